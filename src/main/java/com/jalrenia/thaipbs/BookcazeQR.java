/*
 * Reuses the QR scanner activity and makes its logo view close the scanner; the view is looked up
 * after super.onCreate sets the layout.
 */
package com.jalrenia.thaipbs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blikoon.qrcodescanner.QrCodeActivity;

public class BookcazeQR extends QrCodeActivity{

	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		
		((ImageView) findViewById(ViewIds.logo_bookcaze_to_back)).setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) { 
			 finish();
				
			}
		});
	}
}
