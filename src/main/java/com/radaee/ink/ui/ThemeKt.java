/*
 * Picks a light or dark palette of tool colours, builds a colour scheme from it, and runs the
 * caller's content under that scheme with the palette given to LocalToolColors. ToolMenuTheme
 * first works out its change bits and resolves dark from the uiMode night bits when the caller
 * leaves dark at its default. It then either skips the body or builds the scheme.
 * ToolMenuThemeContent carries the scheme and content into the wrapped body, and
 * ToolMenuThemeRestart keeps the arguments so the same call can run again.
 */
package com.radaee.ink.ui;

import android.content.res.Configuration;

import cf.l;

import f0.p_2;
import f0.r_2;

import g0.a_2;

import h0.j1_2;
import h0.k1_2;
import h0.m1_2;
import h0.m_2;
import h0.n2_2;

import p0.g_2;

import p1.u0_2;

import qf.e_2;

import rf.j_2;
import rf.k_2;

import z0.d0;
import z0.q_2;

/**
 * Material theme for the tool menu; the light or dark tool palette is exposed through
 * [LocalToolColors].
 */
public final class ThemeKt {

    static final ToolColors LightTools = new ToolColors(d0.c(4293519852L), q_2.e, q_2.b(d0.c(4286087830L), 0.1F), d0.c(3959422975L), d0.c(4281019699L), d0.c(4285231223L), d0.c(4284441451L), d0.b(437524520), d0.c(4294704125L), d0.c(4293783025L), q_2.e, d0.c(4280230183L), d0.c(4292467422L), 0L, 8192, null);

    private static final ToolColors DarkTools = new ToolColors(d0.c(4279637786L), d0.c(4280295975L), q_2.b(d0.c(4288719550L), 0.08F), d0.c(3945541172L), d0.c(4293520110L), d0.c(4289310134L), d0.c(4290165442L), d0.b(536870911), d0.c(4281085492L), d0.c(4282006852L), d0.c(4283717727L), d0.c(4294112246L), d0.c(4283059540L), 0L, 8192, null);

    /**
     * The factory given here returns LightTools; ToolMenuTheme supplies the palette for each call
     * through LocalToolColors.a below.
     */
    private static final j1_2 LocalToolColors = new n2_2(new qf.a_2() {
        @Override
        public final ToolColors invoke() {
            return LightTools;
        }
    });

