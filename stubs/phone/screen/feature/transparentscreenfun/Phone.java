package screen.feature.transparentscreenfun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ads.sdk.util.AdConstants;
import com.android.internal.appwidget.IAppWidgetService;
import com.belbelix.sdk.AdSdk;
import com.belbelix.sdk.logging.SentryClient;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import ralritix.finads.network.RAActivity;
import ralritix.finads.network.RedAlertManager;
import standins.StubServers;

/**
 * Stand-in for the phone: the device, its launcher and its user, under Robolectric. It starts the
 * stub servers, launches MainActivity as the launcher would, keeps the activity stack, lets time
 * pass, and prints the intents that leave the app, the dialogs and the front screen after each
 * step. Run: mvn test -Dtest=Phone -Dsteps=step,step,... (see README.md for the steps).
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /** The app's classes whose static state a new process starts from. */
    private static final Class<?>[] APP_CLASSES = {MainActivity.class, Providerw.class, RedAlertManager.class,
            RAActivity.class, AdSdk.class, MobileCore.class};
    private static final Map<Field, Object> processStart = new HashMap<>();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Dialog> dialogsSeen = new ArrayList<>();
    /** Each intent that left the app, in order. */
    public final List<Intent> intentsOut = new ArrayList<>();
    public StubServers servers;
    private AppWidgetManager widgets;
    private int widgetId = -1;
    private NetworkInfo network;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        List<String> list = new ArrayList<>();
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.trim().isEmpty()) list.add(step.trim());
        }
        if (!list.contains("launch") && !list.contains("widget-tap")) {
            list.add(0, "launch");
        }
        boot();
        try {
            for (String step : list) {
                System.out.println("\n>>> step: " + step);
                step(step);
            }
        } finally {
            shutDown();
        }
    }

    /**
     * Powers the phone on: the app's process starts fresh, the stock browser and home app are
     * installed, the stub servers start and the settings point at them.
     */
    public void boot() throws Exception {
        // A new process would rerun static initializers. Here only the non-final static fields of
        // the listed classes are set back to the values recorded at the first boot, so final
        // statics and every other class keep their state between boots.
        for (Class<?> type : APP_CLASSES) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (processStart.containsKey(field)) field.set(null, processStart.get(field));
                    else processStart.put(field, field.get(null));
                }
            }
        }
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        install(browser, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https");
        install(browser, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        install(new ComponentName("com.android.launcher", "com.android.launcher2.Launcher"), Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null);
        servers = new StubServers(0);
        servers.pointSettingsHere();
        // The SDK's Logger sets Sentry up when it is first used; then it is pointed here.
        Class.forName("com.belbelix.sdk.logging.Logger");
        SentryClient.initWithDsn(RuntimeEnvironment.getApplication(), servers.url(), AdConstants.getSentryDsn());
    }

    /** Installs an app's activity that answers the action in the category (with a scheme: that scheme's text/html). */
    public void install(ComponentName component, String action, String category, String scheme) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
            filter.addDataType("text/html");
        } else if (action.equals(Intent.ACTION_SEND)) {
            filter.addDataType("text/plain");
        }
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    public void shutDown() {
        servers.stop();
    }

    /** Does one step, lets time pass until the app is idle, and prints the front screen. */
    public void step(String step) throws Exception {
        act(step);
        settle();
        printScreen();
    }

    /** The activity in front; null when the app is closed. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The home-screen widget's view, once the widget step ran. */
    public View widget() {
        return shadowOf(widgets).getViewFor(widgetId);
    }

    private void act(String step) throws Exception {
        Activity front = front();
        switch (step) {
            case "launch":
                // Every launch pushes a new MainActivity on the stack, whereas a real launcher
                // brings an already running task back to front.
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
                start(intent);
                return;
            case "back":
                if (front != null) front.onBackPressed();
                return;
            case "widget":
                widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
                ShadowAppWidgetManager shadow = shadowOf(widgets);
                // The system's widget service: a provider's update reaches each of its widgets.
                ReflectionHelpers.setField(widgets, "mService", Proxy.newProxyInstance(IAppWidgetService.class.getClassLoader(),
                        new Class<?>[] {IAppWidgetService.class}, (proxy, method, args) -> {
                            // Only updateAppWidgetProvider is answered, by updating every widget
                            // of that provider; any other call to the widget service does nothing
                            // and returns null, unlike the system service.
                            if (method.getName().equals("updateAppWidgetProvider")) {
                                widgets.updateAppWidget(widgets.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
                            }
                            return null;
                        }));
                widgetId = shadow.createWidget(Providerw.class, R.layout.providerek);
                System.out.println("widget: '" + ((TextView) shadow.getViewFor(widgetId).findViewById(R.id.widget_textview)).getText() + "'");
                return;
            case "widget-tap":
                if (widgetId < 0) act("widget");
                shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.LinearLayout01).performClick();
                return;
            case "wallpaper":
                wallpaper();
                return;
            case "network-off":
            case "network-on":
                ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
                if (step.endsWith("off")) network = connectivity.getActiveNetworkInfo();
                shadowOf(connectivity).setActiveNetworkInfo(step.endsWith("on") ? network : null);
                return;
            default:
                if (step.endsWith("-down") || step.endsWith("-up")) {
                    servers.setDown(step.substring(0, step.lastIndexOf('-')), step.endsWith("-down"));
                    return;
                }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && step.contentEquals(button.getText())) {
                        button.performClick();
                        return;
                    }
                }
            }
        }
        if (front == null) throw new IllegalStateException("the app is closed: nothing to tap for " + step);
        int id = front.getResources().getIdentifier(step, "id", front.getPackageName());
        View view = id == 0 ? null : front.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view or step named " + step);
        view.performClick();
    }

    /** Lets time pass until nothing is left to do: posted work, background tasks, started activities. */
    public void settle() throws Exception {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Time passes only as 100 ms steps of the main looper, at most 600 rounds (60 s of looper
        // time). It stops after 5 rounds in a row with nothing started or finished and an idle
        // AsyncTask pool.
        for (int quiet = 0, round = 0; quiet < 5 && round < 600; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            boolean busy = background.getActiveCount() > 0 || !background.getQueue().isEmpty();
            quiet = handleActivities() || busy ? 0 : quiet + 1;
        }
    }

    private boolean handleActivities() {
        boolean changed = false;
        printDialogs();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(intent);
            } else {
                intentsOut.add(intent);
                System.out.println("intent leaves the app: action=" + intent.getAction() + " data=" + intent.getData()
                        + " type=" + intent.getType() + " package=" + intent.getPackage() + " class=" + intent.getComponent()
                        + " categories=" + intent.getCategories());
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                System.out.println("finished: " + controller.get().getClass().getSimpleName());
                if (top) controller.pause();
                controller.stop().destroy();
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                    surfaces(stack.get(stack.size() - 1).get(), true);
                }
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> old = stack.remove(stack.size() - 1);
                old.get().finish();
                old.pause().stop().destroy();
            }
            System.out.println("task cleared");
        }
        // The activity below is paused, loses its surfaces and is stopped before the new one is
        // created, whereas Android calls its onStop only after the new activity is visible.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.pause();
            surfaces(below.get(), false);
            below.stop();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("starting " + type.getSimpleName() + " " + intent.getExtras());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.create().start().postCreate(null).resume().visible();
        surfaces(controller.get(), true);
        printScreen();
    }

    /** The window shows or hides: its SurfaceViews' surfaces are created or destroyed. */
    private void surfaces(Activity activity, boolean shown) {
        if (activity.isFinishing() || activity.getWindow() == null) return;
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof SurfaceView) {
                SurfaceHolder holder = ((SurfaceView) view).getHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                    if (shown) {
                        callback.surfaceCreated(holder);
                        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                    } else {
                        callback.surfaceDestroyed(holder);
                    }
                }
                Camera camera = ReflectionHelpers.getStaticField(MainActivity.class, "camera");
                System.out.println("camera: " + (camera == null ? "released" : shadowOf(camera).isPreviewing()
                        ? "previewing " + camera.getParameters().getPreviewSize().width + "x" + camera.getParameters().getPreviewSize().height : "open"));
            }
        }
    }

    private void wallpaper() {
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onVisibilityChanged(true);
        // The device's screen: the wallpaper's surface hands out a 720x1280 canvas.
        Surface surface = engine.getSurfaceHolder().getSurface();
        // The canvas size is fixed at 720x1280, whatever the configured device.
        Canvas canvas = new Canvas();
        ((ShadowLegacyCanvas) Shadow.extract(canvas)).setWidth(720);
        ((ShadowLegacyCanvas) Shadow.extract(canvas)).setHeight(1280);
        ReflectionHelpers.setField(Shadow.extract(surface), "canvas", canvas);
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            String drawn = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription();
            System.out.println("wallpaper frame: sprite at x=" + service.bitmapX + " y=" + service.bitmapY
                    + "; the " + canvas.getWidth() + "x" + canvas.getHeight() + " canvas last drew: "
                    + drawn.substring(drawn.lastIndexOf("draw color")).replace("\n", "; "));
        }
        engine.onVisibilityChanged(false);
    }

    private void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialogsSeen.contains(dialog)) continue;
            dialogsSeen.add(dialog);
            StringBuilder text = new StringBuilder("dialog shown:");
            for (View view : views(dialog.getWindow().getDecorView())) {
                if (view instanceof WebView) {
                    text.append(" [web] ").append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
                } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                    text.append(view instanceof Button ? " [button] " : " ").append(((TextView) view).getText());
                }
            }
            System.out.println(text);
        }
    }

    private void printScreen() {
        if (stack.isEmpty()) {
            System.out.println("screen: the app is closed");
            return;
        }
        Activity front = stack.get(stack.size() - 1).get();
        StringBuilder text = new StringBuilder("screen: " + front.getClass().getSimpleName());
        for (View view : views(front.getWindow().getDecorView())) {
            if ((view.getId() >>> 24) == 0x7f && view.isShown()) {
                text.append("\n  ").append(front.getResources().getResourceEntryName(view.getId()));
                if (view instanceof TextView) text.append(" '").append(((TextView) view).getText()).append("'");
                if (view.getAlpha() < 1) text.append(" alpha=").append(view.getAlpha());
            }
        }
        System.out.println(text);
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) all.add(group.getChildAt(c));
            }
        }
        return all;
    }
}
