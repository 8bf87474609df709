/*
 * Holds the app-wide values as static fields of one class, with no methods. The final int and
 * String fields are codes and literal names: preference files and keys, event and key names,
 * intent and handler codes, server and device result codes, unit strings and language codes.
 * Because they are compile-time constants, Java copies each value into the classes that read it,
 * so a changed literal reaches a caller only after that caller is recompiled. The non-final fields
 * form mutable state shared by the whole process. Any code can read or write them, and each keeps
 * its last value until it is reassigned or the process ends. They include flags, stations,
 * counters, a country-code array and a set of ignored devices.
 */
package com.ellelor.baseclass;

import java.util.HashSet;
import java.util.Set;

/**
 * No constructor is declared, so the implicit public one exists, but an instance holds nothing.
 * Every field is static and is set once, when the class is first loaded.
 */
public class Constants {
	
	public static final String WHOLETOKENDATA = "wholetokendata";
	public static final String WHOLEUNITDATA = "wholeunitdata";
	public static final String WHOLEUSERDATA = "wholeuserdata";
	/**
	 * EXIT_ERROR falls in the same 1000s range as the registration and save codes further down.
	 * Before adding a code in this range, check that the value is not already taken within the
	 * group it will be compared against.
	 */
	public static final int EXIT_ERROR = 1006;
	// flurry
	public static final String EVENT_HOMEPAGE_DIVERSION_USER = "event_homepage_diversion_user";
	/**
	 * These event names are plain strings. Renaming a literal changes the name a caller sends from
	 * then on, so older and newer builds would report different names for the same event.
	 */
	public static final String EVENT_REGISTER_DIVERSION_USER = "event_register_diversion_user";
	public static final String EVENT_UPDATE_APP = "event_update_app";
	//删除user
	public static final String EVENT_ABOUT_DELETE_USER = "about_delete_user";
	public static final String EVENT_ABOUT_ALERT_DELETE_USER_YES = "about_delete_user_alert_YES";
	public static final String EVENT_ABOUT_ALERT_DELETE_USER_CANCEL = "about_delete_user_alert_cancel";
	// flurry
	public static final String FLURRY_KEY_APP_START = "event_app_start";
	/**
	 * The VALUE strings are meant to be stored under the KEY strings declared around them. The
	 * pairing rests only on how callers use them, since nothing in this class links a key to its
	 * values.
	 */
	public static final String FLURRY_VALUE_HOME_PAGE = "home_page";
	public static final String FLURRY_VALUE_REGISTER = "register";
	public static final String FLURRY_VALUE_ALERT_DIVERSION = "alert_diversion";
	public static final String FLURRY_VALUE_ALERT_UPDATE = "alert_update";
	public static final String FLURRY_KEY_ALERT_TYPE = "alert_type";
	public static final String FLURRY_VALUE_ALERT_TYPE_MANDATORY = "alert_type_mandatory";
	public static final String FLURRY_VALUE_ALERT_TYPE_NO_MANDATORY = "alert_type_no_mandatory";
	public static final String FLURRY_VALUE_BUTTON_MANDATORY_OK = "button_mandatory_ok";
	public static final String FLURRY_VALUE_BUTTON_NO_MANDATORY_OK = "button_no_mandatory_ok";
	public static final String FLURRY_VALUE_BUTTON_CANCEL = "button_cancel";
	public static final String FLURRY_KEY_DIALOG_NAME = "dialog_name";
	public static final String FLURRY_KEY_DIALOG_SOURCE = "dialog_source";
	public static final String FLURRY_KEY_DIALOG_CLICK_POS = "dialog_click_pos";

	/**
	 * The numbered ad keys come in pairs ending _1 and _2. The identifier keys are separate
	 * strings, not suffixes that callers build at run time.
	 */
	public static final String FLURRY_KEY_AD_CLICK_POS_1 = "ad_click_pos_1";
	public static final String FLURRY_KEY_AD_CLICK_POS_1_IDENTIFIER = "ad_click_pos_1_identifier";
	public static final String FLURRY_KEY_AD_CLICK_POS_2 = "ad_click_pos_2";
	public static final String FLURRY_KEY_AD_CLOSE_POS_2 = "ad_close_pos_2";
	public static final String FLURRY_KEY_AD_CLICK_POS_2_IDENTIFIER = "ad_click_pos_2_identifier";
	public static final String FLURRY_KEY_TIMESTAMP = "timestamp";
	public static final String FLURRY_EVENT_ENTER_WHICH_MODULE = "left_choose_event";
	public static final String FLURRY_KEY_ENTER_MODULE = "left_choose_module_name";
	public static final String FLURRY_EVENT_USE_WHICH_DEVICE = "use_device_event";
	public static final String FLURRY_KEY_HS_DEVICES = "sync_device_type_hs";
	public static final String FLURRY_KEY_BP_DEVICES = "sync_device_type_bp";
	public static final String FLURRY_KEY_PO_DEVICES = "sync_device_type_po";
	public static final String FLURRY_KEY_AM_DEVICES = "sync_device_type_am";
	
