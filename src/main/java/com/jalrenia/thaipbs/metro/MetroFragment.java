/*
 * Builds a home screen of tiles from data fetched from the server. When the activity is created it
 * starts a MetroHttpGetter, and its onSuccess callback makes refreshMetro fill the banner and
 * block ViewFlippers from MetroDao, using views made by createBannerView and createBlockView.
 * Flippers holding more than one child are rotated by FlipperTask runnables kept in each flipper's
 * tag, and lifecycle methods pause and resume them and stop the shared ImageLoader. Tapping a tile
 * routes by the item's source to a section, store, web page or issue request, or opens a locally
 * stored book, with pendingBookId carrying the chosen id to the later onOpenBook callback. The
 * progress bar, loader, fetch task, flipper id list and first-load flag are static, so every
 * instance shares them.
 */
package com.jalrenia.thaipbs.metro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.net.ServerRequestTask;
import com.jalrenia.hotspot.activities.HtmlFullScreen;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.AnimRes;
import com.jalrenia.thaipbs.CustomShelfActivity;
import com.jalrenia.thaipbs.DrawableIds;
import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.MainActivity;
import com.jalrenia.thaipbs.PreviewActivity;
import com.jalrenia.thaipbs.ViewIds;
import com.jalrenia.thaipbs.superclass.AspectRatioImageView;
import com.jalrenia.thaipbs.superclass.BookDataSource;
import com.jalrenia.thaipbs.superclass.Magazine;
import com.radaee.listener.CallBackListener;
import com.radaee.reader.PDFReaderAct;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MetroFragment extends Fragment implements CallBackListener, MetroHttpGetter.Callback

