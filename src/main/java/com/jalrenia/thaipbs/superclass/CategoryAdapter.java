/*
 * Feeds Category rows to a list-style view, showing each name and an image cached as a PNG under
 * rootPath/category. Every getView call starts an ImageLoadTask. Its background step downloads the
 * image only when no cached file of that name exists. Its UI-thread step writes any downloaded
 * bitmap to the cache and then shows the file read back from disk. The constructor makes the cache
 * directory before any task can run.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.ViewIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private List<Category> categories;
    private LayoutInflater inflater;
    private String categoryDir;

    public CategoryAdapter(Context context, String rootPath, List<Category> categories) {
        this.categories = categories;
        // mkdir creates only the last directory, so rootPath itself must already exist.
        this.categoryDir = rootPath + "/category";
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        File dir = new File(categoryDir);
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
    }

    public int getCount() {
        return categories.size();
    }

    public Object getItem(int position) {
        return categories.get(position);
    }

    /**
     * Every item reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row looks up its views once and stores them in the tag, and a recycled row reuses
        // the stored holder.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.shelf_category_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(ViewIds.catImage);
            holder.name = (TextView) convertView.findViewById(ViewIds.catName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category category = categories.get(position);
        holder.categoryId = category.getId() + "";
        holder.name.setText(category.getName());

        // A fresh task runs for each bind, including each rebind of a recycled row.
        ImageLoadTask imageTask = new ImageLoadTask(holder.image);
        imageTask.execute(category.getImage());

        return convertView;
    }

    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        private String fileName;
        private ImageView imageView;

        public ImageLoadTask(ImageView imgView) {
            imageView = imgView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[0];
            String[] array = fileName.split("/");
            fileName = array[array.length - 1];

            File file = new File(categoryDir + "/" + fileName);
            if (!file.exists()) {
                try {
                    URL url = new URL(params[0]);
                    InputStream is = url.openStream();
                    try {
                        return BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage() + "");
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onPostExecute(Bitmap image) {

            if (image != null) {
                try {
                    FileOutputStream out = new FileOutputStream(categoryDir + "/" + fileName);
                    try {
                        // PNG is lossless, so the quality argument 90 has no effect.
                        image.compress(Bitmap.CompressFormat.PNG, 90, out);
                    } finally {
                        out.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    imageView.setImageBitmap(image);
                    return;
                }
            }

            // The image is read back from disk; a failed write shows the downloaded bitmap, and a
            // missing file leaves the view with a null bitmap.
            imageView.setImageBitmap(BitmapFactory.decodeFile(categoryDir + "/" + fileName));
        }
    }

    /**
     * Stored as the row's tag, and categoryId holds the bound category's id as text.
     */
    public static class ViewHolder {
        public String categoryId;
        public ImageView image;
        public TextView name;
    }

}
