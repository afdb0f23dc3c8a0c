package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.hotspot.support.CommonUtils;

import java.lang.ref.WeakReference;

public class ResizedImageLoadTask extends AsyncTask<String, Void, Bitmap>{
	protected String path = null;
	protected final WeakReference<ImageView> targetRef;
	protected int width;
	protected int height;
	
	/**
	 * Placeholder that binds a view to its pending task, so a later request for that view can find
	 * it and cancel it.
	 */
	public static class AsyncDrawable extends BitmapDrawable{
		private final WeakReference<ResizedImageLoadTask> taskRef;
		public AsyncDrawable(ResizedImageLoadTask task){
			taskRef = new WeakReference<ResizedImageLoadTask>(task);
		}
		

		public ResizedImageLoadTask getTask(){
			return taskRef.get();
		}
	}
	
	/**
	 * Returns true when a new load should start: either no task is bound, or the bound task has a
	 * different path or has not set its path yet and is cancelled here. Returns false for the
	 * same path.
	 */
	public static synchronized boolean cancelPreviousLoad (String path, ImageView imgView){
		ResizedImageLoadTask task = getLoadTask(imgView);
		
		if (task != null){
			String currentPath = task.getPath();
			if (currentPath == null || !currentPath.equals(path)){
				task.cancel(true);
			}else{
				return false;
			}
		}
		
		return true;
	}
	
	public String getPath(){
		return path;
	}
	
	public static ResizedImageLoadTask getLoadTask(ImageView imageView){
		
		if (null!=imageView){
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable){
				AsyncDrawable downloadedDrawable = (AsyncDrawable)drawable;
				return downloadedDrawable.getTask();
			}
		}
		
		return null;
		
	}
	
	/**
	 * The placeholder is set before execute, so a second call for the same view sees this task.
	 */
	public static synchronized void loadImage (ImageView target, String path){
		if (cancelPreviousLoad(path, target)){
			
			ResizedImageLoadTask loadTask = new ResizedImageLoadTask(target);
			AsyncDrawable asyncDrawable = new AsyncDrawable(loadTask);
			target.setImageDrawable(asyncDrawable);
			loadTask.execute(path);
		}
	}
	
	
	
	public ResizedImageLoadTask (ImageView target){
		targetRef = new WeakReference<ImageView>(target);
		// Layout parameters may be negative size constants. They are passed on to
		// decodeSampledFile unchanged.
		width = target.getLayoutParams().width;
		height = target.getLayoutParams().height;
		
	}
	
	
	@Override
	protected Bitmap doInBackground(String... params) {
		// path is set only once background work begins, and cancelPreviousLoad cancels a task
		// whose path is still null.
		path = params[0].toString();

		Bitmap bitmap = null;
		bitmap = CommonUtils.decodeSampledFile(path, width, height);
		return bitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap result) {
		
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
