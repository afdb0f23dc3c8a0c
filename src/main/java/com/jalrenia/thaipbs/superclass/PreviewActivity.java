/*
 * Shows a book preview on a transparent background: title and description text, a ViewPager of
 * preview images built from a comma-separated list, and a row of dot indicators that follows the
 * selected page. onCreate must fill displayMetrics before computePreviewSize. That method sets the
 * public static previewWidth, previewHeight and orientation, which then size the preview layout,
 * and being static they persist and are visible to other classes. A tap on the pager with no move
 * events opens PreviewImageActivity with the same list. Back finishes with RESULT_CANCELED.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.DimenResources;
import com.jalrenia.thaipbs.DrawableIds;
import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.PreviewImageActivity;
import com.jalrenia.thaipbs.ViewIds;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {
    private DisplayMetrics displayMetrics;

    /**
     * Every onCreate rewrites these through computePreviewSize, and the last computed values stay
     * until the next one.
     */
    public static int previewWidth;
    public static int previewHeight;
    public static int orientation;
    private static String rootPath;

    private RelativeLayout previewLayout;
    private ViewPager previewPager;
    private BookCoverPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        setContentView(LayoutIds.shelf_preview_dialog);

        reserved();

        computePreviewSize();

        // The mag_preview extra must be present, since it is split below without a null check.
        Intent intent = getIntent();
        rootPath = intent.getStringExtra("root_path");
        intent.getStringExtra("mag_id");
        String title = intent.getStringExtra("mag_title");
        final String description = intent.getStringExtra("mag_description");
        final String preview = intent.getStringExtra("mag_preview");
        final String pdf = intent.getStringExtra("mag_source_path");
        intent.getStringExtra("mag_page_path");

        // filename with no slash
        Uri uri = Uri.parse(pdf);
        File file = new File("" + uri);
        // The name before ".zip" is kept, so ".../books/abc123.zip" gives "abc123". split takes a
        // regex, so the dot matches any character.
        String fileName = file.getName().split(".zip")[0];

        ((TextView) findViewById(ViewIds.titletv)).setText(title);
        ((TextView) findViewById(ViewIds.descriptiontv)).setText(description);

        // Each entry becomes one pager page and one indicator, and an empty string still yields
        // one entry.
        String[] urlStrings = preview.split(",");
        System.out.println("LOG previewimage " + preview);

        previewLayout = (RelativeLayout) findViewById(ViewIds.previewlayout);
        ViewGroup.LayoutParams layoutParams = previewLayout.getLayoutParams();
        // Uses the static size computePreviewSize set above, and in landscape the height is copied
        // unchanged from the window attributes.
        layoutParams.width = previewWidth;
        layoutParams.height = previewHeight;
        previewLayout.setLayoutParams(layoutParams);

        /*********** Create PreviewImage Pages and Indicators ***************/
        previewPager = (ViewPager) findViewById(ViewIds.previewimg);
        pagerAdapter = new BookCoverPagerAdapter(this, urlStrings, rootPath);
        previewPager.setAdapter(pagerAdapter);
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Change indicator selection state
                updateIndicators(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Sees every event the pager receives, and returning false lets the pager still handle
        // swipes.
        previewPager.setOnTouchListener(new View.OnTouchListener() {
            // Reset on each down and set by any move, so only a press released without a single
            // move event counts as a tap.
            private boolean moved;

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                }

                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                }

                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (!moved) {
                        Intent intent1 = new Intent(PreviewActivity.this, PreviewImageActivity.class);
                        intent1.putExtra("mag_preview", preview);
                        PreviewActivity.this.startActivity(intent1);
                    }
                }
                return false;
            }
        });

        // Opens the same PreviewImageActivity as the tap path, after a toast and a log line.
        previewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PreviewActivity.this, "onClick", Toast.LENGTH_LONG).show();
                Log.i("123", "Dayum!");

                Intent intent = new Intent(PreviewActivity.this, PreviewImageActivity.class);
                intent.putExtra("mag_preview", preview);
                PreviewActivity.this.startActivity(intent);
            }
        });

        // Setup page indicators
        indicatorLayout = (LinearLayout) findViewById(ViewIds.previewindicator);
        // Indicator size and margin come from integer resources in dp, passed through
        // CommonUtils.dpToPx and truncated to int.
        int indicatorSize = (int) CommonUtils.dpToPx(getResources().getInteger(DimenResources.preview_indicator_size), this);
        int indicatorMargin = (int) CommonUtils.dpToPx(getResources().getInteger(DimenResources.preview_indicator_margin), this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        for (int i = 0; i < urlStrings.length; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The first dot starts selected because the pager opens on page 0.
            if (i == 0) {
                image.setImageResource(DrawableIds.indicator_selected);
            } else {
                image.setImageResource(DrawableIds.indicator_unselected);
            }

            indicatorLayout.addView(image);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every child of indicatorLayout must be an ImageView, since each is cast, and only the dot at
     * selectedIndex shows as selected.
     */
    private void updateIndicators(int selectedIndex) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView image = (ImageView) indicatorLayout.getChildAt(i);
            if (selectedIndex == i) {
                image.setImageResource(DrawableIds.indicator_selected);
            } else {
                image.setImageResource(DrawableIds.indicator_unselected);
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    /**
     * Finishes with RESULT_CANCELED and an empty Intent, so a caller waiting for a result sees a
     * cancel.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * getDisplayMode and the rotation flip together leave orientation matching the current
     * configuration. A natural-portrait phone turned to ROTATION_90 gets PORTRAIT from
     * getDisplayMode, and the flip turns that into LANDSCAPE. getDisplayMode returns only those
     * two values, so one branch below always runs.
     */
    private void computePreviewSize() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        orientation = getDisplayMode();

        //Change phone displaymode
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        // Landscape takes two fifths of the screen width, so 2000 px gives 800. Portrait takes
        // half the height, so 1920 px gives 960.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            previewWidth = displayMetrics.widthPixels * 2 / 5;
            previewHeight = getWindow().getAttributes().height;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            previewWidth = getWindow().getAttributes().width;
            previewHeight = displayMetrics.heightPixels / 2;
        }
    }

    /**
     * Returns LANDSCAPE when the screen is landscape at rotation 0 or 180, or portrait at 90 or
     * 270, that is, when the unrotated display is wider than tall, and PORTRAIT otherwise.
     */
    public int getDisplayMode() {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Configuration config = getResources().getConfiguration();
        int rot = manager.getDefaultDisplay().getRotation();
        if (((rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) &&
                config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    private void reserved() {
    }
}