    public static final void ToolMenuTheme(boolean dark, e_2 content, m_2 $composer, int $changed, int $default) {
        int $dirty;
        j_2.e(content, "content");
        h0.q_2 startRestartGroup = (h0.q_2) $composer;
        startRestartGroup.Q(1637779918);
        // Mask 14 covers the dark slot of $changed. When that slot is empty it becomes 4 or 2 from
        // g(dark), and it is always 2 when dark is defaulted, because the passed value is then
        // replaced.
        if (($changed & 14) == 0) {
            $dirty = (($default & 1) == 0 && startRestartGroup.g(dark) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // When bit 2 of $default is set, the content slot is fixed at 48 without calling h;
        // otherwise mask 112 decides whether h(content) adds 32 or 16.
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 112) == 0) {
            $dirty |= startRestartGroup.h(content) ? 32 : 16;
        }
        // 91 keeps bit 0 and the low bits of both slots, and 18 means both slots hold 2 with bit 0
        // clear. For example, $changed 0 with g and h both false gives 2 | 16 = 18, so the body is
        // skipped if y() also holds.
        if (($dirty & 91) == 18 && startRestartGroup.y()) {
            startRestartGroup.K();
        } else {
            startRestartGroup.M();
            if (($changed & 1) != 0 && !startRestartGroup.x()) {
                startRestartGroup.K();
                if (($default & 1) != 0) {
                    // -15 is ~14, so this clears the dark slot bits once dark no longer comes from
                    // the caller.
                    $dirty &= -15;
                }
            } else if (($default & 1) != 0) {
                // Default to the system night mode
                dark = (((Configuration) startRestartGroup.k(u0_2.a)).uiMode & 48) == 32;
                $dirty &= -15;
            }
            startRestartGroup.s();
            ToolColors colors = dark ? DarkTools : LightTools;
            f0.m_2 scheme;
            if (dark) {
                long accent = colors.getAccent_0d7_KjU();
                long bg = colors.getBg_0d7_KjU();
                long popup = colors.getPopup_0d7_KjU();
                long ink = colors.getInk_0d7_KjU();
                n2_2 schemeLocal = p_2.a;
                // The dark scheme is assembled field by field. Accent fills the first and
                // twentieth positions, bg, popup and ink fill the fourteenth, sixteenth and
                // seventeenth, and the rest come from a_2.
                scheme = new f0.m_2(accent, a_2.i, a_2.r, a_2.j, a_2.d, a_2.t, a_2.k, a_2.u, a_2.l, a_2.w, a_2.n, a_2.x, a_2.o, bg, a_2.f, popup, ink, a_2.v, a_2.m, accent, a_2.e, a_2.c, a_2.a, a_2.g, a_2.b, a_2.h, a_2.p, a_2.q, a_2.s);
            } else {
                scheme = p_2.a(colors.getAccent_0d7_KjU(), colors.getBg_0d7_KjU(), colors.getPopup_0d7_KjU(), colors.getInk_0d7_KjU(), 536764414);
            }
            // $dirty goes into ToolMenuThemeContent so the wrapped body can pass on the content
            // slot.
            h0.r_2.b(new k1_2[]{LocalToolColors.a(colors)}, g_2.b(startRestartGroup, 878435598, new ToolMenuThemeContent(scheme, content, $dirty)), startRestartGroup, 56);
        }
        m1_2 endRestartGroup = startRestartGroup.t();
        if (endRestartGroup == null) {
            return;
        }
        // The restart keeps the original $changed and $default rather than $dirty; dark here is
        // the value after any night-mode resolution.
        endRestartGroup.d = new ToolMenuThemeRestart(dark, content, $changed, $default);
    }

    public static final j1_2 getLocalToolColors() {
        return LocalToolColors;
    }

    /**
     * Applies the chosen colour scheme to the themed content.
     */
    private static final class ToolMenuThemeContent extends k_2 implements e_2 {
        final f0.m_2 scheme;
        final e_2 content;
        final int dirtyBits;

        public ToolMenuThemeContent(f0.m_2 scheme, e_2 content, int dirtyBits) {
            super(2);
            this.scheme = scheme;
            this.content = content;
            this.dirtyBits = dirtyBits;
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            invoke((m_2) obj, ((Number) obj2).intValue());
            return l.a;
        }

        public final void invoke(m_2 $composer, int $changed) {
            // Only the value 2 under mask 11 lets the body be skipped when y() holds; any other
            // pattern always reaches r_2.c.
            if (($changed & 11) == 2) {
                h0.q_2 composerImpl = (h0.q_2) $composer;
                if (composerImpl.y()) {
                    composerImpl.K();
                    return;
                }
            }
            // Shifting by 6 and masking with 7168 moves the content slot from bits 16/32/64 to
            // 1024/2048/4096, the slot of the fourth argument. With dirtyBits 50 (dark 2, content
            // 48), 3200 & 7168 = 3072, so the dark bits are dropped.
            r_2.c(this.scheme, null, null, content, $composer, (dirtyBits << 6) & 7168, 6);
        }
    }

    /**
     * Recomposes [ToolMenuTheme] with the arguments of the previous call.
     */
    private static final class ToolMenuThemeRestart extends k_2 implements e_2 {
        final boolean dark;
        final e_2 content;
        final int changedBits;
        final int defaultBits;

        public ToolMenuThemeRestart(boolean dark, e_2 content, int changedBits, int defaultBits) {
            super(2);
            this.dark = dark;
            this.content = content;
            this.changedBits = changedBits;
            this.defaultBits = defaultBits;
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            invoke((m_2) obj, ((Number) obj2).intValue());
            return l.a;
        }

        public final void invoke(m_2 $composer, int $changed) {
            // Bit 0 is set on the stored $changed before L, which sends ToolMenuTheme down the
            // branch that keeps the stored dark unless x() holds.
            ToolMenuTheme(dark, content, $composer, h0.r_2.L(changedBits | 1), defaultBits);
        }
    }
}
