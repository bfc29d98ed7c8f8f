/*
 * Writes info-level Android log entries; the message is string-concatenated, so null is logged as
 * "null".
 */
package com.solronex.logging;

import android.util.Log;

public class Logger {

	private static final String DEFAULT_LOG_TAG = "ics"; 
	
	public static void info(Object message) {
		Log.i(DEFAULT_LOG_TAG, "" + message);
	}
	
	public static void info(String tag, Object message) {
		Log.i(tag, "" + message);
	}
	
}
