/*
 * Checks that a page listed in the hotspot database gets an overlay in the reader's pdf_hotspot
 * layer, and that the overlay shows only on that page. The test writes one hotspot row into the
 * database named by magName before the activity opens, then pages forward and counts the layer's
 * visible children.
 */
package com.radaee.reader;

import static com.radaee.reader.PDFReaderActTest.book;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenia.hotspot.helper.XmlSQLiteHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdfHotspotTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPageWithAHotspotGetsItsOverlay() throws Exception {
        File dir = book(tmp, "one", "two", "three");
        // The same value becomes the app's scrambleKey and the key that encodes the type, icon,
        // asset and asset_attr columns, so the reader can read them back.
        String key = AppConstants.scrambleKey = AppConstants.getAppCacheFolderName(RuntimeEnvironment.getApplication());
        // A static name, set before the helper is built, that matches the magName extra "101h".
        XmlSQLiteHelper.DATABASE_NAME = "101h";
        SQLiteDatabase db = new XmlSQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        // The test finds the overlay on the page labelled "2 / 3".
        v.put("page_num", 2);
        v.put("type", CommonUtils.xorEncodeBase64("email", key));
        v.put("icon", CommonUtils.xorEncodeBase64("icon_before.png,icon_after.png", key));
        v.put("icon_coor", "100,100,64,64");
        v.put("asset", CommonUtils.xorEncodeBase64("reader@readerapp.example", key));
        v.put("asset_coor", "");
        v.put("asset_autoplay", "NO");
        v.put("asset_attr", CommonUtils.xorEncodeBase64("", key));
        v.put("asset_ctrl", "");
        db.insert("mymagazine", null, v);
        db.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class)
                .putExtra("issuePath", dir.getPath()).putExtra("idbook", "101").putExtra("magName", "101h");
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        ViewGroup layer = act.findViewById(R.id.pdf_hotspot);
        // Page 1 has no hotspot, page 2 shows one overlay with content, and page 3 hides it again.
        assertEquals(0, visible(layer));
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_next);
        assertEquals(1, visible(layer));
        assertTrue(((ViewGroup) layer.getChildAt(0)).getChildCount() > 0);
        shadowOf(act).clickMenuItem(R.id.menugroup_reader_action_next);
        assertEquals(0, visible(layer));
    }

    /**
     * Counts only children set to VISIBLE; hidden ones stay in the layer and are not counted.
     */
    private static int visible(ViewGroup layer) {
        int n = 0;
        for (int i = 0; i < layer.getChildCount(); i++) n += layer.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        return n;
    }
}
