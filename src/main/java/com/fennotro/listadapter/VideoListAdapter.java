/*
 * Binds a list of video maps to rows, reading the keys "title", "duration" and "thumbnail". A
 * row's child views are looked up once and kept in a Holder stored as the row's tag, and recycled
 * rows reuse it. On each bind the row gets its texts, the share bar is reset to hidden, the
 * thumbnail goes to ImageLoader and the row fades in. The share button toggles between the text
 * block and the button bar with push animations, and the current visibility is the only state it
 * reads.
 */
package com.fennotro.listadapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import worldof.cargames.R;

public class VideoListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every adapter shares one inflater, and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public VideoListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		// The list is held by reference, not copied, so getCount follows later changes the caller
		// makes to it.
		data = d;
		// ImageLoader gets the application context rather than the Activity.
		imageLoader = new ImageLoader(activity.getApplicationContext());
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position as a boxed Integer, not the row's map. Callers that need the data must
	 * index their own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final Holder clickHolder;
		// Only a new row inflates and runs findViewById. A recycled row takes its Holder back from
		// the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.row_video_list, null);
			clickHolder = new Holder();
			clickHolder.imgThumbnail = (ImageView) vi
					.findViewById(R.id.imgThumbnail);
			clickHolder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
			clickHolder.txtDuration = (TextView) vi.findViewById(R.id.txtDuration);
			clickHolder.share_button = (Button) vi.findViewById(R.id.share);
			clickHolder.tw_btn = (Button) vi.findViewById(R.id.twitter);
			clickHolder.youtube_btn = (Button) vi.findViewById(R.id.youtube);
			clickHolder.fav_btn = (Button) vi.findViewById(R.id.fav);
			clickHolder.fb_btn = (Button) vi.findViewById(R.id.fb);
			clickHolder.ll = (LinearLayout) vi.findViewById(R.id.ll_fav);
			clickHolder.ll_text = (LinearLayout) vi.findViewById(R.id.ll_text);
			vi.setTag(clickHolder);
		} else
			clickHolder = (Holder) vi.getTag();
		// A missing key gives a null value, so that field shows no text.
		HashMap<String, String> video = data.get(position);
		// Setting all values in listview
		clickHolder.txtTitle.setText(video.get("title"));
		clickHolder.txtDuration.setText(video.get("duration"));
		// A recycled row may come from one whose bar was open.
		clickHolder.ll.setVisibility(View.GONE);
		clickHolder.ll_text.setVisibility(View.VISIBLE);

		Log.e("URL", video.get("thumbnail"));
		imageLoader.DisplayImage(video.get("thumbnail"), clickHolder.imgThumbnail);
		Animation fadeIn = AnimationUtils.loadAnimation(activity,
				R.anim.fade_in);
		fadeIn.setDuration(500);
		// The 500 ms fade runs on every bind, recycled rows included, and this duration overrides
		// the one in the animation resource.
		vi.startAnimation(fadeIn);
		// The listener is set again on each bind so that it captures this row's Holder and never
		// one left over from the row's previous position.
		clickHolder.share_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("Visis",clickHolder.ll.getVisibility()+" "+View.VISIBLE+" "+View.GONE);
				// When the bar is hidden, the bar opens with push_up_in and the text leaves with
				// push_up_out. Otherwise the bar and text swap back with the animations reversed.
				if ( clickHolder.ll.getVisibility() == View.GONE) {
					Log.e("In Visi","Visis");
					clickHolder.ll.setVisibility(View.VISIBLE);
					clickHolder.ll_text.setVisibility(View.GONE);
					Animation barIn = AnimationUtils.loadAnimation(activity,
							R.anim.push_up_in);
					clickHolder.ll.startAnimation(barIn);
					Animation textOut = AnimationUtils.loadAnimation(activity,
							R.anim.push_up_out);
					clickHolder.ll_text.startAnimation(textOut);
				}else{
					Log.e("In Visi","GONE");
					clickHolder.ll.setVisibility(View.GONE);
					clickHolder.ll_text.setVisibility(View.VISIBLE);
					Animation barOut = AnimationUtils.loadAnimation(activity,
							R.anim.push_up_out);
					clickHolder.ll.startAnimation(barOut);
					Animation textIn = AnimationUtils.loadAnimation(activity,
							R.anim.push_up_in);
					clickHolder.ll_text.startAnimation(textIn);
				}
			}
		});
		clickHolder.fb_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		return vi;

	}

	private class Holder {
		ImageView imgThumbnail;
		TextView txtTitle, txtDuration;
		Button share_button;
		Button tw_btn;
		Button youtube_btn;
		Button fav_btn;
		Button fb_btn;
		/**
		 * ll is the button bar the share button opens, and ll_text is the block it replaces.
		 */
		LinearLayout ll;
		LinearLayout ll_text;
	}

}
