// Stand-in for the Kochava attribution SDK's AttributionUpdateListener (not served by Maven Central).
package com.kochava.base;

import androidx.annotation.NonNull;

public interface AttributionUpdateListener {
    /** Called with the attribution data as a JSON string. */
    void onAttributionUpdated(@NonNull String attributionData);
}
