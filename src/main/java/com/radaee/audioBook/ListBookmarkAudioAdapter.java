/*
 * Backs a list view of the bookmarks held in the static AudioBookMain.bookmarkList. Each row shows
 * the chapter number, the title and the bookmark time as MM:SS. Tapping a row searches the first
 * audio book's pages for a first audio title that matches the bookmark title. It then updates the
 * shared player widgets and cover and hands the index and time to the registered listener. The
 * delete icon confirms, removes the entry, rewrites the bookmark JSON file and refreshes the list.
 * The adapter reads AudioBookMain's static lists and views on each call, so their contents decide
 * what every method sees.
 */
package com.radaee.audioBook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.radaee.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import transition.Transitions;

public class ListBookmarkAudioAdapter extends BaseAdapter implements View.OnClickListener {
    private final AudioBookMain audioBookMain;
    private final Context context;
    private final String bookID;
    /**
     * Listener told about a row tap. While it is null, a tap only updates the player widgets.
     */
    OnShareClickedListener mCallback;

    public interface OnShareClickedListener {
        /**
         * Receives the matched page index, a Uri that this adapter always passes as null, and the
         * bookmark time that convertToMMSS formats as milliseconds.
         */
        void ShareClicked(int indexPositionAudio, Uri myUriAudio, int txtTimeBookmark);
    }

    /**
     * Last matched page index, kept between taps, so a title with no match reuses the previous
     * match (initially 0).
     */
    private int indexAudioInList = 0;

