/*
 * Pairs two int ids, Modeid and Myid, in a mutable holder with getters and setters and no other
 * logic.
 */
package com.garnotra.ehome.data;

/**
 *传递Myid到background，去获取情景模式的内容
 */
public class ModeId {
	private int Modeid;
	private int Myid;
	
	
	public int getMyid() {
		return Myid;
	}
	public void setMyid(int myid) {
		Myid = myid;
	}
	public void setModeid(int Modeid) {
		this.Modeid = Modeid;
	}
	public int getModeid() {
		return Modeid;
	}
}
