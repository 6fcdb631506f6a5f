package com.miroro.FastTvLitePlus.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.example.bannerads.view.BannerView;
import com.gateway.sliderads.view.SliderAdsView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder;
import com.miroro.FastTvLitePlus.newversion.fragment.ChannelCategoryFragment;
import com.miroro.FastTvLitePlus.newversion.model.ChannelMapperKt;
import com.miroro.FastTvLitePlus.newversion.model.ChannelNew;
import com.miroro.FastTvLitePlus.newversion.model.HomeData;
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainChannelActivityTest {
    private StandInServer server;
    private MainChannelActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The channel catalog goes into Cache as the launcher puts it there: through CacheLoadTask.
        String channels = data("channels.json");
        Cache.campaigns = null;
        Cache.channelCurrentPackage = null;
        new CacheLoadTask(code -> { }, 100).execute(channels).get();
        idle();
        activity = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        idle();
    }

    private String data(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file)), StandardCharsets.UTF_8)
                .replace("${base}", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private NavController navController() {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_channel));
    }

    private Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_channel)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The position of the first row whose holder shows the given view id. */
    private int firstRowWith(RecyclerView list, int viewId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(viewId) != null) return i;
        }
        throw new AssertionError("no row with " + viewId);
    }

    @Test
    public void theHomeShowsEachCategoryWithItsChannels() {
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view_channel));

        List<String> categories = new ArrayList<>();
        int channelCells = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView category = row.findViewById(R.id.text_view_channel_category);
            if (category != null) categories.add(category.getText().toString());
            if (row.findViewById(R.id.image_view_channel_logo) != null) channelCells++;
        }
        assertEquals(Cache.channelsCategory, categories);
        int expectedCells = 0;
        for (ChannelsDataSource source : Cache.channelsDataSource) {
            expectedCells += Math.min(9, source.getChannels().size());
        }
        assertEquals(expectedCells, channelCells);
    }

    @Test
    public void aCategoryOpensItsPage() {
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view_channel));
        int label = firstRowWith(list, R.id.text_view_channel_category);
        list.findViewHolderForAdapterPosition(label).itemView.performClick();
        idle();

        ChannelsDataSource first = Cache.channelsDataSource.get(0);
        assertEquals(R.id.channelCategoryFragment, navController().getCurrentDestination().getId());
        assertTrue(shownFragment() instanceof ChannelCategoryFragment);
        RecyclerView page = laidOut(shownFragment().requireView().findViewById(R.id.recycler_view_channel));
        assertEquals(first.getChannels().size(), page.getAdapter().getItemCount());
    }

    @Test
    public void aChannelOpensThePlayerWithItsStreamAndRelatedChannels() {
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view_channel));
        int cell = firstRowWith(list, R.id.image_view_channel_logo);
        list.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.image_view_channel_logo).performClick();
        idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Channel channel = intent.getParcelableExtra("channel");
        ChannelPlayerActivity player = Robolectric.buildActivity(ChannelPlayerActivity.class, intent).setup().get();
        idle();

        PlayerView playerView = player.findViewById(R.id.exo_player_view);
        assertEquals(channel.getLink(), playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(channel.getLink().startsWith(server.baseUrl()));
        RecyclerView related = player.findViewById(R.id.suggested_channels);
        int inCategory = 0;
        for (Channel c : Cache.channels) {
            if (c.getCategory().equals(channel.getCategory())) inCategory++;
        }
        assertEquals(inCategory, related.getAdapter().getItemCount());
    }

    @Test
    public void theBottomNavigationReachesSearchFavouritesAndMore() {
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation_channel);
        int[] items = {R.id.searchFragment, R.id.favoriteFragment, R.id.moreFragment};
        String[] screens = {"SearchFragment", "FavoriteFragment", "MoreFragment"};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            idle();
            assertEquals(items[i], navController().getCurrentDestination().getId());
            assertEquals(screens[i], shownFragment().getClass().getSimpleName());
        }
    }

    @Test
    public void anAdBannerOpensItsLink() throws Exception {
        new CacheLoadTask(RuntimeEnvironment.getApplication(), code -> { }, 500).execute(data("campaigns.json")).get();
        idle();
        activity = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        idle();
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view_channel));
        BannerView banner = list.findViewHolderForAdapterPosition(firstRowWith(list, R.id.banner_view))
                .itemView.findViewById(R.id.banner_view);

        banner.getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_text_yes).performClick();
        idle();

        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(server.baseUrl() + "/ads/11", browse.getDataString());
    }

    /** Basic is the chosen package; Sport One is premium. Search and Favourites each open its player. */
    @Test
    public void aSearchResultAndAFavouriteOutsideTheChosenPackageOpenTheirPlayers() {
        Cache.channelCurrentPackage = "basic";
        Channel sport = Cache.channels.get(2);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation_channel);
        navigation.setSelectedItemId(R.id.searchFragment);
        idle();
        ((EditText) ((FloatingSearchView) activity.findViewById(R.id.floating_search_view)).getChildAt(0)).setText("sport");
        laidOut(activity.findViewById(R.id.recycler_view_search_channels)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertPlays(sport, shadowOf(activity).getNextStartedActivity());

        RuntimeEnvironment.getApplication().getSharedPreferences("channel", 0).edit().putString("3", "3").commit();
        navigation.setSelectedItemId(R.id.favoriteFragment);
        idle();
        laidOut(activity.findViewById(R.id.recycler_view_favorite_channels)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertPlays(sport, shadowOf(activity).getNextStartedActivity());
    }

    private void assertPlays(Channel channel, Intent intent) {
        assertEquals(channel.getId(), ((Channel) intent.getParcelableExtra("channel")).getId());
        ChannelPlayerActivity player = Robolectric.buildActivity(ChannelPlayerActivity.class, intent).setup().get();
        idle();
        PlayerView playerView = player.findViewById(R.id.exo_player_view);
        assertEquals(channel.getLink(), playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void theCarouselCampaignLeadsTheHome() throws Exception {
        new CacheLoadTask(RuntimeEnvironment.getApplication(), code -> { }, 500).execute(data("campaigns.json")).get();
        idle();
        activity = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        idle();
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view_channel));

        SliderAdsView carousel = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slider_ads_view);
        RecyclerView.Adapter<?> slides = ((ViewPager2) carousel.getChildAt(0)).getAdapter();
        assertEquals(1, slides.getItemCount()); // the one carousel placement
    }

    /** A favourite series tapped after the series tab reloaded the list, before it is laid out again: nothing opens. */
    @Test
    public void aFavouriteSeriesTappedBeforeTheReloadedListIsLaidOutOpensNothing() throws Exception {
        new CacheLoadTask(code -> { }, 300).execute(data("series.json")).get();
        RuntimeEnvironment.getApplication().getSharedPreferences("series", 0).edit().putString("201", "201").commit();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_channel)).setSelectedItemId(R.id.favoriteFragment);
        idle();
        View seriesTab = activity.findViewById(R.id.material_toggle_button_series_filter);
        seriesTab.performClick();
        View row = laidOut(activity.findViewById(R.id.recycler_view_favorite_series)).findViewHolderForAdapterPosition(0).itemView;
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the permission requests of the start
        seriesTab.performClick();
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** With a placement slot every four rows, each count of channels keeps every channel. */
    @Test
    public void rowsWithPlacementsKeepEveryChannel() {
        ChannelNew channel = ChannelMapperKt.toChannelNew(Cache.channels.get(0));
        for (int count = 1; count <= 12; count++) {
            int shown = 0;
            for (HomeData row : RowBuilder.INSTANCE.buildChannelRowsWithPlacements(Collections.nCopies(count, channel), new ArrayList<>(), 4)) {
                if (row.getChannel() != null) shown++;
            }
            assertEquals("channels " + count, count, shown);
        }
    }
}
