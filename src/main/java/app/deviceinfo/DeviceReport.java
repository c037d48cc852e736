/*
 * Collects device facts as lists of HTML fragments, one list per topic, each entry normally a bold
 * label followed by a value read from Android APIs or from the SystemInfo and SysInfoHelper
 * helpers. getReportText runs every topic method, joins each list with <br> under an <h1> heading
 * and returns one HTML document. getPlainTextReport strips tags from the summary list only. Shared
 * preferences link the methods: getDisplayInfo and getCamerasInfo save values that getSummaryInfo
 * reads back, so the summary shows fallbacks until those two have run at least once. Most topic
 * methods catch their own exceptions and return whatever lines they had built before the failure.
 */
package app.deviceinfo;

import com.miladex.systeminfo.R;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and is never instantiated here. Each list method returns a raw
 * ArrayList whose strings carry inline <b>, <u> and <br> tags, so callers must render them as HTML
 * or strip the tags as getPlainTextReport does.
 */
public abstract class DeviceReport {

    /**
     * Delegates entirely to ChipInfo.getChips. On any exception the result is a one-entry list
     * holding the localized error text, not an empty list.
     */
    public static ArrayList getCpuInfo(Activity act) {

        ArrayList<String> cpuInfoList = new ArrayList<>();

        try {
            // The assignment replaces the pre-built empty list. If getChips throws, the assignment
            // never happens, so the original empty list is the one that receives the error line.
            cpuInfoList = ChipInfo.getChips(act);
        } catch (Exception e) {
            e.printStackTrace();
            cpuInfoList.add(act.getString(R.string.txt_error));
        }

        return cpuInfoList;
    }

