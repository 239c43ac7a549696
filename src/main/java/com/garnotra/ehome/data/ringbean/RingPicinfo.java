/*
 * Pairs a date string with a list of PicInfo entries. getUrl and setUrl hand over the list
 * reference itself, not a copy.
 */
package com.garnotra.ehome.data.ringbean;

import java.util.List;

public class RingPicinfo {
	private String date;
	private List<PicInfo> urls;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<PicInfo> getUrl() {
		return urls;
	}

	public void setUrl(List<PicInfo> urls) {
		this.urls = urls;
	}
}
