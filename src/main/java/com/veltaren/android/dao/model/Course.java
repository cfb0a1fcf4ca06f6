/*
 * Plain data for a course, built both from API JSON and from CourseModel rows. The id and the
 * price are boxed so that they can be null. isMyCourse and sortOrder can be changed; saveMyCourses
 * sets isMyCourse before writing.
 */
package com.veltaren.android.dao.model;

public class Course {

	Long id;
	String title;
	Long localPriceAmountMicros;
	String localPriceCurrencyCode;
	boolean isMyCourse;
	int sortOrder;

	public Course(Long id, String title, Long localPriceAmountMicros, String localPriceCurrencyCode, boolean isMyCourse,
			int sortOrder) {
		this.id = id;
		this.title = title;
		this.localPriceAmountMicros = localPriceAmountMicros;
		this.localPriceCurrencyCode = localPriceCurrencyCode;
		this.isMyCourse = isMyCourse;
		this.sortOrder = sortOrder;
	}

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Long getLocalPriceAmountMicros() {
		return localPriceAmountMicros;
	}

	public String getLocalPriceCurrencyCode() {
		return localPriceCurrencyCode;
	}

	public boolean isMyCourse() {
		return isMyCourse;
	}

	public void setIsMyCourse(boolean isMyCourse) {
		this.isMyCourse = isMyCourse;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
