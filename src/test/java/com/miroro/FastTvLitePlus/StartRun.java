package com.miroro.FastTvLitePlus;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.hms.push.RemoteMessage;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.newversion.MainMovieActivity;
import com.miroro.FastTvLitePlus.newversion.fragment.ChannelHomeAdapter;
import com.miroro.FastTvLitePlus.newversion.model.HomeData;
import com.miroro.FastTvLitePlus.newversion.model.MovieDetails;
import com.miroro.FastTvLitePlus.notification.services.huawei.MyHuaweiPushService;
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;
import stubs.server.StandInServer;

/**
 * The README's start command: starts the stand-in server and runs the app as a phone would, from
 * the manifest's launcher to the main screen, printing what each screen shows. Runs only when
 * asked for with -Dstart=true.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = PhoneRun.PhoneGeocoder.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        assumeTrue(Boolean.getBoolean("start"));
        StandInServer server = StandInServer.start(0);
        System.out.println("Stand-in server: " + server.baseUrl());
        try {
            server.startTls();
            System.out.println("Stand-in server: https://vendor.example (127.0.0.1:" + StandInServer.TLS_PORT + ")");
        } catch (IOException e) {
            System.out.println("Stand-in server: no HTTPS listener (" + e + "); the version check takes the manual answer");
        }
        try {
            PhoneRun.start(server.baseUrl(), true);
            Activity launcher = PhoneRun.launch(null).get();
            System.out.println("LauncherActivity: logo blinking" + PhoneRun.shownTexts(launcher));
            View signIn = launcher.findViewById(R.id.linear_layout_facebook_login);
            PhoneRun.until(() -> signIn.getVisibility() == View.VISIBLE || launcher.isFinishing());
            if (signIn.getVisibility() == View.VISIBLE) {
                System.out.println("LauncherActivity, Facebook sign-in offered:" + PhoneRun.shownTexts(launcher) + " -> Continue with Facebook");
                launcher.findViewById(R.id.login_button).performClick();
                PhoneRun.answerFacebookLogin(launcher, server, true);
                System.out.println("Facebook's login screen -> signed in as Graph's user " + server.graphUser());
                PhoneRun.until(() -> !server.posted("android_v2_sSocail").isEmpty());
                SharedPreferences user = launcher.getSharedPreferences(launcher.getString(R.string.user_file), 0);
                System.out.println("Profile posted: " + server.posted("android_v2_sSocail") + "; kept: gender "
                        + user.getString(launcher.getString(R.string.user_gender), null) + ", age "
                        + user.getString(launcher.getString(R.string.user_age), null));
            }
            PhoneRun.until(launcher::isFinishing);
            List<String> campaigns = server.posted("android_v2_gCampaign");
            System.out.println("Campaign request: " + (campaigns.isEmpty() ? "none" : campaigns.get(campaigns.size() - 1)));
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("LauncherActivity opens " + (next == null ? "nothing" : next.getComponent().getClassName()));
            Activity again = PhoneRun.launch(null).get();
            PhoneRun.until(again::isFinishing);
            System.out.println("LauncherActivity launched again, the token unexpired: sign-in "
                    + (again.findViewById(R.id.linear_layout_facebook_login).getVisibility() == View.VISIBLE ? "offered" : "not offered")
                    + ", opens " + shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            if (next != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                PhoneRun.idle(2000);
                System.out.println(screen.getClass().getSimpleName() + ":" + PhoneRun.shownTexts(screen));
                if (screen instanceof MainChannelActivity) mainScreen((MainChannelActivity) screen, server);
            }
            reportPush(server);
        } finally {
            PhoneRun.stop();
            server.stop();
        }
    }

    /** The main screen as a user goes through it: the home, a category's page, a channel, the bottom bar. */
    private static void mainScreen(MainChannelActivity main, StandInServer server) throws Exception {
        PhoneRun.answerPermissions(main, true);
        PhoneRun.until(() -> !server.posted("android_v2_sLocation").isEmpty());
        LocationAddress address = LocationAddressStore.INSTANCE.getAddress(main);
        System.out.println("Location permissions asked -> Allow; stored address: " + (address == null ? "none" : address.getAddress()
                + " (" + address.getLatitude() + ", " + address.getLongitude() + ")") + "; posted: " + server.posted("android_v2_sLocation"));
        RecyclerView home = PhoneRun.laidOut(main.findViewById(R.id.recycler_view_channel));
        System.out.println("Home, channels by category:" + channelRows(home));

        View category = PhoneRun.firstRowWith(home, R.id.view_all_text);
        category.performClick();
        PhoneRun.idle(500);
        Fragment page = shownFragment(main);
        RecyclerView channels = PhoneRun.laidOut(page.requireView().findViewById(R.id.recycler_view_channel));
        System.out.println(PhoneRun.shownTexts(category) + " -> " + page.getClass().getSimpleName() + ":"
                + PhoneRun.shownTexts(page.requireView()) + ", " + ((ChannelHomeAdapter) channels.getAdapter()).getCurrentList()
                .stream().filter(row -> row.getChannel() != null).count() + " channels:"
                + channelRows(channels));

        PhoneRun.firstRowWith(channels, R.id.image_view_channel_logo).findViewById(R.id.image_view_channel_logo).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        ActivityController<ChannelPlayerActivity> player = Robolectric.buildActivity(ChannelPlayerActivity.class, play).setup();
        PhoneRun.idle(500);
        PlayerView video = player.get().findViewById(R.id.exo_player_view);
        RecyclerView related = player.get().findViewById(R.id.suggested_channels);
        StringBuilder names = new StringBuilder();
        for (Channel channel : play.<ChannelsDataSource>getParcelableExtra("channel_list").getChannels()) {
            names.append(" [").append(channel.getName()).append(']');
        }
        System.out.println("ChannelPlayerActivity:" + PhoneRun.shownTexts(player.get()) + ", plays "
                + video.getPlayer().getCurrentMediaItem().localConfiguration.uri + ", related channels ("
                + related.getAdapter().getItemCount() + "):" + names);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        player.pause().stop().destroy();
        PhoneRun.until(() -> !server.posted("android_v2_sChannelHour").isEmpty());
        System.out.println("ChannelPlayerActivity, a minute watched, watch hours posted: " + server.posted("android_v2_sChannelHour"));

        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation_channel);
        for (int item : new int[]{R.id.searchFragment, R.id.favoriteFragment, R.id.moreFragment}) {
            bar.findViewById(item).performClick();
            PhoneRun.idle(500);
            Fragment shown = shownFragment(main);
            if (item == R.id.searchFragment) {
                ((EditText) ((ViewGroup) shown.requireView().findViewById(R.id.floating_search_view)).getChildAt(0)).setText("harbour");
                PhoneRun.laidOut(shown.requireView().findViewById(R.id.recycler_view_search_channels));
            }
            System.out.println(bar.getMenu().findItem(item).getTitle() + " -> " + shown.getClass().getSimpleName() + ":"
                    + PhoneRun.shownTexts(shown.requireView()));
        }
        View facebook = shownFragment(main).requireView().findViewById(R.id.login_button);
        facebook.performClick(); // signed in: the SDK's button asks to log out first
        AlertDialog logOut = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("More, Facebook button -> " + shadowOf(logOut).getMessage() + " -> Log out, then Continue with Facebook");
        logOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneRun.idle(100);
        facebook.performClick();
        PhoneRun.answerFacebookLogin(main, server, true);
        PhoneRun.until(() -> server.posted("android_v2_sSocail").size() > 1);
        List<String> profiles = server.posted("android_v2_sSocail");
        System.out.println("More, profile posted again: " + profiles.get(profiles.size() - 1));

        bar.findViewById(R.id.homeChannelFragment).performClick();
        PhoneRun.idle(500);
        main.findViewById(R.id.material_text_button_component).performClick();
        Activity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PhoneRun.idle(500);
        System.out.println("Filter button -> FilterActivity:" + PhoneRun.shownTexts(filter) + " -> Movies, Apply");
        filter.findViewById(R.id.material_toggle_button_movies_filter).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        Activity movies = Robolectric.buildActivity(MainMovieActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        PhoneRun.idle(500);
        RecyclerView rows = PhoneRun.laidOut(movies.findViewById(R.id.recycler_view_movie));
        StringBuilder out = new StringBuilder();
        for (HomeData row : ((ListAdapter<HomeData, ?>) rows.getAdapter()).getCurrentList()) {
            if (row.getSections() == null) continue; // a banner row
            out.append("\n  ").append(row.getTitle()).append(':');
            for (MovieDetails movie : row.getSections()) out.append(" [").append(movie.getName()).append(']');
        }
        System.out.println("MainMovieActivity, movies by category:" + out);
    }

    /** A report push as HMS Push delivers it; the report the reporting SDK's server then received. */
    private static void reportPush(StandInServer server) throws Exception {
        Robolectric.buildService(MyHuaweiPushService.class).create().get().onMessageReceived(new RemoteMessage(
                Map.of("software_supremacy_notification_81a5d40c", "report"), "push", null, "1", "data", null, 0, 60));
        PhoneRun.until(() -> !server.posted("npi_report").isEmpty());
        List<String> reports = server.posted("npi_report");
        System.out.println("Report push -> the reporting server received: " + (reports.isEmpty() ? "nothing" : reports.get(0)));
    }

    private static Fragment shownFragment(MainChannelActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_channel)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A channel list's rows: each category title starts a line, each channel cell adds its channel's name. */
    private static String channelRows(RecyclerView list) {
        List<HomeData> items = ((ChannelHomeAdapter) list.getAdapter()).getCurrentList();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            TextView title = PhoneRun.row(list, i).findViewById(R.id.text_view_channel_category);
            if (title != null) out.append("\n  ").append(title.getText()).append(':');
            if (items.get(i).getChannel() != null) out.append(" [").append(items.get(i).getChannel().getName()).append(']');
        }
        return out.toString();
    }
}
