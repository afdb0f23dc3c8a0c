/*
 * Wraps an ExoPlayer PlayerView in a RelativeLayout with a hidden message overlay, and turns a
 * comma-separated source string into a playlist that it plays. The third constructor parses the
 * raw string into playList. playStream resolves the first entry through StreamUrlResolver. Once a
 * stream is selected, preparePlayer builds the player, wraps that stream in a
 * ConcatenatingMediaSource and calls loadSource for every later entry, which appends each resolved
 * stream to the same concatenated source. A player listener shows the overlay with a matching text
 * on errors and hides it once playback is ready, while release tears the sources and player down.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Debug;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.jalrenia.hotspot.manager.HotspotManager;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExoVideo extends RelativeLayout {

    /**
     * Shared by all instances. The static block makes it accept every cookie, and preparePlayer
     * installs it as the process-wide default CookieHandler so stream requests keep their cookies.
     */
    private static final CookieManager cookieManager = new CookieManager();
    private Context context;
    /**
     * Replaced by a new instance on each preparePlayer call. loadSource callbacks read this field
     * when their stream is resolved, so they append to whichever instance is current at that
     * moment.
     */
    private ConcatenatingMediaSource mediaSource;
    /**
     * pendingStart takes the fullSpaceRequired constructor flag. It makes preparePlayer start
     * playback even without autoPlay, and the ready listener then resets playWhenReady to autoPlay
     * and clears the flag.
     */
    private boolean autoPlay, looping, fillScreen, pendingStart;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private FrameAvailableTask mediaLoader;
    /**
     * type stays 0 until playStream sets it to 1. windowIndex records the player's current window
     * index each time a playback error arrives.
     */
    private int type = 0, windowIndex;
    /**
     * Read only when preparePlayer builds the player, so changing it does not affect a player that
     * already exists.
     */
    private float volume = 1.0f;
    private TextView messageView;
    /**
     * In the local non-manifest branches playList is the same array as rawSources, so writing an
     * entry of one changes the other. fileNames is filled only in the '@' non-manifest branch.
     */
    private String[] fileNames, playList, rawSources;
    /**
     * The unparsed source string given to the third constructor; null for the other two
     * constructors.
     */
    private String rawDataSource;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Builds the view in code with no source, so playList stays null and setPlayList must be
     * called before playStream can start anything.
     */
    public ExoVideo(Context context) {
        super(context);
        this.context = context;
        playerView = new PlayerView(context);

        addView(playerView);
        // addView without params gives the child RelativeLayout default layout params, which is
        // why this cast holds; the rule centres the player.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) playerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        this.setBackgroundColor(Color.BLACK);

        // The overlay spans the full width at the top and stays invisible until onPlayerError
        // shows it. bringChildToFront keeps it drawn above the player.
        messageView = new TextView(this.context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("streaming has some or file has some mistake");
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(Color.parseColor("#4D202020"));
        addView(messageView);
        messageView.setGravity(Gravity.CENTER);
        this.bringChildToFront(messageView);
        messageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Same setup as the single-argument constructor, used for inflation from XML; attrs go only to
     * the superclass.
     */
    public ExoVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        playerView = new PlayerView(context);
        addView(playerView);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) playerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        this.setBackgroundColor(Color.BLACK);

        messageView = new TextView(this.context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("streaming has some or file has some mistake");
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(Color.parseColor("#4D202020"));
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        bringChildToFront(messageView);
        messageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes the view to width by height, inflates the player layout and parses rawDataSource into
     * playList. A null source leaves playList null and pendingStart false.
     */
    public ExoVideo(Context context, String rawDataSource, int width, int height, boolean fillScreen, boolean looping,
                    boolean autoPlay, boolean fullSpaceRequired) {
        super(context);
        this.context = context;
        this.looping = looping;
        this.autoPlay = autoPlay;
        this.fillScreen = fillScreen;
        LayoutParams params = new LayoutParams(width, height);
        this.setLayoutParams(params);

        this.rawDataSource = rawDataSource;
        LayoutInflater.from(this.context).inflate(LayoutRes.exo_video, this);
        // The inflated layout must contain a PlayerView with id simple_exo, and its params are
        // cast to RelativeLayout params below.
        playerView = findViewById(IdRes.simple_exo);

        LayoutParams exoParams = (LayoutParams) playerView.getLayoutParams();
        exoParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        this.setBackgroundColor(Color.BLACK);

        // TextView
        messageView = new TextView(this.context);
        LayoutParams messageViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        messageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        messageView.setLayoutParams(messageViewParams);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("No bandwidth for this streaming or file has some mistake");
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(Color.parseColor("#4D202020"));
        addView(messageView);
        this.bringChildToFront(messageView);
        messageView.setVisibility(View.INVISIBLE);

        // A source containing '@' is rebuilt under the parent of HotspotManager.basePath. The text
        // after the first '/video/' (up to any second one) is appended to that parent plus
        // '/video/', and the result is split on commas.
        if (rawDataSource != null && rawDataSource.contains("@")) {
            String finalSource = new File(HotspotManager.basePath).getParentFile().getAbsolutePath() + "/video/" + rawDataSource.split("\\/video\\/")[1];
            rawSources = finalSource.split(",");

            // Without 'm3u8', each comma part becomes an entry, and later parts are bare names
            // joined to the text before 'video/' in the first part. For parts /p/video/a.mp4 and
            // b.mp4, entry 1 becomes /p/ + b.mp4 = /p/b.mp4.
            if (!finalSource.contains("m3u8")) {
                playList = rawSources;
                fileNames = new String[rawSources.length];

                for (int j = 0; j <= rawSources.length - 1; j++) {
                    if (j == 0) {
                        playList[j] = rawSources[0];
                        // Keeps only the name after 'video/', so /p/video/a.mp4 gives a.mp4.
                        fileNames[j] = rawSources[0].split("video/")[1];
                    }
                    else {
                        playList[j] = rawSources[0].split("video/")[0] + rawSources[j];
                        fileNames[j] = rawSources[j];
                    }
                }
                String[] tempPaths = new String[playList.length];
                this.pendingStart = fullSpaceRequired;
            }
            else {
                // An HLS playlist is played as a single entry; the whole string, commas included,
                // is its URI.
                playList = new String[]{finalSource};
                String[] tempPaths = new String[playList.length];
                this.pendingStart = fullSpaceRequired;
            }
        }
        else if (rawDataSource != null) {
            // Sources without '@' keep the location they were given.
            rawSources = rawDataSource.split(",");

            if (rawDataSource.contains("m3u8")) {
                this.playList = new String[]{rawDataSource};
                String[] tempPaths = new String[playList.length];
                this.pendingStart = fullSpaceRequired;
            }
            else {
                playList = this.rawSources;

                if (rawSources.length != 0 && !rawSources[0].contains("youtube.com")) {
                    for (int j = 0; j <= rawSources.length - 1; j++) {
                        if (j == 0)
                            playList[j] = rawSources[0];
                        else
                            playList[j] = rawSources[0].split("video/")[0] + rawSources[j];
                    }
                }
            }
            String[] tempPaths = new String[playList.length];
            this.pendingStart = fullSpaceRequired;
        }
    }

    /**
     * Returns the text after watch?v=, /videos/ or embed/ up to the next #, & or ?. File paths and
     * direct URLs contain none of these markers and are returned unchanged. For
     * .../watch?v=abc12&t=5 it returns abc12.
     */
    public static String extractVideoId(String url) {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        else
            return url;
    }

    /**
     * Builds a fresh player and media source for the resolved first stream, then starts resolving
     * the remaining playlist entries. The final loop reads playList, so it must be set first.
     * isManifest with isDash gives DASH, isManifest alone gives HLS, and anything else is
     * progressive.
     */
    private void preparePlayer(String dataSource, boolean isManifest, boolean isDash) {
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installed only when a different handler is the default, so repeated calls leave the
        // shared manager in place.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        String userAgent = Util.getUserAgent(this.context, this.context.getPackageName());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        Uri finalUri = Uri.parse(dataSource);

        // EXTENSION_RENDERER_MODE_PREFER puts extension renderers ahead of the built-in ones when
        // both can play a format.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();
        player.setVolume(volume);
        playerView.setPlayer(player);
        // Controls stay off until the first STATE_READY, when the listener turns them on.
        playerView.setUseController(false);
        playerView.setUseArtwork(true);
        playerView.requestFocus();

        // Without fillScreen the view keeps its default resize mode.
        if (fillScreen) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        // Source
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(
                this.context, userAgent, bandwidthMeter);

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Both branches build the same single-item ConcatenatingMediaSource. Looping only adds
        // REPEAT_MODE_ALL, which repeats the whole concatenation, including entries that
        // loadSource appends later.
        if (looping) {
            if (isManifest) {
                if (isDash) {
                    DashMediaSource mediaSource = new DashMediaSource.Factory(
                            new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                            .createMediaSource(finalUri);
                    this.mediaSource = new ConcatenatingMediaSource();
                    this.mediaSource.addMediaSource(mediaSource);
                }
                else {
                    MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(finalUri);
                    this.mediaSource = new ConcatenatingMediaSource();
                    this.mediaSource.addMediaSource(mediaSource);
                }
            }
            else {
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(finalUri);
                this.mediaSource = new ConcatenatingMediaSource();
                this.mediaSource.addMediaSource(mediaSource);
            }

            player.prepare(this.mediaSource);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // Either pendingStart or autoPlay makes playback begin as soon as the player is ready.
            if (pendingStart)
                player.setPlayWhenReady(true);
            else if (autoPlay)
                player.setPlayWhenReady(true);
        }
        else {
            if (isManifest) {
                if (isDash) {
                    DashMediaSource mediaSource = new DashMediaSource.Factory(
                            new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                            .createMediaSource(finalUri);
                    this.mediaSource = new ConcatenatingMediaSource();
                    this.mediaSource.addMediaSource(mediaSource);
                }
                else {
                    MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(finalUri);
                    this.mediaSource = new ConcatenatingMediaSource();
                    this.mediaSource.addMediaSource(mediaSource);
                }
            }
            else {
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(finalUri);
                this.mediaSource = new ConcatenatingMediaSource();
                this.mediaSource.addMediaSource(mediaSource);
            }
            player.prepare(this.mediaSource);
            if (pendingStart)
                player.setPlayWhenReady(true);
            else if (autoPlay)
                player.setPlayWhenReady(true);
        }

        // The listener drives the controller, the play icon and the error overlay.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean b) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // On ready, a pending start is turned back into the autoPlay choice, so with
                // autoPlay false playback halts again once buffered and the play icon is swapped
                // in. pendingStart is then cleared so this happens only once.
                if (playbackState == Player.STATE_READY) {
                    playerView.setUseController(true);
                    if (pendingStart) {
                        player.setPlayWhenReady(autoPlay);
                        // Change icon
                        ImageButton imageButton = playerView.findViewById(IdRes.exo_play);
                        imageButton.setImageDrawable(context.getResources().getDrawable(DrawableRes.youtube_play));
                        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    pendingStart = false;

                    // Hides a message left by an earlier error once playback is ready again.
                    if (messageView != null && messageView.getVisibility() == View.VISIBLE) {
                        messageView.setVisibility(INVISIBLE);
                        invalidate();
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                e.printStackTrace();
                logError(context, e);
                windowIndex = player.getCurrentWindowIndex();
                e.printStackTrace();
                logError(context, e);
                // An error without a cause leaves the overlay as it is, and IllegalStateException
                // or BehindLiveWindowException causes show nothing. Any other cause shows the
                // overlay, with the text chosen by the cause.
                if (e.getCause() != null) {
                    if (e.getCause() instanceof IllegalStateException || e.getCause() instanceof BehindLiveWindowException) {
                        // state and live-window errors show no message
                    }
                    else {
                        if (e.getCause().getMessage() != null && e.getCause().getMessage().contains("FileNotFound")) {
                            messageView.setText("File not Found:" + e.getCause().getMessage());
                        }
                        else if (e.getCause() instanceof UnrecognizedInputFormatException) {
                            messageView.setText("Real Format not MP4");
                        }
                        else if (e.getCause() instanceof OutOfMemoryError || e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                            // memory and response code errors keep the current message
                        }
                        else {
                            messageView.setText("streaming have some mistake or file has some mistake");
                        }
                        messageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });

        // Index 0 is already prepared, and each later entry goes through loadSource. Each resolved
        // stream is appended when its callback fires, so the order inside the concatenated source
        // follows callback order.
        for (int i = 0; i < playList.length; i++) {
            if (i != 0) {
                loadSource(i, playList[i], dataSourceFactory, extractorsFactory);
            }
        }
    }

    /**
     * Resolves one later playlist entry through StreamUrlResolver and appends it to the shared
     * concatenated source. The selected stream is always added as progressive, whatever the
     * manifest flags say. Exceptions raised while starting the fetch are dropped.
     */
    private void loadSource(int index, String url, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        StreamUrlResolver loader = new StreamUrlResolver();
        try {
            String videoId = extractVideoId(url);
            loader.fetchVideoInfoSerial(context, videoId, new StreamUrlResolver.PlayerCallback() {
                @Override
                public ExoPlayer getPlayer() {
                    return ExoVideo.this.getPlayer();
                }

                @Override
                public boolean isReady() {
                    // Readiness is reported as whether this view is currently shown.
                    return ExoVideo.this.isShown();
                }

                @Override
                public int getPlaylistLength() {
                    return playList.length;
                }

                @Override
                public void onStreamSelected(String streamUrl, boolean isManifest, boolean isDash) {
                    MediaSource updateSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamUrl));
                    // Appended at the end of the current concatenated source, so playback reaches
                    // it after the items already there.
                    mediaSource.addMediaSource(updateSource);
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                    // Handle error
                    TextView textView = new TextView(context);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    textView.setLayoutParams(layoutParams);
                    textView.setText("Stream is not avaliable or not MP4 source");
                    textView.setTextColor(Color.WHITE);
                    addView(textView);
                    bringChildToFront(textView);
                }
            });
        }
        catch (Exception e) {
        }
    }

    /**
     * Prints the stack trace to standard error and appends the message plus trace to the day's log
     * file through writeErrorLog.
     */
    public static void logError(Context context, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();
        System.err.println(sw);
        writeErrorLog(context, "ERROR: " + e.getMessage() + "\n" + stackTrace + "\n\n");
    }

    /**
     * Appends to errorlog_<yyyyMMdd>.txt in the app's external files directory, so each calendar
     * day gets one file. Each entry starts with a yyyy/MM/dd HH:mm:ss stamp and is followed by two
     * line breaks. Write failures are printed and otherwise ignored.
     */
    public static void writeErrorLog(Context context, String message) {
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        File errorDirectory = new File("" + context.getExternalFilesDir(null));
        File file = new File(errorDirectory, "errorlog_" + formatter.format(new Date()) + ".txt");
        try {
            if (!file.exists())
                file.createNewFile();
            // Append mode keeps the earlier entries of the same day.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + " ");
            writer.append(message);
            writer.newLine();
            writer.newLine();
            writer.flush();
            writer.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bytes still available: maximum heap minus heap in use (total minus free) minus
     * allocated native heap. For max 256 MB, total 100 MB, free 40 MB and native 30 MB, this gives
     * 256 - 60 - 30 = 166 MB. The result can be negative.
     */
    public double getAvailableMemory() {
        double allocated = Runtime.getRuntime().totalMemory();
        double free = Runtime.getRuntime().freeMemory();
        double native2 = Debug.getNativeHeapAllocatedSize();
        double max = Runtime.getRuntime().maxMemory();
        return (max - (allocated - free) - native2) ;
    }

    public ConcatenatingMediaSource getConcatenatedSource() {
        return mediaSource;
    }

    public String getFirstDataSource() {
        // Returns null when no playlist has been parsed or set, or when it is empty.
        if (playList != null && playList.length != 0)
            return playList[0];
        return null;
    }

    public String[] getPlayList() {
        return playList;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public String getRawDataSource() {
        return rawDataSource;
    }

    public String getRawdata() {
        return rawDataSource;
    }

    public int getType() {
        return type;
    }

    public PlayerView getViewVideo() {
        return playerView;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Stops the loader, empties the concatenated source, then stops and releases the player and
     * detaches it from the view. Any exception is printed and logged rather than thrown.
     */
    public void release() {
        try {
            if (mediaLoader != null) {
                mediaLoader.stop();
            }
            if (mediaSource != null) {
                // Removes from the last index down, so the indices still to be removed stay valid
                // while the source shrinks.
                for (int i = mediaSource.getSize() - 1; i >= 0; i--) {
                    mediaSource.removeMediaSource(i);
                }
            }
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
                // Clears every video output from the player before it is released.
                player.setVideoSurface(null);
                player.setVideoSurfaceHolder(null);
                player.setVideoTextureView(null);
                player.release();
                player = null;
            }

            // The view still refers to the player set in preparePlayer after the field is nulled,
            // so it is reached here through the view and then detached with setPlayer(null).
            if (playerView != null && playerView.getPlayer() != null) {
                Player player = playerView.getPlayer();
                player.stop();
                player.release();
                playerView.setPlayer(null);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logError(context, e);
        }
    }

    /**
     * Sets type to 1 and resolves the first playlist entry. When a stream is selected,
     * preparePlayer builds the player and queues the remaining entries. A null or empty playList
     * throws inside the try and is only printed.
     */
    public void playStream() {
        StreamUrlResolver loader = new StreamUrlResolver();
        type = 1;
        try {
            String videoId = extractVideoId(playList[0]);
            loader.fetchVideoInfo(context, videoId, new StreamUrlResolver.PlayerCallback() {
                @Override
                public ExoPlayer getPlayer() {
                    return ExoVideo.this.getPlayer();
                }

                @Override
                public boolean isReady() {
                    return ExoVideo.this.isShown();
                }

                @Override
                public int getPlaylistLength() {
                    return playList.length;
                }

                @Override
                public void onStreamSelected(String streamUrl, boolean isManifest, boolean isDash) {
                    // Runs from the resolver's callback, so the player is created only after a
                    // stream has been selected.
                    preparePlayer(streamUrl, isManifest, isDash);
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                    // Handle error
                    TextView textView = new TextView(context);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    textView.setLayoutParams(layoutParams);
                    textView.setText("Stream is not avaliable or not MP4 source");
                    textView.setTextColor(Color.WHITE);
                    addView(textView);
                    bringChildToFront(textView);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The next preparePlayer call replaces whatever is set here with a new source.
     */
    public void setConcatenatedSource(ConcatenatingMediaSource concatenatedSource) {
        this.mediaSource = concatenatedSource;
    }

    /**
     * Must be set before playStream when the view was built by the one- or two-argument
     * constructor.
     */
    public void setPlayList(String[] playList) {
        this.playList = playList;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Takes effect on the next player that preparePlayer builds, not on one already playing.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

}
