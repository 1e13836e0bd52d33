package unique.packagename.util;

/**
 * Tells phone numbers from logins.
 */
public class SipNumberConverter {

	/**
	 * True for a phone number: digits, with or without one leading +. False for a login and for
	 * null.
	 */
	public static boolean isExternal(String number) {
		return number != null && number.matches("\\+?[0-9]+");
	}
}
