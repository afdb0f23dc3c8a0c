/*
 * Downloads one URL over HTTP into a given file on a background thread and feeds the running byte
 * count to a progress bar. On success it shows a toast and records the file path and a downloaded
 * flag on the first audio entry of the first page of the first book in PreviewActivity.bookList.
 * It then hands every value given to the constructor back through DownloadCallback. A failure is
 * returned from doInBackground as a message string and shown in a toast instead, and in that case
 * the callback is not called.
 */
package com.jalrenia.thaipbs;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.layoutcallbacks.RelativeLayoutCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {
    private final Context context;
    private final File targetFile;
    private final int contentIndex;
    private DownloadCallback callback = null;
    /**
     * keepFlag through bookId are not read by the download itself; they are kept only to be passed
     * back through DownloadCallback.
     */
    private Boolean keepFlag=false;
    private int requestCode = 0;
    private BookDataSource entity = null;
    private WeakReference<RelativeLayout> layoutRef = null;
    private RelativeLayoutCallback viewer = null;
    private String title = "";
    private String author = "";
    private String category = "";
    private String coverUrl = "";
    private String bookId = "";
    /**
     * Receives byte counts in onProgressUpdate, so its maximum must be set in bytes for the bar to
     * fill.
     */
    private ProgressBar progressBar;

    public FileDownloadTask(Context context, File targetFile, String aurl,
                            int contentIndex,Boolean keepFlag,int requestCode,BookDataSource entity,
                            WeakReference<RelativeLayout> layoutRef, RelativeLayoutCallback viewer,
                            String title, String author, String category, String coverUrl,
                            DownloadCallback callback,
                            String bookId, ProgressBar progressBar)
    {
        this.context = context;
        this.targetFile = targetFile;
        this.callback = callback;
        this.contentIndex = contentIndex;
        this.keepFlag=keepFlag;
        this.requestCode=requestCode;
        this.entity=entity;
        this.layoutRef=layoutRef;
        this.viewer=viewer;
        this.title = title;
        this.author = author;
        this.category = category;
        this.coverUrl = coverUrl;
        this.bookId = bookId;
        this.progressBar=progressBar;
    }
    @Override
    protected String doInBackground(String... arg0)
    {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try
        {
            // The URL comes from the first argument passed to execute.
            URL url = new URL(arg0[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any status other than 200 returns a message such as "Server returned HTTP 404 Not
            // Found", which onPostExecute treats as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // Returns -1 when the server sends no length, in which case no progress is published.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(targetFile);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1)
            {
                // On cancel the streams are closed and null is returned. AsyncTask then calls
                // onCancelled rather than onPostExecute, so neither the toast nor the callback
                // runs.
                if (isCancelled())
                {
                    try
                    {
                        output.flush();
                        output.close();
                        if(input!=null) {
                            input.close();
                        }
                    }
                    catch (IOException ioe)
                    {
                        // ignore
                    }
                    return null;
                }
                total += count;
                if (fileLength > 0)
                {
                    // Publishes the bytes read so far, not a percentage; after three full
                    // 1024-byte reads the bar gets 3072.
                    publishProgress((int)total);
                }
                final long percentage = 100 * total / fileLength;
                output.write(data, 0, count);
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a malformed URL or a write failure, becomes its toString text
            // and is returned as the failure message.
            return e.toString();
        }
        finally
        {
            // Runs on every exit path, so the streams and connection are released after early
            // returns too; errors while closing are ignored.
            try
            {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            }
            catch (IOException ignored)
            {
            }

            if (connection != null)
                connection.disconnect();
        }
        // A null result tells onPostExecute that the download succeeded.
        return null;
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        if(str!=null){
            Toast.makeText(context,"Download error: "+str, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context,"File downloaded", Toast.LENGTH_SHORT).show();
        // Requires PreviewActivity.bookList to hold a book whose first page has an audio entry at
        // index 0; otherwise this throws on the UI thread.
        PreviewActivity.bookList.get(0).getPages().get(0).getAudio().get(0).setFile(targetFile.getPath());
        PreviewActivity.bookList.get(0).getPages().get(0).getAudio().get(0).setStatusDownload(true);
        // callback must be non-null at this point, and the first argument passed is always
        // "success".
        callback.onResult("success", contentIndex,  keepFlag, requestCode, entity, layoutRef, viewer, title, author, category, coverUrl, bookId, progressBar);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Runs on the UI thread, so the progress bar can be updated here.
        progressBar.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface DownloadCallback{
        void onResult(String str, int contentIndex, Boolean keepFlag, int requestCode,
                      BookDataSource entity,
                      WeakReference<RelativeLayout> layoutRef,
                      RelativeLayoutCallback viewer, String title, String author, String category, String coverUrl, String bookId,ProgressBar progressBar);
    }
}
