/*
 * Shows a list of bookmarks, each row holding a page thumbnail and a "Page : n" label. The
 * bookmarks come from an ORMLite ForeignCollection that is copied into an ArrayList, and getCount,
 * getItem and getView read only that copy. A tap on a row sends the bookmark's page, minus one, to
 * the listener set through setItemClickSupportBookmarkListener. That listener must be set before
 * any click arrives, or onItemClick dereferences null.
 */
package com.radaee.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.ForeignCollection;
import com.radaee.entity.Bookmark;
import com.radaee.reader.R;

import imaging.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkAdapter extends BaseAdapter implements OnItemClickListener {

    private LayoutInflater inflater = null;
    /**
     * Receives page jumps from onItemClick and stays null until the setter is called.
     */
    private ItemClickSupportBookmark readerAct;
    private ForeignCollection<Bookmark> bookmarkList;
    private ArrayList<Bookmark> bookMarkArray = null;

    public BookmarkAdapter(Context context, ForeignCollection<Bookmark> bookmarkList) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bookmarkList = bookmarkList;

        bookMarkArray = new ArrayList<Bookmark>();
        // The iterator is advanced exactly size() times, so the copy keeps the collection's
        // iteration order.
        Iterator<Bookmark> bookmarkItr = this.bookmarkList.iterator();
        for (int i= 0; i < bookmarkList.size(); i++)
            bookMarkArray.add(bookmarkItr.next());
    }

    public ForeignCollection<Bookmark> getBookmarkList() {
        return this.bookmarkList;
    }

    public void setItemClickSupportBookmarkListener(ItemClickSupportBookmark readerAct)
    {
        this.readerAct = readerAct;
    }

    /**
     * The collection is replaced and copied into the list that getItem and getView read.
     */
    public void setBookmarkList(ForeignCollection<Bookmark> value) {
        this.bookmarkList = value;
        // Rows reflect a new collection only after it is passed in here, because the adapter reads
        // the ArrayList copy, not the live collection.
        bookMarkArray = new ArrayList<Bookmark>(value);
    }

    @Override
    public int getCount() {
        return bookMarkArray.size();
    }

    @Override
    public Object getItem(int position) {
        return bookMarkArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bookmark bookmark = bookMarkArray.get(position);
        // A recycled row view is reused, and every field is set again below so no data from an
        // earlier position remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.book_mark, parent, false);
        }


        convertView.setTag(position);
        convertView.setPadding(0, 5, 0, 5);
        ImageView imageView =
                (ImageView) convertView.findViewById(R.id.book_mark_image);
        imageView.setBackgroundColor(Color.WHITE);
        // The thumbnail is forced to a fixed 250 by 300 pixel box, and FIT_CENTER scales the
        // bitmap inside it without distortion.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(250, 300);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView textView = (TextView) convertView.findViewById(R.id.bookmark_description);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // The bookmark's stored page image is converted to a Bitmap each time the row is bound.
        imageView.setImageBitmap(
                BitmapUtils.toBitmap(bookmark.getBitmapPage()));

        String value = "Page : ";

        textView.setText(value + bookmark.getPageno());
        return convertView;
    }


    /**
     * Implemented by the reader screen to move to a page index.
     */
    public interface ItemClickSupportBookmark {
        public abstract void goToBookmarkpage(int pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        long selPos = av.getItemIdAtPosition(pos);

        Bookmark item = (Bookmark) this.getItem(pos);

        // The page number shown is decremented before the jump, so a row labelled "Page : 5" sends
        // index 4.
        this.readerAct.goToBookmarkpage(item.getPageno() -1);
    }
}
