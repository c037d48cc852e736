/*
 * Robolectric tests for the drawer screens. Each test starts StandInDevice first, opens screens by
 * choosing drawer items, and reads the intents they start through Robolectric's shadows. The tests
 * cover the benchmark ranking, the Clear RAM figures, the theme chosen in Settings, where each
 * drawer item leads, that a screen's own item only closes the drawer, the restart path and a
 * game's store link. choose drives a selection through the activity's own listener and idles the
 * main looper before it reads the started intent. MainActivityTest's leaveScreens runs after each
 * test.
 */
package com.miladex.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.SysInfoHelper;
import app.deviceinfo.SystemInfo;

import com.google.android.material.navigation.NavigationView;
import com.miladex.systeminfo.activities.BenchmarkActivity;
import com.miladex.systeminfo.activities.ClearRAMActivity;
import com.miladex.systeminfo.activities.GamesActivity;
import com.miladex.systeminfo.activities.MainActivity;
import com.miladex.systeminfo.activities.SettingsActivity;
import com.miladex.systeminfo.activities.SpeedTestActivity;
import com.miladex.systeminfo.activities.SplashActivity;

import device.StandInDevice;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * The application Robolectric creates for the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startDevice() throws Exception {
        // Runs before every test, ahead of any activity being set up.
        StandInDevice.start(app);
    }

    @After
    public void leaveScreens() {
        // Reuses MainActivityTest's cleanup, so both classes end their tests the same way.
        new MainActivityTest().leaveScreens();
    }

    /** Chooses a drawer item and returns the activity that it starts, if any. */
    private static Intent choose(Activity activity, int itemId) {
        // MainActivity and GamesActivity name their NavigationView nv; the other screens use
        // nav_view.
        NavigationView drawer = activity.findViewById(activity instanceof MainActivity || activity instanceof GamesActivity ? R.id.nv : R.id.nav_view);
        MenuItem item = drawer.getMenu().findItem(itemId);
        ((NavigationView.OnNavigationItemSelectedListener) activity).onNavigationItemSelected(item);
        // Work that the selection posts runs here, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the item started no activity, which the own-item test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Activity from, int itemId, Class<T> screen) {
        Intent intent = choose(from, itemId);
        // Fails on a wrong target class before anything is built; a null intent throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is fully shown, with its checked item
        // set in onResume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void benchmarkPlacesThisDeviceByItsScore() {
        // Opened from Settings through the drawer, so the intent is the one the app itself builds.
        BenchmarkActivity benchmark = open(Robolectric.setupActivity(SettingsActivity.class), R.id.nav_benchmark, BenchmarkActivity.class);
        int score = SystemInfo.getPerformanceScore(benchmark);
        assertEquals(benchmark.getString(R.string.your_score, score), ((TextView) benchmark.findViewById(R.id.benchmark_score)).getText().toString());

        ListView ranking = benchmark.findViewById(R.id.benchmark_list);
        Map<?, ?> known = SysInfoHelper.getDeviceBenchmarkScores();
        // Every known device plus this one: the device row has to be added exactly once.
        assertEquals(known.size() + 1, ranking.getCount());
        int place = 0;
        while (!((String) ranking.getItemAtPosition(place)).contains(DeviceReport.getDeviceName())) place++;
        // The row's number has to equal its place, which shows that the numbering counts the
        // inserted row.
        assertEquals((place + 1) + ". " + DeviceReport.getDeviceName() + " (" + benchmark.getString(R.string.this_device) + "): " + score,
                ranking.getItemAtPosition(place));
        // The row above scores at least as much and the row below less, since the device goes
        // before the first known score that it equals or beats.
        assertTrue(scoreOf(ranking, place - 1) >= score);
        assertTrue(scoreOf(ranking, place + 1) < score);
    }

    private static int scoreOf(ListView ranking, int position) {
        String row = (String) ranking.getItemAtPosition(position);
        // The score is the text after the last space, e.g. "3. Some phone: 4200" gives 4200.
        return Integer.parseInt(row.substring(row.lastIndexOf(' ') + 1));
    }

    @Test
    public void clearRamShowsTheMemoryBeforeAndAfterTheButton() {
        ClearRAMActivity clearRam = open(Robolectric.setupActivity(SettingsActivity.class), R.id.nav_clear_ram, ClearRAMActivity.class);
        // The expected figures come from the same SystemInfo calls the screen makes, so the test
        // checks how the screen puts them together.
        long total = SystemInfo.getTotalMemory(clearRam);
        long used = SystemInfo.getUsedMemory(clearRam);
        TextView memory = clearRam.findViewById(R.id.memory_info);
        assertEquals(clearRam.getString(R.string.used_memory, SysInfoHelper.formatBytes(used), SysInfoHelper.formatBytes(total),
                SystemInfo.getMemoryUsage(clearRam, used)), memory.getText().toString());

        // The device frees memory; the button reads it again.
        ActivityManager.MemoryInfo freed = new ActivityManager.MemoryInfo();
        freed.totalMem = total;
        // Used memory is total minus available, and the division rounds down: a total of 7 gives 3
        // available and 4 used, which is why the expected figure is total - total / 2.
        freed.availMem = total / 2;
        ((ShadowActivityManager) Shadow.extract(clearRam.getSystemService(Context.ACTIVITY_SERVICE))).setMemoryInfo(freed);
        // The memory info is set before the click, so both readings around the collection see the
        // same new figures.
        clearRam.findViewById(R.id.clear_button).performClick();

        String half = SysInfoHelper.formatBytes(total - total / 2);
        // Before and after both show the same used figure, since the memory info does not change
        // across the collection.
        assertEquals(clearRam.getString(R.string.before_after, half, half), ((TextView) clearRam.findViewById(R.id.clear_result)).getText().toString());
        // Formatting with an empty percentage and dropping the empty " ()" leaves the summary's
        // leading text, so this check ignores the percentage.
        assertTrue(memory.getText().toString().startsWith(clearRam.getString(R.string.used_memory, half, SysInfoHelper.formatBytes(total), "")
                .replace(" ()", "")));
    }

    private static int primaryColor(Activity activity) {
        // Resolves colorPrimary from the activity's theme, which shows which theme onCreate
        // applied.
        return activity.getTheme().obtainStyledAttributes(new int[] {R.attr.colorPrimary}).getColor(0, 0);
    }

    @Test
    public void themeChosenInSettingsIsEveryScreensTheme() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((RadioGroup) settings.findViewById(R.id.theme_radio_group)).check(R.id.theme_radio_button_blue);
        // Every activity below is set up after the radio button is checked, so each reads the
        // stored choice while it is created.
        int blue = app.getColor(R.color.blue);

        assertEquals(blue, primaryColor(Robolectric.setupActivity(SettingsActivity.class)));
        assertEquals(blue, primaryColor(Robolectric.setupActivity(MainActivity.class)));
        assertEquals(blue, primaryColor(Robolectric.setupActivity(GamesActivity.class)));
        assertEquals(blue, primaryColor(Robolectric.setupActivity(SpeedTestActivity.class)));
        // getThemeColor is compared with a literal colour, while getThemeAttrColor has to match
        // the blue colorPrimary.
        assertEquals(Color.parseColor("#e23b73ff"), SysInfoHelper.getThemeColor(app));
        assertEquals(blue, SysInfoHelper.getThemeAttrColor(app, R.attr.colorPrimary));
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrSendsItsIntent() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Pairs of drawer item and the screen it has to start; only the class of the started
        // intent is checked, and no screen is built.
        Object[][] screens = {{R.id.nav_info_category, MainActivity.class}, {R.id.nav_benchmark, BenchmarkActivity.class},
                {R.id.nav_connection_test, SpeedTestActivity.class}, {R.id.nav_clear_ram, ClearRAMActivity.class}, {R.id.nav_games, GamesActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), choose(settings, (Integer) screen[0]).getComponent().getClassName());
        }

        // Settings is reached from Benchmark, because Settings' own item starts nothing.
        assertEquals(SettingsActivity.class.getName(), choose(Robolectric.setupActivity(BenchmarkActivity.class), R.id.nav_settings).getComponent().getClassName());

        // Share, email and contact start a chooser; the intent being checked is the chooser's
        // EXTRA_INTENT.
        Intent share = choose(settings, R.id.nav_share_screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(DeviceReport.getPlainTextReport(settings), share.getStringExtra(Intent.EXTRA_TEXT));

        Intent email = choose(settings, R.id.nav_email_me).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // A bare "mailto:" leaves the recipient for the user to fill in.
        assertEquals("mailto:", email.getDataString());
        // The email body has to include the sensors section, found by its title.
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(settings.getString(R.string.title_sensors)));

        Intent contact = choose(settings, R.id.nav_contact_dev).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@app.example", contact.getDataString());
    }

    @Test
    public void eachScreensOwnItemOnlyClosesTheDrawer() {
        Object[][] screens = {{MainActivity.class, R.id.nav_info_category}, {SettingsActivity.class, R.id.nav_settings},
                {GamesActivity.class, R.id.nav_games}, {SpeedTestActivity.class, R.id.nav_connection_test},
                {BenchmarkActivity.class, R.id.nav_benchmark}, {ClearRAMActivity.class, R.id.nav_clear_ram}};
        for (Object[] screen : screens) {
            // setupActivity resumes the screen, so its own item should already be checked.
            Activity activity = Robolectric.setupActivity((Class<? extends Activity>) screen[0]);
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // Opened without animation, so the drawer is fully open before its item is chosen.
            drawer.openDrawer(GravityCompat.START, false);
            NavigationView navigation = activity.findViewById(activity instanceof MainActivity || activity instanceof GamesActivity ? R.id.nv : R.id.nav_view);
            assertTrue(navigation.getMenu().findItem((Integer) screen[1]).isChecked());
            // Choosing the screen's own item starts nothing.
            assertNull(choose(activity, (Integer) screen[1]));
            // Fifty steps of 20 ms give the closing slide one second of looper time.
            for (int frame = 0; frame < 50; frame++) {
                // Robolectric draws no frames, so the closing slide is stepped here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // computeScroll advances the slide by one step, as a drawn frame would.
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void restartRelaunchesTheAppFromItsLaunchActivity() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Restart has to finish Settings and start an intent carrying EXIT.
        settings.findViewById(R.id.restart_button).performClick();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("EXIT", false));
        assertTrue(settings.isFinishing());

        // Only create runs: given the EXIT intent, MainActivity finishes at once and starts
        // SplashActivity, so the app starts again from its launch screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameEntryOpensItsStorePage() {
        GamesActivity games = Robolectric.setupActivity(GamesActivity.class);
        games.findViewById(R.id.layout_game3).performClick();
        Intent store = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is UfoClickListener's default store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ufo", store.getDataString());
    }
}
