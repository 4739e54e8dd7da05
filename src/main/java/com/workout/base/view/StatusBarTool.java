/*
 * Looks up the platform's status_bar_height dimension by name and adds it to the view's top
 * margin.
 */
package com.workout.base.view;

import android.view.View;
import android.view.ViewGroup;

public class StatusBarTool {
    /**
     * Adds the status bar height to the view's top margin, so a view under a full-screen window
     * starts below the status bar.
     */
    public static void appendStatusBarTopMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view whose layout params carry no margins is left unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(view);
            // Setting the params again makes the view lay itself out with the new margin.
            view.setLayoutParams(lp);
        }
    }

    private static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the name was not found, so nothing is added.
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }
}
