/*
 * Each method answers straight from the platform or DevUtil. Only isFirstLaunch keeps state, as
 * one flag in its own preferences file.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebSettings;

import com.bellevel.sdk.util.DevUtil;

/**
 * Device data for analytics. Network type, IMSI and IMEI are DevUtil's lookups.
 */
public class GUtils {

	private static final String PREFS_NAME = "LYSDK_LAUNCH";
	private static final String KEY_LAUNCHED = "launched";

	public static String getWebViewUA(Context context) {
		return WebSettings.getDefaultUserAgent(context);
	}

	public static String getPhoneMod(Context context) {
		return Build.MODEL;
	}

	/** True on the first call of an install only. */
	public static boolean isFirstLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_LAUNCHED, false)) {
			return false;
		}
		// commit writes synchronously, so a call made right afterwards already sees the flag and
		// returns false. Clearing the app's data removes the flag, and the next call returns true
		// again.
		prefs.edit().putBoolean(KEY_LAUNCHED, true).commit();
		return true;
	}

	public static String getNetworkTypeName(Context context) {
		return DevUtil.GetNetworkType(context);
	}

	public static String getCurrentImsi(Context context) {
		return DevUtil.getCurrentImsi(context);
	}

	public static String getCurrentImei(Context context) {
		return DevUtil.getCurrentImei(context);
	}
}
