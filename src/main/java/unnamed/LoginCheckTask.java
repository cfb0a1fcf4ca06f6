/*
 * Checks a stored login in the background by calling users/me, and on success records the login
 * through loggedIn. A failure other than 401 still counts as passed and follows the deep link. A
 * 401 clears the token and email from memory and preferences and then opens the login screen.
 */
package unnamed;

import android.os.AsyncTask;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.UdemyBaseJob;

public class LoginCheckTask extends AsyncTask<Void, Void, Boolean> {

	final SplashLoginChecker checker;
	final SplashActivity activity;

	public LoginCheckTask(SplashLoginChecker checker, SplashActivity activity) {
		this.checker = checker;
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			activity.application.loggedIn(activity.application.apiClient.getCurrentUser());
			return true;
		} catch (Throwable throwable) {
			L.e(throwable);
			// Examples: a network error (status 0) gives true, a 500 gives true, and a 401 gives
			// false.
			return UdemyBaseJob.getHttpStatus(throwable) != 401;
		}
	}

	@Override
	protected void onPostExecute(Boolean passed) {
		// This runs on the main thread after doInBackground has finished.
		if (passed) {
			SplashActivity.proceedWithDeepLink(activity);
		} else {
			UdemyAPIConstants.bearerToken = null;
			activity.application.mLoggedUserEmail = null;
			activity.application.removeFromSharedPref(UdemyApplication.PREFIX + "user.bearer_token");
			activity.application.removeFromSharedPref(UdemyApplication.PREFIX + "user.logged_in_user_email");
			SplashActivity.proceedToLogin(activity);
		}
	}
}
