/*
 * Table layout that holds a weak reference to the tile loader filling it and cancels that loader
 * when the table is detached from its window.
 */
package com.jalrenia.hotspot.component;

import android.content.Context;
import android.widget.TableLayout;

import image.loader.TiledPageLoader;

import java.lang.ref.WeakReference;

public class PageTableLayout extends TableLayout {
	private WeakReference<TiledPageLoader> task;

	public PageTableLayout(Context context) {
		super(context);
	}

	public TiledPageLoader getTask() {
		if (task != null)
			return (TiledPageLoader) task.get();

		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (task != null) {
			TiledPageLoader weakTask = task.get();
			if (weakTask != null) {
				weakTask.cancel(true);
			}
		}

		super.onDetachedFromWindow();
	}

	/**
	 * Only a weak reference is kept, so the table does not keep the loader alive.
	 */
	public void setTask(TiledPageLoader task, String path) {
		this.task = new WeakReference<>(task);
	}
}
