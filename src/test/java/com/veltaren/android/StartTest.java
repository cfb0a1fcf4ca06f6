/*
 * Covers start-up. A first launch goes to the login screen, which rejects an empty password at
 * once and a wrong one through the server. A stored token skips login, and a token the server
 * refuses is cleared and login is shown. It also checks the stored email, token and current user,
 * the analytics identify event and the can_buy_courses flag.
 */
package com.veltaren.android;

import static com.veltaren.android.UdemyApplication.PREFIX;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.apsalar.sdk.Apsalar;
import com.veltaren.android.client.helper.UdemyAPIConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends Harness {

	static final String TOKEN = PREFIX + "user.bearer_token";
	static final String CAN_BUY = PREFIX + "can_buy_courses";

	@Test
	public void firstStartOpensSignInThatRefusesEmptyAndWrongThenGoesOn() throws Exception {
		launch(null);
		LoginActivity login = (LoginActivity) next();
		signIn(login, "bob@example.com", "");
		// The empty-password toast is checked at once. The wrong-password toast needs the server's
		// 401 first, so it is polled.
		assertEquals(app().getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		signIn(login, "bob@example.com", "wrong");
		waitFor(() -> app().getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
		// Clears the events recorded so far, so that index 0 is the identify event from the
		// successful sign-in.
		Apsalar.events.clear();
		signIn(login, "bob@example.com", "secret");
		assertTrue(next() instanceof MyCoursesActivity);
		SharedPreferences prefs = app().getUserInfo();
		assertEquals("bob@example.com", prefs.getString(PREFIX + "user.logged_in_user_email", null));
		assertEquals(UdemyAPIConstants.bearerToken, prefs.getString(TOKEN, null));
		assertEquals(2L, UdemyApplication.getCurrentUser(app()).getId().longValue());
		assertEquals("user_identify {\"email\":\"bob@example.com\",\"userId\":2}", Apsalar.events.get(0));
		waitFor(() -> prefs.contains(CAN_BUY));
		// Seeded user 2 is in the fraud list, so ApiServer answers fraud-users/2 with that user
		// and the flag is expected to be false. In the next test user 1 gets a 404 and the flag is
		// expected to be true.
		assertFalse(prefs.getBoolean(CAN_BUY, true));
	}

	@Test
	public void storedTokenPassesLoginCheckToMainScreen() throws Exception {
		signIn("ann@example.com");
		// Removing the cached user and the in-memory token leaves only the stored token. The next
		// launch can therefore restore user 1 only through the server.
		app().removeFromSharedPref(PREFIX + "user.current_user");
		UdemyAPIConstants.bearerToken = null;
		launch(null);
		assertTrue(next() instanceof MyCoursesActivity);
		assertEquals(1L, UdemyApplication.getCurrentUser(app()).getId().longValue());
		waitFor(() -> app().getUserInfo().getBoolean(CAN_BUY, false));
	}

	@Test
	public void refusedTokenIsRemovedAndSignInOpens() throws Exception {
		// "expired" matches no ApiServer session, so every authorized call returns 401.
		app().addToSharedPref(TOKEN, "expired");
		launch(null);
		assertTrue(next() instanceof LoginActivity);
		assertNull(app().getStringFromSharedPref(TOKEN));
		assertNull(UdemyAPIConstants.bearerToken);
	}
}
