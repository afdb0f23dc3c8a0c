package com.jalrenia.thaipbs.metro;

/** The host of the home page: a block of a downloaded book was chosen. */
public interface MetroSizeListener {
    void onMetroSelected(int position, int bookId);
}
