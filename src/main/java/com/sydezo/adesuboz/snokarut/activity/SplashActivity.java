/*
 * Shows the splash layout for 400 ms, then opens MainActivity when BillingHelper reports premium
 * and the billing screen otherwise. It finishes itself afterwards so the splash leaves the back
 * stack.
 */
package com.sydezo.adesuboz.snokarut.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.addons.app.core.billing.BillingHelper;
import com.sydezo.adesuboz.snokarut.activity.main.MainActivity;
import com.weapons.mods.addons.guns.ak.snipe.R;

public class SplashActivity extends AppCompatActivity {

    public BillingHelper billingHelper;
    private final Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending delayed open, so leaving the splash within 400 ms does not start the
        // next screen from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (billingHelper != null) billingHelper.release();
    }

    public final void openNextScreen() {
        if (billingHelper.isPremium()) {
            MainActivity.start(SplashActivity.this);
        } else {
            // Passing true tells BillingActivity to open MainActivity after a successful purchase.
            BillingActivity.start(SplashActivity.this, true);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        billingHelper = new BillingHelper(SplashActivity.this);

        handler.postDelayed(this::openNextScreen, 400);
    }
}
