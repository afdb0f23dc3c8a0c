/*
 * Changes pages by how far a finger is dragged, not by ViewPager's own swiping. handleTouch turns
 * each step-sized drag into one page change, wrapping at both ends, and onTouchEvent runs it
 * before the normal ViewPager handling. setNumberOfImages must be called before touches arrive,
 * because the step size depends on it.
 */
package com.jalrenia.hotspot.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public class DImageViewPager extends ViewPager{
	
	int currentIndex = 0;
	private int numberOfImages;
	
	float touchX;

	public DImageViewPager(Context context) {
		super(context);
	}
	
	public boolean handleTouch(MotionEvent event) {
		// The width is split into the image count plus half that count, using integer division: 8
		// images in a 1200 px view give 12 parts of 100 px.
		int totalImages = numberOfImages+(numberOfImages/2);
		float stepSize = getWidth()/totalImages;
		requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			float halfWidth = getWidth();
			if(event.getX() >  (halfWidth /2)){
				
			}

			break;
		case MotionEvent.ACTION_MOVE:
			float x2 = event.getX();
			float deltaX = Math.abs(x2 - touchX);
			if (event.getX() > touchX) // Right swipe
			{
				if ((deltaX / stepSize) > 1) {
					currentIndex--;
					if(currentIndex < 0)
						currentIndex = numberOfImages-1;
					setCurrentItem(currentIndex, false);
					// The anchor moves by exactly one step and keeps the excess drag. With a 100
					// px step and a 130 px drag, touchX ends 100 px past its old value, so the
					// other 30 px count toward the next page. At most one page changes per move
					// event.
					touchX = event.getX()-(deltaX-stepSize);
				}
			} else // Left swipe
			{

				if ((deltaX / stepSize) > 1) {
					currentIndex++;
					if(currentIndex >= numberOfImages)
						currentIndex = 0;
					setCurrentItem(currentIndex, false);
					touchX = event.getX()+(deltaX-stepSize);
				}
			}

			break;
		default:
			break;
		}

		return true;
	}
	
	
@Override
protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
	super.onLayout(arg0, arg1, arg2, arg3, arg4);
	setLayoutParams(new RelativeLayout.LayoutParams(
			getWidth(), getHeight()));
	invalidate();
}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouch(event);
		return super.onTouchEvent(event);
	}

	public void setNumberOfImages(int numberOfImages2) {
		numberOfImages = numberOfImages2;
		
	}

}
