package com.talsara.batteryanalyzer.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public class DetermineTextSize {
    /**
     * Each pass measures the current size, then decrements. So the loop exits one below the size
     * that fit. If nothing fits down to 0, desiredWidth is returned.
     */
    public static int determineTextSize( Typeface f, float desiredWidth){
        Paint paint = new Paint();
        paint.setTypeface( f );
        /* Shrink the font size until the text height fits the given size */
        int size = ( int ) desiredWidth;
        paint.setTextSize( size );
        float height = calculateHeight( paint.getFontMetrics() );
        while( size != 0 && height > desiredWidth ){
            paint.setTextSize( size );
            height = calculateHeight( paint.getFontMetrics() );
            size--;
        }
        if( size == 0 ){
            size = ( int ) desiredWidth;
        }
        /* Use the new found font size. */
        return size;
    }
    /** Return the height of the text given the FontMetrics */
    public static float calculateHeight( Paint.FontMetrics metrics){
        // top lies above the baseline and is negative, so bottom - top is the full line height.
        return metrics.bottom - metrics.top;
    }
}
