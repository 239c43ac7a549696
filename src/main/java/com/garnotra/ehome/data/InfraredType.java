/*
 * Gson-mapped infrared category that holds only its list of infrared device types under the key
 * infraredlist; the list has no default and stays null when the key is missing.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 红外设备分类（GetIntype 返回的列表项），每类带一组红外设备类型。
 */
public class InfraredType implements Serializable {

	/**
	 * 该分类下的红外设备类型
	 */
	@SerializedName("infraredlist")
	private List<Infrared> infraredlist;

	public List<Infrared> getInfraredlist() {
		return infraredlist;
	}

	public void setInfraredlist(List<Infrared> infraredlist) {
		this.infraredlist = infraredlist;
	}
}
