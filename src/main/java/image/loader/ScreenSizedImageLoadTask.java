/*
 * Decodes an image file at an ImageView's layout size in the background and shows it in that view,
 * which is held weakly. Each constructor reads the view's layout params and the default display
 * size up front. doInBackground puts the screen size in place of any dimension equal to -1, tries
 * a sampled decode, and falls back to ImageUtils if that fails. The view's layout params must be
 * set before construction, since the constructors read them directly.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrenia.hotspot.manager.HotspotManager;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.hotspot.support.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScreenSizedImageLoadTask extends AsyncTask<String, Void, Bitmap>{
 
	private String path = null;
	private final WeakReference<ImageView> targetRef;
	private Point screenSize;
	private int width;
	private int height;
	private Context context;
	public ScreenSizedImageLoadTask (ImageView target, Context context){
		 targetRef = new WeakReference<ImageView>(target);
		 width = target.getLayoutParams().width;
		 height = target.getLayoutParams().height;
		 this.context = context;
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 screenSize = new Point();
		 display.getSize(screenSize);
	}
	
	public ScreenSizedImageLoadTask (HotspotManager manager, ImageView target, Context context){
		 targetRef = new WeakReference<ImageView>(target);
		 width = target.getLayoutParams().width;
		 height = target.getLayoutParams().height;
		 this.context = context;
		 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 screenSize = new Point();
		 display.getSize(screenSize);
	}
	
	
	public ScreenSizedImageLoadTask (ImageView target, List<Bitmap> bitmaps, int index){
		 targetRef = new WeakReference<ImageView>(target);
		 width = target.getLayoutParams().width;
		 height = target.getLayoutParams().height;
		 WeakReference<List<Bitmap>> weakRef = new WeakReference<List<Bitmap>>(bitmaps);
		 WindowManager wm = (WindowManager) target.getContext().getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 screenSize = new Point();
		 display.getSize(screenSize);
	}
	
	
	
	
	@Override
	protected synchronized Bitmap doInBackground(String... params) {
		path = params[0].toString();

		Bitmap bitmap = null;
		
		// MATCH_PARENT dimensions fall back to the screen size
		if (width == -1){
			// Example: a view with width -1 on a 1080-pixel-wide screen decodes to a target width
			// of 1080, while a fixed width of 300 stays 300.
			width = screenSize.x;
		}
		
		if (height == -1){ 
			height = screenSize.y;
		}
		
		bitmap = CommonUtils.decodeSampledFile(path, width, height);
	
		// The file is passed through ImageUtils.decryptFile and decoded to the same target size
		// only when the sampled decode returns null.
		if (bitmap == null){
			bitmap = ImageUtils.decodeBitmapSized(ImageUtils.decryptFile(path), width, height);
		}
		return bitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap result) {
		
		if (null != targetRef && result != null){
			ImageView target = targetRef.get();
			if (null != target){
				// The old drawable and drawing cache are dropped before the new bitmap is set, so
				// the view keeps no stale image while it is replaced.
				target.setImageDrawable(null);
				target.destroyDrawingCache();
				WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(result);
				target.setImageBitmap(bitmap.get());
				target.invalidate();
			}
		}
	}
	
	@Override
	protected void onPreExecute() { 
		super.onPreExecute();
	 }
	
}
