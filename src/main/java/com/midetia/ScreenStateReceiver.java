package com.midetia;

import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the widget's temperature as soon as the screen comes on; while it is off the service
 * leaves the widget alone.
 */
public class ScreenStateReceiver extends BatteryReceiver {
	public ScreenStateReceiver(UpdateService service) {
		super(service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			super.onReceive(context, intent);
	}
}
