package com.belbelix.sdk.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belbelix.sdk.AdSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import screen.feature.transparentscreenfun.Phone;

@RunWith(RobolectricTestRunner.class)
public class SentryTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        phone.boot();
        AdSdk.initialize(RuntimeEnvironment.getApplication(), "key");
    }

    @After
    public void tearDown() {
        phone.shutDown();
    }

    private List<String> messagesArrived() throws Exception {
        List<String> messages = new ArrayList<>();
        for (String event : phone.servers.sentryEvents) {
            messages.add(new JSONObject(event).getString("message"));
        }
        return messages;
    }

    @Test
    public void aLoggedErrorArrivesWithItsLevelAndTags() throws Exception {
        Logger.log(LogLevel.ERROR, "request-7", "boom", null);
        Logger.log(LogLevel.INFO, null, "only logcat", null);
        phone.settle();

        assertEquals(1, phone.servers.sentryEvents.size());
        JSONObject event = new JSONObject(phone.servers.sentryEvents.get(0));
        assertEquals("boom", event.getString("message"));
        assertEquals("error", event.getString("level"));
        assertEquals("request-7", event.getJSONObject("tags").getString("Request ID"));
        assertEquals("key", event.getJSONObject("tags").getString("API Key"));
        assertTrue(ShadowLog.getLogsForTag("AdNetwork").stream().anyMatch(log -> log.msg.equals("- [ERROR]: boom")));
    }

    @Test
    public void eventsKeptOfflineOrAfterAFailedSendGoWithTheNextOne() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Logger.log(LogLevel.ERROR, null, "offline", null);
        phone.settle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        phone.servers.setDown("sentry", true);
        Logger.log(LogLevel.WARN, null, "refused", null);
        phone.settle();
        assertEquals(0, phone.servers.sentryEvents.size());

        phone.servers.setDown("sentry", false);
        Logger.log(LogLevel.ERROR, null, "next", null);
        phone.settle();
        assertTrue(messagesArrived().containsAll(List.of("offline", "refused", "next")));
    }

    @Test
    public void authHeaderAndProjectIdComeFromTheDsn() {
        SentryClient.initWithDsn(RuntimeEnvironment.getApplication(), "http://localhost", "https://public:secret@sentry.example/path/42");
        String header = SentryClient.buildAuthHeader();

        assertTrue(header.startsWith("Sentry sentry_version=4,"));
        assertTrue(header.contains(",sentry_key=public,sentry_secret=secret"));
        assertEquals("42", SentryClient.getProjectId());
    }
}
