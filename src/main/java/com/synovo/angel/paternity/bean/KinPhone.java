package com.synovo.angel.paternity.bean;

/**
 * A family or friend number; isSelect marks it for deletion.
 */
public class KinPhone {
	public String name;
	public String phone;
	public boolean isSelect;
}
