/*
 * Main activity with a left sliding menu and one content container, user_profile_main_container,
 * that holds a single fragment at a time. On a fresh start it adds a WebView_Fragment for
 * "ll_home". After that, menu picks through onListitemClick replace the container with favorites,
 * the video list, or a web page for the picked key. A search field in a custom action bar opens on
 * the first tap or key press and submits a "SEARCH" fragment on the second. A video picked in
 * VideoListFragment opens PlayerActivity. The network check only shows a toast, and navigation
 * goes ahead either way.
 */
package com.fennotro.slidingmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fennotro.fragment.Favorites_Fragment;
import com.fennotro.fragment.VideoListFragment;
import com.fennotro.fragment.WebView_Fragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import worldof.cargames.PlayerActivity;
import worldof.cargames.R;
import worldof.cargames.Tosty;

public class FragmentSlider_Activity extends SlidingMenuBaseActivity implements
		SideBarMenuFragment.MenuClickInterFace, VideoListFragment.OnVideoSelectedListener {
	Tosty toast;
	ProgressDialog mProgressDialog;
	String expiredate = "";
	/**
	 * Holds the last menu key or search text. onListitemClick passes it on as the new fragment's
	 * "item".
	 */
	String itemName = "";
	EditText edt_txt;
	FrameLayout image_fl, edittext_fl;
	ImageView ivslider, ivsearch, ivnewdemand;
	Button GetproButton;
	Button laterButton;

	public FragmentSlider_Activity() {
		// Passes the app name string resource to SlidingMenuBaseActivity.
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlidingActionBarEnabled(true);
		setContentView(R.layout.user_profile);
		toast = new Tosty(FragmentSlider_Activity.this);
		// This is only a warning. The home fragment is still created below.
		if (!isNetworkAvailable()) {
			toast.showToast("No available internet connection.Please try again.");
		}

		// On recreation the fragment manager restores the fragment that was already there, so
		// adding another here would put a second one in the container.
		if (savedInstanceState == null) {
			WebView_Fragment details = new WebView_Fragment();
			Bundle args = new Bundle();
			args.putString("item", "ll_home");
			details.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.user_profile_main_container, details).commit();

		}

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		// With TOUCHMODE_NONE the menu cannot be swiped open over the content. It moves only
		// through toggle().
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);

		customNav = LayoutInflater.from(this).inflate(
				R.layout.actionbar_layout, null);
		ivsearch = (ImageView) customNav
				.findViewById(R.id.iv_search_actionbar);
		image_fl = (FrameLayout) customNav.findViewById(R.id.image_fl);
		edittext_fl = (FrameLayout) customNav.findViewById(R.id.edittext_fl);
		edt_txt = (EditText) customNav.findViewById(R.id.editText1);
		
		ivslider = (ImageView) customNav
				.findViewById(R.id.iv_slider_actionbar);

		getSupportActionBar().setCustomView(customNav, lp);
		// setDisplayOptions replaces all display flags with SHOW_CUSTOM, and the calls after it
		// then switch home-as-up and the home button back on.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		
		// The Search, Next and Go keyboard actions behave like the search icon: with the field
		// hidden they open it, and with it shown they submit. Other actions return false, so the
		// default handling runs.
		edt_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH || 
                    actionId == EditorInfo.IME_ACTION_NEXT || 
                    actionId == EditorInfo.IME_ACTION_GO) {

                	if(edittext_fl.getVisibility()==View.GONE){
						edittext_fl.setVisibility(View.VISIBLE);
						image_fl.setVisibility(View.GONE);
						edt_txt.setFocusable(true);
						edt_txt.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(edt_txt, InputMethodManager.SHOW_IMPLICIT);
						
						
				}
				else if(edittext_fl.getVisibility()==View.VISIBLE){
					// The text is read before the field is cleared. Empty text is still submitted,
					// and WebView_Fragment then loads SEARCH_URL with nothing appended.
					String text = edt_txt.getText().toString();
					edittext_fl.setVisibility(View.GONE);
					image_fl.setVisibility(View.VISIBLE);
					
					
					Log.e("Text", "Search "+text);
					edt_txt.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_txt.getWindowToken(), 0);
					toast = new Tosty(FragmentSlider_Activity.this);
					if (!isNetworkAvailable()) {
						toast.showToast("No available internet connection.Please try again.");
					}
					itemName = text;
					
					WebView_Fragment details = new WebView_Fragment();
					Bundle args = new Bundle();
					args.putString("item", "SEARCH");
					args.putString("item_text", text);
					details.setArguments(args);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.user_profile_main_container, details)
							.commit();
					
				}


                    handled = true;
                }
                return handled;
            }
        });

		// The same open-then-submit logic appears in the editor listener above, so a change to one
		// must be made in both.
		ivsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edittext_fl.getVisibility() == View.GONE) {
					edittext_fl.setVisibility(View.VISIBLE);
					
					image_fl.setVisibility(View.GONE);
					edt_txt.setFocusable(true);
					edt_txt.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(edt_txt, InputMethodManager.SHOW_IMPLICIT);
					
					
				}
				else if (edittext_fl.getVisibility() == View.VISIBLE) {
					
					String text = edt_txt.getText().toString();
					edittext_fl.setVisibility(View.GONE);
					image_fl.setVisibility(View.VISIBLE);
					
					
					Log.e("Text", "Search "+text);
					edt_txt.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_txt.getWindowToken(), 0);
					toast = new Tosty(FragmentSlider_Activity.this);
					if (!isNetworkAvailable()) {
						toast.showToast("No available internet connection.Please try again.");
					}
					itemName = text;
					
					WebView_Fragment details = new WebView_Fragment();
					Bundle args = new Bundle();
					args.putString("item", "SEARCH");
					args.putString("item_text", text);
					details.setArguments(args);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.user_profile_main_container, details)
							.commit();

				}

			}
		});
		ivslider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens or closes the sliding menu.
				toggle();
			}
		});
	}

	View customNav;

	@Override
	public void onListitemClick(String item) {
		toast = new Tosty(FragmentSlider_Activity.this);
		if (!isNetworkAvailable()) {
			toast.showToast("No available internet connection.Please try again.");
		}

		if (item.equalsIgnoreCase("ll_favorite")) {
			itemName = item;
			toggle();
			Favorites_Fragment details = new Favorites_Fragment();
			Bundle args = new Bundle();
			args.putString("item", itemName);
			details.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.user_profile_main_container, details)
					.commit();
		} else if (item.equalsIgnoreCase("ll_videos")) {
			itemName = item;
			toggle();
			VideoListFragment details = new VideoListFragment();
			Bundle args = new Bundle();
			args.putString("item", itemName);
			details.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.user_profile_main_container, details)
					.commit();
		} else {
			itemName = item;
			toggle();
			WebView_Fragment details = new WebView_Fragment();
			Bundle args = new Bundle();
			args.putString("item", itemName);
			details.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.user_profile_main_container, details)
					.commit();
		}

	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, for example with every
	 * radio off, and that case gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onVideoSelected(String ID) {

		Intent i = new Intent(FragmentSlider_Activity.this, PlayerActivity.class);
		i.putExtra("id", ID);
		startActivity(i);
		
	}

}
