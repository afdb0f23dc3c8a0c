/*
 * Supplies one PageFragment per entry of pagePaths to a FragmentPagerAdapter, creating each
 * fragment on first request and caching it in an array sized from pagePaths. pagePaths, width and
 * height must be set before the pager asks for items, since the protected constructor sets only
 * the manager.
 */
package app.reader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.jalrenia.hotspot.component.PageFragment;

public class ReaderFragmentAdapter extends FragmentPagerAdapter {
	protected String[] pagePaths;
	private PageFragment[] fragments;
	private FragmentManager fm;
	private int width, height;

	@Override
	public Fragment getItem(int position) {
		if (fragments == null)
			fragments = new PageFragment[pagePaths.length];
		if (fragments[position] == null)
			fragments[position] = PageFragment.newInstance(pagePaths[position],
					this.width, this.height);
		return fragments[position];
	}

	/**
	 * Removes each cached fragment that is attached, each in its own committed transaction; the
	 * array keeps its references.
	 */
	public void removeFragments() {
		if (fragments == null)
			return;
		for (Fragment f : fragments) {
			if (f != null && fm != null && f.isAdded()) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(f);
				ft.commit();
			}
		}
	}

	@Override
	public int getCount() {
		return pagePaths.length;
	}

	protected ReaderFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}
}
