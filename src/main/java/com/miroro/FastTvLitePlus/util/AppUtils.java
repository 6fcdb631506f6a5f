package com.miroro.FastTvLitePlus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.miroro.FastTvLitePlus.ExceptionActivity;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.model.ValueLabel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.location.util.LocationUtilsKt;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {

    /** Opens the error screen with the given code, over a fresh task. */
    public static void startExceptionActivity(Context context, int exceptionCode) {
        context.startActivity(exceptionIntent(context, exceptionCode));
    }

    /** As startExceptionActivity, with the request code that failed shown as its detail. */
    public static void startExceptionActivityForRequest(Context context, int exceptionCode, int requestCode) {
        Intent intent = exceptionIntent(context, exceptionCode);
        intent.putExtra(context.getString(R.string.request_code_exception), requestCode);
        context.startActivity(intent);
    }

    private static Intent exceptionIntent(Context context, int exceptionCode) {
        Intent intent = new Intent(context, ExceptionActivity.class);
        intent.putExtra(context.getString(R.string.exception_code), exceptionCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /** The link with the user's uuid and location added as query parameters. */
    public static Uri buildLocationUri(String link, String uuid, double latitude, double longitude, String country) {
        return Uri.parse(link).buildUpon()
                .appendQueryParameter("uuid", uuid)
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude))
                .appendQueryParameter("country", country)
                .build();
    }

    /** The app's share link pointing at one item, as a deep link reads it: ?type=movie&id=102. */
    public static Uri buildShareUri(String type, String id) {
        return Uri.parse(RemoteConfigKey.SHARE_APP_LINK.toString()).buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("id", id)
                .build();
    }

    /** Whether this app's service of that class is running. */
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** Whether the API answered with {"state": true}, as the launcher reads its answers. */
    public boolean isSuccessResponse(ValueLabel response) {
        try {
            return new JSONObject(response.getLabel()).getBoolean("state");
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /** Whether the device has a network with internet (the location part's check). */
    public static boolean isNetworkConnected(Context context) {
        return LocationUtilsKt.isNetworkAvailable(context);
    }

    /** Deletes a downloaded movie's file. */
    public static void deleteMovieFile(String filePath) {
        new File(filePath).delete();
    }

    /** A time span as "1h 40m", "3m 05s" or "42s" (negative, as an unknown span: "--"). */
    public static String formatDuration(long millis) {
        if (millis < 0) return "--";
        long seconds = millis / 1000;
        if (seconds >= 3600) return String.format(Locale.US, "%dh %02dm", seconds / 3600, seconds % 3600 / 60);
        if (seconds >= 60) return String.format(Locale.US, "%dm %02ds", seconds / 60, seconds % 60);
        return seconds + "s";
    }

    /** A byte count as "512 B", "1.5 KB", "700.0 MB", "1.2 GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * Keeps a Graph "me" reply's gender under user_gender and the age in whole years from its
     * birthday (MM/DD/YYYY) under user_age; a birthday shared without its year gives no age.
     */
    public static void saveGenderAndAge(Context context, SharedPreferences.Editor editor, JSONObject me) {
        if (me == null) return;
        if (me.has("gender")) editor.putString(context.getString(R.string.user_gender), me.optString("gender"));
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        format.setLenient(false);
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(format.parse(me.optString("birthday")));
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) || today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            editor.putString(context.getString(R.string.user_age), String.valueOf(age));
        } catch (ParseException noYear) {
            // no age without the year
        }
    }
}
