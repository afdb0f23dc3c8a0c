package com.jalrenia.hotspot.application;

import android.app.Application;

/**
 * The base of the app's Application (BookcazeApplication).
 */
public class ApplicationMaster extends Application {
}
