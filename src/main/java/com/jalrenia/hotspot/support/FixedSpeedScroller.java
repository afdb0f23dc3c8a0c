package com.jalrenia.hotspot.support;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

/**
 * Scroller for a ViewPager whose page changes always take the same time, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {

	private int duration = 600;
	private ViewPager pager;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/** Binds the scroller to pager; width and height are the pager's size when it is set. */
	public void setPager(ViewPager pager, int width, int height) {
		this.pager = pager;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
