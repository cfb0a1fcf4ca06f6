/*
 * Behaves exactly like CoursesDbBlock, including the replacement of the whole list.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class CoursesWithPagesDbBlock extends CoursesDbBlock {

	public CoursesWithPagesDbBlock(UpdateMyCourses job, List<Course> courses) {
		super(job, courses);
	}
}
