/*
 * Base class for the Robolectric tests. Before each test class, it writes a seed file for
 * ApiServer and publishes the server address in the api.url system property. It then offers static
 * helpers to reach the application, wait on the main looper, follow started activities and sign in
 * through the login screen. The helpers chain in the order a user would act: launch opens
 * SplashActivity, next() builds the activity started most recently, and signIn combines both.
 */
package com.veltaren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The API replacement on: ann (id 1) with courses 1-60 and archived 61-63, bob (id 2, flagged as
 * fraud) with none, course 64 nobody's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Builds JSON for courses 1..64, each priced 19990000 micros, plus the comma list of owned
		// ids 1..60. Every piece starts with a comma, so substring(1) drops the first one; for
		// example, after id 1, active is ",1".
		String courses = "", active = "";
		for (int id = 1; id <= 64; id++) {
			courses += ",{id:" + id + ",title:'Course " + id + "',localPriceAmountMicros:19990000}";
			active += id <= 60 ? "," + id : "";
		}
		File data = File.createTempFile("api-data", ".json");
		Files.writeString(data.toPath(), "{users:[{id:1,email:'ann@example.com',password:'secret',courses:[" + active.substring(1)
				+ "],archived:[61,62,63]},{id:2,email:'bob@example.com',password:'secret',courses:[],archived:[]}],courses:["
				+ courses.substring(1) + "],fraud:[2]}");
		// Port 0 lets the system pick a free port, and getUrl reports the port actually bound.
		server = new ApiServer(0, data.getPath());
		System.setProperty("api.url", server.getUrl());
	}

	static UdemyApplication app() {
		return (UdemyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Checks every 20 ms for up to 10 seconds. Before each check it runs pending main-looper work,
	 * so callbacks posted from other threads get delivered. On timeout it returns false instead of
	 * failing.
	 */
	static boolean poll(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
		}
		return false;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		assertTrue(poll(done));
	}

	// the next screen the app opens, started with the intent it opened it with
	static Activity next() throws Exception {
		Intent[] next = new Intent[1];
		// The lambda cannot assign a local variable, so it stores the intent in a one-element
		// array. getNextStartedActivity takes the intent off Robolectric's queue, so each started
		// intent is returned only once.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Builds the activity class named by the intent's component and drives it through its
		// lifecycle until it is visible.
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
	}

	static Activity launch(Uri link) {
		// A null link imitates a launcher start; otherwise a VIEW intent carries the deep link. In
		// both cases the intent is addressed to SplashActivity.
		Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : new Intent(Intent.ACTION_VIEW, link);
		return Robolectric.buildActivity(SplashActivity.class, intent.setClass(app(), SplashActivity.class)).setup().get();
	}

	static void signIn(Activity login, String email, String password) {
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in).performClick();
	}

	/**
	 * Launches the app, fills the first started screen with the seeded password "secret" and
	 * returns the screen opened after sign-in. This only works if the splash leads to the login
	 * screen, so no token may be stored.
	 */
	static Activity signIn(String email) throws Exception {
		launch(null);
		signIn(next(), email, "secret");
		return next();
	}
}
