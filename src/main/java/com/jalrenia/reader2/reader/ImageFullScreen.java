/*
 * Shows images full screen: a single path gets a zoomable ImageView loaded in the background, and
 * several paths get a ViewPager backed by a zoom adapter. The static lastPage remembers the
 * selected pager page across instances, so a recreated activity reopens on it. finishWithResult
 * clears that state and the static cachedView, and hands the popup and flipper extras back to the
 * caller unchanged. The "path" extra must be present, since onCreate reads its length without a
 * null check.
 */
package com.jalrenia.reader2.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.jalrenia.hotspot.activities.ReaderActivity;

import app.reader.adapter.ZoomImagePagerAdapter;
import image.loader.ScreenSizedImageLoadTask;
import app.ui.callbacks.ZoomTouchListener;

import java.io.File;

public class ImageFullScreen extends Activity{

	private ZoomImagePagerAdapter pagerAdapter;
	
	/**
	 * Image names from the "path" extra; in the single-image case they are joined to
	 * ReaderActivity.issuePath before loading.
	 */
	private String[] paths = null;
	/**
	 * Static, so it is shared by every instance; it holds the current content view so
	 * finishWithResult can drop its drawing cache.
	 */
	private static View cachedView;

	/**
	 * Read from the launching intent and returned unchanged in the result, together with
	 * flipperIndex.
	 */
	private boolean popupMode = false;
	
	private int flipperIndex = -1;  
	
	/**
	 * Static so it survives activity recreation; -1 means no page was selected yet, which leaves
	 * the pager on its first page.
	 */
	private static int lastPage = -1;
	/**
	 * Copied once when the class is initialized, so later changes to ReaderActivity.orientation
	 * are not seen here unless this field is assigned again.
	 */
	public static int flipperMode = ReaderActivity.orientation; 
	
	private void finishWithResult(){
		// Resetting here means the next fresh opening starts at the first page instead of the last
		// one viewed.
		lastPage = -1;
		if(cachedView != null)
			cachedView.destroyDrawingCache();
		cachedView = null;
		
		Intent result = new Intent();
		result.putExtra("popup", this.popupMode);
		result.putExtra("flipper", this.flipperIndex);
		setResult(Activity.RESULT_OK, result);
		finish();
	}
	
	@Override
    public void onBackPressed() {

		// Back is the path that returns the result intent to the caller.
		finishWithResult(); 
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    Intent intent = getIntent();
	    paths = intent.getStringArrayExtra("path");
	    popupMode = intent.getBooleanExtra("popup", false);
	    flipperIndex = intent.getIntExtra("flipper", -1);
	 
	    RelativeLayout lv = new RelativeLayout(this);
	    lv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    
	    // Exactly one image skips the pager; an empty array goes to the pager branch.
	    if(paths.length == 1){
	    	FrameLayout frame = new FrameLayout(this);
	    	frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    	
	    	ImageView picture = new ImageView(this);

	    	FrameLayout.LayoutParams imageParams = 
			    	new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); 
		    
	    	picture.setAdjustViewBounds(true);
	    	imageParams.gravity = Gravity.CENTER; 
	    	picture.setLayoutParams(imageParams); 
	    	// MATRIX draws the image through its image matrix instead of fitting it to the view.
	    	picture.setScaleType(ScaleType.MATRIX);
	    	
	    	// Loads in the background, so the view is shown before the bitmap arrives.
	    	new ScreenSizedImageLoadTask(picture, this).execute(ReaderActivity.issuePath + File.separator + paths[0]);
	    	cachedView = frame;
	    	frame.addView(picture);
	    	// The listener sits on the frame, not the image, so touches anywhere on screen drive
	    	// the zoom.
	    	frame.setOnTouchListener(new ZoomTouchListener(frame, picture, 1));
	    	
	    	setContentView(cachedView);
	    	
	    }else{
			ViewPager pager = new ViewPager(this);
			     pager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			     
			     pagerAdapter = new ZoomImagePagerAdapter(this, paths, flipperMode);
			     pager.setAdapter(pagerAdapter); 
			     // Restores the page remembered from an earlier instance.
			     if(lastPage != -1){
			    	 pager.setCurrentItem(lastPage);
			     }
			     pager.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
	
				@Override
				public void onChildViewAdded(View parent, View child) {
					
				}
	
				@Override
				public void onChildViewRemoved(View parent, View child) {
					// Requests garbage collection whenever the pager drops a page view.
					System.gc();			
				}
			});
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					lastPage = position;
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			cachedView = pager;
			setContentView(cachedView);
	    }
	    
	}
}
