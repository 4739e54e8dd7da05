/*
 * Wraps a Toast that Toast.makeText creates at once. Only show is guarded, so failures in
 * makeText, such as a bad resource id, still reach the caller.
 */
package com.workout.base.system;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast whose show() never throws (a failing toast is only logged).
 */
public class SafeToast {
    private final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public static SafeToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; an Error still propagates.
            e.printStackTrace();
        }
    }
}
