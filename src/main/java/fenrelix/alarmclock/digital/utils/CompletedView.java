/*
 * Draws a filled disc, a full ring around it, and over the ring an arc that starts at the top and
 * runs clockwise. The arc's sweep is progress divided by totalProgress times a full turn. Radius,
 * stroke width and the three colors are read once from the TasksCompletedView styled attributes in
 * the constructor and then baked into the paints.
 */
package fenrelix.alarmclock.digital.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fenrelix.alarmclock.digital.R;

/**
 * 自定义圆环View类
 */
public class CompletedView extends View {
    /**
     * fillPaint draws the disc, backgroundPaint the full ring and progressPaint the arc; all three
     * are built once in the constructor.
     */
    private Paint progressPaint, backgroundPaint, fillPaint;

    /**
     * 当前进度
     */
    private long progress;
    /**
     * 总进度
     */
    private long totalProgress = 100;

    //半径
    private float radius;
    /**
     * The ring path lies half a stroke outside the disc, so the centered stroke starts exactly at
     * the disc edge. For example, radius 80 and stroke 10 give arcRadius 85, and the stroke covers
     * 80 to 90.
     */
    private float arcRadius;
    /**
     * Recomputed on every draw from the current size, so the drawing stays centered after a
     * resize.
     */
    private int centerX;
    private int centerY;
    //两个弧形的宽度
    private float strokeWidth;
    //背景颜色
    private int backgroundColor;
    //进度条颜色
    private int progressColor;
    //中间内容颜色
    private int fillColor;


    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, because the paints copy the colors and width.
        readAttributes(context, attrs);
        initPaints();


    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        fillPaint = new Paint();
        // 去除锯齿
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
        //去除锯齿
        backgroundPaint.setAntiAlias(true);
        //设置画笔颜色
        backgroundPaint.setColor(backgroundColor);
        //设置画笔风格
        backgroundPaint.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        //去除锯齿
        progressPaint.setAntiAlias(true);
        //设置画笔颜色
        progressPaint.setColor(progressColor);
        //设置画笔风格
        progressPaint.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        progressPaint.setStrokeWidth(strokeWidth);
    }


    /**
     * 获取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        // The defaults 80 and 10 are raw pixel values, since getDimension returns pixels.
        radius = typedArray.getDimension(R.styleable.TasksCompletedView_tcvRadius, 80);
        strokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_tcvStrokeWidth, 10);

        // Every color that is not set defaults to white.
        fillColor=typedArray.getColor(R.styleable.TasksCompletedView_tcvCircleColor, Color.WHITE);
        progressColor = typedArray.getColor(R.styleable.TasksCompletedView_tcvRingProgressColor, Color.WHITE);
        backgroundColor = typedArray.getColor(R.styleable.TasksCompletedView_tcvRingColor, Color.WHITE);
        arcRadius = radius + strokeWidth / 2;
    }

    /**
     * View在界面上的显示或刷新
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //获取圆心的x坐标
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The disc is drawn first, so the ring paints over its edge.
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        RectF rectF = new RectF();
        rectF.left = centerX - arcRadius;
        rectF.top = centerY - arcRadius;
        // This equals centerX + arcRadius, giving a square of side 2 × arcRadius around the
        // center.
        rectF.right = centerX - arcRadius + arcRadius * 2;
        rectF.bottom = centerY - arcRadius + arcRadius * 2;
        //画弧，第一个参数是RectF对象，一个是起始角度(x轴为0°)，第三个是弧划过的角度，第四个参数是true的话包含中心点
        canvas.drawArc(rectF, 0, 360, false, backgroundPaint);
        // A progress of zero or less draws only the empty ring.
        if (progress > 0) {
            RectF rectF2 = new RectF();
            rectF2.left = centerX - arcRadius;
            rectF2.top = centerY - arcRadius;
            rectF2.right = centerX - arcRadius + arcRadius * 2;
            rectF2.bottom = centerY - arcRadius + arcRadius * 2;
            // -90 degrees is 12 o'clock, and a positive sweep turns clockwise. For example,
            // progress 25 of 100 gives 90 degrees and ends at 3 o'clock.
            canvas.drawArc(rectF2, -90, ((float) progress / totalProgress) * 360, false, progressPaint);
        }

    }

    /**
     * 设置进度并重绘
     *
     * @param progress 进度
     */
    public void setProgress(long progress) {
        // postInvalidate lets this be called from a non-UI thread.
        this.progress = progress;
        //每当更改进度条，主动调用onDraw()方法
        postInvalidate();
    }

    public void setTotalProgress(long totalProgress) {
        // No redraw is requested, so a new total shows only at the next draw, for example after
        // setProgress.
        this.totalProgress = totalProgress;
    }

}
