/*
 * Implements Tinker's logging interface by forwarding each message to Android's logcat and, when a
 * marker file exists on external storage, also appending it to a disk log through DiskLogHelper. A
 * single static level, shared by every instance, filters the v, d, i, w and e calls.
 * setEnableDiskLog creates or deletes the marker file, and isDiskLogEnabled checks for that file
 * again on every logged message. Callers can therefore switch disk logging on or off at any time
 * without touching the logger.
 */
package com.lorrora.android.tinkerhelper.Log;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lorrora.android.toolkit.helper.DiskLogHelper;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class DiskTinkerLogImp implements TinkerLog.TinkerLogImp {

  /**
   * Levels rise with severity, and a call is emitted only when the shared level is less than or
   * equal to that call's constant. LEVEL_NONE is higher than every call's constant, so it silences
   * them all except printErrStackTrace.
   */
  public static final int     LEVEL_VERBOSE = 0;
  public static final int     LEVEL_DEBUG   = 1;
  public static final int     LEVEL_INFO    = 2;
  public static final int     LEVEL_WARNING = 3;
  public static final int     LEVEL_ERROR   = 4;
  public static final int     LEVEL_NONE    = 5;

  /**
   * Serves as the logcat tag for this class's own messages and also as the file name handed to
   * DiskLogHelper.appendLog.
   */
  private static final String TAG           = "tinkerLog.txt";

  /**
   * Held statically, so a level set through setLevel applies to every instance in the process.
   */
  private static int          level         = LEVEL_VERBOSE;

  public static void setEnableDiskLog(boolean enabled) {
    // Disabling only deletes the marker file; the log already written by DiskLogHelper is left in
    // place.
    if (!enabled) {
      File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/tinker" + "/" + "enableTinkerLog.txt");
      if (file.exists()) {
        file.delete();
      }
    } else {
      // The method gives up only when storage is unmounted and also removable. Non-removable
      // storage is tried even when its state is not MEDIA_MOUNTED.
      if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
          && isExternalStorageRemovable()) {
        return;
      }
      File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tinker");
      if (dir.exists() || dir.mkdirs()) {
        try {
          File file = new File(dir, "enableTinkerLog.txt");
          // Opens in append mode, so each enable adds another "1" to the file. Only the file's
          // existence is ever checked, never its content.
          PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
          pw.write("1");
          pw.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Runs on every emitted message, so each one costs a file-system check plus an extra debug line
   * in logcat.
   */
  public static boolean isDiskLogEnabled() {
    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tinker"
        + "/" + "enableTinkerLog.txt");
    boolean enabled = file.exists();
    Log.d(TAG, "isDiskLogEnabled: " + enabled);
    return enabled;
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  private static boolean isExternalStorageRemovable() {
    // Below Gingerbread the platform query is unavailable, so storage is treated as removable. An
    // unmounted card then blocks enabling.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      return Environment.isExternalStorageRemovable();
    }
    return true;
  }

  public static int getLogLevel() {
    return level;
  }

  public static void setLevel(final int level) {
    DiskTinkerLogImp.level = level;
    Log.w(TAG, "new log level: " + level);
  }

  @Override
  public void v(String tag, String msg, Object... obj) {
    if (level <= LEVEL_VERBOSE) {
      // A call with no extra arguments passes an empty array, not null, so the message still goes
      // through String.format. Only an explicit null array skips formatting.
      if (obj == null) {
        Log.v(tag, msg);
      } else {
        msg = String.format(msg, obj);
        Log.v(tag, msg);
      }
      // The formatted text is mirrored to disk with a "VERBOSE:tag:" prefix. For example, tag
      // "Tinker" and message "ok" become "VERBOSE:Tinker:ok".
      if (isDiskLogEnabled()) {
        DiskLogHelper.appendLog("VERBOSE:" + tag + ":" + msg, TAG);
      }
    }
  }

  @Override
  public void i(String tag, String msg, Object... obj) {
    if (level <= LEVEL_INFO) {
      if (obj == null) {
        Log.i(tag, msg);
      } else {
        msg = String.format(msg, obj);
        Log.i(tag, msg);
      }
      if (isDiskLogEnabled()) {
        DiskLogHelper.appendLog("INFO:" + tag + ":" + msg, TAG);
      }
    }
  }

  @Override
  public void w(String tag, String msg, Object... obj) {
    if (level <= LEVEL_WARNING) {
      if (obj == null) {
        Log.w(tag, msg);
      } else {
        msg = String.format(msg, obj);
        Log.w(tag, msg);
      }
      if (isDiskLogEnabled()) {
        DiskLogHelper.appendLog("WARNING:" + tag + ":" + msg, TAG);
      }
    }
  }

  @Override
  public void d(String tag, String msg, Object... obj) {
    if (level <= LEVEL_DEBUG) {
      if (obj == null) {
        Log.d(tag, msg);
      } else {
        msg = String.format(msg, obj);
        Log.d(tag, msg);
      }
      if (isDiskLogEnabled()) {
        DiskLogHelper.appendLog("DEBUG:" + tag + ":" + msg, TAG);
      }
    }
  }

  @Override
  public void e(String tag, String msg, Object... obj) {
    if (level <= LEVEL_ERROR) {
      if (obj == null) {
        Log.e(tag, msg);
      } else {
        msg = String.format(msg, obj);
        Log.e(tag, msg);
      }
      if (isDiskLogEnabled()) {
        DiskLogHelper.appendLog("ERROR:" + tag + ":" + msg, TAG);
      }
    }
  }

  @Override
  public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
    if (obj != null) {
      format = String.format(format, obj);
    }
    if (format == null) {
      format = "";
    }

    String msg = format + "  " + Log.getStackTraceString(tr);
    Log.e(tag, msg);
    if (isDiskLogEnabled()) {
      DiskLogHelper.appendLog("ERROR:" + tag + ':' + msg, TAG);
    }
  }
}
