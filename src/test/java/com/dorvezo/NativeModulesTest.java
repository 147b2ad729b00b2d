/*
 * Checks each native module of the app: RTL preference storage, the fullscreen video round trip
 * through VideoActivity, font availability, and opening links. promise() and the callbacks write
 * into the shared result slot, which each test reads right after the call that fills it.
 */
package com.dorvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.VideoView;

import com.dalvenor.reactnative.fontUtils.RnFontsUtilModule;
import com.dalvenor.reactnative.fontUtils.RnFontsUtilPackage;
import com.dorvezo.externallinker.ExternalLinkerModule;
import com.dorvezo.externallinker.ExternalLinkerPackage;
import com.dorvezo.rtl.RTLModule;
import com.dorvezo.rtl.RTLPackage;
import com.dorvezo.video.VideoActivity;
import com.dorvezo.video.VideoModule;
import com.dorvezo.video.VideoPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

/** Each module is made by its package and called as React Native calls it. */
@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  private final ReactApplicationContext context = new ReactApplicationContext(app);
  /**
   * One slot for the last resolved value or callback argument; a call that never settles leaves
   * the previous value, so a test resets or checks it right after each call.
   */
  private final Object[] result = new Object[1];

  /** A promise settles once, so each call gets its own. */
  private Promise promise() {
    // Resolve stores the first argument of the invoked callback, and any rejection fails the test.
    return new PromiseImpl(args -> result[0] = args[0], args -> fail("rejected"));
  }

  @SuppressWarnings("unchecked")
  private <T> T module(ReactPackage reactPackage) {
    // The cast is unchecked and takes the caller's expected type; each package tested here is read
    // at index 0.
    return (T) reactPackage.createNativeModules(context).get(0);
  }

  private boolean rtlAllowed() {
    // The flag defaults to true when unset, so reading false proves the module wrote it.
    return context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", 0)
      .getBoolean("RCTI18nUtil_allowRTL", true);
  }

  @Test
  public void allowRTLStoresTheFlagAndReportsSuccess() {
    RTLModule rtl = module(new RTLPackage());
    // allowRTL takes an error callback and a success callback; success gets true.
    rtl.allowRTL(false, args -> fail(), args -> result[0] = args[0]);
    assertFalse(rtlAllowed());
    assertEquals(true, result[0]);
    // Writing true back shows the flag follows the argument and isn't stuck at false.
    rtl.allowRTL(true, args -> fail(), args -> { });
    assertTrue(rtlAllowed());
  }

  @Test
  public void showFullscreenReturnsTheSecondsOnlyForItsOwnOkResult() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The activity becomes current, and the start is then read from that activity's shadow.
    context.onHostResume(activity);
    VideoModule video = module(new VideoPackage());

    video.showFullscreen("file:///clip.mp4", 75, args -> result[0] = args[0]);
    // The recorded start-for-result carries the component, the extras and the request code.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals("file:///clip.mp4", started.intent.getStringExtra("VIDEO_URL"));
    assertEquals(75, started.intent.getIntExtra("seek", 0));

    // A request code one off leaves result null, so the module checks for its own code.
    context.onActivityResult(activity, started.requestCode + 1, Activity.RESULT_OK, new Intent().putExtra("seek", 3));
    assertNull(result[0]);
    // Same code with RESULT_OK: the callback gets the seek extra, 80.
    context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, new Intent().putExtra("seek", 80));
    assertEquals(80, result[0]);

    // A non-OK result drops the callback: a later OK result doesn't reach it.
    video.showFullscreen("file:///clip.mp4", 0, args -> fail("called"));
    // The first start's code is reused, which matches only if the module uses one fixed request
    // code for every start; a canceled result with null data must neither throw nor call back.
    context.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, null);
    // If the callback were still held after the cancel, this OK result would reach it and fail the
    // test.
    context.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, new Intent());
  }

  @Test
  public void videoActivityPlaysFromTheSeekAndReturnsThePositionOnBack() {
    // The extras the module sends: the URL and a seek of 75 seconds.
    Intent intent = new Intent(app, VideoActivity.class).putExtra("VIDEO_URL", "file:///clip.mp4").putExtra("seek", 75);
    VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    VideoView view = activity.findViewById(R.id.videoView);
    ShadowVideoView player = shadowOf(view);
    assertEquals("file:///clip.mp4", player.getVideoURIString());

    // Robolectric prepares no media, so the prepared listener is fired by hand, with a null player
    // argument.
    player.getOnPreparedListener().onPrepared(null);
    assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    // 75 seconds in the intent becomes 75000 ms in the player before playback starts.
    assertEquals(75000, view.getCurrentPosition());
    activity.onBackPressed();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // Back returns the position in whole seconds: 75000 ms gives 75.
    assertEquals(75, shadowOf(activity).getResultIntent().getIntExtra("seek", 0));
    assertTrue(activity.isFinishing());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void isFontAvailableOnlyForAPlatformFontThatIsNotTheDefault() {
    RnFontsUtilModule fonts = module(new RnFontsUtilPackage());
    for (String style : new String[] {"normal", "italic", "bold", "bold_italic"}) {
      fonts.isFontAvailable("serif", style, promise());
      // The style is the assertion message, so a failure names the style that broke.
      assertEquals(style, true, result[0]);
      fonts.isFontAvailable("no-such-family", style, promise());
      assertEquals(style, false, result[0]);
      fonts.isFontAvailable("sans-serif", style, promise());
      // sans-serif is the default family and reads false like an unknown family, so only a
      // platform font other than the default counts as available.
      assertEquals(style, false, result[0]);
    }
  }

  @Test
  public void openLinkStartsAViewerInANewTaskOrResolvesFalse() {
    ExternalLinkerModule linker = module(new ExternalLinkerPackage());
    String url = "https://example.org/page";
    // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
    // resolves the intent, so the first call resolves false.
    shadowOf(app).checkActivities(true);
    linker.openLink(url, promise());
    assertEquals(false, result[0]);

    ResolveInfo viewer = new ResolveInfo();
    viewer.activityInfo = new ActivityInfo();
    viewer.activityInfo.packageName = "org.example.browser";
    viewer.activityInfo.name = "Browser";
    // A viewer registered for exactly this ACTION_VIEW intent lets resolution succeed and the
    // start be recorded.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
    linker.openLink(url, promise());
    assertEquals(true, result[0]);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(url, started.getDataString());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }
}
