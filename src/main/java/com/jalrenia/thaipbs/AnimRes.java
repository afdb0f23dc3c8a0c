package com.jalrenia.thaipbs;

/** Animation resource ids read by the screens; each names its animation in R. */
public final class AnimRes {
    public static final int view_transition_in_left = R.anim.view_transition_in_left;
    public static final int view_transition_in_top = R.anim.view_transition_in_top;
    public static final int view_transition_out_left = R.anim.view_transition_out_left;
    public static final int view_transition_out_top = R.anim.view_transition_out_top;
}
