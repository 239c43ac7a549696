/*
 * Wraps one message string read from JSON key noticeMsg; its id field has neither an accessor nor
 * a @SerializedName.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用于（收藏列表）来判断灯光状态是否改变
 */
public class NoticeMsg implements Serializable{
	private int id;

	@SerializedName("noticeMsg")
	private String noticeMsg;

	public String getNoticeMsg() {
		return noticeMsg;
	}

	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}
}
