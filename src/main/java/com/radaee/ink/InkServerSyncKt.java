/*
 * Holds a single private string constant used as a sync tag.
 */
package com.radaee.ink;

public final class InkServerSyncKt {
  private static final String TAG = "InkServerSync";
}
