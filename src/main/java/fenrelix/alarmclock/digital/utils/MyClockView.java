/*
 * Draws an analog clock face from eight bitmaps decoded once in either constructor and redrawn on
 * every onDraw. The dial and ring are scaled to fit the view, while the centre pin, dot, shadow
 * and hands are placed around a pivot at half of DisplayUtils.getScreenWidth and half of
 * dpToPx(180). The first onDraw starts a thread that posts one message to tickHandler, which then
 * invalidates the view, reports the drawn time to an optional listener and reposts itself every
 * second while running is true.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import fenrelix.alarmclock.digital.R;

public class MyClockView extends View {


    /**
     * Kept so that the DisplayUtils calls in onDraw can compute the pivot and hand offsets.
     */
    private Context context;


    /**
     * Replaced with a fresh instance on each onDraw, so tickHandler reads the time of the most
     * recent draw rather than the current moment.
     */
    private Calendar calendar;


    /**
     * Checked by tickHandler on every message; the once-a-second redraw and listener callback
     * continue only while this is true, and once a message finds it false no further message is
     * posted.
     */
    public boolean running = false;


    /**
     * Null until the first onDraw; being non-null afterwards stops later draws from starting
     * another tick chain.
     */
    private Thread threadTick;


    // Dial
    Paint dialPaint;
    Bitmap resDial;

    // Ring
    Paint ringPaint;
    Bitmap resRing;
    // Center pin
    Paint centerPaint;
    Bitmap resCenter;
    // Hour hand
    Paint hourHandPaint;
    Bitmap resHourHand;
    // Minute hand
    Paint minuteHandPaint;
    Bitmap resMinuteHand;
    // Second hand
    Paint secondHandPaint;
    Bitmap resSecondHand;

    // Dot
    Paint dotPaint;
    Bitmap resDot;

    //shadow
    Paint shadowPaint;
    Bitmap resShadow;

    /**
     * Optional receiver of the hour, minute and second on each tick; when null the tick only
     * redraws.
     */
    private OnTimeSetListener clockListener;


    public MyClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initBitmaps();
    }


    /**
     * Scales the bitmap to fit inside the view, keeping its aspect ratio, and centres it along the
     * spare axis. Example: a 200x100 bitmap in a 300x300 view gives dstW 300, dstH 150, top 75, so
     * Rect(0, 75, 300, 225). When the ratios are equal, the bitmap fills the view.
     */
    private Rect fitBitmapRect(Bitmap bm, int vw, int vh) {
        // The float ratios below avoid integer division, so a 200x100 bitmap gives 2.0 rather than
        // being cut to a whole number.
        int bw = bm.getWidth();
        int bh = bm.getHeight();

        float ratio = (float) bw / bh;
        float viewRatio = (float) vw / vh;

        int dstW, dstH, left, top;

        if (ratio > viewRatio) {
            dstW = vw;
            // The int cast truncates, so the scaled edge can fall up to one pixel short of the
            // exact value.
            dstH = (int) (vw / ratio);
            left = 0;
            top = (vh - dstH) / 2;
        } else if (ratio < viewRatio) {
            dstH = vh;
            dstW = (int) (vh * ratio);
            top = 0;
            left = (vw - dstW) / 2;
        } else {
            dstW = vw;
            dstH = vh;
            left = 0;
            top = 0;
        }

        return new Rect(left, top, left + dstW, top + dstH);
    }

    /**
     * Load all images
     */
    private void initBitmaps() {

        //Dial
        dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // All eight bitmaps come from getContext() resources and are decoded only here, so onDraw
        // never reloads them.
        resDial = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_dial);

        //Ring
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resRing = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_ring);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resCenter = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_center);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resDot = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_dot);

        secondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resSecondHand = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_second_hand);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resShadow = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_shadow);

        minuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resMinuteHand = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_minute_hand);

        hourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        resHourHand = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.clock_hour_hand);



    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read once per draw so all three hands and the listener report the same instant.
        calendar = Calendar.getInstance();

        /// Draw everything
        //dials
        Rect src = new Rect(0, 0, resDial.getWidth(), resDial.getHeight());
        // Only the dial and ring follow the view's own size; the later layers use screen width and
        // the fixed 180 dp height.
        Rect dst = fitBitmapRect(resDial, getWidth(), getHeight());
        canvas.drawBitmap(resDial, src, dst, dialPaint);
        //Rings
        Rect src1 = new Rect(0, 0, resRing.getWidth(), resRing.getHeight());
        Rect dst1 = fitBitmapRect(resRing, getWidth(), getHeight());
        canvas.drawBitmap(resRing, src1, dst1, ringPaint);
        //Center pin
        Rect src2 = new Rect(0, 0, resCenter.getWidth(), resCenter.getHeight());
        // Centres a square of the pin's width on the pivot; its height is also sized from
        // getWidth, so a non-square bitmap is stretched into the square.
        Rect dst2 = new Rect(DisplayUtils.getScreenWidth(context) / 2 - resCenter.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2 - resCenter.getWidth() / 2,
                DisplayUtils.getScreenWidth(context) / 2 + resCenter.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2 + resCenter.getWidth() / 2);

        canvas.drawBitmap(resCenter, src2, dst2, centerPaint);
        // Hour hand
        canvas.save();
        // The hour hand moves in whole 30-degree steps: 15:40 gives 15 % 12 = 3, 3 / 12 * 360 = 90
        // degrees, ignoring the minutes.
        float hourDegrees = (calendar.get(Calendar.HOUR_OF_DAY) % 12) / 12f * 360f;

        // The save/rotate/restore pair turns only this hand around the pivot and leaves later
        // layers unrotated.
        canvas.rotate(hourDegrees,
                DisplayUtils.getScreenWidth(context) / 2,
                DisplayUtils.dpToPx(context, 180) / 2);

        // The hand is drawn pointing straight up from 55 dp down to the pivot, so the rotation
        // above sweeps it clockwise from twelve o'clock.
        Rect hourDst = new Rect(
                DisplayUtils.getScreenWidth(context) / 2 - resHourHand.getWidth() / 2,
                DisplayUtils.dpToPx(context,55),
                DisplayUtils.getScreenWidth(context) / 2 + resHourHand.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2);

        canvas.drawBitmap(resHourHand, null, hourDst, hourHandPaint);
        canvas.restore();

        // ---------- MINUTE HAND ----------
        canvas.save();
        // Minutes map to 6 degrees each, so 45 minutes gives 270 degrees.
        float minuteDegrees = calendar.get(Calendar.MINUTE) / 60f * 360f;
        canvas.rotate(minuteDegrees,
                DisplayUtils.getScreenWidth(context) / 2,
                DisplayUtils.dpToPx(context, 180) / 2);

        // Starting at 45 dp instead of 55 dp makes this hand longer than the hour hand.
        Rect minuteDst = new Rect(
                DisplayUtils.getScreenWidth(context) / 2 - resMinuteHand.getWidth() / 2,
                DisplayUtils.dpToPx(context, 45),
                DisplayUtils.getScreenWidth(context) / 2 + resMinuteHand.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2);
        canvas.drawBitmap(resMinuteHand, null, minuteDst, minuteHandPaint);
        canvas.restore();
        // Dot
        Rect src5 = new Rect(0, 0, resDot.getWidth(), resDot.getHeight());
        Rect dst5 = new Rect(DisplayUtils.getScreenWidth(context) / 2 - resDot.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2 - resDot.getWidth() / 2, // relative top
                DisplayUtils.getScreenWidth(context) / 2 + resDot.getWidth() / 2, // relative right
                DisplayUtils.dpToPx(context, 180) / 2 + resDot.getWidth() / 2); // relative bottom

        // Drawn after both hands, so the dot covers their inner ends at the pivot.
        canvas.drawBitmap(resDot, src5, dst5, dotPaint);
        //Shadow
        Rect src6 = new Rect(0, 0, resShadow.getWidth(), resShadow.getHeight());
        Rect dst6 = new Rect(DisplayUtils.getScreenWidth(context) / 2 - resShadow.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2 - resShadow.getWidth() / 2, // relative top
                DisplayUtils.getScreenWidth(context) / 2 + resShadow.getWidth() / 2, // relative right
                DisplayUtils.dpToPx(context, 180) / 2 + resShadow.getWidth() / 2); // relative bottom

        // Drawn before the second hand, so the second hand stays on top of the shadow.
        canvas.drawBitmap(resShadow, src6, dst6, shadowPaint);
        // ---------- SECOND HAND ----------
        canvas.save();
        float secondDegrees = calendar.get(Calendar.SECOND) / 60f * 360f;
        canvas.rotate(secondDegrees,
                DisplayUtils.getScreenWidth(context) / 2,
                DisplayUtils.dpToPx(context, 180) / 2);

        // The bottom edge extends 40 raw pixels past the pivot, giving the second hand a short
        // tail below the centre.
        Rect secondDst = new Rect(
                DisplayUtils.getScreenWidth(context) / 2 - resSecondHand.getWidth() / 2,
                DisplayUtils.dpToPx(context, 35),
                DisplayUtils.getScreenWidth(context) / 2 + resSecondHand.getWidth() / 2,
                DisplayUtils.dpToPx(context, 180) / 2 + 40);

        canvas.drawBitmap(resSecondHand, null, secondDst, secondHandPaint);
        canvas.restore();
        // Start the tick thread the first time the view is drawn
        if (threadTick == null) {
            // The thread only posts a single message; the ticking itself runs in tickHandler on
            // the looper it was created with.
            threadTick = new Thread(new Runnable() {

                @Override
                public void run() {

                    tickHandler.sendEmptyMessage(0);
                }
            });
            threadTick.start();
        }
    }

    /**
     * Re-draw the display every second while running so the time updates
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 0:
                    if (running) {
                        invalidate();

                        if (null != clockListener) {
                            // Because invalidate only requests a later draw, these values come
                            // from the previous onDraw, up to about a second old.
                            clockListener.onTimeSet(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                        }
                        // Reposting here keeps one pending message at a time; the chain stops as
                        // soon as running is found false.
                        tickHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    public void setMyClockListener(OnTimeSetListener clockListener) {
        this.clockListener = clockListener;
    }

    public MyClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initBitmaps();
    }
}
