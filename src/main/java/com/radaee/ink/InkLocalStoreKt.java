/*
 * Holds only a private log tag for InkLocalStore, and no methods.
 */
package com.radaee.ink;

public final class InkLocalStoreKt {

    private static final String TAG = "InkLocalStore";
}
