package com.jalrenia.hotspot.component;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/** A pager of hotspot content; HotspotManager tells its pages apart by this type. */
public class DirectionalViewPager extends ViewPager {

	public DirectionalViewPager(Context context) {
		super(context);
	}
}
