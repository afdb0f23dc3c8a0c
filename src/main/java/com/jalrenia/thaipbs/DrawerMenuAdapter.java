package com.jalrenia.thaipbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;

import java.util.List;

import soldetor.bookcaze.com.newsleter.model.MessageNew;

/**
 * Drawer rows for the personal menu. titles, ids and icons are parallel arrays, so an entry
 * belongs at the same position in all three.
 */
public class DrawerMenuAdapter extends BaseAdapter {
        /**
         * Static, so it is shared by every instance and holds the count view of the most recently
         * built row.
         */
        static TextView mescount;
        private static  Realm realm;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Shows how many MessageNew rows have the string "0" in their read field. An adapter must
         * be constructed first, since realm is set only there. The count is skipped while no row
         * exists.
         */
        public static void newData(){
                List<MessageNew> notifications = realm.where(MessageNew.class).equalTo("read","0").findAll();
                if(mescount==null){

                }else{
                        mescount.setText("("+String.valueOf(notifications.size())+")");
                }
        }

        private int[] titles = new int[]{
                StringResources.my_book_shelf,
                StringResources.my_library_books,
                StringResources.my_audio_books,
                StringResources.news_letter,
                StringResources.my_massage};

        private int[] ids = new int[]{
                7,
                17,
                27,
                15,
                16
        };

        private int[] icons = new int[]{
                DrawableIds.browse_icon_read2x,
                DrawableIds.icon_library_books,
                DrawableIds.audio_book,
                DrawableIds.newsletter_iconnew,
                DrawableIds.icon_newslter,
        };

        public DrawerMenuAdapter(Context context) {
                this.context = context;
                Realm.init(context);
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
                // Returns the string resource id, not the text.
                return titles[position];
        }

        @Override
        public long getItemId(int position) {
                return 0L;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
                // A new row is inflated on every call; the passed-in view is never reused.
                view = inflater.inflate(LayoutIds.drawer_list_item, null, false);
                TextView title = view.findViewById(ViewIds.text);
                ImageView icon = view.findViewById(ViewIds.icon);
                mescount = view.findViewById(ViewIds.mescount);


                // Runs for every row, so the count lands in whichever row was built last.
                newData();
                title.setText(titles[position]);
                // This compares the displayed text, so the count shows only when the resolved
                // string is exactly "My Message" in the current locale.
                if(title.getText().equals("My Message")){
                        mescount.setVisibility(View.VISIBLE);
                }
                icon.setImageDrawable(context.getResources().getDrawable(icons[position]));
                // The tag carries the id at the same position.
                view.setTag(ids[position]);
                return view;
        }
}
