/*
 * A TextView preset as one wheel row with centred text and a fixed height, whose HEIGHT_DP
 * WheelView also reads.
 */
package fenrelix.alarmclock.digital.whellview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * One wheel row: centred text of a fixed height (HEIGHT_DP), so the wheel can count rows.
 */
public class WheelItem extends TextView {
    static final int HEIGHT_DP = 45;

    public WheelItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // dp are scaled to pixels and truncated: at density 2.0, 45 dp gives 90 px, and at 1.5,
        // 67.5 gives 67.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density)));
    }
}
