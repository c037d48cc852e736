package com.garnotia;

import android.animation.Animator;
import android.content.Intent;

/**
 * Hands the splash over to MainActivity when its animation ends, unless Back cancelled it.
 */
public class SplashAnimatorListener implements Animator.AnimatorListener {
	private final Splash splash;

	public SplashAnimatorListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (!splash.cancelled) {
			splash.startActivity(new Intent(splash, MainActivity.class));
			splash.finish();
		}
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
