package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.MDeepLink;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.update.NoUpdateActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LauncherActivityTest {
    private static StandInServer server;
    private final List<Intent> started = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void phone() throws Exception {
        Cache.checkVersion = null;
        Cache.uuid = null;
        Cache.userId = null;
        Cache.channels = null;
        Cache.movies = null;
        app = PhoneRun.start(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        PhoneRun.stop();
    }

    /** The last started screen of that class, or null. */
    private Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        Intent found = null;
        for (Intent i : started) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    /** First run: the user is saved and the Facebook sign-in is offered. */
    private Activity launchToSignIn(Intent extras) throws Exception {
        Activity launcher = PhoneRun.launch(extras).get();
        View signIn = launcher.findViewById(R.id.linear_layout_facebook_login);
        assertTrue(PhoneRun.until(() -> signIn.getVisibility() == View.VISIBLE));
        return launcher;
    }

    /** First run, the Facebook sign-in skipped. */
    private Activity launchAndSkipSignIn(Intent extras) throws Exception {
        Activity launcher = launchToSignIn(extras);
        launcher.findViewById(R.id.material_button_skip_facebook_login).performClick();
        return launcher;
    }

    @Test
    public void theLauncherLoadsTheServersDataAndOpensTheMainScreen() throws Exception {
        Activity launcher = launchAndSkipSignIn(null);

        assertTrue(PhoneRun.until(() -> started(MainChannelActivity.class) != null));
        assertTrue(launcher.isFinishing());
        assertFalse(Cache.channels.isEmpty());
        assertFalse(Cache.movies.isEmpty());
        assertFalse(Cache.series.isEmpty());
        assertNotNull(Cache.moviesCategory);
        // the user the server saved
        assertTrue(server.posted("android_v2_sUser").stream().anyMatch(user -> user.contains(Cache.uuid)));
        assertEquals(Cache.userId, app.getSharedPreferences(app.getString(R.string.user_file), 0)
                .getString(app.getString(R.string.user_id), null));
    }

    @Test
    public void aFacebookSignInPostsTheGraphUsersProfileAndKeepsTheirGenderAndAge() throws Exception {
        server.startTls(); // Graph's host resolves to this machine, as the check-version host does
        int profiles = server.posted("android_v2_sSocail").size();
        Activity launcher = launchToSignIn(null);
        try {
            launcher.findViewById(R.id.login_button).performClick();
            PhoneRun.answerFacebookLogin(launcher, server, true);

            assertTrue(PhoneRun.until(() -> started(MainChannelActivity.class) != null));
            started.clear();
            // a later launch, the token unexpired: no sign-in is offered
            Activity again = PhoneRun.launch(null).get();
            assertTrue(PhoneRun.until(() -> started(MainChannelActivity.class) != null));
            assertEquals(View.GONE, again.findViewById(R.id.linear_layout_facebook_login).getVisibility());
        } finally {
            server.stopTls();
        }
        JsonObject user = server.graphUser();
        List<String> posted = server.posted("android_v2_sSocail");
        assertEquals(profiles + 1, posted.size());
        for (String field : new String[]{"id", "first_name", "last_name"}) {
            assertTrue(posted.get(profiles).contains("\"" + user.get(field).getAsString() + "\""));
        }
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.user_file), 0);
        String age = String.valueOf(Period.between(LocalDate.of(1994, 4, 12), LocalDate.now()).getYears());
        assertEquals("female", prefs.getString(app.getString(R.string.user_gender), null));
        assertEquals(age, prefs.getString(app.getString(R.string.user_age), null));
        List<String> campaigns = server.posted("android_v2_gCampaign");
        assertTrue(campaigns.get(campaigns.size() - 1).contains("\"age\":\"" + age + "\",\"gender\":\"female\""));
    }

    @Test
    public void aCancelledFacebookSignInGoesOnToTheMainScreenAndPostsNothing() throws Exception {
        int profiles = server.posted("android_v2_sSocail").size();
        Activity launcher = launchToSignIn(null);
        launcher.findViewById(R.id.login_button).performClick();
        PhoneRun.answerFacebookLogin(launcher, server, false);

        assertTrue(PhoneRun.until(() -> started(MainChannelActivity.class) != null));
        assertEquals(profiles, server.posted("android_v2_sSocail").size());
    }

    @Test
    public void aUserSignedInBeforeTheFirstRunOfThisVersionIsNotOfferedTheSignIn() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "user", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + Duration.ofDays(60).toMillis()), null, null));
        Activity launcher = PhoneRun.launch(null).get();

        assertTrue(PhoneRun.until(() -> started(MainChannelActivity.class) != null));
        assertEquals(View.GONE, launcher.findViewById(R.id.linear_layout_facebook_login).getVisibility());
    }

    @Test
    public void withoutThePhoneStatePermissionTheLauncherAsksForItAndGoesOnWhenRefused() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity launcher = PhoneRun.launch(null).get();

        assertTrue(PhoneRun.until(() -> shadowOf(launcher).getLastRequestedPermission() != null));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        PhoneRun.answerPermissions(launcher, false);
        View signIn = launcher.findViewById(R.id.linear_layout_facebook_login);
        assertTrue(PhoneRun.until(() -> signIn.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aVersionCheckThatFailsTakesTheManualAnswer() throws Exception {
        // The stand-in's HTTPS listener isn't started: nothing answers the fixed check-version URL.
        PhoneRun.launch(null);

        assertTrue(PhoneRun.until(() -> Cache.checkVersion != null));
        assertTrue(Cache.checkVersion.isLastVersion());
        assertTrue(Cache.checkVersion.getRequests().isKpi()); // the app's own answer (the server's says false)
        assertTrue(PhoneRun.until(() -> !server.posted("android_v2_uuid").isEmpty()));
    }

    @Test
    public void anOlderVersionOpensTheUpdateScreen() throws Exception {
        // The fixed check-version host resolves to this machine; the stand-in answers it over HTTPS.
        server.startTls();
        server.latestVersion("2.0"); // the app is 1.0
        try {
            PhoneRun.launch(null);

            assertTrue(PhoneRun.until(() -> started(NoUpdateActivity.class) != null));
        } finally {
            server.stopTls();
            server.latestVersion(null);
        }
        assertTrue(server.posted("android_v2_checkVersion_2").stream().anyMatch(body -> body.contains("\"version\":\"1.0\"")));
        Intent update = started(NoUpdateActivity.class);
        assertEquals(server.baseUrl() + "/download/app.apk", update.getStringExtra("url"));
        // the stand-in serves a file there for the update screen's download
        assertEquals(200, ((HttpURLConnection) new URL(update.getStringExtra("url")).openConnection()).getResponseCode());
        Activity screen = Robolectric.buildActivity(NoUpdateActivity.class, update).setup().get();
        assertEquals("Update", ((Button) screen.findViewById(R.id.material_text_button_update_app)).getText().toString());
    }

    @Test
    public void theMoreTabsRateAndSocialIconsOpenTheServersLinks() throws Exception {
        launchAndSkipSignIn(null);
        assertTrue(PhoneRun.until(() -> started(MainChannelActivity.class) != null));
        Activity main = Robolectric.buildActivity(MainChannelActivity.class, started(MainChannelActivity.class)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_channel)).setSelectedItemId(R.id.moreFragment);
        PhoneRun.idle(100);

        // the Facebook upload button is shown, as the server's remote config asks
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_button).getVisibility());
        int[] rows = {R.id.linear_layout_rating, R.id.image_view_facebook, R.id.image_view_insta, R.id.image_view_youtube};
        String[] links = {"rate", "facebook", "instagram", "youtube"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent browse = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals(server.baseUrl() + "/links/" + links[i], browse.getDataString());
            assertEquals(200, ((HttpURLConnection) new URL(browse.getDataString()).openConnection()).getResponseCode());
        }
    }

    @Test
    public void aDeepLinkToAMovieOpensIt() throws Exception {
        Intent extras = new Intent().putExtra(app.getString(R.string.deep_link_model), "{\"type\":\"movie\",\"id\":\"102\"}");
        launchAndSkipSignIn(extras);

        assertTrue(PhoneRun.until(() -> started(MovieDetailActivity.class) != null));
        Intent detail = started(MovieDetailActivity.class);
        Movie movie = detail.getParcelableExtra("movie");
        assertEquals("102", movie.getId());
        // the movie screen itself shows that movie of the stand-in's data
        Activity screen = Robolectric.buildActivity(MovieDetailActivity.class, detail).setup().get();
        assertEquals("Quiet Harbour", ((TextView) screen.findViewById(R.id.text_view_frond_image_series_name)).getText().toString());
    }

    @Test
    public void aPushOpenedInTheBackgroundGoesThroughTheSplashToTheLaunchersDeepLink() {
        Intent push = new Intent(app, SplashScreenActivity.class).putExtra("id", "102").putExtra("type", "movie");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, push).setup().get();

        assertNotNull(splash.locationProvider);
        assertTrue(splash.isFinishing());
        Intent launcher = started(LauncherActivity.class);
        MDeepLink deepLink = new Gson().fromJson(launcher.getStringExtra(app.getString(R.string.deep_link_model)), MDeepLink.class);
        assertEquals("movie", deepLink.getType());
        assertEquals("102", deepLink.getId());
    }
}
