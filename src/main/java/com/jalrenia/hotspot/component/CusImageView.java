/*
 * An ImageView that carries its source image's original pixel size and a custom layout box.
 * CusHorizontalScrollView reads the original size to compute each image's width, stores the
 * resulting left edge and width here, and then lays the view out from them.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.widget.ImageView;

public class CusImageView extends ImageView{
	
	/**
	 * Given at construction; originalHeight must be non-zero for the scroll view's width
	 * calculation.
	 */
	private int originalWidth = 0, originalHeight = 0;
	/**
	 * Pixel offsets within the strip's container, filled in by CusHorizontalScrollView.onLayout
	 * before layout.
	 */
	private int cusLeft = 0, cusTop = 0, cusWidth = 0, cusHeight = 0;
	
	public CusImageView(Context context, int originalWidth, int originalHeight) {
		super(context);
		
		this.originalWidth = originalWidth;
		this.originalHeight = originalHeight;
	}

	
	
	public int getOriginalWidth() {
		return originalWidth;
	}



	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}



	public int getOriginalHeight() {
		return originalHeight;
	}



	public void setOriginalHeight(int originalHeight) {
		this.originalHeight = originalHeight;
	}



	public int getCusLeft() {
		return cusLeft;
	}



	public void setCusLeft(int cusLeft) {
		this.cusLeft = cusLeft;
	}



	public int getCusTop() {
		return cusTop;
	}



	public void setCusTop(int cusTop) {
		this.cusTop = cusTop;
	}



	public int getCusWidth() {
		return cusWidth;
	}



	public void setCusWidth(int cusWidth) {
		this.cusWidth = cusWidth;
	}



	public int getCusHeight() {
		return cusHeight;
	}



	public void setCusHeight(int cusHeight) {
		this.cusHeight = cusHeight;
	}
	
	

	
}
