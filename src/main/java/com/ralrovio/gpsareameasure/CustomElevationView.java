/*
 * Draws elevation samples as one line from left to right across the padded area. The lowest sample
 * sits at the bottom and the highest at the top. setElevationData and clear may run on any thread:
 * they swap the volatile array and ask for a redraw with postInvalidate. onDraw reads the array
 * once.
 */
package com.ralrovio.gpsareameasure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an elevation profile: the samples from left to right, scaled between their lowest and
 * highest value. setElevationData may be called off the UI thread.
 */
public class CustomElevationView extends View {
    /**
     * Volatile so the UI thread's onDraw sees an array set from another thread.
     */
    private volatile float[] elevations;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomElevationView(Context context) {
        this(context, null);
    }

    public CustomElevationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(33, 150, 243));
        linePaint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels wide.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setElevationData(float[] data) {
        // Copied, so later changes to the caller's array do not change the drawing.
        this.elevations = data == null ? null : data.clone();
        postInvalidate();
    }

    public void clear() {
        this.elevations = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] data = elevations;
        // At least two samples are needed for a line and for the divisor data.length - 1.
        if (data == null || data.length < 2) {
            return;
        }
        // Both the lowest and highest start from the first sample, so any values work, negative
        // ones too.
        float min = data[0];
        float max = data[0];
        for (float v : data) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // A range below 1 is raised to 1. A flat profile then lies along the bottom with no
        // division by zero.
        float range = max - min < 1f ? 1f : max - min;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float bottom = getPaddingTop() + height;
        Path line = new Path();
        for (int i = 0; i < data.length; i++) {
            // With 5 samples and a width of 400, the points are 100 apart.
            float x = left + width * i / (data.length - 1);
            // With min 10 and max 30, a sample of 20 sits halfway up.
            float y = bottom - height * (data[i] - min) / range;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        canvas.drawPath(line, linePaint);
    }
}
