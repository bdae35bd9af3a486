/*
 * Drives the app through the Phone harness and Robolectric, and checks what the user would see:
 * the full-screen main screen and the flow it launches, the camera preview tied to the surface,
 * the intent each button sends out, the exit panel on back, the widget, a direct start, the live
 * wallpaper's drawing and the ads shown after the flow. Each test gets a freshly booted Phone. Its
 * boot resets the app's static state and starts the stub servers, and shutDown stops them. Most
 * tests walk named steps through phone.step, which acts, settles the looper and background work,
 * and records intentsOut; the rest build activities or the service directly.
 */
package screen.feature.transparentscreenfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ralritix.finads.network.RAActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty intentsOut and
     * an empty activity stack.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        phone.boot();
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    /**
     * Reads the start counter from the private preferences file named "MainActivity"; it is 0 when
     * the counter was never written.
     */
    private int startsCounted() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getInt("start_no", 0);
    }

    private static Camera camera() {
        // Reads MainActivity's private static camera field by reflection; Phone reports null as a
        // released camera.
        return ReflectionHelpers.getStaticField(MainActivity.class, "camera");
    }

    @Test
    public void openingTheAppShowsTheButtonsFullScreenAndLaunchesTheFlow() {
        // Built outside the Phone, so the RAActivity it starts is only read back from the shadow
        // and never pushed on a stack; the flow screen is then built by hand from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(main.findViewById(R.id.surface_camera));
        assertEquals(1, startsCounted());
        Intent flow = shadowOf(main).getNextStartedActivity();
        assertEquals(RAActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(1, flow.getIntExtra("state", 0));
        RAActivity loading = Robolectric.buildActivity(RAActivity.class, flow).setup().get();
        assertTrue(loading.findViewById(R.id.view_loading).isShown());
    }

    @Test
    public void cameraPreviewRunsWhileTheSurfaceIsThere() throws Exception {
        phone.step("launch");
        // After launch alone, the flow screen is in front and no camera is held yet; it opens only
        // when no-thanks closes the flow and Phone creates the main screen's surface again.
        assertNull(camera());
        phone.step("ra_button_no_thanks");
        Camera.Parameters parameters = camera().getParameters();
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(parameters.getSupportedPreviewSizes().get(0), parameters.getPreviewSize());
        phone.step("back");
        // back starts the exit panel over the main screen, and Phone then destroys the main
        // screen's surfaces, which releases the camera.
        assertNull(camera());

        // A second screen made while the camera is still open sets up its own preview surface.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second screen must be registered as a callback on its own SurfaceView's holder, not
        // rely on the first screen's.
        assertTrue(shadowOf((SurfaceView) second.findViewById(R.id.surface_camera)).getFakeSurfaceHolder().getCallbacks().contains(second));
    }

    @Test
    public void eachButtonStartsItsIntent() throws Exception {
        phone.step("launch");
        phone.step("ra_button_no_thanks");
        // Each name is a view id on the main screen that Phone looks up and clicks; their order
        // fixes the order of the expected list below.
        String[] buttons = {"camera", "gallery", "button1", "button2", "button3", "button4", "button5", "settings", "play_store", "xray_scanner_icon"};
        for (String button : buttons) {
            phone.step(button);
        }
        List<String> seen = new ArrayList<>();
        // Each intent is reduced to one string of action, data, type, categories and the class
        // name if one is set, so a single equality checks them all and in order.
        for (Intent intent : phone.intentsOut) {
            seen.add(intent.getAction() + " " + intent.getData() + " " + intent.getType() + " " + intent.getCategories()
                    + (intent.getComponent() == null ? "" : " " + intent.getComponent().getClassName()));
        }
        assertEquals(List.of(MediaStore.ACTION_IMAGE_CAPTURE + " null null null",
                Intent.ACTION_VIEW + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " null null",
                Intent.ACTION_DIAL + " null null null",
                Intent.ACTION_VIEW + " https://www.google.com null {" + Intent.CATEGORY_LAUNCHER + ", " + Intent.CATEGORY_BROWSABLE + "} com.android.browser.BrowserActivity",
                Intent.ACTION_MAIN + " null null {" + Intent.CATEGORY_HOME + "} com.android.launcher2.Launcher",
                Intent.ACTION_WEB_SEARCH + " null null null",
                Intent.ACTION_SEND + " null text/plain null",
                "android.settings.SETTINGS null null null",
                Intent.ACTION_MAIN + " null null {" + Intent.CATEGORY_APP_MARKET + "}",
                Intent.ACTION_VIEW + " market://search?q=x-ray+scanner null null"), seen);

        // Gmail installed: the Gmail button aims at it.
        phone.install(new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity"), Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, null);
        // Cleared so that the count and the index below refer to this tap only.
        phone.intentsOut.clear();
        phone.step("button5");
        assertEquals(1, phone.intentsOut.size());
        assertEquals("com.google.android.gm.ComposeActivity", phone.intentsOut.get(0).getComponent().getClassName());

        // A browser with no launcher entry is opened too.
        phone.install(new ComponentName("org.example.web", "org.example.web.BrowserActivity"), Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https");
        phone.intentsOut.clear();
        phone.step("button2");
        assertEquals(2, phone.intentsOut.size());
    }

    @Test
    public void backOnTheMainScreenOpensTheExitPanel() throws Exception {
        phone.step("launch");
        phone.step("ra_button_no_thanks");
        phone.step("back");

        // back on the main screen does not close the app; RAActivity comes to front with its exit
        // view shown.
        assertTrue(phone.front() instanceof RAActivity);
        assertTrue(phone.front().findViewById(R.id.view_exit).isShown());
    }

    @Test
    public void theWidgetShowsTransparentModeAndItsTapStartsTheApp() throws Exception {
        phone.step("widget");
        // The comparison is exact, so the space on each side of the label is part of what is
        // checked.
        assertEquals(" transparent mode ", ((TextView) phone.widget().findViewById(R.id.widget_textview)).getText().toString());
        phone.step("widget-tap");
        assertTrue(phone.front() instanceof MainActivity);
        // The widget's tap must carry start_state 11; the direct-start test below passes the same
        // value.
        assertEquals(11, phone.front().getIntent().getIntExtra("start_state", 0));
    }

    @Test
    public void aDirectStartIsNotCountedClosesTheFlowAndSetsUpTheAds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("start_state", 11);
        // Built outside the Phone's stack, so front() only becomes non-null if the app starts an
        // activity of its own during settle; the flow it starts there is finished again before
        // settle ends.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        phone.settle();

        assertEquals(0, startsCounted());
        assertNull(phone.front());
        // The stickee log line is written by the MobileCore stub's showStickee.
        assertTrue(ShadowLog.getLogsForTag("MobileCore").stream().anyMatch(log -> log.msg.startsWith("stickee shown")));
    }

    @Test
    public void theWallpaperStretchesTheBackgroundAndWalksTheCat() {
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The canvas is sized 720x1280 and handed to the wallpaper surface's shadow by reflection,
        // and mDrawingAllowed is forced on, so the engine really draws under Robolectric.
        Canvas canvas = new Canvas();
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        drawn.setWidth(720);
        drawn.setHeight(1280);
        ReflectionHelpers.setField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas", canvas);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        // The first frame drew the sprite at x=-130 and then moved it one pixel to -129; each
        // further 10 ms frame adds one more, giving -128 below.
        assertEquals(-129, service.bitmapX);
        assertTrue(drawn.getDescription().contains("drawable/p2 at (0,0) with height=1280 and width=720"));
        assertTrue(drawn.getDescription().contains("drawable/sc1 at (-130,200)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(-128, service.bitmapX);
        // From 821 a single frame brings the sprite back to -129, the same value as after the
        // first frame, so 821 counts as past the end of its walk.
        service.bitmapX = 821;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(-129, service.bitmapX);
    }

    @Test
    public void adsAfterTheFlowShowTheStickeeTheNativeAdOnceAndTheOfferwall() throws Exception {
        phone.step("launch");
        // Counted before the flow closes, so the one extra dialog below is the native ad.
        int dialogs = ShadowDialog.getShownDialogs().size();
        phone.step("ra_button_no_thanks");

        assertTrue(ShadowLog.getLogsForTag("MobileCore").stream().anyMatch(log -> log.msg.startsWith("stickee shown")));
        assertTrue(ShadowLog.getLogsForTag("MobileCore").stream().anyMatch(log -> log.msg.equals("offerwall shown over MainActivity")));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        // A second pass through the flow in the same process adds no dialog: the native ad is
        // shown only once.
        phone.step("launch");
        dialogs = ShadowDialog.getShownDialogs().size();
        phone.step("ra_button_no_thanks");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
