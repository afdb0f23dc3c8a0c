package com.radaee.ink

import android.util.Log

import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

// Server-backed Drawing Ink sync. The already-saved drawing_doc JSON file is
// posted as multipart/form-data; when the server answers with the url of a
// newer drawing_doc, that document is downloaded and handed back to the caller.
object InkServerSync {
    const val ENDPOINT = "https://sync.example/api/1.2/syncDrawing.php"

    /** Completion of a sync. [success] when the server reports a successful
     *  upload (or "File nothing update."). [downloadedInk] is the server
     *  drawing_doc fetched when the response carried a url; [downloaded] says
     *  whether that download was attempted. */
    fun interface Completion {
        fun onDone(success: Boolean, downloadedInk: String?, downloaded: Boolean)
    }

    /** Completion of a merged upload: [accepted] only when the server answered
     *  status=success without a replacement url. */
    fun interface UploadCompletion {
        fun onDone(accepted: Boolean)
    }

    /** Completion of a download check. [success] is false on a transport
     *  failure, an unsuccessful check response or a failed download.
     *  [serverInkResult] is the fetched server document and [serverTimeMs] its
     *  content time in device milliseconds. [error] is the server's failure
     *  message, if any; null for transport failures. */
    fun interface CheckCompletion {
        fun onDone(success: Boolean, serverInkResult: String?, serverTimeMs: Long?, error: String?)
    }

