/*
 * Downloads one URL over HTTP into a given file in the background and feeds the running byte count
 * to a progress bar. On success it sets the file path as a cover on the first book in
 * PreviewActivity.bookList, either on a page chosen by index or on the book itself, depending on
 * replaceFlag. It then calls IndexedDownloadCallback with the index advanced by one and the other
 * constructor values unchanged. A failure comes back from doInBackground as a message string, is
 * shown in a toast, and the callback is skipped.
 */
package com.jalrenia.thaipbs;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrenia.thaipbs.entity.BookPage;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.layoutcallbacks.RelativeLayoutCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class IndexedDownloadTask extends AsyncTask<String, Integer, String> {
    private final Context context;
    private final File targetFile;
    private IndexedDownloadCallback callback = null;
    private Boolean keepFlag=false;
    private int requestCode = 0;
    private BookDataSource entity = null;
    private WeakReference<RelativeLayout> layoutRef = null;
    private RelativeLayoutCallback viewer = null;
    /**
     * Position in the first book's page list; on the non-replace path, -1 means only the book
     * cover is set.
     */
    private int index = 0;
    private String title = "";
    private String author = "";
    private String category = "";
    private String coverUrl = "";
    private String bookId = "";
    /**
     * When true, only the page at index gets the new cover; when false, the book cover is set as
     * well.
     */
    private Boolean replaceFlag=false;
    private ProgressBar progressBar;

    public IndexedDownloadTask(String aurl, int contentIndex,
                               Context context, File targetFile,
                               IndexedDownloadCallback callback,
                               Boolean keepFlag,
                               int requestCode,
                               BookDataSource entity,
                               WeakReference<RelativeLayout> layoutRef,
                               RelativeLayoutCallback viewer,
                               String title, String author, String category, String coverUrl, String bookId,
                               Boolean replaceFlag, ProgressBar pb)
    {
        this.context = context;
        this.targetFile = targetFile;
        this.callback = callback;
        this.keepFlag=keepFlag;
        this.requestCode=requestCode;
        this.entity=entity;
        this.layoutRef=layoutRef;
        this.viewer=viewer;
        this.title = title;
        this.author = author;
        this.category = category;
        this.coverUrl = coverUrl;
        this.index = contentIndex;
        this.bookId = bookId;
        this.replaceFlag=replaceFlag;
        this.progressBar=pb;
    }
    @Override
    protected String doInBackground(String... arg0) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(arg0[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // A non-200 status returns text such as "Server returned HTTP 500 Internal Server
            // Error" as the failure message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // Returns -1 when the length is unknown, in which case progress is not published.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(targetFile);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1)
            {
                // Cancelling closes the streams and breaks out of the loop, and the method still
                // returns null. AsyncTask routes that result to onCancelled, so neither
                // onPostExecute nor the callback runs.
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
                    }
                    break;
                }
                total += count;
                if (fileLength > 0)
                {
                    // Publishes a byte count, not a percentage, so the bar's maximum has to be in
                    // bytes.
                    publishProgress((int)total);
                }
                final long percentage = 100 * total / fileLength;
                output.write(data, 0, count);
            }
        }
        catch (Exception e)
        {
            // The exception's text becomes the failure message shown by onPostExecute.
            return e.toString();
        }
        finally
        {
            // Closes both streams and the connection on every exit, ignoring errors while closing.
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
        return null;
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
    }

    /**
     * The callback receives the index plus one, so index 2 passes 3 and index -1 passes 0.
     */
    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        if(str!=null){
            Toast.makeText(context,"Download error: "+str, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context,"File downloaded", Toast.LENGTH_SHORT).show();
        // When not replacing with index 2, page 2 gets the cover and so does the book; with index
        // -1, only the book cover is set. When replacing, only the page at index is set, so index
        // must then be a valid page position.
        if(!replaceFlag){
            if(index!=-1){
                ((BookPage) PreviewActivity.bookList.get(0).getPages().get(index)).setCoverPage(targetFile.getPath());
            }
            PreviewActivity.bookList.get(0).setCover(targetFile.getPath());
        }else{
            ((BookPage) PreviewActivity.bookList.get(0).getPages().get(index)).setCoverPage(targetFile.getPath());
        }
        // the callback receives the index following the downloaded one
        callback.onResult2("success", ++index, keepFlag, requestCode, entity, layoutRef, viewer, title, author, category, coverUrl, bookId, progressBar);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Runs on the UI thread with the latest byte total.
        progressBar.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Implementers receive "success" together with the next index, and are not called when the
     * download fails or is cancelled.
     */
    public interface IndexedDownloadCallback{
        void onResult2(String str, int contentIndex, Boolean keepFlag, int requestCode,
                       BookDataSource entity,
                       WeakReference<RelativeLayout> layoutRef,
                       RelativeLayoutCallback viewer,
                       String title, String author, String category, String coverUrl, String bookId, ProgressBar progressBar);
    }
}
