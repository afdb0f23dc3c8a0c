// Stand-in for the RadaeePDF engine (a commercial native renderer, in no registry): start-up of the pdfbox-android hand-over.
package com.radaee.pdf;

import android.content.Context;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

public class Global {
    public static void Init(Context ctx) {
        PDFBoxResourceLoader.init(ctx.getApplicationContext());
    }
}
