/*
 * Names each remote configuration entry by its key string and turns it into a typed value.
 * toString resolves the text in a fixed order. A fixed entry in RemoteConfigDefaults.endpoints is
 * returned as is. Otherwise the value comes from the shared ServiceClient, or from
 * RemoteConfigDefaults.settings if that call throws, and is passed through decrypt; if decryption
 * fails, the text is returned undecrypted. toBoolean, toInteger and toLong build on toString and
 * fall back to per-key defaults, while getDouble reads the client directly.
 */
package com.miroro.FastTvLitePlus.config;

import com.miroro.FastTvLitePlus.util.AesCipher;
import com.miroro.FastTvLitePlus.util.CryptoConfig;

public enum RemoteConfigKey {

    // Users
    SHOW_FACEBOOK("android_v2_show_facebook"),
    SOCIAL_INFO("android_v2_social_info"),

    // User Locations
    MAX_REPORT_LOCATION_TIME("android_v2_max_report_location_time"),
    MIN_REPORT_LOCATION_TIME("android_v2_min_report_location_time"),

    // User Token
    SAVE_USER_TOKEN("android_v2_save_user_token"),

    // SSL report
    SSL_FAILURE_REPORT("android_v2_ssl_failure_report"),

    RATE_APP_LINK("android_v2_rate_app_link"),
    SHARE_APP_LINK("android_v2_share_app_link"),
    MOVIES_CATEGORY_CONNECTION("android_v2_gMovieCategoryConnection"),
    SAVE_FEEDBACK("android_v2_feedback"),
    GET_USER_UUID("android_v2_uuid"),
    SAVE_USER_SOCIAL_INFO("android_v2_sSocail"),
    SAVE_LOCATION("android_v2_sLocation"),
    SAVE_EPISODE_MOVIE_WATCH_HOURS("android_v2_sEMHour"),
    SAVE_CHANNEL_WATCH_HOURS("android_v2_sChannelHour"),
    SAVE_USER("android_v2_sUser"),
    GENERAL_INFORMATION("android_v2_generalInfo"),
    CHECK_VERSION("android_v2_checkVersion_2"),
    CHANNEL_DETAIL("android_v2_gChannel"),
    MOVIES_DETAIL("android_v2_gMovie"),
    MOVIES_CATEGORY("android_v2_gMovieCategory"),
    MOVIES_TAG("android_v2_gMovieTag"),
    SERIES_DETAIL("android_v2_gSeries"),
    SEASON_DETAIL("android_v2_gSeriesSeason"),
    EPISODE_DETAIL("android_v2_gSeriesEpisode"),
    FROND_IMAGE("android_v2_gFrontImage"),
    CHANNELS_BANNER("android_v2_gBannerChannel"),
    CHANNEL_POPUPS("android_v2_gPopupChannel"),
    MOVIE_POPUPS("android_v2_gPopupMovie"),
    SERIES_POPUPS("android_v2_gPopupSeries"),
    MOVIE_VIDEO_ADS("android_v2_gVideoMovie"),
    SERIES_VIDEO_ADS("android_v2_gVideoSeries"),
    SAVE_FAVORITE_CHANNELS("android_v2_sFChannel"),
    SAVE_FAVORITE_MOVIES("android_v2_sFMovie"),
    SAVE_FAVORITE_SERIES("android_v2_sFSeries"),
    USER_FAVORITE_CHANNELS("android_v2_gFChannel"),
    USER_FAVORITE_MOVIES("android_v2_gFMovie"),
    USER_FAVORITE_SERIES("android_v2_gFSeries"),
    SHARE_LINK("android_share_link"),
    API_USER_AGENT("api_user_agent"),
    PLAYER_USER_AGENT("player_user_agent"),
    ENABLE_SAFETYNET("android_v2_enable_safetynet"),

    APP_CERTIFICATE_INFO("android_v2_app_config_100"),

    MYTV_PING_DOMAIN("android_v2_mytv_ping_domain"),

    MYTV_NEW_PING_DOMAIN("android_v2_new_ping_domain"),

    MYTV_DEV_PING_DOMAIN("android_v2_dev_ping_domain"),

    MYTV_BACKUP_PING_DOMAIN("android_v2_new_backup_ping_domain"),

    MYTV_DEV_BACKUP_PING_DOMAIN("android_v2_dev_backup_ping_domain"),

    // Campaign
    CAMPAIGN("android_v2_gCampaign"),
    SAVE_EVENT("android_v2_sEvent"),

    CHECK_COUNTRY("android_v2_checkCountry"),

    // Test
    TEST("test"),

    // ADInterval Channel
    SKIP_ABLE_AD_START("skip_able_ad_start"),
    SKIP_ABLE_AD_END("skip_able_ad_end"),
    POP_UP_AD_1("pop_up_ad_1"),
    POP_UP_AD_2("pop_up_ad_2"),
    POP_UP_AD_3("pop_up_ad_3"),
    POP_UP_AD_4("pop_up_ad_4"),
    POP_UP_AD_5("pop_up_ad_5"),
    POP_UP_AD_6("pop_up_ad_6"),

