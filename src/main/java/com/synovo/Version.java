/*
 * Holds the build's version label as a single constant string.
 */
package com.synovo;

public class Version {
	public static final String VERSION = "ABK_API_MEM_2.0.1(2015.09.29)";
}