	/**
	 * This array is non-final and has no initializer, so it stays null until some code assigns it.
	 * Every reader must handle that null case.
	 */
	public static String[] FACE_BOOK_IDS;
	public static final int LISTVIEW_LONGCLICK = 2;
	/**
	 * 绑定时，从哪里过来
	 */
	public static final int BIND_DEFAULT = -1;// 默认值
	/**
	 * BIND_DEFAULT is -1, BIND_IHTALTH_BY_THIRD is 6 and BIND_COUNTRY is 8, so -1 is the only
	 * negative bind value.
	 */
	public static final int BIND_IHTALTH_BY_THIRD = 6;// 从第三方过来
	public static final int BIND_COUNTRY = 8;
	/**
	 * Starts at -1, copied from BIND_DEFAULT at class load. Once code sets it to 6 or 8, every
	 * later reader in the process sees that value until something resets it to BIND_DEFAULT.
	 */
	public static int BIND_STATION = BIND_DEFAULT;
	public static final int BIND_FAIL = 1003;
	public static final int REBIND = 232;
	/**
	 * The three levels rise from 1 to 3. Code that orders them numerically depends on keeping that
	 * order.
	 */
	public static final int LEVEL_SITTING = 1;// 久坐
	public static final int LEVEL_ACTIONING = 2;
	public static final int LEVEL_LARGE_ACTION = 3;

	public static final String GUEST = "Gu";

	/**
	 * The menu codes run from 0 to 11 with no gaps, so each one can serve as a list position. A
	 * new entry placed at 12 keeps the run unbroken.
	 */
	public static final int LEFTMENU_SUMMARY  = 0;
	public static final int LEFTMENU_MYDEVICE = 1;
	public static final int LEFTMENU_BP       = 2;
	public static final int LEFTMENU_HS       = 3;
	public static final int LEFTMENU_AM       = 4;
	public static final int LEFTMENU_PO       = 5;
	public static final int LEFTMENU_THERM    = 6;
	public static final int LEFTMENU_SHOP     = 7;
	public static final int LEFTMENU_HELP     = 8;
	public static final int LEFTMENU_SETTING  = 9;
	public static final int LEFTMENU_CONTACTUS= 10;
	public static final int LEFTMENU_DELETE_USER = 11;

	public static final int LOADFRISTDATA          = 40;
	public static final int LOADMORE               = 20; 
	public static final int LOADINGERROR           = 5; 
	
	public static final int PASSWORD               = 1;
	/**
	 * The photo request codes are the consecutive values 16 to 19. Each one must stay distinct so
	 * a returned result can be told apart from the others.
	 */
	public static final int PHOTO_CHOOSE_WITH_DATA = 16;
	public static final int PHOTO_MAKE_WITH_DATA   = 17;
	public static final int PHOTO_CUT              = 18;
	public static final int PHOTO_ZOOM_CUT         = 19;
	/**
	 * A boolean field with no initializer, so it is false until assigned.
	 */
	public static boolean CHOOSE_USER;

	public static final String PREFS_DEVICE_ID = "device_uuid";
	public static final String PREFS_APP_ID = "app_guid";
	public static final String PREFS_FILE = "device_id.txt";
	public static final String LOGIN_FLAG = "login_flag";
	
	/**
	 * SharedPreferences 标志位
	 */
	public static final String PRE_USERNAME="pre_username";
	public static final String REMEMBER_PASSWORD="remember_password";
	/**
	 * AUTOLOGIN is an int among String keys, so it cannot be used directly as a preference key.
	 */
	public static final int AUTOLOGIN = 1;
	public static final String REPASSWORD_NOAUTOLOGIN = "repassword_noautologin";
	/**
	 * This single declaration is split across lines by a blank line, and the value is still the
	 * one string on the line after it.
	 */
	public static final String CONFIRM_USERTRANFER

	= "confirm_usertranfer";
	public static final String NOPASSWORD="nopassword";
	public static final String FIRST_LOGIN = "first_login";
	public static final String BINDCHOOSEACCOUNT = "bindchooseaccount";
	public static final String SHOW_SKIP = "show_skip";
	public static final String USER_DEFAULT_BEAN = "userDefaultBean";
	
	/**
	 * sharePerference保存绑定信息
	 */
	public static final String FRAMECENTER_TAB    = "framecenter_tab";
	public static final String SAVEDEVICEID       = "saveDeviceId";
	public static final String SAVEDEVICEIDTS     = "savedeviceidts";
	/**
	 * These key literals mix styles, some capitalised and some with underscores. Key lookups are
	 * case-sensitive, so readers and writers must use these exact constants rather than retyping
	 * the strings.
	 */
	public static final String REGISTER_PASSWORD  = "Password";
	public static final String REGISTER_SEX       = "sex";
	public static final String REGISTER_IHEALTHID        = "iHealthID";
	public static final String REGISTER_PHOTO        = "photo";
	public static final String REGISTER_PHOTOTS        = "photoTS";
	public static final String REGISTER_FIRST_NAME        = "first_name";
	public static final String REGISTER_LAST_NAME        = "last_name";
	public static final String REGISTER_BIRTHDAY        = "birthday";
	public static final String REGISTER_HEIGHT        = "height";
	public static final String REGISTER_HEIGHTUNIT        = "height_unit";
	public static final String REGISTER_WEIGHT        = "weight";
	public static final String REGISTER_WEIGHTunit        = "weight_unit";
	public static final String REGISTER_COUNTRY        = "country";

