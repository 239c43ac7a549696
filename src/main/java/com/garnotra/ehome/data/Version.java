/*
 * Holder for an update check result that does no comparison itself, so isupdate is only as correct
 * as the code that sets it.
 */
package com.garnotra.ehome.data;

/**
 * 更新检查结果：服务器 version.xml 中的最新版本，isupdate 表示比已安装的新。
 */
public class Version {

	private int versionCode;
	private String versionName;
	/** 安装包地址 */
	private String url;
	/**
	 * Defaults to false, so a result that was never filled in means no update.
	 */
	private boolean isupdate;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isupdate() {
		return isupdate;
	}

	public void setIsupdate(boolean isupdate) {
		this.isupdate = isupdate;
	}
}
