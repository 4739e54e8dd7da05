/*
 * Builds the whole dialog in its constructor from string resources, so callers only create it and
 * call show.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import fenrelix.alarmclock.digital.R;

/**
 * Rate prompt: "Rate" opens this app's store page, "Later" only closes the dialog.
 */
public class FeedbackDialog extends AlertDialog {

    public FeedbackDialog(final Context context) {
        super(context);
        setTitle(R.string.rate_title);
        setMessage(context.getString(R.string.rate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = context.getPackageName();
                // Hands InstallUtils two addresses for this app's package: the market: scheme and
                // the Google Play web page.
                InstallUtils.openStore(context, "market://details?id=" + id,
                        "https://play.google.com/store/apps/details?id=" + id);
            }
        });
        // A null listener still shows the button, and AlertDialog dismisses itself on any button
        // click.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_later), (DialogInterface.OnClickListener) null);
    }
}
