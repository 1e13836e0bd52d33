/*
 * The sign-up mode travels in one boolean intent extra set by the two factory methods, and
 * onCreate reads it to pick the text shown.
 */
package unique.packagename.registration.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import unique.packagename.R;

/**
 * Sign-up screen, opened for a phone number or for an email or username. It shows which one.
 */
public class SignUpActivity extends Activity {
	private static final String EXTRA_BY_PHONE_NUMBER = "EXTRA_BY_PHONE_NUMBER";

	public static Intent newInstanceSignUpByPhoneNumber(Context context) {
		return new Intent(context, SignUpActivity.class).putExtra(EXTRA_BY_PHONE_NUMBER, true);
	}

	public static Intent newInstanceSignUpByEmailOrUsername(Context context) {
		return new Intent(context, SignUpActivity.class).putExtra(EXTRA_BY_PHONE_NUMBER, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView mode = new TextView(this);
		// An intent without the extra, such as one not built by either factory, reads false and so
		// shows the email-or-username text.
		mode.setText(getIntent().getBooleanExtra(EXTRA_BY_PHONE_NUMBER, false)
				? R.string.sign_up_by_phone_number : R.string.sign_up_by_email_or_username);
		setContentView(mode);
	}
}
