/*
 * Retrofit interface for the main API, with paths relative to the endpoint set in AppModule.
 * Methods that take a Callback return at once and report their result through it. Methods that
 * return a value block the calling thread and throw RetrofitError on failure. @FormUrlEncoded
 * methods send their @Field values as a form body, while @Query values are appended to the URL.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.Visit;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class UdemyAPI {

	public interface UdemyAPIClient {

		@FormUrlEncoded
		@POST("/auth/login")
		void login(@Field("email") String email, @Field("password") String password, Callback<User> callback);

		@GET("/users/me")
		User getCurrentUser();

		@GET("/courses/{id}")
		Course getCourse(@Path("id") Long courseId);

		@FormUrlEncoded
		@POST("/courses/{id}/enroll")
		Course enrollPaidCourse(@Path("id") long courseId, @Field("payment_id") String paymentId,
				@Field("course_offer_id") long courseOfferId, @Field("coupon_code") String couponCode,
				@Field("referrer") String referrer, @Field("price") Float price, @Field("currency") String currencyCode,
				@Field("country") String countryCode, @Field("offer_type") String offerType);

		@GET("/fraud-users/{id}")
		User checkFraudUser(@Path("id") Long userId);

		@GET("/visits")
		void getVisitHash(@Query("utm_id") String utmId, @Query("utm_source") String utmSource,
				@Query("utm_term") String utmTerm, @Query("utm_medium") String utmMedium,
				@Query("utm_matchtype") String utmMatchtype, @Query("utm_content") String utmContent,
				@Query("utm_name") String utmName, Callback<Visit> callback);

		@FormUrlEncoded
		@POST("/devices")
		Response registerDevice(@Field("event") String event, @Field("params") String params);
	}
}
