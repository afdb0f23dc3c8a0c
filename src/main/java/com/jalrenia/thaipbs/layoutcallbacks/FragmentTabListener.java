/*
 * Implements the action bar tab callbacks as no-ops and holds one fragment in a static field
 * shared by every instance and every type argument.
 */
package com.jalrenia.thaipbs.layoutcallbacks;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTabListener<T extends Fragment> implements ActionBar.TabListener {

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Null until bindFragment is first called, and each call replaces the previous fragment.
     */
    private static Fragment boundFragment;

    /** Keeps the shelf last attached or shown, the one a sort applies to. */
    public static void bindFragment(Fragment f) {
        boundFragment = f;
    }

    public static Fragment getBoundFragment() {
        return boundFragment;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
