package com.jalrenia.thaipbs.retrofit;

/** The reply of loadStatusAPI; no caller reads a field of it. */
public class ItemStatus {
}
