/*
 * Builds a full-screen frame that layers the splash image, an optional spinner and the React root
 * view. Children are added in that order, and a FrameLayout draws later children on top, so the
 * splash shows wherever the React view leaves the screen undrawn. The whole frame then fades in.
 * The mode string picks the image and its scaling, and the spinner color is a string parsed by
 * Color.parseColor.
 */
package com.dorvezo.splashScreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class SplashScreenWrapper {
    public static View wrapView(Activity activity, View reactView, String splashScreenMode, boolean splashScreenShowSpinner, String splashScreenSpinnerColor) {
        FrameLayout wrapView = new FrameLayout(activity);
        FrameLayout.LayoutParams rootParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapView.setLayoutParams(rootParams);

       ImageView splashImageView = new ImageView(activity);
        int splashId;
        ImageView.ScaleType scaleType;

        // Only "logo_with_bg" shows the launcher icon centered at its own size; any other value,
        // such as "image_background", shows the splash_screen mipmap cropped to fill the frame.
        if (splashScreenMode.equals("logo_with_bg")) {
          splashId =activity.getResources().getIdentifier("ic_launcher", "mipmap", activity.getPackageName());
          scaleType = ImageView.ScaleType.CENTER;
        } else {
          splashId =activity.getResources().getIdentifier("splash_screen", "mipmap", activity.getPackageName());
          scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        splashImageView.setImageResource(splashId);
        splashImageView.setScaleType(scaleType);
        wrapView.addView(splashImageView);

        if (splashScreenShowSpinner) {
          ProgressBar splashSpinner = new ProgressBar(activity);
          FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
          // The spinner sits 150 dp above the bottom edge, converted to pixels for the device
          // density.
          spinnerParams.bottomMargin = (int) convertDpToPixel(150, activity);
          splashSpinner.setLayoutParams(spinnerParams);

          // parseColor accepts forms like "#ffffff" and throws IllegalArgumentException on an
          // unrecognized string; MULTIPLY tints the indeterminate drawable with the parsed color.
          int color = Color.parseColor(splashScreenSpinnerColor);
          splashSpinner.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
          wrapView.addView(splashSpinner);
        }

        wrapView.addView(reactView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Alpha runs from 0 to 1, so the frame fades in over 500 ms, slowing toward the end.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        wrapView.setAnimation(fadeIn);
        fadeIn.start();
      return  wrapView;
    }

    public static void onActivityCreate(Activity activity, String splashScreenMode) {
    }

  private static float convertDpToPixel(float dp, Context context){
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // Scales by density relative to the 160 dpi baseline; for example at 480 dpi, 150 dp becomes
    // 150 × 3 = 450 px.
    return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
  }
}
