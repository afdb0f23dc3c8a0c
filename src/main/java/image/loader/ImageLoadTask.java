/*
 * Decodes an image file in the background and shows it in an ImageView that is held only through a
 * weak reference, so the task does not keep a discarded view alive.
 */
package image.loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.hotspot.support.CommonUtils;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap>{
 
	private String path = null;
	private final WeakReference<ImageView> targetRef;
	public ImageLoadTask (ImageView target){
		 targetRef = new WeakReference<ImageView>(target);
		
	}
	
	
	@Override
	protected synchronized Bitmap doInBackground(String... params) {
		path = params[0].toString();

		Bitmap bitmap = null;
		
		// Skips decoding when the view has been collected or the task was cancelled, returning
		// null.
		if (targetRef.get() != null && !isCancelled()){
			bitmap = CommonUtils.decodeFileWithDefaults(path);
		}
		return bitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap result) {
		
		// A null result leaves the view's current image untouched.
		if (null != targetRef && result != null){
			ImageView target = targetRef.get();
			if (null != target){
				target.setImageBitmap(result);
				target.invalidate();
			}
		} 
		
		
	}
	@Override
	protected void onPreExecute() { 
		super.onPreExecute();
	 }
	
}
