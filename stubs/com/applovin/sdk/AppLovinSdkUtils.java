// Stand-in for the ad SDK's AppLovinSdkUtils (not served by Maven Central): only the dp to pixel conversion.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
