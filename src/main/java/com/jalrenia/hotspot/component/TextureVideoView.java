/*
 * Embeds a video player in a layout: a TextureView shows frames from a MediaPlayer, and a control
 * panel holds a play button, a fullscreen button and a seek bar, with a spinner shown while
 * loading or buffering. loadSource sets the data source and calls prepareAsync. onPrepared then
 * marks the player prepared, applies any seek or play that was asked for earlier through the
 * seekPending and playPending flags, sets the timeline range and starts ProgressUpdater, which
 * moves the seek bar. The drawing Surface is created when the texture becomes available and
 * released when it is destroyed. onDetachedFromWindow releases the player and nulls the view
 * references.
 */
package com.jalrenia.hotspot.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradatra.bookcaze.R;

import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.activities.VideoFullScreen;
import com.jalrenia.hotspot.support.CommonUtils;

import java.io.IOException;

public class TextureVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

    private SeekBar timeline;// 滚轮
    protected Context context;// 上下文
    private MediaPlayer mediaPlayer;// 媒体播发器
    private Surface surface;// Surface
    protected LayoutInflater inflater;// 布局
    protected ViewGroup controlPanel;
    private View noInternetView;
    private ImageButton playButton;
    private ImageButton fullscreenButton;// 全屏的图片按钮
    private ProgressBar progressBar;// 进度条
    private ProgressUpdater progressUpdater;// 进度指示器
    private TextureView textureView;// 视频绘制面板
    private String dataSource;
    /**
     * Set true by loadSource and cleared by stop() or a failed load, so play2 and seekTo do not
     * load the same source twice.
     */
    private boolean loading = false;// 加载的状态
    /**
     * Records a play request made before preparation; onPrepared acts on it only while this view
     * is VISIBLE, and otherwise the flag stays set.
     */
    private boolean playPending = false;// 播放的状态
    /**
     * Read and written only through the synchronized isPrepared and setPrepared.
     */
    private boolean prepared = false;// 准备完成的状态
    private boolean showControls = true;
    private boolean repeat = false;// 不重复播放
    /**
     * Height -1, which is LayoutParams.MATCH_PARENT, makes initialize skip sizing the control
     * panel.
     */
    private int layoutWidth = 0;// 控件的长宽
    private int layoutHeight = 0;// 控件的长宽
    /**
     * Only the value "url" makes play2 check the network first.
     */
    private String sourceType = "";
    /**
     * Nothing here sets this to true, so the fullscreen button always gets its listener and the
     * panel uses the 50dp branch.
     */
    private boolean fullscreenHidden = false;// 全屏
    private boolean seekPending = false;
    /**
     * Milliseconds, applied by onPrepared once the player is ready.
     */
    private int pendingSeekPosition = 0;// 播放的位置
    /**
     * Milliseconds of media buffered, derived from the buffering percent.
     */
    int bufferedPosition = 0;
    private AnimatorSet showAnimator = null;// 显示动画
    private AnimatorSet hideAnimator = null;// 隐藏动画

    /**
     * Sizes this view to exactly width by height before initialize inflates the children, so
     * initialize can read layoutHeight when it sizes the panel.
     */
    public TextureVideoView(Context context, String source, int width, int height, boolean showControls, String sourceType) {
        super(context);
        this.context = context;
        this.layoutWidth = width;
        this.layoutHeight = height;
        this.showControls = showControls;
        this.fullscreenHidden = false;
        this.repeat = false;
        setLayoutParams(new LayoutParams(width, height));
        initialize(source, showControls, sourceType);// 初始化视频控件面板
    }

    /**
     * Polls the player every 10 ms while it plays and copies the position into the seek bar; the
     * running flag keeps at most one callback queued.
     */
    private class ProgressUpdater implements Runnable {
        boolean running = false;
        private MediaPlayer player = null;
        private SeekBar seekBar = null;

        public ProgressUpdater(MediaPlayer player, SeekBar seekBar, TextView label) {
            this.player = player;
            this.seekBar = seekBar;
        }

        private void startUpdating() {
            if (!running) {
                running = true;
                // Posted through the timeline view, so stopUpdating can remove it with
                // timeline.removeCallbacks.
                timeline.postDelayed(this, 10);
            }
        }

        private void stopUpdating() {
            running = false;
            // timeline is null after onDetachedFromWindow, hence the check.
            if (timeline != null) {
                timeline.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (!running || player == null) {
                return;
            }

            if (seekBar != null) {
                seekBar.setProgress(player.getCurrentPosition());
            }
            // Once playback stops, running is cleared and the updater stops rescheduling; a later
            // startUpdating posts it again.
            if (player.isPlaying()) {
                seekBar.postDelayed(this, 10);// 10毫秒自动刷新
            } else {
                running = false;
            }
        }

    }

    /**
     * Fades the panel alpha from 1 to 0 over 200 ms, reusing one AnimatorSet that is built on
     * first call.
     */
    public void hideControls() {
        // 隐藏控制面版
        controlPanel.setPivotY(controlPanel.getHeight());
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            hideAnimator.play(ObjectAnimator.ofFloat(controlPanel, View.ALPHA, 1.0F, 0.0F));// 动画属性
            hideAnimator.addListener(new Animator.AnimatorListener() {// 动画监听开始，结束，取消，重复

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // GONE only at the end, so the fade is visible; the toggle listener then sees
                    // a non-VISIBLE panel and shows it on the next tap.
                    controlPanel.setVisibility(View.GONE);// 消失
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            hideAnimator.setDuration(200);
        }
        hideAnimator.start();
    }

    public void hideProgress() {
        // 隐藏加载条
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Starts asynchronous preparation of the current source; the result arrives in onPrepared.
     */
    public void loadSource(String source) {
        // 加载源
        loading = true;
        showProgress();
        // A null argument keeps the stored source, which is how play2 and seekTo reload after
        // stop().
        if (source != null)
            dataSource = source;
        if (dataSource != null) {
            try {
                mediaPlayer.setDataSource(dataSource);// 资源位置
                mediaPlayer.setSurface(surface);// 设置Surface
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 音频流的类型
                // Returns at once; preparation continues on the player and ends in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(repeat);// 重复
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);// 缓冲更新
                mediaPlayer.setOnInfoListener(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                loading = false;
                hideProgress();
            } catch (SecurityException e) {
                e.printStackTrace();
                loading = false;
                hideProgress();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                loading = false;
                hideProgress();
            } catch (IOException e) {
                e.printStackTrace();
                loading = false;
                hideProgress();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        // 缓冲更新
        bufferedPosition = (int) ((percent / 100f) * arg0.getDuration());
        if (timeline != null) {
            timeline.setSecondaryProgress(bufferedPosition);
        }
    }

    public Bitmap getBitmap() {
        return textureView.getBitmap();
    }

    public int getCurrentPosition() {
        // 得到当前的位置
        return mediaPlayer.getCurrentPosition();
    }

    public String getDataSource() {
        // 得到源路径
        return dataSource;
    }

    public int getLayoutHeight() {
        // 得到控件的高度
        return layoutHeight;
    }

    public int getLayoutWidth() {
        // 得到空间的宽度
        return layoutWidth;
    }

    public View getmTextureView() {
        return textureView;
    }

    /**
     * Inflates the player layout into this view, finds its children, creates the MediaPlayer and
     * sizes the panel and seek bar thumb. It returns early when the panel height stays 0, leaving
     * progressUpdater null and the seek bar without a listener, which is why other methods check
     * progressUpdater for null.
     */
    public void initialize(String source, boolean autoPlay, String sourceType) {
        // 初始化控件面板
        this.dataSource = source;
        this.sourceType = sourceType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 引用外部的XML布局
        inflater.inflate(R.layout.video_player, this);// 添加一布局，对这个文件进行布局

        textureView = (TextureView) findViewById(R.id.textureView);// 寻找布局控件
        textureView.setKeepScreenOn(true);// 保持屏幕的开启状态
        textureView.setSurfaceTextureListener(this);
        mediaPlayer = new MediaPlayer();// 媒体播放器
        noInternetView = findViewById(R.id.noInternet);// 寻找无网络状态的布局控件
        progressBar = (ProgressBar) findViewById(R.id.videoProgress);// 用于显示进度条
        controlPanel = (ViewGroup) findViewById(R.id.controlPanel);// 控件面板
        // Control panel
        int controlPanelHeight = 0;
        if (layoutHeight != -1) {
            if (fullscreenHidden) {
                // 动态设置控件面板的高度为较小的那个
                // 通过CommonUtils.dpToPx()，把dp为单位的像素值，转换为对应的像素值
                controlPanelHeight = (int) Math.min(CommonUtils.dpToPx(70, context), layoutHeight / 5);
                controlPanel.getLayoutParams().height = controlPanelHeight;
            } else {
                // Panel height is the smaller of 50dp and a fifth of the view height; e.g. at
                // density 2 with a height of 400 px, min(100, 80) gives 80 px.
                controlPanelHeight = (int) Math.min(CommonUtils.dpToPx(50, context), layoutHeight / 5);
                controlPanel.getLayoutParams().height = controlPanelHeight;
            }
        }
        if (showControls) {
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }
        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(playPauseListener);// 播放
        // 全屏按钮检查
        fullscreenButton = (ImageButton) findViewById(R.id.fullscreen);// 全屏
        if (!fullscreenHidden) {
            fullscreenButton.setOnClickListener(fullscreenListener);
        } else {
            fullscreenButton.setVisibility(View.GONE);
        }

        timeline = (SeekBar) findViewById(R.id.timeline);
        // Reached when layoutHeight is -1; the thumb, the seek listener, the progress updater and
        // the tap toggle are all skipped.
        if (controlPanelHeight == 0) {
            return;
        }
        // 寻找bitmap
        @SuppressWarnings("deprecation")
        Bitmap bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.scrubber_control_normal_holo))).getBitmap();

        // The thumb is square, as tall as the panel but never larger than the drawable; e.g. a
        // panel of 80 and a bitmap of 64 give 64, and a padding of 32 on each side.
        int thumbDimen = Math.min(controlPanelHeight, bitmap.getHeight());
        Bitmap resizebitmap2 = Bitmap.createScaledBitmap(bitmap, thumbDimen, thumbDimen, true);

        Drawable progressThumb = new BitmapDrawable(getResources(), resizebitmap2);
        progressThumb.setBounds(0, 0, progressThumb.getIntrinsicWidth(), progressThumb.getIntrinsicHeight());
        timeline.setThumb(progressThumb);
        int p = thumbDimen / 2;
        // Padding of half the thumb width keeps the thumb inside the bar at both ends of the
        // range.
        timeline.setPadding(p, 0, p, 0);// 内边距

        timeline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 滚动条改变监听
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the updater's own setProgress calls do not feed back
                // into seekTo.
                if (fromUser) {
                    seekTo(progress);
                }
            }
        });

        hideProgress();
        progressUpdater = new ProgressUpdater(mediaPlayer, timeline, null);

        // A tap anywhere on the player toggles the control panel.
        setOnClickListener(toggleControlsListener);
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    public synchronized void setPrepared(boolean val) {
        prepared = val;
    }

    /**
     * Empty hook that onPrepared calls after applying pending actions; subclasses can override it.
     */
    public void onReady() {
    }

    /**
     * 播放按钮监听
     */
    View.OnClickListener playPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaPlayer.isPlaying()) {
                pause();// 暂停
            } else {
                play2();// 播放
            }
        }
    };// 播放暂停监听

    public void pause() {
        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        if (progressUpdater != null) {
            progressUpdater.stopUpdating();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    OnClickListener toggleControlsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controlPanel.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControlsAnimated();
            }
        }
    };

    /**
     * Calls prepareAsync again on the existing player; any exception, such as one from a player in
     * the wrong state, is only printed.
     */
    public void reprepare() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks at once when prepared; otherwise it stores the position in milliseconds and either
     * re-prepares or loads the source, and onPrepared performs the seek.
     */
    public void seekTo(int position) {
        if (isPrepared() && mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        } else {
            seekPending = true;
            pendingSeekPosition = position;
            if (loading) {
                reprepare();
            } else {
                loadSource(null);
            }
        }

    }

    /**
     * Takes effect on the next loadSource, the only place setLooping is called.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;

    }

    public void setLayoutHeight(int height) {
        this.layoutHeight = height;
    }

    public void setLayoutWidth(int width) {
        this.layoutWidth = width;
    }

    public void setAutoPlay(boolean autoPlay) {

    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setFullscreen(boolean fullscreen) {

    }

    /**
     * Fades the panel from alpha 0 to 1 over 200 ms; VISIBLE is set at the start so the fade can
     * be seen.
     */
    public void showControlsAnimated() {
        // 在点击操作的时候显示动画
        controlPanel.setPivotY(controlPanel.getHeight());
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();// 动画集合
            showAnimator.play(ObjectAnimator.ofFloat(controlPanel, View.ALPHA, 0.0F, 1.0F));
            showAnimator.addListener(new Animator.AnimatorListener() {
                // 动画监听
                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                    controlPanel.setVisibility(View.VISIBLE);
                }
            });
            showAnimator.setDuration(200);
        }
        showAnimator.start();
    }

    public void showProgress() {
        // 显示进度
        progressBar.setVisibility(View.VISIBLE);
        // Draws the spinner above the TextureView, which shares the same parent.
        progressBar.bringToFront();
    }

    /**
     * Starts loading if needed, then plays at once when prepared or leaves the request in
     * playPending for onPrepared. For "url" sources with no network it shows the no-internet view
     * instead, though loading has already been started.
     */
    public void play2() {
        if (!loading) {
            this.loadSource(null);
        }

        if (sourceType != null && sourceType.equals("url") && !CommonUtils.isNetworkConnected(context)) {
            noInternetView.setVisibility(View.VISIBLE);
        } else {
            noInternetView.setVisibility(View.GONE);
            if (isPrepared()) {
                // 播放
                try {
                    playButton.setImageResource(android.R.drawable.ic_media_pause);// 播放后显示的样式
                    mediaPlayer.start();
                    progressUpdater.startUpdating();
                } catch (NullPointerException e) {
                }
            } else {
                playPending = true;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 完成
        if (mp.isPlaying()) {
            pause();
        }
        if (playButton != null)
            playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * Wraps the new texture in a Surface and attaches it; loadSource may have passed a null
     * surface if the texture was not ready yet.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
        // 表面可用的
        surface = new Surface(arg0);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        if (mediaPlayer != null) {
            // The player is detached before the Surface is released, so it stops rendering into
            // it.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
    }

    /**
     * Passes the playback position, this view's id, the source and a state of 1 if it was playing
     * or 2 if not to the fullscreen activity. context must be an Activity for the cast to succeed.
     */
    OnClickListener fullscreenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean needResume = mediaPlayer.isPlaying();
            if (needResume) {
                mediaPlayer.pause();
            }
            ReaderActivity.setExternalActivityActive(true);
            Intent i = new Intent(context, VideoFullScreen.class);// 全屏intent
            i.putExtra("current", mediaPlayer.getCurrentPosition());
            i.putExtra("caller", getId());// 视频控件id
            i.putExtra("source", dataSource);// 数据源
            if (needResume) {
                i.putExtra("state", 1);
                mediaPlayer.pause();
            } else {
                i.putExtra("state", 2);
            }
            // Start the full screen activity for result.
            ((Activity) context).startActivityForResult(i, 155);
        }
    };

    /**
     * Releases the player and nulls the view references; nothing here creates a new player
     * afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (textureView != null) {
            textureView.destroyDrawingCache();
        }
        if (progressUpdater != null)
            progressUpdater.stopUpdating();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        textureView = null;
        surface = null;
        playButton = null;
        timeline = null;
    }

    /**
     * stop then reset returns the player to idle, and clearing prepared and loading makes the next
     * play2 reload the stored source.
     */
    public void stop() {
        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        if (progressUpdater != null) {
            progressUpdater.stopUpdating();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        setPrepared(false);
        loading = false;
    }

    /**
     * 701 and 702 are MediaPlayer's buffering start and end codes, which show and hide the
     * spinner; returning false leaves the info as not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer arg0, int what, int arg2) {
        if (what == 701) {
            showProgress();
        } else if (what == 702) {
            hideProgress();
        }
        return false;
    }

    /**
     * The pending seek is applied before the pending play, so playback starts from the requested
     * position. startUpdating runs even when nothing plays, and the updater stops itself on its
     * first run in that case.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            setPrepared(true);
            if (seekPending) {
                mediaPlayer.seekTo(pendingSeekPosition);
                seekPending = false;
            }
            if (playPending && this.getVisibility() == View.VISIBLE) {
                play2();
                playPending = false;
            }
            this.onReady();
            // Range in milliseconds, matching the positions the updater and onBufferingUpdate
            // write.
            timeline.setMax(mp.getDuration());
            if (progressUpdater != null) {
                progressUpdater.startUpdating();
            }
            this.hideProgress();
        }

    }

    /**
     * Layout-inflation constructor; it only stores the context and does not call initialize, so
     * the player and child views stay unset until initialize runs.
     */
    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}
