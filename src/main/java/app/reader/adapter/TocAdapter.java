/*
 * Binds table-of-contents rows from a cursor with thumbnail, title, description and page_no
 * columns. newView inflates a row and caches its child views in a TocViewHolder stored as the
 * row's tag. bindView fills those views, loads the thumbnail from a path under the issue folder,
 * and keeps the parsed page number in the holder for later lookup.
 */
package app.reader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

import com.jalrenia.hotspot.activities.ReaderActivity;

import image.loader.ResizedImageLoadTask;

import java.io.File;

public class TocAdapter extends CursorAdapter {
	LayoutInflater inflater;

	public TocAdapter(Context context, Cursor c) {
		// Passing false turns off automatic requery, so content changes do not re-run the cursor.
		super(context, c, false);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		 
		TocViewHolder holder = (TocViewHolder) view.getTag();
		StringBuilder sb = new StringBuilder();
		sb.append(ReaderActivity.issuePath).append(File.separator).append(
				cursor.getString(cursor.getColumnIndex("thumbnail")));
		ResizedImageLoadTask.loadImage(holder.image,
				sb.toString()); 
		holder.title.setText(cursor.getString(cursor.getColumnIndex("title")));
		holder.description.setText(cursor.getString(cursor
				.getColumnIndex("description")));
		 // page_no is read as text and parsed, so a non-numeric value throws
		 // NumberFormatException.
		 holder.pageNo = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("page_no")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		RelativeLayout rlL = (RelativeLayout) inflater.inflate(
				LayoutRes.toc_item, null);

		TocViewHolder holder = new TocViewHolder();
		holder.image = (ImageView) rlL.findViewById(IdRes.tocImage);
		holder.title = ((TextView) rlL.findViewById(IdRes.tocText));

		holder.description = ((TextView) rlL
				.findViewById(IdRes.tocDescription));

		rlL.setTag(holder); 
		return rlL;
	}

	public static class TocViewHolder {
		public TextView title;
	 	public TextView description;
		public ImageView image;
		public int pageNo;
	}
}
