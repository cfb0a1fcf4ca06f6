package com.apsalar.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the Apsalar analytics SDK: records and logs each event it is sent, sends nothing.
 */
public class Apsalar {

	public static final List<String> events = new CopyOnWriteArrayList<String>();

	public static void event(String name, JSONObject params) {
		events.add(name + " " + params);
		Log.i("Apsalar", name + " " + params);
	}
}
