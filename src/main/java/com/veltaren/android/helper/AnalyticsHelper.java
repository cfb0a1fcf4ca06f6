/*
 * Builds a JSON snapshot of device, app and locale details for analytics, and sends a
 * user_identify event for a known user. getDeviceParameters reads everything through the
 * application singleton: the Android ID, a device token stored in UserInfo preferences, the
 * package label and version, and the MAC and IP from its network info. Any failure makes it return
 * null rather than a partly filled object. identifyUser sends only when a user is given and the
 * application reports itself as the main app, and it passes any error to L.e.
 */
package com.veltaren.android.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.apsalar.sdk.Apsalar;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AnalyticsHelper {

	public static JSONObject getDeviceParameters(String userId) {
		JSONObject deviceParams = new JSONObject();
		try {
			// A null id becomes an empty string, so the user_id key is present in every result.
			if (userId == null) {
				deviceParams.put("user_id", "");
			}
			else {
				deviceParams.put("user_id", userId);
			}
			deviceParams.put("udid", Settings.Secure.getString(UdemyApplication
					.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
			String deviceToken = UdemyApplication.getInstance()
					.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
					.getString("com.veltaren.android.sa.photoshop.device_token", null);
			PackageManager packageManager = UdemyApplication.getInstance().getPackageManager();
			ApplicationInfo applicationInformation = null;
			// If this lookup fails the exception is dropped and the label stays "(unknown)", so
			// the rest of the object is still built.
			try {
				applicationInformation = packageManager.getApplicationInfo(UdemyApplication
						.getInstance().getPackageName(), 0);
			}
			catch (Exception e) {

			}
			String applicationName = "(unknown)";
			if (applicationInformation != null) {
				applicationName = (String) packageManager
						.getApplicationLabel(applicationInformation);
			}
			deviceParams.put("app_name", applicationName);
			deviceParams.put("appid", UdemyApplication.getInstance()
					.getPackageName());

			String macAddress = UdemyApplication.getInstance().getNetworkInfo().getMacAddress();
			String ipAddress = UdemyApplication.getInstance().getNetworkInfo().getIpAddress();

			deviceParams.put("mac", macAddress);
			deviceParams.put("ip_address", ipAddress);
			deviceParams.put("device", Build.MODEL);
			deviceParams.put("system_version", Build.VERSION.RELEASE);
			// Unlike the label lookup, a failure in getPackageInfo is not caught locally; it
			// reaches the outer catch and the whole result becomes null.
			deviceParams.put(
					"app_version",
					UdemyApplication
							.getInstance()
							.getPackageManager()
							.getPackageInfo(UdemyApplication.getInstance().getPackageName(),
									0).versionName);
			deviceParams.put("system_name", "Android OS");
			deviceParams.put("country", Locale.getDefault()
					.getCountry());
			deviceParams.put("lang", Locale.getDefault()
					.getLanguage());
			deviceParams.put("timezone", TimeZone
					.getDefault()
					.getDisplayName());
			// The raw offset is in milliseconds and ignores daylight saving; for example, a zone
			// two hours ahead of GMT gives 7200000.
			deviceParams.put("gmtoffset", TimeZone
					.getDefault()
					.getRawOffset());

			deviceParams
					.put("a_id", "");
			deviceParams
					.put("v_id", "");
			deviceParams.put("ate",
					"0");
			// The deviceToken key is added only when a non-blank token was stored; otherwise it is
			// absent rather than empty.
			if (StringUtils.isNotBlank(deviceToken)) {
				deviceParams.put(
						"deviceToken",
						deviceToken);
			}
		}
		catch (Throwable ex) {
			L.e(ex);
			// Callers must handle null, since any thrown error discards everything collected so
			// far.
			deviceParams = null;
		}

		return deviceParams;
	}

	public static void identifyUser(String email, User user) {
		if ((user != null) && UdemyApplication.getInstance().isMainApp()) {
			try {
				JSONObject userParams = new JSONObject();
				userParams.put("email", email);
				// A null id throws here and is caught below, so no event is sent.
				userParams.put("userId", user.getId().longValue());
				Apsalar.event("user_identify", userParams);
			}
			catch (Throwable ex) {
				L.e(ex);
			}
		}

	}

}
