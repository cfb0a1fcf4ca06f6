/*
 * Adds headers to every request sent through AppModule's RestAdapter. The Authorization, visit and
 * visitor headers are added only when their static values are set by login code or
 * UdemyApplication.setupVisit. Because the values are read on each request, any change applies to
 * the next call.
 */
package com.veltaren.android.client.helper;

import java.util.Locale;

import retrofit.RequestInterceptor;

public class UdemyAPIRequestInterceptor implements RequestInterceptor {

	public static String visitToken;
	public static String visitorToken;
	public static long visitLastRefreshTime;

	@Override
	public void intercept(RequestFacade request) {
		if (UdemyAPIConstants.bearerToken != null) {
			request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
		}
		if (visitToken != null) {
			request.addHeader("X-Visit-Token", visitToken);
		}
		if (visitorToken != null) {
			request.addHeader("X-Visitor-Token", visitorToken);
		}
		// The language header is always sent, for example en-US, taken from the default Locale at
		// the time of the request.
		request.addHeader("Accept-Language", Locale.getDefault().toLanguageTag());
	}
}
