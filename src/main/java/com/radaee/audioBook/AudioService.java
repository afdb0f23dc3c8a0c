/*
 * Runs audiobook playback as a foreground service, keeping a MediaSession, a media-style
 * notification and Android audio focus in step with a MediaPlayer shared with AudioBookMain.
 * Commands arrive three ways: as onStartCommand intents, as MediaSession callbacks, and as audio
 * focus changes. Play, pause, next and previous commands are forwarded to the ActionPlaying
 * callback registered through setCallback. State refreshes go through startServiceLogic, which
 * reads position and duration, picks a playback state and icon for the action, reposts the
 * notification through startForeground, and then updates session metadata and playback state. Book
 * title, cover and page index are read from AudioBookMain's static fields.
 */
package com.radaee.audioBook;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import android.content.pm.ServiceInfo;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.radaee.audioBook.entity.AudioData;
import com.radaee.audioBook.entity.ListAudio;
import com.radaee.audioBook.entity.NotificationReceiver;
import com.radaee.reader.R;

/**
 * Handles background audio playback, MediaSession, and Notifications
 */
public class AudioService extends Service {

    // --- Constants ---
    public static final String CHANNEL_ID_1 = "CHANNEL_1";
    public static final String CHANNEL_NAME_1 = "AUDIOBOOK_CHANNEL";

    // Actions
    public static final String ACTION_START_SERVICE = "START_MY_SERVICE";
    /**
     * Intent actions handled by onStartCommand. A START_SERVICE intent carries one of the playback
     * action strings below in its "action" extra.
     */
    public static final String ACTION_STOP_SERVICE = "STOP_MY_SERVICE";
    public static final String ACTION_NOTIFICATION_CANCEL = "NOTIFICATION_CANCEL";

    // Playback Actions
    public static final String ACTION_LOADING = "LOADING";
    /**
     * The playback strings serve three roles: actions on notification broadcasts, the "action"
     * extra of START_SERVICE, and the argument to startServiceLogic. LOADING and REFRESH only take
     * effect through startServiceLogic.
     */
    public static final String ACTION_PLAY = "PLAY";
    public static final String ACTION_PAUSE = "PAUSE";
    public static final String ACTION_SEEK_TO = "SEEK_TO";
    public static final String ACTION_REFRESH = "REFRESH";
    public static final String ACTION_NEXT = "NEXT";
    public static final String ACTION_PREV = "PREVIOUS";

    /**
     * Every startForeground call uses the same id, so each update replaces the one notification in
     * place.
     */
    private static final int SERVICE_ID = 1;

    // --- Static Fields & References ---
    public static NotificationManager notificationManager;
    /**
     * Assigned in onCreate and released in onDestroy. createNotification reads its token, so it
     * must not run before onCreate.
     */
    public static MediaSessionCompat mediaSessionCompat;

    // Linked to AudioBookMain's static player
    private static MediaPlayer mediaPlayer = AudioBookMain.mediaPlayer;
    /**
     * Static, so the registered callback stays set across service instances. While it is null,
     * every play, pause, next and previous command is silently dropped.
     */
    private static ActionPlaying actionPlaying;
    private static PlaybackStateCompat playbackStateCompat;

    // Intents
    public static PendingIntent pendingIntentPrev, pendingIntentNext, pendingIntentPlay, pendingIntentPause;

    /**
     * Returned to every binding client. Through it, clients get this instance and can call
     * setCallback.
     */
    private final IBinder mBinder = new AudioBinder();

    // Audio Focus
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest; // API 26+
    /**
     * An empty value means the notification's open-app intent carries no bookId extra.
     */
    private String currentBookId = ""; // Track current Book ID
    /**
     * Set only when a focus loss pauses audio that was playing. Cleared on focus gain or on an
     * explicit play. While it is set, ACTION_PAUSE keeps the focus request registered, so the gain
     * callback can still arrive and resume.
     */
    private boolean playOnFocusGain = false; // Track if we should auto-resume on focus gain

