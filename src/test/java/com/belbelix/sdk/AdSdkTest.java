package com.belbelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import com.ads.sdk.nativead.NativeAdAdapter;
import com.ads.sdk.util.AdConstants;
import com.belbelix.sdk.ads.AdEvent;
import com.mobileads.sdk.params.AdParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import screen.feature.transparentscreenfun.Phone;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final Phone phone = new Phone();
    private final List<String> heard = new ArrayList<>();
    private final NativeAdAdapter unit = new NativeAdAdapter();

    @Before
    public void setUp() throws Exception {
        phone.boot();
        unit.setLoadListener(new AdLoadListener() {
            public void onLoaded() { heard.add("loaded"); }
            public void onLoadFailed(Exception error) { heard.add("failed: " + error.getMessage()); }
            public void onLoadMessage(String message) { heard.add("message: " + message); }
        });
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    @Test
    public void canRequestAdRefusesUninitializedTooOldAndListenerless() throws Exception {
        List<AdEvent> events = new ArrayList<>();
        AdListener listener = new AdListener() {
            @Override
            public void propagateEvent(AdEvent type, String message, Exception error, AdParams options) {
                events.add(type);
            }
        };
        assertFalse(AdSdk.canRequestAd(listener));
        AdSdk.initialize(RuntimeEnvironment.getApplication(), "key");
        assertFalse(AdSdk.canRequestAd(null));
        assertTrue(AdSdk.canRequestAd(listener));
        // The device's API level, read once into a final field, set below the limit.
        Field version = AdSdk.class.getDeclaredField("sdkVersion");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putInt(unsafe.staticFieldBase(version), unsafe.staticFieldOffset(version), AdConstants.getRequestLimit() - 1);
        try {
            assertFalse(AdSdk.canRequestAd(listener));
        } finally {
            unsafe.putInt(unsafe.staticFieldBase(version), unsafe.staticFieldOffset(version), Build.VERSION.SDK_INT);
        }
        assertEquals(Arrays.asList(AdEvent.adDidFailToLoad, AdEvent.adDidFailToLoad), events);
    }

    @Test
    public void fetchesAFilledAdWithTheFullPayloadAndShowsIt() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        AdSdk.initialize(RuntimeEnvironment.getApplication(), "key");
        unit.load("home");
        phone.settle();

        assertEquals(Arrays.asList("loaded"), heard);
        JSONObject request = new JSONObject(phone.servers.adRequests.get(0));
        assertEquals("home", request.getString("placementId"));
        assertEquals("3.1.1", request.getJSONObject("app").getString("sdkVersion"));
        assertEquals("abc123", request.getJSONObject("user").getString("uuid"));
        JSONObject device = request.getJSONObject("device");
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, device.getString("make"));
        assertEquals("6367c48dd193d56ea7b0baad25b19455e529f5ee", device.getString("didsha1"));
        assertEquals(Build.VERSION.RELEASE, device.getString("osv"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        unit.show(activity, "elsewhere");
        assertNull(ShadowDialog.getLatestDialog());
        unit.show(activity, "home");
        WebView web = (WebView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Ad for home"));
    }

    @Test
    public void unfilledRefusedAndEmptyAnswersReachTheLoadListener() throws Exception {
        AdSdk.initialize(RuntimeEnvironment.getApplication(), "key");
        unit.load("");
        phone.settle();
        AdSdk.initialize(RuntimeEnvironment.getApplication(), "");
        unit.load("home");
        phone.settle();
        AdSdk.initialize(RuntimeEnvironment.getApplication(), "key");
        phone.servers.setDown("ad", true);
        unit.load("home");
        phone.settle();

        assertEquals(Arrays.asList("message: No ad for an empty placement", "message: Missing API key",
                "failed: HTTP/1.1 503 Service Unavailable"), heard);
    }
}
