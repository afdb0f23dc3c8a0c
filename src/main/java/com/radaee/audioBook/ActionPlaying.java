/*
 * Defines three no-argument callbacks for the play, next and previous playback controls.
 */
package com.radaee.audioBook;

public interface ActionPlaying
{
    void playClicked();
    void nextClicked();
    void prevClicked();
}
