/*
 * Shows one web page in a WebView, picked from the "item" argument: a menu key maps to a Global
 * address, "SEARCH" builds a search address from "item_text", and a value starting with "http" is
 * loaded as is. Both onAttach and onCreate run the same ad sequence, and onCreate first starts the
 * ad library. onCreateView builds the view and wires it only once, keeping it in mView.
 * onDestroyView detaches that view so the next onCreateView can return it again. Links the page
 * follows go through a WebViewClient that hands store links to another app, and the tabs either
 * reload the WebView or swap in VideoListFragment.
 */
package com.fennotro.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;

import worldof.cargames.Global;
import worldof.cargames.R;

public class WebView_Fragment extends SherlockFragment {

	public static final String TAG = "Fragment";
	WebView webview;
	View mView;
	String url;
	String itemName;
	TextView review_txt, news_txt, free_txt,video_txt;
	private String heyzapId = "YOUR_HEYZAP_PUBLISHER_ID";
	private boolean testMode = false;
	WebView_Fragment SherlockActivity = this;
	LinearLayout layout;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		// An interstitial is shown at once. Video and incentivized ads are fetched first and
		// displayed only when isAvailable reports one ready.
		InterstitialAd.display(getSherlockActivity());
		VideoAd.fetch();
		if (VideoAd.isAvailable()){
		    VideoAd.display(getSherlockActivity());
		}
		IncentivizedAd.fetch();
		if (IncentivizedAd.isAvailable())
		{
		    IncentivizedAd.display(getSherlockActivity());
		}
	}
	
	// Lifecycle function
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The ad library is started with the publisher id before the display sequence repeats.
		// This pass also gives heyzapId to VideoAd.display.
		HeyzapAds.start(heyzapId, getSherlockActivity());
		
		InterstitialAd.display(getSherlockActivity());
		VideoAd.fetch();
		if (VideoAd.isAvailable()){
		    VideoAd.display(getSherlockActivity(), heyzapId);
		}
		IncentivizedAd.fetch();
		if (IncentivizedAd.isAvailable())
		{
		    IncentivizedAd.display(getSherlockActivity());
		}
		
		

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView's page and history into outState so onActivityCreated can hand them
		// back after the fragment is recreated.
		webview.saveState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so webview is already set when the saved state is applied.
		webview.restoreState(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup v, Bundle data) {
		// Only the first call inflates and wires the view. Later calls return the same mView, so
		// the WebView keeps its current page.
		if (mView == null) {
			// First time the view is being created.
			mView = inflater.inflate(R.layout.fragment_webview, v, false);
			review_txt = (TextView) mView.findViewById(R.id.tv_review);
			news_txt = (TextView) mView.findViewById(R.id.tv_news);
			free_txt = (TextView) mView.findViewById(R.id.tv_games);
			video_txt = (TextView) mView.findViewById(R.id.tv_videos);
			webview = (WebView) mView.findViewById(R.id.webView1);
			layout = (LinearLayout) mView.findViewById(R.id.linearLayout1);
			// HOME_URL is the default and stays when no branch below matches, so an unknown key
			// such as "ll_other" loads the home page.
			url = Global.HOME_URL;
			Bundle b = getArguments();
			// The arguments must carry a non-null "item", because the chain below calls
			// equalsIgnoreCase on it.
			itemName = b.getString("item");
			Log.e("item", itemName);
			// Keys are matched ignoring case and the first matching branch wins, so "LL_NEWS"
			// selects NEWS_URL just as "ll_news" does.
			if (itemName.equalsIgnoreCase("ll_home")) {
				url = Global.HOME_URL;
			} else if (itemName.equalsIgnoreCase("ll_news")) {
				url = Global.NEWS_URL;
			} else if (itemName.equalsIgnoreCase("ll_free")) {
				url = Global.FREE_URL;
			} else if (itemName.equalsIgnoreCase("ll_card")) {
				url = Global.CARD_URL;
			} else if (itemName.equalsIgnoreCase("ll_platform")) {
				url = Global.PLATFORM_URL;
			} else if (itemName.equalsIgnoreCase("ll_karting")) {
				url = Global.KARTING_URL;
			} else if (itemName.equalsIgnoreCase("ll_offroad")) {
				url = Global.OFFROAD_URL;
			} else if (itemName.equalsIgnoreCase("ll_drag")) {
				url = Global.DRAG_URL;
			} else if (itemName.equalsIgnoreCase("ll_Rally")) {
				url = Global.RALLY_URL;
			} else if (itemName.equalsIgnoreCase("ll_arcdade")) {
				url = Global.ARCDADE_URL;
			} else if (itemName.equalsIgnoreCase("ll_games")) {
				url = Global.GAMES_URL;
			}else if (itemName.equalsIgnoreCase("ll_hidden")) {
				url = Global.HIDDEN_URL;
			}
			else if (itemName.equalsIgnoreCase("ll_kids")) {
				url = Global.KIDS_URL;
			}
			else if (itemName.equalsIgnoreCase("SEARCH")) {
				// The search text is encoded as one query value and appended to SEARCH_URL.
				url = Global.SEARCH_URL+Uri.encode(b.getString("item_text"));   
			} else if (itemName.startsWith("http")) {
				// The list screens' tabs hand on the page's address itself.
				url = itemName;
			}
			
			webview.loadUrl(url);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returns true when the link was handed elsewhere or rewritten. Any other link
					// is loaded into the same view and false is returned.
					boolean ret = false;
					Log.e("URL", url + " " + Uri.parse(url).getScheme());
					if (Uri.parse(url).getScheme().equals("market")
							|| url.contains("play.google.com")) {
						try {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							// The WebView's context must be an Activity for this cast to succeed.
							Activity host = (Activity) view.getContext();
							host.startActivity(intent);
							ret = true;
						} catch (ActivityNotFoundException e) {
							// Google Play app is not installed, open the
							// store link in the WebView instead
							Uri uri = Uri.parse(url);
							view.loadUrl("http://play.google.com/store/apps/"
									+ uri.getHost() + "?" + uri.getQuery());
							ret = true;
						}

					} else {
						view.loadUrl(url);
					}
					return ret;
				}
			});
			
			// The whole container is replaced with a VideoListFragment that gets the same item
			// key. No back-stack entry is added, so Back does not return here.
			video_txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					VideoListFragment details = new VideoListFragment();
					Bundle args = new Bundle();
					args.putString("item", itemName);
					details.setArguments(args);
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.user_profile_main_container, details)
							.commit();
				}
			});
			review_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The review, news and free tabs only reload the WebView and keep this
					// fragment in place.
					webview.loadUrl(Global.REVIEW_URL);
				}
			});
			news_txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					webview.loadUrl(Global.NEWS_URL);
				}
			});
			free_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					webview.loadUrl(Global.GAMES_URL);
				}
			});
		}

		return mView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view has to leave its old parent before a later onCreateView can add it to a
		// new container. A view that still has a parent cannot be added again. removeAllViews also
		// clears any other children of that parent.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}
	}
}
