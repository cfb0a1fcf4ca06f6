/*
 * Time-based throttle for jobs, backed by the UserInfo preferences.
 */
package com.veltaren.android.util;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;

public class Utils {

	/**
	 * True when no run is stored under key or the stored run is more than minutes old; then now is
	 * stored.
	 */
	public static boolean isJobTimeoutReached(String key, int minutes) {
		// This requires UdemyApplication.onCreate to have run.
		SharedPreferences prefs = UdemyApplication.getInstance().getUserInfo();
		long now = System.currentTimeMillis();
		// Example with minutes 15, a limit of 900,000 ms: a run stored 10 minutes ago gives false
		// and writes nothing, while one stored 20 minutes ago stores now and gives true. The
		// 60000L factor keeps the product in long.
		if (prefs.contains(key) && now - prefs.getLong(key, 0) <= minutes * 60000L) {
			return false;
		}
		prefs.edit().putLong(key, now).commit();
		return true;
	}
}
