/*
 * Maps entity classes to content provider operations. Each public overload gets a ContentResolver,
 * from the application context when given a Context, and forwards to a private base method.
 * LDBUtils turns an entity class into its URI, turns an object into ContentValues, or fills a new
 * instance from a cursor row. Query paths read a cursor into a list of newly built objects.
 * Insert, update and count paths report -1 or 0 where they catch exceptions, while other paths let
 * provider exceptions reach the caller. The isSync flag is only passed on to the URI lookup.
 */
package com.library;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.library.db.LDBUtils;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

	/**
	 * Reads every row of the class's table with no projection, selection or sort, using the
	 * non-sync URI.
	 */
	public static <T> List<T> query(Context context, Class<T> clazz) {
		ContentResolver contentResolver = getContentResolver(context);
		return queryBase(contentResolver, clazz, null, null, null, null, false);
	}

	public static <T> List<T> query(ContentResolver contentResolver,
			Class<T> clazz) {
		return queryBase(contentResolver, clazz, null, null, null, null, false);
	}

	public static <T> List<T> query(Context context, Class<T> clazz, String where) {
		ContentResolver contentResolver = getContentResolver(context);
		return queryBase(contentResolver, clazz, null, where, null, null, false);
	}

	public static <T> List<T> query(ContentResolver contentResolver,
			Class<T> clazz, String where) {
		return queryBase(contentResolver, clazz, null, where, null, null, false);
	}

	/**
	 * Passes the raw provider arguments through but fixes isSync to false; the Context overload
	 * below is the query path that takes isSync.
	 */
	public static <T> List<T> query(ContentResolver contentResolver,
			Class<T> clazz, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		return queryBase(contentResolver, clazz, projection, selection,
				selectionArgs, sortOrder, false);
	}

	/**
	 * Counts matching rows by fetching a cursor and reading its size.
	 */
	public static <T> int queryCount(Context context, Class<T> clazz,
			String where) {
		ContentResolver contentResolver = getContentResolver(context);
		return getCountBase(contentResolver, clazz, where);
	}

	public static <T> int queryCount(ContentResolver contentResolver,
			Class<T> clazz, String where) {
		return getCountBase(contentResolver, clazz, where);
	}

	/**
	 * Returns -1 without calling the provider when list is null or empty. The target URI comes
	 * from the first element's class, so every element is expected to share that class. Each
	 * element is flattened into its own ContentValues. Any exception from URI lookup, value
	 * conversion or the provider is logged, and the current insertId is returned.
	 */
	public static <T> long bulkInsert(ContentResolver contentResolver,
			List<T> list, boolean isSync) {
		long insertId = -1L;
		try {
			if (list == null || list.isEmpty()) {
				return insertId;
			}
			Uri uri = LDBUtils.getURIByClass(list.get(0).getClass(), isSync);
			List<ContentValues> cvList = new ArrayList<ContentValues>(
					list.size());
			ContentValues contentValues = null;
			for (T t : list) {
				contentValues = new ContentValues();
				LDBUtils.putValue(t, contentValues, false);
				cvList.add(contentValues);
			}
			// the inserted row count is kept if the id cannot be parsed from the uri
			insertId = contentResolver.bulkInsert(uri,
					cvList.toArray(new ContentValues[list.size()]));
			insertId = ContentUris.parseId(uri);
		} catch (Exception e) {
			LogUtil.e("bulkInsert " + " Exception:" + e);
		}
		return insertId;
	}

	/**
	 * Inserts values the caller has already built and parses the id from the row URI the provider
	 * returns. Unlike insertBase it catches nothing, so provider or parse errors reach the caller.
	 */
	public static <T> long insert(ContentResolver contentResolver, Class<T> clz,
			ContentValues values, boolean isSync) {
		Uri uri = LDBUtils.getURIByClass(clz, isSync);
		Uri resultUri = contentResolver.insert(uri, values);
		return ContentUris.parseId(resultUri);
	}

	public static long insert(ContentResolver contentResolver, Object obj,
			boolean isSync) {
		return insertBase(contentResolver, obj, isSync);
	}

	public static long insert(Context context, Object obj, boolean isSync) {
		ContentResolver contentResolver = getContentResolver(context);
		return insertBase(contentResolver, obj, isSync);
	}

	private static <T> boolean isNotNull(T t) {
		return t != null;
	}

	/**
	 * Resolves through the application context, whatever Context the caller passes.
	 */
	private static ContentResolver getContentResolver(Context context) {
		return context.getApplicationContext().getContentResolver();
	}

	public static <T> List<T> query(Context context, Class<T> clazz,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder, boolean isSync) {
		ContentResolver contentResolver = context.getApplicationContext()
				.getContentResolver();
		return queryBase(contentResolver, clazz, projection, selection,
				selectionArgs, sortOrder, isSync);
	}

	/**
	 * A null URI yields an empty list without a provider call. Otherwise the cursor is read and
	 * then closed by query(Cursor, Class). Exceptions from the provider query are not caught here.
	 */
	private static <T> List<T> queryBase(ContentResolver contentResolver,
			Class<T> clazz, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean isSync) {

		Uri uri = LDBUtils.getURIByClass(clazz, isSync);
		LogUtil.d("queryBase uri:" + uri);
		List<T> list;
		if (isNotNull(uri)) {
			Cursor mCursor = contentResolver.query(uri, projection, selection,
					selectionArgs, sortOrder);
			list = query(mCursor, clazz);
		} else {
			list = new ArrayList<T>();
		}
		return list;
	}

	/**
	 * Reads every remaining row and closes the cursor afterwards; queryNoClose leaves the cursor
	 * open for the caller.
	 */
	public static <T> List<T> query(Cursor cursor, Class<T> clazz) {
		return queryBaseCursor(cursor, clazz, true);
	}

	public static <T> List<T> queryNoClose(Cursor cursor, Class<T> clazz) {
		return queryBaseCursor(cursor, clazz, false);
	}

	/**
	 * Always uses the non-sync URI. The cursor is closed in finally, so a failure after the query
	 * does not leave it open. Failures leave count at 0, so 0 can mean either no match or an
	 * error.
	 */
	private static <T> int getCountBase(ContentResolver contentResolver,
			Class<T> clazz, String where) {
		Cursor cursor = null;
		int count = 0;
		try {
			Uri uri = LDBUtils.getURIByClass(clazz, false);
			cursor = contentResolver.query(uri, null, where, null, null);
			if (isNotNull(cursor)) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			LogUtil.e("getCountBase  " + " clazz:" + clazz + "Exception:" + e);
		} finally {
			if (isNotNull(cursor)) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Returns -1 when the class has no URI or when conversion or insert throws; otherwise returns
	 * the id parsed from the row URI that the provider returns.
	 */
	private static long insertBase(ContentResolver contentResolver, Object obj,
			boolean isSync) {
		long resultId = -1L;
		try {
			Uri uri = LDBUtils.getURIByClass(obj.getClass(), isSync);
			if (isNotNull(uri)) {
				ContentValues values = new ContentValues();
				LDBUtils.putValue(obj, values, false);
				// 插入 数据
				resultId = ContentUris.parseId(contentResolver.insert(uri,
						values));
			}
		} catch (Exception e) {
			LogUtil.e("insertBase  " + " clazz:" + obj.getClass() + "Exception:"
					+ e);
		}
		return resultId;
	}

	/**
	 * Returns the provider's updated row count, or -1 when the URI is null or anything throws.
	 * This lets callers tell failure (-1) from no matching rows (0).
	 */
	private static int updateBase(ContentResolver contentResolver, Object obj,
			String where, String[] whereArgs, boolean isSync) {
		int updated = -1;
		try {
			Uri uri = LDBUtils.getURIByClass(obj.getClass(), isSync);
			if (isNotNull(uri)) {
				ContentValues values = new ContentValues();
				LDBUtils.putValue(obj, values, false);
				// 更新 数据
				updated = contentResolver.update(uri, values, where, whereArgs);
			}
		} catch (Exception e) {
			LogUtil.e("updateBase  " + " clazz:" + obj.getClass()
					+ "Exception:" + e);
		}
		return updated;
	}

	public static int update(Context context, Object obj, String where,
			boolean isSync) {
		ContentResolver contentResolver = getContentResolver(context);
		return updateBase(contentResolver, obj, where, null, isSync);
	}

	public static int update(Context context, Object obj, String where,
			String[] whereArgs, boolean isSync) {
		ContentResolver contentResolver = getContentResolver(context);
		return updateBase(contentResolver, obj, where, whereArgs, isSync);
	}

	public static int update(ContentResolver contentResolver, Object obj,
			String where, boolean isSync) {
		return updateBase(contentResolver, obj, where, null, isSync);
	}

	public static int delete(Context context, Class<?> t, String where,
			boolean isSync) {
		ContentResolver contentResolver = context.getApplicationContext()
				.getContentResolver();
		return deleteBase(contentResolver, t, where, null, isSync);
	}

	public static int delete(ContentResolver contentResolver, Class<?> t,
			String where, boolean isSync) {
		return deleteBase(contentResolver, t, where, null, isSync);
	}

	/**
	 * 删除表或树
	 * 
	 * @param uri
	 *            例如boards/#
	 * @return
	 */
	public static int delete(ContentResolver contentResolver, Uri uri,
			String where) {
		// -1 marks a null URI, which is different from a delete that matched nothing (0).
		int del = -1;
		LogUtil.d("delete:" + uri);
		if (uri != null) {
			del = contentResolver.delete(uri, where, null);
		}
		return del;

	}

	/**
	 * Passes a null where clause, which by ContentResolver convention removes all rows the URI
	 * covers.
	 */
	public static <T> int delete(ContentResolver contentResolver,
			Class<T> clz, boolean isSync) {
		return deleteBase(contentResolver, clz, null, null, isSync);
	}

	public static <T> int delete(Context context, Class<T> clz, boolean isSync) {
		ContentResolver contentResolver = context.getApplicationContext()
				.getContentResolver();
		return deleteBase(contentResolver, clz, null, null, isSync);
	}

	/**
	 * Unlike insertBase and updateBase, this lets provider exceptions reach the caller; only a
	 * null URI becomes -1.
	 */
	private static int deleteBase(ContentResolver contentResolver,
			Class<?> clazz, String where, String[] selectionArgs, boolean isSync) {
		int del = -1;
		Uri uri = LDBUtils.getURIByClass(clazz, isSync);
		LogUtil.d("delete:" + uri);
		if (isNotNull(uri)) {
			del = contentResolver.delete(uri, where, selectionArgs);
		}
		return del;
	}

	/**
	 * Reads from the cursor's current position to the end. It builds one instance per row through
	 * the class's no-arg constructor and lets LDBUtils copy the columns into it. An exception
	 * stops the loop but keeps the rows already read, so the list can be partial. Example: a
	 * failure on the third of five rows returns two objects.
	 */
	private static <T> List<T> queryBaseCursor(Cursor cursor, Class<T> clazz,
			boolean isClose) {
		List<T> mList = new ArrayList<T>();
		if (!isNotNull(cursor)) {
			return mList;
		}
		try {
			while (cursor.moveToNext()) {
				T entry = clazz.newInstance();
				LDBUtils.query(cursor, entry, clazz, false);
				if (isNotNull(entry)) {
					mList.add(entry);
				}
			}
		} catch (Exception e) {
			LogUtil.e("List<T> query   clazz:" + clazz + "Exception:" + e);
		} finally {
			// Closing is skipped for queryNoClose, so the caller still owns the cursor.
			if (isClose && isNotNull(cursor)) {
				cursor.close();
			}
		}
		return mList;
	}

	/**
	 * Reads only the row the cursor is on now, so the caller must have positioned it, for example
	 * with moveToFirst. Returns null when construction or column copying throws.
	 */
	public static <T> T getObjectByCursor(Cursor cursor, Class<T> clazz) {
		try {
			T entry = clazz.newInstance();
			LDBUtils.query(cursor, entry, clazz, false);
			if (isNotNull(entry)) {
				return entry;
			}
		} catch (Exception e) {
			LogUtil.e("getObjectByCursor  " + " clazz:" + clazz + "Exception:"
					+ e);
		}
		return null;

	}
}