    // ADInterval Movie
    MOVIE_SKIP_ABLE_AD_START("movie_skip_able_ad_start"),
    MOVIE_SKIP_ABLE_AD_END("movie_skip_able_ad_end"),
    MOVIE_POP_UP_AD_1("movie_pop_up_ad_1"),
    MOVIE_POP_UP_AD_2("movie_pop_up_ad_2"),
    MOVIE_POP_UP_AD_3("movie_pop_up_ad_3"),
    MOVIE_POP_UP_AD_4("movie_pop_up_ad_4"),
    MOVIE_POP_UP_AD_5("movie_pop_up_ad_5"),
    MOVIE_POP_UP_AD_6("movie_pop_up_ad_6"),

    // CHANNEL POPUP Interval
    CHANNEL_POPUP_SHOW_INTERVAL("android_channel_popup_show_interval_second"),

    CHANNEL_INITIAL_POPUP_SHOW("android_channel_initial_popup_show_second");

    /**
     * The lookup name used in the endpoints map, the remote config client and the settings
     * defaults; each constant carries its own string.
     */
    private final String key;

    RemoteConfigKey(String key) {
        this.key = key;
    }

    /**
     * String value
     */
    @Override
    public String toString() {
        // A key present in the endpoints map returns that value unchanged, so the remote client is
        // never asked and no decryption is tried.
        if (RemoteConfigDefaults.endpoints.containsKey(key)) {
            return RemoteConfigDefaults.endpoints.get(key);
        }

        String value = "";
        try {
            // If the client call throws, the catch below uses the bundled settings default
            // instead; a null or empty default makes decrypt return null.
            value = RemoteConfigProvider.getInstance().getString(key);
        } catch (Exception e) {
            value = RemoteConfigDefaults.settings.get(key);
            try {
                value = decrypt(value);
            } catch (Exception de) {
                return value;
            }
            return value;
        }

        try {
            // Any exception from decrypt leaves the value as fetched, so text that does not
            // decrypt is returned unchanged. An empty fetched value comes back as null, because
            // decrypt returns null for it.
            value = decrypt(value);
        } catch (Exception e) {
            return value;
        }

        return value;
    }

    // The middle character is a digit telling how far the key is rotated; it is removed before decrypting.
    private String decrypt(String encryptedValue) throws Exception {
        // Null or empty input skips decryption entirely and yields null.
        if (encryptedValue != null && encryptedValue.length() > 0) {
            String key = new String(CryptoConfig.keyBytes);
            // Example: for an 11-character value the index is 11 / 2 = 5, so the sixth character
            // must be a digit such as '3'; a non-digit makes parseInt throw, and toString then
            // returns the raw value.
            int keyIndex = Integer.parseInt(String.valueOf(encryptedValue.charAt(encryptedValue.length() / 2)));
            encryptedValue = new StringBuffer(encryptedValue).deleteCharAt(encryptedValue.length() / 2).toString();
            // Rotates the key right by keyIndex characters: with an eight-character key ABCDEFGH
            // and keyIndex 3 the result is FGHABCDE. A keyIndex of 0 leaves the key as it is, and
            // a digit larger than the key length makes substring throw.
            String keyToUse = key.substring(key.length() - keyIndex) + key.substring(0, key.length() - keyIndex);
            try {
                // The bytes of the remaining characters, the rotated key bytes and the fixed IV
                // and algorithm name from CryptoConfig go to AesCipher; the plaintext bytes become
                // the returned string in the platform default charset.
                return new String(
                        AesCipher.decrypt(
                                encryptedValue.getBytes(),
                                keyToUse.getBytes(),
                                CryptoConfig.ivBytes,
                                CryptoConfig.algorithmName
                        )
                );
            } catch (Exception e) {
                throw e;
            }
        }
        return null;
    }

    /**
     * Boolean value
     */
    public boolean toBoolean() {
        // A missing or empty value takes the key's default. Boolean.parseBoolean never throws; it
        // gives false for any other text than "true" in any letter case.
        String value = toString();
        // Only ENABLE_SAFETYNET defaults to true, and every other key defaults to false.
        boolean defaultValue = isDefaultEnabled();
        if (value == null || value.isEmpty()) return defaultValue;

        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Integer value
     */
    public int toInteger() {
        String value = toString();
        int defaultValue = defaultInteger();

        try {
            // A null value from toString makes parseInt throw NumberFormatException, so a missing
            // value yields defaultInteger, which is 0 for every key. Example: "15" gives 15, while
            // " 15" or "15.0" give 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Long value
     */
    public long toLong() {
        String value = toString();
        long defaultValue = defaultLong();

        try {
            // Follows the same rules as toInteger, but values beyond the int range, such as
            // 3000000000, parse here instead of falling back to 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Double value
     */
    public double getDouble() {
        // Unlike the other getters, this reads the client's raw string directly, with no endpoints
        // override, no settings fallback and no decryption. Exceptions from getInstance or
        // getString are not caught here; only a parse failure falls back to 0.0.
        String value = RemoteConfigProvider.getInstance().getString(key);
        double defaultValue = defaultDouble();

        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private boolean isDefaultEnabled() {
        switch (this) {
            case ENABLE_SAFETYNET:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every key falls to the default branch in these three switches, so all doubles, longs and
     * ints default to zero.
     */
    private double defaultDouble() {
        switch (this) {
            default:
                return 0.0;
        }
    }

    private long defaultLong() {
        switch (this) {
            default:
                return 0;
        }
    }

    private int defaultInteger() {
        switch (this) {
            default:
                return 0;
        }
    }
}
