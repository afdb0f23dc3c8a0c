package com.jalrenia.hotspot.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Stacks the CusImageView children of the first child at the full view width, each scaled to keep
 * its own aspect ratio.
 */
public class VerticalScrollView extends ScrollView {
	// override the onLayout method
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentScroll = getScrollX();
		// The first image's height is read before super.onLayout changes it.
		View child = ((ViewGroup) getChildAt(0)).getChildAt(0);
		int childHeight = child != null ? child.getHeight() : 0;

		super.onLayout(changed, l, t, r, b);

		// cast the first child to a ViewGroup
		ViewGroup p = ((ViewGroup) getChildAt(0));
		int offset = 0;

		// loop through all of the children to get the offsets

		for (int i = 0; i < p.getChildCount(); i++) {

			// Every child of the first child must be a CusImageView, or the cast throws.
			CusImageView h = (CusImageView) p.getChildAt(i);
			h.setCusTop(offset);
			// The multiplication comes before the division. Example: an original 800x600 at view
			// width 400 gives 600*400/800 = 300.
			h.setCusHeight((int) (h.getOriginalHeight() * getWidth() / h
					.getOriginalWidth()));
			offset += h.getOriginalHeight() * getWidth() / h.getOriginalWidth();
		}

		// resize the first child
		p.layout(0, 0, getWidth(), offset);

		// move all of the children
		for (int i = 0; i < p.getChildCount(); i++) {
			CusImageView ll = (CusImageView) p.getChildAt(i);
			ll.layout(0, ll.getCusTop(), getWidth(), ll.getCusTop()
					+ ll.getCusHeight());
		}

		int width = p.getChildCount() > 0 ? p.getChildAt(0).getWidth() : 0;
		if (childHeight != 0) {
			// Rescales the scroll by the first image's new width over its old height. Example:
			// 500*400/1000 gives 200. A zero old height is skipped.
			setScrollX(Math.round(width * currentScroll / childHeight));
		}
	}

	// constructor matching super
	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Constructing a view using XML
		this.setFadingEdgeLength(0);
	}

	// constructor matching super
	public VerticalScrollView(Context context) {
		super(context);
		// Constructing a view programatically
		this.setFadingEdgeLength(0);
	}
}
