/*
 * Starts a new visit. When added, the job stamps the refresh time, removes the stored visit and
 * clears the interceptor's visit token. When run, it reads the UTM values from shared preferences
 * into its fields, deletes those preferences, and requests a visit hash with a SetupVisitCallback
 * bound to this job. Loading must come before clearing, since the fields are the only copy once
 * the preferences are gone. The static timer helpers keep the interceptor's last refresh time and
 * the UserInfo preference in step.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import javax.inject.Inject;

import unnamed.SetupVisitCallback;

public class SetupVisitJob extends UdemyBaseJob {

	// UTM read from shared pref
	String		utmId			= null;
	String		utmSource		= null;
	String		utmTerm			= null;
	String		utmMedium		= null;
	String		utmContent		= null;
	String		utmName			= null;
	String		utmMatchtype	= null;
    @Inject public UdemyApplication application;

	@Inject UdemyAPI.UdemyAPIClient apiClient;

	public SetupVisitJob() {
		super(true, Priority.USER_FACING);
	}

	/**
	 * The old visit and token are cleared here, and nothing in onRun restores them if the hash
	 * request fails.
	 */
	@Override
	public void onAdded() {
		// Update last refresh time
		updateVisitRefreshTimer(application);
        // remove the stored visit
        application
                .removeFromSharedPref("com.veltaren.android.sa.photoshop.visit");
        // clear the visit token in the request interceptor
        UdemyAPIRequestInterceptor.visitToken = null;
	}

	@Override
	public void onRun() {
		try {
            // load UTM params from shared pref
            loadUtmParams();
            // clear utmParams
            clearUtmParams();
            // The UTM preferences are already removed at this point, so if this call fails a later
            // run will not send them again.
            apiClient.getVisitHash(utmId, utmSource,
                    utmTerm, utmMedium,
                    utmMatchtype,
                    utmContent, utmName, new SetupVisitCallback(this));
        } catch (Throwable throwable) {
		// Errors are only passed to L.e; shouldReRunOnThrowable returns false, so the job is not
		// repeated.
		L.e(throwable);
	}
	}

	public static void updateVisitRefreshTimer(Context context) {
		// The same timestamp goes to the static interceptor field and to preferences, so both hold
		// one value.
		UdemyAPIRequestInterceptor.visitLastRefreshTime = System.currentTimeMillis();
		context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putLong("com.veltaren.android.sa.photoshop.visit_refresh_timer", UdemyAPIRequestInterceptor.visitLastRefreshTime).commit();
	}

	public static long getVisitRefreshTimer(Context context) {
		// Returns 0 when no refresh time has ever been stored.
		return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getLong(
				"com.veltaren.android.sa.photoshop.visit_refresh_timer", 0);
	}

    private void loadUtmParams() {
		utmId = application.getStringFromSharedPref("utm_id") ;
		utmSource = application.getStringFromSharedPref("utm_source") ;
		utmTerm = application.getStringFromSharedPref("utm_term") ;
		utmMedium = application.getStringFromSharedPref("utm_medium") ;
		utmContent = application.getStringFromSharedPref("utm_content") ;
		utmName = application.getStringFromSharedPref("utm_name") ;
		utmMatchtype = application.getStringFromSharedPref("utm_matchtype");
    }

    private void clearUtmParams() {
        // Clears every key listed in UTM_CONSTANTS_ARRAY, whichever keys loadUtmParams read.
        for (int i = 0; i < Constants.UTM_CONSTANTS_ARRAY.length; i++) {
            application.removeFromSharedPref(Constants.UTM_CONSTANTS_ARRAY[i]);
        }
    }

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