    /**
     * Produces up to four lines: board name, a fixed audio codec string, a fixed channel string
     * and the radio firmware version. The codec and channel values are literals and are not
     * queried from the device. An exception stops the sequence and returns the lines added so far.
     */
    public static ArrayList getMediaInfo(Activity act) {

        ArrayList<String> msgs = new ArrayList<>();

        try {
            msgs.add("<b>" + act.getString(R.string.txt_board) + "</b>  " + SysInfoHelper.capitalizeOrDefault(act,
                    Build.BOARD));

            // audio codec
            msgs.add("<b>" + act.getString(R.string.txt_audio_codec) + "</b>  "
                    + "AAC LC, HE-AACv, AAC ELD, AMR-NB, AMR-WB, FLAC, MP3, MIDI, Vorbis, PCM/WAVE");

            //audio channels
            msgs.add("<b>" + act.getString(R.string.txt_audio_channels) + "</b>  "
                    + "Mono, Stereo, 5.0, 5.1, Extra");

            // radio version
            if ((Build.getRadioVersion() == null) || (Build.getRadioVersion().length() <= 1)) {
                // A radio version that is null or at most one character long is shown as
                // unavailable. For example, "" or "0" both take this branch, while "21C20" is
                // printed as is.
                msgs.add("<b>" + act.getString(R.string.txt_radio_version) + "</b>  "
                        + act.getString(R.string.txt_unavailable));
            } else {
                msgs.add("<b>" + act.getString(R.string.txt_radio_version) + "</b>  "
                        + Build.getRadioVersion());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgs;
    }

    /**
     * Always returns exactly two lines, CPU first and battery second. Each shows Celsius and
     * Fahrenheit when a reading exists, otherwise a localized not-available text. This method has
     * no try block, so exceptions from the SystemInfo readers reach the caller.
     */
    public static ArrayList getTemperatures(Activity act) {

        // -777 marks a temperature that could not be read
        float cpuTemp = SystemInfo.getCpuTemperature();
        float batteryTemp = SystemInfo.getBatteryTemperature(act);
        // These strings stay null for a missing reading. They are concatenated only inside the
        // branches that test the same sentinel, so null never reaches the output.
        String cpuTempStrCelsius = null;
        String batteryTempStrCelsius = null;
        String cpuTempStrFahr = null;
        String batteryTempStrFahr = null;
        // One "#.#" formatter is shared by all four values, so every temperature is shown with at
        // most one decimal.
        NumberFormat dfTemp = SysInfoHelper.createDecimalFormat("#.#");


        if (cpuTemp != -777.0F) {
            cpuTempStrCelsius = dfTemp.format(cpuTemp);
            // Fahrenheit is derived as C * 1.8 + 32. For example, 36.5 °C gives 65.7 + 32 = 97.7
            // °F.
            cpuTempStrFahr = dfTemp.format(cpuTemp * 1.8f + 32);
        }

        if (batteryTemp != -777.0F) {
            batteryTempStrCelsius = dfTemp.format(batteryTemp);
            batteryTempStrFahr =
                    dfTemp.format(batteryTemp * 1.8f + 32);
        }

        ArrayList<String> msgs = new ArrayList<>();

        // Repeats the sentinel test from above so this branch only runs when cpuTempStrCelsius and
        // cpuTempStrFahr were filled.
        if (cpuTemp != -777.0F) {
            msgs.add("<b>" + act.getString(R.string.txt_cpu_temp) + "</b> " + cpuTempStrCelsius +
                    " \u00baC (" + cpuTempStrFahr + " \u00baF)");
        } else {
            msgs.add("<b>" + act.getString(R.string.txt_cpu_temp) + "</b> " +
                    act.getString(R.string.txt_temp_not_available));
        }


        if (batteryTemp != -777.0F) {
            msgs.add("<b>" + act.getString(R.string.txt_battery_temp) + "</b> " +
                    batteryTempStrCelsius
                    + " \u00baC (" + batteryTempStrFahr + " \u00baF)");
        } else {
            // The battery fallback uses a different string resource from the CPU fallback, so the
            // two missing-value texts can differ per language.
            msgs.add("<b>" + act.getString(R.string.txt_battery_temp) + "</b> " +
                    act.getString(R.string.txt_not_available_femi));
        }


        return msgs;
    }


    /**
     * Emits four lines: resolution, refresh rate, physical density and density bucket. As a side
     * effect it stores size and density in preferences for getSummaryInfo. There is no try block,
     * so failures propagate to the caller, which getReportText catches.
     */
    public static ArrayList getDisplayInfo(Activity act) {
        ArrayList<String> msgs = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();

        // getRealMetrics reports the full physical pixel size without subtracting system
        // decorations, so the resolution matches the panel and not the app window.
        act.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Refresh rate is formatted with up to two decimals, e.g. 59.999996 becomes "60" and 90.5
        // stays "90.5".
        NumberFormat dfDisp = SysInfoHelper.createDecimalFormat("#.##");

        msgs.add("<b>" + act.getString(R.string.txt_resolution) + "</b>  " + dm.widthPixels + "x" + dm.heightPixels);
        msgs.add("<b>" + act.getString(R.string.txt_refresh_rate) + "</b>  " + dfDisp.format(display.getRefreshRate()) + " Hz");
        // xdpi is cast to int, which truncates it. For example, 401.9 becomes "401 ppi".
        // densityDpi on the next line is the density bucket, so the two numbers usually differ.
        msgs.add("<b>" + act.getString(R.string.txt_density) + "</b>  " + (int) dm.xdpi + " ppi");
        msgs.add("<b>" + act.getString(R.string.txt_dpi) + "</b>  " + dm.densityDpi + " dpi");

        // save into preferences, so it is available for the summary
        SysInfoHelper.saveStringPreference(act,
                "PERSIST_DISPLAY_SIZE",
                ""  + dm.widthPixels + "x" + dm.heightPixels
        );
        // The key strings must match exactly those read in getSummaryInfo. Stored values look like
        // "1080x2400" for size and "401 ppi (440 dpi)" for density, built from the same metrics as
        // the lines above.
        SysInfoHelper.saveStringPreference(act,
                "PERSIST_DISPLAY_DENSITY",
                "" + (int) dm.xdpi + " ppi (" + dm.densityDpi + " dpi)"
        );

        return msgs;
    }

    /**
     * Lists each camera through the legacy android.hardware.Camera API. For each index it reads
     * its facing, opens it, emits a heading, a megapixel line and the parameter lines, then
     * releases it. Front and back megapixel values are saved to preferences for the summary. Any
     * exception ends the loop and returns the lines built so far.
     */
    public static ArrayList getCamerasInfo(Activity act) {
        ArrayList<String> cameraInfo = new ArrayList<>();

        //  note: app must declare the CAMERA permission!!
        int hasCameraPerm = androidx.core.content.ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA);
        // Without the CAMERA runtime permission, no camera is opened and no preference is written.
        // getReportText then shows an empty camera section, and the summary omits both camera
        // lines unless earlier runs saved them.
        if (hasCameraPerm != PackageManager.PERMISSION_GRANTED) {
            return cameraInfo;
        }


        try {
            // A single CameraInfo object is reused. getCameraInfo overwrites its fields for each
            // index before facing is read.
            Camera.CameraInfo camInfo = new Camera.CameraInfo();

            int cameraCount  = Camera.getNumberOfCameras();
            String spaceBeforeTitle = "";
            for (int camIdx = 0; camIdx< cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, camInfo);

                // The opened camera is passed to the megapixel and parameter readers below and is
                // released at the end of this same iteration, before the next index is opened.
                Camera cam = Camera.open(camIdx);

                // From the second camera onward each heading is prefixed with <br>, which visually
                // separates the blocks. Once set, the prefix stays "<br>" for every later camera.
                if (camIdx > 0) spaceBeforeTitle = "<br>";

                // show camera info
                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraInfo.add("<b>" + spaceBeforeTitle
                            + "<u>" + act.getString(R.string.txt_front_camera) + "</u><br></b>");
                    String mpix = SystemInfo.getCameraMegapixels(act, cam);
                    // If several cameras face the same way, each later index overwrites this key,
                    // so the summary shows the one enumerated last.
                    SysInfoHelper.saveStringPreference(act,
                            "PERSIST_FRONT_CAMERA_MPX",
                            mpix
                    );
                } else
                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraInfo.add("<b>" + spaceBeforeTitle
                            + "<u>" + act.getString(R.string.txt_back_camera) + "</u><br></b>");
                    String mpix = SystemInfo.getCameraMegapixels(act, cam);
                    SysInfoHelper.saveStringPreference(act,
                            "PERSIST_BACK_CAMERA_MPX",
                            mpix
                    );
                }

                // megapixels
                cameraInfo.add("<b>" + act.getString(R.string.txt_mpix) + ": </b>"
                        + SystemInfo.getCameraMegapixels(act, cam) + " " + act.getString(R.string.txt_mpix));


                // print camera params
                cameraInfo.addAll(getCameraParameters(act, cam));
                // Releasing here frees the device for the next Camera.open call in the loop.
                cam.release();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return cameraInfo;
    }

