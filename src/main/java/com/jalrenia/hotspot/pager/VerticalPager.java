/*
 * Sorts each drag as vertical or horizontal with a GestureDetector and lets the parent intercept
 * only horizontal ones. It also sets ZoomableRelativeLayout.panDisabled on every touch event.
 */
package com.jalrenia.hotspot.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalrenia.hotspot.component.ZoomableRelativeLayout;

public class VerticalPager extends VerticalViewPager {
	private boolean horizontalScroll = false;

	public VerticalPager(Context context) {
		super(context);
		setBackgroundColor(Color.GREEN);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener());
		setFadingEdgeLength(0);
	}

	private GestureDetector gestureDetector;

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Example: distanceX 3 and distanceY 10 count as vertical; equal distances count as
			// horizontal.
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				horizontalScroll = false;

				return true;
			}
			horizontalScroll = true;
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		ZoomableRelativeLayout.panDisabled = true;
		if (!horizontalScroll) {
			getParent().requestDisallowInterceptTouchEvent(
					true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(
					false);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Reset on each ACTION_DOWN so that a new gesture counts as vertical until onScroll
			// says otherwise.
			horizontalScroll = false;
		}

		return super.onTouchEvent(ev);
	}

}
