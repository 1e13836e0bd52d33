/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, which can't be had here: a push as it is
 * delivered, with its sender, data map and priorities.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
	private final String mFrom;
	private final Map<String, String> mData;
	private final int mPriority;
	private final int mOriginalPriority;

	/**
	 * For the side that delivers the push.
	 */
	public RemoteMessage(String from, Map<String, String> data, int priority, int originalPriority) {
		mFrom = from;
		mData = data;
		mPriority = priority;
		mOriginalPriority = originalPriority;
	}

	public String getFrom() {
		return mFrom;
	}

	public Map<String, String> getData() {
		return mData;
	}

	public int getPriority() {
		return mPriority;
	}

	public int getOriginalPriority() {
		return mOriginalPriority;
	}
}
