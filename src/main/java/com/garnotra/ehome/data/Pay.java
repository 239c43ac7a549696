/*
 * Holds one fee line item: Gson fills fId and type from the capitalized JSON keys Feesubsidiaryid
 * and Feesubsidiarytype, and fills the remaining fields by their field names under its naming
 * policy. Readings, rates, amounts and flags are all kept as strings, so no arithmetic or
 * formatting happens here, and callers must parse them and handle null or non-numeric text. type
 * selects which of the listed fee kinds a row represents, with each number from 1 to 10 naming one
 * kind.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 费用实体类
 */
public class Pay implements Serializable {
	/**
	 * 数据库id号
	 */
	private int id;
	/**
	 * 费用名称id
	 */ 
	@SerializedName("Feesubsidiaryid")
	private int fId;
	/**
	 * 费用名称类型1月费2上次读数3本次读数4倍率5损耗6周期用量7总金额8滞纳金9优惠10租金
	 */
	@SerializedName("Feesubsidiarytype")
	private int type;
	
	/**
	 * 费用id
	 */
	private int charge_id;
	/**
	 * 费用名称
	 */
	private String charge_name;
	/**
	 * 开始时间
	 */
	private String starttime;
	/**
	 * 结束时间
	 */
	private String endtime;
	/**
	 * 单价费率
	 */
	private String unitprice;
	/**
	 * 度数表数
	 */
	private String number;
	/**
	 * 收费起表码度
	 */
	private String startreading;
	/**
	 * 收费止表码度
	 */
	private String endreading;
	/**
	 * 倍率
	 */
	private String ratio;
	/**
	 * 损耗
	 */
	private String loss;
	/**
	 * 周期用量
	 */
	private String dosage;
	/**
	 * 金额合计
	 */
	private String amountprice;
	/**
	 * 滞纳金
	 */
	private String lateprice;
	/**
	 * 优惠
	 */
	private String preferential;
	/**
	 * 是否消杀
	 */
	private String sterilization;
	/**
	 * 是否生成月账单0不生成1生成
	 */
	private String monthdate;
	/**
	 * 业主是否退出（0，否，1是）
	 */
	private String exittime;
	/**
	 * 是否已结费（0，不生成账单或生成账单但未缴费，1，已结费）
	 */
	private String ispayfee;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * fId comes from JSON key Feesubsidiaryid rather than fId. The field can be renamed without
	 * affecting JSON, but the annotation must stay.
	 */
	public int getfId() {
		return fId;
	}

	public void setfId(int fId) {
		this.fId = fId;
	}

	/**
	 * type is stored as given, with no check that it lies between 1 and 10. A missing key leaves
	 * 0, which matches none of the listed kinds, and 7, for example, marks a total-amount row.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCharge_id() {
		return charge_id;
	}

	public void setCharge_id(int charge_id) {
		this.charge_id = charge_id;
	}

	public String getCharge_name() {
		return charge_name;
	}

	public void setCharge_name(String charge_name) {
		this.charge_name = charge_name;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The readings, ratio, loss and dosage are strings. Any arithmetic on them needs parsing
	 * first, such as getting the 30-unit difference between readings 120 and 150.
	 */
	public String getStartreading() {
		return startreading;
	}

	public void setStartreading(String startreading) {
		this.startreading = startreading;
	}

	public String getEndreading() {
		return endreading;
	}

	public void setEndreading(String endreading) {
		this.endreading = endreading;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getLoss() {
		return loss;
	}

	public void setLoss(String loss) {
		this.loss = loss;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getAmountprice() {
		return amountprice;
	}

	public void setAmountprice(String amountprice) {
		this.amountprice = amountprice;
	}

	public String getLateprice() {
		return lateprice;
	}

	public void setLateprice(String lateprice) {
		this.lateprice = lateprice;
	}

	public String getPreferential() {
		return preferential;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public String getSterilization() {
		return sterilization;
	}

	public void setSterilization(String sterilization) {
		this.sterilization = sterilization;
	}

	public String getMonthdate() {
		return monthdate;
	}

	public void setMonthdate(String monthdate) {
		this.monthdate = monthdate;
	}

	public String getExittime() {
		return exittime;
	}

	public void setExittime(String exittime) {
		this.exittime = exittime;
	}

	/**
	 * ispayfee, exittime and monthdate hold the characters 0 or 1 as strings. A check needs
	 * "1".equals(getIspayfee()); comparing with == or against an int 1 does not match.
	 */
	public String getIspayfee() {
		return ispayfee;
	}

	public void setIspayfee(String ispayfee) {
		this.ispayfee = ispayfee;
	}
}
