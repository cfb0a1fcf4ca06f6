/*
 * Enrolls the user in a paid course after a purchase. It reads the locally stored course for its
 * local price and currency, calls the enrollment API with them, and, when a course comes back,
 * saves it as owned and then consumes the purchase. The outcome is reported as a
 * CourseEnrollCompleteEvent from the finally block, with the thrown message on failure. The
 * constructor fills the injected fields from the object graph.
 */
package com.veltaren.android.helper;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EnrollPaidCourseHelper {

	@Inject
	UdemyAPI.UdemyAPIClient	apiClient;
	@Inject
	PaymentController paymentController;
	@Inject
	EventBus eventBus;
	@Inject
	CourseModel courseModel;
	@Inject
	UdemyApplication application;

	public EnrollPaidCourseHelper() {
		UdemyApplication.getObjectGraph().inject(this);
	}

	public void enrollToCourse(String signedData, String paymentId, long courseId, long courseOfferId, String couponCode, String referrer, String offerType) {


		boolean enrolled = false;
		String message = "";
		try {
			// A course missing from the local model makes the price lookups below throw, which is
			// reported as a failed enrollment.
			Course course = courseModel.load(courseId);
			String countryCode = application.getStringFromSharedPref("com.veltaren.android.sa.photoshop.country");
			// A blank stored country falls back to "US".
			if (StringUtils.isBlank(countryCode)) {
				countryCode = "US";
			}
			String currencyCode = null;
			if (StringUtils.isNotBlank(course.getLocalPriceCurrencyCode())) {
				currencyCode = course.getLocalPriceCurrencyCode();
			} else {
				// default to USD
				currencyCode = "USD";
			}

			Float price = 0.0f;
			if (course.getLocalPriceAmountMicros() != null) {
				// Micros become currency units; for example, 4990000 micros gives a price of 4.99.
				price = course.getLocalPriceAmountMicros().longValue() / 1000000f;
			}

			course = apiClient.enrollPaidCourse(courseId, paymentId, courseOfferId, couponCode, referrer, price, currencyCode, countryCode, offerType);
			if (course != null) {
				course.setIsMyCourse(true);

				courseModel.saveMyCourse(course);
				paymentController.consume(signedData, paymentId);
			}
			// This is reached whether or not a course came back, so only a thrown error reports
			// failure.
			enrolled = true;
		} catch (Throwable throwable) {
			L.e(throwable);
			message = throwable.getMessage();

		} finally {
			// Report the enrollment
			eventBus.post(new CourseEnrollCompleteEvent(courseId, enrolled, message));
		}

	}
}
