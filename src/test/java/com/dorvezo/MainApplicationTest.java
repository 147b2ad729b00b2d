/*
 * Checks the application Robolectric creates: what its boot starts, the order and JS names of the
 * packages its React host gives the instance manager, where the JS bundle is read from, and that
 * configuration changes are passed on. Protected ReactNativeHost methods are called through
 * callHost.
 */
package com.dorvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.bugsnag.android.Bugsnag;
import com.dorvezo.generated.BasePackageList;
import com.facebook.FacebookSdk;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mauritsd.reactnativedynamicbundle.RNDynamicBundleModule;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  /**
   * The cast fails unless the manifest names MainApplication as the application class.
   */
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

  private Object callHost(String name) throws Exception {
    // The method is looked up on ReactNativeHost itself, where it's declared, and invoke still
    // dispatches to the app host's override.
    Method method = ReactNativeHost.class.getDeclaredMethod(name);
    method.setAccessible(true);
    return method.invoke(app.getReactNativeHost());
  }

  @Test
  public void bootStartsBugsnagAndReactAndLeavesBlankSdksOff() {
    assertNotNull(Bugsnag.getClient());
    // hasInstance is true only once the boot has created the instance manager.
    assertTrue(app.getReactNativeHost().hasInstance());
    assertFalse(FacebookSdk.isInitialized());
    // Intercom's classes can't even load here (its dependencies stay out), so a boot that gets
    // this far has left it off.
  }

  @Test
  public void packagesReachTheInstanceManagerInOrderWithTheirJavaScriptNames() {
    List<ReactPackage> packages = app.getReactNativeHost().getReactInstanceManager().getPackages();
    List<String> names = new ArrayList<>();
    // The first is React Native's core package, which the instance manager puts in front.
    for (ReactPackage reactPackage : packages.subList(1, packages.size())) {
      names.add(reactPackage.getClass().getSimpleName());
    }
    // The PackageList packages in link order come first, then the app's own three.
    assertEquals(List.of("MainReactPackage", "RNDynamicBundlePackage", "RnFontsUtilPackage",
      "DalvenorWebViewPackage", "RTLPackage", "VideoPackage", "ExternalLinkerPackage"), names);

    ReactApplicationContext context = new ReactApplicationContext(app);
    List<String> modules = new ArrayList<>();
    // Starting at 2 skips the core package and MainReactPackage; DalvenorWebViewPackage returns no
    // modules, so six packages give five names.
    for (ReactPackage reactPackage : packages.subList(2, packages.size())) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        modules.add(module.getName());
      }
    }
    assertEquals(List.of("RNDynamicBundle", "RNRnFontsUtil", "RTL", "VideoModule", "ExternalLinker"), modules);
    // Index 4 is DalvenorWebViewPackage: core 0, MainReactPackage 1, dynamic bundle 2, fonts 3.
    assertEquals("DalvenorWebViewNative",
      packages.get(4).createViewManagers(context).get(0).getName());
    assertTrue(new BasePackageList().getPackageList().isEmpty());
  }

  @Test
  public void bundleFileIsTheActiveRegisteredBundleAndMainModuleIsIndex() throws Exception {
    // With no active bundle the host returns null, which React Native takes to mean the bundle
    // packed in the APK's assets.
    assertNull(callHost("getJSBundleFile"));

    RNDynamicBundleModule bundles = new RNDynamicBundleModule(new ReactApplicationContext(app));
    bundles.registerBundle("v2", "bundles/v2.bundle");
    bundles.setActiveBundle("v2");
    // The registered relative path is resolved against the files directory: bundles/v2.bundle
    // becomes an absolute path under getFilesDir().
    assertEquals(new File(app.getFilesDir(), "bundles/v2.bundle").getAbsolutePath(), callHost("getJSBundleFile"));
    assertEquals("index", callHost("getJSMainModuleName"));
  }

  @Test
  public void configurationChangeReachesThePlatform() {
    // A one-element array lets the anonymous callback write a value the test can read after the
    // call.
    Configuration[] seen = new Configuration[1];
    // Application.onConfigurationChanged passes the change to registered callbacks, so this one
    // sees it only if the override calls super.
    app.registerComponentCallbacks(new ComponentCallbacks() {
      @Override
      public void onConfigurationChanged(Configuration newConfig) {
        seen[0] = newConfig;
      }

      @Override
      public void onLowMemory() {
      }
    });
    Configuration config = new Configuration(app.getResources().getConfiguration());
    app.onConfigurationChanged(config);
    // assertSame proves the same object is passed through, not a rebuilt configuration.
    assertSame(config, seen[0]);
  }
}
