package com.jalrenia.reader2.reader;

import android.widget.RelativeLayout;

public class GallerySlideView extends RelativeLayout {

	/**
	 * Protected, so only subclasses can call it; it passes a null Context to RelativeLayout.
	 */
	protected GallerySlideView(){
		super(null);
	}
}
