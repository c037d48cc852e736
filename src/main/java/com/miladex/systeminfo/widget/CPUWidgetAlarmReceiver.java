/*
 * Handles the minute alarm that CPUWidget schedules by building fresh CPU views through
 * SystemInfoWidget and pushing them to the widgets.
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

public class CPUWidgetAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CPUWidgetAlarm", "onReceive");
        ComponentName componentName = new ComponentName(context, CPUWidget.class);

        RemoteViews views = SystemInfoWidget.getInstance().buildCpuWidget(context);

        // Updating by the provider's ComponentName applies the same views to every CPUWidget
        // instance, so no widget ids are needed.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }
}
