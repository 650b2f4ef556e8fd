/*
 * Shows the premium purchase screen. With a connection it loads remote texts and an animation URL,
 * stores the texts in shared preferences and applies them; without one it falls back to the
 * bundled GIF and any previously stored texts. Tapping the premium button starts a purchase
 * through BillingHelper for a fixed product id, and a success closes the screen. A self-reposting
 * handler runnable plays a glare effect until onDestroy removes it. Three text tabs share the info
 * box with connection errors, so the last text written is the one that stays visible.
 */
package com.sydezo.adesuboz.snokarut.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helper.AppUtils;

import com.addons.app.core.animation.AnimationHelper;
import com.addons.app.core.billing.BillingHelper;
import com.addons.app.core.remote.config.BillingConfigLoader;
import com.bumptech.glide.Glide;
import com.sydezo.adesuboz.snokarut.activity.main.MainActivity;
import com.sydezo.adesuboz.snokarut.util.custom.TextViewOutline;
import com.weapons.mods.addons.guns.ak.snipe.R;

import pl.droidsonroids.gif.GifImageView;

public class BillingActivity extends AppCompatActivity {

    /**
     * Read from the intent in onCreate and defaults to true when the extra is absent, so a launch
     * without the extra behaves like a launch from the splash.
     */
    public boolean startFromSplash;

    public Handler handler;
    public BillingHelper billingHelper;
    public Runnable glareRunnable;

    public GifImageView gifImage;
    public TextView infoText;
    public TextViewOutline premiumButtonText;
    public TextView subPremiumText;
    public TextView subButtonText;
    public ImageButton closeButton;

    /**
     * Holds the texts saved by the remote loader callback and read back by applyStoredTexts, so
     * the keys must match in both places.
     */
    public SharedPreferences preferences;

