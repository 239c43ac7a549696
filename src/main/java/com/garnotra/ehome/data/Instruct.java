/*
 * Device command model with two separate roles. getMsg builds an outgoing message only from its
 * arguments. The fields hold values read from incoming messages and are exposed through getters,
 * and only eqmsn also has a setter.
 */
package com.garnotra.ehome.data;

import java.io.Serializable;

/**
 * 设备指令：发出的 pubState 消息由 getMsg 拼成；收到的 pubStateChange / pubAlarmChange 解析成本类。
 */
public class Instruct implements Serializable {

	/** 设备编号 */
	private String eqmsn;
	/** 状态，如开关 "0"/"1"、门磁开合 */
	private String state;
	/** 通道（多路开关） */
	private int channel;
	/** 设备或报警类型，15 为门铃 */
	private int type;
	/** 报警文字 */
	private String text;
	/** 门铃呼叫方 id */
	private String dbcode;
	/** 门铃设备 id */
	private String bid;

	/**
	 * 拼接 pubState 消息；值不加引号，与 SocketIOUtil 的其它消息一致
	 */
	public String getMsg(int msgId, String boxsn, String eqmsn, String state, int channel, String etype,
						 int value, int eqmId) {
		// Ignores the instance fields. For example, msgId 5, boxsn B1, eqmsn E2, state 1, channel
		// 0, etype sw, value 0 and eqmId 9 give
		// {msgId:5,boxsn:B1,eqmsn:E2,state:1,channel:0,etype:sw,value:0,eqmId:9}. String arguments
		// are inserted unescaped, so any comma or brace inside them ends up in the message text.
		return "{msgId:" + msgId + ",boxsn:" + boxsn + ",eqmsn:" + eqmsn + ",state:" + state
				+ ",channel:" + channel + ",etype:" + etype + ",value:" + value + ",eqmId:" + eqmId + "}";
	}

	public String getEqmsn() {
		return eqmsn;
	}

	public void setEqmsn(String eqmsn) {
		this.eqmsn = eqmsn;
	}

	public String getState() {
		return state;
	}

	public int getChannel() {
		return channel;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getDbcode() {
		return dbcode;
	}

	public String getBid() {
		return bid;
	}

	@Override
	public String toString() {
		// Prints every field, including the doorbell ids, which are null for messages that do not
		// carry them.
		return "Instruct{eqmsn='" + eqmsn + "', state='" + state + "', channel=" + channel + ", type=" + type
				+ ", text='" + text + "', dbcode='" + dbcode + "', bid='" + bid + "'}";
	}
}
