/*
 * Holds one scene mode as Gson reads it from JSON, exposing title, icon, type and index through
 * getters and setters, while its id field has no accessor.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 情景模式数据
 */
public class Mode implements Serializable {
	/**
	 * 在数据库存为主键，id相同即为同一情景模式
	 */
	@SerializedName("mode_id")
	private int mode_id;
	/**
	 * 标题
	 */
	@SerializedName("title")
	private String title;
	/**
	 * 设备类型
	 */
	@SerializedName("stype")
	private int stype;	
	/**
	 * 模式id
	 */
	@SerializedName("Ind")
	private int ind;
	/**
	 * 模式图标
	 */
	@SerializedName("image")
	private String image;
	
	private int id;
	
	public int getMode_id() {
		return mode_id;
	}
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
	public int getStype() {
		return stype;
	}
	public void setMode_id(int mode_id) {
		this.mode_id = mode_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setStype(int stype) {
		this.stype = stype;
	}

	/**
	 * ind is filled from JSON key Ind, with a capital I. Gson matches keys case-sensitively, so a
	 * payload using lowercase ind leaves this value at 0.
	 */
	public int getInd() {
		return ind;
	}

	public void setInd(int ind) {
		this.ind = ind;
	}
}
