/*
 * Runnable that saves a full course list as the user's courses through the job's courseModel. It
 * clears the flag on every course not in the list, and it needs the job's fields to be injected
 * first.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class CoursesDbBlock implements Runnable {

	final UpdateMyCourses job;
	final List<Course> courses;

	public CoursesDbBlock(UpdateMyCourses job, List<Course> courses) {
		this.job = job;
		this.courses = courses;
	}

	@Override
	public void run() {
		job.courseModel.saveMyCourses(courses, true);
	}
}
