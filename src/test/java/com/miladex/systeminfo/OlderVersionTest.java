/*
 * Tests an older set of screens and a CPU widget under Robolectric: the splash handoff,
 * MainActivity's expandable sections, temperature updates from a sensor and from the battery
 * broadcast, the menu intents, the games and about screens, the widget's service toggle and
 * frequency readout, and the temperature UpdateService writes to the widget. Before each test the
 * device is started and an ambient temperature sensor is added to the sensor manager, and
 * temperature() builds events from that same sensor for both the activity and the service. Widget
 * hosting goes through the StandInWidgetHost shadow. Where the code reads /proc or /sys, the
 * expected values are read from the same host files.
 */
package com.miladex.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnotia.AboutActivity;
import com.garnotia.GameItemView;
import com.garnotia.GamesActivity;
import com.garnotia.MainActivity;
import com.garnotia.Splash;
import com.midetia.CPUWidgetProvider;
import com.midetia.ScreenStateReceiver;
import com.midetia.UpdateService;

import device.StandInDevice;

import host.StandInWidgetHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInWidgetHost.class)
public class OlderVersionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events must carry this exact Sensor, the one added to the sensor manager in startDevice.
     */
    private final Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
    private ActivityController<MainActivity> main;

    @Before
    public void startDevice() throws Exception {
        StandInDevice.start(app);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(thermometer);
    }

    @After
    public void leaveScreen() {
        if (main != null) main.pause();
    }

    private SensorEvent temperature(float celsius) {
        // An ambient temperature event has one value, degrees Celsius.
        return SensorEventBuilder.newBuilder().setSensor(thermometer).setValues(new float[] {celsius}).build();
    }

    /** Opens MainActivity and waits until its sections have loaded. */
    private ExpandableListAdapter launch() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The adapter is fetched right after setup; its contents are read only after the wait
        // below.
        ExpandableListView sections = MainActivityTest.find(main.get().getWindow().getDecorView(), ExpandableListView.class).get(0);
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (ShadowDialog.getLatestDialog().isShowing());
        return sections.getExpandableListAdapter();
    }

    @Test
    public void splashHandsOverToMainActivity() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Running the looper three seconds ahead fires the splash's delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityFillsItsSectionsFromThisMachine() throws Exception {
        ExpandableListAdapter sections = launch();
        assertEquals(11, sections.getGroupCount());
        long totalKb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // Stripping every non-digit keeps only the figure: "MemTotal: 16384000 kB" gives
            // 16384000, and dividing by 1024 gives 16000 MB.
            if (line.startsWith("MemTotal:")) totalKb = Long.parseLong(line.replaceAll("\\D", ""));
        }
        assertTrue(((String) sections.getChild(5, 0)).contains(app.getString(R.string.total_system_ram) + " </b>  " + totalKb / 1024 + " MB"));
        // Under Robolectric Build.MODEL is "robolectric", which the device section reports as it
        // is.
        assertTrue(((String) sections.getChild(1, 0)).contains("<b>" + app.getString(R.string.model) + "</b>  robolectric"));
        // The summary is built from what the other sections found.
        assertTrue(((String) sections.getChild(0, 0)).contains(app.getString(R.string.system_ram) + "</b> " + totalKb / 1024 + " MB"));
    }

    @Test
    public void temperatureEventAndBatteryBroadcastUpdateTheTemperatureSection() throws Exception {
        ExpandableListAdapter sections = launch();
        main.get().onSensorChanged(temperature(25f));
        // 25 °C converts as 25 × 9/5 + 32 = 77 °F.
        assertTrue((String) sections.getChild(8, 0), ((String) sections.getChild(8, 0)).contains("25 \u00baC (77 \u00baF)"));

        // The battery extra is in tenths of a degree: 312 is 31.2 °C, and 31.2 × 1.8 + 32 = 88.16,
        // which shows as 88.2 °F.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((String) sections.getChild(8, 0), ((String) sections.getChild(8, 0)).contains("31.2 \u00baC (88.2 \u00baF)"));
    }

    @Test
    public void menuSharesMailsAndOpensGamesAndAbout() throws Exception {
        launch();
        MainActivity activity = main.get();
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share and email open through a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getPlainReport(), share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.email);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        shadowOf(activity).clickMenuItem(R.id.games);
        assertEquals(GamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gamesOpenTheirStorePagesAndAboutShowsTheDeveloper() {
        ActivityController<GamesActivity> gamesScreen = Robolectric.buildActivity(GamesActivity.class).setup();
        GamesActivity games = gamesScreen.get();
        List<GameItemView> entries = MainActivityTest.find(games.getWindow().getDecorView(), GameItemView.class);
        // Entries come in layout order, and each click starts a view intent for that game's store
        // page.
        entries.get(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stoptheballs", shadowOf(games).getNextStartedActivity().getDataString());
        entries.get(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ufo", shadowOf(games).getNextStartedActivity().getDataString());

        // The games screen is paused before About opens; About passes if any TextView shows the
        // developer string.
        gamesScreen.pause();
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        boolean shown = false;
        for (TextView text : MainActivityTest.find(about.getWindow().getDecorView(), TextView.class)) {
            shown |= text.getText().toString().equals(about.getString(R.string.developer));
        }
        assertTrue(shown);
    }

    @Test
    public void widgetClickTogglesTheServiceAndAutoUpdateWritesTheFrequency() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CPUWidgetProvider.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        // Services started while the widget was created are cleared, so the next started service
        // is the one the click starts.
        shadowOf(app).clearStartedServices();
        CPUWidgetProvider provider = new CPUWidgetProvider();

        // With UpdateService not listed as running, a click starts it and writes placeholders to
        // both fields.
        provider.onReceive(app, new Intent("ActionWidgetClick"));
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("-----", WidgetTest.text(widget, R.id.freq));
        assertEquals("--", WidgetTest.text(widget, R.id.usage));

        // The system now lists the service as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UpdateService.class);
        // Listing UpdateService as running makes the next click stop it and show OFF.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        provider.onReceive(app, new Intent("ActionWidgetClick"));
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("OFF", WidgetTest.text(widget, R.id.usage));
        // Drawn again from its last update, the widget still switches back on when tapped.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        widget = widgets.getViewFor(id);
        widget.findViewById(R.id.fondo).performClick();
        assertEquals("ActionWidgetClick", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        provider.onReceive(app, new Intent("AUTO_UPDATE"));
        Path current = Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        Path maximum = Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // These files hold kHz; the current value falls back to 0 when it cannot be read, and the
        // maximum is turned into MHz.
        int khz = Files.isReadable(current) ? Integer.parseInt(Files.readAllLines(current).get(0).trim()) : 0;
        int maxMhz = Files.isReadable(maximum) ? Integer.parseInt(Files.readAllLines(maximum).get(0).trim()) / 1000 : -1;
        assertEquals(Files.isReadable(current) ? khz / 1000 + " Mhz" : "", WidgetTest.text(widget, R.id.freq));
        // Integer division comes first: 1200000 kHz against a 2400 MHz maximum gives 1200000 /
        // 2400 = 500, then 500 / 10.0 = 50.0, shown as "50 %"; without a readable maximum the
        // field shows "--".
        assertEquals(Files.isReadable(maximum) ? new java.text.DecimalFormat("#.#").format(khz / maxMhz / 10.0) + " %" : "--", WidgetTest.text(widget, R.id.usage));
    }

    @Test
    public void updateServiceWritesTheTemperatureFromTheSensor() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(CPUWidgetProvider.class, R.layout.widget_layout));
        // Two startCommand calls, with start ids 1 and 2, model the service being started twice.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).startCommand(0, 2).get();
        service.onSensorChanged(temperature(25.6f));
        // Celsius is cut to 25, not rounded to 26, while Fahrenheit uses the full 25.6: 25.6 × 1.8
        // + 32 = 78.08, shown as 78.
        assertEquals("25\u00baC 78\u00baF", WidgetTest.text(widget, R.id.temp));

        // A second start leaves a single screen receiver registered.
        long screenReceivers = shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.getBroadcastReceiver() instanceof ScreenStateReceiver).count();
        assertEquals(1, screenReceivers);
    }
}
