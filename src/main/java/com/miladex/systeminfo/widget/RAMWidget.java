/*
 * Keeps memory home-screen widgets refreshed about once a minute. onEnabled runs when the first
 * instance is placed and schedules an inexact repeating alarm targeting RAMWidgetAlarmReceiver;
 * onDisabled runs when the last instance is removed and cancels it. onUpdate and the receiver both
 * render views with SystemInfoWidget's buildMemoryWidget. stopWidgetAlarm rebuilds a PendingIntent
 * equal to the scheduled one instead of reading the fields, because a broadcast may reach a new
 * provider instance.
 */
package com.miladex.systeminfo.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import widget.SystemInfoWidget;

public class RAMWidget extends AppWidgetProvider {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("RAMWidget", "onEnabled");
        this.startWidgetAlarm(context);

        // Reports the widget type by its display label, once on first enable rather than per
        // instance.
        SystemInfoWidget.getInstance().logWidgetSelection(context, "RAM Widget");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d("RAMWidget", "onDisabled");
        this.stopWidgetAlarm(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("RAMWidget", "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private void startWidgetAlarm(Context context) {
        Log.d("RAMWidget", "startWidgetAlarm");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RAMWidgetAlarmReceiver.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Receiver class, action and request code 0 must stay the same in stopWidgetAlarm or
        // cancel will not match; from Build.VERSION_CODES.S on a mutability flag is required, and
        // older releases get no flags.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        // ELAPSED_REALTIME does not wake the device; the first firing is 60 000 ms from now, then
        // about every 60 000 ms as the system batches alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60 * 1000, 60 * 1000, pendingIntent);
    }

    private void stopWidgetAlarm(Context context) {
        Log.d("RAMWidget", "stopWidgetAlarm");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RAMWidgetAlarmReceiver.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        alarmManager.cancel(pending);
    }

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.d("RAMWidget", "updateAppWidget");

        RemoteViews views = SystemInfoWidget.getInstance().buildMemoryWidget(context);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
