// Stand-in for the popover library's PopoverDialog (not served by Maven Central): shows a content
// view in a PopupWindow beside its anchor.
package me.tom.popover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopoverDialog {
    /** HORIZONTAL places the popover to the right of the anchor, or to its left when it does not fit. */
    public enum ScrollOrientation {
        HORIZONTAL
    }

    private PopupWindow window;

    /** The popover takes its window from the anchor passed to show. */
    public PopoverDialog(Context context) {
    }

    public void show(View anchor, View content, PopoverSize size, PopoverOptions options,
                     ScrollOrientation orientation) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = new PopupWindow(content, size.width, size.height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        View root = anchor.getRootView();
        int x = location[0] + anchor.getWidth() + options.margin;
        if (x + size.width + options.margin > root.getWidth()) {
            x = location[0] - options.margin - size.width;
        }
        x = Math.max(options.margin, Math.min(x, root.getWidth() - size.width - options.margin));
        int y = Math.max(options.margin, Math.min(location[1], root.getHeight() - size.height - options.margin));
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
