/*
 * Stand-in for the react-native-webview RNCWebViewManager that DalvenorWebViewManager extends: that
 * variant (with its nested VideoWebChromeClient and int commands) is not published. It creates the
 * web view, runs the goBack, goForward, reload, stopLoading and loadUrl commands, and sends the
 * loading start, finish and progress events through React Native's event dispatcher when there is
 * one. Event maps are JavaOnlyMap, React Native's pure-Java WritableMap.
 */
package com.reactnativecommunity.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNCWebViewManager extends SimpleViewManager<WebView> {
  public static final int COMMAND_GO_BACK = 1;
  public static final int COMMAND_GO_FORWARD = 2;
  public static final int COMMAND_RELOAD = 3;
  public static final int COMMAND_STOP_LOADING = 4;
  public static final int COMMAND_LOAD_URL = 7;

  @Override
  public String getName() {
    return "RNCWebView";
  }

  @Override
  protected WebView createViewInstance(ThemedReactContext reactContext) {
    return createRNCWebViewInstance(reactContext);
  }

  protected RNCWebView createRNCWebViewInstance(ThemedReactContext reactContext) {
    return new RNCWebView(reactContext);
  }

  @Override
  protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
    view.setWebViewClient(new RNCWebViewClient());
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // The stub maps only five commands; the published react-native-webview manager's map also
    // includes postMessage and injectJavaScript, among others.
    Map<String, Integer> commands = new HashMap<>();
    commands.put("goBack", COMMAND_GO_BACK);
    commands.put("goForward", COMMAND_GO_FORWARD);
    commands.put("reload", COMMAND_RELOAD);
    commands.put("stopLoading", COMMAND_STOP_LOADING);
    commands.put("loadUrl", COMMAND_LOAD_URL);
    return commands;
  }

  @Override
  public void receiveCommand(WebView root, int commandId, @Nullable ReadableArray args) {
    switch (commandId) {
      case COMMAND_GO_BACK:
        root.goBack();
        break;
      case COMMAND_GO_FORWARD:
        root.goForward();
        break;
      case COMMAND_RELOAD:
        root.reload();
        break;
      case COMMAND_STOP_LOADING:
        root.stopLoading();
        break;
      case COMMAND_LOAD_URL:
        root.loadUrl(args.getString(0));
        break;
    }
  }

  private static void dispatchEvent(WebView view, String name, WritableMap data) {
    EventDispatcher dispatcher =
      UIManagerHelper.getEventDispatcherForReactTag((ReactContext) view.getContext(), view.getId());
    if (dispatcher != null) {
      dispatcher.dispatchEvent(new WebViewEvent(UIManagerHelper.getSurfaceId(view), view.getId(), name, data));
    }
  }

  private static class WebViewEvent extends Event<WebViewEvent> {
    private final String name;
    private final WritableMap data;

    WebViewEvent(int surfaceId, int viewTag, String name, WritableMap data) {
      super(surfaceId, viewTag);
      this.name = name;
      this.data = data;
    }

    @Override
    public String getEventName() {
      return name;
    }

    @Override
    protected WritableMap getEventData() {
      return data;
    }
  }

  public static class RNCWebView extends WebView {
    public RNCWebView(ThemedReactContext reactContext) {
      super(reactContext);
    }
  }

  protected static class RNCWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
      dispatchEvent(webView, "topLoadingStart", createWebViewEvent(webView, url));
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      dispatchEvent(webView, "topLoadingFinish", createWebViewEvent(webView, url));
    }

    protected WritableMap createWebViewEvent(WebView webView, String url) {
      WritableMap event = new JavaOnlyMap();
      event.putDouble("target", webView.getId());
      event.putString("url", url);
      event.putString("title", webView.getTitle());
      event.putBoolean("loading", webView.getProgress() != 100);
      event.putBoolean("canGoBack", webView.canGoBack());
      event.putBoolean("canGoForward", webView.canGoForward());
      return event;
    }
  }

  /** Reports loading progress, and shows a page's full-screen view (such as a video) over the activity. */
  protected static class VideoWebChromeClient extends WebChromeClient {
    private final Activity activity;
    private final WebView webView;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoWebChromeClient(Activity activity, WebView webView) {
      this.activity = activity;
      this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      WritableMap event = new JavaOnlyMap();
      event.putDouble("target", view.getId());
      event.putDouble("progress", newProgress / 100.0);
      dispatchEvent(view, "topLoadingProgress", event);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      if (customView != null) {
        callback.onCustomViewHidden();
        return;
      }
      customView = view;
      customViewCallback = callback;
      webView.setVisibility(View.GONE);
      ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
      if (customView == null) {
        return;
      }
      ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
      webView.setVisibility(View.VISIBLE);
      customViewCallback.onCustomViewHidden();
      customView = null;
      customViewCallback = null;
    }
  }
}
