/*
 * Handles the media-style notification's button intents one at a time on IntentService's worker
 * thread, moving AudioFullScreen's static player and the MediaSession transport controls together.
 * Play and pause repost the notification under the ID MynotificationLolipop uses, swapping the
 * middle button. The seek and stop actions change playback without reposting. Everything goes
 * through MynotificationLolipop's statics, so an instance of that class must be constructed first.
 */
package com.jalrenia.hotspot.support;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalrenia.hotspot.activities.AudioFullScreen;

import app.res.DrawableRes;

public class MyPlayBackService extends IntentService {
	public MyPlayBackService() {
		 
		// The string is only the worker thread's name.
		super("0");
		
	}

	@Override
	@SuppressLint("NewApi")
	protected void onHandleIntent(Intent intent) {
		System.out.println("call onHandelIntent intent "+ intent);
		if(intent != null){
			 if(intent.getAction()!=null){
				final String action = intent.getAction();
				System.out.println("call onHandelIntent action "+ action);
				Notification notification;
				NotificationManager notificationManager ;	
				
     // Action strings are compared ignoring case and must match those built in
     // MynotificationLolipop.buildActionIntent and getDeleteIntent, including "action_fast_foward"
     // as spelled there.
     if (action.equalsIgnoreCase("action_play")) {
    	
						AudioFullScreen.mediaPlayer.start();
						MynotificationLolipop.transportControls.play();
						 
						// The middle action becomes pause now that playback runs.
						// setShowActionsInCompactView(0, 1, 2) refers to the three addAction calls
						// in order, so the collapsed view shows rewind, pause and forward.
						notification = new Notification.Builder(MynotificationLolipop.context)
			 		    .setShowWhen(false)
			 		    .setStyle(new Notification.MediaStyle()
			 		    		.setMediaSession(MynotificationLolipop.mediaSession.getSessionToken())
			 		    		.setShowActionsInCompactView(0, 1, 2))
			 		    	.setContentIntent(MynotificationLolipop.getContentIntent())
			 		    	.setDeleteIntent(MynotificationLolipop.getDeleteIntent())
			 		    .setColor(0xffdb4437)
			 		    .setLargeIcon(MynotificationLolipop.cover)
			 		    .setSmallIcon(DrawableRes.launcher2)
			 		   .setContentTitle(AudioFullScreen.title)
			 		  .addAction(DrawableRes.ic_action_rewind, "rewind", MynotificationLolipop.buildActionIntent(3))
			 		  .addAction(DrawableRes.ic_action_pause, "pause", MynotificationLolipop.buildActionIntent(2))
			 		  .addAction(DrawableRes.ic_action_fast_forward, "forword",MynotificationLolipop.buildActionIntent(4))
			 		  .build();
						 
						      // Notification Manager
						       notificationManager  = (NotificationManager) MynotificationLolipop.context.getSystemService(Context.NOTIFICATION_SERVICE);
						        notificationManager.notify(58321489, notification);
    			}  
		else  if (action.equalsIgnoreCase("action_pause")) {
		         AudioFullScreen.mediaPlayer.pause();
                MynotificationLolipop.transportControls.pause();
		        
		         // Mirrors the play branch, with play (code 1) as the middle button.
		         notification = new Notification.Builder(MynotificationLolipop.context)
		 		    .setShowWhen(false)
		 		    .setStyle(new Notification.MediaStyle()
		 		    		.setMediaSession(MynotificationLolipop.mediaSession.getSessionToken())
		 		    		.setShowActionsInCompactView(0, 1, 2))
		 		    .setColor(0xffdb4437)
		 		    .setLargeIcon(MynotificationLolipop.cover)
		 		    .setSmallIcon(DrawableRes.launcher2)
		 		    .setContentIntent(MynotificationLolipop.getContentIntent())
	 		    	.setDeleteIntent(MynotificationLolipop.getDeleteIntent())
		 		   .setContentTitle(AudioFullScreen.title)
		 		  .addAction(DrawableRes.ic_action_rewind, "rewind", MynotificationLolipop.buildActionIntent(3))
		 		  .addAction(DrawableRes.ic_action_play, "play", MynotificationLolipop.buildActionIntent(1))
		 		  .addAction(DrawableRes.ic_action_fast_forward, "forword",MynotificationLolipop.buildActionIntent(4))
		 		  .build();
		         
		         
		 		      // Notification Manager
		           notificationManager = (NotificationManager) MynotificationLolipop.context.getSystemService(Context.NOTIFICATION_SERVICE);
		         notificationManager.notify(58321489, notification);
				}else if (action.equalsIgnoreCase("action_fast_foward")) {
		         	 // Moves 10000 ms, e.g. from 25000 ms to 35000 ms; rewind below subtracts the
		         	 // same amount.
		         	 AudioFullScreen.mediaPlayer.seekTo(AudioFullScreen.mediaPlayer.getCurrentPosition() + 10000);
					 MynotificationLolipop.transportControls.fastForward();
		         
				} else if (action.equalsIgnoreCase("action_rewind")) {
		        	 AudioFullScreen.mediaPlayer.seekTo(AudioFullScreen.mediaPlayer.getCurrentPosition() - 10000);
		        	 MynotificationLolipop.transportControls.rewind();
		         
				} else if (action.equalsIgnoreCase("action_previous")) {
					// Only the session is told; the player itself is not touched in this branch or
					// the next.
					MynotificationLolipop.transportControls.skipToPrevious();
				} else if (action.equalsIgnoreCase("action_next")) {
					MynotificationLolipop.transportControls.skipToNext();
				} else if (action.equalsIgnoreCase("action_stop")) {
					System.out.println("call onHandelIntent incase "+ action);
					
					// Arrives when the notification is dismissed through its delete intent;
					// playback pauses and nothing is reposted.
					MynotificationLolipop.transportControls.pause();
					AudioFullScreen.mediaPlayer.pause();
				}
			
			}
		}
	}

}
