/*
 * One group in the device list as Gson reads it, with a type title and the devices of that type
 * under the JSON keys fixed by @SerializedName.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备一览的一组：分组标题（设备类型名）及该类型下的设备
 */
public class EqmentInfo implements Serializable {

	@SerializedName("typeTitle")
	private String typeTitle;

	/**
	 * Starts as an empty list, so a new instance, or one parsed from JSON without this key, holds
	 * an empty list rather than null; setEqmentList can still replace it with null.
	 */
	@SerializedName("eqmentList")
	private List<EqmentType> eqmentList = new ArrayList<EqmentType>();

	public String getTypeTitle() {
		return typeTitle;
	}

	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}

	public List<EqmentType> getEqmentList() {
		return eqmentList;
	}

	public void setEqmentList(List<EqmentType> eqmentList) {
		this.eqmentList = eqmentList;
	}

	@Override
	public String toString() {
		return "EqmentInfo{" +
				"typeTitle='" + typeTitle + '\'' +
				", eqmentList=" + eqmentList +
				'}';
	}
}
