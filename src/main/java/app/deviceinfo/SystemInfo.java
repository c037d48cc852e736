/*
 * Collects device hardware facts (CPU, memory, storage, battery, camera) and turns them into
 * display strings for an Activity. Total memory, CPU name, core count and per-core current
 * frequencies are cached in static fields. The CPU name and frequencies are filled by loadCpuInfo,
 * which getCpuName and getCpuFrequencies call lazily on first use. The highest CPU max frequency
 * seen is kept as a SysInfoHelper preference, so getCpuMaxFreqText and getPerformanceScore only
 * see a value once loadCpuInfo has stored one. Raw readers return sentinels (-1 for storage sizes,
 * -777 for temperatures, 0 for frequencies), which the formatting methods turn into a "not
 * available" string or null.
 */
package app.deviceinfo;

import com.miladex.systeminfo.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Pattern;

public abstract class SystemInfo {

    /**
     * Cached result of getTotalMemory; 0 means not yet read, so a zero reading is queried again on
     * the next call.
     */
    private static long totalMemBytes;
    private static String cpuHardware;
    /**
     * Cached result of getCpuCoreCount; 0 means not yet counted.
     */
    private static int cpuCoreCount;
    /**
     * Current frequency of each core in MHz, indexed by core number; null until loadCpuInfo runs.
     */
    private static int[] cpuFrequencies;

    public static String getCpuAbis() {
        String abis = Build.CPU_ABI;
        String secondAbi = Build.CPU_ABI2;
        // The second ABI is appended only when it holds a real value, giving for example
        // "armeabi-v7a, armeabi"; otherwise the primary ABI is returned alone.
        if (secondAbi != null && !secondAbi.equals("") && !secondAbi.equals("Unknown")) {
            abis = abis + ", " + secondAbi;
        }
        return abis;
    }

    public static String getMaxCameraResolution(Activity activity, List<Camera.Size> list) {
        try {
            // An empty or null list throws here and falls into the catch, so the caller gets the
            // "unsupported" string instead of a crash.
            Camera.Size size = list.get(0);
            int maxPixels = 0;
            for (int i = 0; i < list.size(); i++) {
                Camera.Size candidate = list.get(i);
                // The largest size is chosen by pixel area, not width, so 4000x3000 (12,000,000)
                // beats 4608x2592 (11,943,936).
                int pixels = candidate.width * candidate.height;
                if (pixels > maxPixels) {
                    size = candidate;
                    maxPixels = pixels;
                }
            }
            return size.width + " x " + size.height;
        } catch (Exception e) {
            return activity.getString(R.string.unsupported);
        }
    }

    public static int readFreqFromFile(String path) {
        BufferedReader bufferedReader = null;
        int freq = 0;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
            // A missing line makes parseInt throw, so freq stays 0; callers treat 0 as "no
            // reading".
            freq = Integer.parseInt(bufferedReader.readLine());
            // the file holds kHz
            freq = freq / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return freq;
    }

    public static int getPerformanceScore(Activity activity) {
        int maxFreq = SysInfoHelper.getIntPreference(activity, "PERSIST_PROCESSOR_MAX_FREQ", 0);
        // Combines installed memory, scaled down by two divisions, with core count times the
        // persisted max frequency in MHz. For example, 8 cores at 2000 MHz add 16000. The
        // frequency term is 0 until loadCpuInfo has saved a value.
        return (int) (getTotalMemory(activity) / 1024L / 1014L) + (getCpuCoreCount() * maxFreq);
    }

    public static long getTotalMemory(Context context) {
        // Total memory does not change while the process runs, so the first nonzero reading is
        // reused.
        if (totalMemBytes != 0) return totalMemBytes;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        totalMemBytes = memoryInfo.totalMem;

        return totalMemBytes;
    }

