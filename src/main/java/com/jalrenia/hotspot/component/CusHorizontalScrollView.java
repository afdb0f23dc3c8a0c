/*
 * A horizontal strip that lays out CusImageView children at the strip's height, each width scaled
 * to keep its original aspect ratio, and places them end to end. Touches claim the gesture from
 * ancestor views and set ZoomableRelativeLayout.panDisabled. onLayout also rescales the scroll
 * offset so the same part of the strip stays in view when the image sizes change.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class CusHorizontalScrollView extends HorizontalScrollView {


	public CusHorizontalScrollView(Context context) {
		super(context);
	}
    @Override
    public void addView(View v) {
        super.addView(v);
    }
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Stops ancestors from intercepting later events, so horizontal drags are not taken by an
		// enclosing view.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(e);
	}

	public void setFlagOntouch(boolean flagOntouch) {
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
			
		 ZoomableRelativeLayout.panDisabled = true;
		 
		 return super.onTouchEvent(ev);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Scroll offset and first image width are captured before relayout so the offset can be
        // rescaled afterwards.
        int initX = getScrollX();
        int w_holder = ((ViewGroup) getChildAt(0)).getChildCount() > 0
                ? ((ViewGroup) getChildAt(0)).getChildAt(0).getWidth() : 0;

        super.onLayout(changed, l, t, r, b);
        ViewGroup parent = (ViewGroup) getChildAt(0);
        /** Getting current view(Particular row of horizontalScrollView)*/

        int cusLeft = 0;
        CusImageView childImg;
        for (int i =0; i < parent.getChildCount(); i++){
            // Expects a single ViewGroup child whose children are all CusImageView; anything else
            // throws ClassCastException.
            childImg = (CusImageView)parent.getChildAt(i);
            childImg.setCusLeft(new Integer(cusLeft));

            // Width = strip height × originalWidth / originalHeight in integer math, e.g. height
            // 300 and original 800×600 give 400; an original height of 0 throws
            // ArithmeticException.
            childImg.setCusWidth((b - t) * childImg.getOriginalWidth()
                    / childImg.getOriginalHeight());

            cusLeft += (b - t) * childImg.getOriginalWidth()
                    / childImg.getOriginalHeight();

        }
        parent.layout(0, 0, cusLeft, b - t);

        for (int i =0; i < parent.getChildCount(); i++){
            childImg = (CusImageView)parent.getChildAt(i);
            childImg.layout(childImg.getCusLeft(), 0, childImg.getCusLeft()+ childImg.getCusWidth(),getHeight());

        }
        int w_holder2 = parent.getChildCount() > 0 ? parent.getChildAt(0).getWidth() : 0;
        // The offset scales with the first image's width, e.g. offset 200, old width 400, new
        // width 200 gives 100; it is left alone when the old width was 0.
        if (w_holder!=0)
            setScrollX(Math.round(initX * w_holder2 / w_holder));
    }

}
