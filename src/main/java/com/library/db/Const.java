package com.library.db;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Const {
    private Const() {
    }

    public static final String SEGMENT = "/";

    public static final String PARAMETER_NOTIFY = "notify";

    /**
     * Maps authority/TableName to the code given in addUri, which is used as an index into
     * TABLE_CLASS.
     */
    public static final UriMatcher mTableMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keyed by the hash of a table class's simple name, pointing to its ?notify=true URI.
     */
    public static final SparseArray<Uri> TABLE_URI = new SparseArray<Uri>();
    public static final SparseArray<Uri> TABLE_URI_NO_NOTIFICATION = new SparseArray<Uri>();
    public static final List<Class<?>> TABLE_CLASS = new ArrayList<Class<?>>();
    public static final HashMap<Class<?>, Integer> TABLE_MAX_ID = new HashMap<Class<?>, Integer>();

    public static final String PREFIX = ContentResolver.SCHEME_CONTENT + ":"
            + Const.SEGMENT + Const.SEGMENT;
}