	/**
	 * Male is 0 and female is 1. A stored value outside these two matches neither constant.
	 */
	public static final int SEX_MALE = 0;
	public static final int SEX_FEMALE = 1;

	/**
	 * Non-final, so any code can replace the key. Later reads then use the new name, while data
	 * already saved under the old name stays there.
	 */
	public static String ISLOGIN = "IsLogin";
	/** Preferences file and key of the list of users who signed out on this phone. */
	public static final String USER_LOGOUT = "UserLogout";
	public static final String LOGOUT_USERNAME = "logout_username";
	public static final String SHARE_CURRENT_USER = "currentUser123";
	/**默认昵称*/
	public static final String HS_CURRENTUSER_NAME = "HS";
	/**
	 * Default names kept as constants so that every screen uses the same literal.
	 */
	public static final String HS6_CURRENTUSER_NAME = "HS6";
	public static final String BP_CURRENTUSER_NAME = "BP";
	public static final String PO_CURRENTUSER_NAME = "PO";
	/** 远程服务器登陆标志 */
	public static final int LOGINPROCESS                  = 7;
	/**
	 * Each key's literal is identical to its field name.
	 */
	public static final String HS_OLDDATAID = "HS_OLDDATAID";
	public static final String BP_OLDDATAID = "BP_OLDDATAID";
	public static final String PO_OLDDATAID = "PO_OLDDATAID";
	public static final String PO_SHARED_PREFERENCES_FILE_NAME = "uploadflag_po";
	public static final String PO_SHARED_PREFERENCES_KEY = "poflag";
	public static final String CONFIRM_COUNTRY = "confirm_country";
	
	/**
	 * These int groups reuse small values such as 1 and 2. For example, NOT_LOGOUT and IS_SPORTER
	 * are both 1, so each code is distinct only within the group it is compared against.
	 */
	public static final int LIST = 1;
	public static final String VALIDATE = "validate";
	public static final int NOT_LOGOUT = 1;
	public static final int IS_LOGOUT = 2;
	public static final int IS_SPORTER = 1;
	public static final int TRENDS = 2;
	public static final int USUAL = 0;
	
	public static final String SHEALTH_CHECK = "shealth_check";
	public static final String KEY_PROTECT_APP = "key_protect_app";
	
	//没有activity的提示
	public static final int VERIFY_NO_ACTIVITY = 205;	
	/**
	 * The device type codes are Strings, not ints: BP is "1", HS "2", AM "3", PO "4" and THERM
	 * "5". Compare them with equals, because == tests object identity rather than the characters.
	 */
	public static final String AM_TYPE            =   "3";
	public static final String BP_TYPE            =   "1";
	public static final String HS_TYPE            =   "2";
	public static final String THERM_TYPE         =   "5";
	public static final String PO_TYPE            =   "4";

	public static final String ISREADSHAREDEVICE  =   "isReadShareDevice";

	public static final String SPNAME = "spname";
	public static final String ISSHOWBP5 = "isshowBP5";
	public static final String ISSHOWBP7 = "isshowBP7";
	// device fragment
	public static final String DEVICE_SP = "device_sp";
	public static final String DEVICE = "device";

	public static final String THIRD_MIX_TOGETHER       = "third_mix_together";
	/**
	 * Starts false and stays false until some code sets it for the rest of the process.
	 */
	public static boolean ISWEIXIN=false;
	public static final String BINDED_IHEALTH_NAME = "binded_ihealth_name";
	public static final String THRID_LOGIN_STATION = "thrid_login_station";

	/**** login ****/
	public static final String ACCESS_TOKEN    = "_user_access_token";
	/**
	 * Most of these key literals begin with an underscore, and USER_IS_VERIFIED is upper-case
	 * unlike its neighbours. Stored keys only match when every character agrees.
	 */
	public static final String REFRESH_TOKEN   = "_user_refresh_token";
	public static final String USER_IS_VERIFIED = "_USER_IS_VERIFIED";
	public static final String USER_IS_ONLINE   = "_user_is_online";
	public static final String REGION_HOST = "_user_region_host";
	public static final String REGION_HOST_PUBLIC = "_user_region_host_public";
	public static final String REGION_FLAG = "_user_region_flag";
	/**
	 * SAVE_DB_ERROR uses 1019, inside the 1002–1020 run of registration codes further down.
	 */
	public static final int SAVE_DB_ERROR = 1019;

