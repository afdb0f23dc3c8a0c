/*
 * Callbacks for a key or back event with an Intent, opening a book, and opening audio at a
 * position.
 */
package com.radaee.listener;

import android.content.Intent;

public interface CallBackListener {
    public void onCallBackPress(int keyCode, Intent event);

    public void onOpenBook();

    public void onOpenAudioBook(int positionAudio);
}
