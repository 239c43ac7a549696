/*
 * Holds process-wide settings and string keys in static fields: server addresses that a system
 * property can override, a files directory taken from the running application, timing and limit
 * values, and many short tags. Most fields are non-final statics, so any code can reassign them
 * and every reader sees the change. The tags carry no logic; they only work when the code that
 * sends a tag and the code that checks it use the same constant.
 */
package com.garnotra.ehome.Constant;

import com.garnotra.ehome.EhomeApplication;

public class Constants {

	/**
	 * Mutable shared int starting at 0; nothing here limits its range, so its meaning rests on the
	 * code that reads and writes it.
	 */
	public static int isIndex = 0;

	/**
	 * 网络连接
	 */
	public static String HTTP_URL = System.getProperty("ehome.http_url", "http://api.ehome.example:1018");

	/**
	 * As on the line above, System.getProperty returns the property value if one is set and the
	 * default otherwise. The lookup runs once, when the class initializes, so setting the property
	 * after that doesn't change these fields; only a direct assignment does.
	 */
	public static String SOCKET_URL_TEST = System.getProperty("ehome.socket_url", "http://api.ehome.example:1018");

	/**
	 * Uses its own property key, so this address can be overridden independently of the two above.
	 */
	public static String HTTP_URL_TWO = System.getProperty("ehome.http_url_two", "http://203.0.113.10:8081");

	/**
	 * Runs during class initialization, so EhomeApplication.getInstance() must already return the
	 * application when Constants is first initialized. Reading a non-final static such as isIndex
	 * triggers that; reading a final String literal constant like HTML_CONTROL_STORAGE_LOCAL_PATH
	 * is inlined by the compiler and doesn't. The path then stays fixed for the life of the
	 * process.
	 */
	public static final String SAVE_FILES_PATH = EhomeApplication.getInstance()
			.getFilesDir().getAbsolutePath();

	/**
	 * HTML文件本地目录的键名。
	 */
	public static final String HTML_CONTROL_STORAGE_LOCAL_PATH = "html_control_storage_local_path";

	/**
	 * HTML配置文件本地版本号的键名。
	 */
	public static final String CONFIGURE_LOCAL_VERSION = "configure_local_version";
	/**
	 * HTML配置文件原来版本号的键名。
	 */
	public static final String CONFIGURE_ORIGIN_VERSION = "configure_origin_version";

	/**
	 * 10 * 1000 = 10000; non-final, so one assignment changes the value for every reader.
	 */
	public static long Async_BOXLIST_TIME = 10 * 1000;

	/**
	 * Starts false and is shared by the whole process; whoever sets it changes what every reader
	 * sees.
	 */
	public static boolean Async_BOXLIST_STOP = false;
	
	/**
	 * 用户相关
	 */

	public static String AlEARDY_SET_ALIAS ="aleardy_set_alias";

	/**
	 * These are key names, not user data: each string labels a value, so the code that writes and
	 * the code that reads must pass the same constant or they address different entries.
	 */
	public static String USER_ID = "userid";

	public static String USER_NAME = "username";

	public static String USER_PW = "userpw";

	public static String WIFIPASSWORD = "wifipassword";

	public static String USER_NICKNAME = "nickname";

	public static String LOACTION = "location";

	/**
	 * Matching uses the string value, which is spelled differently from the field name; changing
	 * the value would stop matching entries already written under the old one.
	 */
	public static String BARCODE = "bardcode";

	public static String USER_SAFEID = "safeid";

	public static String USER_MODEID = "modeid";

	public static String USER_FACES = "faces";

	public static String DEVICE_IR_COLOR = "device_ir_color";


	/**
	 * Message tags, compared by string value; most come in _TRUE/_FALSE pairs for the two outcomes
	 * of one request kind. Because these fields are non-final they aren't constant expressions, so
	 * they can't be switch case labels; compare them with equals.
	 */
	public static String MSG_NET_WRONG = "net_wrong";

	public static String MSG_LOGIN_TRUE = "login_true";

	public static String MSG_LOGIN_FALSE = "login_false";

	public static String MSG_REGISTER_TRUE = "register_true";

	public static String MSG_REGISTER_FALSE = "register_false";

	public static String MSG_GETCODE_TRUE = "getcode_true";

	public static String MSG_GETCODE_FALSE = "getcode_false";

	public static String MSG_RECOVERY_TRUE = "recovery_true";

	public static String MSG_RECOVERY_FALSE = "recovery_false";

	public static String SHARE_INFO_TRUE = "share_info_true";

	public static String MSG_GETENV_TRUE = "getenv_true";

	public static String MSG_GETENV_FALSE = "getenv_false";

	public static String MSG_GETEQMLIST_TRUE = "geteqmlist_true";

