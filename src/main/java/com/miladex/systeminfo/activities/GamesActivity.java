/*
 * Shows four game rows inside the app's navigation-drawer frame; tapping a row opens that game's
 * store page with an ACTION_VIEW intent and, when analytics is available, logs a select-content
 * event naming the game. onCreate applies the saved theme before inflating the layout, then wires
 * the drawer toggle and the navigation listener and appends the version string to the drawer
 * header's button text. Drawer taps go to SysInfoHelper.handleNavigation together with this
 * screen's own menu id. onResume re-checks that id so the drawer highlights this screen each time
 * it comes back to the foreground.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.SysInfoHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;

public class GamesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
	/**
	 * Created in onCreate and consulted first by onOptionsItemSelected, so the action bar's home
	 * button opens and closes the drawer.
	 */
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Kept as a field because onResume needs it to re-check the games entry on every resume.
	 */
	private NavigationView navigationView;
	/**
	 * Null until onCreate runs; every click handler tests it before logging.
	 */
	private FirebaseAnalytics analytics;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

		// Back first closes an open drawer. Only when the drawer is already closed does it fall
		// through to the default behaviour of leaving the activity.
		if(drawerLayout.isDrawerOpen(GravityCompat.START))
		{
			drawerLayout.closeDrawer(GravityCompat.START);
		}

		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate and setContentView, or the layout inflates
        // with the manifest theme. The stored value is a radio button id, defaulting to green; an
        // id matching no case leaves the manifest theme in place.
        switch(getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt("themeRadioButton", R.id.theme_radio_button_green))
        {
            case R.id.theme_radio_button_green:
                setTheme(R.style.AppTheme);
                break;

            case R.id.theme_radio_button_white:
                setTheme(R.style.AppThemeLight);
                break;

            case R.id.theme_radio_button_red:
                setTheme(R.style.AppThemeGrey);
                break;

            case R.id.theme_radio_button_blue:
                setTheme(R.style.AppThemeBlue);
                break;
        }

		super.onCreate(savedInstanceState);
		analytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_games);
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nv);
        // Routes drawer taps to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        String version = "1.4.23";
        // Header view 0 is the drawer header. Its button keeps its layout label and gains a space
        // plus the version, for example "Menu" becomes "Menu 1.4.23".
        TextView navigationMenuButton = navigationView.getHeaderView(0).findViewById(R.id.button_navigation_menu);
        navigationMenuButton.setText(navigationMenuButton.getText()+" "+version);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// syncState matches the toggle's icon to the drawer's current open or closed state.
		// Registering the toggle as a drawer listener then keeps the icon in step as the drawer
		// moves.
		drawerToggle.syncState();
		drawerLayout.addDrawerListener(drawerToggle);
        // The home-as-up button enabled here is the item the drawer toggle intercepts in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.my_games);

		// All four rows repeat one pattern: open the store listing, then log the game's display
		// name with content type "my games". Only the layout id, URL and name differ between them.
		findViewById(R.id.layout_game1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_VIEW on a web URL lets the system pick the handler, such as the store app
				// or a browser.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.footballteammanager"));
				startActivity(intent);

				if(analytics != null)
				{
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Football Team Manager");
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "my games");
					analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			}
		});

		findViewById(R.id.layout_game2).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.galaxyfederationforces"));
				startActivity(intent);

				if(analytics != null)
				{
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Galaxy Federation Forces");
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "my games");
					analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			}
		});

		findViewById(R.id.layout_game3).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ufo"));
				startActivity(intent);

				if(analytics != null)
				{
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Burger UFO");
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "my games");
					analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			}
		});

		findViewById(R.id.layout_game4).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.stoptheballs"));
				startActivity(intent);

				if(analytics != null)
				{
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Super Football Goalkeeper");
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "my games");
					analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			}
		});
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// The helper receives this screen's own menu id alongside the tapped item's id, the
		// activity and the analytics instance. Its boolean goes straight back to NavigationView,
		// where true marks the item as selected.
		return SysInfoHelper.handleNavigation(R.id.nav_games, item.getItemId(), GamesActivity.this, analytics);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle claims the home button; any other item falls through to the default handling.
		if(drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        // Re-checked on every resume, not only in onCreate, so the games entry is highlighted
        // again whenever the activity returns to the foreground.
        navigationView.setCheckedItem(R.id.nav_games);
	}
}
