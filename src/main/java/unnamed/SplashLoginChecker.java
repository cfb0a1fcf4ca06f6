/*
 * Decides where the splash screen goes next, but only while the activity is still visible. With a
 * stored bearer token, it loads the token into the API constants and the logged-in email into the
 * application, then starts a LoginCheckTask. Without one, it clears both and goes either to the
 * deep link or to login.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;

public class SplashLoginChecker implements Runnable {

        final SplashActivity activity;

        public SplashLoginChecker(SplashActivity splashActivity) {
            this.activity = splashActivity;
        }

        @Override
        public void run() {
            // If the activity is no longer visible, run() does nothing, so no navigation starts
            // from a screen that has gone away.
            if (activity.isVisible()) {

                SharedPreferences prefs = UdemyApplication.getInstance().
                        getSharedPreferences("UserInfo",
                                Context.MODE_PRIVATE);

                if (prefs.contains("com.veltaren.android.sa.photoshop.user.bearer_token")) {
                    //token exists
                    UdemyAPIConstants.bearerToken = prefs.getString("com.veltaren.android.sa.photoshop.user.bearer_token", null);
                    activity.application.mLoggedUserEmail = prefs.getString("com.veltaren.android.sa.photoshop.user.logged_in_user_email", null);

                    LoginCheckTask loginCheckTask = new LoginCheckTask(this, activity);

                    loginCheckTask.execute();

                } else {
                    // Clearing both values drops any token or email left in memory from an earlier
                    // session.
                    UdemyAPIConstants.bearerToken = null;
                    activity.application.mLoggedUserEmail = null;

                    // Without a stored token, only a deep link that needs no login skips the login flow
                    if (activity.fromDeepLink &&
                            !prefs.getBoolean("deeplink_needs_logged_in_user", false) &&
                            !activity.application.isUfbApp()) {
                        // Reached only from a deep link whose stored flag is false or absent, and
                        // never when isUfbApp() is true; those cases go to login.
                        SplashActivity.proceedWithDeepLink(activity);
                    } else {
                        SplashActivity.proceedToLogin(activity);
                    }
                }
            }
        }
    }
