// Stand-in for the RadaeePDF engine's laid-out page (a commercial native renderer, in no registry): where a page sits in the view and its scale.
package com.radaee.view;

public class PDFVPage {
    final int m_pageno;
    final float m_x, m_y, m_scale, m_h;

    PDFVPage(int pageno, float x, float y, float scale, float pageHeight) {
        m_pageno = pageno;
        m_x = x;
        m_y = y;
        m_scale = scale;
        m_h = pageHeight;
    }

    public float GetVX(float vx) {
        return m_x - vx;
    }

    public float GetVY(float vy) {
        return m_y - vy;
    }

    public float ToDIBX(float x) {
        return x * m_scale;
    }

    public float ToDIBY(float y) {
        return (m_h - y) * m_scale;
    }

    public float GetScale() {
        return m_scale;
    }
}
