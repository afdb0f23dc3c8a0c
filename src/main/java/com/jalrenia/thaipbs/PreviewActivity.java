/*
 * Shows one book's detail screen, decides which action button it offers (download, open, update,
 * verify, buy on Google Play, web checkout or "available soon"), and drives the book download
 * pipeline. onCreate binds views and wires the cancel, preview and share buttons. onStart reads
 * the intent extras, fills the texts and sets initial buttons. onResume calls
 * updatePurchaseButtons, which either offers Download for a book in MainActivity.myBooks or asks
 * the server through checkBookPurchase, whose status codes set labels and click listeners. A
 * download runs addToMyBooks, then onSuccess(2), then startBookDownload; the callbacks onResult,
 * onResult2 and onDownloadComplete chain the image and audio downloads, and onDownloadFinished
 * records the result. Static fields (downloading, bookList, callBackListener, the close flags) and
 * MainActivity.downloadTasks carry state between this screen and the shelf screens.
 */
package com.jalrenia.thaipbs;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.hotspot.support.DownloadTracker;
import com.jalrenia.thaipbs.dialogs.SortDialogFragment;
import com.jalrenia.thaipbs.entity.AudioTrack;
import com.jalrenia.thaipbs.entity.BookDetail;
import com.jalrenia.thaipbs.entity.BookPage;
import com.jalrenia.thaipbs.layoutcallbacks.RelativeLayoutCallback;
import com.jalrenia.thaipbs.metro.MetroFragment;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.google.gson.Gson;
import com.radaee.listener.CallBackListener;
import com.radaee.reader.R;
import com.jalrenia.thaipbs.retrofit.ApiService;
import com.radaee.retrofit.DownloadJsonOnly;
import com.jalrenia.thaipbs.retrofit.HttpManager;

