/*
 * Sends error messages to the Android log under one fixed tag.
 */
package com.voipswitch.util;

/**
 * The app's log.
 */
public class Log {
	private static final String TAG = "Eno";

	public static void e(String message) {
		android.util.Log.e(TAG, message);
	}
}
