/*
 * Stand-in for SoLoader, which unpacks and loads an app's native (.so) libraries on Android. The
 * real one cannot initialise on the JVM under Robolectric, where no Android native library exists,
 * so init remembers nothing and loadLibrary loads nothing and reports success.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
  }

  public static boolean loadLibrary(String shortName) {
    return true;
  }
}
