/*
 * Checks that enrolling in a paid course through EnrollPaidCourseHelper reports success, sends
 * price, currency, country and user id to the API and marks the course as owned. A second
 * enrollment with the same purchase token must then fail with the billing stub's not-owned result,
 * because the first enrollment removed the token. The test listens on the event bus and keeps only
 * the latest CourseEnrollCompleteEvent.
 */
package com.veltaren.android;

import static org.junit.Assert.*;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.helper.EnrollPaidCourseHelper;

import java.util.Map;

import org.junit.Test;

import billing.BillingService;

public class EnrollTest extends Harness {

	CourseEnrollCompleteEvent event;

	/**
	 * Called by the event bus once the test is registered. Each call overwrites the field, so each
	 * assertion reads the outcome of the enrollment just before it.
	 */
	public void onEvent(CourseEnrollCompleteEvent event) {
		this.event = event;
	}

	@Test
	public void enrollmentConsumesThePurchaseOnce() throws Exception {
		signIn("bob@example.com");
		// Course 64 is seeded with no owner. Its price is in micros: 19990000 / 1,000,000 = 19.99,
		// which the "price" assertion expects.
		app().courseModel.save(new Course(64L, "Course 64", 19990000L, null, false, 0));
		app().addToSharedPref(UdemyApplication.PREFIX + "country", "DE");
		app().eventBus.register(this);
		BillingService.addPurchase("purchase-1");
		String signedData = "{\"purchaseToken\":\"purchase-1\"}";
		new EnrollPaidCourseHelper().enrollToCourse(signedData, "payment-1", 64, 7, null, null, "paid");
		assertTrue(event.enrolled);
		// Reads the latest recorded enrollment. ApiServer adds user_id from the session, so "2" is
		// the seeded id of the signed-in user.
		Map<String, String> sent = server.enrollments.get(server.enrollments.size() - 1);
		assertEquals("19.99", sent.get("price"));
		assertEquals("USD", sent.get("currency"));
		assertEquals("DE", sent.get("country"));
		assertEquals("2", sent.get("user_id"));
		assertTrue(app().courseModel.load(64).isMyCourse());

		new EnrollPaidCourseHelper().enrollToCourse(signedData, "payment-1", 64, 7, null, null, "paid");
		app().eventBus.unregister(this);
		assertFalse(event.enrolled);
		assertTrue(event.message, event.message.endsWith("billing response " + BillingService.RESULT_ITEM_NOT_OWNED));
	}
}
