/*
 * Background job that asks the API whether a user is flagged and records the answer in the
 * can_buy_courses preference. A returned user whose id matches sets it to false; a 404 response
 * sets it to true; any other result or error leaves the stored value unchanged. The job is rerun
 * on errors except those isNotAuth405Exception detects.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {

	private Long	userId;
	/**
	 * Injected fields are transient, which keeps them out of Java serialization of the job; only
	 * userId is kept.
	 */
	@Inject
	transient UdemyApplication application;
	@Inject
	transient UdemyAPI.UdemyAPIClient apiClient;
	@Inject
	transient EventBus eventBus;

	public GetFraudUserJob(Long userId) {
		super(true, Priority.USER_FACING);
		this.userId = userId;
	}

	public GetFraudUserJob(Long userId, int orderNum) {
		super(true, Priority.USER_FACING, orderNum);
		this.userId = userId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() {

		SharedPreferences prefs = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		try {
			User user = apiClient.checkFraudUser(userId);
			// The id is compared as well, so a response for a different user does not change the
			// preference.
			if (user != null && user.getId().longValue() == userId.longValue()) {
				prefs.edit().putBoolean("com.veltaren.android.sa.photoshop.can_buy_courses", false).commit();
			}
		} catch (Throwable throwable) {
			if (throwable instanceof RetrofitError) {
				RetrofitError error = (RetrofitError) throwable;
				// status code 404 not found mean the user is not a fraudster
				if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
					prefs.edit().putBoolean("com.veltaren.android.sa.photoshop.can_buy_courses", true).commit();
				}
			}

		}

	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// A failure that isNotAuth405Exception matches is not retried; every other failure is.
		return !isNotAuth405Exception(throwable);
	}

}
