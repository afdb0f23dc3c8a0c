/*
 * Builds the tool menu's flyout. FlyoutCard measures a card and a triangular tail itself,
 * centering the card and moving the tail toward the menu's anchor. It fills the card with
 * MorePopupContent, ColorPopupContent or EraserPopupContent, chosen by the last flyout other than
 * NONE. Those three are built from shared helpers: PopupItem, Segmented, SizeRow with Seek, and
 * Separator. Displayed values are read from ToolMenuState getters on each pass, and every callback
 * handed to these helpers calls straight back into a ToolMenuState method. Each function that
 * takes a composer ends by giving the scope from t(), when there is one, a callback that calls it
 * again with the same arguments.
 */
package com.radaee.ink.ui;

import android.graphics.Path;

import androidx.media3.session.legacy.j0_2;

import cf.l;

import d1.f_2;
import d1.h0_2;
import d1.s_2;

import df.c0;
import df.o_2;
import df.v_2;
import df.x_2;

import f0.o1_2;
import f0.u1_2;
import f0.u2_2;
import f0.w0_2;
import f0.y_2;

import h0.g1_2;
import h0.m1_2;
import h0.m_2;
import h0.q_2;
import h0.r_2;
import h0.u0_2;
import h0.w1_2;
import h0.z0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import m1.a0_2;
import m1.b0_2;
import m1.i0_2;
import m1.z_2;

import o1.h_2;
import o1.i_2;
import o1.n_2;

import p0.b_2;
import p0.g_2;

import p1.f1_2;

import qf.c_2;

import rf.k_2;

import t0.d_2;

import tf.a_2;

import w.e_2;
import w.j_2;
import w.n0_2;
import w.o0_2;
import w.p_2;
import w.t_2;

import z0.d0;
import z0.k0_2;

public final class FlyoutsKt {
    /**
     * Draws the flyout for state as one full-width layout. Its first child is the card and its
     * second the tail, both sized by the measure policy below. The card's content is chosen from
     * shownFlyout, not from state.getFlyout() directly, and the tail's position follows
     * state.getAnchorCenterX().
     */
    public static final void FlyoutCard(final ToolMenuState state, m_2 composer, int $changed) {
        rf.j_2.e(state, "state");
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(-1364219292);
        int $dirty;
        // Only the three bits in $changed & 0xe describe state. When the caller left them zero,
        // composerImpl.f(state) picks 4 or 2 for that slot. With $changed = 0 and f returning
        // false, $dirty becomes 2; with f returning true it becomes 4.
        if (($changed & 0xe) == 0) {
            $dirty = (composerImpl.f(state) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // The body is skipped only when the state slot reports 2 and y() is true. 2 & 0xb == 2
        // qualifies, while 4 & 0xb == 0 always runs the body. Either branch still reaches the t()
        // registration at the end.
        if (($dirty & 0xb) == 2 && composerImpl.y()) {
            composerImpl.K();
        } else {
            // colors is read once per pass. It supplies the card's popup color and is also
            // captured by the tail lambda.
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            // Remembers the flyout that was shown last; NONE does not replace it.
            composerImpl.P(-492369756);
            // The holder is created only on a pass where G() returns h0.l.a, and a0 keeps it, so
            // later passes reuse the same object. Its first value is whatever state.getFlyout()
            // returned then, which may itself be NONE. In that case the card shows no content
            // until some other flyout is picked.
            Object remembered = composerImpl.G();
            u0_2 empty = h0.l.a;
            if (remembered == empty) {
                remembered = r_2.D(state.getFlyout(), u0_2.e);
                composerImpl.a0(remembered);
            }
            composerImpl.r(false);
            z0_2 shownFlyout = (z0_2) remembered;
            // Copying only non-NONE values makes the card keep its last content. Going from MORE
            // to NONE leaves shownFlyout at MORE, so MorePopupContent still renders while state
            // reports NONE.
            if (state.getFlyout() != Flyout.NONE) {
                FlyoutCard$lambda$2(shownFlyout, state.getFlyout());
            }
            i2.b_2 density = (i2.b_2) composerImpl.k(f1_2.e);
            // tailWidth 26 is used three ways: converted through density.O for the tail math in
            // the layout, as the argument for the card shape, and as the first value for the
            // tail's modifier. Changing it moves all three together.
            float tailWidth = 26;
            final float tailWidthPx = density.O(tailWidth);
            // insetPx is the lower bound for the tail's offset inside the card. If density.O gives
            // 32 for 16 and 52 for 26, the bounds handed to gh.l.k below are 32 and cardWidth -
            // 84.
            final float insetPx = density.O(16);
            t0.j_2 companion = t0.j_2.a;
            t0.m_2 fillWidth = androidx.compose.foundation.layout.c_2.b(companion, 1.0F);
            // Places the card centered and the tail under the anchor, kept inside the card's insets.
            z_2 measurePolicy = new z_2() {
                @Override
                public final a0_2 measure_3p2s80s(b0_2 $this$Layout, List<? extends m1.y_2> measurables, long constraints) {
                    rf.j_2.e($this$Layout, "$this$Layout");
                    rf.j_2.e(measurables, "measurables");
                    long looseConstraints = i2.a_2.a(constraints, 0, 0, 0, 0, 10);
                    int cardLeft = 0;
                    // Index 0 is the first child emitted in this layout, the u1_2.a card call
                    // below, and index 1 is the second, the f7.a_2.a tail canvas. Reordering those
                    // calls would swap their roles, and fewer than two children would make get(1)
                    // throw.
                    i0_2 cardPlaceable = measurables.get(0).v(looseConstraints);
                    i0_2 tailPlaceable = measurables.get(1).v(looseConstraints);
                    int maxWidth = i2.a_2.h(constraints);
                    int cardWidth = cardPlaceable.a_4;
                    // A card narrower than the layout is centered: a width of 1000 with a card of
                    // 600 gives (1000 - 600) / 2 = 200. A card wider than the layout gives a
                    // negative value, and cardLeft then stays 0, so the card starts at the left
                    // edge instead of left of it.
                    int centeredLeft = (maxWidth - cardWidth) / 2;
                    if (centeredLeft >= 0) {
                        cardLeft = centeredLeft;
                    }
                    float inset = insetPx;
                    // maxTailX is the largest offset that still leaves the inset on the card's
                    // right. On a narrow card it drops below inset, for example 40 - 32 - 52 =
                    // -44. upperTailX is then raised to inset, so the upper bound handed to gh.l.k
                    // is never below the lower one; both equal 32 in that example.
                    float maxTailX = cardWidth - inset - tailWidthPx;
                    float upperTailX = maxTailX < inset ? inset : maxTailX;
                    // The first argument turns the anchor into the tail's left offset in card
                    // coordinates. Subtracting cardLeft moves into the card, and subtracting half
                    // the tail width centers the tail on the anchor. With anchor 500, cardLeft 200
                    // and a tail of 52 it is 500 - 200 - 26 = 274, which lies between 32 and 516
                    // for a card 600 wide.
                    float tailX = gh.l.k(state.getAnchorCenterX() - cardLeft - tailWidthPx / 2.0F, inset, upperTailX);
                    int layoutWidth = i2.a_2.h(constraints);
                    // The height stacks the card's b over the tail's b. This matches the tail
                    // being placed at y equal to the card's b.
                    int layoutHeight = cardPlaceable.b + tailPlaceable.b;

                    // Places both children once their sizes are known. It only holds the measured
                    // results and computed offsets, so placement does no measuring of its own.
                    final class _FlyoutCard$1$1 extends k_2 implements c_2 {
                        final i0_2 $cardPlaceable;
                        final int $cardLeft;
                        final i0_2 $tailPlaceable;
                        final float $tailX;

                        public _FlyoutCard$1$1(i0_2 card, int left, i0_2 tail, float x) {
                            super(1);
                            $cardPlaceable = card;
                            $cardLeft = left;
                            $tailPlaceable = tail;
                            $tailX = x;
                        }

                        /**
                         * Untyped entry point: casts its argument to the layout scope type, runs
                         * the typed overload and returns l.a.
                         */
                        @Override
                        public Object invoke(Object o) {
                            invoke((m1.h0_2) o);
                            return l.a;
                        }

                        public final void invoke(m1.h0_2 $this$layout) {
                            rf.j_2.e($this$layout, "$this$layout");
                            m1.h0_2.f($this$layout, $cardPlaceable, $cardLeft, 0);
                            i0_2 tail = $tailPlaceable;
                            int left = $cardLeft;
                            // tailX was computed relative to the card's left edge, so cardLeft is
                            // added back after a_2.w produces an int from it. The y offset is the
                            // card's b, which puts the tail right below the card.
                            m1.h0_2.f($this$layout, tail, a_2.w($tailX) + left, $cardPlaceable.b);
                        }
                    }
                    _FlyoutCard$1$1 placement = new _FlyoutCard$1$1(cardPlaceable, cardLeft, tailPlaceable, tailX);
                    return $this$Layout.n(layoutWidth, layoutHeight, x_2.a, placement);
                }
            };
            composerImpl.P(-1323940314);
            int compositeHash = composerImpl.O;
            g1_2 localMap = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 constructor = i_2.b;
            b_2 content = a.b_2.A(fillWidth);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, measurePolicy, i_2.f);
            r_2.K(composerImpl, localMap, i_2.e);
            h_2 setCompositeHash = i_2.i;
            // The hash is handed over through i_2.i only when N is true or G() differs from O.
            // This check, and the choice between m and d0 on N, repeats for every layout node in
            // this class.
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), compositeHash)) {
                n2.a_2.p(compositeHash, composerImpl, compositeHash, setCompositeHash);
            }
            n2.a_2.q(0, content, new w1_2(composerImpl), composerImpl, 2058660585);
            // The card's shape comes from the same 26 as the tail width.
            y.d_2 cardShape = y.e_2.a(tailWidth);
            long popupColor = colors.getPopup_0d7_KjU();

            // Content of the card: a padded column whose single child depends on shownFlyout. It
            // captures $dirty so that the state slot the caller reported can be forwarded to the
            // chosen content function.
            final class _FlyoutCard$2$1 extends k_2 implements qf.e_2 {
                final ToolMenuState $state;
                final int $$dirty;
                final z0_2 $shownFlyout$delegate;

                public _FlyoutCard$2$1(ToolMenuState menuState, int dirty, z0_2 shownFlyoutDelegate) {
                    super(2);
                    this.$state = menuState;
                    $$dirty = dirty;
                    $shownFlyout$delegate = shownFlyoutDelegate;
                }

