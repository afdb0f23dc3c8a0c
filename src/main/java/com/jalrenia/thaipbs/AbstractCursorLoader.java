/*
 * A cursor loader base class that caches the last cursor it delivered, hands that cursor straight
 * back when loading restarts, and closes each cursor it replaces, receives after a reset, or gets
 * from a cancelled load. Subclasses supply the background query, and this class manages the
 * cursor's lifetime around it.
 */
package com.jalrenia.thaipbs;

import android.content.Context;
import android.database.Cursor;

public abstract class AbstractCursorLoader extends androidx.loader.content.AsyncTaskLoader<Cursor> {

    public AbstractCursorLoader(Context context) {
        super(context);
    }

    /**
     * The cursor most recently delivered. The loader owns it and closes it when it is replaced or
     * when the loader is reset.
     */
    private Cursor cursor;

    @Override
    protected void onReset() {
        super.onReset();
        // The in-flight load is cancelled first. A result that arrives after this point goes to
        // onCanceled, which closes it, so it never replaces the cached cursor.
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // A new background load runs only when content changed since the last load or nothing is
        // cached yet. Otherwise the cached cursor delivered above is the whole result.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(Cursor data) {
        // A result that arrives after a reset has no client to take it, so it is closed at once.
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }

        Cursor oldCursor = cursor;
        cursor = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new one has been handed on, and only if it is a
        // different object. Redelivering the same cursor would otherwise close the cursor the
        // client is using.
        if (oldCursor != null && oldCursor != data && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // Results from cancelled loads are never delivered, so they are closed here.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
