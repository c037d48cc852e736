/*
 * Drives the widget's one-second refresh through AlarmManager; start and stop each build the same
 * broadcast PendingIntent, so stop cancels the alarm that start set.
 */
package com.midetia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Sends CPUWidgetProvider its AUTO_UPDATE broadcast once a second while started.
 */
public class WidgetRefreshScheduler {
	private final Context context;

	public WidgetRefreshScheduler(Context context) {
		this.context = context;
	}

	private PendingIntent tick() {
		Intent intent = new Intent(context, CPUWidgetProvider.class);
		intent.setAction("AUTO_UPDATE");
		// The same request code and an equal intent make every call return a matching
		// PendingIntent, which is what lets cancel find the alarm.
		return PendingIntent.getBroadcast(context, 1, intent, 0);
	}

	public void start() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so ticks due while it sleeps wait until it
		// wakes; the first fires one second after start.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, 1000, tick());
	}

	public void stop() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(tick());
	}
}
