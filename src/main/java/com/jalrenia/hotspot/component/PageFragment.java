/*
 * Fragment that shows one page image from the reader's issue folder, decoded at a reduced size
 * close to a target height. The file name and target height come from newInstance and are saved
 * into, and restored from, the instance state bundle. onCreateView decodes the file twice: once
 * for bounds only, then for the pixels at the computed sample size.
 */
package com.jalrenia.hotspot.component;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalrenia.hotspot.activities.ReaderActivity;

import java.io.File;

/**
 * Fragmento para la carga de una imagen de hoja.
 */
public final class PageFragment extends Fragment {

    /**
     * Static, so it is shared by every instance; each newInstance call overwrites it for all
     * pages.
     */
    private static int targetHeight;

    /** Cadena con la ubicacion de la imagen */
    private String fileName = "???";

    private static BitmapFactory.Options decodeOptions;

    /**
     * Obtiene nueva instancia de este fragmento para realizar la carga de la imagen indicada.
     */
    public static PageFragment newInstance(String path, int height, int target) {
        targetHeight = target;
        PageFragment f = new PageFragment();
        f.fileName = path;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if ((savedInstanceState != null) && savedInstanceState.containsKey("ViewPagerFragment:Content")) {
            fileName = savedInstanceState.getString("ViewPagerFragment:Content");
        }
        // Restored only while the static field is still zero, such as after a process restart
        // clears statics.
        if ((savedInstanceState != null) && (targetHeight == 0)) {
            targetHeight = savedInstanceState.getInt("ViewPagerFragment:TargetHeight", targetHeight);
        }
        // The options are created once and reused for every decode, keeping the same 32 KB temp
        // buffer between pages.
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inInputShareable = true;
            decodeOptions.inPurgeable = true;
            decodeOptions.inTempStorage = new byte[32 * 1024];
        }
        String full = ReaderActivity.issuePath + File.separator + fileName;
        ImageView view = new ImageView(getActivity());
        decodeOptions.inSampleSize = 1;
        // This first pass reads only the dimensions into outHeight without allocating pixels.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(full, decodeOptions);
        // Example: a 3000-pixel-high page with target 1000 gives sample size 3. BitmapFactory
        // treats values of 1 or less as 1, so small pages decode at full size.
        decodeOptions.inSampleSize = Math.round(decodeOptions.outHeight / (float) targetHeight);
        decodeOptions.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(full, decodeOptions));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ViewPagerFragment:Content", fileName);
        outState.putInt("ViewPagerFragment:TargetHeight", targetHeight);
    }
}
