/*
 * Runnable that registers a device token. It builds device parameters for the current user and
 * adds the token. It stores the token in the UserInfo preferences, then hands the event and
 * parameters to the application's device registration.
 */
package unnamed;

import android.content.Context;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;

import org.json.JSONObject;

public class DeviceRegistrationTask implements Runnable {

        final UdemyApplication application;
        final String deviceToken;
        final String registrationEvent;

        public DeviceRegistrationTask(UdemyApplication application, String deviceToken,
                               String registrationEvent) {
            this.application = application;
            this.deviceToken = deviceToken;
            this.registrationEvent = registrationEvent;
        }

        @Override
        public void run() {
            try {
                // A user id is passed only when there is a current user whose id is non-null;
                // otherwise null is passed.
                JSONObject params = AnalyticsHelper.getDeviceParameters(
                        UdemyApplication.getCurrentUser(application) != null &&
                        UdemyApplication.getCurrentUser(application).getId() != null?
                        UdemyApplication.getCurrentUser(application).getId().toString() : null);
                params.put("deviceToken", deviceToken);

                // The token is committed before registering, so it stays stored even if
                // registration then throws.
                application.getSharedPreferences("UserInfo",
                        Context.MODE_PRIVATE).edit().putString(
                        "com.veltaren.android.sa.photoshop.device_token", deviceToken).commit();

                UdemyApplication.registerDevice(application, registrationEvent, params);
            } catch (Throwable throwable) {
                L.e(throwable);
            }
        }
    }
