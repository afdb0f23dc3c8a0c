/*
 * Gathers the reader's layout resource ids as int constants, so other code can refer to these
 * layouts through this class.
 */
package app.res;

import com.dradatra.bookcaze.R;

/** Layouts of the magazine reader. */
public final class LayoutRes {
	public static final int buttons = R.layout.buttons;
	public static final int menu_vertical = R.layout.menu_vertical;
	public static final int menu_item = R.layout.menu_item;
	public static final int thumbnail_item = R.layout.thumbnail_item;
	public static final int toc_item = R.layout.toc_item;
	public static final int exo_video = R.layout.exo_video;
}
