package com.miroro.FastTvLitePlus.notification.services.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The channel catalog goes into Cache as the launcher puts it there: through CacheLoadTask.
        String channels = new String(Files.readAllBytes(Paths.get("stubs/server/data/channels.json")),
                StandardCharsets.UTF_8).replace("${base}", server.baseUrl());
        new CacheLoadTask(code -> { }, 100).execute(channels).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelMessagePostsNotificationOpeningThatChannelsPlayer() {
        Channel channel = Cache.channels.get(0);
        RemoteMessage message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "Now live")
                .addData("body", "Tune in")
                .addData("type", "channel")
                .addData("id", channel.getId())
                .build();

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("100", notification.getChannelId());
        assertEquals("Now live", shadowOf(notification).getContentTitle().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChannelPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(channel.getId(), ((Channel) opened.getParcelableExtra("channel")).getId());
    }

    private Intent openedByNotification(String type, String idOrLink) {
        RemoteMessage message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "New").addData("body", "Open it").addData("type", type)
                .addData(type.equals("link") ? "link" : "id", idOrLink).build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aSecondMessageForTheSameScreenOpensItsOwnItem() {
        openedByNotification("channel", Cache.channels.get(0).getId());
        Intent opened = openedByNotification("channel", Cache.channels.get(1).getId());
        assertEquals(Cache.channels.get(1).getId(), ((Channel) opened.getParcelableExtra("channel")).getId());
    }

    @Test
    public void aLinkMessageWithNoStoredAddressOpensTheLink() {
        Intent opened = openedByNotification("link", server.baseUrl() + "/links/rate");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(server.baseUrl() + "/links/rate?uuid="));
    }
}
