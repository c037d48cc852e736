package com.garnotia;

import android.app.Activity;

/**
 * Opens Stop the Balls' store page.
 */
public class BallsClickListener extends UfoClickListener {
	public BallsClickListener(Activity activity) {
		super(activity, "https://play.google.com/store/apps/details?id=com.example.stoptheballs");
	}
}
