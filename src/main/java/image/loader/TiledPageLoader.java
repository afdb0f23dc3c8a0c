/*
 * Shows a page image as a 4x4 grid of tiles, each decoded from its own region of the file into the
 * matching ImageView cell of a PageTableLayout. The outer task reads the image size, opens one
 * BitmapRegionDecoder kept in a field, and starts one RegionTask per cell. Every RegionTask
 * decodes through that shared decoder and the shared options, and is kept in tasks so cancelAll
 * can stop it. The tile for the last cell may also replace the separate preview view with a
 * downsampled thumbnail through ThumbnailTask.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TableRow;

import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.component.PageTableLayout;
import com.jalrenia.hotspot.support.CommonUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class TiledPageLoader extends AsyncTask<String, Void, Void> {
 
	private BitmapRegionDecoder regionDecoder;
	private String path = null;
	private BitmapFactory.Options options;
	
	public TiledPageLoader(PageTableLayout layout, ImageView view){
		layoutRef = new WeakReference<PageTableLayout>(layout);
		viewRef = new WeakReference<ImageView>(view);
		
		if (options == null){
			options = new BitmapFactory.Options();
			options.inInputShareable = true;
			options.inPurgeable = true;
			options.inTempStorage = new byte[32*1024];
			options.inSampleSize = 1;
		}
		
		tasks = new CopyOnWriteArrayList<TiledPageLoader.RegionTask>();
	}
	
	/**
	 * Cancels every tile task started so far and empties the list; while the loader is still
	 * running it can go on adding new tiles afterwards.
	 */
	public void cancelAll(){
		for (RegionTask task : tasks){
			task.cancel(true);
		}
		tasks.clear(); 
	}

	private WeakReference<ImageView> viewRef;

	private WeakReference<PageTableLayout> layoutRef;
	// the loader adds tiles from its background thread while the UI thread may cancel them
	private CopyOnWriteArrayList<TiledPageLoader.RegionTask> tasks;
	@Override
	protected synchronized Void doInBackground(String... params) {
		
			path = params[0].toString();
			Point startDim = CommonUtils.getImageDimensions(path);
			
			int regionWidth = startDim.x;
			int regionHeight = startDim.y;
			
			FileInputStream file = null;
			try {
				// The stream is only needed to create the region decoder and is closed right
				// after, whether or not creation succeeded.
				file = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			
			regionDecoder = null;
			try {
				regionDecoder = BitmapRegionDecoder.newInstance(file, false);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (regionDecoder == null) return null;
			
			PageTableLayout layout = layoutRef.get();
			
			// decode the page as a 4x4 grid of tiles, one per table cell
			for (int y=0; y<4; y++){
				TableRow tblRow = null; 
				
				// If the layout has been collected, tblRow stays null and no tile tasks are
				// created, though the loop still runs.
				if (layout != null){
				    tblRow = ((TableRow)layout.getChildAt(y));
				}
				
				for(int x=0;x<4;x++){
					
					// Checked before each tile, so cancelling the loader stops further tiles from
					// starting; tiles already started keep running unless cancelAll is called.
					if (isCancelled()) {
						return null;
					}
					
					// Integer division makes neighbouring tiles share edges exactly and the last
					// one end at the full size. Example: width 1001 gives column edges 0, 250,
					// 500, 750, 1001.
					int lx = (x*regionWidth)/4;
			        int ly  = (y*regionHeight)/4;
			         
					Rect rect = new Rect(lx, ly, ((x+1)*regionWidth)/4, ((y+1)*regionHeight)/4);
					
					
					if (tblRow != null){
						// Only the bottom-right tile, created while page preload is enabled, is
						// flagged to reset the preview.
						if (y == 3 && x == 3 && ReaderActivity.pagePreloadEnabled){
							ImageView imgView = (ImageView)tblRow.getChildAt(x);
							final RegionTask task = new RegionTask(imgView, rect, this.options,true);
				 			task.execute();
				 			tasks.add(task);
						}else{
							ImageView imgView = (ImageView)tblRow.getChildAt(x);
				 			final RegionTask task = new RegionTask(imgView, rect, this.options);
				 			task.execute();
				 			tasks.add(task);
						}
					}
				}
			}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
	}
	
	
	private class ThumbnailTask extends AsyncTask<String,Void,Bitmap>{
		private final WeakReference<ImageView> targetRef;
		public ThumbnailTask (ImageView target){
			targetRef = new WeakReference<ImageView>(target);
			
			// The thumbnail options live on the outer loader; the first ThumbnailTask creates them
			// and later ones reuse them.
			if (thumbnailOptions == null){
				thumbnailOptions = new BitmapFactory.Options();
				thumbnailOptions.inInputShareable = true;
				thumbnailOptions.inPurgeable = true;
				thumbnailOptions.inTempStorage = new byte[32*1024];
				// A large sample size makes the thumbnail decode much smaller than the full page.
				thumbnailOptions.inSampleSize = 10;
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			final String path = params[0].toString();
			Bitmap bitmap = BitmapFactory.decodeFile(path, thumbnailOptions);
			return bitmap;
		}
		
		@Override
		protected void onCancelled(Bitmap result) {
			super.onCancelled(null);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (null != targetRef && result != null){
				ImageView target = targetRef.get();
				if (null != target){
					target.setImageBitmap(result);
					target.invalidate();
				}
			}
		}
	
	}
	
	private BitmapFactory.Options thumbnailOptions = null;
	private class RegionTask extends AsyncTask<Void, Void, Bitmap>{

		private Rect region;
		private WeakReference<ImageView> targetRef;
		private BitmapFactory.Options options;
		private boolean resetPreview;
		
		public RegionTask(ImageView target,  Rect region, BitmapFactory.Options options, boolean resetPreview) {
			super();
		
			this.targetRef = new WeakReference<ImageView>(target);
			this.region = region;
			this.options = options;
			this.resetPreview = resetPreview;
		}
		
		public RegionTask(ImageView target, Rect region, BitmapFactory.Options options) {
			super();
		
			this.targetRef = new WeakReference<ImageView>(target);
			this.region = region;
			this.options = options;
			
		}
		
		@Override
		protected  synchronized Bitmap doInBackground(Void... params) {
			Bitmap region = null;
			

		    if (!isCancelled()){
		    	BitmapFactory.Options region1 = this.options;
				// All tiles decode through the single region decoder opened by the outer task,
				// which is set before any RegionTask is started.
				region = regionDecoder.decodeRegion(this.region, region1);
			}
			return region;
		}
		
		
		@Override
		protected void onCancelled(Bitmap result) {
			super.onCancelled(null);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
			// A tile cancelled through cancelAll never touches its view.
			if (!isCancelled()){
				if (null != targetRef){
					ImageView target = targetRef.get();
					if (null != target){
						target.setImageBitmap(result);
					}
				}
				// after the last tile, replace the preview with a downsampled thumbnail
				if (resetPreview && null != viewRef && !ReaderActivity.pagePreloadEnabled){
					// pagePreloadEnabled is read again here: resetPreview was set only while it
					// was true, and the thumbnail starts only if it has since become false.
					ImageView target = viewRef.get();
					if (null != target){
						target.setImageBitmap(null);
						target.destroyDrawingCache();
						
						ThumbnailTask thumbnailTask = new ThumbnailTask(target);
						// The thumbnail decodes the same path the loader opened, into the preview
						// view rather than a tile.
						thumbnailTask.execute(path);
					}
				}
			}
		}
		
	}
}