    // --- Audio Focus Listener ---
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only gains and losses that find the player playing have any effect here.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (playOnFocusGain) {
                        // Auto resume after interruption
                        startServiceLogic(ACTION_PLAY);
                        playOnFocusGain = false;
                    } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
                // Permanent and transient loss are handled alike. The flag is set before the pause
                // so that ACTION_PAUSE keeps focus and a later gain resumes playback.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Pause but remember state for resume
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playOnFocusGain = true;
                        startServiceLogic(ACTION_PAUSE);
                    }
                    break;
                // Ducking is treated as a transient loss: playback pauses rather than continuing
                // at lower volume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playOnFocusGain = true;
                        startServiceLogic(ACTION_PAUSE);
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSessionCompat = new MediaSessionCompat(this, "PlayerAudio", null, null);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        mediaSessionCompat.setActive(true);
        // Lock-screen, headset and other controller commands land here. Play and pause both call
        // playClicked without saying which was asked for.
        mediaSessionCompat.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (actionPlaying != null) actionPlaying.playClicked();
            }

            @Override
            public void onPause() {
                if (actionPlaying != null) actionPlaying.playClicked();
            }

            @Override
            public void onSkipToNext() {
                if (actionPlaying != null) actionPlaying.nextClicked();
            }

            @Override
            public void onSkipToPrevious() {
                if (actionPlaying != null) actionPlaying.prevClicked();
            }

            @Override
            public void onSeekTo(long pos) {
                if (mediaPlayer != null) {
                    try {
                        // The long position is narrowed to int milliseconds. Afterwards
                        // ACTION_SEEK_TO refreshes the session from the player's real state, so
                        // the new position gets published.
                        mediaPlayer.seekTo((int) pos);
                        startServiceLogic(ACTION_SEEK_TO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);

        // The channel must exist before startServiceLogic posts the first notification on O and
        // later.
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clean up Audio Focus and Session when service is destroyed
        abandonAudioFocus();
        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent. Nothing is done then, and the service stays
        // sticky.
        if (intent == null) return START_STICKY;

        String action = intent.getAction();
        String myAction = intent.getStringExtra("action");
        String bookId = intent.getStringExtra("bookId");

        // Save bookId for notification click
        if (bookId != null && !bookId.isEmpty()) {
            // Stored before the action check, so an intent carrying only a bookId still updates
            // the id the notification will reopen.
            currentBookId = bookId;
        }

        if (action == null) return START_STICKY;

        switch (action) {
            case ACTION_START_SERVICE:
                // A START_SERVICE intent without the "action" extra defaults to REFRESH, which
                // republishes the player's current state.
                startServiceLogic(myAction != null ? myAction : ACTION_REFRESH);
                break;
            case ACTION_STOP_SERVICE:
                stopService();
                break;
            // These intents go to the callback rather than straight to startServiceLogic. PLAY and
            // PAUSE both call playClicked.
            case ACTION_PREV:
                if (actionPlaying != null) actionPlaying.prevClicked();
                break;
            case ACTION_NEXT:
                if (actionPlaying != null) actionPlaying.nextClicked();
                break;
            case ACTION_PAUSE:
            case ACTION_PLAY:
                if (actionPlaying != null) actionPlaying.playClicked();
                break;
            case ACTION_SEEK_TO:
                startServiceLogic(ACTION_SEEK_TO);
                break;
        }

        return START_STICKY;
    }

    // --- Core Logic ---

    public void setCallback(ActionPlaying action) {
        // Replaces the shared static callback. Passing null disables all forwarded transport
        // commands.
        actionPlaying = action;
    }

    private void createNotificationChannel() {
        // Notification channels exist only from O onward. Earlier versions never create a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID_1, CHANNEL_NAME_1, NotificationManager.IMPORTANCE_LOW // IMPORTANCE_LOW to avoid sound/vibrate
            );
            channel.setDescription("BookCaze Audiobook Playbook");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            // Set in onCreate just before this call, so normally non-null here.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns true only when focus is granted outright; any other result counts as refused. On O
     * and later the request object is built once and reused, so abandonAudioFocus releases that
     * same request.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) return false;

        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build())
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();
            }
            result = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            //noinspection deprecation
            result = audioManager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If focus was never requested on O or later, there is no request to abandon.
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            } else {
                //noinspection deprecation
                audioManager.abandonAudioFocus(audioFocusChangeListener);
            }
        }
    }

    /**
     * Core logic to handle Playback state, Notification building, and MediaSession updates.
     */
    private void startServiceLogic(String action) {
        // Every update passes through here. Example: a PAUSE on a playing player pauses it, sets
        // STATE_PAUSED at speed 0 with the play icon, reposts the notification with its button
        // wired to pendingIntentPlay, and publishes the position read before the pause.
        if (action == null) return;

        // Attempt to sync mediaPlayer if not set
        if (AudioBookMain.mediaPlayer != null) mediaPlayer = AudioBookMain.mediaPlayer;

        long duration = 0;
        // When the player is missing or getCurrentPosition throws, the published position falls
        // back to AudioBookMain.position. Duration stays 0 in that case, and updateMetadata then
        // omits it.
        int currentPos = AudioBookMain.position;

        if (mediaPlayer != null) {
            // Each getter is guarded on its own, so a failing duration read does not also skip the
            // position read.
            try {
                duration = mediaPlayer.getDuration();
            } catch (Exception ignored) {
            }
            try {
                currentPos = mediaPlayer.getCurrentPosition();
            } catch (Exception ignored) {
            }
        }

        // These defaults survive only for actions that leave them untouched: the default case
        // keeps the pause icon and isPlaying false.
        int playResId = R.drawable.ic_pause_circle;
        int state = PlaybackStateCompat.STATE_BUFFERING;
        float playbackSpeed = 1.0f;
        boolean isPlaying = false;

        // Service state control logic
        switch (action) {
            case ACTION_SEEK_TO:
            case ACTION_REFRESH:
                // Check the actual state from the MediaPlayer
                try {
                    // The player's own report decides the state, so a refresh after a seek shows
                    // whatever the player is really doing.
                    isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    // A MediaPlayer in an error state is treated as paused
                    Log.e("AudioService", "Player state error during refresh: " + e.getMessage());
                    // Resets a player that threw back to idle. It is then reported as paused.
                    try { if (mediaPlayer != null) mediaPlayer.reset(); } catch (Exception ex) { Log.e("AudioService", "mediaPlayer reset error: " + e.getMessage()); }
                }

                state = isPlaying
                        ? PlaybackStateCompat.STATE_PLAYING
                        : PlaybackStateCompat.STATE_PAUSED;
                playbackSpeed = isPlaying ? 1.0f : 0.0f;
                playResId = isPlaying ? R.drawable.ic_pause_circle : R.drawable.ic_play;
                break;

            case ACTION_PAUSE:
                // Focus is given up before pausing, unless the pause came from a focus loss that
                // should auto-resume on the next gain.
                if (!playOnFocusGain) abandonAudioFocus();
                // pause() is called only while playing; in any other state just the reported state
                // changes.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                state = PlaybackStateCompat.STATE_PAUSED;
                playbackSpeed = 0;
                playResId = R.drawable.ic_play;
                break;

            case ACTION_LOADING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                playbackSpeed = 0;
                playResId = R.drawable.ic_pause_circle;
                break;

            // None of these three actions changes track here. Each one starts whatever the shared
            // player currently holds.
            case ACTION_NEXT:
            case ACTION_PREV:
            case ACTION_PLAY:
                // An explicit play cancels any pending auto-resume from an earlier focus loss.
                playOnFocusGain = false;
                // When focus is refused, the player is not started and the state is published as
                // paused.
                if (requestAudioFocus()) {
                    // Check mediaPlayer before starting (null safety)
                    boolean playerReady = false;
                    try {
                        if (mediaPlayer != null) {
                            // Skips start() if the player is already running, so a repeated PLAY
                            // leaves playback untouched.
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                            playerReady = true;
                        }
                    } catch (IllegalStateException e) {
                        Log.e("AudioService", "Error starting player: " + e.getMessage());
                        // After a failed start the player is reset, and playerReady stays false so
                        // the state reads paused.
                        try { if (mediaPlayer != null) mediaPlayer.reset(); } catch (Exception ex) {}
                    }

                    isPlaying = playerReady;
                    state = playerReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    playbackSpeed = playerReady ? 1.0f : 0.0f;
                    playResId = playerReady ? R.drawable.ic_pause_circle : R.drawable.ic_play;
                } else {
                    state = PlaybackStateCompat.STATE_PAUSED;
                    playbackSpeed = 0;
                    playResId = R.drawable.ic_play;
                }
                break;

            // Unknown action strings publish STATE_NONE with the pause icon, and the notification
            // button sends Play.
            default:
                state = PlaybackStateCompat.STATE_NONE;
                break;
        }

        // 1. Show/Update Notification
        Notification notification = createNotification(playResId, isPlaying);

        // Compat start foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Runs on every update, pause included, so the service stays in the foreground and the
            // notification is refreshed. The three-argument overload with a service type exists
            // only from Q onward.
            startForeground(SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(SERVICE_ID, notification);
        }

        // 2. Update MediaSession Metadata & State
        updateMetadata(duration);

        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        // The elapsedRealtime timestamp and the speed let controllers advance the position
        // themselves: speed 1 moves it forward, while speed 0 freezes it while paused or
        // buffering.
        builder.setState(state, currentPos, playbackSpeed, SystemClock.elapsedRealtime());
        // The same five actions are advertised in every state.
        builder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO);
        playbackStateCompat = builder.build();
        mediaSessionCompat.setPlaybackState(playbackStateCompat);
    }

    /**
     * Focus is abandoned, the notification removed and the service stopped. Any exception is
     * swallowed; onDestroy abandons focus again.
     */
    private void stopService() {
        try {
            abandonAudioFocus();
            // Remove the notification and stop the service
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        } catch (Exception e) { /* ignore */ }
    }

    private void updateMetadata(long duration) {
        // With no books loaded, the session keeps whatever metadata it had before.
        if (AudioBookMain.audioBookList == null || AudioBookMain.audioBookList.isEmpty()) return;

        String title = "Unknown Title";
        String album = "BookCaze";
        Bitmap artwork = null;

        try {
            // Title of the first audio of the current page, if the page exists
            int pos = AudioBookMain.position;
            // The title comes from the first audio of the page at index AudioBookMain.position in
            // the first book. With 2 pages and position 3 it stays "Unknown Title". Any other
            // failure in the block is caught; if it happens before the album line, the album stays
            // "BookCaze".
            if (AudioBookMain.audioBookList.get(0).getListPages().size() > pos) {
                title = ((AudioData) ((ListAudio) AudioBookMain.audioBookList.get(0).getListPages().get(pos)).getAudio().get(0)).getTitle_audio();
            }
            album = AudioBookMain.audioBookList.get(0).getTitle_book();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Image loading with fallback to the book cover
        try {
            // txtCoverPage wins when non-empty; otherwise the first book's cover is used.
            // decodeFile yields null for an unreadable file, which triggers the bundled drawable
            // below.
            String path = AudioBookMain.txtCoverPage;
            if (path == null || path.isEmpty()) path = AudioBookMain.audioBookList.get(0).getCover();

            if (path != null && !path.isEmpty()) {
                artwork = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (artwork == null) {
            artwork = BitmapFactory.decodeResource(getResources(), R.drawable.bookcaze_notification);
        }

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        // These literal keys match MediaMetadataCompat's title, artist, album and art key
        // constants.
        metadataBuilder.putString("android.media.metadata.TITLE", title);
        metadataBuilder.putString("android.media.metadata.ARTIST", "Audio Book");
        metadataBuilder.putString("android.media.metadata.ALBUM", album);
        metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", artwork);
        metadataBuilder.putBitmap("android.media.metadata.ART", artwork);

        // A zero duration, which is the value when the player is missing or its read failed, is
        // left out rather than published.
        if (duration > 0) {
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }

        if (mediaSessionCompat != null) {
            mediaSessionCompat.setMetadata(metadataBuilder.build());
        }
    }

    /**
     * playPauseIcon is chosen by the caller. isPlaying only decides which PendingIntent and label
     * the middle button gets.
     */
    public Notification createNotification(int playPauseIcon, boolean isPlaying) {
        String title = "Audio Book";

        if (AudioBookMain.audioBookList != null && !AudioBookMain.audioBookList.isEmpty()) {
            title = AudioBookMain.audioBookList.get(0).getTitle_book();
        }

        // Intent to open the app
        Intent intent = new Intent(this, AudioBookMain.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing AudioBookMain to the front instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Pass bookId so the current book is reopened
        if (!currentBookId.isEmpty()) {
            intent.putExtra("bookId", currentBookId);
        }

        // UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0, so
        // the latest bookId is delivered. From S onward IMMUTABLE is also required.
        int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) intentFlags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, intentFlags);

        // Broadcast flags
        int broadcastFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;

        // Init Intents if null
        if (pendingIntentPrev == null)
            pendingIntentPrev = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class).setAction(ACTION_PREV), broadcastFlags);
        // All four broadcasts use request code 0 but differ by action, so they are distinct
        // PendingIntents. They are cached in static fields and built only once.
        if (pendingIntentNext == null)
            pendingIntentNext = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class).setAction(ACTION_NEXT), broadcastFlags);
        if (pendingIntentPlay == null)
            pendingIntentPlay = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class).setAction(ACTION_PLAY), broadcastFlags);
        if (pendingIntentPause == null)
            pendingIntentPause = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class).setAction(ACTION_PAUSE), broadcastFlags);

        // Icons & Cover
        String cover = "";
        if (AudioBookMain.audioBookList != null && !AudioBookMain.audioBookList.isEmpty()) {
            // Same cover choice as updateMetadata: txtCoverPage when non-empty, otherwise the
            // first book's cover.
            cover = AudioBookMain.txtCoverPage != null && !AudioBookMain.txtCoverPage.equals("")
                    ? AudioBookMain.txtCoverPage
                    : AudioBookMain.audioBookList.get(0).getCover();
        }

        Bitmap artwork = null;
        try {
            // A null cover path throws inside this try, and the bundled drawable is then used.
            if (!cover.equals("")) artwork = BitmapFactory.decodeFile(cover);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (artwork == null)
            artwork = BitmapFactory.decodeResource(getResources(), R.drawable.bookcaze_notification);

        // While playing, the middle button sends PAUSE; otherwise it sends PLAY.
        PendingIntent activePlayIntent = isPlaying ? pendingIntentPause : pendingIntentPlay;
        String playPauseTitle = isPlaying ? "Pause" : "Play";

        NotificationCompat.Action prevAction = new NotificationCompat.Action(R.drawable.ic_previous, "Previous", pendingIntentPrev);
        NotificationCompat.Action playAction = new NotificationCompat.Action(playPauseIcon, playPauseTitle, activePlayIntent);
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.ic_next, "Next", pendingIntentNext);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_1);
        builder.setSmallIcon(R.drawable.bookcaze_notification);

        builder.setLargeIcon(artwork);
        builder.setContentTitle(title);

        builder.setContentText(AudioBookMain.txtContentText);

        builder.addAction(prevAction);
        builder.addAction(playAction);
        builder.addAction(nextAction);

        // Notification Style Media with MediaSession
        MediaStyle style = new MediaStyle();
        style.setMediaSession(mediaSessionCompat.getSessionToken());
        // Indices 0, 1 and 2 refer to the actions in the order added above: previous, play/pause,
        // next.
        style.setShowActionsInCompactView(0, 1, 2);
        builder.setStyle(style);

        builder.setColor(Color.WHITE);
        builder.setContentIntent(contentIntent);
        // Lets repeated startForeground updates replace the notification without sounding again.
        builder.setOnlyAlertOnce(true); // Only alert once
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        return builder.build();
    }

    /**
     * Returns the running service instance to bound clients.
     */
    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }
}
