// Stand-in for the YouTube extractor library (at.huber.youtubeExtractor, served on JitPack only): asks the stand-in server's stream list for the video's id.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Takes a watch-page URL ("...?v=<id>"), fetches the id's streams from the stand-in server
 * (https://readerapp.example/magazine/streams?v=<id>: [{"itag":18,"url":"..."},...]) and hands
 * them to onExtractionComplete on the main thread; null when the id is unknown or unreachable.
 */
public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

	private static final String server = "https://readerapp.example/magazine/streams";

	public YouTubeExtractor(Context context) {
	}

	public abstract void onExtractionComplete(SparseArray<YtFile> streams, VideoMeta meta);

	public void extract(String watchUrl, boolean parseDashManifest, boolean includeWebM) {
		String videoId = Uri.parse(watchUrl).getQueryParameter("v");
		executeOnExecutor(THREAD_POOL_EXECUTOR, server + "?v=" + Uri.encode(videoId));
	}

	@Override
	protected SparseArray<YtFile> doInBackground(String... urls) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(urls[0]).openConnection();
			if (con.getResponseCode() != 200) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			JSONArray list = new JSONArray(out.toString("UTF-8"));
			SparseArray<YtFile> streams = new SparseArray<YtFile>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				streams.put(item.getInt("itag"), new YtFile(item.getString("url")));
			}
			return streams;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(SparseArray<YtFile> streams) {
		onExtractionComplete(streams, new VideoMeta());
	}
}
