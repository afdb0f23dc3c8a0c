/*
 * A ViewPager subclass for the reader's pages that adds no behavior beyond its constructor.
 */
package com.jalrenia.hotspot.pager;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/** The reader's page pager. */
public class ReaderViewPager extends ViewPager {

	public ReaderViewPager(Context context) {
		super(context);
	}
}
