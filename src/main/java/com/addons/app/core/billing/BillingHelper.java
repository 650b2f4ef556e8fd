/*
 * Construction starts the billing connection, and runWhenReady either runs a task at once or keeps
 * it for the connect callback. purchase writes the premium flag only on a paid answer, so an
 * unpaid answer never clears an earlier purchase, and either answer goes to purchaseListener.
 */
package com.addons.app.core.billing;

import android.content.Context;
import android.content.SharedPreferences;

import store.billing.BillingService;

/**
 * Talks to the app store's billing service; remembers a successful purchase for isPremium.
 */
public class BillingHelper {

    public interface PurchaseListener {
        void onPurchase(boolean result);
    }

    public String productId;
    public PurchaseListener purchaseListener;

    private final SharedPreferences preferences;
    private final BillingService service = new BillingService();
    /**
     * Holds only the latest task: a second call before connecting replaces the first.
     */
    private Runnable pendingTask;
    private boolean ready;

    public BillingHelper(Context context) {
        preferences = context.getSharedPreferences("addons.billing", Context.MODE_PRIVATE);
        service.connect(() -> {
            ready = true;
            if (pendingTask != null) pendingTask.run();
        });
    }

    public void runWhenReady(Runnable task) {
        if (ready) task.run();
        else pendingTask = task;
    }

    public void purchase(String productId) {
        service.buy(productId, paid -> {
            // apply() writes to disk later, but the in-memory value changes at once, so isPremium
            // sees it immediately.
            if (paid) preferences.edit().putBoolean("premium", true).apply();
            // Read when the answer arrives, so the listener may be set after purchase is called.
            if (purchaseListener != null) purchaseListener.onPurchase(paid);
        });
    }

    public boolean isPremium() {
        return preferences.getBoolean("premium", false);
    }

    public void release() {
        // Cleared before disconnecting, so later runWhenReady calls keep their task instead of
        // running it.
        ready = false;
        service.disconnect();
    }
}
