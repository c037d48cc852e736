package com.garnotia;

import android.os.SystemClock;
import android.text.format.DateUtils;

import app.deviceinfo.SystemInfo;

/**
 * While MainActivity is shown, reads once a second the current CPU frequency, the usage it makes
 * of the maximum and the uptime, and refreshes the system and processor sections.
 */
public class PollingThread extends Thread {
	private final MainActivity activity;
	public volatile boolean running = true;

	public PollingThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (running) {
			// Zero when there is no frequency to read: the section then shows the maximum.
			int mhz = SystemInfo.readFreqFromFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			if (mhz > 0) {
				activity.currentFreq = mhz + " Mhz";
				if (activity.cpuMaxMhz > 0)
					activity.cpuUsage = (mhz * 100 / activity.cpuMaxMhz) + "%";
			}
			activity.uptime = DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000);
			final String system = activity.getSystemInfo();
			final String cpu = activity.getCpuInfo();
			activity.runOnUiThread(() -> {
				activity.infoAdapter.setChildText(1, activity.expandableList, system);
				activity.infoAdapter.setChildText(2, activity.expandableList, cpu);
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