    /**
     * startFromSplash tells whether the screen was opened from the splash, which decides where a
     * successful purchase leads.
     */
    public static void start(Context context, boolean startFromSplash) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra("intent.key.start.from.splash", startFromSplash);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingHelper.release();
        // Without this removal the glare runnable would keep reposting itself on the handler after
        // the activity is destroyed.
        if (glareRunnable != null) handler.removeCallbacks(glareRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        startFromSplash = getIntent().getBooleanExtra("intent.key.start.from.splash", true);
        billingHelper = new BillingHelper(BillingActivity.this);
        handler = new Handler();
        preferences = getSharedPreferences("addons.shared.preference.value",
                Context.MODE_PRIVATE);

        gifImage = findViewById(R.id.billing_gif_image);
        FrameLayout button = findViewById(R.id.btn_billing_premium);
        closeButton = findViewById(R.id.billing_btn_close);
        infoText = findViewById(R.id.tv_billing_info);
        premiumButtonText = findViewById(R.id.tv_btn_premium);
        subPremiumText = findViewById(R.id.tv_sub_premium);
        subButtonText = findViewById(R.id.tv_sub_billing_button);
        final View glare = findViewById(R.id.view_billing_glare_effect);

        // The remote config is requested only when a connection is present. Without one, the
        // bundled GIF is shown and only texts stored by an earlier load can appear.
        if (AppUtils.isInternetConnected(BillingActivity.this)) {
            new BillingConfigLoader(result -> {
                final String gifUrl = result.gifUrl;
                final String billingText = result.premiumText;
                final String subscriptionText = result.subPremiumText;
                final String subscriptionButtonText = result.subButtonPremiumText;

                // Keep the loaded texts so they can be shown without a connection later
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("addons.shared.preference.key.gif.url", result.gifUrl);
                editor.putString("addons.billing.text_premium",
                        result.premiumText);
                editor.putString("addons.billing.text_sub_premium",
                        result.subPremiumText);
                editor.putString(
                        "addons.billing.text_sub_button_premium",
                        result.subButtonPremiumText);
                editor.apply();

                // A result with no URL falls back to the bundled GIF, the same as having no
                // connection.
                if (gifUrl != null) {
                    Glide.with(BillingActivity.this).load(gifUrl).into(gifImage);
                } else {
                    gifImage.setImageResource(R.raw.giphy);
                }

                // Each text is replaced only when the result carries it, so absent fields keep
                // whatever the view already shows.
                if (billingText != null) premiumButtonText.setText(billingText);
                if (subscriptionText != null) subPremiumText.setText(subscriptionText);
                if (subscriptionButtonText != null) subButtonText.setText(subscriptionButtonText);
            }).load();
        } else {
            gifImage.setImageResource(R.raw.giphy);
        }

        button.setOnClickListener(v -> {
            // The connection is checked again at click time because it may have changed since
            // onCreate. With no connection, the error goes to the info box and no purchase starts.
            if (!AppUtils.isInternetConnected(BillingActivity.this)) {
                AppUtils.showError(BillingActivity.this, infoText,
                        getResources().getString(R.string.text_internet_connection_error));
            } else {
                // The product id and listener are set before runWhenReady, so they are in place
                // whenever the purchase actually runs.
                billingHelper.productId = "com.weaposuboweep";
                billingHelper.purchaseListener = result -> {
                    // Only a successful result acts. From the splash it opens MainActivity and
                    // then finishes; otherwise it just finishes and returns to the opener, as
                    // SettingsActivity does with request code 202. A false result leaves the
                    // screen open.
                    if (result) {
                        if (startFromSplash) MainActivity.start(BillingActivity.this);
                        finish();
                    }
                };
                billingHelper.runWhenReady(() -> billingHelper.purchase("com.weaposuboweep"));
            }
        });

        // The close button is hidden from the start, and nothing in this class shows it again.
        closeButton.setVisibility(View.GONE);

        // Plays the glare and then reposts itself 3600 ms later. The first run happens at once
        // through handler.post.
        glareRunnable = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playGlare(glare, 150, 1800);
                handler.postDelayed(this, 3600);
            }
        };
        handler.post(glareRunnable);

        Animation glareAnimation = AnimationUtils.loadAnimation(BillingActivity.this,
                R.anim.glare);
        glare.startAnimation(glareAnimation);

        Animation buttonAnim = AnimationUtils.loadAnimation(BillingActivity.this, R.anim.button);
        button.setAnimation(buttonAnim);
        button.animate().setDuration(3000).start();

        // Privacy, subscription and terms act as tabs. Each click gives the tapped one the accent
        // color, turns the other two white and writes its raw text into the info box.
        TextView privacy = findViewById(R.id.billing_text_privacy_polity),
                subscription = findViewById(R.id.billing_text_subscription_info),
                terms = findViewById(R.id.billing_text_terms_of_use);
        privacy.setOnClickListener(v -> {
            privacy.setTextColor(getResources().getColor(R.color.colorAccent));
            subscription.setTextColor(getResources().getColor(android.R.color.white));
            terms.setTextColor(getResources().getColor(android.R.color.white));
            showRawInfo(R.raw.privacy_policy);
        });
        subscription.setOnClickListener(v -> {
            privacy.setTextColor(getResources().getColor(android.R.color.white));
            subscription.setTextColor(getResources().getColor(R.color.colorAccent));
            terms.setTextColor(getResources().getColor(android.R.color.white));
            showRawInfo(R.raw.subscription_info);
        });
        // Selects the subscription tab at start, highlighting it and filling the info box with its
        // text.
        subscription.callOnClick();
        // After the tab, so that the info box keeps the connection error.
        if (!AppUtils.isInternetConnected(BillingActivity.this)) AppUtils.showError(BillingActivity.this, infoText,
                getResources().getString(R.string.text_internet_connection_error));

        terms.setOnClickListener(v -> {
            subscription.setTextColor(getResources().getColor(android.R.color.white));
            privacy.setTextColor(getResources().getColor(android.R.color.white));
            terms.setTextColor(getResources().getColor(R.color.colorAccent));
            showRawInfo(R.raw.terms_of_use);
        });

        // Applies texts saved by an earlier remote load, which is how custom texts appear when the
        // device is offline.
        applyStoredTexts();
    }

    /**
     * Sets any of the three stored texts that are present. A missing key returns null and leaves
     * that view unchanged.
     */
    public void applyStoredTexts() {
        final String billingText = preferences.getString(
                "addons.billing.text_premium", null);
        final String subscriptionText = preferences.getString(
                "addons.billing.text_sub_premium", null);
        final String subscriptionButtonText = preferences.getString(
                "addons.billing.text_sub_button_premium", null);

        if (billingText != null) premiumButtonText.setText(billingText);
        if (subscriptionText != null) subPremiumText.setText(subscriptionText);
        if (subscriptionButtonText != null) subButtonText.setText(subscriptionButtonText);
    }

    /**
     * Replaces whatever the info box holds, including a connection error, with the text of the
     * given raw resource.
     */
    public void showRawInfo(int rawId) {
        infoText.setText(AppUtils.readRawText(BillingActivity.this, rawId));
    }
}
