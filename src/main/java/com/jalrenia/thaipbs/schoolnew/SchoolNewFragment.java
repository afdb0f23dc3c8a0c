/*
 * Builds a fragment that shows its inflated layout and carries a message in its arguments under
 * the key EXTRA_MESSAGE.
 */
package com.jalrenia.thaipbs.schoolnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrenia.thaipbs.LayoutIds;

public class SchoolNewFragment extends Fragment {
    public static Fragment newInstance(String message) {
        Bundle bundle = new Bundle(1);
        Fragment fragment = new SchoolNewFragment();
        bundle.putString("EXTRA_MESSAGE", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View rootView = inflater.inflate(LayoutIds.fragment_fm_schoolnew, container, false);
        return rootView;
    }

}
