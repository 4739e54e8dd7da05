/*
 * Holds one ad instance's id, name, rewarded and in-app-bidding flags, extra string pairs and its
 * AdCallback adapter. The package-private constructor fixes every field except enabled, which
 * starts false and changes only through setEnabled. toMap flattens the settings and extras into
 * string pairs.
 */
package com.ironsource.sdk;

import com.biz.adlibs.AdCallback;

import java.util.HashMap;
import java.util.Map;

public class InstanceInfo {
    private boolean enabled = false;

    private String instanceId;
    private String instanceName;
    private boolean rewarded;
    private boolean inAppBidding;
    private Map<String, String> extras;
    private AdCallback adapter;

    InstanceInfo(
            String instanceId,
            String instanceName,
            boolean rewarded,
            boolean isInAppBidding,
            Map<String, String> extras,
            AdCallback adapter) {
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.rewarded = rewarded;
        this.inAppBidding = isInAppBidding;
        // Stored by reference, so later changes to the caller's map show up in toMap.
        this.extras = extras;
        this.adapter = adapter;
    }

    public final AdCallback getAdapter() {
        return adapter;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public boolean isInAppBidding() {
        return inAppBidding;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Builds a new map on each call, so changing the result does not affect this instance.
     */
    public Map<String, String> toMap() {
        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("instanceId", instanceId);
        dataMap.put("instanceName", instanceName);
        dataMap.put("rewarded", Boolean.toString(rewarded));
        dataMap.put("inAppBidding", Boolean.toString(inAppBidding));
        dataMap.put("apiVersion", String.valueOf(2));

        // Extras go in last, so an extras key such as "rewarded" overrides the built-in value;
        // null extras add nothing.
        if (extras != null)
            dataMap.putAll(extras);

        return dataMap;
    }
}
