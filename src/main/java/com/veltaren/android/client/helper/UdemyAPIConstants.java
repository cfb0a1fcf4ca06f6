/*
 * Holds the bearer token shared by the login code and the request interceptor; null means no
 * Authorization header is sent.
 */
package com.veltaren.android.client.helper;

public class UdemyAPIConstants {

	public static String bearerToken;
}
