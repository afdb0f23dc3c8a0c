package com.jalrenia.hotspot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalrenia.hotspot.component.ZoomableRelativeLayout;
import com.jalrenia.hotspot.helper.XmlSQLiteHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.res.IdRes;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

	static final String BOOK = "108";
	final Application app = RuntimeEnvironment.getApplication();
	File issue;

	/** Book 108 as the download leaves it: three page images, their thumbnails and the database. */
	@Before
	public void storeBook() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		issue = new File(app.getFilesDir(), BOOK);
		new File(issue, "pages").mkdirs();
		new File(issue, "pageviewthumbs").mkdirs();
		for (int i = 1; i <= 3; i++) {
			png(new File(issue, "pages/page" + i + ".png"), 384, 512, 0x3050a0 * i);
			png(new File(issue, "pageviewthumbs/page" + i + ".png"), 48, 64, 0x3050a0 * i);
		}
		png(new File(issue, "icon_before.png"), 16, 16, 0xff0000);
		png(new File(issue, "icon_after.png"), 16, 16, 0x00ff00);
		AppConstants.blankValue = AppConstants.getAppCacheFolderName(app);
		XmlSQLiteHelper.DATABASE_NAME = BOOK;
		SQLiteDatabase db = new XmlSQLiteHelper(app).getWritableDatabase();
		db.close();
	}

	/** A hotspot row as the download writes it (type, icon, asset and attribute XOR-encoded). */
	static void hotspot(int page, String type, String asset, String attr, String extraColumn, String extraValue) {
		String key = AppConstants.blankValue;
		ContentValues v = new ContentValues();
		v.put("page_num", page);
		v.put("type", CommonUtils.xorEncodeBase64(type, key));
		v.put("icon", CommonUtils.xorEncodeBase64("icon_before.png,icon_after.png", key));
		v.put("icon_coor", "100,100,64,64");
		v.put("asset", CommonUtils.xorEncodeBase64(asset, key));
		v.put("asset_coor", "200,300,320,240");
		v.put("asset_autoplay", "NO");
		v.put("asset_attr", CommonUtils.xorEncodeBase64(attr, key));
		v.put("asset_ctrl", "SHOW");
		if (extraColumn != null) {
			v.put(extraColumn, extraValue);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(BOOK).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.insert("mymagazine", null, v);
		db.close();
	}

	ReaderActivity reader;

	@After
	public void leave() {
		if (reader != null) {
			reader.onBackPressed();
		}
	}

	ActivityController<ReaderActivity> open() {
		Intent intent = new Intent(app, ReaderActivity.class).putExtra("issuePath", issue.getPath())
				.putExtra("bookTitle", "Magazine").putExtra("magName", BOOK);
		ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		reader = controller.get();
		return controller;
	}

	@Test
	public void opensBookSwipesAndZooms() {
		open();
		TextView indicator = reader.findViewById(IdRes.pageIndicator);
		assertEquals("1 of 3", indicator.getText().toString());

		ReaderActivity.pager.beginFakeDrag();
		ReaderActivity.pager.fakeDragBy(-ReaderActivity.pager.getWidth() * 0.6f);
		ReaderActivity.pager.endFakeDrag();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("2 of 3", indicator.getText().toString());

		ZoomableRelativeLayout page = ReaderActivity.pager.findViewWithTag(2);
		// Robolectric's ScaleGestureDetector reports a set factor instead of measuring fingers.
		android.view.ScaleGestureDetector pinch = new android.view.ScaleGestureDetector(reader, page.getSclaeL());
		org.robolectric.Shadows.shadowOf(pinch).setScaleFactor(1.5f);
		page.getSclaeL().onScale(pinch);
		page.getSclaeL().onScale(pinch);
		assertEquals(2f, page.getmScaleFactor(), 0.001f);
	}

	@Test
	public void tableOfContentsListsRowsAndJumps() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(BOOK).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO toc (page_no, title, description, thumbnail) VALUES ('1', 'Cover', 'Front page', 'pageviewthumbs/page1.png')");
		db.execSQL("INSERT INTO toc (page_no, title, description, thumbnail) VALUES ('3', 'Interview', 'The last page', 'pageviewthumbs/page3.png')");
		db.close();
		open();
		View tocButton = reader.findViewById(IdRes.tocbn);
		ListView toc = reader.findViewById(IdRes.tocView);
		assertEquals(View.INVISIBLE, reader.findViewById(IdRes.switcher).getVisibility());

		tap(reader);
		assertEquals(View.VISIBLE, reader.findViewById(IdRes.switcher).getVisibility());
		assertEquals(View.VISIBLE, tocButton.getVisibility());
		tocButton.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, toc.getVisibility());
		assertEquals(2, toc.getAdapter().getCount());
		View row = toc.getAdapter().getView(1, null, toc);
		assertEquals("Interview", ((TextView) row.findViewById(IdRes.tocText)).getText().toString());

		toc.performItemClick(row, 1, toc.getAdapter().getItemId(1));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("3 of 3", ((TextView) reader.findViewById(IdRes.pageIndicator)).getText().toString());
		assertEquals(2, ReaderActivity.pager.getCurrentItem());
	}

	/** One finger down and up on the middle of the screen. */
	static void tap(ReaderActivity reader) {
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 200, 0));
	}

	/** A solid-colour PNG file of w x h pixels. */
	static void png(File file, int w, int h, int rgb) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			z.write(0);
			for (int x = 0; x < w; x++) {
				z.write(rgb >> 16 & 255);
				z.write(rgb >> 8 & 255);
				z.write(rgb & 255);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		try (FileOutputStream f = new FileOutputStream(file)) {
			f.write(out.toByteArray());
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
