package com.jalrenia.thaipbs.layoutcallbacks;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Selecting, unselecting or reselecting a tab leaves the given FragmentTransaction untouched.
 */
public class FragmentTabListener<T extends Fragment> implements ActionBar.TabListener {

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public static void bindFragment(Fragment f) {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
