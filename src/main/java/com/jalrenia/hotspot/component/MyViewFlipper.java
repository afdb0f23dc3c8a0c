/*
 * Lays out children as ViewFlipper does, then stretches the displayed child to fill the flipper's
 * whole width and height.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper
{
    public MyViewFlipper(Context context)
    {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        getChildAt(getDisplayedChild()).layout(0, 0, r - l, b - t);
    }
}
