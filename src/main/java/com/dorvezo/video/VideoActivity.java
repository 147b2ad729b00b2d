/*
 * Plays one video full screen in sensor-driven landscape and hands the playback position back to
 * whoever started it. The caller passes the video URI as "VIDEO_URL" and a start offset in whole
 * seconds as "seek". On back press the current position, again in whole seconds, is returned as a
 * "seek" extra with RESULT_OK.
 */
package com.dorvezo.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvezo.R;

public class VideoActivity extends AppCompatActivity {
    private String videoPath;
    VideoView myVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.player_fullscreen);

        Intent intent = getIntent();
        if (intent != null) {
            myVideoView = findViewById(R.id.videoView);

            videoPath = intent.getStringExtra("VIDEO_URL");
            // A missing "seek" extra starts playback from 0 seconds.
            PlayVideo(intent.getIntExtra("seek", 0));
        }else {
            finish();
        }
    }

    private void PlayVideo(int seek)
    {
        try
        {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(myVideoView);
            Uri video = Uri.parse(videoPath);
            myVideoView.setMediaController(mediaController);
            myVideoView.setVideoURI(video);
            myVideoView.requestFocus();
            // Starting and seeking wait until the player is prepared; the offset is converted to
            // milliseconds, so 75 s becomes 75000 ms.
            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    myVideoView.start();
                    myVideoView.seekTo(seek*1000);
                }
            });
        }
        catch(Exception e)
        {
            // Any setup failure is printed and the activity closes without setting a result.
            System.out.println("Video Play Error :"+e.toString());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (myVideoView.canPause())
            myVideoView.pause();
        Intent intent = new Intent();
        // The millisecond position is divided by 1000 with integer truncation, so 75400 ms is
        // returned as 75.
        intent.putExtra("seek", myVideoView.getCurrentPosition()/1000);
        // Activity finished ok, return the data
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
