/*
 * Tests the hotspot magazine reader on a book built on disk before each test: three solid-colour
 * pages with thumbnails, two icon images, and a database to which tests add XOR-encoded hotspot
 * rows. Each test opens the reader with the book's path, title and name. It then acts through
 * touches, clicks, fake pager drags and ShadowLooper idling, checking the page indicator, started
 * intents, media players, notification actions and the views each hotspot type builds. Because the
 * reader keeps state in statics, storeBook resets it, and leave() presses back after each test.
 * Full-screen viewers are built from the intents the reader started, and their results are fed
 * back to the reader.
 */
package com.jalrenia.hotspot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.jalrenia.hotspot.manager.HotspotManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowApplication;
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

	/**
	 * Used as the book's folder name, database name, preference file name and magName extra, so
	 * all of them point at the same book.
	 */
	static final String BOOK = "108";
	final Application app = RuntimeEnvironment.getApplication();
	File issue;

	/** Book 108 as the download leaves it: three page images, their thumbnails and the database. */
	@Before
	public void storeBook() throws Exception {
		ReaderActivity.currentPage = 1; // as in a new process: the reader keeps its state in statics
		ReaderActivity.setExternalActivityActive(false);
		// Every data source reports a 60000 ms duration with no preparation delay, so players for
		// files that do not exist, such as song.mp3, still prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		issue = new File(app.getFilesDir(), BOOK);
		new File(issue, "pages").mkdirs();
		new File(issue, "pageviewthumbs").mkdirs();
		for (int i = 1; i <= 3; i++) {
			// The colour scales with the page number: 0x3050a0 * 2 is 0x60a140 and 0x3050a0 * 3 is
			// 0x90f1e0, so the three pages differ and each stays within 24 bits.
			png(new File(issue, "pages/page" + i + ".png"), 384, 512, 0x3050a0 * i);
			png(new File(issue, "pageviewthumbs/page" + i + ".png"), 48, 64, 0x3050a0 * i);
		}
		png(new File(issue, "icon_before.png"), 16, 16, 0xff0000);
		png(new File(issue, "icon_after.png"), 16, 16, 0x00ff00);
		// hotspot() reads this field when it is called, so the rows are encoded with the same key
		// the reader sees when it opens.
		AppConstants.scrambleKey = AppConstants.getAppCacheFolderName(app);
		// The helper takes its file name from this static, so the database is created as 108 under
		// the app's database path.
		XmlSQLiteHelper.DATABASE_NAME = BOOK;
		// Opening and closing the database once creates the file with its tables. Later code opens
		// it by path with OPEN_READWRITE, which does not create anything.
		SQLiteDatabase db = new XmlSQLiteHelper(app).getWritableDatabase();
		db.close();
	}

	/** A hotspot row as the download writes it (type, icon, asset and attribute XOR-encoded). */
	static void hotspot(int page, String type, String asset, String attr, String extraColumn, String extraValue) {
		String key = AppConstants.scrambleKey;
		ContentValues v = new ContentValues();
		v.put("page_num", page);
		v.put("type", CommonUtils.xorEncodeBase64(type, key));
		// Every row uses the same two icons, separated by a comma.
		v.put("icon", CommonUtils.xorEncodeBase64("icon_before.png,icon_after.png", key));
		v.put("icon_coor", "100,100,64,64");
		v.put("asset", CommonUtils.xorEncodeBase64(asset, key));
		v.put("asset_coor", "200,300,320,240");
		v.put("asset_autoplay", "NO");
		v.put("asset_attr", CommonUtils.xorEncodeBase64(attr, key));
		v.put("asset_ctrl", "SHOW");
		// Lets a test add a column or override a default; for example, passing asset_autoplay with
		// null replaces NO with a null value.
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
			// Runs the reader's back path so that it leaves its static state before the next test
			// builds a new reader.
			reader.onBackPressed();
		}
	}

	ActivityController<ReaderActivity> open() {
		Intent intent = new Intent(app, ReaderActivity.class).putExtra("issuePath", issue.getPath())
				.putExtra("bookTitle", "Magazine").putExtra("magName", BOOK);
		// setup() runs create, start and resume, and idling afterwards runs the work the reader
		// posted while opening.
		ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		reader = controller.get();
		return controller;
	}

	@Test
	public void opensBookSwipesAndZooms() {
		open();
		TextView indicator = reader.findViewById(IdRes.pageIndicator);
		// The indicator counts pages from one, out of the three stored pages.
		assertEquals("1 of 3", indicator.getText().toString());

		ReaderActivity.pager.beginFakeDrag();
		// Dragging left by 60% of the width passes the halfway point, so the pager settles on the
		// next page; idling for a second lets it finish.
		ReaderActivity.pager.fakeDragBy(-ReaderActivity.pager.getWidth() * 0.6f);
		ReaderActivity.pager.endFakeDrag();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("2 of 3", indicator.getText().toString());

		// Pages are tagged with their one-based number, so this is the page now shown.
		ZoomableRelativeLayout page = ReaderActivity.pager.findViewWithTag(2);
		// Robolectric's ScaleGestureDetector reports a set factor instead of measuring fingers.
		android.view.ScaleGestureDetector pinch = new android.view.ScaleGestureDetector(reader, page.getSclaeL());
		org.robolectric.Shadows.shadowOf(pinch).setScaleFactor(1.5f);
		page.getSclaeL().onScale(pinch);
		page.getSclaeL().onScale(pinch);
		// Two steps of 1.5 would give 2.25, so the expected 2 means the page limits its scale
		// factor to 2.
		assertEquals(2f, page.getmScaleFactor(), 0.001f);
	}

	@Test
	public void tableOfContentsListsRowsAndJumps() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(BOOK).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The thumbnail paths are relative to the book folder and point at files that storeBook
		// wrote.
		db.execSQL("INSERT INTO toc (page_no, title, description, thumbnail) VALUES ('1', 'Cover', 'Front page', 'pageviewthumbs/page1.png')");
		db.execSQL("INSERT INTO toc (page_no, title, description, thumbnail) VALUES ('3', 'Interview', 'The last page', 'pageviewthumbs/page3.png')");
		db.close();
		open();
		View tocButton = reader.findViewById(IdRes.tocbn);
		ListView toc = reader.findViewById(IdRes.tocView);
		// The controls stay hidden until the page is tapped.
		assertEquals(View.INVISIBLE, reader.findViewById(IdRes.switcher).getVisibility());

		tap(reader);
		assertEquals(View.VISIBLE, reader.findViewById(IdRes.switcher).getVisibility());
		assertEquals(View.VISIBLE, tocButton.getVisibility());
		tocButton.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, toc.getVisibility());
		assertEquals(2, toc.getAdapter().getCount());
		// Builds row 1 through the adapter to read its title; the assertion shows the rows follow
		// insert order, Cover then Interview.
		View row = toc.getAdapter().getView(1, null, toc);
		assertEquals("Interview", ((TextView) row.findViewById(IdRes.tocText)).getText().toString());

		// Interview points at page_no 3, which is pager item 2 because items count from zero.
		toc.performItemClick(row, 1, toc.getAdapter().getItemId(1));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("3 of 3", ((TextView) reader.findViewById(IdRes.pageIndicator)).getText().toString());
		assertEquals(2, ReaderActivity.pager.getCurrentItem());
	}

	@Test
	public void sharesThePageImageByEmail() throws Exception {
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		// Registers a mail activity for JPEG sends, so the chooser has an app to resolve to.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), mail);
		open();
		tap(reader);
		reader.findViewById(IdRes.sharebn).performClick();
		// The share popup lists its choices in the tracks container, and child 1 is the email
		// entry.
		ViewGroup items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(IdRes.tracks);
		items.getChildAt(1).performClick();

		File attachment = new File(issue, "attachment.jpg");
		// The page image is written into the book folder before the mail intent starts.
		assertTrue(attachment.length() > 0);
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", send.getPackage());
		// a file link would expose the file: the mail app gets a content link it may read
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", shared.getScheme());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the content resolver shows the link resolves to the same bytes as the
		// file.
		try (InputStream in = app.getContentResolver().openInputStream(shared)) {
			assertTrue(Arrays.equals(Files.readAllBytes(attachment.toPath()), in.readAllBytes()));
		}
	}

	@Test
	public void backgroundMusicPlaysAndToggles() throws Exception {
		// The reader reads this flag from the preference file named after the book.
		app.getSharedPreferences(BOOK, 0).edit().putBoolean("backgroundMusic", true).commit();
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every player in creation order; the first one created during open is the
		// background music.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<ReaderActivity> controller = open();
		MediaPlayer music = players.get(0);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());

		tap(reader);
		ImageButton sound = reader.findViewById(IdRes.soundbn);
		sound.performClick();
		assertFalse(music.isPlaying());
		sound.performClick();
		assertTrue(music.isPlaying());
		// Pausing the activity must stop the music as well.
		controller.pause();
		assertFalse(music.isPlaying());
	}

	/** The hotspot icons of page 1, in the order of their rows. */
	List<ViewFlipper> flippers() {
		// Page 1's view holds a layer tagged hotspot; only its ViewFlipper children are collected
		// as icons, while the targets they show sit in the same layer.
		ViewGroup layer = ReaderActivity.pager.findViewWithTag(1).findViewWithTag("hotspot");
		List<ViewFlipper> list = new ArrayList<>();
		for (int i = 0; i < layer.getChildCount(); i++) {
			if (layer.getChildAt(i) instanceof ViewFlipper) {
				list.add((ViewFlipper) layer.getChildAt(i));
			}
		}
		return list;
	}

	@Test
	public void hotspotsActOnThePage() throws Exception {
		// Rows are inserted in this order, so index 0 is the page jump, 1 the email, 2 the audio,
		// 3 the html page and 4 the overlay.
		hotspot(1, "jump_to_page", "3", "", null, null);
		hotspot(1, "email", "editor@example.com", "", "email_subj", "Letters");
		hotspot(1, "audio", "song.mp3", "", null, null);
		hotspot(1, "html", "html/index.html", "", null, null);
		hotspot(1, "animated_image_overlay", "icon_after.png", "", null, null);
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		open();
		List<ViewFlipper> icons = flippers();

		icons.get(1).performClick();
		// The email is sent through a chooser, so the real intent is its EXTRA_INTENT; the subject
		// comes from the email_subj column.
		Intent email = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
		assertEquals("editor@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Letters", email.getStringExtra(Intent.EXTRA_SUBJECT));

		icons.get(2).performClick();
		// Tapping the audio hotspot creates a new player, the last in the list, and flips the icon
		// to its second child.
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertEquals(1, icons.get(2).getDisplayedChild());

		icons.get(3).performClick();
		// The icon's tag holds the view the hotspot shows, and its WebView is found by searching
		// below it.
		WebView web = webView((View) icons.get(3).getTag());
		assertEquals("file://" + issue.getPath() + "/html/index.html", shadowOf(web).getLastLoadedUrl());

		// the animated overlay shows the book's btnG.png, and hides again on a second tap
		icons.get(4).performClick();
		WebView overlay = (WebView) icons.get(4).getTag();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(shadowOf(overlay).getLastLoadData().data.contains("file://" + issue.getPath() + "/btnG.png"));
		icons.get(4).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		icons.get(0).performClick();
		// The jump to page 3 settles through the pager, so the main looper needs a second of idle
		// time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("3 of 3", ((TextView) reader.findViewById(IdRes.pageIndicator)).getText().toString());
	}

	@Test
	public void hotspotsOpenFullScreenViewersOnce() throws Exception {
		// FS and FULLSCREEN in the attribute ask for a full-screen viewer; the image asset lists
		// two files separated by a comma.
		hotspot(1, "image", "pic1.png,pic2.png", "FS", null, null);
		hotspot(1, "video", "clip.mp4", "FS", null, null);
		hotspot(1, "audio", "song.mp3", "FULLSCREEN", null, null);
		ActivityController<ReaderActivity> controller = open();
		List<ViewFlipper> icons = flippers();

		icons.get(0).performClick();
		Intent image = shadowOf(reader).getNextStartedActivity();
		assertEquals(ImageFullScreen.class.getName(), image.getComponent().getClassName());
		// The comma-separated asset becomes the path array, so index 1 is pic2.png.
		assertEquals("pic2.png", image.getStringArrayExtra("path")[1]);

		icons.get(1).performClick();
		Intent video = shadowOf(reader).getNextStartedActivity();
		assertEquals(VideoFullScreen.class.getName(), video.getComponent().getClassName());
		// The video source is the asset joined to the book folder.
		assertEquals(issue.getPath() + "/clip.mp4", video.getStringExtra("source"));
		assertEquals(1, icons.get(1).getDisplayedChild());
		// back from the full-screen video or audio: its result turns the hotspot's icon back
		back(VideoFullScreen.class, video);
		assertEquals(0, icons.get(1).getDisplayedChild());
		icons.get(2).performClick();
		Intent audio = shadowOf(reader).getNextStartedActivity();
		assertEquals(1, icons.get(2).getDisplayedChild());
		back(AudioFullScreen.class, audio);
		assertEquals(0, icons.get(2).getDisplayedChild());
		controller.pause();
		// The queue of started activities is empty here, so each click started exactly one viewer
		// and pausing started none.
		assertEquals(null, shadowOf(reader).getNextStartedActivity());
	}

	/** Back from a full-screen viewer that the reader started: the reader receives its result. */
	void back(Class<? extends Activity> viewer, Intent started) {
		// Building the viewer with the intent the reader started gives it the same extras the
		// reader put in.
		Activity screen = Robolectric.buildActivity(viewer, started).setup().get();
		screen.onBackPressed();
		// receiveResult hands the viewer's result intent to the reader as if the viewer had
		// finished on its own.
		shadowOf(reader).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
	}

	@Test
	public void galleryPopupInlineVideoAnd360HotspotsShowTheirViews() throws Exception {
		for (String name : new String[] {"g1.png", "g2.png", "pop.png", "d1.png", "d2.png"}) {
			// Images for the gallery, popup and 360 hotspots; the 32 x 24 size keeps them small.
			png(new File(issue, name), 32, 24, 0x808080);
		}
		hotspot(1, "image", "g1.png,g2.png", "EB_BRWS_H", null, null);
		hotspot(1, "popup_image", "pop.png", "", null, null);
		hotspot(1, "video", "clip.mp4", "", null, null);
		hotspot(1, "D-image", "d1.png,d2.png", "", null, null);
		open();
		List<ViewFlipper> icons = flippers();
		// Each of the four rows produces one icon.
		assertEquals(4, icons.size());
		for (ViewFlipper icon : icons) {
			View target = (View) icon.getTag();
			// Each target sits beside its icon in the same layer and stays hidden until its icon
			// is clicked.
			assertEquals(icon.getParent(), target.getParent());
			assertEquals(View.GONE, target.getVisibility());
			icon.performClick();
			// Waits up to about 5 seconds of real time for the target to show a picture, idling
			// the main looper so that loaded images can be attached.
			for (int i = 0; i < 50 && images(target).isEmpty(); i++) {
				Thread.sleep(100); // the images load on background threads
				ShadowLooper.idleMainLooper();
			}
			assertEquals(View.VISIBLE, target.getVisibility());
			assertEquals(1, icon.getDisplayedChild());
		}
		assertTrue(icons.get(0).getTag() instanceof com.jalrenia.hotspot.pager.HorizontalPager);
		// The horizontal gallery has one child for each listed image.
		assertEquals(2, ((ViewGroup) icons.get(0).getTag()).getChildCount());
		assertFalse(images((View) icons.get(0).getTag()).isEmpty());
		assertFalse(images((View) icons.get(1).getTag()).isEmpty());
		assertEquals(issue.getPath() + "/clip.mp4",
				((com.jalrenia.hotspot.component.TextureVideoView) icons.get(2).getTag()).getDataSource());
		// The 360 hotspot's target carries its pager in its own tag.
		View pano = (View) ((View) icons.get(3).getTag()).getTag();
		assertTrue(pano instanceof com.jalrenia.hotspot.pager.DImagePager);
		assertEquals(View.VISIBLE, pano.getVisibility());
		assertFalse(images(pano).isEmpty());
	}

	@Test
	public void aVideoWithoutAutoplayAndAScrollingStripAreBuilt() throws Exception {
		// A tall 400 x 1000 image, from which the EB_SCRL_H strip is built.
		png(new File(issue, "s1.png"), 400, 1000, 0x808080);
		// A null asset_autoplay must not stop the video hotspot from being built.
		hotspot(1, "video", "clip.mp4", "", "asset_autoplay", null);
		hotspot(1, "image", "s1.png", "EB_SCRL_H", null, null);
		open();
		List<ViewFlipper> icons = flippers();
		assertEquals(2, icons.size());
		ViewGroup strip = (ViewGroup) ((ViewGroup) icons.get(1).getTag()).getChildAt(0);
		// The strip's first child takes a positive width from the image.
		assertTrue(strip.getChildAt(0).getLayoutParams().width > 0);
	}

	/** The image views under view that show a picture. */
	static List<android.widget.ImageView> images(View view) {
		// Searches depth first: a view counts only if it is an ImageView with a drawable, then
		// each child of a group is searched in order. An empty list means nothing has loaded yet.
		List<android.widget.ImageView> list = new ArrayList<>();
		if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
			list.add((android.widget.ImageView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			list.addAll(images(((ViewGroup) view).getChildAt(i)));
		}
		return list;
	}

	private static Intent notificationButton(android.app.NotificationManager notifications, int index) {
		// Reads the first notification only; the audio test expects exactly one.
		android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		// getSavedIntent gives the intent that the action's PendingIntent would send.
		return shadowOf(shown.actions[index].actionIntent).getSavedIntent();
	}

	private static void pressNotificationButton(android.app.NotificationManager notifications, int index) {
		// Runs the playback service's handler directly with that intent, as a press of the button
		// would.
		Robolectric.buildIntentService(com.jalrenia.hotspot.support.MyPlayBackService.class, notificationButton(notifications, index)).handleIntent();
	}

	@Test
	public void fullScreenViewersReturnTheirResults() {
		// HtmlFullScreen resolves the relative url against this static, which gives the file URL
		// under the book folder.
		HotspotManager.basePath = issue.getPath();
		Intent html = new Intent(app, HtmlFullScreen.class).putExtra("url", "html/index.html").putExtra("type", 2).putExtra("flipper", 42);
		HtmlFullScreen page = Robolectric.buildActivity(HtmlFullScreen.class, html).setup().get();
		assertEquals("file://" + issue.getPath() + "/html/index.html", shadowOf((WebView) page.findViewById(com.dradatra.bookcaze.R.id.webview)).getLastLoadedUrl());
		page.onBackPressed();
		// The flipper extra comes back unchanged, so the caller knows which icon to reset.
		assertEquals(42, shadowOf(page).getResultIntent().getIntExtra("flipper", -1));

		Intent audio = new Intent(app, AudioFullScreen.class).putExtra("source", issue.getPath() + "/song.mp3")
				.putExtra("type", 1).putExtra("flipper", 7).putExtra("current", 0);
		AudioFullScreen player = Robolectric.buildActivity(AudioFullScreen.class, audio).setup().get();
		// The player is a static on AudioFullScreen, so the test reads it without going through
		// the activity.
		assertTrue(AudioFullScreen.mediaPlayer.isPlaying());
		android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
		assertEquals(1, shadowOf(notifications).size());
		// the notification's middle button pauses, then (rebuilt) plays, through the playback service
		pressNotificationButton(notifications, 1);
		assertFalse(AudioFullScreen.mediaPlayer.isPlaying());
		// Button 0 of the rebuilt notification is checked by its action name, action_rewind.
		assertEquals("action_rewind", notificationButton(notifications, 0).getAction());
		pressNotificationButton(notifications, 1);
		assertTrue(AudioFullScreen.mediaPlayer.isPlaying());
		// The broadcast route also pauses, with DO set to pause under media_action.
		new com.jalrenia.hotspot.support.HelperRemoteReceiver().onReceive(app, new Intent("media_action").putExtra("DO", "pause"));
		assertFalse(AudioFullScreen.mediaPlayer.isPlaying());
		player.onBackPressed();
		Intent result = shadowOf(player).getResultIntent();
		// The last action was a pause, and the result reports state 2 together with the flipper
		// value 7 it was given.
		assertEquals(2, result.getIntExtra("state", 0));
		assertEquals(7, result.getIntExtra("flipper", -1));
	}

	@Test
	public void youTubeHotspotPlaysTheStreamOfTheStandInServer() throws Exception {
		// The video link is resolved through the local stub server, so the server runs before the
		// icon is clicked.
		bookcaze.stub.StubServer.start();
		hotspot(1, "video", "https://www.youtube.com/watch?v=mag108clip", "EB_FIT", null, null);
		open();
		ViewFlipper icon = flippers().get(0);
		icon.performClick();
		com.jalrenia.hotspot.component.ExoVideo video = (com.jalrenia.hotspot.component.ExoVideo) icon.getTag();
		// The stream address is looked up in the background, so this polls for up to about 10
		// seconds until the player exists.
		for (int i = 0; i < 100 && video.getPlayer() == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// The player's media item is expected to carry a file name built from the video id with a
		// _360 suffix.
		assertEquals("http://readerapp.example/magazine/video?name=mag108clip_360.mp4",
				video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
	}

	static WebView webView(View view) {
		// Searches depth first and returns the first WebView at or below view, or null if there is
		// none.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** One finger down and up on the middle of the screen. */
	static void tap(ReaderActivity reader) {
		// A down and an up at the same point, 50 ms apart, with no movement between them.
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 200, 0));
	}

	/** A solid-colour PNG file of w x h pixels. */
	static void png(File file, int w, int h, int rgb) throws Exception {
		// Each row is a filter byte of 0, meaning no filtering, followed by three bytes per pixel.
		// A 384 x 512 page gives 512 x (1 + 1152) = 590336 bytes before compression.
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			z.write(0);
			for (int x = 0; x < w; x++) {
				// Red, green, then blue; shifting binds before &, so rgb >> 16 & 255 is the top
				// byte.
				z.write(rgb >> 16 & 255);
				z.write(rgb >> 8 & 255);
				z.write(rgb & 255);
			}
		}
		// Closing finishes the deflate stream; without it the compressed data would be cut short.
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The fixed signature that every PNG file begins with.
		out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		// The header holds width and height as big-endian ints, bit depth 8, colour type 2 for
		// RGB, then compression, filter and interlace methods, all 0.
		java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", raw.toByteArray());
		// An empty IEND chunk ends the file.
		chunk(out, "IEND", new byte[0]);
		try (FileOutputStream f = new FileOutputStream(file)) {
			f.write(out.toByteArray());
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		// ByteBuffer writes big-endian, the byte order PNG lengths use; the length counts the data
		// only.
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		// The CRC covers the type and the data but not the length; for IEND it covers just the
		// four type bytes.
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
