/*
 * Robolectric tests for sending a push token to the API server. Before each test, ApiServer is
 * started on a free local port with one account, the preferences are pointed at it, and a stored
 * token of "old" is seeded. send calls sendCloudTokenToAPIServer and waits up to ten seconds for
 * the listener, so a callback from another thread is still caught. The tests then check whether
 * the stored token changed. The last test drives the two Firebase services, which report through
 * no listener here, so it polls the preferences instead.
 */
package unique.packagename.service.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import apiserver.ApiServer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import com.voipswitch.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudMessagingUtilTest {
	/**
	 * This is the preference key the code under test writes the token to; the tests read it
	 * directly.
	 */
	private static final String PUSH_REG_ID = "settings_key_push_reg_id";

	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	/**
	 * With capacity one, a second callback arriving before the poll would make add throw
	 * IllegalStateException, so each send must produce exactly one outcome.
	 */
	private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<String>(1);
	private final CloudMessagingRegistrationListener listener = new CloudMessagingRegistrationListener() {
		@Override
		public void onRegistered() {
			outcomes.add("registered");
		}

		@Override
		public void onFailed() {
			outcomes.add("failed");
		}

		@Override
		public void onUnRegistered(String pushProviderType) {
			outcomes.add("unregistered " + pushProviderType);
		}
	};
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. The account string is split at its first colon
		// into login and password.
		server = ApiServer.start(0, "alice:secret");
		// commit writes synchronously, so the server address and credentials are in place before
		// any test sends.
		preferences.edit()
				.putString(Settings.KEY_USER_NAME, "alice")
				.putString(Settings.KEY_PASSWORD, "secret")
				.putString(Settings.KEY_WEB_SERVER, "http://127.0.0.1:" + server.getAddress().getPort())
				.putString(PUSH_REG_ID, "old")
				.commit();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String send(boolean doRegister, String token) throws InterruptedException {
		CloudMessagingUtil.sendCloudTokenToAPIServer(doRegister, listener, token, "fcm");
		// poll returns null once the timeout passes, so a missing callback fails the assertion
		// instead of hanging.
		return outcomes.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void tokenForKnownAccountIsStoredAndReported() throws Exception {
		// The server answers 200 when the login and password match and the token is non-empty, and
		// the stored token is then replaced.
		assertEquals("registered", send(true, "token-1"));
		assertEquals("token-1", preferences.getString(PUSH_REG_ID, null));

		// With doRegister false, the listener gets onUnRegistered with the provider type passed by
		// send, and token-2 is still stored.
		assertEquals("unregistered fcm", send(false, "token-2"));
		assertEquals("token-2", preferences.getString(PUSH_REG_ID, null));
	}

	@Test
	public void refusedTokenLeavesStoredTokenAndFails() throws Exception {
		// A wrong password makes the server answer 403, which must be reported as failed and leave
		// "old" stored.
		preferences.edit().putString(Settings.KEY_PASSWORD, "wrong").commit();
		assertEquals("failed", send(true, "token-1"));
		assertEquals("old", preferences.getString(PUSH_REG_ID, null));

		// The password is right again, so the only cause of this second failure is that the
		// connection is refused by the stopped server.
		server.stop(0);
		preferences.edit().putString(Settings.KEY_PASSWORD, "secret").commit();
		assertEquals("failed", send(true, "token-1"));
		assertEquals("old", preferences.getString(PUSH_REG_ID, null));
	}

	private void assertStoredSoon(String token) throws InterruptedException {
		// It waits up to 100 times 100 ms, about ten seconds, and stops early once the token
		// appears.
		for (int i = 0; i < 100 && !token.equals(preferences.getString(PUSH_REG_ID, null)); i++) {
			Thread.sleep(100);
		}
		assertEquals(token, preferences.getString(PUSH_REG_ID, null));
	}

	@Test
	public void newTokenFromTheHostIsRegistered() throws Exception {
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-3");
		assertStoredSoon("token-3");

		// onTokenRefresh gets its token from FirebaseInstanceId. That token is a random UUID made
		// once per process, so this call and the expected value agree.
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		assertStoredSoon(FirebaseInstanceId.getInstance().getToken());
		// A non-empty token matters because the server answers 400 for an empty one.
		assertTrue(FirebaseInstanceId.getInstance().getToken().length() > 0);
	}
}
