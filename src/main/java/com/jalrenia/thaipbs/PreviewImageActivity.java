package com.jalrenia.thaipbs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalrenia.thaipbs.superclass.BookCoverPagerAdapter;

/**
 * Full-screen pager of a book's preview images; the "mag_preview" extra holds their URLs,
 * comma-separated.
 */
public class PreviewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image);

        ViewPager pager = (ViewPager) findViewById(R.id.preview_image_pager);
        pager.setAdapter(new BookCoverPagerAdapter(this, getIntent().getStringExtra("mag_preview").split(","), null));
    }
}
