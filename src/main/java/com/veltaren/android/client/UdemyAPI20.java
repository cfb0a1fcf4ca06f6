/*
 * Retrofit interface for the paged course lists. Both methods block the caller and return one page
 * as a MyCoursesRequest20, holding a count and that page's results.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.MyCoursesRequest20;

import retrofit.http.GET;
import retrofit.http.Query;

public class UdemyAPI20 {

	public interface UdemyAPI20Client {

		@GET("/users/me/courses")
		MyCoursesRequest20 getMyCourses(@Query("page") int page, @Query("page_size") int pageSize);

		@GET("/users/me/archived-courses")
		MyCoursesRequest20 getMyArchivedCourses(@Query("page") int page, @Query("page_size") int pageSize);
	}
}
