/*
 * Handles the minute alarm that RAMWidget schedules by building fresh memory views through
 * SystemInfoWidget for the widgets.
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

public class RAMWidgetAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RAMWidgetAlarm", "onReceive");
        ComponentName componentName = new ComponentName(context, RAMWidget.class);

        RemoteViews views = SystemInfoWidget.getInstance().buildMemoryWidget(context);

        // Addressing the provider's ComponentName applies these views to every RAMWidget instance
        // at once, so no widget ids are needed.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }
}
