/*
 * Builds a side menu of fifteen clickable rows from the sliding_menu layout and reports each tap
 * to the host activity as a text tag. The activity is captured as the listener when the fragment
 * attaches, the rows are looked up and wired once the activity is created, and every row shares
 * the single onClick handler. That handler turns a row's view id into a tag string that matches
 * the id's name, for example R.id.ll_Rally becomes "ll_Rally".
 */
package com.fennotro.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;

import worldof.cargames.R;

public class SideBarMenuFragment extends SherlockFragment implements View.OnClickListener {
	/**
	 * Root of the inflated menu; onDestroyView reads it again to detach it from its parent.
	 */
	View mView;
	LinearLayout ll_home;
	LinearLayout ll_news;
	LinearLayout ll_kids;
	LinearLayout ll_arcdade;
	LinearLayout ll_videos;
	LinearLayout ll_favorites;

	LinearLayout ll_free;
	LinearLayout ll_card;
	LinearLayout ll_drag;
	LinearLayout ll_games;
	LinearLayout ll_platform;
	LinearLayout ll_karting;
	LinearLayout ll_hidden;
	LinearLayout ll_offroad;
	LinearLayout ll_Rally;

	/**
	 * Receives every row tap; set in onAttach, so it is only valid while the fragment is attached.
	 */
	public MenuClickInterFace mClick;

	/**
	 * Hosting activities must implement this to learn which menu row was chosen.
	 */
	public interface MenuClickInterFace {
		public void onListitemClick(String tag);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host activity that does not implement MenuClickInterFace fails here with a
		// ClassCastException.
		mClick = (MenuClickInterFace) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root, so the view is not attached here, and layout parameters on
		// the layout's root are not resolved against container.
		mView = inflater.inflate(R.layout.sliding_menu, null);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is non-null here only because onCreateView has already returned mView. The
		// favourites field is looked up under R.id.ll_favorite.
		ll_home = (LinearLayout) getView().findViewById(R.id.ll_home);
		ll_news = (LinearLayout) getView().findViewById(R.id.ll_news);
		ll_free = (LinearLayout) getView().findViewById(R.id.ll_free);
		ll_games = (LinearLayout) getView().findViewById(R.id.ll_games);
		ll_card = (LinearLayout) getView().findViewById(R.id.ll_card);
		ll_platform = (LinearLayout) getView().findViewById(R.id.ll_platform);
		ll_karting = (LinearLayout) getView().findViewById(R.id.ll_karting);
		ll_Rally = (LinearLayout) getView().findViewById(R.id.ll_Rally);
		ll_drag = (LinearLayout) getView().findViewById(R.id.ll_drag);
		ll_offroad = (LinearLayout) getView().findViewById(R.id.ll_offroad);
		ll_arcdade = (LinearLayout) getView().findViewById(R.id.ll_arcdade);
		ll_hidden = (LinearLayout) getView().findViewById(R.id.ll_hidden);
		ll_kids = (LinearLayout) getView().findViewById(R.id.ll_kids);
		ll_videos = (LinearLayout) getView().findViewById(R.id.ll_videos);
		ll_favorites = (LinearLayout) getView()
				.findViewById(R.id.ll_favorite);

		// One shared listener serves all rows; onClick tells them apart by view id.
		ll_home.setOnClickListener(this);
		ll_news.setOnClickListener(this);
		ll_free.setOnClickListener(this);
		ll_games.setOnClickListener(this);
		ll_card.setOnClickListener(this);
		ll_platform.setOnClickListener(this);
		ll_karting.setOnClickListener(this);
		ll_offroad.setOnClickListener(this);
		ll_Rally.setOnClickListener(this);
		ll_drag.setOnClickListener(this);
		ll_arcdade.setOnClickListener(this);
		ll_hidden.setOnClickListener(this);
		ll_kids.setOnClickListener(this);
		ll_videos.setOnClickListener(this);
		ll_favorites.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// If mView is still inside a container, all of that container's children are removed,
		// mView included.
		if (mView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each of the fifteen wired ids has its own case. Any other id falls through without
		// calling mClick.
		switch (v.getId()) {

		case R.id.ll_home:
			mClick.onListitemClick("ll_home");
			break;
		case R.id.ll_news:
			mClick.onListitemClick("ll_news");
			break;
		case R.id.ll_kids:
			mClick.onListitemClick("ll_kids");
			break;
		case R.id.ll_arcdade:
			mClick.onListitemClick("ll_arcdade");
			break;
		case R.id.ll_videos:
			mClick.onListitemClick("ll_videos");
			break;
		case R.id.ll_favorite:
			mClick.onListitemClick("ll_favorite");
			break;

		case R.id.ll_games:
			mClick.onListitemClick("ll_games");
			break;

		case R.id.ll_free:
			mClick.onListitemClick("ll_free");
			break;
		case R.id.ll_card:
			mClick.onListitemClick("ll_card");
			break;
		case R.id.ll_drag:
			mClick.onListitemClick("ll_drag");
			break;
		case R.id.ll_Rally:
			mClick.onListitemClick("ll_Rally");
			break;
		case R.id.ll_offroad:
			mClick.onListitemClick("ll_offroad");
			break;
		case R.id.ll_karting:
			mClick.onListitemClick("ll_karting");
			break;
		case R.id.ll_platform:
			mClick.onListitemClick("ll_platform");
			break;
		case R.id.ll_hidden:
			mClick.onListitemClick("ll_hidden");
			break;
		}
	}
}
