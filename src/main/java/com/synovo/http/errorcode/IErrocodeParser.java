/*
 * Parsing contract: fill the given SparseArray with objects read from a stream, then return it.
 */
package com.synovo.http.errorcode;

import android.util.SparseArray;

import java.io.InputStream;

public interface IErrocodeParser<T> {

	public SparseArray<T> parse(SparseArray<T> array, Class<T> clazz,
			InputStream in) throws Exception;
}
