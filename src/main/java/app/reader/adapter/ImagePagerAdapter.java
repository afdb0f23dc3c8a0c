/*
 * Pages through images in the static imageFolder and keeps decoded bitmaps in one shared list. The
 * constructor queues one load task per path on AsyncTask's serial executor, so loads fill the list
 * in path order, and only the task for the last path receives the pager's parent. A page whose
 * bitmap is already in the list is shown as a copy scaled to the fixed width and height; otherwise
 * a serial load task fills the view. The first and last pages are parked in a recycled bin when
 * destroyed and handed back unchanged when asked for again.
 */
package app.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrenia.hotspot.pager.DImagePager;

import image.loader.BitmapListLoadTask;
import image.loader.ScreenSizedImageLoadTask;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private String[] imagePaths;
	/**
	 * key = position, value = RecycledItem instance
	 */
	private SparseArray<RecycledItem> recycledViews = new SparseArray<RecycledItem>();
	public static String imageFolder;
	private int width, height;
	private View pager;
	private final ArrayList<Bitmap> bitmaps;

	public ImagePagerAdapter(Context context,
			String[] imagePaths, int width, int height, DImagePager pager) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.width = width;
		this.height = height;
		this.pager=pager;
	 
		
		System.out.println("DImagePagerAdapter Consturtor width " + width);
		System.out.println("DImagePagerAdapter Consturtor height " + height);
		this.bitmaps = new ArrayList<>();
		for (String path : imagePaths) {
			StringBuilder imagePathBuilder = new StringBuilder();
			imagePathBuilder.append(imageFolder).append(File.separator)
					.append(path);
			 
			// The last path is matched by name ignoring case, so an earlier name equal to the last
			// one also gets the pager's parent.
			BitmapListLoadTask loadTask = (path.equalsIgnoreCase(this.imagePaths[this.imagePaths.length - 1])) ? new BitmapListLoadTask(width, height, bitmaps,  pager.getParent()) : new BitmapListLoadTask(width, height, bitmaps,null); 
			// The serial executor runs tasks one at a time in submission order, so page loads
			// queued later in instantiateItem wait behind these.
			loadTask.executeOnExecutor( AsyncTask.SERIAL_EXECUTOR,imagePathBuilder.toString());
		}
	}

	/**
	 * The first (0) and last (size - 1) positions are kept in the recycled bin
	 * instead of being removed from the container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Parked views are never removed from the container; with a single image, both checks hit
		// position 0.
		if (position == 0 || position == getCount() - 1) {
			recycledViews
					.put(position, new RecycledItem(container, position, object));
		} else {
			container.removeView((View) object);
		}
	}

	@Override
	public int getCount() {
		return imagePaths.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Check whether the first or last position data is already in recycled
		// bin
		RecycledItem ri = recycledViews.get(position);
		// The parked view is still attached to the container, so it is returned without being
		// created or added again.
		if (ri != null) {
			// delete from recycled bin
			recycledViews.remove(position);
			return ri.item;
		} 
		StringBuilder sb = new StringBuilder();
		sb.append(imageFolder).append(File.separator)
				.append(imagePaths[position]);
	 
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(width,
				height));
		
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A page uses the list only when its index is below the list size: with 3 bitmaps loaded,
		// positions 0 to 2 use them and position 3 loads from file.
		if (!bitmaps.isEmpty()&&position<=bitmaps.size()-1) 
		{
			// A filter value of false gives nearest-neighbour scaling, and each page view gets its
			// own new scaled copy.
			iv.setImageBitmap(Bitmap.createScaledBitmap(bitmaps.get(position), width, height, false));
		}
		else
		{
			(new ScreenSizedImageLoadTask(iv,this.bitmaps,position)).executeOnExecutor( AsyncTask.SERIAL_EXECUTOR,sb.toString());
		}
		
		container.addView(iv);
		return iv;
	}
 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
