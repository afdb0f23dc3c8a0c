/*
 * Checks a magazine issue's files on an FTPS server against the local copy, downloads whatever
 * changed, then loads the issue's XML configuration into SQLite and shared preferences before
 * opening the PDF reader. The outer task decodes the stored credentials, logs in and saves the
 * remote file list to a temporary file; its onPostExecute compares that list with the saved one
 * through needsDownload and either opens the reader or starts FileDownloadTask. FileDownloadTask
 * takes its queue from filesToDownload or from a queue saved in preferences, so a paused or
 * interrupted download resumes where it stopped. The shared progress field carries file downloads
 * to at most 90 percent, and parseConfigXml adds up to 10 more while parsing.
 */
package com.dradatra.bookcaze.viewer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrenia.hotspot.helper.PreferenceHelper;
import com.jalrenia.hotspot.helper.XmlSQLiteHelper;
import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.dradatra.bookcaze.R;
import com.dradatra.bookcaze.activity.InitialDataActivity;
import com.radaee.reader.PDFReaderAct;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MagazineDownloadTask extends AsyncTask<Void, String, Boolean> {
	
	private Context context;
	
	private ProgressDialog pd;
	
	/**
	 * Set only when the FTP login succeeds; onPostExecute uses it to choose between the
	 * credentials error and the file error.
	 */
	private boolean succesed = false;
	private boolean result = false;
	/**
	 * Set when the issue folder did not exist before this run, meaning nothing is stored locally
	 * and every remote file must be queued.
	 */
	private boolean createdDirectory = false;
	private String magazineName;
	private String issuePath = "";
	private String code1 = "", code2 = "";
	/**
	 * Remote folder: the server root in single mode, otherwise a folder named after the magazine.
	 */
	private String folderPath = "";
	/**
	 * Key for the XOR and Base64 coding of the stored credentials and of the hotspot fields
	 * written by parseConfigXml.
	 */
	private String secretKey = "";
	
	private boolean isSingle;
	
	/**
	 * The dialog widgets are created by FileDownloadTask's constructor and kept on the outer
	 * instance so that the progress helpers and parseConfigXml can reach them.
	 */
	Dialog dialog;
	ProgressBar progress_horizontal;
	
	ProgressBar progress_horizontal2;
	
	TextView TvPersen;
	/**
	 * Created in FileDownloadTask's constructor, which runs on the main thread, so parseConfigXml
	 * can post bar updates to it from its background thread.
	 */
	private Handler handler;
	
	Button pauseButton;
	
	private DownloadListener listener;
	
	public MagazineDownloadTask (Context context, String magazineName, String path, DownloadListener listener)
	{
		this.context = context;
		this.magazineName = magazineName;
		this.issuePath = path;
		
		isSingle = InitialDataActivity.prefsHelper.isSingle(context);
		
		this.listener = listener;
		
		if (isSingle) {
			folderPath = File.separator;
		} else {
			folderPath = File.separator + this.magazineName + File.separator;
		}
		
		secretKey = AppConstants.getAppCacheFolderName(context);
	}
	
	/**
	 * Touches views, so it must run on the main thread: from onProgressUpdate or through the
	 * handler.
	 */
	private void updateProgressHorizontal (int progress)
	{
		progress_horizontal.setProgress(progress);
		TvPersen.setText("Downloading " + progress + "%");
	}
	
	private void updateProgressHorizontal2 (int progress)
	{
		progress_horizontal2.setProgress(progress);
	}
	
	/**
	 * Sets the static scramble key and issue path that the reader uses before starting it.
	 */
	private void openReader ()
	{		
		System.out.println("LOG KEY issuePath " + issuePath);
		
		AppConstants.scrambleKey = AppConstants.getAppCacheFolderName(context);
		
		String title = magazineName;
		
		Intent intReader = new Intent(context, PDFReaderAct.class);
		// The assignment sets the reader's static field and passes the same value as an extra.
		intReader.putExtra("issuePath", PDFReaderAct.ISSUE_PATH = issuePath);
		intReader.putExtra("bookTitle", title);
		intReader.putExtra("", title);
		context.startActivity(intReader);
	}
	
	// Build download queue from comma-separated file list lines.
	
	public void queueNames (ArrayList<String> remoteLines) {

		for (String s : remoteLines) {
			
			String[] split = splitLine(s);
			
			filesToDownload.add (split[0]);
		}
	}
	
	/**
	 * A missing or unreadable file is only logged, so the list keeps any lines read before the
	 * failure and stays empty if the file cannot be opened.
	 */
	public void readLines (String filePath, ArrayList<String> list) {
		
		File configFile = new File(filePath);
		FileInputStream fis = null;
		String strLine;
		
		try {
			fis = new FileInputStream(configFile);
			InputStreamReader in = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(in);
			
			while ((strLine = br.readLine()) != null) {
				list.add(strLine);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.out.println("LOG file not found " + e.getMessage());
		} catch (UnsupportedEncodingException ueE) {
			System.out.println("LOG The system does not support UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("LOG IOERROR" + e.getMessage());
		}
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Credentials are decoded here on the main thread so that doInBackground can use them
		// directly.
		code1 = CommonUtils.xorDecodeBase64(InitialDataActivity.prefsHelper.getUser(context), secretKey);
		code2 = CommonUtils.xorDecodeBase64(InitialDataActivity.prefsHelper.getPassword(context), secretKey);
		
		pd = new ProgressDialog(context);
		pd.setTitle("Update");
		pd.setMessage("Preparing connection ..."); 
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();		
	}
	
	/**
	 * FileDownloadTask may use this very list as its queue and remove each finished name from it,
	 * so it shrinks during a fresh download.
	 */
	private ArrayList<String> filesToDownload = new ArrayList<String>(); // List of files to be downloaded
	
	private ArrayList<String> deleteQueue = new ArrayList<>();
	
	/**
	 * Overall percent: downloads raise it to at most 90, and parseConfigXml adds up to 10 more on
	 * top of it.
	 */
	private int progress = 0;
	
	/**
	 * Each line has the form name,a,b,c, and a file is queued when its name is new or any of the
	 * three other fields differ; for example "a.pdf,1,2,3" against the existing "a.pdf,1,2,4"
	 * queues a.pdf. The two lists are walked in step, so entries are paired correctly only when
	 * both lists give names in the same order.
	 */
	public boolean needsDownload (ArrayList<String> existingNames, ArrayList<String> remoteNames) {
		
		filesToDownload.clear();
		
		// A saved download list means an earlier download did not finish, so comparison is skipped
		// and everything is queued again.
		if (existingNames.size() != 0 && PreferenceHelper.getDownloadList(context, magazineName) == null) {
			
			int i = 0, j = 0;
			
			while (i < remoteNames.size()) {
				
				String[] remote = remoteNames.get(i).split(",");
				
				if (j >= existingNames.size()) {  // We reached the end of the existing files. This means we still got some files to download
					filesToDownload.add(remote[0]);
				} else {
					String[] existing = existingNames.get(j).split(",");
					
					if (remote[0].equals(existing[0])) {
						
						// If string arrays don't match, file has to be downloaded
						
						if (!(remote[1].equals(existing[1]) && remote[2].equals(existing[2]) && remote[3].equals(existing[3]))) {
							filesToDownload.add(remote[0]);
						}
						
					} else {
					
						// When the names differ and the remote file already exists locally, the
						// existing entry is marked for deletion and i is stepped back so the same
						// remote line is compared with the next existing line; otherwise the
						// remote file is queued and j is stepped back instead.
						File file = new File(issuePath + remote[0]);
						
						if (file.isFile()) {
							deleteQueue.add(existing[0]);
							i--;
						} else {
							filesToDownload.add(remote[0]);
							j--;
						}
					}
				}
				
				i++;
				j++;

			}
			
			i++;
			
			// We ended the remote file list. Remove any extra entries from the existing list
			if (i <= existingNames.size()) {
				for (int k = i; k < existingNames.size(); k++) {
					existingNames.remove(k);
				}
			}
			
		} else {
			// No local file list or an interrupted download: queue every remote file
			queueNames(remoteNames);
		}
		
		// Delete files existing in local repo but not in remote repo if it's the case
		
		if (deleteQueue.size() > 0) {
			
			for (String s : deleteQueue) {
				// Skips any name that resolves outside the issue folder, such as one containing
				// "../", so deletion stays inside it.
				if (!isInsideIssuePath(issuePath + s)) {
					continue;
				}
				File file = new File (issuePath + s);
				file.delete();
			}
			
		}
		
		// Return true if a download from FTP is required
		
		return (filesToDownload.size() > 0);
	}
	
	/** FTP over TLS, with the platform's trusted certificates and the host name checked. */
	static FTPSClient newFtpsClient() {
		FTPSClient client = new FTPSClient();
		client.setTrustManager(null);
		client.setEndpointCheckingEnabled(true);
		return client;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		
		// The outer try and finally make sure the connection is closed whether the listing
		// succeeds, fails or throws.
		FTPSClient objFTP = newFtpsClient();
		try {
			
			try {

			publishProgress("Connecting...");
			objFTP.setControlEncoding("UTF-8");
			objFTP.connect("ftp.publisher.example");
		
			// The login name is the decoded code1 with the application's domain suffix appended.
			boolean blnValidate = objFTP.login(code1 + AppConstants.domainSuffix, code2);
			
			if (blnValidate)
			{
				succesed = true;
				// PBSZ 0 followed by PROT P asks the server for an encrypted data channel; both
				// must come after login and before any transfer.
				objFTP.execPBSZ(0);
				objFTP.execPROT("P");
				
				// Create folder and a .nomedia file for Android to ignore
				
				if (!CommonUtils.isDirectoryPath(issuePath)) {
					CommonUtils.createDirectory(issuePath);
					createdDirectory = true;
				}
				
				// An empty .nomedia file keeps the Android media scanner out of the issue folder;
				// a failure to create it is only logged.
				File noMediaFile = new File (issuePath, ".nomedia");
				try {
					noMediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Get remote file list
				
				publishProgress("Getting your files...");
				objFTP.enterLocalPassiveMode();
				objFTP.setFileType(FTP.BINARY_FILE_TYPE);
				// The remote list is saved under the temporary name so that the saved list stays
				// intact for the comparison in onPostExecute.
				BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(issuePath + File.separator + AppConstants.tempFileListName  ));
				String path = folderPath  + AppConstants.fileListName;
				boolean listed = objFTP.retrieveFile(path, stream);
				stream.close();
				// A failed retrieval becomes an IOException, so result ends up false.
				if (!listed) throw new FileNotFoundException(path);
				objFTP.logout();
			
			}
			else
			{
				succesed = false;
			}
			
			// Result is also true when the login fails; succesed is what tells that case apart.
			result = true;
			
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("LOG " + e.getMessage());
			result = false;
		}
			
		} finally {
			try {
				objFTP.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Boolean status) {
		
		// Three outcomes: a login failure or a listing error shows an alert, otherwise files are
		// either downloaded or the reader is opened.
		pd.dismiss();		
		if (succesed)
		{
			if (status)
			{								
				// If directory was created, no files are found. Download everything.
				if (createdDirectory) {
					
					// Discards anything queued earlier so that the full remote list is queued
					// exactly once.
					filesToDownload.clear();

					// Get array of remote file list
					ArrayList<String> newNames = new ArrayList<String>();
					readLines(issuePath + File.separator + AppConstants.tempFileListName, newNames);
					
					queueNames(newNames);
					FileDownloadTask task = new FileDownloadTask();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {

					// Get array of existing file list
					ArrayList<String> existingNames = new ArrayList<String> ();
					readLines(issuePath + File.separator + AppConstants.fileListName, existingNames);
					
					// Get array of remote file list
					ArrayList<String> remoteNames = new ArrayList<String> ();
					readLines(issuePath + File.separator + AppConstants.tempFileListName, remoteNames);
					
					boolean downloadRequired = needsDownload (existingNames, remoteNames);
					
					// Update status: download started or reader opened

					if (downloadRequired) {
						FileDownloadTask task = new FileDownloadTask();
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						openReader();
					}
				}
			}
			else
			{
				CommonUtils.showAlert(context, "Error", "Error while getting your files. Please try again.");			
			}		
		}
		else
		{
			CommonUtils.showAlert(context, "Error", "Code1 or Code2 is not correct.");			
		}
		
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		pd.setMessage(values[0]);
	}
  
	/**
	 * An inner task, so it reads and changes the outer task's queue, progress and dialog fields.
	 */
	public class FileDownloadTask extends AsyncTask<String, Integer, Boolean>{
		
		private String remoteCode1, remoteCode2;
		private ArrayList<String> downloadQueue;
		private boolean connected = false;
		private boolean finished = false;
		int imgDnWos = 0;
		
		/**
		 * Builds views and a Handler bound to the current thread's looper, so it must be
		 * constructed on the main thread, as it is in onPostExecute.
		 */
		public FileDownloadTask() {
			dialog = new Dialog(context);
			dialog.setTitle("Downloading... Please wait");
			dialog.setContentView(R.layout.bookcaze_download_dialog);
			progress_horizontal = (ProgressBar) dialog.findViewById(R.id.progressbar);
			progress_horizontal2 = (ProgressBar) dialog.findViewById(R.id.fileProgressbar);
			TvPersen = (TextView) dialog.findViewById(R.id.percent);
			pauseButton = (Button) dialog.findViewById(R.id.pauseButton);
			
			progress_horizontal.setMax(100);
			progress_horizontal.setProgress(0);
			progress_horizontal2.setMax(100);
			progress_horizontal2.setProgress(0);
			updateProgressHorizontal(0);
			handler = new Handler();
		}
		
		@Override
		protected Boolean doInBackground(String... remoteNames) {
			
			FTPSClient objFTP = newFtpsClient();
			
			try {
				
				objFTP.setControlEncoding("UTF-8");
				objFTP.connect("ftp.publisher.example");
		
				boolean blnValidate = objFTP.login(remoteCode1 + AppConstants.domainSuffix, remoteCode2);
				
				if (blnValidate) {

					connected = true;
					objFTP.execPBSZ(0);
					objFTP.execPROT("P");
					
					objFTP.enterLocalPassiveMode();
					objFTP.setFileType(FTP.BINARY_FILE_TYPE);

					Iterator<String> queueIterator = downloadQueue.iterator();
					
					// The total is taken before the loop because a fresh download removes entries
					// from this same list as files finish.
					int sizeOfMag = filesToDownload.size();
					// The download is marked not completed before the first file, so the mark
					// stays if the app stops in mid-download.
					PreferenceHelper.setDownloadNotCompleted(context, magazineName);

					while (queueIterator.hasNext() && !isCancelled()) {
											
						// Start download for every file
						
						String file = queueIterator.next();
						
						if (isCancelled()) {
							finished = false;
							return null;
						}
						
						final String localPath = issuePath + file;
						final String remotePath = folderPath + file;
						
						// Names that resolve outside the issue folder are dropped from the queue
						// and never written.
						if (!isInsideIssuePath(localPath)) {
							queueIterator.remove();
							continue;
						}
						
						CommonUtils.createParentDirectory(localPath);
						
						// The listing supplies the file size for the per-file bar; an empty
						// listing is treated as a missing file and aborts the whole run.
						FTPFile[] remoteFiles = objFTP.listFiles(remotePath);
						if (remoteFiles.length == 0) throw new FileNotFoundException(remotePath);
						BufferedOutputStream stream = new BufferedOutputStream (new FileOutputStream(localPath));
						
						final long fileSize = remoteFiles[0].getSize();
						
						objFTP.setCopyStreamListener(new CopyStreamAdapter() {							
							int lastPercent = 0;
								@Override
								public void bytesTransferred(long byteTrasferred, int len, long total)  {									
									// Per-file percent from bytes so far; 512 of 2048 bytes gives
									// 25.
									int progress = lastPercent = (int) (byteTrasferred * 100L / fileSize);
								   updateProgressHorizontal2(progress);
							    }
							});
						
						boolean retrieved = objFTP.retrieveFile(remotePath, stream);
						
						stream.flush();
						stream.close();
						// A failed transfer aborts the run through the IOException handler,
						// leaving this file and all the ones after it in the queue.
						if (!retrieved) throw new IOException(objFTP.getReplyString());
						
						// A name is removed only after its file is stored, so a saved queue holds
						// only the files still to fetch.
						queueIterator.remove();
						
						// Overall progress covers 90%, the rest is left for parsing the config
						int progress = (int) ((float) ++imgDnWos / sizeOfMag * 90.0F);
						
						publishProgress((int)progress);
						
						// Stored so that parseConfigXml can continue the bar from this value.
						MagazineDownloadTask.this.progress = progress;
					}
								
					if (!isCancelled()) {
						// Only a full, uncancelled run clears the saved queue and marks the
						// magazine complete.
						PreferenceHelper.clearDownloadList(context, magazineName);
						PreferenceHelper.setDownloadCompleted(context, magazineName);

						finished = true;
					} else {
						finished = false;
					}
				} else {					
					connected = false;
					finished = false;
					System.out.println("Code1 or Code2 incorrect!");
					// Invalid code 1/code 2
				}
				
				objFTP.logout();
				objFTP.disconnect();
				
			} catch (SocketTimeoutException e) {
				
				e.printStackTrace();
				dialog.dismiss();
				
				finished = false;
				PreferenceHelper.setDownloadNotCompleted(context, magazineName);
				
			} catch (IOException e) {
				e.printStackTrace();
				dialog.dismiss();
				finished = false;
				
				PreferenceHelper.setDownloadNotCompleted(context, magazineName);
				
			}
			
			// The config is parsed only after a complete download; a parse error turns the result
			// into a failure.
			try  {
				
				if (finished) {
					parseConfigXml();
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				
				finished = false;
				
			} catch (IOException e) {
				e.printStackTrace();
				
				finished = false;
			}
			
			return finished;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			dialog.dismiss();
			
			// The listener is told only when a connection was made; a failed login shows just the
			// credentials alert.
			if (connected) {
				listener.onComplete();
				if (result){
					openReader();
				} else {
					CommonUtils.showAlert(context, "Error", "Error while getting your files. Please try again.");
				}
			} else {
				CommonUtils.showAlert(context, "Error", "Code1 or Code2 is not correct.");
			}
			
		}
			
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			super.onProgressUpdate(values);
			updateProgressHorizontal(values[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			secretKey = AppConstants.getAppCacheFolderName(context);
			remoteCode1 = CommonUtils.xorDecodeBase64(InitialDataActivity.prefsHelper.getUser(context), secretKey);
			remoteCode2 = CommonUtils.xorDecodeBase64(InitialDataActivity.prefsHelper.getPassword(context), secretKey);
			
			progress = 0;
			dialog.setCancelable(false);
			
			// A saved queue means a paused or interrupted download; files already done are the
			// total minus those saved, so 10 queued and 4 saved gives 6.
			ArrayList<String> savedQueue = PreferenceHelper.getDownloadList(context, magazineName);
			
			if (downloadQueue != null) {
				downloadQueue.clear();
			}
			
			if (savedQueue != null) { // A download was interrupted. Get the saved queue and continue from there

				imgDnWos = filesToDownload.size() - savedQueue.size();
				downloadQueue = savedQueue;
				
			} else {
				imgDnWos = 0;
				// A fresh download uses filesToDownload itself as the queue and saves it right
				// away so that it can be resumed later.
				downloadQueue = filesToDownload;
				PreferenceHelper.saveDownloadList(context, magazineName, downloadQueue);
			}
			
			// Pause saves the remaining queue and cancels the task; doInBackground checks for
			// cancellation before each file, so the file in transfer is the last one fetched.
			pauseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PreferenceHelper.saveDownloadList(context, magazineName, downloadQueue);		
					FileDownloadTask.this.cancel(true);
					dialog.dismiss();
					listener.onComplete();
				}
			});
			
			dialog.show();
			
			// When resuming, the count is advanced by one and the bar starts from it; 6 done of 10
			// gives 7 / 10 * 90 = 63.
			if (imgDnWos != 0) {
				imgDnWos++;
				int progress = (int) ((float) imgDnWos / filesToDownload.size() * 90.0F);
				publishProgress((int)progress);
				
				MagazineDownloadTask.this.progress = progress;
			}
			
		}
	}


	/**
	 * Runs on FileDownloadTask's background thread and reaches the bar only through the handler.
	 * It writes one mymagazine row for each hotspot, the document properties to myproperty and to
	 * the magazine's preferences, and the thumbnail rows, then deletes both XML files.
	 */
	public void parseConfigXml() throws XmlPullParserException, IOException{
		
		SQLiteDatabase db;			
		
		ContentValues values = new ContentValues();			
		ContentValues extra_values = new ContentValues();
		
		// Open database and clear old data
		
		XmlSQLiteHelper.DATABASE_NAME = magazineName;
		XmlSQLiteHelper database = new XmlSQLiteHelper(context);
		
		db = database.getWritableDatabase();
		
		// Rows from an earlier copy of the issue are removed so that parsing replaces them rather
		// than adding to them.
		db.delete("mymagazine", null, null);
		db.delete("", null, null);	
		
		// Parsing XML
		
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		parserFactory.setNamespaceAware(false);
		XmlPullParser parser = parserFactory.newPullParser();
		File fileConfig = new File(issuePath + File.separator + "JALRENIA_eMagazineConfig.xml");

		if(!fileConfig.isFile()){
			System.out.println("Could not find XML");
		}

			
		FileInputStream in;
		
		// Get number of line of the document for progress
		BufferedReader countBr = new BufferedReader(new FileReader(fileConfig));
		int totalLines = 0;
		while(countBr.readLine() != null){
			totalLines++;
		}
		countBr.close();
		
		in = new FileInputStream(fileConfig);
		
		parser.setInput(new InputStreamReader(in));
		int eventType = parser.getEventType();
		
		int pageRow = 0;
		int pageNo = 0;
		
		String tag = "", attr = "";
		
		Map<String, String> singlePage = new HashMap<String, String>();
		
		boolean started = false;
		
		SharedPreferences pref = context.getSharedPreferences(magazineName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		int currentProgress = 0;
		
		while (eventType != XmlPullParser.END_DOCUMENT){
			
			currentProgress = progress + (int) (((float) parser.getLineNumber() / (float) totalLines) * 10);
			
			final int progressCopy = currentProgress;
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					updateProgressHorizontal(progressCopy);
				}
			});
			
			if(eventType == XmlPullParser.START_DOCUMENT){
				
			}else if(eventType == XmlPullParser.START_TAG){
				
				// The last tag name is kept so that the following TEXT event knows which element
				// it belongs to.
				tag = parser.getName();
				
				if(parser.getName().equals("page"))
				{
					pageRow = 0;				
				}
				else if(parser.getName().equals("start_end_coor"))
				{
					// Each start_end_coor element opens a new hotspot map; while started is set,
					// the name of a child start tag is recorded as the hotspot type.
					singlePage = new HashMap<String, String>();
					started = true;
				}
				else if(started)
				{
					singlePage.put("type", parser.getName()); 
				}
			}else if(eventType == XmlPullParser.END_TAG){
				if(parser.getName().equals("start_end_coor")){
					
					values.put("page_num", pageNo);			
					// Hotspot numbers count up within a page and restart at each page element;
					// pageNo comes from the page_number attribute.
					values.put("hotspot_num", ++pageRow);
					values.put("type", CommonUtils.xorEncodeBase64(singlePage.get("type"), secretKey));
					values.put("icon", CommonUtils.xorEncodeBase64(singlePage.get("icon_before") + "" + singlePage.get("icon_after"), secretKey));
					values.put("icon_coor", singlePage.get("") + "," + singlePage.get("") + "," + singlePage.get("width") + "," + singlePage.get("height"));
					values.put("asset", CommonUtils.xorEncodeBase64(singlePage.get("asset"), secretKey));						
					
					// Audio hotspots have no asset coordinates
					if(!singlePage.get("type").equals("audio")){						
						values.put("asset_coor", singlePage.get("") + "," + singlePage.get("") + "," + singlePage.get("t_width") + "," + singlePage.get("t_height"));						
					}
					else
					{						
						values.put("asset_coor", "");
					}
					values.put("asset_autoplay", singlePage.get("autoplay"));					
					values.put("asset_attr", CommonUtils.xorEncodeBase64(singlePage.get("DISP_ATTRIB"), secretKey));
					values.put("", singlePage.get(""));
					values.put("jump_to_page", singlePage.get("jump_to_page"));
					
					values.put("email_subj", singlePage.get("subj"));
					values.put("email_body", singlePage.get("body"));
					values.put("email_atta", singlePage.get("attachment"));
					
					values.put("gallery_transition", singlePage.get("transition"));
					values.put("gallery_duration", singlePage.get("duration"));
					values.put("video_type", singlePage.get("video_type"));
									
					db.insert("mymagazine", null, values);	
					
					
					started = false;					
				}
			}else if(eventType == XmlPullParser.TEXT){
			
				if(!parser.isWhitespace()){
					if(started){
						// Any non-blank text inside a hotspot is stored as its asset.
						singlePage.put("asset", parser.getText());
					}					
					if(tag.equals("")){
						extra_values.put("doc_src", parser.getText());
						editor.putString("", parser.getText()).commit();
					}
					if(tag.equals("preprocPNG")){
						extra_values.put("", parser.getText());
						editor.putString("preprocPNG", parser.getText()).commit();
					}
					if(tag.equals("zoom")){
						extra_values.put("zoom", parser.getText());
						if(parser.getText().equals("YES")){
							editor.putBoolean("zoom", true).commit();
						} else {
							editor.putBoolean("zoom", false).commit();
						}
					}
					if(tag.equals("orientation")){
						extra_values.put("orientation", parser.getText());
						editor.putString("orientation", parser.getText()).commit();
					}	
					if(tag.equals("backgroudMusic")){
						if(parser.getText().equals("YES")){
							editor.putBoolean("backgroundMusic", true).commit();
						} else {
							editor.putBoolean("backgroundMusic", false).commit();
						}
					}	
				}
			}
			
			// Attributes are read after every event; getAttributeCount returns -1 for events other
			// than start tags, so the loop then does nothing.
			int count = parser.getAttributeCount();
			
			for(int i = 0; i < count; i++){
				attr = parser.getAttributeName(i);
				if(attr == null || attr.equals("page_number")){
					// Any other attribute, including those of the page element, goes into the
					// current hotspot map and can overwrite an earlier value with the same name.
					pageNo = Integer.parseInt(parser.getAttributeValue(i));
				}else{
					singlePage.put(attr, parser.getAttributeValue(i));
				}
			}
					

			eventType = parser.next();
		}
		
		// Save document properties
		
		if(extra_values.size() != 0){
			db.insert("myproperty", null, extra_values);	
		}
		
		in.close();
		
		
		// Parse thumbnail metadata
		
		parserFactory = XmlPullParserFactory.newInstance();
		parserFactory.setNamespaceAware(false);
		parser = parserFactory.newPullParser();
		fileConfig = new File(issuePath + File.separator + "");
		if(!fileConfig.isFile()){
			System.out.println("Could not find XML");
		}else{
			in = new FileInputStream(fileConfig);
			parser.setInput(new InputStreamReader(in));
			eventType = parser.getEventType();
			
			Map<String, String> singleThumbnail = null;
			
			boolean thumbStarted = false;
			
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				if(eventType == XmlPullParser.START_DOCUMENT){
					
				}else if(eventType == XmlPullParser.START_TAG){
					if(parser.getName().equals("")){
						singleThumbnail = new HashMap<String, String>();
						thumbStarted = true;
					}
				}else if(eventType == XmlPullParser.END_TAG){
					if(parser.getName().equals("")){
						
						values = new ContentValues();
						values.put("title", singleThumbnail.get("title"));
						values.put("description", singleThumbnail.get("description"));							
						values.put("thumbnail", singleThumbnail.get("thumbnail"));
						values.put("page_no", singleThumbnail.get("page_number")); 
								
						db.insert("", null, values);		
						
						thumbStarted = false;					
					}
				}else if(eventType == XmlPullParser.TEXT){
					
					if(!parser.isWhitespace()){
						if(thumbStarted){
							singleThumbnail.put("page_number", parser.getText());
						}
					}
				}
				
				int count = parser.getAttributeCount();
				
			for(int i = 0; i < count; i++){
					// Attributes of each start tag are copied into the current thumbnail map.
					singleThumbnail.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				
				eventType = parser.next();
			}
			
			in.close();
		}
		
		// Keeps the bar's final value so that later steps continue from it.
		progress = currentProgress;
		
		// Delete XML files after parsing
		
		new File (issuePath + File.separator + "JALRENIA_eMagazineConfig.xml").delete();
		new File (issuePath + File.separator + "").delete();
	
	}
	
/**
 * String.split drops trailing empty fields, so "a,b,," yields only two entries.
 */
public String[] splitLine (String line) {
		
		return line.split(",");
	}
	
	/**
	 * Canonical paths resolve "..", "." and symbolic links before comparing; with issuePath
	 * /data/x, the path /data/x/../y becomes /data/y and is rejected. Adding the separator keeps
	 * /data/xy from passing as inside /data/x, and an IOException counts as outside.
	 */
	private boolean isInsideIssuePath (String path) {
		try {
			String base = new File(issuePath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Called when the download task finishes after a successful login, or when the user pauses.
	 */
	public interface DownloadListener {
		public void onComplete();
	}

}
