/*
 * Exposes to JavaScript, under the name "ExternalLinker", a call that opens a link in another app
 * and resolves whether one could open it.
 */
package com.dorvezo.externallinker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ExternalLinkerModule extends ReactContextBaseJavaModule {
  public ExternalLinkerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ExternalLinker";
  }

  @ReactMethod
  public void openLink(String url, Promise promise) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Started from the application context, so the other app runs in a task of its own.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      getReactApplicationContext().startActivity(intent);
      promise.resolve(true);
    } catch (ActivityNotFoundException e) {
      promise.resolve(false);
    }
  }
}
