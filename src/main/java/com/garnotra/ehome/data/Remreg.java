/*
 * Holds the result of one control request, namely box serial, template index, state and current
 * command, as plain settable fields without Gson annotations, so any Gson reading depends on the
 * field names.
 */
package com.garnotra.ehome.data;

/**
 * 控制接口返回的结果参数，表示是否控制成功
 */
public class Remreg {	
	
	private String eqmsn;
	/**
	 * 设备编号
	 */
	private String boxsn;
	/**
	 * 模板的序号
	 */
	private int index;
	/**
	 * 控制是否成功
	 */
	private String state;
	/**
	 * 当前指令
	 */
	private String current;
	
	/**
	 * String fields are single-quoted, so a null state prints as state='null', which looks the
	 * same as the literal text null.
	 */
	@Override
	public String toString() {
		return "Remreg{" + "boxsn='" + boxsn + '\'' + ", index=" + index
				+ ", state='" + state + '\'' + ", current='" + current + '\''
				+ '}';
	}

	public void setEqmsn(String eqmsn) {
		this.eqmsn = eqmsn;
	}

	public String getEqmsn() {
		return eqmsn;
	}

	public void setBoxsn(String boxsn) {
		this.boxsn = boxsn;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getBoxsn() {
		return boxsn;
	}

	public int getIndex() {
		return index;
	}

	public String getState() {
		return state;
	}

	public String getCurrent() {
		return current;
	}
}
