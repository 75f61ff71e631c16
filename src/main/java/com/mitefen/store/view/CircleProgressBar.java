/*
 * Draws a square ring progress indicator: a faded full circle plus an arc from the top whose sweep
 * is progress out of max. Values come from XML attributes at construction and from setters, which
 * trigger a redraw. onMeasure fills the bounds rectangle that onDraw uses, so drawing relies on
 * measurement having run. setProgressWithAnimation drives the progress setter through an
 * ObjectAnimator.
 */
package com.mitefen.store.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.mitefen.store.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class CircleProgressBar extends View {
    /**
     * Pixels; half of it insets the bounds so the stroke stays inside the view.
     */
    private float strokeWidth = 4; // px
    private float progress = 0; // 0 to 100
    private int min = 0;
    private int max = 100;
    private RectF bounds;

    /**
     * Canvas angles start at three o'clock and run clockwise, so -90 starts the arc at the top.
     */
    private int startAngle = -90;
    private int color = Color.DKGRAY;
    private Paint backgroundPaint;
    private Paint progressPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
        requestLayout();
    }

    public float getProgress() {
        return progress;
    }
    
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int value) {
        this.min = value;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int value) {
        this.max = value;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int value) {
        this.color = value;
        // The background ring takes the same color with alpha scaled to 30%, e.g. opaque alpha 255
        // becomes 77.
        backgroundPaint.setColor(blendColor(value,0.3f));
        progressPaint.setColor(value);
        invalidate();
        requestLayout();
    }

    /**
     * setColor recomputes and replaces this color; no invalidate here, so it shows on the next
     * redraw.
     */
    public void setBackgroundRingColor(int value) {
        backgroundPaint.setColor(value);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        bounds = new RectF();
        // Field defaults remain for attributes absent from XML; the finally recycles the
        // TypedArray even if a read throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, 0, 0
        );
        try {
            strokeWidth = attributes.getDimension(R.styleable.CircleProgressBar_cpb_4_strokeWidth, strokeWidth);
            progress = attributes.getFloat(R.styleable.CircleProgressBar_cpb_2_progress, progress);
            color = attributes.getInt(R.styleable.CircleProgressBar_cpb_3_color, color);
            min = attributes.getInt(R.styleable.CircleProgressBar_cpb_0_min, min);
            max = attributes.getInt(R.styleable.CircleProgressBar_cpb_1_max, max);
        } finally {
            attributes.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(blendColor(color, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(bounds, backgroundPaint);

        // For example progress 25 with max 100 sweeps 90 degrees.
        float angle = 360 * progress / max;
        canvas.drawArc(bounds, startAngle, angle, false, progressPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeping the smaller side makes the view square, e.g. 200 by 120 measures 120 by 120.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int size = Math.min(width, height);
        // If width != height, because of strokeWidth, we are gonna draw
        // outside of the Rect bounds.
        setMeasuredDimension(size, size);

        // With size 120 and stroke 4 the oval spans 2 to 118 on both axes.
        bounds.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
    }

    public int blendColor(int color, float factor) {
        int a = Math.round(Color.alpha(color) * factor);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public void setProgressWithAnimation(float progress) {
        // The animator finds setProgress by the name progress and starts from the current value,
        // so renaming the setter breaks animation; it waits 100 ms then runs one second.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setStartDelay(100);
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
}
