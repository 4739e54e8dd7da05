/*
 * Builds a centred Dialog in its constructor: it applies the theme, sets the content view, and
 * then rewrites the window's layout params for gravity and size.
 */
package fenrelix.alarmclock.digital.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view with the given theme, centred. A width or height of 0 or less
 * means wrap the content; a positive one is in pixels.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int width, int height, View layout, int theme) {
        super(context, theme);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Example: a width of 600 gives a 600-pixel window, and 0 or -1 gives WRAP_CONTENT. The
        // params reach the window only through the setAttributes call below.
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
