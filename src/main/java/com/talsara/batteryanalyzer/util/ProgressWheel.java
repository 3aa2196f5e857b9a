/*
 * Draws a grey full ring, then a coloured arc of the same size and stroke starting at twelve
 * o'clock, then two horizontally centred lines of text. Each setter stores its value and calls
 * invalidate, so onDraw repaints with it. Nothing limits the sweep, so callers pass degrees, not a
 * percent.
 */
package com.talsara.batteryanalyzer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talsara.batteryanalyzer.R;

/**
 * A ring with an arc over it from the top, clockwise, and two texts in its middle: the step count
 * text (the level, "50%") and the default text under it ("Battery").
 */
public class ProgressWheel extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private String stepCountText = "";
    private String defText = "";
    /**
     * The arc's sweep in degrees, 0 to 360.
     */
    private int percentage;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12 * density);
        ringPaint.setColor(Color.LTGRAY);
        // Copies the ring's style and stroke width, so the arc lies exactly over the ring and only
        // the colour differs.
        arcPaint.set(ringPaint);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.noti_color));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStepCountText(String text) {
        stepCountText = text;
        invalidate();
    }

    public void setDefText(String text) {
        defText = text;
        invalidate();
    }

    /**
     * The value is a sweep in degrees: a 50% level is passed as 180.
     */
    public void setPercentage(int degrees) {
        percentage = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is taken off the smaller side, so the ring, centred on its bounds, stays
        // inside the view.
        float diameter = Math.min(getWidth(), getHeight()) - stroke;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        ringBounds.set(centerX - diameter / 2, centerY - diameter / 2, centerX + diameter / 2, centerY + diameter / 2);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        canvas.drawArc(ringBounds, -90, percentage, false, arcPaint);
        // Text sizes follow the diameter: at 276 px the level text is 55.2 px high and the label
        // 27.6 px, and the label's baseline sits 46 px below the centre.
        textPaint.setTextSize(diameter / 5);
        canvas.drawText(stepCountText, centerX, centerY, textPaint);
        textPaint.setTextSize(diameter / 10);
        canvas.drawText(defText, centerX, centerY + diameter / 6, textPaint);
    }
}
