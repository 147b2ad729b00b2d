/*
 * Exposes to JavaScript, under the name "RTL", a single call that tells the shared I18nUtil
 * whether right-to-left layout is allowed and reports the outcome through one of two callbacks.
 */
package com.dorvezo.rtl;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.react.uimanager.IllegalViewOperationException;

public class RTLModule extends ReactContextBaseJavaModule {
  public RTLModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RTL";
  }

    @ReactMethod
    public void allowRTL(Boolean allowRTL, Callback errorCallback, Callback successCallback) {
        try {
            I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
            // Exactly one callback runs: success gets true, an IllegalViewOperationException sends
            // its message to the error callback, and any other exception propagates to the caller.
            sharedI18nUtilInstance.allowRTL(getReactApplicationContext(), allowRTL);
            successCallback.invoke(true);
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(e.getMessage());
        }
    }
}
