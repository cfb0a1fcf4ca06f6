/*
 * One page of a course-list response filled by the JSON converter; results is null when the
 * response lacks it.
 */
package com.veltaren.android.dao.model;

import java.util.List;

public class MyCoursesRequest20 {

	int count;
	List<Course> results;

	public int getCount() {
		return count;
	}

	public List<Course> getResults() {
		return results;
	}
}
