/*
 * Declares an activity with no members of its own, so everything it does comes from
 * AppCompatActivity.
 */
package com.jalrenia.thaipbs.device;

import androidx.appcompat.app.AppCompatActivity;

public class ManageDeviceAct extends AppCompatActivity {

}
