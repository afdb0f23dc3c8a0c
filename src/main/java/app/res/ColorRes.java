package app.res;

import com.dradatra.bookcaze.R;

/** Colours of the magazine reader. */
public final class ColorRes {
	public static final int reader_bg = R.color.reader_bg;
}
