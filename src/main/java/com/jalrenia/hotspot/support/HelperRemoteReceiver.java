/*
 * Handles notification button broadcasts that carry a "DO" extra, applying play, pause, rewind,
 * fast-forward or close to AudioFullScreen's static player. For pause and play it rebuilds the
 * notification under the ID MyNotification uses, so it replaces that one. The rebuilt notification
 * swaps the toggle button and reuses AudioFullScreen's cover and title and MyNotification's static
 * large icon. buildActionIntent reads the context field, which only onReceive sets, so it works
 * only during or after a receive.
 */
package com.jalrenia.hotspot.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.jalrenia.hotspot.activities.AudioFullScreen;

import app.res.DrawableRes;


@SuppressWarnings("deprecation")
public class HelperRemoteReceiver extends AppWidgetProvider {
	
	
	private NotificationManager notificationManager;
	private Context context;
	// 1 = play, 2 = pause, 3 = rewind, 4 = fast forward, 7 = close
	private PendingIntent buildActionIntent(int action){
    	// Maps an action code to a broadcast back to this receiver; codes other than 1, 2, 3, 4
    	// and 7 give null. Each code doubles as the request code, which keeps one PendingIntent
    	// per button. The intents share their component, and extras do not distinguish
    	// PendingIntents, so with FLAG_UPDATE_CURRENT a shared request code would let a later
    	// button's "DO" value overwrite an earlier one's.
    	PendingIntent pendingIntent = null;
    	switch (action) {
		case 1: 
			
			Intent intentAction = new Intent(context, HelperRemoteReceiver.class);
			intentAction.setAction("media_action");
			intentAction.putExtra("DO", "play");
			intentAction.setAction("play");
			pendingIntent = PendingIntent.getBroadcast(context, 1, intentAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);	
			break;
		
		case 2:
			
			Intent intentPause = new Intent(context, HelperRemoteReceiver.class);
			intentPause.setAction("media_action");
			intentPause.putExtra("DO", "pause");
			 
			 pendingIntent = PendingIntent.getBroadcast(context, 2, intentPause, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			break;
			
			

			case 3:
				
				Intent intentRewind = new Intent(context, HelperRemoteReceiver.class);
				intentRewind.setAction("media_action");
				intentRewind.putExtra("DO", "rewind");
			    pendingIntent = PendingIntent.getBroadcast(context, 3, intentRewind, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				break;	
				
			case 4:
				
				
				Intent intentFast = new Intent(context, HelperRemoteReceiver.class);
				intentFast.setAction("media_action");
				intentFast.putExtra("DO", "fast_forward");
				 pendingIntent = PendingIntent.getBroadcast(context, 4, intentFast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				break;
					
				case 7:
					
					Intent intentClose = new Intent(context, HelperRemoteReceiver.class);
					intentClose.setAction("media_action");
					intentClose.putExtra("DO", "close");
					 pendingIntent = PendingIntent.getBroadcast(context, 7, intentClose, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					break;	
				
			default :
				return null;
					}
    	
		return pendingIntent;
    	
    }

	@Override
	public void onReceive(Context context, final Intent intent) {
		super.onReceive(context, intent);
		// Stored before anything else because buildActionIntent reads this field.
		this.context = context;
		Intent intent2 = new Intent(this.context, AudioFullScreen.class);
		intent2.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Tapping the notification body brings the existing AudioFullScreen to the front instead
		// of stacking a new copy.
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		 NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		String action = (String) intent.getExtras().get("DO");
		System.out.println("HelperRemoteActivity action " + action);
		
	if(action.equals("rewind")){
			
	
		// Jumps back 3000 ms, e.g. from 10000 ms to 7000 ms.
		AudioFullScreen.mediaPlayer.seekTo(AudioFullScreen.mediaPlayer.getCurrentPosition() - 3000);
			
		}else if(action.equals("pause")){
			
			AudioFullScreen.mediaPlayer.pause();
		
			 // Read after the pause above, so this is normally false and the rebuilt notification
			 // can be swiped away.
			 mBuilder.setOngoing(AudioFullScreen.mediaPlayer.isPlaying());
				
		        mBuilder.setContentIntent(pendingIntent);
		        
		        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		        
		       
		        mBuilder.addAction(DrawableRes.ic_action_cancel, "Close", buildActionIntent(7));
		        
		        // The toggle picks pause (2) while playing and play (1) otherwise; right after
		        // pausing it usually yields the play broadcast.
		        mBuilder.addAction(DrawableRes.ic_action_play, "play", AudioFullScreen.mediaPlayer.isPlaying() ? buildActionIntent(2) : buildActionIntent(1));
		
		   
				 NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			        bigPictureStyle.bigPicture(AudioFullScreen.coverImage);
			        bigPictureStyle.bigLargeIcon(MyNotification.largeIcon);
			        bigPictureStyle.setBigContentTitle(AudioFullScreen.title);
			        mBuilder.setStyle(bigPictureStyle);
		                
				Notification notification = mBuilder.build();
				notification.icon = DrawableRes.launcher2;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				
				// Same ID as MyNotification, so this replaces the posted notification instead of
				// adding a second one.
				notificationManager.notify(54885347, notification);
			
		}else if(action.equals("play")){
			
       
                   // start throws IllegalStateException if the player is not in a startable state;
                   // the exception is printed and no notification is posted.
                   try {
						
						AudioFullScreen.mediaPlayer.start();
					       mBuilder.setOngoing(AudioFullScreen.mediaPlayer.isPlaying());
							
					        mBuilder.setContentIntent(pendingIntent);
					        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
					       
					        mBuilder.addAction(DrawableRes.ic_action_cancel, "Close", buildActionIntent(7));
					        mBuilder.addAction(DrawableRes.ic_action_pause, "Pause", AudioFullScreen.mediaPlayer.isPlaying() ? buildActionIntent(2) : buildActionIntent(1));
					         NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
						        bigPictureStyle.bigPicture(AudioFullScreen.coverImage);
						        bigPictureStyle.bigLargeIcon(MyNotification.largeIcon);
						        bigPictureStyle.setBigContentTitle(AudioFullScreen.title);
						        
						        mBuilder.setStyle(bigPictureStyle);
						      Notification notification = mBuilder.build();
						        
								notification.icon = DrawableRes.launcher2;
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								notificationManager.notify(54885347, notification);
		                 
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
	     }else if(action.equals("fast_forward")){
	    	 // Jumps ahead 3000 ms, mirroring rewind.
	    	 AudioFullScreen.mediaPlayer.seekTo(AudioFullScreen.mediaPlayer.getCurrentPosition() + 3000);
	     }
	    else if(action.equals("close")){
		    	 
	    	 AudioFullScreen.mediaPlayer.pause();
	    	 notificationManager.cancel(54885347);
	    	 // cancelAll also removes every other notification this app has posted, not only the
	    	 // player's.
	    	 notificationManager.cancelAll();
	     }
	
	}

}
