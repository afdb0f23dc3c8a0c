/*
 * Advances its pages on a timer and moves them at a fixed speed. initScroller swaps ViewPager's
 * private scroller for a FixedSpeedScroller through reflection. startAutoScroll chains two RxJava
 * timers, an initial wait and then the advancing interval, and stores its arguments so that
 * touches can pause the chain on ACTION_DOWN and rebuild it on ACTION_UP. scrollToNext steps
 * forward and reloads the adapter past the last page, and onLayout stretches every page to the
 * pager's full size.
 */
package com.jalrenia.hotspot.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrenia.hotspot.support.FixedSpeedScroller;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class HorizontalPager extends ViewPager {
	private Context context;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context is stored before initScroller runs because the replacement scroller is built
		// from this field.
		this.context = context;
		initScroller();
	}

	public HorizontalPager(Context context) {
		super(context);
		this.context = context;
		initScroller();
	}

	private FixedSpeedScroller scroller;
	private boolean repeat;
	private int initialDelay;
	private int delay;
	private Disposable loopSubscription;
	private Disposable delaySubscription;
	
	private RelativeLayout parentLayout;


	private void initScroller() {
		setOverScrollMode(OVER_SCROLL_NEVER);
		float dpWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		try {
			// Replace the ViewPager's internal scroller with a fixed-speed one
			Class<?> viewpager = ViewPager.class;
			// mScroller is a private ViewPager field; if it cannot be found, the stack trace is
			// printed and the default scroller stays in place.
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = viewpager.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			LinearInterpolator s = new LinearInterpolator();
			this.scroller = new FixedSpeedScroller(context, s);
			this.scroller.setPager(this, getWidth(), getHeight());
			scroller.set(this, this.scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void startAutoScroll(final int delay, final boolean repeat, final int initialDelay) {
		// Any running chain is disposed first so that only one set of timers advances the pager at
		// a time.
		if (this.loopSubscription != null && !this.loopSubscription.isDisposed()) {
			this.loopSubscription.dispose();
			this.loopSubscription = null;
		}

		if (this.delaySubscription != null && !this.delaySubscription.isDisposed()) {
			this.delaySubscription.dispose();
			this.delaySubscription = null;
		}

		// Stored so that restartAutoScroll can rebuild the same schedule after a touch.
		this.repeat = repeat;
		this.initialDelay = initialDelay;
		this.delay = delay;

		// timer emits on a background scheduler; observeOn moves each callback to the main thread,
		// where views may be changed.
		delaySubscription = Observable.timer(initialDelay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

			@Override
			public void accept(Long aLong) throws Exception {
				if (repeat) {
					// repeat resubscribes after each one-shot timer, so with delay 3 and
					// initialDelay 2 the pages advance at about 5 s, 8 s, 11 s and so on until
					// disposed.
					loopSubscription = Observable.timer(delay, TimeUnit.SECONDS).repeat()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Consumer<Long>() {
								@Override
								public void accept(Long aLong) throws Exception {
									scrollToNext();
								}
							});
				} else {
					// Without repeat, only one page advance happens, delay seconds after the
					// initial wait.
					loopSubscription = Observable.timer(delay, TimeUnit.SECONDS)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Consumer<Long>() {
								@Override
								public void accept(Long aLong) throws Exception {
									scrollToNext();
								}
							});
				}
			}
		});
	}

	public void scrollToNext() {
		if (this.getAdapter() == null)
			return;
		int nextItem = getCurrentItem() + 1;
		
		// With 5 pages and current item 4, nextItem is 5, which is past the last index 4, so the
		// else branch runs.
		if (nextItem <= getAdapter().getCount() - 1) {
			setCurrentItem(nextItem, true);
		} else {

			PagerAdapter adapter = getAdapter();
			// Clearing and then setting the same adapter again rebuilds the pages and shows the
			// first page without a scroll animation.
			this.setAdapter(null);
			this.setAdapter(adapter);
			((PagerAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void restartAutoScroll() {
		startAutoScroll(this.delay, this.repeat, this.initialDelay);
	}

	public void stopAutoScroll() {
		if (this.loopSubscription != null && !this.loopSubscription.isDisposed()) {
			this.loopSubscription.dispose();
			this.loopSubscription = null;
		}
		// Disposing delaySubscription while the initial wait is still pending also keeps the loop
		// timer from ever being created.
		if (this.delaySubscription != null) {
			this.delaySubscription.dispose();
		}
	}

	public RelativeLayout getParentLayout() {
		return parentLayout;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);

		// Each child is cast to ImageView, so every page must be one. The left edge chosen by
		// ViewPager is kept, and the width and height are set to the pager's.
		for(int i=0; i< getChildCount(); i++){
			ImageView child = (ImageView) getChildAt(i);
			child.layout(child.getLeft(), 0, child.getLeft() + getWidth(), getHeight());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures as a ViewPager (which also creates the pages); onLayout stretches them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			// stopAutoScroll disposes both but nulls only loopSubscription. delaySubscription stays set, so
			// ACTION_UP still restarts scrolling after a touch-down pause.
			if (this.loopSubscription != null || this.delaySubscription != null) {
				// The restart waits the full initialDelay again before the next advance.
				restartAutoScroll();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Before any startAutoScroll call both references are null, so touches neither stop
			// nor start scrolling.
			if (this.loopSubscription != null || this.delaySubscription != null) {
				stopAutoScroll();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setParentLayout(RelativeLayout parentLayout2) {
		this.parentLayout = parentLayout2;
		
	}
}
