/*
 * Lists page thumbnails for an issue, one per file in its pageviewthumbs folder, named page1.jpg
 * onward. The constructor counts the folder's files, derives the thumbnail height and a sample
 * size from the first thumbnail's bounds, and stores the width in static fields that every row
 * uses. Each row is inflated fresh, dimmed unless it shows the current page, and loads its image
 * on AsyncTask's serial executor.
 */
package app.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.jalrenia.hotspot.activities.ReaderActivity;
import com.jalrenia.hotspot.support.CommonUtils;

import image.loader.ImageLoadTask;

import java.io.File;

public class ThumbnailAdapter extends BaseAdapter{
	protected LayoutInflater inflater;
	private int count = 0;
	public static int thumbWidth ;
	public static int thumbHeight=200;
	public static BitmapFactory.Options decodeOptions;
	private String thumbsFolder = "";
	protected String[] thumbPaths;
	
	public ThumbnailAdapter(Context context)
	{
		thumbsFolder =   ReaderActivity.issuePath+"/pageviewthumbs";
		File folder = new File(thumbsFolder);
		if(folder.list()!=null)
		{
			count = folder.list().length; 
		}
		// With no files, count stays 0, inflater and the static sizes are left untouched, and the
		// list shows no rows.
		if(count==0){ 
			return;
		}
		thumbPaths = new String[count];
		for(int i=0;i<thumbPaths.length;i++)
		{
			// Names come from the count, not from the folder listing: 3 files give page1.jpg,
			// page2.jpg and page3.jpg.
			thumbPaths[i] = thumbsFolder + "/page"+(i+1)+".jpg";
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inInputShareable = true;
		decodeOptions.inPurgeable = true;
		decodeOptions.inTempStorage = new byte[32 * 1024];
		
		// Lowers the static height by 30 dp converted to pixels; at density 2 that is 200 − 60 =
		// 140, and the next construction starts from the lowered value.
		thumbHeight = (int) (thumbHeight - CommonUtils.dpToPx(30, context));
		// A bounds-only decode reads the first thumbnail's size without allocating pixels, which
		// gives the input for the sample size.
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(thumbPaths[0],decodeOptions);
		decodeOptions.inSampleSize = CommonUtils.calculateInSampleSizeByHeight(decodeOptions, thumbHeight);
 		decodeOptions.inJustDecodeBounds = false; 
 	 
		Bitmap bitmap = CommonUtils.decodeFileWithDefaults(thumbPaths[0]);
		if(bitmap!=null)
		{
			// The width keeps the first thumbnail's aspect ratio: height 140 with a 300×400 image
			// gives 140*300/400 = 105.
			thumbWidth = thumbHeight* bitmap.getWidth()/bitmap.getHeight();
		}
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return thumbPaths[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = inflater.inflate(LayoutRes.thumbnail_item, parent, false);
		v.setTag(position);
		v.setPadding(10, 10, 10, 5);
		ImageView image = (ImageView) v.findViewById(IdRes.thumbnailImage);
		RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
		image.setLayoutParams(lp);
		
		TextView desc = (TextView)v.findViewById(IdRes.description);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		image.setAlpha(.30f);
		// currentPage is one-based and position is zero-based, so page 1 matches row 0; that row's
		// image is also stored as the preview image.
		if(ReaderActivity.currentPage-1==position)
		{
			ReaderActivity.previewImage = image;
			image.setAlpha(1f);
		}

		(new ImageLoadTask( image)).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, thumbPaths[position]);
		desc.setText("" +( position+1) );
		return v;
		
	}
	
}
