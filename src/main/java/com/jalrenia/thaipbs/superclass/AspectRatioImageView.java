/*
 * Sizes an ImageView to the full width it is offered and to a height that keeps its drawable's
 * proportions.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height follows the drawable's intrinsic ratio, rounded up, and the parent's
            // height spec is ignored: a 200x400 drawable in a width of 300 gives ceil(400*300/200)
            // = 600.
            int height = (int) Math.ceil((double) (getDrawable().getIntrinsicHeight() * width) / getDrawable().getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

}
