/*
 * Stand-in for the device that the app runs on, for the tests and the start example under
 * Robolectric (not part of the app): the battery broadcast that a phone always holds, this machine's
 * memory and disk as the device's, and a GL10 that answers GpuInfoView's queries as a plain driver.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Environment;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class StandInDevice {
    private static final Map<Integer, int[]> GL_LIMITS = new HashMap<>();
    private static final Map<Integer, String> GL_STRINGS = new HashMap<>();

    static {
        // OpenGL ES 1 limits: Robolectric reports no GLES 2 support, so GpuInfoView asks for these.
        GL_LIMITS.put(GL10.GL_MAX_VIEWPORT_DIMS, new int[] {8192, 8192});
        GL_LIMITS.put(GL10.GL_MAX_TEXTURE_SIZE, new int[] {8192});
        GL_LIMITS.put(GL10.GL_MAX_TEXTURE_STACK_DEPTH, new int[] {10});
        GL_LIMITS.put(GL10.GL_MAX_TEXTURE_UNITS, new int[] {4});
        GL_LIMITS.put(GL10.GL_DEPTH_BITS, new int[] {24});
        GL_LIMITS.put(GL10.GL_MAX_LIGHTS, new int[] {8});
        GL_LIMITS.put(GL10.GL_MAX_MODELVIEW_STACK_DEPTH, new int[] {32});
        GL_LIMITS.put(GL10.GL_MAX_PROJECTION_STACK_DEPTH, new int[] {2});
        GL_LIMITS.put(GL10.GL_MAX_ELEMENTS_INDICES, new int[] {65536});
        GL_LIMITS.put(GL10.GL_MAX_ELEMENTS_VERTICES, new int[] {65536});
        GL_STRINGS.put(GL10.GL_VENDOR, "Stand-in");
        GL_STRINGS.put(GL10.GL_RENDERER, "Software GLES 2");
        GL_STRINGS.put(GL10.GL_VERSION, "OpenGL ES 2.0");
        GL_STRINGS.put(GL10.GL_EXTENSIONS, "GL_OES_depth24 GL_OES_rgb8_rgba8 ");
    }

    private StandInDevice() {
    }

    /**
     * Powers the device on: the battery state that the system keeps as a sticky broadcast, and this
     * machine's memory and disk as the device's RAM and internal storage.
     */
    public static void start(Context context) throws IOException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] field = line.split("\\s+");
            if (field[0].equals("MemTotal:")) memory.totalMem = Long.parseLong(field[1]) * 1024;
            if (field[0].equals("MemAvailable:")) memory.availMem = Long.parseLong(field[1]) * 1024;
        }
        ShadowActivityManager activityManager = Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setMemoryInfo(memory);
        File disk = new File(".");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / 4096),
                (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        context.sendStickyBroadcast(battery);
    }

    /** A back camera, for the camera page once the permission is granted. */
    public static void addCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** A GL10 that answers glGetString and glGetIntegerv; other calls do nothing. */
    public static GL10 gl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        return GL_STRINGS.get((Integer) args[0]);
                    }
                    if (method.getName().equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                        int[] values = GL_LIMITS.getOrDefault((Integer) args[0], new int[] {0});
                        ((IntBuffer) args[1]).put(values, 0, values.length).rewind();
                    }
                    return null;
                });
    }
}
