/*
 * Shows a full-screen black splash with the app logo, fades it in, holds it and fades it out, then
 * opens MainActivity and finishes. The layout is built in code, with the logo's side margins set
 * to 15% of the screen width. One AnimatorSet drives the whole sequence: its end listener does the
 * hand-off, onPause and onResume pause and resume it, and back removes that listener before
 * cancelling so no hand-off follows.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.SysInfoHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miladex.systeminfo.R;

public class SplashActivity extends Activity {

    private AnimatorSet animatorSet;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Cancelling a started AnimatorSet also delivers onAnimationEnd, so the listener that
        // starts MainActivity is removed first.
        animatorSet.removeAllListeners();
        animatorSet.cancel();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        int stored_theme_id = getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt("themeRadioButton", R.id.theme_radio_button_green);
        switch (stored_theme_id){
            case R.id.theme_radio_button_white:
                this.setTheme(R.style.AppTheme_DayNight_WhiteBlack);
                break;
            case R.id.theme_radio_button_blue:
                this.setTheme(R.style.AppTheme_DayNight_BlueTeal);
                break;
            case R.id.theme_radio_button_red:
                this.setTheme(R.style.AppTheme_DayNight_TealRose);
                break;
            case R.id.theme_radio_button_green:
                this.setTheme(R.style.AppTheme_DayNight_GreenPink);
                break;
            default:

                break;


        }

        super.onCreate(savedInstanceState);

        //Screen width is used for the horizontal margins of the logo, so it's scalable.
        int screen_width = SysInfoHelper.getScreenWidth(this);
        // For example, a width of 1080 gives 162 on each side, leaving 756 for the logo.
        int horizontal_margins = (int) (screen_width * 0.15f); //15% margin both sides

        //Splash screen layout generation
        ImageView splashImageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams splashImageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        splashImageLayoutParams.setMargins(horizontal_margins, 0, horizontal_margins, 0);

        splashImageView.setLayoutParams(splashImageLayoutParams);
        splashImageView.setImageResource(R.drawable.ic_splashscreen);
        // Starts invisible so nothing shows during the 200 ms start delay before the fade-in.
        splashImageView.setAlpha(0.0f);


        LinearLayout splashLayout = new LinearLayout(this);

        RelativeLayout.LayoutParams splashLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        splashLayout.addView(splashImageView);
        splashLayout.setLayoutParams(splashLayoutParams);
        splashLayout.setGravity(Gravity.CENTER);
        splashLayout.setBackgroundColor(Color.BLACK);

        setContentView(splashLayout);

        animatorSet = new AnimatorSet();

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(splashImageView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(750);
        fadeInAnimator.setInterpolator(new AccelerateInterpolator());

        // Keeps alpha at 1 for 1000 ms, acting as the pause between the two fades.
        ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(splashImageView, "alpha", 1.0f, 1.0f);
        holdAnimator.setDuration(1000);

        // Animating to -2 rather than 0 makes the visible fade quicker: with the accelerating
        // curve alpha is 1 − 3t², which reaches 0 at t ≈ 0.577, about 433 ms into the 750 ms.
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(splashImageView, "alpha", 1.0f, -2.0f);
        fadeOutAnimator.setDuration(750);
        fadeOutAnimator.setInterpolator(new AccelerateInterpolator());


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Runs once the set ends normally, about 2700 ms after start (200 ms delay plus
                // 750, 1000 and 750 ms).
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.setStartDelay(200);
        animatorSet.playSequentially(fadeInAnimator, holdAnimator, fadeOutAnimator);

        animatorSet.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the set's position, so the hand-off to MainActivity doesn't fire while the
        // splash is in the background; onResume continues from the same point.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
        }
    }

}
