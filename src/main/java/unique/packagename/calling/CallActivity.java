package unique.packagename.calling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import unique.packagename.R;

/**
 * The call screen. It shows who calls and whether it is a video call; an intent with
 * EXTRA_END_PUSH_CALL ends it.
 */
public class CallActivity extends Activity {
	/** The call screen open now, null when none is. */
	private static CallActivity sOpenCallScreen;

	private TextView mCaller;

	public static Class<?> getClassInstance() {
		return CallActivity.class;
	}

	public static Class<?> getOpenCallScreenClass() {
		return sOpenCallScreen == null ? null : sOpenCallScreen.getClass();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sOpenCallScreen = this;
		mCaller = new TextView(this);
		setContentView(mCaller);
		showCall(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showCall(intent);
	}

	@Override
	protected void onDestroy() {
		if (sOpenCallScreen == this) {
			sOpenCallScreen = null;
		}
		super.onDestroy();
	}

	private void showCall(Intent intent) {
		if (intent.getBooleanExtra("EXTRA_END_PUSH_CALL", false)) {
			finish();
			return;
		}
		String caller = intent.getStringExtra("EXTRA_CALL_DISPLAYNAME");
		if (caller == null) {
			caller = intent.getStringExtra("EXTRA_CALL_USER");
		}
		mCaller.setText(getString(intent.getBooleanExtra("EXTRA_CALL_VIDEO", false)
				? R.string.call_video : R.string.call_voice, caller));
	}
}
