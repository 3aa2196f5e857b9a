/*
 * Draws one stroked circle. Once startRippleAnimation runs, it scales the circle from 40% to full
 * size about its centre while fading it out, over and over, until stopRippleAnimation clears the
 * animation and hides the view again.
 */
package com.talsara.batteryanalyzer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * A ring that, while the ripple runs, grows from the middle and fades out, over and over. Hidden
 * while it is stopped.
 */
public class PanicAnimation extends View {
    private static final long RIPPLE_DURATION = 1500;
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PanicAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ripplePaint.setColor(Color.rgb(0xD8, 0x43, 0x15));
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking half the stroke off each side keeps the ring's outer edge inside the view: in a
        // 200 px square with an 8 px stroke the radius is 96, so the stroke spans 92 to 100.
        float radius = (Math.min(getWidth(), getHeight()) - ripplePaint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ripplePaint);
    }

    public void startRippleAnimation() {
        ScaleAnimation grow = new ScaleAnimation(0.4f, 1f, 0.4f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        AnimationSet ripple = new AnimationSet(true);
        // The repeat count is set on each child, so both restart together every 1.5 s; the set's
        // shared interpolator and single duration keep them in step.
        for (Animation animation : new Animation[]{grow, fade}) {
            animation.setRepeatCount(Animation.INFINITE);
            ripple.addAnimation(animation);
        }
        ripple.setDuration(RIPPLE_DURATION);
        setVisibility(VISIBLE);
        startAnimation(ripple);
    }

    public void stopRippleAnimation() {
        clearAnimation();
        setVisibility(INVISIBLE);
    }
}
