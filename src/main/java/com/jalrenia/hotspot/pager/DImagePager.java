package com.jalrenia.hotspot.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager driven by a SeekBar whose progress is treated as degrees. setSeekBar must be called before
 * the first move event reaches onTouchEvent.
 */
public class DImagePager extends ViewPager implements
		SeekBar.OnSeekBarChangeListener {

	int pageCount;
	private float pageRatio;
	private SeekBar seekBar;
	float touchX;
	float stepSize = 0;

	private int transitionDelay = 0;

	public DImagePager(Context context, int pageCount, int startingIndex,
			float fStepSize) {
		super(context);
		this.pageCount = pageCount;
		stepSize = fStepSize;

		setRepeat(false);
	}

	public void setRepeat(boolean repeat) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is in degrees (0..359), mapped onto the page range
		int position = (progress * pageCount) / 360;
		// Integer division floors the page: with pageCount 36, progress 10 gives 1 and progress
		// 359 gives 35. Positions 0 and 1 both show item 2.
		if((position == 0) || (position == 1)){
			setCurrentItem(2, false);
		}else{
			setCurrentItem(position, false);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();

			break;
		case MotionEvent.ACTION_MOVE:
			float x2 = event.getX();
			float deltaX = Math.abs(x2 - touchX);

			// A full view width of drag corresponds to a full turn of the seek bar
			int steps = (int) (360 * deltaX / getMeasuredWidth() + 0.5f);

			// Example: a 30 px drag on a 1080 px wide view gives 10 steps. touchX moves only once
			// the drag exceeds stepSize, so shorter moves add up. With stepSize 0, any nonzero
			// drag passes.
			if (event.getX() > touchX) // Right swipe
			{
				int newProgress = (seekBar.getProgress() + steps) % 360;
				System.out.println("seek value " + newProgress);
				if ((deltaX / stepSize) > 1) {
					seekBar.setProgress(newProgress);
					touchX = event.getX();
				}
			} else // Left swipe
			{
				int newProgress = ((int) seekBar.getProgress() - steps);
				if ((deltaX / stepSize) > 1) {
					// Wraps below zero: progress 5 minus 10 steps gives -5, which is set as 355.
					if (newProgress < 0)
						seekBar.setProgress(newProgress + 360);
					else
						seekBar.setProgress(newProgress % 360);
					touchX = event.getX();
				}
			}

			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * @param transitionDelay
	 *            the transitionDelay to set
	 */
	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}

	/**
	 * @return the transitionDelay
	 */
	public int getTransitionDelay() {
		return transitionDelay;
	}

	/**
	 * @param mPageRatio
	 *            the mPageRatio to set
	 */
	public void setPageRatio(float mPageRatio) {
		this.pageRatio = mPageRatio;
	}

	/**
	 * @return the mPageRatio
	 */
	public float getPageRatio() {
		return pageRatio;
	}

	/**
	 * @param seekBar the seekBar to set
	 */
	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	/**
	 * @return the seekBar
	 */
	public SeekBar getSeekBar() {
		return seekBar;
	}

}
