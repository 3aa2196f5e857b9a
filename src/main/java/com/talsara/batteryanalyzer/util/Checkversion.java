/*
 * Turns the translucent status bar flag of an activity window on or off by editing the window's
 * layout flags and applying them back. The Context must be an AppCompatActivity, or the cast
 * throws.
 */
package com.talsara.batteryanalyzer.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class Checkversion {
    public static void setTranslucentStatus(Context _activity, boolean on) {
        Window win = ((AppCompatActivity)_activity).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clearing with AND NOT leaves every other window flag untouched.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }
}
