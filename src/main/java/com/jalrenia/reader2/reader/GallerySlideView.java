package com.jalrenia.reader2.reader;

import android.content.Context;
import android.widget.RelativeLayout;

public class GallerySlideView extends RelativeLayout {

	/**
	 * Protected, so only subclasses can call it.
	 */
	protected GallerySlideView(Context context){
		super(context);
	}
}
