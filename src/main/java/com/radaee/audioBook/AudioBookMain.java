/*
 * Plays one audio book. onCreate loads the chapter list from the book's "_temp" JSON, along with
 * the reader's bookmarks and resume point, then sets up the chapter and bookmark adapters, the
 * control buttons and a binding to AudioService. The buttons, bookmarks and playlist change
 * chapter through playChapter, which clicks that chapter's row in ListMusicAdapter. playMusic2
 * replaces the single static MediaPlayer and updates the screen and the service.
 * setControllerSoundClick queues a WorkManager chain that fetches a chapter and then plays it or
 * refreshes the list. Many fields are public static, so other classes share the player, the book
 * and the views while an instance exists.
 */
package com.radaee.audioBook;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrenia.thaipbs.MainActivity;
import com.radaee.audioBook.entity.AudioBookList;
import com.radaee.audioBook.entity.AudioData;
import com.radaee.audioBook.entity.ContinueAudio;
import com.radaee.audioBook.entity.ListBookmark;
import com.radaee.audioBook.entity.ListTempFile;
import com.radaee.reader.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The audio book player: lists the chapters of the book's "_temp" JSON, plays them (stored
 * chapters are AES encrypted), downloads missing chapters through WorkManager, keeps bookmarks
 * and the resume point, and drives AudioService's notification.
 */
public class AudioBookMain extends AppCompatActivity implements ActionPlaying, ListBookmarkAudioAdapter.OnShareClickedListener {

    /**
     * Base address; each chapter's file path is appended to it to form the download address.
     */
    public static final String PRODUCTS_URL = "https://publish.readerapp.example/public/products/";
    /**
     * Request code of the playlist screen; onActivityResult acts only on this code together with
     * result code 1.
     */
    private static final int REQUEST_PLAYLIST = 1;

    /**
     * The one player of the screen: null until the first chapter plays, and released by playMusic2
     * before a new one is made.
     */
    public static MediaPlayer mediaPlayer;
    public static ArrayList<AudioBookList> audioBookList;
    /**
     * Bookmarks of this book, loaded in onCreate from the "bookmark_audio" array and rewritten in
     * full by addBookmark.
     */
    public static List<ListBookmark> bookmarkList = new ArrayList<>();
    /**
     * One slot per chapter; onCreate fills each slot with an empty string.
     */
    public static List<ListTempFile> arrayListTempFile = new ArrayList<>();
    /**
     * position is the chapter the controls act on and indexCurrentPlay is the one last started;
     * both are zero-based, and playMusic2 sets them together.
     */
    public static int position, indexCurrentPlay;
    public static String txtCoverPage, userID;
    public static CharSequence txtContentText;
    public static ProgressBar seekDownload;
    public static TextView txtCurrentDownload, txtTotalDownload, txtName, txtChapterCurrent;
    public static ImageView imageChapter;
    public static AudioBookMain audioBookMain;
    public static Boolean performItemClick = false;
    public static boolean fullSong;
    public static BottomSheetBehavior<?> bottomSheetBehavior;

    /**
     * Set from outside. A finished download plays its chapter at once only when this is
     * "clickAdapter" and indexClickLoadAudioInAdapter equals the downloaded index; otherwise it
     * only refreshes the list.
     */
    private static String clickChangeAudio = "";
    private static int indexClickLoadAudioInAdapter = -1;

