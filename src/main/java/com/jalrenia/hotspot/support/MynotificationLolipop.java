/*
 * Creates a MediaSession and posts a media-style notification whose buttons are service intents to
 * MyPlayBackService. The session, its transport controls and the context are static fields, which
 * MyPlayBackService and the static intent builders read. The constructor must therefore run before
 * any of those are used, and each new instance replaces the statics.
 */
package com.jalrenia.hotspot.support;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;

import com.jalrenia.hotspot.activities.AudioFullScreen;

import app.res.DrawableRes;

@SuppressLint("NewApi")
public class MynotificationLolipop extends Notification {
	
	
	public static MediaSession mediaSession;
	public static MediaController.TransportControls transportControls;
	/**
	 * Evaluated once, when the class is first initialized, from AudioFullScreen.currentTrack. That
	 * track must already exist then, and later tracks never change this bitmap.
	 */
	public  static final  Bitmap cover = AudioFullScreen.currentTrack.getBitmapCover();
	public static Context context;
	
	@SuppressLint("NewApi")
	public MynotificationLolipop(Context context) {
		  
		// Assigns the static field, so every static method below uses the context of the most
		// recently constructed instance.
		this.context=context;
		
		  mediaSession = new MediaSession(context, "debug tag");
		  mediaSession.setMetadata(new MediaMetadata.Builder()
		  .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover)
		  .putString(MediaMetadata.METADATA_KEY_TITLE, AudioFullScreen.title)
		  .build()
		  );
		  mediaSession.setActive(true);
		  // The callback overrides nothing, so transport control calls reach the session but act
		  // on nothing themselves; MyPlayBackService drives the player directly.
		  mediaSession.setCallback(new MediaSession.Callback() {});
		  mediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
		
		  transportControls =
		  mediaSession.getController()
		  .getTransportControls();
		  // Actions are added as rewind, pause, forward, matching indices 0, 1, 2 for the compact
		  // view; pause is the initial middle button.
		  Notification notification = new Notification.Builder(context)
		  .setShowWhen(false)
		  .setStyle(new Notification.MediaStyle()
		  .setMediaSession(
				  mediaSession.getSessionToken())
		  .setShowActionsInCompactView(0,1,2))
		  .setColor(0xffdb4437)
		  .setLargeIcon(cover)
		  .setSmallIcon(DrawableRes.launcher2)
		  .setContentIntent(getContentIntent())
		  .setDeleteIntent(getDeleteIntent())
		  .setContentTitle(AudioFullScreen.title)
		  .addAction(DrawableRes.ic_action_rewind, "rewind", buildActionIntent(3))
		  .addAction(DrawableRes.ic_action_pause, "pause", buildActionIntent(2))
		  .addAction(DrawableRes.ic_action_fast_forward, "forword", buildActionIntent(4))
		  .build();
		  ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(58321489, notification);
		  }
		
		
		public  static  PendingIntent getContentIntent() {
		  // Opens the AudioFullScreen activity
	  		Intent intent = new Intent (context, AudioFullScreen.class);
	  		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	// Reorders an existing AudioFullScreen to the front instead of starting a new one.
	    	PendingIntent pendingIntent  = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		  return pendingIntent;
		}
		
		public  static PendingIntent getDeleteIntent() {
		  ComponentName serviceName = new ComponentName(context, MyPlayBackService.class);
		  Intent intent = new Intent("action_stop");
		  intent.setComponent(serviceName);
		  // Dismissing the notification sends "action_stop", which MyPlayBackService turns into a
		  // pause; request code 8 keeps this intent apart from the buttons'.
		  PendingIntent pendingIntent = PendingIntent.getService(context, 8, intent, PendingIntent.FLAG_IMMUTABLE);
		  return pendingIntent;
		}
		


// 1 = play, 2 = pause, 3 = rewind, 4 = fast forward, 5 = previous, 6 = next
public  static PendingIntent buildActionIntent(int keyCode) {
	ComponentName serviceName = new ComponentName(context,MyPlayBackService.class );
	Intent intent;
	PendingIntent pendingIntent = null;
	// Codes 1 to 6 each get their own action and a matching request code; any other code,
	// including 7, leaves the result null.
	switch (keyCode) {
	case 1:
		intent = new Intent("action_play");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);	
		break;
	case 2:
		intent = new Intent("action_pause");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_IMMUTABLE);	
		break;

	case 4:
		intent = new Intent("action_fast_foward");
		intent.setComponent(serviceName);
		
		pendingIntent = PendingIntent.getService(context, 4, intent, PendingIntent.FLAG_IMMUTABLE);	
		break;
	case 3:
		intent = new Intent("action_rewind");
		intent.setComponent(serviceName);
		pendingIntent = PendingIntent.getService(context, 3, intent, PendingIntent.FLAG_IMMUTABLE);	
		break;
	case 5:
		intent = new Intent("action_previous");
		intent.setComponent(serviceName);
		 pendingIntent = PendingIntent.getService(context, 5, intent, PendingIntent.FLAG_IMMUTABLE);
		
		break;
	case 6:
		
		intent = new Intent("action_next");
		intent.setComponent(serviceName);
		
		pendingIntent = PendingIntent.getService(context, 6, intent, PendingIntent.FLAG_IMMUTABLE);		
		break;

	}
	return 	pendingIntent;
}
}
