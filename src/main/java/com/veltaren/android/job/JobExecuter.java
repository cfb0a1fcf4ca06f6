/*
 * Singleton wrapping a JobManager whose injector fills each job's @Inject fields from the
 * application graph. This is how jobs declare injected fields. addJob returns the id the manager
 * assigns.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.veltaren.android.UdemyApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JobExecuter {

	final JobManager jobManager;

	@Inject
	public JobExecuter(UdemyApplication application) {
		jobManager = new JobManager(application, new Configuration.Builder(application)
				.injector(job -> UdemyApplication.getObjectGraph().inject(job)).build());
	}

	public long addJob(Job job) {
		return jobManager.addJob(job);
	}
}
