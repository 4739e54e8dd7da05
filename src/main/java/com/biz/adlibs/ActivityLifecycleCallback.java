/*
 * Callback pair notified when an Activity resumes or pauses.
 */
package com.biz.adlibs;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
}
