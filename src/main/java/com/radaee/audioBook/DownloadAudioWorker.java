/*
 * Downloads one audio file from a URL to a local path, both taken from input data. On success it
 * records that path as downloaded on page indexAudio of the first book in
 * AudioBookMain.audioBookList. While streaming it pushes progress to the static seek bar and text
 * view in AudioBookMain: whole megabytes go to the bar from the worker thread, and a formatted
 * byte count is posted to the UI thread. doWork must set indexAudio and filePath before
 * downloading, because setAudioPathInArray uses them afterwards. total, handler and runnable are
 * shared between the worker thread and the UI-thread runnables.
 */
package com.radaee.audioBook;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class DownloadAudioWorker extends Worker {

	private final static String PROGRESS = "PROGRESS";
	private final static long DELAY = 1000;
	private final String bookID = "";
	private String filePath = "";
	/**
	 * Binary multiples: 1 KB is 1024 bytes, 1 MB is 1,048,576 bytes, and so on up to TB.
	 */
	private final double SPACE_KB = 1024;
	private final double SPACE_MB = 1024 * SPACE_KB;
	private final double SPACE_GB = 1024 * SPACE_MB;
	private final double SPACE_TB = 1024 * SPACE_GB;
	private int indexAudio = 0;
	/**
	 * Content length in whole megabytes, truncated, used as the seek bar maximum.
	 */
	private int fileSize;
	/**
	 * Bytes received so far; the UI runnables read it when they run, not when they are posted.
	 */
	private long total = 0;
	private float fileSizeForSetText;
	private Handler handler = null;
	private Runnable runnable = null;

	public DownloadAudioWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
		super(context, workerParameters);
	}

	/**
	 * Converts a byte count to whole units for the seek bar: 0 below 1 MB, truncated megabytes
	 * below 1 GB, then truncated gigabytes or terabytes. Example: 5,767,168 bytes is 5.5 MB and
	 * returns 5.
	 */
	private int bytes2Int(long bytes) {
		NumberFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(2);
		// Locale.ROOT makes the formatted number use '.' as its decimal separator, so
		// Float.valueOf can parse it.
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		if (bytes < SPACE_KB) {
			return 0;
		} else if (bytes < SPACE_MB) {
			return 0;
		} else if (bytes < SPACE_GB) {
			double result = bytes / SPACE_MB;
			try {

				Float aFloat = Float.valueOf(df.format(result));
				String i = String.valueOf((int) result);
				return (int) result;
			} catch (Exception e) {
				return Integer.parseInt(df.format(bytes));
			}

		} else if (bytes < SPACE_TB) {
			return (int) (bytes / SPACE_GB);
		} else {
			return (int) (bytes / SPACE_TB);
		}
	}

	/**
	 * Formats a byte count in bytes, KB, MB, GB or TB, whichever keeps the value below 1024, with
	 * up to two decimals and no unit suffix. The default DecimalFormat follows the device locale
	 * for separators. Example: 1,572,864 bytes gives 1.5.
	 */
	private String bytes2String(long bytes) {
		NumberFormat formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(2);
		if (bytes < SPACE_KB) {
			try {
				return formatter.format(bytes);
			} catch (Exception e) {
				return String.valueOf(bytes);
			}
		} else if (bytes < SPACE_MB) {
			double result = bytes / SPACE_KB;
			try {
				return formatter.format(result);
			} catch (Exception e) {
				return String.valueOf(bytes);
			}
		} else if (bytes < SPACE_GB) {
			double result = bytes / SPACE_MB;
			try {
				String vl = String.valueOf(result);
				return formatter.format(result);
			} catch (Exception e) {
				return String.valueOf(bytes);
			}
		} else if (bytes < SPACE_TB) {
			double result = bytes / SPACE_GB;
			try {
				return formatter.format(result);
			} catch (Exception e) {
				return String.valueOf(bytes);
			}
		} else {
			double result = bytes / SPACE_TB;
			try {
				return formatter.format(result);
			} catch (Exception e) {
				return String.valueOf(bytes);
			}
		}
	}

	private Result downloadSongInBackground() {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		try {
			Data data = getInputData();
			String url = data.getString("url");
			String file = data.getString("file");

			String pathUrl = "url : " + url;


			URL _url = new URL(url);
			connection = (HttpURLConnection) _url.openConnection();
			connection.connect();

			// Any status other than 200 fails before an output file is opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Result.failure().toString();
				return Result.failure();
			}

			// getContentLength is -1 when the server sends no length, which gives a fileSize of 0.
			int file_length = connection.getContentLength();


			DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

			// Rounds megabytes to two decimals through a Locale.ROOT string; 5,767,168 bytes gives
			// 5.5.
			fileSizeForSetText = Float.valueOf(df.format(file_length / (float) SPACE_MB));
			fileSize = (int) (file_length / SPACE_MB);

			if (AudioBookMain.seekDownload != null) {
				AudioBookMain.seekDownload.setMax(fileSize);
			}

			input = connection.getInputStream();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			total = 0;

			int count;
			// Reads up to 1 KB per pass; total is updated and the UI refreshed before each chunk
			// is written.
			while ((count = input.read(buffer)) != -1) {
				total += count;
				setCurrentFileSize();
				output.write(buffer, 0, count);
			}

		} catch (Exception e) {
			e.toString();
			return Result.failure();
		} finally {
			// Output is closed before input, and then the connection is released, on success and
			// failure alike.
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}

			} catch (IOException ignored) {
				ignored.toString();
			}
			if (connection != null)
				connection.disconnect();
		}

		return Result.success();
	}

	/**
	 * Cancels the pending text update held in runnable, then marks the first audio of page
	 * indexAudio with the download path. An index outside the page list throws.
	 */
	private void setAudioPathInArray() {
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		AudioBookMain.audioBookList.get(0).getListPages().get(indexAudio).getAudio().get(0).setFilePath(filePath);
		AudioBookMain.audioBookList.get(0).getListPages().get(indexAudio).getAudio().get(0).setStatus_download(true);

	}

	/**
	 * Sets progress from the worker thread. On the UI thread it then creates the Handler there, so
	 * the Handler uses the main looper, and posts a fresh runnable that shows total 100 ms later.
	 * Each call replaces runnable, so a later removeCallbacks cancels only the latest post.
	 */
	private void setCurrentFileSize() {
		if (AudioBookMain.seekDownload != null) {
			AudioBookMain.seekDownload.setProgress(bytes2Int(total));
			AudioBookMain.audioBookMain.runOnUiThread(new Runnable() {
				public void run() {
					if (handler == null)
						handler = new Handler();
					runnable = new Runnable() {
						public void run() {
							AudioBookMain.txtCurrentDownload.setText(String.valueOf(bytes2String(total)));
						}
					};
					handler.postDelayed(runnable, 100);

				}
			});
		}
	}

	/**
	 * Posts the stored runnable to a newly created main-thread Handler after 100 ms. It first
	 * creates a runnable that writes total to txtTotalDownload, but only if none is stored.
	 */
	private void setMaxFileSize() {
		if (AudioBookMain.seekDownload != null) {
			AudioBookMain.audioBookMain.runOnUiThread(new Runnable() {
				public void run() {
					if (handler == null)
						handler = new Handler();
					handler = new Handler();
					if (runnable == null)
						runnable = new Runnable() {
							public void run() {
								AudioBookMain.txtTotalDownload.setText(String.valueOf(bytes2String(total)));
							}
						};
					handler.postDelayed(runnable, 100);

				}
			});

		}
	}

	@Override
	public Result doWork() {
		Data data = getInputData();
		String request = data.getString("request");
		// indexAudio falls back to 0 when absent; CreateJsonWorker's output stores it as an
		// Integer, which getInt reads.
		indexAudio = data.getInt("indexAudio", 0);
		filePath = data.getString("file");
		String pathUrl = "request : " + request;
		// A successful download returns a plain Result.success() with no data, which is what this
		// equality matches; the page is updated only after a complete download.
		if (!downloadSongInBackground().equals(Result.success())) return Result.failure();
		setAudioPathInArray();
		return Result.success();
	}
}