	public static final String FIRST_SHOWCOVER = "first_showCover";
	public static final String GONE_COVER_VIEW = "no";
	
	public static final String SP_REGION_HOST_FILE_NAME = "sp_user_region_host_info";

	public static final String DEFAULT_APP_AES_KEY_2 = "DEFAULT_APP_AES_KEY_2";
	
	//basicSetting
	public static final String USER_PASSOWRD_ENCODE_FLAG = "USER_PASSOWRD_ENCODE_FLAG";
	public static final String USER_PASSWORD = "_user_password";
	
	public static final String CN = "CN";
	public static final String FR = "FR";
	public static final String US = "US";
	public static final String PR = "PR";
	
	public static final String HAS_WHAT_IS_NEW = "has_what_is_new";
	
	/**
	 * UNIT_LB is the five-character literal shown, parentheses included. Matching a stored unit
	 * against it needs exactly that text.
	 */
	public static final String UNIT_KG    = "kg";
	public static final String UNIT_LB    = "lb(s)";
	public static final String UNIT_ST     = "st";
	public static final String UNIT_FEET = "feet";
	public static final String UNIT_CM    = "cm";
	
	/**
	 * The sources run from 1 to 9. No constant uses 0, so a 0 matches none of them.
	 */
	public static final int FROM_LOGIN = 1;
	public static final int FROM_REGISTER_1 = 2;
	public static final int FROM_REGISTER_2 = 3;
	public static final int FROM_REGISTER_3 = 4;
	public static final int FROM_USER_INFO = 5;
	public static final int FROM_WELCOME = 6;
	public static final int FROM_GUIDE = 7;
	public static final int FROM_BIND_CHOOSE_ACCOUNT = 8;
	public static final int FROM_MAIN_ACTIVITY = 9;
	//intentTOuserrecognize
	public static final int INTENTNOTAUTOLOGIN = 2;
	/**
	 * Auto-login is 1 and not auto-login is 2. These values overlap with other groups, so they are
	 * meaningful only alongside their own intent key.
	 */
	public static final int INTENTAUTOLOGIN = 1;
	//Intent
	public static final String FROM_WHICH_ACTIVITY = "from_which_activity";


	//===============================================================
	//new user 
	public static final String POSITION = "position";
	public static final String IS_FIRST = "is_first";
	/**
	 * Non-final, like THIRD_ACCOUNT and OLDTHIRDACCOUND below, so these names can be changed at
	 * run time by any code.
	 */
	public static String ONLY_USERNAME = "only_username";
	public static final String USERCOUNT = "usercount";
	public static String THIRD_ACCOUNT = "";
	public static String OLDTHIRDACCOUND = "";
	//EventBusFlag
	public static final String FLAG_NAME = "flag";
	public static final String LANGUAGE_CHINESE = "zh";
	/**
	 * GOTOMAINACTIVITY is 4, INTENTGUIDE is 3 and GOTOMAINACTIVITYBYNETWORK is 6, so these codes
	 * are not consecutive.
	 */
	public static final int GOTOMAINACTIVITY = 4;
	public static final int GOTOMAINACTIVITYBYNETWORK = 6;
	public static final int INTENTGUIDE = 3;
	public static final int DOWN_AM_MAC_FAIL = 421;
	/**
	 * The results run 5004 to 5007 and continue the 5003 used by NO_ARROR in the login section.
	 */
	public static final int DATA_DONE = 5004;
	public static final int SHEALTH_CHANGE = 5005;
	public static final int SHEALTH_NOCHANGE = 5006;
	public static final int INIT_USER_DATA_DONE = 5007;
	public static final String SHEALTH_SAVETIME_HS = "shealth_savetime_hs";
	public static final String SHEALTH_SAVETIME_BP = "shealth_savetime_bp";
	public static final String SHEALTH_SAVETIME_PO = "shealth_savetime_po";
	public static final String SHEALTH_CHANGE_TIME = "shealth_change_time";
	public static final String SHEALTH_NICKNAME = "shealth_nickname";

	// SHEALTH_Username
	public static final String SHEALTH_USERNAME = "shealth_username";
	public static final String CHECKED = "checked";
	
	/**
	 * Non-final key whose starting literal is shown here. Any reassignment changes the key for
	 * every later reader.
	 */
	public static String CURRENT_USERNAME = "eMail";

	// 判断是否开启的googlefit开关(设置页)
	public static final String GOOGLE_FIT_SWITCH = "switch";