	public static String MSG_GETEQMLIST_FALSE = "geteqmlist_false";

	public static String MSG_ADDBOX_TRUE = "addbox_true";

	public static String MSG_ADDBOX_FALSE = "addbox_false";

	public static String MSG_ADDEQMENT_TRUE = "addeqment_true";

	public static String MSG_ADDEQMENT_FALSE = "addeqment_false";

	public static String MSG_GETEQMINFO_TRUE = "geteqminfo_true";

	public static String MSG_GETEQMINFO_FALSE = "geteqminfo_false";

	public static String MSG_EDITEQMINFO_TRUE = "editeqminfo_true";

	public static String MSG_EDITEQMINFO_FALSE = "editeqminfo_false";

	public static String MSG_DELEQMINFO_TRUE = "deleqminfo_true";

	public static String MSG_DELEQMINFO_FALSE = "deleqminfo_false";

	public static String MSG_GETALARMTYPE_TRUE = "getalarmtype_true";

	public static String MSG_GETALARMTYPE_FALSE = "getalarmtype_false";

	public static String MSG_GETALARMBYTYPE_TRUE = "getalarmbytype_true";

	public static String MSG_GETALARMBYTYPE_FALSE = "getalarmbytype_false";

	public static String MSG_GETALLALARM_TRUE = "getallalarm_true";

	public static String MSG_GETALLALARM_FALSE = "getallalarm_false";

	public static String MSG_GETEQMENTALARM_TRUE = "geteqmentalarm_true";

	public static String MSG_GETEQMENTALARM_FALSE = "geteqmentalarm_false";

	public static String MSG_GETBOXCONFIG_TRUE = "getboxconfig_true";

	public static String MSG_GETBOXCONFIG_FALSE = "getboxconfig_false";

	public static String MSG_SETBOXCONFIG_TRUE = "setboxconfig_true";

	public static String MSG_SETBOXCONFIG_FALSE = "setboxconfig_false";

	public static String MSG_GETBOXDETAIL_TRUE = "getboxdetail_true";

	public static String MSG_GETBOXDETAIL_FALSE = "getboxdetail_false";

	public static String MSG_EDITBOXNOTICE_TRUE = "editboxnotice_true";

	public static String MSG_EDITBOXNOTICE_FALSE = "editboxnotice_false";

	public static String MSG_SHARE_TRUE = "share_true";

	public static String MSG_SHARE_FALSE = "share_false";

	public static String MSG_GETMODE_TRUE = "getmode_true";

	public static String MSG_GETMODE_FALSE = "getmode_false";

	public static String MSG_ADDMODE_TRUE = "addmode_true";

	public static String MSG_ADDMODE_FALSE = "addmode_false";

	public static String MSG_GETUSERINFO_TRUE = "getuserinfo_true";

	public static String MSG_GETUSERINFO_FALSE = "getuserinfo_false";

	public static String MSG_SETNOTICE_TRUE = "setnotice_true";

	public static String MSG_SETNOTICE_FALSE = "setnotice_false";

	public static String MSG_EDITPASS_TRUE = "editpass_true";

	public static String MSG_EDITPASS_FALSE = "editpass_false";

	/**
	 * A group of four tags, not a pair: break and reconnect are outcomes separate from true and
	 * false, so a handler must check for each one it cares about.
	 */
	public static String MSG_CONNECT_TRUE = "connect_true";

	public static String MSG_CONNECT_FALSE = "connect_false";

	public static String MSG_CONNECT_BREAK = "connect_break";

	public static String MSG_CONNECT_RECONNECT = "connect_reconnect";

	/**
	 * Two different failure tags; code that checks only send_false never sees send_outtime.
	 */
	public static String MSG_SEND_FALSE = "send_false";

	public static String MSG_SEND_OUTTIME = "send_outtime";

	public static String MSG_GETPRODUCTIONLIST_TRUE = "getproduction_true";

	public static String MSG_GETPRODUCTIONLIST_FALSE = "getproduction_false";

	public static String MSG_GETMYEQMINFOS_TRUE = "getmyeqmentinfo_true";

	public static String MSG_GETMYEQMINFOS_FALSE = "getmyeqmentinfo_false";

	public static String MSG_GETFAMILY_TRUE = "getfamily_true";

	public static String MSG_GETFAMILY_FALSE = "getfamily_false";

	public static String MSG_EDITFAMILY_TRUE = "editfamily_true";

	public static String MSG_EDITFAMILY_FALSE = "editfamily_false";

	public static String MSG_ALARM = "alarm";

	public static String MSG_ALARM1 = "alarm1";

	public static String MSG_GETINTYPE_TRUE = "getintype_true";

	public static String MSG_GETINTYPE_FALSE = "getintype_false";

