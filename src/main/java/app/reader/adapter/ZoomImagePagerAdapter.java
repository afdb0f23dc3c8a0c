/*
 * Pages through images in the static imageFolder, wrapping each ImageView in a full-size
 * FrameLayout that takes touches through a ZoomTouchListener. Because the image uses MATRIX
 * scaling, the matrix set on the view decides its on-screen position and size. Each image loads
 * through a task on AsyncTask's default executor. No pager state is saved or restored.
 */
package app.reader.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.callbacks.ZoomTouchListener;
import image.loader.ScreenSizedImageLoadTask;

import java.io.File;

public class ZoomImagePagerAdapter extends PagerAdapter {

		private Context context;
		private String[] imagePaths;
		public static String imageFolder;

		public ZoomImagePagerAdapter(Context context,
				String[] imagePaths, int defaultWidth) {
			this.imagePaths = imagePaths;
			this.context = context;
		}
		

		@Override
		public void destroyItem(View container, int position, Object object) {
		    ((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) { }

		@Override
		public int getCount() {
			return imagePaths.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			 // The object is the FrameLayout that instantiateItem returned, so identity links each
			 // view to its page.
			 return view == ((View) object);
		}
		

		@Override
		public Object instantiateItem(View container, int position) {
			FrameLayout vContent=new FrameLayout(context);
			ViewGroup.LayoutParams lp1=new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			vContent.setLayoutParams(lp1);
			  
		    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		    lp.gravity=Gravity.CENTER;
			ImageView iv = new ImageView(context);
		   iv.setAdjustViewBounds(true);
			iv.setLayoutParams(lp);
			// With MATRIX scaling, the image draws through the view's matrix instead of being
			// fitted to the frame.
			iv.setScaleType(ImageView.ScaleType.MATRIX);
		 
			StringBuilder sb = new StringBuilder();
			sb.append(imageFolder).append(File.separator).append(imagePaths[position]);
			
			// execute uses AsyncTask's default serial executor, so page loads run one after
			// another.
			new ScreenSizedImageLoadTask(iv,context).execute(sb.toString());
			
			// Touches are caught by the frame rather than the image, and the listener gets both
			// views.
			ZoomTouchListener touchListener=new ZoomTouchListener(vContent,iv,1);
			vContent.setOnTouchListener(touchListener);
			 vContent.addView(iv);
		    ((ViewPager) container).addView(vContent, 0);
			return vContent;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) { }
	
}
