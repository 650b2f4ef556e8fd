/*
 * Robolectric tests of the app's screen flow. They cover the application's database and cache, the
 * splash choosing between paywall and main screen, navigation from main to settings to info and
 * paywall, settings hiding premium after a purchase, and the info screen's texts. Premium is
 * reached through the real BillingHelper, whose answers follow the paid flag TestStore sets.
 * Posted callbacks run only when a test idles the main looper.
 */
package com.sydezo.adesuboz.snokarut;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.addons.app.core.billing.BillingHelper;
import com.sydezo.adesuboz.snokarut.activity.*;
import com.sydezo.adesuboz.snokarut.activity.main.MainActivity;
import com.weapons.mods.addons.guns.ak.snipe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import app.common.util.helper.AppUtils;
import store.billing.TestStore;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    /**
     * The paid flag is static, so resetting it keeps one test's purchase from reaching the next.
     */
    @After
    public void unpaid() {
        TestStore.setPaid(false);
    }

    /**
     * The helper's connect callback and the purchase answer are both posted to the main looper.
     * idle() runs both, including the answer posted while the first runs, and leaves the premium
     * flag stored.
     */
    private void buyPremium() {
        TestStore.setPaid(true);
        BillingHelper helper = new BillingHelper(app);
        helper.runWhenReady(() -> helper.purchase("com.weaposuboweep"));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startBuildsTheDatabaseAndOneCacheOverIt() {
        // The application must build a Room database named database and one cache whose database
        // field is that same instance, returned on every getCache call.
        assertEquals("database", app.addonDatabase.getOpenHelper().getDatabaseName());
        assertSame(app.getCache(), app.getCache());
        assertSame(app.addonDatabase, app.getCache().database);
    }

    private Intent splashNextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 400 ms of looper time lets the splash's delayed step fire; the splash must then be
        // finishing and have started the returned screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensThePaywallOrForAPremiumUserTheMainScreen() {
        Intent next = splashNextScreen();
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
        // With a default of false, a missing extra fails the check, so the splash must send it as
        // true.
        assertTrue(next.getBooleanExtra("intent.key.start.from.splash", false));

        // After a paid purchase the stored premium flag sends the splash straight to the main
        // screen.
        buyPremium();
        assertEquals(MainActivity.class.getName(), splashNextScreen().getComponent().getClassName());

        // Destroyed before its delay ends, the splash must start nothing.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().destroy().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void mainScreenReachesTheSettingsWhichOpenTheInfoTextsAndThePaywall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_settings).performClick();
        // Built from the intent MainActivity started, since Robolectric only records started
        // activities and does not launch them.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Each pair is a button and the info-type extra it must send: privacy policy 2, terms of
        // use 3, help 1.
        int[][] links = {{R.id.btn_privacy_policy, 2}, {R.id.btn_terms_of_use, 3}, {R.id.btn_help, 1}};
        for (int[] link : links) {
            settings.findViewById(link[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            Intent info = shadowOf(settings).getNextStartedActivity();
            assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
            assertEquals(link[1], info.getIntExtra("minecraft.addons.intent.key.model.activity", 0));
        }
        settings.premiumButton.performClick();
        IntentForResult billing = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(BillingActivity.class.getName(), billing.intent.getComponent().getClassName());
        // 202 is also the request code passed to onActivityResult in the next test.
        assertEquals(202, billing.requestCode);
        // A default of true here means the extra must be present and false when the paywall comes
        // from settings.
        assertFalse(billing.intent.getBooleanExtra("intent.key.start.from.splash", true));
    }

    @Test
    public void settingsHidePremiumOnceTheUserIsPremium() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Result code 0 with no data; an unpaid user keeps the button visible.
        settings.onActivityResult(202, 0, null);
        assertEquals(View.VISIBLE, settings.premiumButton.getVisibility());

        buyPremium();
        // The same result now hides the button, so the screen goes by the stored flag, not the
        // result code; the glare loop also leaves the handler.
        settings.onActivityResult(202, 0, null);
        assertEquals(View.INVISIBLE, settings.premiumButton.getVisibility());
        assertFalse(settings.handler.hasCallbacks(settings.glareRunnable));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fresh screen reads the flag on creation and starts with the button hidden.
        assertEquals(View.INVISIBLE, settings.premiumButton.getVisibility());
    }

    @Test
    public void infoShowsTheChosenTextAndUpCloses() {
        // Each case is an info-type extra with the expected title string and raw text; -1 stands
        // for no extra, which must give help.
        int[][] cases = {{2, R.string.name_privacy_policy, R.raw.privacy_policy},
                {3, R.string.name_terms_of_use, R.raw.terms_of_use}, {-1, R.string.name_help, R.raw.help}};
        for (int[] info : cases) {
            Intent intent = new Intent(app, InfoActivity.class);
            // Only positive types are put, so the -1 case opens the screen without the extra.
            if (info[0] > 0) intent.putExtra("minecraft.addons.intent.key.model.activity", info[0]);
            InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
            TextView title = screen.findViewById(R.id.toolbar_activity_info_text_name);
            TextView text = screen.findViewById(R.id.text_activity_info);
            assertEquals(app.getString(info[1]), title.getText().toString());
            // The body must equal the raw resource as AppUtils.readRawText reads it.
            assertEquals(AppUtils.readRawText(app, info[2]), text.getText().toString());
            // Up navigation must finish the screen.
            screen.onSupportNavigateUp();
            assertTrue(screen.isFinishing());
        }
    }
}
