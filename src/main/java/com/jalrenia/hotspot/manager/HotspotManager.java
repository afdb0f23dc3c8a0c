/*
 * Builds the tappable hotspot layer that sits over a reader page, and keeps per-page records of
 * the views it made so media can be paused, released or started as the reader moves between pages.
 * createHotspotLayout and createCachedHotspotLayout load a page's ViewConfig list from
 * MagazineDatabase, map its coordinates from the configuration space to screen pixels, and pass it
 * to addHotspots. addHotspots builds each target view and wraps it in a two-icon ViewFlipper
 * through createHotspotFlipper, whose click listener shows, hides or launches that target. Views
 * gathered in the pending lists during one build are stored under the page number in static maps,
 * which onPageChanged and switchPage trim (dropping entries two pages away) before stopping media
 * and updating web views and videos. Most state is static and shared by every instance, so
 * basePath must be set before construction, and destroy leaves the maps null until a new manager
 * is made.
 */
package com.jalrenia.hotspot.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.jalrenia.hotspot.activities.AudioFullScreen;
import com.jalrenia.hotspot.activities.HtmlFullScreen;
import com.jalrenia.hotspot.activities.ImageFullScreen;
import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.activities.VideoFullScreen;
import com.jalrenia.hotspot.component.CusHorizontalScrollView;
import com.jalrenia.hotspot.component.CusImageView;
import com.jalrenia.hotspot.component.DirectionalViewPager;
import com.jalrenia.hotspot.component.ExoVideo;
import com.jalrenia.hotspot.component.MyViewFlipper;
import com.jalrenia.hotspot.component.MyWebView;
import com.jalrenia.hotspot.component.TextureVideoView;
import com.jalrenia.hotspot.component.VerticalScrollView;
import com.jalrenia.hotspot.component.YoutubeTextureVideoView;
import com.jalrenia.hotspot.component.YoutubeVideo;
import com.jalrenia.hotspot.component.ZoomableRelativeLayout;
import com.jalrenia.hotspot.pager.DImagePager;
import com.jalrenia.hotspot.pager.HorizontalPager;
import com.jalrenia.hotspot.pager.VerticalPager;
import com.jalrenia.hotspot.support.CachingMediaPlayer;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.hotspot.support.DownloadTracker;
import com.jalrenia.hotspot.support.ImageUtils;
import com.jalrenia.hotspot.support.MagazineDatabase;
import com.jalrenia.hotspot.support.ViewConfig;

import app.reader.adapter.FitImagePagerAdapter;
import app.reader.adapter.HorizontalPagerAdapter;
import app.reader.adapter.ImagePagerAdapter;
import app.reader.adapter.ReaderFragmentAdapter;
import app.reader.adapter.ZoomImagePagerAdapter;
import app.res.DrawableRes;
import app.res.IdRes;
import app.ui.callbacks.LoadingDialogListener;
import app.ui.callbacks.PageNavigationListener;
import image.loader.ScreenSizedImageLoadTask;
import image.loader.SplitBitmapLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Instance members hold what a single build needs: context, touch listener, scale factors and
 * database. Static members hold the page maps, the currently active flippers and the audio player,
 * which the static navigation methods read without an instance.
 */
public class HotspotManager {

	/**
	 * Root folder of the book's assets. The constructor reads it and copies it into baseDir and
	 * into the image folders of the pager adapters and SplitBitmapLoader, so a value set later
	 * does not reach those copies. createCachedHotspotLayout reads it directly.
	 */
	public static String basePath;

	/**
	 * Copy of basePath that every relative asset path is joined to with File.separator; for
	 * example "img/a.jpg" under "/books/b1" gives "/books/b1/img/a.jpg".
	 */
	private static String baseDir;

	/**
	 * Screen size in pixels from the last layout call. Divided by scaleX and scaleY, it gives the
	 * factor that turns configuration coordinates into pixels.
	 */
	private static Point screenSize;

	/**
	 * Flipper of the video hotspot that is currently open. Video listeners click it to close it
	 * before opening another, and stopMedia clicks and clears it.
	 */
	private static ViewFlipper currentFlipper;

	/**
	 * Flipper whose target stopMedia must close. It is set by the YouTube web frame listener and
	 * by full-screen HTML frames of type 1.
	 */
	public static ViewFlipper videoFlipper;

	/**
	 * Flipper of the popup currently shown. Popup listeners click it to close it before opening
	 * another, so at most one popup of those kinds is open at a time.
	 */
	public static ViewFlipper popupFlipper;

	/**
	 * Flipper tied to audioPlayer. The player's completion listener clicks it, which runs its
	 * AudioPath listener and releases the player.
	 */
	private static ViewFlipper audioFlipper;

	/**
	 * Set to the tapped full-screen audio flipper just before AudioFullScreen is started; nothing
	 * in this class clears it.
	 */
	public static ViewFlipper audioFullScreenFlipper;

	/**
	 * The single inline audio player. playAudio releases any earlier one before creating a new
	 * one, and the AudioPath listener stops, releases and nulls it.
	 */
	private static CachingMediaPlayer audioPlayer;

	/**
	 * Pager views per page number. releaseViewsBefore, releaseViewsAfter and clearInactivePages
	 * free their content before dropping an entry.
	 */
	private static HashMap<Integer, ArrayList<View>> pageViews;

	/**
	 * Cached views per page number, filled from pendingCachedViews by the layout methods.
	 */
	private static HashMap<Integer, ArrayList<View>> pageCachedViews;

	/**
	 * Inline web views per page number. updateWebViewsForPage pauses those of neighbouring pages
	 * and resumes those of the current page.
	 */
	private static HashMap<Integer, ArrayList<MyWebView>> pageWebViews;

	/**
	 * Flippers whose hotspot has autoplay "YES" or "LOAD_ONLY", per page number. autoPlayFlippers
	 * clicks or plays them.
	 */
	private static HashMap<Integer, ArrayList<ViewFlipper>> pageFlippers;

	/**
	 * Video views per page number. updateVideosForPage pauses those of neighbouring pages.
	 */
	private static HashMap<Integer, ArrayList<YoutubeTextureVideoView>> pageVideoViews;

	/**
	 * Maps the view id of each full-screen VideoFrame to its video path. The VideoFrame click
	 * listener reads it by id, and clearViewTags drops ids no longer found in the activity.
	 */
	private static HashMap<Integer, String> viewTags;

	/**
	 * The five pending lists collect views while addHotspots and its helpers run for one page. The
	 * layout methods then store each non-empty list in the matching page map under that page
	 * number.
	 */
	private static ArrayList<View> pendingViews;

	private static ArrayList<View> pendingCachedViews;

	private static ArrayList<ViewFlipper> pendingFlippers;

	private static ArrayList<MyWebView> pendingWebViews;

	private static ArrayList<YoutubeTextureVideoView> pendingVideoViews;

	/**
	 * Opened on the first layout call using the "magName" extra of the activity's intent. It is
	 * reused for later pages and closed by destroy.
	 */
	private MagazineDatabase magazineDatabase = null;

	private Context context = null;

	/**
	 * Touch listener passed to the last layout call. The view builders attach it to the web views,
	 * videos and overlays they create.
	 */
	private OnTouchListener touchListener;

	/**
	 * Static even though the constructor assigns it, so the latest instance's activity is the one
	 * every static method and listener uses.
	 */
	private static Activity activity;

	/**
	 * Shared decode options. The constructor sets them up, and getImageSize switches them to
	 * bounds-only decoding.
	 */
	private BitmapFactory.Options decodeOptions = null;

	/**
	 * Width and height of the configuration coordinate space, set from the x and y arguments of
	 * the layout methods. Both start at 0 and must be set before any coordinate is mapped.
	 */
	private Float scaleX = 0.0f, scaleY = scaleX;

	/**
	 * Must be set before a full-screen audio hotspot is tapped, because that listener calls it
	 * without a null check.
	 */
	public static LoadingDialogListener loadingDialog;

	/**
	 * Each construction replaces every static map and pending list with a new empty one, so views
	 * tracked by an earlier instance are no longer seen by the static page methods.
	 */
	public HotspotManager(final Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		// The chained assignment copies basePath into baseDir and ImageFullScreen.imageDir. The
		// next lines give the same folder to the adapters and the loader that resolve image names.
		ImageFullScreen.imageDir = baseDir = HotspotManager.basePath;
		HorizontalPagerAdapter.imageFolder = baseDir;
		FitImagePagerAdapter.imageFolder = baseDir;
		ImagePagerAdapter.imageFolder = baseDir;
		SplitBitmapLoader.directory = baseDir;
		ZoomImagePagerAdapter.imageFolder = baseDir;
		viewTags = new HashMap<Integer, String>();
		pageViews = new HashMap<Integer, ArrayList<View>>();
		pageCachedViews = new HashMap<Integer, ArrayList<View>>();
		pageWebViews = new HashMap<Integer, ArrayList<MyWebView>>();
		pageFlippers = new HashMap<Integer, ArrayList<ViewFlipper>>();
		pageVideoViews = new HashMap<Integer, ArrayList<YoutubeTextureVideoView>>();
		pendingViews = new ArrayList<View>();
		pendingCachedViews = new ArrayList<View>();
		pendingFlippers = new ArrayList<ViewFlipper>();
		pendingWebViews = new ArrayList<MyWebView>();
		pendingVideoViews = new ArrayList<YoutubeTextureVideoView>();
		// inInputShareable and inPurgeable are set on the shared options, and a 32 * 1024 = 32768
		// byte buffer is given as scratch space that each decode with these options reuses.
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inInputShareable = true;
		decodeOptions.inPurgeable = true;
		decodeOptions.inTempStorage = new byte[32 * 1024];
	}

	/**
	 * Static synchronized, so it locks on the class, the same lock the static synchronized setters
	 * use.
	 */
	public synchronized static ViewFlipper getCurrentFlipper() {
		return currentFlipper;
	}

	/**
	 * Opens its own MagazineDatabase for the given book, asks whether it has hotspots and closes
	 * it again. The shared magazineDatabase field is not touched.
	 */
	public static boolean checkContent(final Context context,
			final String bookTD) {
		MagazineDatabase mg = new MagazineDatabase(context, bookTD);
		mg.open();
		boolean has = mg.hasHotspots();
		mg.close();
		return has;
	}

	/**
	 * Keeps only entries for the current page and the pages just before and after it, and drops
	 * the rest from pageFlippers, pageWebViews and pageViews; pageVideoViews and pageCachedViews
	 * are left as they are. For example, with current page 5, keys 4, 5 and 6 stay and key 8 goes.
	 */
	public static void clearInactivePages() {
		int currentPageNumber = ReaderActivity.currentPage;
		final Iterator<HashMap.Entry<Integer, ArrayList<ViewFlipper>>> fpipperIterator = pageFlippers
				.entrySet().iterator();
		while (fpipperIterator.hasNext()) {
			Map.Entry<Integer, ArrayList<ViewFlipper>> entry = fpipperIterator.next();
			String keys = entry.getKey().toString();
			// Keys are compared as strings. currentPageNumber + 1 + "" is evaluated left to right,
			// so page 5 gives the number 6 and then the string "6".
			if (!(keys.equals(currentPageNumber + ""))
					&& !(keys.equals(currentPageNumber + 1 + ""))
					&& !(keys.equals(currentPageNumber - 1 + "")))
				fpipperIterator.remove();
		}
		final Iterator<HashMap.Entry<Integer, ArrayList<MyWebView>>> webViewIterator = pageWebViews
				.entrySet().iterator();
		while (webViewIterator.hasNext()) {
			Map.Entry<Integer, ArrayList<MyWebView>> entry = webViewIterator
					.next();
			String keys = entry.getKey().toString();
			if (!(keys.equals(currentPageNumber + ""))
					&& !(keys.equals(currentPageNumber + 1 + ""))
					&& !(keys.equals(currentPageNumber - 1 + "")))
				webViewIterator.remove();
		}
		final Iterator<HashMap.Entry<Integer, ArrayList<View>>> pageViewIterator = pageViews
				.entrySet().iterator();
		while (pageViewIterator.hasNext()) {
			Map.Entry<Integer, ArrayList<View>> entry = pageViewIterator
					.next();
			String keys = entry.getKey().toString();
			if (!(keys.equals(currentPageNumber + ""))
					&& !(keys.equals(currentPageNumber + 1 + ""))
					&& !(keys.equals(currentPageNumber - 1 + ""))) {
				// Pagers on a dropped page release their content before the entry is removed:
				// fragment adapters drop their fragments, and image pagers recycle their bitmaps.
				ArrayList<View> tempList = entry.getValue();
				for (View view : tempList) {
					if (view instanceof DirectionalViewPager) {
						ReaderFragmentAdapter adapter = (ReaderFragmentAdapter) ((DirectionalViewPager) view).getAdapter();
						if (adapter != null) {
							adapter.removeFragments();
						}
					}
					// Each child must be an ImageView whose drawable is a BitmapDrawable, since
					// the casts and the getBitmap call are not checked. Recycled bitmaps cannot be
					// drawn again, so the children are removed right after.
					if (view instanceof VerticalPager) {
						ViewGroup pager = (VerticalPager) view;
						int childViews = pager.getChildCount();
						for (int i = 0; i < childViews; i++) {
							ImageView imageView = ((ImageView) (pager
									.getChildAt(i)));
							if (imageView != null) {
								BitmapDrawable temp = ((BitmapDrawable) imageView
										.getDrawable());
								temp.getBitmap().recycle();
								imageView.destroyDrawingCache();
							}
						}
						pager.removeAllViews();
						pager.destroyDrawingCache();
						// Clears only the loop variable, which makes the HorizontalPager test
						// below false for this view.
						view = null;
					}
					if (view instanceof HorizontalPager) {
						ViewGroup pager = (HorizontalPager) view;
						int childViews = pager.getChildCount();
						for (int i = 0; i < childViews; i++) {
							ImageView imageView = ((ImageView) (pager
									.getChildAt(i)));
							if (imageView != null) {
								BitmapDrawable temp = ((BitmapDrawable) imageView
										.getDrawable());
								temp.getBitmap().recycle();
								imageView.destroyDrawingCache();
							}
						}
						pager.removeAllViews();
						pager.destroyDrawingCache();
					}
				}
				// Removing through the iterator is how an entry can leave a HashMap during
				// iteration without a ConcurrentModificationException.
				pageViewIterator.remove();
			}
		}
	}

