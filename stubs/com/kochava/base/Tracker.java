// Stand-in for the Kochava attribution SDK's Tracker (not served by Maven Central): it keeps the configuration
// it is given and fetches nothing, so attribution data reaches the listener only through a caller's own call.
package com.kochava.base;

import android.content.Context;

public final class Tracker {
    private static Configuration configuration;

    private Tracker() {
    }

    public static void configure(Configuration configuration) {
        // Only stores the configuration, whereas the real Tracker.configure starts the Kochava
        // SDK, which sends install data to its servers.
        Tracker.configuration = configuration;
    }

    /** The listener of the last configuration, or null before configure; hand it data to attribute the install. */
    public static AttributionUpdateListener getAttributionUpdateListener() {
        return configuration == null ? null : configuration.listener;
    }

    public static final class Configuration {
        private AttributionUpdateListener listener;

        public Configuration(Context context) {
        }

        /** The app's Kochava id; the stand-in has no server to send it to. */
        public Configuration setAppGuid(String appGuid) {
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
