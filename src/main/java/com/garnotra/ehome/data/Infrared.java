/*
 * Describes one infrared device type as read by Gson, with numeric type and model ids, a display
 * name, an image address, and a mode address and version that carry no @SerializedName.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红外设备类型数据
 */
public class Infrared implements Serializable{

	private String modeurl;
	private int version;
	/**
	 * 数据库自增变量
	 */
	private int id;
	/**
	 * 设备类型
	 */
	@SerializedName("etype")
	private int etype;
	/**
	 * 设备型号
	 */
	@SerializedName("intypeid")
	private int intypeid;
	/**
	 * 设备名称
	 */
	@SerializedName("intypename")
	private String intypename;
	/**
	 * 现针对机型
	 */
	@SerializedName("hintypeid")
	private int hintypeid;
	@SerializedName("imageurl")
	private String imageurl;

	public String getModeurl() {
		return modeurl;
	}

	public void setModeurl(String modeurl) {
		this.modeurl = modeurl;
	}

	/**
	 * This version is an int, whereas the versions field in Incontent is a String, so the two
	 * values cannot be assigned to each other without conversion.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getEtype() {
		return etype;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public int getIntypeid() {
		return intypeid;
	}

	public void setIntypeid(int intypeid) {
		this.intypeid = intypeid;
	}

	public String getIntypename() {
		return intypename;
	}

	public void setIntypename(String intypename) {
		this.intypename = intypename;
	}

	public int getHintypeid() {
		return hintypeid;
	}

	public void setHintypeid(int hintypeid) {
		this.hintypeid = hintypeid;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
