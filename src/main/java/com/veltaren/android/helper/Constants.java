/*
 * Query keys SplashActivity copies from a deep link into shared preferences under the same names.
 */
package com.veltaren.android.helper;

public class Constants {

	public static final String[] UTM_CONSTANTS_ARRAY = {"utm_id", "utm_source", "utm_term", "utm_medium", "utm_content",
			"utm_name", "utm_matchtype"};
}
