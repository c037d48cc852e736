/*
 * Base for drawer screens that differ only in layout, checked drawer item and title, which each
 * subclass passes to the constructor. onCreate sets the theme before super.onCreate and the
 * content view, then wires the drawer, its toggle and the action bar. Drawer choices go to
 * SysInfoHelper.handleNavigation together with this screen's own item id. onResume checks that own
 * item again each time the screen returns to the front.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.SysInfoHelper;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;

/**
 * The frame of the Benchmark and Clear RAM screens, as on the other drawer screens: the theme
 * chosen in Settings, the drawer (layout ids drawer_layout and nav_view) with the screen's own item
 * checked, and the screen's title in the action bar.
 */
public abstract class DrawerScreenActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The layout needs drawer_layout and nav_view, and nav_view a header holding version_header,
     * or onCreate throws on a null view.
     */
    private final int layoutId;
    private final int navigationItemId;
    private final int titleId;

    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private FirebaseAnalytics firebaseAnalytics;

    protected DrawerScreenActivity(int layoutId, int navigationItemId, int titleId) {
        this.layoutId = layoutId;
        this.navigationItemId = navigationItemId;
        this.titleId = titleId;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Hands over the chosen item and this screen's own item; the returned flag tells the
        // NavigationView whether to show the item as selected.
        return SysInfoHelper.handleNavigation(navigationItemId, menuItem.getItemId(), this, firebaseAnalytics);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only a closed drawer lets Back leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored value is the id of the radio button checked in Settings.
        switch (getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt("themeRadioButton", R.id.theme_radio_button_green)) {
            case R.id.theme_radio_button_white:
                setTheme(R.style.AppTheme_DayNight_WhiteBlack);
                break;
            case R.id.theme_radio_button_blue:
                setTheme(R.style.AppTheme_DayNight_BlueTeal);
                break;
            case R.id.theme_radio_button_red:
                setTheme(R.style.AppTheme_DayNight_TealRose);
                break;
            case R.id.theme_radio_button_green:
                setTheme(R.style.AppTheme_DayNight_GreenPink);
                break;
        }

        // The theme has to be set before super.onCreate and setContentView, or the views inflate
        // with the old theme.
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(layoutId);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        TextView versionText = navigationView.getHeaderView(0).findViewById(R.id.version_header);
        // Appends to the header's own text, so the label comes from the layout and the number
        // follows it.
        versionText.setText(versionText.getText() + " 1.4.23");
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.syncState();
        // As a drawer listener the toggle moves its icon with the drawer as it slides.
        drawer.addDrawerListener(drawerToggle);

        // Shows the home button, which onOptionsItemSelected hands to the toggle to open or close
        // the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button; every other item falls through to the default
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate, so the own item is checked again each time the
        // screen comes back.
        navigationView.setCheckedItem(navigationItemId);
    }
}
