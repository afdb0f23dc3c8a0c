/*
 * Opens a book's PDF from its issue folder, shows one page at a time with a page label, and keeps
 * the book's highlights, ink and bookmarks alongside it. On start, readJsonFile loads the notes
 * JSON into NotelistAdapter's static map and draws each stored highlight as a markup annotation.
 * The map is written back on pause and on back press, and back press also uploads the file and
 * closes the ink session. When the launcher passes "awaiting_reply", the user chooses between the
 * server's copy and the local one, and a finished download clears every page before reloading. The
 * document, the reader view and several flags are static, and onDestroy releases them only if they
 * still belong to this instance.
 */
package com.radaee.reader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.jalrenia.hotspot.helper.DatabaseORMHelperDAOMeneger;
import com.jalrenia.hotspot.manager.HotspotManager;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.thaipbs.retrofit.HttpManager;
import com.radaee.adapter.BookmarkAdapter;
import com.radaee.adapter.NotelistAdapter;
import com.radaee.entity.BookForBookMark;
import com.radaee.entity.Bookmark;
import com.radaee.entity.ListData;
import com.radaee.entity.PageHighlight;
import com.radaee.ink.AppVisibility;
import com.radaee.ink.InkSession;
import com.radaee.listener.CallBackListener;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.retrofit.DownloadJsonForHighlight;
import com.radaee.util.HotspotLazyController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The PDF reader screen: opens <issuePath>/magazine.pdf, moves between pages, keeps the book's
 * highlights and notes in <extCache>/{bookcaze|external}/<id>/<id>.json, and its bookmarks.
 */
public class PDFReaderAct extends AppCompatActivity implements BookmarkAdapter.ItemClickSupportBookmark, DownloadJsonForHighlight.AsyncResponse {
	/**
	 * Receives the same result intent that back press passes to setResult; this class never
	 * assigns it, so it stays null unless set from outside.
	 */
	public static CallBackListener callBackListener;
	/**
	 * Overwritten from the launching intent in every onCreate, so a newer reader replaces these
	 * values for all code that reads them.
	 */
	public static String ISSUE_PATH, BOOK_DES, bookID;
	public static boolean FROM_ACT_VIEW, isExternalBook;
	public static Boolean highlightModeStatus = false;
	/**
	 * The reader view and document are shared through static fields; onDestroy clears both only
	 * while the stored view is the one in this activity's layout.
	 */
	public static PDFReader m_reader;
	public static Document m_doc;
	public static NotelistAdapter adapterNote;
	static int pageIndexFromTypeChange = -1;
	static String typeChangePage = "";

