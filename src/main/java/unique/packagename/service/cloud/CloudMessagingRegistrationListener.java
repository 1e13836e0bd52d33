package unique.packagename.service.cloud;

/**
 * Used to get notifications when the android device has registered or failed to register to Cloud Messaging
 */
public interface CloudMessagingRegistrationListener {
	/**
	 * Device has successfully registered
	 */
	void onRegistered();

	/**
	 * Device was unable to register or a failure to send the notification registration to server has occurred
	 */
	void onFailed();

	/**
	 * Called when the request succeeds with doRegister false. Receives the pushProviderType given
	 * to the sender, which may be null or empty.
	 */
	void onUnRegistered(String pushProviderType);

}
