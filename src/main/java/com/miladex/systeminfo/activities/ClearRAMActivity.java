/*
 * Shows used and total memory on a drawer screen; the button reads used memory, runs
 * SysInfoHelper.collectGarbage, reads it again, shows both readings and refreshes the summary.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.SysInfoHelper;
import app.deviceinfo.SystemInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miladex.systeminfo.R;

/**
 * Used and total memory; the button runs a garbage collection and shows the used memory before
 * and after it.
 */
public class ClearRAMActivity extends DrawerScreenActivity {

    /**
     * Set in onCreate once the layout exists; showMemory writes into it.
     */
    private TextView memoryText;

    public ClearRAMActivity() {
        super(R.layout.activity_clear_ram, R.id.nav_clear_ram, R.string.clear_ram);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has to run first, since it sets the content view that findViewById
        // searches.
        memoryText = findViewById(R.id.memory_info);
        showMemory();

        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two readings bracket the collection, so their difference is what it freed as
                // SystemInfo measures it.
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
        // used is read once and also passed to getMemoryUsage, so the percentage matches the used
        // figure shown beside it.
        memoryText.setText(getString(R.string.used_memory, SysInfoHelper.formatBytes(used),
                SysInfoHelper.formatBytes(SystemInfo.getTotalMemory(this)), SystemInfo.getMemoryUsage(this, used)));
    }
}
