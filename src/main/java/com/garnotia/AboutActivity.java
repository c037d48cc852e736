/*
 * Shows the app's about screen: app name, version, developer, contact and error-reporting lines in
 * a scrolling column under a 1-pixel divider, with the app's tiled action bar. onCreate builds the
 * whole view tree in code and keeps only the outer RelativeLayout in root. The ad view shared
 * through AppStateManager is moved in and out of that root: onResume attaches it at the bottom
 * under id 100, and onPause detaches it. The content is laid out above whatever view has that id.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutActivity extends Activity {
	/**
	 * Written on each onCreate from the default display's metrics; being static, the values from
	 * the most recent onCreate are shared by all instances of this class.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Created in onCreate, which runs before onResume and onPause use it to attach and detach the
	 * shared ad view.
	 */
	private RelativeLayout root;
	private LinearLayout content;

	private TextView appNameView;
	private TextView versionView;
	private TextView developerLabelView;
	private TextView developerView;
	private TextView contactLabelView;
	private TextView contactView;
	private TextView errorLabelView;
	private TextView errorView;

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and only then is the shared AppStateManager told
		// of the back press with this activity.
		super.onBackPressed();
		AppStateManager.getInstance().onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar for this window.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final ActionBar actionBar = getActionBar();
		actionBar.setSubtitle(R.string.about);
		actionBar.setIcon(R.drawable.icon_info);
		// The background image is repeated in both directions, so it fills the action bar at any
		// width instead of being stretched.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.background);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable
				.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bitmapDrawable);

		// Finds the platform's own action bar title and subtitle views by resource name. If a name
		// or view is missing, the color calls throw, and the catch leaves the default colors in
		// place without stopping onCreate.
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

		// Each of the eight text views gets the same setup: full width, height of its own text,
		// multi-line wrapping, and 16 sp text.
		appNameView = new TextView(this);
		appNameView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		appNameView.setSingleLine(false);
		appNameView.setTextSize(16);

		versionView = new TextView(this);
		versionView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		versionView.setSingleLine(false);
		versionView.setTextSize(16);

		developerLabelView = new TextView(this);
		developerLabelView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		developerLabelView.setSingleLine(false);
		developerLabelView.setTextSize(16);
		
		developerView = new TextView(this);
		developerView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		developerView.setSingleLine(false);
		developerView.setTextSize(16);
		
		contactLabelView = new TextView(this);
		contactLabelView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contactLabelView.setSingleLine(false);
		contactLabelView.setTextSize(16);

		
		contactView = new TextView(this);
		contactView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contactView.setSingleLine(false);
		contactView.setTextSize(16);


		errorLabelView = new TextView(this);
		errorLabelView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		errorLabelView.setSingleLine(false);
		errorLabelView.setTextSize(16);
		
		errorView = new TextView(this);
		errorView
				.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		errorView.setSingleLine(false);
		errorView.setTextSize(16);
		
		// Starts empty, so if the package lookup fails the version line still shows the app name
		// followed by a single space. With a versionName of 1.2 the line reads as the app name, a
		// space and 1.2.
		String version = "";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Every view then gets the same text color, 20-pixel padding on all sides, an auto-link
		// mask, a link movement method and a link color.
		appNameView
				.setText(getText(R.string.application_label));
		appNameView.setAutoLinkMask(Linkify.ALL);
		appNameView.setPadding(20, 20, 20, 20);
		appNameView.setTextColor(0xEE08B608);
		appNameView.setMovementMethod(LinkMovementMethod.getInstance());
		appNameView.setLinkTextColor(0xFF00FF00);
		
		versionView
				.setText(getText(R.string.app_name)+" " + version);
		versionView.setAutoLinkMask(Linkify.ALL);
		versionView.setPadding(20, 20, 20, 20);
		versionView.setTextColor(0xEE08B608);
		versionView.setMovementMethod(LinkMovementMethod.getInstance());
		versionView.setLinkTextColor(0xFF00FF00);

		
		developerLabelView
				.setText(getText(R.string.developer_label));
		developerLabelView.setAutoLinkMask(Linkify.ALL);
		developerLabelView.setPadding(20, 20, 20, 20);
		developerLabelView.setTextColor(0xEE08B608);
		developerLabelView.setMovementMethod(LinkMovementMethod.getInstance());
		developerLabelView.setLinkTextColor(0xFF00FF00);
		
		developerView
				.setText(getText(R.string.developer));
		developerView.setAutoLinkMask(Linkify.ALL);
		developerView.setPadding(20, 20, 20, 20);
		developerView.setTextColor(0xEE08B608);
		developerView.setMovementMethod(LinkMovementMethod.getInstance());
		developerView.setLinkTextColor(0xFF00FF00);
		
		
		contactLabelView
				.setText(getText(R.string.contact_label));
		contactLabelView.setAutoLinkMask(Linkify.ALL);
		contactLabelView.setPadding(20, 20, 20, 20);
		contactLabelView.setTextColor(0xEE08B608);
		contactLabelView.setMovementMethod(LinkMovementMethod.getInstance());
		contactLabelView.setLinkTextColor(0xFF00FF00);
		
		contactView
				.setText(getText(R.string.contact));
		contactView.setAutoLinkMask(Linkify.ALL);
		contactView.setPadding(20, 20, 20, 20);
		contactView.setTextColor(0xEE08B608);
		contactView.setMovementMethod(LinkMovementMethod.getInstance());
		contactView.setLinkTextColor(0xFF00FF00);

		
		errorLabelView
				.setText(getText(R.string.error_reporting_label));
		errorLabelView.setAutoLinkMask(Linkify.ALL);
		errorLabelView.setPadding(20, 20, 20, 20);
		errorLabelView.setTextColor(0xEE08B608);
		errorLabelView.setMovementMethod(LinkMovementMethod.getInstance());
		errorLabelView.setLinkTextColor(0xFF00FF00);
		
		errorView
				.setText(getText(R.string.error_reporting));
		errorView.setAutoLinkMask(Linkify.ALL);
		errorView.setPadding(20, 20, 20, 20);
		errorView.setTextColor(0xEE08B608);
		errorView.setMovementMethod(LinkMovementMethod.getInstance());
		errorView.setLinkTextColor(0xFF00FF00);
		
		// A vertical column: the 1-pixel divider drawn with UiHelper.dividerDrawable at the top,
		// then the scroll view below it.
		content = new LinearLayout(this);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		content.setOrientation(LinearLayout.VERTICAL);
		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		divider.setId(2);
		divider.setBackgroundDrawable(UiHelper.dividerDrawable);
		divider.setLayoutParams(dividerParams);
		content.addView(divider);

		// A ScrollView accepts only one direct child, so the eight text views go into innerLayout,
		// and innerLayout goes into the scroll view.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		scrollView.setId(3);
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		scrollView.addView(innerLayout);
		// The order of these addView calls is the top-to-bottom order on screen.
		innerLayout.addView(appNameView);
		innerLayout.addView(versionView);
		innerLayout.addView(developerLabelView);
		innerLayout.addView(developerView);
		innerLayout.addView(contactLabelView);
		innerLayout.addView(contactView);
		innerLayout.addView(errorLabelView);
		innerLayout.addView(errorView);
		content.addView(scrollView);

		root = new RelativeLayout(this);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		UiHelper.applyTheme(this, root);

		// Pins the content to the top. Through the ABOVE rule it ends at the top edge of the
		// id-100 ad view that onResume adds, so the banner never covers the text.
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentParams.addRule(RelativeLayout.ABOVE, 100);
		root.addView(content, contentParams);
		setContentView(root);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppStateManager.getInstance().onPause();
		// A view can have only one parent, so the shared ad view is detached here. That leaves it
		// free for the next activity's onResume to attach it to its own root.
		root.removeView(AppStateManager.getInstance().getAdView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds bottom-aligned params before checking for an ad view; they are used only when
		// AppStateManager has one.
		AppStateManager.getInstance().onResume();
		final RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (AppStateManager.getInstance().getAdView() != null) {
			View adView = AppStateManager.getInstance().getAdView();
			// Id 100 is the id that the content's ABOVE rule from onCreate refers to, so the
			// content ends above the banner.
			adView.setId(100);
			root.addView(adView, adViewParams);
		}
	}
}
