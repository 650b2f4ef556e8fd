/*
 * Static animation helpers. One slides a glare view across its parent button; the other gives a
 * button the button animation resource plus a timed view animation.
 */
package com.addons.app.core.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.weapons.mods.addons.guns.ak.snipe.R;

public class AnimationHelper {

    /** One sweep of the glare across its button. */
    public static void playGlare(View glare, int startDelay, int duration) {
        // The glare's parent must be a View, and that parent's width is where the sweep ends.
        View button = (View) glare.getParent();
        // Starts one glare width to the left of its resting place; before layout both widths are
        // 0, so the sweep does not move.
        glare.setTranslationX(-glare.getWidth());
        glare.animate().translationX(button.getWidth()).setStartDelay(startDelay)
                .setDuration(duration).start();
    }

    public static void playButtonAnimation(Activity activity, View button, int duration) {
        button.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.button));
        button.animate().setDuration(duration).start();
    }
}
