package app.reader.common.res;

import com.dradatra.bookcaze.R;

/** Styles of the magazine reader's popup menu. */
public final class StyleRes {
	public static final int Animations_PopUpMenu = R.style.Animations_PopUpMenu;
	public static final int Animations_PopDownMenu = R.style.Animations_PopDownMenu;
}
