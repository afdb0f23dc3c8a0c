/*
 * Declares the Retrofit calls the newsletter feature makes: form-posted subscribe, unsubscribe,
 * registration and store listing; message fetching, read-marking and deletion on the v1 paths; and
 * an OTP lookup. Each method only builds a Call, and nothing is sent until the caller executes or
 * enqueues it. Several v1 paths carry a fixed query string inside the path itself, and Retrofit
 * appends any @Query values after it.
 */
package soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter;

import java.util.Map;

import soldetor.bookcaze.com.newsleter.model.OTPRealm;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool.ResultMessage;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool.ResultSub;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewsletterApiService {


    /**
     * FieldMap entries are sent as form fields, and Retrofit rejects a map holding a null key or
     * value when it builds the request.
     */
    @FormUrlEncoded
    @POST("/api/v1/school")
    Call<ResultRegister> submissInformation(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/api/1.2/store/subscribe.php")
    Call<ResultSub> subscribe(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/api/1.2/store/unsubscribe.php")
    Call<ResultSub> unsubscribe(@FieldMap Map<String, String> body);

    /**
     * school_id and parent_id are URL-encoded into the path ahead of the fixed query part.
     */
    @HTTP(method = "DELETE", path = "/api/v1/school/{school_id}/{parent_id}?api_token=API_TOKEN_PLACEHOLDER", hasBody = true)
    Call<ResultRegister> unsubscribev1(@Path("school_id") String school_id, @Path("parent_id") String parent_id);

    @FormUrlEncoded
    @POST("/api/1.2/subscribe_stores.php")
    Call<ResultSchool> getNewsletter(@FieldMap Map<String, String> body);

    @HTTP(method = "GET", path = "/api/v1/messages/schools?api_token=API_TOKEN_PLACEHOLDER")
    Call<ResultMessage> getallmes();

    @HTTP(method = "GET", path = "/api/v1/messages/school/{school_id}/{parent_id}?api_token=API_TOKEN_PLACEHOLDER")
    Call<ResultMessage> reqeustMes(@Path("school_id") String school_id, @Path("parent_id") String parent_id);

    /**
     * Uses the same endpoint as reqeustMes with message_id appended after the fixed query. A null
     * message_id is left out entirely, so the request then matches reqeustMes.
     */
    @HTTP(method = "GET", path = "/api/v1/messages/school/{school_id}/{parent_id}?api_token=API_TOKEN_PLACEHOLDER")
    Call<ResultMessage> reqeustMesLazy(@Path("school_id") String school_id, @Path("parent_id") String parent_id, @Query("message_id") String message_id);

    @HTTP(method = "PUT", path = "api/v1/message/{message_id}?api_token=API_TOKEN_PLACEHOLDER&read=true", hasBody = true)
    Call<ResultRegister> putmessage(@Path("message_id") String message_id);

    @HTTP(method = "PUT", path = "/api/v1/message/{message_id}?api_token=API_TOKEN_PLACEHOLDER&read=true", hasBody = true)
    Call<ResultRegister> putReadMessage(@Path("message_id") String message_id);

    @HTTP(method = "DELETE", path = "/api/v1/message/{message_id}?api_token=API_TOKEN_PLACEHOLDER", hasBody = true)
    Call<ResultRegister> deletemessage(@Path("message_id") String message_id);

    @HTTP(method = "DELETE", path = "/api/v1/messages/school/{school_id}/{parent_id}?api_token=API_TOKEN_PLACEHOLDER", hasBody = true)
    Call<ResultRegister> deleteAllmessage(@Path("school_id") String school_id, @Path("parent_id") String parent_id);


    /**
     * The answer is parsed straight into OTPRealm, so its JSON names must match that class's
     * annotations.
     */
    @GET("/otp/WFUserOrganize.aspx")
    Call<OTPRealm> requestOTP(@Query("UserData") String otp);

}
