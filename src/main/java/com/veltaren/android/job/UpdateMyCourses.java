/*
 * Refreshes the signed-in user's course list. When a bearer token is set and the timeout check
 * passes or forceSync is set, it fetches the first 50 active and 50 archived courses, numbers them
 * in received order, writes them through a db block, and posts MyCoursesUpdatedEvent, or
 * MyCoursesZeroStateEvent if both counts are zero. When the reported totals exceed what came back,
 * PageLoaderRunnable tasks fetch further pages in parallel, append to the shared courses list
 * under its lock and post a running count. After a successful refresh, a separate thread queues a
 * GetCourse job for each id in the offline_ready preference set and then removes that set.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest20;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import unnamed.CoursesDbBlock;
import unnamed.CoursesWithPagesDbBlock;
import unnamed.PageDbBlock;

public class UpdateMyCourses extends LifecycleBoundJob {

	/**
	 * Passed to Utils.isJobTimeoutReached with 1 to decide whether a refresh is due.
	 */
	public static final transient String	KEY_PREFIX	= "timeout_mycourses";

	@Inject
	transient EventBus			eventBus;

	@Inject
	public transient CourseModel		courseModel;

	@Inject
	transient UdemyApplication	application;

	@Inject
	transient UdemyAPI20.UdemyAPI20Client	apiClient20;

	@Inject
	transient UdemyAPI.UdemyAPIClient apiClient;

	@Inject
	transient JobExecuter jobExecuter;

	private final Priority jobPriority;
	/**
	 * When true, the refresh runs even if the timeout check says it is not due.
	 */
	private transient boolean forceSync = false;

	/**
	 * Holds page one first, then pages added by the loaders inside synchronized(courses); its size
	 * is the count in their events.
	 */
	private transient List<Course> courses = new ArrayList<Course>();

	public UpdateMyCourses() {
		this(false);
	}

	public UpdateMyCourses(boolean forceSync, boolean sync) {
		this(sync);
		this.forceSync = forceSync;
	}

	public UpdateMyCourses(boolean sync, int orderNum) {
		// sync picks Priority.SYNC, otherwise USER_FACING; jobPriority keeps the same choice.
		super(sync, "c", sync ? Priority.SYNC : Priority.USER_FACING, orderNum);
		jobPriority = sync ? Priority.SYNC : Priority.USER_FACING;
	}

	public UpdateMyCourses(boolean sync) {
		super(sync, "c", sync ? Priority.SYNC : Priority.USER_FACING);
		jobPriority = sync ? Priority.SYNC : Priority.USER_FACING;
	}

	public UpdateMyCourses(int orderNum) {
		this(false, orderNum);
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onSafeRun() {

		int listSize = -1;
		boolean loading = false;
		try {

			long startTime = System.nanoTime();
			if (!StringUtils.isBlank(UdemyAPIConstants.bearerToken))
			{
				if (Utils.isJobTimeoutReached(KEY_PREFIX, 1) || forceSync)
				{
					MyCoursesRequest20 myCoursesResponse = apiClient20.getMyCourses(1, 50);
					MyCoursesRequest20 myArchivedCoursesResponse = apiClient20.getMyArchivedCourses(1, 50);

					// Counts are capped at 300 active and 100 archived; for example, reported
					// counts of 420 and 30 give a totalSize of 330.
					int courseCount = myCoursesResponse.getCount() > 300? 300: myCoursesResponse.getCount();
					int archivedSize = myArchivedCoursesResponse.getCount() > 100? 100: myArchivedCoursesResponse.getCount()  ;

					final int totalSize = courseCount + archivedSize;
					L.d("totalSize: " + totalSize);

					List<Course> list = myCoursesResponse.getResults();
					list.addAll(myArchivedCoursesResponse.getResults());

					// set the sort order so that the courses are saved in the same order it was received
					int i = 0;
					// Numbering runs 0 upward across active courses and then archived ones, so
					// archived courses sort after active ones.
					for (Course course : list) {
						course.setSortOrder(i);
						i++;
					}

					listSize = list.size();

					if (courseCount == 0 && archivedSize == 0 )
					{
						eventBus.post(new MyCoursesZeroStateEvent());
					} else {
						long currTime = System.nanoTime();
						L.d("PERF api call took %.4f ms", ((currTime-startTime)/1000000.0));
						// Example: totalSize 330 against 80 received courses takes the paging
						// branch; 40 active plus 10 archived with matching counts fit in one batch
						// and go to CoursesDbBlock.
						if (totalSize > list.size()) {

							runSyncDbBlock(new CoursesWithPagesDbBlock(this, list));
							courses.addAll(list);
							loading = true;
							loopMyCourses(courseCount, archivedSize, totalSize);
						} else {
							runSyncDbBlock(new CoursesDbBlock(this, list));
						}
						long writtenToDiskStartTime = System.nanoTime();
						L.d("PERF writing to disk took %.4f ms", (( writtenToDiskStartTime - currTime) / 1000000.0));

						// listSize is the first batch only; loading tells listeners that more
						// pages may follow.
						eventBus.post(new MyCoursesUpdatedEvent(true, loading, listSize));

						// The offline-ready work runs on its own thread and is not awaited.
						new Thread(new OfflineReadySyncRunnable()).start();
                    }
				}
			}
		} catch (Throwable ex) {
			L.e(ex);
			// listSize stays -1 when the failure comes before any course list is read.
			if(!isNotAuth405Exception(ex)) {
				eventBus.post(new MyCoursesUpdatedEvent(false, loading, listSize));
			}
		}


	}

	/**
	 * Active pages 2 to 6 are queued while the offset stays below courseCount; for example, 120
	 * courses give pages 2 and 3, and 300 give pages 2 to 6. Archived loading stops at page 2,
	 * which with the cap of 100 covers every archived course.
	 */
	public void loopMyCourses(long courseCount, long archivedSize, int totalCourses) {
		int i = 0;
		ExecutorService executor = Executors.newFixedThreadPool(4);
		int page = 2;
		for (i = 50; i < courseCount && page <= 6; i += 50) {
			PageLoaderRunnable loader = new PageLoaderRunnable(page, false, totalCourses);
			executor.submit(loader);
			page++;
		}

		page = 2;
		for (i = 50; i < archivedSize && page <= 2; i += 50) {
			PageLoaderRunnable loader = new PageLoaderRunnable(page, true, totalCourses);
			executor.submit(loader);
			page++;
		}
		// shutdown lets the queued pages finish without waiting for them, so this method returns
		// before they are loaded.
		executor.shutdown();
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return !isNotAuth405Exception(throwable);
	}

	public class PageLoaderRunnable implements Runnable {
		int		numPage	= 0;
		boolean	archived = false;
		int totalCount = 0;

		private PageLoaderRunnable(int numPage, boolean archived, int totalCount) {
			this.numPage = numPage;
			this.archived = archived;
			this.totalCount = totalCount;
		}

		@Override
		public void run() {

			try {

				MyCoursesRequest20 myCoursesResponse;
				if (archived) {
					myCoursesResponse = apiClient20.getMyArchivedCourses(numPage, 50);
				} else {
					myCoursesResponse = apiClient20.getMyCourses(numPage, 50);
				}

				List<Course> myCourses = myCoursesResponse.getResults();
				// set the sort order so that it's saved in the same order
				int i = (numPage-1) * 50;
				for (Course course: myCourses) {
					course.setSortOrder(i);
					i++;
				}

				if (myCourses != null) {
					// The lock on courses keeps the four pool threads from changing the list,
					// writing pages or posting counts at the same time.
					synchronized(courses) {

						courses.addAll(myCourses);
						UdemyBaseJob.runSyncDbBlock(new PageDbBlock(this, myCourses));
						eventBus.post(new MyCoursesUpdatedEvent(true, false, courses.size()));

					}
				}
			} catch (Throwable throwable) {
				L.e(throwable);
			}
		}
	}

	class OfflineReadySyncRunnable implements Runnable {
		private OfflineReadySyncRunnable() {
		}

		@Override
		public void run() {
			SharedPreferences preferences = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			try {
				if (preferences.contains("com.veltaren.android.sa.photoshop.offline_ready")) {
					Set<String> offlineReadyIds = preferences.getStringSet("com.veltaren.android.sa.photoshop.offline_ready", null);
					if(offlineReadyIds != null && offlineReadyIds.size()>0) {
						Iterator<String> it = offlineReadyIds.iterator();
						while (it.hasNext())
						{
							String courseId = it.next();
							// Long.valueOf throws on an id that is not a number, which sends
							// control to the catch below.
							jobExecuter.addJob(new GetCourse(Long.valueOf(courseId)));
							// remove the queued course from the set
							it.remove();
						}
						if (offlineReadyIds.size() > 0) {
							preferences.edit().putStringSet("com.veltaren.android.sa.photoshop.offline_ready", offlineReadyIds).commit();
						}
						else {
							preferences.edit().remove("com.veltaren.android.sa.photoshop.offline_ready").commit();
						}
					} else {
						preferences.edit().remove("com.veltaren.android.sa.photoshop.offline_ready").commit();
					}
				}
			}
			catch (Throwable ex) {
				L.e(ex);
				// On any failure the whole set is removed, so ids not yet queued are not tried
				// again.
				preferences.edit().remove("com.veltaren.android.sa.photoshop.offline_ready").commit();
			}
		}
	}
}
