/*
 * Collects the string constants for the ring screens in one class. It has no methods and no
 * mutable state, so code only reads these values.
 */
package com.garnotra.ehome.ui.fragment.ring.contact;

/**
 * 传递字符
 * 
 */
public class HomeRingConstact {

	public final static String RING_DATA = "ring_data";
	public final static String RING_VEDIO = "ring_vedio";

	/**
	 * Unlike its neighbours, this value is upper case, so any code that compares against it has to
	 * match that exact case.
	 */
	public final static String RING_VEDIO_COMPLETE = "RING_VEDIO_COMPLETE";

	public final static String RING_VOICE = "ring_voice";
	public final static String RING_USERID = "ring_userid";
	public final static String RING_BID = "ring_bid";
	public final static String RING_LOGIN = "ring_login";
	public final static String RING_SETTING = "ring_setting";
	public final static String RING_ALARM_MODE = "ring_alarm_mode";
	public final static String RING_ALARM_NUMBER = "ring_alarm_number";

	public final static String RING_ALARM_LING = "ring_alarm_ling";

	public final static String RING_VOICE_SETTING = "ring_voice_setting";
	public final static String RING_ALARM_LIST = "ring_alarm_list";
	public static final String RING_ALARM_SELECT = "ring_alarm_select";

	public static final String RING_DELETE = "ring_delete";
	public static final String RING_ADD_SUCCESS = "ring_add_success";
	public static final String RING_ALARM_PERSON = "ring_alarm_person";
	public static final String RING_ALARM_TIME = "ring_alarm_time";

}
