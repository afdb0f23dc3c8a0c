/*
 * Plays one audio file full screen. onCreate reads the extras, releases any earlier shared player,
 * then prepares and starts a new one from the "current" position. If playback cannot start, it
 * finishes at once with state 2. The play button toggles pause and resume, and a notification is
 * built from this activity. Back returns the position and a state of 1 for playing or 2 for not
 * playing, together with the values it was given.
 */
package com.jalrenia.hotspot.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatra.bookcaze.R;
import com.jalrenia.hotspot.support.MyNotification;
import com.jalrenia.hotspot.support.MynotificationLolipop;

import java.io.File;

/**
 * Full-screen player of an audio hotspot. The player, cover and title are static, so the
 * notification controls (MyNotification / MynotificationLolipop) reach them while the reader is
 * shown again. Back hands position, state, source and the caller, type and flipper values back.
 */
public class AudioFullScreen extends Activity {

	public static MediaPlayer mediaPlayer;
	public static Bitmap coverImage;
	public static String title;
	/**
	 * Set to the newest instance in onCreate, so the statics always describe the latest track.
	 */
	public static AudioFullScreen currentTrack;

	private String source;
	private int caller;
	private int mediaType;
	private int flipperIndex;

	public Bitmap getBitmapCover() {
		return coverImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_full_screen);
		Intent intent = getIntent();
		source = intent.getStringExtra("source");
		// The caller and flipper default to -1 and the type to 1 when absent.
		caller = intent.getIntExtra("caller", -1);
		mediaType = intent.getIntExtra("type", 1);
		flipperIndex = intent.getIntExtra("flipper", -1);

		currentTrack = this;
		// The "source" extra is required; the title is the last part of its path.
		title = new File(source).getName();
		coverImage = BitmapFactory.decodeResource(getResources(), R.drawable.launcher2);
		((ImageView) findViewById(R.id.image_for_audio_fullscrean)).setImageBitmap(coverImage);
		((TextView) findViewById(R.id.title)).setText(title);

		// Releases the player left from an earlier track first, so only one player is active.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepare();
			// Resumes from the position handed in, 0 when none was given.
			mediaPlayer.seekTo(intent.getIntExtra("current", 0));
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Failure result: state 2 and no "current" extra, so the caller sees the track as not
			// playing.
			setResult(RESULT_OK, new Intent().putExtra("caller", caller).putExtra("source", source)
					.putExtra("state", 2).putExtra("type", mediaType).putExtra("flipper", flipperIndex));
			finish();
			return;
		}

		final ImageButton play = (ImageButton) findViewById(R.id.play);
		play.setImageResource(android.R.drawable.ic_media_pause);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					play.setImageResource(android.R.drawable.ic_media_play);
				} else {
					mediaPlayer.start();
					play.setImageResource(android.R.drawable.ic_media_pause);
				}
			}
		});

		// Chooses the Lollipop (API 21+) notification where available, otherwise the older one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			new MynotificationLolipop(this);
		} else {
			new MyNotification(this);
		}
	}

	@Override
	public void onBackPressed() {
		Intent resultData = new Intent();
		resultData.putExtra("current", mediaPlayer.getCurrentPosition());
		resultData.putExtra("caller", caller);
		resultData.putExtra("source", source);
		// 1 means still playing and 2 means paused, read when Back is pressed.
		resultData.putExtra("state", mediaPlayer.isPlaying() ? 1 : 2);
		resultData.putExtra("type", mediaType);
		resultData.putExtra("flipper", flipperIndex);
		setResult(RESULT_OK, resultData);
		finish();
	}
}
