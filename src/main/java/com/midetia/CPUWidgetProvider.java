package com.midetia;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.garnotia.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * An implementation of AppWidgetProvider that shows a few CPU system properties
 */
public class CPUWidgetProvider extends AppWidgetProvider {

	/**
	 * Stays -1 until readMaxFrequency succeeds, so the AUTO_UPDATE branch retries the read on
	 * every tick until then.
	 */
	int maxFrequencyMhz = -1;
	String frequencyText = null;
	int currentFrequency = 0;
	float usagePercent = -1;
	RemoteViews views;
	ComponentName widgetName;
	Intent intent;
	PendingIntent pendingIntent;
	BufferedReader reader;
	DecimalFormatSymbols symbols;
	PowerManager powerManager;
	DecimalFormat formatter;
	ActivityManager activityManager;
	WidgetRefreshScheduler scheduler;

	/**
	 * True if any running service's class name equals UpdateService's. Integer.MAX_VALUE puts no
	 * limit on how many running services are listed.
	 */
	private boolean isServiceRunning(Context context) {
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(
				Integer.MAX_VALUE)) {
			if (UpdateService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The sysfs file holds cpu0's maximum frequency in kHz, e.g. 1500000 becomes 1500 MHz. On any
	 * failure maxFrequencyMhz keeps its old value.
	 */
	public void readMaxFrequency() {
		try {
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(new File(
							"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))));
			int max = Integer.valueOf(reader.readLine());
			reader.close();reader = null;
			maxFrequencyMhz = max / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts as an on/off toggle. A click stops the service and the refreshes if the service is
	 * running, and starts both otherwise. The widget is updated by component name, so every
	 * instance of it changes.
	 */
	public void refreshWidget(Context context) {
		// The "#.#" pattern has no grouping, so only the decimal separator matters, and it is
		// forced to '.' whatever the device locale.
		symbols = new DecimalFormatSymbols(Locale.GERMAN);
		symbols.setDecimalSeparator('.');
		formatter = new DecimalFormat("#.#", symbols);

		views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		widgetName = new ComponentName(context.getPackageName(), CPUWidgetProvider.class.getName());
		scheduler = new WidgetRefreshScheduler(context.getApplicationContext());
		if (isServiceRunning(context)) {

			// Stop the service. 
			Intent i = new Intent(context, UpdateService.class);
			context.stopService(i);

			// Stop the periodic updates.
			scheduler.stop();

			// Show an "OFF"-type message. 
			views.setTextViewText(R.id.freq, "");
			views.setTextViewText(R.id.usage, "OFF");
			views.setTextViewText(R.id.temp, "");
		} else {
			Intent i = new Intent(context, UpdateService.class);
			context.startService(i);

			// Start the periodic updates.
			scheduler.start();

			// Show a "loading"-type message. 
			views.setTextViewText(R.id.freq, "-----");
			views.setTextViewText(R.id.usage, "--");
			views.setTextViewText(R.id.temp, "");

		}
		// Pushes the OFF or loading texts right away, before the next periodic refresh. The click
		// target goes with them, as this full update replaces the one set before.
		intent = new Intent(context, CPUWidgetProvider.class);
		intent.setAction("ActionWidgetClick");
		views.setOnClickPendingIntent(R.id.fondo, PendingIntent.getBroadcast(context, 0, intent, 0));
		AppWidgetManager.getInstance(context).updateAppWidget(widgetName,
				views);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		// Stop the background service.
		Intent i = new Intent(context, UpdateService.class);
		context.stopService(i);
		// Built fresh here because fields set while handling an earlier broadcast are not
		// guaranteed to be present in this call.
		scheduler = new WidgetRefreshScheduler(context.getApplicationContext());

		scheduler.stop();

	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Both handled actions return early, so super.onReceive only dispatches the remaining
		// actions, such as update and disable, to the callbacks below.
		if (intent.getAction().equals("ActionWidgetClick")) {
			refreshWidget(context);
			return;
		} else if (intent.getAction().equals("AUTO_UPDATE")) {

			symbols = new DecimalFormatSymbols(Locale.GERMAN);
			symbols.setDecimalSeparator('.');
			formatter = new DecimalFormat("#.#", symbols);

			powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			views = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			widgetName = new ComponentName(context,
					CPUWidgetProvider.class);

			// Only update the widget if the screen is on.
			if (powerManager.isScreenOn()) {

				// Read current core frequency.
				try {
					reader = new BufferedReader(
							new InputStreamReader(
									new FileInputStream(
											new File(
													"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))));
					// If this read fails, the frequency text becomes null but currentFrequency
					// keeps its last value.
					currentFrequency = Integer.valueOf(reader.readLine());
					reader.close();reader = null;
					frequencyText = (currentFrequency / 1000) + " Mhz";
				} catch (Exception e) {
					frequencyText = null;
				}

				// Update core frequency readout.
				views.setTextViewText(R.id.freq, frequencyText);

				// First read the maximum core frequency, if needed.
				if (maxFrequencyMhz == -1) {
					readMaxFrequency();
				}

				// Current frequency (kHz) over maximum frequency (MHz): 1200000 / 1500 is 800 by
				// integer division, and 800 / 10.0 shows "80 %".
				usagePercent = currentFrequency / maxFrequencyMhz;

				// Present the usage as a percentage with one decimal, or the loading text while
				// the maximum frequency is unknown.
				views.setTextViewText(R.id.usage, maxFrequencyMhz == -1 ? "--"
						: formatter.format(usagePercent / 10.0) + " %");

				// Request code 0 and flags 0 match the PendingIntent made in onUpdate, so the
				// existing click target is reused.
				this.intent = new Intent(context, CPUWidgetProvider.class);
				this.intent.setAction("ActionWidgetClick");
				pendingIntent = PendingIntent.getBroadcast(context, 0, this.intent, 0);
				views.setOnClickPendingIntent(R.id.fondo, pendingIntent);
				AppWidgetManager.getInstance(context).updateAppWidget(widgetName,
						views);
			}

			return;

		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The check avoids a second startService while the service runs.
		if (!isServiceRunning(context)) {

			// Start the background service.
			Intent intent = new Intent(context, UpdateService.class);
			context.startService(intent);
		}

		views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		widgetName = new ComponentName(context, CPUWidgetProvider.class);

		intent = new Intent(context, CPUWidgetProvider.class);
		intent.setAction("ActionWidgetClick");
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.fondo, pendingIntent);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetName, views);

		// Start the periodic updates.
		scheduler = new WidgetRefreshScheduler(context.getApplicationContext());

		scheduler.start();
	}
}
