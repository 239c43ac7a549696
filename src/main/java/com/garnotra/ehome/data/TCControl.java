/*
 * Builds one box control command whose constructor sets the index, key, value, remark and box
 * serial, while str stays null until setStr is called, and every field remains changeable through
 * its setter.
 */
package com.garnotra.ehome.data;

/**
 *此class用于创建底板控制命令,并方便在底板控制集合中设置编号和控制指令。
 */
public class TCControl {	
	/**
	 * 设备编号
	 */
	private String ind;
	/**
	 * 控制指令
	 */
	private String key;
	/**
	 * 控制指令值
	 */
	private String val;
	/**
	 * 备注
	 */
	private String rem;
	/**
	 * 底板信息唯一标识
	 */
	private String boxsn;
	/**
	 * 控制指令
	 */
	private String str;
	
	@Override
	public String toString() {
		return "TCControl{" + "ind='" + ind + '\'' + ", key='" + key + '\''
				+ ", val='" + val + '\'' + ", rem=" + rem + ", boxsn='" + boxsn
				+ '\'' + ", str='" + str + '\'' + '}';
	}

	/**
	 * The constructor takes five Strings in the order ind, key, val, rem, boxsn, so swapping two
	 * of them still compiles. Declaring it removes the implicit no-argument constructor.
	 */
	public TCControl(String ind, String key, String val, String rem,
			String boxsn) {
		super();
		this.ind = ind;
		this.key = key;
		this.val = val;
		this.rem = rem;
		this.boxsn = boxsn;
	}

	public String getInd() {
		return ind;
	}

	public void setInd(String ind) {
		this.ind = ind;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getRem() {
		return rem;
	}

	public void setRem(String rem) {
		this.rem = rem;
	}

	public String getBoxsn() {
		return boxsn;
	}

	public void setBoxsn(String boxsn) {
		this.boxsn = boxsn;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
	
	
}
