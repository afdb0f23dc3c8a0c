/*
 * A pair of callbacks that report a new page number or a changed query string.
 */
package com.jalrenia.thaipbs;

public interface ValueChangeListener {
    void onPageChanged(int pageNo);
    void onQueryChanged(String sample);
}
