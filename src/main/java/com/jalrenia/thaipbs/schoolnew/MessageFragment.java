/*
 * Lists every stored MessageNew record, newest first: newInstance builds the fragment with its
 * argument bundle, and onCreateView fills the inflated list from the Realm database.
 */
package com.jalrenia.thaipbs.schoolnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalrenia.thaipbs.LayoutIds;
import com.jalrenia.thaipbs.message.MessageAdapter;

import io.realm.Sort;
import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;
import soldetor.bookcaze.com.newsleter.model.MessageNew;

/**
 * The messages page: every stored message, newest first.
 */
public class MessageFragment extends Fragment {

    /**
     * Puts the given text into the fragment's arguments under "EXTRA_MESSAGE", so it is still
     * there when the system recreates the fragment.
     */
    public static Fragment newInstance(String message) {
        Bundle bundle = new Bundle(1);
        Fragment fragment = new MessageFragment();
        bundle.putString("EXTRA_MESSAGE", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the inflated layout is cast to ListView, so that layout must have a ListView
        // as its root view.
        ListView list = (ListView) inflater.inflate(LayoutIds.fragment_message, container, false);
        list.setAdapter(new MessageAdapter(getActivity(), NewsletterDao.getRealmInstance()
                .where(MessageNew.class).findAllSorted("created_at", Sort.DESCENDING)));
        return list;
    }
}
