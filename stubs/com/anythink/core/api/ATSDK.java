// Stand-in for the TopOn/AnyThink ad SDK's ATSDK (not served by Maven Central): it only keeps the channel set.
package com.anythink.core.api;

public class ATSDK {
    private static String channel;

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    /** The last channel set, or null. */
    public static String getChannel() {
        return channel;
    }
}
