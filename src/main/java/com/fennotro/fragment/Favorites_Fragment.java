/*
 * Shows the videos saved as favourites in the local database as a list, with links from the header
 * to other screens. The loadFirstListView task reads every stored favourite on a worker thread
 * into the shared videoItems list, one map per video under the KEY_ constants. When the task
 * finishes, a new VideoListAdapter is built over that list and set on the ListView. A row's heart
 * button deletes that favourite and starts a fresh load into a new, empty videoItems, and other
 * row buttons open the player or detail screens. When the fragment is destroyed, the current
 * adapter's image cache is cleared.
 */
package com.fennotro.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennotro.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import worldof.cargames.DatabaseHandler;
import worldof.cargames.Global;
import worldof.cargames.PlayerActivity;
import worldof.cargames.R;
import worldof.cargames.Youtube;

public class Favorites_Fragment extends SherlockFragment{
	Button btnLoadMore,btnRefresh;
	OnVideoSelectedListener mCallback;
	TextView review_txt,news_txt,free_txt,video_txt;
	boolean loadingMore = false;
	
	ListView list;
	
	VideoListAdapter vla;
	
	/**
	 * The loader writes each map under these keys and the adapter reads them back by the same
	 * keys, so both sides must use the same constants.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_THUMBNAIL = "thumbnail";
	static final String KEY_DURATION = "duration";
	/**
	 * Filled on the worker thread and then handed to the adapter. A reload replaces this reference
	 * instead of clearing the list, so an adapter still on screen keeps its old rows until the new
	 * one is set.
	 */
	ArrayList<HashMap<String, String>> videoItems;
	
	/**
	 * Each load creates a new dialog here and dismisses it in onPostExecute, so only the latest
	 * dialog is held.
	 */
	ProgressDialog pDialog;

	// channel user name selected by the "position" argument
	String YOUTUBE_USERNAME = "";

	/**
	 * Read in onPostExecute to choose between showing the list and showing the refresh button with
	 * a toast; the refresh button sets it back to true before reloading.
	 */
	boolean isConnect = true;
	
	int current_page = 1;
	int previous_page;

	String[] ChannelUsername;
	Resources res;
	int position;
	
	DatabaseHandler db;

	public interface OnVideoSelectedListener{
		public void onVideoSelected(String VideoId);}

