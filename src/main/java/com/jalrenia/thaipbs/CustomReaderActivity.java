/*
 * Shares the current reader page as a JPEG. shareTo saves the pager to attachment.jpg under
 * issuePath through the inherited saveBitmap, then stops if the file is missing. A "facebook" name
 * goes to shareToFacebook. Any other name builds ACTION_SEND intents for the installed activities
 * whose package or class name contains one of the keys, and shows a chooser. With no match it
 * falls back to a generic chooser, and with no handler at all it shows a toast.
 */
package com.jalrenia.thaipbs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalrenia.hotspot.activities.ReaderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomReaderActivity extends ReaderActivity{
	
	@Override
	public void shareTo(String appName, String[] keys){
		
		// Store listing address built from this app's own package name, sent as the share text.
		String appPackage = "https://play.google.com/store/apps/details?id=" + getPackageName();
		
		saveBitmap(pager);
		
		String attachment = issuePath + "/attachment.jpg";
		// If saving the page failed, the method returns without any message.
		if (!new File(attachment).exists()) {
			return;
		}
		
		// Case-insensitive match; a null appName would throw here.
		if(appName.toLowerCase().equals("facebook")){
			shareToFacebook(appPackage, attachment);
		}else{
			//Share the Page in others
			List<Intent> shareIntents = new ArrayList<Intent>();
 
			final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
 
			// Lists every activity that accepts an image/jpeg send.
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo resInfo_item : resInfo) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("image/jpeg");
 
					/**
					 * Setting names to be included
					 */
					for(String key : keys){
					
					// Keys are compared with lowercased names, so only lowercase keys can match.
					if(resInfo_item.activityInfo.packageName.toLowerCase().contains(key) || resInfo_item.activityInfo.name.toLowerCase().contains(key)){ 
						
						 
						/** adding app package name */
						intent.putExtra(Intent.EXTRA_TEXT, appPackage);
						intent.putExtra(Intent.EXTRA_STREAM, sharedUri(attachment));
						// Lets the target app read the shared file through the URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setPackage(resInfo_item.activityInfo.packageName);
 
						shareIntents.add(intent);
						} 
					}	
			}
 
				try{
				if (!shareIntents.isEmpty()) {
					// The first matched intent becomes the chooser target, and the rest are listed
					// as extra choices.
					Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Select app to share");
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
					startActivity(chooserIntent);
				} else {
					// Fallback used when no installed app matched any key.
					Intent shareDefaultIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareDefaultIntent.setType("image/jpeg");
						shareDefaultIntent.putExtra(Intent.EXTRA_TEXT, appPackage);
						shareDefaultIntent.putExtra(Intent.EXTRA_STREAM, sharedUri(attachment));
						shareDefaultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
 
					startActivity(Intent.createChooser(shareDefaultIntent, "Select app to share"));
				}
				}catch(ActivityNotFoundException notFound){
					// Reached when no activity can handle the chooser.
					Toast.makeText(CustomReaderActivity.this, "No application available for share. Please install the application.", Toast.LENGTH_SHORT).show();  
				}
			}
		}
	}
	 
	public void shareToFacebook(String fbAppLinkUrl, String fbPreviewImageUrl){
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
 
		// Removes any existing dialog fragment with this tag from the transaction.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("facebookShareDialog");
        if (prev != null) {
            ft.remove(prev);
        }
		
	}
}
