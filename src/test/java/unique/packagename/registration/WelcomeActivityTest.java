/*
 * Drives WelcomeActivity under Robolectric through its phone-permission paths: granted at start,
 * denied at start with the full request, a tap when a rationale is due, answers to either request,
 * and a grant made before resume. Helpers click a button and take the next started activity, then
 * build SignUpActivity from that intent to read the mode text it shows.
 */
package unique.packagename.registration;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import unique.packagename.R;
import unique.packagename.registration.signup.SignUpActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the oldest recorded start as it returns it, so each
		// click's intent is read once, and it gives null if nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The text the sign-up screen opened by the intent shows. */
	private String signUpShows(Intent intent) {
		Activity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		ViewGroup content = signUp.findViewById(android.R.id.content);
		// SignUpActivity sets a bare TextView as its content, so that view is the content frame's
		// first child.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	private void assertPhoneButtonOpensSignUp(Activity activity) {
		// In the usable state the permission hint is hidden and the button is not activated. The
		// needs-permission state below is the reverse.
		assertEquals(View.GONE, activity.findViewById(R.id.enable_phone_permission_text).getVisibility());
		assertFalse(activity.findViewById(R.id.phone_number).isActivated());
		assertEquals("Sign up by phone number", signUpShows(click(activity, R.id.phone_number)));
	}

	private void assertPhoneButtonNeedsPermission(Activity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.enable_phone_permission_text).getVisibility());
		assertTrue(activity.findViewById(R.id.phone_number).isActivated());
	}

	@Test
	public void buttonsOpenSignUpByPhoneNumberAndByEmailOrUsername() {
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals("Welcome to Eno", ((TextView) activity.findViewById(R.id.welcome_to)).getText().toString());
		assertPhoneButtonOpensSignUp(activity);
		assertEquals("Sign up by email or username", signUpShows(click(activity, R.id.email)));
	}

	@Test
	public void withoutPhonePermissionAsksForAllAndTapOpensAppSettings() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// With no permission at start, the activity asks for nine permissions at once under
		// request code 6, with phone state third. A tap then, with no rationale due, opens the
		// app's settings page and shows a toast.
		assertEquals(6, request.requestCode);
		assertEquals(9, request.requestedPermissions.length);
		assertEquals(READ_PHONE_STATE, request.requestedPermissions[2]);
		assertPhoneButtonNeedsPermission(activity);

		Intent settings = click(activity, R.id.phone_number);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:unique.packagename", settings.getDataString());
		assertEquals("For correctly working we require Telephony Permission", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapWithRationaleAsksForPhonePermissionAndGrantedAnswerRebindsButton() {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		// With a rationale due, the tap requests phone state alone under code 7, and the started
		// intent is the system's permission request.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(activity, R.id.phone_number).getAction());
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(7, request.requestCode);
		assertArrayEquals(new String[] {READ_PHONE_STATE}, request.requestedPermissions);

		// An empty result array, as when the request is interrupted, leaves the button waiting.
		// Only a granted result for code 7 rebinds it.
		activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[0]);
		assertPhoneButtonNeedsPermission(activity);
		activity.onRequestPermissionsResult(7, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertPhoneButtonOpensSignUp(activity);
	}

	@Test
	public void answerToAllPermissionsRebindsButtonOnlyWhenPhoneIsGranted() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		activity.onRequestPermissionsResult(6, asked, new int[0]);
		assertPhoneButtonNeedsPermission(activity);

		// A new int array is all zeros and PERMISSION_GRANTED is 0, so every answer starts out
		// granted. Setting index 2, where phone state was asked, to denied shows that only that
		// entry decides the rebinding.
		int[] answers = new int[9];
		answers[2] = PackageManager.PERMISSION_DENIED;

		activity.onRequestPermissionsResult(6, asked, answers);
		assertPhoneButtonNeedsPermission(activity);

		answers[2] = PackageManager.PERMISSION_GRANTED;
		activity.onRequestPermissionsResult(6, asked, answers);
		assertPhoneButtonOpensSignUp(activity);
	}

	@Test
	public void resumeAfterGrantInSettingsRebindsButton() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Pausing, granting and then resuming stands for a grant made in the system settings. The
		// button only rebinds if the activity checks the permission again on resume.
		controller.pause();
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		controller.resume();

		assertPhoneButtonOpensSignUp(controller.get());
	}
}
