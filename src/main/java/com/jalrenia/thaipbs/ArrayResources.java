/*
 * Three integer constants naming arrays, with consecutive values starting at 2130903040.
 */
package com.jalrenia.thaipbs;

public final class ArrayResources {
    public static final int login_choice = 2130903040;

    public static final int sort_array = 2130903041;

    public static final int views_arrays = 2130903042;
}
