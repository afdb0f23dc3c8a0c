/*
 * List adapter that shows product names and marks each one that already has a folder under the
 * base directory of the product selection screen. It also keeps a single selected index; changing
 * it redraws the list so that the chosen row gets the highlight background.
 */
package com.dradatra.bookcaze.viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrenia.hotspot.support.CommonUtils;
import com.dradatra.bookcaze.R;

import java.io.File;
import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> items;
	
	/**
	 * -1 means nothing is selected; getSelectedItem must not be called then, because
	 * ArrayList.get(-1) throws.
	 */
	int selectedIndex = -1;
	
	public ProductAdapter (Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public String getSelectedItem() {
		return items.get(selectedIndex);
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public void setSelectedIndex (int index) {
		// notifyDataSetChanged makes the list call getView again, so the new highlight appears.
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so the ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// Row views are reused, and the ViewHolder in the tag saves repeated findViewById calls.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.bookcaze_product_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.productName);
			viewHolder.statusView = (ImageView) convertView.findViewById(R.id.statusIcon);
			
			convertView.setTag(viewHolder);
			
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		String name = items.get(index);
		
		viewHolder.nameView.setText(name);
		
		// A folder named after the product marks it as already downloaded.
		if (CommonUtils.isDirectoryPath(SelectProductActivity.baseDir + File.separator + name)) {
			
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.nameView.setTypeface(null, Typeface.BOLD);
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.vin_pressed_color));
			
		} else {
			
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.nameView.setTypeface(null, Typeface.NORMAL);
			viewHolder.nameView.setTextColor(Color.WHITE);
			viewHolder.nameView.setTextColor(Color.WHITE);			
			
		}
		
		// Runs after the download styling so that a selected row always shows white text on the
		// highlight background.
		if (index == selectedIndex) {
			convertView.setBackgroundResource(R.color.vin_pressed_color);
			viewHolder.nameView.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);						
		}
		
		return convertView;
		
	}
		
	static class ViewHolder {
		TextView nameView;
		ImageView statusView;
	}

}
