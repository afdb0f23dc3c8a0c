// Stand-in for the RadaeePDF engine's document (a commercial native renderer, in no registry): pdfbox-android opens the file, counts pages, gives page sizes and text, draws pages; annotations are kept here.
package com.radaee.pdf;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

public class Document {
    public boolean checkStrackOPDel;
    private PDDocument m_doc;
    private Page[] m_pages;

    /** Returns 0 when opened, -10 when the file cannot be read. */
    public int Open(String path, String password) {
        try {
            m_doc = password == null ? PDDocument.load(new File(path)) : PDDocument.load(new File(path), password);
        } catch (Exception e) {
            return -10;
        }
        m_pages = new Page[m_doc.getNumberOfPages()];
        return 0;
    }

    public int GetPageCount() {
        return m_pages == null ? 0 : m_pages.length;
    }

    private PDRectangle box(int pageno) {
        return m_doc.getPage(pageno).getMediaBox();
    }

    public float GetPageWidth(int pageno) {
        return box(pageno).getWidth();
    }

    public float GetPageHeight(int pageno) {
        return box(pageno).getHeight();
    }

    public Page GetPage(int pageno) {
        if (m_pages == null || pageno < 0 || pageno >= m_pages.length) return null;
        if (m_pages[pageno] == null) m_pages[pageno] = page(pageno);
        return m_pages[pageno];
    }

    /** The page's text, with the centre of each char that the page draws (PDF space, y up). */
    private Page page(int pageno) {
        final float height = GetPageHeight(pageno);
        final HashMap<Integer, float[]> at = new HashMap<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<TextPosition> positions) throws IOException {
                    int base = ((StringWriter) output).getBuffer().length();
                    for (int i = 0; text.length() == positions.size() && i < text.length(); i++) {
                        TextPosition p = positions.get(i);
                        at.put(base + i, new float[]{p.getXDirAdj() + p.getWidthDirAdj() / 2, height - p.getYDirAdj() + p.getHeightDir() / 2});
                    }
                    super.writeString(text, positions);
                }
            };
            stripper.setStartPage(pageno + 1);
            stripper.setEndPage(pageno + 1);
            return new Page(stripper.getText(m_doc), at);
        } catch (Exception e) {
            return new Page("", new HashMap<Integer, float[]>());
        }
    }

    /** The page drawn at a scale by pdfbox-android's renderer, or null when it can't be drawn. */
    public Bitmap RenderPage(int pageno, float scale) {
        try {
            return new PDFRenderer(m_doc).renderImage(pageno, scale);
        } catch (IOException e) {
            return null;
        }
    }

    public void Close() {
        try {
            if (m_doc != null) m_doc.close();
        } catch (Exception ignored) {
        }
        m_doc = null;
        m_pages = null;
    }
}