	/**
	 * Neighbouring pages v - 1 and v + 1 are paused first and page v is resumed last. pauseTimers
	 * and resumeTimers act on all WebViews at once, so ending with resumeTimers leaves timers
	 * running whenever page v has web views.
	 */
	public static void updateWebViewsForPage(final int v) {
		if (pageWebViews.get(v - 1) != null) {
			Iterator<MyWebView> iter = pageWebViews.get(v - 1).iterator();
			while (iter.hasNext()) {
				MyWebView web = iter.next();
				try {
					// onPause and onResume are looked up and called through reflection. Any
					// failure, including a missing method, is printed, and the loop goes on with
					// the next view.
					Method method = WebView.class.getMethod("onPause");
					method.invoke(web, (Object[]) null);
					web.pauseTimers();
				} catch (Exception e) {
					System.out.println("WEB ERROR");
					e.printStackTrace();
				}
			}
		}
		if (pageWebViews.get(v + 1) != null) {
			Iterator<MyWebView> iter = pageWebViews.get(v + 1).iterator();
			while (iter.hasNext()) {
				MyWebView web = iter.next();
				try {
					Method method = WebView.class.getMethod("onPause");
					method.invoke(web, (Object[]) null);
					web.pauseTimers();
				} catch (Exception e) {
					System.out.println("WEB ERROR");
					e.printStackTrace();
				}
			}
		}
		if (pageWebViews.get(v) != null) {
			Iterator<MyWebView> iter = pageWebViews.get(v).iterator();
			while (iter.hasNext()) {
				MyWebView web = iter.next();
				try {
					Method method = WebView.class.getMethod("onResume");
					method.invoke(web, (Object[]) null);
					web.resumeTimers();
				} catch (Exception e) {
					System.out.println("WEB ERROR");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pauses videos on the pages either side of v; videos on page v are left in their present
	 * state.
	 */
	public static void updateVideosForPage(int v) {
		if (pageVideoViews.get(v - 1) != null) {
			Iterator<YoutubeTextureVideoView> iter = pageVideoViews.get(v - 1)
					.iterator();
			while (iter.hasNext()) {
				YoutubeTextureVideoView video = iter.next();
				video.pause();
			}
		}
		if (pageVideoViews.get(v + 1) != null) {
			Iterator<YoutubeTextureVideoView> iter = pageVideoViews.get(v + 1)
					.iterator();
			while (iter.hasNext()) {
				YoutubeTextureVideoView video = iter.next();
				video.pause();
			}
		}
	}

	/**
	 * Shows the flipper's second child, then plays path with a new CachingMediaPlayer. If
	 * preparing the plain file throws IOException, the file is run through ImageUtils.decryptFile,
	 * saved by the player under baseDir and prepared again from the player's file path. If that
	 * also fails, the player is released and set to null, and the first child is shown again.
	 */
	public static void playAudio(final ViewFlipper flipper, String path) {
		flipper.setDisplayedChild(1);
		try {
			// Only one inline player exists. Starting new audio releases the old player without
			// clicking its flipper, so that flipper keeps whatever child it shows.
			if (audioPlayer != null) {
				audioPlayer.release();
			}
			audioPlayer = new CachingMediaPlayer();
			audioPlayer.setDataSource(path);
			System.out.println(" playAudio " + path);
			audioPlayer.prepare();
			audioPlayer.setLooping(false);
			audioPlayer.start();
			// audioFlipper is set only after start succeeds, so the completion listener clicks the
			// flipper that belongs to this player. That click runs the AudioPath listener, which
			// stops and releases the player and shows the first icon.
			audioFlipper = flipper;
			audioPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							audioFlipper.performClick();
						}
					});
		} catch (IllegalArgumentException ex) {
			// An IllegalArgumentException from setDataSource is only printed. The new player stays
			// unprepared in audioPlayer, and audioFlipper is not changed.
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			boolean prepared = false;
			try {
				// Second attempt, for a file the player could not prepare directly.
				audioPlayer.setUniqueFilePath(baseDir);
				audioPlayer.saveToFile(ImageUtils.decryptFile(path));
				audioPlayer.setDataSource(audioPlayer.getFilePath());
				audioPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (SecurityException ex) {
				ex.printStackTrace();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Reached when any step of the second attempt threw. The state is reset so that a
			// later tap starts with no player.
			if (!prepared) {
				audioPlayer.release();
				audioPlayer = null;
				flipper.setDisplayedChild(0);
				return;
			}
			audioPlayer.setLooping(false);
			audioPlayer.start();
			audioFlipper = flipper;
			audioPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							audioFlipper.performClick();
						}
					});
		}
	}

	/**
	 * Same steps as onPageChanged, except that autoplay flippers are not started. Entries two
	 * pages away are dropped, open media is closed, and web views and videos are updated for
	 * ReaderActivity.currentPage.
	 */
	public static void switchPage() {

		releasePagesBefore(ReaderActivity.currentPage);
		releasePagesAfter(ReaderActivity.currentPage);
		releaseViewsBefore(ReaderActivity.currentPage);
		releaseViewsAfter(ReaderActivity.currentPage);
		stopMedia();
		updateWebViewsForPage(ReaderActivity.currentPage);
		updateVideosForPage(ReaderActivity.currentPage);
	}

	public synchronized static void setVideoFlipper(ViewFlipper f) {
		videoFlipper = f;
	}

	public synchronized static void setPopupFlipper(ViewFlipper f) {
		popupFlipper = f;
	}

	/**
	 * Closes open media by clicking each tracked flipper, which runs that flipper's own listener
	 * to hide or stop its target, and then clears the reference. Audio is clicked only while a
	 * player exists, so the click reaches the stop branch of the AudioPath listener.
	 */
	public static void stopMedia() {
		if (audioPlayer != null && audioFlipper != null) {
			audioFlipper.performClick();
			audioFlipper = null;
		}
		if (currentFlipper != null) {
			System.out
					.println("hotspotmanager . stopAudioVideoChangePage ");
			currentFlipper.performClick();
			currentFlipper = null;
		}
		// For a full-screen popup image the click does nothing, because its listener acts only
		// when popupFlipper is a different flipper; the reference is still cleared here.
		if (popupFlipper != null) {
			popupFlipper.performClick();
			popupFlipper = null;
		}
		if (videoFlipper != null) {
			videoFlipper.performClick();
			videoFlipper = null;
		}
	}

	/**
	 * The view is cast without a check, so it must be a ViewFlipper or null; null clears the
	 * current flipper.
	 */
	public synchronized static void setCurrentFlipper(View view) {
		currentFlipper = ((ViewFlipper) view);
	}

	/**
	 * Returns either a placeholder for a full-screen video or an inline TextureVideoView placed at
	 * x, y with size w by h. A videoType of null, empty or "file" means pathHash is relative to
	 * baseDir; any other type passes pathHash through unchanged.
	 */
	private View createVideoView(String pathHash, String color, int x, int y,
			int w, int h, boolean showCtrls, String videoType) {

		String path = pathHash;
		// For example, pathHash "media/v1.mp4" with baseDir "/data/book" becomes
		// "/data/book/media/v1.mp4".
		if (videoType == null || videoType.equals("file")
				|| videoType.equals("")) {
			path = baseDir + File.separator + pathHash;
		}
		View view;
		// color holds the asset attribute from the configuration and must not be null; "FS"
		// selects the placeholder.
		if (color.equals("FS")) {

			// The frame shows nothing itself. Its id keys the path in viewTags, which the
			// VideoFrame click listener reads to start VideoFullScreen.
			VideoFrame frame = new VideoFrame(context);
			frame.setId(generateViewId());
			frame.setTag(path);
			viewTags.put(frame.getId(), path);

			frame.setState(1);

			view = frame;

		} else {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			params.leftMargin = x;
			params.topMargin = y;

			TextureVideoView vid = new TextureVideoView(context, path, w, h, showCtrls, videoType);
			vid.setId(generateViewId());

			vid.setLayoutParams(params);
			// The inner texture view gets the same layout params and the page's touch listener as
			// its container.
			vid.getmTextureView().setOnTouchListener(touchListener);
			vid.getmTextureView().setLayoutParams(params);
			view = vid;
		}
		return view;
	}

