/*
 * Pages through book cover images, one page per URL, each page being a flipper whose image view is
 * filled by the shared Universal Image Loader instance. The constructor configures that shared
 * loader with a disk cache. After that, instantiateItem inflates a page, starts loading its URL
 * and adds the page to the pager, and destroyItem removes it again. Each page object is the
 * inflated view itself, which is what isViewFromObject compares against.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.ViewIds;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class BookCoverPagerAdapter extends PagerAdapter {
	
	private LayoutInflater inflater;
	private String[] imageUrls;
	private ImageLoader imageLoader;

	public BookCoverPagerAdapter(Context context, String[] imageUrls,
			String imageCacheDir) {
		new ArrayList<View>();
		this.imageUrls = imageUrls;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// These defaults apply to any display call without its own options: no scaling and no disk
		// caching.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.NONE).cacheOnDisk(false).build();
		// Covers are cached in the "cover" folder of the first external files directory
		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.diskCache(new UnlimitedDiskCache(new File(ContextCompat.getExternalFilesDirs(context, null)[0],"cover")))
				.build();
		
		// The configuration goes to the process-wide loader returned by ImageLoader.getInstance(),
		// so other users of that instance share it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(loaderConfig);
	}

	// Options used when displaying a cover
	private DisplayImageOptions buildDisplayOptions() {

		// Each cover is scaled exactly to the view, and the view is cleared before loading.
		// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so a 600x800 cover needs
		// 960,000 bytes rather than 1,920,000.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(false);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.resetViewBeforeLoading(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);

		return builder.build();

	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public int getCount() {
		// One page per URL, so an empty array gives a pager with no pages.
		return imageUrls.length;
	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public Object instantiateItem(View view, int position) {
		// Each call inflates a fresh page; pages are not reused, and destroyItem drops them from
		// the pager.
		View imageLayout = inflater.inflate(LayoutIds.shelf_http_image, null);
		FrameLayout.LayoutParams bfp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		final ViewFlipper flipper = (ViewFlipper) imageLayout
				.findViewById(ViewIds.book_flipper);
		flipper.setLayoutParams(bfp);

		final ImageView imageView = (ImageView) flipper
				.findViewById(ViewIds.flip_bookcover);

		// handle orientation for the image view
		int orientation = PreviewActivity.orientation;
		// The orientation is read from a static field of PreviewActivity when the page is built.
		// Both cases give the image view a match-parent size, and any other value leaves the
		// layout params as inflated.
		switch (orientation) {

		case Configuration.ORIENTATION_PORTRAIT:
			bfp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			imageView.setLayoutParams(bfp);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			bfp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(bfp);
			imageView.setScaleType(ScaleType.FIT_CENTER);

			break;
		}

		// FIT_CENTER is applied for every orientation, including values the switch does not match.
		imageView.setScaleType(ScaleType.FIT_CENTER);

		// The listener switches the flipper to its second child (index 1) when loading starts,
		// fails or completes, and leaves it unchanged on cancel.
		imageLoader.displayImage(imageUrls[position], imageView,
				buildDisplayOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						flipper.setDisplayedChild(1);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						flipper.setDisplayedChild(1);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						flipper.setDisplayedChild(1);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		((ViewPager) view).addView(imageLayout, 0);

		// The page view doubles as the key object, so destroyItem and isViewFromObject can cast it
		// straight back to a view.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check, true only for the view that instantiateItem returned for that page.
		return view == ((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to apply.
		return null;
	}

	@Override
	public void startUpdate(View view) {

	}
}
