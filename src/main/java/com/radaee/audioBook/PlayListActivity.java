/*
 * Shows the chapter list as a separate screen and returns the user's choice to the activity that
 * started it. Rows are built from AudioBookMain's static audioBookList in the same way as the main
 * list, with the current chapter highlighted and covers loaded through Glide. Tapping a row stores
 * its index in AudioBookMain.position, sets result code 1 with an int "position" extra, and closes
 * the screen through onBackPressed. Leaving without a tap sets result code 2 with the string "not
 * click" under the same key. The clickView flag decides which of the two results is kept.
 */
package com.radaee.audioBook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.radaee.reader.R;

public class PlayListActivity extends AppCompatActivity {

    /**
     * Held in a static field; onDestroy clears it only while this activity's list still uses it,
     * so an adapter set by a newer instance is left alone.
     */
    static customAdapter customAdapter;
    ListView listView;
    String[] items;
    /**
     * Set once a row is tapped, so onBackPressed keeps result 1 instead of overwriting it with
     * result 2.
     */
    Boolean  clickView=false;
    @Override
    public void onBackPressed() {
        if(!clickView){
            Intent resultIntent=new Intent();

            resultIntent.putExtra("position","not click");

            // The caller tells a cancel from a choice by the result code: 2 carries a String extra
            // here, while a tap sends code 1 with an int extra under the same key.
            setResult(2,resultIntent);
        }
        // The default back handling finishes the activity, delivering whichever result was set
        // last.
        super.onBackPressed();
    }

    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the mask is FLAG_FULLSCREEN, setFlags clears the fullscreen flag; bits of the
        // first argument outside the mask are not applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_list);

        listView=findViewById(R.id.listviewSong);
        customAdapter=new customAdapter();
        listView.setAdapter(customAdapter);
        // Taps are handled by the click listener each row receives in getView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Compared by identity, so only this activity's own adapter instance is released.
        if (listView != null && listView.getAdapter() == customAdapter) {
            customAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * An inner class, so rows can call setResult and onBackPressed on the activity and use it as
     * the Context for inflating and Glide.
     */
    class customAdapter extends BaseAdapter {

        /**
         * Views of the highlighted row, kept so changeColorDefaultTextChapterForClick can reset
         * them; all four are assigned together.
         */
        private TextView txtChapter, txtChapterIndex, txtChapter2, txtChapterName;
        private byte[] secretKey;
        private byte[] iv;
        private String bookID;
        private Boolean updateViewHolder;


        private void setImageBG(int position) {
            Bitmap bitmap = BitmapFactory.decodeFile(AudioBookMain.audioBookList.get(0).getListPages().get(position).getCover_page());
            AudioBookMain.imageChapter.setImageBitmap(bitmap);
        }

        /**
         * The bitmap is decoded on the calling thread, and Glide then places it into the row's
         * image view.
         */
        private void setImageBGAdapter(int position, ImageView image_sound) {
            Bitmap bitmap = BitmapFactory.decodeFile(AudioBookMain.audioBookList.get(0).getListPages().get(position).getCover_page());
            Glide.with(PlayListActivity.this).load(bitmap).into(image_sound);
        }
        private void setTextChapterOld(TextView txtChapter, TextView txtChapterIndex, TextView txtChapter2, TextView txtChapterName) {

            this.txtChapter = txtChapter;
            this.txtChapterIndex = txtChapterIndex;
            this.txtChapter2 = txtChapter2;
            this.txtChapterName = txtChapterName;

        }
        public void changeColorDefaultTextChapterForClick() {
            // A null check on one field is enough because setTextChapterOld sets all four
            // together.
            if (txtChapterName != null) {
                txtChapter.setTextColor(Color.parseColor("#3A3A3A"));
                txtChapterIndex.setTextColor(Color.parseColor("#3A3A3A"));
                txtChapter2.setTextColor(Color.parseColor("#3A3A3A"));
                txtChapterName.setTextColor(Color.parseColor("#3A3A3A"));
            }
        }

        @Override
        public int getCount() {
            // Needs a non-null list to hold at least one entry; a null list shows no rows.
            return AudioBookMain.audioBookList != null ? AudioBookMain.audioBookList.get(0).getListPages().size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            String indexGetItem = "getItemId" + i;
            return 0;
        }

        public Boolean getUpdateViewHolder() {
            return updateViewHolder;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            super.notifyDataSetInvalidated();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (AudioBookMain.audioBookList != null) {
                // A fresh row is inflated on every call, so each click closure captures only its
                // own row's position.
                view = LayoutInflater.from(PlayListActivity.this).inflate(R.layout.list_item_audio, null);
                TextView txtChapterTemp = (TextView) view.findViewById(R.id.txtChapter);
                TextView txtChapterIndexTemp = (TextView) view.findViewById(R.id.txtChapterIndex);
                TextView txtChapter2Temp = (TextView) view.findViewById(R.id.txtColon);
                TextView txtChapterNameTemp = (TextView) view.findViewById(R.id.txtChapterName);
                final ViewGroup panel = (ConstraintLayout) view.findViewById(R.id.panel);


                ImageView image_sound = (ImageView) view.findViewById(R.id.image_sound);
                txtChapterNameTemp.setSelected(true);

                // The row matching AudioBookMain.indexCurrentPlay is coloured and recorded as the
                // highlighted row.
                if (position == AudioBookMain.indexCurrentPlay) {
                    txtChapterTemp.setTextColor(Color.parseColor("#FF9800"));
                    txtChapterIndexTemp.setTextColor(Color.parseColor("#FF9800"));
                    txtChapter2Temp.setTextColor(Color.parseColor("#FF9800"));
                    txtChapterNameTemp.setTextColor(Color.parseColor("#FF9800"));
                    setTextChapterOld(txtChapterTemp, txtChapterIndexTemp, txtChapter2Temp, txtChapterNameTemp);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(PlayListActivity.this,"onClick",Toast.LENGTH_LONG).show();
                        Intent resultIntent=new Intent();
                        // Sends the index as an int, and also writes it to AudioBookMain's static
                        // position for code that reads it directly.
                        resultIntent.putExtra("position",position);
                        AudioBookMain.position = position;
                        // The result and clickView are set before onBackPressed, which finishes
                        // the activity, so the back handler keeps code 1.
                        setResult(1,resultIntent);
                        clickView = true;
                        PlayListActivity.this.onBackPressed();

                    }
                });

                txtChapterNameTemp.setText(AudioBookMain.audioBookList.get(0).getListPages().get(position).getAudio().get(0).getTitle_audio());
                txtChapterIndexTemp.setText(String.valueOf(position + 1));
                // Downloaded chapters show at full opacity and others at half, as in the main
                // list.
                if (AudioBookMain.audioBookList.get(0).getListPages().get(position).getAudio().get(0).getStatus_download())
                    panel.setAlpha(1f);
                else
                    panel.setAlpha(0.5f);
                AudioBookMain.audioBookList.get(0).getListPages().get(position).getAudio().get(0).getStatus_download().booleanValue();
                setImageBGAdapter(position, image_sound);

                // Here the one-shot flag is only cleared; no row is clicked in this list.
                if (AudioBookMain.performItemClick != null && AudioBookMain.performItemClick) {
                    AudioBookMain.performItemClick = false;
                }
            }

            // With no list, the incoming view is returned unchanged.
            return view;
        }


        public void setUpdateViewHolder(Boolean updateViewHolder) {
            this.updateViewHolder = updateViewHolder;
        }
    }
}
