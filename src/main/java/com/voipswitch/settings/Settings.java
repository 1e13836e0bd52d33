/*
 * Reads the account and server settings from the app's default SharedPreferences. Each getter
 * looks its key up on every call, so a value written through an editor from getEditor() shows on
 * the next read once that editor commits. The user name, password and SIP server read null when
 * unset.
 */
package com.voipswitch.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unique.packagename.settings.SettingsEditor;
import unique.packagename.version.VParameters;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class Settings {
	public static final String KEY_USER_NAME = "settings_key_user_name";
	public static final String KEY_PASSWORD = "settings_key_password";
	public static final String KEY_SIP_SERVER = "settings_key_sip_server";
	public static final String KEY_WEB_SERVER = "settings_key_web_server";

	private final SharedPreferences mPreferences;

	public Settings(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getUserName() {
		return mPreferences.getString(KEY_USER_NAME, null);
	}

	public String getPassword() {
		return mPreferences.getString(KEY_PASSWORD, null);
	}

	public String getSipServer() {
		return mPreferences.getString(KEY_SIP_SERVER, null);
	}

	/**
	 * The API server's address, VParameters.VIPPIE_WEB_SERVER unless set otherwise.
	 */
	public String getWebServer() {
		return mPreferences.getString(KEY_WEB_SERVER, VParameters.VIPPIE_WEB_SERVER);
	}

	/**
	 * Each call makes a new editor over the same preferences, and its changes stay pending until
	 * its own commit().
	 */
	public SettingsEditor getEditor() {
		return new SettingsEditor(mPreferences);
	}
}
