/*
 * Builds the pager's page list once in onCreate and wires the skip button. With
 * VParameters.WEB_INTRO set, it shows the three web pages ordered by their own page numbers.
 * Otherwise it shows the two first-intro pages in the order they are added. The adapter reads that
 * same final list, so its count and positions follow what was built here.
 */
package unique.packagename.registration.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unique.packagename.R;
import unique.packagename.registration.WelcomeActivity;
import unique.packagename.registration.intro.first.InviteFragment;
import unique.packagename.registration.intro.first.RateFragment;
import unique.packagename.registration.intro.web.FreeCallFragment;
import unique.packagename.registration.intro.web.IntroFragment;
import unique.packagename.version.VParameters;

/**
 * The launcher's screen: pages through the intro, web pages or the first intro, and leaves for
 * the welcome screen on skip.
 */
public class IntroActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		final List<Fragment> pages = new ArrayList<Fragment>();
		if (VParameters.WEB_INTRO) {
			List<IntroFragment> webPages = new ArrayList<IntroFragment>();
			webPages.add(new FreeCallFragment());
			// Fully qualified because the first-intro package, imported above, has classes with
			// the same names.
			webPages.add(new unique.packagename.registration.intro.web.InviteFragment());
			webPages.add(new unique.packagename.registration.intro.web.RateFragment());
			// The order comes from getPageNumber() and not from the add order above, so a page's
			// number alone decides its place. Collections.sort is stable, so pages with equal
			// numbers keep their add order.
			Collections.sort(webPages, new Comparator<IntroFragment>() {
				@Override
				public int compare(IntroFragment a, IntroFragment b) {
					return Integer.compare(a.getPageNumber(), b.getPageNumber());
				}
			});
			pages.addAll(webPages);
		} else {
			pages.add(new InviteFragment());
			pages.add(new RateFragment());
		}

		((ViewPager) findViewById(R.id.intro_pager)).setAdapter(
				new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						return pages.get(position);
					}

					@Override
					public int getCount() {
						return pages.size();
					}
				});

		findViewById(R.id.intro_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipIntro();
			}
		});
	}

	/**
	 * Leaves the intro for the welcome screen and closes the intro.
	 */
	public void skipIntro() {
		// Finishing after the start takes the intro off the back stack, so back from the welcome
		// screen does not return here.
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
	}
}
