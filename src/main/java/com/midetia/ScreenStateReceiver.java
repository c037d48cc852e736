package com.midetia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the widget's temperature as soon as the screen comes on; while it is off the service
 * leaves the widget alone.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
	private final UpdateService service;

	public ScreenStateReceiver(UpdateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			service.refreshTemperatureView();
	}
}
