package com.miladex.systeminfo.activities;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.SysInfoHelper;
import app.deviceinfo.SystemInfo;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * This device's performance score, placed by score among the known devices.
 */
public class BenchmarkActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return SysInfoHelper.handleNavigation(R.id.nav_benchmark, menuItem.getItemId(), this, firebaseAnalytics);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SysInfoHelper.setStoredTheme(this);
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_benchmark);
        drawerToggle = SysInfoHelper.setUpDrawer(this, R.string.benchmark);
        navigationView = findViewById(R.id.nav_view);

        // The score uses the stored maximum frequency, which loading the CPU information records.
        SystemInfo.loadCpuInfo(this);
        int score = SystemInfo.getPerformanceScore(this);
        String deviceName = DeviceReport.getDeviceName();
        ((TextView) findViewById(R.id.benchmark_score)).setText(getString(R.string.your_score, score));

        ArrayList<String> ranking = new ArrayList<>();
        String deviceRow = deviceName + " (" + getString(R.string.this_device) + "): " + score;
        for (Object entry : SysInfoHelper.getDeviceBenchmarkScores().entrySet()) {
            Map.Entry device = (Map.Entry) entry;
            if (deviceRow != null && score >= (Integer) device.getValue()) {
                ranking.add((ranking.size() + 1) + ". " + deviceRow);
                deviceRow = null;
            }
            ranking.add((ranking.size() + 1) + ". " + device.getKey() + ": " + device.getValue());
        }
        if (deviceRow != null) {
            ranking.add((ranking.size() + 1) + ". " + deviceRow);
        }
        ((ListView) findViewById(R.id.benchmark_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ranking));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationView.setCheckedItem(R.id.nav_benchmark);
    }
}
