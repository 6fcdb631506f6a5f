package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.config.RemoteConfigProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.services.AvailabilityState;
import app.services.ServicesInitializer;

/**
 * The app started from the manifest on a phone with Google Play services, with the stand-in server
 * serving remote config. The application is created lazily so that the device is set up first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    private static final String SERVED_CHANNELS = "http://127.0.0.1:9/android/v2/channels";

    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("fasttv.server");
        // Statics outlive the test's application: leave no Google-side client for later tests.
        Field client = RemoteConfigProvider.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void startBuildsTheComponentInjectsTheLauncherAndServesRemoteConfig() throws Exception {
        // The application isn't made yet: the system's context reaches the device's package manager.
        PackageManager devicePackages =
                ((Context) ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext()).getPackageManager();
        installSignedByGoogle(devicePackages, "com.google.android.gms");
        installSignedByGoogle(devicePackages, "com.android.vending");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/remote-config", exchange -> {
            byte[] body = ("{\"android_v2_gChannel\": \"" + SERVED_CHANNELS + "\", \"android_v2_enable_safetynet\": \"\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("fasttv.server", "http://127.0.0.1:" + server.getAddress().getPort());

        MytvApp app = (MytvApp) RuntimeEnvironment.getApplication();
        assertSame(app, MytvApp.instance);
        assertTrue(app.generatedComponent() instanceof AppComponent);

        // HiltBaseActivity's injection: each launcher gets the component's one NPI.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        launcher.inject();
        LauncherActivity secondLauncher = Robolectric.buildActivity(LauncherActivity.class).get();
        secondLauncher.inject();
        assertNotNull(launcher.npi);
        assertSame(launcher.npi, secondLauncher.npi);

        assertEquals(AvailabilityState.GmsAvailable.INSTANCE, ServicesInitializer.Companion.create(app).getState());

        // The fetch started at start replaces the default of a served key; the others keep theirs.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!SERVED_CHANNELS.equals(RemoteConfigKey.CHANNEL_DETAIL.toString())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(SERVED_CHANNELS, RemoteConfigKey.CHANNEL_DETAIL.toString());
        assertEquals("0.25", RemoteConfigKey.SKIP_ABLE_AD_START.toString());
        assertTrue(RemoteConfigKey.ENABLE_SAFETYNET.toBoolean()); // served empty: its default

        shadowOf(devicePackages).removePackage("com.google.android.gms");
        assertEquals(AvailabilityState.Unavailable.INSTANCE, ServicesInitializer.Companion.create(app).getState());
        PackageInfo huawei = new PackageInfo();
        huawei.packageName = "com.huawei.hwid";
        shadowOf(devicePackages).installPackage(huawei);
        assertEquals(AvailabilityState.HmsAvailable.INSTANCE, ServicesInitializer.Companion.create(app).getState());
    }

    /**
     * A package as Google ships it: signed with the first of the certificates Play services' own
     * library checks for, and recent enough for it.
     */
    private static void installSignedByGoogle(PackageManager packages, String packageName) throws Exception {
        Field certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certificates.setAccessible(true);
        Object first = ((Object[]) certificates.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        info.signatures = new Signature[]{new Signature((byte[]) bytes.invoke(first))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(packages).installPackage(info);
    }

    @Test
    public void aProxySetForTheProcessIsDetected() {
        MytvApp app = (MytvApp) RuntimeEnvironment.getApplication();
        assertFalse(app.checkProxy());
        System.setProperty("https.proxyHost", "127.0.0.1");
        try {
            assertTrue(app.checkProxy());
        } finally {
            System.clearProperty("https.proxyHost");
        }
    }
}
