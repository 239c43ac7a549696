/*
 * Describes one second-level infrared entry together with the first-level type and brand names it
 * sits under; Gson fills it from JSON, and callers read and write it through getters and setters
 * that store values unchanged.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红外二级内容数据
 */
public class Incontent implements Serializable{

	/**
	 * 一级红外名称
	 */
	@SerializedName("one_intypename")
	private String one_intypename;
	/**
	 * 一级红外所属品牌
	 */
	@SerializedName("one_brandname")
	private String one_brandname;
	/**
	 * 二级红外所属品牌
	 */
	@SerializedName("two_brandname")
	private String two_brandname;
	/**
	 * 数据库自增变量
	 */
	private int id;
	/**
	 * 二级名称
	 */
	@SerializedName("actions")
	private String actions;
	/**
	 * Mapped from JSON key cmdtype. If the key is absent the value stays 0, and no range is
	 * enforced by the setter.
	 */
	@SerializedName("cmdtype")
	private int cmdtype;
	/**
	 * 二级数据库记录编号
	 */
	@SerializedName("contentdata")
	private String contentdata;
	/**
	 * 二级数据库创建时间戳
	 */
	@SerializedName("createtime")
	private long createtime;
	/**
	 * 二级红外版本
	 */
	@SerializedName("versions")
	private String versions;

	public String getOne_intypename() {
		return one_intypename;
	}

	public void setOne_intypename(String one_intypename) {
		this.one_intypename = one_intypename;
	}

	public String getOne_brandname() {
		return one_brandname;
	}

	public void setOne_brandname(String one_brandname) {
		this.one_brandname = one_brandname;
	}

	public String getTwo_brandname() {
		return two_brandname;
	}

	public void setTwo_brandname(String two_brandname) {
		this.two_brandname = two_brandname;
	}

	public String getActions() {
		return actions;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}

	public int getCmdtype() {
		return cmdtype;
	}

	public void setCmdtype(int cmdtype) {
		this.cmdtype = cmdtype;
	}

	/**
	 * contentdata is kept as the raw string received; nothing here parses or checks its format.
	 */
	public String getContentdata() {
		return contentdata;
	}

	public void setContentdata(String contentdata) {
		this.contentdata = contentdata;
	}

	/**
	 * createtime is a long, so timestamp values beyond the int range survive deserialization. Its
	 * unit is whatever the JSON carries, since no conversion happens here.
	 */
	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}
}
