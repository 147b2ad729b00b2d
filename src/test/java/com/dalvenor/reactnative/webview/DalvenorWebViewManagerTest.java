/*
 * Drives the webview manager under Robolectric as React Native would: the package makes the
 * manager, createView builds the view with empty props, and later props come through
 * updateProperties. The constructor places the view in a FrameLayout that records each
 * requestDisallowInterceptTouchEvent call, so the touch checks can read what the view asked of its
 * parent. The tests cover the progress carried in events, props that change input, scrolling and
 * touch interception, and the command table the manager adds to its parent's.
 */
package com.dalvenor.reactnative.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The view is made and driven as React Native does: by the registered manager, with JS props. */
@RunWith(RobolectricTestRunner.class)
public class DalvenorWebViewManagerTest {
  private final DalvenorWebViewManager manager;
  private final DalvenorWebViewManager.DalvenorWebView view;
  /**
   * Each disallow flag the view passes up to its parent, in call order.
   */
  private final List<Boolean> disallowIntercept = new ArrayList<>();

  /**
   * JUnit makes a new instance for each test, so every test starts with a fresh manager, view and
   * flag record.
   */
  public DalvenorWebViewManagerTest() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // onHostResume makes the activity the context's current activity before any view is created.
    context.onHostResume(activity);
    // Index 0 holds the only manager, since the package returns a one-element list.
    manager = (DalvenorWebViewManager) new DalvenorWebViewPackage().createViewManagers(context).get(0);
    // Tag 1 with empty props, as a newly mounted component; the two trailing arguments are passed
    // as null.
    view = (DalvenorWebViewManager.DalvenorWebView) manager.createView(
      1, new ThemedReactContext(context, activity), props(JavaOnlyMap.of()), null, null);
    // Children send requestDisallowInterceptTouchEvent to their parent, so this parent records
    // each request instead of passing it on.
    new FrameLayout(activity) {
      @Override
      public void requestDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept.add(disallow);
      }
    }.addView(view);
  }

  /**
   * updateProperties hands each key of the map to the manager's matching prop setter, as the UI
   * manager does.
   */
  private void setProps(ReadableMap props) {
    manager.updateProperties(view, props(props));
  }

  private static ReactStylesDiffMap props(ReadableMap props) {
    return new ReactStylesDiffMap(props);
  }

  /**
   * getDeclaredMethod searches only the runtime class itself, so this works only while the client
   * installed on the view declares createWebViewEvent in its own class; setAccessible opens the
   * protected method.
   */
  private Object chromiumProgress() throws Exception {
    Object client = shadowOf(view).getWebViewClient();
    Method createWebViewEvent = client.getClass().getDeclaredMethod("createWebViewEvent", WebView.class, String.class);
    createWebViewEvent.setAccessible(true);
    // getInt is boxed to Integer here, so assertEquals(Object, Object) compares it with the boxed
    // literals 0 and 40.
    return ((JavaOnlyMap) createWebViewEvent.invoke(client, view, "https://example.org")).getInt("chromiumProgress");
  }

  @Test
  public void everyWebViewEventCarriesTheLastChromiumProgress() throws Exception {
    assertEquals(0, chromiumProgress());
    // Progress 40 given to the installed chrome client appears unscaled as 40 in the next event
    // built, not as the 0.4 ratio of the progress event.
    shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
    assertEquals(40, chromiumProgress());
  }

  @Test
  public void propsSetSuggestingScrollingAndTouchInterception() {
    EditorInfo editorInfo = new EditorInfo();
    editorInfo.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    // With suggestions on, the URI input type comes back unchanged; the same EditorInfo is then
    // reused.
    view.onCreateInputConnection(editorInfo);
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, editorInfo.inputType);
    setProps(JavaOnlyMap.of("androidDisableSuggesting", true));
    view.onCreateInputConnection(editorInfo);
    // With androidDisableSuggesting the variation becomes visible-password text, while the text
    // class stays.
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, editorInfo.inputType);

    // Scrolling past the range is clamped by WebView, so it reports true; disabled, nothing scrolls.
    assertTrue(view.overScrollBy(0, 500, 0, 0, 0, 100, 0, 0, true));
    // deltaY 500 from scrollY 0 overshoots scrollRangeY 100 with no overscroll allowance, the
    // clamped case; with scrollEnabled false the same call returns false.
    setProps(JavaOnlyMap.of("scrollEnabled", false));
    assertFalse(view.overScrollBy(0, 500, 0, 0, 0, 100, 0, 0, true));

    // One ACTION_DOWN at (0, 0) is reused, so only the prop differs between the two touches.
    MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
    setProps(JavaOnlyMap.of("androidEnableScrollingInScrollView", true));
    view.onTouchEvent(touch);
    setProps(JavaOnlyMap.of("androidEnableScrollingInScrollView", false));
    view.onTouchEvent(touch);
    // Exactly two requests, true under the enabled prop and false under the disabled one, so the
    // view makes one request per touch.
    assertEquals(List.of(true, false), disallowIntercept);
  }

  @Test
  public void clearFormDataJoinsTheParentCommandsAndOthersReachTheParent() {
    // Map equality compares entries, so order doesn't matter but an extra or missing command
    // fails.
    Map<String, Integer> commands = manager.getCommandsMap();
    assertEquals(Map.of("goBack", 1, "goForward", 2, "reload", 3, "stopLoading", 4, "loadUrl", 7,
      "clearFormData", 8), commands);

    // Id 8 is handled by the subclass with null args, and the shadow records the clearFormData
    // call.
    manager.receiveCommand(view, 8, null);
    assertTrue(shadowOf(view).wasClearFormDataCalled());
    // Ids 7 and 3 reach the parent's receiveCommand, which reads the URL from args index 0.
    manager.receiveCommand(view, 7, JavaOnlyArray.of("https://example.org/next"));
    assertEquals("https://example.org/next", shadowOf(view).getLastLoadedUrl());
    manager.receiveCommand(view, 3, null);
    // One reload, since the view is fresh for this test.
    assertEquals(1, shadowOf(view).getReloadInvocations());
  }
}
