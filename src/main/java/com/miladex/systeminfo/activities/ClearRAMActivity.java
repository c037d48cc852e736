package com.miladex.systeminfo.activities;

import app.deviceinfo.SysInfoHelper;
import app.deviceinfo.SystemInfo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
 * Used and total memory; the button runs a garbage collection and shows the used memory before
 * and after it.
 */
public class ClearRAMActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private FirebaseAnalytics firebaseAnalytics;
    private TextView memoryText;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return SysInfoHelper.handleNavigation(R.id.nav_clear_ram, menuItem.getItemId(), this, firebaseAnalytics);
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
        setContentView(R.layout.activity_clear_ram);
        drawerToggle = SysInfoHelper.setUpDrawer(this, R.string.clear_ram);
        navigationView = findViewById(R.id.nav_view);
        memoryText = findViewById(R.id.memory_info);
        showMemory();

        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long before = SystemInfo.getUsedMemory(ClearRAMActivity.this);
                SysInfoHelper.collectGarbage(ClearRAMActivity.this);
                long after = SystemInfo.getUsedMemory(ClearRAMActivity.this);
                ((TextView) findViewById(R.id.clear_result)).setText(getString(R.string.before_after,
                        SysInfoHelper.formatBytes(before), SysInfoHelper.formatBytes(after)));
                showMemory();
            }
        });
    }

    private void showMemory() {
        long used = SystemInfo.getUsedMemory(this);
        memoryText.setText(getString(R.string.used_memory, SysInfoHelper.formatBytes(used),
                SysInfoHelper.formatBytes(SystemInfo.getTotalMemory(this)), SystemInfo.getMemoryUsage(this, used)));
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
        navigationView.setCheckedItem(R.id.nav_clear_ram);
    }
}
