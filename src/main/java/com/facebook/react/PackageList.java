/*
 * The autolinked packages: React Native's own, then each linked native library's, in link order.
 * getPackages returns a new mutable list on every call, so the host can append its own packages.
 */
package com.facebook.react;

import com.dalvenor.reactnative.fontUtils.RnFontsUtilPackage;
import com.dalvenor.reactnative.webview.DalvenorWebViewPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

import org.mauritsd.reactnativedynamicbundle.RNDynamicBundlePackage;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new RNDynamicBundlePackage(),
      new RnFontsUtilPackage(),
      new DalvenorWebViewPackage()
    ));
  }
}
