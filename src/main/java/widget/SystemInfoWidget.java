/*
 * Builds the RemoteViews for three home-screen widget layouts (CPU, CPU with memory, memory) from
 * SystemInfo readings, and logs widget choices to Firebase Analytics. Each builder makes a new
 * RemoteViews and attaches a tap that opens SplashActivity. It fills each text only when its
 * reading is not the failure value and then tints the labels with the theme color. getInstance
 * returns one shared instance, and the builders keep no state between calls.
 */
package widget;

import app.deviceinfo.SystemInfo;
import app.deviceinfo.SysInfoHelper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;
import com.miladex.systeminfo.activities.SplashActivity;

import java.text.NumberFormat;

public class SystemInfoWidget {

    /**
     * Reads cpu0's current frequency; the builders treat -1 as a failed read.
     */
    private int readCurrentFreq() {
        return SystemInfo.readFreqFromFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    private int readMaxFreq() {
        return SystemInfo.readFreqFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SystemInfoWidget instance = null;

    public static SystemInfoWidget getInstance() {
        if(instance == null) instance = new SystemInfoWidget();
        return instance;
    }

    public RemoteViews buildCpuWidget(Context context){
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_cpu);

        Intent launchIntent = new Intent(context, SplashActivity.class);
        // From Android S on, a PendingIntent must state its mutability, so FLAG_MUTABLE is passed
        // there; older versions get no flags.
        int flag = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flag = PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, flag);
        views.setOnClickPendingIntent(R.id.llWidget,pendingIntent);

        NumberFormat nf = SysInfoHelper.createDecimalFormat("#.#");

        // On a failed read the frequency text keeps its layout default.
        int curFreq = readCurrentFreq();
        if(curFreq != -1) {
            views.setTextViewText(R.id.txtCpuFrequency,curFreq+" Mhz");
        }
        int maxFreq = readMaxFreq();
        // Usage is current over maximum frequency, so 1500 over 2000 gives 75. Requiring maxFreq
        // to be non-zero avoids dividing by zero, and without a current reading no percentage is
        // shown.
        if(curFreq != -1 && maxFreq != -1 && maxFreq != 0) {
            double percentage = ((float)curFreq/maxFreq)*100.0;
            views.setTextViewText(R.id.txtCpuUsage, nf.format(percentage)+" %");
        }
        // Both temperatures are cut to whole degrees, and -777 marks an unavailable reading. The
        // CPU value wins, the battery value is the fallback, and otherwise the text stays as in
        // the layout.
        int cpuTempC = (int)SystemInfo.getCpuTemperature();
        int batteryTempC = (int)SystemInfo.getBatteryTemperature(context);
        if(cpuTempC != -777) {
            String cpuTempCFormatted = cpuTempC+"";
            // Fahrenheit is C * 1.8 + 32 truncated, so 45 gives 113 and 37 gives 98 (from 98.6).
            float cpuTempCTemp = cpuTempC*1.8f;
            cpuTempCTemp = cpuTempCTemp+32;
            String cpuTempF = ((int)cpuTempCTemp)+"";
            views.setTextViewText(R.id.txtCpuTemperature,cpuTempCFormatted+"ºC "+cpuTempF+"ºF");
        } else if(batteryTempC != -777) {
            String batteryTempCFormatted = batteryTempC+"";
            float batteryTempCTemp = batteryTempC*1.8f;
            batteryTempCTemp = batteryTempCTemp+32;
            String batteryTempF = ((int)batteryTempCTemp)+"";
            views.setTextViewText(R.id.txtCpuTemperature,batteryTempCFormatted+"ºC "+batteryTempF+"ºF");
        }

        // Every text view in this layout gets the same theme color.
        int textColor = SysInfoHelper.getThemeColor(context);

        views.setTextColor(R.id.txtCpu,textColor);
        views.setTextColor(R.id.txtCpuFrequency,textColor);
        views.setTextColor(R.id.txtCpuUsage,textColor);
        views.setTextColor(R.id.txtCpuTemperature,textColor);

        return views;
    }

