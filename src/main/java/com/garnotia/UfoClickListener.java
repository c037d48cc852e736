/*
 * Opens a store page in whatever app handles ACTION_VIEW for its link when the view is clicked;
 * the public constructor fixes one game's page, and subclasses pass their own through the
 * package-private one.
 */
package com.garnotia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens Burger UFO's store page.
 */
public class UfoClickListener implements View.OnClickListener {
	private final Activity activity;
	private final String storePage;

	public UfoClickListener(Activity activity) {
		this(activity, "https://play.google.com/store/apps/details?id=com.example.ufo");
	}

	UfoClickListener(Activity activity, String storePage) {
		this.activity = activity;
		this.storePage = storePage;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)));
	}
}
