/*
 * Robolectric tests for how MyFirebaseMessagingService handles pushes. push builds the data map
 * from key/value pairs, delivers it through onMessageReceived, checks the three services every
 * push starts in a fixed order, and returns the next started activity or null. The tests cover
 * "ic" pushes (SIP registration and CallActivity extras), "mc" pushes (ending an open call
 * screen), and other or empty pushes (EventsSyncService). They also cover
 * SipNumberConverter.isExternal and SipUri number normalization. setUp stores the account and SIP
 * server the call path reads.
 */
package unique.packagename.service.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.voipswitch.settings.Settings;
import com.voipswitch.sip.SipUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import unique.packagename.calling.CallActivity;
import unique.packagename.events.service.EventsService;
import unique.packagename.events.service.EventsServiceForTextMessage;
import unique.packagename.events.sync.EventsSyncService;
import unique.packagename.notification.NotificationService;
import unique.packagename.util.SipNumberConverter;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(Settings.KEY_USER_NAME, "alice")
				.putString(Settings.KEY_PASSWORD, "secret")
				.putString(Settings.KEY_SIP_SERVER, "sip.example.test")
				.commit();
	}

	/** Delivers a push as the host does; returns what it opened, after the services every push starts. */
	private Intent push(String... keysAndValues) {
		Map<String, String> data = new HashMap<String, String>();
		// Arguments are read as key/value pairs. An odd count throws on the last key, and no
		// arguments give an empty map.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The sender and the priorities of 1 are fixed; only the data map varies between tests.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage("sender", data, 1, 1));

		// getNextStartedService drains starts in order, so these three must be the first starts of
		// every push, in exactly this order.
		assertEquals(EventsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(EventsServiceForTextMessage.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// This is null when the push opened no activity, which the "mc" and other-push cases rely
		// on.
		return shadowOf(app).getNextStartedActivity();
	}

	private String callScreenShows(ActivityController<CallActivity> callScreen) {
		// The call screen's first content child is the TextView whose text the tests compare.
		return ((TextView) ((ViewGroup) callScreen.get().findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
	}

	@Test
	public void incomingCallPushRegistersAndOpensCallScreen() {
		Intent call = push("key", "ic", "cl", "bob", "cdn", "48123", "ct", "v", "ci", "replaces");

		// Log entry 0 under this tag must hold the configured account at the configured SIP
		// server, showing that the push triggered a registration.
		assertTrue(ShadowLog.getLogsForTag("SipStack").get(0).msg.contains("alice@sip.example.test"));
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("sip.example.test", call.getStringExtra("EXTRA_CALL_HOST"));
		// The "ci" value is passed on unchanged as the call's push header extra.
		assertEquals("replaces", call.getStringExtra("calling.push.header"));
		ActivityController<CallActivity> callScreen = Robolectric.buildActivity(CallActivity.class, call).setup();
		// For example, cdn "48123" with ct "v" must show a plus-prefixed number in a video call
		// line: "Video call from +48123".
		assertEquals("Video call from +48123", callScreenShows(callScreen));
		callScreen.destroy();

		call = push("key", "ic", "cl", "bob", "cdn", "+48123", "ct", "a");
		// A display name that already starts with a plus is kept as given.
		assertEquals("+48123", call.getStringExtra("EXTRA_CALL_DISPLAYNAME"));
		// The default is true, so this passes only if the extra is present and false, as for ct
		// "a".
		assertFalse(call.getBooleanExtra("EXTRA_CALL_VIDEO", true));
	}

	@Test
	public void missedCallPushEndsOpenCallScreenAndIsHarmlessWithoutOne() {
		// With no call screen open, an "mc" push opens nothing.
		assertNull(push("key", "mc", "cl", "bob"));

		ActivityController<CallActivity> callScreen = Robolectric.buildActivity(CallActivity.class,
				push("key", "ic", "cl", "bob", "cdn", "Bob")).setup();
		Intent end = push("key", "mc", "cl", "bob");
		// The default is false, so the end flag must be set explicitly to true.
		assertTrue(end.getBooleanExtra("EXTRA_END_PUSH_CALL", false));
		// The end intent is delivered to the already open screen, which must then finish.
		callScreen.newIntent(end);
		assertTrue(callScreen.get().isFinishing());
		callScreen.destroy();
	}

	@Test
	public void otherPushStartsEventsSync() {
		assertNull(push("key", "other"));
		// The sync service is the fourth start, read after the three that push already consumed.
		assertEquals(EventsSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// An empty data map takes the same path as an unknown key.
		assertNull(push());
		assertEquals(EventsSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void phoneNumbersAreToldFromLogins() {
		// As traced here, one optional leading plus followed by digits counts as external, while a
		// name, a double plus, an empty string or null do not.
		assertTrue(SipNumberConverter.isExternal("+48123"));
		assertTrue(SipNumberConverter.isExternal("48123"));
		assertFalse(SipNumberConverter.isExternal("bob"));
		assertFalse(SipNumberConverter.isExternal("++48123"));
		assertFalse(SipNumberConverter.isExternal(""));
		assertFalse(SipNumberConverter.isExternal(null));
		// Spaces, parentheses and dashes are removed and the plus is kept, so "+48 (12) 3-45"
		// becomes "+4812345".
		assertEquals("+4812345", new SipUri("+48 (12) 3-45", "h", null, "").getNormalizedNumber());
	}
}
