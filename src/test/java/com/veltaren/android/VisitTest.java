/*
 * Covers visit tracking and device registration. A deep link's utm values are sent with the visit
 * request, and the returned visit, visitor and country are stored. A later SetupVisitJob keeps the
 * visitor but sends no utm_source, and a fresh stored visit is reused at launch. The push token is
 * registered first without a user, then with user 1.
 */
package com.veltaren.android;

import static com.veltaren.android.UdemyApplication.PREFIX;
import static org.junit.Assert.*;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.job.SetupVisitJob;

import java.util.Map;

import org.junit.Test;

import push.PushService;
import unnamed.DeviceRegistrationTask;

public class VisitTest extends Harness {

	static final String VISIT = PREFIX + "visit";

	@Test
	public void startSendsUtmOnceAndStoresVisit() throws Exception {
		launch(Uri.parse("veltaren://courses?utm_source=news&utm_matchtype=exact"));
		waitFor(() -> app().getStringFromSharedPref(VISIT) != null);
		Map<String, String> sent = server.visitUtmValues.get(server.visitUtmValues.size() - 1);
		assertEquals("news", sent.get("utm_source"));
		assertEquals("exact", sent.get("utm_matchtype"));
		// The utm values must not remain in preferences under their plain key once they have been
		// sent.
		assertNull(app().getStringFromSharedPref("utm_source"));
		// ApiServer takes the country from the Accept-Language header, so "US" follows from the
		// locale the app sends.
		assertEquals("US", app().getStringFromSharedPref(PREFIX + "country"));
		String visit = app().getStringFromSharedPref(VISIT);
		String visitor = app().getStringFromSharedPref(PREFIX + "visitor");
		// ApiServer issues a new random visitor hash whenever the X-Visitor-Token it receives is
		// unknown. The interceptor must carry the stored hash.
		assertEquals(visitor, UdemyAPIRequestInterceptor.visitorToken);

		app().jobExecuter.addJob(new SetupVisitJob());
		// Every visits answer carries a new random hash, so the test waits for the stored visit to
		// change. The visitor stays the same because ApiServer echoes a token it has already
		// issued.
		waitFor(() -> app().getStringFromSharedPref(VISIT) != null && !visit.equals(app().getStringFromSharedPref(VISIT)));
		assertEquals(visitor, app().getStringFromSharedPref(PREFIX + "visitor"));
		assertFalse(server.visitUtmValues.get(server.visitUtmValues.size() - 1).containsKey("utm_source"));
	}

	@Test
	public void freshVisitIsReusedAtStart() {
		// Resets the refresh timer so the stored visit counts as fresh and the launch reuses it
		// instead of requesting a new one.
		SetupVisitJob.updateVisitRefreshTimer(app());
		app().addToSharedPref(VISIT, "stored-visit");
		launch(null);
		assertEquals("stored-visit", UdemyAPIRequestInterceptor.visitToken);
		assertEquals("stored-visit", app().getStringFromSharedPref(VISIT));
	}

	@Test
	public void deviceRegistrationSendsTokenAndUser() throws Exception {
		// Registration is expected at app start without any sign-in, so the recorded user_id is
		// empty.
		String token = PushService.getToken(app());
		waitFor(() -> server.devices.containsKey(token));
		assertEquals("", server.devices.get(token).get("user_id").getAsString());
		assertEquals(token, app().getUserInfo().getString(PREFIX + "device_token", null));

		app().loggedIn(new Gson().fromJson("{\"id\":1}", User.class));
		// Runs the task on the test thread, so the server record is already updated when the call
		// returns. ApiServer replaces the entry keyed by deviceToken and adds the event name.
		new DeviceRegistrationTask(app(), token, "app_start").run();
		JsonObject params = server.devices.get(token);
		assertEquals("1", params.get("user_id").getAsString());
		assertEquals("app_start", params.get("event").getAsString());
	}
}
