/*
 * Wraps the newsletter backend's HTTP calls as static methods, each of which builds its own OkHttp
 * client and Retrofit service, sends one request and maps the outcome onto a small callback
 * interface. initSsl must run first: it fills the static trustManager and sslContext that every
 * client with a custom socket factory reads, and calling those methods before it throws a
 * NullPointerException. Replies are checked in a fixed order: HTTP success, then a non-null body,
 * then a status field compared case-insensitively. Some methods also store the returned data
 * through NewsletterDao before signalling success. Callbacks are delivered on the main looper
 * through MAIN_THREAD.
 */
package newsletter.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.jalrenia.thaipbs.RawResourceIds;

import okhttp3.OkHttpClient;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;
import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;
import soldetor.bookcaze.com.newsleter.model.OTPRealm;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.NewsletterApiService;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.ResultRegister;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.ResultSchool;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool.ResultMessage;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool.ResultSchoolDeserializer;
import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool.ResultSub;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsletterApi {

    /**
     * Null until initSsl runs; it is passed to every OkHttp builder that installs a custom socket
     * factory, together with sslContext, so both must come from the same initSsl call.
     */
    private static X509TrustManager trustManager = null;
    /**
     * Built in initSsl around trustManager and read through getSocketFactory() on each request. It
     * stays null if initSsl was never called or failed at SSLContext.getInstance.
     */
    private static SSLContext sslContext = null;
    // Retrofit posts to the main thread only on Dalvik; the callbacks touch views
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);


    /**
     * Sends the old and new token to the unsubscribe endpoint asynchronously and reports the
     * result to callback on the main thread; deviceid is accepted but not sent. Requires initSsl
     * to have run.
     */
    static public void unsubscribeV1(String oldtoken, String newtoken, String deviceid, final ActionCallback callback) {

        OkHttpClient client;

        // Lenient Gson accepts slightly malformed JSON, such as unquoted names, instead of failing
        // the conversion.
        Gson gson = new GsonBuilder().setLenient().create();

        // A new client is built for each call, with 30-second connect and read limits, and TLS
        // server checks go through the shared trust manager.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // callbackExecutor routes both onResponse and onFailure through MAIN_THREAD, so the
        // callback methods run on the main looper.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notification.newsletter.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        // retrofit.create returns a proxy that turns each annotated NewsletterApiService method
        // into an HTTP call against the base URL above.
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<ResultRegister> call = service.unsubscribev1(oldtoken, newtoken);

        // enqueue returns at once; the network work runs on OkHttp's dispatcher threads.
        call.enqueue(new Callback<ResultRegister>() {
            @Override
            public void onResponse(Call<ResultRegister> call, Response<ResultRegister> response) {

                System.out.println("Response status code: " + response.code());
                // A non-2xx code ends here. The error body is read once for logging, and a failure
                // while reading it is only printed, before onError("Fail") fires.
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    callback.onError("Fail");
                    return;
                }
                ResultRegister resultRegister = response.body();
                // A 2xx reply with an empty body yields null, which is reported the same way as an
                // HTTP error.
                if (resultRegister == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultRegister.getStatus();
                // Any status other than "ok", in any letter case (for example "OK" also matches),
                // is passed on unchanged as the error text.
                if (status.equalsIgnoreCase("ok")) {
                    callback.onSuccess();
                } else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultRegister> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onSuccess();
            }

        });
    }


    /**
     * Deletes one message with a blocking call on a background AsyncTask instead of enqueue, and
     * posts every outcome to the main thread by hand.
     */
    static public void deleteMessage(final String messageid, final ResultCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notification.newsletter.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        // Declared final so the anonymous AsyncTask can capture it.
        final NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] p) {
                // execute() blocks this worker thread. Retrofit's callbackExecutor does not apply
                // to synchronous calls, which is why each result below is posted through
                // MAIN_THREAD explicitly.
                Call<ResultRegister> call = service.deletemessage(messageid);
                try {
                    // A non-2xx code comes back as a normal Response; an I/O failure throws
                    // IOException and jumps to the handler below.
                    Response<ResultRegister> response = call.execute();
                    System.out.println("Response status code: " + response.code());
                    if (response.isSuccessful()) {
                        ResultRegister resultRegister = response.body();
                        if (resultRegister == null) {
                            MAIN_THREAD.execute(() -> callback.onError("Fail"));
                            return null;
                        }
                        // Copied to a final local so the lambda posted to the main thread can read
                        // it.
                        final String resultStatus = resultRegister.getStatus();
                        if (resultStatus.equalsIgnoreCase("ok")) {
                            MAIN_THREAD.execute(() -> callback.onSuccess());
                        } else {
                            MAIN_THREAD.execute(() -> callback.onError(resultStatus));
                        }
                        return null;
                    }

                    // Reached only for non-2xx responses. A failure reading the error body is
                    // ignored, so onError("Fail") still fires.
                    try {
                        System.out.println(response.errorBody().string());
                    } catch (IOException e) {
                    }
                    MAIN_THREAD.execute(() -> callback.onError("Fail"));

                } catch (IOException e) {
                    e.printStackTrace();
                    // The exception message passed to onError may be null.
                    MAIN_THREAD.execute(() -> callback.onError(e.getMessage()));
                    return null;
                }
                return null;
            }

        };
        // SERIAL_EXECUTOR runs these tasks one at a time in submission order, so two deleteMessage
        // requests never overlap.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }


    /**
     * Clears the messages for one locally stored newsletter. id must match a NewsletterRealm
     * already saved, because its school id and parent id form the request.
     */
    static public void deleteAllMessages(String id, final ResultCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notification.newsletter.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        // The lookup runs on the calling thread, before the request is queued.
        final NewsletterRealm newsletter = NewsletterDao.getNewsletterById(id);

        Call<ResultRegister> call = service.deleteAllmessage(newsletter.getSchoolID(),newsletter.getPareantid());

        // Both outcomes arrive on the main looper via MAIN_THREAD.
        call.enqueue(new Callback<ResultRegister>() {
            @Override
            public void onResponse(Call<ResultRegister> call, Response<ResultRegister> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());
                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }
                ResultRegister resultRegister = response.body();
                if (resultRegister == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultRegister.getStatus();
                if (status.equalsIgnoreCase("ok")) {
                    callback.onSuccess();
                }else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultRegister> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                // Timeouts, refused connections and body conversion errors all land here with the
                // throwable's message, which can be null.
                callback.onError(t.getMessage());
            }

        });
    }


    /**
     * Requests messages for the device and token, passing lastTimestamp along, stores any that
     * come back, then reports success.
     */
    static public void requestMessages(String deviceid , String token, String lastTimestamp, final ResultCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notification.newsletter.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<ResultMessage> call = service.reqeustMesLazy(deviceid , token ,lastTimestamp);

        call.enqueue(new Callback<ResultMessage>() {
            @Override
            public void onResponse(Call<ResultMessage> call, Response<ResultMessage> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());
                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }
                ResultMessage resultMessage = response.body();
                if (resultMessage == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultMessage.getStatus();
                if (status.equalsIgnoreCase("ok")) {
                    // Only an "ok" status stores anything. A missing list still counts as success,
                    // with nothing saved.
                    ArrayList<MessageNew> messages = resultMessage.getResponse();
                    if (messages != null) {
                        // Saving happens inside the main-thread callback and before onSuccess, so
                        // the messages are stored by the time the caller is notified.
                        NewsletterDao.saveMessages(messages);
                    }
                    callback.onSuccess();
                }else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultMessage> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onError(t.getMessage());
            }

        });
    }

    /**
     * Must be called before any request method that installs the custom socket factory. The trust
     * manager keeps context and uses it to read the raw certificate resource on every check.
     */
    static public void initSsl(final Context context) {
        try {

            // Accepts only server certificates that are the bundled CA certificate or signed by it
            trustManager = new X509TrustManager() {

                // Opens and parses the bundled certificate resource on every call, so each
                // handshake reads it again. On a read or parse error it prints the trace and
                // returns null.
                public X509Certificate loadCertificate() {
                    X509Certificate ca = null;
                    try {
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        // try-with-resources closes the resource stream even when parsing throws.
                        try (InputStream caInput = context.getResources().openRawResource(RawResourceIds.gdig2_bundle)) {
                            ca = (X509Certificate) cf.generateCertificate(caInput);
                        }
                    } catch (CertificateException | IOException e) {
                        e.printStackTrace();
                    }

                    return ca;
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                    // An empty chain or an empty auth type is rejected with
                    // IllegalArgumentException rather than CertificateException.
                    if (chain == null || chain.length == 0) {
                        throw new IllegalArgumentException("null or zero-length certificate chain");
                    }

                    if (authType == null || authType.length() == 0) {
                        throw new IllegalArgumentException("null or zero-length authentication type");
                    }

                    // Only chain[0], the server's own certificate, is examined; any further
                    // certificates in the chain are not consulted.
                    X509Certificate ca = loadCertificate();
                    
                    // A leaf equal to the bundled certificate passes without a signature check.
                    // Any other leaf must carry a signature that verifies against the bundled
                    // certificate's public key, and any verify failure is rethrown as a
                    // CertificateException with the cause attached.
                    if (!chain[0].equals(ca)) {
                        try {
                            chain[0].verify(ca.getPublicKey());
                        } catch (Exception e) {
                            throw new java.security.cert.CertificateException("Certificate not trusted", e);
                        }
                    }


                    // Check that the certificate has not expired
                    try {
                        // checkValidity compares against the current time, so a leaf that is
                        // expired or not yet valid is refused even when its signature checked out.
                        // The original cause is not kept in the thrown exception.
                        chain[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }


                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Reports the single bundled certificate as the only accepted issuer.
                    return new X509Certificate[]{loadCertificate()};
                }

            };

            // If getInstance throws, sslContext stays null. If init throws, sslContext is already
            // assigned but not initialised.
            sslContext = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered, and the default random source
            // is used; trustManager alone decides server trust.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads newsletter records from a base URL the caller supplies and saves each one locally
     * before reporting success. Transport failures go to the separate onFailure.
     */
    static public void fetchNewsletter(String url, HashMap<String, String> params, final SchoolCallback callback) {
        OkHttpClient client;

        // ResultSchoolDeserializer is registered so ResultSchool bodies are converted through it
        // rather than through Gson's default reflection.
        Gson gson = new GsonBuilder().setLenient()
                .registerTypeAdapter(ResultSchool.class,new ResultSchoolDeserializer()).create();

        if(url.contains("https")) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory(),trustManager)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }else {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        // Retrofit throws IllegalArgumentException right here for a url it cannot parse as an HTTP
        // or HTTPS base URL, before any request is sent.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<ResultSchool> call = service.getNewsletter(params);

        // Both outcomes arrive on the main looper via MAIN_THREAD.
        call.enqueue(new Callback<ResultSchool>() {
            @Override
            public void onResponse(Call<ResultSchool> call, Response<ResultSchool> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());
                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }

                ResultSchool schoolDetails = response.body();
                if (schoolDetails == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = schoolDetails.getStatus();
                // Here a status other than "OK" is reported as "Fail", not as the server's status
                // text.
                if (status.equalsIgnoreCase("OK")) {
                    ArrayList<NewsletterRealm> newsletterRealms = schoolDetails.getStores();
                    if (newsletterRealms != null) {
                        // Records are saved with one call per item, in list order, and all of them
                        // are saved before onSuccess.
                        for (NewsletterRealm s : newsletterRealms) {
                            NewsletterDao.saveNewsletter(s);
                        }
                    }
                    callback.onSuccess();
                }else {
                    callback.onError("Fail");
                }

            }

            @Override
            public void onFailure(Call<ResultSchool> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                // Only this method separates transport failures, passed as the Throwable to
                // onFailure, from HTTP and status errors, which go to onError.
                callback.onFailure(t);

            }

        });
    }


    /**
     * Sends the untyped parameters map through submissInformation and reports the status through
     * ActionCallback. "ok" in any case means success, and any other status is passed through as
     * the error.
     */
    static public void submitInformation(final HashMap parameters, final ActionCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(),trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notification.newsletter.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        // The map's entries are passed to the service method exactly as the caller built them.
        Call<ResultRegister> call = service.submissInformation(parameters);

        call.enqueue(new Callback<ResultRegister>() {
            @Override
            public void onResponse(Call<ResultRegister> call, Response<ResultRegister> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());

                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }
                ResultRegister resultRegister = response.body();
                if (resultRegister == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultRegister.getStatus();
                if (status.equalsIgnoreCase("ok")) {
                    callback.onSuccess();
                }else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultRegister> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onError(t.getMessage());
            }

        });
    }


    /**
     * Sends one pre-built parameter string as the message payload and maps the reply status onto
     * ResultCallback.
     */
    static public void putMessage(final String parameters, final ResultCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(),trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notification.newsletter.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<ResultRegister> call = service.putmessage(parameters);

        call.enqueue(new Callback<ResultRegister>() {
            @Override
            public void onResponse(Call<ResultRegister> call, Response<ResultRegister> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());

                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }
                ResultRegister resultRegister = response.body();
                if (resultRegister == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultRegister.getStatus();
                if (status.equalsIgnoreCase("ok")) {
                    callback.onSuccess();
                }else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultRegister> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onError(t.getMessage());
            }

        });
    }



    /**
     * Requests an OTP from a separate host. The client has no custom socket factory, so it uses
     * the platform's default trust and does not depend on initSsl.
     */
    static public void requestOtp(String parameters, final OtpCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.otp.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<OTPRealm> call = service.requestOTP(parameters);

        call.enqueue(new Callback<OTPRealm>() {
            @Override
            public void onResponse(Call<OTPRealm> call, Response<OTPRealm> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());

                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }

                OTPRealm otpRealm = response.body();
                if (otpRealm == null) {
                    callback.onError("Fail");
                    return;
                }

                // Read before the success check, but passed on only when success equals "Yes" in
                // any letter case.
                String otp = otpRealm.getOTP();

                if (otpRealm.getSuccess().equalsIgnoreCase("Yes")) {

                    // The OTP record is stored before onOtpReceived is called.
                    NewsletterDao.saveOtp(otpRealm);
                    callback.onOtpReceived(otp);
                }else {
                    callback.onError("Fail");
                }
            }

            @Override
            public void onFailure(Call<OTPRealm> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onError(t.getMessage());
            }

        });
    }

    /**
     * Subscribes through a host separate from the notification endpoints, using the shared custom
     * trust manager. Any status other than "ok" is passed to onError unchanged.
     */
    static public void subscribeUser(HashMap params, final SubscribeCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(),trustManager)

                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://developers.newsletter.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<ResultSub> call = service.subscribe(params);

        call.enqueue(new Callback<ResultSub>() {
            @Override
            public void onResponse(Call<ResultSub> call, Response<ResultSub> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());

                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }
                ResultSub resultSub = response.body();
                if (resultSub == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultSub.getStatus();
                if (status.equalsIgnoreCase("ok")) {
                    callback.onSuccess();
                } else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultSub> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onError(t.getMessage());
            }

        });
    }

    /**
     * Same flow as subscribeUser against the same host, calling unsubscribe with a String-typed
     * map.
     */
    static public void unsubscribeUser(HashMap<String, String> params, final SubscribeCallback callback) {
        OkHttpClient client;

        Gson gson = new GsonBuilder().setLenient().create();

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(),trustManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://developers.newsletter.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .build();
        NewsletterApiService service = retrofit.create(NewsletterApiService.class);

        Call<ResultSub> call = service.unsubscribe(params);

        call.enqueue(new Callback<ResultSub>() {
            @Override
            public void onResponse(Call<ResultSub> call, Response<ResultSub> response) {

                System.out.println("Response status code: " + response.code());
                if (!response.isSuccessful()) {
                    try {
                        System.out.println(response.errorBody().string());

                    } catch (IOException e) {

                    }
                    callback.onError("Fail");
                    return;
                }
                ResultSub resultSub = response.body();
                if (resultSub == null) {
                    callback.onError("Fail");
                    return;
                }
                String status = resultSub.getStatus();
                if (status.equalsIgnoreCase("ok")) {
                    callback.onSuccess();
                } else {
                    callback.onError(status);
                }
            }

            @Override
            public void onFailure(Call<ResultSub> call, Throwable t) {
                System.out.println("onFailure");
                System.out.println(t.getMessage());
                callback.onError(t.getMessage());
            }

        });
    }





    /**
     * Used only by fetchNewsletter. onError carries "Fail" for HTTP or status errors, and
     * onFailure carries the transport Throwable.
     */
    public interface SchoolCallback {
        void onSuccess();

        void onError(String error);

        void onFailure(Throwable error);
    }

    /**
     * Used by requestOtp. onOtpReceived gets the OTP string from the reply after the record has
     * been stored.
     */
    public interface OtpCallback {
        void onOtpReceived(String otp);

        void onError(String error);
    }

    /**
     * Used by subscribeUser and unsubscribeUser. onError receives "Fail", the server status, or a
     * throwable's message.
     */
    public interface SubscribeCallback {
        void onSuccess();

        void onError(String error);
    }


    /**
     * Used by deleteMessage, deleteAllMessages, requestMessages and putMessage. Every callback
     * arrives on the main thread.
     */
    public interface ResultCallback {
        void onSuccess();

        void onError(String error);

    }

    /**
     * Used by unsubscribeV1 and submitInformation, with the same two outcomes as ResultCallback.
     */
    public interface ActionCallback {

        void onSuccess();

        void onError(String error);

    }
}
