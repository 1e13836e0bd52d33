package com.voipswitch.sip;

import unique.packagename.util.SipNumberConverter;

/**
 * A SIP address: user at host, with a display name.
 */
public class SipUri {
	private final String mUser;
	private final String mHost;
	private final String mDisplayName;

	public SipUri(String user, String host, String displayName, String parameters) {
		mUser = user;
		mHost = host;
		mDisplayName = displayName;
	}

	public String getUser() {
		return mUser;
	}

	public String getHost() {
		return mHost;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * True when the user is a phone number rather than a login.
	 */
	public boolean isExternal() {
		return SipNumberConverter.isExternal(mUser);
	}

	/**
	 * The user with spaces, dashes and brackets taken out.
	 */
	public String getNormalizedNumber() {
		return mUser == null ? null : mUser.replaceAll("[\\s\\-()]", "");
	}
}
