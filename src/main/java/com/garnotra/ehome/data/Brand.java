/*
 * Gson model for one brand. Only brandid, brandname and one_rowcount come from JSON. letters and
 * sortLetters are transient, so Gson and Java serialization both skip them and they must be filled
 * in again after loading.
 */
package com.garnotra.ehome.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红外设备品牌（GetBrand 返回的列表项）。letters、sortLetters 由界面按品牌名填写，用于排序和字母索引。
 */
public class Brand implements Serializable, Comparable<Brand> {

	/**
	 * 品牌id
	 */
	@SerializedName("brandid")
	private int brandid;
	/**
	 * 品牌名称
	 */
	@SerializedName("brandname")
	private String brandname;
	/**
	 * 该品牌码库的行数，匹配遥控器时传给服务器
	 */
	@SerializedName("one_rowcount")
	private int one_rowcount;
	/**
	 * 品牌名的拼音
	 */
	private transient String letters;
	/**
	 * 索引字母 A-Z，其余为 "#"
	 */
	private transient String sortLetters;

	public int getBrandid() {
		return brandid;
	}

	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public int getOne_rowcount() {
		return one_rowcount;
	}

	public void setOne_rowcount(int one_rowcount) {
		this.one_rowcount = one_rowcount;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * 按索引字母排序，"#" 排在最后；字母相同时按拼音排序。
	 */
	@Override
	public int compareTo(Brand another) {
		// A missing index letter counts as "#", so brands without an index letter sort last.
		String s1 = sortLetters == null ? "#" : sortLetters;
		String s2 = another.sortLetters == null ? "#" : another.sortLetters;
		if (!s1.equals(s2)) {
			// Example: "B" against "#" gives -1, so B comes first; "A" against "C" uses plain
			// string order.
			if ("#".equals(s1)) {
				return 1;
			}
			if ("#".equals(s2)) {
				return -1;
			}
			return s1.compareTo(s2);
		}
		String l1 = letters == null ? "" : letters;
		String l2 = another.letters == null ? "" : another.letters;
		// With the same index letter, pinyin decides without regard to case, e.g. "changhong"
		// comes before "chuangwei".
		return l1.compareToIgnoreCase(l2);
	}

	@Override
	public String toString() {
		return "Brand{brandid=" + brandid + ", brandname='" + brandname + "', one_rowcount=" + one_rowcount + "}";
	}
}
