/*
 * Robolectric tests of the paywall screen. They cover loading its remote config, keeping it for
 * offline use, leaving after a purchase, switching info tabs and running the glare loop. Each test
 * serves the config field from a local HTTP server that BillingConfigLoader is pointed at through
 * its system property. The loader answers from a background thread, so tests poll with waitUntil,
 * which idles the main looper to deliver the posted result.
 */
package com.sydezo.adesuboz.snokarut;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sydezo.adesuboz.snokarut.activity.BillingActivity;
import com.sydezo.adesuboz.snokarut.activity.main.MainActivity;
import com.weapons.mods.addons.guns.ak.snipe.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import app.common.util.helper.AppUtils;
import store.billing.TestStore;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Read by the server on every request, so a test changes the served body by reassigning this
     * before opening a screen.
     */
    private String config = "{}";
    /**
     * Kept so a test can destroy the last opened screen.
     */
    private ActivityController<BillingActivity> controller;

    @Before
    public void serveConfig() throws Exception {
        // Port 0 lets the system choose a free port, read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body, so the gif_url request receives config text, not an
        // image.
        server.createContext("/", exchange -> {
            // A length of 0 sends the body chunked, of any size.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(config.getBytes());
            exchange.close();
        });
        server.start();
        // The loader reads this on each load, so it must be set before any screen opens.
        System.setProperty("billing.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/c");
    }

    @After
    public void stop() {
        server.stop(0);
        // The paid flag is static, so it is reset along with the server.
        TestStore.setPaid(false);
    }

    /**
     * setup() runs create through resume, so the config load and glare start before this returns.
     */
    private BillingActivity open(boolean fromSplash) {
        controller = Robolectric.buildActivity(BillingActivity.class, new Intent(app,
                BillingActivity.class).putExtra("intent.key.start.from.splash", fromSplash)).setup();
        return controller.get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so posted
     * results are delivered; fails if the condition never holds.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * True only when the image view's drawable was created from the bundled GIF resource.
     */
    private static boolean showsBundledGif(BillingActivity billing) {
        return billing.gifImage.getDrawable() != null
                && shadowOf(billing.gifImage.getDrawable()).getCreatedFromResId() == R.raw.giphy;
    }

    @Test
    public void configIsShownStoredAndAppliedOffline() throws Exception {
        // An unparsable body leaves every config value null, so the screen keeps the bundled GIF
        // and the default button text.
        config = "not a config";
        BillingActivity failed = open(true);
        waitUntil(() -> showsBundledGif(failed));
        assertEquals(app.getString(R.string.name_premium), text(failed.premiumButtonText));

        // A valid config whose gif_url points back at the server; once applied, the bundled GIF is
        // replaced.
        config = "{\"gif_url\": \"" + System.getProperty("billing.config.url") + ".gif\","
                + " \"premium_text\": \"Buy\", \"sub_premium_text\": \"All\", \"sub_button_premium_text\": \"Weekly\"}";
        BillingActivity billing = open(true);
        // Waits for the remote text to reach the premium button.
        waitUntil(() -> "Buy".contentEquals(billing.premiumButtonText.getText()));
        assertFalse(showsBundledGif(billing));

        // No active network makes AppUtils.isInternetConnected false for the next screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        BillingActivity offline = open(true);
        String error = app.getString(R.string.text_internet_connection_error);
        // Offline, the info area shows the connection error, the bundled GIF returns, and the
        // three texts come from the config kept by the previous screen.
        assertEquals(error, text(offline.infoText));
        assertTrue(showsBundledGif(offline));
        assertEquals("Buy", text(offline.premiumButtonText));
        assertEquals("All", text(offline.subPremiumText));
        assertEquals("Weekly", text(offline.subButtonText));

        // Neither a tab click nor a purchase tap replaces the error while offline.
        offline.findViewById(R.id.billing_text_terms_of_use).performClick();
        offline.findViewById(R.id.btn_billing_premium).performClick();
        assertEquals(error, text(offline.infoText));
    }

    @Test
    public void onlyAPaidPurchaseLeavesForTheMainScreenWhenFromTheSplash() {
        // All four combinations of purchase outcome and where the paywall was opened from.
        for (boolean paid : new boolean[]{false, true}) {
            for (boolean fromSplash : new boolean[]{true, false}) {
                TestStore.setPaid(paid);
                BillingActivity billing = open(fromSplash);
                billing.findViewById(R.id.btn_billing_premium).performClick();
                // Runs the callbacks that the purchase posted to the main looper.
                shadowOf(getMainLooper()).idle();
                // The screen finishes only after a paid purchase.
                assertEquals(paid, billing.isFinishing());
                Intent next = shadowOf(billing).getNextStartedActivity();
                // Only a paid purchase opened from the splash starts the main screen; opened from
                // settings, it just finishes.
                assertEquals(paid && fromSplash ? MainActivity.class.getName() : null,
                        next == null ? null : next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void tabsShowTheirTextInTheAccentColourSubscriptionFirst() {
        BillingActivity billing = open(true);
        // Each tab's view and the raw text it shows; the subscription tab is selected when the
        // screen opens.
        int[][] tabs = {{R.id.billing_text_subscription_info, R.raw.subscription_info},
                {R.id.billing_text_privacy_polity, R.raw.privacy_policy},
                {R.id.billing_text_terms_of_use, R.raw.terms_of_use}};
        for (int[] tab : tabs) {
            // An identity test skips clicking the first tab, so its state on opening is what gets
            // checked.
            if (tab != tabs[0]) billing.findViewById(tab[0]).performClick();
            assertEquals(AppUtils.readRawText(app, tab[1]), text(billing.infoText));
            for (int[] other : tabs) {
                // Only the selected tab is drawn in colorAccent; the others are white.
                assertEquals(app.getColor(other == tab ? R.color.colorAccent : android.R.color.white),
                        ((TextView) billing.findViewById(other[0])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void glareLoopsUntilTheScreenIsDestroyed() {
        BillingActivity billing = open(true);
        // After setup, the premium button must carry an animation.
        assertNotNull(billing.findViewById(R.id.btn_billing_premium).getAnimation());
        assertTrue(billing.handler.hasCallbacks(billing.glareRunnable));
        controller.destroy();
        // Destroying the screen must remove the glare callback, so the loop does not outlive it.
        assertFalse(billing.handler.hasCallbacks(billing.glareRunnable));
    }
}
