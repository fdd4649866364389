/*
 * Writes info and error messages to the Android log under one fixed tag, but only while the static
 * enabled flag is set.
 */
package com.torneno.videograbber.util;

import android.util.Log;

public final class DebugLog {
  private static boolean enabled = false;
  private static String tag = "video_";

  public static void logInfo(Object message) {
    if (enabled)
      Log.i(tag, message + "");
  }
  public static void logError(Object message) {
    if (enabled)
      Log.e(tag, message + "");
  }
}
