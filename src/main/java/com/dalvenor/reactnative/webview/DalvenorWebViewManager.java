/*
 * Extends the community WebView manager so JS gets a view named "DalvenorWebViewNative" with extra
 * props, one extra command and a progress value on events. createRNCWebViewInstance makes each
 * view a DalvenorWebView, and the prop setters store flags on it that its touch, over-scroll and
 * input-connection overrides read later. addEventEmitters installs two clients that share the
 * view's chromiumProgress field: the chrome client writes each progress value into it, and the web
 * client copies the stored value into every event it builds. Command id 8 is handled here; every
 * other id goes to the superclass.
 */
package com.dalvenor.reactnative.webview;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.reactnativecommunity.webview.RNCWebViewManager;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * An extended WebViewManager with some more customizations
 */
@ReactModule(name = DalvenorWebViewManager.REACT_CLASS)
public class DalvenorWebViewManager extends RNCWebViewManager {
  /**
   * Used both in the ReactModule annotation and by getName, so the module and the JS-side view
   * name stay the same.
   */
  static final String REACT_CLASS = "DalvenorWebViewNative";

  /**
   * Mapped to "clearFormData" and checked before delegating, so an inherited command with the same
   * id would not reach the superclass.
   */
  public static final int COMMAND_CLEAR_DATA = 8;

  public static String getReactClass() {
    return REACT_CLASS;
  }

  @Override
  protected RNCWebViewManager.RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
    // Every view must be an DalvenorWebView, because the prop setters and both clients cast to it.
    return new DalvenorWebView(reactContext);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // The entry is added to the superclass's map, so JS sees every inherited command plus
    // clearFormData.
    Map<String, Integer> commandsMap = super.getCommandsMap();
    commandsMap.put("clearFormData", COMMAND_CLEAR_DATA);
    return commandsMap;
  }


  @Override
  public void receiveCommand(WebView root, int commandId, @Nullable ReadableArray args) {
    // Handled first and returned early; only other ids fall through to the superclass.
    if (commandId == COMMAND_CLEAR_DATA) {
      root.clearFormData();
      return;
    }

    super.receiveCommand(root, commandId, args);
  }

  /**
   * Whether to disable suggesting on this WebView or not
   */
  @ReactProp(name = "androidDisableSuggesting")
  public void setDisableSuggesting(
    WebView view,
    boolean disableSuggesting
  ) {
    ((DalvenorWebView) view).setDisableSuggesting(disableSuggesting);
  }

  @ReactProp(name = "androidEnableScrollingInScrollView")
  public void setEnableScrollingInScrollView(WebView view, boolean enableScrollingInScrollView) {
      ((DalvenorWebView) view).setEnableScrollingInScrollView(enableScrollingInScrollView);
  }

  /**
   * Whether to enable/disable scrolling for the webview.
   */
  @ReactProp(name = "scrollEnabled")
  public void setScrollEnabled(WebView view, boolean scrollEnabled) {
    ((DalvenorWebView) view).setScrollEnabled(scrollEnabled);
  }

  @Override
  protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
    // The web client reads chromiumProgress from the view, so it depends on the chrome client
    // below storing it.
    view.setWebViewClient(new AppRNCWebViewClient());
    DalvenorWebViewManager.VideoWebChromeClient webChromeClient =
      new DalvenorWebViewManager.VideoWebChromeClient(reactContext.getCurrentActivity(), view) {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            // The base behaviour runs first, then the value is stored for the next event the web
            // client builds.
            super.onProgressChanged(view, newProgress);
            ((DalvenorWebView) view).setChromiumProgress(newProgress);
        }
    };
    view.setWebChromeClient(webChromeClient);
  }

  private static class AppRNCWebViewClient extends RNCWebViewManager.RNCWebViewClient {
      @Override
      protected WritableMap createWebViewEvent(WebView webView, String url) {
        // The event is built by the base client and then given the last stored progress, which is
        // 0 if no progress callback has run yet.
        WritableMap event = super.createWebViewEvent(webView, url);
        event.putInt("chromiumProgress", ((DalvenorWebView)webView).getChromiumProgress());
        return event;
      }
  }

  /**
   * A simple wrapper class to allow easier extension of RNCWebView
   */
  protected static class DalvenorWebView extends RNCWebView {
    private boolean disableSuggesting = false;
    private boolean enableScrollingInScrollView = false;
    private boolean scrollEnabled = true;
    /**
     * Holds the latest value from onProgressChanged; starts at 0.
     */
    private int chromiumProgress = 0;

    public DalvenorWebView(ThemedReactContext reactContext) {
      super(reactContext);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If no pointer has id 0, the event is passed on unchanged, without touching the parent's
        // intercept setting.
        if (event.findPointerIndex(0) == -1) {
          return super.onTouchEvent(event);
        }
        // With the flag on, parents such as an enclosing scroll view are asked not to intercept,
        // so the WebView keeps the gesture; otherwise interception is allowed again.
        if (event.getPointerCount() >= 1 && this.enableScrollingInScrollView) {
          this.requestDisallowInterceptTouchEvent(true);
        } else {
          this.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(
      int deltaX,
      int deltaY,
      int scrollX,
      int scrollY,
      int scrollRangeX,
      int scrollRangeY,
      int maxOverScrollX,
      int maxOverScrollY,
      boolean isTouchEvent
    ) {
      // With scrolling disabled, the superclass is never called and false is returned, so this
      // path makes no scroll change.
      if (this.scrollEnabled) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
      } else {
        return false;
      }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
      final InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
      // The flag is read each time a connection is created, so a change applies only to
      // connections created after the setter runs.
      if (this.disableSuggesting) {
        // Present the field as a visible password so the keyboard offers no suggestions
        outAttrs.inputType &= ~InputType.TYPE_MASK_VARIATION;
        outAttrs.inputType |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
      }
      return inputConnection;
    }

    public int getChromiumProgress() {
      return this.chromiumProgress;
    }

    public void setChromiumProgress(int progress) {
      this.chromiumProgress = progress;
    }

    public void setDisableSuggesting(boolean shouldDisable) {
      this.disableSuggesting = shouldDisable;
    }

      public void setEnableScrollingInScrollView(boolean shouldEnable) {
          this.enableScrollingInScrollView = shouldEnable;
      }

    public void setScrollEnabled(boolean isEnabled) {
      this.scrollEnabled = isEnabled;
    }
  }
}
