// Stand-in for the RadaeePDF engine's view (a commercial native renderer, in no registry): pages laid out top to bottom at the view's width, one text selection, markup of it; the current page drawn through Document.RenderPage.
package com.radaee.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;

public class PDFView {
    public interface PDFViewListener {
        void OnPDFAnnotAdded(int pageno, Page page, int idx);
    }

    public static class PDFPos {
        public int pageno;
        public float x, y;
    }

    public int cindexStart, cindexEnd;
    public String colorBar;
    private Document m_doc;
    private PDFViewListener m_listener;
    private int m_w = 1, m_h = 1, m_cur, m_sel_page = -1;
    private Bitmap m_bmp;
    private int m_bmp_page, m_bmp_w;

    public void vOpen(Document doc, PDFViewListener listener) {
        m_doc = doc;
        m_listener = listener;
    }

    public void vResize(int w, int h) {
        if (w > 0 && h > 0) {
            m_w = w;
            m_h = h;
        }
    }

    private float scale(int pageno) {
        return m_w / m_doc.GetPageWidth(pageno);
    }

    private float top(int pageno) {
        float y = 0;
        for (int i = 0; i < pageno; i++) y += m_doc.GetPageHeight(i) * scale(i);
        return y;
    }

    /** Draws the current page at the view's width; the last drawing is kept until the page or width changes. */
    public void vDraw(Canvas canvas) {
        if (m_doc == null) return;
        if (m_bmp == null || m_bmp_page != m_cur || m_bmp_w != m_w) {
            m_bmp = m_doc.RenderPage(m_cur, scale(m_cur));
            m_bmp_page = m_cur;
            m_bmp_w = m_w;
        }
        if (m_bmp != null) canvas.drawBitmap(m_bmp, 0, 0, null);
    }

    public void vGotoPage(int pageno) {
        if (pageno >= 0 && pageno < m_doc.GetPageCount()) m_cur = pageno;
    }

    public int vGetCurrentPage() {
        return m_cur;
    }

    public float vGetX() {
        return 0;
    }

    public float vGetY() {
        return top(m_cur);
    }

    public PDFVPage vGetPage(int pageno) {
        if (m_doc == null || pageno < 0 || pageno >= m_doc.GetPageCount()) return null;
        return new PDFVPage(pageno, 0, top(pageno), scale(pageno), m_doc.GetPageHeight(pageno));
    }

    public PDFPos vGetPos(int x, int y) {
        PDFPos pos = new PDFPos();
        pos.pageno = -1;
        float vy = vGetY() + y;
        for (int i = 0; m_doc != null && i < m_doc.GetPageCount(); i++) {
            PDFVPage page = vGetPage(i);
            float h = m_doc.GetPageHeight(i) * page.m_scale;
            if (vy >= page.m_y && vy < page.m_y + h) {
                pos.pageno = i;
                pos.x = x / page.m_scale;
                pos.y = m_doc.GetPageHeight(i) - (vy - page.m_y) / page.m_scale;
            }
        }
        return pos;
    }

    /** Selects the chars [from, to) of a page's text. */
    public boolean vSetSel(int pageno, int from, int to) {
        Page page = m_doc.GetPage(pageno);
        if (page == null || from < 0 || to > page.ObjsGetCharCount() || from >= to) return false;
        m_sel_page = pageno;
        cindexStart = from;
        cindexEnd = to;
        return true;
    }

    public String vGetSelText() {
        return m_sel_page < 0 ? null : m_doc.GetPage(m_sel_page).ObjsGetString(cindexStart, cindexEnd);
    }

    public int getCurrentSelPageIndex() {
        return m_sel_page;
    }

    /** Marks the selection up in colour code 0 (orange), 5 (yellow), 6 (pink) or 7 (green). */
    public boolean vSetSelMarkup(int code) {
        if (m_sel_page < 0) return false;
        colorBar = code == 5 ? "#F3EFA1" : code == 6 ? "#E6CDDC" : code == 7 ? "#99E6D8" : "#FDCF85";
        Page page = m_doc.GetPage(m_sel_page);
        int idx = page.AddAnnotMarkup(android.graphics.Color.parseColor(colorBar), cindexStart, cindexEnd);
        if (m_listener != null) m_listener.OnPDFAnnotAdded(m_sel_page, page, idx);
        return true;
    }

    public void vClearSel() {
        m_sel_page = -1;
    }
}
