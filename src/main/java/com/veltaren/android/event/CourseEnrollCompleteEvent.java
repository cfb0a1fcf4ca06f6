/*
 * Immutable event giving the outcome of enrolling in a course: the course id, whether enrollment
 * succeeded, and a message.
 */
package com.veltaren.android.event;

public class CourseEnrollCompleteEvent {

	public final long courseId;
	public final boolean enrolled;
	public final String message;

	public CourseEnrollCompleteEvent(long courseId, boolean enrolled, String message) {
		this.courseId = courseId;
		this.enrolled = enrolled;
		this.message = message;
	}
}
