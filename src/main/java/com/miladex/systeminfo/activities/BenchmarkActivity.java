package com.miladex.systeminfo.activities;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.SysInfoHelper;
import app.deviceinfo.SystemInfo;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miladex.systeminfo.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * This device's performance score, placed by score among the known devices.
 */
public class BenchmarkActivity extends DrawerScreenActivity {

    public BenchmarkActivity() {
        super(R.layout.activity_benchmark, R.id.nav_benchmark, R.string.benchmark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The score uses the stored maximum frequency, which loading the CPU information records.
        SystemInfo.loadCpuInfo(this);
        int score = SystemInfo.getPerformanceScore(this);
        ((TextView) findViewById(R.id.benchmark_score)).setText(getString(R.string.your_score, score));

        // The known devices come highest first; this device goes before the first that it matches.
        ArrayList<String> ranking = new ArrayList<>();
        String deviceRow = DeviceReport.getDeviceName() + " (" + getString(R.string.this_device) + "): " + score;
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
}
