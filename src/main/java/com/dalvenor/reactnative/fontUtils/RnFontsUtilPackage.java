package com.dalvenor.reactnative.fontUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * {@link ReactPackage} for registration of a {@link NativeModule} in ReactNative
 */
public class RnFontsUtilPackage implements ReactPackage {

  /**
   * Each call builds a new module bound to the given context.
   */
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // This is the list of modules that can be accessed by JS
      return Collections.<NativeModule>singletonList(new RnFontsUtilModule(reactContext));
  }

  /**
   * No view managers, so DalvenorWebViewManager is not registered by this package.
   */
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // This is the list of view managers that can be used in the app
      return Collections.emptyList();
  }
}
