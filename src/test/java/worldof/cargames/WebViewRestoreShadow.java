package worldof.cargames;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A phone's WebView.restoreState(null) returns null, and WebView_Fragment passes null on a first
 * start; Robolectric's shadow throws instead, so this one answers as the phone does.
 */
@Implements(WebView.class)
public class WebViewRestoreShadow extends ShadowWebView {
	@Implementation
	@Override
	protected WebBackForwardList restoreState(Bundle inState) {
		// Only null is answered differently; a real bundle still goes to Robolectric's own
		// restoreState.
		return inState == null ? null : super.restoreState(inState);
	}
}
