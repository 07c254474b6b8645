/*
 * Shows a paged list of uploads from one YouTube channel, picked by the "position" argument, and
 * fetches each page as JSON from the gdata feed in a background task. onCreateView builds the feed
 * URL and starts loadFirstListView, and scrolling to the last row starts loadMoreListView, which
 * moves the start-index on by 10 and appends that page. The tasks share videoItems, YOUTUBE_API
 * and the isConnect, no_item and loadingMore flags with the UI thread: flags set in doInBackground
 * decide in onPostExecute whether the list is rebuilt or the refresh button and a toast appear.
 * VideoListAdapter draws each row and lets the user mark favourites in a DatabaseHandler, share to
 * Facebook or Twitter through separate activities, or open other fragments. Thumbnail taps go to
 * the hosting activity through OnVideoSelectedListener.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennotro.socialsharing.FacebookActivity;
import com.fennotro.socialsharing.TestPost;
import com.fennotro.socialsharing.assist.FacebookEventObserver;
import com.fennotro.socialsharing.assist.TwitterEventObserver;
import com.fennotro.util.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import worldof.cargames.DatabaseHandler;
import worldof.cargames.Global;
import worldof.cargames.R;
import worldof.cargames.Youtube;

public class VideoListFragment extends SherlockFragment {

	
	/**
	 * Set true in each task's onPreExecute and back to false in its onPostExecute. onScroll starts
	 * a load only while this is false, so at most one load runs from scrolling.
	 */
	boolean loadingMore = false;

	/**
	 * The hosting activity must implement this, which onAttach enforces. It receives the video id
	 * string when a row's thumbnail is tapped.
	 */
	public interface OnVideoSelectedListener {
		public void onVideoSelected(String id);

	}

	/**
	 * Static, so every instance of this fragment shares it. A JSON parse failure sets it true,
	 * which stops further page loads, and only onDestroy resets it.
	 */
	static boolean no_item = false;
	String string_img_url = null;
	String string_msg = null;
	
	/**
	 * Empty until onCreateView replaces it with the username chosen by position.
	 */
	String YOUTUBE_USERNAME = "";

	/**
	 * At field setup this URL holds the empty username, so onCreateView rebuilds it before the
	 * first request. loadMoreListView later rewrites it with each new start-index.
	 */
	private String YOUTUBE_API = "http://gdata.youtube.com/feeds/api/users/"
			+ YOUTUBE_USERNAME
			+ "/uploads?alt=jsonc&v=2&start-index=1&max-results=10";
	/**
	 * These names serve both as the JSON field names read for each video and as the HashMap keys
	 * each row is stored under. The thumbnail map value is taken from the nested "hqDefault"
	 * field.
	 */
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	static final String KEY_DURATION = "duration";
	static final String KEY_THUMBNAIL = "thumbnail";

	/**
	 * One field shared by both tasks. Each onPreExecute creates and shows a new non-cancelable
	 * dialog, and the matching onPostExecute dismisses it whether the load worked or not.
	 */
	ProgressDialog pDialog;
	VideoListAdapter vla;
	ListView list;
	Button btnLoadMore, btnRefresh;
	/**
	 * Each map holds one video: id, title, thumbnail URL and a duration already formatted by
	 * secondToTime. It is created once here, and every adapter is built over this same list.
	 */
	ArrayList<HashMap<String, String>> videoItems;
	OnVideoSelectedListener mCallback;
	private FacebookEventObserver facebookEventObserver;
	private TwitterEventObserver twitterEventObserver;
	TextView review_txt, news_txt, free_txt, video_txt;
	Resources res;
	String ChannelUsername[] = null;
	int position;

	/**
	 * Cleared by an IOException in either task. onScroll and btnRefresh set it back to true before
	 * starting a load, so an earlier failure does not hide a later success.
	 */
	boolean isConnect = true;
	/**
	 * The 1-based start-index of the last page requested. It begins at 1 to match the first URL
	 * and grows by 10 with each page (1, 11, 21, …). previous_page holds the value before the step
	 * so a failed page can be rolled back.
	 */
	int current_page = 1;
	int previous_page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);

		review_txt = (TextView) v.findViewById(R.id.tv_review);
		news_txt = (TextView) v.findViewById(R.id.tv_news);
		free_txt = (TextView) v.findViewById(R.id.tv_games);
		video_txt = (TextView) v.findViewById(R.id.tv_videos);

		list = (ListView) v.findViewById(R.id.list);
		btnRefresh = (Button) v.findViewById(R.id.btnRefresh);

		videoItems = new ArrayList<HashMap<String, String>>();
		Bundle bundle = this.getArguments();
		// getArguments() must not be null here. The position then indexes R.array.channel_username
		// below, and a value past its length throws.
		position = bundle.getInt("position", 0);

		facebookEventObserver = FacebookEventObserver.newInstance();
		twitterEventObserver = TwitterEventObserver.newInstance();

		
		res=getActivity().getResources();
		// For example, position 2 picks the third username in the array.
		ChannelUsername=res.getStringArray(R.array.channel_username);
		YOUTUBE_USERNAME = ChannelUsername[position];
		YOUTUBE_API = "http://gdata.youtube.com/feeds/api/users/"
				+ YOUTUBE_USERNAME
				+ "/uploads?alt=jsonc&v=2&start-index=1&max-results=10";
		// No items are cleared before loading, so each refresh appends its results to the existing
		// videoItems.
		new loadFirstListView().execute();

		// The three text tabs each swap the main container for a WebView_Fragment whose "item"
		// argument is a URL from Global. replace() is used without addToBackStack, so Back does
		// not bring this list back.
		review_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebView_Fragment details = new WebView_Fragment();
				Bundle args = new Bundle();
				args.putString("item", Global.REVIEW_URL);
				details.setArguments(args);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details)
						.commit();
			}
		});
		news_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebView_Fragment details = new WebView_Fragment();
				Bundle args = new Bundle();
				args.putString("item", Global.NEWS_URL);
				details.setArguments(args);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details)
						.commit();
			}
		});
		free_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebView_Fragment details = new WebView_Fragment();
				Bundle args = new Bundle();
				args.putString("item", Global.GAMES_URL);
				details.setArguments(args);
				getFragmentManager().beginTransaction()
						.replace(R.id.user_profile_main_container, details)
						.commit();
			}
		});

		list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				Log.e("Value", +visibleItemCount + " " + firstVisibleItem + " "
						+ totalItemCount + " loadingMore " + loadingMore
						+ " no_item " + no_item);

				// This fires whenever the last row of a loaded list is visible. The loadingMore
				// check keeps a second task from starting while one is running.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
						&& !loadingMore) {
					// Reset before the load so that a failure on an earlier page does not make
					// this page's result look like a failed connection.
					isConnect = true;
					if (!no_item)
						new loadMoreListView().execute();
				}
			}
		});
		btnRefresh.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// A manual retry after a failed first load, which is when the button is visible.
				isConnect = true;
				new loadFirstListView().execute();

			}
		});

		return v;
	}

	/**
	 * Observers are registered only while the fragment is started, paired with the unregistering
	 * in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		facebookEventObserver.registerListeners(getActivity());
		twitterEventObserver.registerListeners(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookEventObserver.unregisterListeners();
		twitterEventObserver.unregisterListeners();
	}

	/**
	 * Casting here makes a host that lacks the interface fail at attach time with a clear message,
	 * rather than later when a thumbnail is tapped.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (OnVideoSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnVideoSelectedListener");
		}
	}

	/**
	 * Runs the request in YOUTUBE_API and adds each parsed video straight into videoItems. On the
	 * UI thread it then puts a new adapter over that list, or shows the retry button.
	 */
	private class loadFirstListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
			// Raised before the adapter exists, so any scroll callback during the first load
			// cannot start a page load at the same time.
			loadingMore = true;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				// The connect and read timeouts are both 15000 ms, so a dead network ends as an
				// IOException after about 15 seconds.
				HttpConnectionParams.setConnectionTimeout(
						httpClient.getParams(), 15000); // Timeout Limit
				HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				HttpResponse response = httpClient.execute(request);

				HttpEntity httpEntity = response.getEntity();

				InputStream jsonInputStream = httpEntity.getContent();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						jsonInputStream));

				// Lines are joined without their breaks, which is harmless here because JSON
				// treats newlines as whitespace.
				String line = "";
				String rawdata = "";
				while ((line = in.readLine()) != null) {

					rawdata += line;
				}
				httpClient.getConnectionManager().shutdown();

				// The expected shape is
				// {"data":{"items":[{"id","title","duration","thumbnail":{"hqDefault"}}]}}. Any
				// missing key or wrong type throws JSONException.
				JSONObject jObj = new JSONObject(rawdata);
				JSONObject data = jObj.getJSONObject("data");
				JSONArray items = data.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject c = items.getJSONObject(i);
					// Storing each json item in variable
					String id = c.getString(KEY_ID);
					String title = c.getString(KEY_TITLE);
					JSONObject thumb = c.getJSONObject("thumbnail");
					String thumbnail = thumb.getString("hqDefault");
					// The duration arrives as whole seconds, for example 3725, which secondToTime
					// turns into "01:02:05".
					int duration_sec = c.getInt(KEY_DURATION);
					String duration = secondToTime(duration_sec);

					// adding each child node to HashMap key => value
					map.put(KEY_ID, id);
					map.put(KEY_TITLE, title);
					map.put(KEY_THUMBNAIL, thumbnail);
					map.put(KEY_DURATION, duration);
					// adding HashList to ArrayList
					videoItems.add(map);
				}

			} catch (MalformedURLException e) {
				// MalformedURLException is a subclass of IOException and is caught first, so a bad
				// URL leaves isConnect true.
				e.printStackTrace();
			} catch (IOException e) {
				// onPostExecute reads this flag to show the refresh button and the no-connection
				// toast instead of the list.
				isConnect = false;
				e.printStackTrace();
			} catch (JSONException e) {
				// This is reached when "data", "items" or a per-item field is missing or has the
				// wrong type. Items parsed before the failing one stay in videoItems.
				no_item = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);
			// Closing Progress Dialog
			pDialog.dismiss();
			// The dialog is dismissed first whatever happens. After that, getActivity() and the
			// views are used only while the fragment is still attached.
			if (isAdded()) {

				if (isConnect) {
					btnRefresh.setVisibility(View.GONE);
					// Each load builds a new adapter, and so a new DatabaseHandler and
					// ImageLoader, over the same videoItems list.
					vla = new VideoListAdapter(getActivity(), videoItems);
					list.setAdapter(vla);
				} else {

					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(),
							getString(R.string.no_connection),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Cleared even after a failure, so scrolling can try again.
			loadingMore = false;

		}

	}

	/**
	 * Loads the next page, appends it to videoItems, and rebuilds the adapter over the whole list.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {
		// The page is read into this list and joined to videoItems on the UI thread, since the list
		// shows an adapter over videoItems meanwhile.
		ArrayList<HashMap<String, String>> nextItems = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
			// Blocks onScroll from queuing another page while this one loads.
			loadingMore = true;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Next page request
			previous_page = current_page;
			current_page += 10;

			// This overwrites the shared URL field, so it keeps the latest page's address after
			// this task.
			YOUTUBE_API = "http://gdata.youtube.com/feeds/api/users/"
					+ YOUTUBE_USERNAME + "/uploads?alt=jsonc&v=2"
					+ "&start-index=" + current_page + "&max-results=10";
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(
						httpClient.getParams(), 15000); // Timeout Limit
				HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
				HttpUriRequest request = new HttpGet(YOUTUBE_API);

				HttpResponse response = httpClient.execute(request);

				HttpEntity httpEntity = response.getEntity();

				InputStream jsonInputStream = httpEntity.getContent();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						jsonInputStream));

				String line = "";
				String rawdata = "";
				while ((line = in.readLine()) != null) {

					rawdata += line;
				}
				httpClient.getConnectionManager().shutdown();

				JSONObject jObj = new JSONObject(rawdata);
				JSONObject data = jObj.getJSONObject("data");
				JSONArray items = data.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject c = items.getJSONObject(i);
					// Storing each json item in variable
					String id = c.getString(KEY_ID);
					String title = c.getString(KEY_TITLE);
					JSONObject thumb = c.getJSONObject("thumbnail");
					String thumbnail = thumb.getString("hqDefault");
					int duration_sec = c.getInt(KEY_DURATION);
					String duration = secondToTime(duration_sec);

					// adding each child node to HashMap key => value
					map.put(KEY_ID, id);
					map.put(KEY_TITLE, title);
					map.put(KEY_THUMBNAIL, thumbnail);
					map.put(KEY_DURATION, duration);
					// adding HashList to ArrayList
					nextItems.add(map);

				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// In onPostExecute this makes the page counter roll back to previous_page.
				isConnect = false;
				e.printStackTrace();
			} catch (JSONException e) {
				no_item = true;
				// no_item keeps onScroll from starting further loads after this point.
				loadingMore = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);

			// Closing Progress Dialog
			pDialog.dismiss();
			// As in the first load, the fragment may be detached by now, when getActivity() is null.
			if (!isAdded())
				return;
			if (isConnect) {
				// Setting a new adapter puts the list back at its top. The first visible position
				// saved here is used just below to scroll back, one row further down.
				int currentPosition = list.getFirstVisiblePosition();
				btnRefresh.setVisibility(View.GONE);
				// Joined here on the UI thread, right before the new adapter is set, so the list
				// and its adapter agree on the row count.
				videoItems.addAll(nextItems);
				vla = new VideoListAdapter(getActivity(), videoItems);
				list.setAdapter(vla);

				list.setSelectionFromTop(currentPosition + 1, 0);
						
			} else {
				// videoItems is assigned once in onCreateView, so this branch is the one taken. It
				// rolls the page back so the next scroll retries the same start-index.
				if (videoItems != null) {

					// Worked example: if current_page moved from 11 to 21 and the request failed,
					// it goes back to 11. The next scroll steps it to 21 again and asks for the
					// same page.
					current_page = previous_page;
					btnRefresh.setVisibility(View.GONE);
				} else {
					btnRefresh.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getActivity(),
						getString(R.string.no_connection), Toast.LENGTH_SHORT)
						.show();

			}
			// Released here for both the success and failure branches.
			loadingMore = false;
		}

	}

	/**
	 * Formats a count of seconds as HH:MM:SS. Each part below 10 gets a leading zero and 0 becomes
	 * "00". For example, 3725 gives 1, 2 and 5, which become "01:02:05", and 59 gives "00:00:59".
	 * Hours are not capped, so 36000 gives "10:00:00".
	 */
	String secondToTime(int s) {
		DecimalFormat df = new DecimalFormat("#.####");
		String Hours, Seconds, Minutes;
		// The int divisions run before widening to double, so every part is a whole number, and
		// the "#.####" pattern prints it with no fraction.
		double hours = s / 3600;
		double minutes = s % 3600 / 60;
		double seconds = s % 60;

		if (hours < 10 && hours > 0) {
			Hours = "0" + df.format(hours);
		} else if (hours == 0) {
			Hours = "00";
		} else {
			Hours = df.format(hours);
		}
		if (minutes < 10 && minutes > 0) {
			Minutes = "0" + df.format(minutes);
		} else if (minutes == 0) {
			Minutes = "00";
		} else
			Minutes = df.format(minutes);

		if (seconds < 10 && seconds > 0) {
			Seconds = "0" + df.format(seconds);
		} else if (seconds == 0) {
			Seconds = "00";
		} else
			Seconds = df.format(seconds);

		return Hours + ":" + Minutes + ":" + Seconds;
	}

	/**
	 * Resetting the static no_item lets a later instance of this fragment load pages again. vla is
	 * null until a first load has set an adapter, and the empty catch absorbs the exception that
	 * reading it would then throw.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("ds", "Destory");
		no_item = false;
		try {
			if (vla.imageLoader != null) {
				vla.imageLoader.clearCache();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Binds the maps in data to row_video_list rows. In each row, share_button switches between
	 * the text area (ll_text) and a button bar (ll) holding the Facebook, Twitter, YouTube and
	 * favourite actions.
	 */
	public class VideoListAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;

		/**
		 * Stores favourites keyed by video id. Both the heart icon and the favourite toggle read
		 * from it.
		 */
		DatabaseHandler db;

		public ImageLoader imageLoader;

		/**
		 * Caches the row's child views as the row's tag, so recycled rows skip findViewById.
		 */
		private class Holder {
			ImageView imgThumbnail;
			TextView txtTitle, txtDuration;
			Button share_button, tw_btn, youtube_btn, fav_btn, fb_btn;
			LinearLayout ll, ll_text;

		}

		public VideoListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
			activity = a;
			data = d;
			db = new DatabaseHandler(activity);
			// The loader gets the application context rather than the activity.
			imageLoader = new ImageLoader(a.getApplicationContext());
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position, not the map. Row code reads data.get(position) directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			final Holder holder;
			// A fresh row is inflated only when the ListView has no recycled view to hand over.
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
				holder.ll_text = (LinearLayout) vi.findViewById(R.id.ll_text);
				vi.setTag(holder);
			} else {
				holder = (Holder) vi.getTag();
			}

			HashMap<String, String> video = data.get(position);

			holder.txtTitle.setText(video.get(KEY_TITLE));
			holder.txtDuration.setText(video.get(KEY_DURATION));
			// A recycled row may come from one whose bar was open.
			holder.ll.setVisibility(View.GONE);
			holder.ll_text.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(video.get(KEY_THUMBNAIL),
					holder.imgThumbnail);

			// The fade-in runs on every bind, including recycled rows that come into view while
			// scrolling.
			Animation a = AnimationUtils.loadAnimation(activity,
					R.anim.fade_in);
			a.setDuration(500);
			vi.startAnimation(a);

			// getYoutubeContain returning 0 means the id is not stored, which shows the empty
			// heart; any other value shows the filled heart.
			if (db.getYoutubeContain(data.get(position).get(KEY_ID)) == 0) {
				holder.share_button.setBackgroundResource(R.drawable.heart_emptyx);
			} else {
				holder.share_button.setBackgroundResource(R.drawable.heart2x);
			}
			// Listeners are set again on every bind so they capture this row's position and
			// holder. A recycled row loses the listeners from its earlier position.
			holder.share_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The bar's current visibility decides the toggle, which works because getView
					// always resets the bar to GONE when binding.
					if (holder.ll.getVisibility() == View.GONE) {
						Log.e("show", "show");
						show(holder);
					} else {
						Log.e("hide", "hide");
						hide(holder);
					}
				}
			});

			holder.fb_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					// The shared text is the watch URL built from the video id. string_msg is a
					// fragment field that each share click overwrites.
					string_msg = "Take a look at this Video : https://www.youtube.com/watch?v="
							+ data.get(position).get(KEY_ID);

					startFacebookActivity(string_msg);
					hide(holder);
				}
			});
			holder.tw_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					string_msg = "Take a look at this Video : https://www.youtube.com/watch?v="
							+ data.get(position).get(KEY_ID);
					startTwitterActivity(string_msg);
					hide(holder);
				}
			});

			holder.fav_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					// Toggles the favourite: it adds a Youtube record when the id is absent and
					// deletes it otherwise. The heart icon is updated right away, without waiting
					// for a rebind.
					if (db.getYoutubeContain(data.get(position).get(KEY_ID)) == 0) {
						holder.share_button
								.setBackgroundResource(R.drawable.heart2x);
						Youtube y = new Youtube(1,
								data.get(position).get(KEY_TITLE), data.get(
										position).get(KEY_DURATION), data.get(
										position).get(KEY_THUMBNAIL), data.get(
										position).get(KEY_ID));
						db.addYoutube(y);
					} else {
						holder.share_button
								.setBackgroundResource(R.drawable.heart_emptyx);
						Youtube y = new Youtube(1,
								data.get(position).get(KEY_TITLE), data.get(
										position).get(KEY_DURATION), data.get(
										position).get(KEY_THUMBNAIL), data.get(
										position).get(KEY_ID));
						db.deleteyoutube(y);
					}

					hide(holder);

				}
			});

			holder.imgThumbnail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// mCallback was set in onAttach, so the host activity decides how to play the
					// selected id.
					mCallback.onVideoSelected(data.get(position).get(KEY_ID));
				}
			});
			holder.youtube_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// add() with a back-stack entry named "list" puts the detail fragment over
					// this list, so Back removes it and the list stays as it was.
					Video_Detail_Fragment details = new Video_Detail_Fragment();
					Bundle args = new Bundle();
					args.putString("item", "youtube");
					args.putString("id", data.get(position).get(KEY_ID));
					details.setArguments(args);
					getFragmentManager()
							.beginTransaction()
							.addToBackStack("list")

							.add(R.id.user_profile_main_container, details)
							.commit();
					hide(holder);
				}
			});

			return vi;
		}

		/**
		 * Visibility is set before the animations start, so the final state holds even if an
		 * animation is cut short. hide() below is the exact reverse.
		 */
		public void show(final Holder holder) {
			holder.ll.setVisibility(View.VISIBLE);
			holder.ll_text.setVisibility(View.GONE);
			Animation barIn = AnimationUtils.loadAnimation(activity,
					R.anim.push_up_in);
			holder.ll.startAnimation(barIn);

			Animation textOut = AnimationUtils.loadAnimation(activity,
					R.anim.push_up_out);
			holder.ll_text.startAnimation(textOut);

		}

		public void hide(final Holder holder) {
			holder.ll.setVisibility(View.GONE);
			holder.ll_text.setVisibility(View.VISIBLE);
			Animation barOut = AnimationUtils.loadAnimation(activity,
					R.anim.push_up_out);
			holder.ll.startAnimation(barOut);

			Animation textIn = AnimationUtils.loadAnimation(activity,
					R.anim.push_up_in);
			holder.ll_text.startAnimation(textIn);

		}
	}

	/**
	 * Only the message extra carries content; the link, link name, description and picture extras
	 * are empty strings.
	 */
	private void startFacebookActivity(String msg) {
		Intent intent = new Intent(getActivity(), FacebookActivity.class);
		intent.putExtra("com.nostra13.socialsharing.extra.POST_MESSAGE", msg);
		intent.putExtra("com.nostra13.socialsharing.extra.POST_LINK", "");
		intent.putExtra("com.nostra13.socialsharing.extra.POST_LINK_NAME", "");
		intent.putExtra(
				"com.nostra13.socialsharing.extra.POST_LINK_DESCRIPTION", "");
		intent.putExtra("com.nostra13.socialsharing.extra.POST_PICTURE", "");
		startActivity(intent);
	}

	/**
	 * The Twitter path passes only the message extra to TestPost.
	 */
	private void startTwitterActivity(String msg) {
		Intent intent = new Intent(getActivity(), TestPost.class);
		intent.putExtra("com.nostra13.socialsharing.extra.POST_MESSAGE", msg);
		startActivity(intent);
	}

}
