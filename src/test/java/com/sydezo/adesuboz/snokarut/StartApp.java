/*
 * Starts from the package's launcher intent and advances the main looper 400 ms past the splash
 * delay. It then opens whatever screen the splash started and gives background loads three seconds
 * to deliver. Last it prints that screen's class name and the text of every visible TextView.
 */
package com.sydezo.adesuboz.snokarut;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

/**
 * The app's start (README), not a test: opens the launcher activity, lets the splash pass and
 * prints the screen then open with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        screen = open(shadowOf(screen).getNextStartedActivity());
        // Thirty real 100 ms sleeps let background work such as the config load post its result,
        // and each idle() runs what arrived.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("Open screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Builds whatever activity the intent names; Class.forName throws if the class is missing, and
     * asSubclass throws if it is not an Activity.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Depth-first walk in layout order; isShown is false unless the view and all its ancestors are
     * visible.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("  " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