	/**
	 * Android recreates fragments through an empty public constructor, so the channel position has
	 * to arrive through setArguments.
	 */
	public Favorites_Fragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container, false);
		review_txt = (TextView) rootView.findViewById(R.id.tv_review);
		news_txt = (TextView) rootView.findViewById(R.id.tv_news);
		free_txt = (TextView) rootView.findViewById(R.id.tv_games);
		video_txt = (TextView) rootView.findViewById(R.id.tv_videos);
		list = (ListView) rootView.findViewById(R.id.list);
		btnRefresh = (Button) rootView.findViewById(R.id.btnRefresh);
		videoItems = new ArrayList<HashMap<String, String>>();
		
		// getArguments() must not be null, so the fragment has to be created with a bundle. A
		// missing key gives 0, and a position at or past the channel_username array length throws
		// ArrayIndexOutOfBoundsException on the next lines.
		position = getArguments().getInt("position", 0);
		res = getActivity().getResources();
		ChannelUsername = res.getStringArray(R.array.channel_username);
		YOUTUBE_USERNAME = ChannelUsername[position];

		// db must exist before the task starts, because doInBackground reads from it.
		db = new DatabaseHandler(getActivity());
		new loadFirstListView().execute();
		
		// Header items replace whatever fills user_profile_main_container and do not add to the
		// back stack, so Back does not return to this list from them.
		video_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoListFragment details = new VideoListFragment();
				Bundle b = new Bundle();
				b.putString("item", "ll_video");
				details.setArguments(b);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details)
						.commit();
			}
		});
		review_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebView_Fragment details = new WebView_Fragment();
				Bundle b = new Bundle();

				// Each of the three text links passes a different Global URL under "item" to the
				// same web view fragment.
				b.putString("item", Global.REVIEW_URL);
				details.setArguments(b);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details).commit();
			}
		});
		
		news_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebView_Fragment details = new WebView_Fragment();
				Bundle b = new Bundle();

				b.putString("item", Global.NEWS_URL);
				details.setArguments(b);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details)
						.commit();
			}
		});
		
		free_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebView_Fragment details = new WebView_Fragment();
				Bundle b = new Bundle();

				b.putString("item", Global.GAMES_URL);
				details.setArguments(b);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details)
						.commit();
			}
		});

		btnRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isConnect = true;
				new loadFirstListView().execute();
			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
	        super.onAttach(activity);
	    }
	/**
	 * Reads every stored favourite on a worker thread and appends it to videoItems. The caller must
	 * hand it an empty videoItems, or rows from an earlier load are shown twice.
	 */
	private class loadFirstListView extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs on the UI thread before the background work; the non-cancelable dialog blocks input
		 * until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
		}
		/**
		 * Runs off the UI thread. Any exception from the database is caught and printed, so a
		 * failed read leaves whatever rows were added before the failure, and those are still
		 * shown.
		 */
		protected Void doInBackground(Void... params) {
			try {
				
				// looping through all stored favorites
				List<Youtube> youtube = db.getAllYoutube();
				for (int i = 0; i < youtube.size(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();

                    // adding each field to HashMap key => value
                    Youtube y = youtube.get(i);
                    
                    map.put(KEY_ID, y.getYoutube_id());
        			map.put(KEY_TITLE, y.getTitle());
        			map.put(KEY_THUMBNAIL, y.getImage());
        			map.put(KEY_DURATION, y.getDuration());

                    // adding HashList to ArrayList
                    videoItems.add(map);
                    
                }
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			 return null;
		}
		
		/**
		 * Back on the UI thread. The dialog is dismissed before the isAdded check so it closes
		 * even when the fragment was detached meanwhile, and isAdded guards getActivity and
		 * getString, which need an attached fragment.
		 */
		protected void onPostExecute(Void result) {
			pDialog.dismiss();
			if (isAdded()) {
				if (isConnect) {
					btnRefresh.setVisibility(View.GONE);
					// A new adapter is made on each load and wraps the videoItems reference held
					// at this moment.
					vla = new VideoListAdapter(getActivity(), videoItems);
					list.setAdapter(vla);
				} else {
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
				} 
			}
			
		}
	}
	
	/**
	 * Integer division runs before the result is stored as a double, so each part is a whole
	 * number. For 3725: hours 3725/3600 = 1, minutes 125/60 = 2, seconds 5, which gives
	 * "01:02:05". Hours above 99 simply get more digits, so 360000 gives "100:00:00".
	 */
	String secondToTime(int input) {

		// With this pattern, whole doubles print without a decimal point, so 5.0 becomes "5"
		// before the zero padding is added.
		DecimalFormat df = new DecimalFormat("#.####");

		double hours, minutes, seconds;

		hours = input / 3600;

		minutes = (input % 3600) / 60;

		seconds = input % 60;

		String Hours, Minutes, Seconds;

		if (hours < 10 && hours > 0)
			Hours = "0" + df.format(hours);
		else if (hours == 0)
			Hours = "00";
		else
			Hours = df.format(hours);

		if (minutes < 10 && minutes > 0)
			Minutes = "0" + df.format(minutes);
		else if (minutes == 0)
			Minutes = "00";
		else
			Minutes = df.format(minutes);

		if (seconds < 10 && seconds > 0)
			Seconds = "0" + df.format(seconds);
		else if (seconds == 0)
			Seconds = "00";
		else
			Seconds = df.format(seconds);

		return Hours + ":" + Minutes + ":" + Seconds;

	}
	/**
	 * Binds each map in data to a row_video_list row. It keeps the list reference it was built
	 * with, so later replacements of videoItems do not reach it.
	 */
	public class VideoListAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		
		public VideoListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
			activity = a;
			data = d;
			imageLoader = new ImageLoader(activity.getApplicationContext());
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position itself, not the map, so code that needs a row's data must index
		 * data directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through convertView and the Holder tag. Every listener is set again on
		 * each bind, replacing the listeners from the row's previous position, so a click always
		 * uses the position currently shown.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			final Holder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.row_video_list, null);
				holder = new Holder();
				holder.imgThumbnail = (ImageView) vi
						.findViewById(R.id.imgThumbnail);
				holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
				
				holder.txtDuration = (TextView) vi
						.findViewById(R.id.txtDuration);
				holder.share_button = (Button) vi.findViewById(R.id.share);
				holder.tw_btn = (Button) vi.findViewById(R.id.twitter);
				holder.youtube_btn = (Button) vi.findViewById(R.id.youtube);
				holder.fav_btn = (Button) vi.findViewById(R.id.fav);
				holder.fb_btn = (Button) vi.findViewById(R.id.fb);
				holder.ll = (LinearLayout) vi.findViewById(R.id.ll_fav);
				vi.setTag(holder);

			} else
				holder = (Holder) vi.getTag();
				
			
			// Reset on every bind because a recycled row may still show the emptied heart from an
			// earlier click.
			holder.share_button.setBackgroundResource(R.drawable.heart2x);
			HashMap<String, String> video = data.get(position);
		
			
			
			holder.txtTitle.setText(video.get(KEY_TITLE));
			
			
			
			holder.txtDuration.setText(video.get(KEY_DURATION));
			imageLoader.DisplayImage(video.get(KEY_THUMBNAIL),
					holder.imgThumbnail);
			
			// Runs each time a row is bound, including when scrolling reuses rows, so rows fade in
			// again as they reappear.
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.fade_in);
			anim.setDuration(500);
			vi.startAnimation(anim);
			
			holder.share_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("Visis", holder.ll.getVisibility() +" "+ View.VISIBLE +" "+ View.GONE);
					holder.share_button.setBackgroundResource(R.drawable.heart_emptyx);
					// Builds a Youtube from this row's map and removes it from the database; the
					// list is then rebuilt by a full reload rather than by removing one entry.
					Youtube y = new Youtube(1,data.get(position).get(KEY_TITLE),data.get(position).get(KEY_DURATION),data.get(position).get(KEY_THUMBNAIL),data.get(position).get(KEY_ID));
					db.deleteyoutube(y);
					
					// Replaces videoItems before the reload so the new load starts empty and the
					// deleted row does not stay. The old adapter keeps its own reference to the
					// previous list until a new adapter is set.
					videoItems = new ArrayList<HashMap<String, String>>();
					new loadFirstListView().execute();
					
				}
			});
			
			// The facebook, twitter and youtube buttons add a detail fragment over the list and
			// push it under "list", so Back returns here.
			holder.fb_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Video_Detail_Fragment details = new Video_Detail_Fragment();
					Bundle b = new Bundle();

					b.putString("item", "facebook");
					details.setArguments(b);
					getFragmentManager().beginTransaction()
							.addToBackStack("list")
							.add(R.id.user_profile_main_container, details)
							.commit();
				}
			});
			holder.imgThumbnail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The player receives only the video id, under the "id" extra.
					Intent i = new Intent(getActivity(), PlayerActivity.class);
					i.putExtra("id", data.get(position).get(KEY_ID));
					startActivity(i);
				}
			});
			holder.tw_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Video_Detail_Fragment details = new Video_Detail_Fragment();
					Bundle b = new Bundle();

					b.putString("item", "twitter");
					details.setArguments(b);
					getFragmentManager().beginTransaction()
							.addToBackStack("list")
							.add(R.id.user_profile_main_container, details)
							.commit();
				}
			});
			holder.fav_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Uses its own DatabaseHandler from the adapter's activity. No reload follows,
					// so the list on screen does not change after the add.
					DatabaseHandler db = new DatabaseHandler(activity);
					Youtube y = new Youtube(1, data.get(position).get(KEY_ID),data.get(position).get(KEY_TITLE),data.get(position).get(KEY_THUMBNAIL),data.get(position).get(KEY_DURATION));
					db.addYoutube(y);
					
					Log.e("Vaue", db.getAllYoutube().toString());
				}
			});
			holder.youtube_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Video_Detail_Fragment details = new Video_Detail_Fragment();
					Bundle b = new Bundle();

					b.putString("item", "youtube");
					b.putString("id", data.get(position).get(KEY_ID));
					details.setArguments(b);
					getFragmentManager().beginTransaction()
							.addToBackStack("list")
							.add(R.id.user_profile_main_container, details)
							.commit();
				}
			});
			return vi;
		}

		/**
		 * Caches the row's views so findViewById runs only when a row is first inflated.
		 */
		private class Holder {
			ImageView imgThumbnail;
			TextView txtTitle;
			TextView txtDuration;
			Button share_button;
			LinearLayout ll;
			Button youtube_btn;
			Button tw_btn;
			Button fav_btn;
			Button fb_btn;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// vla stays null until a load has finished; the NullPointerException that follows,
			// like any failure in clearCache, is swallowed by the empty catch.
			vla.imageLoader.clearCache();
		Log.d("clear cache", "clear cache");
	}catch (Exception e) {
	}
	}
}
