/*
 * Job that fetches one course by id and saves it through CourseModel. It needs the network and
 * runs at user-facing priority. Its fields are filled by JobExecuter's injector, and they are
 * transient so they are not stored with the job. The job is retried unless the failure is a 401 or
 * 405.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;

import javax.inject.Inject;

public class GetCourse extends UdemyBaseJob {

	private Long courseId;
	@Inject
	transient UdemyAPI.UdemyAPIClient apiClient;
	@Inject
	transient CourseModel courseModel;

	public GetCourse(Long courseId) {
		super(true, Priority.USER_FACING);
		this.courseId = courseId;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() {
		// save keeps the stored is_my_course and sort_order values.
		courseModel.save(apiClient.getCourse(courseId));
	}

	@Override
	protected void onCancel() {
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return !isNotAuth405Exception(throwable);
	}
}
