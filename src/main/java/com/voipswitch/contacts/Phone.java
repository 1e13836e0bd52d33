package com.voipswitch.contacts;

/**
 * A phone of a contact: its number (user), type, and the login and block state of the buddy
 * behind it.
 */
public class Phone {
	private final long mId;
	private final String mUser;
	private final int mType;
	private final String mTypeName;
	private final String mLogin;
	private final boolean mBlocked;
	private final boolean mContactBlockedYou;

	/**
	 * @param id the phone's row id in the contacts provider, negative when unknown
	 */
	public Phone(long id, String user, int type, String typeName, String login, boolean blocked,
			boolean contactBlockedYou) {
		mId = id;
		mUser = user;
		mType = type;
		mTypeName = typeName;
		mLogin = login;
		mBlocked = blocked;
		mContactBlockedYou = contactBlockedYou;
	}

	public long getId() {
		return mId;
	}

	public String getUser() {
		return mUser;
	}

	public int getType() {
		return mType;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public String getLogin() {
		return mLogin;
	}

	/** True when you blocked this buddy. */
	public boolean isBlocked() {
		return mBlocked;
	}

	public boolean isContactBlockedYou() {
		return mContactBlockedYou;
	}

	@Override
	public String toString() {
		return mUser;
	}
}
