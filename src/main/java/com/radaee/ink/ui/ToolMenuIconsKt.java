/*
 * Builds a single 24-unit eraser icon from three stroked paths sharing one fill. The building
 * function is handed to D and stored in eraserIconDelegate, and getEraserIcon reads the result
 * back through getValue.
 */
package com.radaee.ink.ui;

import cf.c_2;

import d1.e_2;
import d1.f_2;
import d1.h0_2;
import d1.m_2;
import d1.n_2;
import d1.s_2;
import d1.u_2;

import f7.a_2;

import java.util.ArrayList;

import z0.k0_2;
import z0.q_2;

public final class ToolMenuIconsKt {

    private static final c_2 eraserIconDelegate = a_2.D(new qf.a_2() {
        @Override
        public final f_2 invoke() {
            float size = 24;
            e_2 builder = new e_2("Eraser", size, size, 24.0f, 24.0f, 0L, 0, false, 224);
            k0_2 fill = new k0_2(q_2.b);
            int fillAlpha = h0_2.a;
            ArrayList pathData = new ArrayList(32);
            // The first path has eight entries, starting at (7, 21) and ending at (13, 21).
            pathData.add(new n_2(7.0f, 21.0f));
            pathData.add(new m_2(2.7f, 16.7f));
            pathData.add(new s_2(-0.8f, -0.8f, -0.8f, -2.0f, 0.0f, -2.8f));
            pathData.add(new u_2(9.6f, -9.6f));
            pathData.add(new s_2(0.8f, -0.8f, 2.0f, -0.8f, 2.8f, 0.0f));
            pathData.add(new u_2(5.6f, 5.6f));
            pathData.add(new s_2(0.8f, 0.8f, 0.8f, 2.0f, 0.0f, 2.8f));
            pathData.add(new m_2(13.0f, 21.0f));
            e_2.a(builder, pathData, null, fill, 1.6f, 1, 1, 4.0f);
            ArrayList pathData2 = new ArrayList(32);
            // This path runs between (22, 21) and (7, 21), the same y as the first path's ends.
            pathData2.add(new n_2(22.0f, 21.0f));
            pathData2.add(new m_2(7.0f, 21.0f));
            // Here 0 is passed where the first path passed 1; the width 1.6f and the final 4.0f
            // are the same for all three paths.
            e_2.a(builder, pathData2, null, fill, 1.6f, 1, 0, 4.0f);
            ArrayList pathData3 = new ArrayList(32);
            // This path runs from (5, 11) to (14, 20), a diagonal across the first path's outline.
            pathData3.add(new n_2(5.0f, 11.0f));
            pathData3.add(new m_2(14.0f, 20.0f));
            e_2.a(builder, pathData3, null, fill, 1.6f, 1, 0, 4.0f);
            return builder.c();
        }
    });

    public static final f_2 getEraserIcon() {
        return (f_2) eraserIconDelegate.getValue();
    }
}
