/*
 * Tests the audio book player for book 103 under Robolectric. storeBook writes the book to disk: a
 * JSON index in 103/103_temp listing three chapters. The first two chapters are stored as
 * AES/CBC-encrypted files using AudioBookMain's key and iv; the third has only a server path, with
 * status_download false. Each test opens AudioBookMain with bookId 103 and checks playback,
 * downloads through WorkManager, bookmarks, the playlist screen or the notification buttons.
 * AudioBookMain keeps its player and lists in static fields, so storeBook resets mediaPlayer
 * before every test.
 */
package com.radaee.audioBook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.radaee.reader.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioBookMainTest {

    private static final String[] TITLES = {"Chapter One", "Chapter Two", "Chapter Three"};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Book 103 as the preview leaves it: chapters one and two stored (encrypted), three on the server. */
    @Before
    public void storeBook() throws Exception {
        // The player is static and would otherwise carry the previous test's player into this one.
        AudioBookMain.mediaPlayer = null;
        // Binding to AudioService is answered with a real AudioService's binder, so the activity's
        // bindService call connects under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.buildService(AudioService.class).create().get().onBind(null));
        // Every data source is reported as 60000 ms long with no preparation delay, so any chapter
        // can be prepared and sought into at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        File audio = new File(app.getExternalCacheDir(), "readerapp/103/audio");
        audio.mkdirs();
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            File mp3 = new File(audio, TITLES[i] + ".mp3");
            // Only chapters one and two (i 0 and 1) get files; chapter three is left to be
            // downloaded.
            if (i < 2) {
                Files.write(mp3.toPath(), crypt(Files.readAllBytes(new File("stubs/data/books/103/chapter" + (i + 1) + ".mp3").toPath())));
            }
            // Adds one page per chapter, comma-separated after the first, with page_no 1 to 3.
            // Stored chapters get their local file path and status_download true (i 0 and 1);
            // chapter three gets the relative path 103/chapter3.mp3 and status_download false (i
            // 2).
            pages.append(i == 0 ? "" : ",").append("{\"page_no\":\"").append(i + 1).append("\",\"cover_page\":\"\",\"audio\":[{\"file\":\"")
                    .append(i < 2 ? mp3.getPath() : "103/chapter3.mp3").append("\",\"title_audio\":\"").append(TITLES[i])
                    .append("\",\"status_download\":").append(i < 2).append("}]}");
        }
        File temp = new File(app.getExternalFilesDir(null), "103/103_temp");
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), ("{\"title_book\":\"Audio Book\",\"cover\":\"\",\"pages\":[" + pages + "]}").getBytes("UTF-8"));
    }

    private static byte[] crypt(byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Uses the same key and iv that AudioBookMain derives for book id 103, so the player's
        // decryption yields the original chapter bytes, which the playback test compares.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AudioBookMain.key("103"), "AES"), new IvParameterSpec(AudioBookMain.iv("103")));
        return cipher.doFinal(plain);
    }

    private ActivityController<AudioBookMain> open() {
        return Robolectric.buildActivity(AudioBookMain.class, new Intent(app, AudioBookMain.class).putExtra("bookId", "103")).setup();
    }

    private static String text(AudioBookMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The "action" of the last intent that started AudioService. */
    private String lastServiceAction() {
        Intent last = null;
        // getNextStartedService takes intents from the queue one at a time; keeping the last one
        // gives the most recent play or pause. If no service was started, last stays null and the
        // next line throws NullPointerException.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            last = next;
        }
        return last.getStringExtra("action");
    }

    /** The stand-in server up and WorkManager running its work at once on the calling thread. */
    private void workersRunAtOnce() throws Exception {
        bookcaze.stub.StubServer.start();
        // Both executors run each task directly on the calling thread, so queued download work
        // runs without background threads.
        Configuration sync = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, sync, new WorkManagerTaskExecutor(sync.getTaskExecutor()), true));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingTheBookListsItsChapters() {
        AudioBookMain main = open().get();
        ListView chapters = main.findViewById(R.id.listChapter);
        assertEquals(3, chapters.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // getView is called directly with the list as parent, so rows are checked without
            // laying the ListView out.
            TextView name = chapters.getAdapter().getView(i, null, chapters).findViewById(R.id.txtChapterName);
            assertEquals(TITLES[i], name.getText().toString());
        }
        assertEquals("Chapter One", text(main, R.id.txtName));

        // the one-shot flag clicks the next row bound
        AudioBookMain.performItemClick = true;
        chapters.getAdapter().getView(1, null, chapters);
        assertFalse(AudioBookMain.performItemClick);
        assertEquals("Chapter Two", text(main, R.id.txtName));
    }

    @Test
    public void aStoredChapterPlaysDecryptedPausesAndMovesToTheNext() throws Exception {
        AudioBookMain main = open().get();
        main.findViewById(R.id.btnPlay).performClick();
        assertTrue(AudioBookMain.mediaPlayer.isPlaying());
        // Playing writes a decrypted copy to the chapter's temp file; matching the source
        // chapter's bytes shows that decryption undoes crypt.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/books/103/chapter1.mp3").toPath()),
                Files.readAllBytes(new File(AudioBookMain.arrayListTempFile.get(0).getTemp_file()).toPath()));
        assertEquals(AudioService.ACTION_PLAY, lastServiceAction());

        // A second click on the same button pauses playback and sends ACTION_PAUSE instead of
        // ACTION_PLAY.
        main.findViewById(R.id.btnPlay).performClick();
        assertFalse(AudioBookMain.mediaPlayer.isPlaying());
        assertEquals(AudioService.ACTION_PAUSE, lastServiceAction());

        main.findViewById(R.id.btnNext).performClick();
        assertTrue(AudioBookMain.mediaPlayer.isPlaying());
        assertEquals("Chapter Two", text(main, R.id.txtName));
        assertEquals("2", text(main, R.id.txtChapterCurrent));
    }

    @Test
    public void aChapterDownloadedThroughTheWorkersIsStoredAndPlayed() throws Exception {
        workersRunAtOnce();
        AudioBookMain main = open().get();
        ListView chapters = main.findViewById(R.id.listChapter);

        chapters.getAdapter().getView(2, null, chapters).performClick();
        // Five idle passes let the chain of main-looper tasks posted during the download finish.
        for (int i = 0; i < 5; i++) {
            idle();
        }

        assertTrue(new File(app.getExternalCacheDir(), "readerapp/103/audio/Chapter Three.mp3").exists());
        String stored = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "103/103_temp").toPath()), "UTF-8");
        // After the download, the stored index no longer marks any chapter as not downloaded, so
        // the file on disk was rewritten.
        assertFalse(stored.contains("\"status_download\":false"));
        assertTrue(AudioBookMain.mediaPlayer.isPlaying());
        assertEquals("Chapter Three", text(main, R.id.txtName));
    }

    @Test
    public void aFailedDownloadLeavesTheChapterNotDownloaded() throws Exception {
        workersRunAtOnce();
        AudioBookMain main = open().get();
        // Pointing chapter three at a path the server doesn't have makes its download fail.
        AudioBookMain.audioBookList.get(0).getListPages().get(2).getAudio().get(0).setFilePath("103/missing.mp3");
        ListView chapters = main.findViewById(R.id.listChapter);

        chapters.getAdapter().getView(2, null, chapters).performClick();
        idle();

        assertFalse(AudioBookMain.audioBookList.get(0).getListPages().get(2).getAudio().get(0).getStatus_download());
        assertEquals(main.getString(R.string.audio_download_failed), ShadowToast.getTextOfLatestToast());
        // no size is shown for a chapter the server doesn't have
        assertNotEquals("0.0", text(main, R.id.txtTotalDownload));
    }

    @Test
    public void aSavedBookmarkIsListedAgainAndPlaysFromItsTime() {
        AudioBookMain main = open().get();
        main.findViewById(R.id.btnNext).performClick();
        // Seeks 7000 ms into Chapter Two and idles so the seek completes before the bookmark takes
        // the position.
        AudioBookMain.mediaPlayer.seekTo(7000);
        idle();
        main.findViewById(R.id.btnAddBookmark).performClick();
        // Pausing leaves the static player stopped, so isPlaying below can only be true if the
        // bookmark click started it again.
        AudioBookMain.mediaPlayer.pause();

        // A fresh activity lists the bookmark, which shows it was stored and not only held by the
        // first screen.
        AudioBookMain reopened = open().get();
        ListView bookmarks = reopened.findViewById(R.id.listBookmark);
        assertEquals(1, bookmarks.getAdapter().getCount());
        bookmarks.getAdapter().getView(0, null, bookmarks).performClick();
        idle();
        assertEquals("Chapter Two", text(reopened, R.id.txtName));
        assertTrue(AudioBookMain.mediaPlayer.isPlaying());
        assertTrue(AudioBookMain.mediaPlayer.getCurrentPosition() >= 7000);
    }

    @Test
    public void thePlaylistReturnsTheChosenChapterWhichThenPlays() {
        AudioBookMain main = open().get();
        main.findViewById(R.id.btnPlaylist).performClick();
        // The playlist is started for a result; its intent is passed on to build the
        // PlayListActivity in which row 1 is chosen.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, started).setup().get();
        ListView songs = playlist.findViewById(R.id.listviewSong);
        songs.getAdapter().getView(1, null, songs).performClick();
        assertTrue(playlist.isFinishing());
        assertEquals(1, shadowOf(playlist).getResultCode());

        // Passes result code 1 and the playlist's result intent back to the main screen, which
        // then selects Chapter Two and plays it.
        shadowOf(main).receiveResult(started, 1, shadowOf(playlist).getResultIntent());
        assertEquals("Chapter Two", text(main, R.id.txtName));
        assertTrue(AudioBookMain.mediaPlayer.isPlaying());
    }

    @Test
    public void theNotificationButtonsReachTheService() throws Exception {
        // A prepared static player is set up without opening AudioBookMain; the service is built
        // on its own and driven only through onStartCommand.
        AudioBookMain.mediaPlayer = new MediaPlayer();
        AudioBookMain.mediaPlayer.setDataSource("chapter");
        AudioBookMain.mediaPlayer.prepare();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        List<String> calls = new ArrayList<>();
        service.setCallback(new ActionPlaying() {
            public void playClicked() { calls.add("play"); }
            public void nextClicked() { calls.add("next"); }
            public void prevClicked() { calls.add("prev"); }
        });
        service.onStartCommand(new Intent(AudioService.ACTION_START_SERVICE).putExtra("action", AudioService.ACTION_PLAY), 0, 1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // After ACTION_PLAY, the middle of the notification's buttons is titled Pause.
        assertEquals("Pause", notification.actions[1].title.toString());

        // Sending a button's PendingIntent only records a started service here, so the recorded
        // intent is passed to onStartCommand by hand, one button at a time.
        for (Notification.Action button : notification.actions) {
            button.actionIntent.send();
            idle();
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        }
        // The callbacks arrive in button order: prev, play, next.
        assertEquals(List.of("prev", "play", "next"), calls);
    }
}
