/*
 * Shows the app logo centered on black. The logo grows from nothing to full size, holds, then
 * fades out. The AnimatorSet is kept in a field so that a back press can cancel it, and
 * SplashAnimatorListener receives the set's events. The cancelled flag lets that listener tell a
 * back press apart from a normal end.
 */
package com.garnotia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * An activity that shows the application logo with a scale and fade animation.
 */
public class Splash extends Activity {
	
	/**
	 * The animator that controls the size and opacity of the logo graphic.
	 */
	AnimatorSet animatorSet;
	
	/**
	 * The boolean flag indicating whether the logo animation sequence has been cancelled
	 * by the user.
	 */
	boolean cancelled;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set before cancel(), because cancel() calls the set's listeners right away, and they
		// must already see the flag as true.
		cancelled = true;
		animatorSet.cancel();
	}

	private ImageView logoView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered with the shared AppStateManager before its view is built.
		AppStateManager.getInstance().registerActivity(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight=metrics.heightPixels;
		int screenWidth=metrics.widthPixels;
		logoView = new ImageView(getApplicationContext());
		// The logo takes 90 percent of the screen width. On a screen 1080 pixels wide that is 972
		// pixels.
		logoView.setLayoutParams(new LayoutParams((int) (screenWidth*0.9), 
					LayoutParams.WRAP_CONTENT));
		logoView.setImageResource(R.drawable.logo);
		LinearLayout layout = new LinearLayout(this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenHeight / 20);
		layout.addView(logoView);
		logoView.setPadding(10, 10, 10, 10);
		layout.setLayoutParams(param);
		layout.setBackgroundColor(0xFF000000);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setContentView(layout);
		animatorSet = new AnimatorSet();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(logoView, "scaleX", 0.0f,
				1.0f);
		scaleXAnimator.setDuration(1500);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(logoView, "scaleY", 0.0f,
				1.0f);
		scaleYAnimator.setDuration(1500);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(logoView, "alpha", 1.0f,
				0.0f);
		alphaAnimator.setDuration(500);
		
		animatorSet.addListener(new SplashAnimatorListener(this));
		animatorSet.play(scaleXAnimator).with(scaleYAnimator);
		// The fade waits both for the 1500 ms scale to finish and for a 2000 ms delay counted from
		// the start of the set. So it runs from 2000 to 2500 ms, after a 500 ms hold at full size.
		animatorSet.play(alphaAnimator).after(scaleXAnimator).after(2000);
		animatorSet.start();
	}
}
