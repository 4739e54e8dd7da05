/*
 * Builds on the alarm manager's ConfirmDialog, applying the confirm style and exit message, and
 * adds setListener, which replaces that dialog's button click handling.
 */
package com.biz.adlibs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import fenrelix.alarmclock.digital.R;

/**
 * The app's confirm dialog asking whether to exit; confirm reports to the OnConfirmListener.
 */
public class ConfirmDialog extends fenrelix.alarmclock.digital.activity.alarm.manager.ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.confirm);
        setMessage(R.string.exit_confirm);
    }

    /**
     * Every button click dismisses the dialog first, and only a click on tvConfirm reaches the
     * listener, so the other buttons just close it. A null listener throws on confirm.
     */
    public void setListener(final OnConfirmListener listener) {
        setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v == tvConfirm) {
                    listener.onConfirm(ConfirmDialog.this);
                }
            }
        });
    }
}