    /**
     * Reads Camera.Parameters once and emits up to thirteen labelled lines: photo and preview
     * maximum resolution, preview fps range, flash modes, max zoom, focal length, horizontal and
     * vertical view angle, and the focus, antibanding, color effect, scene and white balance mode
     * lists. A failure returns the lines added before it.
     */
    private static ArrayList getCameraParameters(Activity act, Camera cam) {
        ArrayList<String> camParams = new ArrayList<>();
        NumberFormat dfFps = SysInfoHelper.createDecimalFormat("#.#");

        try {
            // One Parameters snapshot serves every line below, so all values describe the same
            // moment.
            Camera.Parameters params = cam.getParameters();

            // supported maximum photo resolution
            camParams.add("<b>" + act.getString(R.string.txt_photo_resolution) + " </b> "
                    + SystemInfo.getMaxCameraResolution(act, params.getSupportedPictureSizes())
            );

            // supported maximum preview resolution
            camParams.add("<b>" + act.getString(R.string.txt_preview_resolution) + " </b> "
                    + SystemInfo.getMaxCameraResolution(act, params.getSupportedPreviewSizes()));

            // frame rates for camera preview
            int[] previewFps = new int[2];
            // The array needs two slots because getPreviewFpsRange writes the minimum into index 0
            // and the maximum into index 1.
            previewFps[0] = 0;
            previewFps[1] = 0;
            params.getPreviewFpsRange(previewFps);
            // The range is reported in frames per second times 1000, so dividing by 1000.0
            // converts it. For example, 15000 and 30000 print as "15 to 30".
            camParams.add("<b>" + act.getString(R.string.txt_preview_fps) + " </b> "
                    + dfFps.format(previewFps[0] / 1000.0) + " to " + dfFps.format(previewFps[1] / 1000.0));


            // supported flash settings
            camParams.add("<b>" + act.getString(R.string.txt_flash_modes) + " </b> "
                    + SysInfoHelper.joinStrings(act, params.getSupportedFlashModes()));


            // max zoom level
            camParams.add("<b>" + act.getString(R.string.txt_max_zoom) + " </b> "
                    + params.getMaxZoom());


            // focal length
            camParams.add("<b>" + act.getString(R.string.txt_focal_length) + " </b> "
                    + params.getFocalLength());


            // field of view
            camParams.add("<b>" + act.getString(R.string.txt_field_of_view) + " </b> "
                    + params.getHorizontalViewAngle());

            // vertical field of view
            camParams.add("<b>" + act.getString(R.string.txt_vfov) + " </b> "
                    + params.getVerticalViewAngle());


            // focus modes
            camParams.add("<b>" + act.getString(R.string.txt_camera_focus_modes) + " </b> "
                    + SysInfoHelper.joinStrings(act, params.getSupportedFocusModes()));


            // anti-banding modes
            camParams.add("<b>" + act.getString(R.string.txt_antibanding_modes) + " </b> "
                    + SysInfoHelper.joinStrings(act, params.getSupportedAntibanding()));


            // color effects
            camParams.add("<b>" + act.getString(R.string.txt_color_effects) + " </b> "
                    + SysInfoHelper.joinStrings(act, params.getSupportedColorEffects()));


            // scene modes
            camParams.add("<b>" + act.getString(R.string.txt_scene_modes) + " </b> "
                    + SysInfoHelper.joinStrings(act, params.getSupportedSceneModes()));


            // white-balance modes
            camParams.add("<b>" + act.getString(R.string.txt_white_balance_modes) + " </b> "
                    + SysInfoHelper.joinStrings(act, params.getSupportedWhiteBalance()));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return camParams;
    }


    /**
     * Builds two sections. The RAM section has total memory, used memory with its share, and this
     * process's heap limit. The storage section has internal capacity and usage, plus external
     * capacity and usage when external storage is reported. An exception ends the list early.
     */
    public static ArrayList getMemoryInfo(Activity act) {

        ArrayList<String> msgs = new ArrayList<>();

        try {

            // device RAM
            msgs.add("<b><u>" + act.getString(R.string.txt_device_ram_mem) + "</u><br></b>");

            // total memory
            long totalMem = SystemInfo.getTotalMemory(act);
            // formatBytes turns raw byte counts into display text. The same helper is used for the
            // used-memory and heap-limit lines.
            String totalMemStr = SysInfoHelper.formatBytes(totalMem);
            msgs.add("<b>" + act.getString(R.string.txt_total_mem) + "</b>" + " " + totalMemStr);


            // used memory
            long usedMem = SystemInfo.getUsedMemory(act);
            String usedMemStr = SysInfoHelper.formatBytes(usedMem);
            // The usage text is derived by SystemInfo from the used byte count already read, so
            // total, used and share come from separate calls.
            String memUsageStr = SystemInfo.getMemoryUsage(act, usedMem);
            msgs.add("<b>" + act.getString(R.string.txt_avail_mem) + "</b>" + " "
                    + usedMemStr + " (" + memUsageStr + ")");


            // max memory
            Runtime rt = Runtime.getRuntime();
            // Runtime.maxMemory is the most heap this app's VM will try to use, not the device's
            // RAM, so it is usually far smaller than the total shown above.
            String maxMemStr = SysInfoHelper.formatBytes(rt.maxMemory());
            msgs.add("<b>" + act.getString(R.string.txt_max_mem) + "</b>" + " " + maxMemStr);


            // device storage
            msgs.add("<b><br><u>" + act.getString(R.string.txt_storage) + "</u><br></b>");
            // Both internal storage values arrive already formatted from SystemInfo and are
            // appended unchanged.
            msgs.add("<b>" + act.getString(R.string.txt_int_storage_capacity) + "</b> " +
                    SystemInfo.getInternalTotalStorage(act));
            msgs.add("<b>" + act.getString(R.string.txt_int_storage) + "</b> " +
                    SystemInfo.getInternalStorageUsage(act));


            // external storage
            if (SystemInfo.getExternalStorageInfo(act) != null) {
                // The external lines appear only when getExternalStorageInfo returns non-null.
                // That call is used purely as a presence test here; its text is not printed in
                // this section.
                msgs.add("<b>" + act.getString(R.string.txt_ext_storage_capacity) + "</b> " +
                        SystemInfo.getExternalTotalSpaceText());

                msgs.add("<b>" + act.getString(R.string.txt_ext_storage) + "</b> " +
                        SystemInfo.getExternalStorageUsage());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return msgs;
    }

    /**
     * Derives everything from two package-manager feature flags and does not query the Bluetooth
     * adapter. With neither feature present it emits three unavailable lines. Otherwise it emits
     * the board name as chip, an unavailable profiles line, the mode list, and one fixed-text
     * block for each supported technology.
     */
    public static ArrayList getBluetoothInfo(Activity act) {
        ArrayList<String> msgs = new ArrayList<>();

        try {
            boolean hasBTClassic = act.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
            boolean hasBTLE = act.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

            // Only the case where both flags are false takes this branch. A device with either
            // feature goes to the detailed branch below.
            if (!hasBTClassic && !hasBTLE) {

                // no bluetooth features on the device
                msgs.add("<b>" + act.getString(R.string.txt_chip) + "</b>  "
                        + act.getString(R.string.txt_unavailable));
                msgs.add("<b>" + act.getString(R.string.txt_profiles) + "</b>  "
                        + act.getString(R.string.txt_unavailable));
                msgs.add("<b>" + act.getString(R.string.txt_bluetooth_modes) + "</b>  "
                        + act.getString(R.string.txt_unavailable));

            } else {

                // The chip value is the board name from Build.BOARD, the same value the media and
                // summary sections show.
                msgs.add("<b>" + act.getString(R.string.txt_chip) + "</b>  "
                        + SysInfoHelper.capitalizeOrDefault(act, Build.BOARD));

                // profiles
                msgs.add("<b>" + act.getString(R.string.txt_profiles) + "</b>  "
                        + act.getString(R.string.txt_unavailable)
                );


                // bluetooth modes
                String strBtModes = "Classic";
                // Mode text starts as "Classic" and is then adjusted. Classic plus LE gives
                // "Classic, LE", LE only gives "LE", and Classic only keeps "Classic".
                if (hasBTClassic && hasBTLE) {
                    strBtModes += ", LE";
                } else
                if (!hasBTClassic && hasBTLE) {
                    strBtModes = "LE";
                }
                msgs.add("<b>" + act.getString(R.string.txt_bluetooth_modes) + "</b>  "
                        + strBtModes
                );

                // The Classic and LE blocks are independent checks, so a device with both features
                // gets both blocks in this order. Their values come from string resources, not
                // from the hardware.
                if (hasBTClassic) {
                    msgs.add("<b><br><u>" + act.getString(R.string.txt_bt_classic_info)
                            + "</u><br></b>");

                    // audio codecs
                    msgs.add("<b>" + act.getString(R.string.txt_bt_audio_codec) + "</b>  "
                            + act.getString(R.string.txt_bt_classic_codecs)
                    );

                    // audio channels
                    msgs.add("<b>" + act.getString(R.string.txt_bt_audio_channels) + "</b>  "
                            + act.getString(R.string.txt_bt_classic_channels)
                    );

                    // Bluetooth A2DP info
                    msgs.add("<b>" + act.getString(R.string.txt_a2dp_profile) + "</b>  "
                            + act.getString(R.string.txt_bt_classic_a2dp)
                    );

                }

                // Each block starts with <br> inside the bold heading, separating it from the
                // lines before.
                if (hasBTLE) {
                    msgs.add("<b><br><u>" + act.getString(R.string.txt_bt_le_info)
                            + "</u><br></b>");

                    // audio codecs
                    msgs.add("<b>" + act.getString(R.string.txt_bt_audio_codec) + "</b>  "
                            + act.getString(R.string.txt_bt_le_codecs)
                    );

                    // audio channels
                    msgs.add("<b>" + act.getString(R.string.txt_bt_audio_channels) + "</b>  "
                            + act.getString(R.string.txt_bt_le_channels)
                    );


                    // Bluetooth A2DP info
                    msgs.add("<b>" + act.getString(R.string.txt_a2dp_profile) + "</b>  "
                            + act.getString(R.string.txt_bt_le_profile)
                    );
                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return msgs;
    }

    /**
     * Reads the current battery state from the sticky ACTION_BATTERY_CHANGED intent and emits
     * seven lines: level, charging yes or no, charging source, health, voltage, capacity and
     * technology. Only the status read is guarded by try. Other failures propagate to the caller.
     */
    public static ArrayList getBatteryInfo(Activity act) {

        ArrayList<String> msgs = new ArrayList<>();

        // get battery intent
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); // sticky broadcast!!
        // Passing a null receiver with a sticky action returns the last broadcast intent without
        // registering anything, so there is nothing to unregister afterwards.
        Intent intent = act.registerReceiver(null, filter);

        int status;
        try {
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the status read fails, -1 matches neither charging constant, so the battery is
            // reported as not charging.
            status = -1;
        }
        // A FULL status also counts as charging. A full battery still on the charger therefore
        // reports "yes" and a charging source.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL);
        // A missing plug extra defaults to -1, which matches none of the three plug constants.
        // While charging, this leads to the not-available source text.
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;


        // level (percentage)
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // EXTRA_LEVEL is used directly as the percentage without dividing by EXTRA_SCALE. For
        // example, a level of 87 prints "87 %".
        msgs.add("<b>" + act.getString(R.string.txt_level) + "</b>  " +
                level + " %");

        // charging now
        String chargingMode = "";
        // The charging-mode line is added in both branches, so the list keeps the same number of
        // lines whether or not the device is charging.
        if (isCharging) {
            msgs.add("<b>" + act.getString(R.string.txt_charging_now) + "</b>  " +
                    act.getString(R.string.txt_yes));
            chargingMode = "<b>" + act.getString(R.string.txt_charging_mode) + "</b>  ";
            if (usbCharge) {
                chargingMode += act.getString(R.string.txt_via_usb);
            } else
            if (acCharge) {
                chargingMode += act.getString(R.string.txt_via_ac);
            } else
            if (wirelessCharge) {
                chargingMode += act.getString(R.string.txt_via_wireless);
            } else
                chargingMode += act.getString(R.string.txt_not_available);
        } else {
            msgs.add("<b>" + act.getString(R.string.txt_charging_now) + "</b>  " +
                    act.getString(R.string.txt_no));
            chargingMode = "<b>" + act.getString(R.string.txt_charging_mode) + "</b>  " +
                    act.getString(R.string.txt_not_applicable);
        }
        msgs.add(chargingMode);

        // battery health
        String strHealth = "";
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        // Known health codes map to their own strings. The default branch covers
        // BATTERY_HEALTH_UNKNOWN, the -1 used when the extra is absent, and any code not listed.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                strHealth = act.getString(R.string.txt_overheat);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                strHealth = act.getString(R.string.txt_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                strHealth = act.getString(R.string.txt_overvoltage);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                strHealth = act.getString(R.string.txt_good);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                strHealth = act.getString(R.string.txt_failure);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                strHealth = act.getString(R.string.txt_cold);
                break;
            default:
                // BATTERY_HEALTH_UNKNOWN
                strHealth = act.getString(R.string.txt_not_available);
                break;
        }
        msgs.add("<b>" + act.getString(R.string.txt_health) + "</b>  " + strHealth);


        // battery voltage
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1); // in mV
        // EXTRA_VOLTAGE is in millivolts and is printed unscaled. For example, 4123 prints "4123
        // mV".
        msgs.add("<b>" + act.getString(R.string.txt_voltage) + "</b>  " +
                voltage + " mV");


        // battery capacity
        String strBatteryCapacity = SystemInfo.getBatteryCapacity(act);
        // Capacity text comes fully formatted from SystemInfo.
        msgs.add("<b>" + act.getString(R.string.txt_capacity) + "</b>  " + strBatteryCapacity);

        // battery technology
        msgs.add("<b>" + act.getString(R.string.txt_technology) + "</b>  " +
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));

        return msgs;
    }

    /**
     * Walks every sensor returned for TYPE_ALL and emits a five-line block for each: underlined
     * name, vendor, power, maximum range and resolution. No sensors means an empty list. There is
     * no try block, so failures reach the caller.
     */
    public static ArrayList getSensorsInfo(Activity act) {
        ArrayList<String> msgs = new ArrayList<>();

        SensorManager sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

        String sensorName = "";
        String title = "";
        String valBold = "";
        String valNormal = "";
        for (int i = 0; i < deviceSensors.size(); i++) {
            // The working strings are reset at the start of each iteration so no value carries
            // over from the previous sensor.
            title = "";
            valBold = "";
            valNormal = "";
            // Every block after the first starts with <br>, giving a blank line between sensors.
            if (i > 0) title = "<br>";

            Sensor s = deviceSensors.get(i);
            sensorName = s.getName();
            msgs.add("<b>" + title + "<u>" + sensorName + "</u><br></b>");
            valBold = "<b>" + act.getString(R.string.txt_vendor) + "</b> ";
            valNormal = s.getVendor();
            msgs.add(valBold + valNormal);

            valBold = "<b>" + act.getString(R.string.txt_power) + "</b> ";
            // Sensor.getPower reports current draw in milliamperes, which is why " mA" is
            // appended.
            valNormal = s.getPower() + " mA";
            msgs.add(valBold + valNormal);

            valBold = "<b>" + act.getString(R.string.txt_maximum_range) + "</b> ";
            valNormal = "" + s.getMaximumRange();
            msgs.add(valBold + valNormal);

            valBold = "<b>" + act.getString(R.string.txt_resolution) + "</b> ";
            valNormal = "" + s.getResolution();
            msgs.add(valBold + valNormal);

        }


        return msgs;
    }

    /**
     * Calls loadCpuInfo before any other SystemInfo CPU getter in this method. It then emits name,
     * ABIs, maximum frequency, core count and one line per core. On an exception it appends a
     * name-not-available line after whatever lines were already added; it does not clear the list.
     */
    public static ArrayList getCpuFrequencies(Activity act) {

        ArrayList<String> msgs = new ArrayList<>();

        try {

            SystemInfo.loadCpuInfo(act);
            msgs.add("<b>" + act.getString(R.string.txt_name) + "</b>  " +
                    SystemInfo.getCpuName(act));
            msgs.add("<b>" + act.getString(R.string.txt_abis) + "</b>  " +
                    SystemInfo.getCpuAbis());
            msgs.add("<b>" + act.getString(R.string.txt_max_freq) + "</b>  " +
                    SystemInfo.getCpuMaxFreqText(act));
            msgs.add("<b>" + act.getString(R.string.txt_cores) + "</b>  " +
                    SystemInfo.getCpuCoreCount());
            // The loop bound is the reported core count, and getCpuFrequencies is indexed from 0
            // up to count - 1.
            for (int i = 0; i < SystemInfo.getCpuCoreCount(); i++) {
                // A frequency above zero is printed in MHz, and zero or below shows the
                // not-available text. Core labels use i + 1, so index 0 prints as core 1, e.g.
                // "Core 1  1804 Mhz".
                if (SystemInfo.getCpuFrequencies(act)[i] > 0)
                    msgs.add("<b>" + act.getString(R.string.txt_cpu_core) + " " + (i + 1) + "</b>  " +
                            SystemInfo.getCpuFrequencies(act)[i] + " Mhz");
                else
                    msgs.add("<b>" + act.getString(R.string.txt_cpu_core) + " " + (i + 1) + "</b>  " +
                            act.getString(R.string.txt_freq_not_available));
            }
        } catch (Exception ex) {
            msgs.add("<b>" + act.getString(R.string.txt_name) + "</b> " +
                    act.getString(R.string.txt_not_available));
        }


        return msgs;
    }

    /**
     * Emits model, manufacturer, Android release, SDK level, kernel, build display string, an
     * optional maps-installed line and an optional app language line. There is no try block.
     * langName may be null, in which case the language line is left out.
     */
    public static ArrayList getSoftwareInfo(Activity act, String langName) {
        ArrayList<String> sysInfos = new ArrayList<>();

        sysInfos.add("<b>" + act.getString(R.string.txt_model) + "</b>  " + Build.MODEL);
        sysInfos.add("<b>" + act.getString(R.string.txt_manufacturer) + "</b>  " +
                SysInfoHelper.capitalizeFirstLetter(Build.MANUFACTURER));
        // This label and "Kernel:" below are literal text rather than string resources, so they
        // are not translated.
        sysInfos.add("<b>" + "Android:" + "</b>  " + Build.VERSION.RELEASE);

        sysInfos.add("<b>" + act.getString(R.string.txt_sdk_version) + "</b>  " +
                Build.VERSION.SDK_INT);

        //* kernel version and incremental build version
        sysInfos.add("<b>" + "Kernel:" + "</b>  " +
                System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");

        //* build
        sysInfos.add("<b>" + act.getString(R.string.txt_build) + "</b>  " +
                Build.DISPLAY);

        //* Google Maps installed?
        if (Build.VERSION.SDK_INT < 30) {
            // The installed check runs only when SDK_INT is below 30. On newer releases the whole
            // line is omitted, not reported as unknown.
            if (SystemInfo.isGoogleMapsInstalled(act))
                sysInfos.add("<b>" + act.getString(R.string.txt_gmaps) + "</b>  " +
                        act.getString(R.string.txt_installed));
            else
                sysInfos.add("<b>" + act.getString(R.string.txt_gmaps) + "</b>  " +
                        act.getString(R.string.txt_not_installed));
        }

        //* app lang
        if (langName != null)
            sysInfos.add("<b>" + act.getString(R.string.txt_app_lang) + "</b>  " + langName);

        return sysInfos;
    }

    /**
     * Returns the same manufacturer-plus-model text that getSummaryInfo uses for its device line,
     * e.g. "Samsung SM-G991B" when Build.MANUFACTURER is "samsung".
     */
    public static String getDeviceName() {
        return (SysInfoHelper.capitalizeFirstLetter(Build.MANUFACTURER) + " "
                + Build.MODEL);
    }

    /**
     * Mixes live reads (device, Android release, CPU, total RAM, board, storage) with values
     * cached in preferences by other methods (GPU, display size and density, camera megapixels).
     * Cached text values fall back to not-available. Camera lines are omitted entirely when
     * nothing was saved, because their default is null.
     */
    public static ArrayList getSummaryInfo(Activity act) {

        ArrayList<String> msgs = new ArrayList<>();

        // device
        msgs.add("<b>" + act.getString(R.string.txt_device_title) + "</b> " +
                SysInfoHelper.capitalizeFirstLetter(Build.MANUFACTURER) + " " + Build.MODEL);

        // OS (Android) version
        msgs.add("<b>Android:</b> " + Build.VERSION.RELEASE);

        // CPU
        msgs.add("<b>" + act.getString(R.string.txt_name) + "</b> " +
                SystemInfo.getCpuName(act));

        // CPU max freq
        msgs.add("<b>" + act.getString(R.string.txt_max_freq) + "</b> " +
                SystemInfo.getCpuMaxFreqText(act));

        // CPU cores
        msgs.add("<b>" + act.getString(R.string.txt_cores) + "</b> " +
                SystemInfo.getCpuCoreCount());

        // RAM (total)
        msgs.add("<b>" + act.getString(R.string.txt_total_ram) + "</b> " +
                SysInfoHelper.formatBytes(SystemInfo.getTotalMemory(act)));

        // GPU
        String gpu_lite = SysInfoHelper.getStringPreference(
                act,
                "PERSIST_GPU_LITE_INFO",
                act.getString(R.string.txt_not_available)
        );
        // GPU details are only read here from preferences. No method in this class writes the
        // PERSIST_GPU_LITE_INFO key.
        msgs.add("<b>" + act.getString(R.string.txt_gpu) + "</b> " + gpu_lite);

        // board
        msgs.add("<b>" + act.getString(R.string.txt_board) + "</b> " +
                SysInfoHelper.capitalizeOrDefault(act, Build.BOARD));

        // device storage
        msgs.add("<b>" + act.getString(R.string.txt_device_storage) + "</b> " +
                SystemInfo.getInternalStorageInfo(act));

        // external storage
        if (SystemInfo.getExternalStorageInfo(act) != null) {
            // getExternalStorageInfo is called twice: once as a presence test and once for the
            // printed text.
            msgs.add("<b>" + act.getString(R.string.txt_external_storage) + "</b> " +
                    SystemInfo.getExternalStorageInfo(act));
        }

        // display size
        String dispSize = SysInfoHelper.getStringPreference(
                act,
                "PERSIST_DISPLAY_SIZE",
                act.getString(R.string.txt_not_available)
        );

        // display density
        String dispDensity = SysInfoHelper.getStringPreference(act,
                "PERSIST_DISPLAY_DENSITY",
                act.getString(R.string.txt_not_available));
        // Both display values reflect the most recent getDisplayInfo call, not the current display
        // state.
        msgs.add("<b>" + act.getString(R.string.txt_display) + "</b> " + dispSize);
        msgs.add("<b>" + act.getString(R.string.txt_display_density) + "</b> " + dispDensity);

        // back camera
        String backCameraMpix = SysInfoHelper.getStringPreference(
                act,
                "PERSIST_BACK_CAMERA_MPX",
                null
        );

        // front camera
        String frontCameraMpix = SysInfoHelper.getStringPreference(
                act,
                "PERSIST_FRONT_CAMERA_MPX",
                null
        );

        // Only non-null saved values produce a line, and the megapixel unit string is appended.
        // For example, a saved "12.2" becomes "12.2" followed by that unit.
        if (backCameraMpix != null) {
            backCameraMpix = backCameraMpix + " " + act.getString(R.string.txt_mpix);
            msgs.add("<b>" + act.getString(R.string.txt_back_camera) + "</b> " + backCameraMpix);
        }
        if (frontCameraMpix != null) {
            frontCameraMpix = frontCameraMpix + " " + act.getString(R.string.txt_mpix);
            msgs.add("<b>" + act.getString(R.string.txt_front_camera) + "</b> " + frontCameraMpix);
        }

        return msgs;
    }


    /**
     * Builds the full HTML report. Each section is collected in its own try block, so a failure in
     * one section replaces only that section's text with the error message. Sections are collected
     * before assembly, and the summary runs before display and cameras. Values those two save
     * therefore show in the next report's summary, not in this one.
     */
    public static String getReportText(Activity act, String appLangName) {
        String errorMsg = act.getString(R.string.txt_error);


        String infoSummary = "";
        try {
            // Every section is joined the same way: each line followed by "<br>". A three-line
            // list thus yields "a<br>b<br>c<br>".
            ArrayList<String> listSummary = DeviceReport.getSummaryInfo(act);
            for (String s : listSummary) {
                infoSummary += s;
                infoSummary += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoSummary = errorMsg;
        }

        String infoSoftware = "";
        try {
            ArrayList<String> listSoftware = DeviceReport.getSoftwareInfo(act, appLangName);
            for (String s : listSoftware) {
                infoSoftware += s;
                infoSoftware += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoSoftware = errorMsg;
        }

        String infoCPU = "";
        try {
            ArrayList<String> listCPU = DeviceReport.getCpuFrequencies(act);
            for (String s : listCPU) {
                infoCPU += s;
                infoCPU += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoCPU = errorMsg;
        }

        String infoGPU = "";
        try {
            // The GPU section is read from a stored string list, with the not-available text as
            // the default, and is not measured here.
            ArrayList<String> listGPU = SysInfoHelper.getStringListPreference(
                    act,
                    "PERSIST_GPU_FULL_INFO",
                    act.getString(R.string.txt_not_available)
            );
            for (String s : listGPU) {
                infoGPU += s;
                infoGPU += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoGPU = errorMsg;
        }

        String infoChipsEtc = ""; // chips, heating, sensors, etc
        try {
            // getCpuInfo already catches its own exceptions, so this catch only guards the
            // concatenation loop.
            ArrayList<String> listCPUchips = getCpuInfo(act);
            for (String s : listCPUchips) {
                infoChipsEtc += s;
                infoChipsEtc += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoChipsEtc = errorMsg;
        }

        String infoBT = "";
        try {
            ArrayList<String> listBT = getBluetoothInfo(act);
            for (String s : listBT) {
                infoBT += s;
                infoBT += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoBT = errorMsg;
        }

        String infoMedia = "";
        try {
            ArrayList<String> listMedia = getMediaInfo(act);
            for (String s : listMedia) {
                infoMedia += s;
                infoMedia += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoMedia = errorMsg;
        }

        String infoMemory = "";
        try {
            ArrayList<String> listMemory = getMemoryInfo(act);
            for (String s : listMemory) {
                infoMemory += s;
                infoMemory += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoMemory = errorMsg;
        }

        String infoDisplay = "";
        try {
            ArrayList<String> listDisplay = getDisplayInfo(act);
            for (String s : listDisplay) {
                infoDisplay += s;
                infoDisplay += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoDisplay = errorMsg;
        }

        String infoCameras = "";
        try {
            ArrayList<String> listCameras = getCamerasInfo(act);
            for (String s : listCameras) {
                infoCameras += s;
                infoCameras += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoCameras = errorMsg;
        }

        String infoTemperature = "";
        try {
            // getTemperatures has no internal try, so an exception from a temperature reader is
            // caught here and turns the whole section into the error text.
            ArrayList<String> listTemperatures = getTemperatures(act);
            for (String s : listTemperatures) {
                infoTemperature += s;
                infoTemperature += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoTemperature = errorMsg;
        }

        String infoBattery = "";
        try {
            // getBatteryInfo throws for failures outside its status read, and this catch turns
            // them into the error text for the battery section only.
            ArrayList<String> listBattery = getBatteryInfo(act);
            for (String s : listBattery) {
                infoBattery += s;
                infoBattery += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoBattery = errorMsg;
        }

        String infoSensors = "";
        try {
            ArrayList<String> listSensors = getSensorsInfo(act);
            for (String s : listSensors) {
                infoSensors += s;
                infoSensors += "<br>";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            infoSensors = errorMsg;
        }


        String report = "";

        // //// ADD INFO TO REPORT //////////////////////

        // header
        String newLine = "<br>";
        // The header is built only from string resources and the package name. The device-info
        // name is wrapped in <i> in this HTML version.
        String header = "";

        header += act.getString(R.string.txt_report_text) + " ";
        header += "<i>" + act.getString(R.string.txt_device_info) + "</i>. ";
        header += act.getString(R.string.txt_report_licensed);
        header += ". " + act.getString(R.string.txt_more_details);
        // The package name is appended directly after the more-details text with no separator, so
        // that resource must end with whatever spacing it needs.
        header += act.getApplicationContext().getPackageName();

        report = header;
        // Each section is an italic <h1> title followed by its joined lines and one extra <br>.
        report += "<h1><i>" + act.getString(R.string.title_summary) + "</i></h1>";
        report += infoSummary;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_software) + "</i></h1>";
        report += infoSoftware;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_cpu) + "</i></h1>";
        report += infoCPU;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_gpu) + "</i></h1>";
        report += infoGPU;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_chipset) + "</i></h1>";
        report += infoChipsEtc;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_bluetooth) + "</i></h1>";
        report += infoBT;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_media) + "</i></h1>";
        report += infoMedia;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_memory) + "</i></h1>";
        report += infoMemory;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_display) + "</i></h1>";
        report += infoDisplay;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_camera) + "</i></h1>";
        report += infoCameras;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_temperature) + "</i></h1>";
        report += infoTemperature;
        report += newLine;

        report += "<h1><i>" + act.getString(R.string.title_battery) + "</i></h1>";
        report += infoBattery;
        report += newLine;

        // The sensors section is last and is not followed by newLine, so the report ends with that
        // section's own trailing <br>.
        report += "<h1><i>" + act.getString(R.string.title_sensors) + "</i></h1>";
        report += infoSensors;

        return report;
    }

    /**
     * Produces a short plain-text report: a header line, a blank line, then the summary lines
     * only, each ended by "\n". There is no try block, so a failure in getSummaryInfo reaches the
     * caller. The header includes a fixed literal after the device-info text, unlike the HTML
     * header.
     */
    public static String getPlainTextReport(Activity act) {
        String header = act.getString(R.string.txt_report_text) + " ";
        header += act.getString(R.string.txt_device_info);
        header += " 1.4.23. ";
        header += act.getString(R.string.txt_more_details);
        header += act.getApplicationContext().getPackageName();
        header += "\n\n";
        String data = header;

        ArrayList<String> listSummary = DeviceReport.getSummaryInfo(act);
        for (String s : listSummary) {
            data += s;
            data += "\n";
        }

        // The replacements run on the whole text, header included. They remove bold and underline
        // tags and turn <br> into a newline; other tags are left in place, and the summary
        // produces none.
        data = data.replace("<b>", "");
        data = data.replace("</b>", "");
        // For example, "<b>Label</b> 8\n" becomes "Label 8\n", while a summary value containing
        // <br> gains an extra line break.
        data = data.replace("<br>", "\n");
        data = data.replace("<u>", "");
        data = data.replace("</u>", "");

        return data;
    }

}
