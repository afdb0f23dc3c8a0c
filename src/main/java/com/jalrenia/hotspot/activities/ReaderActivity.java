/*
 * Runs a full-screen reader for a downloaded issue. It reads the issue folder from the launching
 * intent, counts the page images in its pages folder, and shows them in a pager whose adapter and
 * hotspot manager build each page. Most view and state fields are static, so a later onCreate
 * reuses the existing root layout and pager and only swaps in a fresh hotspot manager and adapter.
 * The first build waits for a layout pass, sizes pages from the screen and page 1, then creates
 * the pager and the overlay of controls, table of contents, share menu and sound button. Taps show
 * the overlay, scrolls hide it, page selection updates the indicator, hotspots and full-size image
 * loading, and onActivityResult restores video and popup flippers when other screens return.
 */
package com.jalrenia.hotspot.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalrenia.hotspot.component.MenuItem2;
import com.jalrenia.hotspot.component.MenuPopupWindow;
import com.jalrenia.hotspot.component.TextureVideoView;
import com.jalrenia.hotspot.component.YoutubeVideo;
import com.jalrenia.hotspot.component.ZoomableRelativeLayout;
import com.jalrenia.hotspot.manager.HotspotManager;
import com.jalrenia.hotspot.pager.ReaderViewPager;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.hotspot.support.DownloadTracker;
import com.jalrenia.hotspot.support.MagazineDatabase;

import app.reader.adapter.HotspotPageAdapter;
import app.ui.callbacks.LoadingDialogListener;
import app.ui.callbacks.PageNavigationListener;
import app.reader.adapter.TocAdapter;
import app.reader.adapter.ThumbnailAdapter;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own gesture listener, fed every touch by dispatchTouchEvent, and as the
 * page-navigation and loading callbacks; onCreate hands it to HotspotManager as the loading
 * callback.
 */
