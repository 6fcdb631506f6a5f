package com.miroro.FastTvLitePlus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.config.RemoteConfigProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubs.server.StandInServer;

/**
 * The host's part of a run: what Android does on a phone before and while the app's screens run
 * (the manifest's content providers, a granted permission, the main looper turning), and the
 * launcher activity as the manifest names it.
 */
final class PhoneRun {

    /**
     * A phone with Google Play services, the app pointed at the stand-in server and started (with
     * LazyApplication ON, the application is made here), its start-up remote-config fetch done.
     */
    static Application start(String serverUrl) throws Exception {
        return start(serverUrl, false);
    }

    /**
     * The same with huawei: a phone with HMS Core instead of Play services, whose location part runs
     * here (Play services' fused location provider can't): a GPS fix, and the geocoder's address for it.
     */
    static Application start(String serverUrl, boolean huawei) throws Exception {
        // WorkManager, made on first use, is a static: one made by an earlier test's app is not this one's
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        System.setProperty("fasttv.server", serverUrl);
        PackageManager device = ((Context) ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext()).getPackageManager();
        if (huawei) {
            PackageInfo hmsCore = new PackageInfo();
            hmsCore.packageName = "com.huawei.hwid";
            shadowOf(device).installPackage(hmsCore);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(36.19);
            fix.setLongitude(44.01);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        } else {
            installSignedByGoogle(device, "com.google.android.gms");
            installSignedByGoogle(device, "com.android.vending");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getApplicationInfo().processName); // the app's own process, as WorkManager expects
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Play services here is only its signed package: its advertising-id service can't be bound.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        FacebookSdk.setFacebookDomain("facebook.example"); // Graph is https://graph.facebook.example/, this machine
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new PhoneHttps(url);
                }
            });
        } catch (Error setByAnEarlierRun) {
            // one factory per JVM: an earlier test's run set it
        }
        if (huawei) {
            // On the phone AGConnect's provider runs before the application, whose remote-config fetch needs it.
            Robolectric.setupContentProvider(AGConnectInitializeProvider.class, app.getPackageName() + ".AGCInitializeProvider");
            new Thread(RemoteConfigProvider.getInstance()::release).start();
        }
        for (int i = 0; i < 500 && !RemoteConfigKey.CHANNEL_DETAIL.toString().startsWith(serverUrl); i++) Thread.sleep(20);
        return app;
    }

    /**
     * The phone's HTTPS connections by URL (Android's HttpURLConnection is OkHttp's): a request without
     * a body goes out without one, whatever streaming mode was set, which the JDK's connection refuses.
     * Names and trust are the run's (hosts file, trust store).
     */
    static final class PhoneHttps extends HttpsURLConnection {
        private static final OkHttpClient CLIENT = new OkHttpClient();
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private Response response;

        PhoneHttps(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (response != null) return;
            Request.Builder request = new Request.Builder().url(url);
            getRequestProperties().forEach((name, values) -> values.forEach(value -> request.addHeader(name, value)));
            String type = getRequestProperty("Content-Type");
            request.method(method, doOutput ? RequestBody.create(body.toByteArray(), type == null ? null : MediaType.parse(type)) : null);
            response = CLIENT.newBuilder().connectTimeout(Duration.ofMillis(getConnectTimeout()))
                    .readTimeout(Duration.ofMillis(getReadTimeout())).build().newCall(request.build()).execute();
            connected = true;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            if (!doOutput) throw new ProtocolException("no output: setDoOutput(true) first");
            return body;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return response.code();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() >= 400) throw new FileNotFoundException(url.toString());
            return response.body().byteStream();
        }

        @Override
        public InputStream getErrorStream() {
            return response != null && response.code() >= 400 ? response.body().byteStream() : null;
        }

        @Override
        public String getHeaderField(String name) {
            return response == null ? null : response.header(name);
        }

        @Override
        public void disconnect() {
            if (response != null) response.close();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return response.handshake().cipherSuite().javaName();
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return response.handshake().localCertificates().toArray(new Certificate[0]);
        }

        @Override
        public Certificate[] getServerCertificates() {
            return response.handshake().peerCertificates().toArray(new Certificate[0]);
        }
    }

    /** The phone's geocoder: every Geocoder answers for the fix with one address (Robolectric's own answers per instance). */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Ankawa, Erbil, Iraq");
            address.setCountryCode("IQ");
            address.setCountryName("Iraq");
            address.setAdminArea("Erbil Governorate");
            address.setLocality("Erbil");
            address.setSubLocality("Ankawa");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** The user's answer to the permissions the screen asked for last: granted on the device, or refused. */
    static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Facebook's login screen, which the screen's LoginButton started: the user signs in (a result
     * with an access token for the request's app id and permissions, which the stand-in's Graph
     * knows, for its user) or cancels; the result goes back to that screen as the SDK's screen sends it.
     */
    static void answerFacebookLogin(Activity screen, StandInServer server, boolean signIn) throws Exception {
        Intent login;
        do {
            login = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (login.getComponent() == null || !login.getComponent().getClassName().equals(FacebookActivity.class.getName()));
        LoginClient.Request request = login.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        LoginClient.Result result = signIn
                ? LoginClient.Result.createTokenResult(request, new AccessToken(server.issueGraphToken(),
                        request.getApplicationId(), server.graphUser().get("id").getAsString(), request.getPermissions(),
                        null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                        new Date(System.currentTimeMillis() + Duration.ofDays(60).toMillis()), new Date(), null))
                : LoginClient.Result.createCancelResult(request, "User canceled log in.");
        shadowOf(screen).receiveResult(login, signIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra(LoginFragment.RESULT_KEY, result));
    }

    /** Statics outlive a test's application: no remote-config client, Firebase app or Facebook sign-in is left for the next. */
    static void stop() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        System.clearProperty("fasttv.server");
        Field client = RemoteConfigProvider.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        FirebaseApp.clearInstancesForTest();
    }

    /** A package as Google ships it: signed with the first certificate Play services' library checks for. */
    private static void installSignedByGoogle(PackageManager packages, String packageName) throws Exception {
        Field certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        info.signatures = new Signature[]{new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(packages).installPackage(info);
    }

    /** The manifest's MAIN/LAUNCHER activity, created, started and resumed with the given extras. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch(Intent extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) intent.putExtras(extras);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the main looper and the background tasks run until the condition holds (or 20 s pass). */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main looper and the background tasks run for about that long. */
    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The texts a screen shows, one line. */
    static String shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** The texts a part of a screen shows, one line. */
    static String shownTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    /** A list laid out on a phone-sized screen tall enough for all its rows, as the tests lay it out. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The shown row of a laid-out list at that position. */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first shown row of a laid-out list that holds a view with that id. */
    static View firstRowWith(RecyclerView list, int viewId) {
        int position = 0;
        while (row(list, position).findViewById(viewId) == null) position++;
        return row(list, position);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof EditText) {
            out.append(" [empty text field]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
