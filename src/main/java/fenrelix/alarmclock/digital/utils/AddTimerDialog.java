/*
 * A ThemedDialog subclass that adds nothing of its own: it hands context, size, layout and theme
 * straight to ThemedDialog's constructor.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.Context;
import android.view.View;

/**
 * The add-timer dialog of the shortcut screen: a ThemedDialog around its layout.
 */
public class AddTimerDialog extends ThemedDialog {

    public AddTimerDialog(Context context, int width, int height, View layout, int theme) {
        super(context, width, height, layout, theme);
    }
}
