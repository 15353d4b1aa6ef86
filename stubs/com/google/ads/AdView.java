/** Stand-in for the ad SDK's banner view: a plain coloured banner with the word "Ad"; every load succeeds on the main looper. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.Ad;
import unnamed.AdConfig;
import unnamed.AdEventListener;
import unnamed.AdRequest;

public class AdView extends TextView implements Ad {

	private AdEventListener listener;

	public AdView(Activity activity, AdConfig size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(40, 90, 160));
		setWidth((int) (size.width * density));
		setHeight((int) (size.height * density));
	}

	public void setAdListener(AdEventListener listener) {
		this.listener = listener;
	}

	/** Answers the listener on the main looper with onAdReceived. */
	public void loadAd(AdRequest request) {
		// Ignores the request and always succeeds; the SDK's real banner fetches over the network
		// and may report failure instead.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdReceived(AdView.this);
				}
			}
		});
	}
}
