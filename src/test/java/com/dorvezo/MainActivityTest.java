/*
 * Starts the real launcher under Robolectric and checks the tree its wrapped setContentView
 * builds: one frame under the content root holding the center-cropped splash image, a spinner,
 * then the React root view for "main", in that child order.
 */
package com.dorvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launcherShowsTheMainComponentInsideTheSplashFrame() {
    // setup() runs create, start and resume, so onCreate and the wrapped setContentView have both
    // run.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    ViewGroup content = activity.findViewById(android.R.id.content);
    FrameLayout frame = (FrameLayout) content.getChildAt(0);
    // FrameLayout draws later children over earlier ones, so the React root at index 2 lies above
    // the spinner and splash.
    assertEquals(3, frame.getChildCount());
    ImageView splash = (ImageView) frame.getChildAt(0);
    assertNotNull(splash.getDrawable());
    assertEquals(ImageView.ScaleType.CENTER_CROP, splash.getScaleType());
    assertTrue(frame.getChildAt(1) instanceof ProgressBar);
    ReactRootView root = (ReactRootView) frame.getChildAt(2);
    assertEquals("main", root.getJSModuleName());
  }
}
