/*
 * Handles the minute alarm that ComboWidget schedules by building fresh CPU and battery views
 * through SystemInfoWidget for the widgets.
 */
package com.miladex.systeminfo.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import widget.SystemInfoWidget;

public class ComboWidgetAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ComboWidgetAlarm", "onReceive");
        ComponentName componentName = new ComponentName(context, ComboWidget.class);

        RemoteViews views = SystemInfoWidget.getInstance().buildCpuBatteryWidget(context);

        // Addressing the provider's ComponentName applies these views to every ComboWidget
        // instance at once, with no widget ids needed.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }
}
