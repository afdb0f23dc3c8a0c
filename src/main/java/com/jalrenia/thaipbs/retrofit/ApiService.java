package com.jalrenia.thaipbs.retrofit;

import java.util.HashMap;
import java.util.List;

import l.d0;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every endpoint is a form-encoded POST under the same versioned path, and each FieldMap entry
 * goes out as one form field.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("/api/1.2/bcz_myebook.php")
    Call<d0> myebook(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/get_list_elibrary_types.php")
    Call<List<TypeElibrary>> getTypeElibrary();

    @FormUrlEncoded
    @POST("/api/1.2/get_list_elibrary_books.php")
    Call<d0> checkElibraryBooks(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/download_elibrary_books.php")
    Call<d0> downloadElibraryBooks(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/return_book_library.php")
    Call<d0> returnLibraryBook(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/viewbook.php")
    Call<d0> keepViewBook(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("/api/1.2/checkbookpurchase.php")
    Call<d0> checkBookPurchase(@FieldMap HashMap<String, String> hashMap);

    /**
     * The path is addbookgift, but the body is parsed by Gson into ItemStatus.
     */
    @FormUrlEncoded
    @POST("/api/1.2/addbookgift.php")
    Call<ItemStatus> loadStatusAPI(@FieldMap HashMap<String, String> hashMap);
}
