/*
 * Turns a video id into one stream URL delivered through PlayerCallback. A fetch method stores the
 * context, id and callback and starts InfoFetchTask, which downloads the info response off the
 * main thread. onPostExecute then parses it into params and either reports the hlsvp URL or hands
 * the watch page to YouTubeExtractor. The extractor callback rates the network with
 * getQualityLevel, caps that level in television UI mode, and walks mp4Itags and then dashItags to
 * pick a URL. Results are read from the fields when they arrive, not captured per request.
 */
package com.jalrenia.hotspot.component;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.google.android.exoplayer2.ExoPlayer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;
import at.huber.youtubeExtractor.VideoMeta;

/**
 * Resolves a video id to one playable stream URL. The info response is checked for an "hlsvp"
 * parameter, which is used as an HLS stream; otherwise the watch page goes to YouTubeExtractor and
 * an MP4 itag is picked by network quality. Context, id, callback and params are fields, so each
 * new fetch overwrites the previous one's state.
 */
public class StreamUrlResolver {

    private Context context; 
    private YouTubeExtractor extractor;
    
    /**
     * Assigned by both fetch methods; the order is the order in which itags are tried, and a later
     * available itag within the level overrides an earlier one.
     */
    private List<Integer> mp4Itags;
    private List<Integer> dashItags = Arrays.asList(133, 134, 135, 136, 137, 138);
    private String infoResponse;
    private String videoId;
    private PlayerCallback callback;
    /**
     * Holds only the pairs of the most recent response; getParam is a plain lookup and returns
     * null for a missing key.
     */
    private TreeMap<String,String> params = new TreeMap<String,String>();

    /**
     * LINK_SPEED scales the Wi-Fi link speed in Mbps by 0.125 and truncates, so 72 Mbps gives 9
     * and 54 gives 6. FIXED_LEVEL gives 4. Any other type defers to getNetworkQuality with the
     * active network's type and subtype. onExtractionComplete uses the result as how many MP4
     * itags it may try, after clamping 6 to 14 down to 4.
     */
    public static int getQualityLevel(Context cx, int networkType){
        WifiManager mng = (WifiManager)cx.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cnnm = (ConnectivityManager)cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cnnm.getActiveNetworkInfo();
        if(networkType == NetworkType.LINK_SPEED){
            return (int) (0.125 * mng.getConnectionInfo().getLinkSpeed());
        }else if(networkType == NetworkType.FIXED_LEVEL){
            return 4;
        }else{
           return getNetworkQuality(info.getType(), info.getSubtype());
        }
    }

