// Stand-in for the CustomAnalogClock view library (not served): draws a face and two hands for
// the current local time. Each hand image points up from its bottom centre, which sits on the
// face centre; all images are scaled by the factor that fits the face into the view.
package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class CustomAnalogClock extends View {
    private Drawable face;
    private Drawable hourHand;
    private Drawable minuteHand;
    private boolean is24;
    private boolean hourOnTop;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** alpha: how transparent the face is, 0 (opaque) to 255. */
    public void init(Context context, int watchFace, int hourHand, int minuteHand, int alpha,
                     boolean is24, boolean hourOnTop) {
        face = ContextCompat.getDrawable(context, watchFace).mutate();
        face.setAlpha(255 - alpha);
        this.hourHand = ContextCompat.getDrawable(context, hourHand);
        this.minuteHand = ContextCompat.getDrawable(context, minuteHand);
        this.is24 = is24;
        this.hourOnTop = hourOnTop;
        invalidate();
    }

    public void setAutoUpdate(boolean autoUpdate) {
        removeCallbacks(tick);
        if (autoUpdate) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (face == null) {
            return;
        }
        float scale = (float) Math.min(getWidth(), getHeight()) / Math.max(face.getIntrinsicWidth(), 1);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        float hours = now.get(Calendar.HOUR_OF_DAY) + minutes / 60f;
        float hourAngle = is24 ? hours * 15 : (hours % 12) * 30;

        canvas.save();
        canvas.translate(cx, cy);
        canvas.scale(scale, scale);
        face.setBounds(-face.getIntrinsicWidth() / 2, -face.getIntrinsicHeight() / 2,
                face.getIntrinsicWidth() / 2, face.getIntrinsicHeight() / 2);
        face.draw(canvas);
        if (hourOnTop) {
            drawHand(canvas, minuteHand, minutes * 6);
            drawHand(canvas, hourHand, hourAngle);
        } else {
            drawHand(canvas, hourHand, hourAngle);
            drawHand(canvas, minuteHand, minutes * 6);
        }
        canvas.restore();
    }

    private void drawHand(Canvas canvas, Drawable hand, float degrees) {
        int w = hand.getIntrinsicWidth();
        canvas.save();
        canvas.rotate(degrees);
        hand.setBounds(-w / 2, -hand.getIntrinsicHeight(), w - w / 2, 0);
        hand.draw(canvas);
        canvas.restore();
    }
}
