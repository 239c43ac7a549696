/*
 * Holds one product as Gson reads it from commodity_-prefixed JSON keys mapped onto shorter pro_
 * field names, with each getter and setter passing its field through unchanged and the database id
 * field left without an accessor.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品实体类
 */
public class Production implements Serializable {
	
	/**
	 * 数据库id号
	 */
	private int id;
	/**
	 * 商品id号
	 */
	@SerializedName("commodity_id")
	private int pro_id;
	/**
	 * 商品名
	 */
	@SerializedName("commodity_name")
	private String pro_name;
	/**
	 * 商品标题
	 */
	@SerializedName("commodity_title")
	private String pro_title;
	/**
	 * 商品图片路径
	 */
	@SerializedName("commodity_images")
	private String pro_img;
	/**
	 * 商品价格
	 */
	@SerializedName("commodity_price")
	private double pro_price;
	/**
	 * 商品链接
	 */
	@SerializedName("commodity_taobaourl")
	private String taobaourl;
	/**
	 * 商品数量
	 */
	@SerializedName("commodity_number")
	private int pro_number;
	
	
	/**
	 * 起订量
	 */
	@SerializedName("commodity_stock")
	private int pro_stock;

	/**
	 * 商品id号
	 */
	public int getPro_id() {
		return pro_id;
	}

	/**
	 * 商品id号
	 */
	public void setPro_id(int pro_id) {
		this.pro_id = pro_id;
	}

	/**
	 * 商品名
	 */
	public String getPro_name() {
		return pro_name;
	}

	/**
	 * 商品名
	 */
	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}

	/**
	 * 商品标题
	 */
	public String getPro_title() {
		return pro_title;
	}

	/**
	 * 商品标题
	 */
	public void setPro_title(String pro_title) {
		this.pro_title = pro_title;
	}

	/**
	 * 商品图片路径
	 */
	public String getPro_img() {
		return pro_img;
	}

	/**
	 * 商品图片路径
	 */
	public void setPro_img(String pro_img) {
		this.pro_img = pro_img;
	}

	/**
	 * 商品价格
	 */
	public double getPro_price() {
		// The price is a double, so decimal amounts such as 0.1 plus 0.2 do not add exactly. Round
		// values before display or totalling.
		return pro_price;
	}

	/**
	 * 商品价格
	 */
	public void setPro_price(double pro_price) {
		this.pro_price = pro_price;
	}

	/**
	 * 商品链接
	 */
	public String getTaobaourl() {
		// Returns the raw string from JSON key commodity_taobaourl, with no parsing or validation.
		return taobaourl;
	}

	/**
	 * 商品链接
	 */
	public void setTaobaourl(String taobaourl) {
		this.taobaourl = taobaourl;
	}

	/**
	 * 商品数量
	 */
	public int getPro_number() {
		return pro_number;
	}

	/**
	 * 商品数量
	 */
	public void setPro_number(int pro_number) {
		this.pro_number = pro_number;
	}

	/**
	 * 起订量
	 */
	public int getPro_stock() {
		// pro_number and pro_stock are ints that stay 0 when their keys are absent, so 0 cannot
		// signal a missing value.
		return pro_stock;
	}

	/**
	 * 起订量
	 */
	public void setPro_stock(int pro_stock) {
		this.pro_stock = pro_stock;
	}



}
