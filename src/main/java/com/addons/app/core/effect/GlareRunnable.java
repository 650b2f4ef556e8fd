/*
 * Plays one glare sweep on the settings screen's glareEffect view, then reposts itself on that
 * screen's handler. It repeats every 3600 ms until the screen removes it.
 */
package com.addons.app.core.effect;

import com.addons.app.core.animation.AnimationHelper;
import com.sydezo.adesuboz.snokarut.activity.SettingsActivity;

/**
 * The settings screen's glare loop, on the screen's own handler.
 */
public class GlareRunnable implements Runnable {

    private final SettingsActivity activity;

    public GlareRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnimationHelper.playGlare(activity.glareEffect, 150, 1800);
        // 150 ms delay plus an 1800 ms sweep is 1950 ms, inside the 3600 ms period, so sweeps
        // never overlap.
        activity.handler.postDelayed(this, 3600);
    }
}
