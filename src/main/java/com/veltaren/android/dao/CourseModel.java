/*
 * SQLite helper that keeps courses in a single table keyed by id. The is_my_course and sort_order
 * columns mark which rows form the user's own list and in what order. Reads go through query,
 * which maps each row to a Course. Writes are split: save stores a course's own values,
 * saveMyCourse also sets the list membership, and saveMyCourses writes a whole batch in one
 * transaction.
 */
package com.veltaren.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Course;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CourseModel extends SQLiteOpenHelper {

	/**
	 * The column order here matches the index reads in query, so changing either one requires
	 * changing the other.
	 */
	static final String COLUMNS = "SELECT id, title, price_micros, currency, is_my_course, sort_order FROM course";

	@Inject
	public CourseModel(UdemyApplication application) {
		// Database version 1; onUpgrade does nothing.
		super(application, "courses.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, title TEXT, price_micros INTEGER, currency TEXT,"
				+ " is_my_course INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Course load(long id) {
		List<Course> courses = query(COLUMNS + " WHERE id = ?", String.valueOf(id));
		// Returns null when no row has that id, since id is the primary key and so at most one row
		// matches.
		return courses.isEmpty() ? null : courses.get(0);
	}

	public List<Course> getMyCourses() {
		// Rows with the same sort_order are ordered by id, which keeps the list stable.
		return query(COLUMNS + " WHERE is_my_course = 1 ORDER BY sort_order, id");
	}

	/**
	 * Saves the course's own values; whether it is mine and its sort order stay as stored.
	 */
	public void save(Course course) {
		SQLiteDatabase db = getWritableDatabase();
		// A missing row is created with the defaults is_my_course 0 and sort_order 0. An existing
		// row is left alone, so the UPDATE below always finds a row and keeps the stored flags.
		db.execSQL("INSERT OR IGNORE INTO course (id) VALUES (?)", new Object[] {course.getId()});
		db.execSQL("UPDATE course SET title = ?, price_micros = ?, currency = ? WHERE id = ?", new Object[] {
				course.getTitle(), course.getLocalPriceAmountMicros(), course.getLocalPriceCurrencyCode(), course.getId()});
	}

	public void saveMyCourse(Course course) {
		save(course);
		// save runs first so the row exists before the flags are written.
		getWritableDatabase().execSQL("UPDATE course SET is_my_course = ?, sort_order = ? WHERE id = ?",
				new Object[] {course.isMyCourse() ? 1 : 0, course.getSortOrder(), course.getId()});
	}

	/**
	 * Saves the courses as mine in one transaction; with replaceAll, courses not in the list stop
	 * being mine.
	 */
	public void saveMyCourses(List<Course> courses, boolean replaceAll) {
		SQLiteDatabase db = getWritableDatabase();
		// getWritableDatabase returns the same open database on this thread, so the statements run
		// by saveMyCourse join this transaction.
		db.beginTransaction();
		try {
			if (replaceAll) {
				// With replaceAll and an empty list, every course stops being mine.
				db.execSQL("UPDATE course SET is_my_course = 0");
			}
			for (Course course : courses) {
				// This changes the caller's Course objects as well.
				course.setIsMyCourse(true);
				saveMyCourse(course);
			}
			// If any statement throws, this line is skipped and endTransaction rolls everything
			// back, including the flag reset.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	List<Course> query(String sql, String... args) {
		List<Course> courses = new ArrayList<Course>();
		// The cursor is closed when the block ends, even if mapping a row throws.
		try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				// An SQL NULL price is kept as null rather than being read as 0, and only a stored
				// 1 counts as my course.
				courses.add(new Course(cursor.getLong(0), cursor.getString(1), cursor.isNull(2) ? null : cursor.getLong(2),
						cursor.getString(3), cursor.getInt(4) == 1, cursor.getInt(5)));
			}
		}
		return courses;
	}
}
