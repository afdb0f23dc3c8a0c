/*
 * Fills a list with one row per string, each showing the string beside a check box. Ticking a box
 * shows a short toast and opens a registration dialog that receives that row's string under the
 * key "schoolID". The activity supplies the inflater, the fragment manager that hosts the dialog
 * and the context for the toast.
 */
package com.jalrenia.thaipbs.message;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.ViewIds;
import com.jalrenia.thaipbs.dialog.RegistrationDialogFragment;

public class CheckListAdapter extends BaseAdapter {
	 
	    private Activity activity;
	    private String[] items;
	    LayoutInflater inflater ;
        FragmentManager fragmentManager;
	    
	    public CheckListAdapter(Activity activity, String[] items) {
	        this.activity = activity;
	        this.items = items;
	        this.inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.fragmentManager = activity.getFragmentManager();
	
	    }
	 
	    public int getCount() {
	        return items.length;
	    }
	 
	    public Object getItem(int position) {
	        return items[position];
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    
		    View row = convertView;
	 
			// A recycled row is reused as it is and only a new row is inflated, so the text, the
			// check state and the listener must all be set again on every call.
			if (convertView == null) {
	
				row = inflater.inflate(LayoutIds.cell, null);
	
			}
			
			((TextView) row.findViewById(ViewIds.txtnameScr)).setText(items[position]);
			final CheckBox checkBox =((CheckBox) row.findViewById(ViewIds.checkBox2));
			// This reset runs while a recycled row still holds the listener from its earlier
			// position; that listener acts only on a checked box, so unchecking here opens no
			// dialog.
			checkBox.setChecked(false);
			checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
	
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

                    // Only a change to checked opens the dialog. Because position is captured for
                    // each row, the dialog gets this row's string.
                    if (checkBox.isChecked()) {
                        Toast.makeText(activity,"Good job.", Toast.LENGTH_SHORT)
                                .show();
                        DialogFragment newFragment = new RegistrationDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("schoolID", items[position]);
                        newFragment.setArguments(args);
                        newFragment.show(fragmentManager,"Dialog Fragment");


                    }
				
				}
			});
	        
	        return row;
			
	    }
	}
