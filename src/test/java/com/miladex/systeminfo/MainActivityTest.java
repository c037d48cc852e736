/*
 * Drives MainActivity under Robolectric and checks its pages, GPU renderer, camera permission
 * flow, uptime sampler, showcase overlay, rate prompt and its handling of a failing report. The
 * static helpers launch, find, page and rows are also used by the other test classes. launch
 * prepares the device, builds the activity and pumps the main looper until loading ends. page
 * switches the ViewPager and returns the fragment's view, and rows reads the strings out of that
 * page's list adapter. Work done on background threads reaches the screen only through the main
 * looper, so each check that follows such work sleeps briefly and idles the looper first.
 */
package com.miladex.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.InfoSampler;
import app.deviceinfo.RateDialog;
import app.info.ui.GpuInfoView;

import com.miladex.systeminfo.activities.MainActivity;
import com.miladex.systeminfo.views.materialshowcaseview.ShowcaseView;

import device.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stops the uptime samplers that screens left running, as leaving them would. */
    @After
    public void leaveScreens() {
        // The samplers are not referenced from the test, so every live thread is scanned; only
        // InfoSampler threads are told to stop, and other threads are left alone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof InfoSampler) ((InfoSampler) thread).setRunning(false);
        }
    }

    /** Starts the device, opens MainActivity and waits until every page has loaded. */
    static ActivityController<MainActivity> launch() throws Exception {
        // The device must be started before the activity is built so the reports find their data;
        // aReportThatThrowsMarksOnlyItsPage leaves it out on purpose.
        StandInDevice.start(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume and makes the window visible, so the progress bar
        // is in the view tree before the wait below begins.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View progress = controller.get().findViewById(R.id.progress_bar);
        // Sleeping gives the loading threads time to run, and idle() then runs whatever they
        // posted; the do-while idles at least once, and a load that never hides the bar keeps this
        // loop spinning instead of failing.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (progress.getVisibility() != View.GONE);
        return controller;
    }

    /**
     * Depth-first search that adds the root before its descendants, in child order, so index 0 is
     * the first match in layout order; a tree with no match gives an empty list.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The view of a page that the pager has created. */
    static View page(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Jumping without smooth scrolling and then idling lets the pager create the fragment
        // before the lookup below.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows the form "android:switcher:<pager id>:<position>" that
        // FragmentPagerAdapter gives its fragments.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
    }

    static List<String> rows(MainActivity main, int page) {
        ListView list = page(main, page).findViewById(R.id.info_list);
        List<String> rows = new ArrayList<>();
        // Every adapter item is cast to String, and the original order is kept, so comparing with
        // getPageData also checks the ordering.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    /** Presses the button with this text in the dialog on screen. */
    private static void answer(String text) {
        // Only the most recently shown dialog is searched; the first button whose text matches
        // exactly is clicked, and idling afterwards lets any follow-up dialog appear before the
        // next answer call.
        for (Button button : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals(text)) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching here means no button had that text, which fails the test and names the missing
        // text.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void everyPageShowsItsReportAndTheSummaryComesLast() throws Exception {
        MainActivity main = launch().get();
        // Each page's stored data must equal a fresh DeviceReport call for the same section, so
        // pages 8, 5 and 11 are checked against the display, Bluetooth and battery reports.
        assertEquals(DeviceReport.getDisplayInfo(main), main.getPageData(8));
        assertEquals(DeviceReport.getBluetoothInfo(main), main.getPageData(5));
        assertEquals(DeviceReport.getBatteryInfo(main), main.getPageData(11));
        // The summary is built after the display page has stored its size.
        assertTrue(main.getPageData(0).contains("<b>" + main.getString(R.string.txt_display) + "</b> 320x470"));

        // All 13 pages, 0 through 12, must show exactly their stored data in the same order.
        for (int page = 0; page < 13; page++) {
            assertEquals(main.getPageData(page), rows(main, page));
        }
        // Until the renderer reports, the GPU page shows its placeholder, not another page's rows.
        assertEquals(List.of(main.getString(R.string.empty_dash)), rows(main, 3));
    }

    @Test
    public void gpuPageAndSummaryFillOnceTheRendererRuns() throws Exception {
        MainActivity main = launch().get();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The first GpuInfoView in the decor is driven by hand: calling onSurfaceCreated on the
        // test thread stands in for the GL thread's callback.
        GpuInfoView gpu = find(decor, GpuInfoView.class).get(0);

        gpu.onSurfaceCreated(StandInDevice.gl(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Once it has reported, the GPU view is no longer in the hierarchy.
        assertTrue(find(decor, GpuInfoView.class).isEmpty());
        assertTrue(rows(main, 3).contains("<b>" + main.getString(R.string.model_renderer) + "</b> Software GLES 2"));
        assertTrue(rows(main, 0).contains("<b>" + main.getString(R.string.txt_gpu) + "</b> Stand-in Software GLES 2"));

        // On a device with OpenGL ES 3.2 the renderer gets the ES 2 context that its ES 2 queries need.
        ConfigurationInfo es32 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
        // 16, so this value reads as 3.2.
        es32.reqGlEsVersion = 0x30002;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es32);
        // The view is built after the configuration change so its constructor sees ES 3.2, and its
        // private context version is then read by reflection.
        assertEquals(2, (int) ReflectionHelpers.getField(new GpuInfoView(main, new Handler()), "mEGLContextClientVersion"));
    }

    @Test
    public void cameraPageAsksForThePermissionThenListsTheCameras() throws Exception {
        // The camera is added before launch so the camera page has one entry to list.
        StandInDevice.addCamera();
        MainActivity main = launch().get();
        View cameraPage = page(main, 9);
        assertEquals(View.GONE, cameraPage.findViewById(R.id.info_list).getVisibility());
        assertEquals(View.VISIBLE, cameraPage.findViewById(R.id.permission_info).getVisibility());
        cameraPage.findViewById(R.id.permission_request).performClick();
        // The result callback further down must carry this same request code, 1234, to be handled.
        assertEquals(1234, shadowOf(main).getLastRequestedPermission().requestCode);

        // Granting on the application makes later permission checks report the camera as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Moving to page 0 first shows that the permission result itself brings the pager back to
        // page 9.
        page(main, 0);
        main.onRequestPermissionsResult(1234, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(9, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        List<String> cameras = rows(main, 9);
        assertTrue(cameras.get(0).contains(main.getString(R.string.txt_back_camera)));
        assertEquals(View.VISIBLE, page(main, 9).findViewById(R.id.info_list).getVisibility());
    }

    @Test
    public void samplerSendsTheUptimeToTheSoftwarePageUntilPaused() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // The expected row is computed before waiting; Robolectric's clock moves only when the
        // test advances it, so the sampler reads this same elapsed time.
        String uptime = "<b>" + main.getString(R.string.txt_app_lang) + "</b>  " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000);
        // Waiting over a second lets the sampler post at least one update before the looper is
        // idled.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(main, 1).contains(uptime));

        controller.pause();
        Thread.sleep(1200);
        // After pause nothing is queued on the main looper even 1.2 s later, so the sampler has
        // stopped posting.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void showcaseShowsOnTheFirstLoadOnlyAndBackHidesIt() throws Exception {
        MainActivity first = launch().get();
        ShowcaseView showcase = find(first.getWindow().getDecorView(), ShowcaseView.class).get(0);
        assertTrue(showcase.isShowing());
        // Back first hides the showcase and removes it from the tree, and the activity does not
        // finish.
        first.onBackPressed();
        assertFalse(showcase.isShowing());
        assertTrue(find(first.getWindow().getDecorView(), ShowcaseView.class).isEmpty());
        assertFalse(first.isFinishing());

        // The second launch shares the first launch's application state, so the showcase does not
        // show again.
        MainActivity second = launch().get();
        assertTrue(find(second.getWindow().getDecorView(), ShowcaseView.class).isEmpty());
    }

    @Test
    public void rateDialogShowsOnTheThirdLaunchUntilAnsweredForGood() throws Exception {
        launch();
        launch();
        // Each launch counts one app launch; the first two show no dialog, and the third shows the
        // prompt.
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity third = launch().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // "Remind me later" asks again on the next launch.
        answer(third.getString(R.string.no));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        answer(third.getString(R.string.remind_me_later));
        RateDialog.onAppLaunch(third);
        // A new dialog appearing after remind later shows that the next launch asks again.
        assertNotEquals(options, ShadowDialog.getLatestDialog());

        // Yes, then OK, turns it off.
        answer(third.getString(R.string.yes));
        answer(third.getString(R.string.action_ok));
        Object answered = ShadowDialog.getLatestDialog();
        RateDialog.onAppLaunch(third);
        // The latest dialog is unchanged after another launch, so yes followed by OK stops the
        // prompt.
        assertEquals(answered, ShadowDialog.getLatestDialog());

        // So does "No thanks".
        app.getSharedPreferences("Rate", 0).edit().clear().commit();
        for (int i = 0; i < 3; i++) RateDialog.onAppLaunch(third);
        answer(third.getString(R.string.no));
        answer(third.getString(R.string.no_thanks));
        answered = ShadowDialog.getLatestDialog();
        RateDialog.onAppLaunch(third);
        assertEquals(answered, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReportThatThrowsMarksOnlyItsPage() throws Exception {
        // Without the device's battery broadcast the battery report throws.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = controller.get();
        // Without the visible window the progress bar cannot be watched, so the wait ends once the
        // summary on page 0 holds at least two rows.
        while (main.getPageData(0).size() < 2) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failing battery page holds only the error row, while the media page beside it still
        // equals its report.
        assertEquals(List.of(main.getString(R.string.error)), main.getPageData(11));
        assertEquals(DeviceReport.getMediaInfo(main), main.getPageData(6));
        // Making the window visible lets the pager create the page view that rows reads.
        controller.visible();
        assertEquals(List.of(main.getString(R.string.error)), rows(main, 11));
    }
}
