package com.miladex.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.deviceinfo.SysInfoHelper;
import app.deviceinfo.SystemInfo;

import com.miladex.systeminfo.activities.SplashActivity;
import com.miladex.systeminfo.widget.CPUWidget;
import com.miladex.systeminfo.widget.CPUWidgetAlarmReceiver;
import com.miladex.systeminfo.widget.ComboWidget;
import com.miladex.systeminfo.widget.ComboWidgetAlarmReceiver;
import com.miladex.systeminfo.widget.RAMWidget;
import com.miladex.systeminfo.widget.RAMWidgetAlarmReceiver;

import device.StandInDevice;

import host.StandInWidgetHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * StandInWidgetHost replaces AppWidgetManager's shadow so that an update addressed to a provider
 * reaches every widget of that provider; without it, the receiver-driven refreshes below would
 * leave the views unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInWidgetHost.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void startDevice() throws Exception {
        StandInDevice.start(app);
        // Stores the red theme before any widget is built, so the views can read it when they
        // first draw; commit writes synchronously.
        app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putInt("themeRadioButton", R.id.theme_radio_button_red).commit();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Reads the text of a child view, which must be a TextView with that id inside the widget's
     * inflated view.
     */
    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placingTheFirstWidgetSetsItsAlarmAndRemovingTheLastCancelsIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        new CPUWidget().onEnabled(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A repeating interval of 60 000 ms, which is one minute between ticks.
        assertEquals(60 * 1000, alarm.getIntervalMs());
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CPUWidgetAlarmReceiver.class.getName(), tick.getComponent().getClassName());

        new CPUWidget().onDisabled(app);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void cpuWidgetShowsThisMachinesFrequencyAndTemperatureInTheThemeColour() {
        View widget = widgets.getViewFor(widgets.createWidget(CPUWidget.class, R.layout.widget_cpu));
        // Read from this machine's own sysfs entry, so the expected text follows whatever
        // frequency it reports at that moment.
        int frequency = SystemInfo.readFreqFromFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        assertEquals(frequency + " Mhz", text(widget, R.id.txtCpuFrequency));
        // No thermal zone here, so the battery's 31.2 ºC is shown.
        assertEquals("31ºC 87ºF", text(widget, R.id.txtCpuTemperature));
        assertEquals(SysInfoHelper.getThemeColor(app), ((TextView) widget.findViewById(R.id.txtCpu)).getCurrentTextColor());

        widget.findViewById(R.id.llWidget).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memoryWidgetsRefreshFromTheAlarm() {
        View ram = widgets.getViewFor(widgets.createWidget(RAMWidget.class, R.layout.widget_memory));
        View combo = widgets.getViewFor(widgets.createWidget(ComboWidget.class, R.layout.widget_cpubattery));
        // The device's memory use changes before the alarm fires.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = SystemInfo.getTotalMemory(app);
        // A quarter available means three quarters used: with 8 GiB total, used is 6 GiB.
        memory.availMem = memory.totalMem / 4;
        ((ShadowActivityManager) Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE))).setMemoryInfo(memory);
        // Both receivers are invoked directly, standing in for the alarm firing.
        new RAMWidgetAlarmReceiver().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        new ComboWidgetAlarmReceiver().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));

        long used = memory.totalMem - memory.availMem;
        for (View widget : new View[] {ram, combo}) {
            assertEquals(SysInfoHelper.formatBytes(used), text(widget, R.id.txtMemory));
            assertEquals(SystemInfo.getMemoryUsage(app, used), text(widget, R.id.txtMemoryUsage));
            // The colour is compared as a literal ARGB value here, rather than through
            // getThemeColor as in the CPU widget test.
            assertEquals(0xccff2c1d, ((TextView) widget.findViewById(R.id.txtMemory)).getCurrentTextColor());
        }
        assertEquals("31ºC 87ºF", text(combo, R.id.txtCpuTemperature));
    }
}
