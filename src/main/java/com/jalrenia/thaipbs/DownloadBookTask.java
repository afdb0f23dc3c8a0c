/*
 * Downloads one book package over HTTPS in the background, resuming a partial temp file, and
 * installs it. Non-audio books are unzipped into the book's folder and their XML config is
 * imported into a per-book SQLite table and SharedPreferences. Audio books have their downloaded
 * JSON parsed into PreviewActivity's static lists. A Handler ticker republishes the shared
 * progress field every 500 ms from onPreExecute until onPostExecute removes it, with 101 and 102
 * used as "installing" and "finished" markers. attachViews may bind a progress bar and shelf
 * layout at any point, and onPostExecute then updates that layout, the BookDataSource flags and
 * the callback according to actionType 33 or 22, or hands audio results to the DownloadListener.
 */
package com.jalrenia.thaipbs;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.hotspot.helper.XmlSQLiteHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.hotspot.support.DownloadTracker;
import com.jalrenia.hotspot.support.ImageUtils;
import com.jalrenia.thaipbs.layoutcallbacks.RelativeLayoutCallback;
import com.jalrenia.thaipbs.entity.AudioTrack;
import com.jalrenia.thaipbs.entity.BookDetail;
import com.jalrenia.thaipbs.entity.BookPage;
import com.jalrenia.thaipbs.superclass.BookDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DownloadBookTask extends AsyncTask<String, Integer, Void> {

    /**
     * Sent as the "bookid" POST field and hashed with SHA-256 to form the zip password.
     */
    private String bookId;
    /**
     * Set equal to bookId in the constructor and used as the folder name under baseDir, the
     * SharedPreferences file name, the database name and the key for every BookDataSource call.
     */
    private String bookFolder;

    private String baseDir;
    private Context context;
    /**
     * Holds null until attachViews supplies a shelf layout; being weak, a recycled view can be
     * collected while the download runs, so every use checks get() for null.
     */
    private WeakReference<RelativeLayout> layoutRef;
    /**
     * Becomes true only after extraction plus XML import succeed, or after the audio JSON is fully
     * parsed; onPostExecute picks its success or failure branch from it.
     */
    public boolean finished;
    private String sourceUrl;
    /**
     * Filled from params[0] inside downloadFile and passed to DownloadTracker and the listener
     * after the run.
     */
    private String dataUrl;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Percentage written by the background thread and read by the ticker on the Handler's thread;
     * extractZip resets it to 0 and importConfigXml leaves its small 0–5 total in it.
     */
    private int progress;
    /**
     * Moves through 0 (created), 1 (downloading), 2 (extracting) and 3 (importing), readable
     * through getState.
     */
    private int state;
    /**
     * Only 33 and 22 have behaviour: 22 clears the loaded flag before downloading and marks the
     * book updated on success, while 33 marks it loaded on success and deletes the whole book
     * folder in cleanupTempFiles.
     */
    private int actionType;
    private String sessionId = "";
    private RelativeLayoutCallback callback;
    private String mediaType;
    private DownloadListener downloadListener;

    /**
     * Static, so it is shared by every task and reassigned by each constructor to the same
     * getInstance result.
     */
    private static BookDataSource bookStorage;

    private String bookTitle;

    /**
     * Created during construction, so it posts to the Looper of the constructing thread, which is
     * where the ticker and its publishProgress calls run.
     */
    private Handler handler = new Handler();

    /**
     * Reposts itself after each run, so it keeps running until onPostExecute removes it with
     * removeCallbacks.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            publishProgress(progress);
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Expected at the top level of the extracted book folder; importConfigXml reads it from there.
     */
    private String configFileName = "JALRENIA_eMagazineConfig.xml";
    private XmlSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Invoked from onPostExecute only for audio books that finished, with the task's state passed
     * in so the receiver can update the UI itself.
     */
    public interface DownloadListener {
        void onDownloadComplete(Void aVoid, Boolean finished, WeakReference<RelativeLayout> layoutRef, int actionType, BookDataSource bookStorage, RelativeLayoutCallback callback, String bookTitle, String dataUrl, String sourceUrl, ProgressBar progressBar);
    }

    /**
     * Only stores its arguments; progress and state start at 0 and no view is attached until
     * attachViews is called.
     */
    public DownloadBookTask(Context context, String bookId, String sourceUrl, String saveDirPath, int actionType, String sessionId, RelativeLayoutCallback callback, String mediaType, DownloadListener downloadListener) {
        bookStorage = BookDataSource.getInstance(context);
        this.bookId = bookId;
        this.context = context;
        this.baseDir = saveDirPath;
        this.layoutRef = new WeakReference<>(null);
        this.bookFolder = bookId;
        this.sourceUrl = sourceUrl;
        this.actionType = actionType;
        this.progress = 0;
        this.state = 0;
        this.sessionId = sessionId;
        this.callback = callback;
        this.mediaType = mediaType;
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        bookStorage.setLoading(bookFolder);
        handler.post(progressTicker);
    }


    public void setCallback(RelativeLayoutCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the downloaded JSON and fills the static lists: one AudioTrack list and one BookPage
     * per entry in "pages", then a single BookDetail. A missing file or any exception leaves
     * finished false, so onPostExecute takes the failure path.
     */
    private void parseAudioBook(File file) {
        if (file.exists()) {
            // Read the JSON string from the file
            String jsonString = null;
            try {
                jsonString = readFileToString(file.getAbsolutePath());

                // optString returns "{}" for an absent key, so missing title, cover or description
                // fields become that literal text.
                String titleBook = new JSONObject(jsonString).optString("title_book", "{}");
                String coverBook = new JSONObject(jsonString).optString("cover", "{}");
                String descBook = new JSONObject(jsonString).optString("description", "{}");
                JSONArray pagesData = new JSONObject(jsonString).optJSONArray("pages");

                if (pagesData != null) {
                    int length = pagesData.length();
                    for (int i = 0; i < length; i++) {

                        // A fresh list is made on each pass, so every BookPage gets its own
                        // one-track list; chapterList is only created when null, so pages are
                        // appended to whatever it already holds.
                        PreviewActivity.audioTrackList = new ArrayList<>();
                        if (PreviewActivity.chapterList == null) {
                            PreviewActivity.chapterList = new ArrayList<>();
                        }

                        // optJSONObject returns null when a page has no "audio" object, and the
                        // following optString then throws, which the catch below turns into an
                        // unfinished result.
                        String file_audio = pagesData.getJSONObject(i).optJSONObject("audio").optString("file");
                        String file_title_audio = pagesData.getJSONObject(i).optJSONObject("audio").optString("title_audio");
                        String file_original_name = pagesData.getJSONObject(i).optJSONObject("audio").optString("original_name");
                        String file_timestamp = pagesData.getJSONObject(i).optJSONObject("audio").optString("timestamp");
                        String file_status_download = pagesData.getJSONObject(i).optJSONObject("audio").optString("status_download");
                        String page_no = pagesData.getJSONObject(i).optString("page_no");
                        String cover_pageNo = pagesData.getJSONObject(i).optString("cover_page");

                        Boolean statusDownload;
                        // Any value other than "true" (case ignored), including an empty one,
                        // gives false.
                        if (file_status_download.equalsIgnoreCase("true")) {
                            statusDownload = true;
                        } else {
                            statusDownload = false;
                        }

                        PreviewActivity.audioTrackList.add(new AudioTrack(file_audio, file_title_audio, file_original_name, file_timestamp, statusDownload));
                        String LOG_audio_data_7 = "audioData.add: " + PreviewActivity.audioTrackList.get(0).getOriginalName();

                        PreviewActivity.chapterList.add(new BookPage(page_no, cover_pageNo, PreviewActivity.audioTrackList));

                        String LOG_listAudio_data_0 = "listAudio.add: " + PreviewActivity.chapterList.get(i).getAudio().get(0).getOriginalName();
                    }
                }

                // Replaced with a new one-element list, so each parse leaves exactly one book in
                // it.
                PreviewActivity.bookList = new ArrayList<>();
                PreviewActivity.bookList.add(new BookDetail(titleBook, coverBook, false, descBook, PreviewActivity.chapterList));

                String LOG_audioBookList_0 = "audioBookList.add: " + PreviewActivity.bookList.get(0).getPages().get(0).getAudio().get(0).getOriginalName();

                finished = true; // audio file processing complete


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first; for dir /base/b1
     * the file /base/b1/../x becomes /base/x and is rejected. Appending the separator keeps
     * /base/b10/f from passing as inside /base/b1.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Closes the output before the input and skips either one when null.
     */
    private void closeStreams(InputStream zipStream, OutputStream fileStream)
            throws IOException {
        if (fileStream != null) {
            fileStream.close();
        }
        if (zipStream != null) {
            zipStream.close();
        }
    }

    /**
     * Uses the platform default charset and adds "\n" after every line, so the result always ends
     * with a newline when the input has any lines; closing the reader also closes the passed
     * stream.
     */
    public static String readStreamToString(InputStream inputStream) throws Exception {

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder jsonStringBuilder = new StringBuilder();

        String line;
        while ((line = br.readLine()) != null) {
            jsonStringBuilder.append(line).append("\n");
        }

        br.close();

        return jsonStringBuilder.toString();
    }

    /**
     * Runs after an extraction or import failure. It removes the temp download, whose name depends
     * on the media type, and for actionType 33 it also removes the whole book folder so a failed
     * first install leaves nothing behind.
     */
    private void cleanupTempFiles() {
        File tempFile;
        if (!mediaType.equalsIgnoreCase("audio")) {
            tempFile = new File(baseDir + File.separator + bookFolder + File.separator + "temp.zip");
        } else {
            tempFile = new File(baseDir + File.separator + bookFolder + File.separator + bookFolder + "_temp");
        }
        if (tempFile.exists()) {
            // The file is renamed with a millisecond suffix and only the renamed copy is deleted.
            File newName = new File(tempFile.getAbsolutePath() + System.currentTimeMillis());
            tempFile.renameTo(newName);
            newName.delete();
        }
        if (actionType == 33) {
            File bookFile = new File(baseDir + File.separator + bookFolder);
            if (bookFile.isDirectory()) {
                File newName = new File(bookFile.getAbsolutePath()
                        + System.currentTimeMillis());
                bookFile.renameTo(newName);
                CommonUtils.deleteFile(newName);
            }
        }
    }

    /**
     * Returns the temp path on success and null on any exception or cancellation. For audio the
     * returned path is not used by doInBackground, which opens the "_temp" file directly.
     */
    private String downloadFile(String... params) {
        String zipTempPath;

        if (!mediaType.equalsIgnoreCase("audio")) {
            zipTempPath = baseDir + File.separator + bookFolder + File.separator + "temp.zip";
        } else {
            zipTempPath = baseDir + File.separator + bookFolder + File.separator + "temp";
        }

        // The book folder is created on first download, with a .nomedia marker so the Android
        // media scanner skips its images and audio.
        File f = new File(baseDir + File.separator + bookFolder);
        if (!f.isDirectory()) {
            boolean success = f.mkdirs();
            if (!success) {
                System.out.println("Error!...Could not create a directory");
            } else {
                File noMedia = new File(f, ".nomedia");
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        dataUrl = params[0];
        System.out.println("data url " + dataUrl);

        File tempFile;
        if (!mediaType.equalsIgnoreCase("audio")) {
            tempFile = new File(baseDir + File.separator + bookFolder + File.separator + "temp.zip");
        } else {
            tempFile = new File(baseDir + File.separator + bookFolder + File.separator + bookFolder + "_temp");
        }

        try {
            // The cast means only https URLs work; any other scheme throws a ClassCastException,
            // which the final catch turns into null.
            URL url = new URL(params[0]);

            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            // Uses the SSL context held by MainActivity, so that context must be initialised
            // before any task runs.
            urlConnection.setSSLSocketFactory(MainActivity.sslContext.getSocketFactory());

            int startByte = 0;
            FileOutputStream out;

            // resume a partial download if a temp file is already there
            if (tempFile.exists()) {

                // Resume case: with 40000 bytes already on disk the request asks for
                // "bytes=40000-" and the stream opens in append mode.
                startByte = (int) tempFile.length();
                urlConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                out = new FileOutputStream(tempFile, true);

            } else {

                // Fresh download: startByte is still 0, so the header reads "bytes=0-" and the
                // file is truncated.
                urlConnection.setRequestProperty("Range", "bytes=" + startByte + "-");
                out = new FileOutputStream(tempFile, false);

            }

            HashMap<String, String> data = new HashMap();

            System.out.println("check session id set: " + (sessionId != null && !sessionId.equalsIgnoreCase("")));

            // With a non-empty session id the body also carries the session id and a download
            // type; otherwise only book id, platform and store id are sent.
            if (sessionId != null && !sessionId.equalsIgnoreCase("")) {
                data.put("bookid", bookId);
                data.put("sessionid", sessionId);
                data.put("platform", "android");
                data.put("store_id", "0");
                data.put("dowload_type", "1");
            } else {
                data.put("bookid", bookId);
                data.put("platform", "android");
                data.put("store_id", '0' + "");
            }

            // The form body is fully written and closed before getInputStream, which is what sends
            // the POST and waits for the response.
            urlConnection.setRequestMethod("POST");
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream os = urlConnection.getOutputStream();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            writer.write(CommonUtils.buildQueryString(data));
            writer.flush();
            writer.close();
            os.close();

            InputStream in = urlConnection.getInputStream();
            // a server that ignores the range sends the whole file again
            if (startByte > 0 && urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                out.close();
                out = new FileOutputStream(tempFile, false);
                startByte = 0;
            }
            // Total counts what is already on disk plus what is still to come; for example 40000
            // resumed plus a 60000-byte response gives 100000, so the starting progress is 40.
            long total = startByte + urlConnection.getContentLength();
            System.out.println("LOG downloaded=" + startByte + "/ total=" + urlConnection.getContentLength());
            BufferedInputStream ins = new BufferedInputStream(in);
            BufferedOutputStream bos = new BufferedOutputStream(out);

            int read;
            byte[] buff = new byte[1024];
            progress = (int) ((startByte / (float) total) * 100);
            while ((read = ins.read(buff)) != -1) {
                // Cancellation is checked once per 1 KB chunk; the temp file is deleted and null
                // is returned so no extraction follows.
                if (isCancelled()) {
                    CommonUtils.deleteAsync(tempFile);
                    zipTempPath = null;
                    break;
                }
                startByte += read;
                bos.write(buff, 0, read);
                // For example, 70000 of 100000 bytes gives 70; the ticker, not this loop,
                // publishes the value.
                progress = (int) ((startByte / (float) total) * 100);
            }

            ins.close();
            bos.close();

            return zipTempPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole file through readStreamToString and closes the stream afterwards.
     */
    public static String readFileToString(String filePath) throws Exception {

        File readFile = new File(filePath);
        FileInputStream readStream = new FileInputStream(readFile);

        String jsonStringBuilder = readStreamToString(readStream);

        readStream.close();

        return jsonStringBuilder;
    }

    /**
     * Opens the archive with zip4j and sets the password when it is encrypted. Each entry is
     * re-rooted under bookFolder, confined to the book directory, and streamed to disk. Only after
     * every entry is written is the zip deleted and progress reset to 0, ready for the import
     * step.
     */
    private void extractZip(String path) throws net.lingala.zip4j.exception.ZipException, IOException {

        String unlockKey = bookId + "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(unlockKey.getBytes());
            ImageUtils.bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(path);

        // getFileHeaders is read here for the log, and the same list is iterated below.
        int totalFiles = zipFile.getFileHeaders().size();
        System.out.println("check downloadbooktask path " + path);
        System.out.println("check downloadbooktask zipFile " + zipFile);
        System.out.println("check downloadbooktask zip total files " + totalFiles);

        if (zipFile.isEncrypted()) {

            // the archive password is the hex SHA-256 of the book id
            String passwordStr = bookId + "";

            System.out.println("" + bookId.toString());

            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(passwordStr.getBytes());
                String password = ImageUtils.bytesToHex(md.digest());
                zipFile.setPassword(password);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }

        List<net.lingala.zip4j.model.FileHeader> fileHeaders = zipFile.getFileHeaders();
        for (int i = 0; i < fileHeaders.size(); i++) {
            net.lingala.zip4j.model.FileHeader fileHeader = fileHeaders.get(i);

            // re-root every entry under the book folder; an entry at the root goes straight into it
            String sortPath = fileHeader.getFileName();
            // indexOf returns -1 for an entry with no folder, so max turns it into 0; "config.xml"
            // becomes bookFolder/config.xml, while "x/a.png" keeps "/a.png" after its first
            // segment.
            int startVal = Math.max(sortPath.indexOf('/'), 0);
            int endVal = sortPath.length();
            fileHeader.setFileName(bookFolder + File.separator +
                    sortPath.substring(startVal, endVal));
            System.out.println("LOG extract to " + bookFolder + File.separator +
                    sortPath.substring(startVal, endVal));
            if (fileHeader != null) {
                File outputFile = new File(baseDir + File.separator
                        + fileHeader.getFileName());
                File bookDir = new File(baseDir + File.separator + bookFolder);
                // An entry whose name escapes the book folder, for example through "..", aborts
                // the whole extraction; doInBackground catches the IOException and runs
                // cleanupTempFiles.
                if (!isWithinDirectory(bookDir, outputFile)) {
                    throw new IOException("Zip entry is outside of the book folder: " + sortPath);
                }

                if (!fileHeader.isDirectory()) {
                    // Parent folders are created here because file entries can appear before, or
                    // without, their directory entries.
                    outputFile.getParentFile().mkdirs();
                    net.lingala.zip4j.io.ZipInputStream zipStream = zipFile.getInputStream(fileHeader);
                    OutputStream fileStream = new FileOutputStream(outputFile);
                    byte[] buff = new byte[4096];
                    int read;
                    while ((read = zipStream.read(buff)) != -1) {
                        fileStream.write(buff, 0, read);
                        // Sends 101 on each 4 KB chunk so the shelf shows "Installing..." during
                        // extraction.
                        publishProgress(101);
                    }
                    closeStreams(zipStream, fileStream);
                    net.lingala.zip4j.unzip.UnzipUtil.applyFileAttributes(fileHeader, outputFile);
                    publishProgress(101);
                } else {
                    outputFile.mkdirs();
                }
            } else {
                System.out.println("FileHeader does not exist");
            }
        }

        // Reached only when every entry was extracted; on an exception the zip is left for
        // cleanupTempFiles to remove.
        File zip_temp = new File(path);
        zip_temp.delete();
        progress = 0;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Lowers this worker thread's priority so the UI thread keeps precedence during long
        // downloads.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        state = 1; // downloading
        finished = false;

        if (actionType == 22) {
            // For an update the loaded flag is cleared first, so the book is not treated as
            // installed while its files are being replaced.
            bookStorage.clearLoaded(bookFolder);
        }

        String zipTempPath = downloadFile(params);

        if (!mediaType.equalsIgnoreCase("audio")) {

            if (zipTempPath != null) {
                try {
                    state = 2; // extracting

                    extractZip(zipTempPath);

                    state = 3; // importing the config XML
                    importConfigXml();
                    finished = true;
                } catch (net.lingala.zip4j.exception.ZipException e) {
                    // Each failure type gets the same cleanup, removing the partial zip and, for
                    // actionType 33, the book folder.
                    cleanupTempFiles();
                    System.out.println("LOG ERROR1 " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    cleanupTempFiles();
                    System.out.println("LOG ERROR2 " + e.getMessage());
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    cleanupTempFiles();
                    System.out.println("LOG ERROR3 " + e.getMessage());
                    e.printStackTrace();
                }
            }

        } else {
            File jsonFile = new File(baseDir + File.separator + bookFolder + File.separator + bookFolder + "_temp");
            parseAudioBook(jsonFile);
        }

        return null;
    }

    public int getState() {
        return state;
    }

    @Override
    @SuppressLint("WrongThread")
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        System.out.println("LOG post exec " + result);

        System.out.println("LOG finish " + finished);

        if (finished) {

            if (!mediaType.equalsIgnoreCase("audio")) {
                MainActivity.onDownloadFinished(bookFolder);

                RelativeLayout bookLayout = layoutRef.get();
                System.out.println("LOG booklayout " + bookLayout);
                if (bookLayout != null) {
                    BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) bookLayout.getTag();

                    // 33 clears the loading flag and marks the book loaded; 22 marks it loaded and
                    // updated under bookTitle, so setBookTitle must have been called beforehand
                    // for the update to carry a title.
                    switch (actionType) {
                        case 33:
                            holder.cover.setAlpha(1f);
                            holder.statusText.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.ribbon.setVisibility(View.GONE);
                            bookStorage.clearLoading(bookFolder);
                            bookStorage.markLoaded(bookFolder);
                            bookStorage.updateLoadTime(bookFolder);
                            if (callback != null)
                                callback.removeLayout(bookFolder, null);
                            break;
                        case 22:
                            holder.cover.setAlpha(1f);
                            holder.statusText.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.ribbon.setVisibility(View.GONE);
                            bookStorage.markLoaded(bookFolder);
                            bookStorage.updateLoadTime(bookFolder);
                            bookStorage.markUpdated(bookFolder, bookTitle);
                            if (callback != null)
                                callback.updateLayout(bookFolder, null, bookTitle);
                            break;
                    }
                    DownloadTracker.onDownloadSuccess(bookFolder, dataUrl, sourceUrl);

                } else {
                    System.out.println("LOG preview download " + actionType);
                    DownloadTracker.onDownloadSuccess(bookFolder, dataUrl, sourceUrl);

                    BookDataSource preview_bookStorage = BookDataSource.getInstance(context);

                    switch (actionType) {

                        case 33:
                            preview_bookStorage.clearLoading(bookFolder);
                            preview_bookStorage.markLoaded(bookFolder);
                            preview_bookStorage.updateLoadTime(bookFolder);
                            System.out.println("cheack preview instance" + callback);
                            if (callback != null)
                                callback.removeLayout(bookFolder, null);
                            break;

                        case 22:
                            System.out.println("cheack preview2 instance" + callback);
                            preview_bookStorage.markLoaded(bookFolder);
                            preview_bookStorage.markUpdated(bookFolder, bookTitle);
                            if (callback != null)
                                callback.updateLayout(bookFolder, null, bookTitle);

                            break;
                    }
                }
            } else {
                downloadListener.onDownloadComplete(result, finished, layoutRef, actionType, bookStorage, callback, bookTitle, dataUrl, sourceUrl, progressBar);
            }


        } else {

            MainActivity.onDownloadFinished(bookFolder);
            RelativeLayout bookLayout = layoutRef.get();
            if (bookLayout != null) {
                BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) bookLayout.getTag();
                switch (actionType) {
                    case 33:
                        holder.statusText.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 22:
                        holder.cover.setAlpha(1f);
                        holder.statusText.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        // A failed update leaves the old book in place and shows the update ribbon
                        // again so the user can retry.
                        holder.ribbon.setVisibility(View.VISIBLE);
                        holder.ribbon.setImageResource(R.drawable.update_new);
                        break;
                }
            } else {
                switch (actionType) {
                    case 33:

                        callback.hideLayout(bookFolder, null);

                        break;
                    case 22:

                        callback.showLayout(bookFolder, null);

                        break;
                }

            }

            DownloadTracker.onDownloadFailure(bookFolder, dataUrl, sourceUrl);
        }
        // 102 is posted before the ticker is removed, so the label is cleared and isBusy reset;
        // removing the ticker stops later percentages from overwriting that final state.
        publishProgress(102); // finished

        handler.removeCallbacks(progressTicker);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int status = values[0];

        if (progressBar != null) {
            progressBar.setProgress(status);
            // A status of 0 leaves the determinate state unchanged here; the text branch below
            // switches the bar to indeterminate for it.
            if (status != 0) {
                progressBar.setIndeterminate(false);
            }
        }
        if (progressText != null) {
            // 101 means installing, 102 means finished
            if (status == 102) {
                progressText.setText("");
            } else if (status > 100) {
                progressText.setText("Installing...");
                ShelfActivity.isBusy = true;
            } else if (status == 0) {
                progressText.setText("Pending...");
                if (progressBar != null) {
                    progressBar.setIndeterminate(true);
                    ShelfActivity.isBusy = true;
                }
            } else {
                if (progressText != null) {
                    progressText.setText(status + " %");
                    if (progressBar != null) {
                        ShelfActivity.isBusy = true;
                        progressBar.setIndeterminate(false);
                    }
                }
            }
        }
        if (layoutRef.get() != null) {

            BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) layoutRef.get().getTag();
            // Alpha grows with progress: 0 gives 0.1, 50 gives 0.5, 100 gives 0.9, and the markers
            // 101 and 102 give about 0.908 and 0.916.
            holder.cover.setAlpha(status / 125.0F + 0.1F);
        }
        if (status == 102) {
            if (progressBar != null) {
                progressBar.setProgress(0);
                ShelfActivity.isBusy = false;
            }

        }
    }

    /**
     * Rebuilds the per-book "mymagazine" table from the config XML, one row per start_end_coor
     * element, and stores global options such as zoom and orientation in the book's
     * SharedPreferences. It throws to doInBackground on a missing file or bad XML, and sets
     * isDownloadComplete only after the whole document is read.
     */
    public void importConfigXml() throws XmlPullParserException, IOException {

        Map<String, String> assetHashMap = new HashMap<>();

        prefs = context.getSharedPreferences(bookFolder, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The static database name has to be set before the helper is constructed, because the
        // helper opens whichever name is current; every book therefore gets its own database file.
        XmlSQLiteHelper.DATABASE_NAME = bookFolder;
        dbHelper = new XmlSQLiteHelper(context);
        database = dbHelper.getWritableDatabase();

        // Earlier rows are deleted first, so reinstalling or updating a book replaces its hotspots
        // instead of duplicating them.
        database.delete("mymagazine", null, null);
        ContentValues v = new ContentValues();
        ContentValues pageCount = new ContentValues();
        int pageNumber = 0;
        int numCountsPerPage = 0;
        boolean inHotspot = false;
        int totalProgress = 0;

        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(false);

        XmlPullParser parser = pullParserFactory.newPullParser();

        File file = new File(baseDir + File.separator + bookFolder + File.separator + configFileName);

        // A missing file only logs here; the FileReader below then throws FileNotFoundException,
        // which doInBackground handles as an IOException.
        if (!file.isFile()) {
            System.out.println("Could not find XML");
        }

        // The first pass only counts lines, giving the denominator for the progress fraction
        // computed while parsing.
        int totalLines = 0;
        BufferedReader br = new BufferedReader(new FileReader(file));
        while (br.readLine() != null) {
            totalLines++;
        }
        br.close();

        FileInputStream fis = new FileInputStream(file);

        parser.setInput(new InputStreamReader(fis));

        int eventType = parser.getEventType();
        String name = "";

        while (eventType != XmlPullParser.END_DOCUMENT) {

            int fileProgress = (int) ((((float) parser.getLineNumber() / (float) totalLines) * 5));

            totalProgress = fileProgress + progress;

            publishProgress(101);

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    if (parser.getName().equals("page")) {

                        // Hotspot numbers restart at 1 for every page element.
                        numCountsPerPage = 0;

                    } else if (parser.getName().equals("start_end_coor")) {
                        assetHashMap = new HashMap<String, String>();
                        inHotspot = true;
                    } else if (inHotspot) {
                        // Inside a hotspot, the first child tag names the hotspot's type, and
                        // later child tags overwrite it.
                        assetHashMap.put("type", parser.getName());
                    }
                    break;

                case XmlPullParser.END_TAG:

                    if (parser.getName().equals("start_end_coor")) {
                        // The same ContentValues object is reused for every row; every key is put
                        // again each time, so values do not carry over from the previous hotspot.
                        v.put("page_num", pageNumber); // page_num
                        numCountsPerPage++;
                        v.put("hotspot_num", numCountsPerPage);
                        // Type, icon, asset and attribute strings are stored through
                        // xorEncodeBase64 with AppConstants.scrambleKey, while coordinates and the
                        // remaining fields are stored as plain text.
                        v.put("type", CommonUtils.xorEncodeBase64(assetHashMap.get("type"),
                                AppConstants.scrambleKey)); // type
                        v.put("icon",
                                CommonUtils.xorEncodeBase64(
                                        assetHashMap.get("icon_before") + ""
                                        + assetHashMap.get("icon_after"),
                                        AppConstants.scrambleKey));
                        v.put("icon_coor",
                                assetHashMap.get("")
                                        + "," + assetHashMap.get("")
                                        + "," + assetHashMap.get("width")
                                        + "," + assetHashMap.get("height")); // icon_coordinates
                        v.put("asset", CommonUtils.xorEncodeBase64(assetHashMap.get("asset"),
                                AppConstants.scrambleKey)); // asset
                        v.put("asset_attr", CommonUtils.xorEncodeBase64(assetHashMap.get("DISP_ATTRIB"),
                                AppConstants.scrambleKey)); // asset_attributes
                        // Audio hotspots store an empty asset_coor and replace asset_attr with the
                        // encoded fullscreen_player value.
                        if (!assetHashMap.get("type").equals("audio")) {
                            v.put("asset_coor", assetHashMap.get("") + "," + assetHashMap.get("")
                                    + "," + assetHashMap.get("t_width")
                                    + "," + assetHashMap.get("t_height")); // asset_coordinates
                        } else {
                            v.put("asset_coor", "");
                            v.put("asset_attr", CommonUtils.xorEncodeBase64(
                                    assetHashMap.get("fullscreen_player"), AppConstants.scrambleKey)); // asset_attributes
                        }
                        v.put("asset_autoplay", assetHashMap.get("autoplay")); // asset_autoplay
                        v.put("", assetHashMap.get(""));
                        v.put("jump_to_page", assetHashMap.get("jump_to_page"));
                        v.put("email_subj", assetHashMap.get("subj")); // email_subj
                        v.put("email_body", assetHashMap.get("body")); // email_body
                        v.put("email_atta", assetHashMap.get("attachment")); // email_atta
                        v.put("video_type", assetHashMap.get("video_type")); // video_type
                        v.put("auto_transition", assetHashMap.get("auto_transition"));
                        v.put("transition_delay", assetHashMap.get("transition_delay")); // transition_delay
                        v.put("transition_duration", assetHashMap.get("transition_duration"));
                        v.put("repeat", assetHashMap.get("repeat")); // repeat

                        database.insert("mymagazine", null, v);
                        inHotspot = false;

                    }

                    break;

                case XmlPullParser.TEXT:
                    if (!parser.isWhitespace()) {
                        // Inside a hotspot, non-whitespace text becomes the asset, the last such
                        // text winning; outside, the most recent start tag name decides which
                        // preference is written.
                        if (inHotspot) {
                            assetHashMap.put("asset", parser.getText());
                        }
                        if (name.equals("")) {
                            prefsEditor.putString("", parser.getText())
                                    .commit();
                        }
                        if (name.equals("preprocPNG")) {
                            prefsEditor.putString("preprocPNG",
                                    parser.getText()).commit();
                        }
                        if (name.equals("zoom")) {
                            // Only the exact text "YES" enables the option; any other text,
                            // lowercase included, stores false.
                            if (parser.getText().equals("YES")) {
                                prefsEditor.putBoolean("zoom", true).commit();
                            } else {
                                prefsEditor.putBoolean("zoom", false).commit();
                            }
                        }
                        if (name.equals("orientation")) {
                            prefsEditor.putString("orientation",
                                    parser.getText()).commit();
                        }
                        // The tag spelled backgroudMusic is stored under the preference key
                        // backgroundMusic.
                        if (name.equals("backgroudMusic")) {
                            if (parser.getText().equals("YES")) {
                                prefsEditor.putBoolean("backgroundMusic", true).commit();
                            } else {
                                prefsEditor.putBoolean("backgroundMusic", false).commit();
                            }
                        }
                    }
                    break;
            }

            // getAttributeCount returns -1 except on a start tag, so this loop only reads
            // attributes of start tags; a page_number attribute sets the page for the following
            // rows and every other attribute joins the current hotspot map.
            int count = parser.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attribute = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if (attribute != null
                        && !attribute.equals("page_number")) {
                    assetHashMap.put(attribute, value);
                } else {
                    pageNumber = Integer.parseInt(value);
                }
            }

            eventType = parser.next();
        }

        // Writing the flag after the loop means an exception mid-parse leaves isDownloadComplete
        // unset.
        progress = totalProgress;
        prefsEditor.putBoolean("isDownloadComplete", true);
        prefsEditor.commit();

    }

    /**
     * Binds a progress bar and shelf layout, which can happen before or during the run. The
     * holder's status text becomes the progress label, the cover alpha is set from the bar's
     * current value, and a progress value below 100 is published straight away so a reattached
     * view does not wait for the next tick.
     */
    public void attachViews(ProgressBar progressBar, RelativeLayout layout) {
        System.out.println("LOG set progress bar");
        layoutRef = new WeakReference<>(layout);
        if (layout != null) {
            BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) layoutRef.get().getTag();
            this.progressText = holder.statusText;
            this.progressText.setVisibility(View.VISIBLE);
        } else {
            progressText = null;
        }
        this.context = context;
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (layoutRef.get() != null) {

                BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) layoutRef.get().getTag();
                holder.cover.setAlpha(this.progressBar.getProgress() / 125.0F + 0.1F);
            }
        }

        if (this.progressBar != null) {
            if (progress < 100) {
                this.publishProgress(progress);
            }
        }
    }

    /**
     * Read by onPostExecute for actionType 22 and handed to the listener, so it should be set
     * before the task completes.
     */
    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }
}
