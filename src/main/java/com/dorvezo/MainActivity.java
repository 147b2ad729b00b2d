/*
 * The launcher: shows the React root view of the "main" component inside the splash frame.
 */
package com.dorvezo;

import android.os.Bundle;
import android.view.View;

import com.dorvezo.splashScreen.SplashScreenWrapper;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SplashScreenWrapper.onActivityCreate(this, BuildConfig.SPLASH_SCREEN_MODE);
  }

  @Override
  protected String getMainComponentName() {
    return "main";
  }

  // ReactActivityDelegate sets the React root view as the content; it is wrapped on the way.
  @Override
  public void setContentView(View view) {
    super.setContentView(SplashScreenWrapper.wrapView(this, view, BuildConfig.SPLASH_SCREEN_MODE,
      BuildConfig.SPLASH_SCREEN_SHOW_SPINNER, BuildConfig.SPLASH_SCREEN_SPINNER_COLOR));
  }
}