{
	/**
	 * Set in onAttach from the host activity; tapping a free book calls onMetroSelected on it.
	 */
	MetroSizeListener listener;
	private Intent intent;
	/**
	 * Banner flipper ids in display order: key i of MetroDao's banner map fills bannerIds[i] in
	 * refreshMetro.
	 */
	public static int[] bannerIds = { ViewIds.metro_banner1, ViewIds.metro_banner2 };
	/**
	 * Block flipper ids in display order: key i of MetroDao's issue map fills blockIds[i], so the
	 * map must not hold more keys than this array has entries.
	 */
	public static int[] blockIds = { ViewIds.metro_block1, ViewIds.metro_block2, ViewIds.metro_block3,
			ViewIds.metro_block4, ViewIds.metro_block5, ViewIds.metro_block6, ViewIds.metro_block7,
			ViewIds.metro_block8 };

	/**
	 * Pool of tile backgrounds; createBlockView picks one at random for each block.
	 */
	public static int[] backgroundIds = { DrawableIds.background1, DrawableIds.background2, DrawableIds.background3,
			DrawableIds.background4, DrawableIds.background5
	};

	/**
	 * Static so the fetch callbacks can hide it; onCreateView reassigns it each time a view is
	 * inflated.
	 */
	public static ProgressBar progressBar;
	/**
	 * Static, so only the first successful fetch in the process triggers a refresh from onSuccess;
	 * later fetches rely on onResume or a configuration change to redraw.
	 */
	private static boolean firstLoad = true;
	static ImageLoader imageLoader;
	static MetroHttpGetter exploreTask;

	/**
	 * Book id of the last tapped block, kept so onOpenBook can reload the same book when the
	 * reader or preview calls back.
	 */
	private String pendingBookId = "";
	/**
	 * Ids of flippers with more than one child, which startFlippers animates; onCreateView
	 * recreates it empty and refreshMetro appends to it.
	 */
	static ArrayList<Integer> flipperIds;

	/**
	 * Adjust the block item & banner view heights on small screens: a half of
	 * the screen width in portrait orientation, a third of it otherwise
	 ** */
	private void adjustLayoutHeights()
	{
		// The orientation picks the divisor, and the pixel width of the display is the base of the
		// height. For example, with a 1080 px wide portrait screen each tile becomes 540 px tall,
		// and with a 1920 px landscape screen each tile becomes 640 px tall.
		int orientation = getResources().getConfiguration().orientation;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;

		float smallestWidthDp = CommonUtils.getSmallestScreenWidthDp(getActivity().getWindowManager()
				.getDefaultDisplay());

		Activity a = getActivity();
		// Screens at least 600dp wide keep the heights their layout resource gives them.
		if (smallestWidthDp < 600) {

			if (orientation != Configuration.ORIENTATION_PORTRAIT) {
				int width = screenWidth / 3;

				for (int i = 0; i < blockIds.length; i++) {
					// The lookup is repeated and null-checked because the inflated layout may not
					// contain every block or banner id.
					if (a.findViewById(blockIds[i]) != null) {
						a.findViewById(blockIds[i]).getLayoutParams().height = width;
					}
				}

				for (int i = 0; i < bannerIds.length; i++) {
					if (a.findViewById(bannerIds[i]) != null) {
						a.findViewById(bannerIds[i]).getLayoutParams().height = width;
					}
				}
			}
			else {
				int width = screenWidth / 2;

				for (int i = 0; i < blockIds.length; i++) {
					if (a.findViewById(blockIds[i]) != null) {
						a.findViewById(blockIds[i]).getLayoutParams().height = width;
					}
				}

				for (int i = 0; i < bannerIds.length; i++) {
					if (a.findViewById(bannerIds[i]) != null) {
						a.findViewById(bannerIds[i]).getLayoutParams().height = width;
					}
				}
			}
		}

	}

	/**
	 * Animation! turning view
	 */
	private void animateFlipper(ViewFlipper flipper)
	{
		// Returns early when the fragment is detached, since the animations are loaded through the
		// activity context.
		if (getActivity() == null)
			return;
		// A coin toss chooses between the top and left transitions. randomInt(500, 2000) gives the
		// same duration, inclusive at both ends, to both the in and the out animation so they run
		// in step.
		int randnum = randomInt(0, 1);
		if (randnum != 1) {
			int dur = randomInt(500, 2000);

			flipper.setInAnimation(getActivity(), AnimRes.view_transition_in_top);
			flipper.getInAnimation().setDuration(dur);
			flipper.setOutAnimation(getActivity(), AnimRes.view_transition_out_top);
			flipper.getOutAnimation().setDuration(dur);
			flipper.showNext();
		}
		else {

			int dur = randomInt(500, 2000);
			flipper.setInAnimation(getActivity(), AnimRes.view_transition_in_left);
			flipper.getInAnimation().setDuration(dur);
			flipper.setOutAnimation(getActivity(), AnimRes.view_transition_out_left);
			flipper.getOutAnimation().setDuration(dur);
			flipper.showNext();
		}
	}

	/**
	 * The options skip the memory cache but keep the disk cache. They use RGB_565 (2 bytes per
	 * pixel instead of 4) and scale exactly to the view, and reset the view before a load so a
	 * reused view does not show an old image.
	 */
	private DisplayImageOptions buildBannerOptions()
	{
		DisplayImageOptions.Builder bld = new DisplayImageOptions.Builder();
		bld.cacheInMemory(false);
		bld.resetViewBeforeLoading(true);
		bld.imageScaleType(ImageScaleType.EXACTLY);
		bld.cacheOnDisk(true);
		bld.bitmapConfig(Bitmap.Config.RGB_565);
		return bld.build();
	}

	/**
	 * Same settings as the banner options. A new options object is built on each call.
	 */
	private DisplayImageOptions buildBlockOptions()
	{
		DisplayImageOptions.Builder bld1 = new DisplayImageOptions.Builder();
		bld1.cacheInMemory(false);
		bld1.imageScaleType(ImageScaleType.EXACTLY);
		bld1.cacheOnDisk(true);
		bld1.bitmapConfig(Bitmap.Config.RGB_565);
		bld1.resetViewBeforeLoading(true);
		return bld1.build();
	}

	/**
	 * Inclusive on both ends: randomInt(0, 1) computes nextInt(2) + 0, giving 0 or 1, and
	 * randomInt(500, 2000) gives 500 to 2000.
	 */
	public static int randomInt(int min, int max)
	{
		return new Random().nextInt((max - min) + 1) + min;
	}

	/**
	 * Start a Runnable(FlipperTask -Handler)
	 */
	private synchronized void startFlippers()
	{
		// Each flipper's tag holds its FlipperTask. A missing tag means the flipper has never been
		// started, so a Handler on the calling thread is created and the first flip is posted
		// after 8 to 12 seconds. An existing task is only resumed, which does nothing if it is
		// already running.
		if (flipperIds != null) {

			for (int id : flipperIds) {
				ViewFlipper flipper = (ViewFlipper) getActivity().findViewById(id);
				if (flipper != null) {
					if (flipper.getTag() == null) {
						Handler h = new Handler();
						FlipperTask task = new FlipperTask(h, flipper);
						h.postDelayed(task, task.nextDelay());
						flipper.setTag(task);
					}
					else {
						FlipperTask task = (FlipperTask) flipper.getTag();
						if (task != null) {
							task.resume();
						}
					}

				}
			}
		}
	}

	/**
	 * Pauses each tagged task but leaves it in the tag, so a later startFlippers resumes the same
	 * task instead of creating a second one.
	 */
	private void stopFlippers()
	{
		if (flipperIds != null) {

			for (int id : flipperIds) {
				ViewFlipper flipper = (ViewFlipper) getActivity().findViewById(id);

				if (flipper != null && flipper.getTag() != null) {
					FlipperTask task = (FlipperTask) flipper.getTag();
					if (task != null) {
						task.pause();
					}
				}
			}
		}
	}

	/**
	 * Successful
	 */
	@Override
	public synchronized void onSuccess()
	{

		// A cancelled task is one that a newer fetch in onActivityCreated has replaced, so its
		// result is ignored and the progress bar is left alone.
		if (!exploreTask.isCancelled()) {
			progressBar.setVisibility(View.GONE);
			if (firstLoad)
			{
				refreshMetro();
				firstLoad = false;
			}
		}
	}

	/**
	 * On Error
	 */
	@Override
	public synchronized void onError()
	{
		// Hides the spinner and tells the user the fetch failed; the tiles keep whatever was drawn
		// before.
		progressBar.setVisibility(View.GONE);
		Toast.makeText(getActivity().getApplicationContext(),
				"Server time out please check your internet connection or Check server status", Toast.LENGTH_LONG).show();

	}

	/**
	 * Inflates a banner, adds an AspectRatioImageView that fills it, and loads the item's image
	 * into it. The click handler dispatches on the item's source.
	 */
	public RelativeLayout createBannerView(MetroItem item)
	{
		final RelativeLayout banner;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		banner = (RelativeLayout) inflater.inflate(LayoutIds.metro_banner, null);

		AspectRatioImageView image = new AspectRatioImageView(getActivity().getApplicationContext());
		image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		banner.addView(image);

		System.out.println(" id  : " + item.getId());
		System.out.println(" type  : " + item.getType());
		System.out.println(" title  : " + item.getTitle());
		System.out.println(" image url : " + item.getImageUrl());

		// The loader is normally configured in onActivityCreated; this sets it up with the block
		// options as defaults if that has not happened yet.
		if (!imageLoader.isInited())
		{

			DisplayImageOptions defaultOptions = buildBlockOptions();
			ImageLoaderConfiguration.Builder cnf = new ImageLoaderConfiguration.Builder(getActivity());
			cnf.defaultDisplayImageOptions(defaultOptions);
			cnf.threadPoolSize(3);
			cnf.diskCache(new UnlimitedDiskCache(new File(ContextCompat.getExternalFilesDirs(
					getContext(), null)[0], "cover")));


			ImageLoaderConfiguration config = cnf.build();

			imageLoader.init(config);

		}

		// When the image arrives, the banner background is set to the colour of the bitmap's pixel
		// at (1, 1), so any area the aspect-ratio image does not cover takes a colour from the
		// image itself.
		imageLoader.displayImage(item.getImageUrl(), image, buildBannerOptions(), new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				super.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);
				int pixel = loadedImage.getPixel(1, 1);
				banner.setBackgroundColor(pixel);
			}
		});

		banner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The source is compared case-insensitively against free, substore, store, html
				// and issue; any other value does nothing on tap.
				String source = item.getSource();

				System.out.println("metrofragment.onclick source" + source);

				if (source.equalsIgnoreCase("free")) {

					((MainActivity) getActivity()).getSupportActionBar().setTitle("Free");
					((MainActivity) getActivity()).displaySection(14);

				}
				else if (source.equalsIgnoreCase("substore"))
				{
					// go to book view in a store, show bookid and storeid
					String data = item.getData();
					// For substore the data holds two comma-separated ids, book id first and store
					// id second, for example "12,3" opens store 3 and then shows book 12.
					String bookId = data.split(",")[0];
					String storeId = data.split(",")[1];
					((MainActivity) getActivity()).openStore(Integer.valueOf(storeId));
					MainActivity.storeFragment.showBook(Integer.valueOf(bookId), "");

				}
				else if (source.equalsIgnoreCase("store"))
				{
					// go to store
					String data = item.getData();
					((MainActivity) getActivity()).openStore(Integer.valueOf(data));
				}
				else if (source.equalsIgnoreCase("html"))
				{
					// open url in webview
					String data = item.getData();
					// For html the item's data is passed unchanged as the "url" extra of the
					// full-screen web view.
					Intent webview = new Intent(getActivity(), HtmlFullScreen.class);
					webview.putExtra("url", data);
					startActivity(webview);

				}
				else if (source.equalsIgnoreCase("issue"))
				{
					// add a book: searchqr.php with the book id
					String bid = item.getData();
					// For issue the book id is recorded on MainActivity and sent to searchqr.php
					// with platform android and store_id 0. The response is read using the
					// "status" and "errorDescription" keys and delivered with request code 1 to
					// MainActivity's request handler.
					MainActivity.issueBookId = Integer.valueOf(bid);
					ServerRequestTask addIssue = new ServerRequestTask(CustomShelfActivity.apiBaseUrl + "/searchqr.php",
							(MainActivity) getActivity(), MainActivity.requestHandler);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("bookid", bid);
					params.put("platform", "android");
					params.put("store_id", "0");
					addIssue.setParams(params);
					addIssue.setStatusKey("status");
					addIssue.setMessageKey("errorDescription");
					addIssue.setRequestCode(1);
					addIssue.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

				}
			}

		});
		return banner;

	}

	/**
	 * Inflates a block tile, sets a random background and the title, and loads the cover image. A
	 * tap looks up the item's id in the local BookDataSource.
	 */
	public RelativeLayout createBlockView(MetroItem item)
	{
		final String i = "" + item.getId();
		final String title = item.getTitle();
		String image = item.getImageUrl();

		RelativeLayout block;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		block = (RelativeLayout) inflater.inflate(LayoutIds.metro_item, null);

		ImageView cover = (ImageView) block.findViewById(ViewIds.metro_image);

		TextView label = (TextView) block.findViewById(ViewIds.metro_text);

		Random rand = new Random();
		int n = rand.nextInt(backgroundIds.length);
		block.setBackgroundResource(backgroundIds[n]);

		label.setText(title);

		System.out.println(" image url : " + image);
		imageLoader.displayImage(image, cover, buildBlockOptions(), new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				super.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});

		block.setOnClickListener(new View.OnClickListener()
		{
			Magazine bb;

			@Override
			public void onClick(View view)
			{
				// Only books already stored locally react to a tap; when the lookup returns no
				// rows, nothing happens. pendingBookId is set before the check, so onOpenBook
				// later reloads this id.
				BookDataSource magDs = BookDataSource.getInstance(getActivity());
				ArrayList<Magazine> ll = magDs.readBooks(magDs.getBookCursor(i), -1);
				pendingBookId = i;
				if (!ll.isEmpty()) {
					 bb = ll.get(0);
				}
				else {
					bb = null;
				}
				System.out.println("metrofragment.onclick bookItem" + bb);
				if (bb != null) {
					// When the state looked up by the book's getPageCount() string reports free,
					// this fragment registers as the reader's callback and the host opens the
					// book. Otherwise the preview screen is shown.
					if (magDs.getBookState("" + bb.getPageCount()).isFree()) {
						PDFReaderAct.callBackListener = MetroFragment.this;
						listener.onMetroSelected(0, bb.getPageCount());
					}
					else {
						openPreview(bb);
					}
				}
			}
		});

		return block;

	}

	/**
	 * Configures the shared ImageLoader with default options that cache neither in memory nor on
	 * disk, and an unlimited disk cache in a "cover" folder under the first external files dir. It
	 * then sizes the tiles and starts the explore fetch.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(false);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		optionsBuilder.cacheOnDisk(false);
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions defaultOptions = optionsBuilder.build();
		ImageLoaderConfiguration.Builder cnf = new ImageLoaderConfiguration.Builder(getActivity());
		cnf.defaultDisplayImageOptions(defaultOptions);
		cnf.threadPoolSize(3);

		cnf.diskCache(new UnlimitedDiskCache(new File(ContextCompat.getExternalFilesDirs(
				getContext(), null)[0], "cover")));

		ImageLoaderConfiguration config = cnf.build();

		imageLoader = ImageLoader.getInstance();
	 
		imageLoader.init(config);

 

		// graphics
		adjustLayoutHeights();
		// Any earlier fetch is cancelled before a new one replaces it in the static field, so
		// onSuccess of the old task sees isCancelled and does nothing.
		if (CommonUtils.isNetworkConnected(getActivity())) {
			if (exploreTask != null) {
				exploreTask.cancel(true);

			}

			exploreTask = new MetroHttpGetter(getActivity(), this);
			exploreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
					CustomShelfActivity.apiBaseUrl + "explore.php", });
		}
		else {
			Toast.makeText(getActivity(), " No Internet Connection ", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The host activity must implement MetroSizeListener. Otherwise attaching fails with a
	 * ClassCastException naming the activity.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try {System.out.println("Metrofragment,onAttach");
			listener = (MetroSizeListener) activity;

		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnMetroSelectedListener");
		}

	}

	/**
	 * Drops every tile and the root's children, then inflates metro8_empty again so the layout for
	 * the new configuration is used. Flippers are stopped first so no pending flip touches removed
	 * views, and heights and content are rebuilt from MetroDao afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		System.out.println("on config change meto ");

		super.onConfigurationChanged(newConfig);

		Context c = getActivity().getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.metro8_empty, null);
		ViewGroup parent = (ViewGroup) getView();

		for (int i = 0; i < blockIds.length; i++)
		{
			ViewGroup group = (ViewGroup) getActivity().findViewById(blockIds[i]);
			if (group != null) {
				ImageView imgV = (ImageView) group.findViewById(ViewIds.metro_image);
				if (imgV != null) {
					imgV.destroyDrawingCache();
				}
				group.destroyDrawingCache();
				group.removeAllViews();
			}
		}

		for (int i = 0; i < bannerIds.length; i++)
		{
			ViewGroup group = (ViewGroup) getActivity().findViewById(bannerIds[i]);
			if (group != null) {
				ImageView imgV = (ImageView) group.findViewById(ViewIds.metro_image);
				if (imgV != null) {
					imgV.destroyDrawingCache();
				}
				group.destroyDrawingCache();
				group.removeAllViews();
			}
		}
		System.gc();
		stopFlippers();
		parent.removeAllViews();
		parent.addView(view);
		adjustLayoutHeights();
		refreshMetro();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		System.out.println(" do create loading bar ");

	}

	/**
	 * Inflates the empty tile layout and resets the flipper id list; refreshMetro fills the tiles
	 * later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(LayoutIds.metro8_empty, container, false);

		flipperIds = new ArrayList<Integer>();

		progressBar = (ProgressBar) rootView.findViewById(ViewIds.metro_progress_bar);

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		progressBar.setLayoutParams(params);
		progressBar.setIndeterminate(true);

		float scale = getResources().getDisplayMetrics().density;

		System.out.println("Metrofragment on create view scale " + scale);
		// Lifts the bar by 5dp converted to pixels with rounding; at a density of 2.0 this gives
		// -(int)(10.5) = -10 px.
		progressBar.setY(-(int) (5 * scale + 0.5f));
		progressBar.setVisibility(View.VISIBLE);
		progressBar.invalidate();

		return rootView;
	}

	/**
	 * Empties each block and banner group and discards its drawing caches, then calls System.gc().
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		for (int i = 0; i < blockIds.length; i++)
		{
			ViewGroup group = (ViewGroup) getActivity().findViewById(blockIds[i]);
			if (group != null) {
				ImageView imgV = (ImageView) group.findViewById(ViewIds.metro_image);
				if (imgV != null) {
					imgV.destroyDrawingCache();
				}
				group.destroyDrawingCache();
				group.removeAllViews();
			}
		}

		for (int i = 0; i < bannerIds.length; i++)
		{
			ViewGroup group = (ViewGroup) getActivity().findViewById(bannerIds[i]);
			if (group != null) {
				ImageView imgV = (ImageView) group.findViewById(ViewIds.metro_image);
				if (imgV != null) {
					imgV.destroyDrawingCache();
				}
				group.destroyDrawingCache();
				group.removeAllViews();
			}
		}
		System.gc();

	}

	/**
	 * Stops pending loads and drops in-memory bitmaps once the view is gone; the disk cache is
	 * kept.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (imageLoader.isInited()) {
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}

	}

	@Override
	public void onDetach()
	{
		progressBar.setVisibility(View.GONE);
		super.onDetach();

	}

	@Override
	public void onOpenAudioBook(int id)
	{

	}

	/**
	 * Called back by the reader or preview. It reloads the book saved in pendingBookId and hands
	 * it to the host through onMetroSelected, or does nothing if no stored book matches.
	 */
	@Override
	public void onOpenBook()
	{
		String id = pendingBookId;
		System.out.println("ch onOpenBook MetrofRAGMENT " + id);
		Magazine bb;
		BookDataSource magDs = BookDataSource.getInstance(getActivity());
		ArrayList<Magazine> ll = magDs.readBooks(magDs.getBookCursor(id), -1);

		if (!ll.isEmpty()) {
			bb = ll.get(0);
		}
		else {
			bb = null;
		}

		if (bb != null)
		{
			System.out.println("ch onOpenBook MetrofRAGMENT 222 " + id);
			magDs.getBookState("" + bb.getPageCount());
			PDFReaderAct.callBackListener = MetroFragment.this;
			listener.onMetroSelected(0, bb.getPageCount());

		}
	}

	/**
	 * Flips and image loads stop while the fragment is not visible; onResume redraws the tiles and
	 * restarts the flippers.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		stopFlippers();
		if (imageLoader.isInited()) {
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public void onResume()
	{

		super.onResume();
		System.out.println("MetroFragment.onResume");
		refreshMetro();
		startFlippers();

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Sends the book's fields as extras, and the Magazine itself under "bookObj", to
	 * PreviewActivity. Request code 2525 goes through the override below, which registers this
	 * fragment for the preview's callback.
	 */
	public void openPreview(Magazine book)
	{
		intent = new Intent(getActivity(), PreviewActivity.class);
		intent.putExtra("root_path", getActivity().getExternalFilesDir(null).toString());
		intent.putExtra("mag_id", "" + book.getPageCount());
		intent.putExtra("mag_title", book.getDescription());
		intent.putExtra("mag_description", book.getRootPath());
		intent.putExtra("mag_preview", book.getBookId());
		intent.putExtra("mag_source_path", book.getAuthor());
		intent.putExtra("mag_date", book.getExpiryDate());
		intent.putExtra("mag_size", book.getThumbnail());
		intent.putExtra("mag_total_page", book.getPosition());
		intent.putExtra("mag_price", book.getPrice());
		intent.putExtra("mag_sale_price", book.getToken());
		intent.putExtra("mag_author", book.getPreviewPath());
		intent.putExtra("mag_publisher", book.getIssueDate());
		intent.putExtra("book_type", book.getCategory());
		intent.putExtra("mag_preview_pdf", book.getZipPath());
		intent.putExtra("bookObj", book);

		startActivityForResult(intent, 2525);
	}

	/**
	 * Runs on the UI thread because it creates and attaches views. Nothing happens when the
	 * fragment is detached.
	 */
	public void refreshMetro()
	{
		System.out.println("MetroFragment.setMetro  ");
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					try {
						MetroDao dao = MetroDao.getInstance(getActivity());

						String bgUrl = dao.getBackgroundUrl();
						// A null or empty background URL leaves the current background image in
						// place.
						if (bgUrl != null && !bgUrl.equals("")) {
							ImageView vi = (ImageView) getActivity().findViewById(ViewIds.metro_background);
							if (vi != null) {
								imageLoader.displayImage(bgUrl, vi);
							}
						}

						// Map entries are read by keys 0 to size-1, each key i filling the flipper
						// bannerIds[i].
						HashMap<Integer, java.util.List<MetroItem>> hmBanner = dao.getBannerMap();
						for (int i = 0; i < hmBanner.size(); i++)
						{
							List<MetroItem> bns = hmBanner.get(i);
							ViewFlipper fl = (ViewFlipper) getActivity().findViewById(bannerIds[i]);
							if (fl != null)
							{
								// A flipper is cleared only when new items exist for it, so an
								// empty list keeps the previous children on screen.
								if (bns.size() != 0) {
									fl.removeAllViews();
								}

								for (MetroItem item : bns) {
									RelativeLayout child = createBannerView(item);
									fl.addView(child);
								}

							}
						}

						HashMap<Integer, java.util.List<MetroItem>> hmIssues = dao.getIssueMap();
						for (int i = 0; i < hmIssues.size(); i++)
						{
							List<MetroItem> items = hmIssues.get(i);
							ViewFlipper fl = (ViewFlipper) getActivity().findViewById(blockIds[i]);
							if (fl != null)
							{
								if (items.size() != 0) {
									fl.removeAllViews();
								}

								for (MetroItem item : items) {
									RelativeLayout child = createBlockView(item);
									fl.addView(child);
								}

							}
						}

						// Only flippers with more than one child are animated, since flipping a
						// single view shows nothing new.
						for (int i = 0; i < bannerIds.length; i++) {
							ViewFlipper fl = (ViewFlipper) getActivity().findViewById(bannerIds[i]);
							if (fl != null && fl.getChildCount() > 1) {
								flipperIds.add(bannerIds[i]);
							}
						}

						for (int i = 0; i < blockIds.length; i++) {
							ViewFlipper fl = (ViewFlipper) getActivity().findViewById(blockIds[i]);
							if (fl != null && fl.getChildCount() > 1) {
								flipperIds.add(blockIds[i]);
							}
						}
						startFlippers();

					}
					finally
					{}

				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Registers this fragment as the preview's static callback before any activity is started for
	 * a result.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		PreviewActivity.callBackListener = this;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCallBackPress(int requestCode, Intent intent)
	{ 
		
	}

	/**
	 * Repeatedly flips one ViewFlipper on its Handler's thread, rescheduling itself after each
	 * flip until paused.
	 */
	class FlipperTask implements Runnable
	{

		Handler h;
		ViewFlipper flipper;
		Random rand;
		boolean running = true;

		public FlipperTask(Handler h, ViewFlipper flipper)
		{
			this.h = h;
			this.flipper = flipper;
			this.rand = new Random();

		}

		/**
		 * nextInt(4000) gives 0 to 3999, so the delay is 8000 to 11999 ms.
		 */
		public long nextDelay()
		{
			// 8 to 12 secs
			return rand.nextInt(4000) + 8000;
		}

		/**
		 * Posts again only when paused, so calling resume on a running task does not queue a
		 * second, parallel flip loop.
		 */
		public void resume()
		{
			if (!running) {
				running = true;
				h.postDelayed(this, nextDelay());
			}
		}

		/**
		 * Clearing the flag and removing the queued callbacks both stop the loop: the flag covers
		 * a run that is already executing, and the removal covers one still waiting.
		 */
		public void pause()
		{
			running = false;
			h.removeCallbacks(this);
		}

		@Override
		public void run()
		{
			// With no flipper the task pauses itself instead of rescheduling.
			if (running) {
				if (flipper != null) {
					animateFlipper(flipper);
					h.postDelayed(this, nextDelay());
				}

				else
				{
					pause();
				}
			}
		}

	}

}
