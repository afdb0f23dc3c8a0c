/*
 * Extends WebView to share touch handling with a zoomable parent. Every event goes through
 * onTouchEvent, where a gesture detector decides whether the current scroll is vertical or
 * horizontal, and the parent may intercept only horizontal scrolls. The view also keeps the size
 * and margins from its last layout params, and pausing shuts it down for good.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class MyWebView extends WebView
{
    private boolean horizontalScroll = false;
    private GestureDetector gestureDetector;
    private int originLeft;
    private int originWidth;
    private int originHeight;
    private int originTop;

    public MyWebView(Context context)
    {
        super(context);

        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    /**
     * Marks the current scroll as horizontal unless vertical distance dominates; a vertical scroll
     * is consumed.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent arg0,
                final MotionEvent arg1, float vX, float vY)
                {

            if (Math.abs(vY) > Math.abs(vX))
            {
                horizontalScroll = false;
                return true;
            }
            else
            {
                horizontalScroll = true;
            }
            return false;
                }
    }

    @Override
    public void destroy()
    {
        try
        {
            // onStop is invoked by reflection, and any failure in these calls is ignored so that
            // super.destroy always runs.
            super.onPause();
            pauseTimers();
            WebView.class.getMethod("onStop").invoke(this);
        }
        catch (Exception e)
        {
            // i cannot do much to shutdown the webView
        }
        super.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evSource)
    {
        // Routes every event straight to onTouchEvent and always reports it as handled.
        onTouchEvent(evSource);
        return true;
    }

    public int getOriginHeight()
    {
        return originHeight;
    }

    public int getOriginLeft()
    {
        return originLeft;
    }

    public int getOriginTop()
    {
        return originTop;
    }

    public int getOriginwidth()
    {
        return originWidth;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing also destroys the view, so it cannot be resumed afterwards.
        destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        gestureDetector.onTouchEvent(ev);
        if (getParent() instanceof ZoomableRelativeLayout)
        {
            ((ZoomableRelativeLayout) getParent()).onTouchEvent(ev);
        }
        // Set on every touch, whether or not the parent is zoomable.
        ZoomableRelativeLayout.panDisabled = true;

        if (!horizontalScroll)
            getParent().requestDisallowInterceptTouchEvent(true);
        else
            getParent().requestDisallowInterceptTouchEvent(false);


        // The flag is reset after the intercept choice has been made, so each new gesture starts
        // out treated as vertical.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            horizontalScroll = false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams hizLp)
    {
        originWidth = hizLp.width;
        originHeight = hizLp.height;
        System.out.println("instanceof " + hizLp);

        // Margins are recorded only for RelativeLayout params; other types keep the previous
        // values.
        if (hizLp instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) hizLp;
            originLeft = pa.leftMargin;
            originTop = pa.topMargin;
        }

        super.setLayoutParams(hizLp);
    }
}
