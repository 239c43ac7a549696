/*
 * Detail of one device as Gson reads it, with the device under the key eqments and its
 * notification methods under noticeList, where each Notice carries only a title.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个设备的详情：设备本身及可选的报警通知方式（1 推送、2 短信、3 电话，依次排列）
 */
public class EqmentList implements Serializable {

	@SerializedName("eqments")
	private EqmentType eqments;

	/**
	 * Empty by default, so a device whose JSON has no noticeList key yields an empty list, not
	 * null.
	 */
	@SerializedName("noticeList")
	private List<Notice> noticeList = new ArrayList<Notice>();

	public EqmentType getEqments() {
		return eqments;
	}

	public void setEqments(EqmentType eqments) {
		this.eqments = eqments;
	}

	public List<Notice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<Notice> noticeList) {
		this.noticeList = noticeList;
	}

	/**
	 * 一种通知方式的名称
	 */
	public static class Notice implements Serializable {

		/**
		 * The only field of a notice, read from the key ntitle.
		 */
		@SerializedName("ntitle")
		private String ntitle;

		public String getNtitle() {
			return ntitle;
		}

		public void setNtitle(String ntitle) {
			this.ntitle = ntitle;
		}
	}
}
