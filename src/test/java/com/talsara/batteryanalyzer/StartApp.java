/*
 * Boots the app under Robolectric on a phone at 50% battery, then lets ten seconds pass one at a
 * time, following any activity a screen starts, so a hand-off from a first screen to the next is
 * walked as on a device. It then prints the visible texts and determinate progress bars of the
 * final screen and saves a drawing of its window.
 */
package com.talsara.batteryanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app on its host, Robolectric, as Android would: the launcher activity from the
 * manifest, each activity that a screen starts, time passing. Prints the screen it lands on and
 * what it shows, and writes target/&lt;screen&gt;.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.phone(50);
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each second pops at most one started intent, so a screen that starts several activities
        // in the same second moves only to the first of them; the loop never stops early.
        for (int second = 0; second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null)
                screen = open(next);
        }
        String name = screen.getClass().getSimpleName();
        System.out.println("Landed on " + name);
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + name + ".png");
    }

    /**
     * Needs an explicit component in the intent; setup takes the activity through create, start
     * and resume and makes it visible, so its views are laid out for drawing.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, so only what the user would see
        // is printed.
        if (!view.isShown())
            return;
        // Views with no id, or any id of zero or less, print with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate())
            System.out.println("  " + id + ": " + ((ProgressBar) view).getProgress() + " of " + ((ProgressBar) view).getMax());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
