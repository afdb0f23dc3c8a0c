/*
 * Holds a destroyed page's view and its container until the pager asks for that page again.
 */
package app.reader.adapter;

import android.view.ViewGroup;

public class RecycledItem {
	ViewGroup container;
	Object item;

	public RecycledItem(ViewGroup container, int position, Object item) {
		this.container = container;
		this.item = item;
	}

}
