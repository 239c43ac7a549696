/*
 * Plain Gson model with getters and setters; etype and type come from the JSON keys of the same
 * names, and toString is for logging.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 扫码后按条码查到的产品：设备类型 etype 及型号类别 type（如 "TC"）
 */
public class BardcodeTrue implements Serializable {

	@SerializedName("etype")
	private int etype;

	@SerializedName("type")
	private String type;

	public int getEtype() {
		return etype;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "BardcodeTrue{" +
				"etype=" + etype +
				", type='" + type + '\'' +
				'}';
	}
}