    /**
     * Null input clears params and returns, so no earlier values stay. Each pair is
     * URL-decoded twice, so a value encoded twice comes out plain. Only the first "=" splits a
     * pair, so a value can contain "=". A pair without "=" maps to "", a later duplicate key
     * replaces the earlier one, and a pair that fails to decode is logged and skipped.
     */
    private void parseParams(String qs) throws UnsupportedEncodingException{
        params.clear();
        if(qs == null)
            return;

        String[] splitted = qs.split("&");
        if(splitted.length < 1)
            return;
        params.clear();
        for(int a = 0; a < splitted.length; a++){
            String decoded = splitted[a];
            try{
                decoded = URLDecoder.decode(decoded , "UTF-8");
                decoded = URLDecoder.decode(decoded , "UTF-8");

                String[] keyValue = decoded.split("=", 2);
                if(keyValue.length == 2){
                    params.put(keyValue[0], keyValue[1]);
                }else if(keyValue.length == 1){
                    params.put(keyValue[0], "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public String getParam(String param){
        return params.get(param);
    }

    /**
     * Runs on the thread pool, so several fetches may be in flight, yet all of them report through
     * the single set of fields assigned here. The itag lists are set after the task starts; when
     * this is called on the main thread, that still comes before onPostExecute, which is posted to
     * that thread.
     */
    public void fetchVideoInfo(Context cx, String videoId, PlayerCallback callback) throws IOException{
        this.context = cx;
        this.videoId =  videoId;
        this.callback = callback;
        String url = "http://www.youtube.com/get_video_info?&video_id=" + videoId + "&asv=2";
        InfoFetchTask fetch = new InfoFetchTask();
        fetch.executeParallel(url, "GET", 10000);
        mp4Itags = Arrays.asList(18, 22, 37, 38);
        dashItags = Arrays.asList(133, 134, 135, 136, 137, 138);
    }
    
    /**
     * Same as fetchVideoInfo, but without the asv parameter and queued on the serial executor
     * behind other serial tasks. dashItags keeps the list it was declared with, or whatever an
     * earlier fetchVideoInfo set.
     */
    public void fetchVideoInfoSerial(Context cx, String videoId, PlayerCallback callback) throws IOException{
        this.context = cx;
        this.videoId =  videoId;
        this.callback = callback;
        String url = "http://www.youtube.com/get_video_info?&video_id=" + videoId;
        InfoFetchTask fetch = new InfoFetchTask();
        fetch.executeSerial(url, "GET", 10000);
        mp4Itags = Arrays.asList(18, 22, 37, 38);
    }

    /**
     * Only mobile networks rate above 1: LTE and HSPA+ give 3, EV-DO rev B and eHRPD give 2, and
     * any other mobile subtype, Wi-Fi or other type keeps the default of 1.
     */
    public static int getNetworkQuality(int type, int subtype){
        int quality = 1;

        switch (type){
            case ConnectivityManager.TYPE_MOBILE:
                switch (subtype){
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        quality = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        quality = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        quality = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        quality = 3;
                        break;
                }
        }
        return quality;
    }

    /**
     * onStreamSelected sets hls on the hlsvp path and dash when the URL came from a DASH itag.
     * getPlayer, getPlaylistLength and isReady are read only on the extractor path, to decide
     * whether to deliver at all. onError is called only when parsing throws
     * UnsupportedEncodingException.
     */
    public interface PlayerCallback {
        ExoPlayer getPlayer();
        boolean isReady();
        int getPlaylistLength();
        void onStreamSelected(String url, boolean hls, boolean dash);
        void onError(Throwable error);
    }

    /**
     * Takes the URL as its only argument and returns the body, or null, from a background GET.
     * onPostExecute then runs on the main thread and works on the outer instance's fields.
     */
    public class InfoFetchTask extends AsyncTask<String,Void,String> {

        /**
         * Copies the stream in 1 KB chunks until read returns -1, then decodes all the bytes at
         * once as UTF-8, so a multibyte character split across chunks stays intact.
         */
        private String readStream(InputStream stream) throws IOException{
            ByteArrayOutputStream total = new ByteArrayOutputStream(8192);
            byte[] buffer = new byte[1024];
            int bytes;
            while ((bytes = stream.read(buffer)) >= 0) {
                total.write(buffer, 0, bytes);
            }
            return total.toString("UTF-8");
        }

        @Override
        protected String doInBackground(String... urls){
            String data = null;
            HttpURLConnection con = null;
            try {
                URL url = new URL(urls[0]);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                con.setDoOutput(false);
                con.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.1 (KHTML, like Gecko) Ubuntu/11.10 Chromium/14.0.835.202 Chrome/14.0.835.202 Safari/535.1");
                con.setConnectTimeout(150000);
                con.setReadTimeout(150000);
                
                // The inner finally closes the stream and the outer one disconnects, so both are
                // released even when reading fails.
                BufferedInputStream in = new BufferedInputStream(con.getInputStream());
                try {
                    data = readStream(in);
                } finally {
                    in.close();
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return data;
        }
        
        public void executeParallel(String url, String method, int timeout) throws IOException{

            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        
        public void executeSerial(String url, String method, int timeout) throws IOException{
            executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url);
            
        }

        @Override
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            infoResponse = s;
            try {
                parseParams(s);
                // A present hlsvp value, even an empty one, takes the HLS path and skips
                // extraction.
                String hlsUrl = getParam("hlsvp");
                if(hlsUrl != null){
                    callback.onStreamSelected(hlsUrl, true, false);
                }else{
                    String realUrl = "https://www.youtube.com/watch?v=" + videoId;
                    extractor = new YouTubeExtractor(context) {
                        @Override
                        public void onExtractionComplete(SparseArray<YtFile> sparseArray, VideoMeta streamMeta) {
                            // A null array ends here without notifying the callback.
                            if(sparseArray != null){
                                boolean dash = false;
                                boolean aonly = false;
                                YtFile file = null;
                                String url = null;

                                // The network is measured when extraction finishes, not when the
                                // fetch started.
                                int type = NetworkType.getCurrentType(context);
                                final int quality = getQualityLevel(context, type);
                                int level = 0;
                                // Only 6 to 14 collapse to 4. Other values pass through, so 150
                                // Mbps on the link-speed path gives 18, which the loop's limit of
                                // four itags still caps.
                                if(quality > 5 && quality <  15) {
                                    level = 4;
                                }else {
                                    level = quality;
                                }

                                UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                                if(manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && level > 2){
                                    level = 2;
                                }

                                int quality_index = 0;

                                // quality_index counts the itags examined, so a level L examines
                                // the first L+1 itags, at most four, and the last one with a URL
                                // wins. Example: level 2 examines 18, 22 and 37; if only 18 and 22
                                // exist, the URL for 22 is chosen. Level 0 examines only 18.
                                for (Integer itag : mp4Itags) {
                                    quality_index++;
                                    if(sparseArray.get(itag, null) != null){
                                        file = sparseArray.get(itag);
                                        String fileUrl = file.getUrl();
                                        if(fileUrl != null){
                                            url = fileUrl;
                                        }
                                    }

                                    if(quality_index > level)
                                        break;

                                    if(quality_index >= 4 )
                                        break;
                                }

                                if(url == null){
                                    // quality_index is not reset, so after the first DASH itag it
                                    // already exceeds level or reaches 4, and only 133 is
                                    // examined. dash ends true only if 133 gives a URL.
                                    for (Integer itag : dashItags) {
                                        quality_index++;

                                        if(sparseArray.get(itag, null) != null){
                                            file =  sparseArray.get(itag);
                                            String fileUrl = file.getUrl();
                                            if(fileUrl != null){
                                                url = fileUrl;
                                                dash = true;
                                            }
                                        }

                                        if(quality_index > level)
                                            break;

                                        if(quality_index >= 4 )
                                            break;

                                        dash = true;
                                        aonly = true;
                                    }
                                }

                                // When the player exists with a playlist of one, or the callback is not ready,
                                // the selected URL is dropped.
                                if((callback.getPlayer() != null && callback.getPlaylistLength() == 1) ||
                                        !callback.isReady()
                                ){
                                    return;
                                }
                                
                                // url is still null when no examined itag had one, and it is
                                // passed on as is.
                                callback.onStreamSelected(url, false, dash);
                            }
                        }
                    };
                    // Extraction finishes asynchronously, after onPostExecute has returned,
                    // through onExtractionComplete above.
                    extractor.extract(realUrl, true, true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                callback.onError(e);
            }
        }
    }
}
