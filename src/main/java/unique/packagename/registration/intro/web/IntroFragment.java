/*
 * Gives each web intro page a WebView that loads its subclass's address each time the fragment
 * builds its view. Subclasses supply that address and the page number IntroActivity sorts the
 * pages by.
 */
package unique.packagename.registration.intro.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import unique.packagename.VippieFragment;

/**
 * Web intro page: shows the page at getPageUrl() in a WebView.
 */
public abstract class IntroFragment extends VippieFragment {

	public abstract int getPageNumber();

	public abstract String getPageUrl();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(getPageUrl());
		return webView;
	}
}
