package app.ui.callbacks;

/** Moves a reader to a page; pageIndex is 0-based. */
public interface PageNavigationListener {
	void onGoToPage(int pageIndex);
}
