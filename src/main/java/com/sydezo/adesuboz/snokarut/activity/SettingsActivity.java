/*
 * Shows the settings screen, whose buttons open InfoActivity for the privacy policy, terms of use
 * or help, plus a premium button that opens BillingActivity for a result. While the user is not
 * premium, the premium button is visible and animated with a glare effect. Once BillingHelper
 * reports premium, either at creation or after returning from the billing screen, the button is
 * hidden and the glare callbacks are removed.
 */
package com.sydezo.adesuboz.snokarut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.addons.app.core.animation.AnimationHelper;
import com.addons.app.core.billing.BillingHelper;
import com.addons.app.core.effect.GlareRunnable;
import com.weapons.mods.addons.guns.ak.snipe.R;

public class SettingsActivity extends AppCompatActivity {

    public BillingHelper billingHelper;
    public Handler handler;
    public FrameLayout premiumButton;
    public Runnable glareRunnable;
    public ImageView glareEffect;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 202 matches the premium button launch. resultCode is not consulted:
        // BillingActivity finishes after a purchase without setting one, so the premium state is
        // asked again here.
        if (requestCode == 202 && billingHelper.isPremium()) {
            if (glareRunnable != null) handler.removeCallbacks(glareRunnable);
            premiumButton.clearAnimation();
            premiumButton.clearFocus();
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            premiumButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_settings);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        billingHelper = new BillingHelper(SettingsActivity.this);
        handler = new Handler();

        FrameLayout privacyPolicy = findViewById(R.id.btn_privacy_policy);
        FrameLayout termsOfUse = findViewById(R.id.btn_terms_of_use);
        FrameLayout help = findViewById(R.id.btn_help);
        premiumButton = findViewById(R.id.btn_premium);
        glareEffect = findViewById(R.id.view_settings_glare_effect);

        privacyPolicy.setOnClickListener(v
                -> InfoActivity.start(SettingsActivity.this, 2));
        termsOfUse.setOnClickListener(v
                -> InfoActivity.start(SettingsActivity.this, 3));
        help.setOnClickListener(v
                -> InfoActivity.start(SettingsActivity.this, 1));
        premiumButton.setOnClickListener(v -> {
            Intent intent = new Intent(SettingsActivity.this, BillingActivity.class);
            // Passing false makes BillingActivity finish after a purchase without opening
            // MainActivity, so control comes back here with request code 202.
            intent.putExtra("intent.key.start.from.splash", false);
            startActivityForResult(intent, 202);
        });

        // Chooses the initial state: premium users see no button, while all others get the glare
        // runnable, the glare animation and the button animation.
        if (billingHelper.isPremium()) {
            if (glareRunnable != null) handler.removeCallbacks(glareRunnable);
            premiumButton.setVisibility(View.INVISIBLE);
        } else {
            premiumButton.setVisibility(View.VISIBLE);
            glareRunnable = new GlareRunnable(SettingsActivity.this);
            handler.post(glareRunnable);

            Animation glareAnimation = AnimationUtils.loadAnimation(SettingsActivity.this,
                    R.anim.glare);
            glareEffect.startAnimation(glareAnimation);

            AnimationHelper.playButtonAnimation(this, premiumButton, 3000);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper and stops the glare runnable, so nothing posted to the handler
        // outlives the activity.
        if (billingHelper != null) billingHelper.release();
        if (glareRunnable != null) handler.removeCallbacks(glareRunnable);
    }
}