	/**
	 * Some of these values match HTTP status numbers, such as 500, 409 and 415. Others, like 999
	 * and 208, do not fit that scheme, so treat them all as app codes.
	 */
	public static final int NETWORK_EXCEPTION = 999;
	public static final int INTERNAL_SERVER_ERROR = 500;
	public static final int DIFFERENT_SERVER = 409;
	public static final int DOWN_USERINFO_ERROR = 415;
	public static final int SERVER_ADDRESS_ERROR = 208;
	public static boolean CHANGE_USER = false;
	/**
	 * Most of the BPM1 codes fall between 2001 and 2006. BPM1_DHCP_ERROR, the message code and the
	 * WiFi codes use the 20001–20004 range instead.
	 */
	public static final int STATE_CONNECT_BPM1_FAILURE       = 2006;
	public static final int BPM1_WRONG_PASSWORD               = 2002;
	public static final int STATE_CONNECT_BPM1_NOTFOUND      = 2005;
	public static final int BPM1_DHCP_ERROR                  = 20003;
	public static final int BPM1_NOT_FOUND                   = 2001;
	public static final int BPM1_TIMEOUT_ERROR               = 2004;
	public static final int MESSAGE_RECEIVE                  = 20001;
	public static final int WIFI_CONNECT_SUCCESS_FROM_SOCKET = 20002;
	public static final int WIFI_CONNECT_SUCCESS_FROM_NET_SUCCESS = 20003;
	public static final int WIFI_CONNECT_SUCCESS_FROM_NET_FAILED = 20004;
	
	public static final int CANNOT_THIRD_LOGIN = 233;
	public static final String DEVICEINGORE = "alldevicelistingore";
	public static final String CONFIRM_USER_INFO = "confirm_user_info";
	/*---------------------MainActivity相关-----------------*/
	public static int NUM_PAGES = 3;
	/**
	 * Non-final ints, so the page count and the jump codes can be changed at run time by any code.
	 */
	public static int JUMP_SELECT_NEWDEVICE_ACTIVITY = 1;
	public static int JUMP_DEFAULT_ACTIVITY = 2;

	/**
	 * An int with no unit stated here. Each caller decides what it is measured in.
	 */
	public static final int DELAY_TIME = 600;
	/* 蓝牙连接设备状态 */
	public static final int DEVICE_STATUS_CONNECTED = 1;
	public static final int DEVICE_STATUS_DISCONNECTED = 2;

	/**
	 * Guest success is -1 and ordinary success is 0. A check for success therefore has to accept
	 * both values, not only one.
	 */
	public static final int USER_CHECK_SUCCESS_GUEST = -1;
	public static final int USER_CHECK_SUCCESS_COMMON = 0;

	/**
	 * 数据同步的页面跳转判断
	 * **/
	public static boolean FLAG;
	/**
	 * NODIALOG starts false. NET_STATION and STATION both start at -1 and hold whatever a writer
	 * last stored.
	 */
	public static boolean NODIALOG;
	public static int NET_STATION = -1;
	public static int STATION = -1;
	public static final String CONNECT_TYPE = "connect_type"; // 当前连接蓝牙设备类型

	/**
	 * These two codes sit just below the 200s and 400s server codes, in a range of their own.
	 */
	public static final int CONNECTION_TIME_OUT = 102;
	public static final int NO_NETWORK_CONNECTION = 101;

	public static final int USER_IS_NOT_EXIT = 1000;
	public static final int USER_IS_EXIT = 1001;
	public static final int USERNAME_REPEAT = 201;

	public static final int NO_SPORTER = 2;
	public static final int OTHERSPORTER = 3;

	public static String USER_USER_INFO_NATION;

	//刷新时间
	public static final int REFRESH_TIMEOUT = 5000;
	/**
	 * The product 180 * 1000 is worked out at compile time to 180000, which fits well within int
	 * range.
	 */
	public static final int UPGRADE_CONNECTED_WAIT_TIME = 180 * 1000; // 等待升级时间

	// 设备设置信息的键
	public static final String SETTING_CONNECT_STATE = "connectState";
	/**
	 * The MAC and MAC_REAL keys, like TYPE and TYPE_REAL, are separate keys, so saving under one
	 * leaves the other unchanged.
	 */
	public static final String SETTING_F_VERSION = "fversion";
	public static final String SETTING_H_VERSION = "hversion";
	public static final String SETTING_MAC = "mac";
	public static final String SETTING_MAC_REAL = "mac_real";
	public static final String SETTING_TYPE = "type";
	public static final String SETTING_TYPE_REAL = "type_real";

	// EventBus
	public static final String REFRESH_BP_LIST_ITEM = "com.ellelor.refresh_bp_list_item";
	public static final String REFRESH_PO_LIST_ITEM = "com.ellelor.refresh_po_list_item";
	public static final String UPGRADE_DEVICE_SUCCESS = "upgrade_device_success";
	//更新错误吗标志符
	public static final int UPGRAGE_ERROR_DEVICE_LOWPOWER = 2206;
	/**
	 * The upgrade error codes are 2206, 2208, 2210 and 2211, which leaves gaps between them.
	 */
	public static final int UPGRAGE_ERROR_PHONE_LOWPOWER = 2208;
	public static final int UPGRAGE_ERROR_PHONE_FINSISH_UP = 2210;

	public static final int UPGRAGE_ERROR_DEVICE_STOP = 2211;

	/**
	 * Starts true, unlike most flags here, so the first read sees true until some code clears it.
	 */
	public static boolean SHOW_PERMISSION_DIALOG = true;

