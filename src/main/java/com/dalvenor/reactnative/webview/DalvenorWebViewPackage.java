/*
 * Gives React Native a new DalvenorWebViewManager on every createViewManagers call, as a
 * one-element list.
 */
package com.dalvenor.reactnative.webview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * {@link ReactPackage} that registers {@link DalvenorWebViewManager}; it has no native modules.
 */
public class DalvenorWebViewPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // The explicit type argument makes this a List<ViewManager>; inferred from the argument it
    // would be a List<DalvenorWebViewManager>, which the return type can't accept.
    return Collections.<ViewManager>singletonList(new DalvenorWebViewManager());
  }
}
