package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;
import stubs.server.StandInServer;

/** The main screen's location part, on a Huawei phone with a GPS fix, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = PhoneRun.PhoneGeocoder.class)
public class LocationTest {
    private StandInServer server;
    private Application app;
    private MainChannelActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        Cache.checkVersion = null;
        app = PhoneRun.start(server.baseUrl(), true);
        Activity launcher = PhoneRun.launch(null).get();
        View signIn = launcher.findViewById(R.id.linear_layout_facebook_login);
        assertTrue(PhoneRun.until(() -> signIn.getVisibility() == View.VISIBLE));
        launcher.findViewById(R.id.material_button_skip_facebook_login).performClick();
        assertTrue(PhoneRun.until(launcher::isFinishing));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        main = Robolectric.buildActivity(MainChannelActivity.class, next).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        PhoneRun.stop();
        server.stop();
    }

    @Test
    public void allowedTheMainScreenStoresTheFixsAddressAndPostsIt() throws Exception {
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
        PhoneRun.answerPermissions(main, false);
        PhoneRun.idle(2000);

        assertNull(LocationAddressStore.INSTANCE.getAddress(app));
        assertTrue(server.posted("android_v2_sLocation").isEmpty());
        assertFalse(main.isFinishing());
        RecyclerView home = PhoneRun.laidOut(main.findViewById(R.id.recycler_view_channel));
        assertTrue(home.getAdapter().getItemCount() > 0);
    }
}
