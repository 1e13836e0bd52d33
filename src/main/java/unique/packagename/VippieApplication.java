package unique.packagename;

import android.app.Application;

import com.voipswitch.settings.Settings;
import com.voipswitch.sip.SipStack;

/**
 * The app's Application: holds its settings and the API server's address.
 */
public class VippieApplication extends Application {
	private static Settings sSettings;

	@Override
	public void onCreate() {
		super.onCreate();
		sSettings = new Settings(this);
	}

	public static Settings getSettings() {
		return sSettings;
	}

	public static WAServersProvider getWAServersProvider() {
		return new WAServersProvider();
	}

	/**
	 * Registers the saved account with the SIP stack, so that the call announced by a push can
	 * reach this phone.
	 */
	public static void registerFromPushNotification() {
		SipStack.register(sSettings.getUserName(), sSettings.getPassword(), sSettings.getSipServer());
	}

	/**
	 * Gives the addresses on the API server.
	 */
	public static class WAServersProvider {
		public String createUri(String path) {
			return sSettings.getWebServer() + path;
		}
	}
}
