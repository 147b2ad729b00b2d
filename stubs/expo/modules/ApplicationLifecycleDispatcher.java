/*
 * Stand-in for Expo's ApplicationLifecycleDispatcher (Kotlin, built by Gradle with
 * expo-modules-core). It hands application events to the lifecycle listeners of the linked Expo
 * packages; this app links none, so there is no listener to call.
 */
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public class ApplicationLifecycleDispatcher {
  public static void onApplicationCreate(Application application) {
  }

  public static void onConfigurationChanged(Application application, Configuration newConfig) {
  }
}
