/*
 * Stand-in for the SIP stack and its server, which can't be had here: it takes an account's
 * registration and logs it.
 */
package com.voipswitch.sip;

import android.util.Log;

public class SipStack {

	public static void register(String user, String password, String server) {
		Log.i("SipStack", "register " + user + "@" + server);
	}
}
