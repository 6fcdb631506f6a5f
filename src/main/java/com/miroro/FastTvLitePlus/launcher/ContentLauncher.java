/*
 * Singleton that turns a content type and id, or a link URL, into a started screen. Callers first
 * call setContent or setLink to store the target and a Context, then call launch. For channel,
 * movie or series, launch posts a device ComponentRequest to the matching detail endpoint with
 * request code 100, 200 or 300. Responses arrive in onChannelSelected keyed by that code. Channel
 * data is decrypted before caching; movies chain 200 to 201 to 202 to fetch categories and their
 * connections. onIndex acts only on 100, 202 and 300, building the model for contentId and
 * starting its activity. contentId, target and context are single shared fields, so only the
 * latest launch is tracked.
 */
package com.miroro.FastTvLitePlus.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.MovieDetailActivity;
import com.miroro.FastTvLitePlus.PiningActivity;
import com.miroro.FastTvLitePlus.SeriesActivity;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.IntValueListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.filter.ChannelHelper;
import com.miroro.FastTvLitePlus.filter.MovieDataSourceBuilder;
import com.miroro.FastTvLitePlus.filter.SeriesLoader;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ComponentRequest;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity;
import com.miroro.FastTvLitePlus.util.AesCipher;
import com.miroro.FastTvLitePlus.util.CryptoConfig;
import com.miroro.FastTvLitePlus.util.DeviceInfo;
import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentLauncher implements
        ChannelSelectListener,
        IntValueListener,
        NamedPositionListener,
        ApiRequestTask.Callback {

    /**
     * Set to true in onIndex just before an activity is started; nothing in this class resets it.
     */
    public static boolean launchPending = false;

    public enum ContentType {CHANNEL, MOVIE, TVSERIES, LINK, IDLE}

    /**
     * The lint warning is suppressed because the static instance keeps the last Context passed to
     * setContent or setLink.
     */
    @SuppressLint("StaticFieldLeak")
    private static final ContentLauncher INSTANCE = new ContentLauncher();
    /**
     * Written when a detail request starts and read in onIndex after the asynchronous chain
     * finishes; a second launch in between overwrites it.
     */
    private String contentId;
    private PlaybackTarget target;
    private Context context;

    private ContentLauncher() {

    }

    public static ContentLauncher getInstance() {
        return INSTANCE;
    }

    /** The stored address's country, or the launcher's default while no address is stored. */
    private String country() {
        LocationAddress address = LocationAddressStore.INSTANCE.getAddress(context);
        return address != null ? address.getCountry() : "IQ";
    }

    /**
     * Any exception while building or sending the request is swallowed, so the launch simply
     * produces no callback.
     */
    private void requestChannelDetail(String id) {
        contentId = id;

        try {
            ComponentRequest componentRequest = new ComponentRequest(
                    DeviceInfo.getAppVersionName(context, context.getPackageName()),
                    DeviceInfo.getOsName(), DeviceInfo.getUuid(),
                    DeviceInfo.getUserId(),
                    country());
            Gson gson = new Gson();
            String json = gson.toJson(componentRequest);
            // This object serves as all three listener arguments. The code 100 comes back with the
            // response and routes it to the channel branch of onChannelSelected.
            new ApiRequestTask(this, this, this,
                    100, json).execute(RemoteConfigKey.CHANNEL_DETAIL.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Without FLAG_ACTIVITY_NEW_TASK, unlike the starts in onIndex, startActivity here needs an
     * Activity context from setLink.
     */
    private void openUrl(URL url) {
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        launchIntent.setData(Uri.parse(url.toString()));
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launchIntent);
    }

    private void requestMovieDetail(String id) {
        contentId = id;
        try {
            ComponentRequest componentRequest = new ComponentRequest(
                    DeviceInfo.getAppVersionName(context, context.getPackageName()),
                    DeviceInfo.getOsName(), DeviceInfo.getUuid(),
                    DeviceInfo.getUserId(),
                    country());
            Gson gson = new Gson();
            String json = gson.toJson(componentRequest);
            // Code 200 starts the three-step movie chain in onChannelSelected.
            new ApiRequestTask(this, this, this,
                    200, json).execute(RemoteConfigKey.MOVIES_DETAIL.toString());
        } catch (Exception e) {
        }
    }

    private void requestSeriesDetail(String id) {
        contentId = id;
        try {
            ComponentRequest componentRequest = new ComponentRequest(
                    DeviceInfo.getAppVersionName(context, context.getPackageName()),
                    DeviceInfo.getOsName(), DeviceInfo.getUuid(),
                    DeviceInfo.getUserId(),
                    country());
            Gson gson = new Gson();
            String json = gson.toJson(componentRequest);
            // Code 300 sends the series response straight to a cache load with the same code.
            new ApiRequestTask(this, this, this,
                    300, json).execute(RemoteConfigKey.SERIES_DETAIL.toString());
        } catch (Exception e) {
        }
    }

    @Override
    public void onNamedPosition(String name, int pos) {
        Intent intent = new Intent(context, PiningActivity.class);
        intent.putExtra("value", name);
        context.startActivity(intent);
    }

    @Override
    public void onChannelSelected(int requestCode, ValueLabel valueLabel) {
        String data = valueLabel.getLabel();
        if (data != null) {
            switch (requestCode) {
                case 100:
                    // At least three characters are needed so a middle offset digit can be removed
                    // and a payload remains.
                    if(data.length() > 2) {
                        String key = new String(CryptoConfig.keyBytes);
                        // The middle character holds the key rotation offset and is not part of the payload
                        int pos = Integer.parseInt(String.valueOf(data.charAt(data.length() / 2)));
                        // Example: "ab3cd" has length 5, index 2 holds '3', pos becomes 3 and the
                        // payload becomes "abcd".
                        String dataWithoutOffset = new StringBuffer(data).deleteCharAt(data.length() / 2).toString();
                        // Rotates the key right by pos characters; with a 16-character key and pos
                        // 3, the last three characters move to the front. pos 0 leaves the key
                        // unchanged.
                        String keyFinal = key.substring(key.length() - pos) + key.substring(0, key.length() - pos);

                        try {
                            // Decryption or cache failures are only printed, and no activity is
                            // started for the channel.
                            dataWithoutOffset = new String(AesCipher.decrypt(dataWithoutOffset.getBytes(), keyFinal.getBytes(), CryptoConfig.ivBytes, "AES/CBC/PKCS7Padding"));
                            CacheLoadTask cacheLoadTask = new CacheLoadTask(this, 100);
                            cacheLoadTask.execute(dataWithoutOffset);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 200:
                    try {
                        // The movie detail response is cached under 200 while categories are
                        // requested under 201. onIndex has no case for 200, so this cache load
                        // starts nothing.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", DeviceInfo.getUserId());
                        new ApiRequestTask(this, this, this,
                                201, jsonObject.toString()).execute(RemoteConfigKey.MOVIES_CATEGORY.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CacheLoadTask cacheLoadTask = new CacheLoadTask(this, 200);
                    cacheLoadTask.execute(data);
                    break;

                case 201:
                    try {
                        // The category response triggers the category-connection request under 202
                        // and is cached under 201. onIndex ignores 201, so the launch waits for
                        // the 202 step.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", DeviceInfo.getUserId());
                        new ApiRequestTask(this, this, this,
                                202, jsonObject.toString()).execute(RemoteConfigKey.MOVIES_CATEGORY_CONNECTION.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CacheLoadTask categoryLoadTask = new CacheLoadTask(this, 201);
                    categoryLoadTask.execute(data);
                    break;

                // Final movie step: onIndex handles code 202 by building the Movie.
                case 202:
                    cacheLoadTask = new CacheLoadTask(this, 202);
                    cacheLoadTask.execute(data);
                    break;

                case 300:
                    cacheLoadTask = new CacheLoadTask(this, 300);
                    cacheLoadTask.execute(data);
                    break;
            }
        }
    }

    /**
     * Request errors are ignored, so a failed step silently ends the launch.
     */
    @Override
    public void onError(Exception e, int requestCode) {

    }

    /**
     * Unknown types become IDLE with id "0", which makes launch return at once. The context is
     * stored in every case.
     */
    public void setContent(String type, String id, Context ctx) {
        ContentType contentType;
        switch (type) {
            case "channel":
                contentType = ContentType.CHANNEL;
                target = new PlaybackTarget(contentType, id);
                break;

            case "movie":
                contentType = ContentType.MOVIE;
                target = new PlaybackTarget(contentType, id);
                break;

            case "series":
                contentType = ContentType.TVSERIES;
                target = new PlaybackTarget(contentType, id);
                break;

            default:
                contentType = ContentType.IDLE;
                target = new PlaybackTarget(contentType, "0");
        }
        context = ctx;
    }

    /**
     * Any type other than "link" becomes IDLE, and launch then does nothing.
     */
    public void setLink(String type, URL url, Context ctx) {
        ContentType contentType;
        if ("link".equals(type)) {
            contentType = ContentType.LINK;
            target = new PlaybackTarget(contentType, url);
        } else {
            contentType = ContentType.IDLE;
            target = new PlaybackTarget(contentType, "0");
        }
        context = ctx;
    }

    /**
     * setContent or setLink must run first; before that target is null and this line throws
     * NullPointerException.
     */
    public void launch() {
        if (target.getType() == ContentType.IDLE) {
            return;
        }

        // Launch the resource based on type
        switch (target.getType()) {
            case CHANNEL:
                requestChannelDetail(target.getValue());
                break;

            case MOVIE:
                requestMovieDetail(target.getValue());
                break;

            case TVSERIES:
                requestSeriesDetail(target.getValue());
                break;

            case LINK:
                openUrl(target.getUrl());
                break;

            default:
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when it is not an
     * Activity. Each case looks the item up by contentId from the request that began the chain.
     */
    @Override
    public void onIndex(int requestCode) {
        switch (requestCode) {
            case 100:
                ChannelHelper channelHelper = new ChannelHelper();
                // Set before the lookup, so it is true even if the lookup returns nothing and a
                // null extra is sent.
                launchPending = true;
                Channel channel = channelHelper.getChannel(contentId);
                Intent intent = new Intent(context, ChannelPlayerActivity.class);
                intent.putExtra("channel", channel);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                break;

            // Reached only at the end of the movie chain, after the movie, category and connection
            // data have each gone to a cache load.
            case 202:
                MovieDataSourceBuilder movieDataSourceBuilder = new MovieDataSourceBuilder();
                launchPending = true;
                Movie movie = movieDataSourceBuilder.getMovie(contentId);
                Intent movieIntent = new Intent(context, MovieDetailActivity.class);
                movieIntent.putExtra("movie", movie);
                movieIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(movieIntent);
                break;

            case 300:
                SeriesLoader seriesLoader = new SeriesLoader();
                launchPending = true;
                Series series = seriesLoader.getSeries(contentId);
                Intent seriesIntent = new Intent(context, SeriesActivity.class);
                seriesIntent.putExtra("series", series);
                seriesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(seriesIntent);

                break;

            default:
                break;
        }
    }
}
