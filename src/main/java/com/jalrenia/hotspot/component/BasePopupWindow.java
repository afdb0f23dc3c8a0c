/*
 * Wraps an Android PopupWindow that closes itself when the user touches outside it. The
 * constructor creates the window and installs the outside-touch interceptor. A subclass supplies
 * the view through setContent, then calls prepare before showing; prepare checks the view and
 * applies the background, wrap-content size and touch flags. The window manager is kept for
 * subclasses that need the screen size.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Representa ventana flotante personalizada.
 *
 */
public class BasePopupWindow {
	protected View contentView;

	/**
	 * When this is null, prepare installs an empty BitmapDrawable instead, so a background is
	 * always set.
	 */
	protected Drawable background = null;

	protected PopupWindow popupWindow;

	protected WindowManager windowManager;

	public BasePopupWindow(Context context) {
		popupWindow = new PopupWindow(context);
		// when a touch event happens outside of the window
		// make the window go away
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// prepare enables outside touches, which lets this event reach the interceptor.
				// Consuming it closes the popup, while other events return false and reach the
				// content normally.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	protected void prepare() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	public void setContent(View contentView) {
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}
}
