/*
 * Supplies five drawer rows from three parallel arrays read at the same position: a string
 * resource for the label, a drawable for the icon, and an integer id placed on the row view as its
 * tag. Rows are inflated anew on each getView call, and getItemId returns 0 for every row.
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

public class DrawerLibraryAdapter  extends BaseAdapter {
    private static  Realm realm;
    private Context context;
    private LayoutInflater inflater;
    private int[] titles = new int[]{
            StringResources.my_library,
            StringResources.my_school,
            StringResources.my_non_formal_education,
            StringResources.association,
            StringResources.hospital};

    /**
     * Tag values for the rows in order, so position 2 yields 24. The lengths of all three arrays
     * must match titles, which alone sets the row count.
     */
    private int[] ids = new int[]{
            18,
            19,
            24,
            25,
            26
    };

    private int[] icons = new int[]{
            DrawableIds.icon_library,
            DrawableIds.icon_school,
            DrawableIds.icon_non_formal_school,
            DrawableIds.icon_association,
            DrawableIds.icon_hospital,
    };

    public DrawerLibraryAdapter(Context context) {
        this.context = context;
        // Realm.init must run before getDefaultInstance can return an instance for this context.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
        realm.close();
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
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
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
