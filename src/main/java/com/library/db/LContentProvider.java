/*
 * Lets a subclass list its table classes, registers each with the authority under its list
 * position, and sends every query, insert, update and delete to the table the URI names, on the
 * database opened by LDataHelper. Each write calls notifyChange after the database call returns.
 */
package com.library.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves every table of setTableList at content://authority/TableName; a URI whose notify
 * parameter is true tells the table's observers of each change.
 */
public abstract class LContentProvider extends ContentProvider implements DBConfig {

	private LDataHelper mDataHelper;

	@Override
	public boolean onCreate() {
		// The list is static and shared, so it is emptied before the subclass fills it again;
		// otherwise a repeated onCreate would register every class twice.
		Const.TABLE_CLASS.clear();
		setTableList(Const.TABLE_CLASS);
		for (int i = 0; i < Const.TABLE_CLASS.size(); i++) {
			// The list position is the value registered: the first class gets 0, the second 1.
			LDBUtils.addUri(getAuthority(), Const.TABLE_CLASS.get(i), i);
		}
		mDataHelper = new LDataHelper(getContext(), this);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mDataHelper.getReadableDatabase().query(LDBUtils.getTableNameByURI(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
		// Binding the cursor to the request URI lets a later notifyChange on that URI reach this
		// cursor's observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = insertRow(mDataHelper.getWritableDatabase(), uri, values);
		notifyChange(uri);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert gives null, though
		// observers are still told.
		return id < 0 ? null : LDBUtils.getContentUri(id, LDBUtils.getTableClassByURI(uri), isNotify(uri));
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = mDataHelper.getWritableDatabase();
		int count = 0;
		// One transaction covers the whole batch; rows that fail are skipped without aborting it,
		// and observers get a single change at the end.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (insertRow(db, uri, value) >= 0) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mDataHelper.getWritableDatabase().update(LDBUtils.getTableNameByURI(uri), values, selection,
				selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mDataHelper.getWritableDatabase().delete(LDBUtils.getTableNameByURI(uri), selection,
				selectionArgs);
		notifyChange(uri);
		return count;
	}

	/**
	 * An _id of 0 is a bean that was never stored: it is dropped so that the row gets its own id.
	 */
	private long insertRow(SQLiteDatabase db, Uri uri, ContentValues values) {
		Integer id = values.getAsInteger("_id");
		// Example: {_id=0, name=a} is stored as {name=a} and gets a new id, while {_id=5} is
		// written with 5.
		if (id != null && id == 0) {
			values.remove("_id");
		}
		return db.insert(LDBUtils.getTableNameByURI(uri), null, values);
	}

	private boolean isNotify(Uri uri) {
		return Boolean.parseBoolean(uri.getQueryParameter(Const.PARAMETER_NOTIFY));
	}

	private void notifyChange(Uri uri) {
		if (isNotify(uri)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
