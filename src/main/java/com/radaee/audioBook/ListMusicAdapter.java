/*
 * Shows one list row per page of the first audiobook entry and turns a row tap into playback of
 * that chapter. Each row gets the chapter title, its 1-based number, a cover image and a dimmed or
 * full panel depending on download status. The row at AudioBookMain.indexCurrentPlay is drawn in
 * the highlight colour, and its text views are kept in fields so the next tap can reset them. On a
 * tap, the chapter's encrypted mp3 is read from the external cache, decrypted with the key and IV
 * given to the constructor, and played through AudioBookMain. When that file cannot be used,
 * playback stops, the unique download work is cancelled and the index is handed back to
 * AudioBookMain. Most shared state is held in AudioBookMain's static fields.
 */
package com.radaee.audioBook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.WorkManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.radaee.audioBook.entity.AudioBookList;
import com.radaee.reader.R;

import java.io.File;
import java.util.ArrayList;

public class ListMusicAdapter extends BaseAdapter {

    private Context context;

    /**
     * Supplies the external cache directory, decrypt2 and playMusic2, and serves as the Context
     * for the temp file descriptor.
     */
    private AudioBookMain audioBookMain;

    /**
     * Only element 0 is read, and its pages list gives one row per page, so a non-null list must
     * hold at least one entry.
     */
    private ArrayList<AudioBookList> audioBookList;

    /**
     * Only stored and returned through its getter and setter; nothing in this class reads it to
     * change behaviour.
     */
    private Boolean updateViewHolder;

    /**
     * Passed unchanged, together with iv, to audioBookMain.decrypt2 on every local playback
     * attempt.
     */
    private byte[] secretKey;

    private byte[] iv;

    /**
     * Directory segment that separates each book's cached audio files under readerapp.
     */
    private String bookID;

    public ListMusicAdapter(Context audioBookMainContext, AudioBookMain audioBookMain, ArrayList<AudioBookList> audioBookList, File file, byte[] secretKey, byte[] iv, String bookID) {

        this.audioBookMain = audioBookMain;
        this.context = audioBookMainContext;
        this.audioBookList = audioBookList;
        this.secretKey = secretKey;
        this.iv = iv;
        this.bookID = bookID;

    }

    /**
     * Shows the page cover on AudioBookMain's shared imageChapter view; decodeFile returns null
     * for an unreadable file, which clears that image.
     */
    private void setImageBG(int position) {
        Bitmap bitmap = BitmapFactory.decodeFile(audioBookList.get(0).getListPages().get(position).getCover_page());
        AudioBookMain.imageChapter.setImageBitmap(bitmap);
    }

    /**
     * Same decoding as setImageBG, but the bitmap goes into this row's own image view.
     */
    private void setImageBGAdapter(int position, ImageView image_sound) {
        Bitmap bitmap = BitmapFactory.decodeFile(audioBookList.get(0).getListPages().get(position).getCover_page());

        image_sound.setImageBitmap(bitmap);
    }

    /**
     * Text views of the row now drawn as current, kept so changeColorDefaultTextChapterForClick
     * can reset them; all four are set together by setTextChapterOld.
     */
    private TextView txtChapter, txtChapterIndex, txtChapter2, txtChapterName;

    private void setTextChapterOld(TextView txtChapter, TextView txtChapterIndex, TextView txtChapter2, TextView txtChapterName) {

        this.txtChapter = txtChapter;
        this.txtChapterIndex = txtChapterIndex;
        this.txtChapter2 = txtChapter2;
        this.txtChapterName = txtChapterName;

    }

