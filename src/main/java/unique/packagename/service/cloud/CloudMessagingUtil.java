/*
 * Registers a push token with the API server without blocking the caller. The four-argument
 * overload first drops any local push handler, then starts a thread that posts the user's login,
 * password and token to "/pn.ashx". It saves the token in settings only when the reply is exactly
 * "200", then reports the result to an optional listener on that same worker thread. The
 * doRegister flag only chooses which success callback fires, because the request itself is
 * identical either way.
 */
package unique.packagename.service.cloud;

import android.util.Log;

import com.voipswitch.settings.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.http.FastPostHttp;
import unique.packagename.settings.SettingsEditor;
import unique.packagename.settings.SettingsManagerImpl;

public class CloudMessagingUtil {
	final static String TAG = "CloudMessaging";

	/**
	 * Returns at once and the outcome arrives only through the listener. Every exception inside
	 * the request is caught and logged, so any failure ends up as onFailed.
	 */
	public static void sendCloudTokenToAPIServer(final boolean doRegister, final CloudMessagingRegistrationListener listener, final String token, final String pushProviderType) {
		// stop the local push handler before registering the token
		if(SettingsManagerImpl.getInstance().getPushLooper() != null)
		{
			SettingsManagerImpl.getInstance().removePushHandler();
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean requestSucceeded = sendRegistrationToServer(token);
				notifyRegistrationListener(requestSucceeded, listener, doRegister,pushProviderType);
			}
		});
		thread.start();
	}

	/**
	 * Sends FCM token to API server to enable push
	 *
	 * @param token the new token
	 */
	public static void sendCloudTokenToAPIServer(final boolean doRegister, final String token, final String pushProviderType) {
		// With a null listener the outcome is only logged and never reported.
		sendCloudTokenToAPIServer(doRegister, null, token, pushProviderType);
	}

	private static void notifyRegistrationListener(boolean requestSucceeded, CloudMessagingRegistrationListener listener, boolean doRegister,String pushProviderType) {
		if (listener == null) {
			return;
		}

		// Success with doRegister true calls onRegistered, success with doRegister false calls
		// onUnRegistered(pushProviderType), and any failure calls onFailed whatever doRegister is.
		if (requestSucceeded) {
			if (doRegister) {
				listener.onRegistered();
			} else {
				listener.onUnRegistered(pushProviderType);
			}
		} else {
			listener.onFailed();
		}
	}

	/**
	 * Sends the token to the API server and stores it locally on success.
	 *
	 * @param token The new token.
	 */
	private static boolean sendRegistrationToServer(String token) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		Settings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getUserName()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		params.add(new BasicNameValuePair("dt", token));
		params.add(new BasicNameValuePair("t", "p"));
		// The provider field is always "fcm", whatever pushProviderType the caller passed.
		params.add(new BasicNameValuePair("pp", "fcm"));

		FastPostHttp fastPostHttp = new FastPostHttp();
		boolean requestSucceeded = false;

		try {
			String response = fastPostHttp.request(params, VippieApplication.getWAServersProvider().createUri("/pn.ashx"));
			// Only an exact "200" body counts as success. A null response throws here and lands in
			// the catch below, so the method returns false.
			if (response.equals("200")) {
				//Save the device token on our side
				SettingsEditor settingsEditor = VippieApplication.getSettings().getEditor();
				// The token is persisted only after the server has accepted it, so the stored
				// value never runs ahead of the server's copy.
				settingsEditor.get("settings_key_push_reg_id").setValue(token);
				settingsEditor.commit();

				requestSucceeded = true;
			}

			Log.i(TAG, "Response: " + response);
		} catch (Exception e) {
			Log.e(TAG, "Error registering for push ", e);
		}

		return requestSucceeded;
	}
}
