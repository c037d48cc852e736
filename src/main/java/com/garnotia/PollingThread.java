package com.garnotia;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.io.BufferedReader;
import java.io.FileReader;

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
			try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
				int mhz = Integer.parseInt(reader.readLine().trim()) / 1000;
				activity.currentFreq = mhz + " Mhz";
				if (activity.cpuMaxMhz > 0)
					activity.cpuUsage = (mhz * 100 / activity.cpuMaxMhz) + "%";
			} catch (Exception e) {
				// No frequency to read on this device: the section shows the maximum.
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
