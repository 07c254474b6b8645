/*
 * Turns the outcome broadcasts of a sharing activity into toasts. A subclass picks the broadcast
 * action and the network name shown, through the protected constructor. registerListeners stores
 * the activity that both the receiver and unregisterListeners use, so it has to run first.
 */
package com.fennotro.socialsharing.assist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.fennotro.socialsharing.FacebookActivity;

/** While registered, shows the outcome of FacebookActivity's posts as toasts on the activity. */
public class FacebookEventObserver {
	private final String action;
	private final String network;
	private Activity activity;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message;
			// A missing outcome extra counts as CANCELLED. Any value other than POSTED or FAILED
			// also falls to the cancelled message.
			switch (intent.getIntExtra(FacebookActivity.EXTRA_OUTCOME, FacebookActivity.CANCELLED)) {
			case FacebookActivity.POSTED:
				message = "Posted to " + network;
				break;
			case FacebookActivity.FAILED:
				message = network + " app is not installed";
				break;
			default:
				message = "Posting to " + network + " cancelled";
			}
			// Toasts on the registered activity rather than on the receiving context.
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Protected, so a subclass can observe another action, as TwitterEventObserver does with the
	 * Twitter action.
	 */
	protected FacebookEventObserver(String action, String network) {
		this.action = action;
		this.network = network;
	}

	public static FacebookEventObserver newInstance() {
		return new FacebookEventObserver(FacebookActivity.ACTION_FACEBOOK, "Facebook");
	}

	public void registerListeners(Activity activity) {
		this.activity = activity;
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(action));
	}

	public void unregisterListeners() {
		// Unregisters through the activity stored by the latest registerListeners call.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
	}
}
