/*
 * Static helpers for a millisecond wall-clock timestamp string and a key built from an instance
 * JSON object.
 */
package com.ironsource.sdk;

import org.json.JSONObject;

public class InstanceUtils {
    static String rewardedPrefix = "ManRewInst_";

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * For example, name "alpha" with rewarded true gives "ManRewInst_alpha"; a missing name gives
     * the empty string from optString.
     */
    public static String getInstanceKey(JSONObject instance) {
        if (instance.optBoolean("rewarded"))
            return rewardedPrefix + instance.optString("name");
        return instance.optString("name");
    }
}
