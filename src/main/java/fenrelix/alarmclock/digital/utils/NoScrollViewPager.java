/*
 * A ViewPager whose touch handling is gated by one flag. While scroll is false, both the intercept
 * handler and the touch handler return false without reaching ViewPager's code, so a drag never
 * claims or moves the pages.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipe paging can be switched off with setScroll(false); pages then change only
 * through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: with scroll off, super is never called, so the pager never sees
        // the gesture begin.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
