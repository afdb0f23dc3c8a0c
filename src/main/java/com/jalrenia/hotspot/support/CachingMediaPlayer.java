/*
 * A MediaPlayer that also acts as a MediaController control. It records the latest buffering
 * percentage from its own listener, writes bytes to a per-instance file path, runs an optional
 * callback after each start, and deletes that file on release. Call setUniqueFilePath before
 * saveToFile, because the path starts empty.
 */
package com.jalrenia.hotspot.support;

import android.media.MediaPlayer;
import android.widget.MediaController;

import java.io.File;
import java.io.IOException;

import app.ui.callbacks.SimpleCallback;

public class CachingMediaPlayer extends MediaPlayer implements
		MediaController.MediaPlayerControl {

	private String filePath = "";

	public void saveToFile(byte[] array) {
		try {
			ImageUtils.writeBytes(filePath, array);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getFilePath() {
		return filePath;
	}

	private int bufferPercent = 0;

	public CachingMediaPlayer() {
		super();
		// Registered in the constructor so getBufferPercentage tracks progress from the first
		// buffering event on; until that event it returns 0.
		this.setOnBufferingUpdateListener(bufferingListener);
	}

	private boolean startCallbackEnabled = false;
	private SimpleCallback startCallback = null;

	public void setStartCallback(boolean enabled, SimpleCallback callback) {
		startCallbackEnabled = enabled;
		startCallback = callback;
	}

	public void setUniqueFilePath(String fPath) {
		double n=Math.random();
		// Appends a random integer from 0 to 9999, e.g. "/cache/a" with n = 0.12345 gives
		// "/cache/a1234".
		filePath = fPath + (int)(n * 10000);

	}

	/** Buffering event listener **/
	private OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercent = percent;
		}

	};

	@Override
	public int getBufferPercentage() {
		return bufferPercent;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public void release() {
		super.release();
		File file =new File(filePath);
		// If deletion fails, the file is marked for removal when the JVM exits.
		boolean b = file.delete();
		if (!b)
			file.deleteOnExit();

	}

	@Override
	public void start() throws IllegalStateException {
		super.start();
		if (startCallbackEnabled)
			startCallback.execute();
	}

}
