/*
 * Lays out the player's children by hand after the base layout whenever the bounds change. The
 * overlay, the panel's parent and the texture view fill the whole view, and the panel is pinned to
 * the bottom at its set height. Inside the panel, child 0 sits at the left, child 2 at the right,
 * and child 1 fills the space between them.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class YoutubeTextureVideoView extends TextureVideoView {
	private RelativeLayout overlayLayout;

	protected YoutubeTextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			if (overlayLayout != null) {
				overlayLayout.layout(0, 0, r - l, b - t);
				overlayLayout.getChildAt(0).layout(0, 0, r - l, b - t);
			}

			int height = controlPanel.getLayoutParams().height;
			ViewGroup parent = (ViewGroup) controlPanel.getParent();
			parent.layout(0, 0, r - l, b - t);
			getmTextureView().layout(0, 0, r - l, b - t);

			controlPanel.layout(0, b - t - height, r - l, b - t);

			float myFloat = 1.0f;
			float roundTo = this.getResources().getDisplayMetrics().density;
			// Evaluates to about 1.5, for example 1 / 2 * 2 + 0.5 at density 2, so the int casts
			// below give a 1 pixel left offset.
			float newValue = myFloat / roundTo * roundTo + 0.5F;

			// the new width
			controlPanel.getChildAt(0).layout(0 + (int) newValue, 0,
					controlPanel.getChildAt(0).getMeasuredWidth()
							+ (int) newValue,
					controlPanel.getChildAt(0).getMeasuredHeight());

			controlPanel
					.getChildAt(2)
					.layout(r - l
							- controlPanel.getChildAt(2).getMeasuredWidth(),
							0, r - l, height);

			// Child 1 starts just right of child 0 and ends where child 2 begins, so it takes up
			// the remaining width.
			controlPanel
					.getChildAt(1)
					.layout(controlPanel.getChildAt(0).getMeasuredWidth()
							+ (int) newValue,
							0,
							r
									- l
									- controlPanel.getChildAt(2)
											.getMeasuredWidth(), height);
		}
	}
}
