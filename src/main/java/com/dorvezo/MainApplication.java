/*
 * Boots the Android process for a React Native app. It builds one host that lists the native
 * packages, resolves which JavaScript bundle file to load and names "index" as the entry module.
 * On creation it starts crash reporting, native library loading and Expo lifecycle dispatch before
 * any optional SDK. Facebook and Intercom start only when their string resources hold non-blank
 * values, so a build without those ids skips them. Configuration changes go to the Expo dispatcher
 * after the platform handles them.
 */
package com.dorvezo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.dorvezo.externallinker.ExternalLinkerPackage;
import com.dorvezo.rtl.RTLPackage;
import com.dorvezo.video.VideoPackage;
import com.buddybosscustomcode.BuddybossCustomCodeModule;
import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import expo.modules.ApplicationLifecycleDispatcher;
import expo.modules.ReactNativeHostWrapper;

import io.intercom.android.sdk.Intercom;

import java.util.List;

import org.mauritsd.reactnativedynamicbundle.RNDynamicBundleModule;

public class MainApplication extends MultiDexApplication implements ReactApplication {

/**
 * Created once per application object; the wrapper lets Expo modules hook into the host's
 * callbacks, and getReactNativeHost always hands out this same instance.
 */
private final ReactNativeHost mReactNativeHost =
      new ReactNativeHostWrapper(this, new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // Autolinked packages come first; the custom-code hook receives the same mutable list
          // before the app's own RTL, video and external-link packages are appended.
          BuddybossCustomCodeModule.getPackages(packages);
          packages.add(new RTLPackage());
  		packages.add(new VideoPackage());
  		packages.add(new ExternalLinkerPackage());
          return packages;
        }

        @Override
        protected String getJSBundleFile() {
            // The bundle path is looked up from the dynamic bundle module each time the host asks,
            // instead of being a fixed asset name.
            return RNDynamicBundleModule.launchResolveBundlePath(MainApplication.this);
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }
      });
  

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    BuddybossCustomCodeModule.onCreateApplication(this);

    Bugsnag.start(this);

    // Native libraries are loaded here before the React instance manager is requested on the next
    // line; false turns off exopackage loading.
    SoLoader.init(this, /* native exopackage */ false);
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

    ApplicationLifecycleDispatcher.onApplicationCreate(this);

    initIntercomIfEnabled();

    // Facebook SDK is only initialized when a Facebook app id is configured
    if (this.isFacebookSdkEnabled()) {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
    initIntercomIfEnabled();
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig);
  }

  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }

  boolean isFacebookSdkEnabled() {
    boolean isFacebookAppIDEnabled = false;
    try {
        // A missing resource and a blank or whitespace-only id both give false, so a build with no
        // id leaves the SDK uninitialized.
        String appId = getResources().getString(R.string.facebook_app_id);
        isFacebookAppIDEnabled = !appId.trim().equals("");
    } catch (Resources.NotFoundException nfe) {
        return isFacebookAppIDEnabled;
    }

    return isFacebookAppIDEnabled;
  }

  private boolean isIntercomEnabled () {
      boolean isIntercomAppIDEnabled = false;
      try {
          String appId = getString(R.string.generated_intercom_id).trim();
          String apiKey = getString(R.string.generated_intercom_api_key).trim();

          // Both values must be non-empty after trimming, so an id with an empty key still yields
          // false, and a missing resource leaves the default false.
          isIntercomAppIDEnabled = !appId.isEmpty() && !apiKey.isEmpty();
      } catch (Resources.NotFoundException ignored) {
      }
      return isIntercomAppIDEnabled;
  }

  private void initIntercomIfEnabled () {
      if (this.isIntercomEnabled()) {
          // The strings are read again and trimmed the same way as in the check, and the API key
          // is passed before the app id.
          Intercom.initialize(
                  this,
                  this.getString(R.string.generated_intercom_api_key).trim(),
                  this.getString(R.string.generated_intercom_id).trim()
          );
      }
  }
}
