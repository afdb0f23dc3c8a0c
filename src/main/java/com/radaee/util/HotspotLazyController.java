/*
 * Builds and caches hotspot overlay layouts for the PDF pages near the current one. It runs as an
 * AsyncTask: the background step only records two integers, and onPostExecute builds the layouts
 * on the UI thread. Layouts and hotspot lists live in static tables keyed by the page number as a
 * string. Every instance shares these tables, and each new controller replaces them. The context,
 * main layout, file name and the static size and touch fields must be set before execute, because
 * queryForPage reads them.
 */
package com.radaee.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrenia.hotspot.manager.HotspotManager;
import com.jalrenia.hotspot.support.ViewConfig;
import com.radaee.reader.PDFReaderAct;

import java.util.Hashtable;
import java.util.LinkedList;

public class HotspotLazyController extends AsyncTask<Integer, Integer, Object>{
	
	public int pageno = 0;
	private RelativeLayout lastLayoutH;
	private RelativeLayout mainLayout;
	private int pagenoReceiver = -1;
	private Integer dimention;
	private String fileName = "";
	private Context mContext = null;
	
	public static int WIDTH;
	public static int HEIGHT;
	public static View.OnTouchListener ON_TOUCH;
	/**
	 * A page key is added only when createCachedHotspotLayout returns a layout, so a null result
	 * lets a later call try that page again.
	 */
	public static Hashtable<String, RelativeLayout> layoutCache;
	public static Hashtable<String, LinkedList<ViewConfig>> hotspotCache;;
	
	private  HotspotManager hotspotManager;
	
	public HotspotLazyController(HotspotManager hotspotManager){
			
			layoutCache = new Hashtable<String, RelativeLayout>();
			hotspotCache =  new Hashtable<String, LinkedList<ViewConfig>>();
			
			this.hotspotManager = hotspotManager;
	}
	
	
	/**
	 * The parameters shadow the static WIDTH and HEIGHT, which stay unchanged here. Only pages
	 * that have both a cached layout and a hotspot list get their hotspots laid out again.
	 */
	public void evalZoomPosition(int WIDTH, int HEIGHT){
		
		hotspotManager.setScreenSize(new Point(WIDTH, HEIGHT));
		
		for(String key:layoutCache.keySet()){
			
			if(hotspotCache.get(String.valueOf(key))!=null)
				hotspotManager.layoutHotspots(hotspotCache.get(String.valueOf(key)));
				
		}
		
	}
	
	public RelativeLayout getLayoutH() {
		return lastLayoutH;
	}
	
	public RelativeLayout getMainLayout() {
		return mainLayout;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		queryForPage(mContext, pagenoReceiver, dimention, fileName);
	}
	
	public void queryForPage(Context context, int pageNoReceiver, int dimention, String fileName){
		
		// For example, a received page 4 gives pageno 5, so portrait builds pages 5 and 6, and
		// landscape builds only page 5.
		this.pageno = pageNoReceiver + 1;// não alterar esta linha, o cálculo está correto
		
			// landscape caches one page, portrait caches the next two
			if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				for(int i=0;i<1;i++){
					
					int pf = this.pageno + i;
					if(layoutCache.get(String.valueOf(pf))==null){
						hotspotManager.clearViewTags();
						// Every page is sized from page 0 of the shared document, and the view
						// tags are cleared before each build.
						if((lastLayoutH=hotspotManager.createCachedHotspotLayout(String.valueOf(pf), context, PDFReaderAct.m_doc.GetPageWidth(0), PDFReaderAct.m_doc.GetPageHeight(0), WIDTH, HEIGHT, ON_TOUCH, hotspotCache, mainLayout, fileName))!=null)				
							layoutCache.put(String.valueOf(pf), lastLayoutH);
					}
					
				}
			else
				for(int i=0;i<2;i++){
					
					int pf = this.pageno + i;
					if(layoutCache.get(String.valueOf(pf))==null){
						hotspotManager.clearViewTags();
						if((lastLayoutH=hotspotManager.createCachedHotspotLayout(String.valueOf(pf), context, PDFReaderAct.m_doc.GetPageWidth(0), PDFReaderAct.m_doc.GetPageHeight(0), WIDTH, HEIGHT, ON_TOUCH, hotspotCache, mainLayout, fileName))!=null)			
							layoutCache.put(String.valueOf(pf), lastLayoutH);
					}
					
				}

	}

	@Override
	protected Object doInBackground(Integer... params) {
		
		// This runs off the UI thread, and params must hold at least two values, which
		// onPostExecute reads back.
		pagenoReceiver = params[0]; 
		dimention = params[1];
		return null;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setLayoutH(RelativeLayout lastLayoutH) {
		this.lastLayoutH = lastLayoutH;
	}

	public void setMainLayout(RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
	}
	
	public void setmContext(Context mContext){
		this.mContext = mContext;
	}
	
}