	/**
	 * Starts the autoplay flippers of page v: a flipper whose target view is not visible is
	 * clicked, and an audio flipper plays its path at once. In landscape, the page paired with v
	 * is handled the same way: an odd v pairs with v + 1 and an even v with v - 1, so v 3 also
	 * starts page 4 and v 4 also starts page 3. The paired page is visited only when page v itself
	 * has flippers.
	 */
	public static void autoPlayFlippers(Integer v) {

		if (pageFlippers != null && pageFlippers.get(v) != null) {

			ArrayList<ViewFlipper> flippers = pageFlippers.get(v);

			for (ViewFlipper c : flippers) {
				System.out.println(" Hotspot Auto play in " + v + "  " + c);
				Object tag = c.getTag();
				// Any tag that is not an AudioPath is cast to View, so autoplay flippers must
				// carry a view target.
				if (!(tag instanceof AudioPath)) {
					if (((View) tag).getVisibility() != View.VISIBLE) {
						c.performClick();
					}
				} else {
					c.setDisplayedChild(1);
					playAudio(c, ((AudioPath) c.getTag()).getPath());
				}
			}

			// Uses the static activity's current configuration, so a constructor call must have
			// set it.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if ((v % 2) == 1) {
					int next = v + 1;

					if (pageFlippers.get(next) != null) {

						ArrayList<ViewFlipper> flippers2 = pageFlippers
								.get(next);

						for (ViewFlipper c : flippers2) {
							System.out.println(" Hotspot Auto play in " + next
									+ "  " + c);
							Object tag = c.getTag();
							if (!(tag instanceof AudioPath)) {
								if (((View) tag).getVisibility() != View.VISIBLE) {
									c.performClick();
								}
							} else {
								c.setDisplayedChild(1);
								playAudio(c, ((AudioPath) c.getTag()).getPath());
							}
						}
					}

				} else {
					int prev = v - 1;

					if (pageFlippers.get(prev) != null) {

						ArrayList<ViewFlipper> flippers3 = pageFlippers
								.get(prev);

						for (ViewFlipper c : flippers3) {
							System.out.println(" Hotspot Auto play in " + prev
									+ "  " + c);
							Object tag = c.getTag();
							if (!(tag instanceof AudioPath)) {
								if (((View) tag).getVisibility() != View.VISIBLE) {
									c.performClick();
								}
							} else {
								c.setDisplayedChild(1);
								playAudio(c, ((AudioPath) c.getTag()).getPath());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Works like autoPlayFlippers but skips flippers whose target is an HtmlFrame, ImageFrame or
	 * VideoFrame, the ones whose click starts a full-screen activity. The landscape pairing of odd
	 * and even pages is the same.
	 */
	public static void autoPlayFlippersExcludingTypes(Integer vnext) {
		if (pageFlippers != null && pageFlippers.get(vnext) != null) {
			ArrayList<ViewFlipper> flippers = pageFlippers.get(vnext);

			for (ViewFlipper c : flippers) {
				Object tag = c.getTag();
				if (!(tag instanceof HtmlFrame) && !(tag instanceof ImageFrame)
						&& !(tag instanceof VideoFrame)) {
					if (!(tag instanceof AudioPath)) {
						if (((View) tag).getVisibility() != View.VISIBLE) {
							c.performClick();
						}
					} else {
						c.setDisplayedChild(1);
						playAudio(c, ((AudioPath) c.getTag()).getPath());
					}
				}
			}

			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if ((vnext % 2) == 1) {
					int v = vnext + 1;
					ArrayList<ViewFlipper> flippers2 = pageFlippers.get(v);

					if (flippers2 != null) {
						for (ViewFlipper c : flippers2) {
							Object tag = c.getTag();
							if (!(tag instanceof HtmlFrame)
									&& !(tag instanceof ImageFrame)
									&& !(tag instanceof VideoFrame)) {
								System.out.println(" Hotspot Auto play in " + v
										+ "  " + c);
								if (!(tag instanceof AudioPath)) {
									if (((View) tag).getVisibility() != View.VISIBLE) {
										c.performClick();
									}
								} else {
									c.setDisplayedChild(1);
									playAudio(c, ((AudioPath) c.getTag()).getPath());
								}
							}
						}
					}
				} else {
					int v = vnext - 1;
					ArrayList<ViewFlipper> flippers3 = pageFlippers.get(v);

					if (flippers3 != null) {
						for (ViewFlipper c : flippers3) {
							System.out.println(" Hotspot Auto play in " + v + "  "
									+ c);

							Object tag = c.getTag();

							if (!(tag instanceof HtmlFrame)
									&& !(tag instanceof ImageFrame)
									&& !(tag instanceof VideoFrame)) {
								if (!(tag instanceof AudioPath)) {
									if (((View) tag).getVisibility() != View.VISIBLE) {
										c.performClick();
									}
								} else {
									c.setDisplayedChild(1);
									playAudio(c, ((AudioPath) c.getTag()).getPath());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Full page-change sequence for ReaderActivity.currentPage: drop entries two pages away, close
	 * open media, pause and resume web views and videos, then start the current page's autoplay
	 * flippers. stopMedia runs before autoplay, so media started here is not closed straight away.
	 */
	public static void onPageChanged() {
		releasePagesBefore(ReaderActivity.currentPage);
		releasePagesAfter(ReaderActivity.currentPage);
		releaseViewsBefore(ReaderActivity.currentPage);
		releaseViewsAfter(ReaderActivity.currentPage);
		stopMedia();
		updateWebViewsForPage(ReaderActivity.currentPage);
		updateVideosForPage(ReaderActivity.currentPage);
		autoPlayFlippers(ReaderActivity.currentPage);
	}

	/**
	 * Drops the web view, flipper and video entries for page vback - 2 only. With current page 7,
	 * only page 5 is dropped; older pages stay in the maps.
	 */
	public static void releasePagesBefore(Integer vback) {
		if (pageWebViews.get(vback - 2) != null) {
			pageWebViews.remove(vback - 2);
		}
		if (pageFlippers.get(vback - 2) != null) {
			pageFlippers.remove(vback - 2);
		}
		if (pageVideoViews.get(vback - 2) != null) {
			pageVideoViews.remove(vback - 2);
		}
	}

	/**
	 * Mirror of releasePagesBefore for page vnext + 2; with current page 7, only page 9 is
	 * dropped.
	 */
	public static void releasePagesAfter(Integer vnext) {
		if (pageWebViews.get(vnext + 2) != null) {
			pageWebViews.remove(vnext + 2);
		}
		if (pageFlippers.get(vnext + 2) != null) {
			pageFlippers.remove(vnext + 2);
		}
		if (pageVideoViews.get(vnext + 2) != null) {
			pageVideoViews.remove(vnext + 2);
		}
	}

	/**
	 * Frees the pagers stored for page vback - 2 the same way clearInactivePages does, removes the
	 * entry, then asks the runtime for a garbage collection.
	 */
	public static void releaseViewsBefore(Integer vback) {
		if (pageViews.get(vback - 2) != null) {
			ArrayList<View> back = pageViews.get(vback - 2);
			for (View view : back) {
				if (view instanceof DirectionalViewPager) {
					ReaderFragmentAdapter adapter = (ReaderFragmentAdapter) ((DirectionalViewPager) view).getAdapter();
					if (adapter != null) {
						adapter.removeFragments();
					}
				}
				// Same precondition as in clearInactivePages: every child must be an ImageView
				// holding a BitmapDrawable.
				if (view instanceof VerticalPager) {
					ViewGroup pager = (VerticalPager) view;
					int childViews = pager.getChildCount();
					for (int i = 0; i < childViews; i++) {
						ImageView imageView = ((ImageView) (pager.getChildAt(i)));
						if (imageView != null) {
							BitmapDrawable temp = ((BitmapDrawable) imageView.getDrawable());
							temp.getBitmap().recycle();
							imageView.destroyDrawingCache();
						}
					}
					pager.removeAllViews();
					pager.destroyDrawingCache();
					view = null;
				}
				if (view instanceof HorizontalPager) {
					ViewGroup pager = (HorizontalPager) view;
					int childViews = pager.getChildCount();
					for (int i = 0; i < childViews; i++) {
						ImageView imageView = ((ImageView) (pager.getChildAt(i)));
						if (imageView != null) {
							BitmapDrawable temp = ((BitmapDrawable) imageView.getDrawable());
							temp.getBitmap().recycle();
							imageView.destroyDrawingCache();
						}
					}
					pager.removeAllViews();
					pager.destroyDrawingCache();
				}
			}
			pageViews.remove(vback - 2);
			System.gc();
		}
	}

	/**
	 * Mirror of releaseViewsBefore for page vnext + 2.
	 */
	public static void releaseViewsAfter(Integer vnext) {
		if (pageViews.get(vnext + 2) != null) {
			ArrayList<View> back = pageViews.get(vnext + 2);
			for (View view : back) {
				if (view instanceof DirectionalViewPager) {
					ReaderFragmentAdapter adapter = (ReaderFragmentAdapter) ((DirectionalViewPager) view).getAdapter();
					if (adapter != null) {
						adapter.removeFragments();
					}
				}
				if (view instanceof VerticalPager) {
					ViewGroup pager = (VerticalPager) view;
					int childViews = pager.getChildCount();
					for (int i = 0; i < childViews; i++) {
						ImageView imageView = ((ImageView) (pager.getChildAt(i)));
						if (imageView != null) {
							BitmapDrawable temp = ((BitmapDrawable) imageView.getDrawable());
							temp.getBitmap().recycle();
							imageView.destroyDrawingCache();
						}
					}
					pager.removeAllViews();
					pager.destroyDrawingCache();
					view = null;
				}
				if (view instanceof HorizontalPager) {
					ViewGroup pager = (HorizontalPager) view;
					int childViews = pager.getChildCount();
					for (int i = 0; i < childViews; i++) {
						ImageView imageView = ((ImageView) (pager.getChildAt(i)));
						if (imageView != null) {
							BitmapDrawable temp = ((BitmapDrawable) imageView.getDrawable());
							temp.getBitmap().recycle();
							imageView.destroyDrawingCache();
						}
					}
					pager.removeAllViews();
					pager.destroyDrawingCache();
				}
			}
			pageViews.remove(vnext + 2);
			System.gc();
		}
	}

	/**
	 * The ratio is computed in floating point before it is multiplied.
	 * Example: h 600 and image (400, 300) give 600 / 300 * 400 = 800, so the result is (800, 600).
	 */
	public Point fitWidth(int w, int h, Point imageSize) {
		// A zero imageSize.y makes the float ratio infinite, and Math.round then gives
		// Integer.MAX_VALUE.
		int height = (int) Math.round(((float) h / imageSize.y) * imageSize.x);
		return new Point(height, h);
	}

	/**
	 * Scales to the width w, as fitWidth scales to h. Example: w 600 and image (300, 900) give
	 * 600 / 300 * 900 = 1800, so the result is (600, 1800).
	 */
	public Point fitHeight(int w, int h, Point imageSize) {
		// A zero imageSize.x makes the float ratio infinite, and Math.round then gives
		// Integer.MAX_VALUE.
		int width = (int) Math.round(((float) w / imageSize.x) * imageSize.y);
		return new Point(w, width);
	}

	/**
	 * Returns a PlaceholderWebView placed at x, y with size w by h. Its page is not loaded here
	 * but when its flipper is tapped, through loadPlaceholder.
	 */
	public View createAnimatedOverlay(String path, int x, int y, int w, int h) {

		PlaceholderWebView wv = new PlaceholderWebView(context, path);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,
				h);
		params.leftMargin = x;
		params.topMargin = y;
		wv.setLayoutParams(params);
		wv.setOnTouchListener(touchListener);
		// Returning true after loadUrl keeps followed links inside this view.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// The page is laid out to fit the view's width, file access is allowed, zoom and scroll
		// bars are off, and the background is white.
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setSupportZoom(false);
		wv.setScrollbarFadingEnabled(false);
		wv.setBackgroundColor(Color.WHITE);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		return wv;
	}

	/**
	 * With color "FS", returns an HtmlFrame of type 2 whose tag is path, for the full-screen HTML
	 * activity. Otherwise returns an inline MyWebView placed at x, y with size w by h, whose tag
	 * holds the URL to load when its flipper opens it.
	 */
	public View createHtmlView(String path, String color, int x, int y, int w,
			int h) {

		View view;

		if (color.equals("FS")) {

			// full screen webviews
			HtmlFrame frame = new HtmlFrame(context);
			frame.setType(2);
			frame.setTag(path);
			view = frame;

		} else {

			MyWebView wv = new MyWebView(context);
			// Registered in pendingWebViews so the page maps can pause and resume it along with
			// its page.
			pendingWebViews.add(wv);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			params.leftMargin = x;
			params.topMargin = y;
			wv.setLayoutParams(params);
			// Transparent background, JavaScript on, a wide view port fitted to the view, and
			// pinch zoom without on-screen zoom buttons.
			wv.setBackgroundColor(Color.TRANSPARENT);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setUseWideViewPort(true);
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setDisplayZoomControls(false);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.setScrollBarStyle(0);
			wv.setScrollbarFadingEnabled(false);
			wv.setWebChromeClient(new WebChromeClient());
			wv.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onScaleChanged(WebView view, float oldScale,
						float newScale) {
					super.onScaleChanged(view, oldScale, newScale);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Checked at each navigation: online, the link loads in the same view;
					// offline, the bundled error_html.jpg from the app's assets is shown instead.
					// Returning true stops any other app from handling the link.
					if (CommonUtils.isNetworkConnected(context)) {
						view.loadUrl(url);

					} else {

						view.loadDataWithBaseURL(
								"file:///android_asset/",
								"<html><img src=\"error_html.jpg\"></html>",
								"text/html", "utf-8", null);

					}
					return true;
				}
			});

			wv.setTag((path.startsWith("html/") ? ("file://" + baseDir + "/" + path)
					: path));

			if (ReaderActivity.tocEnabled) {
				ImageButton delete = new ImageButton(context);
				delete.setId(generateViewId());
				delete.setScaleType(ImageView.ScaleType.FIT_CENTER);
				delete.setImageResource(DrawableRes.delete);

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						70, 70);
				params3.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
				params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				delete.setBackgroundColor(Color.TRANSPARENT);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				delete.setLayoutParams(params3);
			}

			view = wv;
			view.setOnTouchListener(touchListener);

		}
		return view;
	}

	/**
	 * Builds the target view for an image hotspot, with type selecting the kind. Scroll types
	 * build empty image slices sized now and filled by SplitBitmapLoader on first open; pager
	 * types are filled by an adapter on each open. "FS" gives an ImageFrame for the full-screen
	 * activity, and any other type gives a plain ImageView filled on open. Every result carries
	 * paths as its tag, which the flipper listeners read.
	 */
	public View createImageView(String[] paths, String type, int x, int y,
			int w, int h, RelativeLayout layout) {

		View view;

		// Horizontal strip: each image keeps the height of the hotspot and gets a width from
		// fitWidth.
		if (type.equals("EB_SCRL_H")) {
			CusHorizontalScrollView scroll = new CusHorizontalScrollView(
					context);

			view = scroll;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			params.leftMargin = x;
			params.topMargin = y;

			view.setLayoutParams(params);
			view.setHorizontalFadingEdgeEnabled(false);
			view.setHorizontalScrollBarEnabled(false);

			scroll.setFillViewport(true);
			LinearLayout scrollSlice = new LinearLayout(context);
			scrollSlice.setOrientation(LinearLayout.HORIZONTAL);

			// Sizes are read from each file's header. An image wider than 1024 pixels is split by
			// CommonUtils.splitRegion into regions, each getting its own slice tagged "SPLIT".
			for (String c : paths) {
				Point imageSize = CommonUtils.getImageDimensions(baseDir
						+ File.separator + c);
				if (imageSize.x > 1024) {
					List<Point> regionSizes = CommonUtils.splitRegion(
							imageSize, "horizontal");
					for (Point p : regionSizes) {
						CusImageView image = new CusImageView(context, p.x,
								p.y);

						// For example, a region of 800 by 600 in a hotspot 300 high becomes 400 by
						// 300.
						Point newSize = fitWidth(w, h, p);
						LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
								newSize.x, h);
						image.setLayoutParams(p4);
						image.setAdjustViewBounds(true);
						image.setTag("SPLIT");
						scrollSlice.addView(image);
					}
				} else {

					CusImageView image = new CusImageView(context, imageSize.x,
							imageSize.y);

					Point newSize = fitWidth(w, h, imageSize);
					LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
							newSize.x, newSize.y);

					image.setLayoutParams(p4);
					image.setAdjustViewBounds(true);
					scrollSlice.addView(image);
				}
			}
			// The strip wraps its content, so the scroll view can scroll across a strip wider than
			// the hotspot.
			LayoutParams p6 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scrollSlice.setLayoutParams(p6);
			view.setTag(paths);
			scroll.addView(scrollSlice);

		} else if (type.equals("EB_SCRL_V")) {

			// Vertical strip: each image keeps the hotspot's width and gets a height from
			// fitHeight; images taller than 1024 pixels are split into regions.
			VerticalScrollView scroll = new VerticalScrollView(context);
			view = scroll;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			params.leftMargin = x;
			params.topMargin = y;

			view.setLayoutParams(params);

			view.setVerticalFadingEdgeEnabled(false);
			view.setVerticalScrollBarEnabled(false);

			final LinearLayout scrollSlice = new LinearLayout(context);
			scrollSlice.setOrientation(LinearLayout.VERTICAL);
			LayoutParams p6 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scrollSlice.setLayoutParams(p6);

			for (String c : paths) {

				Point imageSize = CommonUtils.getImageDimensions(baseDir
						+ File.separator + c);

				if (imageSize.y > 1024) {

					List<Point> regionSizes = CommonUtils.splitRegion(
							imageSize, "vertical");

					for (Point p : regionSizes) {
						CusImageView image = new CusImageView(context, p.x,
								p.y);

						// For example, a region of 1200 by 900 in a hotspot 600 wide becomes 600
						// by 450.
						Point newSize = fitHeight(w, h, p);
						LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
								newSize.x, newSize.y);

						image.setLayoutParams(p4);
						image.setAdjustViewBounds(true);
						image.setTag("SPLIT");
						scrollSlice.addView(image);
					}
				} else {

					CusImageView image = new CusImageView(context, imageSize.x,
							imageSize.y);

					Point newSize = fitHeight(w, h, imageSize);
					LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
							newSize.x, newSize.y);

					image.setLayoutParams(p4);
					image.setAdjustViewBounds(true);
					scrollSlice.addView(image);
				}
			}
			view.setTag(paths);
			scroll.addView(scrollSlice);

		} else if (type.equals("EB_BRWS_H")) {
			// On each touch event it is offered, the pager stops its parent from intercepting
			// touches, and each touch it handles sets ZoomableRelativeLayout.panDisabled to true.
			view = new HorizontalPager(context) {
				@Override
				public boolean onInterceptTouchEvent(MotionEvent event) {
					getParent().requestDisallowInterceptTouchEvent(true);
					return super.onInterceptTouchEvent(event);
				}

				@Override
				public boolean onTouchEvent(MotionEvent arg0) {
					ZoomableRelativeLayout.panDisabled = true;
					return super.onTouchEvent(arg0);
				}

			};
			// The id is the sum of the hotspot's size and position plus a random value below 300,
			// truncated to int; for example, w 200, h 100, x 10 and y 20 give an id from 330 to
			// 629.
			view.setId((int) (w + h + x + y + Math.random() * 300));

			view.setTag(paths);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			params.leftMargin = x;
			params.topMargin = y;
			view.setLayoutParams(params);
			((HorizontalPager) view)
					.setParentLayout((RelativeLayout) layout);

			// Registered in pendingViews so the release methods can recycle its bitmaps when its
			// page is dropped.
			pendingViews.add(view);

		} else if (type.equals("EB_BRWS_V")) {
			// Vertical version of the pager above, with a dark grey background; it does not touch
			// panDisabled.
			view = new VerticalPager(context) {
				@Override
				public boolean onInterceptTouchEvent(MotionEvent event) {
					getParent().requestDisallowInterceptTouchEvent(true);
					return super.onInterceptTouchEvent(event);
				}
			};

			view.setId((int) (w + h + x + y + Math.random() * 300));
			view.setTag(paths);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			view.setBackgroundColor(Color.DKGRAY);
			params.leftMargin = x;
			params.topMargin = y;
			view.setLayoutParams(params);


			pendingViews.add(view);
		} else if (type.equals("FS")) {

			// The frame itself is not shown; its tag carries the paths to ImageFullScreen when its
			// flipper is tapped.
			view = new ImageFrame(context);
			view.setTag(paths);

		} else {

			// Plain image placed at the hotspot frame; ScreenSizedImageLoadTask fills it when its
			// flipper opens it.
			view = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);

			params.leftMargin = x;
			params.topMargin = y;
			view.setLayoutParams(params);


			view.setTag(paths);

		}

		return view;
	}

	/**
	 * Builds the hotspot layer for one page and returns it, or returns null when page is empty or
	 * has no hotspots. x and y are the configuration space size and w and h the screen size in
	 * pixels; page must parse as an int. After addHotspots, each non-empty pending list is stored
	 * by reference under the page number. The lists are not renewed here, so clearViewTags must
	 * run before another page is built, or both pages share the same lists.
	 */
	public synchronized RelativeLayout createHotspotLayout(String page,
			Context context, float x, float y, float w, float h,
			OnTouchListener v) {

		touchListener = v;
		screenSize = new Point((int) w, (int) h);
		RelativeLayout l;

		if (!page.equals("")) {

			if (magazineDatabase == null) {
				magazineDatabase = new MagazineDatabase(context, activity.getIntent().getStringExtra("magName"));
				magazineDatabase.open();
			}

			// The cast requires loadHotspotsForPage to return a LinkedList.
			LinkedList<ViewConfig> configs = (LinkedList<ViewConfig>) magazineDatabase.loadHotspotsForPage(Integer.parseInt(page));

			if (configs.size() > 0) {
				l = new RelativeLayout(this.context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						screenSize.x, screenSize.y);
				l.setLayoutParams(params);
				// The scale factors are set before addHotspots, which maps every coordinate with
				// them.
				this.scaleX = x;
				this.scaleY = y;

				addHotspots(configs, l, v);

				if (!pendingViews.isEmpty()) {
					pageViews
							.put(Integer.parseInt(page), pendingViews);
				}
				if (!pendingCachedViews.isEmpty()) {
					pageCachedViews.put(Integer.parseInt(page),
							pendingCachedViews);
				}
				if (!pendingWebViews.isEmpty()) {
					pageWebViews.put(Integer.parseInt(page),
							pendingWebViews);
				}
				if (!pendingFlippers.isEmpty()) {
					pageFlippers.put(Integer.parseInt(page),
							pendingFlippers);
				}
				if (!pendingVideoViews.isEmpty()) {
					pageVideoViews.put(Integer.parseInt(page),
							pendingVideoViews);
				}

				return l;
			} else {
				return null;
			}

		} else {
			return null;
		}
	}

	/**
	 * Variant of createHotspotLayout that also updates hotspotCache and adds the new layer to the
	 * given layout. It renews each pending list after storing it, so the next page starts with
	 * empty lists. It returns null for an empty page string or a page without hotspots.
	 */
	public synchronized RelativeLayout createCachedHotspotLayout(String page,
			Context context, float x, float y, float w, float h,
			OnTouchListener v,
			Hashtable<String, LinkedList<ViewConfig>> hotspotCache,
			RelativeLayout layout, String path) {

		touchListener = v;
		File pageFile = new File(basePath + File.separator + "/" + path);
		screenSize = new Point((int) w, (int) h);
		RelativeLayout l;

		if (!page.equals("")) {
			if (magazineDatabase == null) {
				magazineDatabase = new MagazineDatabase(context, activity.getIntent().getStringExtra("magName"));
				magazineDatabase.open();
			}

			LinkedList<ViewConfig> configs;

			// Both branches end the same way: the configurations are read from the database again
			// and put into the cache under page, replacing any earlier entry.
			if (!hotspotCache.containsKey(page)) {
				configs = (LinkedList<ViewConfig>) magazineDatabase
						.loadHotspotsForPage(Integer.parseInt(page));
				hotspotCache.put(page, configs);
			} else {
				hotspotCache.remove(page);
				configs = (LinkedList<ViewConfig>) magazineDatabase
						.loadHotspotsForPage(Integer.parseInt(page));
				hotspotCache.put(page, configs);
			}

			// The layer's size is w and h rounded to whole pixels; for example 767.6 becomes 768.
			if (configs.size() > 0) {
				l = new RelativeLayout(this.context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						Math.round(w), Math.round(h));

				l.setLayoutParams(params);

				this.scaleX = x;
				this.scaleY = y;
				System.out.println(" Hotspotmanager . query for radaee ");

				addHotspots(configs, l, v);

				// Storing a list and then replacing the field keeps the stored list owned by its
				// page, while later builds add to a fresh list.
				if (!pendingViews.isEmpty()) {
					pageViews
							.put(Integer.parseInt(page), pendingViews);
					pendingViews = new ArrayList<View>();

				}
				if (!pendingCachedViews.isEmpty()) {
					pageCachedViews.put(Integer.parseInt(page),
							pendingCachedViews);
					pendingCachedViews = new ArrayList<View>();
				}
				if (!pendingWebViews.isEmpty()) {
					pageWebViews.put(Integer.parseInt(page),
							pendingWebViews);
					pendingWebViews = new ArrayList<MyWebView>();
				}
				if (!pendingFlippers.isEmpty()) {
					pageFlippers.put(Integer.parseInt(page),
							pendingFlippers);
					pendingFlippers = new ArrayList<ViewFlipper>();

				}
				if (!pendingVideoViews.isEmpty()) {
					pageVideoViews.put(Integer.parseInt(page),
							pendingVideoViews);
					pendingVideoViews = new ArrayList<YoutubeTextureVideoView>();
				}

				// The layer and each of its children get a fully transparent colour (alpha 0), and
				// the children are brought to the front in turn.
				l.setBackgroundColor(0x00000000);
				for (int i = 0; i < l.getChildCount(); i++) {
					l.getChildAt(i).bringToFront();
					l.getChildAt(i).setBackgroundColor(0x00000000);
				}

				// The layer is added to the caller's layout before it is returned.
				layout.addView(l);

				return l;
			} else {
				return null;
			}

		} else {
			return null;
		}

	}

	/**
	 * Lays out again the views already attached to each configuration, using the current
	 * screenSize and scale factors in the same mapping as addHotspots. Positions are truncated and
	 * sizes rounded up: with screen width 1080 and scaleX 768, bounds x 100 gives 140.625, so 140,
	 * and width 50 gives 70.3125, so 71.
	 */
	public void layoutHotspots(LinkedList<ViewConfig> configs) {

		for (ViewConfig c : configs) {
			HashMap<String, Integer> frame = c.getFrame();
			HashMap<String, Integer> bounds = c.getBounds();
			int x2 = 0, y2 = 0, w2 = 0, h2 = 0;
			int x1 = 0, y1 = 0, w1 = 0, h1 = 0;

			// bounds place the icon flipper, the secondary view, and frame places the target, the
			// primary view.
			if (bounds != null) {
				x1 = (int) ((screenSize.x / scaleX) * bounds.get("x"));
				y1 = (int) ((screenSize.y / scaleY) * bounds.get("y"));
				w1 = (int) Math.ceil((screenSize.x / scaleX)
						* bounds.get("width"));
				h1 = (int) Math.ceil((screenSize.y / scaleY)
						* bounds.get("height"));
			}
			if (frame != null) {
				x2 = (int) ((screenSize.x / scaleX) * frame.get("x"));
				y2 = (int) ((screenSize.y / scaleY) * frame.get("y"));
				w2 = (int) Math.ceil((screenSize.x / scaleX)
						* frame.get("width"));
				h2 = (int) Math.ceil((screenSize.y / scaleY)
						* frame.get("height"));
			}

			// The overlay's size is getImageSize's result multiplied by the same
			// screen-to-configuration factor, and the overlay is placed at the frame origin.
			if (c.getType().equals("animated_image_overlay")) {

				// first view is background, the second view is icon
				Point imageSize = this.getImageSize(baseDir + File.separator
						+ c.getAsset());

				int w3 = (int) ((screenSize.x / scaleX) * imageSize.x);
				int h3 = (int) ((screenSize.y / scaleY) * imageSize.y);

				if (c.getPrimaryView() != null) {
					c.getPrimaryView().layout(x2, y2, x2 + w3, y2 + h3);
				}
				if (c.getSecondaryView() != null) {
					c.getSecondaryView().layout(x1, y1, x1 + w1, y1 + h1);
				}
				// The secondary view is cleared after this pass, so later calls lay out only the
				// overlay for this configuration.
				c.setSecondaryView(null);
			} else {
				if (c.getPrimaryView() != null) {
					c.getPrimaryView().layout(x2, y2, x2 + w2, y2 + h2);
				}
				if (c.getSecondaryView() != null) {
					c.getSecondaryView().layout(x1, y1, x1 + w1, y1 + h1);
				}

			}

		}

	}

	/**
	 * Replaces the size used by layoutHotspots and getImageSize. It is static, so the change
	 * reaches every instance.
	 */
	public void setScreenSize(Point p) {
		screenSize = p;
	}

	/**
	 * Builds an ExoVideo for a streamed video. "FS", in any case, fills the parent; otherwise the
	 * video is placed at x, y with size w by h. lp, ap, fs and sc are passed to ExoVideo
	 * unchanged.
	 */
	public View createVideo(String path, String color, int x, int y, int w,
			int h,
			boolean lp,
			boolean ap, boolean fs, boolean sc,
			String sMute) {

		// volume 0.0 mutes the video, 1.0 (default) plays sound
		float volume = (sMute == null || !sMute.equalsIgnoreCase("mute")) ? 1.0f
				: 0.0f;
		View view;

		// fullscreen

		if (color.equalsIgnoreCase("FS")) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			ExoVideo vid = new ExoVideo(context, path,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT, lp, ap,
					fs,
					sc);
			vid.setId(generateViewId());
			vid.setLayoutParams(params);
			vid.setVolume(volume);
			view = vid;

		} else {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					w, h);
			params.leftMargin = x;
			params.topMargin = y;

			ExoVideo vid = new ExoVideo(context, path, w, h, lp, ap, fs, sc);

			vid.setId(generateViewId());
			vid.setLayoutParams(params);
			vid.setVolume(volume);

			view = vid;
		}
		return view;
	}

	/*
	 * The wrapper function which wrap the views with a ViewFlipper and set a
	 * OnClickListner for the ViewFlipper
	 */

	public View createHotspotFlipper(String before, String after, Object obj,
			final int x, final int y, final int w, final int h,
			final boolean wentFullscreen,
			final String label, final ViewConfig c, String... flags) {
		// A config without an autoplay value passes a null flag, which then matches no flag below.
		if (flags != null && flags.length > 0 && flags[0] == null) flags = new String[] {""};
		View v;

		boolean autoScroll = false;
		boolean repeat = false;
		int initialDelay = 0;
		int delay = 5;

		// Reads the automatic transition settings. Any exception, such as a null value or a delay
		// that is not a number, turns auto scrolling and repeat off and sets the initial delay to
		// 0. delay stays 5 unless the duration itself parsed; for example "3" gives 3.
		try {
			autoScroll = c.getAutoTransition().equalsIgnoreCase("yes");
			repeat = c.getRepeat().equalsIgnoreCase("yes");
			initialDelay = Integer.valueOf(c.getTransitionDelay());
			delay = Integer.valueOf(c.getTransitionDuration());
		} catch (Exception e) {
			autoScroll = false;
			repeat = false;
			initialDelay = 0;
		}

		// The flipper's first child is the "before" icon and its second the "after" icon.
		// Listeners show child 1 while the target is open and child 0 when it is closed.
		ViewFlipper layout = new MyViewFlipper(context);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				w, h);

		ImageView i1 = new ImageView(context);
		i1.setScaleType(ImageView.ScaleType.FIT_XY);
		i1.setLayoutParams(params1);

		// The icon is decoded at about the hotspot size. If that gives null, the file is run
		// through ImageUtils.decryptFile and decoded again.
		Bitmap mapImage1 = CommonUtils.decodeSampledFile(baseDir
				+ File.separator + before, w, h);

		if (mapImage1 != null) {
			i1.setImageBitmap(mapImage1);
		} else {
			i1.setImageBitmap(ImageUtils.decodeBitmap(ImageUtils
					.decryptFile(baseDir + File.separator + before)));

		}

		ImageView i2 = new ImageView(context);
		i2.setScaleType(ImageView.ScaleType.FIT_XY);
		i2.setLayoutParams(params1);

		Bitmap mapImage2 = CommonUtils.decodeSampledFile(baseDir
				+ File.separator + after, w, h);
		if (mapImage2 != null) {
			i2.setImageBitmap(mapImage2);
		} else {

			i2.setImageBitmap(ImageUtils.decodeBitmap(ImageUtils
					.decryptFile(baseDir + File.separator + after)));

		}

		// The icons fill the flipper, which is placed at the bounds position x, y.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(w,
				h);
		params2.leftMargin = x;
		params2.topMargin = y;

