/*
 * Deprecated entry point that passes an Activity to AdBridgeFactory to build a LegacyAdBridge.
 */
package com.ironsource.sdk;

import android.app.Activity;

import com.biz.adlibs.AdBridgeFactory;

@Deprecated
public class LegacyBridge {
    public static LegacyAdBridge createAdapter(Activity activity) throws Exception {
        return AdBridgeFactory.createLegacyAdBridge(activity);
    }
}
