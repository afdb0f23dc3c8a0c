/*
 * Declares no members; it is the type of MessageAdapter.sharedMarker.
 */
package com.jalrenia.thaipbs.message;

public interface MessageMarker {
}