    public ListBookmarkAudioAdapter(Context context, AudioBookMain audioBookMain, String bookID) {
        this.audioBookMain = audioBookMain;
        this.context = context;
        this.bookID = bookID;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return AudioBookMain.bookmarkList != null ? AudioBookMain.bookmarkList.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        return AudioBookMain.bookmarkList != null ? AudioBookMain.bookmarkList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the view passed in is replaced.
        view = LayoutInflater.from(context).inflate(R.layout.list_item_bookmark, null);
        // Returns a blank row when the shared list is null or no longer reaches this position.
        if (AudioBookMain.bookmarkList == null || position >= AudioBookMain.bookmarkList.size())
            return view;
        ImageView btnDeleteBookmark = view.findViewById(R.id.image_delete_bookmark);
        TextView txtChapterNum = view.findViewById(R.id.txtChapterNum);
        TextView txtChapterTitle = view.findViewById(R.id.txtChapterTitle);
        TextView txtTimeBookmark = view.findViewById(R.id.txtChapterTimeBookmark);
        // Selecting the title is what lets a marquee ellipsize setting, if the layout uses one,
        // scroll long titles.
        txtChapterTitle.setSelected(true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no audio book loaded, a tap does nothing.
                if (AudioBookMain.audioBookList == null || AudioBookMain.audioBookList.isEmpty()) {}
                else{
                    // Only the pages of the first audio book are searched, bounded by their count.
                    int indexMaxLength = AudioBookMain.audioBookList.get(0).getListPages().size();
                    String audioNameSelected = AudioBookMain.bookmarkList.get(position).getTitle_book();
                    for (int i = 0; i < indexMaxLength; i++) {
                        // Compares against each page's first audio entry, ignoring case, so
                        // "Chapter 3" matches "chapter 3". The first match wins.
                        if (AudioBookMain.audioBookList.get(0).getListPages().get(i).getAudio().get(0).getTitle_audio().equalsIgnoreCase(audioNameSelected)) {
                            indexAudioInList = i;
                            break;
                        }
                    }
                    AudioBookMain.position = indexAudioInList;
                    AudioBookMain.txtName.setText(AudioBookMain.setNewNameSong(AudioBookMain.audioBookList.get(0).getListPages().get(indexAudioInList).getAudio().get(0).getTitle_audio()));
                    setImageBG(indexAudioInList);
                    // The chapter label is 1-based, so index 2 shows "3".
                    AudioBookMain.txtChapterCurrent.setText(String.valueOf(indexAudioInList + 1));

                    if (mCallback != null) {
                        // Passes the bookmark's own stored time, so the listener can seek there.
                        mCallback.ShareClicked(indexAudioInList, null, AudioBookMain.bookmarkList.get(position).getBookmark_time_progress());
                    }
                }

            }
        });
        btnDeleteBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through a confirmation dialog first.
                dialogDeleteBookmark(position);
            }
        });
        txtChapterTitle.setText(AudioBookMain.bookmarkList.get(position).getTitle_book());
        txtChapterNum.setText(String.valueOf(AudioBookMain.bookmarkList.get(position).getChapter_num()));
        // For example, 125000 becomes 2 minutes and 5 seconds, shown as "02:05".
        txtTimeBookmark.setText(convertToMMSS(String.valueOf(AudioBookMain.bookmarkList.get(position).getBookmark_time_progress())));
        return view;
    }

    /**
     * Parses the text as milliseconds. Hours are dropped by the modulo, so 3,725,000 (1 h 2 min 5
     * s) prints "02:05". A null or non-numeric input makes parseLong throw, and the result is then
     * "00:00".
     */
    public static String convertToMMSS(String duration) {

        try {
            Long milliseconds = Long.parseLong(duration);
            @SuppressLint("DefaultLocale") String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
            return hms;
        } catch (Exception e) {
            return "00:00";
        }


    }

    /**
     * Left empty. Rows and delete icons register their own click listeners instead.
     */
    @Override
    public void onClick(View view) {
    }

    private void createJsonBookmark() {
        try {
            AudioBookPaths.ensureDirs(context, AudioBookMain.userID, bookID);
            File bookmarkFile = AudioBookPaths.jsonBookmark(context, AudioBookMain.userID, bookID);
            if (bookmarkFile == null) return;
            Gson gson = new Gson();
            String jsonGsonArray = gson.toJson(AudioBookMain.bookmarkList);
            JSONObject jsonObjectBookmark = new JSONObject();
            JSONArray jsonArrayData = new JSONArray(jsonGsonArray);
            jsonObjectBookmark.put("bookmark_audio", jsonArrayData);
            // Save to file
            if (bookmarkFile.exists()) bookmarkFile.delete();
            bookmarkFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(bookmarkFile)) {
                // getBytes() without a charset uses the platform default encoding.
                fos.write(jsonObjectBookmark.toString().getBytes());
                fos.flush();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog on the activity with the bookmark dialog style. The index is the row
     * position captured when the row was bound.
     */
    private void dialogDeleteBookmark(final int idPositionBookmark) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(audioBookMain, R.style.customAlertDialogBookmarkAudio);
        alertDialog.setMessage("Would you like to remove this bookmark?");
                alertDialog.setPositiveButton("REMOVE", (DialogInterface.OnClickListener) (dialog, which) -> {
                    // The order is remove, persist, refresh, so the file and the visible list both
                    // reflect the shortened list.
                    AudioBookMain.bookmarkList.remove(idPositionBookmark);
                    createJsonBookmark();
                    notifyDataSetChanged();
                });
        alertDialog.setNegativeButton("CANCEL", (DialogInterface.OnClickListener) (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Looks up page indexAudio's cover, records it in AudioBookMain.txtCoverPage and loads it with
     * Glide into the shared chapter image. The image's current drawable is the placeholder, so the
     * old cover stays visible while the new one loads. Nothing happens when no audio book is
     * loaded.
     */
    private void setImageBG(int indexAudio) {
        if (AudioBookMain.audioBookList == null || AudioBookMain.audioBookList.isEmpty()) {

        } else {
            String coverPager = AudioBookMain.audioBookList.get(0).getListPages().get(indexAudio).getCover_page();
            AudioBookMain.txtCoverPage = coverPager;
            RequestManager requestManager = Glide.with(context);
            requestManager.load(coverPager).placeholder(AudioBookMain.imageChapter.getDrawable()).transition(Transitions.defaultTransition()).into(AudioBookMain.imageChapter);
        }

    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void setOnShareClickedListener(OnShareClickedListener onMyBookAdapterClicked) {
        this.mCallback = onMyBookAdapterClicked;
    }
}