    private String bookID;
    private ListMusicAdapter listMusicAdapter;
    private ListBookmarkAudioAdapter listBookmarkAdapter;
    private ListView listChapter;
    private SeekBar seekBarAudio;
    private TextView txtTimeCurrent, txtTimeTotal;
    private ImageView btnPlay;
    /**
     * Chapter index and millisecond offset to seek to the next time that chapter starts; -1 means
     * no seek is pending.
     */
    private int resumeChapter = -1, resumeTime;
    private boolean bound;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves the seek bar and the elapsed time every 500 ms while playing. It keeps reposting
     * itself even when paused, and stops only when onDestroy removes it.
     */
    private final Runnable updateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBarAudio.setProgress(mediaPlayer.getCurrentPosition());
                txtTimeCurrent.setText(ListBookmarkAudioAdapter.convertToMMSS(String.valueOf(mediaPlayer.getCurrentPosition())));
            }
            handler.postDelayed(this, 500);
        }
    };
    /**
     * Once bound, registers this activity as AudioService's callback, so the service can call the
     * ActionPlaying methods.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((AudioService.AudioBinder) service).getService().setCallback(AudioBookMain.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_book_main);
        audioBookMain = this;
        bookID = getIntent().getStringExtra("bookId");
        // the signed-in reader's bookmarks and resume point; without a session the guest's
        userID = MainActivity.session == null ? null : MainActivity.session.getUserId();
        // WorkManager.getInstance throws IllegalStateException when WorkManager was never
        // initialized in this process; it is then initialized with a default configuration so
        // setControllerSoundClick can queue work.
        try {
            WorkManager.getInstance(this);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(getApplicationContext(), new Configuration.Builder().build());
        }
        imageChapter = findViewById(R.id.imageChapter);
        txtName = findViewById(R.id.txtName);
        txtChapterCurrent = findViewById(R.id.txtChapterCurrent);
        seekDownload = findViewById(R.id.seekDownload);
        txtCurrentDownload = findViewById(R.id.txtCurrentDownload);
        txtTotalDownload = findViewById(R.id.txtTotalDownload);
        seekBarAudio = findViewById(R.id.seekBarAudio);
        txtTimeCurrent = findViewById(R.id.txtTimeCurrent);
        txtTimeTotal = findViewById(R.id.txtTimeTotal);
        btnPlay = findViewById(R.id.btnPlay);
        listChapter = findViewById(R.id.listChapter);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));

        // The chapter list is UTF-8 JSON at <external files dir>/<bookId>/<bookId>_temp.
        File temp = new File(getExternalFilesDir(null), bookID + File.separator + bookID + "_temp");
        AudioBookList book = new Gson().fromJson(new String(FileUtils.readFile(temp.getPath()), StandardCharsets.UTF_8), AudioBookList.class);
        // A JSON that parses to null ends the screen before any view listener, adapter or service
        // binding is set up.
        if (book == null) {
            Toast.makeText(this, R.string.audio_book_missing, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The single book is wrapped in a list because this class and the adapters read it as
        // audioBookList.get(0).
        audioBookList = new ArrayList<>(Collections.singletonList(book));
        arrayListTempFile = new ArrayList<>();
        for (int i = 0; i < book.getListPages().size(); i++) {
            arrayListTempFile.add(new ListTempFile(""));
        }
        setTitle(book.getTitle_book());

        // With no bookmark file the list starts empty; otherwise its "bookmark_audio" array is
        // parsed.
        JsonObject bookmarks = readJson(AudioBookPaths.jsonBookmark(this, userID, bookID), JsonObject.class);
        bookmarkList = bookmarks == null ? new ArrayList<>()
                : new Gson().fromJson(bookmarks.get("bookmark_audio"), new TypeToken<ArrayList<ListBookmark>>() { }.getType());
        ContinueAudio resume = readJson(AudioBookPaths.jsonAudioCon(this, userID, bookID), ContinueAudio.class);
        position = 0;
        // A resume point is used only if its chapter is within the book. Example: chapter 3 at
        // 45000 ms in a ten-chapter book sets position to 3 and arms a seek to 45000 ms for the
        // first play of chapter 3.
        if (resume != null && resume.getChapter_num() < book.getListPages().size()) {
            position = resumeChapter = resume.getChapter_num();
            resumeTime = resume.getBookmark_time_progress();
        }
        indexCurrentPlay = position;
        showChapter(position);

        // The adapter gets the temp JSON file and the book's key and IV, both derived from bookID.
        listMusicAdapter = new ListMusicAdapter(this, this, audioBookList, temp, key(bookID), iv(bookID), bookID);
        listChapter.setAdapter(listMusicAdapter);
        listBookmarkAdapter = new ListBookmarkAudioAdapter(this, this, bookID);
        listBookmarkAdapter.setOnShareClickedListener(this);
        ((ListView) findViewById(R.id.listBookmark)).setAdapter(listBookmarkAdapter);

        btnPlay.setOnClickListener(v -> playClicked());
        findViewById(R.id.btnNext).setOnClickListener(v -> nextClicked());
        findViewById(R.id.btnPrevious).setOnClickListener(v -> prevClicked());
        findViewById(R.id.btnAddBookmark).setOnClickListener(v -> addBookmark());
        findViewById(R.id.btnPlaylist).setOnClickListener(v -> startActivityForResult(new Intent(this, PlayListActivity.class), REQUEST_PLAYLIST));
        findViewById(R.id.btnChapters).setOnClickListener(v -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        seekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only when the finger lifts, not at every drag step; the service
                // is told afterwards so its notification follows the new position.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    sendToService(AudioService.ACTION_SEEK_TO);
                }
            }
        });
        // BIND_AUTO_CREATE creates the service if needed; the result is kept so onDestroy unbinds
        // only a binding that succeeded.
        bound = bindService(new Intent(this, AudioService.class), serviceConnection, BIND_AUTO_CREATE);
        handler.post(updateSeekBar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The resume point (current chapter and millisecond offset) is written only once a player
        // exists, so opening and leaving without playing keeps the earlier resume point.
        if (mediaPlayer != null) {
            writeJson(AudioBookPaths.jsonAudioCon(this, userID, bookID), new ContinueAudio(position, mediaPlayer.getCurrentPosition()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop, which would otherwise keep touching this activity's views after
        // it is gone.
        handler.removeCallbacks(updateSeekBar);
        if (bound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The playlist screen returns the chosen chapter in the "position" extra; 0 is used when
        // it is absent.
        if (requestCode == REQUEST_PLAYLIST && resultCode == 1) {
            playChapter(data.getIntExtra("position", 0));
        }
    }

    public static CharSequence setNewNameSong(String name) {
        return name;
    }

    public static void setClickChangeAudio(String click) {
        clickChangeAudio = click;
    }

    public static void setIndexClickLoadAudioInAdapter(int index) {
        indexClickLoadAudioInAdapter = index;
    }

    /** Downloads the chapter at index, stores it in the book's JSON and then plays it. */
    public static void setControllerSoundClick(int index) {
        // Works through the static audioBookMain, so it needs a live AudioBookMain set up by
        // onCreate; index is a zero-based chapter index.
        AudioBookMain main = audioBookMain;
        AudioData audio = audioBookList.get(0).getListPages().get(index).getAudio().get(0);
        // The file goes to <external cache dir>/readerapp/<bookId>/audio/<chapter title>.mp3;
        // mkdirs does nothing when the folder already exists.
        File folder = new File(main.getExternalCacheDir(), "readerapp" + File.separator + main.bookID + File.separator + "audio");
        folder.mkdirs();
        String file = new File(folder, audio.getTitle_audio() + ".mp3").getPath();
        // This first worker gets the same address and file under "url2"; its output
        // "fileSizeForSetText" fills the total-size label below.
        OneTimeWorkRequest size = new OneTimeWorkRequest.Builder(SetViewClickWorker.class)
                .setInputData(new Data.Builder().putString("url2", PRODUCTS_URL + audio.getFilePath()).putString("file", file).build()).build();
        Data jsonInput = new Data.Builder().putString("folder", main.getExternalFilesDir(null) + File.separator + main.bookID)
                .putString("bookID", main.bookID).putString("request2", "download").putString("indexAudio", String.valueOf(index)).build();
        // The first JSON step hands "request" and "indexAudio" to the download; the last one stores the downloaded chapter.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CreateJsonWorker.class).setInputData(jsonInput).build();
        OneTimeWorkRequest download = new OneTimeWorkRequest.Builder(DownloadAudioWorker.class)
                .setInputData(new Data.Builder().putString("url", PRODUCTS_URL + audio.getFilePath()).putString("file", file).build()).build();
        OneTimeWorkRequest json = new OneTimeWorkRequest.Builder(CreateJsonWorker.class).setInputData(jsonInput).build();
        seekDownload.setVisibility(View.VISIBLE);
        WorkManager workManager = WorkManager.getInstance(main);
        // The four steps run in order, and each starts only after the one before it succeeds. The
        // unique name with REPLACE cancels any chain still running from an earlier call, so only
        // the latest request downloads.
        workManager.beginUniqueWork("downloadAudioWorkRequest", ExistingWorkPolicy.REPLACE, size).then(request).then(download).then(json).enqueue();
        // Both observers are tied to the activity's lifecycle, so they stop when it is destroyed.
        workManager.getWorkInfoByIdLiveData(size.getId()).observe(main, info -> {
            if (info != null && info.getState() == WorkInfo.State.SUCCEEDED) {
                txtTotalDownload.setText(info.getOutputData().getString("fileSizeForSetText"));
            }
        });
        // In WorkManager, a failed step fails or cancels the steps after it, so the last step's
        // finished state covers every outcome; the download bar is hidden whatever the result.
        workManager.getWorkInfoByIdLiveData(json.getId()).observe(main, info -> {
            if (info == null || !info.getState().isFinished()) {
                return;
            }
            seekDownload.setVisibility(View.GONE);
            if (info.getState() != WorkInfo.State.SUCCEEDED) {
                Toast.makeText(main, R.string.audio_download_failed, Toast.LENGTH_LONG).show();
            } else if ("clickAdapter".equals(clickChangeAudio) && indexClickLoadAudioInAdapter == index) {
                // Plays only when the user's own click asked for this very chapter; a download of
                // any other index just redraws the rows.
                main.playChapter(index);
            } else {
                main.listMusicAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Decrypts a stored chapter into a temporary file of this chapter. */
    public File decrypt2(byte[] key, byte[] iv, byte[] enc, String path) throws Exception {
        // AES in CBC mode with PKCS5 padding. doFinal throws when the key, IV or padding does not
        // match, and the exception goes to the caller. The plaintext is written through
        // FileUtils.getTempFileUri with the current position, not with a parameter.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new File(FileUtils.getTempFileUri(this, cipher.doFinal(enc), position, bookID));
    }

    /** The chapter key of a book; the server encrypts the book's chapters with it. */
    static byte[] key(String bookID) {
        // SHA-256 gives 32 bytes, so the key is an AES-256 key computed from the UTF-8 bytes of
        // bookID alone.
        return digest("SHA-256", bookID);
    }

    static byte[] iv(String bookID) {
        // MD5 gives 16 bytes, which is the AES block size that a CBC IV needs.
        return digest("MD5", bookID);
    }

    private static byte[] digest(String algorithm, String bookID) {
        // Both algorithms must exist in every Java implementation, so a failure is turned into an
        // unchecked exception instead of being handled.
        try {
            return MessageDigest.getInstance(algorithm).digest(bookID.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void playMusic2(int index, FileDescriptor fd) throws IOException {
        // Releasing the old player first keeps at most one MediaPlayer alive.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fd);
        // prepare is synchronous, so seeking and reading the duration work right after it.
        mediaPlayer.prepare();
        // When a chapter ends, playback moves on to the next one; nextClicked does nothing after
        // the last chapter.
        mediaPlayer.setOnCompletionListener(mp -> nextClicked());
        // A pending resume or bookmark seek applies once, to the first play of its chapter, and is
        // then cleared. Example: resumeChapter 3 with resumeTime 45000 starts chapter 3 at 45 s;
        // playing chapter 3 again later starts at 0.
        if (index == resumeChapter) {
            mediaPlayer.seekTo(resumeTime);
            resumeChapter = -1;
        }
        mediaPlayer.start();
        position = index;
        indexCurrentPlay = index;
        // The seek bar range is the duration in milliseconds, the same unit the refresh loop feeds
        // it.
        seekBarAudio.setMax(mediaPlayer.getDuration());
        txtTimeTotal.setText(ListBookmarkAudioAdapter.convertToMMSS(String.valueOf(mediaPlayer.getDuration())));
        showChapter(index);
        btnPlay.setImageResource(R.drawable.ic_pause_circle);
        sendToService(AudioService.ACTION_PLAY);
    }

    /** Plays the chapter at index the way a click on its row does. */
    public void playChapter(int index) {
        // Builds a fresh row view for the index and clicks it, so the adapter's row-click code
        // runs exactly as it does for a tap; the refresh then redraws the rows.
        listMusicAdapter.getView(index, null, listChapter).performClick();
        listMusicAdapter.notifyDataSetChanged();
    }

    private void showChapter(int index) {
        // Shows the title and the one-based chapter number (index 2 shows "3") and stores the
        // cover page in a static field; index must be a valid chapter.
        txtContentText = audioBookList.get(0).getListPages().get(index).getAudio().get(0).getTitle_audio();
        txtName.setText(setNewNameSong(txtContentText.toString()));
        txtChapterCurrent.setText(String.valueOf(index + 1));
        txtCoverPage = audioBookList.get(0).getListPages().get(index).getCover_page();
    }

    private void sendToService(String action) {
        // The service is always started with ACTION_START_SERVICE; the real command goes in the
        // "action" extra, with the book id.
        startService(new Intent(this, AudioService.class).setAction(AudioService.ACTION_START_SERVICE)
                .putExtra("action", action).putExtra("bookId", bookID));
    }

    @Override
    public void playClicked() {
        // Three cases: with no player yet the current chapter starts, a playing player pauses, and
        // a paused one resumes; the icon and the service follow each change.
        if (mediaPlayer == null) {
            playChapter(position);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlay.setImageResource(R.drawable.ic_play);
            sendToService(AudioService.ACTION_PAUSE);
        } else {
            mediaPlayer.start();
            btnPlay.setImageResource(R.drawable.ic_pause_circle);
            sendToService(AudioService.ACTION_PLAY);
        }
    }

    @Override
    public void nextClicked() {
        // Bounded by the chapter count, so neither the button nor the end of the last chapter
        // wraps around to the first.
        if (position + 1 < audioBookList.get(0).getListPages().size()) {
            playChapter(position + 1);
        }
    }

    @Override
    public void prevClicked() {
        if (position > 0) {
            playChapter(position - 1);
        }
    }

    @Override
    public void ShareClicked(int indexPositionAudio, Uri myUriAudio, int txtTimeBookmark) {
        // Arms the same one-time seek as a resume point, so the bookmarked chapter starts at the
        // bookmark's time.
        resumeChapter = indexPositionAudio;
        resumeTime = txtTimeBookmark;
        playChapter(indexPositionAudio);
    }

    private void addBookmark() {
        // With no player the bookmark is at 0 ms. The chapter is stored one-based: position 2 at
        // 65000 ms is saved as chapter 3 at 65000.
        int time = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        bookmarkList.add(new ListBookmark(audioBookList.get(0).getListPages().get(position).getAudio().get(0).getTitle_audio(), position + 1, time));
        JsonObject bookmarks = new JsonObject();
        // The whole list is written again under "bookmark_audio", the key onCreate reads back.
        bookmarks.add("bookmark_audio", new Gson().toJsonTree(bookmarkList));
        writeJson(AudioBookPaths.jsonBookmark(this, userID, bookID), bookmarks);
        listBookmarkAdapter.notifyDataSetChanged();
    }

    private <T> T readJson(File file, Class<T> type) {
        // A null path or a missing file gives null, which the callers treat as no data.
        return file == null || !file.exists() ? null : new Gson().fromJson(new String(FileUtils.readFile(file.getPath()), StandardCharsets.UTF_8), type);
    }

    private void writeJson(File file, Object value) {
        // Creates the reader's folders first so FileWriter can open the file; a write failure is
        // only printed and the screen carries on.
        AudioBookPaths.ensureDirs(this, userID, bookID);
        try (FileWriter writer = new FileWriter(file)) {
            new Gson().toJson(value, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