    public static long getTotalStorage(String path) {
        try {
            StatFs statFs = new StatFs(path);

            // getBlockSize returns int; widening both factors before multiplying keeps sizes above
            // 2 GB from overflowing, for example 4096 x 1,000,000 blocks.
            return ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getFormattedTotalStorage(Activity activity, String path) {
        try {
            long total = getTotalStorage(path);

            // -1 is the failure sentinel from getTotalStorage and becomes the "not available"
            // string.
            if (total == -1) {
                return activity.getString(R.string.not_available);
            }

            return SysInfoHelper.formatBytes(total);

        } catch (Exception e) {
            e.printStackTrace();
            return activity.getString(R.string.not_available);
        }
    }

    public static long getUsedMemory(Context context) {
        long totalMem = getTotalMemory(context);
        // Used memory is derived as cached total minus a fresh available reading, so it changes
        // between calls while the total stays fixed.
        return totalMem - getAvailableMemory(context);
    }

    public static boolean isGoogleMapsInstalled(Activity activity) {
        try {
            // getApplicationInfo throws when the package is absent, which is the only way this
            // returns false.
            activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the long-returning StatFs getters; exceptions are not caught here but propagate to the
     * caller.
     */
    private static long getTotalBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    private static long getFreeBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // Counts free blocks, not the blocks available to apps, so it matches getFreeStorageBytes.
        long availableBlocks = stat.getFreeBlocksLong();
        return availableBlocks * blockSize;
    }

    private static String getCpuHardware(Activity activity) {
        String result = activity.getString(R.string.not_available);
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/cpuinfo"))));

            String cpuName = null;

            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) break;

                // A "Hardware" line wins outright and stops the scan. "Processor" and "model name"
                // lines only set a candidate that later matches overwrite.
                if (line.startsWith("Hardware")) {

                    // A line with no colon makes the [1] index throw, which aborts the scan and
                    // leaves the "not available" result.
                    cpuName = line.split(":")[1].trim();
                    break;

                } else if (line.startsWith("Processor")) {

                    cpuName = line.split(":")[1].trim();

                } else if (line.startsWith("model name")) {

                    cpuName = line.split(":")[1].trim();
                }
            }

            if (cpuName == null) {

                // When /proc/cpuinfo yields nothing, the board platform system property is read
                // through reflection as a fallback.
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                cpuName = (String) systemProperties.getMethod("get", String.class).invoke(null, "ro.board.platform");
            }

            // A name of one character or less is rejected, keeping the default "not available"
            // text.
            if (cpuName != null && cpuName.length() > 1) {
                result = SysInfoHelper.capitalizeFirstLetter(cpuName);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
        return result;
    }

    public static void loadCpuInfo(Activity activity) {

        try {

            // The hardware name is cached before frequencies are read, so getCpuName has a value
            // even if the frequency loop later throws.
            cpuHardware = getCpuHardware(activity);

            // The persisted maximum only rises: it is overwritten when some core reports a higher
            // cpuinfo_max_freq. For example, with a stored 1800 and cores reporting 1800 and 2400,
            // 2400 is saved.
            int maxMaxSpeed = SysInfoHelper.getIntPreference(activity, "PERSIST_PROCESSOR_MAX_FREQ", 0);

            int cpuCores = getCpuCoreCount();

            cpuFrequencies = new int[cpuCores];

            for (int i = 0; i < getCpuCoreCount(); i++) {

                int maxFreq = readFreqFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");

                if (maxFreq > maxMaxSpeed) {
                    SysInfoHelper.saveIntPreference(activity, "PERSIST_PROCESSOR_MAX_FREQ", maxFreq);
                    maxMaxSpeed = maxFreq;
                }

                // A core whose current-frequency file cannot be read, such as an offline core, is
                // stored as 0.
                int curFreq = readFreqFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                cpuFrequencies[i] = curFreq;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Unlike total memory, available memory is read fresh on every call.
        return memoryInfo.availMem;
    }

    public static String getBatteryCapacity(Activity activity) {
        int capacity = 0;
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(activity);
            // The battery capacity comes from the platform's internal power profile through
            // reflection; the Double is truncated, and any failure leaves 0, which maps to "not
            // available".
            capacity = ((Double) powerProfileClass.getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capacity == 0 ? activity.getString(R.string.not_available) : capacity + " mah";
    }

    public static float getBatteryTemperature(Context context) {
        float temperature = -777.0f;
        try {
            // The sticky battery broadcast is read without registering a real receiver. Its
            // temperature extra is in tenths of a degree, so 315 becomes 31.5. A null intent
            // throws and keeps -777.
            temperature = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("temperature", 0) / 10.0f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temperature;
    }

    public static String getCameraMegapixels(Activity activity, Camera camera) {
        NumberFormat decimalFormat = SysInfoHelper.createDecimalFormat("#.#");
        String megapixels = activity.getString(R.string.not_available);
        if (camera != null) {
            List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
            // Unlike getMaxCameraResolution, this has no catch, so an empty size list throws to
            // the caller.
            Camera.Size size = supportedPictureSizes.get(0);
            int maxPixels = 0;
            for (int i = 0; i < supportedPictureSizes.size(); i++) {
                Camera.Size candidate = supportedPictureSizes.get(i);
                int pixels = candidate.width * candidate.height;
                if (pixels > maxPixels) {
                    size = candidate;
                    maxPixels = pixels;
                }
            }
            // Pixels are converted to megapixels with at most one decimal, so 4160x3120
            // (12,979,200) formats as "13".
            megapixels = decimalFormat.format((size.width * size.height) / 1000000.0d);
        }
        return megapixels;
    }

    public static int[] getCpuFrequencies(Activity activity) {
        // Null means loadCpuInfo has not filled the array yet; after that the cached array is
        // returned without re-reading.
        if (cpuFrequencies == null) {
            loadCpuInfo(activity);
        }
        return cpuFrequencies;
    }

    public static int getCpuCoreCount() {
        if (cpuCoreCount != 0) {
            return cpuCoreCount;
        }
        try {
            // Counts directory entries named "cpu" plus a single digit. If listing fails (a null
            // array throws on .length), one core is assumed.
            cpuCoreCount = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return Pattern.matches("cpu[0-9]", file.getName());
                }
            }).length;
        } catch (Exception ignored) {
            cpuCoreCount = 1;
        }
        return cpuCoreCount;
    }

    public static String getCpuName(Activity activity) {
        if (cpuHardware == null) {
            loadCpuInfo(activity);
        }
        return cpuHardware;
    }

    public static float getCpuTemperature() {
        BufferedReader bufferedReader = null;
        float temperature = -777.0f;
        try {
            // The first line of the thermal zone is in millidegrees, so 45000 becomes 45.0; any
            // failure or empty output keeps -777.
            Process process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp");
            process.waitFor();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            if (line != null) {
                temperature = Float.parseFloat(line) / 1000.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return temperature;
    }

    static long getExternalFreeBytes() {
        File dir = findExternalStorageDir();
        // No removable volume gives -1. StatFs exceptions from getFreeBytes are not caught here.
        if (dir != null) return getFreeBytes(dir);
        return -1;
    }

    static String getExternalFreeSpaceText() {
        long bytes = getExternalFreeBytes();
        // The -1 sentinel becomes null rather than a "not available" string.
        if (bytes != -1)
            return SysInfoHelper.formatBytes(bytes);

        return null;
    }

    static long getExternalTotalBytes() {
        File dir = findExternalStorageDir();

        try {
            // Both a missing volume and a StatFs failure end in -1.
            if (dir != null)
                return getTotalBytes(dir);
        } catch (Exception ignored) {
        }

        return -1;
    }

    static String getExternalTotalSpaceText() {
        long bytes = getExternalTotalBytes();
        if (bytes != -1)
            return SysInfoHelper.formatBytes(bytes);

        return null;
    }

    private static File findExternalStorageDir() {

        try {
            // Scans the children of /storage and picks the first one the platform reports as
            // removable. A failing entry is logged and skipped; null means none was found.
            File storage = new File ("/storage");
            String removableStoragePath = "";

            if(storage.exists()){

                File[] files = storage.listFiles();
                if(files != null) {

                    for(File file : files) {

                        if(file.exists()) {

                            try {
                                if(Environment.isExternalStorageRemovable(file)) {
                                    removableStoragePath = file.getAbsolutePath();
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // An empty path here means no removable entry was found during the scan.
            if(!removableStoragePath.isEmpty()){

                File externalStorage = new File(removableStoragePath);
                if(externalStorage.exists())
                    return externalStorage;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    static String getExternalStorageInfo(Activity activity) {
        File dir = findExternalStorageDir();

        if (dir != null) {

            try {
                // Builds "total (free <free label>)". Any StatFs failure falls through to null, as
                // does a missing volume.
                return SysInfoHelper.formatBytes(getTotalBytes(dir)) + " (" + SysInfoHelper.formatBytes(getFreeBytes(dir)) + " " + activity.getString(R.string.free) + ")";
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    public static String getExternalStorageUsage() {

        float total = getExternalTotalBytes();
        float free = getExternalFreeBytes();

        // The percentage is free bytes over total bytes, shown after the formatted free-space
        // text.
        return getExternalFreeSpaceText() + " (" + getUsagePercent(total, free) + ")";
    }

    public static String getInternalStorageUsage(Activity activity) {
        // Both sizes come through the -1 sentinel methods; the percent is free over total of the
        // data partition.
        float total = getTotalStorage(Environment.getDataDirectory().getPath());
        float free = getFreeStorageBytes(Environment.getDataDirectory().getPath());

        return getFormattedFreeStorage(activity, Environment.getDataDirectory().getPath()) + " (" + getUsagePercent(total, free) + ")";
    }

    public static String getInternalStorageInfo(Activity activity) {
        // Each half falls back independently to "not available", so one part can show a size while
        // the other does not.
        return getFormattedTotalStorage(activity, Environment.getDataDirectory().getPath()) + " (" + getFormattedFreeStorage(activity, Environment.getDataDirectory().getPath()) + " " + activity.getString(R.string.free) + ")";
    }

    public static String getMemoryUsage(Context context, long freeMemory) {
        long totalMemory = getTotalMemory(context);
        // The percent is freeMemory as a share of total memory; for example, 1 GB free of 4 GB
        // gives "25 %".
        return getUsagePercent(totalMemory, freeMemory);
    }

    public static String getUsagePercent(float total, float value) {
        // value/total times 100 with at most one decimal, for example 250 of 1000 gives "25 %".
        return SysInfoHelper.createDecimalFormat("#.#")
                .format((value / total) * 100.0) + " %";
    }

    public static String getCpuMaxFreqText(Activity activity) {
        int maxFreq = SysInfoHelper.getIntPreference(activity, "PERSIST_PROCESSOR_MAX_FREQ", 0);
        // The stored value is already in MHz, as converted by readFreqFromFile; 0 means no max
        // frequency has been recorded yet.
        return maxFreq == 0 ? activity.getString(R.string.not_available) : maxFreq + " Mhz";
    }

    public static String getInternalTotalStorage(Activity activity) {
        return getFormattedTotalStorage(activity, Environment.getDataDirectory().getPath());
    }

    public static long getFreeStorageBytes(String path) {
        try {
            StatFs statFs = new StatFs(path);
            //noinspection deprecation
            return ((long) statFs.getFreeBlocks()) * statFs.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getFormattedFreeStorage(Activity activity, String path) {
        try {
            long freeStorageBytes = getFreeStorageBytes(path);
            // -1 is the failure sentinel from getFreeStorageBytes and becomes the "not available"
            // string.
            if (freeStorageBytes == -1) {
                return activity.getString(R.string.not_available);
            }
            return SysInfoHelper.formatBytes(freeStorageBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return activity.getString(R.string.not_available);
        }
    }
}
