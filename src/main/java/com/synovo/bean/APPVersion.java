/*
 * Serializable record of one app version, with an int id, a version number string, a URL string
 * and a list of content strings. The force flag is kept as a String rather than a boolean, so
 * callers compare its text.
 */
package com.synovo.bean;

import java.io.Serializable;
import java.util.List;

public class APPVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private int VID;
	private String VersionNo;
	private String VersionUrl;
	private List<String> ContentList;
	private String IsForce;
	public int getVID() {
		return VID;
	}
	public void setVID(int vID) {
		VID = vID;
	}
	public String getVersionNo() {
		return VersionNo;
	}
	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}
	public String getVersionUrl() {
		return VersionUrl;
	}
	public void setVersionUrl(String versionUrl) {
		VersionUrl = versionUrl;
	}
	public List<String> getContentList() {
		return ContentList;
	}
	public void setContentList(List<String> contentList) {
		ContentList = contentList;
	}
	public String getIsForce() {
		return IsForce;
	}
	public void setIsForce(String isForce) {
		IsForce = isForce;
	}
	
	
}
