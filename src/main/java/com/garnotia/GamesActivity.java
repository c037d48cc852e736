/*
 * Shows a free-games screen: an explanatory text and two tappable game items stacked and centered
 * in a scrolling column, under the same tiled, colored action bar and 1-pixel divider as the other
 * screens. Item sizes and margins come from the screen height read in onCreate. The click
 * listeners are attached only after the view tree is set as content. As on the about screen,
 * onResume attaches the ad view shared by AppStateManager under id 100 at the bottom, and onPause
 * detaches it.
 */
package com.garnotia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GamesActivity extends Activity {
	private TextView freeGamesView;
	private GameItemView ufoButton;
	private GameItemView ballsButton;
	static int screenWidth;
	static int screenHeight;
	private RelativeLayout root;
	private LinearLayout content;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling runs before AppStateManager is notified with this activity.
		AppStateManager.getInstance().onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final ActionBar actionBar = getActionBar();
		actionBar.setSubtitle(R.string.freegames);
		actionBar.setIcon(R.drawable.freegames);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.background);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bitmapDrawable);

		// If a platform title or subtitle view cannot be found, the color calls throw, and the
		// catch keeps the default colors.
		try {
			TextView actionBarTitleView = findViewById(getResources()
					.getIdentifier("action_bar_title", "id",
							"android"));
			actionBarTitleView.setTextColor(0xEE08B608);
			TextView actionBarSubTitleView = findViewById(getResources()
					.getIdentifier("action_bar_subtitle", "id",
							"android"));
			actionBarSubTitleView.setTextColor(0xEE08B608);

		} catch (Exception e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		freeGamesView = new TextView(this);

		// Both game items get a size of one sixth of the screen height. For a screen 1920 pixels
		// high this is 320.
		final int WIDTH = screenHeight / 6;
		ballsButton = new GameItemView(this, R.drawable.balls_icon,
				R.drawable.balls_icon, getString(R.string.stoptheballs), WIDTH);

		ufoButton = new GameItemView(this, R.drawable.ufo_icon,
				R.drawable.ufo_icon, getString(R.string.burger_ufo), WIDTH);

		// Full width and wrapping multi-line text at 16 sp, styled like the item captions'
		// surroundings.
		freeGamesView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		freeGamesView.setSingleLine(false);
		freeGamesView.setTextSize(16);

		String version = "";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		freeGamesView.setText(R.string.free_games_text);
		freeGamesView.setAutoLinkMask(Linkify.ALL);
		freeGamesView.setPadding(20, 20, 20, 20);
		freeGamesView.setTextColor(0xEE08B608);
		freeGamesView.setMovementMethod(LinkMovementMethod.getInstance());
		freeGamesView.setLinkTextColor(0xFF00FF00);
		content = new LinearLayout(this);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.setOrientation(LinearLayout.VERTICAL);
		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		divider.setId(2);
		divider.setBackgroundDrawable(UiHelper.dividerDrawable);
		divider.setLayoutParams(dividerParams);
		content.addView(divider);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scrollView.setId(3);
		LinearLayout innerLayout = new LinearLayout(this);
		// Centers the text and the two game items horizontally in the column.
		innerLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.addView(freeGamesView);
		innerLayout.addView(ballsButton);
		innerLayout.addView(ufoButton);
		scrollView.addView(innerLayout);
		// On a screen 1920 pixels high this margin is 38. The UFO item gets a top margin of 0, so
		// the gap between the two items is just the balls item's bottom margin. The casts below
		// hold only because the items were already added to innerLayout: LinearLayout.addView
		// replaces layout params that are not LinearLayout ones.
		final int MARGIN_WIDTH = screenHeight / 50;
		((LinearLayout.LayoutParams) ballsButton.getLayoutParams()).setMargins(
				MARGIN_WIDTH, MARGIN_WIDTH, MARGIN_WIDTH, MARGIN_WIDTH);
		((LinearLayout.LayoutParams) ufoButton.getLayoutParams()).setMargins(
				MARGIN_WIDTH, 0, MARGIN_WIDTH, MARGIN_WIDTH);
		content.addView(scrollView);

		root = new RelativeLayout(this);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		UiHelper.applyTheme(this, root);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Id 100 is the id onResume gives the ad view, so the content ends at the banner's top
		// edge.
		contentParams.addRule(RelativeLayout.ABOVE, 100);
		root.addView(content, contentParams);
		setContentView(root);
		// Each listener receives this activity.
		ufoButton.setOnClickListener(new UfoClickListener(this));
		ballsButton.setOnClickListener(new BallsClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppStateManager.getInstance().onPause();
		// Detaches the shared ad view so that another activity can make it its child.
		root.removeView(AppStateManager.getInstance().getAdView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppStateManager.getInstance().onResume();
		final RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (AppStateManager.getInstance().getAdView() != null) {
			View adView = AppStateManager.getInstance().getAdView();
			// The id the content's ABOVE rule points to.
			adView.setId(100);
			root.addView(adView, adViewParams);
		}
	}
}