	/**
	 * Also starts true. It is lower-case but is still a shared static like the rest.
	 */
	public static boolean amSearching = true;
	//新增错误码
	public static final int DEVICE_COMMUNICATE_TIMEOUT = 2007;
	public static boolean DOWNLOADUSERINFOFLAG = false;
	
	public static boolean isHomeKey= false;
	public static boolean HASTENGXUNWEIBO = true;
	

	/**
	 * Each numbered ad has its own image, link and switch keys. A new slot would need all three,
	 * following the _1 and _2 pattern.
	 */
	public static final String AD_KEY_VERSION = "ad_key_version";
	public static final String AD_KEY_MASTER_SWITCH = "ad_key_master_switch";
	public static final String AD_KEY_USER_SWITCH = "ad_key_user_switch";

	public static final String AD_KEY_1_IMG = "ad_key_1_img";
	public static final String AD_KEY_1_LINK = "ad_key_1_link";
	public static final String AD_KEY_1_SWITCH = "ad_key_1_switch";

	public static final String AD_KEY_2_IMG = "ad_key_2_img";
	public static final String AD_KEY_2_LINK = "ad_key_2_link";
	public static final String AD_KEY_2_SWITCH = "ad_key_2_switch";

	/**
	 * No initializer, so it is 0 until assigned.
	 */
	public static int MULITUSER_ISCHOOSE;
	public static final String MULITUSER_LISTNAME = "mulituser_listname";
	public static final String MULITUSER_STATION = "mulituser_station";
	public static final String MULITUSER_USERNAME = "mulituser_username";

	//新增升级试用欧盟国家标志位
	public static String[] euItem={"AL",//阿尔巴尼亚  Albania
			"AZ"	,//阿塞拜疆 Azerbaijan
			" IE"	,//爱尔兰 Ireland
			" EE"	,//爱沙尼亚 Estonia
			"AD"	,//安道尔共和国 Repblica
			"AT"	,//奥地利 Austria
			" BY"	,//白俄罗斯 Belarus
			"BG"	,//保加利亚 Bulgaria 
			" BE"	,//比利时 Belgium 
			"IS"	,//冰岛 Iceland 
			" PL"	,//波兰 Poland 
			"DK"	,//丹麦 Denmark 
			"DE"	,//德国 Germany 
			"RU"	,//俄罗斯 Russia 
			"FR"	,//法国 France
			" FO"	,//法罗群岛 Faroe Islands 
			"VA"	,//梵蒂冈 The Vatican（Holy See）
			" FI"	,//芬兰 Finland 
			"GE"	,//格鲁吉亚 Georgia 
			" GG"	,//格恩西岛 Guernsey 
			"NL"	,//荷兰 Nether-lands 
			" ME"	,//黑山共和国 Montenegro 
			" CZ"	,// 捷克 Czech
			"HR"	,//克罗地亚 Croatia 
			" LV"	,//拉脱维亚 Latvia 
			" LT"	,//立陶宛 Lithuania 
			" LI"	,//列支敦士登 Liechtenstein 
			" LU"	,//卢森堡 Luxembourg 
			" RO"	,//罗马尼亚 Romania 
			"IM"	,// 马恩岛 Isle of Man 
			"MT"	,//马耳他 Malta 
			"MK"	,//马其顿 the Republic of Macedonia 
			" MD"	,// 摩尔多瓦 Moldova
			" MC"	,//摩纳哥 Mo-naco 
			" NO"	,//挪威 Norway
			"PT"	,//葡萄牙 Portugal 
			"SE"	,//瑞典 Sweden 
			" CH"	,//瑞士 Switzerland 
			" RS"	,//塞尔维亚 Republic of Serbia 
			" CY"	,//塞浦路斯(Privincia Autonoma)
			" SM"	,//圣马力诺 San Marino 
			"SK"	,//斯洛伐克 Slovakia 
			"SI"	,//斯洛文尼亚 Slovenia
			"TR"	,//土耳其 Turkey 
			" UA"	,//乌克兰 Ukraine 
			"ES"	,//西班牙 Spain
			"GR"	,//希腊 Greece 
			"HU"	,//匈牙利 Hungary 
			" IT"	,//意大利 Italy 
			" GB"	,//英国 United Kingdom
			"JE"	,//泽息岛 Jersey 
			"GI"	,//直布罗陀海峡 Gibraltar 
			"PF"	,//法属波利尼西亚法属群岛 French Polynesia 
			"GF"	,//法属圭亚那 French Guiana 
			" TF"	,//法属圣埃司蒂斯海峡群岛 French Southern Territories 
			"MF"	,//法属圣马丁 Saint Martin (French part) 
			"BQ"	,//荷兰圣优斯特歇斯群岛 Bonaire, Sint Eustatius and Saba 
			"AN"	,//荷属安地列斯群岛 Netherlands Antilles
			"SX"	,//荷属圣马腾 Sint Maarten (Dutch part) 
			"VG"	,//英属维京群岛 Virgin Islands, British
			"IO"	,//英属印度洋领地 British Indian Ocean Territory
	};
	
