/*
 * Serializable holder of a single category name, reachable only through its getter and setter
 * because the field is private.
 */
package com.synovo.bean;

import java.io.Serializable;

public class Classification implements Serializable {
	private static final long serialVersionUID = 0x10003L;
	/**
	 * 分类名称，默认为OO同学 ，不允许重复
	 */
	private String ClassificationName;

	public String getClassificationName() {
		return ClassificationName;
	}

	public void setClassificationName(String classificationName) {
		ClassificationName = classificationName;
	}
	
}
