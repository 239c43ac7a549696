/*
 * Holds one device entry inside a scene mode as plain mutable fields; it has no Gson annotations
 * and does not implement Serializable, so any Gson reading relies on the field names themselves,
 * and instances cannot pass through Java serialization.
 */
package com.garnotra.ehome.data;

/**
 * 情景模式中的设备详情
 */
public class ModeDetail {

	/**
	 * 端口类型
	 */
	private String portType;
	/**
	 * 返回状态：01关 02开 
	 */
	private String status;
	/**
	 * orderby is stored as given, with no range or uniqueness check in this class.
	 */
	private int orderby;
	/**
	 * 检测底板唯一型号
	 */
	private String eqmnumber;
	/**
	 * 模式标题
	 */
	private String title;
	/**
	 * 设备接口
	 */
	private int channel;
	/**
	 * 设备类型
	 */
	private int etype;

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

	public void setEqmnumber(String eqmnumber) {
		this.eqmnumber = eqmnumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setEtype(int etype) {
		this.etype = etype;
	}

	public String getStatus() {
		return status;
	}

	public int getOrderby() {
		return orderby;
	}

	public String getEqmnumber() {
		return eqmnumber;
	}

	public String getTitle() {
		return title;
	}

	public int getChannel() {
		return channel;
	}

	public int getEtype() {
		return etype;
	}

	@Override
	public String toString() {
		// status and orderby are printed bare, while eqmnumber, title and portType are
		// single-quoted. For example, status 02 with title Lamp gives status=02 and title='Lamp'.
		return "ModeDetail{" + "status=" + status + ", orderby=" + orderby
				+ ", eqmnumber='" + eqmnumber + '\'' + ", title='" + title
				+ '\'' + ", channel=" + channel + ", etype=" + etype
				+ ", portType='" + portType + '\'' + '}';
	}
}
