/*
 * The hooks where custom native code joins the app: getPackages may add packages to the host's
 * list, onCreateApplication may start code with the application. This app carries no custom code,
 * so both leave the list and the application as they are.
 */
package com.buddybosscustomcode;

import android.app.Application;

import com.facebook.react.ReactPackage;

import java.util.List;

public class BuddybossCustomCodeModule {
  public static void getPackages(List<ReactPackage> packages) {
  }

  public static void onCreateApplication(Application application) {
  }
}
