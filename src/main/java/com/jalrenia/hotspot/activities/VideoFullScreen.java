/*
 * Plays one video full screen and hands the playback position back to the caller. onCreate reads
 * the source URI, start position, play state and the pass-through values caller, type and flipper
 * from the intent, then seeks and either starts or pauses. On back press the video is paused and
 * the result carries the position, state 1 if it was playing or 2 otherwise, plus the pass-through
 * values. Across recreation, onSaveInstanceState stores the position under "currentTime", and
 * onCreate prefers it over the intent's value.
 */
package com.jalrenia.hotspot.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoFullScreen extends Activity{

    /**
     * Start position in milliseconds, as passed to seekTo.
     */
    private int currentPosition = 0;
    private String videoSource = "";
    /**
     * 1 starts playback, 2 seeks and stays paused, anything else leaves the video unstarted.
     */
    private int playState = 0;
    VideoView videoView;
    MediaController mediaController;

    private int caller = -1;
    private int mediaType = 2;
    private int flipperIndex = -1;

    /**
     * isPlaying is read before pause; reading it afterwards would always report state 2.
     */
    private void finishWithResult() {

        boolean wasPlaying = videoView.isPlaying();
        videoView.pause();
        Intent resultData = new Intent();
        resultData.putExtra("current", videoView.getCurrentPosition());
        resultData.putExtra("caller",caller);
        resultData.putExtra("source",videoSource);
        if(wasPlaying){
            resultData.putExtra("state",1);
        } else {
            resultData.putExtra("state",2);
        }
        resultData.putExtra("type",mediaType);
        resultData.putExtra("flipper",flipperIndex);
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override

    public void onBackPressed() {

        finishWithResult();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        currentPosition = intent.getIntExtra("current",0);
        System.out.println(" LOG SOURCE " + intent.getStringExtra("source"));
        videoSource = intent.getStringExtra("source");
        playState = intent.getIntExtra("state", 0);
        caller = intent.getIntExtra("caller",-1);
        mediaType = intent.getIntExtra("type",2);
        flipperIndex = intent.getIntExtra("flipper",-1);
        // A saved position replaces the intent's one; a missing key yields -1.
        if(savedInstanceState != null){
            currentPosition = savedInstanceState.getInt("currentTime", -1);
        }


        //place object inside frame layout
        FrameLayout frame = new FrameLayout(this);
        FrameLayout.LayoutParams paramsFrame = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT , Gravity.CENTER);

        videoView = new VideoView(this);

        videoView.setLayoutParams(paramsFrame);

        mediaController = new MediaController(this);

        frame.addView(videoView);

        // The URI must be set before the seek and start calls below act on it.
        videoView.setVideoURI(Uri.parse(videoSource));

        videoView.setMediaController(mediaController);
        setContentView(frame);
        // 1 = playing, 2 = paused
        switch(playState){
            case 1:
                videoView.seekTo(currentPosition);
                videoView.requestFocus();
                videoView.start();
                break;
            case 2:
                videoView.seekTo(currentPosition);
                videoView.clearFocus();
                videoView.pause();
                break;
            // For state 0 or unknown values nothing is started, so playback waits for the
            // controller.
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save current position
        outState.putInt("currentTime", videoView.getCurrentPosition());

    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