    /**
     * Checking only txtChapterName is enough because setTextChapterOld always assigns all four
     * fields at once; before any row is highlighted they are null and nothing happens.
     */
    public void changeColorDefaultTextChapterForClick() {
        if (txtChapterName != null) {
            txtChapter.setTextColor(Color.parseColor("#3A3A3A"));
            txtChapterIndex.setTextColor(Color.parseColor("#3A3A3A"));
            txtChapter2.setTextColor(Color.parseColor("#3A3A3A"));
            txtChapterName.setTextColor(Color.parseColor("#3A3A3A"));
        }
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows; otherwise the count is the page count of the first entry, so
        // 12 pages give 12 rows.
        return audioBookList != null ? audioBookList.get(0).getListPages().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        String indexItem = "getItem : " + i;
        return null;
    }

    @Override
    public long getItemId(int i) {
        String indexGetItem = "getItemId" + ": " + i;
        // The row id is simply its position.
        return (long) i;
    }

    public Boolean getUpdateViewHolder() {
        return updateViewHolder;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (audioBookList != null) {
            // A new row is inflated on every call instead of reusing the passed view, so each row
            // owns its text views and the click closure below captures exactly those.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_audio, null);
            final ImageView btnDowload = (ImageView) view.findViewById(R.id.btn_download_song);
            TextView txtChapterTemp = (TextView) view.findViewById(R.id.txtChapter);
            TextView txtChapterIndexTemp = (TextView) view.findViewById(R.id.txtChapterIndex);
            TextView txtChapter2Temp = (TextView) view.findViewById(R.id.txtColon);
            TextView txtChapterNameTemp = (TextView) view.findViewById(R.id.txtChapterName);
            final ViewGroup panel = (ConstraintLayout) view.findViewById(R.id.panel);
            ImageView image_sound = (ImageView) view.findViewById(R.id.image_sound);
            txtChapterNameTemp.setSelected(true);

            // Highlights the current chapter's row and records its views, so the next tap can
            // restore them to the default colour.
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
                    // Resets the previous highlight before anything else, so even a failed tap
                    // leaves no stale row coloured.
                    changeColorDefaultTextChapterForClick();
                    AudioBookMain.position = position;
                    // Example: a title of "Ch1" with bookID "42" reads
                    // externalCacheDir/readerapp/42/audio/Ch1.mp3.
                    String namFile = audioBookList.get(0).getListPages().get(position).getAudio().get(0).getTitle_audio() + ".mp3";
                    String pathFile1 = audioBookMain.getExternalCacheDir() + File.separator + "readerapp" + File.separator + bookID + File.separator + "audio" + File.separator;

                    String path = pathFile1 + namFile;
                    // The encrypted bytes are read from the cache path before the branch, so both
                    // decrypting branches use the same input.
                    byte[] encryptedBytes = FileUtils.readFile(path);
                    // Play the decrypted local file if available, otherwise stop playback and request the chapter
                    if (AudioBookMain.fullSong) {
                        try {
                            // decrypt2 turns the cached bytes into a file, which is opened as a
                            // temp file descriptor and played as chapter position.
                            File decryptedFile = audioBookMain.decrypt2(secretKey, iv, encryptedBytes, path);

                            audioBookMain.playMusic2(position, FileUtils.getTempFileDescriptor(audioBookMain, decryptedFile));


                        } catch (Exception e) {
                            // A failure is printed and the click ends here, so the clicked row is
                            // not made current or highlighted below.
                            e.printStackTrace();
                            // Puts the shared position back on the chapter still playing, and
                            // notifyDataSetChanged redraws the rows so the highlight follows it.
                            AudioBookMain.position = AudioBookMain.indexCurrentPlay;
                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        // Without full access, local playback is tried only when the audio entry
                        // has a file path and that file exists on disk.
                        if (audioBookList.get(0).getListPages().get(position).getAudio().get(0).getFilePath() != null) {
                            File file = new File(audioBookList.get(0).getListPages().get(position).getAudio().get(0).getFilePath());

                            if (file.exists()) {
                                try {
                                    File decryptedFile = audioBookMain.decrypt2(secretKey, iv, encryptedBytes, path);
                                    audioBookMain.playMusic2(position, FileUtils.getTempFileDescriptor(audioBookMain, decryptedFile));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AudioBookMain.position = AudioBookMain.indexCurrentPlay;
                                    notifyDataSetChanged();
                                    return;
                                }
                            } else {

                                // No usable local file: playback stops, any running unique work
                                // named downloadAudioWorkRequest is cancelled, and the clicked
                                // index is handed to AudioBookMain through three static setters,
                                // tagged as coming from the adapter.
                                if (AudioBookMain.mediaPlayer != null)
                                    AudioBookMain.mediaPlayer.stop();
                                WorkManager.getInstance(context).cancelUniqueWork("downloadAudioWorkRequest");
                                AudioBookMain.setClickChangeAudio("clickAdapter");
                                AudioBookMain.setIndexClickLoadAudioInAdapter(position);
                                AudioBookMain.setControllerSoundClick(position);
                            }
                        } else {

                            // Same hand-off as above, for an audio entry with no file path at all.
                            if (AudioBookMain.mediaPlayer != null)
                                AudioBookMain.mediaPlayer.stop();
                            WorkManager.getInstance(context).cancelUniqueWork("downloadAudioWorkRequest");
                            AudioBookMain.setClickChangeAudio("clickAdapter");
                            AudioBookMain.setIndexClickLoadAudioInAdapter(position);
                            AudioBookMain.setControllerSoundClick(position);
                        }

                    }
                    // Reached by every branch that did not return, so the clicked row becomes
                    // current even when its audio is only being requested.
                    AudioBookMain.indexCurrentPlay = position;
                    // The captured views belong to the tapped row, so recording them lets the next
                    // tap reset this row.
                    setTextChapterOld(txtChapterTemp, txtChapterIndexTemp, txtChapter2Temp, txtChapterNameTemp);
                    txtChapter.setTextColor(Color.parseColor("#FF9800"));
                    txtChapterIndex.setTextColor(Color.parseColor("#FF9800"));
                    txtChapter2.setTextColor(Color.parseColor("#FF9800"));
                    txtChapterName.setTextColor(Color.parseColor("#FF9800"));
                    // The bottom sheet may be absent, so it is collapsed only when present.
                    if (AudioBookMain.bottomSheetBehavior != null)
                        AudioBookMain.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    // Updates the shared title, cover and chapter number; position 0 shows chapter
                    // "1".
                    AudioBookMain.txtName.setText(audioBookList.get(0).getListPages().get(position).getAudio().get(0).getTitle_audio());
                    setImageBG(position);
                    AudioBookMain.txtChapterCurrent.setText(String.valueOf(position + 1));
                }
            });
            txtChapterNameTemp.setText(audioBookList.get(0).getListPages().get(position).getAudio().get(0).getTitle_audio());
            txtChapterIndexTemp.setText(String.valueOf(position + 1));
            // Downloaded chapters are drawn fully opaque, and others at half opacity.
            if (audioBookList.get(0).getListPages().get(position).getAudio().get(0).getStatus_download())
                panel.setAlpha(1f);
            else
                panel.setAlpha(0.5f);
            // Only downloaded chapters get the play icon; other rows keep the layout's own
            // background, since every row is freshly inflated.
            if (audioBookList.get(0).getListPages().get(position).getAudio().get(0).getStatus_download())
                btnDowload.setBackgroundResource(R.drawable.ic_action_play);
            setImageBGAdapter(position, image_sound);

            // performItemClick is a one-shot flag. The first row bound after it is set is clicked,
            // and the flag is then cleared.
            if (AudioBookMain.performItemClick != null && AudioBookMain.performItemClick) {
                // performClick runs the click listener set above, so an automatic selection
                // follows the same decrypt-and-play or hand-off path as a real tap.
                view.performClick();
                AudioBookMain.performItemClick = false;
            }
        }

        // When the list is null, the passed view is returned untouched and may be null.
        return view;
    }


    public void setUpdateViewHolder(Boolean updateViewHolder) {
        this.updateViewHolder = updateViewHolder;
    }


}
