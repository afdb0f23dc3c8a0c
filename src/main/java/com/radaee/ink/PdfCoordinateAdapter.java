package com.radaee.ink;

import android.graphics.PointF;

import java.util.List;

/** Radaee 表示 ↔ PDF user space の表示中ページに対する座標写像。純粋インターフェース。 */
public interface PdfCoordinateAdapter {
  /** 表示中ページの即値(Radaee表示座標), null = ページが画面上にない。 */
  PointF pdfToScreen(int page, float pdfX, float pdfY);

  /** 単位 user-space あたりのピクセル倍率。 */
  float scaleOfPage(int page);

  /** 即値 → PDF。ページデバイス外 = null。 */
  PdfPos screenToPdf(float sx, float sy);

  /** 表示矩形と重なるページの昇順一意列。 */
  List<Integer> visiblePages();
}
