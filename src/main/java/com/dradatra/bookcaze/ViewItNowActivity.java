/*
 * Entry activity for a deep link or for a document handed over by ACTION_VIEW, which then hands
 * off to SplashScreenActivity with fixed AppSettings. onCreate first builds an SSLContext that
 * checks servers against a bundled certificate and publishes it through static fields. A token_id
 * query parameter, when present, is decoded into static session fields. For a plain VIEW intent,
 * storage read permission is requested if needed. The document is copied into a folder under the
 * external files directory as magazine.pdf and recorded as a book through BookDataSource. Each
 * accepted path ends in launchSplash, which starts the splash and finishes this activity.
 */
package com.dradatra.bookcaze;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.widget.Toast;

import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.helper.PreferenceHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.BookDatabaseHelper;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.jalrenia.thaipbs.MainActivity;
import com.radaee.listener.CallBackListener;
import com.radaee.reader.PDFReaderAct;

import app.common.config.settings.AppSettings;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewItNowActivity extends Activity implements CallBackListener {
    /**
     * Set only on the ACTION_VIEW import path.
     */
    private Uri intentUri;
    private List<String> permissionList = null;
    /**
     * Absolute path of the folder holding the imported magazine.pdf. It stays empty until a file
     * import runs, and since it is static it keeps its last value across launches.
     */
    public static String extractPath = "";
    public static String fileName = "";
    public static boolean hasAccess = false;
    /**
     * The whole deep-link URI as text, or empty when the launch carried no token_id. launchSplash
     * branches on it.
     */
    public static String dataUri = "";
    public static String source = "";
    /**
     * These four fields are filled from the token_id payload. optString turns a missing key into
     * an empty string.
     */
    public static String tokenId = "";
    public static String token = "";
    public static String productId = "";
    public static String email = "";
    /**
     * Built in setupTrustManager and also copied to MainActivity.sslContext.
     */
    public static SSLContext sslContext;
    /**
     * Prefix for the category and book list URLs set in launchSplash.
     */
    public static String apiBaseUrl = "https://developers.reader-app.example/api/1.2/";
    /**
     * Reads the provider's display name from the first row. Returns null when the query yields no
     * cursor or no rows.
     */
    private String queryDisplayName(Uri uri) {
        String result = null;
        String[] projection = { OpenableColumns.DISPLAY_NAME };
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                    // filename is returned as result.
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Both paths are canonicalised first, so ".." segments and symlinks are resolved before
     * comparing. Appending the separator keeps a sibling from matching: with base /a/files,
     * /a/files2/x is outside, /a/files/x is inside, and the base itself is not inside.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }
    /**
     * Same first-row lookup as queryDisplayName, but for MediaStore's DATA column, which holds a
     * filesystem path. Returns null when there is no cursor or no rows.
     */
    private String queryDataPath(Uri uri) {
        String result = null;
        String[] projection = { MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Settings are rebuilt from fixed values on every call. Only the ACTION_VIEW branch without a
     * deep link imports a file before the splash starts.
     */
    private void launchSplash() {


        Intent intent = getIntent();
        String action = intent.getAction();
        String dataString = intent.getDataString();
        String type = intent.getType();
        AppSettings settings = null;
        settings = new AppSettings("ViewItNow",1);
        settings.setCategoryListUrl(apiBaseUrl +"list_category.php");
        settings.setBooksListUrl(apiBaseUrl +"bookslist.php?uid=21&catId=");

        settings.setDefaultCategory("");
        settings.setLoginRequired(true);
        settings.setDownloadEnabled(false);
        settings.setSearchEnabled(false);
        settings.setBookmarkEnabled(false);
        settings.setNotesEnabled(false);
        settings.setShareEnabled(false);
        settings.setPrintEnabled(false);
        settings.setFavoritesEnabled(false);
        settings.setAudioEnabled(false);
        settings.setLandscapeOnly(true);
        settings.setSearchable(false);
        settings.setOfflineEnabled(false);
        settings.setPageFlip(true);
        settings.setThumbnailsEnabled(false);
        settings.setVersion("");


        // An empty dataUri means there is no deep link. Only then is an ACTION_VIEW intent treated
        // as a file to import.
        if(dataUri.equalsIgnoreCase("")){
            if (Intent.ACTION_VIEW.equals(action)) {
                intentUri = intent.getData();
                String s1 = intentUri.getEncodedPath() + "  complete: " + intentUri.toString();
                String fileUri = null;
                try {
                    String encodePath = "file";
                    // An encoded path containing "content" is resolved through the DATA column.
                    // Any other path is URL-decoded and used as a filesystem path.
                    if(intentUri.getEncodedPath().contains("content")){
                        encodePath = queryDataPath(intentUri);
                    }else {
                        encodePath = URLDecoder.decode(intentUri.getEncodedPath(), "UTF-8");
                    }
                    // The last path segment, up to its first dot, names the book folder. For
                    // example, /sdcard/Download/my.book.pdf gives "my", and a name with no dot is
                    // kept whole.
                    fileUri = encodePath.split("/")[encodePath.split("/").length-1];
                    fileUri = fileUri.split("\\.")[0];
                    File newFile  = new File(getExternalFilesDir(null) + File.separator + fileUri);
                    newFile.mkdirs();
                    extractPath = newFile.getAbsolutePath();
                    fileName = fileUri;
                    File sourceLocation= new File(getExternalFilesDir(null)  ,fileUri+"/magazine.pdf");
                    System.out.println("LOG File path type " + type);
                    System.out.println("LOG File path dataString " + dataString);
                    System.out.println("LOG File path result " + encodePath);
                    System.out.println("LOG File path  LOCATION_ACTION_VIEW " +extractPath);
                    System.out.println("LOG File path " + sourceLocation.getAbsolutePath());
                    System.out.println("LOG File path  LOCATION_ACTION_VIEW " +extractPath);
                    // The folder and an empty magazine.pdf are created before it is known whether
                    // the source path can be read directly.
                    sourceLocation.createNewFile();
                    // When the resolved path does not exist, the bytes are streamed from the URI
                    // itself. The folder is then renamed after the provider's display name,
                    // extension included: "report.pdf" gives the folder "report.pdf" with
                    // magazine.pdf inside it.
                    if(!new File(encodePath).exists()) {
                        InputStream in = getApplicationContext().getContentResolver().openInputStream(intentUri);
                        fileUri = queryDisplayName(intentUri);
                        newFile  = new File(getExternalFilesDir(null) + File.separator + fileUri);
                        // The display name comes from another app's provider, so it must resolve
                        // to a path inside the external files directory. A name such as "../x"
                        // aborts the import with an IOException.
                        if (!isInsideDirectory(getExternalFilesDir(null), newFile)) {
                            in.close();
                            throw new IOException("Invalid file name: " + fileUri);
                        }
                        newFile.mkdirs();
                        extractPath = newFile.getAbsolutePath();
                        fileName = fileUri;
                        File file = new File(getExternalFilesDir(null) + File.separator + fileUri + File.separator + "magazine.pdf");
                        OutputStream out = null;
                        // Copies in 8 KB chunks until read returns -1. The nested finally still
                        // closes the output when closing the input throws.
                        try {
                            out = new FileOutputStream(file);

                            byte[] buffer = new byte[8192];
                            int length;
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                        } finally {
                            try {
                                in.close();
                            } finally {
                                if (out != null) {
                                    out.close();
                                }
                            }
                        }
                    }else if (isInsideDirectory(new File(getApplicationInfo().dataDir), new File(encodePath))) {
                        throw new IOException("Invalid file path: " + encodePath);
                    }else{
                        // Copies into the magazine.pdf created earlier, inside the folder named
                        // from the path.
                        FileUtils.copyFile(new File(encodePath), sourceLocation);
                    }
                    // Everything from here to the insert runs only after a successful copy. An
                    // IOException skips it, yet the splash below still starts.
                    BookDatabaseHelper.databaseName =  settings.getAppId() + "_db";
                    AppConstants.scrambleKey = AppConstants.cachePrefix + settings.getAppId();
                    ReaderActivity.tocEnabled = settings.isTocEnabled();
                    ReaderActivity.bookmarksEnabled = settings.isBookmarksEnabled();
                    BookDataSource bookDataSource = BookDataSource.getInstance(getApplicationContext());
                    Magazine magazine = new Magazine();
                    // nextInt(9000001) yields 0 to 9,000,000, so the page count falls between
                    // 1,000,000 and 10,000,000 inclusive.
                    magazine.setPageCount(new Random().nextInt(9000001) + 1000000);
                    magazine.setDescription(fileUri);
                    magazine.setFavorite(true);
                    hasAccess = magazine.isFavorite();
                    magazine.setTitle("simple");
                    // The cover and the PDF both point into extractPath, and the PDF's file URI is
                    // stored in the author field.
                    magazine.setPageUrl("file:///"+extractPath+File.separator+"cover.jpg");
                    magazine.setAuthor(Uri.fromFile(new File(extractPath, "magazine.pdf")).toString());
                    magazine.setPrice("0");
                    magazine.setToken("0");
                    magazine.setFree(true);
                    // Whole minutes since the epoch. For example, 120000 ms gives 2.
                    magazine.setPageHeight((int) (System.currentTimeMillis() / 60000));
                    bookDataSource.insertOrUpdateBook(7, magazine);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println(fileUri);
                Intent intent1 = new Intent(ViewItNowActivity.this,SplashScreenActivity.class);
                intent1.putExtra("settings",  settings);
                // True makes the splash wait 800 ms rather than 2000 ms. The other branches set it
                // to false because the field is static and would otherwise carry over from an
                // earlier import.
                PDFReaderAct.FROM_ACT_VIEW = true;
                PreferenceHelper.setApp(ViewItNowActivity.this, settings.getAppId());
                startActivity(intent1);
                finish();
            }
            else {
                PDFReaderAct.FROM_ACT_VIEW = false;
                Intent intent1 = new Intent(ViewItNowActivity.this,SplashScreenActivity.class);
                intent1.putExtra("settings",  settings);
                PreferenceHelper.setApp(ViewItNowActivity.this, settings.getAppId());
                startActivity(intent1);
                finish();
            }
        }
        else {
            PDFReaderAct.FROM_ACT_VIEW = false;
            Intent intent1 = new Intent(ViewItNowActivity.this,SplashScreenActivity.class);
            intent1.putExtra("settings",  settings);
            PreferenceHelper.setApp(ViewItNowActivity.this, settings.getAppId());
            startActivity(intent1);
            finish();
        }
    }
    /**
     * Builds a TLS context whose only trust manager checks server chains against the certificate
     * in R.raw.gdig2_bundle. It is published to this class's and MainActivity's static sslContext.
     * Algorithm and key-management failures are only printed.
     */
    public void setupTrustManager() {
        try {
            // Trust manager that accepts only chains whose leaf is, or is signed by, the bundled certificate
            X509TrustManager trustManager = new X509TrustManager() {

                // Parses the bundled certificate again on every call. Returns null when parsing
                // fails.
                public X509Certificate loadCertificate(){
                    X509Certificate client_cert = null;
                    try {
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        InputStream certIn = getResources().openRawResource(R.raw.gdig2_bundle);
                        try {
                            client_cert = (X509Certificate) cf.generateCertificate(certIn);
                        } finally {
                            try {
                                certIn.close();
                            } catch (IOException ignored) {
                            }
                        }
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    }
                    return client_cert;
                }
                @Override
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] certificateChain, String authType)
                        throws CertificateException {
                    // An empty chain or auth type raises IllegalArgumentException rather than
                    // CertificateException.
                    if (certificateChain == null || certificateChain.length == 0) {
                        throw new IllegalArgumentException(
                                "null or zero-length certificate chain");
                    }
                    if (authType == null || authType.length() == 0) {
                        throw new IllegalArgumentException(
                                "null or zero-length authentication type");
                    }

                    X509Certificate cert = loadCertificate();

                    // The leaf passes if it equals the bundled certificate or if its signature
                    // verifies with that certificate's public key. Only index 0 of the chain is
                    // examined.
                    if (!certificateChain[0].equals(cert)) {
                        try {
                            certificateChain[0].verify(cert.getPublicKey());
                        } catch (Exception e) {
                            throw new CertificateException("Certificate not trusted", e);
                        }
                    }

                    // Even a leaf that matches must be within its validity dates at the current
                    // time.
                    try {
                        certificateChain[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }

                // Everything is OK
                }

                // Reports the bundled certificate as the single accepted issuer.
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{loadCertificate()};
                }
            };

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            MainActivity.sslContext = sslContext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 re-requests every permission in permissionList under code 124, which
        // onRequestPermissionsResult handles.
        if(requestCode == 1) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 124);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so both static SSL contexts are set before any later screen starts.
        setupTrustManager();

        Intent intent = getIntent();
        Uri data = intent.getData();

        // Only a deep link carries token_id; any other data (a shared file) takes the VIEW path.
        dataUri = data == null || data.getQueryParameter("token_id") == null ? "" : String.valueOf(data);

        if(!dataUri.equalsIgnoreCase("")){
            tokenId =  String.valueOf(data.getQueryParameter("token_id"));
            try {
                // token_id must be Base64-encoded JSON. Parsing happens before any field is
                // assigned, so bad input leaves source, productId, email and token holding their
                // earlier static values.
                byte[] bytes = Base64.decode(tokenId, Base64.DEFAULT);
                String decoded = new String(bytes, "UTF-8");
                JSONObject reader = new JSONObject(decoded);
                source = reader.optString("source");
                productId = reader.optString("product_id");
                email = reader.optString("email");
                token = reader.optString("token");
            } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }


        if(dataUri.equalsIgnoreCase("")) {
            // Figure out what to do based on the intent type
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                // Only read access is checked here. A grant continues in
                // onRequestPermissionsResult under code 124.
                if (androidx.core.content.ContextCompat.checkSelfPermission(ViewItNowActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                    androidx.core.app.ActivityCompat.requestPermissions(ViewItNowActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 124);
                } else {
                    launchSplash();
                }
            } else {
                launchSplash();
            }
        }else {
            launchSplash();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both storage permissions start as granted in the map and are overwritten only by results
        // actually returned. A request for read alone therefore passes once read is granted. A
        // denial shows a toast and leaves this activity open without launching the splash.
        if(requestCode == 124 ) {
            Map<String,Integer> perms = new HashMap<String, Integer>();
            perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.content.pm.PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                launchSplash();
            }
            else {
                Toast.makeText(ViewItNowActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The CallBackListener methods below take no action in this activity.
     */
    @Override
    public void onCallBackPress(int i, Intent intent) {

    }

    @Override
    public void onOpenBook() {

    }

    @Override
    public void onOpenAudioBook(int i) {

    }
}
