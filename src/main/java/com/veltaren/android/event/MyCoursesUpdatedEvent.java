/*
 * Immutable event about the course list; MyCoursesActivity reloads from the database on it without
 * reading these fields.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {

	public final boolean success;
	public final boolean loading;
	public final int size;

	public MyCoursesUpdatedEvent(boolean success, boolean loading, int size) {
		this.success = success;
		this.loading = loading;
		this.size = size;
	}
}
