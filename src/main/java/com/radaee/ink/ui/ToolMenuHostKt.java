/*
 * Renders the tool menu from a ToolMenuState. mountToolMenu installs it on a ComposeView, and
 * ToolMenuHost wraps the body in ToolMenuTheme. ToolMenuHostContent lays out a full-size box
 * holding an optional scrim and a bottom-aligned column, with the flyout card above one of the two
 * tool bars. Every layout choice comes from reading the state: flyout, activeTool, and the
 * thumbnail open flag and height. The scrim's tap handler calls state.closeFlyout, and
 * ToolMenuHostRestart reruns ToolMenuHost with the same state.
 */
package com.radaee.ink.ui;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.c_2;
import androidx.compose.ui.platform.ComposeView;

import cf.l;

import h0.g1_2;
import h0.m1_2;
import h0.m_2;
import h0.q_2;
import h0.r_2;

import m1.z_2;

import o1.i_2;
import o1.n_2;

import p0.b_2;
import p0.g_2;

import qf.e_2;

import rf.j_2;
import rf.k_2;

import t0.a_2;

import w.p_2;
import w.t_2;

import z0.d0;

public final class ToolMenuHostKt {

    /**
     * The composable body of the tool menu: a full-screen container that shows a scrim and the
     * flyout card above the tool bars, which are lifted above the thumbnail strip while it is open.
     */
    public static final void ToolMenuHost(final ToolMenuState state, m_2 $composer, final int $changed) {
        int $dirty;
        j_2.e(state, "state");
        q_2 composerImpl = (q_2) $composer;
        composerImpl.Q(-249403001);
        // Mask 14 is the state slot; when the caller leaves it empty it becomes 4 or 2 from
        // f(state).
        if (($changed & 14) == 0) {
            $dirty = ((composerImpl.f(state) ? 4 : 2) | $changed);
        } else {
            $dirty = $changed;
        }
        // Mask 11 with value 2 is the only case in which K() replaces the body, and then only when
        // y() holds.
        if (($dirty & 11) == 2 && composerImpl.y()) {
            composerImpl.K();
        } else {
            // dark false is paired with $default 1, so on a first run ToolMenuTheme ignores it and
            // follows the night-mode bits. Passing 48 fills the content slot, so that function
            // skips h(content), and its $dirty becomes 2 | 48 = 50.
            ThemeKt.ToolMenuTheme(false, g_2.b(composerImpl, 1900444577, new ToolMenuHostContent(state, $dirty)), (m_2) composerImpl, 48, 1);
        }
        m1_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup == null) {
            return;
        }
        // Stores the caller's $changed, not $dirty, together with the same state.
        endRestartGroup.d = new ToolMenuHostRestart(state, $changed);
    }

    /**
     * Mounts the tool menu into [view] via Compose.
     */
    public static final void mountToolMenu(final ComposeView view, final ToolMenuState state) {
        j_2.e(view, "view");
        j_2.e(state, "state");
        // setContent replaces whatever the view held before, so mounting again swaps in the new
        // state.
        view.setContent(new b_2(-25237589, new MountedToolMenuContent(state), true));
    }

    /**
     * Themed content of [ToolMenuHost]: scrim, flyout card and tool bars.
     */
    private static final class ToolMenuHostContent extends k_2 implements e_2 {
        final ToolMenuState state;
        final int dirtyBits;

        public ToolMenuHostContent(ToolMenuState state, int dirtyBits) {
            super(2);
            this.state = state;
            this.dirtyBits = dirtyBits;
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            invoke((m_2) obj, ((Number) obj2).intValue());
            return l.a;
        }

        public final void invoke(m_2 $composer, int $changed) {
            int $dirty;
            if (($changed & 11) == 2) {
                q_2 composerImpl = (q_2) $composer;
                if (composerImpl.y()) {
                    composerImpl.K();
                    return;
                }
            }
            // The same filling modifier sizes both the outer box and the scrim, so the scrim spans
            // the whole host.
            FillElement modifier = c_2.b;
            final ToolMenuState state = this.state;
            $dirty = dirtyBits;
            q_2 composerImpl = (q_2) $composer;
            composerImpl.P(733328855);
            z_2 rememberedMeasurePolicy = p_2.c(a_2.a, false, composerImpl);
            composerImpl.P(-1323940314);
            int currentCompositeKeyHash = composerImpl.O;
            g1_2 rememberedDensity = composerImpl.n();
            n_2 nodeFactory = i_2.b;
            b_2 modifierContent = a.b_2.A(modifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(nodeFactory);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, rememberedMeasurePolicy, i_2.f);
            r_2.K(composerImpl, rememberedDensity, i_2.e);
            if (composerImpl.N || !j_2.a(composerImpl.G(), currentCompositeKeyHash)) {
                n2.a_2.p(currentCompositeKeyHash, composerImpl, currentCompositeKeyHash, i_2.i);
            }
            a0.k_2.v(composerImpl, modifierContent, composerImpl, 0, 2058660585);
            composerImpl.P(513910871);
            // Without an open flyout no scrim is composed, and the box holds only the column
            // below.
            if (state.getFlyout() != Flyout.NONE) {
                // Scrim that closes the open flyout when tapped
                t0.m_2 scrimModifier = androidx.compose.foundation.a_2.b(modifier, z0.q_2.h, d0.a);
                composerImpl.P(-492369756);
                // The v.l object is created on the first run and stored with a0. On later runs G()
                // returns it instead of h0.l.a, so the same instance is reused.
                Object rememberedValue = composerImpl.G();
                if (rememberedValue == h0.l.a) {
                    rememberedValue = new v.l();
                    composerImpl.a0(rememberedValue);
                }
                composerImpl.r(false);
                // closeFlyout captures the local copy of state and is handed to the scrim together
                // with the remembered object.
                qf.a_2 closeFlyout = new qf.a_2() {
                    @Override
                    public Object invoke() {
                        invoke_2();
                        return l.a;
                    }

                    public final void invoke_2() {
                        state.closeFlyout();
                    }
                };
                p_2.a(androidx.compose.foundation.a_2.d(scrimModifier, (v.l) rememberedValue, null, false, null, closeFlyout, 28), composerImpl, 0);
            }
            composerImpl.r(false);
            // When open, the thumbnail strip counts as its height plus 28, and as 0 when closed.
            // With a height of 96 this gives 124, so the bottom padding below is 124 + 16 = 140,
            // against 16 when closed.
            float onscreenThumbDp = state.getThumbnailOpen() ? state.getThumbnailHeightDp() + 28 : 0;
            t0.m_2 modifier3 = c_2.b(androidx.compose.foundation.layout.b_2.a.a(t0.j_2.a, a_2.c), 1.0f);
            float horizontal = 12;
            float vertical = 10;
            // 12 and 10 pad the sides and the top and bottom, and the thumbnail-derived amount
            // goes in g's fourth position.
            modifier3 = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.a_2.e(modifier3, horizontal, vertical), 0, 0, 0, (onscreenThumbDp + 16), 7);
            t0.b_2 horizontalAlignment = a_2.g;
            // The 10 used for vertical padding also spaces the column's children.
            w.e_2 verticalArrangement = w.j_2.g(vertical);
            composerImpl.P(-483455358);
            z_2 rememberedMeasurePolicy2 = t_2.a(verticalArrangement, horizontalAlignment, composerImpl);
            composerImpl.P(-1323940314);
            int currentCompositeKeyHash2 = composerImpl.O;
            g1_2 rememberedDensity2 = composerImpl.n();
            b_2 modifierContent2 = a.b_2.A(modifier3);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(nodeFactory);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, rememberedMeasurePolicy2, i_2.f);
            r_2.K(composerImpl, rememberedDensity2, i_2.e);
            if (composerImpl.N || !j_2.a(composerImpl.G(), currentCompositeKeyHash2)) {
                n2.a_2.p(currentCompositeKeyHash2, composerImpl, currentCompositeKeyHash2, i_2.i);
            }
            a0.k_2.v(composerImpl, modifierContent2, composerImpl, 0, 2058660585);
            composerImpl.P(767858608);
            // The column lists the card before the bar, so an open flyout sits above the bar.
            if (state.getFlyout() != Flyout.NONE) {
                // $dirty & 14 forwards only the state slot computed in ToolMenuHost.
                FlyoutsKt.FlyoutCard(state, composerImpl, $dirty & 14);
            }
            composerImpl.r(false);
            // Any active tool other than NONE replaces the main bar with the sub-tool bar; each
            // branch opens with its own P key.
            if (state.getActiveTool() != ActiveTool.NONE) {
                composerImpl.P(767858717);
                ToolMenuBarsKt.SubToolBar(state, composerImpl, $dirty & 14);
            } else {
                composerImpl.P(767858740);
                ToolMenuBarsKt.MainToolBar(state, composerImpl, $dirty & 14);
            }
            composerImpl.r(false);
            n2.a_2.s(composerImpl, false, true, false, false);
            n2.a_2.s(composerImpl, false, true, false, false);
        }

    }

    /**
     * Root content set on the ComposeView by [mountToolMenu].
     */
    private static final class MountedToolMenuContent extends k_2 implements e_2 {
        final ToolMenuState state;

        public MountedToolMenuContent(ToolMenuState state) {
            super(2);
            this.state = state;
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            invoke((m_2) obj, ((Number) obj2).intValue());
            return l.a;
        }

        public final void invoke(m_2 $composer, int $changed) {
            if (($changed & 11) == 2) {
                q_2 composerImpl = (q_2) $composer;
                if (composerImpl.y()) {
                    composerImpl.K();
                    return;
                }
            }
            // $changed 0 leaves ToolMenuHost to compute the state slot itself through f(state).
            ToolMenuHostKt.ToolMenuHost(state, $composer, 0);
        }
    }

    /**
     * Recomposes [ToolMenuHost] with the arguments of the previous call.
     */
    private static final class ToolMenuHostRestart extends k_2 implements e_2 {
        final ToolMenuState state;
        final int changedBits;

        public ToolMenuHostRestart(ToolMenuState state, int changedBits) {
            super(2);
            this.state = state;
            this.changedBits = changedBits;
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            invoke((m_2) obj, ((Number) obj2).intValue());
            return l.a;
        }

        public final void invoke(m_2 $composer, int $changed) {
            // Bit 0 is set on the stored $changed before it passes through L.
            ToolMenuHostKt.ToolMenuHost(state, $composer, r_2.L(changedBits | 1));
        }
    }
}
