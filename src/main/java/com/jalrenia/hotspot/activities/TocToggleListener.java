/*
 * Toggles the table-of-contents list on each click of the TOC button. An invisible list grows from
 * zero height while fading in; otherwise the list shrinks and fades out, both over 250 ms.
 * ShowAnimationListener and HideAnimationListener switch its visibility when the animation starts.
 * ReaderActivity.tocVisible is updated at once, so hideControls knows to collapse an open list.
 */
package com.jalrenia.hotspot.activities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;

class TocToggleListener implements View.OnClickListener {

	final ListView tocList;

	TocToggleListener(ReaderActivity readerActivity, ListView tocList) {
		this.tocList = tocList;
	}

	@Override
	public void onClick(View v) {

		// Only INVISIBLE counts as hidden, so a VISIBLE or GONE list takes the hide branch.
		if (tocList.getVisibility() == View.INVISIBLE) {
			// Keeps the width and grows the height from zero at the top edge; the set shares one
			// interpolator with the fade.
			final ScaleAnimation expandAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			expandAnim.setDuration(250);
			expandAnim.setAnimationListener(new ShowAnimationListener(this));

			AnimationSet set = new AnimationSet(true);
			set.addAnimation(expandAnim);
			
			final Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnim.setDuration(250);
			set.addAnimation(fadeInAnim);

			tocList.startAnimation(set);

			ReaderActivity.tocVisible = true;
		} else {
			final ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
			shrinkAnim.setDuration(250);
			shrinkAnim.setAnimationListener(new HideAnimationListener(this));

			AnimationSet set = new AnimationSet(true);
			set.addAnimation(shrinkAnim);

			final Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnim.setDuration(250);
			set.addAnimation(fadeOutAnim);

			tocList.startAnimation(set);
			ReaderActivity.tocVisible = false;
		}

	}
}
