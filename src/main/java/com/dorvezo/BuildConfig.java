package com.dorvezo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.realjock.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "0.0.3";
  public static final String SPLASH_SCREEN_MODE = "image_background";
  public static final boolean SPLASH_SCREEN_SHOW_SPINNER = true;
  public static final String SPLASH_SCREEN_SPINNER_COLOR = "#ffffff";
  public static final String APP_BUILD_TYPE = "live";
}
