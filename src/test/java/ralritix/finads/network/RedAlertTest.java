package ralritix.finads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.ironsource.mobilcore.MobileCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import screen.feature.transparentscreenfun.MainActivity;
import screen.feature.transparentscreenfun.Phone;
import screen.feature.transparentscreenfun.R;

@RunWith(RobolectricTestRunner.class)
public class RedAlertTest {
    private final Phone phone = new Phone();
    private final List<Boolean> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        phone.boot();
    }

    @After
    public void tearDown() {
        phone.shutDown();
        System.clearProperty("stub.config.dir");
    }

    private SharedPreferences hostPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    private boolean shown(int id) {
        return phone.front().findViewById(id).isShown();
    }

    private String lastIntentOut() {
        return phone.intentsOut.get(phone.intentsOut.size() - 1).getDataString();
    }

    @Test
    public void startCountsEachNormalStartInTheHostsPreferences() throws Exception {
        phone.step("launch");
        phone.step("ra_button_no_thanks");
        phone.step("launch");

        assertEquals(2, hostPreferences().getInt("start_no", 0));
        assertEquals(2, RedAlertManager.startCount);
    }

    @Test
    public void startNeedsAnActivityAndAListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            RedAlertManager.start(null, false, told::add);
            fail();
        } catch (AssertionError expected) {
            assertEquals("activity cannot be null", expected.getMessage());
        }
        try {
            RedAlertManager.start(host, false, null);
            fail();
        } catch (AssertionError expected) {
            assertEquals("eventListener cannot be null", expected.getMessage());
        }
    }

    @Test
    public void welcomeFlowShowsTheUpgradePanelWithItsButtonsFadingIn() throws Exception {
        phone.step("launch");

        assertTrue(phone.front() instanceof RAActivity);
        assertTrue(shown(R.id.view_upgrade));
        assertEquals("com.example.xrayscanner", RedAlertManager.marketPackage);
        assertTrue(MobileCore.isOfferwallReady());
        assertEquals(1f, phone.front().findViewById(R.id.ra_button_update_now).getAlpha(), 0);

        RAActivity.showRedAlertUpgradeScreen();
        View noThanks = phone.front().findViewById(R.id.ra_button_no_thanks);
        assertEquals(0f, noThanks.getAlpha(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, noThanks.getAlpha(), 0);
    }

    @Test
    public void nothingToPromoteClosesBackToTheAppAndTellsTheListenerOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        phone.servers.setDown("config", true);
        RedAlertManager.start(host, false, told::add);
        phone.settle();
        assertNull(phone.front());
        assertEquals(List.of(true), told);

        for (String config : new String[] {"{}", "not json"}) {
            phone.shutDown();
            File folder = Files.createTempDirectory("config").toFile();
            Files.writeString(new File(folder, host.getPackageName() + ".json").toPath(), config);
            System.setProperty("stub.config.dir", folder.getPath());
            phone.boot();
            told.clear();
            RedAlertManager.start(host, false, told::add);
            phone.settle();
            assertNull(RedAlertManager.marketPackage);
            assertNull(phone.front());
            assertEquals(List.of(true), told);
        }
    }

    @Test
    public void updateNowOpensTheConfiguredPackageInTheStore() throws Exception {
        phone.step("launch");
        phone.step("ra_button_update_now");

        assertEquals("market://details?id=com.example.xrayscanner", lastIntentOut());
        assertTrue(phone.front() instanceof MainActivity);
        assertTrue((Boolean) ReflectionHelpers.getStaticField(MainActivity.class, "adInitialized"));
    }

    @Test
    public void noThanksAndBackToAppCloseTheFlow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String button : new String[] {"ra_button_no_thanks", "ra_back_to_app"}) {
            told.clear();
            RedAlertManager.start(host, false, told::add);
            phone.settle();
            View view = phone.front().findViewById(host.getResources().getIdentifier(button, "id", host.getPackageName()));
            view.performClick();
            phone.settle();
            assertNull(phone.front());
            assertEquals(List.of(true), told);
        }
    }

    @Test
    public void exitPanelYesClosesTheAppNoReturnsBackCloses() throws Exception {
        phone.step("launch");
        phone.step("ra_button_no_thanks");
        phone.step("back");
        assertTrue(shown(R.id.view_exit));
        phone.step("ra_button_no");
        assertTrue(phone.front() instanceof MainActivity);

        phone.step("back");
        phone.step("ra_button_yes");
        assertNull(phone.front());

        phone.step("launch");
        phone.step("ra_button_no_thanks");
        phone.step("back");
        phone.step("back");
        assertNull(phone.front());
        // A later start with no extras opens on the loading panel again.
        assertFalse(Robolectric.buildActivity(RAActivity.class).setup().get().isFinishing());
    }

    @Test
    public void rateButtonShowsFromTheNinthStartUntilRated() throws Exception {
        hostPreferences().edit().putInt("start_no", 7).commit();
        phone.step("launch");
        phone.step("ra_button_no_thanks");
        phone.step("back");
        assertFalse(shown(R.id.ra_rate_this_app));
        phone.step("ra_button_no");

        phone.step("launch");
        phone.step("ra_button_no_thanks");
        phone.step("back");
        assertTrue(shown(R.id.ra_rate_this_app));
        phone.step("ra_rate_this_app");
        assertEquals("market://details?id=screen.feature.transparentscreenfun", lastIntentOut());
        assertEquals(1, hostPreferences().getInt("rate_page_shown", 0));

        phone.step("ra_button_no");
        phone.step("back");
        assertFalse(shown(R.id.ra_rate_this_app));
    }

    @Test
    public void rateDialogTakesTheAdsPlaceFromTheFiftiethStart() throws Exception {
        RedAlertManager.adsEnabled = true;
        hostPreferences().edit().putInt("start_no", 49).commit();
        phone.step("launch");
        assertEquals("Rate application!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        phone.step("No");
        assertTrue(phone.intentsOut.isEmpty());
        assertTrue(shown(R.id.view_upgrade));

        phone.step("ra_button_no_thanks");
        phone.step("launch");
        phone.step("Yes");
        assertEquals("market://details?id=screen.feature.transparentscreenfun", lastIntentOut());
        assertTrue(shown(R.id.view_upgrade));
    }
}
