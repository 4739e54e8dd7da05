/*
 * Wheel view that, on down, move and up events, asks its parent not to intercept the gesture
 * before handing the event to WheelView; any other action, such as cancel, returns false and never
 * reaches WheelView's handling.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fenrelix.alarmclock.digital.whellview.widget.WheelView;

public class SWheelView extends WheelView {
    public SWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Keep the parent from intercepting touch events
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(event);
        }
        return false;
    }
}
