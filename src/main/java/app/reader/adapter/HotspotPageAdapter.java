/*
 * Builds each magazine page for a ViewPager as a ZoomableRelativeLayout. The layout stacks,
 * centered, a logo placeholder, the decoded page image, a 4×4 grid of empty image cells and an
 * optional hotspot layer from HotspotManager. Page geometry comes from fitting a 768×1024
 * reference page into the screen size that ReaderActivity holds at construction. PageBitmapLoader
 * decodes the page bitmap in a background task, then sets the image and asks the parent layout to
 * show its hotspots. File names and tags number pages from 1, one above the pager position, and
 * every page is rebuilt on each data change.
 */
package app.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorRes;
import app.res.DrawableRes;

import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.component.MyWebView;
import com.jalrenia.hotspot.component.PageTableLayout;
import com.jalrenia.hotspot.component.ZoomableRelativeLayout;
import com.jalrenia.hotspot.manager.HotspotManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

public class HotspotPageAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Shared by all loaders of this adapter and built by the first one, so the density flag read
	 * at that moment fixes the scaling for the adapter's lifetime.
	 */
	private BitmapFactory.Options decodeOptions=null;
	private int pageCount;
	private String pageSuffix;
	private String pagesFolder;
	private Point pageSize;
	private HotspotManager hotspotManager;
	/**
	 * Decodes one page file off the main thread and hands the bitmap over only if its ImageView
	 * still exists.
	 */
	private class PageBitmapLoader extends AsyncTask<String, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;

		public PageBitmapLoader(ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
			// With density scaling, inDensity 2 and inTargetDensity 1 halve each dimension;
			// otherwise inSampleSize 2 also halves them. Either way a 1536×2048 file decodes to
			// 768×1024. Both paths use RGB_565, at two bytes per pixel.
			if (decodeOptions == null) {
				decodeOptions = new BitmapFactory.Options();
				decodeOptions.inInputShareable = true;
				decodeOptions.inPurgeable = true;
				decodeOptions.inTempStorage = new byte[32 * 1024];
				if (ReaderActivity.useDensityScaling) {
					decodeOptions.inDensity = 2;
					decodeOptions.inTargetDensity = 1;
					decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				} else {
					decodeOptions.inSampleSize = 2;
					decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				}
			}
		}

		// Decode image in background.
		@Override
		protected synchronized Bitmap doInBackground(String... params) {
			// The lock is the loader itself, so it guards only this one task; a task cancelled
			// before it runs returns null without decoding.
			return  (!isCancelled())?BitmapFactory.decodeFile(params[0].toString(), decodeOptions):null;
		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			// Passes null upward so the cancelled result is not forwarded; AsyncTask calls this
			// instead of onPostExecute after cancellation.
			super.onCancelled(null);
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (imageViewReference != null && bitmap != null) {
				 
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
 
					imageView.setImageBitmap(bitmap);
 					imageView.invalidate();

					// The cast requires the ImageView to still sit directly inside a
					// ZoomableRelativeLayout, which instantiateItem ensures for the overlay.
					ZoomableRelativeLayout parentLayout= (ZoomableRelativeLayout)imageView.getParent();
					parentLayout.showHotspots(); 
				}
			}
		}
	}

	
 /**
  * Reapplies the parent's current page width and height, centered, to the children tagged overlay,
  * table and, if present, hotspot. The overlay and table must exist, as instantiateItem adds them,
  * or the calls throw NullPointerException.
  */
 public void adjustPageLayout(ZoomableRelativeLayout parentLayout){
	 RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)parentLayout.getPageWidth(),(int)parentLayout.getPageHeight());
	 lp.addRule(RelativeLayout.CENTER_IN_PARENT,1);
	 View overlayImageV=(View) parentLayout.findViewWithTag("overlay");
	 overlayImageV.setLayoutParams(lp);
	 View pTable=(View) parentLayout.findViewWithTag("table");
	  
	 pTable.setLayoutParams(lp);
	 RelativeLayout pageLayout=(RelativeLayout) parentLayout.findViewWithTag("hotspot");
	 if(pageLayout!=null){
		 pageLayout.setLayoutParams(lp);
	 }
	 
 }

	public HotspotPageAdapter(Context context, HotspotManager manager, String issuePath, String pagesFolder) {
		this.context = context;
		this.hotspotManager=manager; 
		this.pagesFolder=pagesFolder;
		this.pageCount=  ReaderActivity.pageCount ;
		this.pageSuffix=ReaderActivity.pageExtension;
		this.pageSize=ReaderActivity.screenSize;
 		// Opens magazine.pdf read-only and closes it at once; any failure, such as a missing file,
 		// is swallowed and construction continues.
 		try {
 			File magazineFile=new File(issuePath + File.separator + "/magazine.pdf");
 			RandomAccessFile magazineRaf=new RandomAccessFile(magazineFile,"r");
 			magazineRaf.getChannel();
 			magazineRaf.close();
 		}catch(Exception e){
 			
 		}
		
	}
	
	/**
	 * Scales a page_w×page_h page to fit inside pageSize, keeping its aspect ratio. On an 800×1280
	 * screen, a 768×1024 page gives fitHeight 800*1024/768 ≈ 1066.7, below 1280, so the result is
	 * 800×1066. On a 1280×800 screen, fitHeight ≈ 1706.7 exceeds 800, so the width becomes
	 * 768*800/1024 = 600 and the result is 600×800.
	 */
	private Point fitPageSize(float page_w, float page_h){
		float targetWidth = this.pageSize.x;
		float targetHeight = this.pageSize.y;
		// height of the page when it fills the target width
		float fitHeight = targetWidth * page_h / page_w;
		if (fitHeight > targetHeight) {
			//height is restricting factor
			targetWidth = page_w * targetHeight / page_h;
		} else {
			targetHeight = fitHeight;
		}
		return new Point((int) targetWidth, (int) targetHeight);
	}


	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pageCount; 
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and rebuild every page on each
		// notifyDataSetChanged, which re-creates images and hotspots.
		return PagerAdapter.POSITION_NONE; 
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(View container, int position) { 
 		// Turns the zero-based pager position into the one-based page number used in file names,
 		// tags and hotspot lookup, so position 0 loads "page1" plus the suffix.
 		position++;
 		hotspotManager.clearViewTags();
 
		Point distScreenSize=fitPageSize(768,1024);
		final ZoomableRelativeLayout parentLayout = new ZoomableRelativeLayout( context);
		parentLayout.setPageWidth (distScreenSize.x);
		parentLayout.setPageHeight(distScreenSize.y);
		// The Integer page number becomes the tag, so a page layout can be found by its number.
		parentLayout.setTag(position); 
		parentLayout.setPath(new StringBuilder().append(this.pagesFolder).append(File.separator).append("page").append(position).append(pageSuffix).toString());
		parentLayout.setLayoutParams( new ViewPager.LayoutParams() );
	  parentLayout.removeAllViews();
		parentLayout.setBackgroundColor(context.getResources().getColor(ColorRes.reader_bg));
	 	 
		// The overlay, table and hotspot layer share these params, so all three cover the same
		// centered page rectangle.
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(distScreenSize.x,distScreenSize.y);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT,1);
		
		
		//placing logo first
		ImageView pageBGview=new ImageView(context);
		// The fixed 100×100 logo is added first, so the page image and the layers added after it
		// draw on top.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100,100);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT,1);
		pageBGview.setLayoutParams(lp);
		pageBGview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		pageBGview.setAdjustViewBounds(true);
		 
		pageBGview.setImageResource(DrawableRes.logo_bg);
		
		parentLayout.addView(pageBGview); 
		 
		
		ImageView overlayImageV=new ImageView(context);
		overlayImageV.setTag("overlay");
		overlayImageV.setLayoutParams(rlp);
		overlayImageV.setScaleType(ImageView.ScaleType.CENTER);
		overlayImageV.setAdjustViewBounds(true);
		PageBitmapLoader bitmapLoader=new PageBitmapLoader(overlayImageV);
		(bitmapLoader).execute(new StringBuilder().append(this.pagesFolder).append(File.separator).append("page").append(position).append(pageSuffix).toString());
	 
		
		parentLayout.setBackgroundTask(bitmapLoader);
	   parentLayout.addView(overlayImageV);
	   
		//add table
		final TableLayout pageLayout=new PageTableLayout(context);
		pageLayout.setTag("table"); 
		pageLayout.setLayoutParams(rlp);
	 	TableLayout.LayoutParams layoutparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
	    TableRow row1=new TableRow(context);
	    row1.setLayoutParams(layoutparams);
	    TableRow row2=new TableRow(context);
	    row2.setLayoutParams(layoutparams);
	    TableRow row3=new TableRow(context);
	    row3.setLayoutParams(layoutparams);
	    TableRow row4=new TableRow(context);
	    row4.setLayoutParams(layoutparams);
	    pageLayout.addView(row1);
	    pageLayout.addView(row2);
	    pageLayout.addView(row3);
	    pageLayout.addView(row4);
	    pageLayout.setBackgroundColor( Color.TRANSPARENT);
	  
	    // Each cell is a quarter of the fitted page in each direction, so an 800×1066 page gives
	    // 200×266 cells; all 16 cells share one params object.
	    TableRow.LayoutParams lp3 =new TableRow.LayoutParams(distScreenSize.x / 4, distScreenSize.y / 4);
	    for(int i=0;i<4;i++)
	    { 
	        for (int j=0;j<4;j++){
	           ImageView iv=new ImageView(context);
	            iv.setLayoutParams(lp3);
	            iv.setScaleType(ImageView.ScaleType.FIT_XY);
	            if(i==0){
	                row1.addView( iv);
	            }else if(i==1){
	                row2.addView(iv);
	            }else if(i==2){
	                row3.addView(iv);
	            }else if(i==3){
	                row4.addView(iv);
	            }
	        }
	    }
	    parentLayout.addView(pageLayout);
		// Passing both the 768×1024 reference size and the fitted size gives the manager what it
		// needs to scale hotspot positions; a null result means the page gets no hotspot layer.
		RelativeLayout pageHotspotL= hotspotManager.createHotspotLayout( position+"", context, 768, 1024, distScreenSize.x, distScreenSize.y,parentLayout);
		if(pageHotspotL!=null){
			 pageHotspotL.setTag("hotspot");
			 pageHotspotL.setLayoutParams(rlp);
			 parentLayout.addView( pageHotspotL);
			 // The layer is raised above the image and table but hidden here; onPostExecute calls
			 // showHotspots on the parent once the bitmap is set.
			 pageHotspotL.bringToFront();
			 pageHotspotL.setVisibility(View.INVISIBLE);
			 for(int i=0;i<pageHotspotL.getChildCount();i++)
			 {
				 System.out.println(" add webview "+pageHotspotL.getChildAt(i));
				 // Only MyWebView children are added to the parent's web-view list; the other
				 // hotspot views are skipped.
				 if(pageHotspotL.getChildAt(i) instanceof MyWebView){
					 MyWebView webV=(MyWebView) pageHotspotL.getChildAt(i);
					 parentLayout.getmWebL().add(webV);
				 }
	       	 
			 }
		}
		((ViewPager) container).addView(parentLayout);
		return parentLayout; 
	}
	  
    @Override 
    public void notifyDataSetChanged(){
    	// The manager is told of the change before the base class triggers the page rebuild.
    	hotspotManager.onPageChanged();
    	super.notifyDataSetChanged();
    }

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so after recreation the pager rebuilds pages from the adapter alone.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
