/*
 * Application object that builds the Dagger graph when the process starts and injects its own API
 * client, job executer, course model and event bus. The static getInstance and getObjectGraph
 * serve code that is not injected, such as JobExecuter's job injector and the Runnable blocks.
 * Both return null until onCreate has run. The class also wraps the UserInfo shared preferences
 * that screens and jobs use for tokens, visit data and flags, and it holds the visit setup and the
 * bookkeeping done after a login.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.google.gson.Gson;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONObject;

import push.PushService;
import unnamed.DeviceRegistrationTask;

public class UdemyApplication extends Application {

	/**
	 * Prefix for this app's own keys in the UserInfo preferences.
	 */
	public static final String PREFIX = "com.veltaren.android.sa.photoshop.";
	static final String CURRENT_USER = PREFIX + "user.current_user";
	/**
	 * 30 × 60 × 1000 gives 1,800,000 ms, which is thirty minutes.
	 */
	static final long VISIT_REFRESH_PERIOD = 30 * 60 * 1000L;

	private static UdemyApplication instance;
	private static ObjectGraph objectGraph;

	public String mLoggedUserEmail;
	@Inject
	public UdemyAPI.UdemyAPIClient apiClient;
	@Inject
	public JobExecuter jobExecuter;
	@Inject
	public CourseModel courseModel;
	@Inject
	public EventBus eventBus;

	public static UdemyApplication getInstance() {
		return instance;
	}

	public static ObjectGraph getObjectGraph() {
		return objectGraph;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The graph must be assigned before injection, because JobExecuter's injector reads
		// getObjectGraph when jobs are added.
		objectGraph = ObjectGraph.create(new AppModule(this));
		objectGraph.inject(this);
		// Device registration runs on its own thread, so its work stays off the main thread during
		// startup.
		new Thread(() -> new DeviceRegistrationTask(this, PushService.getToken(this), "app_start").run()).start();
	}

	public SharedPreferences getUserInfo() {
		return getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}

	public String getStringFromSharedPref(String key) {
		// Returns null when the key is absent.
		return getUserInfo().getString(key, null);
	}

	public void addToSharedPref(String key, String value) {
		// commit writes synchronously, so a read made right after this sees the value.
		getUserInfo().edit().putString(key, value).commit();
	}

	public void removeFromSharedPref(String key) {
		getUserInfo().edit().remove(key).commit();
	}

	public boolean isMainApp() {
		// The variant is taken from a string resource, so each build flavour decides it.
		return "main".equals(getString(R.string.app_variant));
	}

	public boolean isUfbApp() {
		return "ufb".equals(getString(R.string.app_variant));
	}

	public NetworkInfo getNetworkInfo() {
		WifiInfo info = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// The IP address is returned as an int, and Formatter turns it into dotted text.
		return new NetworkInfo(info.getMacAddress(), Formatter.formatIpAddress(info.getIpAddress()));
	}

	/**
	 * Loads the stored visit back into the interceptor and queues a new visit when there is none or
	 * it is older than VISIT_REFRESH_PERIOD.
	 */
	public void setupVisit() {
		UdemyAPIRequestInterceptor.visitToken = getStringFromSharedPref(PREFIX + "visit");
		UdemyAPIRequestInterceptor.visitorToken = getStringFromSharedPref(PREFIX + "visitor");
		UdemyAPIRequestInterceptor.visitLastRefreshTime = SetupVisitJob.getVisitRefreshTimer(this);
		// Example: with the last refresh at t and the time now at t plus 31 minutes, the gap is
		// 1,860,000 ms, which exceeds 1,800,000, so a job is queued. A gap of exactly 30 minutes
		// does not queue one, and a missing visit token always does.
		if (UdemyAPIRequestInterceptor.visitToken == null
				|| System.currentTimeMillis() - UdemyAPIRequestInterceptor.visitLastRefreshTime > VISIT_REFRESH_PERIOD) {
			jobExecuter.addJob(new SetupVisitJob());
		}
	}

	public void loggedIn(User user) {
		// The user is stored as JSON under CURRENT_USER, which is the form getCurrentUser parses
		// back.
		getUserInfo().edit().putString(CURRENT_USER, new Gson().toJson(user)).commit();
		// This reads mLoggedUserEmail, so callers set it first when they know the address.
		AnalyticsHelper.identifyUser(mLoggedUserEmail, user);
		jobExecuter.addJob(new GetFraudUserJob(user.getId()));
	}

	public static User getCurrentUser(UdemyApplication application) {
		// When nothing is stored, Gson receives null and returns null, so callers must handle a
		// null user.
		return new Gson().fromJson(application.getStringFromSharedPref(CURRENT_USER), User.class);
	}

	public static void registerDevice(UdemyApplication application, String event, JSONObject params) {
		// This is a synchronous call that blocks until the response arrives, and the params object
		// is sent as one JSON text form field.
		application.apiClient.registerDevice(event, params.toString());
	}

	/**
	 * Immutable pair holding the Wi-Fi MAC address and the IP address text, taken when
	 * getNetworkInfo is called.
	 */
	public static class NetworkInfo {
		final String macAddress;
		final String ipAddress;

		NetworkInfo(String macAddress, String ipAddress) {
			this.macAddress = macAddress;
			this.ipAddress = ipAddress;
		}

		public String getMacAddress() {
			return macAddress;
		}

		public String getIpAddress() {
			return ipAddress;
		}
	}
}