	public static String MSG_GETTYPE_TRUE = "gettype_true";

	public static String MSG_GETTYPE_FALSE = "gettype_false";

	public static String MSG_GETTYPENUMBER_TRUE = "gettypenumber_true";

	public static String MSG_GETTYPENUMBER_FALSE = "gettypenumber_false";

	public static String MSH_GETINCONTENT_TRUE = "getincontent_true";

	public static String MSG_GETINCONTENT_FALSE = "getincontent_false";

	public static String MSG_EQMENTCONTROL = "eqmentcontrol";
	
	public static String MSG_EQMENT_ERROR_STATE = "eqment_error_state";
	
	public static String METHOD_ONADDBDY_RESULT = "method_onaddbdy_result";
	
	public static String RING_VIDEO_UP = "ring_video_up";

	public static String MSG_ADDFAMILY_TRUE = "addfamily_true";

	public static String MSG_ADDFAMILY_FALSE = "addfamily_false";

	public static String MSG_EDITUSERINFO_TRUE = "edituserinfo_true";

	public static String MSG_EDITUSERINFO_FALSE = "edituserinfo_false";

	public static String MSG_CHECKROLE_TRUE = "checkrole_true";

	public static String MSG_CHECKROLE_FALSE = "checkrole_false";

	public static String MSG_UPLOADFAMILY_TRUE = "uploadfamily_true";

	public static String MSG_UPLOADFAMILY_FALSE = "uploeafamily_false";

	public static String MSG_GETFAMILYINFO_TRUE = "getfamilyinfo_true";

	public static String MSG_GETFAMILYINFO_FALSE = "getfamilyinfo_false";

	public static String MSG_UPDATEFAMILYINFO_TRUE = "updatefamilyinfo_true";

	public static String MSG_UPFATEFAMILYINFO_FALSE = "updatefamilyinfo_false";

	public static String MSG_GETCONTROL_TRUE = "getcontrol_true";

	public static String MSG_GETCONTROL_FALSE = "getcontrol_false";

	public static String MSG_ADDNEWEQMT_TRUE = "addneweqment_true";

	public static String MSG_ADDNEWEQMT_FALSE = "addneweqment_false";

	public static String MSG_GETEQMBYCODE_TRUE = "geteqmbycode_true";

	public static String MSG_GETEQMBYCODE_FALSE = "geteqmbycode_false";

	public static String MSG_GETBOXLIST_TRUE = "getboxlist_true";

	public static String MSG_GETBOXLIST_FALSE = "getboxlist_false";

	public static String MSG_SETEQMCLOSE_TRUE = "seteqmclose_true";

	public static String MSG_SETEQMCLOSE_FALSE = "seteqmclose_false";

	public static String MSG_CREATEFILE_TRUE = "createfile_true";

	public static String MSG_CREATEFILE_FALSE = "createfile_false";

	public static String MSG_GETUSERGROUP_TRUE = "getusergroup_true";

	public static String MSG_GETUSERGROUP_FALSE = "getusergroup_false";

	/**
	 * The trailing 1 makes these strings different from getenv_true and getenv_false, so a check
	 * for one pair never matches the other.
	 */
	public static String MSG_GETENV_TRUELIST = "getenv_true1";

	public static String MSG_GETENV_FALSELIST = "getenv_false1";

	public static String MSG_DELEMODE_TRUE = "delemode_true";

	public static String MSG_DELEMODE_FALSE = "delemode_false";
	
	public static String LOGIN_OUT = "login_out";
	
	public static String LOGIN_OUT_OK = "login_out_ok";
	
	/**弹窗时长*/
	public static final long DIALOG_SHOW_TIME = 1000*10;
	
	/**
	 * 定义文件夹的最大设备数目为200个
	 */
	public static final int MAX_BOX_EQMENT_NUM = 200;
	
	/**
	 * From here the tags are final String literals and so compile-time constants: they can be
	 * switch case labels, and their values are copied into calling classes when those compile, so
	 * changing a value needs those callers rebuilt.
	 */
	public static final String MSG_BOXVERSION_WRONG = "msg_boxversion_wrong";
	
	public static final String MSG_BOXVERSION_ASYNC = "msg_boxversion_async";
	
	public static final String MSG_GET_NEW_FAMILY_TRUE = "msg_get_new_family_true";
	
	public static final String MSG_GET_NEW_FAMILY_FALSE = "msg_get_new_family_false";
	
	public static String MSG_ARARM_ACTION = "msg_ararm_action";
	
	/**
	 * The value is camelCase, unlike the lower-case tags above; matching uses this exact string.
	 */
	public static String MSG_IS_FIRST_GET_EQMENT_LIST ="isFirstGetEqmentList";
}
