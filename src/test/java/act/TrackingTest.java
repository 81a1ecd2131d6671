/*
 * Runs the app under Robolectric against a local HTTP Tracker and checks the form-encoded events
 * the tracking code posts: an init when the app starts and an install for each install-referrer
 * broadcast. The tracker starts once for the class, and its address goes out through the
 * tracker.url system property. Each test clears the tracker, sets a known android_id, triggers
 * some work, then calls await, which both pumps the main looper and polls for the event. Tests
 * change permissions, device ids or a bound advertising-id service and check which body fields
 * appear.
 */
package act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdvertisingIdService;
import standin.Tracker;

/** The app hosted by Robolectric, its tracking events sent to the tracker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * This value is written into Settings.Secure in setUp, so every event's aid can be compared
     * against a known value.
     */
    private static final String ANDROID_ID = "9f3c2b1a0e4d5c6b";

    private static Tracker tracker;
    private Application app;

    @BeforeClass
    public static void startTracker() throws Exception {
        // One server serves the whole class, and the property is set before Robolectric creates
        // any test's application.
        tracker = Tracker.start();
        System.setProperty("tracker.url", tracker.url());
    }

    @Before
    public void setUp() {
        // Without this, events left from an earlier test, such as its init, would be taken by
        // await here.
        tracker.clear();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "android_id", ANDROID_ID);
    }

    /** Waits for the event on that path, running the main looper meanwhile as the device would. */
    private Tracker.Event await(String path) throws InterruptedException {
        // 300 rounds with a 50 ms sleep give about 15 seconds before failing. Idling the main
        // looper each round runs broadcast delivery and anything else posted to it, which nothing
        // else in this test thread would run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // take removes the event, so two installs in one test each get their own.
            Tracker.Event event = tracker.take(path);
            if (event != null) {
                return event;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event on " + path);
    }

    private static Intent installReferrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        intent.putExtra("referrer", referrer);
        // The extra count travels with the referrer so the install test can check that only the
        // referrer is forwarded.
        intent.putExtra("count", 3);
        return intent;
    }

    private Map<String, String> install(String referrer) throws InterruptedException {
        // Delivery to the receiver happens on the main looper, which await drives.
        app.sendBroadcast(installReferrer(referrer));
        return await("/s2s/sdk/install").bodyParams();
    }

    @Test
    public void appStartSendsInitEvent() throws Exception {
        Tracker.Event init = await("/s2s/sdk/init");
        // The query string and the body must both carry the same pkg, version and aid.
        for (Map<String, String> params : new Map[] {init.queryParams(), init.bodyParams()}) {
            assertEquals("app.tracking", params.get("pkg"));
            assertEquals("1.0", params.get("version"));
            assertEquals(ANDROID_ID, params.get("aid"));
        }
    }

    @Test
    public void installReferrerBroadcastSendsInstallEvent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        // The referrer holds ampersands and a space, and it must come back whole as one value
        // after the tracker decodes the form body, so the client has to encode it rather than
        // splice it in.
        Map<String, String> body = install("utm_source=store&utm_medium=cpc&x=a b");
        assertEquals("utm_source=store&utm_medium=cpc&x=a b", body.get("referrer"));
        assertEquals("app.tracking", body.get("pkg"));
        assertEquals("1.0", body.get("version"));
        assertEquals(ANDROID_ID, body.get("aid"));
        assertNotNull(body.get("openudid"));
        // The broadcast's count extra must not show up in the body.
        assertFalse(body.containsKey("count"));
    }

    @Test
    public void deviceIdIsSentOnlyWhenReal() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService("phone");
        // An id of all zeros must be left out as did, while openudid is still sent.
        shadowOf(telephony).setDeviceId("000000000000000");
        Map<String, String> placeholder = install("a");
        assertFalse(placeholder.containsKey("did"));
        assertTrue(placeholder.containsKey("openudid"));

        shadowOf(telephony).setDeviceId("356938035643809");
        // A second install in the same test, now with a genuine-looking id, carries that id as
        // did.
        assertEquals("356938035643809", install("b").get("did"));
    }

    @Test
    public void wifiIsSentOnlyWithPermission() throws Exception {
        // Without ACCESS_WIFI_STATE the wifi key is absent, and granting the permission makes the
        // next install include it.
        assertFalse(install("a").containsKey("wifi"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertTrue(install("b").containsKey("wifi"));
    }

    @Test
    public void advertisingIdFromPlayServicesIsSent() throws Exception {
        // the app's start reports before Play services is there, so the install fetches the id
        await("/s2s/sdk/init");
        // Registers a com.android.vending package and maps the Play services identifier intent to
        // an AdvertisingIdService that holds a fixed id with limit-ad-tracking on.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent bind = new Intent("com.google.android.gms.ads.identifier.service.START");
        bind.setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.google.android.gms", "AdIdService"),
                new AdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d", true));
        // Android hands a manifest receiver a context that may not bind services
        Constructor<?> receiverContext = Class.forName("android.app.ReceiverRestrictedContext")
                .getDeclaredConstructor(Context.class);
        // The constructor is not public, hence setAccessible. The receiver is then called directly
        // with a context whose bindService throws, yet the id must still arrive.
        receiverContext.setAccessible(true);
        new TrackingReceiver().onReceive((Context) receiverContext.newInstance(app), installReferrer("a"));
        Map<String, String> body = await("/s2s/sdk/install").bodyParams();
        // adidl is the limit flag given to AdvertisingIdService, sent as the text true.
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", body.get("adid"));
        assertEquals("true", body.get("adidl"));
    }
}
