/*
 * Base job that turns a Priority and an orderNum into job-queue Params, with helpers for reading
 * an HTTP status from a thrown RetrofitError.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;

/**
 * A job that needs the network when requiresNetwork is set; a higher orderNum runs later within
 * the same priority.
 */
public abstract class UdemyBaseJob extends Job {

	protected UdemyBaseJob(boolean requiresNetwork, Priority priority) {
		this(requiresNetwork, priority, 0);
	}

	protected UdemyBaseJob(boolean requiresNetwork, Priority priority, int orderNum) {
		this(params(requiresNetwork, priority, orderNum));
	}

	protected UdemyBaseJob(Params params) {
		super(params);
	}

	static Params params(boolean requiresNetwork, Priority priority, int orderNum) {
		// Example: USER_FACING with orderNum 5 gives 1 × 1000 − 5 = 995, while SYNC with orderNum
		// 0 gives 0. An orderNum above 1000 drops below the next lower priority.
		return new Params(priority.ordinal() * 1000 - orderNum).setRequiresNetwork(requiresNetwork);
	}

	public static int getHttpStatus(Throwable throwable) {
		// Returns 0 for anything other than a RetrofitError, and for one that has no response,
		// such as a network failure.
		return throwable instanceof RetrofitError && ((RetrofitError) throwable).getResponse() != null
				? ((RetrofitError) throwable).getResponse().getStatus() : 0;
	}

	public static boolean isNotAuth405Exception(Throwable throwable) {
		int status = getHttpStatus(throwable);
		return status == 401 || status == 405;
	}

	/**
	 * Synchronized on the class, so blocks passed here from any job run one at a time.
	 */
	public static synchronized void runSyncDbBlock(Runnable block) {
		block.run();
	}
}
