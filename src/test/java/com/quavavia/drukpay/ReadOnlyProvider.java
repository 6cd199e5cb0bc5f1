package com.quavavia.drukpay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A content provider of the phone (gallery, contacts) that the app only reads: it writes nothing. */
public abstract class ReadOnlyProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
