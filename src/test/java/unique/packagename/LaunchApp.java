/*
 * Resolves the package's launcher intent, builds that activity through setup and drains the main
 * looper. It then walks the visible view tree printing each shown TextView's text, prints the URL
 * of any visible web-page fragment, and draws the decor view into a PNG. It asserts nothing, so
 * its output is only what it prints and writes.
 */
package unique.packagename;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does, prints the texts on its screen and writes a
 * screenshot to target/launcher.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// Without idling, work posted to the main looper during setup would not have run yet, and
		// the printed screen could miss views that work adds.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		print(screen);
		// The web pages' WebViews have no size here: the page on screen is the pager's visible one.
		if (activity instanceof FragmentActivity) {
			for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				if (page.getUserVisibleHint() && page.getView() instanceof WebView) {
					System.out.println("  web page: " + ((WebView) page.getView()).getUrl());
				}
			}
		}
		// Bitmap.createBitmap throws for a zero width or height, so this depends on the decor view
		// having been laid out with a size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: target/launcher.png");
	}

	private static void print(View view) {
		// Skips a view and its whole subtree when it isn't shown or has no on-screen area, so
		// pager pages kept off screen are not printed.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
