/*
 * Declares callbacks that show, hide, remove or update a RelativeLayout tied to a file name and
 * passed by weak reference, and only updateLayout carries new content.
 */
package com.jalrenia.thaipbs.layoutcallbacks;

import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public interface RelativeLayoutCallback {
    void showLayout(String fileName, WeakReference<RelativeLayout> relativeLayout);
    void hideLayout(String fileName, WeakReference<RelativeLayout> relativeLayout);
    void removeLayout(String fileName, WeakReference<RelativeLayout> relativeLayout);
    void updateLayout(String fileName, WeakReference<RelativeLayout> relativeLayout, String content);
}
