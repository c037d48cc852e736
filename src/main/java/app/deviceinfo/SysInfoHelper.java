/*
 * Static helpers for an Android app's screens: a fixed table of benchmark scores per device, theme
 * colour lookup, string and number formatting, navigation-drawer routing, and report sharing
 * through chooser intents. Every preference read or write goes through the private "SETTINGS"
 * file, so the theme methods depend on whatever id was last saved under "themeRadioButton" with
 * saveIntPreference. handleNavigation is the entry point for drawer taps: it starts the chosen
 * activity or calls shareSummary or shareReportByEmail, and those two build their text through
 * DeviceReport. The remaining methods are independent and keep no state between calls.
 */
package app.deviceinfo;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;
import com.miladex.systeminfo.activities.BenchmarkActivity;
import com.miladex.systeminfo.activities.ClearRAMActivity;
import com.miladex.systeminfo.activities.GamesActivity;
import com.miladex.systeminfo.activities.MainActivity;
import com.miladex.systeminfo.activities.SettingsActivity;
import com.miladex.systeminfo.activities.SpeedTestActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class SysInfoHelper {
    /**
     * Builds a new raw LinkedHashMap on every call, so callers may change it without affecting
     * later calls. Iteration follows the order of the put calls. Keys are exact, case-sensitive
     * strings of maker and model text, so "Samsung SM-G998B" is found but "samsung SM-G998B" is
     * not. Values are autoboxed Integers, and because the map is raw, get returns Object and
     * callers must cast.
     */
    public static LinkedHashMap getDeviceBenchmarkScores() {
        // Insertion order is preserved. A repeated key would replace the earlier value but keep
        // the earlier position.
        LinkedHashMap deviceScores = new LinkedHashMap();
        deviceScores.put("Google rammus", 65467);
        deviceScores.put("OnePlus PJD110", 54854);
        deviceScores.put("Nubia NX669J", 52206);
        deviceScores.put("Asus ASUS_I005DA", 52066);
        deviceScores.put("Samsung SM-G9980", 52001);
        deviceScores.put("Google nami", 51989);
        deviceScores.put("Asus ASUS_I005D", 51978);
        deviceScores.put("Xiaomi M2011J18C", 51765);
        deviceScores.put("Samsung SM-G998B", 47280);
        deviceScores.put("OnePlus LE2113", 46872);
        deviceScores.put("Asus ASUS_I005DB", 46819);
        deviceScores.put("Google Pixel Fold", 46652);
        deviceScores.put("Samsung SM-G998N", 46575);
        deviceScores.put("Google Pixel 6 Pro", 46177);
        deviceScores.put("Samsung SM-G988W", 46013);
        deviceScores.put("ASUS ROG PHONE 3", 45564);
        deviceScores.put("Google Pixel 4 XL", 44244);
        deviceScores.put("Google Pixel 4", 44223);
        deviceScores.put("Nubia NX659J", 43386);
        deviceScores.put("OnePlus IN2020", 43276);
        deviceScores.put("Xiaomi M2007J1SC", 43260);
        deviceScores.put("OPPO CPH2025", 43231);
        deviceScores.put("OnePlus IN2010", 43216);
        deviceScores.put("Realme RMX2075", 43184);
        deviceScores.put("OnePlus IN2023", 43145);
        deviceScores.put("Motorola motorola edge plus", 43136);
        deviceScores.put("SHARP 908SH", 43103);
        deviceScores.put("OPPO PDEM30", 43091);
        deviceScores.put("SHARP SH-51A", 43064);
        deviceScores.put("OPPO CPH2023", 43056);
        deviceScores.put("OnePlus IN2013", 42966);
        deviceScores.put("Samsung SM-G986U", 42111);
        deviceScores.put("System manufacturer System Product Name", 41924);
        deviceScores.put("Samsung SM-G981W", 41921);
        deviceScores.put("Samsung SC-52A", 41783);
        deviceScores.put("OnePlus KB2007", 41110);
        deviceScores.put("OnePlus IN2025", 40897);
        deviceScores.put("Samsung SM-N986B", 40851);
        deviceScores.put("Samsung SM-G975F", 39654);
        deviceScores.put("Xiaomi MI 9 Transparent Edition", 39307);
        deviceScores.put("Xiaomi MIX 3 The Palace Museum Edition", 38732);
        deviceScores.put("Meizu PRO 7 Plus", 37737);
        deviceScores.put("LeMobile LEX657", 37301);
        deviceScores.put("Xiaomi MIX 2S", 36816);
        deviceScores.put("Meizu PRO 6", 36791);
        deviceScores.put("Xiaomi MIX 3", 36725);
        deviceScores.put("Blackshark SKR-A0", 36483);
        deviceScores.put("Blackshark SKR-H0", 36476);
        deviceScores.put("OnePlus ONEPLUS A6013", 36450);
        deviceScores.put("Samsung SM-G973F", 35502);
        deviceScores.put("Jlinksz ZH960", 35301);
        deviceScores.put("Samsung SM-G973N", 35259);
        deviceScores.put("Vivo V1821T", 35124);
        deviceScores.put("Xiaomi POCOPHONE F1", 35020);
        deviceScores.put("Xiaomi POCO F1", 34741);
        deviceScores.put("Xiaomi MI 8", 34733);
        deviceScores.put("Samsung SM-G975U", 34558);
        deviceScores.put("Elephone S8", 34545);
        deviceScores.put("Samsung SM-G973U1", 34536);
        deviceScores.put("DOOGEE F7pro", 34459);
        deviceScores.put("UMIDIGI Z Pro", 34188);
        deviceScores.put("LeMobile LEX626", 34108);
        deviceScores.put("Teclast T20", 33699);
        deviceScores.put("SHARP FS8002", 33683);
        deviceScores.put("Xiaomi Mi MIX 2S", 33678);
        deviceScores.put("LeMobile Le X625", 33419);
        deviceScores.put("Xiaomi Redmi Pro", 33360);
        deviceScores.put("LeMobile Le X626", 33347);
        deviceScores.put("OnePlus ONEPLUS A6003", 33308);
        deviceScores.put("OnePlus ONEPLUS A6000", 33304);
        deviceScores.put("Vivo vivo NEX S", 33268);
        deviceScores.put("Razer Phone 2", 33234);
        deviceScores.put("Meizu 16th", 33227);
        deviceScores.put("Xiaomi MI 9", 33211);
        deviceScores.put("Jlinksz Samsung/P5200", 33137);
        deviceScores.put("OnePlus ONEPLUS A6010", 33112);
        deviceScores.put("LeMobile LEX620", 33094);
        deviceScores.put("QUALCOMM msmnile for arm64", 32996);
        deviceScores.put("OPPO CPH1871", 32989);
        deviceScores.put("VOYO i8", 32933);
        deviceScores.put("FUJITSU CELSIUS H710", 32873);
        deviceScores.put("Samsung SM-N960U", 32742);
        deviceScores.put("SHIFT SHIFT6m", 32637);
        deviceScores.put("ALLDOCUBE M5", 32607);
        deviceScores.put("NOA NOA_H10", 32531);
        deviceScores.put("ALLDOCUBE T1006", 32285);
        deviceScores.put("ALLDOCUBE M5S", 32236);
        deviceScores.put("Google Pixel 3 XL", 32230);
        deviceScores.put("Google Pixel 3", 32220);
        deviceScores.put("Alps i8-Max", 31793);
        deviceScores.put("Samsung SM-N960F", 31208);
        deviceScores.put("HMD Global Nokia 9", 31148);
        deviceScores.put("Samsung SM-G960U", 31100);
        deviceScores.put("HTC HTC U12+", 30897);
        deviceScores.put("Xiaomi Redmi Note 4", 30686);
        deviceScores.put("Samsung SM-G965U1", 30618);
        deviceScores.put("HUAWEI LYA-AL10", 30194);
        deviceScores.put("Lenovo Lenovo K8 Note", 30039);
        deviceScores.put("OnePlus ONEPLUS A5010", 29721);
        deviceScores.put("OnePlus ONEPLUS A5000", 29706);
        deviceScores.put("Techain Hi9Air", 29642);
        deviceScores.put("Google Pixel 2 XL", 29596);
        deviceScores.put("SHARP SH-M09", 29166);
        deviceScores.put("Samsung SM-G965F", 29136);
        deviceScores.put("OUKITEL MIX 2", 29131);
        deviceScores.put("LGE LG-G710", 29095);
        deviceScores.put("Sony H8314", 29084);
        deviceScores.put("Xiaomi MI 6", 28779);
        deviceScores.put("Xiaomi Mi MIX 2", 28766);
        deviceScores.put("HL ZH960", 28410);
        deviceScores.put("HL 6753", 28394);
        deviceScores.put("JTY P10", 28209);
        deviceScores.put("HUAWEI CLT-L29", 28166);
        deviceScores.put("Samsung SM-N950W", 27754);
        deviceScores.put("Vernee Apollo Lite", 27552);
        deviceScores.put("Samsung SM-G960F", 27131);
        deviceScores.put("HYD P10", 26913);
        deviceScores.put("Motorola Moto Z (2)", 26475);
        deviceScores.put("Xiaomi Mi Note 3", 26252);
        deviceScores.put("HMD Global TA-1004", 26137);
        deviceScores.put("HUAWEI VTR-L09", 26082);
        deviceScores.put("Samsung SM-G950U", 25920);
        deviceScores.put("Samsung SM-G920F", 25809);
        deviceScores.put("Realme RMX1851", 25772);
        deviceScores.put("Sony SO-02K", 25703);
        deviceScores.put("Meizu PRO 5", 25681);
        deviceScores.put("Sony G8342", 25655);
        deviceScores.put("Samsung SM-N950F", 25638);
        deviceScores.put("Samsung SM-N950N", 25630);
        deviceScores.put("HUAWEI RNE-L01", 25595);
        deviceScores.put("Samsung SM-G930F", 25320);
        deviceScores.put("HUAWEI RNE-L22", 25274);
        deviceScores.put("Samsung SM-A730F", 25197);
        deviceScores.put("Samsung SM-G935F", 25034);
        deviceScores.put("Xiaomi Redmi 4", 24828);
        deviceScores.put("OPPO CPH1823", 24809);
        deviceScores.put("Samsung SM-G928P", 24740);
        deviceScores.put("HUAWEI BTV-W09", 24706);
        deviceScores.put("HUAWEI BAH2-L09", 24524);
        deviceScores.put("JTY T906", 24493);
        deviceScores.put("HUAWEI INE-LX2", 24476);
        deviceScores.put("Samsung SM-G615F", 23884);
        deviceScores.put("HUAWEI CMR-W09", 23847);
        deviceScores.put("HUAWEI JSN-L22", 23752);
        deviceScores.put("Samsung SM-G925F", 23708);
        deviceScores.put("Motorola moto g(6) plus", 23556);
        deviceScores.put("Xiaomi MI 6X", 23555);
        deviceScores.put("Vivo vivo 1723", 23549);
        deviceScores.put("Xiaomi Redmi Note 7", 23517);
        deviceScores.put("Xiaomi MI 8 Lite", 23506);
        deviceScores.put("HMD Global Nokia 7 plus", 23473);
        deviceScores.put("LeMobile Le X526", 23404);
        deviceScores.put("HUAWEI HUAWEI VNS-L31", 23374);
        deviceScores.put("Samsung SM-A530F", 23373);
        deviceScores.put("Xiaomi Redmi Note 7 Pro", 23346);
        deviceScores.put("Samsung SM-C900F", 23183);
        deviceScores.put("Samsung SM-A505FN", 23024);
        deviceScores.put("Samsung SM-C9000", 22866);
        deviceScores.put("HUAWEI HRY-LX2", 22749);
        deviceScores.put("HUAWEI POT-LX3", 22731);
        deviceScores.put("GIONEE A1", 22674);
        deviceScores.put("Coolpad C1-U02", 22609);
        deviceScores.put("HMD Global Nokia 6.1", 22481);
        deviceScores.put("Sony SOT31", 22460);
        deviceScores.put("Samsung SAMSUNG-SM-G920A", 22426);
        deviceScores.put("DOOGEE S90", 22412);
        deviceScores.put("HUAWEI HUAWEI VNS-L23", 22327);
        deviceScores.put("HUAWEI POT-LX1", 22323);
        deviceScores.put("HUAWEI PRA-LA1", 22271);
        deviceScores.put("HUAWEI PRA-LX1", 22247);
        deviceScores.put("Motorola Moto Z2 Play", 22231);
        deviceScores.put("Xiaomi MI MAX 2", 22154);
        deviceScores.put("Meizu M5 Note", 22091);
        deviceScores.put("AGM AGM X2", 21999);
        deviceScores.put("Alps N960", 21913);
        deviceScores.put("Xiaomi Mi A1", 21805);
        deviceScores.put("Xiaomi Mi A2 Lite", 21775);
        deviceScores.put("Vertex G1701", 21755);
        deviceScores.put("TCL 6062W", 21528);
        deviceScores.put("Xiaomi Redmi Note 5", 21493);
        deviceScores.put("Sony E5823", 21381);
        deviceScores.put("Nubia NX591J", 21276);
        deviceScores.put("Vivo vivo 1716", 21163);
        deviceScores.put("HYD T906", 20859);
        deviceScores.put("GIONEE S8s", 20689);
        deviceScores.put("Xiaomi Redmi Note 2", 20688);
        deviceScores.put("Asus ASUS_X00TD", 20483);
        deviceScores.put("Jlinksz T1000", 20413);
        deviceScores.put("A-gold F1", 20387);
        deviceScores.put("Xiaomi Redmi Note 6 Pro", 20347);
        deviceScores.put("JTY KT107", 20338);
        deviceScores.put("Realme RMX1821", 20236);
        deviceScores.put("Realme RMX1825", 20156);
        deviceScores.put("K80 K80", 20095);
        deviceScores.put("HMD Global Nokia 3.1 Plus", 20031);
        deviceScores.put("Samsung SM-A520F", 19966);
        deviceScores.put("Meizu M3s", 18549);
        deviceScores.put("Plus One Japan Limited FTJ162E", 18444);
        deviceScores.put("Samsung SM-T813", 18442);
        deviceScores.put("OPPO CPH1803", 18318);
        deviceScores.put("Rockchip px5", 18125);
        deviceScores.put("OnePlus ONEPLUS A3003", 18108);
        deviceScores.put("Samsung SM-T590", 17750);
        deviceScores.put("Samsung SM-T595", 17645);
        deviceScores.put("LEAGOO T8s", 17538);
        deviceScores.put("WIKO View Prime", 17308);
        deviceScores.put("LENOVO Lenovo YB1-X90F", 17264);
        deviceScores.put("Xiaomi Redmi Note 5A Prime", 17146);
        deviceScores.put("LGE LM-Q710(FGN)", 17032);
        deviceScores.put("Sony E6653", 16809);
        deviceScores.put("Samsung SM-G610Y", 16728);
        deviceScores.put("LENOVO Lenovo K50-t5", 16707);
        deviceScores.put("TCL Alcatel 5085C", 16454);
        deviceScores.put("Asus ZB555KL", 16448);
        deviceScores.put("WIKO W_C800", 16442);
        deviceScores.put("Asus ASUS_X00PD", 16439);
        deviceScores.put("Smartron T5524", 16435);
        deviceScores.put("Infinix X573", 16412);
        deviceScores.put("Samsung SM-C5000", 16401);
        deviceScores.put("Lenovo Vibe K5 Plus", 16399);
        deviceScores.put("Vivo vivo V3", 16393);
        deviceScores.put("HMD Global TA-1021", 16376);
        deviceScores.put("HUAWEI LDN-L21", 16374);
        deviceScores.put("Vodafone VFD 710", 16369);
        deviceScores.put("ZTE ZTE BLADE A0620", 16368);
        deviceScores.put("LGE Nexus 5X", 15680);
        deviceScores.put("AndyOS, Inc. AndyWin", 15675);
        deviceScores.put("Amlogic E9S", 15649);
        deviceScores.put("Netxeon K12PRO", 15640);
        deviceScores.put("Amlogic NEXBOX-A1", 15631);
        deviceScores.put("Amlogic MyGica ATV1960", 15613);
        deviceScores.put("Samsung SM-J710MN", 15597);
        deviceScores.put("HMD Global TA-1039", 15597);
        deviceScores.put("Samsung SM-T585", 15597);
        deviceScores.put("Blackberry STV100-4", 15594);
        deviceScores.put("HMD Global TA-1025", 15593);
        deviceScores.put("Samsung SM-S767VL", 15592);
        deviceScores.put("Samsung SM-J530FM", 15584);
        deviceScores.put("Coolpad 8675-HD", 15580);
        deviceScores.put("HMD Global TA-1053", 15576);
        deviceScores.put("Samsung SM-A320FL", 15564);
        deviceScores.put("Samsung SM-J737V", 15558);
        deviceScores.put("HMD Global Nokia 3.1", 15556);
        deviceScores.put("Samsung SAMSUNG-SM-J727A", 15179);
        deviceScores.put("DEXP Ixion XL145 Snatch", 15160);
        deviceScores.put("VS M8S PRO", 15158);
        deviceScores.put("HTC HTC Desire 820G PLUS", 15158);
        deviceScores.put("HTC HTC D816h", 15156);
        deviceScores.put("LGE LG-H870", 15155);
        deviceScores.put("Amlogic M96X PLUS", 15136);
        deviceScores.put("Samsung HTC Desire 820G", 15128);
        deviceScores.put("Samsung SM-G935V", 15128);
        deviceScores.put("HTC HTC 10", 14990);
        deviceScores.put("Asus ASUS_Z00XS", 14957);
        deviceScores.put("HTC HTC6545LVW", 14931);
        deviceScores.put("HUAWEI CAM-L21", 14844);
        deviceScores.put("HUAWEI hi6210sft", 14843);
        deviceScores.put("Motorola Moto G (4)", 14775);
        deviceScores.put("Motorola Moto G (5S)", 14690);
        deviceScores.put("Samsung SM-J700H", 14689);
        deviceScores.put("LGE LM-X410PM", 14577);
        deviceScores.put("LENOVO P1060X", 14543);
        deviceScores.put("LGE LGUS992", 14505);
        deviceScores.put("LGE LG-M320", 14468);
        deviceScores.put("Samsung SM-N910P", 14245);
        deviceScores.put("Samsung SAMSUNG-SM-N910A", 14109);
        deviceScores.put("LGE LG-D855", 13870);
        deviceScores.put("LGE LG-LS993", 13825);
        deviceScores.put("Xiaomi MI 4LTE", 13759);
        deviceScores.put("LGE LG-H873", 13580);
        deviceScores.put("Samsung SM-S367VL", 13513);
        deviceScores.put("HUAWEI ALE-L21", 13225);
        deviceScores.put("Sony D6503", 13207);
        deviceScores.put("LGE LG-K430", 13115);
        deviceScores.put("LGE LG-H831", 13084);
        deviceScores.put("Samsung SM-G935U", 13012);
        deviceScores.put("Amazon KFSUWI", 11311);
        deviceScores.put("STREAMBUS Echolink V9 UHD", 11262);
        deviceScores.put("Amlogic TX6", 11150);
        deviceScores.put("Hisilicon unknown", 10976);
        deviceScores.put("Asus ASUS_X00HD", 10917);
        deviceScores.put("Samsung SM-T805", 10842);
        deviceScores.put("WIKO HIGHWAY 4G", 10650);
        deviceScores.put("Xiaomi Redmi 6A", 10620);
        deviceScores.put("UMIDIGI A3_Pro", 10601);
        deviceScores.put("CHUWI Vi8 plus", 10528);
        deviceScores.put("Ioutdoor Polar3", 10496);
        deviceScores.put("LENOVO YOGA Tablet 2-1050F", 10464);
        deviceScores.put("Rockchip H96 Max+", 10447);
        deviceScores.put("Rockchip A5X MAX.p.01.d4", 10424);
        deviceScores.put("Teclast P89mini(E2W6)", 10198);
        deviceScores.put("Revoview YUHO_Vast2", 10108);
        deviceScores.put("XORO PAD 9720QR", 9991);
        deviceScores.put("OPPO OPPO A33m", 9970);
        deviceScores.put("Samsung GT-I9505", 9939);
        deviceScores.put("Alps M962", 9884);
        deviceScores.put("Bq bq Edison 2 Quad Core", 9856);
        deviceScores.put("Asus ME173X", 6983);
        deviceScores.put("Asus Nexus 7", 6977);
        deviceScores.put("TECNO TECNO WX3P", 6977);
        deviceScores.put("Plus One Japan Limited FTU18A00", 6973);
        deviceScores.put("Samsung Xs Max", 6957);
        deviceScores.put("Rockchip MXQPRO", 6946);
        deviceScores.put("Italcom GLAM", 6944);
        deviceScores.put("Acer A3-A20", 6931);
        deviceScores.put("Archos Archos 101 Platinium 3G", 6930);
        deviceScores.put("Vodafone Vodafone Smart Tab 4", 6926);
        deviceScores.put("LAVA iris708", 6925);
        deviceScores.put("Samsung SM-J500FN", 6915);
        deviceScores.put("Nomi i5012", 6908);
        deviceScores.put("TrekStor breeze 10.1 quad", 6906);
        deviceScores.put("WIKO JERRY2", 6903);
        deviceScores.put("ZTE BLADE L7", 6637);
        deviceScores.put("ZTE ZTE BLADE L7", 6612);
        deviceScores.put("LENOVO Lenovo TB3-850M", 6584);
        deviceScores.put("Samsung SM-J200G", 6576);
        deviceScores.put("Sony D2302", 6562);
        deviceScores.put("DIGMA Optima 7.77 3G TT7078MG", 3767);
        deviceScores.put("Argos Archos 80b Carbon", 3653);
        deviceScores.put("Samsung SM-J110H", 3622);
        deviceScores.put("Unknown WindsongAOB", 3558);
        deviceScores.put("Samsung GT-I8160", 2740);
        deviceScores.put("Intel SP5026i-Scorpio", 2669);
        deviceScores.put("Motorola XT915", 2615);
        deviceScores.put("Samsung SM-G350E", 2560);
        deviceScores.put("Unknown  DIGMA iDs10 3G", 2525);
        deviceScores.put("Samsung GT-S7560", 2379);
        deviceScores.put("Unknown Next10P12", 2376);
        deviceScores.put("Samsung GT-S7560M", 2361);
        deviceScores.put("LGE LG-LG730", 2286);
        deviceScores.put("WonderMedia GT-8220S", 2285);
        deviceScores.put("Samsung GT-S6312", 2261);
        deviceScores.put("Samsung GT-S6310", 2252);
        deviceScores.put("LGE LG-E455f", 2230);
        deviceScores.put("Rockchip W-91", 2228);
        deviceScores.put("Arnova ARNOVA 90G3", 2219);
        deviceScores.put("Alps M4TEL SS990", 2217);
        deviceScores.put("Unknown XELIO", 2205);
        deviceScores.put("Alps GT-I9500", 2195);
        deviceScores.put("Rockchip M752", 2191);
        deviceScores.put("LGE LG-E410g", 2189);
        deviceScores.put("LGE LG-E450", 2184);
        deviceScores.put("WonderMedia WM8850-mid", 1836);
        deviceScores.put("Unknown A13MID", 1796);
        deviceScores.put("HTC HTC Desire C", 1304);
        return deviceScores;
    }

    /**
     * Turns the saved theme selection into a packed ARGB int. When nothing has been saved, the
     * stored radio-button id defaults to the green one, so a fresh install gets the green colour.
     */
    public static int getThemeColor(Context context) {
        // Same private preference file and key that getThemeAttrColor reads and saveIntPreference
        // writes.
        SharedPreferences settings = context.getSharedPreferences("SETTINGS", MODE_PRIVATE);
        String themeColor;
        switch (settings.getInt("themeRadioButton", R.id.theme_radio_button_green)) {
            case R.id.theme_radio_button_blue:
                themeColor = "#e23b73ff";
                break;
            case R.id.theme_radio_button_red:
                themeColor = "#ccff2c1d";
                break;
            case R.id.theme_radio_button_white:
                themeColor = "#ccEEEEEE";
                break;
            // Green and any unrecognised stored id both land here.
            default:
                themeColor = "#CC0ACE0A";
        }

        // The strings are #AARRGGBB with alpha first, which Color.parseColor accepts. An invalid
        // string would throw IllegalArgumentException, but all four literals are fixed.
        return Color.parseColor(themeColor);
    }

    /**
     * Resolves one attribute, such as a text colour, from the style that matches the saved theme,
     * rather than from the activity's current theme. This lets the result follow the preference
     * even before the activity has been re-themed.
     */
    public static int getThemeAttrColor(Context context, final int attributeColor) {
        TypedArray a = null;
        SharedPreferences settings = context.getSharedPreferences("SETTINGS", MODE_PRIVATE);
        switch (settings.getInt("themeRadioButton", R.id.theme_radio_button_green)) {
            case R.id.theme_radio_button_green:
                // obtainStyledAttributes with a style resource reads the attribute values defined
                // in that style. Index 0 of the result corresponds to attributeColor, the only
                // entry in the array.
                a = context.getTheme().obtainStyledAttributes(R.style.DarkGreenWhiteText, new int[] { attributeColor });
                break;
            case R.id.theme_radio_button_blue:
                a = context.getTheme().obtainStyledAttributes(R.style.BlueWhiteText, new int[] { attributeColor });
                break;
            case R.id.theme_radio_button_red:
                a = context.getTheme().obtainStyledAttributes(R.style.RedWhiteText, new int[] { attributeColor });
                break;
            case R.id.theme_radio_button_white:
                a = context.getTheme().obtainStyledAttributes(R.style.LightGrayDarkText, new int[] { attributeColor });
                break;
            // An unrecognised stored id returns a fixed colour straight away. No TypedArray is
            // obtained on this path, so none needs recycling. getThemeColor instead falls back to
            // its green value in this case.
            default:
                return Color.parseColor("#076B07");
        }
        // Returns 0, a fully transparent colour, if the chosen style does not define the
        // attribute.
        int color = a.getColor(0, 0);
        // Hands the TypedArray back to the framework's pool. It must not be read after this, which
        // is why the colour is copied out first.
        a.recycle();
        return color;
    }

    /**
     * Loads a string array in a specific locale regardless of the device language. For example,
     * passing Locale.ENGLISH returns the English or default entries on a device set to another
     * language.
     */
    public static String[] getLocalizedStringArray(Locale locale, final int resId, Context context) {
        // Copies the configuration so that setting the locale does not change the caller's context
        // or its resources.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // Only the local parameter is reassigned. The caller's context is not replaced, and the
        // new context is used for this one lookup.
        context = context.createConfigurationContext(config);

        // Throws Resources.NotFoundException if resId is not an array resource.
        return context.getResources().getStringArray(resId);
    }

    /**
     * Joins list items with ", " through string concatenation. For example, ["a", "b", "c"] gives
     * "a, b, c", and an empty list gives "". Each item goes through String.valueOf, so a null item
     * appears as "null".
     */
    public static String joinStrings(Context context, final List stringList) {
        String result = "";

        // Only a null list gets the localised "unknown" text. An empty list falls through and
        // returns the empty string.
        if (stringList != null) {
            for (int i = 0; i < stringList.size(); i++) {
                // The separator goes before every item except the first, so no trailing ", " is
                // left to trim.
                if (i > 0)
                    result += ", ";

                result += stringList.get(i);
            }
        } else {
            result = context.getString(R.string.unknown_values);
        }

        return result;
    }

    /**
     * Routes a drawer tap to a screen or a share action, then closes the drawer. Tapping the item
     * that is already selected launches nothing, but the drawer is still closed and true is still
     * returned. The activity's layout must contain R.id.drawer_layout, because the drawer is
     * looked up there after every tap. An id that matches no branch only closes the drawer.
     */
    public static boolean handleNavigation(int lastMenuItemSelected, int menuItemSelected, final Activity activity, FirebaseAnalytics analytics) {
        // Don't do anything if selected the same item as before
        if (lastMenuItemSelected != menuItemSelected) {
            Intent intent;

            if (menuItemSelected == R.id.nav_info_category) {
                // Open MainActivity
                intent = new Intent(activity, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP together, an instance of the target that is
                // already in the task is brought forward: activities above it are finished and it
                // receives onNewIntent instead of being recreated. This keeps repeated drawer use
                // from stacking duplicate screens. The other activity branches use the same pair
                // of flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (menuItemSelected == R.id.nav_benchmark) {
                // Open Benchmark Screen
                intent = new Intent(activity, BenchmarkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (menuItemSelected == R.id.nav_connection_test) {
                // Open Connection Speed Test Screen
                intent = new Intent(activity, SpeedTestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (menuItemSelected == R.id.nav_clear_ram) {
                // Open ClearRAMActivity Screen
                intent = new Intent(activity, ClearRAMActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (menuItemSelected == R.id.nav_settings) {
                // Open SettingsActivity Screen
                intent = new Intent(activity, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (menuItemSelected == R.id.nav_share_screen) {
                // Share the summary text
                shareSummary(activity, analytics);
            } else if (menuItemSelected == R.id.nav_email_me) {
                // Send the report by e-mail
                shareReportByEmail(activity, null, analytics);
            } else if (menuItemSelected == R.id.nav_contact_dev) {
                // Open mail intent to the developer
                Intent contactIntent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse("mailto:contact@app.example"));

                // The subject is the localised contact subject followed by a version string. The
                // body is a localised template.
                contactIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.contact_dev_subject) + " 1.4.23");
                contactIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.contact_dev_body));

                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The chooser is
                // started with startActivity, so no result comes back, unlike the two share
                // methods.
                intent = Intent.createChooser(contactIntent, activity.getString(R.string.send_email));
                activity.startActivity(intent);
            } else if (menuItemSelected == R.id.nav_games) {
                // Open GamesActivity Screen
                intent = new Intent(activity, GamesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }

        // Runs on every path, including a repeated tap.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        // The only return statement, so the method returns true in every case.
        return true;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read made right after this sees the new value.
     */
    public static void saveIntPreference(Activity activity, final String prefName, final int prefValue) {
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(prefName, prefValue);
        editor.apply();
    }

    /**
     * Same pattern as saveIntPreference. Passing null as the value removes the key, as
     * SharedPreferences.Editor does.
     */
    public static void saveStringPreference(Activity activity, final String prefName, final String prefValue) {
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(prefName, prefValue);
        editor.apply();
    }

    /**
     * Stores the list as one string whose items are separated by ";_;_;". getStringListPreference
     * splits it back. For example, ["a", "b"] is stored as "a;_;_;b" and read back as ["a", "b"].
     * An item that itself contains the separator would come back as several items.
     */
    public static void saveStringListPreference(Activity activity, final String prefName, final ArrayList prefValue) {
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // List items are stored as a single string joined by a separator
        editor.putString(prefName, TextUtils.join(";_;_;", prefValue));
        // commit writes synchronously on the calling thread. Its boolean success result is not
        // checked.
        editor.commit();
    }

    /**
     * The default is returned when the key is absent. Reading a key that was stored with a
     * different type throws ClassCastException.
     */
    public static int getIntPreference(Activity activity, final String prefName, final int defaultValue) {
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", MODE_PRIVATE);

        return settings.getInt(prefName, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getStringPreference(Activity activity, final String prefName, final String defaultValue) {
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", MODE_PRIVATE);

        return settings.getString(prefName, defaultValue);
    }

    /**
     * Reverses saveStringListPreference. isEmpty is called on the stored value or on defaultValue,
     * so at least one of them must be non-null.
     */
    public static ArrayList getStringListPreference(Activity activity, final String prefName, final String defaultValue) {
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // A missing key yields defaultValue, so passing "" as the default produces an empty list.
        String listString = settings.getString(prefName, defaultValue);
        ArrayList list = new ArrayList();

        // The check matters because "".split(...) returns [""], which would give a one-element
        // list holding an empty string instead of an empty list. split takes a regular expression,
        // and ";_;_;" has no special characters, so it matches literally. split also drops
        // trailing empty strings, so a stored list ending in an empty item comes back without that
        // item.
        if (!listString.isEmpty())
            list = new ArrayList<>(Arrays.asList(listString.split(";_;_;")));

        return list;
    }

    /**
     * Shares the plain-text device report through any app that accepts text. Analytics is
     * optional, and a null instance skips only the logging.
     */
    public static void shareSummary(Activity activity, FirebaseAnalytics firebaseAnalytics) {
        // Logs a standard SHARE event with a fixed item id so shares can be counted. It is logged
        // before the chooser opens, so cancelled shares are counted too.
        if (firebaseAnalytics != null) {
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, "Summary Shared");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, analyticsParams);
        }

        // ACTION_SEND with type text/plain is offered to every app that accepts shared text, not
        // only mail apps.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " 1.4.23");
        // The report is built at the moment of sharing, so it reflects the device state at that
        // time.
        sendIntent.putExtra(Intent.EXTRA_TEXT, DeviceReport.getPlainTextReport(activity));

        Intent shareIntent = Intent.createChooser(sendIntent, activity.getString(R.string.title_share_summary));
        // Started for a result, so the outcome comes back to this activity's onActivityResult with
        // request code 7777. shareReportByEmail uses the same code, so the two cannot be told
        // apart by code alone.
        activity.startActivityForResult(shareIntent, 7777);
    }

    /**
     * appLangName is handed to DeviceReport.getReportText and may be null; the navigation handler
     * passes null.
     */
    public static void shareReportByEmail(Activity activity, String appLangName, FirebaseAnalytics firebaseAnalytics) {
        // Same optional logging as shareSummary, with a different item id so the two actions can
        // be told apart.
        if (firebaseAnalytics != null) {
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, "Email Sent");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, analyticsParams);
        }

        // An empty mailto URI restricts handlers to mail apps and leaves the recipient for the
        // user to fill in.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " 1.4.23");
        // The report text is HTML. Html.fromHtml converts it to styled text, so mail apps that
        // support formatting keep it, and others fall back to plain characters.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(DeviceReport.getReportText(activity, appLangName)));

        Intent shareIntent = Intent.createChooser(emailIntent, activity.getString(R.string.title_send_report));
        activity.startActivityForResult(shareIntent, 7777);
    }

    /**
     * Rounds half-up to a fixed number of decimal places and returns a BigDecimal whose scale
     * equals decimalPlaces. A negative decimalPlaces rounds to tens, hundreds and so on.
     */
    public static BigDecimal roundToScale(float floatValue, int decimalPlaces) {
        // Going through Float.toString uses the shortest decimal that represents the float. For
        // example, 2.675f becomes "2.675" and rounds to 2.68 at two places, whereas the float's
        // exact binary value, 2.67499995..., would round to 2.67. NaN or an infinite value
        // produces text that the BigDecimal constructor rejects with NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(floatValue));

        // HALF_UP rounds ties away from zero. For example, 1.25 at one place gives 1.3, and -1.25
        // gives -1.3.
        bigDecimal = bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);

        return bigDecimal;
    }

    /**
     * Returns the full display width in pixels in the current orientation, including areas taken
     * by system bars, since getRealSize reports the whole display. The context must be an
     * Activity: any other context makes the cast throw ClassCastException, which is not caught
     * here.
     */
    public static int getScreenWidth(Context context) {
        Point size = new Point();
        int screenWidth = 0;

        // getRealSize is missing on platform versions before API 17, where calling it raises
        // NoSuchMethodError. That error is caught so the method returns 0 instead of crashing, and
        // callers must treat 0 as "width unavailable".
        try {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(size);

            screenWidth = size.x;
        } catch (java.lang.NoSuchMethodError ex) {
            // Only the trace is printed. screenWidth keeps its initial 0.
            ex.printStackTrace();
        }

        return screenWidth;
    }

    /**
     * Produces a formatter whose decimal point is '.' on every device, whatever the user's locale.
     * For example, pattern "0.00" formats 3.14159 as "3.14". The grouping separator and other
     * symbols stay German. DecimalFormat rounds HALF_EVEN by default, so 0.125 with "0.00" gives
     * "0.12".
     */
    public static DecimalFormat createDecimalFormat(String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
        // Must be set before the DecimalFormat is built, because the constructor takes its own
        // copy of the symbols.
        symbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);

        return decimalFormat;
    }

    /**
     * Requests a garbage collection. System.gc is only a hint that the runtime may ignore, so
     * nothing about freed memory can be assumed after the call.
     */
    public static void collectGarbage(Context context) {
        try {
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scales a byte count to the largest unit up to GB, using steps of 1024. B, KB and MB show
     * whole numbers, and GB shows two decimals. For example, 1023 gives "1023 B", 1536 gives "2
     * KB" because 1.5 rounds half-up, and 3221225472 gives "3.00 GB".
     */
    public static String formatBytes(long bytes) {
        // Converting to float keeps about seven significant digits. That is enough at the shown
        // precision, but very large counts lose their low digits.
        float bytesFloat = (float)bytes;

        String magnitude = " B";
        String formatted = null;
        int divisor = 1024;

        // Each step runs only if the value is still at least 1024 after the previous one, so the
        // chain stops at the first unit that fits. Negative input never passes and stays in bytes,
        // so -5000 gives "-5000 B".
        if (bytesFloat >= divisor) {
            bytesFloat = bytesFloat / divisor;

            magnitude = " KB";
        }

        if (bytesFloat >= divisor) {
            bytesFloat = bytesFloat / divisor;

            magnitude = " MB";
        }

        if (bytesFloat >= divisor) {
            bytesFloat = bytesFloat / divisor;

            magnitude = " GB";
        }

        // GB is the last unit, so anything from 1024 GB upward stays in GB, and 2 TB shows as
        // "2048.00 GB". Rounding happens after the unit is chosen, so 1048575 bytes is 1023.999 KB
        // and prints "1024 KB" instead of moving to MB. Locale.US keeps '.' as the decimal mark.
        if (magnitude.equals(" GB"))
            formatted = String.format(Locale.US, "%.2f", bytesFloat);
        else
            formatted = String.format(Locale.US, "%.0f", bytesFloat);

        // The unit strings already carry a leading space, so none is added here.
        return formatted + magnitude;
    }

    /**
     * text must be non-null and non-empty.
     */
    public static String capitalizeFirstLetter(String text) {
        // Takes one char, so a character outside the Basic Multilingual Plane, stored as a
        // surrogate pair, is not uppercased as a whole.
        String firstLetter = "" + text.charAt(0);
        // toUpperCase with no argument uses the device's default locale. Under a Turkish locale,
        // for example, "i" becomes "İ".
        String firstLetterUpper = firstLetter.toUpperCase();

        // Only the first character changes, so "hELLO" becomes "HELLO" and "hello" becomes
        // "Hello".
        return firstLetterUpper + text.substring(1);
    }

    /**
     * A tolerant form of capitalizeFirstLetter. Null or empty text returns the localised "unknown"
     * string instead of throwing. Note that this resource differs from the one joinStrings uses.
     */
    public static String capitalizeOrDefault(Context context, String text) {
        // The length check must come after the null check. The && short-circuits, so null never
        // reaches text.length().
        if (text != null && text.length() != 0) {
            return String.valueOf(text.charAt(0)).toUpperCase() + text.substring(1, text.length());
        } else {
            // Uses the default-locale uppercasing described for capitalizeFirstLetter on the other
            // path, while this path returns text resolved in the context's own resource locale.
            return context.getString(R.string.unknown);
        }
    }
}
