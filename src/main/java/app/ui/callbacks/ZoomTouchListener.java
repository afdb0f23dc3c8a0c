/*
 * Keeps one Matrix that every gesture adds to: a drag posts a translation and a pinch posts a
 * scale about the fingers' midpoint. After each move the matrix is pushed to the image view. The
 * scale field mirrors the total zoom, so each pinch step applies only the ratio between the new
 * zoom and the old one. A lastDistance of 0 means no pinch is in progress.
 */
package app.ui.callbacks;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags and pinch-zooms a MATRIX ImageView shown in container, between minScale and four times it.
 */
public class ZoomTouchListener implements View.OnTouchListener {

	private final ImageView imageView;
	private final float minScale;
	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private float lastDistance;
	private float scale = 1;

	public ZoomTouchListener(View container, ImageView imageView, int minScale) {
		this.imageView = imageView;
		this.minScale = minScale;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastDistance = distance(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() >= 2 && lastDistance > 0) {
					float d = distance(event);
					// Example with minScale 1, scale 1 and fingers moving from 100 px to 200 px
					// apart: 1*200/100 = 2, which lies inside 1..4, so the zoom becomes 2.
					float next = Math.max(minScale, Math.min(scale * d / lastDistance, minScale * 4));
					// The factor is the ratio between the new and the current zoom, because
					// postScale multiplies onto the zoom already in the matrix.
					matrix.postScale(next / scale, next / scale, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					scale = next;
					lastDistance = d;
				} else if (event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					last.set(event.getX(), event.getY());
				}
				imageView.setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				lastDistance = 0;
				// When one finger lifts, the drag continues from the finger that stays down, so
				// the next move does not jump.
				int other = event.getActionIndex() == 0 ? 1 : 0;
				last.set(event.getX(other), event.getY(other));
				break;
		}
		// Consumes every event so that the move and pointer events keep arriving.
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
