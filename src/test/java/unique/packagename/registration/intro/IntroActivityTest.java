/*
 * Robolectric tests for the intro flow. They check that the app's launcher entry is IntroActivity,
 * that its pager shows three web pages in order with each loading its own URL, and that the invite
 * and rate pages open the browser while their skip controls start WelcomeActivity and finish the
 * intro. Each click helper reads the next activity start recorded on the shadowed application, so
 * starts are consumed in the order they happen.
 */
package unique.packagename.registration.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unique.packagename.R;
import unique.packagename.registration.WelcomeActivity;
import unique.packagename.registration.intro.first.InviteFragment;
import unique.packagename.registration.intro.first.RateFragment;
import unique.packagename.registration.intro.web.IntroFragment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private IntroActivity launch() {
		// The intent is resolved from the manifest's launcher entry. Checking its class proves the
		// intro is the entry point before the activity is built from that same intent.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs create, start and resume, so the views can be looked up at once.
		return Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
	}

	private void assertLeavesForWelcome(IntroActivity intro, int skip) {
		intro.findViewById(skip).performClick();
		// getNextStartedActivity removes the oldest recorded start. If the click started nothing,
		// it returns null and getComponent throws, which fails the test.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	private void assertOpensBrowser(IntroActivity intro, int button) {
		intro.findViewById(button).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The intent's data must equal the offer address exactly.
		assertEquals("https://www.voicecall.example", browser.getDataString());
	}

	/** Places a first-intro page in the intro, as its pager would. */
	private IntroActivity place(Fragment page) {
		IntroActivity intro = launch();
		// commitNow attaches the page synchronously into the activity's root container, so
		// findViewById finds the page's views right after.
		intro.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return intro;
	}

	@Test
	public void startPagesThroughWebPagesInOrderAndSkipReachesWelcome() {
		IntroActivity intro = launch();
		ViewPager pager = intro.findViewById(R.id.intro_pager);
		assertEquals(3, pager.getAdapter().getCount());

		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			// Idling the main looper runs the pager's pending fragment transactions before the
			// fragments are inspected.
			shadowOf(Looper.getMainLooper()).idle();
			// The shown page is the fragment whose user-visible hint is set. get() throws if none
			// is visible, and the cast fails if that fragment isn't an IntroFragment.
			IntroFragment shown = (IntroFragment) intro.getSupportFragmentManager().getFragments().stream()
					.filter(Fragment::getUserVisibleHint).findFirst().get();
			// Page numbers start at 1, so position 0 must report page 1.
			assertEquals(page + 1, shown.getPageNumber());
			assertEquals(shown.getPageUrl(), shadowOf((WebView) shown.getView()).getLastLoadedUrl());
		}
		assertLeavesForWelcome(intro, R.id.intro_skip);
	}

	@Test
	public void firstInvitePageShowsInviteOpensOfferAndSkips() {
		IntroActivity intro = place(new InviteFragment());

		CharSequence info = ((TextView) intro.findViewById(R.id.info_text)).getText();
		assertEquals("Invite your friends to Eno and call them for free", info.toString());
		// Exactly one StyleSpan must cover the text, meaning one styled run in the sentence.
		assertEquals(1, ((Spanned) info).getSpans(0, info.length(), StyleSpan.class).length);
		// The browser start is consumed here first, so the skip check that follows sees only the
		// welcome start.
		assertOpensBrowser(intro, R.id.offer);
		assertLeavesForWelcome(intro, R.id.skip);
	}

	@Test
	public void firstRatePageOpensRatesAndSkips() {
		IntroActivity intro = place(new RateFragment());

		assertOpensBrowser(intro, R.id.rates);
		assertLeavesForWelcome(intro, R.id.skip);
	}
}
