/*
 * Runs the app against the seed file stubs/api-data.json, with no assertions. It follows screens
 * from the launcher for as long as each one finishes, then prints the visible text of the screen
 * it ends on. It does not extend Harness, so it starts its own server but reuses Harness's static
 * helpers, none of which touch Harness.server.
 */
package com.veltaren.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The app's start: the API replacement on stubs/api-data.json, then the launcher screen and each
 * screen it opens, printing the screen reached and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("api.url", new ApiServer(0, "stubs/api-data.json").getUrl());
	}

	@Test
	public void run() throws Exception {
		Activity screen = Harness.launch(null);
		// poll returns true once the current screen is finishing, and next() then takes the screen
		// it started. A screen that stays open ends the loop after poll's 10-second wait.
		while (Harness.poll(screen::isFinishing)) {
			screen = Harness.next();
		}
		StringBuilder shown = new StringBuilder();
		print(screen.getWindow().getDecorView(), shown);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n" + shown);
	}

	/**
	 * Walks the views depth first. An invisible view is skipped together with its subtree. Any
	 * TextView, including subclasses such as EditText and Button, prints its text, or its hint
	 * when the text is empty.
	 */
	static void print(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			shown.append("  ").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
