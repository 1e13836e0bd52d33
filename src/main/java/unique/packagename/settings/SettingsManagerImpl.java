package unique.packagename.settings;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Holds the local push handler, which must stop before a push token is registered.
 */
public class SettingsManagerImpl {
	private static final SettingsManagerImpl INSTANCE = new SettingsManagerImpl();

	private HandlerThread mPushHandlerThread;

	public static SettingsManagerImpl getInstance() {
		return INSTANCE;
	}

	/**
	 * The local push handler's Looper, null while none runs.
	 */
	public synchronized Looper getPushLooper() {
		return mPushHandlerThread == null ? null : mPushHandlerThread.getLooper();
	}

	public synchronized void removePushHandler() {
		if (mPushHandlerThread != null) {
			mPushHandlerThread.quit();
			mPushHandlerThread = null;
		}
	}
}
