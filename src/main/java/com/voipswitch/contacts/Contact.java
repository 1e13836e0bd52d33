package com.voipswitch.contacts;

import android.text.TextUtils;

import java.util.List;

/**
 * A contact and its phones.
 */
public class Contact {
	private final List<Phone> mPhones;

	public Contact(List<Phone> phones) {
		mPhones = phones;
	}

	/**
	 * The first phone with a login, null when none has one.
	 */
	public Phone getFirstBuddyPhone() {
		for (Phone phone : mPhones) {
			if (!TextUtils.isEmpty(phone.getLogin())) {
				return phone;
			}
		}
		return null;
	}
}
