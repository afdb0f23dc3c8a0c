/*
 * Supplies image pages to a HorizontalPager container. For each position it builds an ImageView of
 * the fixed constructor size, tags it with its index, adds it straight to the container and loads
 * the file from the static imageFolder on AsyncTask's thread pool. Removing a page recycles the
 * shown bitmap first. A static BitmapFactory.Options is created by the first instance and kept for
 * all later ones.
 */
package app.reader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrenia.hotspot.pager.HorizontalPager;

import image.loader.ScreenSizedImageLoadTask;

import java.io.File;

public class HorizontalPagerAdapter extends PagerAdapter {
 private Context context;
 private String[] imagePaths;
 public static String imageFolder;
 private int width,height;
 private static BitmapFactory.Options decodeOptions;
    
    public HorizontalPagerAdapter(Context context, String[] imagePaths, int width, int height) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.width= width;
        this.height=height;
		// The options are static, so every instance shares the object the first constructor built;
		// newer Android versions ignore inPurgeable and inInputShareable.
		if(decodeOptions==null)
		{
			decodeOptions=new BitmapFactory.Options();
			decodeOptions.inInputShareable=true;
			decodeOptions.inPurgeable=true;
			decodeOptions.inTempStorage=new byte[32 * 1024];
		}
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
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
		sb.append(imageFolder).append(File.separator).append(imagePaths[position]);
		
		 ImageView iv=new ImageView(context);
		 iv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
	 // The tag is "position" plus the index, so the fourth page is tagged "position3" and can be
	 // found by that text.
	 iv.setTag("position"+position);
		
 new ScreenSizedImageLoadTask(iv,context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());
 System.out.println("container22 "+container.getClass().getName());
 ((HorizontalPager) container).addView(iv); 
 return iv; 
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
 
    
}
