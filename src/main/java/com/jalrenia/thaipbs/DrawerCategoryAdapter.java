/*
 * Supplies six drawer rows, each built from the same position in three parallel arrays: a string
 * resource for the label, a drawable for the icon, and an integer id stored as the row view's tag.
 * The constructor opens the default Realm instance into a static field shared by every instance of
 * this adapter, first closing any earlier instance that is still open.
 */
package com.jalrenia.thaipbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;

public class DrawerCategoryAdapter extends BaseAdapter {
    private static  Realm realm;
    private Context context;
    private LayoutInflater inflater;
    private int[] titles = new int[]{
        StringResources.new_release,
        StringResources.top_seller,
        StringResources.recommended,
        StringResources.on_sale,
            StringResources.free_book,
        StringResources.publisher};

    /**
     * Each value is stored as the tag of the row at the same position, so position 4 yields 14.
     * All three arrays must keep the same length and order, because getCount uses only
     * titles.length.
     */
    private int[] ids = new int[]{
            4,
            2,
            3,
            6,
            14,
            8
    };

    private int[] icons = new int[]{
        DrawableIds.browse_icon_latest2x,
            DrawableIds.browse_icon_star2x,
            DrawableIds.browse_icon_recommend2x,
            DrawableIds.browse_icon_sale2x,
            DrawableIds.browse_free2x,
            DrawableIds.browse_publisher_2x,
    };
    public DrawerCategoryAdapter(Context context) {
        this.context = context;
        Realm.init(context);
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // Always returns 0, so rows cannot be told apart by id; the tag set in getView carries the
        // value that differs per row.
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // A new view is inflated on every call, and the recycled view passed in is discarded.
        view = inflater.inflate(LayoutIds.drawer_list_item, null, false);
        TextView title = view.findViewById(ViewIds.text);
        ImageView icon = view.findViewById(ViewIds.icon);
        TextView mescount = view.findViewById(ViewIds.mescount);
        title.setText(titles[position]);
        icon.setImageDrawable(context.getResources().getDrawable(icons[position]));
        view.setTag(ids[position]);
        return view;
    }

}