    // Shared client with 30s timeouts; every response's Date header is passed
    // to ServerClock.
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        // Every request from a client derived from this one passes through here, downloads
        // included. The response itself is returned unchanged.
        builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            // Hand the server's Date header to ServerClock together with the
            // local receive time.
            ServerClock.getShared().recordResponse(
                request.method(),
                request.url().host(),
                response.header("Date"),
                System.currentTimeMillis(),
            )
            response
        })
        builder.build()
    }

    /** Upload [upload] to [ENDPOINT] as multipart/form-data:
     *   - field `json_file` named `<bookId>.json`, Content-Type
     *     application/json;
     *   - the fields of [uploadFormFields] (status "sync").
     *  When [allowDownload] is true and the server response is
     *  `status=success` with `message.url`, the new drawing_doc is
     *  downloaded with `Cache-Control: no-cache` and passed back. */
    @JvmStatic
    fun sync(
        upload: InkUpload,
        bookId: String,
        sessionId: String,
        userId: String?,
        allowDownload: Boolean,
        timeoutSeconds: Long,
        completion: Completion?,
    ) {
        val fields = uploadFormFields(sessionId, userId, bookId, upload.lastModified)
        val requestTag = "bookId=$bookId bytes=${upload.bytes.size} serverTag=${fields["last_contentupdate"]}"
        val http = clientWithTimeout(timeoutSeconds)
        http.newCall(buildRequest(ENDPOINT, upload.bytes, bookId, fields))
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.w("InkServerSync", "book $bookId failed: $e")
                    // A transport failure reports that no download was attempted.
                    completion?.onDone(false, null, false)
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = bodyTextOrNull(response) { it.isSuccessful() }
                    val ok = uploadSucceeded(body)
                    val url = downloadUrlFromResponse(body)
                    // With allowDownload false a returned url is ignored. ok is passed through
                    // unchanged whether or not the download succeeds, so success can be true while
                    // downloadedInk is null.
                    if (allowDownload && url != null) {
                        // The download reuses this call's client, so it has the same timeout and
                        // the same Date-header recording.
                        download(http, url, bookId) { ink ->
                            completion?.onDone(ok, ink, true)
                        }
                    } else {
                        completion?.onDone(ok, null, false)
                    }
                }
            })
    }

    /** Upload a merged document. [UploadCompletion.onDone] receives whether the
     *  server accepted it ([uploadAccepted]); a transport failure never
     *  accepts. */
    @JvmStatic
    fun uploadMerged(
        upload: InkUpload,
        bookId: String,
        sessionId: String,
        userId: String?,
        timeoutSeconds: Long,
        completion: UploadCompletion,
    ) {
        val fields = uploadFormFields(sessionId, userId, bookId, upload.lastModified)
        val requestTag = "bookId=$bookId bytes=${upload.bytes.size} serverTag=${fields["last_contentupdate"]}"
        val http = clientWithTimeout(timeoutSeconds)
        http.newCall(buildRequest(ENDPOINT, upload.bytes, bookId, fields))
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.w("InkServerSync", "book $bookId merged upload failed: $e")
                    completion.onDone(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = bodyTextOrNull(response) { it.isSuccessful() }
                    // A transport failure is handled in onFailure; here only the response body
                    // decides.
                    completion.onDone(uploadAccepted(body))
                }
            })
    }

    // ----- download check -----

    /** One check exchange: a POST of [checkFormFields] to [ENDPOINT] as
     *  multipart/form-data without a file part. When the check lists a url,
     *  the server document is downloaded and passed back with its content
     *  time. */
    @JvmStatic
    fun checkInkInServer(
        bookId: String,
        sessionId: String,
        userId: String?,
        timeoutSeconds: Long,
        completion: CheckCompletion,
    ) {
        val fields = checkFormFields(sessionId, userId, bookId)
        val http = clientWithTimeout(timeoutSeconds)
        http.newCall(buildCheckRequest(ENDPOINT, fields))
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.w("InkServerSync", "check book $bookId failed: $e")
                    completion.onDone(false, null, null, null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = bodyTextOrNull(response) { it.isSuccessful() }
                    if (!checkSucceeded(body)) {
                        completion.onDone(false, null, null, failureMessage(body))
                        return
                    }
                    val url = checkDownloadUrl(body)
                    if (url == null) {
                        // Nothing to fetch: a complete negative answer.
                        completion.onDone(true, null, null, null)
                        return
                    }
                    // serverTimeMs may be null even on success, when the entry has no positive
                    // last_contentupdate.
                    val serverTimeMs = checkFileTimeMs(body)
                    // The fetched copy is only handed back to the caller.
                    download(http, url, bookId) { ink ->
                        if (ink == null) completion.onDone(false, null, null, null)
                        else completion.onDone(true, ink, serverTimeMs, null)
                    }
                }
            })
    }

    /** The check form: the upload fields with last_contentupdate "0" and
     *  status "download". */
    @JvmStatic
    fun checkFormFields(
        sessionId: String,
        userId: String?,
        bookId: String,
    ): Map<String, String> = linkedMapOf(
        "sessionid" to sessionId,
        "user_id" to (userId ?: ""),
        "book_id" to bookId,
        "platform" to "android",
        "book_page" to "1",
        "last_contentupdate" to "0",
        "status" to "download",
    )

    @JvmStatic
    fun checkDownloadUrl(body: String?): String? {
        val first = checkFirstEntry(body) ?: return null
        // An explicit JSON null is checked first so it is never read as the text "null". An empty
        // string also means there is no url.
        return if (first.isNull("url")) null
        else (first.optString("url", "").takeIf { it.isNotEmpty() })
    }

    @JvmStatic
    @JvmOverloads
    fun checkFileTimeMs(
        body: String?,
        clock: ServerClock = ServerClock.getShared(),
    ): Long? {
        return clock.toDeviceMs(checkServerTimeMs(body))
    }

    /** Server content time of the first check entry; `last_contentupdate` is
     *  in seconds. */
    @JvmStatic
    fun checkServerTimeMs(body: String?): Long? {
        val first = checkFirstEntry(body) ?: return null
        // A missing or non-numeric value falls back to 0, which the line below turns into null.
        val seconds = first.optLong("last_contentupdate", 0L)
        // A missing, zero or negative last_contentupdate gives null rather than 0. Seconds become
        // milliseconds, e.g. 90 becomes 90000.
        return if (seconds > 0L) seconds * 1000 else null
    }

    @JvmStatic
    fun checkSucceeded(body: String?): Boolean {
        val json = parse(body) ?: return false
        // An empty data array still counts as success. checkFirstEntry then returns null, so the
        // check ends as a complete negative answer.
        return json.optString("status") == "success" && json.optJSONArray("data") != null
    }

    private fun checkFirstEntry(body: String?): JSONObject? {
        if (!checkSucceeded(body)) return null
        // Yields null when data is empty or its first element is not an object. Later entries are
        // never read.
        return parse(body)?.optJSONArray("data")?.optJSONObject(0)
    }

    /** Check the server only when no local ink file exists yet. */
    @JvmStatic
    fun shouldCheckInServer(
        sessionId: String?,
        userId: String?,
        enabled: Boolean,
        file: File?,
    ): Boolean = (sessionId?.isNotEmpty() == true) && InkSyncPolicy.syncEnabled(
        userId,
        !enabled,
    ) && file != null && !file.exists()

    /** Only runs when a legacy merge is still pending and sync is enabled. */
    @JvmStatic
    fun shouldMergeLegacyOnOpen(
        sessionId: String?,
        userId: String?,
        enabled: Boolean,
        legacyMergePending: Boolean,
    ): Boolean = legacyMergePending && (sessionId?.isNotEmpty() == true) &&
        InkSyncPolicy.syncEnabled(
            userId,
            !enabled,
        )

    /** Legacy-pending books are never uploaded here: only the merge flow may
     *  upload them. */
    @JvmStatic
    fun canUpload(sessionId: String?, userId: String?, enabled: Boolean, file: File?, upload: InkUpload?): Boolean =
        upload != null && !upload.legacyMergePending &&
            canSync(sessionId, userId, enabled, file)

    /**
     * The in-flight flag is checked first, so a second upload is never started while one is
     * running.
     */
    @JvmStatic
    fun shouldUploadOnEnterBackground(
        sessionId: String?,
        userId: String?,
        enabled: Boolean,
        file: File?,
        upload: InkUpload?,
        alreadyUploading: Boolean,
    ): Boolean = !alreadyUploading && canUpload(sessionId, userId, enabled, file, upload)

    @JvmStatic
    fun canSync(sessionId: String?, userId: String?, enabled: Boolean, file: File?): Boolean =
        (sessionId?.isNotEmpty() == true) && InkSyncPolicy.syncEnabled(userId, !enabled) && file != null && file.isFile

    @JvmStatic
    fun openSyncAction(
        serverNewer: Boolean,
        serverInk: String?,
        bookId: String,
    ): OpenSyncAction = if (!serverNewer) {
        // When the server is not newer, the local copy is kept even if serverInk is valid. A newer
        // server document that is malformed or belongs to another book gives
        // SERVER_NEWER_UNLOADED.
        OpenSyncAction.KEEP_LOCAL
    } else if (serverFileForBook(serverInk, bookId) != null) OpenSyncAction.USE_SERVER
    else OpenSyncAction.SERVER_NEWER_UNLOADED

    /**
     * Parse and identify the downloaded server document. A document for a
     * different book or a malformed one yields null; otherwise the parsed
     * document bound to [bookId] is returned.
     */
    @JvmStatic
    fun serverFileForBook(serverInk: String?, bookId: String): InkFileContents? {
        val document = serverInk ?: return null
        val json = InkFile.parse(document) ?: return null
        // A document whose docId does not match is dropped the same way as one that fails to
        // parse.
        return json.takeIf { InkFile.docIdMatches(it.docId, bookId) }
    }

    enum class OpenSyncAction { KEEP_LOCAL, USE_SERVER, SERVER_NEWER_UNLOADED }

    private fun download(http: OkHttpClient, url: String, bookId: String, finish: (String?) -> Unit) {
        val request = try {
            val builder = Request.Builder()
            builder.url(url)
            builder.header("Cache-Control", "no-cache")
            builder.build()
        } catch (e: IllegalArgumentException) {
            Log.w("InkServerSync", "book $bookId bad download url $url")
            // A malformed url is reported through finish(null) instead of throwing, so the
            // caller's completion always runs.
            return finish(null)
        }
        http.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w("InkServerSync", "book $bookId download failed: $e")
                finish(null)
            }

            override fun onResponse(call: Call, response: Response) {
                // Only status 200 is read. An empty body counts as a failed download, like any
                // other status.
                val body = bodyTextOrNull(response) { it.code() == 200 }
                if (body != null && body.isNotEmpty()) finish(body)
                else {
                    Log.w("InkServerSync", "book $bookId download failed status=${response.code()}")
                    finish(null)
                }
            }
        })
    }

    @JvmStatic
    fun failureMessage(body: String?): String? {
        val json = parse(body) ?: return null
        // A successful response never yields a failure message, whatever message holds.
        if (json.optString("status") == "success") return null
        val messages = json.optJSONArray("message")
        if (messages != null) {
            // Non-string entries are dropped. If no strings remain, the string check below also
            // fails because message is an array, so the result is null.
            val lines = (0 until messages.length()).mapNotNull { messages.opt(it) as? String }
            if (lines.isNotEmpty()) return lines.joinToString("\n")
        }
        return (json.opt("message") as? String)?.takeIf { it.isNotEmpty() }
    }

    private fun clientWithTimeout(seconds: Long): OkHttpClient {
        val builder = client.newBuilder()
        // Built from the shared client, so the Date-header interceptor and the 30s settings carry
        // over. Only this field takes the per-call seconds.
        builder.callTimeout(seconds, TimeUnit.SECONDS)
        return builder.build()
    }

    /** Reads the body when [accept] passes and always closes [response];
     *  null when rejected or unreadable. */
    @JvmStatic
    fun bodyTextOrNull(response: Response, accept: (Response) -> Boolean): String? =
        try {
            // use closes the response even when accept rejects it or reading the body throws.
            response.use { if (accept(it)) it.body()?.string() else null }
        } catch (e: IOException) {
            Log.w("InkServerSync", "read response body failed: $e")
            null
        }

    @JvmStatic
    fun downloadUrlFromResponse(body: String?): String? {
        val json = try {
            if (body == null) return null
            // Text that is not a JSON object throws here and is treated as no url.
            JSONObject(body)
        } catch (e: Exception) {
            return null
        }
        if (json.optString("status") != "success") return null
        // message must be a JSON object; an array or string message means no url.
        val message = json.optJSONObject("message") ?: return null
        return message.optString("url", "").takeIf { it.isNotEmpty() }
    }

    /** "File nothing update." also counts as a successful upload. */
    @JvmStatic
    fun uploadSucceeded(body: String?): Boolean {
        val json = parse(body) ?: return false
        if (json.optString("status") == "success") return true
        // Only a string message equal to this text matches. In that case status may be anything
        // other than success.
        return json.opt("message") == "File nothing update."
    }

    @JvmStatic
    fun uploadAccepted(body: String?): Boolean {
        val json = parse(body) ?: return false
        if (json.optString("status") != "success") return false
        val message = json.optJSONObject("message")
        // Any url key in message rejects the upload, even an empty one. downloadUrlFromResponse,
        // by contrast, ignores empty urls.
        return !(message != null && message.has("url"))
    }

    /** Upload form: [timeMs] is converted to server time by [clock]. */
    @JvmStatic
    @JvmOverloads
    fun uploadFormFields(
        sessionId: String,
        userId: String?,
        bookId: String,
        timeMs: Long,
        clock: ServerClock = ServerClock.getShared(),
        timeZone: TimeZone = TimeZone.getDefault(),
    ): Map<String, String> = formFields(sessionId, userId, bookId, clock.toServerMs(timeMs), timeZone)

    @JvmStatic
    @JvmOverloads
    fun formFields(
        sessionId: String,
        userId: String?,
        bookId: String,
        timeMs: Long,
        timeZone: TimeZone = TimeZone.getDefault(),
    ): Map<String, String> {
        // Locale.UK keeps the digits ASCII whatever the device locale is. Z writes the numeric
        // offset, e.g. timeMs 0 in UTC formats as 1970-01-01T00:00:00+0000.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK)
        // The instant stays the same in any zone; only the wall-clock part and the offset change.
        format.timeZone = timeZone
        return linkedMapOf(
            "sessionid" to sessionId,
            "user_id" to (userId ?: ""),
            "book_id" to bookId,
            "platform" to "android",
            "book_page" to "1",
            "last_contentupdate" to format.format(Date(timeMs)),
            "status" to "sync",
        )
    }

    /** Upload time that is at least one second after the server's time. */
    @JvmStatic
    fun mergeUploadTimeMs(localMs: Long, serverMs: Long?): Long =
        if (serverMs == null) localMs else maxOf(localMs, serverMs + 1000)

    private fun parse(body: String?): JSONObject? =
        try {
            if (body == null) null else JSONObject(body)
        } catch (e: Exception) {
            null
        }

    fun buildRequest(url: String, inkBytes: ByteArray, bookId: String, fields: Map<String, String>): Request {
        val body = MultipartBody.Builder()
        body.setType(MultipartBody.FORM)
        body.addPart(
            MultipartBody.Part.createFormData(
                "json_file",
                "$bookId.json",
                RequestBody.create(MediaType.get("application/json"), inkBytes),
            )
        )
        // linkedMapOf keeps insertion order, so the fields follow the json_file part in the order
        // uploadFormFields builds them.
        for ((key, value) in fields) {
            body.addPart(MultipartBody.Part.createFormData(key, null, RequestBody.create(null, value)))
        }
        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", body.build())
        return builder.build()
    }

    /**
     * Same form as buildRequest, but with no json_file part.
     */
    fun buildCheckRequest(url: String, fields: Map<String, String>): Request {
        val body = MultipartBody.Builder()
        body.setType(MultipartBody.FORM)
        for ((key, value) in fields) {
            body.addPart(MultipartBody.Part.createFormData(key, null, RequestBody.create(null, value)))
        }
        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", body.build())
        return builder.build()
    }
}
