/*
 * BaseListener extension told of Activity resume and pause, and handed instance data as JSON.
 */
package com.ironsource.sdk;

import android.app.Activity;

import org.json.JSONObject;

public interface LifecycleListener extends BaseListener {
    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onInstanceData(JSONObject instanceData);
}
