/*
 * Runs in the background to learn the size of a remote audio file before it is downloaded. It
 * opens an HTTP connection to the "url2" input, fails on any non-200 status or error, and
 * otherwise converts the content length to MiB. The result goes out as text under
 * "fileSizeForSetText", rounded to two decimals. The connection is always closed.
 */
package com.radaee.audioBook;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetViewClickWorker extends Worker {

    /**
     * Copied from the "fileSizeCurrent" input at the start of doWork, defaulting to 0.
     */
    private int fileSizeCurrent;
    private int fileSize;
    private float fileSizeForSetText;

    public SetViewClickWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Data's map constructor is restricted to the library, which the lint suppression allows here.
     */
    @SuppressLint("RestrictedApi")
    private Data createData(String fileSizeForSetText) {

        Map<String, String> map = new HashMap<>();
        map.put("fileSizeForSetText", String.valueOf(fileSizeForSetText));

        return new Data(map);
    }

    private Result setView() {
        if (AudioBookMain.seekDownload != null) {
            String temp = String.valueOf(fileSizeCurrent);
            AudioBookMain.txtTotalDownload.setText(String.valueOf(fileSizeCurrent));
        }

        return Result.success();
    }

    private Result setdata() {
        Data data = getInputData();
        String urlString = data.getString("url2");
        String fileLink = data.getString("file");
        String link = "url : " + urlString;
        HttpURLConnection c = null;
        try {
            URL url = new URL(urlString);
            c = (HttpURLConnection) url.openConnection();
            c.connect();
            // Any status other than 200 fails the work, and the chapter's download with it.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String stop1 = Result.failure().toString();
                return Result.failure();
            }

            // getContentLength returns -1 when the server sends no length, which works out to
            // roughly zero MiB.
            int fileSizeBC = c.getContentLength();
            float fileSizeCount = (float) fileSizeBC / (1024 * 1024);
            // Fixed '.' separator so the formatted text parses back in every locale
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            // For example, 5,767,168 bytes give 5.5 MiB, which formats as "5.5" and parses back to
            // 5.5f.
            fileSizeForSetText = Float.valueOf(df.format(fileSizeCount));
            // Integer division truncates, so the same 5,767,168 bytes give a whole-MiB size of 5.
            fileSize = fileSizeBC / (1024 * 1024);
        } catch (Exception e) {
            // a bad url or a failed connection fails the work as well
            String stop = e.toString();
            return Result.failure();
        } finally {
            // Runs on every path, including the early failure return, so the connection is always
            // released.
            if (c != null) {
                c.disconnect();
            }
        }

        return Result.success();
    }

    @Override
    public Result doWork() {
        Data data = getInputData();
        fileSizeCurrent = data.getInt("fileSizeCurrent", 0);
        // Only the result type of setdata matters; on success, the rounded size it stored is what
        // becomes the output.
        if (setdata() instanceof Result.Failure) {
            return Result.failure();
        }
        return Result.success(createData(String.valueOf(fileSizeForSetText)));


    }
}
