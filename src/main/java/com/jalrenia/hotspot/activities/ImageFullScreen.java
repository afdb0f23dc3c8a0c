/*
 * Shows one or more images full screen, taking the image file names from the "path" intent extra.
 * A single name is loaded into a zoomable ImageView from under imageDir, while several names go to
 * a ViewPager backed by ZoomImagePagerAdapter. The static currentPage outlives each instance, so a
 * reopened pager returns to the last selected page. Back press clears that memory and returns the
 * "popup" and "flipper" extras the caller passed in, unchanged.
 */
package com.jalrenia.hotspot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.reader.adapter.ZoomImagePagerAdapter;
import image.loader.ScreenSizedImageLoadTask;
import app.ui.callbacks.ZoomTouchListener;

import java.io.File;

public class ImageFullScreen extends Activity {

    private ZoomImagePagerAdapter pagerAdapter;
    private String[] paths = null;

    /**
     * Static so it survives between instances of this activity; it is written by the pager's page
     * listener and read only when several paths are shown.
     */
    private static int currentPage = -1; // -1 means no page remembered
    /**
     * The content view of the latest onCreate, kept so finishWithResult can release its drawing
     * cache.
     */
    private static View currentView;

    private boolean isPopup = false;
    private int flipperIndex = -1;


    /**
     * Copied once when the class is first initialized; later changes to ReaderActivity.orientation
     * are not seen here unless this field is reassigned.
     */
    public static int readerMode = ReaderActivity.orientation;
    /**
     * Must be set before launch for the single-image case, where the file is imageDir + separator
     * + paths[0], e.g. "pics" and "a.jpg" give "pics/a.jpg".
     */
    public static String imageDir; //folder path

    /**
     * Resets the static page memory before finishing, so the next launch starts on the pager's
     * first page, and echoes popup and flipper back to the caller.
     */
    private void finishWithResult() {
        currentPage = -1; // forget the remembered page
        if (currentView != null) {
            currentView.destroyDrawingCache();
        }
        currentView = null;

        Intent resultData = new Intent();
        resultData.putExtra("popup",isPopup);
        resultData.putExtra("flipper",flipperIndex);
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Assumed non-null; a missing "path" extra makes paths.length throw below.
        paths = intent.getStringArrayExtra("path");
        isPopup = intent.getBooleanExtra("popup",false);
        flipperIndex = intent.getIntExtra("flipper",-1);


        RelativeLayout layout = new RelativeLayout(this);

        android.view.ViewGroup.LayoutParams mainParams = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(mainParams);
        // Exactly one name takes this branch; zero or several names go to the pager, and zero
        // gives an empty adapter.
        if(paths.length == 1){ //only one photo


            /** Load one picture in ImageView */
            FrameLayout frame = new FrameLayout(this);
            frame.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams layoutParamsImage = new FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setAdjustViewBounds(true);
            layoutParamsImage.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParamsImage);
            // MATRIX draws the bitmap through the image matrix instead of fitting it, leaving
            // scale and offset to be set elsewhere.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            AsyncTask image = new ScreenSizedImageLoadTask(imageView, this);
            System.out.println(imageDir+File.separator+paths[0]);
            // Loading runs in the background, so the empty view is shown first and the bitmap
            // appears when the task finishes.
            image.execute(new String[]{imageDir+File.separator+paths[0]});
            currentView = frame;
            frame.addView(imageView);


            // The listener sits on the frame, not the image, so touches anywhere on screen reach
            // it.
            frame.setOnTouchListener(new ZoomTouchListener(frame, imageView,1));

            this.setContentView(currentView);

        } else {

            ViewPager pager = new ViewPager(this);
            pager.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            pagerAdapter = new ZoomImagePagerAdapter(this,paths,readerMode);
            pager.setAdapter(pagerAdapter);

            // Only a page remembered from an earlier instance is restored; otherwise the pager
            // stays on page 0.
            if(currentPage != -1){
                pager.setCurrentItem(currentPage);
            }
            pager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    // Asks for a collection each time the pager drops a page view, to reclaim its
                    // bitmap sooner.
                    System.gc();
                }

                @Override
                public void onChildViewAdded(View parent, View child) {

                }
            });
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            currentView = pager;
            setContentView(pager);

        }
    }

}
