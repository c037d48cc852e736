/*
 * Finds the current process name and caches it in a static field. On Android P and later it comes
 * from Application.getProcessName; on earlier versions it is read from the first line of
 * /proc/<pid>/cmdline. A failed read leaves the cache null, so the next call tries again.
 */
package app.util;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import common.Preconditions;

/** Handles obtaining of the current process name. */
public abstract class ProcessNameUtils {

  private static String processName;
  private static int cachedPid = 0;

  /**
   * Returns the current process name, e.g. "foo.bar.baz" or "foo.bar.baz:process".
   *
   * <p>Returns null if the process name could not be determined.
   */
  public static String getProcessName() {
    if (processName == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        processName = Application.getProcessName();
      } else {
        int pid = cachedPid;
        if (pid == 0) {
          pid = Process.myPid();
          cachedPid = pid;
        }
        if (pid > 0) {
          String procFile = "/proc/" + pid + "/cmdline";
          BufferedReader reader = null;
          try {
            // Disk reads are allowed only while the file is opened. The old policy is restored in
            // finally even if opening throws.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            try {
              reader = new BufferedReader(new FileReader(procFile));
            } finally {
              StrictMode.setThreadPolicy(oldPolicy);
            }
            String line = reader.readLine();
            Preconditions.checkNotNull(line);
            // Trimming also removes the NUL that ends the first cmdline entry, because String.trim
            // drops every character at or below U+0020.
            processName = line.trim();

          } catch (IOException ignored) {
          } finally {
            IoUtils.closeQuietly(reader);
          }
        }
      }
    }
    return processName;
  }
}
