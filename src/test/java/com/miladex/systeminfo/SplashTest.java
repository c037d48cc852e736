package com.miladex.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.miladex.systeminfo.activities.MainActivity;
import com.miladex.systeminfo.activities.SplashActivity;

import device.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void leaveScreens() {
        // Reuses the teardown of MainActivityTest after each test.
        new MainActivityTest().leaveScreens();
    }

    @Test
    public void splashHandsOverToMainActivityWithPagerAndDrawer() throws Exception {
        StandInDevice.start(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by three seconds, which runs any work posted with a
        // delay up to that point, such as the hand-over to the main screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(13, pager.getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.nv));
    }
}
