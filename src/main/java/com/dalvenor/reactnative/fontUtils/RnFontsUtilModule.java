package com.dalvenor.reactnative.fontUtils;

import android.graphics.Typeface;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.views.text.ReactFontManager;

/**
 * A module that allows JS to determine if a fontFamily is available.
 */
public class RnFontsUtilModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public RnFontsUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    // Name that JS uses to look up this module among native modules.
    return "RNRnFontsUtil";
  }

  /**
   * Returns whether a font is available or not.
   *
   * @param fontFamily Font family name for the desired font.
   * @param fontStyle Font style name for the desired font.
   * @param promise A promise that resolves to whether the font is available or not.
   */
  @ReactMethod
  public void isFontAvailable(String fontFamily, String fontStyle, Promise promise) {

    // Any other value, including null or an unknown name, falls back to NORMAL.
    final int fontStyleInt;
    if ("italic".equals(fontStyle)) {
      fontStyleInt = Typeface.ITALIC;
    } else if ("bold".equals(fontStyle)) {
      fontStyleInt = Typeface.BOLD;
    } else if ("bold_italic".equals(fontStyle)) {
      fontStyleInt = Typeface.BOLD_ITALIC;
    } else {
      fontStyleInt = Typeface.NORMAL;
    }

    try {
      final Typeface typeface = ReactFontManager.getInstance().getTypeface(
        fontFamily, fontStyleInt, reactContext.getAssets());
      // A result equal to the platform default typeface for the same style counts as unavailable.
      final Typeface defaultTypeface = Typeface.create((String)null, fontStyleInt);

      // If a match was found from the FontManager and it isn't the system default...
      if (typeface != null && !typeface.equals(defaultTypeface)) {
        promise.resolve(true);
      } else {
        promise.resolve(false);
      }
    } catch (RuntimeException ex) {
      // Lookup failures resolve to false, so the promise is never rejected here.
      promise.resolve(false);
    }
  }
}
