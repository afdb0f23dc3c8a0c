/*
 * Decodes bookmark thumbnail bytes on a background thread and shows the bitmap in an ImageView. It
 * uses the Android pattern where the view holds a placeholder AsyncDrawable that points back at
 * the task loading into it. loadBitmap first calls cancelPotentialWork, which finds the view's
 * current task through getTask. If that task is for the same list position, nothing new starts;
 * otherwise the old task is cancelled, and a new task is attached and executed. Weak references in
 * both directions keep neither the view nor the task alive.
 */
package com.radaee.reader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.hotspot.support.ImageUtils;

import java.lang.ref.WeakReference;

public class BookmarkImageLoader extends AsyncTask<byte[], Void, Bitmap> {

    protected final WeakReference<ImageView> imageViewReference;
    protected byte[] data = null;
    protected int position;
    protected int width;
    protected int height;

    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BookmarkImageLoader> taskReference;

        public AsyncDrawable(BookmarkImageLoader bitmapDownLoaderTask) {
            super();
            taskReference = new WeakReference<BookmarkImageLoader>(
                    bitmapDownLoaderTask);
        }

        public BookmarkImageLoader getTask() {
            return taskReference.get();
        }
    }

    public BookmarkImageLoader(ImageView imageView, int position) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        // The view's layout params are read here, so it must already have them or this throws
        // NullPointerException.
        width = imageView.getLayoutParams().width;
        height = imageView.getLayoutParams().height;
        this.position = position;
    }

    /**
     * Returns false only when the view's task has the same position; the data argument plays no
     * part. For example, if the view is loading position 3, a request for 3 returns false, while a
     * request for 5 cancels the task for 3 and returns true.
     */
    public static synchronized boolean cancelPotentialWork(byte[] data, ImageView imageView, int position) {
        BookmarkImageLoader bitmapDownLoaderTask = getTask(imageView);
        if (bitmapDownLoaderTask != null) {
            if (bitmapDownLoaderTask.getPosition() == position) {
                return false;

            } else
                bitmapDownLoaderTask.cancel(true);
        }
        return true;
    }

    public static BookmarkImageLoader getTask(ImageView view) {
        if (view != null) {
            final Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }
        return null;
    }

    public static synchronized void loadBitmap(ImageView imageView, byte[] data, int position) {
        if (cancelPotentialWork(data, imageView, position)) {
            final BookmarkImageLoader task = new BookmarkImageLoader(
                    imageView, position);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(
                    task);
            // The placeholder is set before execute, so a later loadBitmap on this view finds this
            // task.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(data);
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected Bitmap doInBackground(byte[]... nameDecode) {
        // Only the first byte array passed to execute is decoded.
        data = nameDecode[0];
        Bitmap bitmap = ImageUtils.decodeBitmap(data);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // AsyncTask calls onCancelled instead of this method for a cancelled task. The view is
        // updated only if it is still alive and the decode gave a bitmap.
        if (imageViewReference != null) {
            if (bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.invalidate();
                }
            }
        }
    }
}
