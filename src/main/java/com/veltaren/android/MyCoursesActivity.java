/*
 * Lists the titles of the user's courses, read from the local database through CourseModel. It
 * shows the stored list immediately and then queues UpdateMyCourses to refresh it. When a
 * MyCoursesUpdatedEvent arrives the list is reloaded from the database, and a
 * MyCoursesZeroStateEvent empties the list and shows the zero-state view instead.
 */
package com.veltaren.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.job.UpdateMyCourses;

public class MyCoursesActivity extends Activity {

	UdemyApplication application;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_courses);
		application = (UdemyApplication) getApplication();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.courses)).setAdapter(adapter);
		showCourses();
		// Registration comes before the job is queued, so an event the job posts cannot arrive
		// before this screen is listening.
		application.eventBus.register(this);
		application.jobExecuter.addJob(new UpdateMyCourses());
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from calling a destroyed activity and from holding on to it.
		application.eventBus.unregister(this);
		super.onDestroy();
	}

	void showCourses() {
		// Clearing first makes each call a full reload rather than an append.
		adapter.clear();
		for (Course course : application.courseModel.getMyCourses()) {
			adapter.add(course.getTitle());
		}
	}

	/**
	 * EventBus picks this handler by its name and delivers the event on the main thread, where the
	 * adapter may be changed.
	 */
	public void onEventMainThread(MyCoursesUpdatedEvent event) {
		showCourses();
	}

	public void onEventMainThread(MyCoursesZeroStateEvent event) {
		adapter.clear();
		// showCourses does not hide this view again, so it stays visible after later updates.
		findViewById(R.id.zero_state).setVisibility(View.VISIBLE);
	}
}
