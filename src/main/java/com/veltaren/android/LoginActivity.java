/*
 * Signs the user in from the email and password fields through the asynchronous login call. On
 * success the bearer token is stored in shared preferences and in UdemyAPIConstants, so the
 * request interceptor adds it to every later request, and then the course list opens. The email
 * field is set in signIn and read again in success, because the callback arrives later and has no
 * other way to reach the typed address.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity implements Callback<User> {

	UdemyApplication application;
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		application = (UdemyApplication) getApplication();
		findViewById(R.id.sign_in).setOnClickListener(v -> signIn());
	}

	void signIn() {
		// The email is trimmed but the password is not, so spaces in a password are sent as typed.
		email = ((EditText) findViewById(R.id.email)).getText().toString().trim();
		String password = ((EditText) findViewById(R.id.password)).getText().toString();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The call returns at once, and the outcome comes back through success or failure on this
		// activity.
		application.apiClient.login(email, password, this);
	}

	@Override
	public void success(User user, Response response) {
		application.addToSharedPref(UdemyApplication.PREFIX + "user.bearer_token", user.getToken());
		application.addToSharedPref(UdemyApplication.PREFIX + "user.logged_in_user_email", email);
		// This static is what UdemyAPIRequestInterceptor reads, so requests made after this line
		// carry the Authorization header.
		UdemyAPIConstants.bearerToken = user.getToken();
		// This must run before loggedIn, which passes mLoggedUserEmail to
		// AnalyticsHelper.identifyUser.
		application.mLoggedUserEmail = email;
		application.loggedIn(user);
		startActivity(new Intent(this, MyCoursesActivity.class));
		// Finishing removes the login screen from the back stack, so Back from the course list
		// does not return here.
		finish();
	}

	@Override
	public void failure(RetrofitError error) {
		L.e(error);
		Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
	}
}