import app.net.ResponseCallback;
import app.net.ServerRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the layout callbacks so download tasks can switch this screen's buttons,
 * ResponseCallback for ServerRequestTask results (request code 1 is purchase verification, 2 is
 * adding the book to the user's books), and the listener interfaces through which the book,
 * indexed image and audio downloads report back.
 */
public class PreviewActivity extends com.jalrenia.thaipbs.superclass.PreviewActivity implements RelativeLayoutCallback, ResponseCallback, DownloadBookTask.DownloadListener, IndexedDownloadTask.IndexedDownloadCallback, FileDownloadTask.DownloadCallback {

    /**
     * Set to the same "mag_id" extra as bookId in onCreate; it names the per-book folders under
     * the cache and external files directories and is parsed as an int when opening an audio book.
     */
    public String magId;
    /**
     * Product id from the "mag_id" extra, read again on every onStart; it is the key for
     * BookDataSource, MainActivity.downloadTasks, the SKU query and every server request.
     */
    private String bookId;
    public String publishDate;
    public String fileSize;
    public String price;
    public String pageCountText;
    public String previewPdfUrl;

    private RelativeLayout availableSoonLayout = null ;
    private RelativeLayout purchaseLayout = null ;
    private RelativeLayout playStoreLayout = null ;
    private TextView purchaseButton = null ;
    private TextView playStoreButton = null ;
    private TextView downloadingButton = null ;
    private TextView openButton = null ;

    private TextView titleTextView ;
    private TextView sizeTextView ;
    private TextView sizeTextViewPlayStore ;
    private TextView typeTextView ;
    private TextView authorTextView ;
    private TextView publisherTextView ;
    private TextView publishDateTextView ;
    private TextView pageCountTextView ;
    private TextView sizeDescTextView ;

    private ProgressBar progressBar;
    /**
     * Static, so it stays true across screens while any book download runs; startBookDownload sets
     * it, and cancel, hideLayout, removeLayout and updateLayout clear it.
     */
    public static boolean downloading;
    private ImageView cancelLoadButton ;

    private DownloadBookTask downloadTask = null;

    public static ShelfActivity shelfActivity;

    /**
     * True when the screen was opened from the user's own shelf ("isMyshelf" extra); it selects
     * the shelf branch of the button setup in onStart and the re-sort in removeLayout.
     */
    boolean fromMyShelf;
    /**
     * Set in removeLayout once a download finishes here; onBackPressed then re-sorts the shelf
     * with order 5 and scrolls it to the top.
     */
    private boolean isPurchased = false;

    /**
     * Chooses the code passed to callBackListener.onCallBackPress when leaving: 0 when set, -1
     * otherwise.
     */
    public static boolean returnedFromPurchase ;
    public static boolean purchaseConfirmed ;
    /**
     * Paging token from getPurchases; the loop in checkOwnItemOnGooglePlay keeps requesting pages
     * until it comes back null.
     */
    private String continuationToken ;
    /**
     * Purchase JSON and its signature, filled by checkOwnItemOnGooglePlay or onActivityResult;
     * verifyPurchase reads both fields when it sends the validation request.
     */
    private String purchaseData ;
    private String purchaseSignature ;

    /**
     * Becomes true only when the SKU query in onCreate or onStart returns a non-empty
     * DETAILS_LIST; refreshPurchaseState shows the Play Store options only when it is true.
     */
    private boolean hasSkuDetails = false;
    public static boolean exitRequested ;
    public static boolean bookReturned;

    private String salePrice ;
    private ImageButton facebookShareButton ;
    private ImageButton previewPdfButton ;
    private RelativeLayout sizeLayout ;
    private ImageView cartImage ;

    /**
     * While false, updatePurchaseButtons and checkPurchaseStatus ask the server through
     * checkBookPurchase instead of showing "available soon".
     */
    private boolean hasPriceInfo = false;
    /**
     * True when BookDataSource reports the book as already downloaded; it makes startBookDownload
     * use request code 22 with the update title instead of 33, and it makes the shelf path label
     * the button "Update".
     */
    private boolean needsUpdate;
    /**
     * Shared with the download tasks: downloadBookPart, onResult2 and createJsonFile all read
     * bookList.get(0), so it must hold at least one BookDetail with its pages before the chain
     * starts; onDownloadFinished clears and nulls all three lists.
     */
    public static ArrayList<BookDetail> bookList ;
    public static ArrayList<BookPage> chapterList ;
    public static ArrayList<AudioTrack> audioTrackList ;


    private HashMap<String, String> requestParams;
    private IndexedDownloadTask pageDownloadTask;
    private File bookDir = null;
    private String downloadUrl ;
    private Magazine bookItem;


    private FileDownloadTask audioDownloadTask;
    private String bookType;
    /**
     * Set just before finish() so the calling screen can react when it resumes; closeShelfOnResume
     * is set only on the checkout path for a shelf caller.
     */
    public static Boolean closeShelfOnResume = false;
    public static Boolean closeOnResume = false;
    /**
     * Static listener of the screen that opened this preview; open, back and up navigation call
     * it, and the buy and checkout listeners pick their action by its runtime type.
     * getSupportParentActivityIntent sets it to null.
     */
    public static CallBackListener callBackListener = null ;

    public String sessionId ;
    public String userId ;
    private String jsonUrl;
    /**
     * True from onCreate and onStart until back or destroy; removeLayout re-sorts the shelf
     * immediately only while it is false, otherwise the re-sort waits for onBackPressed.
     */
    private static boolean activityVisible = false;
    /**
     * Holds either a status code ("001", "002", "003", "004", "005") or a payment URL copied from
     * bankTransferUrl or qrPurchaseUrl; setCheckoutClickListener compares it with those URLs to
     * choose which page to open.
     */
    public String paymentStatus;
    public String qrPurchaseUrl;
    public String bankTransferUrl;
    /**
     * The dialog that the delayed runnables in setCheckoutClickListener dismiss; each show method
     * replaces it.
     */
    SweetAlertDialog pDialog;
    /**
     * Price text of the last SKU entry from the onStart query; stays null when the query fails or
     * returns no entries, in which case checkBookPurchase shows "Available Soon " instead of
     * calling refreshPurchaseState.
     */
    public String playStorePrice;
    public static boolean keepViewSynced;


    /**
     * Needs a non-null callBackListener and a numeric magId, since Integer.parseInt throws
     * NumberFormatException on anything else; the preview closes right after handing off.
     */
    private void openAudioBook() {
        System.out.println("previewactivity . OpenAudioBook ");
        callBackListener.onOpenAudioBook(Integer.parseInt(magId));
        finish();

    }

    /**
     * Hands opening the book to the listener and closes the preview; like openAudioBook it needs
     * callBackListener to be non-null.
     */
    private void  openBookPdf() {
        System.out.println("previewactivity . OpenBookPDF ");
        callBackListener.onOpenBook();
        finish();
    }


    /**
     * Writes the downloaded book's metadata as a JSON object with title_book, cover, description
     * and pages to <external files>/<magId>/<magId>_temp, replacing any earlier file. Page data
     * comes from bookList.get(0), so the list must still be filled. Reading the first page's first
     * audio entry needs at least one page with one audio entry; otherwise an
     * IndexOutOfBoundsException escapes before anything is written, because only IOException and
     * JSONException are caught.
     */
    private void createJsonFile() {
        String jsonstr = null;
        File sdCardFile;
        File PathOne=getExternalFilesDir(null);
        String foldername=PathOne+File.separator+magId+File.separator+magId+"_temp";

        sdCardFile = new File(foldername);
        FileOutputStream fileOutputStream;

        JSONObject jsonBook = new JSONObject();

        Gson gson = new Gson();
        // Gson turns the page list into a JSON string; parsing it back into a JSONArray lets
        // "pages" be stored as a real array instead of one quoted string.
        jsonstr = gson.toJson(bookList.get(0).getPages());

        try {
            JSONArray jsonArray = new JSONArray(jsonstr);

            jsonBook.put("title_book", bookList.get(0).getTitle());
            jsonBook.put("cover", bookList.get(0).getCover());
            jsonBook.put("description",bookList.get(0).getDescription());
            jsonBook.put("pages", jsonArray);

            String title_audio = "title_audio: "+bookList.get(0).getPages().get(0).getAudio().get(0).getTitleAudio();
            String original_name = "original_name: "+bookList.get(0).getPages().get(0).getAudio().get(0).getOriginalName();
            String timestamp = "timestamp: "+bookList.get(0).getPages().get(0).getAudio().get(0).getTimestamp();
            String statusDownload = "status_download_str: "+bookList.get(0).getPages().get(0).getAudio().get(0).getStatusDownload();

            if (sdCardFile.exists()) {
                sdCardFile.delete();
            }
            sdCardFile.createNewFile();
            fileOutputStream = new FileOutputStream(sdCardFile);
            fileOutputStream.write(jsonBook.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps a plain string as a form-data part so syncBookData can send its fields as a multipart
     * map.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    /**
     * Returns dir/name only if its canonical path stays inside dir. For example, dir
     * ".../readerapp/12/image" and name "../x" resolve to ".../readerapp/12/x", which does not
     * start with ".../image/", so an IllegalArgumentException is thrown. The separator appended to
     * the base stops a sibling such as "image2" from passing the prefix test. A failure to
     * canonicalize also ends in the exception.
     */
    private File resolveInside(File dir, String name) {
        File target = new File(dir, name);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (target.getCanonicalPath().startsWith(base)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new IllegalArgumentException("Invalid file name: " + name);
    }


    /**
     * Runs from onResume. It reports the view first, then takes one of three branches: a book
     * already in the user's books gets the download listener and a Download label, an unchecked
     * book is sent to checkBookPurchase, and a checked paid book shows "available soon".
     */
    private void updatePurchaseButtons() throws RemoteException, JSONException {
        reportViewBook();

        // containsBookId matches by comparing each Magazine's getPageCount() value, as text, with
        // bookId.
        if (MainActivity.myBooks != null && containsBookId( MainActivity.myBooks, bookId)) {
            setDownloadClickListener( purchaseLayout);
            // Skips relabelling while a download task for this book is registered, so the
            // downloading state set in onStart stays on screen.
            if (!MainActivity.downloadTasks.containsKey(bookId)) {
                purchaseButton.setText("Download");
                playStoreButton.setText("Download");
                cartImage.setImageResource(DrawableIds.icon_download);
                playStoreLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            if (!hasPriceInfo ) {
                checkBookPurchase();
            }else{
                // Only paid books switch to "available soon" here; free books keep the buttons set
                // up in onStart.
                if(!BookDataSource.getInstance(this).getBookState(bookId).isFree()) {
                    availableSoonLayout.setVisibility(View.VISIBLE);
                    purchaseLayout.setVisibility(View.INVISIBLE);
                    playStoreLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

    }


    /**
     * Asks the billing service (in-app API version 3) for every owned in-app item, following
     * continuation tokens until none remain, then looks for a purchase whose productId equals
     * bookId, ignoring case. The data and signature lists are index-aligned, so item i of each
     * belongs to the same purchase. The first match is stored in purchaseData and
     * purchaseSignature for verifyPurchase, and true is returned.
     */
    private boolean checkOwnItemOnGooglePlay() throws RemoteException, JSONException {

        Bundle ownedItems = MainActivity.billingService.getPurchases(3, getPackageName(), "inapp", null);
        ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String>  signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        System.out.println("previewactivity.cheackOwnItemOngooglePlay. this.inappContinueousToken "+ continuationToken);
        // Each further page is appended to the first page's lists, keeping data and signatures
        // aligned by index.
        while (continuationToken != null) {
            Bundle bundlePurchase = MainActivity.billingService.getPurchases(3, getPackageName(), "inapp", continuationToken);
            ArrayList<String> purchaseDataList2 = bundlePurchase.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList2 = bundlePurchase.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            continuationToken = bundlePurchase.getString("INAPP_CONTINUATION_TOKEN");
            for (String purchase : purchaseDataList2) {
                purchaseDataList.add(purchase);
            }
            for (String signature : signatureList2) {
                signatureList.add(signature);
            }
        }

        boolean ownedItem = false ;
        for (int i = 0; i < purchaseDataList.size(); ++i) {

            String purchaseData = purchaseDataList.get(i);
            String signature = signatureList.get(i);
            JSONObject jsonPurchaseInfo = new JSONObject(purchaseData);

            if(jsonPurchaseInfo.optString("productId").equalsIgnoreCase(bookId)){
                ownedItem = true ;
                this.purchaseData = purchaseData ;
                this.purchaseSignature = signature ;
                break ;
            }

        }

        return ownedItem;

    }

    /**
     * Downloads the first audio file of the first page into <external
     * cache>/readerapp/<magId>/audio, named after its title plus ".mp3". The remaining parameters
     * are only handed on to FileDownloadTask, which reports back through this activity's
     * callbacks. onDownloadComplete passes "processAudioBookFinish" in the clearingConfig slot.
     */
    private void startAudioDownload(String newMagId, int index, Boolean keepView, int requestCode, BookDataSource dataSource, WeakReference<RelativeLayout> reload, RelativeLayoutCallback callback, String updateConfig, String markLoadedConfig, String markUpdateConfig, String clearingConfig, ProgressBar processingIncrement) {

        String audioName = null ;
        File file = null ;
        String uri = null ;
        File PathOne=getExternalCacheDir();
        String foldername= PathOne+File.separator+"readerapp"+File.separator+magId+File.separator+"audio";
        file = new File(foldername);

        // mkdirs creates the whole readerapp/<magId>/audio chain in one call when it does not
        // exist yet.
        if (!file.exists()) {
            file.mkdirs();
        }

        // audio file name and url
        audioName = bookList.get(0).getPages().get(0).getAudio().get(0).getTitleAudio()+".mp3";
        uri = "https://publish.readerapp.example/public/products/"+bookList.get(0).getPages().get(0).getAudio().get(0).getFile();
        // resolveInside throws if the audio title contains path parts that would leave the audio
        // folder.
        File asset = resolveInside(file, audioName);

        // start download
        audioDownloadTask = new FileDownloadTask(this, asset, newMagId, index, keepView, requestCode, dataSource, reload, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, this, magId, processingIncrement );
        audioDownloadTask.execute(uri);

    }

    /**
     * Does nothing except show a toast when there is no network. It picks the endpoint: library
     * mode uses the elibrary download script, a shop without a licence uses the other script, and
     * any other case keeps whatever downloadUrl already holds. It then builds a DownloadBookTask
     * with request code 22 (update, titled with the stored update value) when needsUpdate is true
     * and 33 otherwise, passing the session id or "" when there is no session. It starts the task
     * and registers it so a later preview of the same book can reattach.
     */
    private void startBookDownload(Intent intent) {

        if (CommonUtils.isNetworkConnected(this)) {

            String magIdExtra = intent.getStringExtra("mag_id");
            String mag_title = intent.getStringExtra("mag_title");
            String rootPath = intent.getStringExtra("root_path");
            String category = intent.getStringExtra("book_type");
            System.out.println("location check "+ rootPath);
            if(ShelfActivity.isLibraryMode) {
                downloadUrl = CustomShelfActivity.apiBaseUrl +"download_elibrary_books.php";
            }else if (!ShelfActivity.hasLicense) {
                downloadUrl = CustomShelfActivity.apiBaseUrl +"bcz_download.php";
            }


            // Four constructions differ only in the session id and in the 22/33 request code;
            // onDownloadFinished later branches on that code.
            if (MainActivity.session != null) {
                if (needsUpdate) {
                    downloadTask = new DownloadBookTask(this, magIdExtra, mag_title, rootPath, 22, MainActivity.session.getSessionId(), this, category, this);
                    downloadTask.setBookTitle(BookDataSource.getInstance(this).getUpdateValue(magIdExtra));
                } else {
                    downloadTask = new DownloadBookTask(this, magIdExtra, mag_title, rootPath, 33, MainActivity.session.getSessionId(), this, category, this);
                }
            } else {
                if (needsUpdate) {
                    downloadTask = new DownloadBookTask(this, magIdExtra, mag_title, rootPath, 22, "", this, category, this);
                    downloadTask.setBookTitle(BookDataSource.getInstance(this).getUpdateValue(magIdExtra));
                } else {
                    downloadTask = new DownloadBookTask(this, magIdExtra, mag_title, rootPath, 33, "", this, category, this);
                }
            }
            // progressBar is otherwise assigned only in onStart, so it is looked up here in case a
            // download starts before that has happened.
            if (progressBar == null) {
                progressBar = (ProgressBar) findViewById(ViewIds.preview_progress_bar);
            }
            downloadTask.attachViews(progressBar, null);
            downloadTask.setCallback(this);
            DownloadTracker.logDownloadStart(magIdExtra, downloadUrl, mag_title);
            // SERIAL_EXECUTOR runs this app's serial AsyncTasks one after another, so a second
            // book queues behind the first instead of downloading in parallel.
            downloadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,downloadUrl);
            downloading = true;
            cancelLoadButton.setVisibility(View.VISIBLE);
            if (MainActivity.session != null) {
                // Status 1 reports the start of a download; hideLayout reports 3 and removeLayout
                // reports 4, each only when a session exists.
                reportDownloadStatus(1);
            }
            // The registry keyed by book id lets onCreate show the cancel button, lets onStart
            // reattach views, and lets the cancel listener find this task.
            MainActivity.registerDownloadTask(magIdExtra,downloadTask);

        }else{
            Toast.makeText(PreviewActivity.this, "Unstable Internet Connection", Toast.LENGTH_LONG).show();
        }

    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }


    /**
     * One step of the image chain. Until the book cover is marked downloaded, it fetches the cover
     * with index -1. After that, for page `index`, it fetches the page's own cover image when one
     * is set (named after the page's first audio title) or else falls back to the book cover
     * (named after the book title). An existing fallback cover is not fetched again: the chain
     * jumps straight to onResult2 with index + 1. For example, with 3 pages and page 0 using a
     * cover already on disk, the next call is for page 1.
     */
    private void downloadBookPart(String downloadConfig, int index, Boolean onlyExtract, int requestCode, BookDataSource dataSource, WeakReference<RelativeLayout> layout, RelativeLayoutCallback callback, String updateConfig, String markLoadedConfig, String markUpdateConfig, String clearingConfig, String downloadingViewConfig, ProgressBar processingIncrement) {

        String imageName = null ;
        File file = null ;
        String uri = null ;
        File PathOne=getExternalCacheDir();
        String foldername= PathOne+File.separator+"readerapp"+File.separator+magId+File.separator+"image";
        file = new File(foldername);

        if (!file.exists()) {
            file.mkdirs();
        }

        //save image cover
        if(!bookList.get(0).getStatusDownloadCover()){

            Boolean prioritySpace = false ;
            // cover Image Name and Url
            uri = "https://publish.readerapp.example/public/products/"+bookList.get(0).getCover();
            imageName = bookList.get(0).getTitle();
            File newFile = resolveInside(file, imageName);

            // Index -1 marks the cover step. When the chain comes back with index 0, onResult2
            // records the cover as done, so the next call moves on to page 0 instead of repeating
            // the cover.
            pageDownloadTask = new IndexedDownloadTask(downloadConfig, -1, this, newFile, this, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, downloadingViewConfig, prioritySpace, processingIncrement);
            pageDownloadTask.execute(uri);

        }else {

            Boolean prioritySpace = false ;
            // A null or empty coverPage counts as none, so the page falls back to the book cover.
            if ( bookList.get(0).getPages().get(index).getCoverPage()!= null  &&  !bookList.get(0).getPages().get(index).getCoverPage().equalsIgnoreCase("") ) {
                uri = "https://publish.readerapp.example/public/products/"+ bookList.get(0).getPages().get(index).getCoverPage();
                prioritySpace = true ;

            } else {
                uri = "https://publish.readerapp.example/public/products/"+bookList.get(0).getCover();
            }
            // The file name follows the same choice as the URL: the page's first audio title for a
            // page cover, the book title for the book cover.
            imageName = prioritySpace? bookList.get(0).getPages().get(index).getAudio().get(0).getTitleAudio() : bookList.get(0).getTitle();
            File newFile = resolveInside(file, imageName);

            if(prioritySpace) {
                pageDownloadTask = new IndexedDownloadTask(downloadConfig, index, this, newFile, this, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, downloadingViewConfig, true, processingIncrement);
                pageDownloadTask.execute(uri);
            }else{

                // Only the shared book cover is skipped when it exists; page-specific covers are
                // always downloaded again.
                if(newFile.exists()) {
                    onResult2(downloadConfig, index +1, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, downloadingViewConfig, processingIncrement);
                }else {
                    // start download
                    pageDownloadTask = new IndexedDownloadTask(downloadConfig, index, this, newFile, this, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, downloadingViewConfig, prioritySpace, processingIncrement);
                    pageDownloadTask.execute(uri);
                }

            }


        }

    }


    /**
     * Starts the image chain at index 0 only when the first argument is "success", ignoring case;
     * any other value ends the chain here. The same string is passed on as the downloadConfig of
     * every later step.
     */
    @Override
    public void onResult(String newMagId, int index, Boolean onlyExtract, int requestCode, BookDataSource dataSource, WeakReference<RelativeLayout> layout, RelativeLayoutCallback callback, String updateConfig, String markLoadedConfig, String markUpdateConfig, String clearingConfig, String downloadingViewConfig, ProgressBar processingIncrement) {
        if (newMagId.equalsIgnoreCase("success")) {
            downloadBookPart(newMagId, 0, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, downloadingViewConfig, processingIncrement);
        }

    }

    /**
     * Advances the image chain. If the index is still below the page count, the next page is
     * fetched; otherwise the metadata file is written and the download is finished. With 2 pages,
     * indices 0 and 1 fetch images and index 2 finishes.
     */
    @Override
    public void onResult2(String newMagId, int index, Boolean onlyExtract, int requestCode, BookDataSource dataSource, WeakReference<RelativeLayout> layout, RelativeLayoutCallback callback, String updateConfig, String markLoadedConfig, String markUpdateConfig, String clearingConfig, String downloadingViewConfig, ProgressBar processingIncrement) {
        int size = bookList.get(0).getPages().size();
        // the first page follows the cover download
        if (index - 1 == -1) {
            bookList.get(0).setStatusDownloadCover(Boolean.TRUE);
        }
        if (index < size) {
            downloadBookPart(newMagId, index, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig, downloadingViewConfig, processingIncrement);
        } else {
            // createJsonFile must run before onDownloadFinished, because onDownloadFinished clears
            // bookList, and createJsonFile reads it.
            createJsonFile();
            onDownloadFinished(onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, clearingConfig);
        }
    }

    /**
     * result is a Void, so it can only be null and String.valueOf gives the text "null", which
     * becomes the newMagId handed to the audio download. The clearingConfig slot is fixed to
     * "processAudioBookFinish".
     */
    @Override
    public void onDownloadComplete(Void result, Boolean onlyExtract, WeakReference<RelativeLayout> layout, int requestCode, BookDataSource dataSource, RelativeLayoutCallback callback, String updateConfig, String markLoadedConfig, String markUpdateConfig, ProgressBar processingIncrement) {
        System.out.println("LOG post exec " + result);
        System.out.println("LOG finish " + onlyExtract);
        startAudioDownload(String.valueOf(result), 0, onlyExtract, requestCode, dataSource, layout, callback, updateConfig, markLoadedConfig, markUpdateConfig, "processAudioBookFinish", processingIncrement);
    }

    /**
     * Works like updatePurchaseButtons, but it does not report a view, puts the owned-book
     * download listener on playStoreLayout, and shows "available soon" for any checked book, free
     * or not.
     */
    public void checkPurchaseStatus() throws RemoteException, JSONException {
        if (MainActivity.myBooks != null && containsBookId( MainActivity.myBooks, bookId)) {
            setDownloadClickListener( playStoreLayout);
            if (!MainActivity.downloadTasks.containsKey(bookId)) {
                BookDataSource.getInstance(this).getBookState(bookId);

                purchaseButton.setText("Download");
                playStoreButton.setText("Download");
                cartImage.setImageResource(DrawableIds.icon_download);

                playStoreLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            if (!hasPriceInfo ) {
                checkBookPurchase();
            }else{
                availableSoonLayout.setVisibility(View.VISIBLE);
                purchaseLayout.setVisibility(View.INVISIBLE);
                playStoreLayout.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Reports a download status for this book to the prepaid download endpoint through
     * ServerRequestTask on the thread pool. Book id and size come from the "mag_id" and "mag_size"
     * extras, and the user id from the session, so MainActivity.session must be non-null; every
     * caller checks this first. The statuses sent in this file are 1 (start), 3 (failed) and 4
     * (finished).
     */
    public void reportDownloadStatus(int status) {
        final Intent intent = getIntent();

        ServerRequestTask serverRequestTask = new ServerRequestTask("https://developers.readerapp.example/api/prepaid/download.php", this);
        requestParams = new HashMap<>();

        MainActivity.session.getUserId();

        if (intent != null) {
            intent.getStringExtra("mag_size");
        }

        requestParams.put("store_id", "0");
        // The second put replaces the first value, so the request carries the session id under
        // "store_id".
        requestParams.put("store_id", MainActivity.session.getSessionId());

        requestParams.put("customer_id", MainActivity.session.getUserId());
        requestParams.put("book_id", intent.getStringExtra("mag_id"));
        requestParams.put("book_size", intent.getStringExtra("mag_size"));
        requestParams.put("platform", "android");
        requestParams.put("status", String.valueOf(status));

        serverRequestTask.setParams(requestParams);
        serverRequestTask.setStatusKey("status");
        serverRequestTask.setMessageKey("errorDescription");
        serverRequestTask.setParams(requestParams);
        serverRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Stores the shelf screen in a static field so it can be reached from elsewhere.
     */
    public static void setShelfActivity(ShelfActivity mainActivity) {
        shelfActivity = mainActivity;
    }



    /**
     * verifyPurchase reads the purchaseData and purchaseSignature fields at click time, so the
     * values sent are whatever those fields hold when the user taps.
     */
    private void setVerifyClickListener(RelativeLayout parentButton, final String purchaseData, final String signature) {
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(PreviewActivity.this)) {
                    verifyPurchase();
                }else{
                    Toast.makeText(PreviewActivity.this, "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the stored purchase data and signature with the book id and session id (or "") to the
     * validation script. The request uses code 1, so onSuccess switches the buttons to Download
     * and onFailure shows a toast. While waiting, both labels read "verifying", and both layouts
     * are bound back to the buy listener.
     */
    private void verifyPurchase() {
        ServerRequestTask serverRequestTask = new ServerRequestTask(CustomShelfActivity.apiBaseUrl+"validation-android.php", this);
        serverRequestTask.setStatusKey("status");
        serverRequestTask.setMessageKey("errorDescription");
        serverRequestTask.setRequestCode(1);

        purchaseButton.setText("verifying");
        playStoreButton.setText("verifying");
        setBuyClickListener(purchaseLayout);
        setBuyClickListener(playStoreLayout);

        HashMap<String, String> params = new HashMap<>();
        System.out.println("previewactivity.sendIntenetVerifyData " + (purchaseData != null));
        System.out.println("previewactivity.sendIntenetVerifyData " + (purchaseSignature != null));

        params.put("Data", this.purchaseData);
        params.put("signature", this.purchaseSignature);

        if (MainActivity.session != null) {
            params.put("sessionid", MainActivity.session.getSessionId());
        } else {
            params.put("sessionid", "");
        }

        params.put("bookid", bookId);
        params.put("store_id", "0");

        serverRequestTask.setParams(params);
        serverRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Records a finished download when onlyExtract is true. With a live shelf row it updates that
     * row's views and the passed data source. Without one it updates the BookDataSource singleton.
     * Code 0 (row) and 33 (no row) clear the loading flag, mark the book loaded, stamp the load
     * time and remove the layout. Code 22 marks it loaded and records the update config. Any other
     * code only logs. The static lists are released in every case, including when onlyExtract is
     * false.
     */
    private void onDownloadFinished(Boolean onlyExtract, int requestCode, BookDataSource dataSource, WeakReference<RelativeLayout> reload, RelativeLayoutCallback callback, String updateConfig, String markLoadedConfig, String markUpdateConfig, String clearingConfig) {

        if(onlyExtract ){

            // Unregisters the task first, so a preview opened later no longer treats this book as
            // downloading.
            MainActivity.removeDownloadTask(bookId);
            RelativeLayout relay = reload.get();

            System.out.println("LOG booklayout "+ relay);
            if (relay != null )  {
                // The layout's tag must be a BookShelfAdapter.BookViewHolder.
                BookShelfAdapter.BookViewHolder holder = (BookShelfAdapter.BookViewHolder) relay.getTag();

                switch (requestCode) {
                    // A fresh download from a shelf row: the cover returns to full opacity, the
                    // progress overlays and ribbon are hidden, and the row is removed through the
                    // callback.
                    case 0 :

                        holder.cover.setAlpha(1.0f);
                        holder.statusText.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.ribbon.setVisibility(View.GONE);
                        dataSource.clearLoading(bookId);
                        dataSource.markLoaded(bookId);
                        dataSource.updateLoadTime(bookId);
                        if (callback != null) callback.removeLayout(bookId, null);
                        break ;

                    // An update finished: unlike case 0 the loading flag is not cleared;
                    // markUpdated stores the new update config and the row is refreshed through
                    // updateLayout.
                    case 22 :
                        holder.cover.setAlpha(1.0f);
                        holder.statusText.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.ribbon.setVisibility(View.GONE);
                        dataSource.markLoaded(bookId);
                        dataSource.updateLoadTime(bookId);
                        dataSource.markUpdated(bookId, updateConfig);
                        if (callback != null) callback.updateLayout(bookId, null, updateConfig);
                        break ;
                }

                DownloadTracker.logDownloadFinish(bookId, markLoadedConfig, markUpdateConfig);

            }else{
                System.out.println("LOG preview download "+ requestCode);
                DownloadTracker.logDownloadFinish(bookId, markLoadedConfig, markUpdateConfig);
                BookDataSource instance = BookDataSource.getInstance(PreviewActivity.this);
                // Without a live row, the book state is changed through the singleton, and the
                // callback, which may be this activity, updates its own buttons.
                switch (requestCode) {
                    case 22 :
                        System.out.println("cheack preview2 instance"+ callback);
                        instance.markLoaded(bookId);
                        instance.markUpdated(bookId, updateConfig);
                        if (callback != null) callback.updateLayout(bookId, null, updateConfig);
                        break ;
                    case 33 :
                        instance.clearLoading(bookId);
                        instance.markLoaded(bookId);
                        instance.updateLoadTime(bookId);
                        System.out.println("cheack preview instance"+ callback);
                        if (callback != null) callback.removeLayout(bookId, null);
                        break ;
                }
            }
        }

        /*
      clean up memory
       */
        if (audioTrackList != null) {
            // The next download needs bookList filled again; any later code that calls
            // bookList.get(0) before that throws a NullPointerException.
            audioTrackList.clear();
            audioTrackList = null;
        }
        if (chapterList != null) {
            chapterList.clear();
            chapterList = null;
        }
        if (bookList != null) {
            bookList.clear();
            bookList = null;
        }

    }

    /**
     * On tap, with a network connection, the action follows the first visible label in this order:
     * purchase label, which adds the book to the user's books and sets purchaseConfirmed; open
     * label, which marks the book opened and opens it as audio or PDF by category; Play Store
     * label, which adds it to the user's books. isShown also requires every ancestor to be
     * visible.
     */
    private void setDownloadClickListener(View parentButton) {
        System.out.println("previewactivity . setOnclickNewDownloadListener");
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.isNetworkConnected(PreviewActivity.this)) {

                    if (purchaseButton.isShown()) {

                        addToMyBooks();

                        purchaseConfirmed = true;

                    }else if(openButton.isShown()){
                        BookDataSource.getInstance(PreviewActivity.this).setOpen(bookId);
                        // bookItem comes from the "bookObj" extra; only the category "audio",
                        // ignoring case, opens the audio player, and everything else opens the PDF
                        // reader.
                        if(bookItem.getCategory().equalsIgnoreCase("audio")) {
                            openAudioBook();
                        }else {
                            openBookPdf();
                        }

                    }else if (playStoreButton.isShown()) {

                        addToMyBooks();

                    }


                }else{
                    Toast.makeText(PreviewActivity.this, "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Both paths switch the screen to the downloading label first. Without a session, or with an
     * empty session id, no server call is made and the download starts directly. With a session,
     * the book is added on the server under request code 2, and onSuccess(2) starts the download.
     */
    private void addToMyBooks() {
        Intent intent = getIntent();
        ServerRequestTask serverRequestTask = new ServerRequestTask(CustomShelfActivity.apiBaseUrl+"/addmybook.php", this);
        // The null check comes first, so getSessionId() is called only on an existing session.
        if (MainActivity.session == null || MainActivity.session.getSessionId().equalsIgnoreCase("")) {

            purchaseButton.setVisibility(View.GONE);
            playStoreButton.setVisibility(View.GONE);
            downloadingButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);

            startBookDownload(intent);
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("sessionid", MainActivity.session.getSessionId());
            params.put("bookid", intent.getStringExtra("mag_id"));
            params.put("platform", "android");

            serverRequestTask.setParams(params);
            serverRequestTask.setRequestCode(2);

            purchaseButton.setVisibility(View.GONE);
            playStoreButton.setVisibility(View.GONE);
            downloadingButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);


            serverRequestTask.setStatusKey("status");
            serverRequestTask.setMessageKey("errorDescription");
            serverRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    /**
     * Linear scan that stops at the first match; for example, an entry whose getPageCount() is 12
     * matches a bookId of "12", and an empty list returns false.
     */
    private boolean containsBookId(ArrayList<Magazine> myBooks, String bookId) {
        for (Magazine mag : myBooks) {
            System.out.println("previewactivity isContainBookId  "+mag.getPageCount()+"..."+bookId);
            if (String.valueOf(mag.getPageCount()).equalsIgnoreCase(bookId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * super.onBackPressed() finishes the activity before the flags are set and the listener is
     * told: code 0 after a purchase, -1 otherwise. The shelf re-sort needs
     * ShelfActivity.mainActivity and currentGridView to be set when isPurchased is true.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitRequested = true;
        activityVisible = false ;

        if (!PreviewActivity.returnedFromPurchase) {
            if (callBackListener != null) {
                callBackListener.onCallBackPress(-1, getIntent());
            }
        }else{
            if (callBackListener != null) {
                callBackListener.onCallBackPress(0, getIntent());
            }
        }

        if (isPurchased) {
            ShelfActivity.mainActivity.sortBooks(5);
            ShelfActivity.currentGridView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();  // Always call the superclass method first
        // Clearing the flag here covers exits that do not pass through onBackPressed.
        activityVisible = false;
    }

    /**
     * The whole setup is inside one try, so any exception, such as a view that cannot be found or
     * no billing service, is only printed, and the views after the failing line stay unbound. The
     * screen registers itself in ShelfActivity.previewActivity, reads the book from the intent,
     * binds views and wires the cancel, preview-PDF and share buttons.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        activityVisible = true ;
        try {
            super.onCreate(bundle);

            // Published before the views are bound, so other screens can reach this instance while
            // it starts.
            ShelfActivity.previewActivity = this;

            Intent intent = getIntent();

            // The Serializable extra is cast to Magazine; a different type throws
            // ClassCastException, which the outer catch absorbs.
            bookItem = (Magazine) intent.getSerializableExtra("bookObj");

            bookId = intent.getStringExtra("mag_id");
            magId = bookId ;
            intent.getStringExtra("mag_date");
            intent.getStringExtra("mag_size");
            String magPrice = intent.getStringExtra("mag_price");
            salePrice = intent.getStringExtra("mag_sale_price");
            intent.getStringExtra("started_date");
            intent.getStringExtra("expired_date");
            intent.getStringExtra("book_type");
            intent.getStringExtra("mag_author");
            intent.getStringExtra("mag_publisher");
            previewPdfUrl = intent.getStringExtra("mag_preview_pdf");

            intent.getIntExtra("mag_total_page", 0);
            intent.getBooleanExtra("isMyshelf", false);

            titleTextView = (TextView) findViewById(ViewIds.titletv);
            titleTextView.setSelected(true);

            availableSoonLayout = (RelativeLayout) findViewById(ViewIds.preview_parent_button_available_soon);
            purchaseLayout = (RelativeLayout) findViewById(ViewIds.preview_parent_button_purchase);

            facebookShareButton = (ImageButton) findViewById(ViewIds.btn_share_facebook);
            previewPdfButton = (ImageButton) findViewById(ViewIds.btn_preview_pdf);

            playStoreLayout = (RelativeLayout) findViewById(ViewIds.preview_parent_button_purchase_palystore);
            RelativeLayout sizelayout2 = (RelativeLayout) findViewById(ViewIds.preview_size_file_layout2);

            sizeLayout = (RelativeLayout) findViewById(ViewIds.re_txt_size);


            cancelLoadButton = (ImageView) findViewById(ViewIds.calcelload);

            purchaseButton = (TextView) findViewById(ViewIds.preview_purchase_button);
            cartImage = (ImageView) findViewById(ViewIds.preview_image_cart);
            playStoreButton = (TextView) findViewById(ViewIds.preview_purchase_button_playstore);

            downloadingButton = (TextView) findViewById(ViewIds.preview_downloading_button);
            openButton = (TextView) findViewById(ViewIds.preview_open_button);

            sizeTextView = (TextView) findViewById(ViewIds.preview_text_size);
            sizeTextViewPlayStore = (TextView) findViewById(ViewIds.preview_text_size_playstore);
            typeTextView = (TextView) findViewById(ViewIds.preview_text_type);
            authorTextView = (TextView) findViewById(ViewIds.preview_text_author);
            authorTextView.setSelected(true);
            publisherTextView = (TextView) findViewById(ViewIds.preview_text_publisher);
            publisherTextView.setSelected(true);
            publishDateTextView = (TextView) findViewById(ViewIds.preview_text_publish_date);
            pageCountTextView = (TextView) findViewById(ViewIds.preview_text_amount_page);
            sizeDescTextView = (TextView) findViewById(ViewIds.preview_text_size_dec);

            // show the cancel button while this book is still downloading
            if (downloading) {
                // downloading is static and may be true because of another book, so the registry
                // check limits the cancel button to this book's download.
                if (MainActivity.downloadTasks.containsKey(intent.getStringExtra("mag_id"))) {
                    cancelLoadButton.setVisibility(View.VISIBLE);
                }
            }

            // Cancels this book's registered task and interrupts it, restores the purchase label,
            // resets the progress bar, unregisters the task and clears the downloading flag. When
            // no task is registered, the tap has no effect.
            cancelLoadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadBookTask task = MainActivity.downloadTasks.get(bookId);
                    if (task != null) {
                        task.cancel(true);
                        purchaseButton.setVisibility(View.VISIBLE);
                        downloadingButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);

                        cancelLoadButton.setVisibility(View.GONE);
                        MainActivity.removeDownloadTask(bookId);
                        downloading = false;
                    }
                }
            });


            // Queries the billing service for this book's SKU details. A RESPONSE_CODE of 0 is the
            // billing API's success value. hasSkuDetails becomes true only if at least one detail
            // entry comes back.
            ArrayList<String> itemIdList = new ArrayList<String>();
            itemIdList.add(bookId);

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", itemIdList);

            try {
                Bundle skuDetails = MainActivity.billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0 ) {
                    ArrayList<String> responseSkus = skuDetails.getStringArrayList("DETAILS_LIST");
                    if(responseSkus.isEmpty()) {
                        magPrice.equals("0");
                    }else {
                        hasSkuDetails = true ;
                        for (String thisResponse : responseSkus) {
                            JSONObject object = new JSONObject(thisResponse);
                            object.getString("title");
                            object.getString("price");
                        }
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A null or empty preview URL hides the button; otherwise a tap hands the URL to
            // whatever app handles ACTION_VIEW for it.
            if(previewPdfUrl == null) {

                previewPdfButton.setVisibility(View.GONE);

            }else if(previewPdfUrl.equalsIgnoreCase("")) {

                previewPdfButton.setVisibility(View.GONE);

            }else{

                previewPdfButton.setVisibility(View.VISIBLE);

                previewPdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent bookBrowser = new Intent(Intent.ACTION_VIEW);
                        bookBrowser.setData(Uri.parse(previewPdfUrl));
                        startActivity(bookBrowser);
                    }
                });

            }

            // Shares the book's product page link as plain text through the system chooser, with
            // the id taken from magId.
            facebookShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.readerapp.example/index.php?route=product/product&product_id="+magId);
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Only sets up the action bar and its progress indicators; returning true lets the menu show.
     * getSupportActionBar() must be non-null here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        setSupportProgressBarVisibility(true);
        setSupportProgressBarIndeterminate(true);
        setSupportProgressBarIndeterminateVisibility(true);

        return true;
    }

    /**
     * Returning true for Home keeps AppCompatActivity from running its own up navigation, so this
     * path finishes without calling callBackListener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitRequested = true;
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tells the listener the same 0 or -1 code as onBackPressed, then drops the static listener.
     * Afterwards the open actions would fail, and the buy and checkout listeners match none of
     * their listener types.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        if (callBackListener != null) {
            if (!PreviewActivity.returnedFromPurchase) {

                callBackListener.onCallBackPress(-1, getIntent());
            }else{

                callBackListener.onCallBackPress(0, getIntent());
            }
        }
        callBackListener = null ;

        return super.getSupportParentActivityIntent();
    }



    /**
     * Runs on every start, so the book data is re-read from the intent each time. It derives
     * needsUpdate, fetches the Play Store price, fills the type, author, publisher, date, page and
     * size texts, and sets the initial buttons by price, sale price, shelf and library mode. It
     * then reattaches a running download task, and finally lets the free-book state override the
     * visible button. The whole body is inside one try.
     */
    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    protected void onStart() {
        super.onStart();

        activityVisible = true ;

        Intent intent = getIntent();
        bookId = intent.getStringExtra("mag_id");
        publishDate = intent.getStringExtra("mag_date");
        fileSize = intent.getStringExtra("mag_size");
        price = intent.getStringExtra("mag_price");
        salePrice = intent.getStringExtra("mag_sale_price");

        String authorText = intent.getStringExtra("mag_author");
        intent.getStringExtra("mag_model");
        String categoryText = intent.getStringExtra("mag_publisher");
        int amountPage = intent.getIntExtra("mag_total_page", 0);
        fromMyShelf = intent.getBooleanExtra("isMyshelf", false);
        previewPdfUrl = intent.getStringExtra("mag_preview_pdf");

        // isDownloaded() on the stored state means an existing download, so a new one counts as an
        // update (request code 22).
        needsUpdate = BookDataSource.getInstance(this).getBookState(bookId).isDownloaded();

        try {
            ArrayList<String> itemIdList = new ArrayList<String>();
            itemIdList.add(bookId);

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", itemIdList);

            try {
                Bundle skuDetails = MainActivity.billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseSkus = skuDetails.getStringArrayList("DETAILS_LIST");
                    if(responseSkus.isEmpty()) {
                        price.equals("0");
                    }else {
                        hasSkuDetails = true ;
                        // Only one id is queried, but if several entries came back, the price of
                        // the last one would be kept.
                        for (String thisResponse : responseSkus) {
                            JSONObject object = new JSONObject(thisResponse);
                            object.getString("title");
                            playStorePrice = object.getString("price");
                        }
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Page count as text, or " - " when the extra is absent or 0.
            pageCountText = "" + amountPage;
            if (amountPage == 0) pageCountText = " - ";

            sizeTextView.setVisibility(View.GONE) ;
            sizeTextViewPlayStore.setVisibility(View.GONE) ;

            // The category label is chosen only in shop mode, from "hard_copy", "eBook" or "audio"
            // (ignoring case). Offline or licensed builds always show Ebook. Any other category
            // leaves bookType as it was, which checkBookPurchase later reads.
            if(!MainActivity.offlineOnly && !ShelfActivity.hasLicense ) {
                if (bookItem.getCategory().equalsIgnoreCase("hard_copy")) {
                    bookType = "Book";
                    typeTextView.setText(bookType + " ( หนังสือเล่ม )");
                    typeTextView.setBackground(getResources().getDrawable(DrawableIds.bg_preview_book));
                    typeTextView.setPadding(10, 0, 10, 0);
                } else if (bookItem.getCategory().equalsIgnoreCase("eBook")) {
                    bookType = "Ebook";
                    typeTextView.setText(bookType + " ( อีบุ๊ก )");
                    typeTextView.setBackground(getResources().getDrawable(DrawableIds.bg_preview_ebook));
                    typeTextView.setPadding(10, 0, 10, 0);
                } else if (bookItem.getCategory().equalsIgnoreCase("audio")) {
                    bookType = "audio book";
                    typeTextView.setText(bookType + " ( หนังสือเสียง )");
                    typeTextView.setBackground(getResources().getDrawable(DrawableIds.bg_preview_audio_book));
                    typeTextView.setPadding(10, 0, 10, 0);
                }
            }else{
                typeTextView.setText("Ebook "+" ( อีบุ๊ก )");
                bookType = "Ebook";
            }
            authorTextView.setText(authorText);
            publisherTextView.setText(categoryText);
            publishDateTextView.setText(publishDate);
            pageCountTextView.setText(String.valueOf(amountPage)+ " Pages");

            // A hard copy hides the size row and the Play Store purchase; an eBook shows the size
            // as "<fileSize>MB"; an audio book leaves the size text unchanged.
            if(!MainActivity.offlineOnly && !ShelfActivity.hasLicense) {
                if (bookItem.getCategory().equalsIgnoreCase("hard_copy")) {

                    sizeLayout.setVisibility(View.GONE);
                    sizeDescTextView.setVisibility(View.GONE);
                    playStoreLayout.setVisibility(View.GONE);

                }else if (bookItem.getCategory().equalsIgnoreCase("eBook")){
                    sizeDescTextView.setText(fileSize+"MB");
                }
            }else{
                sizeDescTextView.setText(fileSize+"MB");
            }

            // In the shop outside library mode, only free books are set up here: a price of "0",
            // or a sale price of "0", rewrites price to "Free" and binds both layouts to download.
            // Paid books keep their buttons until the server check started from onResume.
            // checkBookPurchase later tests price against "Free".
            if(!fromMyShelf && !ShelfActivity.isLibraryMode) {

                // price and salePrice come straight from extras; if either is null, the equals
                // call throws, and the outer catch skips the rest of onStart.
                if(price.equals("0")){
                    price = "Free";
                    String bookPriceText = getString(StringResources.book_info_text_html);
                    String formattedText = String.format(bookPriceText, pageCountText, fileSize, price, publishDate);

                    setDownloadClickListener(purchaseLayout);
                    setDownloadClickListener(playStoreLayout);

                }else if(salePrice.equals("0")){
                    price = "Free";
                    String bookPriceText = getString(StringResources.book_info_text_sale_html);
                    String formattedText = String.format(bookPriceText, pageCountText, fileSize, salePrice, price, publishDate);

                    setDownloadClickListener(purchaseLayout);
                    setDownloadClickListener(playStoreLayout);
                }


            }else {

                // From the shelf or in library mode, every branch binds both layouts to download.
                // Only the first branch rewrites price to "Free". A paid book is labelled "Update"
                // when needsUpdate is true, and otherwise "Download", with the Play Store layout
                // hidden.
                if(price.equals("0")){
                    price = "Free";
                    String bookPriceText = getString(StringResources.book_info_text_html);


                    String formattedText = String.format(bookPriceText, pageCountText, fileSize, price, publishDate);

                    setDownloadClickListener(purchaseLayout);
                    setDownloadClickListener(playStoreLayout);


                }else if(salePrice.equals("0")){
                    String bookPriceText = getString(StringResources.book_info_text_sale_html);
                    String formattedText = String.format(bookPriceText, pageCountText, fileSize, salePrice, price, publishDate);
                    setDownloadClickListener(purchaseLayout);
                    setDownloadClickListener(playStoreLayout);
                }else{
                    String bookPriceText = getString(StringResources.book_info_text_html);
                    String formattedText = String.format(bookPriceText, pageCountText, fileSize, price, publishDate);

                    setDownloadClickListener(purchaseLayout);
                    setDownloadClickListener(playStoreLayout);
                    if (needsUpdate) {
                        purchaseButton.setText("Update");
                        playStoreButton.setText("Update");

                    } else {
                        purchaseButton.setText("Download");
                        playStoreButton.setText("Download");
                        cartImage.setImageResource(DrawableIds.icon_download);
                        playStoreLayout.setVisibility(View.INVISIBLE);
                    }

                }

            }


            progressBar = (ProgressBar) findViewById(ViewIds.preview_progress_bar);


            // A download for this book may have been started by an earlier instance. attachViews
            // and setCallback point its progress bar and layout callbacks at this instance. Any
            // state other than 3 shows the downloading label; state 3 shows Open.
            if (MainActivity.downloadTasks.containsKey(intent.getStringExtra("mag_id"))) {
                DownloadBookTask task = MainActivity.downloadTasks.get(intent.getStringExtra("mag_id"));
                task.attachViews(progressBar, null);
                task.setCallback(this);
                if (task.getState() != 3) {
                    purchaseButton.setVisibility(View.GONE);
                    playStoreButton.setVisibility(View.GONE);
                    playStoreLayout.setVisibility(View.GONE);

                    downloadingButton.setVisibility(View.VISIBLE);
                    openButton.setVisibility(View.GONE);
                }else{
                    purchaseButton.setVisibility(View.GONE);
                    playStoreButton.setVisibility(View.GONE);
                    downloadingButton.setVisibility(View.GONE);
                    openButton.setVisibility(View.VISIBLE);

                }
            }


            // This local shadows the field with the same "mag_id" value. The free-book check runs
            // after the task check, so its choice of visible button wins.
            String bookId = intent.getStringExtra("mag_id") ;
            if (BookDataSource.getInstance(this).getBookState(bookId).isFree()) {
                if (needsUpdate) {
                    purchaseButton.setVisibility(View.VISIBLE);
                    downloadingButton.setVisibility(View.GONE);
                    openButton.setVisibility(View.GONE);
                } else {
                    purchaseButton.setVisibility(View.GONE);
                    playStoreButton.setVisibility(View.GONE);
                    downloadingButton.setVisibility(View.GONE);
                    openButton.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Refreshes the buttons on every resume, which also covers coming back from the Play purchase
     * flow or a web payment page; billing and JSON errors from that refresh are only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String bookPriceText = getString(StringResources.book_info_text_html);
        String formattedText = String.format(bookPriceText, pageCountText, fileSize, price, publishDate);

        try {
            updatePurchaseButtons();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a view of this book through the Retrofit service; without a session only the
     * platform is sent. The response is parsed and printed, but no status leads to any change on
     * screen, and non-success HTTP responses are ignored.
     */
    public void reportViewBook() {

        com.jalrenia.thaipbs.retrofit.ApiService service = com.jalrenia.thaipbs.retrofit.HttpManager.getInstance().getService();
        HashMap<String, String> map = new HashMap<>();

        if ((MainActivity.session) == null) {
            map.put("platform", "android");

        } else {
            map.put("sessionid", MainActivity.session.getSessionId());
            map.put("book_id", bookId);
            map.put("platform", "android");
        }

        service.keepViewBook(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Upload error:", t.getMessage());
                System.out.println("SyncFail");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                InputStream is = response.body().byteStream();
                try {
                    String result = org.apache.commons.io.IOUtils.toString(is, "utf8");
                    JSONObject jsonObject = new JSONObject(result);
                    System.out.println(jsonObject);

                    if (jsonObject.optString("status", "").equalsIgnoreCase("failed")) {

                    }
                    else if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {

                    }else if (jsonObject.optString("status", "").equalsIgnoreCase("ERROR")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("SyncSuccess");
            }
        });
    }

    /**
     * A book in the user's books gets the download listener on both layouts and, when no task is
     * registered, a Download label. Otherwise, when Play Store details exist: a book already owned
     * on Play gets Verify on purchaseLayout, bound to verifyPurchase, and a book not owned shows
     * the Play Store layout as "THB <salePrice>.00" (for example, "99" gives "THB 99.00") bound to
     * the buy flow. Without details it shows "available soon".
     */
    public void refreshPurchaseState() throws RemoteException, JSONException {
        if (MainActivity.myBooks != null && containsBookId( MainActivity.myBooks, bookId)) {
            setDownloadClickListener( purchaseLayout);
            setDownloadClickListener( playStoreLayout);
            if (!MainActivity.downloadTasks.containsKey(bookId)) {
                purchaseButton.setText("Download");
                playStoreButton.setText("Download");
                cartImage.setImageResource(DrawableIds.icon_download);
                playStoreLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hasSkuDetails) {
                // checkOwnItemOnGooglePlay also fills purchaseData and purchaseSignature, which
                // the Verify listeners send.
                if (checkOwnItemOnGooglePlay()) {
                    availableSoonLayout.setVisibility(View.INVISIBLE);
                    purchaseButton.setText("Verify");
                    playStoreButton.setText("Verify");
                    purchaseLayout.setVisibility(View.VISIBLE);
                    playStoreLayout.setVisibility(View.INVISIBLE);
                    setVerifyClickListener(purchaseLayout, purchaseData, purchaseSignature);
                    setVerifyClickListener(playStoreLayout, purchaseData, purchaseSignature);
                }else {
                    availableSoonLayout.setVisibility(View.INVISIBLE);
                    playStoreButton.setText("THB " + salePrice + ".00");
                    playStoreLayout.setVisibility(View.VISIBLE);
                    setBuyClickListener(playStoreLayout);
                }
            } else {
                availableSoonLayout.setVisibility(View.VISIBLE);
                purchaseLayout.setVisibility(View.INVISIBLE);
                playStoreLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used by setBuyClickListener. Purchase data and signature are
        // stored before resultCode is checked, so a cancelled purchase also overwrites them. On
        // RESULT_OK, the JSON must contain productId and developerPayload; otherwise getString
        // throws, a toast is shown, and nothing is verified.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            purchaseSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String orderId= jo.getString("developerPayload");
                    this.verifyPurchase();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Failed to parse purchaseByWeb data.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Without a session, or with an empty session id, a tap finishes the preview with
     * closeOnResume set, but only when the listener is one of the three known screen types;
     * otherwise nothing happens. With a session, it asks the billing service for a buy intent for
     * bookId and launches it with request code 1001, whose result arrives in onActivityResult.
     */
    private void setBuyClickListener(View parentButton) {
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(PreviewActivity.this)) {
                    if (MainActivity.session == null || MainActivity.session.getSessionId().equalsIgnoreCase("")) {

                        if (callBackListener instanceof MainActivity) {
                            finish();
                            closeOnResume = true ;
                        }
                        else if (callBackListener instanceof ShelfActivity) {
                            finish();
                            closeOnResume = true ;
                        }
                        else if (callBackListener instanceof MetroFragment) {
                            finish();
                            closeOnResume = true ;

                        }
                    }else{

                        try {
                            // The payload is the app's prefix plus a random UUID, so each buy
                            // request carries a distinct developer payload.
                            String DeveloperPayload  =  MainActivity.payloadPrefix+ java.util.UUID.randomUUID().toString();
                            Bundle buyIntentBundle = MainActivity.billingService.getBuyIntent(3, getPackageName(), bookId, "inapp", DeveloperPayload);
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }


                    }
                }else{
                    Toast.makeText(PreviewActivity.this, "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Opens a web payment with a signed-in session, choosing by paymentStatus. A value equal to
     * neither URL opens the cart page with bookId and userId after 2000 ms; a value equal to
     * qrPurchaseUrl or to bankTransferUrl opens that URL after 5000 ms. Each shows its dialog
     * first. For example, paymentStatus "001" with no URLs set takes the cart branch. Without a
     * session, the preview finishes with the close flags chosen by the listener type.
     * paymentStatus must be non-null on the session paths; checkBookPurchase sets it before
     * binding this listener.
     */
    private void setCheckoutClickListener(View parentButton) {
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(PreviewActivity.this)) {

                    if (MainActivity.session != null && !MainActivity.session.getSessionId().equalsIgnoreCase("") && !paymentStatus.equalsIgnoreCase(bankTransferUrl) && !paymentStatus.equalsIgnoreCase(qrPurchaseUrl)) {
                        showPaymentDialog();

                        MainActivity.session.getSessionId();
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String paymentUrl = "http://readerapp.example/index.php?route=checkout/cart/appbuy&book_id="+bookId.toString()+"&user_id="+userId ;
                        intent.setData(Uri.parse(paymentUrl));
                        // new Handler() binds to the looper of the click thread, the main thread,
                        // so dismissing the dialog and starting the browser happen there after the
                        // delay.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        pDialog.dismiss();
                                        startActivity(intent);
                                    }
                                },
                                2000);
                    }else if (MainActivity.session != null && !MainActivity.session.getSessionId().equalsIgnoreCase("") && !paymentStatus.equalsIgnoreCase(bankTransferUrl) && paymentStatus.equalsIgnoreCase(qrPurchaseUrl) ) {
                        showPurchaseDialog();
                        MainActivity.session.getSessionId();
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String paymentUrl = "https://www.readerapp.example/index.php?route=product/product&product_id="+bookId.toString();
                        intent.setData(Uri.parse(qrPurchaseUrl));
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        pDialog.dismiss();
                                        startActivity(intent);
                                    }
                                },
                                5000);

                    }else if (MainActivity.session != null && !MainActivity.session.getSessionId().equalsIgnoreCase("") && paymentStatus.equalsIgnoreCase(bankTransferUrl) && !paymentStatus.equalsIgnoreCase(qrPurchaseUrl) ) {
                        showPurchaseDialog();
                        MainActivity.session.getSessionId();
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String paymentUrl = "https://www.readerapp.example/index.php?route=product/product&product_id="+bookId.toString();
                        intent.setData(Uri.parse(bankTransferUrl));
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        pDialog.dismiss();
                                        startActivity(intent);
                                    }
                                },
                                5000);
                    }
                    else if (callBackListener instanceof MainActivity) {
                        finish();
                        closeOnResume = true ;
                    }
                    //--------------------------  My shelf ------------------------------------------------------
                    else if (callBackListener instanceof ShelfActivity) {

                        // For a shelf caller, the selected book is handed over and both close
                        // flags are set before finishing, so the shelf can act on them when it
                        // resumes.
                        ShelfActivity.selectedBook = bookItem;
                        closeOnResume = true ;
                        closeShelfOnResume = true ;
                        finish();

                    }
                    else if (callBackListener instanceof MetroFragment) {
                        finish();
                        closeOnResume = true ;

                    }

                }else{
                    Toast.makeText(PreviewActivity.this, "Unstable Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Code 1 is the purchase verification and code 2 is adding the book to the user's books; any
     * other code is ignored.
     */
    @Override
    public void onFailure(String message, int requestCode) {
        switch (requestCode) {
            case 1:
                Toast.makeText(getApplicationContext(), "Verify Fail !!" + message, Toast.LENGTH_LONG).show();

                break;
            case 2:
                Toast.makeText(this, "invalid session Id " + " please login again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Verification (1) switches both layouts to Download; a successful add (2) starts the download
     * with this screen's intent.
     */
    @Override
    public void onSuccess(String message, int requestCode) {
        switch (requestCode) {
            case 1:
                purchaseButton.setText("Download");
                playStoreButton.setText("Download");
                cartImage.setImageResource(DrawableIds.icon_download);
                playStoreLayout.setVisibility(View.INVISIBLE);
                setDownloadClickListener(purchaseLayout);

                setDownloadClickListener(playStoreLayout);

                Toast.makeText(getApplicationContext() ,"Verify passed" , Toast.LENGTH_LONG).show();

                break;

            case 2:
                System.out.println("LOG onsuccess "+ getIntent().getStringExtra("location"));
                startBookDownload(getIntent());
        }

    }

    /**
     * Puts the purchase label back and hides the downloading, open and progress views; unlike
     * hideLayout, it leaves the cancel button, the downloading flag and the server report alone.
     */
    @Override
    public void showLayout(String newMagId, WeakReference<RelativeLayout> reload) {
        purchaseButton.setVisibility(View.VISIBLE);
        downloadingButton.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A new download failed: reports 3 (not loaded) when a session exists and shows the purchase
     * button again.
     */
    @Override
    public void hideLayout(String newMagId, WeakReference<RelativeLayout> reload) {
        cancelLoadButton.setVisibility(View.GONE);
        downloading = false;
        if (MainActivity.session != null) {
            reportDownloadStatus(3);
        }
        purchaseButton.setVisibility(View.VISIBLE);
        downloadingButton.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A download finished here. It clears the downloading state, sets isPurchased, reports status
     * 4, and switches to the Open label. With a non-empty session it syncs the book data;
     * sessionId and userId are assigned first because syncBookData reads those fields.
     */
    @Override
    public void removeLayout(String newMagId, WeakReference<RelativeLayout> reload) {
        cancelLoadButton.setVisibility(View.GONE);
        downloading = false;
        isPurchased = true;
        if (MainActivity.session != null) {
            reportDownloadStatus(4);
        }

        purchaseButton.setVisibility(View.GONE);
        playStoreButton.setVisibility(View.GONE);

        downloadingButton.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);

        // While the preview is still visible, the shelf re-sort is left to onBackPressed through
        // isPurchased.
        if (fromMyShelf && !activityVisible) {
            SortDialogFragment.sortOrder = 5;
            ShelfActivity.mainActivity.sortBooks(5);
            ShelfActivity.currentGridView.smoothScrollToPosition(0);
        }

        if (MainActivity.session != null && MainActivity.session.getSessionId() != null && !MainActivity.session.getSessionId().equalsIgnoreCase("")) {
            sessionId = MainActivity.session.getSessionId();
            userId = MainActivity.session.getUserId();
            syncBookData();
        }
        progressBar.setVisibility(View.GONE);
    }

    public TextView getPlayStoreButton() {
        return playStoreButton;
    }

    public TextView getPurchaseButton() {
        return purchaseButton;
    }

    /**
     * Sends a "sync" request for this book as multipart fields with the current time, session id
     * and user id. The response's "url" is kept in jsonUrl. A "success" status downloads the JSON
     * through DownloadFileOnOpenPDF, unless the message is exactly "Sync data completed.". A
     * "failed" status and HTTP errors change nothing. sessionId and userId must be set beforehand;
     * removeLayout and updateLayout do this.
     */
    public void syncBookData() {

        File file = null ;
        File PathOne = getExternalCacheDir();
        String foldername= PathOne+File.separator+"readerapp"+File.separator+magId;
        bookDir = new File(foldername);

        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }

        file = new File(bookDir, magId + ".json");

        ApiService service = HttpManager.getInstance().getService();

        //get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();

        // Pattern with a numeric zone offset such as +0700; the fixed locale keeps the text the
        // same whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
        String date = dateFormat.format(currentTime);

        final HashMap<String, RequestBody> map = new HashMap<>();
        map.put("book_id", createPartFromString(magId));
        map.put("platform", createPartFromString("android"));
        map.put("last_contentupdate", createPartFromString(date));
        map.put("sessionid", createPartFromString(sessionId));
        map.put("user_id", createPartFromString(userId));
        map.put("status", createPartFromString("sync"));

        service.downloadData(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Upload error:", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                InputStream is = response.body().byteStream();
                try {
                    String result = org.apache.commons.io.IOUtils.toString(is, "utf8");
                    JSONObject jsonObject = new JSONObject(result);

                    // optString returns "" when the key is absent, so jsonUrl is never null after
                    // a parsed response.
                    jsonUrl = jsonObject.optString ("url", "");

                    System.out.println(jsonObject);

                    if (jsonObject.optString("status", "").equalsIgnoreCase("failed")) {

                    }else if (jsonObject.optString("status", "").equalsIgnoreCase("success") && jsonObject.optString("message", "").equalsIgnoreCase("Sync data completed.") ) {

                    }else if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                        DownloadFileOnOpenPDF();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Creates <external cache>/readerapp/<magId> when needed and targets <magId>.json inside it;
     * all further work is left to the DownloadJsonOnly constructor, and the instance is not kept.
     */
    public void DownloadFileOnOpenPDF() {

        File PathOne=getExternalCacheDir();
        String foldername= PathOne+File.separator+"readerapp"+File.separator+magId;
        bookDir = new File(foldername);

        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }

        File newFile = new File(bookDir, magId + ".json");

        DownloadJsonOnly load = new DownloadJsonOnly(getApplicationContext(),jsonUrl, newFile);
    }

    /**
     * The dialog has no confirm button and ignores touches outside it, so it stays until the
     * delayed runnable in setCheckoutClickListener dismisses it through pDialog.
     */
    protected void showPaymentDialog() {

        pDialog = new SweetAlertDialog(this, 5);
        pDialog.setCustomImage(R.drawable.bookcaze);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setContentText("Opening payment page");
        pDialog.hideConfirmButton();
        pDialog.show();

    }

    /**
     * Same dialog as showPaymentDialog with the slip-upload message, used before opening the QR or
     * bank transfer page.
     */
    protected void showPurchaseDialog() {

        pDialog = new SweetAlertDialog(this, 5);
        pDialog.setCustomImage(R.drawable.bookcaze);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setContentText("The purchased item will be available in My Books after payment slip is uploaded ");
        pDialog.hideConfirmButton();
        pDialog.show();

    }

    /**
     * Asks the server about this book's purchase state (book id, plus session and user id when
     * signed in) and sets the buttons from the reply. A "failed" status branches on status_code:
     * 000 changes nothing, 002 only records it, and 001, 003, 004 and 005 set labels, listeners
     * and visibility as below. A "success" status with 111 offers Download. Any exception aborts
     * the rest of the handling, which can leave buttons half updated.
     */
    public void checkBookPurchase() {

        com.jalrenia.thaipbs.retrofit.ApiService service = com.jalrenia.thaipbs.retrofit.HttpManager.getInstance().getService();
        HashMap<String, String> map = new HashMap<>();

        if ((MainActivity.session) == null) {

            map.put("book_id", bookId);

        } else {
            map.put("sessionid", MainActivity.session.getSessionId());
            map.put("user_id", MainActivity.session.getUserId());
            map.put("book_id", bookId);
        }

        service.checkBookPurchase(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Upload error:", t.getMessage());
                System.out.println("SyncFail");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                InputStream is = response.body().byteStream();
                try {
                    String result = org.apache.commons.io.IOUtils.toString(is, "utf8");
                    JSONObject jsonObject = new JSONObject(result);
                    System.out.println(jsonObject);

                    if (jsonObject.optString("status", "").equalsIgnoreCase("failed")) {

                        String statusCode = jsonObject.optString("status_code");
                        if (statusCode.equalsIgnoreCase("000")) {
                            // status 000 leaves the buttons unchanged

                        }else if (statusCode.equalsIgnoreCase("001")) {

                            paymentStatus = "001";

                            availableSoonLayout.setVisibility(View.INVISIBLE);

                            // price was rewritten to "Free" in onStart when its extra was "0", so
                            // that test picks the free path here.
                            if(price.equalsIgnoreCase("Free")){
                                purchaseButton.setText("Download");
                                playStoreButton.setText("Download");
                                cartImage.setImageResource(DrawableIds.icon_download);
                                setDownloadClickListener(purchaseLayout);
                                setDownloadClickListener(playStoreButton);
                                purchaseLayout.setVisibility(View.VISIBLE);
                                playStoreLayout.setVisibility(View.INVISIBLE);
                            }else if(ShelfActivity.isLibraryMode){
                                purchaseButton.setText("Free");
                                playStoreButton.setText("Free");
                                cartImage.setImageResource(DrawableIds.icon_download);
                                setDownloadClickListener(purchaseLayout);
                                setDownloadClickListener(playStoreButton);
                                purchaseLayout.setVisibility(View.VISIBLE);
                                playStoreLayout.setVisibility(View.INVISIBLE);

                            }else {
                                purchaseButton.setText("THB " + salePrice + ".00");
                                setCheckoutClickListener(purchaseLayout);

                                // refreshPurchaseState fills in the Play Store side only when a
                                // Play price was found; otherwise that label reads "Available Soon
                                // ".
                                if(playStorePrice != null) {
                                    refreshPurchaseState();
                                }else{
                                    playStoreButton.setText("Available Soon ");
                                }
                                purchaseLayout.setVisibility(View.VISIBLE);

                                // Book and ebook are the bookType values set in onStart for hard
                                // copies and eBooks; any other value, such as "audio book", leaves
                                // the Play Store layout's visibility unchanged.
                                if(bookType.equalsIgnoreCase("book")) {
                                    playStoreLayout.setVisibility(View.INVISIBLE);
                                }else if(bookType.equalsIgnoreCase("ebook")){
                                    playStoreLayout.setVisibility(View.VISIBLE);
                                }

                            }


                            purchaseLayout.invalidate();
                            playStoreLayout.invalidate();
                        }else if (statusCode.equalsIgnoreCase("002")) {
                            paymentStatus = "002";

                        }else if (statusCode.equalsIgnoreCase("003")) {
                            paymentStatus = "003";

                            // Only an anonymous user with a free book gets the Free download; a
                            // signed-in user falls through to the paid layout.
                            if(price.equalsIgnoreCase("Free") && MainActivity.session == null ){
                                purchaseButton.setText("Free");
                                playStoreButton.setText("Free");
                                cartImage.setImageResource(DrawableIds.icon_download);
                                setDownloadClickListener(purchaseLayout);
                                setDownloadClickListener(playStoreButton);
                                purchaseLayout.setVisibility(View.VISIBLE);
                                playStoreLayout.setVisibility(View.INVISIBLE);
                            }else{

                                availableSoonLayout.setVisibility(View.INVISIBLE);
                                purchaseButton.setText("THB "+salePrice+".00");
                                setCheckoutClickListener(purchaseLayout);

                                if(playStorePrice != null) {
                                    refreshPurchaseState();
                                }else{
                                    playStoreButton.setText("Available Soon ");
                                }

                                purchaseLayout.setVisibility(View.VISIBLE);
                                playStoreLayout.setVisibility(View.VISIBLE);

                            }

                        }else if (statusCode.equalsIgnoreCase("004")) {
                            // getJSONObject throws when "data" is absent, which the outer catch
                            // absorbs before any button changes for this code.
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            String payment_method = jsonData.optString("payment_method");
                            if (payment_method.equalsIgnoreCase("bank_transfer")) {

                                // A non-empty bank transfer URL is stored as the payment status,
                                // so the checkout listener opens that URL after the slip-upload
                                // dialog.
                                bankTransferUrl = jsonData.optString("url");
                                if (!bankTransferUrl.equalsIgnoreCase("")) {

                                    paymentStatus = bankTransferUrl ;
                                    availableSoonLayout.setVisibility(View.INVISIBLE);
                                    purchaseButton.setText("Upload payment slip");

                                    if(playStorePrice != null){
                                        refreshPurchaseState();
                                    }else{
                                        playStoreButton.setText("Available Soon ");
                                    }

                                    setCheckoutClickListener(purchaseLayout);

                                    purchaseLayout.invalidate();
                                    playStoreLayout.invalidate();

                                }else{
                                    paymentStatus = "004" ;
                                    availableSoonLayout.setVisibility(View.INVISIBLE);
                                    purchaseButton.setText("THB "+salePrice+".00");
                                    playStoreButton.setText(playStorePrice);
                                    purchaseLayout.setVisibility(View.VISIBLE);
                                    playStoreLayout.setVisibility(View.INVISIBLE);
                                    setCheckoutClickListener(purchaseLayout);
                                    setBuyClickListener(playStoreLayout);
                                    purchaseLayout.invalidate();
                                    playStoreLayout.invalidate();
                                }

                            }else if (payment_method.equalsIgnoreCase("c2p2")) {

                                // A non-empty QR URL is stored the same way, making the checkout
                                // listener open the QR page.
                                qrPurchaseUrl = jsonData.optString("url");
                                if (!qrPurchaseUrl.equalsIgnoreCase("")) {

                                    paymentStatus = qrPurchaseUrl ;
                                    availableSoonLayout.setVisibility(View.INVISIBLE);
                                    purchaseButton.setText("QR Purchase");
                                    purchaseLayout.setVisibility(View.VISIBLE);
                                    setCheckoutClickListener(purchaseLayout);
                                    refreshPurchaseState();
                                    purchaseLayout.invalidate();
                                    playStoreLayout.invalidate();
                                }else{
                                    paymentStatus = "004" ;
                                    availableSoonLayout.setVisibility(View.INVISIBLE);
                                    purchaseButton.setText("THB "+salePrice+".00");
                                    purchaseLayout.setVisibility(View.VISIBLE);
                                    setCheckoutClickListener(purchaseLayout);
                                    refreshPurchaseState();
                                    purchaseLayout.invalidate();
                                    playStoreLayout.invalidate();
                                }
                            }else{
                                // Any other payment method falls back to the plain price with
                                // checkout and a Play Store refresh, recorded as "004".
                                paymentStatus = "004" ;
                                availableSoonLayout.setVisibility(View.INVISIBLE);
                                purchaseButton.setText("THB " + salePrice + ".00");
                                purchaseLayout.setVisibility(View.VISIBLE);
                                setCheckoutClickListener(purchaseLayout);
                                refreshPurchaseState();
                                purchaseLayout.invalidate();
                                playStoreLayout.invalidate();
                            }


                        }else if (statusCode.equalsIgnoreCase("005")) {

                            paymentStatus = "005" ;

                            if(price.equalsIgnoreCase("Free")){
                                purchaseButton.setText("Free");
                                playStoreButton.setText("Free");
                                cartImage.setImageResource(DrawableIds.icon_download);
                                setDownloadClickListener(purchaseLayout);
                                setDownloadClickListener(playStoreButton);
                                purchaseLayout.setVisibility(View.VISIBLE);
                                playStoreLayout.setVisibility(View.INVISIBLE);
                            }else{
                                purchaseButton.setText("THB " + salePrice + ".00");
                                playStoreButton.setText(playStorePrice);
                                purchaseLayout.setVisibility(View.VISIBLE);


                                if(bookType.equalsIgnoreCase("book")) {
                                    playStoreLayout.setVisibility(View.INVISIBLE);
                                    availableSoonLayout.setVisibility(View.INVISIBLE);
                                }else if(bookType.equalsIgnoreCase("ebook")){

                                    // For an ebook with no Play price, the "available soon" layout
                                    // and text replace the Play Store purchase; with a price, the
                                    // checkout listener is bound and refreshPurchaseState sets up
                                    // the Play Store side.
                                    if(playStorePrice == null) {
                                        availableSoonLayout.setVisibility(View.VISIBLE);
                                        playStoreButton.setText("Available Soon ");
                                        playStoreButton.setVisibility(View.VISIBLE);
                                    }else{
                                        availableSoonLayout.setVisibility(View.INVISIBLE);

                                        setCheckoutClickListener(purchaseLayout);
                                        refreshPurchaseState();
                                    }

                                }

                            }

                            purchaseLayout.invalidate();
                            playStoreLayout.invalidate();
                        }

                    }else if(jsonObject.optString("status", "").equalsIgnoreCase("success")){

                        String statusCode = jsonObject.optString("status_code");
                        // 111 means the server already grants the book: only purchaseLayout gets
                        // the download listener here.
                        if(statusCode.equalsIgnoreCase("111")) {

                            setDownloadClickListener(purchaseLayout);
                            purchaseButton.setText("Download");
                            playStoreButton.setText("Download");
                            cartImage.setImageResource(DrawableIds.icon_download);
                            playStoreLayout.setVisibility(View.INVISIBLE);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("SyncSuccess");
            }
        });
    }

    /**
     * An update finished: it clears the downloading state, shows Open and syncs the book data.
     * Unlike removeLayout, it reads MainActivity.session without a null check, so a session must
     * exist when this runs.
     */
    @Override
    public void updateLayout(String newMagId, WeakReference<RelativeLayout> reload, String updateText) {
        cancelLoadButton.setVisibility(View.GONE);
        downloading = false;

        purchaseButton.setVisibility(View.GONE);
        playStoreButton.setVisibility(View.GONE);

        downloadingButton.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);

        sessionId = MainActivity.session.getSessionId();
        userId = MainActivity.session.getUserId();
        syncBookData();

    }


}
