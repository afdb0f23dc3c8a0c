/*
 * Shows a single-choice sort list. Picking an item records its index, asks MainActivity to sort by
 * it and closes the dialog.
 */
package com.jalrenia.thaipbs.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenia.thaipbs.ArrayResources;
import com.jalrenia.thaipbs.MainActivity;

import java.util.ArrayList;

public class SortDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Static, so the last choice outlives the fragment and is preselected the next time any
     * instance builds the list; 0 selects the first item.
     */
    public static int sortOrder = 0;
    public SortDialogFragment(){
        super();
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {

        ArrayList<Integer> mSelectedItems = new ArrayList ();
        AlertDialog.Builder builder = new AlertDialog.Builder (getActivity ());
        // Set the dialog title
        builder.setTitle("Sort By")
                // Specify the list array, the item selected by default,
                // and the listener through which to receive callbacks when an item is selected
                .setSingleChoiceItems(ArrayResources.sort_array, sortOrder, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                sortOrder = which;
                                ((MainActivity)getActivity()).sortBy(which);
                                // Dismissing right after the pick makes the list act as a one-tap
                                // menu.
                                dismiss();
                            }
                        }
           );

        return builder.create ();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets a touch outside the list cancel the dialog without changing sortOrder.
        getDialog().setCanceledOnTouchOutside(true);
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }
}
