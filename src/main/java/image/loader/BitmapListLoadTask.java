/*
 * Decodes the file named by the first execute argument into a thumbnail bounded by the
 * constructor's width and height, off the UI thread. Back on the UI thread, it appends the result
 * to the caller's list and hides the progress view found under parent. The caller shares that list
 * and sees it grow as each task finishes.
 */
package image.loader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewParent;

import com.jalrenia.hotspot.support.CommonUtils;

import app.res.IdRes;

import java.util.List;

public class BitmapListLoadTask extends AsyncTask<String, Void, Bitmap>{
 
	private String path = null;
	private int width;
	private int height;
	private List<Bitmap> bitmaps;
	private ViewParent parent;
	
	public BitmapListLoadTask (int width, int height, List<Bitmap> bitmaps,ViewParent parent){
		this.width = width;
		this.height = height;
		this.bitmaps = bitmaps;
		this.parent = parent;
	}
	
	
	@Override
	protected synchronized Bitmap doInBackground(String... params) {
		path = params[0].toString();

		Bitmap bitmap = null;
		bitmap = CommonUtils.decodeThumbnail(path, width, height);
		return bitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap result) { 
		
		System.out.println("onPostExecute  bitmap " + result);
		
		// A failed decode appends null, so the list can hold null entries.
		bitmaps.add(result);
	
		if(null != parent){
			((View)parent).findViewById(IdRes.layoutProgressDImagepager).setVisibility(View.GONE);
		}
	}
	@Override
	protected void onPreExecute() { 
		super.onPreExecute();
	 }
	
}