	//faq页面的标志
	public static String FAQ_ACT_POSITION = "faq_act_position";
	/**
	 * These FAQ keys are non-final Strings, so they can be reassigned like the other mutable
	 * fields in this class.
	 */
	public static String FAQ_ACT_SECOND_POSITION = "faq_act_second_position";
	public static String FAQ_ACT_DETIAL_TITLE = "faq_act_detial_title";
	public static String FAQ_ACT_DETIAL = "faq_act_detial";

	//扫描到设备后停止扫描
	public static  boolean STOP_SCAN =false;
	//fit200s从左侧栏依次连接三个设备的标志位
	public static boolean HS_FLAG = true ;
	/**
	 * Like HS_FLAG above, these start true. Each one is independent, so clearing one leaves the
	 * other two unchanged.
	 */
	public static boolean BP_FLAG = true;
	public static boolean PO_FLAG = true;

	//fit200s从左侧栏依次断开连接三个设备的标志位
	public static boolean HS_FLAG_UP = true ;
	/**
	 * This trio works the same way as the connect flags. All three start true and change one at a
	 * time.
	 */
	public static boolean BP_FLAG_UP = true;
	public static boolean PO_FLAG_UP = true;

	//记录上次连接的设备
	public static String ConnectionDeviceType = "connectiondevicetype";

	//被忽略设备的集合
	public static  Set<String> DIALOG_DEVICE_LIST_IGNORE_HASHSET=new HashSet<>();

	/**
	 * The class-level boolean flags default to false unless shown otherwise. They are plain
	 * fields, so a value written on one thread has no visibility guarantee for another.
	 */
	public static boolean EXIST_APP=false;
	public static boolean ARRORFLAG=false;
	public static boolean ISFACEBOOK=false;
	//是否是第一次连接
	public static int FIRST_CONNECT=0;
	/**
	 * FIRST_CONNECT above is an int starting at 0, while this flag is a separate boolean starting
	 * false.
	 */
	public static boolean FIRST_CONNECT_BP5_BP7_BP3M_BP3L=false;

	//插入的设备数
	public static int DEVICE_CONNECT_SIZE=0;
	/**
	 * These four booleans all start false and are shared across the whole process.
	 */
	public static boolean DELAY_30_SECOND = false;
	public static boolean QQ=false;
	public static boolean RE_LOGIN =false;
	public static boolean SCAN_ONE_DEVICE=false;
	//sp已登陆过的用户（用来识别未连接的用户）
	public static String USERNAME_TEMP = "username_temp";
	//用户名取反存用
	public static String USERNAME_TEMP_REVER = "username_temp_rever";
	//用户的国家码
	public static String USER_COUNTRY_CODE;
	//服务是否存活
	public static boolean serviceIsLive = false;

	//锁屏的时候变量值改变 
	public static boolean CLOSESCREEN = false;

	/**
	 * Starts false.
	 */
	public static boolean RECOMPLETEUSERINFOR = false;

	/**
	 * 记录存储的Item Position
	 */
	public static int LEFT_CHOOSE_POSITION = 0;
	/**是否创建*/
	public static boolean isCreated = false;
	/**
	 * Starts false. It is independent of isGoogleFitAuthorizedFailed below.
	 */
	public static boolean isShowChangeGoogleFitUserDialog = false;
	//googlefitFailed
	public static boolean isGoogleFitAuthorizedFailed = false;

//    国外标志位
    public static String IS_EUROPE = "isEurope";
	/**
	 * These key names are non-final Strings, so they can be changed at run time.
	 */
	public static String NEW_USERNAME= "new_username";
	public static String NEW_PASSWORD= "new_password";

	/**
	 * IS_CHANGEUSER is a separate field from CHANGE_USER above. Setting one does not affect the
	 * other.
	 */
	public static boolean IS_CHANGEUSER = false;
	// 多个界面更新患者信息
	public static final int COMPLETE_USER_INFO = 1005;
	//======================以下是登陆页面======================================//
	/**
	 * 1.登陆成功*/
	public static final int LOGIN_SUCCESS = 100;
	/**4.无服务器请求的数据返回*/
	public static final int NO_ARROR = 5003;
	/**5.数据返回报错*/
	public static final int LOGIN_ERROR = 404;
	/**
	 * The login failure codes are interleaved: FAIL_ONE is 1, FAIL_TWO 2, PASSWORD_ONE 3,
	 * BLACK_USER_LIST 4 and PASSWORD_TWO 5.
	 */
	public static final int LOGIN_PASSWORD_ONE = 3;
	public static final int LOGIN_FAIL_ONE = 1;
	public static final int LOGIN_PASSWORD_TWO = 5;
	public static final int LOGIN_FAIL_TWO = 2;
	public static final int LOGIN_BLACK_USER_LIST = 4;
	/**
	 * The verification codes run from 202 to 209. Each named value in that range is distinct.
	 */
	public static final int PASSWORD_IS_NOT_REQUIREMENTS = 203;
	public static final int USERNAME_IS_NOT_EMAIL = 202;
	public static final int VERIFY_USER_NO_EXIST = 209;
	/**15 用户名和密码不匹配*/
	public static final int VERIFY_USERNAME_OR_PASSWORD_ERROR = 204;
	/**16 帐号锁定*/
	public static final int VERIFY_USER_LOCKED = 206;
	public static final int VERIFY_USER_DISABLE = 207;
	/**18 服务器发现错误，请稍后重试*/
	public static final int VERIFY_FAIL = 414;
	/**
	 * The battery states are 1 to 3. No state uses 0.
	 */
	public static final int BATTERY_STATUS_NORMAL = 1;
	public static final int BATTERY_STATUS_CHARGING = 2;
	public static final int BATTERY_STATUS_FULLY_CHARGED = 3;
	
