/*
 * load fetches a JSON object on a new background thread and copies four optional string fields
 * into a fresh Result. It always hands that Result to the listener on the main thread, even after
 * a failed fetch or parse. Each call has its own thread and Result, so overlapping loads each call
 * back once, in the order they finish.
 */
package com.addons.app.core.remote.config;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Loads the paywall's config from the remote config server at the system property
 * billing.config.url. A missing value is null; a failed load leaves every value null.
 */
public class BillingConfigLoader {

    public interface Listener {
        void onLoaded(Result result);
    }

    public static class Result {
        public String gifUrl;
        public String premiumText;
        public String subPremiumText;
        public String subButtonPremiumText;
    }

    private final Listener listener;

    public BillingConfigLoader(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        // Bound to the main looper, so the listener runs on the UI thread whichever thread calls
        // load.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Result result = new Result();
            // The property is read on every load, so changing it between loads redirects the next
            // request.
            try (InputStream in = new URL(System.getProperty("billing.config.url",
                    "http://127.0.0.1:8765/billing_config.json")).openStream()) {
                JSONObject config = new JSONObject(new String(in.readAllBytes(),
                        StandardCharsets.UTF_8));
                // A null fallback means an absent key stays null, which callers can tell apart
                // from an empty string.
                result.gifUrl = config.optString("gif_url", null);
                result.premiumText = config.optString("premium_text", null);
                result.subPremiumText = config.optString("sub_premium_text", null);
                result.subButtonPremiumText = config.optString("sub_button_premium_text", null);
            } catch (IOException | JSONException ignored) {
            }
            // Posted outside the try, so the listener runs exactly once per load whether parsing
            // succeeded or not.
            mainHandler.post(() -> listener.onLoaded(result));
        }).start();
    }
}
