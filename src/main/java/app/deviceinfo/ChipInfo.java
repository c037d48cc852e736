/*
 * Turns /proc/cpuinfo into the chipset page's HTML rows, one per line that has a key before a
 * colon and text after it, in file order; a failed read throws IOException.
 */
package app.deviceinfo;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The chipset page: each "key : value" line of /proc/cpuinfo as a "<b>key:</b> value" row.
 */
public abstract class ChipInfo {

    public static ArrayList<String> getChips(Activity activity) throws IOException {
        ArrayList<String> chips = new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Blank lines and lines that end at the colon are dropped; only the first colon
                // splits, so "processor : 0" becomes "<b>processor:</b> 0".
                if (colon > 0 && colon < line.length() - 1) {
                    chips.add("<b>" + line.substring(0, colon).trim() + ":</b> " + line.substring(colon + 1).trim());
                }
            }
        }

        return chips;
    }
}
