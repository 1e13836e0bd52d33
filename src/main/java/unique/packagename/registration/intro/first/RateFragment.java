/*
 * Intro page with rates and skip controls. onCreateView inflates intro_rates and keeps both views.
 * onActivityCreated stores the host activity and attaches listeners, so it depends on those views
 * already existing. Skip calls the host's skipIntro, and rates opens a fixed web address in a
 * browser.
 */
package unique.packagename.registration.intro.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.voipswitch.util.Log;

import unique.packagename.R;
import unique.packagename.VippieFragment;
import unique.packagename.registration.intro.IntroActivity;

public class RateFragment extends VippieFragment {
	private LinearLayout mRates;
	private LinearLayout mSkip;
	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_rates,
				container, false);

		mSkip = view.findViewById(R.id.skip);
		mRates = view.findViewById(R.id.rates);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e("Fragment rate activity created");

		mActivity = getActivity();
		setupBtnListeners();

		super.onActivityCreated(savedInstanceState);
	}

	private void setupBtnListeners() {
		// Casts the host to IntroActivity, so a click throws ClassCastException in any other
		// activity.
		mSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IntroActivity) getActivity()).skipIntro();
			}
		});

		mRates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRatePage();
			}
		});
	}

	/**
	 * Relies on mActivity from onActivityCreated, so this must not be called before that callback
	 * has run.
	 */
	protected void startRatePage() {
		Uri uri = Uri.parse("https://www.voicecall.example");
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		mActivity.startActivity(browserIntent);
	}

	/**
	 * Always returns null; this page supplies no name.
	 */
	@Override
	public String getName(Context c) {
		return null;
	}
}
