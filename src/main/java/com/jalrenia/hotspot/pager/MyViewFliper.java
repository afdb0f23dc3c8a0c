/*
 * Lays out each page itself instead of calling super.onLayout. Every page is a ViewGroup whose
 * first child is an ImageView, and it fills the flipper. The image is fitted to a 1024:458 ratio:
 * it is stretched when it is at least as tall as the flipper, and otherwise centred vertically at
 * that ratio.
 */
package com.jalrenia.hotspot.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

public class MyViewFliper extends ViewFlipper {

	private RelativeLayout parentLayout;

	public MyViewFliper(Context context) {
		super(context);
	}

	public MyViewFliper(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {

	}

	public RelativeLayout getParentLayout() {
		return parentLayout;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		for (int i = 0; i < getChildCount(); i++) {
			// These casts require each child to be a ViewGroup that holds an ImageView at index 0.
			ViewGroup child = (ViewGroup) getChildAt(i);
			ImageView imageView = (ImageView) child.getChildAt(0);
			child.layout(child.getLeft(), 0, child.getLeft() + getWidth(),
					getHeight());

			// Image height for a 1024x458 aspect ratio at the child's width
			int height = 458 * child.getWidth() / 1024;
			// Example: a page 1024 px wide in a 600 px flipper gives height 458 and difference
			// -142, so the image spans 71 to 529; in a 400 px flipper, FIT_XY fills the page
			// instead.
			int difference = height - getHeight();
			if (difference >= 0) {
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				int diff = Math.abs(height - getHeight());

				imageView.layout(0, diff / 2, child.getWidth(),
						height + diff / 2);
			}
		}
	}

	public void setParentLayout(RelativeLayout parentLayout2) {
		this.parentLayout = parentLayout2;

	}

}
