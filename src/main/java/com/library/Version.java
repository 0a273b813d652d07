/*
 * Holds a single constant string that identifies the library build.
 */
package com.library;

public class Version {
	/**
	 * 库版本信息
	 */
	public static final String VERSION = "ABK_LIBRARY_MEM_3.0.1(2015.07.31)";
}
