/*
 * Posts the player notification for AudioFullScreen's static player as a side effect of
 * construction. What gets posted is the builder's separate Notification, not this object. Its
 * buttons are broadcasts to HelperRemoteReceiver with a "DO" extra. The decoded launcher icon is
 * kept in the static largeIcon so that receiver can rebuild the same notification later.
 * AudioFullScreen.mediaPlayer, coverImage and title must be set before construction.
 */
package com.jalrenia.hotspot.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.jalrenia.hotspot.activities.AudioFullScreen;

import app.res.DrawableRes;

public class MyNotification extends Notification {

	private NotificationManager notificationManager;
	private Context context;
	public static Bitmap largeIcon;
	@SuppressWarnings("deprecation")
	public MyNotification(Context context) {
		// Set first because buildActionIntent, called a few lines down, reads this field.
		this.context=context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long currentTimeMillis =System.currentTimeMillis();
		Intent intent = new Intent(context, AudioFullScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		   NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context);
					// Ongoing only while playing, so a paused player's notification can be
					// dismissed.
					mBuilder.setOngoing(AudioFullScreen.mediaPlayer.isPlaying());
					mBuilder.setContentIntent(pendingIntent);
					mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
					mBuilder.addAction(DrawableRes.ic_action_cancel, "Close", buildActionIntent(7));
					mBuilder.addAction(DrawableRes.ic_action_pause, "pause", AudioFullScreen.mediaPlayer.isPlaying() ? buildActionIntent(2) : buildActionIntent(1));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inMutable=true;
					options.inJustDecodeBounds = false;
				    // Decodes at one eighth of each dimension, e.g. a 192x192 resource becomes
				    // 24x24, keeping the icon small in memory.
				    options.inSampleSize = 8;
		    	largeIcon =  BitmapFactory.decodeResource(context.getResources(),
                        DrawableRes.launcher2, options);
		    
			      NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			        bigPictureStyle.bigPicture(AudioFullScreen.coverImage);
			        bigPictureStyle.bigLargeIcon(largeIcon);
			        bigPictureStyle.setBigContentTitle(AudioFullScreen.title);
			        
			        mBuilder.setStyle(bigPictureStyle);
			        Notification notification = mBuilder.build();
			
				notification.when = currentTimeMillis;
				notification.tickerText = "";
				notification.icon = DrawableRes.launcher2;
				// HelperRemoteReceiver posts under this same ID, so its rebuilds replace this
				// notification.
				notificationManager.notify(54885347, notification);
		
}
    // 1 = play, 2 = pause, 3 = rewind, 4 = fast forward, 7 = close
    private PendingIntent buildActionIntent(int action){
    	// Same mapping as HelperRemoteReceiver's copy: codes 1, 2, 3, 4 and 7 become broadcasts to
    	// that receiver, and any other code gives null. The distinct request codes keep each
    	// button's PendingIntent and "DO" extra separate under FLAG_UPDATE_CURRENT.
    	PendingIntent pendingIntent = null;
    	switch (action) {
		case 1: 
			Intent intent1 = new Intent(context, HelperRemoteReceiver.class);
			intent1.setAction("media_action");
			intent1.putExtra( "DO", "play");
			intent1.setAction("play");
			pendingIntent = PendingIntent.getBroadcast(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			break;
		
		case 2:
			Intent intent2 = new Intent(context, HelperRemoteReceiver.class);
			intent2.setAction("media_action");
			intent2.putExtra( "DO", "pause");
			pendingIntent= PendingIntent.getBroadcast(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			break;
			case 3:
				Intent intent3 = new Intent(context, HelperRemoteReceiver.class);
				intent3.setAction("media_action");
				intent3.putExtra("DO", "rewind");
				pendingIntent = PendingIntent.getBroadcast(context, 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				break;	
				
			case 4:
				Intent intent4 = new Intent(context, HelperRemoteReceiver.class);
				intent4.setAction("media_action");
				intent4.putExtra( "DO", "fast_forward");
				pendingIntent = PendingIntent.getBroadcast(context, 4, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				break;
				case 7:
					Intent intent5 = new Intent(context, HelperRemoteReceiver.class);
					intent5.setAction("media_action");
					intent5.putExtra( "DO", "close");
					pendingIntent = PendingIntent.getBroadcast(context, 7, intent5, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					break;	
				
			default :
				return null;
		}
    	
		return pendingIntent;
    	
    }
  
}
