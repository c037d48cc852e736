/*
 * Shows the theme settings screen inside the app's navigation drawer shell: it applies the stored
 * theme before inflating, lets the user pick one of four colour themes through a radio group, and
 * offers a button that returns to MainActivity so the choice can take effect. The chosen radio
 * button id is kept in the private SETTINGS preferences under themeRadioButton, the same key
 * SpeedTestActivity and SplashActivity read in their own onCreate before super.onCreate. Drawer
 * taps go to SysInfoHelper.handleNavigation with this screen's id, and theme picks and restarts
 * are logged as Firebase Analytics select-content events.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.SysInfoHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;

public class SettingsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //Navigation
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /**
     * Created together with its editor in onCreate; the editor is reused by the radio listener for
     * every write.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private FirebaseAnalytics firebaseAnalytics;

    //################################ OVERRIDES ############################################

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int itemId = menuItem.getItemId();
        // Returns whatever the helper returns, which NavigationView uses to decide whether to show
        // the tapped item as selected.
        return SysInfoHelper.handleNavigation(R.id.nav_settings, itemId, this, firebaseAnalytics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when it's already closed does the default
        // behaviour finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The stored value is the view id of one of the radio buttons, not a style; green is the
        // fallback when nothing has been saved yet, and an id matching no case leaves the
        // activity's existing theme.
        int stored_theme_id = prefs.getInt("themeRadioButton", R.id.theme_radio_button_green);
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

        // setTheme has to run before super.onCreate and setContentView so the inflated views use
        // the chosen style.
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_settings);

        Button restart_button = findViewById(R.id.restart_button);

        //Navigation
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView version_text_drawer = header.findViewById(R.id.version_header);
        // Appends a fixed version string to the header's text each time the activity is created.
        version_text_drawer.setText(version_text_drawer.getText() + " 1.4.23");
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState aligns the toggle icon with the drawer's current state; the listener then
        // keeps it in step as the drawer opens and closes.
        drawerToggle.syncState();
        drawer.addDrawerListener(drawerToggle);

        //ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);


        RadioGroup rg = findViewById(R.id.theme_radio_group);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // commit writes synchronously, so the new id is stored before the user can press
                // restart and the next activity reads it.
                prefsEditor.putInt("themeRadioButton", checkedId);
                prefsEditor.commit();

                switch(checkedId){

                    case R.id.theme_radio_button_white:

                        // Setting the theme on an already inflated activity does not restyle its
                        // existing views; the saved id is what later onCreate calls apply.
                        SettingsActivity.this.setTheme(R.style.AppTheme_DayNight_WhiteBlack);

                        if (firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "White Color");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "configuration");
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }

                        break;

                    case R.id.theme_radio_button_blue:

                        SettingsActivity.this.setTheme(R.style.AppTheme_DayNight_BlueTeal);

                        if (firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Blue Color");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "configuration");
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }

                        break;

                    case R.id.theme_radio_button_red:

                        SettingsActivity.this.setTheme(R.style.AppTheme_DayNight_TealRose);

                        if (firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Red Color");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "configuration");
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }

                        break;

                    case R.id.theme_radio_button_green:

                        SettingsActivity.this.setTheme(R.style.AppTheme_DayNight_GreenPink);

                        if (firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Green Color");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "configuration");
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }

                        break;

                }
            }
        });

        int selected_id = prefs.getInt("themeRadioButton",R.id.theme_radio_button_green);

        // Because the listener is already attached, checking the stored id fires onCheckedChanged
        // once, which writes the same value again and logs a select-content event for that colour.
        rg.check(selected_id);


        //Restart the app to apply changes
        restart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Restart App");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "configuration");
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in this task to the
                // front and finishes the activities above it; this activity also finishes itself
                // below.
                Intent restartIntent = new Intent(SettingsActivity.this, MainActivity.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                restartIntent.putExtra("EXIT", true);
                startActivity(restartIntent);
                finish();
            }

        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem)
    {
        // The toggle consumes the home button to open or close the drawer; any other item falls
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(aItem))
        {
            return true;
        }
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Marks the settings entry as checked on every resume, so the drawer reflects this screen
        // after returning from another one.
        navigationView.setCheckedItem(R.id.nav_settings);
    }
}
