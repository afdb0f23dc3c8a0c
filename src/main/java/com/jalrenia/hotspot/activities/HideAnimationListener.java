/*
 * Hides the table-of-contents list held by a TocToggleListener as soon as its collapse animation
 * starts, so the list stays hidden once the shrink and fade finish.
 */
package com.jalrenia.hotspot.activities;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	
	final TocToggleListener toggleListener;

	HideAnimationListener(TocToggleListener tocToggleListener) {
		this.toggleListener = tocToggleListener;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		toggleListener.tocList.setVisibility(View.INVISIBLE);

	}
}
