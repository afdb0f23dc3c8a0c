/*
 * Activity that only inflates the gift code dialog layout, with no behaviour of its own.
 */
package com.jalrenia.thaipbs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DialogGiftCode extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_dialog_gift_code);
    }
}
