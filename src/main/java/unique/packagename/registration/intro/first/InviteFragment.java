/*
 * Intro page that shows an info text with offer and skip controls. onCreateView inflates
 * intro_invite and keeps the three views. onActivityCreated then stores the host activity, fills
 * the text and attaches listeners, so it depends on those views already existing. Skip hands
 * control to the host's skipIntro, and offer opens a fixed web address in a browser.
 */
package unique.packagename.registration.intro.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voipswitch.util.Log;

import unique.packagename.R;
import unique.packagename.VippieFragment;
import unique.packagename.registration.intro.IntroActivity;

public class InviteFragment extends VippieFragment {
	private LinearLayout mOffer;
	private LinearLayout mSkip;
	private TextView mInfo;
	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_invite,
				container, false);

		mSkip = view.findViewById(R.id.skip);
		mOffer = view.findViewById(R.id.offer);
		mInfo = view.findViewById(R.id.info_text);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e("Fragment invite activity created");

		mActivity = getActivity();
		// intro_invite is a format string taking the app name; the formatted text is parsed as
		// HTML so markup in the resource is rendered.
		mInfo.setText(Html.fromHtml(String.format(mActivity.getString(R.string.intro_invite), mActivity.getString(R.string.app_name))));
		setupBtnListeners();

		super.onActivityCreated(savedInstanceState);
	}

	private void setupBtnListeners() {
		// Casts the host to IntroActivity, so a click throws ClassCastException if the fragment
		// sits in any other activity.
		mSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IntroActivity) getActivity()).skipIntro();
			}
		});

		mOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startOfferPage();
			}
		});
	}

	/**
	 * Relies on mActivity, which is set in onActivityCreated, so this must not run earlier;
	 * ACTION_VIEW lets the system choose an app for the https address.
	 */
	protected void startOfferPage() {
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