public class ReaderActivity extends FragmentActivity implements GestureDetector.OnGestureListener,
		PageNavigationListener, LoadingDialogListener {

	/**
	 * Static, so the built view tree outlives one activity instance. When null, the next onCreate
	 * builds everything; otherwise that tree is reused. releaseViews sets it back to null.
	 */
	private static RelativeLayout rootLayout;
	/**
	 * Static and public so goToPage works without an instance; initPager creates it once and it is
	 * reused until releaseViews nulls it.
	 */
	public static ViewPager pager;

	private static RelativeLayout overlayLayout;

	private static HotspotManager hotspotManager;

	private static RelativeLayout lowerButtonsLayout;

	private static TextView pageIndicator;

	private static ViewSwitcher switcher;

	/**
	 * Table-of-contents cursor backing the TOC adapter; it stays open while the overlay uses it
	 * and is closed in releaseViews.
	 */
	private static Cursor tocCursor;

	/**
	 * When true, the next page selection calls HotspotManager.switchPage instead of onPageChanged,
	 * then resets the flag.
	 */
	private static boolean reloadHotspots;
	/**
	 * Set by goToPage so that the selection it causes also clears HotspotManager's inactive pages;
	 * that selection resets it.
	 */
	private static boolean pageJumped;
	/**
	 * Starts true so onScroll and onSingleTapUp ignore touches until initOverlay has built the
	 * controls and sets it false.
	 */
	public static boolean setupDone = true;

	public static boolean tocEnabled = true;
	public static boolean bookmarksEnabled = true;
	public static boolean analyticsEnabled;
	public static boolean pageTrackingEnabled;
	/**
	 * Kept in step by TocToggleListener and hideTableOfContents so hideControls knows whether the
	 * list must be collapsed too.
	 */
	public static boolean tocVisible;

	private ZoomableRelativeLayout zoomLayout = null;

	public static boolean sharingEnabled;

	/**
	 * Number of entries in the pages folder, counted in onCreate; every entry counts, not only
	 * page images.
	 */
	public static int pageCount;

	/**
	 * True while the top switcher and bottom bar are shown; a tap sets it and hideControls clears
	 * it.
	 */
	public static boolean controlsVisible;

	private MediaPlayer backgroundPlayer;

	private static boolean zoomEnabled;
	private static boolean backgroundMusicEnabled;

	/**
	 * When false, each page change frees the full-size images of neighbouring pages (see
	 * refreshAdjacentPages).
	 */
	public static boolean pagePreloadEnabled = true;
	/** Decodes pages at half their size (see HotspotPageAdapter); off unless a caller sets it. */
	public static boolean useDensityScaling;

	public static String magazineName = "";
	public static String issuePath = "";
	public static String bookTitle = "";
	public static String pageExtension = "";

	/**
	 * Bundle key under which onSaveInstanceState stores currentPage.
	 */
	public static String currentPageKey = "currentPage";

	private String pagesPath;

	/**
	 * 1 while background music plays, 2 after the sound button stopped it; onResume restarts music
	 * only in state 1.
	 */
	private static int soundState = 1;

	/**
	 * Orientation chosen in the magazine preferences, stored by loadPreferences as a Configuration
	 * orientation constant.
	 */
	public static int orientation;

	/**
	 * One-based page number; the pager item index is currentPage - 1.
	 */
	public static int currentPage = 1;

	/**
	 * Non-null while a web video is shown in its full-screen custom view; onBackPressed and onStop
	 * check it.
	 */
	public static View customView;

	public static WebChromeClient.CustomViewCallback customViewCallback;

	private static int screenWidth;
	private static int screenHeight;


	/**
	 * Set by computeLayoutSizes. screenSize is the display minus the bars above the content view,
	 * pageSize is the pixel size of page 1, and scaledSize is that page fitted to the screen.
	 */
	public static Point screenSize;
	public static Point pageSize;
	public static Point scaledSize;

	/**
	 * While true, onPause leaves hotspot media running. It is set through
	 * setExternalActivityActive and cleared when request 155 returns.
	 */
	private static boolean externalActivityActive;

	public static YoutubeVideo youtubeVideo;

	public static ImageView previewImage;

	/**
	 * Lets the pager's hierarchy listener act only on the first page view added for this activity
	 * instance.
	 */
	private boolean firstChildPending = true;

	public ReaderActivity() {
		new PointF(0.0F, 0.0F);
		new Matrix();
		new Matrix();
	}

	/**
	 * During a full-screen web video, back only leaves full screen. Otherwise views and the
	 * hotspot manager are released and the static layout fields cleared before finishing, so the
	 * next launch builds from scratch.
	 */
	@Override
	public void onBackPressed() {
		if (ReaderActivity.customView != null) {
			ReaderActivity.youtubeVideo.exitFullscreen();
		} else {

			releaseViews();
			System.gc();
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// The web frame is kept as the video flipper's tag and its WebChromeClient as the frame's
		// tag; a YoutubeVideo child leaves full screen before the layout changes.
		if (customView != null && HotspotManager.videoFlipper != null
				&& HotspotManager.videoFlipper.getTag() instanceof HotspotManager.WebViewFrame) {
			HotspotManager.WebViewFrame videoFrame = (HotspotManager.WebViewFrame) HotspotManager.videoFlipper.getTag();
			if (videoFrame.getChildAt(0) instanceof YoutubeVideo) {
				WebChromeClient tag = (WebChromeClient) videoFrame.getTag();
				tag.onHideCustomView();
			}
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			DownloadTracker.trackOrientation(bookTitle, "PORTRAIT");
		} else {
			DownloadTracker.trackOrientation(bookTitle, "LANDSCAPE");
		}
		if (pager != null) {
			if (HotspotManager.videoFlipper != null) {
				// Clicks the active video flipper so its own click handling runs before the pages
				// are re-laid out.
				HotspotManager.videoFlipper.performClick();
			}
			// Clearing to -1 makes computeLayoutSizes recompute zoomFactor for the new screen; any
			// other value would be kept.
			zoomFactor = -1;
			computeLayoutSizes();
			HotspotPageAdapter pageAdapter = (HotspotPageAdapter) pager.getAdapter();
			if (pageAdapter != null) {
				hotspotManager.refreshLayout();
				pageAdapter.notifyDataSetChanged();
				// notifyDataSetChanged does not resize page views that already exist, so each
				// child of the pager is adjusted directly.
				for (int i = 0; i < pager.getChildCount(); i++) {
					pageAdapter.adjustPageLayout((ZoomableRelativeLayout) pager.getChildAt(i));
				}
			}

			// Under the new sizes, refreshAdjacentPages frees or reloads full-size images as on a
			// page change, and then the current page's flippers start again.
			refreshAdjacentPages();
			HotspotManager.autoPlayFlippers(currentPage);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		// These extras name the issue folder, the title used in every tracking call, and the
		// magazine whose preferences and database are opened.
		issuePath = intent.getStringExtra("issuePath");
		bookTitle = intent.getStringExtra("bookTitle");
		magazineName = intent.getStringExtra("magName");
		// Hotspot assets are files of the issue folder.
		HotspotManager.basePath = issuePath;
		// Lets HotspotManager reach this activity's openDialogLaoding through a static field.
		HotspotManager.loadingDialog = this;
		gestureDetector = new GestureDetector(this, this);

		// Runs before the layout pass because the music set-up below and initOverlay read
		// backgroundMusicEnabled.
		loadPreferences();

		pagesPath = issuePath + "/pages";

		// Only page 1 decides the extension and every page is expected to use it: if
		// pages/page1.png exists the extension is .png, otherwise .jpg.
		if (new File(pagesPath + "/page1.png").exists()) {
			pageExtension = ".png";
		} else {
			pageExtension = ".jpg";
		}

		File pagesDir = new File(pagesPath);
		// list returns null for a missing or unreadable folder; pageCount then keeps its previous
		// static value.
		if (pagesDir.list() != null) {
			pageCount = pagesDir.list().length;
		}

		// If nothing exists yet, this is a first build. Otherwise the static tree from an earlier
		// instance is reused.
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(this);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				DownloadTracker.trackOrientation(bookTitle, "PORTRAIT");
			} else {
				DownloadTracker.trackOrientation(bookTitle, "LANDSCAPE");
			}
			// Sizes need the measured window, so the build waits for the first global layout, and
			// the listener removes itself so it runs once. computeLayoutSizes must come before
			// initPager, whose hierarchy listener reads the sizes. initOverlay must come before
			// the indicator text because it assigns pageIndicator.
			ViewTreeObserver.OnGlobalLayoutListener layoutTask = new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {

					computeLayoutSizes();

					initPager(pagesPath);
					initOverlay();

					pageIndicator.setText(currentPage + " of " + pageCount);

					rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			};
			rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutTask);

		} else {
			((ViewGroup) rootLayout.getParent()).removeAllViews();
			// The old adapter and manager belong to the earlier instance, so both are dropped and
			// rebuilt around this one.
			pager.removeAllViews();
			pager.setAdapter(null);
			hotspotManager.destroy();
			hotspotManager = null;
			hotspotManager = new HotspotManager(ReaderActivity.this, this);
			HotspotPageAdapter pageAdapter = new HotspotPageAdapter(ReaderActivity.this, hotspotManager, issuePath,
					pagesPath);
			pager.setAdapter(pageAdapter);
			pager.getAdapter().notifyDataSetChanged();
			waitingForLayout = true;
			// Auto-play needs the page views, so this check re-posts itself until the pager has
			// children; waitingForLayout stays true until then.
			rootLayout.post(new Runnable() {
				@Override
				public void run() {
					// Checked again after each pass of the UI thread until the pager has its pages.
					if (pager.getChildCount() != 0) {
						HotspotManager.autoPlayFlippersExcludingTypes(currentPage);
						waitingForLayout = false;
					} else {
						rootLayout.post(this);
					}

				}
			});
		}

		setContentView(rootLayout);

		// Only the looping source is set here; onResume prepares and starts the player. If setting
		// the source fails, the error is printed and the later prepare fails and is printed as
		// well.
		if (backgroundMusicEnabled) {
			if (backgroundPlayer == null) {
				backgroundPlayer = new MediaPlayer();
			}
			try {
				backgroundPlayer.setLooping(true);
				backgroundPlayer.setDataSource(issuePath + File.separator + "bgmusic.mp3");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * True from a reuse in onCreate until the posted check finds page views in the pager.
	 */
	private boolean waitingForLayout = false;

	/**
	 * Pan and zoom state of the current page; onPageSelected resets all of it to identity when
	 * zoom is enabled.
	 */
	float scaleX;
	float scaleY;

	float translateX;
	float translateY;

	PointF zoomScale = new PointF(1, 1);
	float pivotX;
	float pivotY;

	/**
	 * Stops hotspot media and frees the music player. Unlike onBackPressed it keeps the static
	 * views, so an instance recreated after this reuses them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		HotspotManager.stopMedia();
		if (backgroundPlayer != null) {
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While setExternalActivityActive(true) is in force, media keeps playing; otherwise
		// hotspot media and background music stop.
		if (!externalActivityActive) {
			HotspotManager.stopMedia();
			if (backgroundMusicEnabled && backgroundPlayer.isPlaying()) {
				backgroundPlayer.stop();
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Runs on every return to the front: restarts the current page's auto-play flippers and
	 * re-applies the orientation lock from the preferences.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HotspotManager.autoPlayFlippersExcludingTypes(currentPage);
		SharedPreferences prefs = getSharedPreferences(magazineName, MODE_PRIVATE);
		if (prefs.getString("orientation", "Portrait").equals("Portrait")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		// onPause stopped the player, and a stopped MediaPlayer must be prepared again before
		// start. Errors are printed and the music stays off.
		if (backgroundMusicEnabled && soundState == 1) {
			if (backgroundPlayer == null) {
				backgroundPlayer = new MediaPlayer();
			}

			try {
				backgroundPlayer.prepare();
				backgroundPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public Object onRetainCustomNonConfigurationInstance() {

		return super.onRetainCustomNonConfigurationInstance();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the current page
		outState.putInt(currentPageKey, currentPage);
	}

	/**
	 * Any scroll after setup hides the overlay. dispatchTouchEvent ignores the return value, so
	 * the pager still receives the event.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		if (!setupDone) {
			hideControls();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap brings hidden controls back; a scroll hides them again.
		if (!setupDone && !controlsVisible) {
			DownloadTracker.trackOverlayEvent(bookTitle, "SHOW");
			switcher.setVisibility(View.VISIBLE);
			lowerButtonsLayout.setVisibility(View.VISIBLE);
			controlsVisible = true;
		}
		return false;
	}

	private GestureDetector gestureDetector;

	/**
	 * Every touch goes to the gesture detector first and then on as usual, so taps and scrolls are
	 * seen even when the pager or a hotspot consumes them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Takes a zero-based index and converts it to a one-based page: index 4 becomes page 5, which
	 * goToPage shows as pager item 4.
	 */
	@Override
	public void onGoToPage(int pageIndex) {
		goToPage(pageIndex + 1);
	}

	@Override
	public void openDialogLaoding() {
		Toast.makeText(this, getString(com.dradatra.bookcaze.R.string.magazine_loading), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If a web video is still full screen, its WebChromeClient is told the view is hidden and
		// customView is cleared, so a later back press takes the normal path.
		if (customView != null && customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customView = null;
		}
	}

	/**
	 * Reads the preferences file named after the magazine; orientation defaults to portrait, and
	 * music and zoom default to off.
	 */
	private void loadPreferences() {

		AppConstants.scrambleKey = AppConstants.getAppCacheFolderName(this);

		SharedPreferences prefs = getSharedPreferences(magazineName, MODE_PRIVATE);
		if (prefs.getString("orientation", "Portrait").equals("Portrait")) {
			ReaderActivity.orientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			ReaderActivity.orientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		backgroundMusicEnabled = prefs.getBoolean("backgroundMusic", false);
		zoomEnabled = prefs.getBoolean("zoom", false);

	}

	/**
	 * Computes the screen, page and scaled page sizes and the zoom factor
	 */
	private void computeLayoutSizes() {

		// The content view's top equals the height of the bars above it, so the display height
		// minus it is the usable height. It is valid only after layout, hence the calls from the
		// layout listener and from configuration changes.
		int statusBarHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - statusBarHeight;

		screenSize = new Point(screenWidth, screenHeight);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only page 1's header, so no bitmap is allocated; if decoding fails, outWidth and
		// outHeight are -1.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(pagesPath + "/page" + 1 + pageExtension, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		pageSize = new Point(imageWidth, imageHeight);
		Point size = pageSize;

		if (size.x < size.y) {
			// this is portrait orientation
			if ((size.x == 768 && size.y == 1024) || (size.x == 1536 && size.y == 2048)) {
				new Point(768, 1024);
			} else {
				new Point(size.x, size.y);
			}

		} else {
			// this is landscape orientation
			if ((size.x == 1024 && size.y == 768) || (size.x == 2048 && size.y == 1536)) {
				new Point(1024, 768);
			} else {
				new Point(size.x, size.y);
			}
		}

		// Portrait screens fit the page to the width and landscape screens to the height, never
		// enlarging it past the page size. Example: a 1080x1776 screen and a 1536x2048 page give
		// width 1080 and height 1080*2048/1536 = 1440, so scaledSize is 1080x1440 and
		// thresholdSize is 768.
		if (screenSize.x < screenSize.y) {
			int pageWidth = screenSize.x > pageSize.x ? pageSize.x : screenSize.x;
			int pageHeight = (int) ((pageWidth * pageSize.y) / Float.parseFloat(pageSize.x + ""));
			scaledSize = new Point(pageWidth, pageHeight);
			thresholdSize = size.x / 2;
		} else {
			int pageHeight = screenSize.y > pageSize.y ? pageSize.y : screenSize.y;
			int pageWidth = (int) ((pageHeight * pageSize.x) / Float.parseFloat(pageSize.y + ""));
			scaledSize = new Point(pageWidth, pageHeight);
			thresholdSize = size.y / 2;
		}

		// Computed only while it is -1. It is 1 if the page fits the scaled size; otherwise it is
		// the longer page side divided by the matching scaled side, rounded: 2048/1440 = 1.42
		// gives 1, and 2048/768 = 2.67 gives 3.
		if (zoomFactor == -1) {
			int pageWidth = pageSize.x;
			int pageHeight = pageSize.y;

			int imgWidth = scaledSize.x;
			int imgHeight = scaledSize.y;

			if (pageHeight <= imgHeight && pageWidth <= imgWidth) {
				zoomFactor = 1;
			} else if (pageWidth > pageHeight) {
				zoomFactor = Math.round((float) pageWidth / imgWidth);
			} else {
				zoomFactor = Math.round((float) pageHeight / imgHeight);
			}
		}

		DisplayMetrics met = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(met);

		Runtime runtime = Runtime.getRuntime();
		long currentHeapSize = runtime.maxMemory();
		// A maximum heap above 45000000 bytes turns preloading off, so refreshAdjacentPages frees
		// the neighbours' full-size images on each page change.
		if (currentHeapSize > 45000000) {
			pagePreloadEnabled = false;
		}
	}

	/**
	 * Writes v's drawing cache to issuePath/attachment.jpg at JPEG quality 100, overwriting the
	 * previous file. Failures are logged and leave no file behind.
	 */
	public void saveBitmap(View v) {

		String file_path = issuePath + "/attachment.jpg";
		FileOutputStream fos = null;
		try {

			Bitmap bitmap;
			// The drawing cache is turned on only for this capture; finally destroys it and turns
			// it off whether or not the write succeeded.
			v.setDrawingCacheEnabled(true);
			bitmap = v.getDrawingCache();
			fos = new FileOutputStream(file_path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			Log.e("Could not save", e.toString());
			new File(file_path).delete();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("Could not save", e.toString());
				}
			}
			v.destroyDrawingCache();
			v.setDrawingCacheEnabled(false);
		}

	}

	/**
	 * -1 means not yet computed; computeLayoutSizes sets it and onConfigurationChanged clears it
	 * back to -1.
	 */
	private int zoomFactor = -1;

	/**
	 * Synchronized static setter; request 155 in onActivityResult clears the flag for any result
	 * code.
	 */
	public static synchronized void setExternalActivityActive(boolean active) {
		ReaderActivity.externalActivityActive = active;
	}

	/**
	 * Holds 768 until computeLayoutSizes sets it to half the page width (portrait screen) or half
	 * the page height (landscape screen). Region loading starts when either screen side exceeds it
	 * or zoomFactor is 1, for example a 1080-pixel side against 768.
	 */
	private int thresholdSize = 768;

	/**
	 * Takes a one-based page. pageJumped is set first because setCurrentItem reports a changed
	 * page to onPageSelected, which reads and clears it; if the page does not change, the flag
	 * waits for the next selection. goToPage(5, true) also calls resetZoomForPage(4).
	 */
	public static void goToPage(int pageNumber, boolean... isGoTo) {
		ReaderActivity.pageJumped = true;
		pager.setCurrentItem(pageNumber - 1);
		if (isGoTo.length != 0) {
			if (isGoTo[0]) {
				resetZoomForPage(pageNumber - 1);
			}
		}

		notifyPageChanged(pageNumber - 1);
	}

	/**
	 * Takes a zero-based index, the form onPageSelected passes as currentPage - 1.
	 */
	public static void resetZoomForPage(int pageNumber) {

		int xOffset = screenWidth / 2;

		int zxOffset = (ThumbnailAdapter.thumbWidth + 20) / 2;

		notifyPageChanged(pageNumber);

	}

	private static void notifyPageChanged(int pageNumber) {

	}

	/**
	 * Runs once per fresh build, after initPager. It inflates the overlay, wires the controls,
	 * adds the overlay above the pager, and only then clears setupDone so gestures begin to show
	 * and hide it.
	 */
	@SuppressLint("NewApi")
	private void initOverlay() {

		overlayLayout = (RelativeLayout) getLayoutInflater().inflate(LayoutRes.buttons, null);
		// The 130 dp strip height is stored in ThumbnailAdapter before the adapter is created, and
		// it also sizes the bottom bar.
		int thumbHeight = (int) CommonUtils.dpToPx(130f, this);
		ThumbnailAdapter.thumbHeight = thumbHeight;
		ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this);

		lowerButtonsLayout = (RelativeLayout) overlayLayout.findViewById(IdRes.lowerButtons);

		if (thumbnailAdapter.getCount() == 0) {
			lowerButtonsLayout.setVisibility(View.GONE);
		} else {

			// Pins the bottom bar to the parent's bottom edge at the strip height.
			RelativeLayout.LayoutParams lowerButtonsLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
			lowerButtonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

			lowerButtonsLayout.setLayoutParams(lowerButtonsLayoutParams);
		}

		ImageView logoImageView = (ImageView) overlayLayout.findViewById(IdRes.logo);
		if (logoImageView != null) {
			logoImageView.setAdjustViewBounds(true);
		}

		final ListView tocList = (ListView) overlayLayout.findViewById(IdRes.tocView);
		// A non-empty cursor stays open in tocCursor because the adapter reads it, and
		// releaseViews closes it later. An empty cursor is closed at once, and the TOC button is
		// left as inflated.
		MagazineDatabase magazineDatabase = new MagazineDatabase(this, magazineName);
		magazineDatabase.open();
		Cursor toc = magazineDatabase.queryTableOfContents();
		if (toc.getCount() != 0) {
			tocCursor = toc;
			TocAdapter tocAdapter = new TocAdapter(this, toc);
			tocList.setAdapter(tocAdapter);
			tocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each row's tag holds its view holder; pageNo goes to goToPage, which takes a
					// one-based page.
					TocAdapter.TocViewHolder vHolder = (TocAdapter.TocViewHolder) view.getTag();
					hideControls();
					DownloadTracker.trackTocSelection(bookTitle, "" + vHolder.pageNo);
					goToPage(vHolder.pageNo);
				}
			});
			ImageButton tocButton = (ImageButton) overlayLayout.findViewById(IdRes.tocbn);
			tocButton.setVisibility(View.VISIBLE);
			tocButton.setOnClickListener(new TocToggleListener(this, tocList));
		} else {
			toc.close();
		}

		magazineDatabase.close();

		final MenuItem2 facebookItem = new MenuItem2(0, "Facebook", getResources().getDrawable(
				DrawableRes.facebook));
		final MenuItem2 emailItem = new MenuItem2(1, "Email", getResources().getDrawable(
				DrawableRes.email));
		final MenuItem2 twitterItem = new MenuItem2(2, "Twitter", getResources().getDrawable(
				DrawableRes.twitter));

		// The items are added in this order, so item positions 0, 1 and 2 map to them in the
		// listener below.
		final MenuPopupWindow menuPopup = new MenuPopupWindow(this, 0);
		menuPopup.addItem(facebookItem);
		menuPopup.addItem(emailItem);
		menuPopup.addItem(twitterItem);
		menuPopup.setItemClickListener(new MenuPopupWindow.ItemClickListener() {
			@Override
			public void onItemClick(MenuPopupWindow menuPopupWindow, int itemId, int itemPosition) {
				// Each choice logs the share with the current page, then calls shareTo with name
				// fragments that select matching apps.
				if (itemPosition == 0) {
					DownloadTracker.trackShare(bookTitle, "" + currentPage, "FACEBOOK");
					shareTo("facebook", new String[] { "face", "senab" });
				} else if (itemPosition == 1) {
					DownloadTracker.trackShare(bookTitle, "" + currentPage, "EMAIL");
					shareTo("email", new String[] { "mail" });
				} else if (itemPosition == 2) {
					DownloadTracker.trackShare(bookTitle, "" + currentPage, "TWITTER");
					shareTo("twitter", new String[] { "twi", "tweet" });
				}
			}
		});

		final ImageButton soundButton = (ImageButton) overlayLayout.findViewById(IdRes.soundbn);
		if (backgroundMusicEnabled) {
			soundButton.setVisibility(View.VISIBLE);
			soundButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// After stop the player needs prepare before the next start, hence the prepare
					// in case 2. The icon and soundState switch even if prepare or start fails.
					switch (soundState) {
						case 1: {
							// turn off the sound
							DownloadTracker.trackAudioEvent(bookTitle, "PAUSE");
							backgroundPlayer.stop();
							soundButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
							soundState = 2;
							break;
						}
						case 2: {
							//play sound
							DownloadTracker.trackAudioEvent(bookTitle, "PLAY");
							try {
								backgroundPlayer.prepare();
								backgroundPlayer.start();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							soundButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
							soundState = 1;
							break;
						}
					}

				}
			});
		} else {
			soundButton.setVisibility(View.GONE);
		}

		ImageButton shareButton = (ImageButton) overlayLayout.findViewById(IdRes.sharebn);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuPopup.show(v);
			}
		});

		// pageIndicator is assigned here, which is why the layout listener sets its text only
		// after initOverlay.
		pageIndicator = (TextView) overlayLayout.findViewById(IdRes.pageIndicator);

		switcher = (ViewSwitcher) overlayLayout.findViewById(IdRes.switcher);
		// Controls start hidden until the first tap; the overlay is added after the pager, so it
		// draws on top.
		switcher.setVisibility(View.INVISIBLE);

		lowerButtonsLayout.setVisibility(View.INVISIBLE);
		controlsVisible = false;
		rootLayout.addView(overlayLayout);
		System.gc();
		// Cleared last so gesture callbacks never reach controls that are not yet built.
		setupDone = false;
	}

	/**
	 * Builds a hotspot manager for this instance, reuses the static pager if one exists, and gives
	 * it a new adapter and listeners. The pager is added to the root before initOverlay adds the
	 * overlay.
	 */
	private void initPager(final String path) {
		hotspotManager = new HotspotManager(ReaderActivity.this, this);
		if (pager == null) {
			pager = new ReaderViewPager(this);
		}
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pager.setBackgroundColor(Color.BLACK);
		HotspotPageAdapter pageAdapter = new HotspotPageAdapter(ReaderActivity.this, hotspotManager, issuePath, path);
		pager.setAdapter(pageAdapter);

		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// On each selection it updates the one-based page and the indicator, frees or loads
			// full-size images, tells HotspotManager, resets zoom state, and logs the view when
			// page tracking is on.
			@Override
			public void onPageSelected(int pageIndex) {

				currentPage = pageIndex + 1;
				refreshAdjacentPages();
				pageIndicator.setText(currentPage + " of " + pageCount);
				if (reloadHotspots) {
					HotspotManager.switchPage();
					reloadHotspots = false;
				} else {
					HotspotManager.onPageChanged();
				}

				if (pageJumped) {
					HotspotManager.clearInactivePages();
					ReaderActivity.pageJumped = false;
				}

				resetZoomForPage(currentPage - 1);
				if (zoomEnabled) {
					scaleX = 1;
					scaleY = 1;
					translateX = 0.0f;
					translateY = 0.0f;
					pivotX = 0.0f;
					pivotY = 0.0f;
					zoomScale.set(1, 1);
				}

				if (pageTrackingEnabled) {
					DownloadTracker.trackPageView(bookTitle, currentPage);
				}
			}
		};
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(View parent, View child) {

			}

			// Called for every page view added, but only the first one acts: it starts the current
			// page's auto-play and, on a large screen or at zoomFactor 1, region loading.
			@Override
			public void onChildViewAdded(View parent, View child) {

				if (firstChildPending) {
					HotspotManager.autoPlayFlippers(currentPage);

					if (screenSize.x > thresholdSize || screenSize.y > thresholdSize || zoomFactor == 1) {
						// Page views are found by a tag equal to their one-based page number.
						ZoomableRelativeLayout zoomLayout = (ZoomableRelativeLayout) pager.findViewWithTag(currentPage);
						if (zoomLayout != null) {
							zoomLayout.startRegionTask();
						}
					}

					firstChildPending = false;
				}
			}
		});
		rootLayout.addView(pager);
	}

	/**
	 * Unload the full size images that are not in the view port
	 */
	private void refreshAdjacentPages() {
		// Acts only when preloading is off. On page 5, pages 4 and 6 cancel region loading and
		// drop their full-size images if loaded. Page 5 then starts region loading under the same
		// size rule as the hierarchy listener. On page 1, tag 0 finds no view and is skipped.
		if (!pagePreloadEnabled) {
			// check the full size not on screen and resize
			ZoomableRelativeLayout zoomLayout = (ZoomableRelativeLayout) pager.findViewWithTag(currentPage - 1);
			if (zoomLayout != null) {
				if (zoomLayout.isLoadFullSize()) {
					zoomLayout.cancelRegionTask();
					zoomLayout.clearPageImages();
				}
			}

			zoomLayout = (ZoomableRelativeLayout) pager.findViewWithTag(currentPage + 1);
			if (zoomLayout != null) {
				if (zoomLayout.isLoadFullSize()) {
					zoomLayout.cancelRegionTask();
					zoomLayout.clearPageImages();
				}
			}

			if (screenSize.x > thresholdSize || screenSize.y > thresholdSize || zoomFactor == 1) {

				zoomLayout = (ZoomableRelativeLayout) pager.findViewWithTag(currentPage);
				if (zoomLayout != null) {
					zoomLayout.startRegionTask();
				}
			}
		}
	}

	/** The link that another app is given to read a file of the book: a content uri of the app's provider. */
	protected Uri sharedUri(String path) {
		// The authority is the package name plus ".files"; getUriForFile throws
		// IllegalArgumentException unless a FileProvider with that authority covers the path.
		return FileProvider.getUriForFile(this, getPackageName() + ".files", new File(path));
	}

	/**
	 * Captures the pager into attachment.jpg and returns if the file is not there. It then lists
	 * the apps that can send a JPEG. Each app whose package or activity name, lowercased, contains
	 * a hint gets its own intent with the title and image. The first such intent becomes the
	 * chooser's main target and the rest become extra entries.
	 */
	public void shareTo(String appName, String[] hints) {

		saveBitmap(pager);

		String path = issuePath + "/attachment.jpg";
		if (!new File(path).exists()) {
			return;
		}
		String title = bookTitle;
		Uri filePath;
		List<Intent> facebookIntents = new ArrayList<Intent>();
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");

		// Verify if the intent will resolve to at least one activity
		PackageManager packageManager = getPackageManager();
		// If no app can send a JPEG, no chooser is shown at all.
		List<ResolveInfo> list = packageManager.queryIntentActivities(emailIntent, 0);
		if (!list.isEmpty()) {
			for (ResolveInfo resInfo : list) {
				String pkgName = resInfo.activityInfo.packageName;
				String pkgName2 = resInfo.activityInfo.name;

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/jpeg");

				for (String hint : hints) {
					if (pkgName.toLowerCase().contains(hint) || pkgName2.toLowerCase().contains(hint)) {
						i.putExtra(Intent.EXTRA_TEXT, title);
						i.putExtra(Intent.EXTRA_STREAM, sharedUri(path));
						i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						i.setPackage(pkgName);
						facebookIntents.add(i);
					}
				}
			}

			try {
				if (!facebookIntents.isEmpty()) {
					Intent chooserIntent = Intent.createChooser(facebookIntents.remove(0), "Select app to share");
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
							facebookIntents.toArray(new Parcelable[] {}));
					startActivity(chooserIntent);
				} else {

					// With no app matching a hint, a general chooser still carries the image.
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					filePath = sharedUri(path);
					sendIntent.putExtra(Intent.EXTRA_STREAM, filePath);
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(sendIntent, "Select app to share");
					startActivity(chooserIntent);
				}
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No application available for share. " + "Please install the application.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * The manager goes first so its media stops while the views still exist. Every static view
	 * field ends null, so the next onCreate rebuilds rather than reuses.
	 */
	private void releaseViews() {
		if (hotspotManager != null) {
			HotspotManager.stopMedia();
			hotspotManager.destroy();
			hotspotManager = null;
		}

		if (zoomLayout != null) {
			zoomLayout.destroyDrawingCache();
			zoomLayout = null;
		}

		if (pager != null) {
			pager.removeAllViews();
			pager.destroyDrawingCache();
			pager.setAdapter(null);
			pager = null;
		}

		if (overlayLayout != null) {
			overlayLayout.removeAllViews();
			overlayLayout.destroyDrawingCache();
			overlayLayout = null;
		}

		if (tocCursor != null) {
			tocCursor.close();
			tocCursor = null;
		}

		if (rootLayout != null) {
			rootLayout.destroyDrawingCache();
			rootLayout.removeAllViews();
			rootLayout = null;
		}

	}

	/**
	 * Collapses the table of contents from outside TocToggleListener with the same 250 ms shrink
	 * and fade. Setting INVISIBLE at animation start still lets the animation draw, since a parent
	 * draws an invisible child while it animates, and the list stays hidden afterwards.
	 */
	static void hideTableOfContents() {
		final ListView tocView = (ListView) overlayLayout.findViewById(IdRes.tocView);
		final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
		shrinkAnim.setDuration(250);
		shrinkAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				tocView.setVisibility(View.INVISIBLE);
			}
		});

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(shrinkAnim);

		final Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(250);
		set.addAnimation(fadeOutAnim);

		tocView.startAnimation(set);
		tocVisible = false;
	}

	/**
	 * Does nothing unless the controls are shown. It closes an open TOC, then slides the top
	 * switcher up and the bottom bar down by their own heights over 250 ms. Each is made INVISIBLE
	 * when its slide ends, because a view animation does not move the view and it would otherwise
	 * reappear in place.
	 */
	static void hideControls() {
		if (controlsVisible) {
			controlsVisible = false;
			DownloadTracker.trackOverlayEvent(bookTitle, "HIDE");
			if (tocVisible) {
				hideTableOfContents();
			}
			TranslateAnimation slideUpTranslate = new TranslateAnimation(0, 0, 0, -switcher.getHeight());
			slideUpTranslate.setDuration(250);
			slideUpTranslate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					switcher.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			switcher.startAnimation(slideUpTranslate);
			TranslateAnimation slideDownTranslate = new TranslateAnimation(0, 0, 0, lowerButtonsLayout.getHeight());
			slideDownTranslate.setDuration(250);
			slideDownTranslate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					lowerButtonsLayout.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			lowerButtonsLayout.startAnimation(slideDownTranslate);
		}
	}

	/**
	 * Request 155 clears externalActivityActive for any result. On OK, type 2 (the default)
	 * restores the video view found by the "caller" id to the returned time and play state. Any
	 * other type resets the "flipper" to its first child and clears the current flipper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case 155: {
				ReaderActivity.setExternalActivityActive(false);

				if (resultCode == Activity.RESULT_OK) {
					int type = data.getIntExtra("type", 2);
					if (type == 2) {
						TextureVideoView videoView = (TextureVideoView) findViewById(data.getIntExtra("caller", -1));
						if (videoView != null) {

							// Seeks to one less than the returned position, floored at 0: 5000
							// gives 4999 and 0 gives 0.
							int currentTime = Math.max(0, data.getIntExtra("current", 0) - 1);
							videoView.seekTo(currentTime);

							int state = data.getIntExtra("state", 0);
							View videoFrame = (View) videoView.getParent();

							if (videoFrame != null) {

								ImageButton playButton = (ImageButton) videoFrame.findViewById(IdRes.play);
								// State 1 resumes playback and state 2 pauses; any other value
								// leaves the view as it is after the seek.
								switch (state) {
									case 1:
										videoView.play2();
										playButton.setImageResource(android.R.drawable.ic_media_pause);
										break;
									case 2:
										videoView.pause();
										playButton.setImageResource(android.R.drawable.ic_media_play);
										break;
									default:
										break;
								}
							}
						}

					} else {
						ViewFlipper videoFlipper = (ViewFlipper) findViewById(data.getIntExtra("flipper", -1));
						if (videoFlipper != null) {
							videoFlipper.setDisplayedChild(0);
						}

						HotspotManager.setCurrentFlipper(null);

					}
				}

				break;
			}
			// Requests 156 and 158 share this handling: on OK the flipper returns to its first
			// child, and type 1 also clears HotspotManager's video flipper.
			case 158:
			case 156: {
				if (resultCode == Activity.RESULT_OK) {
					ViewFlipper videoFlipper = (ViewFlipper) findViewById(data.getIntExtra("flipper", -1));
					if (videoFlipper != null) {

						videoFlipper.setDisplayedChild(0);
					}

					if (data.getIntExtra("type", -1) == 1) {
						HotspotManager.setVideoFlipper(null);
					}
				}
				break;
			}
			// On OK, resets the flipper to its first child and, when the "popup" extra is true,
			// clears the popup flipper.
			case 157: {
				if (resultCode == Activity.RESULT_OK) {
					ViewFlipper videoFlipper = (ViewFlipper) findViewById(data.getIntExtra("flipper", -1));

					if (videoFlipper != null) {
						videoFlipper.setDisplayedChild(0);

					}

					if (data.getBooleanExtra("popup", false)) {
						HotspotManager.setPopupFlipper(null);
					}
				}
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
