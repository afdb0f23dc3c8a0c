/*
 * A pair of callbacks that report either a piece of selected text or a selected index.
 */
package com.jalrenia.thaipbs;

public interface TextSelectionListener {
    void onTextSelected(String selectedText);
    void onIndexSelected(int index);
}