	public View highlightContentLayout;
	public boolean listHighlightStatus;
	public MenuItem showListHighlight, notShowListHighlight;
	private TextView labPage;
	private ListView bookmarkList;
	/**
	 * Created lazily by bookDao and closed in onDestroy only if it was ever opened.
	 */
	private DatabaseORMHelperDAOMeneger bookmarkDb;
	private String sessionID, userID;
	private HotspotLazyController hotspots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ISSUE_PATH = intent.getStringExtra("issuePath");
		bookID = intent.getStringExtra("idbook");
		// the product update gives no book id: its book is named by its folder
		if (bookID == null) bookID = new File(ISSUE_PATH).getName();
		isExternalBook = intent.getBooleanExtra("isExternalBook", false);
		sessionID = intent.getStringExtra("sessionID");
		userID = intent.getStringExtra("userID");
		setTitle(intent.getStringExtra("bookTitle"));
		Global.Init(this);
		m_doc = new Document();
		// A result other than 0 or a book with no pages finishes the activity with the "openError"
		// message, before any layout, ink session or note map is set up.
		if (m_doc.Open(ISSUE_PATH + File.separator + "magazine.pdf", null) != 0 || m_doc.GetPageCount() == 0) {
			setResult(RESULT_OK, new Intent(this, PDFReaderAct.class).putExtra("message", "openError"));
			finish();
			return;
		}
		setContentView(R.layout.pdf_reader);
		m_reader = findViewById(R.id.view_PDFReader);
		m_reader.PDFOpen(m_doc, this);
		labPage = findViewById(R.id.lab_page);
		highlightContentLayout = findViewById(R.id.group_note);
		bookmarkList = findViewById(R.id.bookmark_list);
		findViewById(R.id.btn_undo).setOnClickListener(v -> m_reader.PDFUndo());
		findViewById(R.id.btn_redo).setOnClickListener(v -> m_reader.PDFRedo());
		String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Ink data is kept in the notes folder. jsonFile() creates that folder as a side effect,
		// and the device id falls back to the build model when ANDROID_ID is null.
		m_reader.ink = new InkSession(m_reader, jsonFile().getParentFile(), bookID, device != null ? device : Build.MODEL);
		// The ink session is given the notes folder and the issue folder, in that order.
		m_reader.ink.open(Arrays.asList(jsonFile().getParentFile(), new File(ISSUE_PATH)), intent.getStringExtra("bookVersion"), sessionID, userID);
		// Pressing the ink button while the mode is OFF turns the tools on; in any other mode it
		// turns them off.
		findViewById(R.id.btn_ink).setOnClickListener(v -> setInkTools(m_reader.ink.mode == InkSession.OFF));
		findViewById(R.id.draw_ink).setOnClickListener(v -> m_reader.ink.mode = InkSession.DRAW);
		findViewById(R.id.easer_ink).setOnClickListener(v -> m_reader.ink.mode = InkSession.ERASE);
		findViewById(R.id.undo_ink).setOnClickListener(v -> m_reader.ink.undo());
		findViewById(R.id.redo_ink).setOnClickListener(v -> m_reader.ink.redo());
		String magName = intent.getStringExtra("magName");
		// Hotspots are set up only when a magazine name is passed and HotspotManager accepts its
		// content; otherwise hotspots stays null and onGoToPage skips the hotspot layer.
		if (magName != null && HotspotManager.checkContent(this, magName)) {
			AppConstants.scrambleKey = AppConstants.getAppCacheFolderName(this);
			HotspotManager.basePath = ISSUE_PATH;
			hotspots = new HotspotLazyController(new HotspotManager(this, this));
			hotspots.setMainLayout(findViewById(R.id.pdf_hotspot));
			HotspotLazyController.WIDTH = getResources().getDisplayMetrics().widthPixels;
			HotspotLazyController.HEIGHT = getResources().getDisplayMetrics().heightPixels;
		}
		// The note map must be filled before the adapter is built and before the first page is
		// shown.
		readJsonFile();
		adapterNote = new NotelistAdapter(this, this);
		((ListView) findViewById(R.id.note_list)).setAdapter(adapterNote);
		onGoToPage(0);
		// The server-copy question appears only when the launcher reports that the server is
		// awaiting a reply.
		if ("awaiting_reply".equals(intent.getStringExtra("responseJson"))) askServerCopy();
	}

	/** The server keeps highlights of this book that the device has not: take them, or drop them there. */
	private void askServerCopy() {
		new AlertDialog.Builder(this).setMessage(R.string.pdf_server_copy)
				.setPositiveButton(R.string.pdf_server_download, (d, w) -> sendStatus("download"))
				.setNegativeButton(R.string.pdf_server_replace, (d, w) -> sendStatus("replace"))
				.show();
	}

	/**
	 * Builds the text/plain fields shared by the download and upload requests. last_contentupdate
	 * is the file's modification time in the device time zone, with a numeric offset such as
	 * +0700, and a missing file gives a time of 0. A null userID is sent as an empty string.
	 */
	private HashMap<String, RequestBody> syncParams(String status, File file) {
		MediaType text = MediaType.parse("text/plain");
		HashMap<String, RequestBody> params = new HashMap<>();
		params.put("book_id", RequestBody.create(text, bookID));
		params.put("platform", RequestBody.create(text, "android"));
		params.put("last_contentupdate", RequestBody.create(text, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(new Date(file.lastModified()))));
		params.put("sessionid", RequestBody.create(text, sessionID));
		params.put("user_id", RequestBody.create(text, userID == null ? "" : userID));
		params.put("status", RequestBody.create(text, status));
		return params;
	}

	/**
	 * Tells the server "download" or "replace". If the JSON reply carries a non-empty url, the
	 * file is fetched into jsonFile() on a background thread and processDownloadFinish runs on the
	 * main thread. Network failures are ignored, and unreadable replies are only logged.
	 */
	private void sendStatus(String status) {
		HttpManager.getInstance().getService().downloadData(syncParams(status, jsonFile())).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					String url = new org.json.JSONObject(response.body().string()).optString("url", "");
					if (!url.isEmpty()) new DownloadJsonForHighlight(getApplicationContext(), url, jsonFile(), PDFReaderAct.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	@Override
	public void processDownloadFinish(String result, File f) {
		// Nothing is done when the download failed or the activity is closing, so a reply that
		// arrives late does not touch the document.
		if (!"success".equals(result) || isFinishing()) return;
		// Every annotation on every page is removed first; otherwise the reload would draw the
		// stored highlights a second time.
		for (int i = 0; i < m_doc.GetPageCount(); i++) removeAllNote(i);
		readJsonFile();
		adapterNote.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_for_radaee, menu);
		// The "off" item is kept as showListHighlight and the "on" item as notShowListHighlight;
		// setNoteStatus makes the first visible while the list is shown.
		showListHighlight = menu.findItem(R.id.menugroup_reader_action_note_content_off);
		notShowListHighlight = menu.findItem(R.id.menugroup_reader_action_note_content_on);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menugroup_reader_action_next) {
			// Moving past the last or first page is ignored by the range check in onGoToPage.
			onGoToPage(m_reader.PDFGetCurrPage() + 1);
		} else if (id == R.id.menugroup_reader_action_previus) {
			onGoToPage(m_reader.PDFGetCurrPage() - 1);
		} else if (id == R.id.menugroup_reader_action_goto_page) {
			showGotoPage();
		} else if (id == R.id.menugroup_reader_action_note_content_on || id == R.id.menugroup_reader_action_note_content_off) {
			setNoteStatus(id == R.id.menugroup_reader_action_note_content_on);
		} else if (id == R.id.menugroup_reader_action_bookmark) {
			addBookmark();
		} else if (id == R.id.menugroup_reader_action_bookmark_content) {
			// The same item opens the bookmark list or closes it, depending on whether the list is
			// visible now.
			showBookmarks(bookmarkList.getVisibility() != View.VISIBLE);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * pageno is 0-based: with 10 pages, pageno 4 shows page 5 of 10 in the label. Out-of-range
	 * values return silently and leave the page, label and hotspots unchanged.
	 */
	public void onGoToPage(int pageno) {
		if (pageno < 0 || pageno >= m_doc.GetPageCount()) return;
		m_reader.PDFGotoPage(pageno);
		labPage.setText(getString(R.string.pdf_page_of, pageno + 1, m_doc.GetPageCount()));
		if (hotspots == null) return;
		// the hotspot database counts pages from 1; only the page shown keeps its layer visible
		hotspots.queryForPage(this, pageno, 0, "");
		// Cache keys are 1-based page strings, so for pageno 4 only the layer under key "5" stays
		// visible and all others become GONE.
		for (String page : HotspotLazyController.layoutCache.keySet()) {
			HotspotLazyController.layoutCache.get(page).setVisibility(page.equals(String.valueOf(pageno + 1)) ? View.VISIBLE : View.GONE);
		}
	}

	private void showGotoPage() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_goto_page, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		final EditText page = view.findViewById(R.id.E_goto_page);
		view.findViewById(R.id.B_goto_page).setOnClickListener(v -> {
			try {
				// The user types a 1-based number. Text that is not a number is ignored, and the
				// dialog closes in either case.
				onGoToPage(Integer.parseInt(page.getText().toString().trim()) - 1);
			} catch (NumberFormatException ignored) {
			}
			dialog.dismiss();
		});
		dialog.show();
	}

	/**
	 * Resets PDFReader's static selection flags; the view's selection is cleared only when a
	 * reader is open.
	 */
	public static void cancelSelectActionMode() {
		PDFReader.statusSelect = true;
		PDFReader.status_currentIndexSelected = false;
		if (m_reader != null) m_reader.getM_view().vClearSel();
	}

	/**
	 * Leaves highlight mode by dropping the chosen annotation and the click flag, then resets the
	 * selection.
	 */
	public static void closeHighlightMode() {
		highlightModeStatus = false;
		PDFReader.m_annot = null;
		PDFReader.clickHighlightAnnot = false;
		cancelSelectActionMode();
	}

	public static void setPageIndexFromTypeChange(int pageIndex) {
		pageIndexFromTypeChange = pageIndex;
	}

	public static void setTypeChangePage(String type) {
		typeChangePage = type;
	}

	/** Shows or hides the highlight and note list. */
	public void setNoteStatus(boolean show) {
		// Showing the list rebuilds its rows from the note map before notifying the adapter; the
		// menu items are switched only after the menu has been created.
		listHighlightStatus = show;
		if (show) {
			NotelistAdapter.CreateAllDataNoteList();
			adapterNote.notifyDataSetChanged();
		}
		highlightContentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (showListHighlight != null) {
			showListHighlight.setVisible(show);
			notShowListHighlight.setVisible(!show);
		}
	}

	/**
	 * Searches forward from the page after the current one, wrapping around, and checks the
	 * current page last. With 5 pages and page 3 current, the order is 4, 0, 1, 2, 3. It jumps to
	 * the first page whose text contains the string; null text or no match leaves the page
	 * unchanged.
	 */
	public void openSearchBySelecting(String text) {
		int count = m_doc.GetPageCount();
		for (int i = 1; text != null && i <= count; i++) {
			int pageno = (m_reader.PDFGetCurrPage() + i) % count;
			Page page = m_doc.GetPage(pageno);
			boolean found = page.ObjsGetString(0, page.ObjsGetCharCount()).contains(text);
			// Each page is closed right after its text is read, whether or not it matched.
			page.Close();
			if (found) {
				onGoToPage(pageno);
				return;
			}
		}
	}

	/** Drops the drawn annotation of one stored highlight. */
	public void removeNote(int pageno, int idx, PageHighlight pageHighlight) {
		Page page = m_doc.GetPage(pageno);
		// idx must index the highlight's note data. The stored note is matched to an annotation
		// index through PDFReader.annotIndex, and the reader removes that annotation.
		if (page == null || idx < 0 || idx >= pageHighlight.getNoteData().size()) return;
		m_reader.PDFRemoveAnnot(pageno, PDFReader.annotIndex(page, pageHighlight.getNoteData().get(idx)));
	}

	public void removeAllNote(int pageno) {
		Page page = m_doc.GetPage(pageno);
		while (page != null && page.GetAnnotCount() > 0) page.GetAnnot(0).RemoveFromPage();
		if (page != null) page.Close();
		m_reader.invalidate();
	}

	public void showSelectedHighlightInPDF(PageHighlight pageHighlight) {
		// The stored page number is a string holding the 0-based page index. A non-numeric value,
		// or a colour string that Color.parseColor rejects, throws an exception.
		Page page = m_doc.GetPage(Integer.parseInt(pageHighlight.getPageNumber()));
		for (ListData data : pageHighlight.getNoteData()) {
			if (page != null) page.AddAnnotMarkup(Color.parseColor(data.getColor()), data.getCindexStart(), data.getCindexEnd());
		}
		if (page != null) page.Close();
		m_reader.invalidate();
	}

	private File jsonFile() {
		// For bookID 42 of a store book, the path is <external cache>/bookcaze/42/42.json; the
		// folder is created on every call.
		File folder = new File(getExternalCacheDir() + File.separator + (isExternalBook ? "external" : "bookcaze") + File.separator + bookID);
		folder.mkdirs();
		return new File(folder, bookID + ".json");
	}

	private void readJsonFile() {
		// Starts from a fresh map, so a reload drops any note that is not in the file.
		NotelistAdapter.dataNoteList = new HashMap<>();
		File file = jsonFile();
		try {
			// A missing file throws and loads nothing. Empty text makes Gson return null, so the
			// loop throws. Two entries for the same page are both drawn, but the later one
			// replaces the earlier in the map. Entries read before a failure stay loaded and
			// drawn.
			PageHighlight[] pages = new Gson().fromJson(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), PageHighlight[].class);
			for (PageHighlight pageHighlight : pages) {
				NotelistAdapter.dataNoteList.put(pageHighlight.getPageNumber(), pageHighlight);
				showSelectedHighlightInPDF(pageHighlight);
			}
		} catch (Exception ignored) {
			// an unreadable file is kept aside, so the next save does not overwrite its notes
			if (file.length() > 0) file.renameTo(new File(file.getPath() + ".rejected-" + System.currentTimeMillis()));
		}
		NotelistAdapter.CreateAllDataNoteList();
	}

	public void writeDatatoJsonfile() {
		try {
			// Replaces the whole file with the map's values as a JSON array, in HashMap order.
			// Write errors are only logged, and the flat list is rebuilt either way.
			java.nio.file.Files.write(jsonFile().toPath(), new Gson().toJson(NotelistAdapter.dataNoteList.values()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		NotelistAdapter.CreateAllDataNoteList();
	}

	private Dao<BookForBookMark, Integer> bookDao() throws Exception {
		// The helper is opened once per activity with both tables, and each call asks DaoManager
		// for the book DAO.
		if (bookmarkDb == null) bookmarkDb = new DatabaseORMHelperDAOMeneger(this, "bookmark.db", Arrays.<Class>asList(BookForBookMark.class, Bookmark.class));
		return DaoManager.createDao(bookmarkDb.getConnectionSource(), BookForBookMark.class);
	}

	private BookForBookMark bookRow() throws Exception {
		Dao<BookForBookMark, Integer> dao = bookDao();
		// Looks up the book by its name column equal to bookID. When no row exists, one is created
		// and then refreshed from the database before it is returned.
		List<BookForBookMark> rows = dao.queryForEq(BookForBookMark.BOOK_NAME, bookID);
		if (!rows.isEmpty()) return rows.get(0);
		BookForBookMark book = new BookForBookMark(bookID);
		dao.create(book);
		dao.refresh(book);
		return book;
	}

	/** Bookmarks the current page (1-based) with a small picture of it. */
	private void addBookmark() {
		try {
			BookForBookMark book = bookRow();
			int pageno = m_reader.PDFGetCurrPage() + 1;
			// A page that is already in the book's page list is not added a second time.
			if (book.getListPageno().containsKey(String.valueOf(pageno))) return;
			// The stored picture is a 50 by 60 bitmap filled white and encoded as PNG.
			Bitmap bitmap = Bitmap.createBitmap(50, 60, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			Bookmark bookmark = new Bookmark(pageno, png.toByteArray());
			bookmark.setBookForBookmark(book);
			book.getBookmarks().add(bookmark);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showBookmarks(boolean show) {
		if (show) {
			try {
				// Each time the list opens, a new adapter is built from the book's rows. On a
				// database error the list keeps its current state and visibility.
				BookmarkAdapter adapter = new BookmarkAdapter(this, bookRow().getBookmarks());
				adapter.setItemClickSupportBookmarkListener(this);
				bookmarkList.setAdapter(adapter);
				bookmarkList.setOnItemClickListener(adapter);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		bookmarkList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void goToBookmarkpage(int pageIndex) {
		// The list is closed first, and pageIndex goes to onGoToPage unchanged, so it is treated
		// as 0-based.
		showBookmarks(false);
		onGoToPage(pageIndex);
	}

	/** New highlights and notes reach the file when the reader pauses or closes. */
	private void saveNotes() {
		// When the map is null or empty, nothing is written and the existing file stays as it was.
		if (NotelistAdapter.dataNoteList != null && !NotelistAdapter.dataNoteList.isEmpty()) writeDatatoJsonfile();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing is saved when no reader view is set.
		if (m_reader != null) saveNotes();
	}

	@Override
	public void onBackPressed() {
		// Saving comes before uploading because the upload body is the file itself. The ink
		// session is closed with true here, whereas onStop passes false.
		saveNotes();
		uploadJson();
		m_reader.ink.close(sessionID, userID, true);
		Intent result = new Intent(this, PDFReaderAct.class);
		setResult(RESULT_OK, result);
		if (callBackListener != null) callBackListener.onCallBackPress(RESULT_OK, result);
		finish();
	}

	/** After reading, the book's JSON goes to the server (as the shelf's sync does before). */
	private void uploadJson() {
		File file = jsonFile();
		// Only store books with a non-empty session and an existing file are uploaded; the
		// server's reply is ignored.
		if (isExternalBook || sessionID == null || sessionID.isEmpty() || !file.exists()) return;
		MultipartBody.Part body = MultipartBody.Part.createFormData("json_file", file.getName(), RequestBody.create(MediaType.parse("application/json"), file));
		HttpManager.getInstance().getService().synToServer(body, syncParams("sync", file)).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	/** Ink tools on: drawing starts; off: touches go to the page again. */
	private void setInkTools(boolean on) {
		// Turning the tools on sets DRAW and shows the four ink buttons; turning them off sets OFF
		// and hides the buttons.
		m_reader.ink.mode = on ? InkSession.DRAW : InkSession.OFF;
		for (int id : new int[] {R.id.draw_ink, R.id.easer_ink, R.id.undo_ink, R.id.redo_ink}) findViewById(id).setVisibility(on ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The ink session is closed on stop only when AppVisibility reports that no activity is
		// visible.
		if (m_reader != null && m_reader.ink != null && AppVisibility.noActivityVisible()) m_reader.ink.close(sessionID, userID, false);
	}

	@Override
	protected void onDestroy() {
		if (bookmarkDb != null) bookmarkDb.close();
		// the document and view are this reader's unless a newer reader has opened its own
		if (m_reader == findViewById(R.id.view_PDFReader)) {
			// The document is closed before the static references are cleared.
			m_doc.Close();
			m_doc = null;
			m_reader = null;
		}
		super.onDestroy();
	}
}
