/*
 * Runs SpeedTestActivity once against a local SpeedTestServer and once with no server, reading
 * results from its TextViews. run clicks start and pumps the main looper until the start button is
 * enabled again, which marks the end of a run in either case.
 */
package com.miladex.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.deviceinfo.DeviceReport;

import com.miladex.systeminfo.activities.SpeedTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    /** Presses start and waits until the run has ended; returns the status text. */
    private static String run(SpeedTestActivity speedTest) throws InterruptedException {
        View start = speedTest.findViewById(R.id.start_button);
        start.performClick();
        // The button stays disabled while a run is going; the do-while idles at least once, and a
        // run that never re-enables it keeps this loop spinning.
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!start.isEnabled());
        return text(speedTest, R.id.test_status);
    }

    private static String text(SpeedTestActivity speedTest, int id) {
        return ((TextView) speedTest.findViewById(id)).getText().toString();
    }

    private static double mbps(String text) {
        // Exactly two decimals are required, as in "95.37 Mbps"; the number before the space is
        // parsed.
        assertTrue(text, text.matches("\\d+\\.\\d\\d Mbps"));
        return Double.parseDouble(text.split(" ")[0]);
    }

    @Test
    public void runMeasuresPingDownloadAndUploadAgainstTheServers() throws Exception {
        SpeedTestActivity speedTest = Robolectric.setupActivity(SpeedTestActivity.class);
        // Closing the server right after the run shows the results below are kept on screen.
        try (SpeedTestServer server = SpeedTestServer.start()) {
            assertEquals(speedTest.getString(R.string.measurement_finished), run(speedTest));
        }
        String ping = text(speedTest, R.id.ping_speed);
        // Ping must be a whole number with no leading zero, so 0 ms fails.
        assertTrue(ping, ping.matches("[1-9]\\d* ms"));
        // The stand-in serves at 100 Mbit/s, which the test reports in units of 2^20 bits.
        String download = text(speedTest, R.id.download_speed);
        String upload = text(speedTest, R.id.upload_speed);
        // 100 Mbit/s is 100000000 / 1048576 ≈ 95.37 in those units, well inside the 40 to 250
        // window for both directions.
        assertTrue(download, mbps(download) > 40 && mbps(download) < 250);
        assertTrue(upload, mbps(upload) > 40 && mbps(upload) < 250);

        View share = speedTest.findViewById(R.id.share_button);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Sharing goes through a chooser, so the sent text sits in its EXTRA_INTENT.
        Intent sent = shadowOf(speedTest).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is filled with the device name, the three texts shown on screen and the
        // package name.
        assertEquals(speedTest.getString(R.string.share_text, DeviceReport.getDeviceName(), ping, download, upload, speedTest.getPackageName()),
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withTheServersDownTheRunEndsInAnError() throws Exception {
        SpeedTestActivity speedTest = Robolectric.setupActivity(SpeedTestActivity.class);
        // No server is started, so the run ends in the error status and the share button stays
        // hidden.
        assertEquals(speedTest.getString(R.string.measurement_error), run(speedTest));
        assertEquals(View.GONE, speedTest.findViewById(R.id.share_button).getVisibility());
    }
}
