package com.garnotra.ehome.handle;

import com.garnotra.ehome.data.AlarmNew;
import com.garnotra.ehome.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class AlarmHandle {
	/**
	 * Shared by every method below and created once, when the class loads. The getters reset its
	 * time to the current instant before reading it. setTimeZone also changes this shared
	 * instance for all later callers.
	 */
	public static Calendar c = Calendar.getInstance();

	public static String calculateDATE() {// YYYY-MM-DD
		// Uses the device's default time zone, unlike the getters below, which force GMT+8.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	public static int calculateDayOfMonth() {// dd
		c.setTimeInMillis(System.currentTimeMillis());
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return c.get(Calendar.DATE);
	}

	public static int calculateDayOfYear() {// DAY_OF_YEAR
		c.setTimeInMillis(System.currentTimeMillis());
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return c.get(Calendar.DAY_OF_YEAR);
	}

	public static int calculateMONTH() {
		c.setTimeInMillis(System.currentTimeMillis());
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar.MONTH counts from zero, so January returns 0 and December returns 11.
		return c.get(Calendar.MONTH);
	}

	public static HashMap<String, AlarmNew.ReturnResultEntity> calculateWeek() {
		int daysBack = 0;
		int daysAhead = 0;
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. daysBack counts today back to Monday
		// and daysAhead counts forward to Sunday, so the two always total 7. Example: Wednesday (4)
		// gives today, the two days before it and the four days after it, keyed by day of month.
		c.setTimeInMillis(System.currentTimeMillis());
		switch (c.get(Calendar.DAY_OF_WEEK)) {// 判断days是当前日期前多少天
		case Calendar.SUNDAY:
			daysBack = 7;
			daysAhead = 0;
			break;
		case Calendar.MONDAY:
			daysBack = 1;
			daysAhead = 6;
			break;
		case Calendar.TUESDAY:
			daysBack = 2;
			daysAhead = 5;
			break;
		case Calendar.WEDNESDAY:
			daysBack = 3;
			daysAhead = 4;
			break;
		case Calendar.THURSDAY:
			daysBack = 4;
			daysAhead = 3;
			break;
		case Calendar.FRIDAY:
			daysBack = 5;
			daysAhead = 2;
			break;
		case Calendar.SATURDAY:
			daysBack = 6;
			daysAhead = 1;
			break;
		}
		// Keys are plain day-of-month numbers without month or zero padding, unlike
		// calculateMouth. datenumss keeps counting past the month's ends, so the week sorts in order.
		int date = calculateDayOfMonth();
		Log.e("-------------date" + date);
		HashMap<String, AlarmNew.ReturnResultEntity> hashMap = new HashMap<String, AlarmNew.ReturnResultEntity>();

		for (int i = 0; i < daysBack; i++) {
			Calendar d = (Calendar) c.clone();
			d.add(Calendar.DATE, -i);
			int date1 = d.get(Calendar.DATE);
			AlarmNew.ReturnResultEntity returnResultEntity = new AlarmNew.ReturnResultEntity();
			returnResultEntity.setDatenums("" + date1);
			returnResultEntity.setDatenumss(date - i);
			returnResultEntity.setAlarmcount(0);
			hashMap.put("" + date1, returnResultEntity);
		}

		for (int i = 0; i < daysAhead; i++) {
			Calendar d = (Calendar) c.clone();
			d.add(Calendar.DATE, i + 1);
			int date1 = d.get(Calendar.DATE);
			AlarmNew.ReturnResultEntity returnResultEntity = new AlarmNew.ReturnResultEntity();
			returnResultEntity.setDatenums("" + date1);
			returnResultEntity.setDatenumss(date + i + 1);
			returnResultEntity.setAlarmcount(0);
			hashMap.put("" + date1, returnResultEntity);
		}
		Log.i("testq", hashMap.toString());
		return hashMap;
	}

	public static boolean calculateLeap() {// 判断当前年份是否是闰年
		boolean flag = false;
		c.setTimeInMillis(System.currentTimeMillis());
		int year = c.get(Calendar.YEAR);
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;

	}

	// 得到当前月一共有多少天
	public static int getCurrentMonthDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		// roll wraps DATE inside the current month without changing the month, so day 1 becomes
		// the last day (28 to 31).
		calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		return calendar.get(Calendar.DATE);
	}

	public static HashMap<String, AlarmNew.ReturnResultEntity> calculateMouth() {
		int datenums = getCurrentMonthDay();
		HashMap<String, AlarmNew.ReturnResultEntity> hashMap = new HashMap<String, AlarmNew.ReturnResultEntity>();
		for (int i = 1; i <= datenums; i++) {
			AlarmNew.ReturnResultEntity returnResultEntity = new AlarmNew.ReturnResultEntity();
			returnResultEntity.setDatenums("" + i);
			returnResultEntity.setDatenumss(i);
			returnResultEntity.setAlarmcount(0);
			// Keys are padded to two digits ("05"), while datenums and datenumss keep the unpadded
			// value 5.
			if (i < 10) {
				hashMap.put("0" + i, returnResultEntity);
			} else {
				hashMap.put("" + i, returnResultEntity);
			}

		}
		return hashMap;
	}

	public static HashMap<String, AlarmNew.ReturnResultEntity> calculateYear() {
		HashMap<String, AlarmNew.ReturnResultEntity> hashMap = new HashMap<String, AlarmNew.ReturnResultEntity>();
		for (int i = 1; i <= 12; i++) {
			AlarmNew.ReturnResultEntity returnResultEntity = new AlarmNew.ReturnResultEntity();
			returnResultEntity.setDatenums("" + i);
			returnResultEntity.setDatenumss(i);
			returnResultEntity.setAlarmcount(0);
			// Same two-digit key padding as calculateMouth, for months 1 to 12.
			if (i < 10) {
				hashMap.put("0" + i, returnResultEntity);
			} else {
				hashMap.put("" + i, returnResultEntity);
			}

		}
		return hashMap;
	}
}
