/*
 * Formats timestamps given as seconds or milliseconds, either as a string or a long, into fixed or
 * caller-chosen date patterns, and builds Chinese labels for today, yesterday or the current date
 * with its weekday. Every formatter passes its input through a toDate overload, which settles the
 * unit, and then through Format, which turns a null date into an empty string. transformDate and
 * getTimewithWeekday work on Calendar directly and do not use that path.
 */
package com.garnotra.ehome.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {

    /**
     * Long.parseLong throws on null or non-numeric text; the catch returns null, which the
     * formatters turn into an empty string.
     */
    private static java.util.Date toDate(String timeMillis) {
        java.util.Date date = null;
        try {
            date = toDate(Long.parseLong(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 时间戳格式化为毫秒
     */
    private static java.util.Date toDate(long timeMillis) {
        java.util.Date date = null;
        try {
            Log.e("time1:"+timeMillis);
            // The unit is chosen by decimal digit count. 10 digits are seconds, so 1234567890
            // becomes 1234567890000. 13 digits are already milliseconds. Any other length,
            // including 0, is replaced by the current time, so the result is never null.
            switch (String.valueOf(timeMillis).length()) {
                case 10:
                    timeMillis *= 1000;

                    break;
                case 13:

                    break;
                default:
                    timeMillis = System.currentTimeMillis();
                    break;
            }
            Log.e("time2:"+timeMillis);
            date = new java.util.Date(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * A new SimpleDateFormat per call means no formatter instance is shared between threads; it
     * uses the default locale and time zone.
     */
    private static String Format(String format, java.util.Date date) {
        return null != date ? new java.text.SimpleDateFormat(format)
                .format(date) : "";
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd
     */
    public static String ymd(String timeMillis) {
        // The string overloads can return an empty string for unparsable input, while the long
        // overloads always format some date.
        return Format("yyyy-MM-dd", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd
     */
    public static String ymd(long timeMillis) {
        return Format("yyyy-MM-dd", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return HH:mm
     */
    public static String hm(String timeMillis) {
        return Format("HH:mm", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return HH:mm
     */
    public static String hm(long timeMillis) {
        return Format("HH:mm", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return HH:mm:ss
     */
    public static String hms(String timeMillis) {
        return Format("HH:mm:ss", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return HH:mm:ss
     */
    public static String hms(long timeMillis) {
        return Format("HH:mm:ss", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd HH:mm
     */
    public static String ymdhm(String timeMillis) {
        return Format("yyyy-MM-dd HH:mm", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd HH:mm
     */
    public static String ymdhm(long timeMillis) {
        return Format("yyyy-MM-dd HH:mm", toDate(timeMillis));
    }
    /**
     * @param timeMillis
     * @param type
     * @return 按type格式化的时间
     */
    public static String getString(long timeMillis, String type) {
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is not
        // caught here or in Format.
        return Format(type, toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String ymdhms(String timeMillis) {
        return Format("yyyy-MM-dd HH:mm:ss", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String ymdhms(long timeMillis) {
        return Format("yyyy-MM-dd HH:mm:ss", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return MM月dd日
     */
    public static String md(String timeMillis) {
        // MM and dd are zero-padded here, so month 3 day 5 prints as 03月05日.
        return Format("MM月dd日", toDate(timeMillis)) ;
    }

    /**
     * @param timeMillis
     * @return MM月dd日
     */
    public static String md(long timeMillis) {
        return Format("MM月dd日", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd E
     */
    public static String ymde(String timeMillis) {
        // E prints the weekday name in the default locale.
        return Format("yyyy-MM-dd E", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return yyyy-MM-dd E
     */
    public static String ymde(long timeMillis) {
        return Format("yyyy-MM-dd E", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return MM月dd日 E
     */
    public static String mde(long timeMillis) {
        return Format("MM月dd日 E", toDate(timeMillis));
    }
    /**
     * @param timeMillis
     * @return E
     */
    public static String e(String timeMillis) {
        return Format("E", toDate(timeMillis));
    }

    /**
     * @param timeMillis
     * @return E
     */
    public static String e(long timeMillis) {
        return Format("E", toDate(timeMillis));
    }

    /**
     * 转换时间戳
     */
    public static String transformDate(String time) {
        // Null or empty input returns an empty string before any parsing.
        if (TextUtils.isEmpty(time))
            return "";

        Calendar curCal = Calendar.getInstance();
        Calendar preCal = Calendar.getInstance();
        int curYear, curMonth, curDay;
        int DateY, DateM, DateD;
        String DateStr = "";

        // Appending "000" always treats the input as seconds. Non-numeric text throws inside this
        // try, and the empty catch returns the initial empty string.
        try {
            // 秒级时间戳转换为毫秒
            preCal.setTimeInMillis(Long.parseLong(time + "000"));
            // 获取当前时间
            curCal.setTimeInMillis(System.currentTimeMillis());

            curYear = curCal.get(Calendar.YEAR);
            curMonth = curCal.get(Calendar.MONTH);
            curDay = curCal.get(Calendar.DATE);

            DateY = preCal.get(Calendar.YEAR);
            DateM = preCal.get(Calendar.MONTH);
            DateD = preCal.get(Calendar.DATE);

            // Only the same calendar day gives "今天"; every yesterday case below returns directly.
            if ((curYear == DateY) && (curMonth == DateM) && (curDay == DateD)) {
                DateStr = "今天";
            } else {
                // Yesterday covers three cases: one day back in the same month; today is the 1st
                // and the stamp fell on the last day of the previous month, where getActualMaximum
                // checks the stamp's own month, so the 30th of a 30-day month counts; or New
                // Year's Day against 31 December of the previous year.
                if (curYear == DateY) {
                    if (curMonth == DateM) {
                        if (curDay == (DateD + 1))
                            return "昨天";
                    } else if ((curMonth == (DateM + 1)) && (curDay == 1)
                            && (DateD == preCal.getActualMaximum((Calendar.DATE)))) {
                        return "昨天";
                    }
                } else if ((curYear == (DateY + 1)) && (curMonth == Calendar.JANUARY)
                        && (curDay == 1) && (DateM == Calendar.DECEMBER) && (DateD == 31)) {
                    return "昨天";
                }

                // All other stamps, future ones included, get the full zero-padded year-month-day
                // form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                DateStr = sdf.format(preCal.getTime());
            }
        } catch (Exception e) {

        }

        return DateStr;
    }

    /**
     * 获取当前日期带星期几
     */
    public static String getTimewithWeekday(boolean isWithYear) {
        Calendar c = Calendar.getInstance();
        StringBuffer b = new StringBuffer();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for display.
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        if (isWithYear)
            b.append(mYear).append("年");
        // Month and day are appended unpadded, so day 5 appears as 5日 rather than the 05日 the md
        // formatters give.
        b.append(mMonth).append("月").append(mDay).append("日").append(
                " ");

        // 获取当前星期
        String Week = "";

        // Exactly one of these seven checks matches the day of week, so Week gets a single name.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Week += "星期天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "星期六";
        }
        b.append(Week);
        return b.toString();
    }

}
