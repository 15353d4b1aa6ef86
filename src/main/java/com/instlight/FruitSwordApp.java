/*
 * Android activity on the libGDX backend whose only startup work, after the platform's own
 * onCreate, is handing itself to a new AdOverlayController; onTimer is a public hook with an empty
 * body.
 */
package com.instlight;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

import unnamed.AdOverlayController;

/**
 * Start activity: the ad controller builds the game, its view and the banner layout.
 */
public class FruitSwordApp extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AdOverlayController().attach(this);
	}

	/**
	 * What SoundToggleHandler's message 0 runs. Nothing in the game sends that message or says what
	 * the timer should do, so it does nothing.
	 */
	public void onTimer() {
	}
}
