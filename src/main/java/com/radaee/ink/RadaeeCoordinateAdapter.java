/*
 * Maps between PDF page coordinates and screen coordinates for the Radaee viewer. The view is
 * fetched from the static PDFReader.m_view on every call, so each method copes with it being
 * absent by returning null, an empty list or a scale of 1. pdfToScreen uses the page's DIB mapping
 * plus the page's offset in the scrolled view, screenToPdf asks the view which page lies under a
 * pixel, and visiblePages feeds seven sample points through screenToPdf. The reader instance is
 * used only for its width and height.
 */
package com.radaee.ink;

import android.graphics.PointF;

import com.radaee.reader.PDFReader;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/** Radaee の PDFView / PDFReader に対する座標変換。 */
public final class RadaeeCoordinateAdapter implements PdfCoordinateAdapter {
  private final PDFReader reader;

  public RadaeeCoordinateAdapter(PDFReader reader) {
    this.reader = reader;
  }

  /**
   * Read on every call rather than cached, so a view created or dropped later is seen at once.
   */
  private final PDFView view() {
    return PDFReader.m_view;
  }

  @Override
  public PointF pdfToScreen(int page, float pdfX, float pdfY) {
    PDFView view = this.view();
    if (view == null) {
      return null;
    } else {
      PDFVPage vpage = view.vGetPage(page);
      if (vpage == null) {
        return null;
      } else {
        // Screen position is the page-local DIB coordinate plus the page's origin computed from
        // the view's current scroll; for example a DIB x of 100 with an origin of 40 gives 140.
        float originX = vpage.GetVX(view.vGetX());
        float screenX = vpage.ToDIBX(pdfX) + originX;
        float originY = vpage.GetVY(view.vGetY());
        return new PointF(screenX, vpage.ToDIBY(pdfY) + originY);
      }
    }
  }

  @Override
  public float scaleOfPage(int page) {
    PDFView view = this.view();
    float scale;
    if (view != null) {
      PDFVPage vpage = view.vGetPage(page);
      if (vpage != null) {
        scale = vpage.GetScale();
        if (scale > 0.0F) {
          return scale;
        }
      }
    }

    // Fallback when there is no view, the page has no view page, or its scale is not positive, so
    // callers can divide by the result without hitting zero.
    scale = 1.0F;
    return scale;
  }

  @Override
  public PdfPos screenToPdf(float sx, float sy) {
    PDFView view = this.view();
    PDFView.PDFPos pos;
    if (view != null) {
      // Coordinates are truncated to whole pixels, so 12.9 becomes 12.
      pos = view.vGetPos((int)sx, (int)sy);
    } else {
      pos = null;
    }

    if (pos == null) {
      return null;
    } else if (pos.pageno < 0) {
      return null;
    } else {
      int pageno = pos.pageno;
      return new PdfPos(pageno, pos.x, pos.y);
    }
  }

  /** Samples corners, center and mid-line points of the reader to find the pages on screen. */
  @Override
  public List<Integer> visiblePages() {
    if (this.view() == null) {
      return CollectionsKt.emptyList();
    } else {
      float width = (float)this.reader.getWidth();
      float height = (float)this.reader.getHeight();
      // A reader not yet laid out (zero or negative size) yields no pages.
      if (!(width <= 0.0F) && !(height <= 0.0F)) {
        // Seven samples: the four corners inset by 5%, the center, and the quarter and
        // three-quarter points on the horizontal midline; for a 1000 by 2000 reader these are
        // (50,100), (950,100), (50,1900), (950,1900), (500,1000), (250,1000) and (750,1000).
        Pair[] samples = new Pair[]{new Pair(Float.valueOf(0.05F * width), Float.valueOf(0.05F * height)), new Pair(Float.valueOf(0.95F * width), Float.valueOf(0.05F * height)), new Pair(Float.valueOf(0.05F * width), Float.valueOf(0.95F * height)), new Pair(Float.valueOf(0.95F * width), Float.valueOf(0.95F * height)), new Pair(Float.valueOf(0.5F * width), Float.valueOf(0.5F * height)), new Pair(Float.valueOf(0.25F * width), Float.valueOf(0.5F * height)), new Pair(Float.valueOf(0.75F * width), Float.valueOf(0.5F * height))};

        ArrayList<Integer> pages = new ArrayList<>();
        for (Pair sample : (Iterable<Pair>)CollectionsKt.listOf(samples)) {
          PdfPos pos = this.screenToPdf(((Number)sample.getFirst()).floatValue(), ((Number)sample.getSecond()).floatValue());
          Integer page;
          if (pos != null) {
            page = pos.getPage();
          } else {
            page = null;
          }

          if (page != null) {
            pages.add(page);
          }
        }

        // LinkedHashSet drops repeated pages and the result is sorted ascending, so hits on pages
        // 3, 2, 3 return [2, 3].
        return CollectionsKt.sorted(CollectionsKt.toList(new LinkedHashSet<>(pages)));
      } else {
        return CollectionsKt.emptyList();
      }
    }
  }
}
