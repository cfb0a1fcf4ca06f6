/*
 * Entry screen that records deep-link data, sets up the visit and then routes the user. On
 * creation a link's utm query values and a login-needed flag are stored in shared preferences. On
 * each resume a SplashLoginChecker is posted, and it calls back into proceedWithDeepLink or
 * proceedToLogin. Both of those end in proceed, which starts the target screen and finishes this
 * one. The visible flag follows resume and pause and can be read through isVisible.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.veltaren.android.helper.Constants;
import com.veltaren.android.lecture.LectureActivity;

import unnamed.SplashLoginChecker;

/**
 * The launcher screen. A deep link is veltaren://HOST?query; the lecture host opens the lecture
 * screen and needs no login, any other link opens the main screen after a login.
 */
public class SplashActivity extends Activity {

	public UdemyApplication application;
	public boolean fromDeepLink;
	boolean visible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (UdemyApplication) getApplication();
		Uri link = getIntent().getData();
		fromDeepLink = link != null;
		if (fromDeepLink) {
			// The flag is stored as true for every link except a lecture link.
			application.getUserInfo().edit().putBoolean("deeplink_needs_logged_in_user", !isLectureLink(link)).commit();
			// Only keys present in the link are written, so a key the link lacks keeps any value
			// stored earlier.
			for (String key : Constants.UTM_CONSTANTS_ARRAY) {
				if (link.getQueryParameter(key) != null) {
					application.addToSharedPref(key, link.getQueryParameter(key));
				}
			}
		}
		// This runs on every creation, whether or not the screen was opened from a link.
		application.setupVisit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		// Posting to a Handler defers the check until onResume has returned, and it runs again on
		// every resume.
		new Handler().post(new SplashLoginChecker(this));
	}

	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}

	public boolean isVisible() {
		return visible;
	}

	static boolean isLectureLink(Uri link) {
		return link != null && "lecture".equals(link.getHost());
	}

	public static void proceedWithDeepLink(SplashActivity activity) {
		Uri link = activity.getIntent().getData();
		// A lecture link passes the whole Uri along, because LectureActivity and LectureFragment
		// read type, title and url from its query. Without a link, or with any other host, the
		// course list opens.
		activity.proceed(isLectureLink(link)
				? new Intent(Intent.ACTION_VIEW, link, activity, LectureActivity.class)
				: new Intent(activity, MyCoursesActivity.class));
	}

	public static void proceedToLogin(SplashActivity activity) {
		activity.proceed(new Intent(activity, LoginActivity.class));
	}

	void proceed(Intent intent) {
		startActivity(intent);
		finish();
	}
}
