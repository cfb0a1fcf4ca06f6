/*
 * Runnable that saves one page of courses as mine through the application's courseModel.
 */
package unnamed;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class PageDbBlock implements Runnable {

	final UpdateMyCourses.PageLoaderRunnable loader;
	final List<Course> courses;

	public PageDbBlock(UpdateMyCourses.PageLoaderRunnable loader, List<Course> courses) {
		this.loader = loader;
		this.courses = courses;
	}

	@Override
	public void run() {
		// replaceAll is false, so courses saved from earlier pages stay marked as mine.
		UdemyApplication.getInstance().courseModel.saveMyCourses(courses, false);
	}
}
