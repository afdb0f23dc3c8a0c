/*
 * Activity subclass with no members, so it behaves as a plain Activity with no content.
 */
package com.radaee.reader;

import android.app.Activity;

public class ListAudioActivity extends Activity {

}
