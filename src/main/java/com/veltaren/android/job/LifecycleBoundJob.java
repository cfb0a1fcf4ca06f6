/*
 * Base class for jobs that share a group id, which makes the job queue run them one at a time.
 * onRun delegates to onSafeRun, which subclasses implement.
 */
package com.veltaren.android.job;

public abstract class LifecycleBoundJob extends UdemyBaseJob {

	protected LifecycleBoundJob(boolean requiresNetwork, String groupId, Priority priority) {
		this(requiresNetwork, groupId, priority, 0);
	}

	protected LifecycleBoundJob(boolean requiresNetwork, String groupId, Priority priority, int orderNum) {
		super(params(requiresNetwork, priority, orderNum).groupBy(groupId));
	}

	@Override
	public void onRun() throws Throwable {
		onSafeRun();
	}

	protected abstract void onSafeRun();
}
