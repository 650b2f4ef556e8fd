/*
 * Stand-in for the app store's billing service: it connects, owns nothing and answers every
 * purchase as not paid; only test code sets paid.
 */
package store.billing;

import android.os.Handler;
import android.os.Looper;

public class BillingService {

    public interface PurchaseCallback {
        void onPurchase(boolean paid);
    }

    static boolean paid;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void connect(Runnable onConnected) {
        handler.post(onConnected);
    }

    public void buy(String productId, PurchaseCallback callback) {
        handler.post(() -> callback.onPurchase(paid));
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }
}
