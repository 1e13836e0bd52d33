/*
 * Shows the registration welcome screen with two sign-up paths, phone number and email or
 * username, each starting SignUpActivity through its factory intents. The phone path depends on
 * READ_PHONE_STATE: while it is missing, the button is activated and a hint is shown. A click then
 * either requests the permission or, when Android offers no rationale, sends the user to the app's
 * system settings page. On Android 6.0 and later onCreate also asks for a batch of permissions.
 * onRequestPermissionsResult and onResume both re-check READ_PHONE_STATE so the phone button
 * switches to its normal sign-up listener once the permission is granted.
 */
package unique.packagename.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unique.packagename.R;
import unique.packagename.registration.signup.SignUpActivity;

public class WelcomeActivity extends Activity {
	/**
	 * Request code for the batch request made in onCreate; its result handler reads only the
	 * phone-state entry, at index 2 of the grant results.
	 */
	private static final int MY_PERMISSIONS_REQUEST_ALL_PERMISSION_REQUEST = 6;
	/**
	 * Request code for the single READ_PHONE_STATE request made from the phone button; its result
	 * handler requires every returned entry to be granted.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_welcome);

		// onResume runs right after onCreate and checks the same permission, replacing whichever
		// listener is attached here, so both places must be kept in step when changed.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			findViewById(R.id.phone_number).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent signUpIntent = SignUpActivity.newInstanceSignUpByPhoneNumber(
									WelcomeActivity.this);
							startActivity(signUpIntent);
						}
					});
		} else {
			// The activated state plus the visible hint mark the phone button as waiting for
			// permission; every granted path clears both and attaches the plain sign-up listener.
			findViewById(R.id.phone_number).setActivated(true);
			findViewById(R.id.enable_phone_permission_text).setVisibility(View.VISIBLE);
			findViewById(R.id.phone_number).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checked again at click time because the permission may have been
							// granted since this listener was attached.
							if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE)
									!= PackageManager.PERMISSION_GRANTED) {

								// Should we show an explanation?
								if (!ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this,
										Manifest.permission.READ_PHONE_STATE)) {

									// No rationale is offered before the first request or after
									// the user chose not to be asked again, so this branch opens
									// this app's details page in system settings, addressed by a
									// package URI built from its own package name.
									Intent intent = new Intent();
									Toast.makeText(WelcomeActivity.this, "For correctly working we require Telephony Permission",
											Toast.LENGTH_LONG)
											.show();
									intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);

								} else {
									String[] permissions = new String[1];
									permissions[0] = Manifest.permission.READ_PHONE_STATE;
									// MY_PERMISSIONS_REQUEST_READ_PHONE_STATE is an
									// app-defined int constant. The callback method gets the
									// result of the request.
									ActivityCompat.requestPermissions(WelcomeActivity.this,
											permissions,
											MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
								}
							}
						}
					});
		}

		// The email path has no permission gate and always starts sign-up by email or username.
		findViewById(R.id.email).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent signUpIntent = SignUpActivity.newInstanceSignUpByEmailOrUsername(
								WelcomeActivity.this);
						startActivity(signUpIntent);
					}
				});

		// Permission Checking
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// Runtime permissions apply only above API 22 (LOLLIPOP_MR1); the batch request fires
			// if any one of the eight permissions checked here is missing.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_CONTACTS)
					!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_CONTACTS)
							!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_PHONE_STATE)
							!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.CAMERA)
							!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.RECORD_AUDIO)
							!= PackageManager.PERMISSION_GRANTED) {
				// Order matters: the result handler reads grantResults[2] as READ_PHONE_STATE, so
				// moving that entry changes which result unlocks the phone button. READ_SMS is
				// requested here but not part of the check above.
				String[] permissions = new String[9];
				permissions[0] = Manifest.permission.WRITE_CONTACTS;
				permissions[1] = Manifest.permission.READ_CONTACTS;
				permissions[2] = Manifest.permission.READ_PHONE_STATE;
				permissions[3] = Manifest.permission.READ_EXTERNAL_STORAGE;
				permissions[4] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				permissions[5] = Manifest.permission.READ_SMS;
				permissions[6] = Manifest.permission.ACCESS_FINE_LOCATION;
				permissions[7] = Manifest.permission.CAMERA;
				permissions[8] = Manifest.permission.RECORD_AUDIO;

				// MY_PERMISSIONS_REQUEST_ALL_PERMISSION_REQUEST is an
				// app-defined int constant. The callback method gets the
				// result of the request.
				ActivityCompat.requestPermissions(this,
						permissions,
						MY_PERMISSIONS_REQUEST_ALL_PERMISSION_REQUEST);
			}
		}

		((TextView) findViewById(R.id.welcome_to)).setText(
				getString(R.string.welcome_to_vippie, "Eno"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, for example back from the
		// settings page the phone button can open, so the phone button always reflects the current
		// permission.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			findViewById(R.id.enable_phone_permission_text).setVisibility(View.GONE);
			findViewById(R.id.phone_number).setActivated(false);
			findViewById(R.id.phone_number).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent signUpIntent = SignUpActivity.newInstanceSignUpByPhoneNumber(
									WelcomeActivity.this);
							startActivity(signUpIntent);
						}
					});
		} else {
			findViewById(R.id.phone_number).setActivated(true);
			findViewById(R.id.enable_phone_permission_text).setVisibility(View.VISIBLE);
			findViewById(R.id.phone_number).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE)
									!= PackageManager.PERMISSION_GRANTED) {

								// Should we show an explanation?
								if (!ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this,
										Manifest.permission.READ_PHONE_STATE)) {

									Intent intent = new Intent();
									Toast.makeText(WelcomeActivity.this, "For correctly working we require Telephony Permission",
											Toast.LENGTH_LONG)
											.show();
									intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);

								} else {
									String[] permissions = new String[1];
									permissions[0] = Manifest.permission.READ_PHONE_STATE;
									// MY_PERMISSIONS_REQUEST_READ_PHONE_STATE is an
									// app-defined int constant. The callback method gets the
									// result of the request.
									ActivityCompat.requestPermissions(WelcomeActivity.this,
											permissions,
											MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
								}
							}
						}
					});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Dispatches on the two request codes defined above; any other code is ignored.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_ALL_PERMISSION_REQUEST: {
				// If request is cancelled, the result arrays are empty, and the button is
				// unlocked only if the permission was granted meanwhile.
				if (grantResults.length > 0) {
					// index 2 is READ_PHONE_STATE in the requested permissions
					if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
						// Only the phone-state entry is looked at, so denials of other permissions
						// in the batch leave the screen unchanged.
						findViewById(R.id.enable_phone_permission_text).setVisibility(View.GONE);
						findViewById(R.id.phone_number).setActivated(false);
						findViewById(R.id.phone_number).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent signUpIntent = SignUpActivity.newInstanceSignUpByPhoneNumber(
												WelcomeActivity.this);
										startActivity(signUpIntent);
									}
								});
					}
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
						== PackageManager.PERMISSION_GRANTED) {
					findViewById(R.id.enable_phone_permission_text).setVisibility(View.GONE);
					findViewById(R.id.phone_number).setActivated(false);
					findViewById(R.id.phone_number).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent signUpIntent = SignUpActivity.newInstanceSignUpByPhoneNumber(
											WelcomeActivity.this);
									startActivity(signUpIntent);
								}
							});
				}
				return;
			}
			case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
				if (grantResults.length > 0) {
					// The &= keeps the flag false once any entry is denied; with the single
					// permission requested this gives {GRANTED} → true and {DENIED} → false.
					boolean allPermissionsGranted = true;
					for (int i = 0; i < grantResults.length; ++i) {
						allPermissionsGranted &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
					}

					if (allPermissionsGranted) {
						findViewById(R.id.enable_phone_permission_text).setVisibility(View.GONE);
						findViewById(R.id.phone_number).setActivated(false);
						findViewById(R.id.phone_number).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent signUpIntent = SignUpActivity.newInstanceSignUpByPhoneNumber(
												WelcomeActivity.this);
										startActivity(signUpIntent);
									}
								});
					}
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
						== PackageManager.PERMISSION_GRANTED) {
					findViewById(R.id.enable_phone_permission_text).setVisibility(View.GONE);
					findViewById(R.id.phone_number).setActivated(false);
					findViewById(R.id.phone_number).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent signUpIntent = SignUpActivity.newInstanceSignUpByPhoneNumber(
											WelcomeActivity.this);
									startActivity(signUpIntent);
								}
							});
				}
			}
			// The READ_PHONE_STATE case has no break and falls through to here, which only breaks.
			default:
				break;
		}
	}
}
