/*
 * Builds one Retrofit client on the first getInstance call and shares its generated ApiService.
 * Gson converts the bodies and callbacks are posted to the main looper.
 */
package com.jalrenia.thaipbs.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private static HttpManager ourInstance;
    private ApiService service;

    public static HttpManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new HttpManager();
        }
        return ourInstance;
    }

    private HttpManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.ebookshop.example")
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit posts to the main thread only on Dalvik; the callbacks touch views
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();

        // The ApiService paths start with a slash, so they resolve against the host root of the
        // base URL.
        service = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
