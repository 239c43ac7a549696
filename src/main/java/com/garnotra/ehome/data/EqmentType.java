/*
 * Holds one device record as plain mutable state: Gson fills each annotated field from the JSON
 * key named in its @SerializedName, and the getters and setters pass values through unchanged,
 * with no checks or conversions. The class implements Serializable without an explicit
 * serialVersionUID, so the JVM derives one from the class shape; adding, removing or retyping a
 * field changes it and stops earlier serialized instances from being read back. equals and
 * hashCode are not overridden, so two instances with the same auto_id are still distinct objects
 * in sets and maps.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备数据，用于主页卡片展示
 */
public class EqmentType implements Serializable {
	// auto_id相同则为同一设备（窗帘、门锁两个设备）
	/**
	 * 数据库存储的端口类型，用于在数据库中表示区分。
	 */
	@SerializedName("portType")
	private String portType;
	/**
	 * 端口序列号，当同一设备连接在不同的端口时，应使用端口序列号进行tag处理
	 */
	@SerializedName("boxsn")
	private String boxsn;
	/**
	 * 数据库自增变量
	 */
	private int id;
	/**
	 * 记录刷新时间
	 */
	@SerializedName("refreshtimes")
	private long refreshtimes;
	/**
	 * 1-是否有安保设备，0-没有
	 */
	@SerializedName("eqmagility")
	private int eqmagility;
	/**
	 * 终端设备id
	 */
	@SerializedName("auto_id")
	private int auto_id;
	/**
	 * 主账号id
	 */
	@SerializedName("member_id")
	private String member_id;
	/**
	 * 智能硬件产品的唯一标识
	 */
	@SerializedName("eqmnumber")
	private String eqmnumber;
	/**
	 * 商家唯一标识
	 */
	@SerializedName("store_id")
	private String store_id;
	/**
	 * 终端设备类型
	 */
	@SerializedName("etype")
	private int etype;
	/**
	 * 终端设备标题
	 */
	@SerializedName("title")
	private String title;
	/**
	 * 终端设备接口通道号
	 */
	@SerializedName("channel")
	private int channel;
	/**
	 * 自定义接口标识符，0：传统34接口，1：自定义接口1
	 */
	@SerializedName("times")
	private int times;
	/**
	 * 帮顶机固件版本号
	 */
	@SerializedName("version")
	private String version;
	/**
	 * 帮顶机的唯一标识，可以不传入此字段
	 */
	@SerializedName("boxid")
	private int boxid;
	/**
	 * 无线wifi名称，可以不传入此字段
	 */
	@SerializedName("wifi")
	private String wifi;
	/**
	 * 摄像头是否报警
	 */
	@SerializedName("isalarm")
	private int isalarm;
	/**
	 * 在线状态
	 */
	@SerializedName("online")
	private int online;
	/**
	 * 灯光亮度，风扇高风速
	 */
	@SerializedName("power")
	private int power;
	/**
	 * Mapped from JSON key notice_id. When the key is absent, Gson leaves the Java default of 0,
	 * so a real 0 cannot be told apart from a missing value.
	 */
	@SerializedName("notice_id")
	private int notice_id;
	/**
	 * Mapped from JSON key isnotice. Like the other int flags, it stays 0 when the payload omits
	 * the key.
	 */
	@SerializedName("isnotice")
	private int isnotice;
	/**
	 * 开关状态
	 */
	@SerializedName("state")
	private String state;

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getBoxsn() {
		return boxsn;
	}

	public void setBoxsn(String boxsn) {
		this.boxsn = boxsn;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * refreshtimes is the only long here, so numbers beyond the int range, such as 3000000000,
	 * survive deserialization without overflow.
	 */
	public long getRefreshtimes() {
		return refreshtimes;
	}

	public void setRefreshtimes(long refreshtimes) {
		this.refreshtimes = refreshtimes;
	}

	public int getEqmagility() {
		return eqmagility;
	}

	public void setEqmagility(int eqmagility) {
		this.eqmagility = eqmagility;
	}

	public int getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getEqmnumber() {
		return eqmnumber;
	}

	public void setEqmnumber(String eqmnumber) {
		this.eqmnumber = eqmnumber;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public int getEtype() {
		return etype;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getBoxid() {
		return boxid;
	}

	public void setBoxid(int boxid) {
		this.boxid = boxid;
	}

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public int getIsalarm() {
		return isalarm;
	}

	public void setIsalarm(int isalarm) {
		this.isalarm = isalarm;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(int notice_id) {
		this.notice_id = notice_id;
	}

	public int getIsnotice() {
		return isnotice;
	}

	public void setIsnotice(int isnotice) {
		this.isnotice = isnotice;
	}

	/**
	 * state is a String, unlike int flags such as online or isalarm, so callers compare it as
	 * text; it is null when the JSON key is missing.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Builds a one-line debug string that starts with id. eqmnumber, store_id, title, version and
	 * wifi are wrapped in single quotes, while portType, member_id and state are printed bare. For
	 * example, a device titled Lamp with null state shows title='Lamp' and state=null.
	 */
	@Override
	public String toString() {
		return "EqmentType{" + "id=" + id + ", portType=" + portType
				+ ", auto_id=" + auto_id + ", member_id=" + member_id
				+ ", eqmnumber='" + eqmnumber + '\'' + ", store_id='"
				+ store_id + '\'' + ", etype=" + etype + ", title='" + title
				+ '\'' + ", channel=" + channel + ", times=" + times
				+ ", refreshtimes=" + refreshtimes + ", version='" + version
				+ '\'' + ", boxid=" + boxid + ", wifi='" + wifi + '\''
				+ ", isalarm=" + isalarm + ", online=" + online + ", power="
				+ power + ", state=" + state + ", notice_id=" + notice_id
				+ ", isnotice=" + isnotice + ", eqmagility=" + eqmagility + '}';
	}
}