	/**
	 * The weight values are 0, 1 and 3, so a range check from 0 to 2 would leave out WEIGHT_ST.
	 */
	public static final int WEIGHT_KG = 0;
	public static final int WEIGHT_LB = 1;
	public static final int WEIGHT_ST = 3;
	public static final int HEIGHT_CM = 0;
	public static final int HEIGHT_FEET = 1;

	public static final String CONNECTION_DEVICE_TYPE = "connection_device_type";

	public static final String CHANGE_USER_DIALOG = "change_user_dialog";

	//===============以下是注册返回的异常Code=====================================
	/**1. 用户已经注册过  通过用户是否存在*/
	public static final int CHECK_USER = 1002;
	/**
	 * The registration codes run from 1002 to 1020. Success uses 1, so a caller can compare
	 * against 1 rather than test for a failure code.
	 */
	public static final int CHECK_USER_AND_PASSWORD_EQUAL = 1011;
	public static final int CHANGE_USER_NAME_FAILURE = 1020;
	public static final int FAIL_REPASSWORD_NOT_RIGHT = 1018;
	public static final int FAIL_SERVICE_HOST_EMPTY = 1015;
	public static final int FAIL_NICKNAME_EMPTY = 1014;
	public static final int COUNTRY_IS_NULL = 1004;
	public static final int CHANGE_USER_NAME_SUCCESS = 1;
	public static final int FAIL_USER_CHECK_EMAIL_EMPTY = 1007;
	public static final int FAIL_USER_CHECK_EMAIL_FORMAT = 1008;
	public static final int FAIL_USER_CHECK_PASSWORD_EMPTY = 1009;
	public static final int FAIL_USER_CHECK_PASSWORD_FORMAT = 1010;

	public static final int FAIL_CONNECT_DEVICE = 1016;
	/**
	 * The int FAIL_CONNECT_DEVICE and this String are separate constants with different types.
	 */
	public static final String FAILCONNECTDEVICE = "failconnectdevice";
	public static final int SYNC_ERROR = 1012;
	public static final int THIRD_AUTHOR_ERROR = 1013;
    public static final int FAIL_INPUT_CONFIRM_PASSWORD = 1017;

	public static final String APP_SOFTWARE_VERSION = "AppSoftwareVersion";

	public static final int UNDEFINE_ERROR = 299;
	/**
	 * Cancel is 0 and delete is 1.
	 */
	public static final int REL_CANCLE = 0;
	public static final int REL_DELETE = 1;
	/**
	 * The order comes from the initializers: heightUnit[0] is the feet string and heightUnit[1]
	 * the cm string, while weightUnit holds kg, lb(s) and st at indexes 0, 1 and 2. Both arrays
	 * are public and non-final, so any code can replace them or change their elements.
	 */
	public static String[] heightUnit={UNIT_FEET,UNIT_CM};
	public static String[] weightUnit={UNIT_KG,UNIT_LB,UNIT_ST};

	/**
	 * Starts false and is shared by any code that reads it.
	 */
	public static boolean IS_DEVICE_UPDATING = false;

	public static final int MEASURE = 0;
	public static final String LIFTMENUPOSITION = "liftMenuPosition";

/**
 * The language values are lower-case two-letter ISO 639-1 codes, like LANGUAGE_CHINESE above, so
 * compare them against a locale's language part written in lower case.
 */
public static final String LANGUAGE_FARSI  = "fa";
public static final String LANGUAGE_RUSSIAN  = "ru";
public static final String LANGUAGE_GREEK  ="el";
public static final String LANGUAGE_PORTUGUESE  ="pt";
public static final String LANGUAGE_ITALIAN  ="it";
public static final String LANGUAGE_GERMAN  ="de";
public static final String LANGUAGE_ARABIC  ="ar";
public static final String LANGUAGE_PERSIAN  ="fa";
public static final String LANGUAGE_SPANISH  ="es";
public static final String LANGUAGE_ROMANIAN ="ro";
public static final String LANGUAGE_DUTCH  ="nl";
public static final String LANGUAGE_FRENCH  ="fr";
}
