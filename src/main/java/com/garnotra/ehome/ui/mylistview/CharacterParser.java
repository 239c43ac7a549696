/*
 * Maps Chinese characters to lowercase pinyin initials by encoding each char as GB2312 and finding
 * which letter range its section-position code falls in. getSelling runs getFirstLetter over every
 * char of a string and keeps the char itself whenever the result is 0. A shared instance is
 * exposed through getInstance.
 */
package com.garnotra.ehome.ui.mylistview;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排列，由汉字的 GB2312 编码落在哪个区间得出首字母；
 * 二级汉字和其它字符原样保留。
 */
public class CharacterParser {

	/**
	 * 每个首字母第一个汉字的 GB2312 区位码（区号*100+位号），"啊" 1601 ... "匝" 5249，5590 为一级汉字之后。
	 */
	private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
			3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

	/**
	 * Has one entry fewer than SEC_POS_VALUES. Letter i covers codes from SEC_POS_VALUES[i] up to,
	 * but not including, SEC_POS_VALUES[i + 1], so the loop below can read i + 1 without running
	 * past the end.
	 */
	private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
			'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 一个字符的拼音首字母（小写）；不是一级汉字时返回 0。
	 */
	public char getFirstLetter(char ch) {
		// ASCII such as "TCL" returns 0 here, so getSelling leaves it unchanged.
		if (ch < 0x80) {
			return 0;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		if (bytes.length != 2) {
			return 0;
		}
		// Each GB2312 byte minus 160 gives the section and the position. Bytes 0xB0, 0xA1 give 16
		// * 100 + 1 = 1601, which lies in [1601, 1637), so the result is 'a'.
		int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < FIRST_LETTERS.length; i++) {
			if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1]) {
				return FIRST_LETTERS[i];
			}
		}
		// Codes below 1601, or from 5590 up, match no range.
		return 0;
	}

	/**
	 * 把字符串中的一级汉字换成其拼音首字母，例如 "海尔" 得 "he"，"TCL" 不变。
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char ch = chs.charAt(i);
			char letter = getFirstLetter(ch);
			buffer.append(letter != 0 ? letter : ch);
		}
		return buffer.toString();
	}
}
