/*
 * Holds a View weakly, so this reference does not keep it from being garbage collected.
 */
package com.biz.adlibs;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {
    public ViewRef(View referent) {
        super(referent);
    }
}
