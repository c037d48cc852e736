package com.garnotia;

import android.app.Activity;
import android.view.View;

/**
 * Keeps what the older version's screens share: the banner at the foot of each screen. The ads
 * are an ad service: the banner is a plain AdView and no ad is served.
 */
public class AppStateManager {
	private static AppStateManager instance;

	private AdView adView;

	public static AppStateManager getInstance() {
		if (instance == null)
			instance = new AppStateManager();
		return instance;
	}

	/** Called by the first screen; the banner lives as long as the app. */
	public void registerActivity(Activity activity) {
		if (adView == null)
			adView = new AdView(activity.getApplicationContext(), null);
	}

	public View getAdView() {
		return adView;
	}

	/** Screen hidden: there is no ad to pause. */
	public void onPause() {
	}

	/** Screen shown again: there is no ad to resume. */
	public void onResume() {
	}

	public void pause() {
		onPause();
	}

	public void resume() {
		onResume();
	}

	/** Leaving a screen with Back; no interstitial is served. */
	public void onBackPressed(Activity activity) {
	}

	/** No interstitial is served. */
	public void showInterstitial(Activity activity) {
	}
}
