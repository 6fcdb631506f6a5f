/*
 * Stores one ProfileInfo as JSON in a private SharedPreferences file and reads it back.
 * storeCurrentInfo marks the profile as persisted and writes it under KEY. getCurrentProfile
 * parses that string and marks the result as persisted. Both methods catch and log exceptions, so
 * a missing entry yields null.
 */
package com.talvevia.performanceclient.dataGanerator.fastlink;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.kpi.core.data.profile.ProfileInfo;

import timber.log.Timber;

public class FastLinkPrefUtils {
	/**
	 * Name of the preferences file and the single key under which the profile JSON is stored;
	 * changing either makes profiles stored earlier unreachable.
	 */
	public static final String PREF = "com_talvevia_kpilibrary_F_L_P_U_PERFORMANCE_CLIENT_e2160c477709";
	public static final String KEY = "413cf8bb_0ff9";

	public static ProfileInfo getCurrentProfile(Context context) {
		ProfileInfo userProfile = null;
		try {
			// A missing entry returns null without any parsing.
			String s = getPreferences(context).getString(KEY, null);
			if (s != null) {
				userProfile = new Gson().fromJson(s, ProfileInfo.class);
				userProfile.setPersisted(true);
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		return userProfile;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public static void storeCurrentInfo(Context context, ProfileInfo profileInfo) {
		if (profileInfo == null) {
			return;
		}
		try {
			// The flag is set on the caller's object before serialization, so it stays set even if
			// the write below throws.
			profileInfo.setPersisted(true);
			String s = new Gson().toJson(profileInfo);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background.
			getPreferences(context).edit().putString(KEY, s).apply();
		} catch (Exception e) {
			Timber.e(e);
		}
	}
}
