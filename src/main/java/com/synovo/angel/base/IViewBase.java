/*
 * Load callbacks: a start, then an error message or typed result.
 */
package com.synovo.angel.base;

public interface IViewBase<T> {

	void onStartLoad();

	void onFailure(String error);

	void onSuccess(T result);

}
