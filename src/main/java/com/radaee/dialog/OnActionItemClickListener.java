/*
 * Callback for reacting to a clicked action-mode menu item.
 */
package com.radaee.dialog;

import android.view.MenuItem;

public interface OnActionItemClickListener {

     void onActionItemClick(MenuItem item);

}
