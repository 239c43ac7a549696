/*
 * Serializable record of one device entry with plain getters and setters: identifiers, owner and
 * box links, type codes, state flags, readings kept as strings, and ordering. Fields keep Java
 * defaults, 0 for ints and null for Strings, until a setter or a deserializer fills them, so a 0
 * can't be told apart from a value that was never set. toString prints every field except
 * intypeid, brandrows and incontentrows.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;

public class AddWifiInfo implements Serializable {
	private int eqment_id;
	// 设备排序
	private int orderby;

	/**
	 * Builds the text by concatenation, so null Strings print as null and ints as numbers. The
	 * three fields whose accessors follow don't appear in the output, so check them separately
	 * when debugging.
	 */
	@Override
	public String toString() {
		return "AddWifiInfo{" +
				"eqment_id=" + eqment_id +
				", store_id='" + store_id + '\'' +
				", eqmnumber='" + eqmnumber + '\'' +
				", title='" + title + '\'' +
				", image_id=" + image_id +
				", member_id=" + member_id +
				", box_id=" + box_id +
				", channel=" + channel +
				", etype=" + etype +
				", actype=" + actype +
				", status=" + status +
				", online=" + online +
				", share=" + share +
				", power='" + power + '\'' +
				", visible=" + visible +
				", isalarm=" + isalarm +
				", times=" + times +
				", wifi='" + wifi + '\'' +
				", temp='" + temp + '\'' +
				", humi='" + humi + '\'' +
				", pm25='" + pm25 + '\'' +
				", voc='" + voc + '\'' +
				", ch4='" + ch4 + '\'' +
				", ispk=" + ispk +
				", boxnumber='" + boxnumber + '\'' +
				", uptimes=" + uptimes +
				", notice_id=" + notice_id +
				", energy=" + energy +
				", old_type=" + old_type +
				", atitle='" + atitle + '\'' +
				", controlId=" + controlId +
				", portType='" + portType + '\'' +
				", orderby=" + orderby +
				'}';
	}

	public int getIntypeid() {
		return intypeid;
	}

	public void setIntypeid(int intypeid) {
		this.intypeid = intypeid;
	}

	public int getBrandrows() {
		return brandrows;
	}

	public void setBrandrows(int brandrows) {
		this.brandrows = brandrows;
	}

	public String getIncontentrows() {
		return incontentrows;
	}

	public void setIncontentrows(String incontentrows) {
		this.incontentrows = incontentrows;
	}

	/**
	 * Held as a String while most ids here are ints, so compare it with equals rather than ==.
	 */
	private String store_id;
	private String eqmnumber;
	private String title;
	private int image_id;
	private int member_id;
	private int box_id;
	private int channel;
	private int etype;
	private int actype;
	/**
	 * status and power are Strings, while online, share, visible and isalarm are ints, so each
	 * state check must use its own field's type, for example equals for status.
	 */
	private String status;
	private int online;
	private int share;
	private String power;
	private int visible;
	private int isalarm;
	private int times;
	private String wifi;
	/**
	 * Readings are kept as text, so numeric use needs parsing and a null check; a temp that was
	 * never set is null, and Float.parseFloat(null) throws NullPointerException.
	 */
	private String temp;
	private String humi;
	private String pm25;
	private String voc;
	private String ch4;
	private int ispk;
	/**
	 * Kept as a String like eqmnumber, unlike the int box_id above; the two are separate fields
	 * and neither is derived from the other.
	 */
	private String boxnumber;
	private int intypeid;

	private int uptimes;
	private int brandrows;

	private String incontentrows;


	/**
	 * Sets nothing, so every field keeps its default until its setter runs.
	 */
	public AddWifiInfo() {
	}

	public void setEqment_id(int eqment_id) {
		this.eqment_id = eqment_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setEqmnumber(String eqmnumber) {
		this.eqmnumber = eqmnumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public void setBox_id(int box_id) {
		this.box_id = box_id;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public void setActype(int actype) {
		this.actype = actype;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public void setIsalarm(int isalarm) {
		this.isalarm = isalarm;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public void setHumi(String humi) {
		this.humi = humi;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public void setVoc(String voc) {
		this.voc = voc;
	}

	public void setCh4(String ch4) {
		this.ch4 = ch4;
	}

	public void setIspk(int ispk) {
		this.ispk = ispk;
	}

	public void setBoxnumber(String boxnumber) {
		this.boxnumber = boxnumber;
	}

	public void setUptimes(int uptimes) {
		this.uptimes = uptimes;
	}

	public void setNotice_id(int notice_id) {
		this.notice_id = notice_id;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setOld_type(int old_type) {
		this.old_type = old_type;
	}

	public void setAtitle(String atitle) {
		this.atitle = atitle;
	}

	public void setControlId(int controlId) {
		this.controlId = controlId;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

	public int getEqment_id() {
		return eqment_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getEqmnumber() {
		return eqmnumber;
	}

	public String getTitle() {
		return title;
	}

	public int getImage_id() {
		return image_id;
	}

	public int getMember_id() {
		return member_id;
	}

	public int getBox_id() {
		return box_id;
	}

	public int getChannel() {
		return channel;
	}

	public int getEtype() {
		return etype;
	}

	public int getActype() {
		return actype;
	}

	public String getStatus() {
		return status;
	}

	public int getOnline() {
		return online;
	}

	public int getShare() {
		return share;
	}

	public String getPower() {
		return power;
	}

	public int getVisible() {
		return visible;
	}

	public int getIsalarm() {
		return isalarm;
	}

	public int getTimes() {
		return times;
	}

	public String getWifi() {
		return wifi;
	}

	public String getTemp() {
		return temp;
	}

	public String getHumi() {
		return humi;
	}

	public String getPm25() {
		return pm25;
	}

	public String getVoc() {
		return voc;
	}

	public String getCh4() {
		return ch4;
	}

	public int getIspk() {
		return ispk;
	}

	public String getBoxnumber() {
		return boxnumber;
	}

	public int getUptimes() {
		return uptimes;
	}

	public int getNotice_id() {
		return notice_id;
	}

	public int getEnergy() {
		return energy;
	}

	public int getOld_type() {
		return old_type;
	}

	public String getAtitle() {
		return atitle;
	}

	public int getControlId() {
		return controlId;
	}

	public String getPortType() {
		return portType;
	}

	public int getOrderby() {
		return orderby;
	}

	/**
	 * These fields are declared after the accessors, but Java treats them exactly like the fields
	 * above; their position in the class body changes nothing.
	 */
	private int notice_id;
	private int energy;
	private int old_type;
	private String atitle;
	private int controlId;
	private String portType;
}
