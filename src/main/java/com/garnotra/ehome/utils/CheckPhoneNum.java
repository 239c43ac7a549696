/*
 * Checks login input against precompiled patterns: an 11-digit mobile number, a 6 to 16 character
 * letter-or-digit password, and a search for basic CJK ideographs. Null fails all three checks; an
 * empty string fails the first two but passes hasNoChinese.
 */
package com.garnotra.ehome.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号输入检查：手机号、密码
 */
public class CheckPhoneNum {

	/** 大陆手机号：1 开头共 11 位 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码：6-16 位字母或数字 */
	private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	public static boolean isPhoneNum(String phone) {
		// The match must cover the whole string, so "13812345678" passes, while "12812345678"
		// (second digit 2) or a 10-digit number fails.
		return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
	}

	public static boolean isRightPwd(String pwd) {
		return !TextUtils.isEmpty(pwd) && PWD.matcher(pwd).matches();
	}

	/**
	 * 密码中文检查：true 表示不含中文、可以使用（登录时为 false 则提示密码格式错误）
	 */
	public static boolean hasNoChinese(String str) {
		return str != null && !CHINESE.matcher(str).find();
	}
}
