/*
 * Drives app startup from a single screen: a signed version check runs first, then a stored or
 * newly fetched user uuid, a saved user record, an optional Facebook login, and finally the
 * content loads. Network calls go out through ApiRequestTask tagged with the integer request codes
 * below, and their results come back into onChannelSelected or onError, where a switch on the code
 * picks the next step. Channels, movies, movie categories, category connections and series come
 * either from the server or from encrypted cache files. onIndex sets per-group loaded flags, and
 * launchWhenReady opens MainChannelActivity once all of them are true. Results are shared with
 * other screens through static Cache fields.
 */
package com.miroro.FastTvLitePlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.uid_lib.UserIdBuilder;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;
import app.npi.NPI;
import com.miroro.FastTvLitePlus.launcher.ContentLauncher;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.IntValueListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.model.ComponentRequest;
import com.miroro.FastTvLitePlus.model.FrondImageRequest;
import com.miroro.FastTvLitePlus.model.MDeepLink;
import com.miroro.FastTvLitePlus.model.User;
import com.miroro.FastTvLitePlus.model.UserProfile;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.network.OkHttpClientFactory;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.update.NoUpdateActivity;
import com.miroro.FastTvLitePlus.util.AesCipher;
import com.miroro.FastTvLitePlus.util.AppUtils;
import com.miroro.FastTvLitePlus.util.CryptoConfig;
import com.miroro.FastTvLitePlus.util.DeviceInfo;
import com.miroro.FastTvLitePlus.util.SignatureHasher;
import com.miroro.FastTvLitePlus.util.TvFileCache;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends HiltBaseActivity implements ChannelSelectListener, IntValueListener, View.OnClickListener, NamedPositionListener, ApiRequestTask.Callback {

    /**
     * Each code tags one request and is also used as the TvFileCache file code, so a response and
     * its cached copy share the same number. READ_PHONE_STATE_REQUEST is used only as a permission
     * request code.
     */
    private static final int GET_CHANNELS = 100;
    private static final int GET_MOVIES = 200;
    private static final int GET_MOVIE_CATEGORY = 201;
    private static final int GET_MOVIE_CATEGORY_CONNECTION = 202;
    private static final int GET_SERIES = 300;
    private static final int USER_FRONT_IMAGE = 400;
    private static final int GET_ADVERTISEMENTS = 500;
    private static final int GET_USER_FAVORITE_CHANNELS = 700;
    private static final int GET_USER_FAVORITE_MOVIES = 701;
    private static final int GET_USER_FAVORITE_SERIES = 702;
    private static final int GET_APP_VERSION = 800;
    private static final int SAVE_USER = 501;
    private static final int SAVE_USER_SOCIAL_INFO = 502;
    private static final int READ_PHONE_STATE_REQUEST = 503;
    private ImageView logoImage;
    private LinearLayout facebookLoginLayout;
    private MaterialButton skipFacebookButton;
    private Handler handler;
    private CallbackManager callbackManager;
    /**
     * Flipped by blinkRunnable on every tick to choose the next target alpha.
     */
    private boolean logoDimmed;
    private NetworkCheckReceiver networkReceiver;
    private IntentFilter networkFilter;
    private CheckVersion.RequestsBean requests;
    /**
     * Four completion flags, one per data group; launchWhenReady waits for all of them, plus
     * readyToLaunch.
     */
    private boolean extraDataLoaded;
    private boolean categoryLoaded;
    private boolean seriesLoaded;
    private boolean adBannersLoaded;
    /**
     * Set once onChannelSelected has sent the front image request, so the cached-channel path in
     * onIndex does not send it a second time.
     */
    private boolean frondImageRequested = false;
    /**
     * Set by proceedAfterLogin and again by every completion handler before it calls
     * launchWhenReady.
     */
    private boolean readyToLaunch;
    private SharedPreferences userPrefs;
    /**
     * True only when onCreate parsed a non-null deep link from the intent extras; onStart clears
     * it when a pending launch restarts the flow.
     */
    private boolean hasDeepLink;
    private MDeepLink deepLink;
    private SharedPreferences channelPrefs;
    private SharedPreferences moviePrefs;
    @Inject
    NPI npi;
    private SharedPreferences seriesPrefs;
    /**
     * Set after handing off to PiningActivity; from then on onError ignores late request failures.
     */
    private boolean pinRequested;
    /**
     * Makes sure the phone-state permission dialog is shown at most once per activity instance.
     */
    private boolean phoneStateRequested;

    /**
     * Returns the decrypted cache file for the given code, or null if anything fails, for example
     * a null read, which throws on getBytes and lands in the catch. A null result is then passed
     * on to CacheLoadTask.
     */
    private String readCachedResponse(int fileCode) {
        try {
            TvFileCache fileCache = new TvFileCache();
            String strCacheFile = fileCache.readCacheFile(LauncherActivity.this, fileCode);
            byte[] decryptCacheFile = AesCipher.decrypt(strCacheFile.getBytes(), CryptoConfig.keyBytes, CryptoConfig.ivBytes, CryptoConfig.algorithmName);
            return new String(decryptCacheFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypts with the fixed key and IV and stores the result as text; failures are only printed,
     * so the caller goes on with the in-memory response whether or not the file was written.
     */
    private void writeCachedResponse(String rawResp, int fileCode) {
        try {
            byte[] encryptedResponse = AesCipher.encrypt(rawResp.getBytes(), CryptoConfig.keyBytes, CryptoConfig.ivBytes, CryptoConfig.algorithmName);
            TvFileCache fileCache = new TvFileCache();
            fileCache.writeCacheFile(LauncherActivity.this, fileCode, new String(encryptedResponse));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts text whose middle character is a digit that sets a right rotation of the fixed key.
     * Null or empty input, and any decryption failure, return "". The middle character must parse
     * as a digit, and that parse happens outside the try. This is used on string resources to get
     * cache file paths and the fallback version-check response.
     */
    private String decryptResponse(String strEncryptedResponse) {
        String decryptedResp = "";
        if (strEncryptedResponse != null && strEncryptedResponse.length() > 0) {
            String temKey = new String(CryptoConfig.keyBytes);
            // The middle digit tells how far the key is rotated; it is removed before decrypting.
            String middleChar = String.valueOf(strEncryptedResponse.charAt(strEncryptedResponse.length() / 2));
            int mid = Integer.parseInt(middleChar);
            // For an input of length 5 the index is 5/2 = 2, so "ab3cd" gives a rotation of 3 and
            // a ciphertext of "abcd".
            strEncryptedResponse = new StringBuffer(strEncryptedResponse).deleteCharAt(strEncryptedResponse.length() / 2).toString();

            // Rotation example: with a key of "ABCDEFGH" and mid 3, the start is substring(5) =
            // "FGH", the end is "ABCDE", and the key becomes "FGHABCDE". mid must not exceed the
            // key length, or substring throws.
            String startTemKey = temKey.substring((temKey.length() - mid));
            String endTemKey = temKey.substring(0, (temKey.length() - mid));
            String keyToDecrypt = startTemKey + endTemKey;

            byte[] decryptedBytes = null;
            try {
                decryptedBytes = AesCipher.decrypt(strEncryptedResponse.getBytes(), keyToDecrypt.getBytes(), CryptoConfig.ivBytes, CryptoConfig.algorithmName);
                decryptedResp = new String(decryptedBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryptedResp;
    }

    /**
     * The login screen appears only when the remote SHOW_FACEBOOK flag is on and there is no valid
     * token; otherwise the flow goes straight to proceedAfterLogin.
     */
    private void checkLoginFlow() {
        boolean showLogin = RemoteConfigKey.SHOW_FACEBOOK.toBoolean();
        boolean alreadyLogged = isFacebookLoggedIn();
        if (!alreadyLogged && showLogin){
            showFacebookLogin();
        }else{
            proceedAfterLogin();
        }
    }

    /**
     * Puts the stored uuid into Cache.uuid. If there is none, requestUserUuid fetches one and
     * calls saveUserIfChanged itself, so both branches end up in saveUserIfChanged.
     */
    private void ensureUserUuid(){
        Cache.uuid = userPrefs.getString(getString(R.string.user_uuid), null);
        if (Cache.uuid == null){
            requestUserUuid();
        }else{
            saveUserIfChanged();
        }
    }

    /**
     * Step counter for the launch animation in launchWhenReady: 0 zooms the logo and 1 opens the
     * main screen. It is only ever incremented.
     */
    int animationStep;

    /**
     * Hands a deep link to ContentLauncher before the data loads start. A "link" type becomes a
     * location URI carrying the device uuid and zero values. Any other non-null type is passed as
     * a content type and id. A null type launches nothing. After that the data requests go out and
     * the logo starts blinking.
     */
    private void proceedAfterLogin(){
        if (hasDeepLink){
            if (deepLink.getType() != null && deepLink.getType().equalsIgnoreCase("link")) {
                try {
                    Uri uri = AppUtils.buildLocationUri(deepLink.getUrl(), DeviceInfo.getUuid(), 0, 0, "");
                    URL url = new URL(uri.toString());
                    ContentLauncher.getInstance().setLink(deepLink.getType(), url, LauncherActivity.this);
                } catch (MalformedURLException exception) {
                    AppUtils.startExceptionActivity(LauncherActivity.this, 107);
                    exception.printStackTrace();
                    return;
                }
            } else {
                if (deepLink.getType() != null)
                    ContentLauncher.getInstance().setContent(deepLink.getType(), deepLink.getId(), LauncherActivity.this);
            }
            if (deepLink.getType() != null)
                ContentLauncher.getInstance().launch();
        }
        requestAppData();
        handler = new Handler();
        // Starting the blink after 10 ms gives the first fade almost at once; the runnable then
        // reschedules itself.
        handler.postDelayed(blinkRunnable, 10);
        readyToLaunch = true;
    }

    /**
     * Alternates the logo between 0.3 and full alpha over 500 ms and reposts itself every 500 ms
     * for as long as handler is non-null. onStop and launchWhenReady stop it by removing its
     * callbacks.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            logoDimmed = !logoDimmed;
            if (logoDimmed) {
                logoImage.animate().alpha(0.3f).setDuration(500).start();
            } else {
                logoImage.animate().alpha(1f).setDuration(500).start();
            }
            if (handler != null) handler.postDelayed(this, 500);
        }
    };

    /**
     * Only a current, unexpired access token counts as logged in; a null token gives false.
     */
    private boolean isFacebookLoggedIn(){
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && token.isExpired() == false;
    }

    /**
     * True only for a regular file; a directory or a missing path gives false. The argument comes
     * from decryptResponse, so an empty path is also false.
     */
    private boolean fileExists(String cacheFileLocation){
        File file = new File(cacheFileLocation);
        if (file.isFile()) {
            return file.getAbsoluteFile().exists();
        } else {
            return false;
        }
    }

    /**
     * Reads the boolean "state" from a JSON response. Unparseable text or a missing key throws
     * JSONException, which is caught, so the result is false.
     */
    private boolean isSuccessResponse(String response){
        boolean state = false;
        try {
            JSONObject jsonRoot = new JSONObject(response);
            state = jsonRoot.getBoolean("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Sends platform, app version, the value from SignatureHasher.getSignatureSha256, a
     * millisecond timestamp, and a signature built from that hash and the same timestamp. The
     * result comes back as GET_APP_VERSION in onChannelSelected or onError. If building the body
     * throws, the exception is printed and no request is sent.
     */
    private void requestVersionCheck(){
        try {
            JSONObject body = new JSONObject();
            body.put("platform", DeviceInfo.getOsName());
            body.put("version", DeviceInfo.getAppVersionName(this, getPackageName()));
            long ts = System.currentTimeMillis();
            String certHash = SignatureHasher.getSignatureSha256(this);
            String sig = SignatureHasher.signWithTimestamp(certHash, ts);
            body.put("certHash", certHash);
            body.put("ts", ts);
            body.put("sig", sig);

            new ApiRequestTask(
                    LauncherActivity.this,
                    LauncherActivity.this,
                    LauncherActivity.this,
                    GET_APP_VERSION, body.toString()
            ).execute(RemoteConfigKey.CHECK_VERSION.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts every content load. It dereferences Cache.checkVersion, so it must run only after a
     * version result has been stored. Channels, movies and series each go to the network or to the
     * cache file, based on a timestamp comparison, file presence and cache flags. Favourites and
     * ad banners are requested only when the remote request flags allow them.
     */
    private void requestAppData(){
        Gson gson = new Gson();
        requests = Cache.checkVersion.getRequests();
        try {
            JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("uuid", DeviceInfo.getUuid());
            jsonRoot.put("userId", DeviceInfo.getUserId());

            channelPrefs = getSharedPreferences("channel", MODE_PRIVATE);
            boolean requestedFavoriteChannel = channelPrefs.getBoolean(getString(R.string.request_favorite_channel), false);
            // All three favourites requests post the same body with the uuid and user id.
            String favoriteId = jsonRoot.toString();
            // A favourites list is fetched only while its "requested" preference is false.
            // onChannelSelected sets that preference after a 200 result, so each list is fetched
            // once.
            if (!requestedFavoriteChannel) {
                if (requests.isGetFavouriteChannels()) {
                    new ApiRequestTask(this, this,
                            this, GET_USER_FAVORITE_CHANNELS, favoriteId)
                            .execute(RemoteConfigKey.USER_FAVORITE_CHANNELS.toString());
                }
            }

            moviePrefs = getSharedPreferences("movie", MODE_PRIVATE);
            boolean requestedFavoriteMovie = moviePrefs.getBoolean(getString(R.string.request_favorite_movie), false);
            if (!requestedFavoriteMovie) {
                if (requests.isGetFavouriteMovies()) {
                    new ApiRequestTask(this, this,
                            this, GET_USER_FAVORITE_MOVIES, favoriteId)
                            .execute(RemoteConfigKey.USER_FAVORITE_MOVIES.toString());
                }
            }

            seriesPrefs = getSharedPreferences("series", MODE_PRIVATE);
            boolean requestedFavoriteSeries = seriesPrefs.getBoolean(getString(R.string.request_favorite_series), false);
            if (!requestedFavoriteSeries) {
                if (requests.isGetFavouriteSeries()) {
                    new ApiRequestTask(this, this,
                            this, GET_USER_FAVORITE_SERIES, favoriteId)
                            .execute(RemoteConfigKey.USER_FAVORITE_SERIES.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocationAddress address = LocationAddressStore.INSTANCE.getAddress(this);
        // Falls back to "IQ" when no stored address exists; the country goes into every content
        // request body.
        String defaultCountry = "IQ";
        if (address != null) {
            defaultCountry = address.getCountry();
        }
        ComponentRequest componentRequest = new ComponentRequest(
                DeviceInfo.getAppVersionName(this, getPackageName()),
                DeviceInfo.getOsName(),
                DeviceInfo.getUuid(),
                DeviceInfo.getUserId(),
                defaultCountry
        );
        String json = gson.toJson(componentRequest);
        TvFileCache fileCache = new TvFileCache();
        // The cache file paths are stored encrypted in resources and decrypted here; each one is
        // only checked for existence.
        String cacheFilePathChannel = decryptResponse(getString(R.string.file_channel));
        String cacheFilePathMovie = decryptResponse(getString(R.string.file_movie));
        String cacheFilePathMovieCategory = decryptResponse(getString(R.string.file_movie_category));
        String cacheFilePathMovieCategoryConnection = decryptResponse(getString(R.string.file_movie_category_connection));
        String cacheFilePathSeries = decryptResponse(getString(R.string.file_series));
        boolean allowCacheChannel = fileExists(cacheFilePathChannel);
        boolean allowCacheMovie = fileExists(cacheFilePathMovie);
        boolean allowCacheMovieCat = fileExists(cacheFilePathMovieCategory);
        boolean allowCacheMovieCatCon = fileExists(cacheFilePathMovieCategoryConnection);
        boolean allowCacheSeries = fileExists(cacheFilePathSeries);
        // When allowCache is true the channel list is always fetched from the network. It starts
        // as the negation of the static CacheBean.appUseCache flag and is then also set by the
        // "hasSessionRestarted" preference.
        boolean allowCache = !CheckVersion.CacheBean.appUseCache;
        CheckVersion.CacheBean cacheBean = Cache.checkVersion.getCache();
        // This local shadows the userPrefs field for the rest of the method; only
        // "hasSessionRestarted" is read from it.
        SharedPreferences userPrefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        allowCache = allowCache || (!allowCache && userPrefs.getBoolean("hasSessionRestarted", false));
        boolean appUseCache = cacheBean.isUseCache();
        // Example: static appUseCache true, no session restart, remote useCache true, channel
        // timestamp changed, file present. Then allowCache is false and (true && (false || false))
        // is false, so the cached file is loaded. Delete the file and the inner test becomes true,
        // so the network is used.
        if ((fileCache.hasTimestampChanged(
                LauncherActivity.this,
                getString(R.string.cache_timestamp_channel),
                cacheBean.getChannelCacheTimestamp()) && (!appUseCache || !allowCacheChannel)) || allowCache) {
                new ApiRequestTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_CHANNELS, json
                ).execute(RemoteConfigKey.CHANNEL_DETAIL.toString());
        } else {
            String response = readCachedResponse(GET_CHANNELS);
                new CacheLoadTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_CHANNELS
                ).execute(response);
        }
        // Unlike the channel case, only the static appUseCache flag forces the network here, not
        // the session-restart preference. If any of the three movie files is missing while the
        // timestamp has changed, the network is used.
        if ((fileCache.hasTimestampChanged(
                LauncherActivity.this,
                getString(R.string.cache_timestamp_movie),
                cacheBean.getMovieCacheTimestamp()) && (!appUseCache || !allowCacheMovie || !allowCacheMovieCat || !allowCacheMovieCatCon)) || !CheckVersion.CacheBean.appUseCache) {
                // From the network, movies chain into the category and then the connection
                // requests in onChannelSelected. From the cache, onIndex chains the same steps
                // from the files.
                new ApiRequestTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_MOVIES, json
                ).execute(RemoteConfigKey.MOVIES_DETAIL.toString());
        } else {
            String response = readCachedResponse(GET_MOVIES);
                new CacheLoadTask(
                    LauncherActivity.this,
                    LauncherActivity.this,
                    GET_MOVIES
            ).execute(response);
        }
        // Series follow the same rule as movies, with only the one series file checked.
        if ((fileCache.hasTimestampChanged(
                LauncherActivity.this,
                getString(R.string.cache_timestamp_series),
                cacheBean.getSeriesCacheTimestamp()) && (!appUseCache || !allowCacheSeries)) || !CheckVersion.CacheBean.appUseCache) {
                new ApiRequestTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_SERIES, json
                ).execute(RemoteConfigKey.SERIES_DETAIL.toString());
        } else {
            String response = readCachedResponse(GET_SERIES);
                new CacheLoadTask(
                    LauncherActivity.this,
                    LauncherActivity.this,
                    GET_SERIES
            ).execute(response);
        }
        // Banner targeting sends the stored age and gender, which default to "", and the stored
        // coordinates, or 0 and 0 when there is no address.
        if (requests.isGetAdBanners()) {
            JSONObject jsonRoot = new JSONObject();
            try {
                LocationAddress loc = LocationAddressStore.INSTANCE.getAddress(this);
                // the user preferences (the local userPrefs above is the session's "AppPrefs")
                String userAge = this.userPrefs.getString(getString(R.string.user_age), "");
                String userGender = this.userPrefs.getString(getString(R.string.user_gender), "");
                jsonRoot.put("age", userAge);
                jsonRoot.put("gender", userGender);
                jsonRoot.put("latitude", loc != null ? loc.getLatitude() : 0);
                jsonRoot.put("longitude", loc != null ? loc.getLongitude() : 0);
                new ApiRequestTask(LauncherActivity.this,
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_ADVERTISEMENTS, jsonRoot.toString())
                        .execute(RemoteConfigKey.CAMPAIGN.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // With banners turned off remotely, their flag is set at once so launchWhenReady does
            // not wait for them.
            adBannersLoaded = true;
            readyToLaunch = true;
            launchWhenReady();
        }
    }

    /**
     * Skips the save when "user_saved_version" matches the current app version name, ignoring
     * case. Otherwise it collects device details into a User, keeps its JSON locally under
     * user_general_info, and posts it as SAVE_USER. The SAVE_USER handler writes the version
     * marker back, so the save repeats only after an app version change.
     */
    private void saveUserIfChanged(){
        String info = userPrefs.getString("user_saved_version", null);
        Cache.userId = userPrefs.getString(getString(R.string.user_id), null);
        if (info != null && info.equalsIgnoreCase(DeviceInfo.getAppVersionName(this, getPackageName()))){
            checkLoginFlow();
        }
        else {
            String platform = DeviceInfo.getOsName();
            String uuid = DeviceInfo.getUuid();
            // Concatenating with "" turns the value into a String; a null reference becomes the
            // text "null".
            String imsi = DeviceInfo.getImsi(this) + "";
            String validUuid = DeviceInfo.getCurrentTimestamp();
            String osVersion = DeviceInfo.getAppVersionName(this, getPackageName());
            String osBuildNumber = DeviceInfo.getOsVersion();
            String wifiMac = DeviceInfo.getWifiMacAddress();
            String serialNumber = DeviceInfo.getSerialNumber();
            String model = DeviceInfo.getModel();
            String manufacturer = DeviceInfo.getManufacturer();
            String userAge = userPrefs.getString(getString(R.string.user_age), "");
            String userGender = userPrefs.getString(getString(R.string.user_gender), "");
            User user = new User(
                    platform,
                    uuid,
                    validUuid,
                    osVersion,
                    osBuildNumber,
                    wifiMac,
                    serialNumber,
                    "",
                    model,
                    manufacturer,
                    imsi,
                    userAge, userGender);
            Gson gson = new Gson();
            String userString = gson.toJson(user);
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString(getString(R.string.user_general_info), userString);
            editor.apply();
            new ApiRequestTask(LauncherActivity.this,
                    LauncherActivity.this,
                    LauncherActivity.this,
                    SAVE_USER, userString)
                    .execute(RemoteConfigKey.SAVE_USER.toString());
        }
    }

    private void requestUserUuid(){
        // Asked once; refused, the user id is built without it (the user-id library falls back)
        if (!phoneStateRequested && ContextCompat.checkSelfPermission(LauncherActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            phoneStateRequested = true;
            ActivityCompat.requestPermissions(LauncherActivity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST);
            return;
        }
        // The listener reports "N/A" for a failed lookup and that case goes to exception code 109.
        // Otherwise the uuid is stored in both Cache and preferences before saveUserIfChanged
        // continues the flow.
        UserIdBuilder.create(OkHttpClientFactory.getClient(), LauncherActivity.this).withUserIdLink(RemoteConfigKey.GET_USER_UUID.toString()).withListener((state, uuid) -> {
            if (state.equals("N/A") || uuid.equals("N/A")){
                AppUtils.startExceptionActivity(LauncherActivity.this, 109);
            }else{
                Cache.uuid  = uuid;
                SharedPreferences.Editor editor = userPrefs.edit();
                editor.putString(getString(R.string.user_uuid), uuid);
                editor.apply();
                saveUserIfChanged();
            }
        }).build();
    }

    /**
     * The callback manager created here is the one onActivityResult forwards to, so login results
     * are dropped if the login view was never shown. Error and cancel both continue without
     * profile data, as does the skip button through onClick.
     */
    private void showFacebookLogin(){
        callbackManager = CallbackManager.Factory.create();
        facebookLoginLayout.setVisibility(View.VISIBLE);
        skipFacebookButton.setOnClickListener(LauncherActivity.this);
        LoginButton loginButton = findViewById(R.id.login_button);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException error) {
                proceedAfterLogin();
            }

            @Override
            public void onCancel() {
                proceedAfterLogin();
            }

            @Override
            public void onSuccess(LoginResult result) {
                // Runs after a successful login. Each missing field becomes "", the profile is
                // sent as SAVE_USER_SOCIAL_INFO, and the JSON is kept locally along with the
                // gender and age derived from the same object. onChannelSelected has no branch for
                // that code, so a 200 reply does nothing further.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (jsonObject, response) -> {
                    try {
                        String firstName = (jsonObject != null && jsonObject.has("first_name")) ? jsonObject.getString("first_name") : "";
                        String lastName = (jsonObject != null && jsonObject.has("last_name")) ? jsonObject.getString("last_name") : "";
                        String fbUserId = (jsonObject != null && jsonObject.has("id")) ? jsonObject.getString("id") : "";
                        String photoUrl = "https://graph.facebook.com/v8.0/" + fbUserId + "/picture?width=9999";
                        UserProfile userProfile = new UserProfile(DeviceInfo.getUserId(), fbUserId, firstName, lastName, photoUrl, DeviceInfo.getPhoneNumber(LauncherActivity.this));
                        Gson gson = new Gson();
                        String socialInfo = gson.toJson(userProfile);
                        new ApiRequestTask(LauncherActivity.this,
                                LauncherActivity.this,
                                LauncherActivity.this,
                                SAVE_USER_SOCIAL_INFO, socialInfo).execute(RemoteConfigKey.SAVE_USER_SOCIAL_INFO.toString());
                        SharedPreferences.Editor editor = userPrefs.edit();
                        editor.putString(getString(R.string.user_social_info), socialInfo);
                        AppUtils.saveGenderAndAge(LauncherActivity.this, editor, jsonObject);
                        editor.apply();
                        proceedAfterLogin();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                Bundle parameters = new Bundle();
                // gender and birthday are requested so that AppUtils.saveGenderAndAge can read
                // them from the returned JSON.
                parameters.putString("fields", "id,first_name,last_name,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    /**
     * Runs only once the four data flags and readyToLaunch are all true. It stops the blink, then
     * after 100 ms runs a two-step runnable: step 0 scales the logo to 4x at 0.2 alpha over 145 ms
     * and reposts itself after 150 ms, and step 1 opens the main screen.
     */
    private void launchWhenReady() {
        if (extraDataLoaded && categoryLoaded && seriesLoaded && adBannersLoaded && readyToLaunch) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.removeCallbacks(blinkRunnable);
            // A fresh handler replaces the blinking one, so the new runnable's reposts go through
            // a handler that has no blink callback queued.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animationStep == 0) {
                        logoImage.animate()
                                .scaleX(4.0f)
                                .scaleY(4.0f)
                                .alpha(0.2f)
                                .setDuration(145)
                                .start();
                        if (handler != null) {
                            handler.postDelayed(this, 150);
                        }
                    } else if (animationStep == 1) {
                        Intent splashIntent = new Intent(LauncherActivity.this, MainChannelActivity.class);
                        startActivity(splashIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        if (handler != null) {
                            handler.removeCallbacks(this);
                        }
                        handler = null;
                        // The server cache timestamps are stored only here, after a full launch.
                        // Until then, a changed timestamp keeps forcing network loads on each
                        // start.
                        CheckVersion.CacheBean cacheBean = Cache.checkVersion.getCache();
                        TvFileCache.saveTimestamp(
                                LauncherActivity.this,
                                getString(R.string.cache_timestamp_channel),
                                cacheBean.getChannelCacheTimestamp());
                        TvFileCache.saveTimestamp(
                                LauncherActivity.this,
                                getString(R.string.cache_timestamp_movie),
                                cacheBean.getMovieCacheTimestamp());
                        TvFileCache.saveTimestamp(
                                LauncherActivity.this,
                                getString(R.string.cache_timestamp_series),
                                cacheBean.getSeriesCacheTimestamp());
                        // finish removes the launcher, so back from the main screen does not
                        // return here.
                        finish();
                    }
                    animationStep++;
                }
            }, 100);
        }
    }

    @Override
    public void onNamedPosition(String name, int pos) {
        Intent pinIntent = new Intent(LauncherActivity.this, PiningActivity.class);
        pinIntent.putExtra("value", name);
        startActivity(pinIntent);
        LauncherActivity.this.finish();
        pinRequested = true;
    }

    @Override
    public void onChannelSelected(int requestCode, ValueLabel item) {
        String rawResponse = item.getLabel();
        if (200 == item.getNumber() && rawResponse != null) {
            if (GET_CHANNELS == requestCode) {
                // A channel body of two characters or fewer, such as "[]", is treated as empty and
                // goes to exception code 102.
                if (rawResponse.length() <= 2) {
                    AppUtils.startExceptionActivity(LauncherActivity.this, 102);
                    return;
                }
                // The front image request goes out as soon as the channel response arrives, and
                // the flag set here keeps onIndex from requesting it again.
                if (requests.isGetFrondImage()) {
                    String version = DeviceInfo.getAppVersionName(this, getPackageName());
                    String platform = DeviceInfo.getOsName();
                    LocationAddress loc = LocationAddressStore.INSTANCE.getAddress(this);
                    String country = loc != null ? loc.getCountry() : "IQ";
                    String type = "channel";
                    String userId = DeviceInfo.getUserId();
                    FrondImageRequest request = new FrondImageRequest(version, platform, country, type, userId);
                    Gson gson = new Gson();
                    String json = gson.toJson(request);
                    new ApiRequestTask(LauncherActivity.this,
                            LauncherActivity.this,
                            LauncherActivity.this,
                            USER_FRONT_IMAGE, json)
                            .execute(RemoteConfigKey.FROND_IMAGE.toString());
                    frondImageRequested = true;
                }

                // The channel body uses the same middle-digit key rotation as decryptResponse. A
                // decryption failure here skips both the cache load and the cache write.
                String channelResponse = "";
                byte[] decryptedBytes;
                String temKey = new String(CryptoConfig.keyBytes);
                // The middle digit tells how far the key is rotated; it is removed before decrypting.
                String middleChar = String.valueOf(rawResponse.charAt(rawResponse.length() / 2));
                int mid = Integer.parseInt(middleChar);
                rawResponse = new StringBuffer(rawResponse).deleteCharAt(rawResponse.length() / 2).toString();

                String startTemKey = temKey.substring((temKey.length() - mid));
                String endTemKey = temKey.substring(0, (temKey.length() - mid));
                String keyToDecrypt = startTemKey + endTemKey;
                try {
                    decryptedBytes = AesCipher.decrypt(rawResponse.getBytes(), keyToDecrypt.getBytes(), CryptoConfig.ivBytes, CryptoConfig.algorithmName);
                    channelResponse = new String(decryptedBytes);
                    new CacheLoadTask(
                            LauncherActivity.this,
                            GET_CHANNELS
                    ).execute(channelResponse);
                    // The decrypted channel text is re-encrypted with the unrotated fixed key
                    // before it is written, which is the key readCachedResponse expects.
                    writeCachedResponse(channelResponse, GET_CHANNELS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (GET_MOVIES == requestCode) {
                // A movie result triggers the category request, and a category result triggers the
                // connection request, so the three arrive in that order.
                try {
                    JSONObject jsonRoot = new JSONObject();
                    jsonRoot.put("userId", DeviceInfo.getUserId());
                    new ApiRequestTask(LauncherActivity.this,
                            LauncherActivity.this,
                            LauncherActivity.this,
                            GET_MOVIE_CATEGORY, jsonRoot.toString())
                            .execute(RemoteConfigKey.MOVIES_CATEGORY.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new CacheLoadTask(LauncherActivity.this,
                        GET_MOVIES)
                        .execute(rawResponse);
                writeCachedResponse(rawResponse, GET_MOVIES);
            } else if (GET_MOVIE_CATEGORY == requestCode) {
                try {
                    JSONObject jsonRoot = new JSONObject();
                    jsonRoot.put("userId", DeviceInfo.getUserId());
                    new ApiRequestTask(LauncherActivity.this,
                            LauncherActivity.this,
                            LauncherActivity.this,
                            GET_MOVIE_CATEGORY_CONNECTION, jsonRoot.toString())
                            .execute(RemoteConfigKey.MOVIES_CATEGORY_CONNECTION.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new CacheLoadTask(LauncherActivity.this,
                        GET_MOVIE_CATEGORY)
                        .execute(rawResponse);
                writeCachedResponse(rawResponse, GET_MOVIE_CATEGORY);
            } else if (GET_MOVIE_CATEGORY_CONNECTION == requestCode) {
                new CacheLoadTask(LauncherActivity.this,
                        GET_MOVIE_CATEGORY_CONNECTION)
                        .execute(rawResponse);
                writeCachedResponse(rawResponse, GET_MOVIE_CATEGORY_CONNECTION);
            } else if (GET_SERIES == requestCode) {
                new CacheLoadTask(LauncherActivity.this,
                        GET_SERIES)
                        .execute(rawResponse);
                writeCachedResponse(rawResponse, GET_SERIES);
            } else if (USER_FRONT_IMAGE == requestCode) {
                new CacheLoadTask(LauncherActivity.this,
                        USER_FRONT_IMAGE)
                        .execute(rawResponse);
            } else if (GET_ADVERTISEMENTS == requestCode) {
                new CacheLoadTask(LauncherActivity.this,
                        GET_ADVERTISEMENTS)
                        .execute(rawResponse);
            } else if (GET_APP_VERSION == requestCode) {
                // An empty version body falls back to the decrypted response bundled in resources.
                if (rawResponse.length() <= 0){
                    rawResponse = decryptResponse(getString(R.string.check_version_manual_response));
                }
                Gson gson = new Gson();
                CheckVersion checkVersion = gson.fromJson(rawResponse, CheckVersion.class);
                Cache.checkVersion = checkVersion;
                // When the remote config turns off isKpi, the injected npi worker is stopped.
                if (Cache.checkVersion != null && Cache.checkVersion.getRequests() != null &&
                        !Cache.checkVersion.getRequests().isKpi()){
                    npi.stopWork();
                }
                if (Cache.checkVersion == null){
                    AppUtils.startExceptionActivity(LauncherActivity.this, 110);
                    return;
                }
                // Only a response marked as the latest version continues startup. Otherwise
                // NoUpdateActivity opens with the download link, and this screen stays behind it.
                Cache.isLatestVersion = checkVersion.isLastVersion();
                if (Cache.isLatestVersion){
                    ensureUserUuid();
                }else{
                    Intent noUpdateIntent = new Intent(LauncherActivity.this, NoUpdateActivity.class);
                    noUpdateIntent.putExtra("url", Cache.checkVersion.getDownloadLink());
                    startActivity(noUpdateIntent);
                }
            } else if (SAVE_USER == requestCode) {
                // A successful save must return a non-empty "userId"; an empty one or a false
                // state goes to exception code 104.
                boolean state = isSuccessResponse(rawResponse);
                if (state) {
                    try {
                        JSONObject jsonRoot = new JSONObject(rawResponse);
                        String userId = jsonRoot.getString("userId");
                        if (userId.equals("")){
                            AppUtils.startExceptionActivity(LauncherActivity.this, 104);
                            return;
                        }
                        userPrefs.edit().putString(getString(R.string.user_id), userId).apply();
                        Cache.userId = userId;
                        SharedPreferences userFilePrefs = getSharedPreferences(getString(R.string.user_file), MODE_PRIVATE);
                        SharedPreferences.Editor editor = userFilePrefs.edit();
                        // Recording the current app version makes saveUserIfChanged skip the save
                        // on later starts until the app version changes.
                        editor.putString("user_saved_version", DeviceInfo.getAppVersionName(this, getPackageName()));
                        editor.apply();
                        checkLoginFlow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    AppUtils.startExceptionActivity(LauncherActivity.this, 104);
                }
            }else if (GET_USER_FAVORITE_CHANNELS == requestCode){
                // The "requested" flag is set only after a 200 reply, so a failed favourites fetch
                // is tried again on the next start.
                if (item.getNumber() == 200) {
                    channelPrefs.edit().putBoolean(getString(R.string.request_favorite_channel), true).apply();
                }
                new CacheLoadTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_USER_FAVORITE_CHANNELS).execute(rawResponse);
            }else if (GET_USER_FAVORITE_MOVIES == requestCode){
                if (item.getNumber() == 200) {
                    moviePrefs.edit().putBoolean(getString(R.string.request_favorite_movie), true).apply();
                }
                new CacheLoadTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_USER_FAVORITE_MOVIES).execute(rawResponse);
            }else if (GET_USER_FAVORITE_SERIES == requestCode){
                if (item.getNumber() == 200) {
                    seriesPrefs.edit().putBoolean(getString(R.string.request_favorite_series), true).apply();
                }
                new CacheLoadTask(
                        LauncherActivity.this,
                        LauncherActivity.this,
                        GET_USER_FAVORITE_SERIES).execute(rawResponse);
            }
        } else {
            AppUtils.startExceptionActivityForRequest(LauncherActivity.this, 103, requestCode);
        }
    }

    @Override
    public void onIndex(int index) {
        if (GET_CHANNELS == index) {
            // If the front image was already requested from the network channel path, nothing
            // happens here, and completion waits for the USER_FRONT_IMAGE step.
            if (requests.isGetFrondImage()) {
                String version = DeviceInfo.getAppVersionName(this, getPackageName());
                String platform = DeviceInfo.getOsName();
                LocationAddress loc = LocationAddressStore.INSTANCE.getAddress(this);
                String country = loc != null ? loc.getCountry() : "IQ";
                String type = "channel";
                String userID = DeviceInfo.getUserId();
                FrondImageRequest request = new FrondImageRequest(version, platform, country, type, userID);
                Gson gson = new Gson();
                String json = gson.toJson(request);
                if (!frondImageRequested) {
                    new ApiRequestTask(LauncherActivity.this,
                            LauncherActivity.this,
                            LauncherActivity.this,
                            USER_FRONT_IMAGE, json)
                            .execute(RemoteConfigKey.FROND_IMAGE.toString());
                }
            }else{
                // With the front image turned off remotely, the channel group counts as done as
                // soon as channels are loaded.
                extraDataLoaded = true;
                readyToLaunch = true;
                launchWhenReady();
            }
        } else if (GET_MOVIES == index) {
            new CacheLoadTask(LauncherActivity.this,
                    LauncherActivity.this,
                    GET_MOVIE_CATEGORY)
                    .execute(readCachedResponse(GET_MOVIE_CATEGORY));
        } else if (GET_MOVIE_CATEGORY == index) {
            new CacheLoadTask(LauncherActivity.this,
                    LauncherActivity.this,
                    GET_MOVIE_CATEGORY_CONNECTION)
                    .execute(readCachedResponse(GET_MOVIE_CATEGORY_CONNECTION));
        } else if (GET_MOVIE_CATEGORY_CONNECTION == index) {
            // Categories count as loaded only after the last link in the movie chain.
            categoryLoaded = true;
            readyToLaunch = true;
            launchWhenReady();
        }else if (GET_SERIES == index) {
            seriesLoaded = true;
            readyToLaunch = true;
            launchWhenReady();
        } else if (USER_FRONT_IMAGE == index) {
            extraDataLoaded = true;
            readyToLaunch = true;
            launchWhenReady();
        } else if (GET_ADVERTISEMENTS == index) {
            adBannersLoaded = true;
            readyToLaunch = true;
            launchWhenReady();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        facebookLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_PHONE_STATE_REQUEST) requestUserUuid();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.material_button_skip_facebook_login) {
            facebookLoginLayout.setVisibility(View.GONE);
            proceedAfterLogin();
        }
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase is initialised before anything else runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        FirebaseApp.initializeApp(this);
        // A deep link arrives as Gson JSON in the intent extras. Parsing one marks it for
        // proceedAfterLogin and clears ContentLauncher's pending flag.
        if (getIntent().getExtras() != null){
            String deepString = getIntent().getExtras().getString(getString(R.string.deep_link_model));
            Gson gson = new Gson();
            deepLink = gson.fromJson(deepString, MDeepLink.class);
            if (deepLink != null) {
                hasDeepLink = true;
                ContentLauncher.launchPending = false;
            }
        }
        userPrefs = getSharedPreferences(getString(R.string.user_file), MODE_PRIVATE);
        facebookLoginLayout = findViewById(R.id.linear_layout_facebook_login);
        skipFacebookButton = findViewById(R.id.material_button_skip_facebook_login);
        logoImage = findViewById(R.id.image_view_launcher_logo);

        // The connectivity receiver is created here but registered only in onStart and removed in
        // onStop, so it is active only while the screen is visible.
        networkReceiver = new NetworkCheckReceiver();
        networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The version check starts the whole startup chain; everything else follows from its
        // result.
        requestVersionCheck();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // When ContentLauncher still has a launch pending, the version check runs again, the
            // blink is stopped, and the deep link is dropped, so the repeated flow does not hand
            // it over twice.
            if (ContentLauncher.launchPending) {
                requestVersionCheck();
                if (handler != null) {
                    handler.removeCallbacks(blinkRunnable);
                    handler = null;
                }
                hasDeepLink = false;
            }
            if (networkReceiver != null){
                // Registering is wrapped in a catch for IllegalArgumentException, which is printed
                // and ignored.
                registerReceiver(networkReceiver, networkFilter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here; the blink is stopped in either case.
            if (networkReceiver != null){
                unregisterReceiver(networkReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacks(blinkRunnable);
            handler = null;
        }
        super.onStop();
    }

    @Override
    public void onError(Exception exception, int requestCode) {
        if (pinRequested) {
            return;
        }
        if (requestCode == GET_APP_VERSION){
            if (exception instanceof ApiRequestTask.ForbiddenException){
                AppUtils.startExceptionActivity(LauncherActivity.this, 100);
                finishAffinity();
            }else{
                String rawResponse = decryptResponse(getString(R.string.check_version_manual_response));
                Gson gson = new Gson();
                CheckVersion checkVersion = gson.fromJson(rawResponse, CheckVersion.class);
                Cache.checkVersion = checkVersion;
                Cache.isLatestVersion = checkVersion.isLastVersion();
                if (Cache.isLatestVersion){
                    ensureUserUuid();
                }else{
                    Intent noUpdateIntent = new Intent(LauncherActivity.this, NoUpdateActivity.class);
                    noUpdateIntent.putExtra("url", Cache.checkVersion.getDownloadLink());
                    startActivity(noUpdateIntent);
                }
            }
        } else if (requestCode == SAVE_USER){
            // Cache.checkVersion is already set at this point, because SAVE_USER is only sent
            // after a version result, which requestAppData needs.
            requestAppData();
        }
    }

    /**
     * Opens NoConnectionActivity whenever a connectivity broadcast reports no connectivity.
     * Single-top means it is reused if it is already on top rather than stacked again.
     */
    public class NetworkCheckReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if(noConnectivity){
                    Intent noConnectionIntent = new Intent(LauncherActivity.this, NoConnectionActivity.class);
                    noConnectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
                    startActivity(noConnectionIntent);
                }
            }
        }
    }
}
