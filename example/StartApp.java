import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import app.info.ui.GpuInfoView;

import com.miladex.systeminfo.R;
import com.miladex.systeminfo.activities.MainActivity;
import com.miladex.systeminfo.activities.SplashActivity;

import device.StandInDevice;

import speedtest.SpeedTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, with Robolectric as the host: launches the app as the launcher would, lets the splash
 * hand over to MainActivity, waits until the pages have loaded, prints every page and writes a
 * screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInDevice.start(app);
        // Serves the speed test's host names on this machine while the app runs.
        SpeedTestServer speedTestServer = SpeedTestServer.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        // The device's GL driver calls the renderer once the surface exists.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GpuInfoView) {
                ((GpuInfoView) decor.getChildAt(i)).onSurfaceCreated(StandInDevice.gl(), null);
            }
        }
        View progress = main.findViewById(R.id.progress_bar);
        do {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        } while (progress.getVisibility() != View.GONE);

        String[] titles = main.getResources().getStringArray(R.array.pager_titles_array);
        for (int page = 0; page < titles.length; page++) {
            System.out.println("== " + titles[page]);
            for (Object row : main.getPageData(page)) {
                System.out.println("   " + Html.fromHtml((String) row).toString().replace('\n', ' ').trim());
            }
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        speedTestServer.close();
    }
}
