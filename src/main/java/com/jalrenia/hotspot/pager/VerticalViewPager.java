/*
 * Draws pages sliding vertically and adds the same timed auto-advance as a horizontal pager.
 * FadePageTransformer cancels each page's horizontal offset and moves it by its page height
 * instead; touch events reach ViewPager unchanged, so horizontal drags still change the page.
 * startAutoScroll chains an initial RxJava timer and an advancing timer, saving its arguments for
 * restartAutoScroll, and onTouchEvent pauses on ACTION_DOWN and restarts on ACTION_UP. onLayout
 * stretches each page to the full pager and logs the sizes to standard output.
 */
package com.jalrenia.hotspot.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Drawing order is not reversed; the transformer runs for every attached page on each
		// scroll step.
		setPageTransformer(false, new FadePageTransformer());
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private Disposable delaySubscription;
	private Disposable loopSubscription;
	private int delay;
	private boolean repeat;
	private int initialDelay;

	/**
	 * Starts a repeatable auto scrolling.
	 * 
	 * @param initialDelay
	 *            Time to wait.
	 * @param repeat
	 *            Repeat at some intervals.
	 * @param delay
	 *            Interval time.
	 */
	public void startAutoScroll(final int delay, final boolean repeat, final int initialDelay) {
		// Any earlier chain is disposed so that a second call replaces the timers rather than
		// adding to them.
		if (this.loopSubscription != null && !this.loopSubscription.isDisposed()) {
			this.loopSubscription.dispose();
			this.loopSubscription = null;
		}

		if (this.delaySubscription != null && !this.delaySubscription.isDisposed()) {
			this.delaySubscription.dispose();
			this.delaySubscription = null;
		}

		this.repeat = repeat;
		this.initialDelay = initialDelay;
		this.delay = delay;

		// The outer timer waits initialDelay seconds and only then creates the advancing timer;
		// both deliver their callbacks on the main thread.
		delaySubscription = Observable.timer(initialDelay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

			@Override
			public void accept(Long aLong) throws Exception {
				if (repeat) {
					// repeat() resubscribes to the one-shot timer each time it completes, which
					// gives one advance every delay seconds until disposed.
					loopSubscription = Observable.timer(delay, TimeUnit.SECONDS).repeat().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
						@Override
						public void accept(Long aLong) throws Exception {
							scrollToNext();
						}
					});
				} else {
					loopSubscription = Observable.timer(delay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
						@Override
						public void accept(Long aLong) throws Exception {
							scrollToNext();
						}
					});
				}
			}
		});

	}
	/**
	 * Scroll to the next page, i.e. the next view.
	 */
	public void scrollToNext() {
		if (this.getAdapter() == null)
			return;
		int nextItem = getCurrentItem() + 1;
		/*
		 * Past the last page the adapter is set again to reload the pages.
		 */ 
		if (nextItem <= getAdapter().getCount() - 1) {
			setCurrentItem(nextItem, true);
		} else {

			PagerAdapter adapter = getAdapter();
			this.setAdapter(null);
			this.setAdapter(adapter);
			((PagerAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void restartAutoScroll() {
		startAutoScroll(this.delay, this.repeat, this.initialDelay);
	}

	public void stopAutoScroll() {
		// Stopping during the initial wait disposes the outer timer, so no advancing timer is
		// created.
		if (this.delaySubscription != null && !this.delaySubscription.isDisposed()) {
			this.delaySubscription.dispose();
		}
		if (this.loopSubscription != null && !this.loopSubscription.isDisposed()) {
			this.loopSubscription.dispose();
			this.loopSubscription = null;
		}
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);

		System.out.println("=============================start=================================");
		System.out.println("right :" + arg3);
		System.out.println("bottom  :" + arg4);
		for (int i = 0; i < getChildCount(); i++) {
			// Children are cast to ImageView, so each page must be one. Each page keeps its left
			// offset and gets the pager's full width and height.
			ImageView child = (ImageView) getChildAt(i);
			System.out.println("left  :I" + i + ":" + child.getLeft());
			System.out.println("width  :I" + i + ":" + getWidth());
			child.layout(child.getLeft(), 0, child.getLeft() + getWidth(),
					getHeight());
		}
		System.out.println("=============================end=================================");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			// stopAutoScroll disposes delaySubscription but keeps the reference set, so this
			// check still restarts scrolling on ACTION_UP.
			if (this.loopSubscription != null || this.delaySubscription != null) {
				restartAutoScroll();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Before startAutoScroll has run, both references are null and touches leave
			// auto-scroll off.
			if (this.loopSubscription != null || this.delaySubscription != null) {
				stopAutoScroll();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private class FadePageTransformer implements PageTransformer {
		@Override
		public void transformPage(View view, float position) {

			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();
			// Every page is hidden first; only pages within one page of the centre are made
			// visible again below.
			view.setVisibility(View.GONE);

			if (position < -1) { // [-Infinity,-1)
				view.setAlpha(0);
			} else if (position < 1) { // [-1,1)
				view.setVisibility(View.VISIBLE);
				view.setAlpha(1);
				// Cancel the horizontal slide and move the page vertically instead
				view.setTranslationX(pageWidth * -position);
				// Example: a 1080x1920 page at position 0.5 gets translationX -540, which cancels
				// its half-page offset to the right, and translationY 960, so it appears half a
				// page lower.
				final float yPosition = position * pageHeight ;
				view.setTranslationY(yPosition);

			} else { // [1,+Infinity)
				view.setAlpha(0);
			}
		}
	}

}
