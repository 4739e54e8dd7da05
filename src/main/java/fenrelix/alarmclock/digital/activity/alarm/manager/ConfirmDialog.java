/*
 * Two-button confirmation dialog built on a fixed layout. Both buttons share one click handler.
 * When a listener has been set with setOnButtonClickListener, the handler forwards to it and the
 * listener decides whether to dismiss, because the dialog no longer closes itself.
 */
package fenrelix.alarmclock.digital.activity.alarm.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fenrelix.alarmclock.digital.R;

/**
 * Title, message and two buttons. Without a button listener both buttons dismiss the dialog.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Public so a click listener can tell the buttons apart by identity.
     */
    public TextView tvCancel;
    public TextView tvConfirm;
    private TextView tvTitle;
    private TextView tvMessage;
    private View.OnClickListener buttonListener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
        tvConfirm = findViewById(R.id.tv_dialog_confirm);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener may be set after construction.
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        };
        tvCancel.setOnClickListener(click);
        tvConfirm.setOnClickListener(click);
    }

    /** Dialog.setTitle(int) comes here too. */
    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's own title view rather than the window title.
        tvTitle.setText(title);
    }

    public void setMessage(int resId) {
        tvMessage.setText(resId);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    public void setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
    }

    /** Gets the clicked button; compare it with tvCancel and tvConfirm. */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
    }
}
