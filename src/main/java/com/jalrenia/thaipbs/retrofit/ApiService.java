/*
 * Declares the book service's Retrofit endpoints, all POST requests under /api/1.2, used through
 * the proxy HttpManager builds. Most methods send form fields from a HashMap and return the raw
 * ResponseBody for the caller to parse. The multipart ones send RequestBody parts. Only
 * getTypeElibrary and loadStatusAPI get Gson-converted objects. Each method only returns an
 * unexecuted Call, which the caller must execute or enqueue.
 */
package com.jalrenia.thaipbs.retrofit;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {
    /**
     * Each map entry becomes one form field, and Retrofit rejects a null map, key or value.
     */
    @FormUrlEncoded
    @POST("/api/1.2/bcz_myebook.php")
    Call<ResponseBody> myebook(@FieldMap HashMap<String, String> hashMap);

    /**
     * Sends an empty POST body, and Gson maps the JSON array in the reply onto TypeElibrary by
     * field name.
     */
    @POST("/api/1.2/get_list_elibrary_types.php")
    Call<List<TypeElibrary>> getTypeElibrary();

    @FormUrlEncoded
    @POST("/api/1.2/get_list_elibrary_books.php")
    Call<ResponseBody> checkElibraryBooks(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/download_elibrary_books.php")
    Call<ResponseBody> downloadElibraryBooks(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/return_book_library.php")
    Call<ResponseBody> returnLibraryBook(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/viewbook.php")
    Call<ResponseBody> keepViewBook(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/checkbookpurchase.php")
    Call<ResponseBody> checkBookPurchase(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/addbookgift.php")
    Call<ItemStatus> loadStatusAPI(@FieldMap HashMap<String, String> hashMap);

    /**
     * The jsonFile part goes first, then one part for each map entry, named by its key.
     */
    @Multipart
    @POST("/api/1.2/sync_highlight.php")
    Call<ResponseBody> synToServer(@Part MultipartBody.Part jsonFile, @PartMap HashMap<String, RequestBody> hashMap);

    @Multipart
    @POST("/api/1.2/download_highlight.php")
    Call<ResponseBody> downloadData(@PartMap HashMap<String, RequestBody> hashMap);

    @Multipart
    @POST("/api/1.2/pdpa.php")
    Call<ResponseBody> saveOrCheckPDPA(@PartMap HashMap<String, RequestBody> hashMap);
}