    /**
     * Fills the same CPU fields as buildCpuWidget on the combined layout, plus the memory line as
     * in buildMemoryWidget.
     */
    public RemoteViews buildCpuBatteryWidget(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_cpubattery);

        Intent launchIntent = new Intent(context, SplashActivity.class);
        int flag = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flag = PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, flag);
        views.setOnClickPendingIntent(R.id.llWidget,pendingIntent);

        NumberFormat nf = SysInfoHelper.createDecimalFormat("#.#");

        int curFreq = readCurrentFreq();
        if(curFreq != -1) {
            views.setTextViewText(R.id.txtCpuFrequency,curFreq+" Mhz");
        }

        int maxFreq = readMaxFreq();
        if(curFreq != -1 && maxFreq != -1 && maxFreq != 0) {
            double percentage = ((float)curFreq/maxFreq)*100.0;
            views.setTextViewText(R.id.txtCpuUsage,nf.format(percentage)+" %");
        }

        int cpuTempC = (int)SystemInfo.getCpuTemperature();
        int batteryTempC = (int)SystemInfo.getBatteryTemperature(context);
        if(cpuTempC != -777) {
            String cpuTempCFormatted = cpuTempC+"";
            float cpuTempCTemp = cpuTempC*1.8f;
            cpuTempCTemp = cpuTempCTemp+32;
            String cpuTempF = ((int)cpuTempCTemp)+"";
            views.setTextViewText(R.id.txtCpuTemperature,cpuTempCFormatted+"ºC "+cpuTempF+"ºF");
        } else if(batteryTempC != -777) {
            String batteryTempCFormatted = batteryTempC+"";
            float batteryTempCTemp = batteryTempC*1.8f;
            batteryTempCTemp = batteryTempCTemp+32;
            String batteryTempF = ((int)batteryTempCTemp)+"";
            views.setTextViewText(R.id.txtCpuTemperature,batteryTempCFormatted+"ºC "+batteryTempF+"ºF");
        }

        long usedMemory = SystemInfo.getUsedMemory(context);
        // -1 means no memory reading; then both memory texts keep their layout defaults.
        if(usedMemory != -1) {
            views.setTextViewText(R.id.txtMemory,SysInfoHelper.formatBytes(usedMemory));
            views.setTextViewText(R.id.txtMemoryUsage, SystemInfo.getMemoryUsage(context,usedMemory));
        }

        int textColor = SysInfoHelper.getThemeColor(context);

        views.setTextColor(R.id.txtCpu,textColor);
        views.setTextColor(R.id.txtCpuFrequency,textColor);
        views.setTextColor(R.id.txtCpuUsage,textColor);
        views.setTextColor(R.id.txtCpuTemperature,textColor);
        views.setTextColor(R.id.txtMemoryLabel,textColor);
        views.setTextColor(R.id.txtMemory,textColor);
        views.setTextColor(R.id.txtMemoryUsage,textColor);

        return views;
    }

    /**
     * Reads only memory, with no frequency or temperature reads and no number format.
     */
    public RemoteViews buildMemoryWidget(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_memory);

        Intent launchIntent = new Intent(context, SplashActivity.class);
        int flag = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flag = PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, flag);
        views.setOnClickPendingIntent(R.id.llWidget,pendingIntent);

        long usedMemory = SystemInfo.getUsedMemory(context);
        if(usedMemory != -1) {
            views.setTextViewText(R.id.txtMemory,SysInfoHelper.formatBytes(usedMemory));
            views.setTextViewText(R.id.txtMemoryUsage,SystemInfo.getMemoryUsage(context,usedMemory));
        }

        int textColor = SysInfoHelper.getThemeColor(context);

        views.setTextColor(R.id.txtMemoryLabel,textColor);
        views.setTextColor(R.id.txtMemory,textColor);
        views.setTextColor(R.id.txtMemoryUsage,textColor);

        return views;
    }


    /**
     * Sends a select_content event with contentType as item_id and content_type "widget". Any
     * Exception is printed and not rethrown, so analytics failures do not reach the caller.
     */
    public void logWidgetSelection(Context context, String contentType) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("item_id",contentType);
                bundle.putString("content_type", "widget");
                firebaseAnalytics.logEvent("select_content", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
