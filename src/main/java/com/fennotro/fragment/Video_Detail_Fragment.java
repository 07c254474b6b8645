package com.fennotro.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;

/** Shows a video's YouTube page, for the arguments item "youtube" and id. */
public class Video_Detail_Fragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webview = new WebView(getActivity());
		// Opaque, so that the page covers the list it is added over.
		webview.setBackgroundColor(Color.WHITE);
		webview.getSettings().setJavaScriptEnabled(true);
		// Without a client of its own, the WebView would hand page links to another app instead of
		// loading them here.
		webview.setWebViewClient(new WebViewClient());
		Bundle b = getArguments();
		// Needs arguments; any item other than "youtube" leaves the view empty.
		if ("youtube".equals(b.getString("item"))) {
			webview.loadUrl("https://www.youtube.com/watch?v=" + b.getString("id"));
		}
		return webview;
	}
}
