/*
 * Makes the table-of-contents list of a TocToggleListener visible as soon as its expand animation
 * starts, so the list is drawn while it grows and fades in and stays shown afterwards.
 */
package com.jalrenia.hotspot.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

	final TocToggleListener toggleListener;

	ShowAnimationListener(TocToggleListener tocToggleListener) {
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
		toggleListener.tocList.setVisibility(View.VISIBLE);
	}
}
