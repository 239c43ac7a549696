/*
 * Pairs a display text with a second string, mode_zhiling; the constructor sets both, and the
 * setters can change either later.
 */
package com.garnotra.ehome.data;

public class ACMode {

	private String modeText;
	private String mode_zhiling;

	public String getModeText() {
		return modeText;
	}

	public void setModeText(String modeText) {
		this.modeText = modeText;
	}

	public String getMode_zhiling() {
		return mode_zhiling;
	}

	public void setMode_zhiling(String mode_zhiling) {
		this.mode_zhiling = mode_zhiling;
	}

	public ACMode(String modeText, String mode_zhiling) {
		super();
		this.modeText = modeText;
		this.mode_zhiling = mode_zhiling;
	}

}
