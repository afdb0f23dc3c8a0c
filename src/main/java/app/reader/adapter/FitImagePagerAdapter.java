/*
 * Pages a ViewPager through images kept under one shared folder, with one ImageView per entry of
 * imagePaths. Each page view gets the width and height given at construction and is fitted
 * centered. Its image is filled by a background load on AsyncTask's thread pool. When the pager
 * drops a page, its bitmap is recycled before the view leaves the container. imageFolder is
 * static, so it is shared by every instance and must be set before the first page is built.
 */
package app.reader.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import image.loader.ScreenSizedImageLoadTask;

import java.io.File;

public class FitImagePagerAdapter extends PagerAdapter {

		private Context context;
		private String[] imagePaths;
		public static String imageFolder;
		private int width,height;
	        
	    public FitImagePagerAdapter(Context context, String[] imagePaths, int width, int height) {
	        this.context = context;
	        this.imagePaths = imagePaths;
	        this.width= width;
	        this.height=height;
	    }
	        
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	// The object is the ImageView that instantiateItem returned; the cast to
	    	// BitmapDrawable requires the loaded drawable to be a plain bitmap.
	    	ImageView iv=(ImageView) object;
	    	if(iv!=null&&iv.getDrawable()!=null)
	    	{
	    		((BitmapDrawable)iv.getDrawable()).getBitmap().recycle();
	    	}
	    	 container.removeView((View) object);
	    }
	 
	    
	    @Override
	    public int getCount() {
	        return imagePaths.length;
	    }
	 
	 
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	
	    	 StringBuilder sb = new StringBuilder();
			// The path is imageFolder, the separator, then the name; for example, "pages" and
			// "p1.jpg" give "pages/p1.jpg".
			sb.append(imageFolder).append(File.separator).append(imagePaths[position]);
			
			 ImageView iv=new ImageView(context);
	   		 iv.setLayoutParams(new ViewGroup.LayoutParams(width,
					height));
			 iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 new ScreenSizedImageLoadTask(iv,context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
		container.addView(iv);
		return iv; 
	    }
	 
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }
	    
	   
	}
