/*
 * Writes a JSON snapshot of the first audiobook in AudioBookMain.audioBookList, as a WorkManager
 * worker. doWork first writes the file through createJsonFile and returns output data built by
 * createData from its own input keys only if that write succeeds. The file goes to
 * folder/bookID_temp, both taken from input data, and holds title_book, cover, description and the
 * serialized page list.
 */
package com.radaee.audioBook;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateJsonWorker extends Worker {

    public CreateJsonWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * The Data(Map) constructor is restricted to WorkManager's own library group, hence the lint
     * suppression. indexAudio is stored as an Integer so a later getInt on that key can read it; a
     * null or non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    @SuppressLint("RestrictedApi")
    private Data createData(String request,String indexAudio) {
        Map<String, Object> outPutData = new HashMap<>();
        outPutData.put("request", request);
        outPutData.put("indexAudio", Integer.valueOf(indexAudio));

        return new Data(outPutData);
    }

    private Result createJsonFile(){
        Data data = getInputData();
        String dirPath = data.getString("folder");
        String bookId = data.getString("bookID");

        try {

            File out = new File(dirPath, bookId + "_temp");

            String pages;
            Gson gson = new Gson();
            // Gson turns the page list into a string, which is parsed back into a JSONArray so
            // that pages nests as a real array rather than an escaped string.
            pages = gson.toJson(AudioBookMain.audioBookList.get(0).getListPages());
            JSONObject Jobj = new JSONObject();
            JSONArray JarrPages = new JSONArray(pages);
            Jobj.put("title_book", AudioBookMain.audioBookList.get(0).getTitle_book());
            Jobj.put("cover", AudioBookMain.audioBookList.get(0).getCover());
            Jobj.put("description", AudioBookMain.audioBookList.get(0).getDescription());
            Jobj.put("pages", JarrPages);

            // Any earlier file with the same name is replaced; getBytes uses the platform charset,
            // which is UTF-8 on Android.
            if (out.exists()) {
                out.delete();
            }
            out.createNewFile();

            FileOutputStream fOut = new FileOutputStream(out);
            fOut.write(Jobj.toString().getBytes());
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        } catch (JSONException e) {
            e.printStackTrace();
            return Result.failure();
        }
        return  Result.success();
    }

    @Override
    public Result doWork() {

        Data data = getInputData();
        // The input key is request2, but the value is passed on under the output key request,
        // which DownloadAudioWorker reads.
        String request = data.getString("request2");
        String indexAudio = data.getString("indexAudio");
        String bookId = data.getString("bookID");

        String result = "result : " + request;
        String resultBookID = "bookID : " + bookId;

        Result jsonResult = createJsonFile();
        if (Result.failure().equals(jsonResult)) {
            return jsonResult;
        }

        return Result.success(createData(request,indexAudio));
    }
}