                @Override
                public Object invoke(Object o, Object o2) {
                    invoke((m_2) o, ((Number) o2).intValue());
                    return l.a;
                }

                public final void invoke(m_2 composer, int changed) {
                    // The same skip rule as the outer function, applied to the bits given to this
                    // lambda. The content is left alone only when changed & 0xb equals 2 and y()
                    // is true.
                    if ((changed & 0xb) == 2) {
                        q_2 composerImpl = (q_2) composer;
                        if (composerImpl.y()) {
                            composerImpl.K();
                            return;
                        }
                    }
                    float horizontal = 18;
                    float top = 20;
                    float bottom = 16;
                    // Insets of 18 on both sides, 20 on top and 16 at the bottom surround
                    // whichever content is chosen.
                    t0.m_2 padding = androidx.compose.foundation.layout.a_2.f(t0.j_2.a, horizontal, top, horizontal, bottom);
                    ToolMenuState state = this.$state;
                    int dirty = $$dirty;
                    z0_2 shownFlyout = $shownFlyout$delegate;
                    q_2 composerImpl = (q_2) composer;
                    composerImpl.P(-483455358);
                    z_2 columnPolicy = t_2.a(j_2.b, t0.a_2.f, composerImpl);
                    composerImpl.P(-1323940314);
                    int compositeHash = composerImpl.O;
                    g1_2 localMap = composerImpl.n();
                    o1.j_2.a0.getClass();
                    n_2 constructor = i_2.b;
                    b_2 content = a.b_2.A(padding);
                    composerImpl.R();
                    if (composerImpl.N) {
                        composerImpl.m(constructor);
                    } else {
                        composerImpl.d0();
                    }
                    r_2.K(composerImpl, columnPolicy, i_2.f);
                    r_2.K(composerImpl, localMap, i_2.e);
                    h_2 setCompositeHash = i_2.i;
                    if (composerImpl.N || !rf.j_2.a(composerImpl.G(), compositeHash)) {
                        n2.a_2.p(compositeHash, composerImpl, compositeHash, setCompositeHash);
                    }
                    n2.a_2.q(0, content, new w1_2(composerImpl), composerImpl, 2058660585);
                    // Reads the remembered value rather than state.getFlyout(). This is what keeps
                    // the previous content on screen while the state reports NONE.
                    Flyout flyout = FlyoutsKt.FlyoutCard$lambda$1(shownFlyout);
                    switch (flyout) {
                        case MORE:
                            composerImpl.P(-591808973);
                            // dirty & 0xe forwards only the three bits for state, which is the
                            // first and only non-composer parameter of each content function.
                            FlyoutsKt.MorePopupContent(state, composerImpl, dirty & 0xe);
                            composerImpl.r(false);
                            break;
                        case COLOR:
                            composerImpl.P(-591808909);
                            FlyoutsKt.ColorPopupContent(state, composerImpl, dirty & 0xe);
                            composerImpl.r(false);
                            break;
                        case ERASER:
                            composerImpl.P(-591808843);
                            FlyoutsKt.EraserPopupContent(state, composerImpl, dirty & 0xe);
                            composerImpl.r(false);
                            break;
                        // NONE and any other value show nothing. Each still calls P with its own
                        // key and then r(false), as the content branches do.
                        case NONE:
                            composerImpl.P(-591808778);
                            composerImpl.r(false);
                            break;
                        default:
                            composerImpl.P(-591808752);
                            composerImpl.r(false);
                            break;
                    }
                    n2.a_2.s(composerImpl, false, true, false, false);
                }
            }
            // The card. 330 and 1 feed its first modifier, cardShape and popupColor come next, and
            // its content is the lambda above wrapped by g_2.b with its own key. Because it is
            // emitted first, it is index 0 in the measure policy.
            u1_2.a(androidx.compose.foundation.layout.c_2.k(0.0F, 330, 1), cardShape, popupColor, 20,
                    g_2.b(composerImpl, -835015690, new _FlyoutCard$2$1(state, $dirty, shownFlyout)), composerImpl,
                    12779526, 88);
            // The tail area gets 26 and 14; the 26 is the same value converted into tailWidthPx
            // for the layout math.
            t0.m_2 tailModifier = androidx.compose.foundation.layout.c_2.h(companion, tailWidth, 14);
            composerImpl.P(1157296644);
            // The draw lambda is kept between passes. It is rebuilt only when f(colors) is true or
            // nothing is stored yet (G() returns h0.l.a), so a new ToolColors yields a lambda that
            // captures it.
            boolean colorsChanged = composerImpl.f(colors);
            Object drawTail = composerImpl.G();
            if (colorsChanged || drawTail == empty) {
                // Draws the downward-pointing tail triangle in the popup color.
                final class _FlyoutCard$2$2$1 extends k_2 implements c_2 {
                    final ToolColors $c;

                    public _FlyoutCard$2$2$1(ToolColors toolColors) {
                        super(1);
                        $c = toolColors;
                    }

                    @Override
                    public Object invoke(Object o) {
                        invoke((b1.d_2) o);
                        return l.a;
                    }

                    /**
                     * Traces a triangle over the canvas: (0, 0), then (d, 0) along the top edge,
                     * then (d / 2, b), where d and b come from y0.f_2 applied to c(). For d = 52
                     * and b = 28 the points are (0, 0), (52, 0) and (26, 28), with the apex at the
                     * bottom center.
                     */
                    public final void invoke(b1.d_2 $this$Canvas) {
                        rf.j_2.e($this$Canvas, "$this$Canvas");
                        z0.h_2 tailPath = d0.g();
                        Path androidPath = tailPath.a;
                        androidPath.moveTo(0.0F, 0.0F);
                        androidPath.lineTo(y0.f_2.d($this$Canvas.c()), 0.0F);
                        androidPath.lineTo(y0.f_2.d($this$Canvas.c()) / 2.0F, y0.f_2.b($this$Canvas.c()));
                        androidPath.close();
                        // Filled with the popup color of the captured ToolColors, the same color
                        // passed to the card, so the tail matches the card.
                        $this$Canvas.Z(tailPath, $c.getPopup_0d7_KjU(), b1.f_2.b);
                    }
                }
                drawTail = new _FlyoutCard$2$2$1(colors);
                composerImpl.a0(drawTail);
            }
            composerImpl.r(false);
            // Second child of the layout, so the measure policy treats it as the tail. f7.a_2.a
            // receives the cached draw lambda.
            f7.a_2.a(tailModifier, (c_2) drawTail, composerImpl, 6);
            composerImpl.r(false);
            composerImpl.r(true);
            composerImpl.r(false);
        }
        // Reached whether or not the body was skipped. When t() returns null, nothing is
        // registered.
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        // Callback stored in scope.d; it calls FlyoutCard again with the same state.
        final class _FlyoutCard$3 extends k_2 implements qf.e_2 {
            final ToolMenuState $state;
            final int $$changed;

            public _FlyoutCard$3(ToolMenuState menuState, int changed) {
                super(2);
                this.$state = menuState;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                // The caller's original $changed is reused, not $dirty. Bit value 1 is set before
                // r_2.L receives it.
                FlyoutsKt.FlyoutCard(this.$state, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _FlyoutCard$3(state, $changed);
    }

    /**
     * Every value ever stored in the holder is a Flyout: the initial state.getFlyout() and the
     * copies made by FlyoutCard$lambda$2. That is why the cast holds.
     */
    private static final Flyout FlyoutCard$lambda$1(z0_2 shownFlyout) {
        return (Flyout) shownFlyout.getValue();
    }

    /**
     * The holder's only writer besides its creation, and it is called only for flyouts other than
     * NONE.
     */
    private static final void FlyoutCard$lambda$2(z0_2 shownFlyout, Flyout flyout) {
        shownFlyout.setValue(flyout);
    }

    /**
     * Contents for MORE, in order: a row with the outlines and bookmark list items, a separator,
     * the View Page heading, a Segmented row for orientation and one for page layout, each
     * followed by a gap of 10, and a full-width Thumbnail item.
     */
    private static final void MorePopupContent(ToolMenuState state, m_2 composer, int $changed) {
        // One boxed zero is reused as the last argument of every content invocation below.
        Integer zero = 0;
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(214376013);
        // The same slot rule as FlyoutCard: 4 or 2 from f(state) when the caller's 0xe bits are
        // zero. The body is skipped only for 2 with y() true.
        int $dirty = ($changed & 0xe) == 0 ? (composerImpl.f(state) ? 4 : 2) | $changed : $changed;
        if (($dirty & 0xb) == 2 && composerImpl.y()) {
            composerImpl.K();
        } else {
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            // Spacing of 6 between the two action items in the top row.
            e_2 rowSpacing = j_2.g(6);
            composerImpl.P(693286680);
            z_2 rowPolicy = n0_2.a(rowSpacing, t0.a_2.d, composerImpl);
            composerImpl.P(-1323940314);
            int rowHash = composerImpl.O;
            g1_2 rowLocals = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 constructor = i_2.b;
            t0.j_2 companion = t0.j_2.a;
            b_2 rowContent = a.b_2.A(companion);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            h_2 setMeasurePolicy = i_2.f;
            r_2.K(composerImpl, rowPolicy, setMeasurePolicy);
            h_2 setLocalMap = i_2.e;
            r_2.K(composerImpl, rowLocals, setLocalMap);
            h_2 setCompositeHash = i_2.i;
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), rowHash)) {
                n2.a_2.p(rowHash, composerImpl, rowHash, setCompositeHash);
            }
            rowContent.invoke(new w1_2(composerImpl), composerImpl, zero);
            composerImpl.P(2058660585);
            // Both top-row items sit in boxes built the same way, from o0_2.a() with centered
            // content. The bookmarks box below repeats this setup with its own hash.
            t0.m_2 outlinesModifier = o0_2.a();
            d_2 center = t0.a_2.b;
            composerImpl.P(733328855);
            z_2 outlinesPolicy = p_2.c(center, false, composerImpl);
            composerImpl.P(-1323940314);
            int outlinesHash = composerImpl.O;
            g1_2 outlinesLocals = composerImpl.n();
            b_2 outlinesContent = a.b_2.A(outlinesModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, outlinesPolicy, setMeasurePolicy);
            r_2.K(composerImpl, outlinesLocals, setLocalMap);
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), outlinesHash)) {
                n2.a_2.p(outlinesHash, composerImpl, outlinesHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, outlinesContent, composerImpl, zero, 2058660585);
            // Icons are built lazily. The static field is read, the path commands run only when it
            // is null, and the result of builder.c() is stored back, so later passes reuse it.
            // Every icon in this function follows the same pattern with its own field.
            f_2 outlinesIcon = j0_2.a_4;
            if (outlinesIcon == null) {
                // All builders in this function take the same 24 values, 0L, 0, false and 224;
                // only the icon name differs.
                d1.e_2 builder = new d1.e_2("Outlined.FormatListBulleted", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                k0_2 fill = new k0_2(z0.q_2.b);
                a5.d_2 path = new a5.d_2(1);
                // nodes is the list held by path.a. The d1.p_2 elements below are added to it
                // directly, and this whole list is what d1.e_2.a receives.
                ArrayList nodes = path.a;
                path.n(4.0F, 10.5F);
                path.h(-0.83F, 0.0F, -1.5F, 0.67F, -1.5F, 1.5F);
                path.o(0.67F, 1.5F, 1.5F, 1.5F);
                path.o(1.5F, -0.67F, 1.5F, -1.5F);
                path.o(-0.67F, -1.5F, -1.5F, -1.5F);
                path.f();
                path.n(4.0F, 4.5F);
                path.h(-0.83F, 0.0F, -1.5F, 0.67F, -1.5F, 1.5F);
                nodes.add(new d1.p_2(3.17F, 7.5F, 4.0F, 7.5F));
                nodes.add(new d1.p_2(5.5F, 6.83F, 5.5F, 6.0F));
                nodes.add(new d1.p_2(4.83F, 4.5F, 4.0F, 4.5F));
                path.f();
                path.n(4.0F, 16.5F);
                path.h(-0.83F, 0.0F, -1.5F, 0.68F, -1.5F, 1.5F);
                path.o(0.68F, 1.5F, 1.5F, 1.5F);
                path.o(1.5F, -0.68F, 1.5F, -1.5F);
                path.o(-0.67F, -1.5F, -1.5F, -1.5F);
                path.f();
                path.n(7.0F, 19.0F);
                path.k(14.0F);
                path.q(-2.0F);
                path.l(7.0F, 17.0F);
                path.q(2.0F);
                path.f();
                path.n(7.0F, 13.0F);
                path.k(14.0F);
                path.q(-2.0F);
                path.l(7.0F, 11.0F);
                path.q(2.0F);
                path.f();
                path.n(7.0F, 5.0F);
                path.q(2.0F);
                path.k(14.0F);
                path.l(21.0F, 5.0F);
                path.l(7.0F, 5.0F);
                path.f();
                // Adds the nodes with the black fill from z0.q_2.b. The remaining arguments are
                // identical for every icon and node group in this function.
                d1.e_2.a(builder, nodes, fill, null, 1.0F, 0, 2, 1.0F);
                outlinesIcon = builder.c();
                j0_2.a_4 = outlinesIcon;
            }
            // Click action for the outlines item; it captures state and calls state.outlines()
            // when invoked.
            final class _MorePopupContent$1$1$1 extends k_2 implements qf.a_2 {
                final ToolMenuState $state;

                public _MorePopupContent$1$1$1(ToolMenuState menuState) {
                    super(0);
                    $state = menuState;
                }

                @Override
                public Object invoke() {
                    invoke_2();
                    return l.a;
                }

                public final void invoke_2() {
                    $state.outlines();
                }
            }
            // $changed 6 fills the label slot (0xe), so PopupItem keeps those bits instead of
            // calling f(label). The icon and onClick slots are left zero and are checked there.
            // Since 6 & 0xb is 2, the label slot never blocks PopupItem's skip.
            PopupItem("outlines", outlinesIcon, new _MorePopupContent$1$1$1(state), composerImpl, 6);
            composerImpl.r(false);
            composerImpl.r(true);
            composerImpl.r(false);
            composerImpl.r(false);
            t0.m_2 bookmarksModifier = o0_2.a();
            composerImpl.P(733328855);
            z_2 bookmarksPolicy = p_2.c(center, false, composerImpl);
            composerImpl.P(-1323940314);
            int bookmarksHash = composerImpl.O;
            g1_2 bookmarksLocals = composerImpl.n();
            b_2 bookmarksContent = a.b_2.A(bookmarksModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, bookmarksPolicy, setMeasurePolicy);
            r_2.K(composerImpl, bookmarksLocals, setLocalMap);
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), bookmarksHash)) {
                n2.a_2.p(bookmarksHash, composerImpl, bookmarksHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, bookmarksContent, composerImpl, zero, 2058660585);
            // Same lazy caching as above, with h9.g_2.c as the field.
            f_2 bookmarksIcon = h9.g_2.c;
            if (bookmarksIcon == null) {
                d1.e_2 builder = new d1.e_2("Outlined.Bookmarks", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                k0_2 fill = new k0_2(z0.q_2.b);
                a5.d_2 path = new a5.d_2(1);
                ArrayList nodes = path.a;
                path.n(15.0F, 7.0F);
                path.q(12.97F);
                path.m(-4.21F, -1.81F);
                path.m(-0.79F, -0.34F);
                path.m(-0.79F, 0.34F);
                path.l(5.0F, 19.97F);
                path.l(5.0F, 7.0F);
                path.k(10.0F);
                nodes.add(new d1.v_2(4.0F, -6.0F));
                path.l(8.99F, 1.0F);
                path.g(7.89F, 1.0F, 7.0F, 1.9F, 7.0F, 3.0F);
                path.k(10.0F);
                path.h(1.1F, 0.0F, 2.0F, 0.9F, 2.0F, 2.0F);
                path.q(13.0F);
                path.m(2.0F, 1.0F);
                path.l(21.0F, 3.0F);
                path.h(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.f();
                path.n(15.0F, 5.0F);
                path.l(5.0F, 5.0F);
                path.h(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.q(16.0F);
                path.m(7.0F, -3.0F);
                path.m(7.0F, 3.0F);
                path.l(17.0F, 7.0F);
                path.h(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.f();
                d1.e_2.a(builder, nodes, fill, null, 1.0F, 0, 2, 1.0F);
                bookmarksIcon = builder.c();
                h9.g_2.c = bookmarksIcon;
            }
            final class _MorePopupContent$1$2$1 extends k_2 implements qf.a_2 {
                final ToolMenuState $state;

                public _MorePopupContent$1$2$1(ToolMenuState menuState) {
                    super(0);
                    $state = menuState;
                }

                @Override
                public Object invoke() {
                    invoke_2();
                    return l.a;
                }

                public final void invoke_2() {
                    $state.bookmarkList();
                }
            }
            // Also passes 6, so PopupItem again checks only the icon and onClick.
            PopupItem("bookmark list", bookmarksIcon, new _MorePopupContent$1$2$1(state), composerImpl, 6);
            n2.a_2.s(composerImpl, false, true, false, false);
            n2.a_2.s(composerImpl, false, true, false, false);
            // Passing 0 lets Separator skip its body whenever y() is true.
            Separator(composerImpl, 0);
            long headingSize = f7.a_2.s(19);
            b2.l semiBold = b2.l.f;
            long headingColor = colors.getHeading_0d7_KjU();
            // Heading text in size 19 with b2.l.f, the same pair EraserPopupContent uses for its
            // own heading.
            u2_2.b("View Page", androidx.compose.foundation.layout.a_2.g(companion, 4, 0.0F, 0.0F, 12, 6), headingColor,
                    headingSize, semiBold, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199734, 0,
                    131024);
            // Same lazy caching, with h1.c_2.a as the field.
            f_2 verticalIcon = h1.c_2.a;
            if (verticalIcon == null) {
                d1.e_2 builder = new d1.e_2("Outlined.SwapVert", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                k0_2 fill = new k0_2(z0.q_2.b);
                a5.d_2 path = new a5.d_2(1);
                path.n(16.0F, 17.01F);
                path.l(16.0F, 10.0F);
                path.k(-2.0F);
                path.q(7.01F);
                path.k(-3.0F);
                path.l(15.0F, 21.0F);
                path.m(4.0F, -3.99F);
                path.k(-3.0F);
                path.f();
                path.n(9.0F, 3.0F);
                path.l(5.0F, 6.99F);
                path.k(3.0F);
                path.l(8.0F, 14.0F);
                path.k(2.0F);
                path.l(10.0F, 6.99F);
                path.k(3.0F);
                path.l(9.0F, 3.0F);
                path.f();
                path.n(16.0F, 17.01F);
                path.l(16.0F, 10.0F);
                path.k(-2.0F);
                path.q(7.01F);
                path.k(-3.0F);
                path.l(15.0F, 21.0F);
                path.m(4.0F, -3.99F);
                path.k(-3.0F);
                path.f();
                path.n(9.0F, 3.0F);
                path.l(5.0F, 6.99F);
                path.k(3.0F);
                path.l(8.0F, 14.0F);
                path.k(2.0F);
                path.l(10.0F, 6.99F);
                path.k(3.0F);
                path.l(9.0F, 3.0F);
                path.f();
                // Unlike the outlines and bookmarks icons, this one passes path.a straight to
                // d1.e_2.a without a separate nodes variable.
                d1.e_2.a(builder, path.a, fill, null, 1.0F, 0, 2, 1.0F);
                verticalIcon = builder.c();
                h1.c_2.a = verticalIcon;
            }
            // Each option pairs a label with its icon. The label is both the text shown and the
            // string handed to pickOrientation, and it is what Segmented compares with
            // state.getOrientation(). Renaming a label therefore affects all three.
            cf.f_2 verticalOption = new cf.f_2("Vertical", verticalIcon);
            f_2 horizontalIcon = gh.l.a_4;
            if (horizontalIcon == null) {
                d1.e_2 builder = new d1.e_2("Outlined.SwapHoriz", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                k0_2 fill = new k0_2(z0.q_2.b);
                a5.d_2 path = new a5.d_2(1);
                path.n(6.99F, 11.0F);
                path.l(3.0F, 15.0F);
                path.m(3.99F, 4.0F);
                path.q(-3.0F);
                path.j(14.0F);
                path.q(-2.0F);
                path.j(6.99F);
                path.q(-3.0F);
                path.f();
                path.n(21.0F, 9.0F);
                path.m(-3.99F, -4.0F);
                path.q(3.0F);
                path.j(10.0F);
                path.q(2.0F);
                path.k(7.01F);
                path.q(3.0F);
                path.l(21.0F, 9.0F);
                path.f();
                d1.e_2.a(builder, path.a, fill, null, 1.0F, 0, 2, 1.0F);
                horizontalIcon = builder.c();
                gh.l.a_4 = horizontalIcon;
            }
            // Receives the picked option's label and forwards it unchanged to pickOrientation.
            final class _MorePopupContent$2 extends k_2 implements c_2 {
                final ToolMenuState $state;

                public _MorePopupContent$2(ToolMenuState menuState) {
                    super(1);
                    $state = menuState;
                }

                @Override
                public Object invoke(Object o) {
                    invoke((String) o);
                    return l.a;
                }

                public final void invoke(String it) {
                    rf.j_2.e(it, "it");
                    $state.pickOrientation(it);
                }
            }
            // The order of options in the list is the order of the chips. The 0 for $changed is
            // only passed through to Segmented's restart callback, because Segmented has no skip
            // check.
            Segmented(o_2.K(new cf.f_2[]{verticalOption, new cf.f_2("Horizontal", horizontalIcon)}),
                    state.getOrientation(), new _MorePopupContent$2(state), composerImpl, 0);
            // The gap of 10 follows each Segmented row.
            float gap = 10;
            f7.a_2.b(composerImpl, androidx.compose.foundation.layout.c_2.c(companion, gap));
            f_2 singleIcon = a_2.h;
            if (singleIcon == null) {
                d1.e_2 builder = new d1.e_2("Outlined.Description", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                k0_2 fill = new k0_2(z0.q_2.b);
                a5.d_2 path = new a5.d_2(1);
                path.n(8.0F, 16.0F);
                path.k(8.0F);
                path.q(2.0F);
                path.l(8.0F, 18.0F);
                path.f();
                path.n(8.0F, 12.0F);
                path.k(8.0F);
                path.q(2.0F);
                path.l(8.0F, 14.0F);
                path.f();
                path.n(14.0F, 2.0F);
                path.l(6.0F, 2.0F);
                path.h(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.q(16.0F);
                path.h(0.0F, 1.1F, 0.89F, 2.0F, 1.99F, 2.0F);
                path.l(18.0F, 22.0F);
                path.h(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.l(20.0F, 8.0F);
                path.m(-6.0F, -6.0F);
                path.f();
                path.n(18.0F, 20.0F);
                path.l(6.0F, 20.0F);
                path.l(6.0F, 4.0F);
                path.k(7.0F);
                path.q(5.0F);
                path.k(5.0F);
                path.q(11.0F);
                path.f();
                d1.e_2.a(builder, path.a, fill, null, 1.0F, 0, 2, 1.0F);
                singleIcon = builder.c();
                a_2.h = singleIcon;
            }
            // Single and Dual are the strings pickPageLayout receives and the values
            // getPageLayout() must match for a chip to get the selected colors.
            cf.f_2 singleOption = new cf.f_2("Single", singleIcon);
            f_2 dualIcon = f7.a_2.a_4;
            if (dualIcon == null) {
                d1.e_2 builder = new d1.e_2("Outlined.MenuBook", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                long black = z0.q_2.b;
                k0_2 fill = new k0_2(black);
                a5.d_2 path = new a5.d_2(1);
                ArrayList nodes = path.a;
                path.n(21.0F, 5.0F);
                path.h(-1.11F, -0.35F, -2.33F, -0.5F, -3.5F, -0.5F);
                path.h(-1.95F, 0.0F, -4.05F, 0.4F, -5.5F, 1.5F);
                path.h(-1.45F, -1.1F, -3.55F, -1.5F, -5.5F, -1.5F);
                nodes.add(new d1.p_2(2.45F, 4.9F, 1.0F, 6.0F));
                path.q(14.65F);
                path.h(0.0F, 0.25F, 0.25F, 0.5F, 0.5F, 0.5F);
                path.h(0.1F, 0.0F, 0.15F, -0.05F, 0.25F, -0.05F);
                path.g(3.1F, 20.45F, 5.05F, 20.0F, 6.5F, 20.0F);
                path.h(1.95F, 0.0F, 4.05F, 0.4F, 5.5F, 1.5F);
                path.h(1.35F, -0.85F, 3.8F, -1.5F, 5.5F, -1.5F);
                path.h(1.65F, 0.0F, 3.35F, 0.3F, 4.75F, 1.05F);
                path.h(0.1F, 0.05F, 0.15F, 0.05F, 0.25F, 0.05F);
                path.h(0.25F, 0.0F, 0.5F, -0.25F, 0.5F, -0.5F);
                path.p(6.0F);
                path.g(22.4F, 5.55F, 21.75F, 5.25F, 21.0F, 5.0F);
                path.f();
                path.n(21.0F, 18.5F);
                path.h(-1.1F, -0.35F, -2.3F, -0.5F, -3.5F, -0.5F);
                path.h(-1.7F, 0.0F, -4.15F, 0.65F, -5.5F, 1.5F);
                path.p(8.0F);
                path.h(1.35F, -0.85F, 3.8F, -1.5F, 5.5F, -1.5F);
                path.h(1.2F, 0.0F, 2.4F, 0.15F, 3.5F, 0.5F);
                path.p(18.5F);
                path.f();
                d1.e_2.a(builder, nodes, fill, null, 1.0F, 0, 2, 1.0F);
                // The Dual icon adds three more node lists after the main one. Each has its own
                // black fill and ends with the shared d1.j_2.c; 32 is only the initial capacity of
                // each list.
                k0_2 firstLineFill = new k0_2(black);
                ArrayList firstLine = new ArrayList<>(32);
                firstLine.add(new d1.n_2(17.5F, 10.5F));
                firstLine.add(new s_2(0.88F, 0.0F, 1.73F, 0.09F, 2.5F, 0.26F));
                firstLine.add(new d1.a0_2(9.24F));
                firstLine.add(new d1.k_2(19.21F, 9.09F, 18.36F, 9.0F, 17.5F, 9.0F));
                firstLine.add(new s_2(-1.7F, 0.0F, -3.24F, 0.29F, -4.5F, 0.83F));
                firstLine.add(new d1.z_2(1.66F));
                firstLine.add(new d1.k_2(14.13F, 10.85F, 15.7F, 10.5F, 17.5F, 10.5F));
                d1.j_2 close = d1.j_2.c;
                firstLine.add(close);
                d1.e_2.a(builder, firstLine, firstLineFill, null, 1.0F, 0, 2, 1.0F);
                k0_2 secondLineFill = new k0_2(black);
                ArrayList secondLine = new ArrayList<>(32);
                secondLine.add(new d1.n_2(13.0F, 12.49F));
                secondLine.add(new d1.z_2(1.66F));
                secondLine.add(new s_2(1.13F, -0.64F, 2.7F, -0.99F, 4.5F, -0.99F));
                secondLine.add(new s_2(0.88F, 0.0F, 1.73F, 0.09F, 2.5F, 0.26F));
                secondLine.add(new d1.a0_2(11.9F));
                secondLine.add(new s_2(-0.79F, -0.15F, -1.64F, -0.24F, -2.5F, -0.24F));
                secondLine.add(new d1.k_2(15.8F, 11.66F, 14.26F, 11.96F, 13.0F, 12.49F));
                secondLine.add(close);
                d1.e_2.a(builder, secondLine, secondLineFill, null, 1.0F, 0, 2, 1.0F);
                k0_2 thirdLineFill = new k0_2(black);
                ArrayList thirdLine = new ArrayList<>(32);
                thirdLine.add(new d1.n_2(17.5F, 14.33F));
                thirdLine.add(new s_2(-1.7F, 0.0F, -3.24F, 0.29F, -4.5F, 0.83F));
                thirdLine.add(new d1.z_2(1.66F));
                thirdLine.add(new s_2(1.13F, -0.64F, 2.7F, -0.99F, 4.5F, -0.99F));
                thirdLine.add(new s_2(0.88F, 0.0F, 1.73F, 0.09F, 2.5F, 0.26F));
                thirdLine.add(new d1.z_2(-1.52F));
                thirdLine.add(new d1.k_2(19.21F, 14.41F, 18.36F, 14.33F, 17.5F, 14.33F));
                thirdLine.add(close);
                d1.e_2.a(builder, thirdLine, thirdLineFill, null, 1.0F, 0, 2, 1.0F);
                dualIcon = builder.c();
                f7.a_2.a_4 = dualIcon;
            }
            // Same shape as the orientation callback, but it forwards the picked label to
            // pickPageLayout.
            final class _MorePopupContent$3 extends k_2 implements c_2 {
                final ToolMenuState $state;

                public _MorePopupContent$3(ToolMenuState menuState) {
                    super(1);
                    $state = menuState;
                }

                @Override
                public Object invoke(Object o) {
                    invoke((String) o);
                    return l.a;
                }

                public final void invoke(String it) {
                    rf.j_2.e(it, "it");
                    $state.pickPageLayout(it);
                }
            }
            Segmented(o_2.K(new cf.f_2[]{singleOption, new cf.f_2("Dual", dualIcon)}), state.getPageLayout(),
                    new _MorePopupContent$3(state), composerImpl, 0);
            f7.a_2.b(composerImpl, androidx.compose.foundation.layout.c_2.c(companion, gap));
            // The Thumbnail box is built from c_2.b(companion, 1.0F), the same call the card
            // layout uses for full width, instead of the o0_2.a() used by the top-row boxes.
            t0.m_2 thumbnailModifier = androidx.compose.foundation.layout.c_2.b(companion, 1.0F);
            composerImpl.P(733328855);
            z_2 thumbnailPolicy = p_2.c(center, false, composerImpl);
            composerImpl.P(-1323940314);
            int thumbnailHash = composerImpl.O;
            g1_2 thumbnailLocals = composerImpl.n();
            b_2 thumbnailContent = a.b_2.A(thumbnailModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, thumbnailPolicy, setMeasurePolicy);
            r_2.K(composerImpl, thumbnailLocals, setLocalMap);
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), thumbnailHash)) {
                n2.a_2.p(thumbnailHash, composerImpl, thumbnailHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, thumbnailContent, composerImpl, zero, 2058660585);
            f_2 thumbnailIcon = com.bumptech.glide.c_2.a_4;
            if (thumbnailIcon == null) {
                d1.e_2 builder = new d1.e_2("Outlined.GridView", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 224);
                int defaultFillType = h0_2.a;
                k0_2 fill = new k0_2(z0.q_2.b);
                a5.d_2 path = new a5.d_2(1);
                path.n(3.0F, 3.0F);
                path.q(8.0F);
                path.k(8.0F);
                path.p(3.0F);
                path.j(3.0F);
                path.f();
                path.n(9.0F, 9.0F);
                path.j(5.0F);
                path.p(5.0F);
                path.k(4.0F);
                path.p(9.0F);
                path.f();
                path.n(3.0F, 13.0F);
                path.q(8.0F);
                path.k(8.0F);
                path.q(-8.0F);
                path.j(3.0F);
                path.f();
                path.n(9.0F, 19.0F);
                path.j(5.0F);
                path.q(-4.0F);
                path.k(4.0F);
                path.p(19.0F);
                path.f();
                path.n(13.0F, 3.0F);
                path.q(8.0F);
                path.k(8.0F);
                path.p(3.0F);
                path.j(13.0F);
                path.f();
                path.n(19.0F, 9.0F);
                path.k(-4.0F);
                path.p(5.0F);
                path.k(4.0F);
                path.p(9.0F);
                path.f();
                path.n(13.0F, 13.0F);
                path.q(8.0F);
                path.k(8.0F);
                path.q(-8.0F);
                path.j(13.0F);
                path.f();
                path.n(19.0F, 19.0F);
                path.k(-4.0F);
                path.q(-4.0F);
                path.k(4.0F);
                path.p(19.0F);
                path.f();
                d1.e_2.a(builder, path.a, fill, null, 1.0F, 0, 2, 1.0F);
                thumbnailIcon = builder.c();
                com.bumptech.glide.c_2.a_4 = thumbnailIcon;
            }
            final class _MorePopupContent$4$1 extends k_2 implements qf.a_2 {
                final ToolMenuState $state;

                public _MorePopupContent$4$1(ToolMenuState menuState) {
                    super(0);
                    $state = menuState;
                }

                @Override
                public Object invoke() {
                    invoke_2();
                    return l.a;
                }

                public final void invoke_2() {
                    $state.thumbnail();
                }
            }
            // Also passes 6, so only icon and onClick are checked inside PopupItem.
            PopupItem("Thumbnail", thumbnailIcon, new _MorePopupContent$4$1(state), composerImpl, 6);
            n2.a_2.s(composerImpl, false, true, false, false);
        }
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        // Same restart pattern as FlyoutCard: the caller's $changed, not $dirty, is what gets
        // reused.
        final class _MorePopupContent$5 extends k_2 implements qf.e_2 {
            final ToolMenuState $state;
            final int $$changed;

            public _MorePopupContent$5(ToolMenuState menuState, int changed) {
                super(2);
                $state = menuState;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.MorePopupContent($state, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _MorePopupContent$5(state, $changed);
    }

    /**
     * Emits the icon and then the label, and hands onClick to the modifier chain. Each parameter
     * has its own slot: label in 0xe (4 or 2 from f), icon in 0x70 (32 or 16 from f), onClick in
     * 0x380 (256 or 128 from h). A slot the caller already filled is kept as given.
     */
    private static final void PopupItem(String label, f_2 icon, qf.a_2 onClick, m_2 composer, int $changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(1782529033);
        int i;
        if (($changed & 0xe) == 0) {
            i = (composerImpl.f(label) ? 4 : 2) | $changed;
        } else {
            i = $changed;
        }
        if (($changed & 0x70) == 0) {
            i |= composerImpl.f(icon) ? 32 : 16;
        }
        int $dirty = ($changed & 0x380) == 0 ? i | (composerImpl.h(onClick) ? 256 : 128) : i;
        // 0x2db keeps the low bits of all three slots. The body is skipped only when those bits
        // equal 146 = 2 + 16 + 128, every slot at its lower value, and y() is true. With $changed
        // = 6 and both f and h false, $dirty is 6 | 16 | 128 = 150, and 150 & 0x2db = 146.
        if (($dirty & 0x2db) == 146 && composerImpl.y()) {
            composerImpl.K();
        } else {
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            t0.b_2 centerHorizontally = t0.a_2.g;
            e_2 spacing = j_2.g(9);
            y.d_2 shape = y.e_2.a(14);
            t0.j_2 companion = t0.j_2.a;
            // Nested from the inside out: h1.c_2.h applies the shape of 14 to companion,
            // foundation a_2.e adds onClick, and layout a_2.e applies 4 and 8 last.
            t0.m_2 itemModifier = androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.a_2.e(h1.c_2.h(companion, shape),
                    false, onClick, 7), 4, 8);
            composerImpl.P(-483455358);
            z_2 columnPolicy = t_2.a(spacing, centerHorizontally, composerImpl);
            composerImpl.P(-1323940314);
            int compositeHash = composerImpl.O;
            g1_2 localMap = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 constructor = i_2.b;
            b_2 content = a.b_2.A(itemModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, columnPolicy, i_2.f);
            r_2.K(composerImpl, localMap, i_2.e);
            h_2 setCompositeHash = i_2.i;
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), compositeHash)) {
                n2.a_2.p(compositeHash, composerImpl, compositeHash, setCompositeHash);
            }
            n2.a_2.q(0, content, new w1_2(composerImpl), composerImpl, 2058660585);
            long inkColor = colors.getInk_0d7_KjU();
            // The icon is the first argument of y_2.b, so its slot moves from 0x70 to 0xe: $dirty
            // >> 3 & 0xe turns 32 into 4 and 16 into 2. 0x1b0 fills the next two slots, those of
            // the null and the modifier.
            y_2.b(icon, null, androidx.compose.foundation.layout.c_2.g(companion, 28), inkColor, composerImpl,
                    $dirty >> 3 & 0xe | 0x1b0, 0);
            long labelSize = f7.a_2.s(13);
            b2.l medium = b2.l.e;
            // The label is also the first argument of u2_2.b, so its slot is passed as $dirty &
            // 0xe unchanged, with fixed bits 0x30c00 for later slots.
            u2_2.b(label, null, colors.getLabel_0d7_KjU(), labelSize, medium, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composerImpl, $dirty & 0xe | 0x30c00, 0, 131026);
            n2.a_2.s(composerImpl, false, true, false, false);
        }
        // The restart callback stores label, icon and onClick, so the repeat call receives the
        // same three.
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        final class _PopupItem$2 extends k_2 implements qf.e_2 {
            final String $label;
            final f_2 $icon;
            final qf.a_2 $onClick;
            final int $$changed;

            public _PopupItem$2(String itemLabel, f_2 itemIcon, qf.a_2 itemOnClick, int changed) {
                super(2);
                $label = itemLabel;
                $icon = itemIcon;
                $onClick = itemOnClick;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.PopupItem($label, $icon, $onClick, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _PopupItem$2(label, icon, onClick, $changed);
    }

    /**
     * Emits the title, then an inner row holding a dot of dotSize in dotColor and the value text.
     * Each of the five parameters has a three-bit slot: 0xe, 0x70, 0x380, 0x1c00 and 0xe000. They
     * are checked with f for the strings, c for the float, e for the long and d for the int, and a
     * slot the caller filled is kept.
     */
    private static final void SizeRow_cf5BqRc(String title, float dotSize, long dotColor, int value, String unit, m_2 composer, int $changed) {
        Integer zero = 0;
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(1630577770);
        int i;
        if (($changed & 0xe) == 0) {
            i = (composerImpl.f(title) ? 4 : 2) | $changed;
        } else {
            i = $changed;
        }
        if (($changed & 0x70) == 0) {
            i |= composerImpl.c(dotSize) ? 32 : 16;
        }
        if (($changed & 0x380) == 0) {
            i |= composerImpl.e(dotColor) ? 256 : 128;
        }
        if (($changed & 0x1c00) == 0) {
            i |= composerImpl.d(value) ? 2048 : 1024;
        }
        if ((0xe000 & $changed) == 0) {
            i |= composerImpl.f(unit) ? 16384 : 8192;
        }
        // 0xb6db keeps the low bits of all five slots, and 9362 = 2 + 16 + 128 + 1024 + 8192 means
        // every slot is at its lower value; only then, with y() true, is the body skipped. Callers
        // here pass 24582 = 0x6006, and 0x6006 & 0xb6db = 0x2002, exactly the title and unit parts
        // of 9362.
        if ((0xb6db & i) == 9362 && composerImpl.y()) {
            composerImpl.K();
        } else {
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            t0.j_2 companion = t0.j_2.a;
            t0.m_2 fillWidth = androidx.compose.foundation.layout.c_2.b(companion, 1.0F);
            float horizontal = 4;
            t0.m_2 rowModifier = androidx.compose.foundation.layout.a_2.g(fillWidth, horizontal, 0.0F, horizontal, 10, 2);
            w.b_2 spaceBetween = j_2.d;
            t0.c_2 centerVertically = t0.a_2.e;
            composerImpl.P(693286680);
            // The outer row has exactly two children: the title text and the inner row holding the
            // dot and the value.
            z_2 rowPolicy = n0_2.a(spaceBetween, centerVertically, composerImpl);
            composerImpl.P(-1323940314);
            int rowHash = composerImpl.O;
            g1_2 rowLocals = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 constructor = i_2.b;
            b_2 rowContent = a.b_2.A(rowModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            h_2 setMeasurePolicy = i_2.f;
            r_2.K(composerImpl, rowPolicy, setMeasurePolicy);
            h_2 setLocalMap = i_2.e;
            r_2.K(composerImpl, rowLocals, setLocalMap);
            h_2 setCompositeHash = i_2.i;
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), rowHash)) {
                n2.a_2.p(rowHash, composerImpl, rowHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, rowContent, composerImpl, zero, 2058660585);
            long titleSize = f7.a_2.s(15);
            b2.l semiBold = b2.l.f;
            u2_2.b(title, null, colors.getHeading_0d7_KjU(), titleSize, semiBold, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, i & 0xe | 0x30c00, 0, 131026);
            // Spacing of 9 separates the dot from the value text.
            e_2 valueSpacing = j_2.g(9);
            composerImpl.P(693286680);
            z_2 valuePolicy = n0_2.a(valueSpacing, centerVertically, composerImpl);
            composerImpl.P(-1323940314);
            int valueHash = composerImpl.O;
            g1_2 valueLocals = composerImpl.n();
            b_2 valueContent = a.b_2.A(companion);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, valuePolicy, setMeasurePolicy);
            r_2.K(composerImpl, valueLocals, setLocalMap);
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), valueHash)) {
                n2.a_2.p(valueHash, composerImpl, valueHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, valueContent, composerImpl, zero, 2058660585);
            // dotSize and dotColor are the dot's only inputs, so each caller controls its look
            // through the values it derives.
            p_2.a(androidx.compose.foundation.a_2.b(h1.c_2.h(androidx.compose.foundation.layout.c_2.g(companion, dotSize),
                    y.e_2.a), dotColor, d0.a), composerImpl, 0);
            // Plain Java concatenation of the int and the unit: 12 and "dp" give "12dp", with no
            // space inserted.
            String valueText = value + unit;
            long valueSize = f7.a_2.s(14);
            b2.l medium = b2.l.e;
            u2_2.b(valueText, null, colors.getInkSoft_0d7_KjU(), valueSize, medium, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 199680, 0, 131026);
            n2.a_2.s(composerImpl, false, true, false, false);
            n2.a_2.s(composerImpl, false, true, false, false);
        }
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        // Captures all five values and goes through _access$SizeRow_cf5BqRc, since SizeRow_cf5BqRc
        // itself is private.
        final class _SizeRow$2 extends k_2 implements qf.e_2 {
            final String $title;
            final float $dotSize;
            final long $dotColor;
            final int $value;
            final String $unit;
            final int $$changed;

            public _SizeRow$2(String rowTitle, float rowDotSize, long rowDotColor, int rowValue, String rowUnit, int changed) {
                super(2);
                $title = rowTitle;
                $dotSize = rowDotSize;
                $dotColor = rowDotColor;
                $value = rowValue;
                $unit = rowUnit;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt._access$SizeRow_cf5BqRc($title, $dotSize, $dotColor, $value, $unit, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _SizeRow$2(title, dotSize, dotColor, value, unit, $changed);
    }

    /**
     * Public forwarder to the private SizeRow_cf5BqRc, used by the restart callback; it adds no
     * logic.
     */
    public static final void _access$SizeRow_cf5BqRc(String title, float dotSize, long dotColor, int value, String unit, m_2 composer, int $changed) {
        SizeRow_cf5BqRc(title, dotSize, dotColor, value, unit, composer, $changed);
    }

    /**
     * Shows an adjustable value over range by handing value, onChange and range to o1_2.a, with
     * colors from w0_2.d built from the accent color twice and segTrack. Slots are value in 0xe
     * via c, range in 0x70 via f and onChange in 0x380 via h. The skip rule is the same 0x2db ==
     * 146 test as PopupItem's.
     */
    private static final void Seek(float value, wf.b_2 range, c_2 onChange, m_2 composer, int $changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(-632632015);
        int $dirty;
        if (($changed & 0xe) == 0) {
            $dirty = (composerImpl.c(value) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x70) == 0) {
            $dirty |= composerImpl.f(range) ? 32 : 16;
        }
        if (($changed & 0x380) == 0) {
            $dirty |= composerImpl.h(onChange) ? 256 : 128;
        }
        if (($dirty & 0x2db) == 146 && composerImpl.y()) {
            composerImpl.K();
        } else {
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            // Slots are moved to the argument positions o1_2.a uses. value stays in 0xe as its
            // first argument, onChange moves down by 3 to 0x70 as its second, and range moves up
            // by 9 to 0xe000 as its fifth. For example, 256 for onChange becomes 32, and 32 for
            // range becomes 16384.
            o1_2.a(value, onChange, null, false, range,
                    w0_2.d(colors.getAccent_0d7_KjU(), colors.getAccent_0d7_KjU(), colors.getSegTrack_0d7_KjU(),
                    composerImpl, 1012), null, composerImpl, $dirty & 0xe | $dirty >> 3 & 0x70 | $dirty << 9 & 0xe000);
        }
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        // Stores value, range and onChange so the repeat call gets the same three; range keeps the
        // same object reference.
        final class _Seek$1 extends k_2 implements qf.e_2 {
            final float $value;
            final wf.b_2 $range;
            final c_2 $onChange;
            final int $$changed;

            public _Seek$1(float seekValue, wf.b_2 seekRange, c_2 seekOnChange, int changed) {
                super(2);
                $value = seekValue;
                $range = seekRange;
                $onChange = seekOnChange;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.Seek($value, $range, $onChange, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _Seek$1(value, range, onChange, $changed);
    }

    /**
     * Draws one chip per option in a single row and calls onSelect with a chip's label when that
     * chip's click fires. Unlike the other functions it has no skip check: $changed is only handed
     * to the restart callback.
     */
    private static final void Segmented(List<cf.f_2> options, String selected, c_2 onSelect, m_2 composer, int $changed) {
        Integer zero = 0;
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(-1225066713);
        // ToolColors is read before anything else, because there is no slot check to pass first.
        ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
        t0.j_2 companion = t0.j_2.a;
        // The track is clipped with shape 14, filled with segTrack and given 4 through a_2.d; the
        // same 4 is the spacing between chips.
        t0.m_2 clipped = h1.c_2.h(androidx.compose.foundation.layout.c_2.b(companion, 1.0F), y.e_2.a(14));
        long segTrack_0d7_KjU = colors.getSegTrack_0d7_KjU();
        t6.i_2 rectangle = d0.a;
        t0.m_2 background = androidx.compose.foundation.a_2.b(clipped, segTrack_0d7_KjU, rectangle);
        float inner = 4;
        t0.m_2 trackModifier = androidx.compose.foundation.layout.a_2.d(background, inner);
        e_2 trackSpacing = j_2.g(inner);
        composerImpl.P(693286680);
        z_2 trackPolicy = n0_2.a(trackSpacing, t0.a_2.d, composerImpl);
        composerImpl.P(-1323940314);
        int trackHash = composerImpl.O;
        g1_2 trackLocals = composerImpl.n();
        o1.j_2.a0.getClass();
        n_2 constructor = i_2.b;
        b_2 trackContent = a.b_2.A(trackModifier);
        composerImpl.R();
        if (composerImpl.N) {
            composerImpl.m(constructor);
        } else {
            composerImpl.d0();
        }
        r_2.K(composerImpl, trackPolicy, i_2.f);
        r_2.K(composerImpl, trackLocals, i_2.e);
        h_2 setCompositeHash = i_2.i;
        if (composerImpl.N || !rf.j_2.a(composerImpl.G(), trackHash)) {
            n2.a_2.p(trackHash, composerImpl, trackHash, setCompositeHash);
        }
        a0.k_2.v(composerImpl, trackContent, composerImpl, zero, 2058660585);
        composerImpl.P(-822650207);
        Iterator<cf.f_2> iterator = options.iterator();
        while (iterator.hasNext()) {
            cf.f_2 option = iterator.next();
            // Each option's a is read as the label string and b as the icon. Any other type there
            // fails at these casts.
            String label = (String) option.a;
            f_2 icon = (f_2) option.b;
            // on is the result of rf.j_2.a(label, selected). When selected matches no label, every
            // chip takes the unselected colors.
            boolean on = rf.j_2.a(label, selected);
            t0.m_2 weighted = o0_2.a();
            float chip = 11;
            // Chips with on get segChip behind them, the others get z0.q_2.h; the chip shape uses
            // 11.
            t0.m_2 chipBackground = androidx.compose.foundation.a_2.b(h1.c_2.h(weighted, y.e_2.a(chip)),
                    on ? colors.getSegChip_0d7_KjU() : z0.q_2.h, rectangle);
            composerImpl.P(511388516);
            // The non-short-circuit | means f(onSelect) and f(label) are both called on every
            // pass, so the number of calls never depends on the first result.
            boolean invalid = composerImpl.f(onSelect) | composerImpl.f(label);
            Object onClick = composerImpl.G();
            // One click lambda is stored per chip and rebuilt when either check reports true or
            // nothing is stored yet. Because it captures both values, the stored lambda forwards
            // the current label to the current onSelect.
            if (invalid || onClick == h0.l.a) {
                final class _Segmented$1$1$1$1 extends k_2 implements qf.a_2 {
                    final c_2 $onSelect;
                    final String $label;

                    public _Segmented$1$1$1$1(c_2 select, String optionLabel) {
                        super(0);
                        $onSelect = select;
                        $label = optionLabel;
                    }

                    @Override
                    public Object invoke() {
                        invoke_2();
                        return l.a;
                    }

                    public final void invoke_2() {
                        $onSelect.invoke($label);
                    }
                }
                onClick = new _Segmented$1$1$1$1(onSelect, label);
                composerImpl.a0(onClick);
            }
            composerImpl.r(false);
            t0.m_2 chipModifier = androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.a_2.e(chipBackground, false,
                    (qf.a_2) onClick, 7), 8, chip);
            w.f_2 start = j_2.a;
            e_2 chipSpacing = new e_2(9, new w.i_2(2, 17));
            t0.c_2 centerVertically = t0.a_2.e;
            composerImpl.P(693286680);
            z_2 chipPolicy = n0_2.a(chipSpacing, centerVertically, composerImpl);
            composerImpl.P(-1323940314);
            int chipHash = composerImpl.O;
            g1_2 chipLocals = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 chipConstructor = i_2.b;
            b_2 chipContent = a.b_2.A(chipModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(chipConstructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, chipPolicy, i_2.f);
            r_2.K(composerImpl, chipLocals, i_2.e);
            h_2 chipSetHash = i_2.i;
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), chipHash)) {
                n2.a_2.p(chipHash, composerImpl, chipHash, chipSetHash);
            }
            a0.k_2.v(composerImpl, chipContent, composerImpl, zero, 2058660585);
            // Icon and label both use ink when on and inkSoft otherwise. 432 is 0x1b0, the same
            // fixed bits PopupItem passes with its icon.
            long iconColor = on ? colors.getInk_0d7_KjU() : colors.getInkSoft_0d7_KjU();
            y_2.b(icon, null, androidx.compose.foundation.layout.c_2.g(companion, 20), iconColor, composerImpl, 432, 0);
            long labelSize = f7.a_2.s(16);
            b2.l medium = b2.l.e;
            u2_2.b(label, null, on ? colors.getInk_0d7_KjU() : colors.getInkSoft_0d7_KjU(), labelSize, medium, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026);
            n2.a_2.s(composerImpl, false, true, false, false);
        }
        n2.a_2.s(composerImpl, false, false, true, false);
        composerImpl.r(false);
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        // Holds the options reference, the selected string and onSelect for the repeat call.
        final class _Segmented$2 extends k_2 implements qf.e_2 {
            final List<cf.f_2> $options;
            final String $selected;
            final c_2 $onSelect;
            final int $$changed;

            public _Segmented$2(List<cf.f_2> segmentOptions, String segmentSelected, c_2 select, int changed) {
                super(2);
                $options = segmentOptions;
                $selected = segmentSelected;
                $onSelect = select;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.Segmented($options, $selected, $onSelect, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _Segmented$2(options, selected, onSelect, $changed);
    }

    /**
     * Draws a single box in the divider color. Since the composer is its only input, the body is
     * skipped only when $changed is 0 and y() is true; both callers here pass 0.
     */
    private static final void Separator(m_2 composer, int $changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(-1494146786);
        if ($changed == 0 && composerImpl.y()) {
            composerImpl.K();
        } else {
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            float edge = 2;
            // Nested from the inside out: a_2.e with 2 and 14, c_2.b at full width, c_2.c with
            // 1.5, h1.c_2.h with a shape of 2, then the divider color.
            p_2.a(androidx.compose.foundation.a_2.b(h1.c_2.h(androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.e(t0.j_2.a,
                    edge, 14), 1.0F), (float) 1.5), y.e_2.a(edge)), colors.getDivider_0d7_KjU(), d0.a), composerImpl, 0);
        }
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        final class _Separator$1 extends k_2 implements qf.e_2 {
            final int $$changed;

            public _Separator$1(int changed) {
                super(2);
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.Separator(composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _Separator$1($changed);
    }

    /**
     * Contents for ERASER: a header row with a heading and a close control that calls
     * closeEraserPopup, then a SizeRow showing the eraser size in dp and a Seek from 4 to 48 that
     * calls changeEraserSize.
     */
    private static final void EraserPopupContent(ToolMenuState state, m_2 composer, int $changed) {
        Integer zero = 0;
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(-1905345290);
        int $dirty = ($changed & 0xe) == 0 ? (composerImpl.f(state) ? 4 : 2) | $changed : $changed;
        if (($dirty & 0xb) == 2 && composerImpl.y()) {
            composerImpl.K();
        } else {
            ToolColors colors = (ToolColors) composerImpl.k(ThemeKt.getLocalToolColors());
            t0.j_2 companion = t0.j_2.a;
            t0.m_2 headerModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.b(companion, 1.0F),
                    0.0F, 0.0F, 0.0F, 12, 7);
            w.b_2 spaceBetween = j_2.d;
            t0.c_2 centerVertically = t0.a_2.e;
            composerImpl.P(693286680);
            z_2 headerPolicy = n0_2.a(spaceBetween, centerVertically, composerImpl);
            composerImpl.P(-1323940314);
            int headerHash = composerImpl.O;
            g1_2 headerLocals = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 constructor = i_2.b;
            b_2 headerContent = a.b_2.A(headerModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            h_2 setMeasurePolicy = i_2.f;
            r_2.K(composerImpl, headerPolicy, setMeasurePolicy);
            h_2 setLocalMap = i_2.e;
            r_2.K(composerImpl, headerLocals, setLocalMap);
            h_2 setCompositeHash = i_2.i;
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), headerHash)) {
                n2.a_2.p(headerHash, composerImpl, headerHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, headerContent, composerImpl, zero, 2058660585);
            long headingSize = f7.a_2.s(19);
            b2.l semiBold = b2.l.f;
            // The heading uses size 19 and b2.l.f, the same pair as the View Page heading in
            // MorePopupContent.
            u2_2.b("ขนาดยางลบ", null, colors.getHeading_0d7_KjU(), headingSize, semiBold,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199686, 0, 131026);
            // Close action; it captures state and calls closeEraserPopup when invoked.
            final class _EraserPopupContent$1$1 extends k_2 implements qf.a_2 {
                final ToolMenuState $state;

                public _EraserPopupContent$1$1(ToolMenuState menuState) {
                    super(0);
                    $state = menuState;
                }

                @Override
                public Object invoke() {
                    invoke_2();
                    return l.a;
                }

                public final void invoke_2() {
                    $state.closeEraserPopup();
                }
            }
            // The close control takes 26 through c_2.g, the y.e_2.a shape, a segTrack fill and the
            // close action. The icon drawn inside at 14 comes from q7.f_2.v() on every pass rather
            // than from a cached field.
            t0.m_2 closeModifier = androidx.compose.foundation.a_2.e(androidx.compose.foundation.a_2.b(h1.c_2.h(androidx.compose.foundation.layout.c_2.g(companion,
                    26), y.e_2.a), colors.getSegTrack_0d7_KjU(), d0.a), false, new _EraserPopupContent$1$1(state), 7);
            d_2 center = t0.a_2.b;
            composerImpl.P(733328855);
            z_2 closePolicy = p_2.c(center, false, composerImpl);
            composerImpl.P(-1323940314);
            int closeHash = composerImpl.O;
            g1_2 closeLocals = composerImpl.n();
            b_2 closeContent = a.b_2.A(closeModifier);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, closePolicy, setMeasurePolicy);
            r_2.K(composerImpl, closeLocals, setLocalMap);
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), closeHash)) {
                n2.a_2.p(closeHash, composerImpl, closeHash, setCompositeHash);
            }
            closeContent.invoke(new w1_2(composerImpl), composerImpl, zero);
            composerImpl.P(2058660585);
            f_2 closeIcon = q7.f_2.v();
            long ink_0d7_KjU = colors.getInk_0d7_KjU();
            y_2.b(closeIcon, "close", androidx.compose.foundation.layout.c_2.g(companion, 14), ink_0d7_KjU, composerImpl, 432, 0);
            n2.a_2.s(composerImpl, false, true, false, false);
            n2.a_2.s(composerImpl, false, true, false, false);
            // The dot grows with the eraser size but is capped at 34. Size 4 gives 4 * 0.62 + 6 =
            // 8.48, size 20 gives 18.4, and any size above (34 - 6) / 0.62 ≈ 45.2, such as 48,
            // shows as 34. The value text is a_2.w of the same size with the unit dp.
            SizeRow_cf5BqRc("ขนาด", Math.min(34.0F, state.getEraserSize() * 0.62F + 6.0F),
                    colors.getInkSoft_0d7_KjU(), a_2.w(state.getEraserSize()), "dp", composerImpl, 24582);
            // Unboxes the Number argument to a float before calling changeEraserSize; any other
            // type fails at the cast.
            final class _EraserPopupContent$2 extends k_2 implements c_2 {
                final ToolMenuState $state;

                public _EraserPopupContent$2(ToolMenuState menuState) {
                    super(1);
                    $state = menuState;
                }

                @Override
                public Object invoke(Object o) {
                    invoke(((Number) o).floatValue());
                    return l.a;
                }

                public final void invoke(float size) {
                    $state.changeEraserSize(size);
                }
            }
            // Seek gets the range 4 to 48 as wf.a_2(4.0F, 48.0F). Each change goes straight to
            // changeEraserSize, and every pass reads the displayed size from getEraserSize().
            Seek(state.getEraserSize(), new wf.a_2(4.0F, 48.0F), new _EraserPopupContent$2(state), composerImpl, 0);
        }
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        final class _EraserPopupContent$3 extends k_2 implements qf.e_2 {
            final ToolMenuState $state;
            final int $$changed;

            public _EraserPopupContent$3(ToolMenuState menuState, int changed) {
                super(2);
                $state = menuState;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.EraserPopupContent($state, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _EraserPopupContent$3(state, $changed);
    }

    /**
     * Contents for COLOR: a stroke-width SizeRow and Seek, a Separator, then the palette in rows
     * of swatches, where the current color is marked and a swatch's click calls pickColor_8_81llA.
     */
    private static final void ColorPopupContent(ToolMenuState state, m_2 composer, int $changed) {
        Integer zero = 0;
        q_2 composerImpl = (q_2) composer;
        composerImpl.Q(-1982350565);
        // The same slot rule as the other content functions. The operands of | are only swapped,
        // which gives the same result.
        int $dirty = ($changed & 0xe) == 0 ? $changed | (composerImpl.f(state) ? 4 : 2) : $changed;
        if (($dirty & 0xb) == 2 && composerImpl.y()) {
            composerImpl.K();
        } else {
            // The dot previews the stroke. Its size is width * 1.1 + 8, so width 1 gives 9.1 and
            // width 20 gives 30, with no cap. Its color is the current stroke color, and the value
            // is a_2.w of the width with the unit pt.
            SizeRow_cf5BqRc("ขนาดเส้น", state.getStrokeWidth() * 1.1f + 8.0f, state.getColor_0d7_KjU(),
                    a_2.w(state.getStrokeWidth()), "pt", composerImpl, 24582);
            final class _ColorPopupContent$1 extends k_2 implements c_2 {
                final ToolMenuState $state;

                public _ColorPopupContent$1(ToolMenuState menuState) {
                    super(1);
                    $state = menuState;
                }

                @Override
                public Object invoke(Object o) {
                    invoke(((Number) o).floatValue());
                    return l.a;
                }

                public final void invoke(float width) {
                    $state.changeStrokeWidth(width);
                }
            }
            // Width range 1 to 20; each change goes to changeStrokeWidth.
            Seek(state.getStrokeWidth(), new wf.a_2(1.0F, 20.0F), new _ColorPopupContent$1(state), composerImpl, 0);
            // Separates the width controls from the palette; passing 0 allows Separator to skip.
            Separator(composerImpl, 0);
            // Column spacing of 12 separates the swatch rows.
            e_2 columnSpacing = j_2.g(12);
            composerImpl.P(-483455358);
            z_2 columnPolicy = t_2.a(columnSpacing, t0.a_2.f, composerImpl);
            composerImpl.P(-1323940314);
            int columnHash = composerImpl.O;
            g1_2 columnLocals = composerImpl.n();
            o1.j_2.a0.getClass();
            n_2 constructor = i_2.b;
            t0.j_2 companion = t0.j_2.a;
            b_2 columnContent = a.b_2.A(companion);
            composerImpl.R();
            if (composerImpl.N) {
                composerImpl.m(constructor);
            } else {
                composerImpl.d0();
            }
            r_2.K(composerImpl, columnPolicy, i_2.f);
            r_2.K(composerImpl, columnLocals, i_2.e);
            h_2 setCompositeHash = i_2.i;
            if (composerImpl.N || !rf.j_2.a(composerImpl.G(), columnHash)) {
                n2.a_2.p(columnHash, composerImpl, columnHash, setCompositeHash);
            }
            a0.k_2.v(composerImpl, columnContent, composerImpl, zero, 2058660585);
            composerImpl.P(-1868701087);
            // Split the palette into rows of five swatches.
            List palette = ToolMenuStateKt.getPalette();
            ArrayList rows;
            // Path for indexable lists. rows is presized to the number of chunks: 12 colors give
            // 12 / 5 = 2 full rows plus 1 partial row, a capacity of 3.
            if (palette instanceof RandomAccess) {
                int size = palette.size();
                int fullRows = size / 5;
                int partialRow = size % 5 == 0 ? 0 : 1;
                rows = new ArrayList<>(fullRows + partialRow);
                // start steps by 5, and the start >= 0 test ends the loop if start += 5 overflows
                // int and wraps to a negative value.
                for (int start = 0; start >= 0 && start < size; start += 5) {
                    // count is what remains, capped at 5. For 12 colors the starts 0, 5 and 10
                    // give counts 5, 5 and 2, so the last row holds two swatches.
                    int count = size - start;
                    if (5 <= count) {
                        count = 5;
                    }
                    // Each chunk is a new list of exactly count elements taken from palette, so
                    // the rows are separate lists, not views of palette.
                    ArrayList chunk = new ArrayList<>(count);
                    for (int offset = 0; offset < count; offset++) {
                        chunk.add(palette.get(offset + start));
                    }
                    rows.add(chunk);
                }
            } else {
                // Other lists go through an iterator. An empty palette gives v_2.a; otherwise
                // gh.l.y over a df.c0 built on the palette iterator supplies the row lists, which
                // are added in the order they come.
                rows = new ArrayList<>();
                Iterator paletteIterator = palette.iterator();
                Iterator chunks;
                if (!paletteIterator.hasNext()) {
                    chunks = v_2.a;
                } else {
                    chunks = gh.l.y(new c0(paletteIterator, null));
                }
                while (chunks.hasNext()) {
                    rows.add((List) chunks.next());
                }
            }
            // An empty palette leaves rows empty, so no swatch rows are emitted and the column
            // gets no children.
            int rowCount = rows.size();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                Iterable row = (List) rows.get(rowIndex);
                t0.m_2 rowModifier = androidx.compose.foundation.layout.c_2.b(companion, 1.0F);
                e_2 rowSpacing = j_2.g(8);
                composerImpl.P(693286680);
                z_2 rowPolicy = n0_2.a(rowSpacing, t0.a_2.d, composerImpl);
                composerImpl.P(-1323940314);
                int rowHash = composerImpl.O;
                g1_2 rowLocals = composerImpl.n();
                o1.j_2.a0.getClass();
                n_2 rowConstructor = i_2.b;
                b_2 rowContent = a.b_2.A(rowModifier);
                composerImpl.R();
                if (composerImpl.N) {
                    composerImpl.m(rowConstructor);
                } else {
                    composerImpl.d0();
                }
                r_2.K(composerImpl, rowPolicy, i_2.f);
                r_2.K(composerImpl, rowLocals, i_2.e);
                h_2 rowSetHash = i_2.i;
                if (composerImpl.N || !rf.j_2.a(composerImpl.G(), rowHash)) {
                    n2.a_2.p(rowHash, composerImpl, rowHash, rowSetHash);
                }
                a0.k_2.v(composerImpl, rowContent, composerImpl, zero, 2058660585);
                composerImpl.P(110602630);
                // Cells in a row are emitted in palette order, each in a box from o0_2.a().
                Iterator swatches = row.iterator();
                while (swatches.hasNext()) {
                    // Each palette element is cast to z0.q_2 and its a field is taken as the color
                    // long; a palette holding other types fails here.
                    long swatch = ((z0.q_2) swatches.next()).a;
                    t0.m_2 cellModifier = o0_2.a();
                    d_2 center = t0.a_2.b;
                    composerImpl.P(733328855);
                    z_2 cellPolicy = p_2.c(center, false, composerImpl);
                    composerImpl.P(-1323940314);
                    int cellHash = composerImpl.O;
                    g1_2 cellLocals = composerImpl.n();
                    o1.j_2.a0.getClass();
                    n_2 cellConstructor = i_2.b;
                    b_2 cellContent = a.b_2.A(cellModifier);
                    composerImpl.R();
                    if (composerImpl.N) {
                        composerImpl.m(cellConstructor);
                    } else {
                        composerImpl.d0();
                    }
                    h_2 setMeasurePolicy = i_2.f;
                    r_2.K(composerImpl, cellPolicy, setMeasurePolicy);
                    h_2 setLocalMap = i_2.e;
                    r_2.K(composerImpl, cellLocals, setLocalMap);
                    h_2 cellSetHash = i_2.i;
                    if (composerImpl.N || !rf.j_2.a(composerImpl.G(), cellHash)) {
                        n2.a_2.p(cellHash, composerImpl, cellHash, cellSetHash);
                    }
                    a0.k_2.v(composerImpl, cellContent, composerImpl, zero, 2058660585);
                    // on is z0.q_2.c applied to the swatch and the current color. It decides every
                    // size, inset and color choice below for this cell.
                    boolean on = z0.q_2.c(swatch, state.getColor_0d7_KjU());
                    // Cells with on pass 38 here and 3 and 2 to the two a_2.d calls below; the
                    // others pass 32, 0 and 0. The inner gap box always takes 32, so with on the
                    // outer value exceeds it by 6, twice the 3.
                    t0.m_2 ringSize = androidx.compose.foundation.layout.c_2.g(companion, on ? (float) 38 : 32);
                    y.d_2 circle = y.e_2.a;
                    t0.m_2 ringClip = h1.c_2.h(ringSize, circle);
                    composerImpl.P(-1180555626);
                    // The ring takes ink only when on, and z0.q_2.h otherwise. ToolColors is read
                    // here inside its own P and r pair, because this function reads no colors at
                    // its top.
                    long ringColor = on ? ((ToolColors) composerImpl.k(ThemeKt.getLocalToolColors())).getInk_0d7_KjU() : z0.q_2.h;
                    composerImpl.r(false);
                    t6.i_2 rectangle = d0.a;
                    t0.m_2 ringModifier = androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.a_2.b(ringClip,
                            ringColor, rectangle), on ? (float) 3 : 0);
                    composerImpl.P(733328855);
                    z_2 ringPolicy = p_2.c(center, false, composerImpl);
                    composerImpl.P(-1323940314);
                    int ringHash = composerImpl.O;
                    g1_2 ringLocals = composerImpl.n();
                    b_2 ringContent = a.b_2.A(ringModifier);
                    composerImpl.R();
                    if (composerImpl.N) {
                        composerImpl.m(cellConstructor);
                    } else {
                        composerImpl.d0();
                    }
                    r_2.K(composerImpl, ringPolicy, setMeasurePolicy);
                    r_2.K(composerImpl, ringLocals, setLocalMap);
                    if (composerImpl.N || !rf.j_2.a(composerImpl.G(), ringHash)) {
                        n2.a_2.p(ringHash, composerImpl, ringHash, cellSetHash);
                    }
                    a0.k_2.v(composerImpl, ringContent, composerImpl, zero, 2058660585);
                    // The gap box always takes 32, is filled with the popup color read again from
                    // ToolColors, and gets 2 through a_2.d only when on.
                    t0.m_2 gapModifier = androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.a_2.b(h1.c_2.h(androidx.compose.foundation.layout.c_2.g(companion,
                            32), circle), ((ToolColors) composerImpl.k(ThemeKt.getLocalToolColors())).getPopup_0d7_KjU(), rectangle),
                            on ? (float) 2 : 0);
                    composerImpl.P(733328855);
                    z_2 gapPolicy = p_2.c(t0.a_2.a, false, composerImpl);
                    composerImpl.P(-1323940314);
                    int gapHash = composerImpl.O;
                    g1_2 gapLocals = composerImpl.n();
                    b_2 gapContent = a.b_2.A(gapModifier);
                    composerImpl.R();
                    if (composerImpl.N) {
                        composerImpl.m(cellConstructor);
                    } else {
                        composerImpl.d0();
                    }
                    r_2.K(composerImpl, gapPolicy, setMeasurePolicy);
                    r_2.K(composerImpl, gapLocals, setLocalMap);
                    if (composerImpl.N || !rf.j_2.a(composerImpl.G(), gapHash)) {
                        n2.a_2.p(gapHash, composerImpl, gapHash, cellSetHash);
                    }
                    a0.k_2.v(composerImpl, gapContent, composerImpl, zero, 2058660585);
                    // Each cell gets its own click object capturing state and that cell's swatch,
                    // so a click picks exactly the swatch it belongs to.
                    final class _ColorPopupContent$2$1$1$1$1$1$1$1 extends k_2 implements qf.a_2 {
                        final ToolMenuState $state;
                        final long $swatch;

                        public _ColorPopupContent$2$1$1$1$1$1$1$1(ToolMenuState menuState, long swatchColor) {
                            super(0);
                            $state = menuState;
                            $swatch = swatchColor;
                        }

                        @Override
                        public Object invoke() {
                            invoke_2();
                            return l.a;
                        }

                        public final void invoke_2() {
                            $state.pickColor_8_81llA($swatch);
                        }
                    }
                    // The innermost box fills from c_2.b, is shaped with circle, is painted in
                    // swatch and carries the click. It is the only element in the cell with an
                    // action.
                    p_2.a(androidx.compose.foundation.a_2.e(androidx.compose.foundation.a_2.b(h1.c_2.h(androidx.compose.foundation.layout.c_2.b,
                            circle), swatch, rectangle), false, new _ColorPopupContent$2$1$1$1$1$1$1$1(state, swatch), 7),
                            composerImpl, 0);
                    composerImpl.r(false);
                    composerImpl.r(true);
                    n2.a_2.s(composerImpl, false, false, false, true);
                    n2.a_2.s(composerImpl, false, false, false, true);
                    composerImpl.r(false);
                    composerImpl.r(false);
                }
                n2.a_2.s(composerImpl, false, false, true, false);
                composerImpl.r(false);
            }
            n2.a_2.s(composerImpl, false, false, true, false);
            composerImpl.r(false);
        }
        // Registered on every path, including the skip branch, like the restart callbacks in the
        // other functions.
        m1_2 scope = composerImpl.t();
        if (scope == null) {
            return;
        }
        final class _ColorPopupContent$3 extends k_2 implements qf.e_2 {
            final ToolMenuState $state;
            final int $$changed;

            public _ColorPopupContent$3(ToolMenuState menuState, int changed) {
                super(2);
                $state = menuState;
                $$changed = changed;
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((m_2) o, ((Number) o2).intValue());
                return l.a;
            }

            public final void invoke(m_2 composer, int changed) {
                FlyoutsKt.ColorPopupContent($state, composer, r_2.L($$changed | 1));
            }
        }
        scope.d = new _ColorPopupContent$3(state, $changed);
    }
}
