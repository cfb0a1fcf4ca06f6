/*
 * Covers loading the signed-in user's courses: the paged download into the course model, the
 * MyCoursesUpdatedEvent posts, the list and zero state on the main screen, and a refused token.
 * Events go into a synchronized list because the test reads it while other threads may add to it.
 */
package com.veltaren.android;

import static com.veltaren.android.UdemyApplication.PREFIX;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MyCoursesTest extends Harness {

	final List<MyCoursesUpdatedEvent> events = Collections.synchronizedList(new ArrayList<MyCoursesUpdatedEvent>());

	public void onEvent(MyCoursesUpdatedEvent event) {
		events.add(event);
	}

	@Test
	public void pagedCoursesAreStoredAndShownAndOfflineReadyFetched() throws Exception {
		// Marks course 64 as offline-ready before sign-in. The test later waits for course 64 to
		// be stored without being owned, and for this key to be removed.
		app().getUserInfo().edit().putStringSet(PREFIX + "offline_ready", Collections.singleton("64")).commit();
		app().eventBus.register(this);
		Activity main = signIn("ann@example.com");
		// 63 is the 60 owned plus the 3 archived courses from the seed. Exactly two events are
		// expected: a partial one while loading and a final one.
		waitFor(() -> app().courseModel.getMyCourses().size() == 63 && events.size() == 2);
		app().eventBus.unregister(this);
		assertTrue(events.get(0).success && events.get(0).loading);
		// The first event is a success while loading continues, with 53 courses stored; the second
		// has all 63.
		assertEquals(53, events.get(0).size);
		assertEquals(63, events.get(1).size);
		List<Course> mine = app().courseModel.getMyCourses();
		// The first 50 stored courses keep the server's order, ids 1 to 50.
		for (int i = 0; i < 50; i++) {
			assertEquals(i + 1, mine.get(i).getId().intValue());
		}
		ListView list = main.findViewById(R.id.courses);
		waitFor(() -> list.getAdapter().getCount() == 63);
		assertEquals("Course 1", list.getAdapter().getItem(0));
		waitFor(() -> app().courseModel.load(64) != null);
		assertFalse(app().courseModel.load(64).isMyCourse());
		waitFor(() -> !app().getUserInfo().contains(PREFIX + "offline_ready"));
		// Waits until no thread with the default executor name prefix "pool-" is left, so
		// background work has ended before the next test.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("pool-")));
	}

	@Test
	public void noCoursesShowsZeroState() throws Exception {
		Activity main = signIn("bob@example.com");
		waitFor(() -> main.findViewById(R.id.zero_state).getVisibility() == View.VISIBLE);
	}

	@Test
	public void refusedTokenPostsNoFailureEvent() throws Throwable {
		app().eventBus.register(this);
		// No ApiServer session has this token, so every authorized call answers 401.
		UdemyAPIConstants.bearerToken = "expired";
		UpdateMyCourses job = new UpdateMyCourses(true, false);
		UdemyApplication.getObjectGraph().inject(job);
		// Runs the job directly on the test thread after injection has supplied its dependencies.
		// A refused token must post no MyCoursesUpdatedEvent at all.
		job.onRun();
		app().eventBus.unregister(this);
		assertTrue(events.isEmpty());
	}
}
