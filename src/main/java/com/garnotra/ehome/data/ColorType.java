/*
 * Serializable pair of a display name and a string code for one infrared light color, built either
 * empty and filled through the setters or complete through the two-argument constructor.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;

/**
 * 红外灯颜色：名称与颜色值（"0" 红、"1" 粉、"2" 蓝、"3" 青、"4" 黄、"5" 白）。
 */
public class ColorType implements Serializable {

	private String colorName;
	private String colorValue;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public ColorType() {
	}

	public ColorType(String colorName, String colorValue) {
		this.colorName = colorName;
		this.colorValue = colorValue;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getColorValue() {
		return colorValue;
	}

	public void setColorValue(String colorValue) {
		this.colorValue = colorValue;
	}

	@Override
	public String toString() {
		return "ColorType{colorName='" + colorName + "', colorValue='" + colorValue + "'}";
	}
}
