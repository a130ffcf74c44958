/*
 * Draws a circular progress ring: a light gray full circle with a blue arc over it whose sweep is
 * the progress times 360 degrees, starting at the top. setProgress stores the clamped value and
 * invalidates, and onDraw reads it on the next pass.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 1.
 */
public class HoloCircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke in pixels, e.g. 12 px at density 3.0; both paints use it.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x1E, 0x4E, 0x79));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the stroked ring stays inside the view.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // -90 degrees is the top; a progress of 0.25 sweeps 90 degrees clockwise to the right.
        canvas.drawArc(bounds, -90f, 360f * progress, false, progressPaint);
    }
}
