/*
 * Fills in IntroFragment's page number as 3 and its page URL; getName returns null.
 */
package unique.packagename.registration.intro.web;

import android.content.Context;

public class RateFragment extends IntroFragment {

	@Override
	public int getPageNumber() {
		return 3;
	}

	@Override
	public String getPageUrl() {
		return "https://www.voicecall.example";
	}

	@Override
	public String getName(Context c) {
		return null;
	}
}
