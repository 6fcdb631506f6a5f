/*
 * Shows the details of one series passed in the "series" intent extra: name, season count, age, an
 * animated rating bar, favorite state kept in the "series" preferences, and an optional ad banner.
 * onCreate requests the season list with request code 301. onIndex handles code 301 by filling the
 * season fields from Cache.seasons and requesting that season's episodes with code 302, and
 * handles code 302 by loading Cache.episodes into the episode list. Picking a season in the
 * seasons dialog repeats the 302 request for that season. Tapping an episode or Watch opens
 * SeriesPlayerActivity, first showing a subtitle-language dialog when the episode has a usable
 * link. Ad view and click events gather in one shared list that onStop sends.
 */
package com.miroro.FastTvLitePlus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bannerads.view.BannerView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.adapter.CategoryAdapter;
import com.miroro.FastTvLitePlus.adapter.EpisodesAdapter;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.IntValueListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.dialog.PositionListener;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Episodes;
import com.miroro.FastTvLitePlus.model.SaveFavoriteSeries;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.campaign.AdPlacements;
import com.miroro.FastTvLitePlus.newversion.campaign.AdType;
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType;
import com.miroro.FastTvLitePlus.newversion.campaign.EventType;
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder;
import com.miroro.FastTvLitePlus.newversion.model.Campaign;
import com.miroro.FastTvLitePlus.newversion.model.Placement;
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent;
import com.miroro.FastTvLitePlus.players.SeriesPlayerActivity;
import com.miroro.FastTvLitePlus.util.AdLinkDialog;
import com.miroro.FastTvLitePlus.util.AppUtils;
import com.miroro.FastTvLitePlus.util.DeviceInfo;
import com.miroro.FastTvLitePlus.util.ScreenHelper;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesActivity extends BaseActivity implements ChannelSelectListener, IntValueListener,
        View.OnClickListener, PositionListener, TypedPositionListener<Episodes>,
        NamedPositionListener, ApiRequestTask.Callback {
    /**
     * Stays null when no detail-banner placement matches, so onStart and onStop check it before
     * scrolling.
     */
    private BannerView bannerView;

    private Series series;
    private EpisodesAdapter episodesAdapter;
    private MaterialButton seasonsButton;

    private Dialog seasonsDialog;
    private CategoryAdapter seasonsAdapter;
    /**
     * Index into Cache.seasons of the season shown; it starts at 0, so the first load labels the
     * button with the first season.
     */
    private int selectedSeasonIndex;

    private TextView descriptionText;
    private TextView actorsText;
    private TextView directorText;
    private TextView yearText;
    private Button favoriteButton;

    private ImageView logoImage;
    /**
     * Tick counter for the rating bar animation; it rises by one per tick until it reaches ten
     * times the rating.
     */
    private int progressCount;
    /**
     * Built from Cache.seasons in onIndex; the Watch button treats null or empty as data not
     * loaded yet.
     */
    private List<String> seasonNames;

    /**
     * Shared with AdLinkDialog and RowBuilder, which add events to it; onStop passes the whole
     * list to AdPlacements.sendSaveEvents.
     */
    private final List<SaveEvent> adSaveEvents = new ArrayList<>();

    /**
     * Rejects null, empty and the literal text "null" in any letter case, so "NULL" counts as
     * unusable, as does "".
     */
    private boolean isUsableText(String value) {
        return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
    }


    /**
     * Opens PiningActivity with the host as the "value" extra and closes this screen, so Back
     * does not return here.
     */
    @Override
    public void onNamedPosition(String host, int index) {
        Intent intent = new Intent(this , PiningActivity.class);
        intent.putExtra("value" , host);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTypedPosition(Episodes episode, int index) {
        // An episode with a usable link goes through the subtitle choice; any other episode starts
        // playing at once with type "old".
        if (isUsableText(episode.getEpisodeLink())) {
            showSubtitleDialog(episode);
        } else {
            Intent intent = new Intent(this, SeriesPlayerActivity.class);
            intent.putExtra("episodes" ,episode);
            intent.putExtra("series_id" ,series.getId());
            intent.putExtra("type","old");
            startActivity(intent);
        }
    }

    /**
     * Each button starts the player with the same episode and series id and differs only in the
     * "type" extra, then dismisses the dialog.
     */
    public void showSubtitleDialog(Episodes episode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.ChooseSubtitleStyle);
        View view = getLayoutInflater().inflate(R.layout.choose_subtitle_language_2, null);

        Button engSubtitle = view.findViewById(R.id.english_subtitle);
        Button arbSubtitle = view.findViewById(R.id.arabic_subtitle);
        Button kurSubtitle = view.findViewById(R.id.kurdish_subtitle);
        Button noneSubtitle = view.findViewById(R.id.none_subtitle);

        builder.setView(view);
        AlertDialog dialog = builder.show();

        // A language button is hidden when its subtitle link is unusable; the "none" button is
        // always left visible.
        if (!isUsableText(episode.getTitleEnglishLink())) engSubtitle.setVisibility(LinearLayout.GONE);
        if (!isUsableText(episode.getTitleArabicLink())) arbSubtitle.setVisibility(LinearLayout.GONE);
        if (!isUsableText(episode.getTitleKurdishLink())) kurSubtitle.setVisibility(LinearLayout.GONE);

        engSubtitle.setOnClickListener(v -> {
            Intent intent = new Intent(this, SeriesPlayerActivity.class);
            intent.putExtra("episodes", episode);
            intent.putExtra("series_id", series.getId());
            intent.putExtra("type", "englishSubtitle");
            startActivity(intent);
            dialog.dismiss();
        });


        arbSubtitle.setOnClickListener(v -> {
            Intent intent = new Intent(this, SeriesPlayerActivity.class);
            intent.putExtra("episodes", episode);
            intent.putExtra("series_id", series.getId());
            intent.putExtra("type", "arabicSubtitle");
            startActivity(intent);
            dialog.dismiss();
        });

        kurSubtitle.setOnClickListener(v -> {
            Intent intent = new Intent(this, SeriesPlayerActivity.class);
            intent.putExtra("episodes", episode);
            intent.putExtra("series_id", series.getId());
            intent.putExtra("type", "kurdishSubtitle");
            startActivity(intent);
            dialog.dismiss();
        });

        noneSubtitle.setOnClickListener(v -> {
            Intent intent = new Intent(this, SeriesPlayerActivity.class);
            intent.putExtra("episodes", episode);
            intent.putExtra("series_id", series.getId());
            intent.putExtra("type", "none");
            startActivity(intent);
            dialog.dismiss();
        });
    }

    @Override
    public void onChannelSelected(int requestCode, ValueLabel valueLabel) {
        String reply = valueLabel.getLabel();
        // Labels of two characters or fewer are ignored, so "ab" starts no load while "abc" does.
        if (reply == null || reply.length() <= 2) {
            return;
        }

        // The request code passes through unchanged to CacheLoadTask; any code other than 301 or
        // 302 does nothing.
        switch (requestCode) {
            case 301:
                new CacheLoadTask(this, 301).execute(reply);
                break;
            case 302:
                new CacheLoadTask(this, 302).execute(reply);
                break;
        }
    }


    @Override
    public void onIndex(int requestCode) {
        switch (requestCode) {
            case 301: {
                // Each guard returns before anything is read from the first season, so an empty
                // list, a null first entry or a missing id leaves the screen as it is.
                if(Cache.seasons == null || Cache.seasons.isEmpty()) return;
                if(Cache.seasons.get(0) == null) return;
                if(Cache.seasons.get(0).getId() == null) return;

                try {
                    JSONObject params = new JSONObject();
                    // Episodes are requested for the first season only; the user selects other
                    // seasons through onPosition.
                    params.put("id", Cache.seasons.get(0).getId());
                    params.put("userId", DeviceInfo.getUserId());
                    params.put("uuid", DeviceInfo.getUserId());
                    ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, this, 302, params.toString());
                    apiRequestTask.execute(RemoteConfigKey.EPISODE_DETAIL.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Glide is not started once the activity is finishing.
                if (!isFinishing())
                    GlideApp.with(this)
                            .asBitmap()
                            .load(Cache.seasons.get(0).getLogo())
                            .apply(GlideOptions.defaultOptions())
                            .into(logoImage);
                if (Cache.seasons != null && Cache.seasons.size() > 0) {
                    actorsText.setText(Cache.seasons.get(0).getActors());
                    directorText.setText(Cache.seasons.get(0).getDirector());
                    descriptionText.setText(Cache.seasons.get(0).getDescription());
                    yearText.setText(Cache.seasons.get(0).getYear());

                    seasonNames = new ArrayList<>();
                    // Season names keep the order of Cache.seasons, so a position picked in the
                    // dialog indexes the same season in onPosition.
                    for (int i = 0; i < Cache.seasons.size(); i++)
                        seasonNames.add(Cache.seasons.get(i).getName());
                    seasonsAdapter.setCategories(seasonNames, selectedSeasonIndex);
                    seasonsAdapter.setListener(this);
                    seasonsButton.setText("Season " + Cache.seasons.get(selectedSeasonIndex).getName());
                }
                break;
            }
            case 302:
                // Replaces the whole episode list with the cached episodes of the season last
                // requested.
                episodesAdapter.setEpisodes(Cache.episodes);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_close_series:
                finish();
                break;
            case R.id.linear_layout_share_series:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String subject = "My application name";
                    // The shared text is a link built from the "series" type and this series' id.
                    String text = AppUtils.buildShareUri("series", series.getId()).toString();
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linear_layout_favorite_series:
                LinearLayout linearLayout = (LinearLayout) v;
                SharedPreferences sharedPreferences = getSharedPreferences("series", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                String status;
                // The layout's tag holds the current state: "fill" means favorite. Each tap flips
                // the tag, the icon and the stored key together, and status records the new state
                // as text.
                if (linearLayout.getTag().equals("fill")) {
                    linearLayout.setTag("empty");
                    editor.remove(series.getId());
                    editor.apply();
                    favoriteButton.setBackgroundResource(R.drawable.ic_favorite_border_white);
                    status = "false";
                } else {
                    linearLayout.setTag("fill");
                    // Key and value are both the series id; onCreate compares the stored value
                    // with the id to restore the state.
                    editor.putString(series.getId(), series.getId());
                    editor.apply();
                    favoriteButton.setBackgroundResource(R.drawable.ic_favorite_white_fill);
                    status = "true";
                }
                SaveFavoriteSeries saveFavoriteSeries = new SaveFavoriteSeries(DeviceInfo.getUuid(), DeviceInfo.getUserId(), series.getId(), status, DeviceInfo.getAppVersionName(this, getPackageName()), DeviceInfo.getOsName());
                Gson gson = new Gson();
                String param = gson.toJson(saveFavoriteSeries);
                // The change is sent to the server only when the cached version check asks for
                // favorite series to be saved; the local preference changes either way.
                if (Cache.checkVersion != null)
                    if (Cache.checkVersion.getRequests() != null)
                        if (Cache.checkVersion.getRequests().isSaveFavouriteSeries()) {
                            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, this, 602, param);
                            apiRequestTask.execute(RemoteConfigKey.SAVE_FAVORITE_SERIES.toString());
                        }
                favoriteButton.performClick();
                break;
            case R.id.material_text_show_seasons:
                // The dialog is built once and kept in the field; later taps only show it again.
                if (seasonsDialog == null) {
                    seasonsDialog = new Dialog(this);
                    seasonsDialog.setContentView(R.layout.dialog_categories);
                    seasonsDialog.getWindow().
                            setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT)
                            );
                    // The dialog width is the screen width passed through
                    // ScreenHelper.scaleDimension.
                    int width = new ScreenHelper(this).getScreenWidth();
                    width = new ScreenHelper(this).scaleDimension(width);
                    seasonsDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


                    RecyclerView recyclerView = seasonsDialog.findViewById(R.id.recycler_view_categories);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                    // The dialog shares seasonsAdapter, so names set in onIndex and the highlight
                    // set in onPosition show up here.
                    recyclerView.setAdapter(seasonsAdapter);

                    TextView categoryTextView = seasonsDialog.findViewById(R.id.text_view_category);
                    categoryTextView.setText("Season");

                    MaterialButton closeButton = seasonsDialog.findViewById(R.id.material_text_button_close);
                    // Hiding instead of dismissing keeps the dialog for reuse on the next tap.
                    closeButton.setOnClickListener(v1 -> seasonsDialog.hide());

                    if (seasonsDialog != null) seasonsDialog.show();
                }

                if (seasonsDialog != null) {
                    seasonsDialog.show();
                }

                break;
            case R.id.material_button_watch_series:
                // Needs the season list to be loaded; until then it shows a toast. The episode
                // used is Cache.firstEpisode, and its link chooses "none" or "old" as the type.
                if (seasonNames != null && seasonNames.size() > 0) {

                    Intent intent = new Intent(this, SeriesPlayerActivity.class);
                    intent.putExtra("episodes" ,Cache.firstEpisode);
                    intent.putExtra("series_id" , series.getId());
                    if (isUsableText(Cache.firstEpisode.getEpisodeLink())) {
                        intent.putExtra("type", "none");
                    } else {
                        intent.putExtra("type", "old");
                    }
                    startActivity(intent);

                } else
                    Toasty.info(this, "data is not ready", Toast.LENGTH_SHORT, true).show();
                break;
        }
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        logoImage = findViewById(R.id.image_view_detail_series_logo);

        ImageView closeButton = findViewById(R.id.image_view_close_series);
        TextView nameText = findViewById(R.id.text_view_detail_series_name);
        TextView ageText = findViewById(R.id.text_view_age);
        TextView seasonsText = findViewById(R.id.text_view_seasons);

        LinearLayout shareButton = findViewById(R.id.linear_layout_share_series);
        shareButton.setOnClickListener(this);

        LinearLayout favoriteLayout = findViewById(R.id.linear_layout_favorite_series);
        favoriteLayout.setOnClickListener(this);

        favoriteButton = findViewById(R.id.shine_button_favorite_series);
        favoriteButton.setClickable(false);

        MaterialButton watchButton = findViewById(R.id.material_button_watch_series);
        seasonsButton = findViewById(R.id.material_text_show_seasons);
        actorsText = findViewById(R.id.text_view_actor);
        directorText = findViewById(R.id.text_view_director);
        yearText = findViewById(R.id.text_view_year);

        descriptionText = findViewById(R.id.text_view_detail_series_description);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_episodes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        episodesAdapter = new EpisodesAdapter(this);
        episodesAdapter.setClickListener(this);
        recyclerView.setAdapter(episodesAdapter);

        seasonsAdapter = new CategoryAdapter();

        // Without a series nothing can be shown; the return keeps the rest of onCreate from
        // reading a null series.
        series = getIntent().getParcelableExtra("series");
        if (series == null) {
            finish();
            return;
        }

        try{
            JSONObject params = new JSONObject();
            params.put("id", series.getId());
            params.put("userId", DeviceInfo.getUserId());
            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, this, 301, params.toString());
            apiRequestTask.execute(RemoteConfigKey.SEASON_DETAIL.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("series", Context.MODE_PRIVATE);
        // A missing key gives "", which never equals a series id, so such a series shows as not
        // favorite.
        String storedId = sharedPreferences.getString(series.getId(), "");
        if (storedId != null && storedId.equalsIgnoreCase(series.getId())) {
            favoriteLayout.setTag("fill");
            favoriteButton.performClick();
            favoriteButton.setBackgroundResource(R.drawable.ic_favorite_white_fill);
        } else {
            favoriteLayout.setTag("empty");
            favoriteButton.setBackgroundResource(R.drawable.ic_favorite_border_white);
        }

        closeButton.setOnClickListener(this);
        nameText.setText(series.getName());


        // The season count arrives as text and must parse as an integer: "2" gives "2 Seasons",
        // "1" gives "1 Season".
        String season = Integer.parseInt(series.getNumberOfSeasons()) > 1 ? "Seasons" : "Season";
        seasonsText.setText(series.getNumberOfSeasons() + " " + season);

        ageText.setText(series.getAge());

        watchButton.setOnClickListener(this);
        seasonsButton.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);

        TextView rateText = findViewById(R.id.text_view_rate);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        Drawable progressDrawable = progressBar.getProgressDrawable();
        // The rating must parse as a number. Its band picks the bar color: 7.5 is at least 6.0 and
        // below 8.0, so it gets colorRateHigh; negative ratings get colorAccent.
        double rate = Double.parseDouble(series.getRating());
        if (rate >= 8.0)
            progressDrawable.setTint(getResources().getColor(R.color.colorRateExtraHigh));
        else if (rate >= 6.0)
            progressDrawable.setTint(getResources().getColor(R.color.colorRateHigh));
        else if (rate >= 4.0)
            progressDrawable.setTint(getResources().getColor(R.color.colorRateNormal));
        else if (rate >= 2.0)
            progressDrawable.setTint(getResources().getColor(R.color.colorRateLow));
        else if (rate >= 0.0)
            progressDrawable.setTint(getResources().getColor(R.color.colorRateExtraLow));
        else
            progressDrawable.setTint(getResources().getColor(R.color.colorAccent));

        progressBar.setProgressDrawable(progressDrawable);

        rateText.setText("" + rate);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The next tick is posted before the limit check, so removeCallbacks cancels that
                // pending tick and ends the loop.
                handler.postDelayed(this, 1);
                progressCount++;
                progressBar.setProgress(progressCount);
                // For a rating of 7.5 the loop stops when progressCount reaches 75, since 75 >=
                // 7.5 * 10.
                if (progressCount >= rate * 10) {
                    handler.removeCallbacks(this);
                }
            }
        }, 1);

        // Ads
        if (series == null)
            return;
        // A missing campaign cache counts as no campaigns, which yields no placements and leaves
        // the banner untouched.
        List<Campaign> campaigns = Cache.campaigns != null ? Cache.campaigns : new ArrayList<>();
        List<Placement> placements = AdPlacements
                .getPlacements(CampaignType.SERIES,
                        AdType.DETAIL_BANNER,
                        series.getSeriesPackageId(), campaigns);
        if (placements.isEmpty())
            return;

        bannerView = findViewById(R.id.banner_view_ads);
        bannerView.configureTimings(0L, 500L, 5000L);
        bannerView.setImagesUrl(Placement.Companion.toLogoList(placements));
        bannerView.setVisibility(View.VISIBLE);
        // The click stops scrolling; a placement with a blank link does nothing more, any other
        // link opens AdLinkDialog, which gets the shared event list.
        bannerView.setOnBannerClickListener(index -> {
            bannerView.stopAutoScroll();
            Placement placement = placements.get(index);
            if (placement.getLink().trim().isEmpty())
                return null;
            new AdLinkDialog().showDialog(this, this, adSaveEvents, placement);
            return null;
        });
        // Each banner image that fades in records a view event for its placement in adSaveEvents.
        bannerView.setOnFadeInListener(index -> {
            RowBuilder.INSTANCE.findOrCreateSaveEvent(this,
                    placements.get(index),
                    EventType.VIEW.getType(),
                    adSaveEvents);
            return null;
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After 500 ms the episode list is refilled from Cache.episodes when the screen comes back
        // into view.
        new Handler().
                postDelayed(() -> episodesAdapter.setEpisodes(Cache.episodes), 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bannerView != null)
            bannerView.startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bannerView != null)
            bannerView.stopAutoScroll();
        // Queued ad events go out each time the screen stops, after the banner stops scrolling.
        AdPlacements.sendSaveEvents(adSaveEvents, this, this, this);
    }

    /**
     * Called with the position picked in the seasons dialog; position must be a valid index into
     * Cache.seasons. It hides the dialog, redraws the season fields and highlight, then requests
     * that season's episodes with code 302.
     */
    @Override
    public void onPosition(int position) {
        if (seasonsDialog != null) {
            seasonsDialog.hide();
        }
        selectedSeasonIndex = position;

        if (!isFinishing())
            GlideApp.with(this)
                    .asBitmap()
                    .load(Cache.seasons.get(position).getLogo())
                    .apply(GlideOptions.defaultOptions())
                    .into(logoImage);
        descriptionText.setText(Cache.seasons.get(position).getDescription());
        seasonsButton.setText("Season " + Cache.seasons.get(position).getName());
        seasonsAdapter.setCategories(seasonNames, position);

        yearText.setText(Cache.seasons.get(position).getYear());
        actorsText.setText(Cache.seasons.get(position).getActors());
        directorText.setText(Cache.seasons.get(position).getDirector());

        try {
            JSONObject params = new JSONObject();
            params.put("id", Cache.seasons.get(position).getId());
            params.put("userId", DeviceInfo.getUserId());
            params.put("uuid", DeviceInfo.getUserId());
            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, this, 302, params.toString());
            apiRequestTask.execute(RemoteConfigKey.EPISODE_DETAIL.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e, int requestCode) {

    }
}
