/*
 * Builds a fixed list of ten q_2 values made with d0.c and returns it through getPalette.
 * ToolMenuState uses the first entry as its default color.
 */
package com.radaee.ink.ui;

import df.o_2;

import java.util.List;

import z0.d0;
import z0.q_2;

public final class ToolMenuStateKt {
    private static final List<q_2> Palette = o_2.K(new q_2[] {new q_2(d0.c(4294916912L)), new q_2(d0.c(4294939904L)), new q_2(d0.c(4294953984L)), new q_2(d0.c(4281648985L)), new q_2(d0.c(4278241214L)), new q_2(d0.c(4278221567L)), new q_2(d0.c(4283979478L)), new q_2(d0.c(4289680094L)), new q_2(d0.c(4294913429L)), new q_2(d0.c(4280032286L))});

    public static final List<q_2> getPalette() {
        return Palette;
    }
}