		// the before and after icons, switched with setDisplayedChild
		layout.addView(i1);
		layout.addView(i2);
		layout.setLayoutParams(params2);

		/*
		 * The target view is kept as the flipper's tag and handled in its
		 * click listener
		 */

		if (obj instanceof HtmlFrame) {
			// Tapping tracks the page and starts HtmlFullScreen for a result with request code
			// 156, passing the frame's type, its path as "url" and the flipper id. A frame of type
			// 1 also becomes videoFlipper, so stopMedia can close it; createHtmlView makes frames
			// of type 2.
			final String trackingId = label;

			layout.setTag(obj);
			layout.setId(generateViewId());

			((HtmlFrame) obj).setVisibility(View.GONE);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HtmlFrame frame = ((HtmlFrame) (v.getTag()));
					String path = ((HtmlFrame) (v.getTag())).getTag()
							.toString();

					DownloadTracker.trackHtml(ReaderActivity.bookTitle,
							ReaderActivity.currentPage + "", path, "FS", trackingId);

					Intent i = new Intent(context, HtmlFullScreen.class);
					i.putExtra("type", frame.getType());
					if (frame.getType()
							== 1 
							) {
						HotspotManager.setVideoFlipper((ViewFlipper) v);
					}
					i.putExtra("url", path);
					i.putExtra("flipper", v.getId());
					activity.startActivityForResult(i, 156);
				}
			});

		} else if (obj instanceof VideoFrame) {
			final String trackingId = label;

			layout.setTag(obj);

			layout.setId(generateViewId());

			((VideoFrame) obj).setVisibility(View.GONE);
			// The autoplay flag picks the state extra for VideoFullScreen: "YES" or "NO" sends 1,
			// and any other value sends 2. Otherwise the two listeners do the same.
			if (flags != null && (flags[0].equals("YES")
					|| flags[0].equals("NO"))) {
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						VideoFrame video = ((VideoFrame) (v.getTag()));
						// The path comes from viewTags by the frame's id, stored when
						// createVideoView built the frame.
						String path = (String) viewTags.get(video.getId());

						DownloadTracker.trackVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", path, "FS", trackingId);
						
						// A different open video is closed first by clicking its flipper. This
						// flipper then becomes currentFlipper before the activity starts with
						// request code 155.
						if (currentFlipper != v && currentFlipper != null) {
							currentFlipper.performClick();
						}							

						((ViewFlipper) v).setDisplayedChild(1);
						setCurrentFlipper(v);

						Intent i = new Intent(context, VideoFullScreen.class);
						i.putExtra("current", 0);
						i.putExtra("caller", video.getId());
						i.putExtra("source", path);
						i.putExtra("state", 1); 
						i.putExtra("type", 1); 
						i.putExtra("flipper", v.getId());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ReaderActivity.setExternalActivityActive(true);
						activity.startActivityForResult(i, 155);
					}

				});
			} else {

				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						VideoFrame video = ((VideoFrame) (v.getTag()));
						String path = (String) viewTags.get(video.getId());

						DownloadTracker.trackVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", path, "FS", trackingId);

						if (currentFlipper != v && currentFlipper != null) {
							currentFlipper.performClick();
						}						

						((ViewFlipper) v).setDisplayedChild(1);
						setCurrentFlipper(v);

						Intent i = new Intent(context, VideoFullScreen.class);
						i.putExtra("current", 0);
						i.putExtra("caller", video.getId());
						i.putExtra("source", path);
						i.putExtra("state", 2); 
						i.putExtra("type", 1); 
						i.putExtra("flipper", v.getId());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ReaderActivity.setExternalActivityActive(true);
						activity.startActivityForResult(i, 155);
					}

				});
			}

		} else if (obj instanceof ImageFrame) {

			final String trackingId = label;
			layout.setTag(obj);

			layout.setId(generateViewId());

			((ImageFrame) obj).setVisibility(View.GONE);
			// With the "POPUP" flag, another open popup is closed first, and ImageFullScreen
			// starts only when this flipper is not already the popup flipper, so tapping it again
			// while it is recorded starts nothing. Without the flag, each tap starts the activity;
			// both use request code 157.
			if (flags != null && flags[0].equals("POPUP")) {
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] path = ((String[]) ((ImageFrame) (v.getTag()))
								.getTag());
						DownloadTracker.trackPopupImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", path[0], "FS", trackingId);

						if (popupFlipper != null && popupFlipper != v) {
							popupFlipper.performClick();
						}
						if (popupFlipper != v) {
							setPopupFlipper((ViewFlipper) v);
							Intent i = new Intent(context,
									ImageFullScreen.class);
							i.putExtra("path", path);
							i.putExtra("popup", true);
							i.putExtra("flipper", v.getId());
							activity.startActivityForResult(i, 157);
						}
					}
				});
			} else {
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] path = ((String[]) ((ImageFrame) (v.getTag()))
								.getTag());

						DownloadTracker.trackImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", path[0], "FS", trackingId);
						Intent i = new Intent(context, ImageFullScreen.class);
						i.putExtra("path", path);
						i.putExtra("popup", false);
						i.putExtra("flipper", v.getId());

						activity.startActivityForResult(i, 157);
					}
				});
			}

		} else if (obj instanceof WebViewFrame) {

			// The frame's first child is the web component and its second a close view, whose
			// visibility changes only when ReaderActivity.tocEnabled is set. Which listener is
			// attached depends on the first child's type when the flipper is built.
			layout.setTag(obj);
			WebViewFrame frame = (WebViewFrame) obj;
			frame.setVisibility(View.GONE);
			View component = frame.getChildAt(0);

			if (component instanceof MyWebView) {

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						WebViewFrame frame = ((WebViewFrame) (v.getTag()));
						WebView web = ((MyWebView) (frame.getChildAt(0)));
						View close = frame.getChildAt(1);

						// The frame's visibility is the open state. A visible frame is hidden and
						// its loading stopped; a hidden one is cleared, shown above its siblings
						// and loaded from the URL in the web view's tag.
						if (frame.getVisibility() == View.VISIBLE) {

							((ViewFlipper) v).setDisplayedChild(0);
							frame.setVisibility(View.GONE);
							if (ReaderActivity.tocEnabled) {
								close.setVisibility(View.GONE);
							}
							web.setVisibility(View.GONE);
							web.stopLoading();

						} else {
							String url = web.getTag().toString();

							DownloadTracker.trackHtml(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", url, "EB_FIT", label);

							((ViewFlipper) v).setDisplayedChild(1);

							web.clearView();

							web.getSettings().setLoadWithOverviewMode(true);
							web.getSettings().setUseWideViewPort(true);
							web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
							web.setScrollbarFadingEnabled(false);
							web.setVisibility(View.VISIBLE);
							if (ReaderActivity.tocEnabled) {
								close.setVisibility(View.VISIBLE);
							}
							frame.setVisibility(View.VISIBLE);
							frame.bringToFront();
							frame.setOnTouchListener(touchListener);
							// Offline, the bundled error image is loaded in place of the URL,
							// stretched to the view.
							if (CommonUtils.isNetworkConnected(context)) {
								web.loadUrl(url);
							} else {
								web.loadDataWithBaseURL("file:///android_asset/",
														"<html><img style=\'width:100%; height:100%\' src=\"error_html.jpg\"></html>", 
														"text/html", 
														"utf-8", null);

							}
						}

					}
				});

			} else if (component instanceof YoutubeVideo) {

				// Same toggle for a YouTube web component, which also takes part in videoFlipper:
				// opening closes another recorded video flipper and records this one, and closing
				// clears the record and removes the component's child views.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						WebViewFrame frame = ((WebViewFrame) (v.getTag()));

						YoutubeVideo web = ((YoutubeVideo) (frame.getChildAt(0)));
						View close = frame.getChildAt(1);

						if (frame.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							frame.setVisibility(View.GONE);

							if (ReaderActivity.tocEnabled) {
								close.setVisibility(View.GONE);
							}
							web.setVisibility(View.GONE);
							web.removeAllViews();
							web.stopLoading();
							setVideoFlipper(null);

						} else {

							String url = web.getTag().toString();

							DownloadTracker.trackYoutubeVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", url, label);

							((ViewFlipper) v).setDisplayedChild(1);
							if (videoFlipper != null && videoFlipper != v) {
								videoFlipper.performClick();
							}

							web.clearView();
							web.setVisibility(View.VISIBLE);
							try {
								// Any failure here is printed, and opening continues.
								Method method = WebView.class.getMethod("onResume");
								method.invoke(web, (Object[]) null);
								web.resumeTimers();
							} catch (Exception e) {
								System.out.println("LOG WEB ERROR");
								e.printStackTrace();
							}
							if (ReaderActivity.tocEnabled) {
								close.setVisibility(View.VISIBLE);
							}
							frame.bringToFront();
							frame.setVisibility(View.VISIBLE);
							setVideoFlipper((ViewFlipper) v);

							if (CommonUtils.isNetworkConnected(context)) {
								web.loadUrl(url);
							} else {
								web.getSettings().setLoadWithOverviewMode(true);
								web.getSettings().setUseWideViewPort(true);
								web.loadDataWithBaseURL("file:///android_asset/", "<html><img style=\'width:100%; height:100%\' src=\"error_html.jpg\"></html>", "text/html", "utf-8", null);
							}
						}
					}
				});

			}

		} else if (obj instanceof YoutubeTextureVideoView) {
			// The target is used through TextureVideoView methods. No listener is set when
			// wentFullscreen is true, nor for flags other than "YES", "NO" and "LOAD_ONLY".
			final TextureVideoView prevvid = (TextureVideoView) obj;
			prevvid.setVisibility(View.GONE);
			layout.setTag(prevvid);
			if (flags != null && (flags[0].equals("YES") || flags[0].equals("NO"))) {
				// fullscreen
				if (!wentFullscreen) {

					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TextureVideoView video = (TextureVideoView) v
									.getTag();
							// Each tap rewinds the video to its start before showing or hiding it.
							video.seekTo(0);

							video.bringToFront();
							if (currentFlipper != v && currentFlipper != null) {
								currentFlipper.performClick();
							}
							// Visibility is the open state. Open videos are hidden, stopped and
							// cleared from currentFlipper; closed ones are shown and recorded, and
							// with "YES" or "NO" also started with play2.
							if (video.getVisibility() == View.VISIBLE) {
								((ViewFlipper) v).setDisplayedChild(0);
								video.setVisibility(View.GONE);
								video.stop();
								setCurrentFlipper(null);
							} else {
								DownloadTracker.trackYoutubeVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", video.getDataSource(), "FS");
								((ViewFlipper) v).setDisplayedChild(1);
								video.setVisibility(View.VISIBLE);
								video.requestFocus();
								video.play2();
								setCurrentFlipper((ViewFlipper) v);
							}
						}
					});
				}
			} else if (flags != null && flags[0].equals("LOAD_ONLY")) {
				// With "LOAD_ONLY", the video is shown and focused but not started.
				if (!wentFullscreen) {
					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TextureVideoView video = (TextureVideoView) v
									.getTag();
							video.seekTo(0);

							video.bringToFront();
							if (currentFlipper != v && currentFlipper != null) {
								currentFlipper.performClick();
							}
							if (video.getVisibility() == View.VISIBLE) {
								((ViewFlipper) v).setDisplayedChild(0);
								video.setVisibility(View.GONE);
								video.stop();
								setCurrentFlipper(null);
							} else {
								DownloadTracker.trackYoutubeVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", video.getDataSource(), "EB_FIT");
								((ViewFlipper) v).setDisplayedChild(1);
								video.setVisibility(View.VISIBLE);
								video.requestFocus();
								setCurrentFlipper((ViewFlipper) v);
							}
						}
					});
				}
			}
		} else if (obj instanceof ExoVideo) {
			// For an ExoVideo, only "YES" or "NO" sets a listener. Closing releases the player and
			// opening calls playStream, with no tracking call.
			final ExoVideo prevvid = (ExoVideo) obj;
			prevvid.setVisibility(View.GONE);
			layout.setTag(prevvid);

			if (flags != null && (flags[0].equals("YES") || flags[0].equals("NO"))) {
				// fullscreen
				if (!wentFullscreen) {

					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ExoVideo video = (ExoVideo) v.getTag();
							video.bringToFront();
							if (currentFlipper != v && currentFlipper != null) {
								currentFlipper.performClick();
							}
							if (video.getVisibility() == View.VISIBLE) {
								((ViewFlipper) v).setDisplayedChild(0);
								video.setVisibility(View.GONE);
								video.release();
								setCurrentFlipper(null);
							} else {
								((ViewFlipper) v).setDisplayedChild(1);
								video.setVisibility(View.VISIBLE);
								setCurrentFlipper((ViewFlipper) v);
								video.requestFocus();
								video.playStream();
							}
						}
					});
				}
			} 
		} else if (obj instanceof TextureVideoView) {

			// Local or inline video from createVideoView: same toggle as above, tracked with
			// DownloadTracker.trackVideo; "LOAD_ONLY" shows the video without starting it.
			final TextureVideoView prevvid = (TextureVideoView) obj;
			prevvid.setVisibility(View.GONE);
			layout.setTag(prevvid);

			if (flags != null && (flags[0].equals("YES") || flags[0].equals("NO"))) {
				// fullscreen
				if (!wentFullscreen) {

					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TextureVideoView video = (TextureVideoView) v
									.getTag();
							video.seekTo(0);

							video.bringToFront();
							if (currentFlipper != v && currentFlipper != null) {
								currentFlipper.performClick();
							}
							if (video.getVisibility() == View.VISIBLE) {
								((ViewFlipper) v).setDisplayedChild(0);
								video.setVisibility(View.GONE);
								video.stop();
								setCurrentFlipper(null);
							} else {
								DownloadTracker.trackVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", video.getDataSource(), "EB_FIT", label);
								((ViewFlipper) v).setDisplayedChild(1);
								video.setVisibility(View.VISIBLE);
								setCurrentFlipper((ViewFlipper) v);
								video.requestFocus();
								video.play2();
							}
						}
					});
				}
			} else if (flags != null && flags[0].equals("LOAD_ONLY")) {
				if (!wentFullscreen) {
					layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TextureVideoView video = (TextureVideoView) v
									.getTag();
							video.seekTo(0);

							video.bringToFront();
							if (currentFlipper != v && currentFlipper != null) {
								currentFlipper.performClick();
							}
							if (video.getVisibility() == View.VISIBLE) {
								((ViewFlipper) v).setDisplayedChild(0);
								video.setVisibility(View.GONE);
								video.stop();
								setCurrentFlipper(null);
							} else {
								DownloadTracker.trackVideo(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", video.getDataSource(), "EB_FIT", label);
								((ViewFlipper) v).setDisplayedChild(1);
								video.setVisibility(View.VISIBLE);
								setCurrentFlipper((ViewFlipper) v);
								video.requestFocus();
							}
						}
					});
				}
			}
		}else if (obj instanceof ScrollView) {

			// Vertical scroll strip from createImageView. The scroll view's visibility is the open
			// state, and the "POPUP" flag adds the single-popup bookkeeping.
			layout.setTag(obj);

			((View) obj).setVisibility(View.GONE);

			if (flags != null && flags[0].equals("POPUP")) {

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ScrollView scroll = (ScrollView) v.getTag();

						String[] path = (String[]) scroll.getTag();

						// The scroll view's first child is the strip of slices, and the strip's
						// first child must be an ImageView. While that slice has no drawable,
						// opening starts a SplitBitmapLoader for all paths, so the slices are
						// decoded once and then kept.
						ViewGroup layout = (ViewGroup) scroll.getChildAt(0);
						if (scroll.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							scroll.setVisibility(View.GONE);
							if (popupFlipper == v) {
								setPopupFlipper(null);
							}
						} else {
							DownloadTracker.trackPopupImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_SCRL_V", label);
							((ViewFlipper) v).setDisplayedChild(1);
							if (((ImageView) layout.getChildAt(0))
									.getDrawable() == null) {
								new SplitBitmapLoader(layout, "vertical")
										.execute(path);
							}
							// Another open popup is closed by clicking its flipper before this one
							// is recorded.
							if (popupFlipper != null && popupFlipper != v) {
								popupFlipper.performClick();
							}
							setPopupFlipper((ViewFlipper) v);

							scroll.bringToFront();
							scroll.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ScrollView scroll = ((ScrollView) (v.getTag()));
						String[] path = (String[]) scroll.getTag();

						ViewGroup layout = (ViewGroup) scroll.getChildAt(0);
						if (scroll.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							scroll.setVisibility(View.GONE);
						} else {
							DownloadTracker.trackImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_SCRL_V", label);
							((ViewFlipper) v).setDisplayedChild(1);
							if (((ImageView) layout.getChildAt(0))
									.getDrawable() == null) {
								new SplitBitmapLoader(layout, "vertical")
										.execute(path);
							}
							scroll.bringToFront();
							scroll.setVisibility(View.VISIBLE);
						}
					}

				});
			}
		} else if (obj instanceof HorizontalScrollView) {

			// Horizontal strip, handled like the vertical one, with "horizontal" passed to
			// SplitBitmapLoader.
			layout.setTag(obj);

			((View) obj).setVisibility(View.GONE);

			if (flags != null && flags[0].equals("POPUP")) {

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HorizontalScrollView scroll = (HorizontalScrollView) v
								.getTag();

						String[] path = (String[]) scroll.getTag();

						ViewGroup layout = (ViewGroup) scroll.getChildAt(0);
						if (scroll.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							scroll.setVisibility(View.GONE);
							System.out.println("who layout1 " + layout);
							if (popupFlipper == v) {
								setPopupFlipper(null);
							}
						} else {
							DownloadTracker.trackPopupImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_SCRL_H", label);
							((ViewFlipper) v).setDisplayedChild(1);
							// images are loaded only while the first slice is still empty
							if (((ImageView) layout.getChildAt(0))
									.getDrawable() == null) {
								System.out.println("who layout2 " + layout);
								new SplitBitmapLoader(layout, "horizontal")
										.execute(path);
							}
							if (popupFlipper != null && popupFlipper != v) {
								popupFlipper.performClick();
							}
							setPopupFlipper((ViewFlipper) v);

							scroll.bringToFront();
							scroll.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HorizontalScrollView scroll = ((HorizontalScrollView) (v
								.getTag()));
						String[] path = (String[]) scroll.getTag();

						ViewGroup layout = (ViewGroup) scroll.getChildAt(0);
						if (scroll.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							scroll.setVisibility(View.GONE);
						} else {
							DownloadTracker.trackImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_SCRL_H", label);
							((ViewFlipper) v).setDisplayedChild(1);

							if (((ImageView) layout.getChildAt(0))
									.getDrawable() == null) {
								new SplitBitmapLoader(layout, "horizontal")
										.execute(path);
							}
							scroll.bringToFront();
							scroll.setVisibility(View.VISIBLE);
						}
					}

				});
			}
		} else if (obj instanceof HorizontalPager) {

			// Horizontal image pager: each opening sets a new HorizontalPagerAdapter sized from
			// the pager's layout params and starts auto scrolling when the configuration asked for
			// it; closing stops it.
			layout.setTag(obj);

			((View) obj).setVisibility(View.GONE);

			if (flags != null && flags[0].equals("POPUP")) {

				// The settings are copied to final locals so the listener can capture them.
				final boolean autoScrollF = autoScroll;
				final int delayF = delay;
				final boolean repeatF = repeat;
				final int initialDelayF = initialDelay;

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View pagerView = (View) v.getTag();
						ViewFlipper flipper = (ViewFlipper) v;

						if (pagerView.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							pagerView.setVisibility(View.GONE);
							if (popupFlipper == v) {
								setPopupFlipper(null);
							}

							if (autoScrollF) {
								((HorizontalPager) pagerView).stopAutoScroll();
							}
						} else {

							String[] path = (String[]) pagerView.getTag();

							DownloadTracker.trackPopupImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_BRWS_H", label);

							if (popupFlipper != null && popupFlipper != v) {
								popupFlipper.performClick();
							}

							setPopupFlipper(flipper);
							flipper.setDisplayedChild(1);

							pagerView.setVisibility(View.VISIBLE);
							pagerView.bringToFront();

							RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) pagerView
									.getLayoutParams();

							HorizontalPager pager = (HorizontalPager) pagerView;
							pager.setAdapter(new HorizontalPagerAdapter(
									context, path, p.width, p.height));
							if (autoScrollF) {
								pager.startAutoScroll(delayF, repeatF,
										initialDelayF);
							}
						}

					}
				});
			}
			else {

				final boolean autoScrollF = autoScroll;
				final int delayF = delay;
				final boolean repeatF = repeat;
				final int initialDelayF = initialDelay;

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View pagerView = (View) v.getTag();
						if (pagerView.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							pagerView.setVisibility(View.GONE);

							if (autoScrollF) {
								((HorizontalPager) pagerView).stopAutoScroll();
							}
						} else {

							String[] path = (String[]) pagerView.getTag();

							DownloadTracker.trackImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_BRWS_H", label);

							((ViewFlipper) v).setDisplayedChild(1);
							pagerView.setVisibility(View.VISIBLE);
							pagerView.bringToFront();

							RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) pagerView
									.getLayoutParams();
							HorizontalPager pager = (HorizontalPager) pagerView;
							pager.setAdapter(new HorizontalPagerAdapter(
									context, path, p.width, p.height));

							if (autoScrollF) {
								pager.startAutoScroll(delayF, repeatF,
										initialDelayF);
							}
						}

					}
				});
			}

		} else if (obj instanceof VerticalPager) {

			// Vertical pager, handled like the horizontal one, with a FitImagePagerAdapter.
			layout.setTag(obj);

			((View) obj).setVisibility(View.GONE);

			if (flags != null && flags[0].equals("POPUP")) {

				final boolean autoScrollF = autoScroll;
				final int delayF = delay;
				final boolean repeatF = repeat;
				final int initialDelayF = initialDelay;

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View pagerView = (View) v.getTag();
						if (pagerView.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							pagerView.setVisibility(View.GONE);
							if (popupFlipper == v) {
								setPopupFlipper(null);
							}

							if (autoScrollF) {
								((VerticalPager) pagerView).stopAutoScroll();
							}
						} else {

							String[] path = (String[]) pagerView.getTag();

							DownloadTracker.trackPopupImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_BRWS_V", label);
							if (popupFlipper != null && popupFlipper != v) {
								popupFlipper.performClick();
							}

							setPopupFlipper((ViewFlipper) v);
							((ViewFlipper) v).setDisplayedChild(1);

							pagerView.setVisibility(View.VISIBLE);
							pagerView.bringToFront();

							RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) pagerView
									.getLayoutParams();

							VerticalPager pager = (VerticalPager) pagerView;

							pager.setAdapter(new FitImagePagerAdapter(context,
									path, p.width, p.height));

							if (autoScrollF) {
								pager.startAutoScroll(delayF, repeatF,
										initialDelayF);
							}
						}

					}
				});
			}

			else {

				final boolean autoScrollF = autoScroll;
				final int delayF = delay;
				final boolean repeatF = repeat;
				final int initialDelayF = initialDelay;

				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View pagerView = (View) v.getTag();
						if (pagerView.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							pagerView.setVisibility(View.GONE);

							if (autoScrollF) {
								((VerticalPager) pagerView).stopAutoScroll();
							}
						} else {

							String[] path = (String[]) pagerView.getTag();

							DownloadTracker.trackImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_BRWS_V", label);
							((ViewFlipper) v).setDisplayedChild(1);

							pagerView.setVisibility(View.VISIBLE);
							pagerView.bringToFront();

							RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) pagerView
									.getLayoutParams();

							VerticalPager pager = (VerticalPager) pagerView;
							pager.setAdapter(new FitImagePagerAdapter(context,
									path, p.width, p.height));

							if (autoScrollF) {
								pager.startAutoScroll(delayF, repeatF,
										initialDelayF);
							}
						}

					}
				});
			}

		} else if (obj instanceof ImageView) {

			// Tapping the open image itself clicks the flipper, which closes it.
			layout.setTag(obj);

			((ImageView) obj).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					layout.performClick();
				}
			});

			// On each opening, ScreenSizedImageLoadTask reloads the image from the first path;
			// later paths are not used.
			if (flags != null && flags[0].equals("POPUP")) {
				((View) obj).setVisibility(View.GONE);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView view = ((ImageView) (v.getTag()));
						String[] path = (String[]) view.getTag();
						if (view.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							view.setVisibility(View.GONE);
							if (popupFlipper != null && popupFlipper == v) {
								setPopupFlipper(null);
							}

						} else {

							DownloadTracker.trackPopupImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_FIT", label);
							((ViewFlipper) v).setDisplayedChild(1);
							String imageName = baseDir + File.separator
									+ path[0];
							new ScreenSizedImageLoadTask(HotspotManager.this, view, context)
									.execute(imageName);
							if (popupFlipper != null && popupFlipper != v) {
								popupFlipper.performClick();
							}

							setPopupFlipper((ViewFlipper) v);

							view.bringToFront();
							view.setVisibility(View.VISIBLE);
						}

					}
				});
			} else {
				((View) obj).setVisibility(View.GONE);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView view = ((ImageView) (v.getTag()));
						String[] path = (String[]) view.getTag();

						if (view.getVisibility() == View.VISIBLE) {
							((ViewFlipper) v).setDisplayedChild(0);
							view.setVisibility(View.GONE);
						} else {
							DownloadTracker.trackImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "",
									path[0], "EB_FIT", label);
							((ViewFlipper) v).setDisplayedChild(1);
							String imageName = baseDir + File.separator
									+ path[0];
							new ScreenSizedImageLoadTask(HotspotManager.this, view, context)
									.execute(imageName);
							view.bringToFront();
							view.setVisibility(View.VISIBLE);
						}
					}
				});
			}

		} else if (obj instanceof PlaceholderWebView) {

			// Each opening clears the view and loads the placeholder page again.
			layout.setTag(obj);

			((PlaceholderWebView) obj).setVisibility(View.GONE);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlaceholderWebView view = ((PlaceholderWebView) (v.getTag()));
					if (view.getVisibility() == View.VISIBLE) {
						view.setVisibility(View.GONE);
						((ViewFlipper) v).setDisplayedChild(0);
					} else {
						view.setVisibility(View.VISIBLE);
						view.bringToFront();
						((ViewFlipper) v).setDisplayedChild(1);
						view.clearView();
						view.loadPlaceholder();
					}
				}
			});

		} else if (obj instanceof MyWebView) {

			// Inline web view from createHtmlView, where GONE is the closed state. Opening loads
			// the URL from its tag without a network check, and closing stops loading.
			layout.setTag(obj);

			((MyWebView) obj).setVisibility(View.GONE);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					WebView view = ((MyWebView) (v.getTag()));
					if (view.getVisibility() == View.GONE) {

						String url = view.getTag().toString();
						DownloadTracker.trackHtml(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", url, "EB_FIT", label);
						((ViewFlipper) v).setDisplayedChild(1);
						view.clearView();
						view.bringToFront();
						view.setVisibility(View.VISIBLE);
						view.loadUrl(url);

					} else {
						((ViewFlipper) v).setDisplayedChild(0);
						view.setVisibility(View.GONE);
						view.stopLoading();
					}
				}
			});

		} else if (obj instanceof AudioPath) {

			// Inline audio: whether a player exists, not which icon is shown, decides whether a
			// tap stops or starts.
			layout.setTag(obj);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The flipper of other playing audio is clicked first, which stops and
					// releases that player, so the check below then starts this file.
					if (audioFlipper != null && audioFlipper != v) {
						audioFlipper.performClick();
					}

					// Any existing player, even one without a recorded flipper, is stopped here
					// instead of new audio starting.
					if (audioPlayer != null) {
						((ViewFlipper) v).setDisplayedChild(0);
						audioPlayer.stop();
						audioPlayer.release();
						audioPlayer = null;
						audioFlipper = null;
					} else {

						String path = ((AudioPath) (v.getTag())).getPath();

						DownloadTracker.trackAudio(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", path, label);

						((ViewFlipper) v).setDisplayedChild(0);
						// Shows the first icon on a black background; playAudio then switches to
						// the second icon.
						v.setBackgroundColor(Color.BLACK);
						HotspotManager.playAudio((ViewFlipper) v, path);
					}
				}
			});

		} else if (obj instanceof AudioFullScreenHolder) {

			// Full-screen audio: opens the loading dialog, records this flipper in
			// audioFullScreenFlipper, shows the second icon and starts AudioFullScreen with
			// request code 158.
			layout.setTag(obj);
			layout.setId(generateViewId());

			/* AUDIO FULL SCREEN */

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					loadingDialog.openDialogLaoding();
					final AudioFullScreenHolder holder = ((AudioFullScreenHolder) (v.getTag()));
					final String path = holder.getPath();

					audioFullScreenFlipper = (ViewFlipper) v;

					audioFullScreenFlipper.setDisplayedChild(1);

					Intent i = new Intent(context, AudioFullScreen.class);
					i.putExtra("current", 0);
					i.putExtra("caller", holder.getId());
					i.putExtra("source", path);
					i.putExtra("state", 2);
					i.putExtra("type", 1);
					i.putExtra("flipper", v.getId());

					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivityForResult(i, 158);
				}
			});

		} else if (obj instanceof EmailLink) {

			// Tracks the address and passes the link's fields to sendEmail.
			layout.setTag(obj);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EmailLink holder = ((EmailLink) (v.getTag()));
					String em = holder.getAddress();

					DownloadTracker.trackEmail(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", em);
					sendEmail(holder.getAddress(), holder.getSubject(),
							holder.getBody(), holder.getAttachments());

				}
			});

		} else if (obj instanceof PageJump) {
			layout.setTag(obj);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The configured page number is parsed on each tap and passed to onGoToPage
					// less one; for example "12" gives 11. The activity must implement
					// PageNavigationListener.
					int pageNumber = ((PageJump) (v.getTag())).getPageNumber();

					DownloadTracker.trackPageJump(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", pageNumber + "");

					((PageNavigationListener) activity)
							.onGoToPage(--pageNumber);
					System.out.println("LOG gotopage " + (pageNumber));

				}
			});
		} else if (obj instanceof RelativeLayout) {

			// Must stay after the WebViewFrame branch, because WebViewFrame extends
			// RelativeLayout. The container comes from createDImageView: its tag is the
			// DImagePager, whose tag is the path array. Opening sets a new ImagePagerAdapter and
			// shows both the pager and the container.
			layout.setTag(obj);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					System.out.println("LOG CLICK 360D Image");

					RelativeLayout parent = ((RelativeLayout) (v.getTag()));
					DImagePager pager = ((DImagePager) parent.getTag());
					String[] path = (String[]) pager.getTag();

					pager.bringToFront();

					if (pager.getVisibility() == View.VISIBLE) {
						((ViewFlipper) v).setDisplayedChild(0);
						pager.setVisibility(View.GONE);
						parent.setVisibility(View.GONE);
					} else {
						DownloadTracker.trackDImage(ReaderActivity.bookTitle, ReaderActivity.currentPage + "", path[0], label);
						((ViewFlipper) v).setDisplayedChild(1);

						RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) pager
								.getLayoutParams();

						pager.setAdapter(new ImagePagerAdapter(context, path,
								p.width, p.height, pager));
						pager.setVisibility(View.VISIBLE);
						parent.setVisibility(View.VISIBLE);
					}
				}
			});

		}

		// Types not matched above return a flipper with icons but no click listener.
		v = layout;

		return v;
	}

	/**
	 * Adds a flipper, and where needed its target view, for each hotspot
	 * configuration
	 */
	public void addHotspots(List<ViewConfig> hotspotConfiguration,
			RelativeLayout l, OnTouchListener v) {

		// Kept across iterations: the autoplay step at the end registers whichever flipper was
		// last assigned, so each hotspot type must set it.
		ViewFlipper flipper = null;

		for (ViewConfig c : hotspotConfiguration) {

			View view;
			HashMap<String, String> icons = c.getIcons();
			HashMap<String, Integer> frame = c.getFrame();
			HashMap<String, Integer> bounds = c.getBounds();

			int x2 = 0, y2 = 0, w2 = 0, h2 = 0;
			int x1 = 0, y1 = 0, w1 = 0, h1 = 0;

			// Configuration coordinates become pixels through the factor screenSize / scale,
			// computed in float; positions are truncated and sizes rounded up, as in
			// layoutHotspots. bounds give the icon rectangle (x1, y1, w1, h1) and frame the target
			// rectangle (x2, y2, w2, h2); a missing map leaves its rectangle at zero.
			if (bounds != null) {
				x1 = (int) ((screenSize.x / scaleX) * bounds.get("x"));
				y1 = (int) ((screenSize.y / scaleY) * bounds.get("y"));
				w1 = (int) Math.ceil((screenSize.x / scaleX)
						* bounds.get("width"));
				h1 = (int) Math.ceil((screenSize.y / scaleY)
						* bounds.get("height"));
			}

			if (frame != null) {
				x2 = (int) ((screenSize.x / scaleX) * frame.get("x"));
				y2 = (int) ((screenSize.y / scaleY) * frame.get("y"));
				w2 = (int) Math.ceil((screenSize.x / scaleX)
						* frame.get("width"));
				h2 = (int) Math.ceil((screenSize.y / scaleY)
						* frame.get("height"));
			}

			// The autoplay value also serves as the label passed to the tracking calls.
			String label = c.getAutoplay();

			System.out.println(" hotspot.getType() " + c.getType());
			// Comma-separated assets become several images; for example "a.jpg,b.jpg" gives two
			// paths.
			if ((c.getType().equals("image") || (c.getType()
					.equals("Pano_image")))) {
				String[] paths = c.getAsset().split(",");

				if (c.getAssetAttr().equals("FS")) {
					// -1 and -2 are the values of LayoutParams.MATCH_PARENT and WRAP_CONTENT. "FS"
					// returns an ImageFrame, which is not added to the layer, so only the flipper
					// is added and no primary view is set.
					view = createImageView(paths, c.getAssetAttr(), x2, y2, -1, -2,
							l);
					flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							view, x1, y1, w1, h1, true, label, c,
							"");
					flipper.setOnTouchListener(v);
					view.setOnTouchListener(v);
					l.addView(flipper);
					c.setSecondaryView(flipper);
				} else {

					// Inline target: the flipper is added before the target view, so the open
					// target is drawn over it, and both are kept on the configuration for
					// layoutHotspots.
					view = createImageView(paths, c.getAssetAttr(), x2, y2, w2, h2,
							l);

					flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							view, x1, y1, w1, h1, false, label, c,
							"");
					flipper.setOnTouchListener(v);
					view.setOnTouchListener(v);
					l.addView(flipper);
					l.addView(view);
					c.setPrimaryView(view);
					c.setSecondaryView(flipper);
				}
			}
			if ((c.getType().equals("video"))) {
				Boolean ytube = false;
				int l2 = c.getAsset().indexOf("youtube.com");
				String vol = "unmute";
				if (l2 > 0) {
					ytube = true;
				}

				boolean controls = false;
				// getAssetCtrl must not be null for video configs, because equals is called on it
				// directly.
				if (c.getAssetCtrl().equals("SHOW"))
					controls = true;

				String videoType = c.getVideoType();

				// for local videos file data source
				if (!ytube) {
					// Sources that are not YouTube go through createVideoView, and the autoplay
					// value is passed as the flag that selects the listener.
					if (c.getAssetAttr().equals("FS")) {
						view = createVideoView(c.getAsset(), c.getAssetAttr(), x2,
								y2, w2, h2, controls, videoType);
						flipper = (ViewFlipper) createHotspotFlipper(
								icons.get("icon_before"),
								icons.get("icon_after"), view, x1, y1, w1, h1,
								true, label, c, c.getAutoplay());								
						l.addView(view);
						c.setPrimaryView(view);
					} else {
						view = createVideoView(c.getAsset(), c.getAssetAttr(), x2,
								y2, w2, h2, controls, videoType);

						flipper = (ViewFlipper) createHotspotFlipper(
								icons.get("icon_before"),
								icons.get("icon_after"), view, x1, y1, w1, h1,
								false, label, c, c.getAutoplay());								
						view.bringToFront();
						view.setOnTouchListener(v);

						l.addView(view);
						c.setPrimaryView(view);
					}
				} else {

					// YouTube sources become an ExoVideo with controls as configured, the other
					// three flags true, and sound on ("unmute").
					String color = c.getAssetAttr();

					view = createVideo(c.getAsset(), color, x2, y2, w2, h2,
							controls,
							true, true, true, vol);

                    flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							view, x1, y1, w1, h1, false, label, c, c.getAutoplay());								


					view.setOnTouchListener(v);
					l.addView(view);
					c.setPrimaryView(view);
				}

				// Each video flipper is added after its target, so the icon is drawn above the
				// video.
				flipper.setOnTouchListener(v);
				l.addView(flipper);

				c.setSecondaryView(flipper);
			}
			if (c.getType().equals("audio")) {
				System.out.println("hotspot audio type");
				// Audio adds only a flipper. "FULLSCREEN", in any case, gets an
				// AudioFullScreenHolder for AudioFullScreen, and other values get an AudioPath
				// played inline; both use the absolute path under baseDir.
				if (c.getAssetAttr().equalsIgnoreCase("FULLSCREEN")) {
					AudioFullScreenHolder holder = new AudioFullScreenHolder(
							context);
					holder.setPath(baseDir + File.separator + c.getAsset());
					flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							holder, x1, y1, w1, h1, false, label, c);
					flipper.setOnTouchListener(v);
					l.addView(flipper);
					c.setSecondaryView(flipper);
				} else {
					System.out.println("Hotspotmanager hotspot audio type not full screen ");
					AudioPath path = new AudioPath(baseDir + File.separator
							+ c.getAsset());
					flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							path, x1, y1, w1, h1, false, label, c);
					flipper.setOnTouchListener(v);
					l.addView(flipper);
					c.setSecondaryView(flipper);
				}
			}
			// HTML adds both the flipper and the target; for "FS" the target is an HtmlFrame,
			// which stays hidden.
			if (c.getType().equals("html")) {
				System.out.println("hotspot html type");
				view = createHtmlView(c.getAsset(), c.getAssetAttr(), x2, y2, w2, h2);
				flipper = (ViewFlipper) createHotspotFlipper(
						icons.get("icon_before"), icons.get("icon_after"), view,
						x1, y1, w1, h1, false, label, c);
				flipper.setOnTouchListener(v);
				view.setOnTouchListener(v);
				l.addView(flipper);
				l.addView(view);

				c.setPrimaryView(view);
				c.setSecondaryView(flipper);
			}

			// Popup images pass the "POPUP" flag, which the listeners use to keep one popup open
			// at a time; with "FS", only the flipper is added.
			if (c.getType().equals("popup_image")) {
				System.out.println("hotspot popup image type");
				String[] paths = c.getAsset().split(",");
				view = createImageView(paths, c.getAssetAttr(), x2, y2, w2, h2, l);

				if (c.getAssetAttr().equals("FS")) {

					flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							view, x1, y1, w1, h1, true , label, c,
							"POPUP");

					view.setOnTouchListener(v);
					flipper.setOnTouchListener(v);
					l.addView(flipper);

					c.setSecondaryView(flipper);
				} else {

					flipper = (ViewFlipper) createHotspotFlipper(
							icons.get("icon_before"), icons.get("icon_after"),
							view, x1, y1, w1, h1, false, label, c,
							"POPUP");
					view.setOnTouchListener(v);
					flipper.setOnTouchListener(v);
					l.addView(view);
					l.addView(flipper);

					c.setPrimaryView(view);
					c.setSecondaryView(flipper);
				}
			}

			// w3 and h3 multiply getImageSize's result by the same factor, and the overlay is
			// placed at the icon position x1, y1.
			if (c.getType().equals("animated_image_overlay")) {
				System.out
						.println("hotspot animated image overlay type");
				// first view is background, the second view is
				// icon
				Point imageSize = this.getImageSize(baseDir
						+ File.separator + c.getAsset());

				int w3 = (int) ((screenSize.x / scaleX) * imageSize.x);
				int h3 = (int) ((screenSize.y / scaleY) * imageSize.y);

				view = createAnimatedOverlay(c.getAsset(), x1, y1, w3, h3);

				flipper = (ViewFlipper) createHotspotFlipper(
						icons.get("icon_before"), icons.get("icon_after"), view,
						x1, y1, w1, h1, false, label, c);
				flipper.setOnTouchListener(v);
				view.setOnTouchListener(v);
				l.addView(flipper);
				l.addView(view);

				c.setPrimaryView(view);
				c.setSecondaryView(flipper);
			}

			// The asset is the address; subject, body and attachments come from the configuration.
			if (c.getType().equals("email")) {
				System.out.println("hotspot email type");
				EmailLink e = new EmailLink(c.getAsset(), c.getEmailSubject(),
						c.getEmailBody(), c.getEmailAttachments());

				flipper = (ViewFlipper) createHotspotFlipper(
						icons.get("icon_before"), icons.get("icon_after"),
						e, x1, y1, w1, h1, false , label, c);
				flipper.setOnTouchListener(v);

				l.addView(flipper);

				c.setSecondaryView(flipper);
			}

			// The asset holds the target page number as text, which is parsed only when the
			// hotspot is tapped.
			if (c.getType().equals("jump_to_page")) {
				System.out.println("hotspot jump to page type");
				PageJump j = new PageJump(c.getAsset());
				flipper = (ViewFlipper) createHotspotFlipper(
						icons.get("icon_before"), icons.get("icon_after"),
						j, x1, y1, w1, h1, false, label, c);
				flipper.setOnTouchListener(v);
				l.addView(flipper);
				c.setSecondaryView(flipper);
			}

			// The container and its DImagePager both start hidden and are shown by the flipper's
			// RelativeLayout listener. The container is added before the flipper, so the icon is
			// drawn above it.
			if (c.getType().equals("D-image")) {
				String[] paths = c.getAsset().split(",");
				View view2 = createDImageView(paths, x2, y2, w2, h2);
				view2.setVisibility(View.GONE); // hidden (with its pager) until its icon is tapped
				((View) view2.getTag()).setVisibility(View.GONE);

				view2.setOnTouchListener(v);
				l.addView(view2);
				c.setPrimaryView(view2);
				flipper = (ViewFlipper) createHotspotFlipper(
						icons.get("icon_before"), icons.get("icon_after"),
						view2, x1, y1, w1, h1, false, label, c);

				view2.setOnTouchListener(v);
				flipper.setOnTouchListener(v);
				l.addView(flipper);
				c.setSecondaryView(flipper);
			}

			// Flippers with autoplay "YES" or "LOAD_ONLY" are queued for the page map that
			// autoPlayFlippers reads. Their click sound is turned off, since performClick, which
			// autoplay uses to open them, plays that sound only while sound effects are enabled.
			if (c.getAutoplay() != null
					&& (c.getAutoplay().equals("LOAD_ONLY") || c.getAutoplay().equals("YES"))) {
				flipper.setSoundEffectsEnabled(false);
				pendingFlippers.add(flipper);
			}

		}
	}

	public void resetHotspots() {
	}

	public void attachLayout(RelativeLayout layout) {

	}

	/**
	 * Drops viewTags entries whose view id is no longer found in the activity, then starts new
	 * empty pending lists for the next page build.
	 */
	public void clearViewTags() {
		if (viewTags != null) {
			// Keys are copied to an array first, so entries can be removed while looping.
			Object[] keys = viewTags.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				if (findViewInActivity((Integer) keys[i]) == null) {
					viewTags.remove(keys[i]);
				}
			}
		}
		pendingViews = new ArrayList<View>();
		pendingCachedViews = new ArrayList<View>();
		pendingFlippers = new ArrayList<ViewFlipper>();
		pendingWebViews = new ArrayList<MyWebView>();
		pendingVideoViews = new ArrayList<YoutubeTextureVideoView>();
	}

	/*
	 * Create a layout holding a DImagePager, its seek bar and a progress
	 * indicator, based on the configuration read from the database
	 */
	public View createDImageView(String[] paths, int x, int y, int w, int h) {
		// Counts the image paths; the loop below adds one empty ImageView to the pager per image.
		int numImages = 0;
		for (String path : paths) {
			numImages++;
		}
		
		// Integer division throughout: 6 images give 6 + 3 = 9 virtual images, and with w 900
		// pageRatio is 900 / 9 = 100.0; w 1000 gives 111.0, because the division is done on ints
		// before the float conversion.
		int virtualImageCount = numImages + numImages / 2;
		float pageRatio = w / virtualImageCount;
		RelativeLayout rl = new RelativeLayout(context);
		DImagePager iv = new DImagePager(context, numImages, virtualImageCount,
				pageRatio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,
				h);
		params.leftMargin = x;
		params.topMargin = y;
		LayoutParams p1 = new ViewGroup.LayoutParams(w, h);
		iv.setLayoutParams(p1);
		rl.setLayoutParams(params);
		rl.addView(iv);
		rl.setBackgroundColor(Color.BLACK);
		SeekBar seek = new SeekBar(context);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		seek.setLayoutParams(rp);
		// The seek bar runs from 0 to 360, starts at 1, and drives the pager through its change
		// listener.
		seek.setMax(360);
		seek.setProgress(1);
		seek.setVisibility(View.VISIBLE);
		seek.setBackgroundColor(Color.TRANSPARENT);
		seek.setOnSeekBarChangeListener(iv);
		iv.setSeekBar(seek);
		// Replaces the ratio given to the constructor with w / numImages, again by integer
		// division: w 1000 with 6 images gives 166.
		iv.setPageRatio((w / numImages));
		// The container's tag is the pager and the pager's tag is the path array, the chain the
		// RelativeLayout flipper listener reads.
		rl.setTag(iv);

		iv.setTag(paths);

		for (int i = 0; i < numImages; i++) {

			ImageView image = new ImageView(context);

			LayoutParams p = new ViewGroup.LayoutParams(w, h);

			image.setLayoutParams(p);

			iv.addView(image);
		}
		// With an offscreen limit equal to the image count, every page stays built.
		iv.setOffscreenPageLimit(numImages);

		// Queued in pendingViews under the page being built.
		pendingViews.add(iv);
		rl.addView(seek);


		RelativeLayout progressLayout = null;

		progressLayout = new RelativeLayout(context);
		// A fixed id from IdRes marks the centred progress layout, so each D-image container gets
		// a progress layout with the same id.
		progressLayout.setId(IdRes.layoutProgressDImagepager);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressLayout.setLayoutParams(progressParams);


		ProgressBar progressBarAudio = new ProgressBar(context);
		ViewGroup.LayoutParams progressBarAudioParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarAudio.setLayoutParams(progressBarAudioParams);
		progressLayout.addView(progressBarAudio);

		rl.addView(progressLayout);


		return rl;

	}

	/**
	 * Called after a size change. Nothing to do here: the pages and their hotspots are built again
	 * when the pager's adapter is notified.
	 */
	public void refreshLayout() {
	}

	/**
	 * Clears and nulls the static maps and lists and closes the database. The static page methods
	 * would then find the maps null, so they must not run again until a new HotspotManager is
	 * constructed.
	 */
	public void destroy() {
		if (viewTags != null) {
			viewTags.clear();
		}
		viewTags = null;

		if (pageViews != null) {
			pageViews.clear();
		}
		pageViews = null;

		if (pageCachedViews != null) {
			pageCachedViews.clear();
		}
		pageCachedViews = null;
		pageWebViews = null;
		if (pageCachedViews != null) {
			pageFlippers.clear();
		}
		pageFlippers = null;

		if (pageCachedViews != null) {
			pendingViews.clear();
		}
		pendingViews = null;

		if (pageCachedViews != null) {
			pendingCachedViews.clear();
		}
		pendingCachedViews = null;

		if (pageCachedViews != null) {
			pendingFlippers.clear();
		}
		pendingFlippers = null;

		if (pageCachedViews != null) {
			pendingWebViews.clear();
		}
		pendingWebViews = null;

		if (pageCachedViews != null) {
			pendingVideoViews.clear();
		}
		pendingVideoViews = null;

		if (magazineDatabase != null)
			magazineDatabase.close();
	}

	/**
	 * Invisible placeholder for a full-screen video; its generated id keys the video path in
	 * viewTags.
	 */
	private class VideoFrame extends FrameLayout {

		public VideoFrame(Context context) {
			super(context);
		}

		public void setState(int state) {
		}
	}

	/**
	 * Invisible placeholder for a full-screen image; its tag is the path array.
	 */
	private class ImageFrame extends FrameLayout {

		public ImageFrame(Context context) {
			super(context);
		}
	}

	/**
	 * Placeholder for a full-screen HTML page; its tag is the path, and its type decides whether
	 * the click also records a video flipper.
	 */
	private class HtmlFrame extends FrameLayout {

		private int type;

		public HtmlFrame(Context context) {
			super(context);
		}

		/*
		 * 1: network video, 2: webpage
		 */
		public int getType() {
			return type;
		}

		public void setType(int id) {
			type = id;
		}

	}

	/**
	 * When detached from the window, it removes its children and drops its drawing cache.
	 */
	public class WebViewFrame extends RelativeLayout {

		protected WebViewFrame() {
			super(null);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			removeAllViews();
			destroyDrawingCache();
		}

	}

	/**
	 * Holds the values given to sendEmail when the email hotspot is tapped.
	 */
	private class EmailLink {
		private String address, subject, body;

		private String[] attachments;

		public EmailLink(String address, String subject, String body,
				String[] attachments) {
			this.address = address;
			this.subject = subject;
			this.body = body;
			this.attachments = attachments;
		}

		public String[] getAttachments() {
			return attachments;
		}

		public String getBody() {
			return body;
		}

		public String getSubject() {
			return subject;
		}

		public String getAddress() {
			return address;
		}
	}

	/**
	 * Keeps the number as text; getPageNumber parses it on each call and throws
	 * NumberFormatException for text that is not an int.
	 */
	private class PageJump {
		private String pageNumber;

		public PageJump(String page) {
			pageNumber = page;
		}

		public Integer getPageNumber() {
			return Integer.parseInt(pageNumber);
		}
	}

	/**
	 * Tag type that marks a flipper as inline audio; its path is absolute, under baseDir.
	 */
	private class AudioPath {
		private String path;

		public AudioPath(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	/**
	 * Holds the path for AudioFullScreen; it is used only as a flipper tag and is not added to the
	 * layer.
	 */
	private class AudioFullScreenHolder extends FrameLayout {
		private String path;

		public AudioFullScreenHolder(Context context) {
			super(context);
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

	}

	/**
	 * Opens the system chooser for a multiple-attachment send intent: the address as the only
	 * recipient, subject and body when not null, and each attachment as a file Uri under baseDir.
	 */
	public void sendEmail(String mail, String subject, String body,
			String[] paths) {
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { mail });
		if (subject != null) {
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			i.putExtra(Intent.EXTRA_TEXT, body);
		}
		if (paths != null) {
			ArrayList<Uri> uris = new ArrayList<Uri>();

			for (String s : paths) {
				File file = new File(baseDir + File.separator + s);
				uris.add(Uri.fromFile(file));
			}

			i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}

		activity.startActivity(Intent.createChooser(i, "Send Email"));
	}

	/**
	 * Searches only the activity's current view hierarchy, so views not yet attached are not
	 * found.
	 */
	private View findViewInActivity(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Starts at a random id from 0 to 499 and steps up by one until no view in the activity has
	 * it; for example, if 42 is taken and 43 is free, the result is 43. Views of a layer still
	 * being built are not attached yet, so two of them can get the same id.
	 */
	public int generateViewId() {
		int random = (int) (Math.random() * 500);
		View v = findViewInActivity(random);
		while (v != null) {
			v = findViewInActivity(++random);
		}
		return random;
	}

	/**
	 * Reads only the image's size from its header and returns it scaled by the
	 * screen-to-configuration factor, rounded up; for example 400 pixels with factor 1.40625 gives
	 * 563. It changes the shared decodeOptions and leaves bounds-only decoding on.
	 */
	public Point getImageSize(String path) {

		decodeOptions.inJustDecodeBounds = true;
		decodeOptions.inSampleSize = 1;

		/*
		 * Only the bounds are decoded, so outWidth and outHeight hold the
		 * original image's size.
		 */

		BitmapFactory.decodeFile(path, decodeOptions);

		int w = decodeOptions.outWidth;
		int h = decodeOptions.outHeight;
		int w2 = (int) Math.ceil((screenSize.x / scaleX) * w);
		int h2 = (int) Math.ceil((screenSize.y / scaleY) * h);

		Point imageSize = new Point(w2, h2);

		return imageSize;
	}

	/**
	 * WebView that shows a fixed local page instead of a URL.
	 */
	private class PlaceholderWebView extends WebView {

		public PlaceholderWebView(Context context, String path) {
			super(context);

			String[] parts = path.split("/");

			String name = "";

			if (parts != null) {
				name = parts[parts.length - 1];
			}

		}

		/**
		 * Builds a small HTML page showing btnG.png from baseDir at full size and loads it as
		 * UTF-8 text.
		 */
		public void loadPlaceholder() {

			String summary = "<html><head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "</head><body>"
					+ "<p>Hello World</p>"
					+ "<img src=\"file://"
					+ baseDir
					+ "/btnG.png\" height=\"100%\" width=\"100%\"/></body></html>";

			loadData(summary, "text/html; charset=utf-8", "UTF-8");

		}

		@Override
		public boolean performClick() {
			return super.performClick();
		}

	}

}
