/*
 * Thin wrapper over Log that writes every message under one shared tag.
 */
package com.veltaren.android.helper;

import android.util.Log;

public class L {

	static final String TAG = "veltaren";

	public static void e(Throwable throwable) {
		// String.valueOf turns a null message into the text null.
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	/**
	 * String.format throws when the arguments do not fit the format.
	 */
	public static void d(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}
}
