/*
 * Lets JavaScript open VideoActivity and later receive the position where the viewer stopped.
 * showFullscreen starts the activity with a private request code and keeps the callback. The
 * listener registered in the constructor matches that code on the result and invokes the callback
 * at most once. Only one callback is held at a time, so a second call before the first result
 * replaces the earlier callback, which is then never invoked.
 */
package com.dorvezo.video;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class VideoModule extends ReactContextBaseJavaModule {

    // used to identify when our playback activity disappears
    private static final int VIDEO_ACTIVITY_FINISH = 101;
    private Callback mSeekCallback;

    private final ActivityEventListener mActivityEventListener =new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // Results for other request codes belong to other activities and are ignored, leaving
            // any pending callback in place.
            if (requestCode != VIDEO_ACTIVITY_FINISH ) return;
            if (mSeekCallback != null) {
                // A non-OK result, such as the activity closing after a playback error, clears the
                // callback without calling it, so JavaScript gets no position.
                if (resultCode == Activity.RESULT_OK) {
                    final int seek = intent.getIntExtra("seek", 0);
                    mSeekCallback.invoke(seek);
                }
                mSeekCallback = null;
            }
        }
    };


    @Override
    public String getName() {
        return "VideoModule";
    }

    /**
     * @param context is the current app context
     */
    public VideoModule(ReactApplicationContext context) {
        super(context);
        context.addActivityEventListener(mActivityEventListener);
        mReactContext = context;
    }

    ReactApplicationContext mReactContext;

    @ReactMethod
    public void showFullscreen(String videoUri, int seek, final Callback seekCallback) {
        ReactApplicationContext context = this.getReactApplicationContext();
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("VIDEO_URL", videoUri);
        intent.putExtra("seek", seek);
        // The position travels in whole seconds both ways: VideoActivity reads seek as seconds,
        // and its result holds seconds too.
        getCurrentActivity().startActivityForResult(intent, VIDEO_ACTIVITY_FINISH);
        mSeekCallback = seekCallback;
    }
}
