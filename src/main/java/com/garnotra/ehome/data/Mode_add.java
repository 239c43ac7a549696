/*
 * Write-only upload record: it has setters but no getters, so its values reach the JSON only
 * because Gson reads the private fields directly.
 */
package com.garnotra.ehome.data;

/**
 * 添加情景模式时提交的一个设备：设备id、要执行的状态和顺序（delay，按列表位置从0起）。
 * 以 Gson 转成 JSON 数组上传，键名即字段名。
 */
public class Mode_add {
	private int eqment_id;
	private String status;
	private int delay;

	public void setEqment_id(int eqment_id) {
		this.eqment_id = eqment_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
