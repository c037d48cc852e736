package com.midetia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the widget's temperature whenever the battery reports a change.
 */
public class BatteryReceiver extends BroadcastReceiver {
	private final UpdateService service;

	public BatteryReceiver(UpdateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.refreshTemperatureView();
	}
}
