/*
 * Screen helpers for activities and views: switching a window to full-screen system UI flags,
 * reading the default display's width in pixels, and converting dp to pixels using the display
 * density.
 */
package fenrelix.alarmclock.digital.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtils {
    public static void setFullScreen(Activity activity) {
        int version = Build.VERSION.SDK_INT;
        // 在Android SDK 版本在21以上时
        if (version >= 21) {
            // Android 包括一个预制件SystemUI作为界面不可见模式。如果应用程序选择使用此模式，它可以随时提供帧的全部大小。
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // On API 28 and above the layout may extend into short-edge display cutouts, and the
            // attributes must be set back on the window to take effect.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (version >= 28) lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        } else {
            // Below API 21 the navigation bar is hidden too, and LAYOUT_STABLE keeps content
            // insets fixed as the bars show and hide.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Pixels for the given dp on this context's display, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 2.75 is 27.5, which Math.round turns into 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
