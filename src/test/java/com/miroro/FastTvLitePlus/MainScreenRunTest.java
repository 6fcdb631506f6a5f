package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bannerads.view.BannerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.newversion.model.Campaign;
import com.miroro.FastTvLitePlus.newversion.model.Placement;
import com.miroro.FastTvLitePlus.util.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.location.address.LocationAddress;
import app.location.address.LocationAddressExtensionsKt;
import app.location.storage.LocationAddressStore;
import stubs.server.StandInServer;

/**
 * The main screen on a Huawei phone with a GPS fix, from the launcher on, for a user whose gender and
 * age the Facebook Graph reply left: its location part and its ad events.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = PhoneRun.PhoneGeocoder.class)
public class MainScreenRunTest {
    private StandInServer server;
    private Application app;
    private Intent mainScreen;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        Cache.checkVersion = null;
        app = PhoneRun.start(server.baseUrl(), true);
        SharedPreferences.Editor user = app.getSharedPreferences(app.getString(R.string.user_file), 0).edit();
        AppUtils.saveGenderAndAge(app, user, new JSONObject("{\"id\": \"7\", \"gender\": \"female\", \"birthday\": \"01/01/1990\"}"));
        user.apply();
        Activity launcher = PhoneRun.launch(null).get();
        View signIn = launcher.findViewById(R.id.linear_layout_facebook_login);
        assertTrue(PhoneRun.until(() -> signIn.getVisibility() == View.VISIBLE));
        launcher.findViewById(R.id.material_button_skip_facebook_login).performClick();
        assertTrue(PhoneRun.until(launcher::isFinishing));
        mainScreen = shadowOf(launcher).getNextStartedActivity();
    }

    @After
    public void tearDown() throws Exception {
        PhoneRun.stop();
        server.stop();
    }

    @Test
    public void allowedTheMainScreenStoresTheFixsAddressAndPostsIt() throws Exception {
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class, mainScreen).setup().get();
        PhoneRun.answerPermissions(main, true);

        assertTrue(PhoneRun.until(() -> !server.posted("android_v2_sLocation").isEmpty()));
        LocationAddress stored = LocationAddressStore.INSTANCE.getAddress(app);
        assertEquals("IQ", stored.getCountry());
        assertEquals("Erbil", stored.getCity());
        assertEquals("Ankawa", stored.getTown());
        JsonObject posted = JsonParser.parseString(server.posted("android_v2_sLocation").get(0)).getAsJsonObject();
        assertEquals(Cache.uuid, posted.get("uuid").getAsString());
        assertEquals(Cache.userId, posted.get("userId").getAsString());
        assertEquals("IQ", posted.get("country").getAsString());
        assertEquals("Erbil", posted.get("city").getAsString());
        assertEquals("Ankawa", posted.get("town").getAsString());
        assertEquals("36.19", posted.get("latitude").getAsString());
        assertEquals("44.01", posted.get("longitude").getAsString());
    }

    @Test
    public void refusedTheMainScreenOpensAndPostsNoLocation() throws Exception {
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class, mainScreen).setup().get();
        PhoneRun.answerPermissions(main, false);
        PhoneRun.idle(2000);

        assertNull(LocationAddressStore.INSTANCE.getAddress(app));
        assertTrue(server.posted("android_v2_sLocation").isEmpty());
        assertFalse(main.isFinishing());
        RecyclerView home = PhoneRun.laidOut(main.findViewById(R.id.recycler_view_channel));
        assertTrue(home.getAdapter().getItemCount() > 0);
    }

    /** The fixes after the first reach the screen as they come, and each is stored. */
    @Test
    public void laterFixesAreStoredAsTheyCome() throws Exception {
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class, mainScreen).setup().get();
        PhoneRun.answerPermissions(main, true);
        assertTrue(PhoneRun.until(() -> !server.posted("android_v2_sLocation").isEmpty()));

        for (int n = 1; n <= 2; n++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(36.19 + n / 100.0);
            fix.setLongitude(44.01);
            fix.setTime(System.currentTimeMillis() + n * 60_000L);
            fix.setElapsedRealtimeNanos(n * 60_000_000_000L); // a minute apart, past the request's interval
            // sent again until the screen's request takes it
            assertTrue(PhoneRun.until(() -> {
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
                return LocationAddressStore.INSTANCE.getAddress(app).getLatitude() == fix.getLatitude();
            }));
        }
    }

    /** A geocoder answer without its country is no failure: it only lacks country information. */
    @Test
    public void anAddressWithoutCountryHasNoCountryInformation() {
        assertFalse(LocationAddressExtensionsKt.hasCountryInfo(new Address(Locale.ENGLISH)));
    }

    private static int reach() {
        for (Campaign campaign : Cache.campaigns) {
            for (Placement placement : campaign.getPlacements()) {
                if (placement.getCampaignPlacementId() == 11) return placement.getLocalReach();
            }
        }
        throw new AssertionError("no banner 11");
    }

    /** A banner's view and click reach the server and Room's reach once each, however often the screen stops. */
    @Test
    public void aBannersViewAndClickArePostedAndCountedOnce() throws Exception {
        JsonObject campaignRequest = JsonParser.parseString(server.posted("android_v2_gCampaign").get(0)).getAsJsonObject();
        String age = campaignRequest.get("age").getAsString();
        assertEquals("female", campaignRequest.get("gender").getAsString());
        assertTrue(Integer.parseInt(age) >= 35);
        LocationAddressStore.INSTANCE.saveAddress(app, new LocationAddress(44.0, 36.2, 0, 5f,
                "gps", false, 0f, 0L, 0L, null, 0f, "", "IQ", "Erbil", "", "", false));
        PhoneRun.idle(500);
        int reachBefore = reach();
        ActivityController<MainChannelActivity> main = Robolectric.buildActivity(MainChannelActivity.class, mainScreen).setup();
        RecyclerView home = PhoneRun.laidOut(main.get().findViewById(R.id.recycler_view_channel));
        PhoneRun.idle(500);
        BannerView banner = PhoneRun.firstRowWith(home, R.id.banner_view).findViewById(R.id.banner_view);
        banner.getChildAt(0).performClick();
        PhoneRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.material_text_yes).performClick();

        main.pause().stop().restart().resume();
        PhoneRun.idle(500);
        main.pause().stop();
        assertTrue(PhoneRun.until(() -> !server.posted("android_v2_sEvent").isEmpty()));
        PhoneRun.idle(1000);

        Map<String, Integer> posted = new HashMap<>();
        for (String post : server.posted("android_v2_sEvent")) {
            for (JsonElement element : JsonParser.parseString(post).getAsJsonArray()) {
                JsonObject event = element.getAsJsonObject();
                if (!event.get("campPlacementId").getAsString().equals("11")) continue;
                assertEquals("female", event.get("gender").getAsString());
                assertEquals(age, event.get("age").getAsString());
                assertEquals("Erbil", event.get("city").getAsString());
                assertFalse(posted.containsKey(event.get("strategy").getAsString()));
                posted.put(event.get("strategy").getAsString(), event.get("count").getAsInt());
            }
        }
        assertEquals(2, posted.size()); // the view ("v") and the click ("t")
        assertTrue(posted.containsKey("v") && posted.containsKey("t"));
        // Room's reach, as the placements in Cache hold it once refreshed from Room
        assertEquals(reachBefore + posted.get("v") + posted.get("t"), reach());
    }
}
