/*
 * Holds fixed string names grouped by table: each group has a TABLE_ constant and its field
 * constants, all public static final String values. There are no methods and no mutable state, so
 * the only contract is the exact spelling and case of each value. Many groups come in pairs, a
 * base table and a twin whose value ends in "_up", "Up" or "_UPLOAD", with field constants
 * suffixed _UP or _UPLOAD. Every initializer is a constant expression, so each field is a
 * compile-time constant inlined into the classes that read it, and a changed value reaches a class
 * only when that class is rebuilt.
 */
package com.ellelor.db.ormlite;

/**
 * @describe Date base field
 */
public class Constants_DB {
    /**
     * TB_ALL_PRMID holds "ids" and belongs to none of the table groups below. No other constant in
     * this class refers to it, so its value is all the shown code fixes about it. Every reader
     * compares against this one literal, so editing it changes the key for all of them at once.
     */
    public static final String TB_ALL_PRMID = "ids";
    //提醒任务表
    public static final String TABLE_REMINDER_TASK = "TB_ReminderTask";
    /**
     * Reminder fields use the FIELD_ prefix and lower camel case values. FIELD_USER_ID is
     * "userId", which String.equals treats as different from USERINFO_USERID "UserId" even though
     * they differ only in the case of one letter, so the two cannot stand in for each other.
     * FIELD_CHANGE_TYPE "changeType" likewise differs from the "ChangeType" used by the food and
     * weight groups.
     */
    public static final String FIELD_USER_ID = "userId";
    public static final String FIELD_SOURCE = "source";
    public static final String FIELD_NOTE = "note";
    public static final String FIELD_TIME_OF_DAY = "timeOfDay";
    public static final String FIELD_CREATE_TIME = "createTime";
    public static final String FIELD_IS_REPEAT = "isRepeat";
    public static final String FIELD_IS_VIBE = "isVibe";
    public static final String FIELD_REPEAT_DAY = "repeatDay";
    public static final String FIELD_ALARM_TONE_URI = "alarmToneUri";
    public static final String FIELD_CHANGE_TYPE = "changeType";
    //用户注册信息表
    public static final String TABLE_TB_USERINFO = "TB_UserInfo";
    /**
     * User info values follow no single case rule: "bmr" is all lower case, "BirthDay" and
     * "Weight" start upper case, and "isLogOut" and "isChecked" start lower case. Refer to the
     * constant instead of retyping a value, because a retyped "Bmr" or "birthDay" is a different
     * string and would not match.
     */
    public static final String USERINFO_BMR = "bmr";
    public static final String USERINFO_BIRTHDAY = "BirthDay";
    public static final String USERINFO_WEIGHT = "Weight";
    public static final String USERINFO_HEIGHT = "Height";
    public static final String USERINFO_NATION = "Nation";
    /**
     * USERINFO_NATIONCHOOSE holds "User_NationChoose", the only user info value with a prefix and
     * an underscore. It does not extend USERINFO_NATION "Nation" as a prefix, so any key built by
     * appending to "Nation" cannot reach it.
     */
    public static final String USERINFO_NATIONCHOOSE = "User_NationChoose";//选择登录的region
    public static final String USERINFO_LANGUAGE = "Language";
    public static final String USERINFO_ISLOGOUT = "isLogOut";
    public static final String USERINFO_USERID = "UserId";
    public static final String USERINFO_TIMEZONE = "TimeZone";
    public static final String USERINFO_USERNAME = "UserName";
    public static final String USERINFO_NAME = "Name";
    public static final String USERINFO_PASSWORD = "PassWord";
    public static final String USERINFO_EMAIL = "Email";
    public static final String USERINFO_LOGO = "Logo";
    public static final String USERINFO_LOGOTS = "LogoTS";
    public static final String USERINFO_GENDER = "Gender";
    /**
     * USERINFO_USERCLOUD is "UserCloud", upper camel case, while the measurement groups spell
     * their cloud keys with a lower-case first letter. Keys with similar stems therefore cannot be
     * swapped between this table and those groups.
     */
    public static final String USERINFO_USERCLOUD = "UserCloud";
    public static final String USERINFO_ISCHECKED = "isChecked";
    /**
     * USERINFO_CLOUD_USER_OLD_MAC holds "cloudUserMac", while USERINFO_CLOUDUSERMAC, whose name
     * has no "Am", holds "cloudUserAmMac". Names and values do not line up letter for letter, so
     * go by the value when mapping a column, and keep both, because they are distinct keys.
     */
    public static final String USERINFO_CLOUD_USER_OLD_MAC = "cloudUserMac";//旧的Mac地址
    public static final String USERINFO_CLOUDUSERMAC = "cloudUserAmMac";
    public static final String USERINFO_CLOUDSERIALNUMBER = "cloudSerialNumber";
    /**
     * "UserIdx" and USERINFO_USERID "UserId" are separate keys, and the shorter is a prefix of the
     * longer. A startsWith("UserId") test would match both, so only exact equality tells them
     * apart.
     */
    public static final String USERINFO_USERIDX = "UserIdx";
    /**
     * "IsRememberPassword" and "IsSporter" start with an upper-case "Is", while "isLogOut" and
     * "isChecked" start with a lower-case one. These yes/no-style keys cannot be produced from a
     * shared pattern; each must be copied from its own constant.
     */
    public static final String USERINFO_ISREMMBERPASSWORD = "IsRememberPassword";
    public static final String USERINFO_ISSPORTER = "IsSporter";
    public static final String USERINFO_LASTTIME = "LastTime";//上次登录的时间
    /**
     * USERINFO_ANTOLOGIN holds "AntoLogin" exactly as written. This constant is the only
     * definition of that key here, so every reader must reference it rather than spell the value
     * by hand.
     */
    public static final String USERINFO_ANTOLOGIN = "AntoLogin";
    /**
     * USERINFO_TS is the two-letter key "TS". It is also the tail of USERINFO_LOGOTS "LogoTS", so
     * an endsWith("TS") test would match both, while equals separates them.
     */
    public static final String USERINFO_TS = "TS";
    public static final String USERINFO_ACTIVITYLEVEL = "ActivityLevel";

    //iHealth用户令牌表
    public static final String USERTOKEN_IHEALTHID = "iHealthID";
    /**
     * The token table constant is declared after its fields. Declaration order does not matter
     * here, because every initializer is a literal and none reads another field.
     * USERTOKEN_IHEALTHID has the same value as SYNCINFO_IHEALTHID and several measurement id
     * constants, so one column name recurs across tables and only the table name tells them apart.
     */
    public static final String USERTOKEN_REGIONHOST = "RegionHost";
    public static final String USERTOKEN_ACCESSTOKEN = "AccessToken";
    public static final String USERTOKEN_REFRESHTOKEN = "RefreshToken";
    /**
     * TABLE_TB_USERTOKEN is all upper case, "TB_USERTOKEN", unlike mixed-case table values such as
     * "TB_UserInfo". String.equals is case-sensitive, so code comparing table names in Java must
     * use this exact spelling.
     */
    public static final String TABLE_TB_USERTOKEN = "TB_USERTOKEN";

    //计划同步时间
    public static final String SYNCINFO_PLANWEIGHT_TIME =
            "Plan_WeightTime";
    public static final String SYNCINFO_PLANSTEPS_TIME =
            "Plan_StepsTime";
    public static final String SYNCINFO_PLANBP_TIME =
            "Plan_BPTime";

    //同步时间表
    public static final String TABLE_TB_SYNCINFO = "TB_SyncTime";
    /**
     * Most sync keys end in "SyncTime", with one distinct key per data kind, so a new kind needs a
     * new key rather than reuse of an existing one. SYNCINFO_SYNCTIME is the bare "SyncTime",
     * which is also the tail of the suffixed keys, so endsWith("SyncTime") matches all of those
     * but equals matches only this one.
     */
    public static final String SYNCINFO_SYNCTIME = "SyncTime";
    public static final String SYNCINFO_IHEALTHID = "iHealthID";
    public static final String SYNCINFO_WTSYNCTIME = "WTSyncTime";
    public static final String SYNCINFO_WTHISSYNCTIME = "WTHisSyncTime";
    public static final String SYNCINFO_BOSYNCTIME = "BOSyncTime";
    public static final String SYNCINFO_AMSSYNCTIME = "AMSSyncTime";
    public static final String SYNCINFO_AMSCSYNCTIME = "AMSCSyncTime";
    public static final String SYNCINFO_AM_S_SYNCTIME = "AM_S_SyncTime";
    public static final String SYNCINFO_WOSYNCTIME = "WOSyncTime";
    /**
     * SYNCINFO_AMASYNCTIME holds "AMAyncTime" and SYNCINFO_AM_A_SYNCTIME holds "AM_A_SyncTime",
     * two distinct strings. The first does not end in "SyncTime", so it falls outside the suffix
     * pattern its neighbours share and must be matched on its own.
     */
    public static final String SYNCINFO_AMASYNCTIME = "AMAyncTime";
    public static final String SYNCINFO_AM_A_SYNCTIME = "AM_A_SyncTime";
    public static final String SYNCINFO_AMALSYNCTIME = "AMALSyncTime";
    public static final String SYNCINFO_AM5HEARTRATE = "AM5HeartRateSyncTime";
    public static final String SYNCINFO_BOHISSYNCTIME = "BOHisSyncTime";
    /**
     * SYNCINFO_BPDSYNCTIME has a D in its name, but its value is "BPSyncTime". The value is what
     * any store sees, so a search of stored keys for "BPDSyncTime" would find nothing.
     */
    public static final String SYNCINFO_BPDSYNCTIME = "BPSyncTime";
    public static final String SYNCINFO_BPHISSYNCTIME = "BPHisSyncTime";
    /**
     * SYNCINFO_THL_TIME holds "TemperatureHumidityLightTime", which breaks the "SyncTime" suffix
     * pattern. Its value is the later TABLE_TB_HS6THL value "TB_TemperatureHumidityLight" without
     * the "TB_" prefix and with "Time" appended.
     */
    public static final String SYNCINFO_THL_TIME = "TemperatureHumidityLightTime";

    //BP测量表
    public static final String TABLE_TB_BPRESULT = "TB_BPResult";
    /**
     * Built by concatenation: "TB_BPResult" + "_up" gives "TB_BPResult_up". Both operands are
     * constants, so the result is itself a compile-time constant and follows any rename of
     * TABLE_TB_BPRESULT. Literal twin names such as TABLE_TB_GOALWEIGHT_UP do not get that.
     */
    public static final String TABLE_TB_BPRESULT_UP = TABLE_TB_BPRESULT + "_up";
    //BP测量表内字段
    public static final String BPRESULT_BPMEASUREID = "bpMeasureID";
    public static final String BPRESULT_BPMOOD = "bpMood";
    public static final String BPRESULT_BPNOTE = "bpNote";
    public static final String BPRESULT_BPMEASUREDATE = "bpMeasureDate";
    public static final String BPRESULT_BPLEVEL = "bpLevel";
    public static final String BPRESULT_BPMDEVICEID = "bpmDeviceID";
    public static final String BPRESULT_BPACTIVITY = "bpActivity";
    public static final String BPRESULT_DIA = "dia";
    public static final String BPRESULT_SYS = "sys";
    public static final String BPRESULT_PULSE = "pulse";
    public static final String BPRESULT_LAT = "lat";
    public static final String BPRESULT_LON = "lon";
    public static final String BPRESULT_DEVICETYPE = "deviceType";
    public static final String BPRESULT_USEDUSERID = "bpUsedUserid";
    public static final String BPRESULT_BPDATAID = "bpDataID";
    /**
     * BPRESULT_IHEALTHCLOUD has the same value as GROUPOFFOOD_IHEALTHCLOUD but not as
     * DAILYFOOD_IHEALTHCLOUD. The two values differ in the case of their second letter, and
     * String.equals treats them as different keys.
     */
    public static final String BPRESULT_IHEALTHCLOUD = "iHealthCloud";
    public static final String BPRESULT_CHANGETYPE = "changeType";
    public static final String BPRESULT_LASTCHANGETIME = "lastChangeTime";
    public static final String BPRESULT_HUMIDITY = "humidity";
    public static final String BPRESULT_WEATHER = "weather";
    /**
     * BPRESULT_NOTECHANGETIME is "NoteChangeTime", the one BP value besides "HSD" that starts with
     * an upper-case letter. A lower-camel retyping would not match it.
     */
    public static final String BPRESULT_NOTECHANGETIME = "NoteChangeTime";
    public static final String BPRESULT_VISIBILITY = "visibility";
    public static final String BPRESULT_TIMEZONE = "timeZone";
    /**
     * BPRESULT_DATACREATETIME holds "dataCreatTime", with no "e" after "Creat". Only that exact
     * value matches, and the same spelling recurs in the _UP block and, with a prefix, in the
     * offline block.
     */
    public static final String BPRESULT_DATACREATETIME = "dataCreatTime";
    public static final String BPRESULT_MEASURETYPE = "measureType";
    /**
     * "isIHB", "wHO" and "HSD" each use their own mix of cases: "wHO" has a lower-case first
     * letter and upper-case rest, and "HSD" is all capitals. They must be used verbatim.
     */
    public static final String BPRESULT_ISIHB = "isIHB";
    public static final String BPRESULT_WHO = "wHO";
    public static final String BPRESULT_HSD = "HSD";
    public static final String BPRESULT_TEMP = "temp";
    public static final String BPRESULT_BIGGROUPID = "bigGroupId";
    public static final String BPRESULT_SMALLGROUPID = "smallGroupId";
    public static final String BPRESULT_MEASUREHANDS = "measureHands";
    /**
     * The constant is named MEASUREANGLEVAIATION, while its value is "measureAngleVariation". Code
     * must reference the name as written, and the same name spelling recurs in the _UP and offline
     * groups.
     */
    public static final String BPRESULT_MEASUREANGLEVAIATION = "measureAngleVariation";
    public static final String BPRESULT_STARTMEASUREANGLE = "startMeasureAngle";
    public static final String BPRESULT_WAVELET = "wavelet";

    /**
     * Each _UP constant here holds exactly the same string as the base BP constant with the same
     * stem; for example, BPRESULT_SYS and BPRESULT_SYS_UP are both "sys". The base and _up BP
     * tables therefore share column names, and only TABLE_TB_BPRESULT versus TABLE_TB_BPRESULT_UP
     * tells them apart. Adding or renaming a BP field needs the same edit in both blocks to keep
     * the pairing one to one.
     */
    public static final String BPRESULT_BPMEASUREID_UP = "bpMeasureID";
    public static final String BPRESULT_BPMOOD_UP = "bpMood";
    public static final String BPRESULT_BPNOTE_UP = "bpNote";
    public static final String BPRESULT_BPMEASUREDATE_UP = "bpMeasureDate";
    public static final String BPRESULT_BPLEVEL_UP = "bpLevel";
    public static final String BPRESULT_BPMDEVICEID_UP = "bpmDeviceID";
    public static final String BPRESULT_BPACTIVITY_UP = "bpActivity";
    public static final String BPRESULT_DIA_UP = "dia";
    public static final String BPRESULT_SYS_UP = "sys";
    public static final String BPRESULT_PULSE_UP = "pulse";
    public static final String BPRESULT_LAT_UP = "lat";
    public static final String BPRESULT_LON_UP = "lon";
    public static final String BPRESULT_DEVICETYPE_UP = "deviceType";
    public static final String BPRESULT_USEDUSERID_UP = "bpUsedUserid";
    public static final String BPRESULT_BPDATAID_UP = "bpDataID";
    public static final String BPRESULT_IHEALTHCLOUD_UP = "iHealthCloud";
    public static final String BPRESULT_CHANGETYPE_UP = "changeType";
    public static final String BPRESULT_LASTCHANGETIME_UP = "lastChangeTime";
    public static final String BPRESULT_HUMIDITY_UP = "humidity";
    public static final String BPRESULT_WEATHER_UP = "weather";
    public static final String BPRESULT_NOTECHANGETIME_UP = "NoteChangeTime";
    public static final String BPRESULT_VISIBILITY_UP = "visibility";
    public static final String BPRESULT_TIMEZONE_UP = "timeZone";
    public static final String BPRESULT_DATACREATETIME_UP = "dataCreatTime";
    public static final String BPRESULT_MEASURETYPE_UP = "measureType";
    public static final String BPRESULT_ISIHB_UP = "isIHB";
    public static final String BPRESULT_WHO_UP = "wHO";
    public static final String BPRESULT_HSD_UP = "HSD";
    public static final String BPRESULT_TEMP_UP = "temp";
    public static final String BPRESULT_BIGGROUPID_UP = "bigGroupId";
    public static final String BPRESULT_SMALLGROUPID_UP = "smallGroupId";
    public static final String BPRESULT_MEASUREHANDS_UP = "measureHands";
    public static final String BPRESULT_MEASUREANGLEVAIATION_UP = "measureAngleVariation";
    public static final String BPRESULT_STARTMEASUREANGLE_UP = "startMeasureAngle";
    public static final String BPRESULT_WAVELET_UP = "wavelet";

    /**
     * This pair sits apart from the two blocks above but keeps their rule: both hold
     * "bodyMovement". Its prefix BP_RESULT_ has an underscore that BPRESULT_ lacks, so a search
     * for BP field constants must cover both prefixes.
     */
    public static final String BP_RESULT_BODY_MOVEMENT = "bodyMovement";
    public static final String BP_RESULT_BODY_MOVEMENT_UP = "bodyMovement";
    /**
     * BPOffline离线测量表名
     */
    public static final String TABLE_TB_BPOFFLINERESULT = "TB_BPOfflineResult";
    /**
     * Built like the online twin name: "TB_BPOfflineResult" + "_up" yields
     * "TB_BPOfflineResult_up", a compile-time constant that follows any change to the base name.
     */
    public static final String TABLE_TB_BPOFFLINERESULT_UP = TABLE_TB_BPOFFLINERESULT + "_up";
    /**
     * Offline BP values mostly carry a "bpOffline" prefix, so "bpOfflineSys" never equals the
     * online "sys". The letter after the prefix varies in case, as in "bpOfflinemDeviceID",
     * "bpOfflinedeviceType" and "bpOfflineDia", so each value has to be used exactly as spelled.
     */
    public static final String BPOFFLINERESULT_BPMEASUREID = "bpOfflineMeasureID";
    public static final String BPOFFLINERESULT_BPMOOD = "bpOfflineMood";
    public static final String BPOFFLINERESULT_BPNOTE = "bpOfflineNote";
    public static final String BPOFFLINERESULT_BPMEASUREDATE = "bpOfflineMeasureDate";
    public static final String BPOFFLINERESULT_BPLEVEL = "bpOfflineLevel";
    public static final String BPOFFLINERESULT_BPMDEVICEID = "bpOfflinemDeviceID";
    public static final String BPOFFLINERESULT_BPACTIVITY = "bpOfflineActivity";
    public static final String BPOFFLINERESULT_DIA = "bpOfflineDia";
    public static final String BPOFFLINERESULT_SYS = "bpOfflineSys";
    public static final String BPOFFLINERESULT_PULSE = "bpOfflinePulse";
    public static final String BPOFFLINERESULT_LAT = "bpOfflineLat";
    public static final String BPOFFLINERESULT_LON = "bpOfflineLon";
    public static final String BPOFFLINERESULT_DEVICETYPE = "bpOfflinedeviceType";
    public static final String BPOFFLINERESULT_USEDUSERID = "bpOfflineUsedUserid";
    public static final String BPOFFLINERESULT_BPDATAID = "bpOfflineDataID";
    public static final String BPOFFLINERESULT_IHEALTHCLOUD = "bpOfflineiHealthCloud";
    public static final String BPOFFLINERESULT_CHANGETYPE = "bpOfflinechangeType";
    public static final String BPOFFLINERESULT_LASTCHANGETIME = "bpOfflineLastChangeTime";
    public static final String BPOFFLINERESULT_HUMIDITY = "bpOfflineHumidity";
    public static final String BPOFFLINERESULT_WEATHER = "bpOfflineWeather";
    public static final String BPOFFLINERESULT_NOTECHANGETIME = "bpOfflineNoteChangeTime";
    public static final String BPOFFLINERESULT_VISIBILITY = "bpOfflineVisibility";
    public static final String BPOFFLINERESULT_TIMEZONE = "bpOfflineTimeZone";
    public static final String BPOFFLINERESULT_DATACREATETIME = "bpOfflinedataCreatTime";
    public static final String BPOFFLINERESULT_MEASURETYPE = "bpOfflinemeasureType";
    public static final String BPOFFLINERESULT_ISIHB = "bpOfflineIsIHB";
    public static final String BPOFFLINERESULT_WHO = "bpOfflineWho";
    /**
     * BPOFFLINERESULT_HSD has no prefix and holds "HSD", the same string as BPRESULT_HSD. This is
     * one of the few offline BP values that equals an online one.
     */
    public static final String BPOFFLINERESULT_HSD = "HSD";
    public static final String BPOFFLINERESULT_TEMP = "bpOfflineTemp";
    /**
     * These three hold unprefixed values, "measureHands", "measureAngleVariation" and
     * "startMeasureAngle", identical to their online BP counterparts. With "HSD" and
     * "bodyMovement", they are the offline BP values that coincide with online BP values.
     */
    public static final String BPOFFLINERESULT_MEASUREHANDS = "measureHands";
    public static final String BPOFFLINERESULT_MEASUREANGLEVAIATION = "measureAngleVariation";
    public static final String BPOFFLINERESULT_STARTMEASUREANGLE = "startMeasureAngle";
    /**
     * BPOFFLINERESULT_WAVELET keeps the prefix but continues in lower case, "bpOfflinewavelet", so
     * it differs from the online "wavelet" and from any "bpOfflineWavelet" spelling.
     */
    public static final String BPOFFLINERESULT_WAVELET = "bpOfflinewavelet";

    /**
     * This block mirrors the offline block one for one with identical values; for example,
     * BPOFFLINERESULT_DIA and BPOFFLINERESULT_DIA_UP are both "bpOfflineDia". The offline base and
     * _up tables share column names, just as the online pair does.
     */
    public static final String BPOFFLINERESULT_BPMEASUREID_UP = "bpOfflineMeasureID";
    public static final String BPOFFLINERESULT_BPMOOD_UP = "bpOfflineMood";
    public static final String BPOFFLINERESULT_BPNOTE_UP = "bpOfflineNote";
    public static final String BPOFFLINERESULT_BPMEASUREDATE_UP = "bpOfflineMeasureDate";
    public static final String BPOFFLINERESULT_BPLEVEL_UP = "bpOfflineLevel";
    public static final String BPOFFLINERESULT_BPMDEVICEID_UP = "bpOfflinemDeviceID";
    public static final String BPOFFLINERESULT_BPACTIVITY_UP = "bpOfflineActivity";
    public static final String BPOFFLINERESULT_DIA_UP = "bpOfflineDia";
    public static final String BPOFFLINERESULT_SYS_UP = "bpOfflineSys";
    public static final String BPOFFLINERESULT_PULSE_UP = "bpOfflinePulse";
    public static final String BPOFFLINERESULT_LAT_UP = "bpOfflineLat";
    public static final String BPOFFLINERESULT_LON_UP = "bpOfflineLon";
    public static final String BPOFFLINERESULT_DEVICETYPE_UP = "bpOfflinedeviceType";
    public static final String BPOFFLINERESULT_USEDUSERID_UP = "bpOfflineUsedUserid";
    public static final String BPOFFLINERESULT_BPDATAID_UP = "bpOfflineDataID";
    public static final String BPOFFLINERESULT_IHEALTHCLOUD_UP = "bpOfflineiHealthCloud";
    public static final String BPOFFLINERESULT_CHANGETYPE_UP = "bpOfflinechangeType";
    public static final String BPOFFLINERESULT_LASTCHANGETIME_UP = "bpOfflineLastChangeTime";
    public static final String BPOFFLINERESULT_HUMIDITY_UP = "bpOfflineHumidity";
    public static final String BPOFFLINERESULT_WEATHER_UP = "bpOfflineWeather";
    public static final String BPOFFLINERESULT_NOTECHANGETIME_UP = "bpOfflineNoteChangeTime";
    public static final String BPOFFLINERESULT_VISIBILITY_UP = "bpOfflineVisibility";
    public static final String BPOFFLINERESULT_TIMEZONE_UP = "bpOfflineTimeZone";
    public static final String BPOFFLINERESULT_DATACREATETIME_UP = "bpOfflinedataCreatTime";
    public static final String BPOFFLINERESULT_MEASURETYPE_UP = "bpOfflinemeasureType";
    public static final String BPOFFLINERESULT_ISIHB_UP = "bpOfflineIsIHB";
    public static final String BPOFFLINERESULT_WHO_UP = "bpOfflineWho";
    public static final String BPOFFLINERESULT_HSD_UP = "HSD";
    public static final String BPOFFLINERESULT_TEMP_UP = "bpOfflineTemp";
    public static final String BPOFFLINERESULT_MEASUREHANDS_UP = "measureHands";
    public static final String BPOFFLINERESULT_MEASUREANGLEVAIATION_UP = "measureAngleVariation";
    public static final String BPOFFLINERESULT_STARTMEASUREANGLE_UP = "startMeasureAngle";
    public static final String BPOFFLINERESULT_WAVELET_UP = "bpOfflinewavelet";

    /**
     * Both hold "bodyMovement", the same value as BP_RESULT_BODY_MOVEMENT and its _UP twin, so all
     * four body-movement constants in this class name a single key.
     */
    public static final String BP_OFFLINE_RESULT_BODY_MOVEMENT = "bodyMovement";
    public static final String BP_OFFLINE_RESULT_BODY_MOVEMENT_UP = "bodyMovement";

    //目标表
    public static final String TABLE_TB_GOALWEIGHT_UP = "TB_GoalWeight_up";
    public static final String TABLE_TB_GOALWEIGHT = "TB_GoalWeight";
    /**
     * Goal weight values all start with "GoalWeight_", which keeps them distinct from same-stem
     * fields elsewhere, such as "GoalWeight_Lat" versus the BP "lat". Each _UP constant below
     * repeats its base value exactly.
     */
    public static final String GOALWEIGHT_CHANGETYPE = "GoalWeight_ChangeType";
    public static final String GOALWEIGHT_ENDTIME = "GoalWeight_EndTime";
    public static final String GOALWEIGHT_LASTCHANGETIME = "GoalWeight_LastChangeTime";
    public static final String GOALWEIGHT_LAT = "GoalWeight_Lat";
    public static final String GOALWEIGHT_LON = "GoalWeight_Lon";
    public static final String GOALWEIGHT_PHONECREATETIME = "GoalWeight_PhoneCreateTime";
    public static final String GOALWEIGHT_PHONEDATAID = "GoalWeight_PhoneDataID";
    public static final String GOALWEIGHT_PLANNAME = "GoalWeight_PlanName";
    public static final String GOALWEIGHT_STARTTIME = "GoalWeight_StartTime";
    public static final String GOALWEIGHT_STARTWEIGHT = "GoalWeight_StartWeight";
    public static final String GOALWEIGHT_TARGETWEIGHT = "GoalWeight_TargetWeight";
    public static final String GOALWEIGHT_TIMEZONE = "GoalWeight_TimeZone";
    public static final String GOALWEIGHT_USERID = "GoalWeight_UserID";
    /**
     * These thirteen _UP constants pair stem for stem with the thirteen base constants above. A
     * field added to one list and not the other breaks that one-to-one mapping.
     */
    public static final String GOALWEIGHT_CHANGETYPE_UP = "GoalWeight_ChangeType";
    public static final String GOALWEIGHT_ENDTIME_UP = "GoalWeight_EndTime";
    public static final String GOALWEIGHT_LASTCHANGETIME_UP = "GoalWeight_LastChangeTime";
    public static final String GOALWEIGHT_LAT_UP = "GoalWeight_Lat";
    public static final String GOALWEIGHT_LON_UP = "GoalWeight_Lon";
    public static final String GOALWEIGHT_PHONECREATETIME_UP = "GoalWeight_PhoneCreateTime";
    public static final String GOALWEIGHT_PHONEDATAID_UP = "GoalWeight_PhoneDataID";
    public static final String GOALWEIGHT_PLANNAME_UP = "GoalWeight_PlanName";
    public static final String GOALWEIGHT_STARTTIME_UP = "GoalWeight_StartTime";
    public static final String GOALWEIGHT_STARTWEIGHT_UP = "GoalWeight_StartWeight";
    public static final String GOALWEIGHT_TARGETWEIGHT_UP = "GoalWeight_TargetWeight";
    public static final String GOALWEIGHT_TIMEZONE_UP = "GoalWeight_TimeZone";
    public static final String GOALWEIGHT_USERID_UP = "GoalWeight_UserID";

    /**
     * Same layout as goal weight: literal table names with the _up one first, and values prefixed
     * "GoalActive_". GOALACTIVE_MECHINEDEVICEID and GOALACTIVE_MECHINETYPE hold
     * "GoalActive_MechineDeviceID" and "GoalActive_MechineType", and must be matched with that
     * spelling.
     */
    public static final String TABLE_TB_GOALACTIVE_UP = "TB_GoalActive_up";
    public static final String TABLE_TB_GOALACTIVE = "TB_GoalActive";
    public static final String GOALACTIVE_CALORIES = "GoalActive_Calories";
    public static final String GOALACTIVE_CHANGETYPE = "GoalActive_ChangeType";
    public static final String GOALACTIVE_DISTANCE = "GoalActive_Distance";
    public static final String GOALACTIVE_ENDTIME = "GoalActive_EndTime";
    public static final String GOALACTIVE_LASTCHANGETIME = "GoalActive_LastChangeTime";
    public static final String GOALACTIVE_LAT = "GoalActive_Lat";
    public static final String GOALACTIVE_LON = "GoalActive_Lon";
    public static final String GOALACTIVE_MECHINEDEVICEID = "GoalActive_MechineDeviceID";
    public static final String GOALACTIVE_MECHINETYPE = "GoalActive_MechineType";
    public static final String GOALACTIVE_PHONECREATETIME = "GoalActive_PhoneCreateTime";
    public static final String GOALACTIVE_PHONEDATAID = "GoalActive_PhoneDataID";
    public static final String GOALACTIVE_PLANSTEPS = "GoalActive_PlanSteps";
    public static final String GOALACTIVE_STARTTIME = "GoalActive_StartTime";
    public static final String GOALACTIVE_TIMEZONE = "GoalActive_TimeZone";
    public static final String GOALACTIVE_USERID = "GoalActive_UserID";
    /**
     * The _UP list puts DISTANCE before CALORIES, unlike the base list, but pairing goes by stem,
     * not position: GOALACTIVE_CALORIES and GOALACTIVE_CALORIES_UP both hold
     * "GoalActive_Calories". There are fifteen base and fifteen _UP constants.
     */
    public static final String GOALACTIVE_CHANGETYPE_UP = "GoalActive_ChangeType";
    public static final String GOALACTIVE_DISTANCE_UP = "GoalActive_Distance";
    public static final String GOALACTIVE_CALORIES_UP = "GoalActive_Calories";
    public static final String GOALACTIVE_ENDTIME_UP = "GoalActive_EndTime";
    public static final String GOALACTIVE_LASTCHANGETIME_UP = "GoalActive_LastChangeTime";
    public static final String GOALACTIVE_LAT_UP = "GoalActive_Lat";
    public static final String GOALACTIVE_LON_UP = "GoalActive_Lon";
    public static final String GOALACTIVE_MECHINEDEVICEID_UP = "GoalActive_MechineDeviceID";
    public static final String GOALACTIVE_MECHINETYPE_UP = "GoalActive_MechineType";
    public static final String GOALACTIVE_PHONECREATETIME_UP = "GoalActive_PhoneCreateTime";
    public static final String GOALACTIVE_PHONEDATAID_UP = "GoalActive_PhoneDataID";
    public static final String GOALACTIVE_PLANSTEPS_UP = "GoalActive_PlanSteps";
    public static final String GOALACTIVE_STARTTIME_UP = "GoalActive_StartTime";
    public static final String GOALACTIVE_TIMEZONE_UP = "GoalActive_TimeZone";
    public static final String GOALACTIVE_USERID_UP = "GoalActive_UserID";


    /**
     * Goal BP follows the same pattern, with "GoalBP_" values and literal table names. It has
     * fourteen base and fourteen _UP constants, each _UP value equal to its base value.
     */
    public static final String TABLE_TB_GOALBP_UP = "TB_GoalBP_up";
    public static final String TABLE_TB_GOALBP = "TB_GoalBP";
    public static final String GOALBP_CHANGETYPE = "GoalBP_ChangeType";
    public static final String GOALBP_ENDTIME = "GoalBP_EndTime";
    public static final String GOALBP_LASTCHANGETIME = "GoalBP_LastChangeTime";
    public static final String GOALBP_LAT = "GoalBP_Lat";
    public static final String GOALBP_LON = "GoalBP_Lon";
    public static final String GOALBP_MECHINEDEVICEID = "GoalBP_MechineDeviceID";
    public static final String GOALBP_MECHINETYPE = "GoalBP_MechineType";
    public static final String GOALBP_PHONECREATETIME = "GoalBP_PhoneCreateTime";
    public static final String GOALBP_PHONEDATAID = "GoalBP_PhoneDataID";
    public static final String GOALBP_STARTTIME = "GoalBP_StartTime";
    /**
     * GOALBP_TARGETHP and GOALBP_TARGETLP differ only in one letter of both name and value,
     * "GoalBP_TargetHP" versus "GoalBP_TargetLP". Swapping them would silently exchange two
     * columns.
     */
    public static final String GOALBP_TARGETHP = "GoalBP_TargetHP";
    public static final String GOALBP_TARGETLP = "GoalBP_TargetLP";
    public static final String GOALBP_TIMEZONE = "GoalBP_TimeZone";
    public static final String GOALBP_USERID = "GoalBP_UserID";
    public static final String GOALBP_CHANGETYPE_UP = "GoalBP_ChangeType";
    public static final String GOALBP_ENDTIME_UP = "GoalBP_EndTime";
    public static final String GOALBP_LASTCHANGETIME_UP = "GoalBP_LastChangeTime";
    public static final String GOALBP_LAT_UP = "GoalBP_Lat";
    public static final String GOALBP_LON_UP = "GoalBP_Lon";
    public static final String GOALBP_MECHINEDEVICEID_UP = "GoalBP_MechineDeviceID";
    public static final String GOALBP_MECHINETYPE_UP = "GoalBP_MechineType";
    public static final String GOALBP_PHONECREATETIME_UP = "GoalBP_PhoneCreateTime";
    public static final String GOALBP_PHONEDATAID_UP = "GoalBP_PhoneDataID";
    public static final String GOALBP_STARTTIME_UP = "GoalBP_StartTime";
    public static final String GOALBP_TARGETHP_UP = "GoalBP_TargetHP";
    public static final String GOALBP_TARGETLP_UP = "GoalBP_TargetLP";
    public static final String GOALBP_TIMEZONE_UP = "GoalBP_TimeZone";
    public static final String GOALBP_USERID_UP = "GoalBP_UserID";


    /**
     * Goal sleep is the smallest goal group, with three fields, "GoalSleep_PlanSleepTime",
     * "GoalSleep_TS" and "GoalSleep_UserID", each with an identical _UP twin. Unlike the other
     * goal groups it declares no ChangeType, Lat or Lon constants.
     */
    public static final String TABLE_TB_GOALSLEEP_UP = "TB_GoalSleep_up";
    public static final String TABLE_TB_GOALSLEEP = "TB_GoalSleep";
    public static final String GOALSLEEP_PLANSLEEPTIME = "GoalSleep_PlanSleepTime";
    public static final String GOALSLEEP_TS = "GoalSleep_TS";
    public static final String GOALSLEEP_USERID = "GoalSleep_UserID";
    public static final String GOALSLEEP_PLANSLEEPTIME_UP = "GoalSleep_PlanSleepTime";
    public static final String GOALSLEEP_TS_UP = "GoalSleep_TS";
    public static final String GOALSLEEP_USERID_UP = "GoalSleep_UserID";


    //HS6温湿度光照表
    public static final String TABLE_TB_HS6THL = "TB_TemperatureHumidityLight";
    /**
     * HS6 values all carry the "HS6_" prefix, and two parallel sets exist: plain names such as
     * "HS6_Light" and HS6_THL_ names such as "HS6_THL_Light". Their values differ, so code must
     * use one set consistently; mixing them addresses two different keys.
     */
    public static final String HS6_CHANGETYPE = "HS6_ChangeType";
    public static final String HS6_LIGHT = "HS6_Light";
    public static final String HS6_TS = "HS6_TS";
    public static final String HS6_TIME = "HS6_Time";
    public static final String HS6_MAC = "HS6_Mac";
    public static final String HS6_TIMEZONE = "HS6_TimeZone";
    public static final String HS6_STATUS = "HS6_Status";
    public static final String HS6_HUMIDITY = "HS6_Humidity";
    public static final String HS6_TEMPERATURE = "HS6_Temperature";
    public static final String HS6_IHEALTHCLOUD = "HS6_iHealthCloud";
    /**
     * The HS6_THL_ set has seven constants covering Light, Time, Mac, TimeZone, Humidity,
     * Temperature and the IHEALTHCLOUD stem. The plain set has ten, adding ChangeType, TS and
     * Status, which have no THL counterpart.
     */
    public static final String HS6_THL_LIGHT = "HS6_THL_Light";
    public static final String HS6_THL_TIME = "HS6_THL_Time";
    public static final String HS6_THL_MAC = "HS6_THL_Mac";
    public static final String HS6_THL_TIMEZONE = "HS6_THL_TimeZone";
    public static final String HS6_THL_HUMIDITY = "HS6_THL_Humidity";
    public static final String HS6_THL_TEMPERATURE = "HS6_THL_Temperature";
    public static final String HS6_THL_IHEALTHCLOUD = "HS6_THL_iHealthCloud";
    /**
     * HS6_Model is the only constant here whose name is not all upper case. Java identifiers are
     * case-sensitive, so it must be referenced as HS6_Model; its value "HS6_Model" matches its
     * name exactly.
     */
    public static final String HS6_Model = "HS6_Model";
    /**
     * These eight values keep the "HS6_" prefix and follow the THL set. "HS6_Mandatoryupgrade" has
     * a lower-case u and must be matched that way.
     */
    public static final String HS6_POSITION = "HS6_Position";
    public static final String HS6_ACTION = "HS6_Action";
    public static final String HS6_LATESTVERSION = "HS6_LatestVersion";
    public static final String HS6_BEFOREIMAGE = "HS6_BeforeImage";
    public static final String HS6_AFTERIMAGE = "HS6_AfterImage";
    public static final String HS6_DESCRIPTION = "HS6_Description";
    public static final String HS6_AGREE = "HS6_Agree";
    public static final String HS6_MANDATORYUPGRADE = "HS6_Mandatoryupgrade";
    //HS6用户绑定信息表
    public static final String TABLE_TB_HS6USERBINDINFO = "TB_HS6UserBindInfo";

    //HS3离线同步表
    public static final String TABLE_TB_HS3SYNCOFFLINEDATA = "TB_HS3SYNCOFFLINEDATA";
    /**
     * HS3 offline values are all lower case with no prefix. "diviceaddress" is spelled as written,
     * and "lastsynctime" differs in case from the sync group's "SyncTime" keys, so neither can be
     * derived from another constant.
     */
    public static final String HS3OFFLINE_DEVICEADDRESS = "diviceaddress";
    public static final String HS3OFFLINE_LASTSYNCTIME = "lastsynctime";

    /**
     * These six GROUPFOODBASE_ constants come ahead of TABLE_TB_GROUPOFFOOD and their own table
     * constant further down. Position has no effect, because each initializer is a literal, but
     * gathering group food base fields means taking both this block and the one after
     * TABLE_TB_GROUPFOODBASE.
     */
    public static final String GROUPFOODBASE_FOODKIND = "foodKind";
    public static final String GROUPFOODBASE_FOODGROUPID = "foodGroupID";
    public static final String GROUPFOODBASE_FOODNAME = "foodName";
    public static final String GROUPFOODBASE_TOTALCALORE = "totalCalore";
    public static final String GROUPFOODBASE_FOODRECORDID = "foodRecordID";
    public static final String GROUPFOODBASE_SOURCEKIND = "sourceKind";
    //GroupOFFood标
    public static final String TABLE_TB_GROUPOFFOOD = "TB_GROUPOFFOOD";
    //GroupOFFood标内字段
    public static final String GROUPOFFOOD_GROUPID = "groupID";
    /**
     * Group-of-food values are unprefixed camel case and overlap other food groups: "timeStamp" is
     * also GROUPFOODBASE_TIMESTAMP and the other food timestamps. "ChangeType" here starts upper
     * case, unlike the reminder group's "changeType".
     */
    public static final String GROUPOFFOOD_GROUPNAME = "groupName";
    public static final String GROUPOFFOOD_TOTALCALORIES = "totalCalories";
    public static final String GROUPOFFOOD_STARTADDINGDATA = "startAddingData";
    public static final String GROUPOFFOOD_ISEVERYDAYOPEN = "isEveryDayOpen";
    public static final String GROUPOFFOOD_ISBREAKFAST = "isBreakfast";
    public static final String GROUPOFFOOD_ISLUNCH = "isLunch";
    public static final String GROUPOFFOOD_ISDINNER = "isDinner";
    public static final String GROUPOFFOOD_ISSNACK = "isSnack";
    public static final String GROUPOFFOOD_TIMESTAMP = "timeStamp";
    /**
     * GROUPOFFOOD_IHEALTHCLOUD and GROUPFOODBASE_IHEALTHCLOUD share one value. The DAILYFOOD_,
     * CUSTOMFOOD_, CUSTOMSPORT_, DAILY_, FAVORITEFOOD_ and FAVORITE_ cloud constants hold a value
     * that differs only in the case of its second letter. Under String.equals these are two keys,
     * so use the constant of the table at hand.
     */
    public static final String GROUPOFFOOD_IHEALTHCLOUD = "iHealthCloud";
    public static final String GROUPOFFOOD_CHANGETYPE = "ChangeType";
    //GroupFoodBase标
    public static final String TABLE_TB_GROUPFOODBASE = "TB_GROUPFOODBASE";
    //GroupFoodBase标内字段
    public static final String GROUPFOODBASE_CARBOHYDRATES = "carbohydrates";
    public static final String GROUPFOODBASE_UNITCALORE = "unitCalore";
    public static final String GROUPFOODBASE_UNITCARBOHYDRATES = "unitCarbohydrates";
    public static final String GROUPFOODBASE_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String GROUPFOODBASE_TIMESTAMP = "timeStamp";
    public static final String GROUPFOODBASE_AMOUNTSELECT = "amountSelect";
    public static final String GROUPFOODBASE_AMOUNTFOOD = "amountFood";
    /**
     * GROUPFOODBASE_CHARGETYPE holds "ChargeType", which is not the "ChangeType" held by
     * GROUPOFFOOD_CHANGETYPE and the other food groups. The two strings differ by one letter and
     * never match each other.
     */
    public static final String GROUPFOODBASE_CHARGETYPE = "ChargeType";
    /**
     * GROUPFOODBASE_LAT and _LON are "Lat" and "Lon" with capital letters, while DAILYFOOD_LAT and
     * DAILYFOOD_LON are "lat" and "lon". Moving a coordinate between these groups needs the other
     * table's constant.
     */
    public static final String GROUPFOODBASE_LAT = "Lat";
    public static final String GROUPFOODBASE_LON = "Lon";
    public static final String GROUPFOODBASE_IHEALTHCLOUD = "iHealthCloud";
    //DailyFood标
    public static final String TABLE_TB_DAILYFOOD = "TB_DAILYFOOD";
    //DailyFood标内字段
    public static final String DAILYFOOD_FOODDAILYID = "foodDailyID";
    /**
     * Daily food mixes cases: "RecordID" and "TimeZone" start upper case, while "foodDailyID" and
     * "lat" start lower case. With no table prefix, "foodKind", "foodName", "totalCalore" and
     * "unitCalore" are the same strings the group, custom and favourite food groups use.
     */
    public static final String DAILYFOOD_RECORDID = "RecordID";
    public static final String DAILYFOOD_AMOUNTFOODTIME = "amountFoodTime";
    public static final String DAILYFOOD_FOODKIND = "foodKind";
    public static final String DAILYFOOD_FOODNAME = "foodName";
    /**
     * DAILYFOOD_UNITCARBOHYDRATES holds "unitcarbohudrate" and DAILYFOOD_CARBOHUDRATE holds
     * "carbohudrate". Neither equals GROUPFOODBASE_UNITCARBOHYDRATES "unitCarbohydrates" or
     * "carbohydrates", so copying carbohydrate fields between these tables needs an explicit
     * constant-to-constant mapping.
     */
    public static final String DAILYFOOD_UNITCARBOHYDRATES = "unitcarbohudrate";
    public static final String DAILYFOOD_CARBOHUDRATE = "carbohudrate";
    public static final String DAILYFOOD_TOTALCALORE = "totalCalore";
    public static final String DAILYFOOD_UNITCALORE = "unitCalore";
    public static final String DAILYFOOD_TIMESTAMP = "timeStamp";
    public static final String DAILYFOOD_SOURCEKIND = "sourceKind";
    public static final String DAILYFOOD_IHEALTHCLOUD = "ihealthCloud";
    public static final String DAILYFOOD_CHANGETYPE = "ChangeType";
    public static final String DAILYFOOD_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String DAILYFOOD_LAT = "lat";
    public static final String DAILYFOOD_LON = "lon";
    public static final String DAILYFOOD_TIMEZONE = "TimeZone";
    /**
     * DAILYFOOD_SELECT holds "amountSelect", the same value as GROUPFOODBASE_AMOUNTSELECT,
     * CUSTOMFOOD_AMOUNTSELECT, FAVORITEFOOD_FOODSELECT and the sport SELECT constants. Its name
     * drops the AMOUNT part, but the value does not.
     */
    public static final String DAILYFOOD_SELECT = "amountSelect";

    //CustomFood标
    public static final String TABLE_TB_CUSTOMFOOD = "TB_CUSTOMFOOD";
    //CustomFood标内字段
    public static final String CUSTOMFOOD_FOODID = "customFoodID";
    /**
     * CUSTOMFOOD_PHOTONAME and CUSTOMSPORT_PHOTONAME both hold "PhotoName", with a capital P
     * unlike the table's other camel-case values. Apart from the three input fields below,
     * "customFoodID" is the only value in this group that no other group uses.
     */
    public static final String CUSTOMFOOD_PHOTONAME = "PhotoName";
    public static final String CUSTOMFOOD_FOODNAME = "foodName";
    public static final String CUSTOMFOOD_AMOUNTFOOD = "amountFood";
    public static final String CUSTOMFOOD_AMOUNTSELECT = "amountSelect";
    public static final String CUSTOMFOOD_TOTALCALORE = "totalCalore";
    public static final String CUSTOMFOOD_UNITCALORE = "unitCalore";
    public static final String CUSTOMFOOD_CARBOHYDRATES = "carbohydrates";
    public static final String CUSTOMFOOD_UNITCARBOHYDRATES = "unitCarbohydrates";
    public static final String CUSTOMFOOD_TIMESTAMP = "timeStamp";
    public static final String CUSTOMFOOD_IHEALTHCLOUD = "ihealthCloud";
    public static final String CUSTOMFOOD_FOODKIND = "foodKind";
    public static final String CUSTOMFOOD_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String CUSTOMFOOD_CHANGETYPE = "ChangeType";
    /**
     * The three input values sit beside plain ones: "inputCarbohydrates" next to "carbohydrates",
     * "inputAmountFood" next to "amountFood", and "inputTotalCalore" next to "totalCalore". Each
     * pair is two separate keys, and no other group declares these input keys; the only
     * input-prefixed value shared across groups is "inputTimeStamp".
     */
    public static final String CUSTOMFOOD_INPUTCARBOHYDRATES = "inputCarbohydrates";
    public static final String CUSTOMFOOD_INPUTAMOUNTFOOD = "inputAmountFood";
    public static final String CUSTOMFOOD_INPUTTOTALCALORE = "inputTotalCalore";

    //CustomSport标
    public static final String TABLE_TB_CUSTOMSPORT = "TB_CUSTOMSPORT";
    //CustomSport标
    public static final String CUSTOMSPORT_SPORTID = "customSportID";
    /**
     * Custom sport reuses the food spellings "totalCalore", "unitCalore", "amountSelect",
     * "timeStamp" and "inputTimeStamp" unchanged. The same key names therefore appear in sport and
     * food tables, and only the table constant separates them.
     */
    public static final String CUSTOMSPORT_PHOTONAME = "PhotoName";
    public static final String CUSTOMSPORT_SPORTNAME = "sportName";
    /**
     * CUSTOMSPORT_SPORTTIME "sportTime" and CUSTOMSPORT_AMOUNTSPORTTIME "amountSportTime" are
     * distinct keys. The second ends with the first in all but case, so an endsWith test on
     * "sportTime" would not match it, while one on "SportTime" would.
     */
    public static final String CUSTOMSPORT_SPORTTIME = "sportTime";
    public static final String CUSTOMSPORT_AMOUNTSPORTTIME = "amountSportTime";
    public static final String CUSTOMSPORT_SELECT = "amountSelect";
    public static final String CUSTOMSPORT_TOTALCALORE = "totalCalore";
    public static final String CUSTOMSPORT_UNITCALORE = "unitCalore";
    public static final String CUSTOMSPORT_TIMESTAMP = "timeStamp";
    public static final String CUSTOMSPORT_IHEALTHCLOUD = "ihealthCloud";
    public static final String CUSTOMSPORT_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String CUSTOMSPORT_CHANGETYPE = "ChangeType";

    //Daily运动
    public static final String TABLE_TB_DAILYSPORT = "TB_DAILYSPORT";
    //Daily运动
    public static final String DAILY_SOURCEKIND = "sourceKind";
    /**
     * Daily sport constants use the bare DAILY_ prefix, not DAILYSPORT_, which makes them easy to
     * confuse with DAILYFOOD_. The two groups share "sourceKind", "timeStamp", "ChangeType",
     * "lat", "lon" and "TimeZone". DAILY_SOURCEID "SourceID" and DAILY_PHONEDATAID "phoneDataID",
     * with a lower-case p unlike the "PhoneDataID" elsewhere, appear only here.
     */
    public static final String DAILY_SOURCEID = "SourceID";
    public static final String DAILY_PHONEDATAID = "phoneDataID";
    /**
     * "SportStartTime" and "SportEndTime" start with a capital S, unlike this group's other
     * camel-case values. They also differ from FAVORITE_ENDTIME "endTime", so end times cannot be
     * copied between these groups under one key.
     */
    public static final String DAILY_SPORTSTARTTIME = "SportStartTime";
    public static final String DAILY_SPORTENDTIME = "SportEndTime";
    public static final String DAILY_SPORTNAME = "sportName";
    public static final String DAILY_AMOUNTSPORTTIME = "amountSportTime";
    public static final String DAILY_SELECT = "amountSelect";
    public static final String DAILY_TOTALCALORE = "totalCalore";
    public static final String DAILY_UNITCALORE = "unitCalore";
    public static final String DAILY_TIMESTAMP = "timeStamp";
    public static final String DAILY_IHEALTHCLOUD = "ihealthCloud";
    public static final String DAILY_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String DAILY_CHANGETYPE = "ChangeType";
    public static final String DAILY_LAT = "lat";
    public static final String DAILY_LON = "lon";
    public static final String DAILY_TIMEZONE = "TimeZone";

    //Favorite标
    public static final String TABLE_TB_FAVORITEFOOD = "TB_FAVORITEFOOD";

    //Favorite标
    public static final String FAVORITEFOOD_FAVORITEFOODID = "favoriteFoodID";
    public static final String FAVORITEFOOD_FOODKIND = "foodKind";
    public static final String FAVORITEFOOD_FOODNAME = "foodName";
    /**
     * Favourite food spells its unit carbohydrate key "unitcarbohydrates", all lower case, which
     * equals neither GROUPFOODBASE's "unitCarbohydrates" nor DAILYFOOD's "unitcarbohudrate". Its
     * "carbohydrates" does equal the group and custom food spelling.
     */
    public static final String FAVORITEFOOD_UNITCARBOHYDRATES = "unitcarbohydrates";
    public static final String FAVORITEFOOD_CARBOHYDRATES = "carbohydrates";
    public static final String FAVORITEFOOD_TOTALCALORE = "totalCalore";
    public static final String FAVORITEFOOD_UNITCALORE = "unitCalore";
    public static final String FAVORITEFOOD_AMOUNTFOOD = "amountFood";
    public static final String FAVORITEFOOD_FOODSELECT = "amountSelect";
    public static final String FAVORITEFOOD_SOURCEKIND = "sourceKind";
    public static final String FAVORITEFOOD_TIMESTAMP = "timeStamp";
    public static final String FAVORITEFOOD_IHEALTHCLOUD = "ihealthCloud";
    public static final String FAVORITEFOOD_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String FAVORITEFOOD_CHANGETYPE = "ChangeType";


    //FavoriteSport标
    public static final String TABLE_TB_FAVORITESPORT = "TB_FAVORITESPORT";

    //FavoriteSport标内字段
    public static final String FAVORITE_FAVORITESPORTID = "favoriteSportID";
    /**
     * Favourite sport constants use the FAVORITE_ prefix with no SPORT, while favourite food uses
     * FAVORITEFOOD_. FAVORITE_ENDTIME "endTime" appears only here, and daily sport's end key is
     * "SportEndTime".
     */
    public static final String FAVORITE_SPORTNAME = "sportName";
    public static final String FAVORITE_ENDTIME = "endTime";
    public static final String FAVORITE_AMOUNTSPORTTIME = "amountSportTime";
    public static final String FAVORITE_SPORTTIME = "sportTime";
    public static final String FAVORITE_SELECT = "amountSelect";
    public static final String FAVORITE_TOTALCALORE = "totalCalore";
    public static final String FAVORITE_UNITCALORE = "unitCalore";
    public static final String FAVORITE_SOURCEKIND = "sourceKind";
    public static final String FAVORITE_TIMESTAMP = "timeStamp";
    public static final String FAVORITE_IHEALTHCLOUD = "ihealthCloud";
    public static final String FAVORITE_INPUTTIMESTAMP = "inputTimeStamp";
    public static final String FAVORITE_CHANGETYPE = "ChangeType";

    //HS在线测量表
    public static final String TABLE_TB_HS_LIVE_RESULT = "TB_WEIGHTONLINERESULT";
    /**
     * The HS_LIVE_ constants go with the table value "TB_WEIGHTONLINERESULT", so go by that value.
     * Several names differ from their values: HS_LIVE_LOT holds "Lon", HS_LIVE_MUSCLE_VALUE holds
     * "MuscaleValue", HS_LIVE_MACHINE_TYPE and HS_LIVE_MACHINE_DEVICE_ID hold "MechineType" and
     * "MechineDeviceID", HS_LIVE_TEMPERATURE holds "temp", and HS_LIVE_ATMOSPHERE holds
     * "visibility".
     */
    public static final String HS_LIVE_IHEALTH_ID = "iHealthID";
    public static final String HS_LIVE_VISCERA_FAT_LEVEL = "VisceraFatLevel";
    public static final String HS_LIVE_FAT_VALUE = "FatValue";
    public static final String HS_LIVE_MEASURE_TYPE = "MeasureType";
    public static final String HS_LIVE_ACTIVITY = "Activity";
    public static final String HS_LIVE_DCI = "DCI";
    public static final String HS_LIVE_CHANGE_TYPE = "ChangeType";
    public static final String HS_LIVE_LAST_CHANGE_TIME = "LastChangeTime";
    public static final String HS_LIVE_LAT = "Lat";
    public static final String HS_LIVE_LOT = "Lon";
    public static final String HS_LIVE_MUSCLE_VALUE = "MuscaleValue";
    public static final String HS_LIVE_BMI = "BMI";
    public static final String HS_LIVE_MOOD = "Mood";
    public static final String HS_LIVE_MEASURE_TIME = "MeasureTime";
    public static final String HS_LIVE_MACHINE_TYPE = "MechineType";
    public static final String HS_LIVE_WEIGHT_VALUE = "WeightValue";
    public static final String HS_LIVE_BONE_VALUE = "BoneValue";
    public static final String HS_LIVE_WATER_VALUE = "WaterValue";
    public static final String HS_LIVE_HUMIDITY = "humidity";
    public static final String HS_LIVE_NOTE = "Note";
    public static final String HS_LIVE_NOTE_TS = "NoteTS";
    public static final String HS_LIVE_USED_USER_ID = "UsedUserid";
    public static final String HS_LIVE_MACHINE_DEVICE_ID = "MechineDeviceID";
    public static final String HS_LIVE_TIMEZONE = "TimeZone";
    public static final String HS_LIVE_TEMPERATURE = "temp";
    public static final String HS_LIVE_PHONE_CREATE_TIME = "PhoneCreateTime";
    public static final String HS_LIVE_PHONE_DATA_ID = "PhoneDataID";
    /**
     * HS_LIVE__WEATHER has a double underscore in its name and holds "weather". References must
     * keep both underscores.
     */
    public static final String HS_LIVE__WEATHER = "weather";
    public static final String HS_LIVE_ATMOSPHERE = "visibility";

    /**
     * The fields after this table constant are named HS_OFFLINE_*_UP, and each value equals the
     * HS_LIVE_ constant of the same stem; for example, HS_OFFLINE_FAT_VALUE_UP and
     * HS_LIVE_FAT_VALUE are both "FatValue". This group of twelve also holds the strings that have
     * no WEIGHTOFFLINE_*_UPLOAD constant below.
     */
    public static final String TABLE_TB_HS_LIVE_RESULT_UPLOAD = "TB_WEIGHTONLINERESULT_UPLOAD";
    public static final String HS_OFFLINE_FAT_VALUE_UP =  "FatValue";
    public static final String HS_OFFLINE_DCI_UP =  "DCI";
    public static final String HS_OFFLINE_CHANGE_TYPE_UP =  "ChangeType";
    public static final String HS_OFFLINE_LAST_CHANGE_TIME_UP =  "LastChangeTime";
    public static final String HS_OFFLINE_LAT_UP =  "Lat";
    public static final String HS_OFFLINE_LON_UP =  "Lon";
    public static final String HS_OFFLINE_BMI_UP =  "BMI";
    public static final String HS_OFFLINE_BONE_VALUE_UP =  "BoneValue";
    /**
     * HS_OFFLINE_MECHINE_DEVICE_ID is the only member of this group without an _UP suffix. Its
     * value, "MechineDeviceID", is the spelling the weight groups use.
     */
    public static final String HS_OFFLINE_MECHINE_DEVICE_ID =  "MechineDeviceID";
    public static final String HS_OFFLINE_TIMEZONE_UP =  "TimeZone";
    public static final String HS_OFFLINE_PHONE_CREATE_TIME_UP =  "PhoneCreateTime";
    public static final String HS_OFFLINE_PHONE_DATA_ID_UP =  "PhoneDataID";

    //体重离线测量表
    public static final String TABLE_TB_WEIGHTOFFLINERESULT = "TB_WEIGHTOFFLINERESULT";
    /**
     * Weight offline values equal the HS_LIVE_ values stem for stem, such as "WeightValue", "Lon"
     * for WEIGHTOFFLINE_LOT and "MuscaleValue" for WEIGHTOFFLINE_MUSCALEVALUE. This base set has
     * twenty-eight fields: the twenty-nine HS_LIVE_ fields except MechineDeviceID.
     */
    public static final String WEIGHTOFFLINE_IHEALTHID = "iHealthID";
    public static final String WEIGHTOFFLINE_VISCERAFATLEVEL = "VisceraFatLevel";
    public static final String WEIGHTOFFLINE_FATVALUE = "FatValue";
    public static final String WEIGHTOFFLINE_MEASURETYPE = "MeasureType";
    public static final String WEIGHTOFFLINE_ACTIVITY = "Activity";
    public static final String WEIGHTOFFLINE_DCI = "DCI";
    public static final String WEIGHTOFFLINE_CHANGETYPE = "ChangeType";
    public static final String WEIGHTOFFLINE_LASTCHANGETIME = "LastChangeTime";
    public static final String WEIGHTOFFLINE_LAT = "Lat";
    public static final String WEIGHTOFFLINE_LOT = "Lon";
    public static final String WEIGHTOFFLINE_MUSCALEVALUE = "MuscaleValue";
    public static final String WEIGHTOFFLINE_BMI = "BMI";
    public static final String WEIGHTOFFLINE_MOOD = "Mood";
    public static final String WEIGHTOFFLINE_MEASURETIME = "MeasureTime";
    public static final String WEIGHTOFFLINE_MECHINETYPE = "MechineType";
    public static final String WEIGHTOFFLINE_WEIGHTVALUE = "WeightValue";
    public static final String WEIGHTOFFLINE_BONEVALUE = "BoneValue";
    public static final String WEIGHTOFFLINE_WATERVALUE = "WaterValue";
    public static final String WEIGHTOFFLINE_HUMIDITY = "humidity";
    public static final String WEIGHTOFFLINE_NOTE = "Note";
    public static final String WEIGHTOFFLINE_NOTE_TS = "NoteTS";
    public static final String WEIGHTOFFLINE_USEDUSERID = "UsedUserid";
    public static final String WEIGHTOFFLINE_TIMEZONE = "TimeZone";
    public static final String WEIGHTOFFLINE_TEMP = "temp";
    public static final String WEIGHTOFFLINE_PHONECREATETIME = "PhoneCreateTime";
    public static final String WEIGHTOFFLINE_PHONEDATAID = "PhoneDataID";
    public static final String WEIGHTOFFLINE_WEATHER = "weather";
    public static final String WEIGHTOFFLINE_VISIBILITY = "visibility";

    /**
     * The offline twin table is the literal "TB_WEIGHTOFFLINERESULT_UPLOAD", not built from the
     * base name. Its eighteen _UPLOAD fields cover part of the base set and add MechineDeviceID.
     * The eleven base stems without an _UPLOAD twin (FatValue, DCI, ChangeType, LastChangeTime,
     * Lat, Lon, BMI, BoneValue, TimeZone, PhoneCreateTime, PhoneDataID) have the same strings in
     * the HS_OFFLINE_*_UP constants above.
     */
    public static final String TABLE_TB_WEIGHTOFFLINERESULT_UPLOAD = "TB_WEIGHTOFFLINERESULT_UPLOAD";
    public static final String WEIGHTOFFLINE_IHEALTHID_UPLOAD = "iHealthID";
    public static final String WEIGHTOFFLINE_VISCERAFATLEVEL_UPLOAD = "VisceraFatLevel";
    public static final String WEIGHTOFFLINE_MEASURETYPE_UPLOAD = "MeasureType";
    public static final String WEIGHTOFFLINE_ACTIVITY_UPLOAD = "Activity";
    public static final String WEIGHTOFFLINE_MUSCALEVALUE_UPLOAD = "MuscaleValue";
    public static final String WEIGHTOFFLINE_MOOD_UPLOAD = "Mood";
    public static final String WEIGHTOFFLINE_MEASURETIME_UPLOAD = "MeasureTime";
    public static final String WEIGHTOFFLINE_MECHINETYPE_UPLOAD = "MechineType";
    public static final String WEIGHTOFFLINE_WEIGHTVALUE_UPLOAD = "WeightValue";
    public static final String WEIGHTOFFLINE_WATERVALUE_UPLOAD = "WaterValue";
    public static final String WEIGHTOFFLINE_HUMIDITY_UPLOAD = "humidity";
    public static final String WEIGHTOFFLINE_NOTE_UPLOAD = "Note";
    public static final String WEIGHTOFFLINE_NOTE_TS_UPLOAD = "NoteTS";
    public static final String WEIGHTOFFLINE_USEDUSERID_UPLOAD = "UsedUserid";
    public static final String WEIGHTOFFLINE_MECHINEDEVICEID_UPLOAD = "MechineDeviceID";
    public static final String WEIGHTOFFLINE_TEMP_UPLOAD = "temp";
    public static final String WEIGHTOFFLINE_WEATHER_UPLOAD = "weather";
    public static final String WEIGHTOFFLINE_VISIBILITY_UPLOAD = "visibility";

    //体重在线测量上传字段
    public static final String WEIGHTONLINE_IHEALTHID_UPLOAD = "iHealthID";
    /**
     * The online _UPLOAD field set has twenty-nine constants, one per HS_LIVE_ field, each with
     * the same value, so the base and _UPLOAD online tables share all column names. No table
     * constant is declared in this block; the only online _UPLOAD table constant is
     * TABLE_TB_HS_LIVE_RESULT_UPLOAD.
     */
    public static final String WEIGHTONLINE_VISCERAFATLEVEL_UPLOAD = "VisceraFatLevel";
    public static final String WEIGHTONLINE_FATVALUE_UPLOAD = "FatValue";
    public static final String WEIGHTONLINE_MEASURETYPE_UPLOAD = "MeasureType";
    public static final String WEIGHTONLINE_ACTIVITY_UPLOAD = "Activity";
    public static final String WEIGHTONLINE_DCI_UPLOAD = "DCI";
    public static final String WEIGHTONLINE_CHANGETYPE_UPLOAD = "ChangeType";
    public static final String WEIGHTONLINE_LASTCHANGETIME_UPLOAD = "LastChangeTime";
    public static final String WEIGHTONLINE_LAT_UPLOAD = "Lat";
    /**
     * WEIGHTONLINE_LOT_UPLOAD holds "Lon", following HS_LIVE_LOT and WEIGHTOFFLINE_LOT. The LOT in
     * the name does not appear in any value.
     */
    public static final String WEIGHTONLINE_LOT_UPLOAD = "Lon";
    public static final String WEIGHTONLINE_MUSCALEVALUE_UPLOAD = "MuscaleValue";
    public static final String WEIGHTONLINE_BMI_UPLOAD = "BMI";
    public static final String WEIGHTONLINE_MOOD_UPLOAD = "Mood";
    public static final String WEIGHTONLINE_MEASURETIME_UPLOAD = "MeasureTime";
    public static final String WEIGHTONLINE_MECHINETYPE_UPLOAD = "MechineType";
    public static final String WEIGHTONLINE_WEIGHTVALUE_UPLOAD = "WeightValue";
    public static final String WEIGHTONLINE_BONEVALUE_UPLOAD = "BoneValue";
    public static final String WEIGHTONLINE_WATERVALUE_UPLOAD = "WaterValue";
    public static final String WEIGHTONLINE_HUMIDITY_UPLOAD = "humidity";
    public static final String WEIGHTONLINE_NOTE_UPLOAD = "Note";
    public static final String WEIGHTONLINE_NOTE_TS_UPLOAD = "NoteTS";
    public static final String WEIGHTONLINE_USEDUSERID_UPLOAD = "UsedUserid";
    public static final String WEIGHTONLINE_MECHINEDEVICEID_UPLOAD = "MechineDeviceID";
    public static final String WEIGHTONLINE_TIMEZONE_UPLOAD = "TimeZone";
    public static final String WEIGHTONLINE_TEMP_UPLOAD = "temp";
    public static final String WEIGHTONLINE_PHONECREATETIME_UPLOAD = "PhoneCreateTime";
    public static final String WEIGHTONLINE_PHONEDATAID_UPLOAD = "PhoneDataID";
    public static final String WEIGHTONLINE_WEATHER_UPLOAD = "weather";
    public static final String WEIGHTONLINE_VISIBILITY_UPLOAD = "visibility";

    //SleepSummary表
    public static final String TABLE_TB_SLEEPSUMMARY = "TB_SleepSummary";
    /**
     * Sleep summary values share the lower-case "sleepsummary_" prefix, followed by stems in mixed
     * case: "sleepsummary_Endtime" and "sleepsummary_startime" are capitalised differently, and
     * "sleepsummary_SleepEffciency" must be matched as spelled. No twin table is declared for this
     * group.
     */
    public static final String SLEEPSUMMARY_ENDTIME = "sleepsummary_Endtime";
    public static final String SLEEPSUMMARY_STARTIME = "sleepsummary_startime";
    public static final String SLEEPSUMMARY_SPENDMINUTES = "sleepsummary_SpendMinutes";
    public static final String SLEEPSUMMARY_SLEEPEFFICIENCY = "sleepsummary_SleepEffciency";
    public static final String SLEEPSUMMARY_LAT = "sleepsummary_Lat";
    public static final String SLEEPSUMMARY_LON = "sleepsummary_Lon";
    public static final String SLEEPSUMMARY_CHANGETYPE = "sleepsummary_ChangeType";
    public static final String SLEEPSUMMARY_PHONECREATETIME = "sleepsummary_PhoneCreateTime";
    public static final String SLEEPSUMMARY_PHONEDATAID = "sleepsummary_PhoneDataID";
    public static final String SLEEPSUMMARY_LASTCHANGETIME = "sleepsummary_LastChangeTime";
    public static final String SLEEPSUMMARY_IHEALTHCLOUD = "sleepsummary_iHealthCloud";
    public static final String SLEEPSUMMARY_IS50MIN = "sleepsummary_is50min";
    public static final String SLEEPSUMMARY_TIMEZONE = "sleepsummary_TimeZone";

    //SPO2测量表
    public static final String TABLE_TB_SPO2RESULT = "TB_Spo2Result";
    /**
     * The SPO2 twin table is the literal "TB_Spo2Result_up", which equals TABLE_TB_SPO2RESULT +
     * "_up" but is not built from it, so the two must be renamed together. Each field below comes
     * as a base and _UP pair with identical values, declared pair by pair rather than in two
     * blocks.
     */
    public static final String TABLE_TB_SPO2RESULT_UP = "TB_Spo2Result_up";
    public static final String SPO2RESULT_USEDUSERID = "UsedUserid";
    public static final String SPO2RESULT_USEDUSERID_UP = "UsedUserid";
    public static final String SPO2RESULT_MEASURETIME = "MeasureTime";
    public static final String SPO2RESULT_MEASURETIME_UP = "MeasureTime";
    public static final String SPO2RESULT_CHANGETYPE = "ChangeType";
    public static final String SPO2RESULT_CHANGETYPE_UP = "ChangeType";
    public static final String SPO2RESULT_TIMEZONE = "TimeZone";
    public static final String SPO2RESULT_TIMEZONE_UP = "TimeZone";
    public static final String SPO2RESULT_MOOD = "Mood";
    public static final String SPO2RESULT_MOOD_UP = "Mood";
    public static final String SPO2RESULT_LAT = "Lat";
    public static final String SPO2RESULT_LAT_UP = "Lat";
    public static final String SPO2RESULT_LON = "Lon";
    public static final String SPO2RESULT_LON_UP = "Lon";
    public static final String SPO2RESULT_CODE = "Code";
    public static final String SPO2RESULT_CODE_UP = "Code";
    public static final String SPO2RESULT_IHEALTHID = "iHealthID";
    public static final String SPO2RESULT_IHEALTHID_UP = "iHealthID";
    public static final String SPO2RESULT_PHONEDATAID = "PhoneDataID";
    public static final String SPO2RESULT_PHONEDATAID_UP = "PhoneDataID";
    /**
     * SPO2RESULT_TEMP holds "Temp" and SPO2RESULT_HUMIDITY holds "Humidity", with capitals, while
     * the weight groups use "temp" and "humidity". The strings differ, so a field moved from a
     * weight table must switch constants.
     */
    public static final String SPO2RESULT_TEMP = "Temp";
    public static final String SPO2RESULT_TEMP_UP = "Temp";
    public static final String SPO2RESULT_NOTE = "Note";
    public static final String SPO2RESULT_NOTE_UP = "Note";
    public static final String SPO2RESULT_HUMIDITY = "Humidity";
    public static final String SPO2RESULT_HUMIDITY_UP= "Humidity";
    public static final String SPO2RESULT_ACTIVITY = "Activity";
    public static final String SPO2RESULT_ACTIVITY_UP = "Activity";
    public static final String SPO2RESULT_MECHINEDEVICEID = "MechineDeviceID";
    public static final String SPO2RESULT_MECHINEDEVICEID_UP = "MechineDeviceID";
    public static final String SPO2RESULT_PRESSURE = "Pressure";
    public static final String SPO2RESULT_PRESSURE_UP = "Pressure";
    public static final String SPO2RESULT_RESULTSOURCE = "ResultSource";
    public static final String SPO2RESULT_RESULTSOURCE_UP = "ResultSource";
    public static final String SPO2RESULT_RESULT = "Result";
    public static final String SPO2RESULT_RESULT_UP = "Result";
    /**
     * SPO2RESULT_NOTETS "NoteTS" equals the weight groups' NOTE_TS value. TS28B uses "NoteDate"
     * for its note time key instead.
     */
    public static final String SPO2RESULT_NOTETS = "NoteTS";
    public static final String SPO2RESULT_NOTETS_UP = "NoteTS";
    public static final String SPO2RESULT_WAVE = "Wave";
    public static final String SPO2RESULT_WAVE_UP = "Wave";
    public static final String SPO2RESULT_PI = "PI";
    public static final String SPO2RESULT_PI_UP = "PI";
    public static final String SPO2RESULT_PR = "PR";
    public static final String SPO2RESULT_PR_UP = "PR";
    public static final String SPO2RESULT_MECHINETYPE = "MechineType";
    public static final String SPO2RESULT_MECHINETYPE_UP = "MechineType";
    public static final String SPO2RESULT_FLOWRATE = "FlowRate";
    public static final String SPO2RESULT_FLOWRATE_UP = "FlowRate";
    public static final String SPO2RESULT_LASTCHANGETIME = "LastChangeTime";
    public static final String SPO2RESULT_LASTCHANGETIME_UP = "LastChangeTime";
    public static final String SPO2RESULT_PHONECREATETIME = "PhoneCreateTime";
    public static final String SPO2RESULT_PHONECREATETIME_UP = "PhoneCreateTime";

    //SPO2离线测量表创建
    public static final String TABLE_TB_SPO2OFFLINERESULT = "TB_Spo2OfflineResult";
    /**
     * Unlike the online SPO2 twin name, this one is built: "TB_Spo2OfflineResult" + "_up" gives
     * "TB_Spo2OfflineResult_up". The offline fields hold the same values as the online SPO2
     * fields, for example SPO2OFFLINERESULT_PR and SPO2RESULT_PR are both "PR", so all four SPO2
     * tables share column names and differ only by table name.
     */
    public static final String TABLE_TB_SPO2OFFLINERESULT_UP = TABLE_TB_SPO2OFFLINERESULT + "_up";
    public static final String SPO2OFFLINERESULT_USEDUSERID = "UsedUserid";
    public static final String SPO2OFFLINERESULT_USEDUSERID_UP = "UsedUserid";
    public static final String SPO2OFFLINERESULT_MEASURETIME = "MeasureTime";
    public static final String SPO2OFFLINERESULT_MEASURETIME_UP = "MeasureTime";
    public static final String SPO2OFFLINERESULT_CHANGETYPE = "ChangeType";
    public static final String SPO2OFFLINERESULT_CHANGETYPE_UP = "ChangeType";
    public static final String SPO2OFFLINERESULT_TIMEZONE = "TimeZone";
    public static final String SPO2OFFLINERESULT_TIMEZONE_UP = "TimeZone";
    public static final String SPO2OFFLINERESULT_MOOD = "Mood";
    public static final String SPO2OFFLINERESULT_MOOD_UP = "Mood";
    public static final String SPO2OFFLINERESULT_LAT = "Lat";
    public static final String SPO2OFFLINERESULT_LAT_UP = "Lat";
    public static final String SPO2OFFLINERESULT_LON = "Lon";
    public static final String SPO2OFFLINERESULT_LON_UP = "Lon";
    public static final String SPO2OFFLINERESULT_CODE = "Code";
    public static final String SPO2OFFLINERESULT_CODE_UP = "Code";
    public static final String SPO2OFFLINERESULT_IHEALTHID = "iHealthID";
    public static final String SPO2OFFLINERESULT_IHEALTHID_UP = "iHealthID";
    public static final String SPO2OFFLINERESULT_PHONEDATAID = "PhoneDataID";
    public static final String SPO2OFFLINERESULT_PHONEDATAID_UP = "PhoneDataID";
    public static final String SPO2OFFLINERESULT_TEMP = "Temp";
    public static final String SPO2OFFLINERESULT_TEMP_UP = "Temp";
    public static final String SPO2OFFLINERESULT_NOTE = "Note";
    public static final String SPO2OFFLINERESULT_NOTE_UP = "Note";
    public static final String SPO2OFFLINERESULT_HUMIDITY = "Humidity";
    public static final String SPO2OFFLINERESULT_HUMIDITY_UP= "Humidity";
    public static final String SPO2OFFLINERESULT_ACTIVITY = "Activity";
    public static final String SPO2OFFLINERESULT_ACTIVITY_UP = "Activity";
    public static final String SPO2OFFLINERESULT_MECHINEDEVICEID = "MechineDeviceID";
    public static final String SPO2OFFLINERESULT_MECHINEDEVICEID_UP = "MechineDeviceID";
    public static final String SPO2OFFLINERESULT_PRESSURE = "Pressure";
    public static final String SPO2OFFLINERESULT_PRESSURE_UP = "Pressure";
    public static final String SPO2OFFLINERESULT_RESULTSOURCE = "ResultSource";
    public static final String SPO2OFFLINERESULT_RESULTSOURCE_UP = "ResultSource";
    public static final String SPO2OFFLINERESULT_RESULT = "Result";
    public static final String SPO2OFFLINERESULT_RESULT_UP = "Result";
    public static final String SPO2OFFLINERESULT_NOTETS = "NoteTS";
    public static final String SPO2OFFLINERESULT_NOTETS_UP = "NoteTS";
    public static final String SPO2OFFLINERESULT_WAVE = "Wave";
    public static final String SPO2OFFLINERESULT_WAVE_UP = "Wave";
    public static final String SPO2OFFLINERESULT_PI = "PI";
    public static final String SPO2OFFLINERESULT_PI_UP = "PI";
    public static final String SPO2OFFLINERESULT_PR = "PR";
    public static final String SPO2OFFLINERESULT_PR_UP = "PR";
    public static final String SPO2OFFLINERESULT_MECHINETYPE = "MechineType";
    public static final String SPO2OFFLINERESULT_MECHINETYPE_UP = "MechineType";
    public static final String SPO2OFFLINERESULT_FLOWRATE = "FlowRate";
    public static final String SPO2OFFLINERESULT_FLOWRATE_UP = "FlowRate";
    public static final String SPO2OFFLINERESULT_LASTCHANGETIME = "LastChangeTime";
    public static final String SPO2OFFLINERESULT_LASTCHANGETIME_UP = "LastChangeTime";
    public static final String SPO2OFFLINERESULT_PHONECREATETIME = "PhoneCreateTime";
    public static final String SPO2OFFLINERESULT_PHONECREATETIME_UP = "PhoneCreateTime";

    //Unit表（每个单位与其时间戳成对）
    public static final String TABLE_TB_UNIT = "TB_Unit";
    /**
     * Each unit key has a partner formed by appending "TS", seven pairs in all, such as "BGUnit"
     * and "BGUnitTS". UNIT_TEMPERATUREUNIT holds "TempUnit", shorter than its constant name, and
     * its partner is "TempUnitTS", so the rule holds on values even where names differ.
     */
    public static final String UNIT_BGUNIT = "BGUnit";
    public static final String UNIT_BGUNITTS = "BGUnitTS";
    public static final String UNIT_BPUNIT = "BPUnit";
    public static final String UNIT_BPUNITTS = "BPUnitTS";
    public static final String UNIT_FOODWEIGHTUNIT = "FoodWeightUnit";
    public static final String UNIT_FOODWEIGHTUNITTS = "FoodWeightUnitTS";
    public static final String UNIT_HEIGHTUNIT = "HeightUnit";
    public static final String UNIT_HEIGHTUNITTS = "HeightUnitTS";
    public static final String UNIT_LENGTHUNIT = "LengthUnit";
    public static final String UNIT_LENGTHUNITTS = "LengthUnitTS";
    public static final String UNIT_TEMPERATUREUNIT = "TempUnit";
    public static final String UNIT_TEMPERATUREUNITTS = "TempUnitTS";
    public static final String UNIT_WEIGHTUNIT = "WeightUnit";
    public static final String UNIT_WEIGHTUNITTS = "WeightUnitTS";
    /**
     * UNIT_USERNAME holds "UserName", the same value as USERINFO_USERNAME, so the unit and user
     * info tables use one column name for it.
     */
    public static final String UNIT_USERNAME = "UserName";

    //DEVICE表
    public static final String TABLE_TB_DEVICE = "TB_Device";
    //设备字段
    public static final String DEVICE_ID = "DeviceId";
    /**
     * Device values mostly start with "Device" and no underscore. DEVICE_IHEALTHCLOUD adds an
     * underscore after "Device", and DEVICE_CHANGETYPE holds "DeviceChangetype" with a lower-case
     * t, unlike "ChangeType" elsewhere.
     */
    public static final String DEVICE_TYPE = "DeviceType";
    public static final String DEVICE_NAME = "DeviceName";
    public static final String DEVICE_CHANGETYPE = "DeviceChangetype";
    public static final String DEVICE_FWVER = "DeviceFwver";
    /**
     * DEVICE_FWVER "DeviceFwver" and DEVICE_FWVER_NEW "DeviceFwverNew" are separate keys, and the
     * first is a prefix of the second. A startsWith("DeviceFwver") test would match both.
     */
    public static final String DEVICE_FWVER_NEW = "DeviceFwverNew";
    public static final String DEVICE_TS = "DeviceTs";
    public static final String DEVICE_PROTOCOLSTRING = "DeviceProtocolString";
    public static final String DEVICE_TIMES = "DeviceTimes";
    public static final String DEVICE_MODENUMBER = "DeviceModeNumber";
    public static final String DEVICE_HWVER = "DeviceHwver";
    public static final String DEVICE_MANUFACTURE = "DeviceManufacture";
    public static final String DEVICE_CONNECT_STATE = "DeviceConnectState";
    public static final String DEVICE_IHEALTHCLOUD = "Device_iHealthCloud";

    //AM测量表
    public static final String TABLE_TB_AMSRESULT = "TB_AmsResult";
    /**
     * The AMS twin table name is the literal "TB_AmsResult_up". AMS field values begin with
     * "TB_ams", except AMSRESULT_IHEALTHCLOUD, which holds the lower-case-h cloud value shared
     * with the daily food groups. Each _UP constant repeats its base value.
     */
    public static final String TABLE_TB_AMSRESULT_UP = "TB_AmsResult_up";
    //AM字段
    public static final String AMSRESULT_LAT = "TB_amsLat";
    public static final String AMSRESULT_LAT_UP = "TB_amsLat";
    public static final String AMSRESULT_LON = "TB_amsLon";
    public static final String AMSRESULT_LON_UP = "TB_amsLon";
    public static final String AMSRESULT_TIMEZONE = "TB_amsTimeZone";
    public static final String AMSRESULT_TIMEZONE_UP = "TB_amsTimeZone";
    public static final String AMSRESULT_MEASURETIME = "TB_amsMeasureTime";
    public static final String AMSRESULT_MEASURETIME_UP = "TB_amsMeasureTime";
    public static final String AMSRESULT_MECHINETYPE = "TB_amsMechineType";
    public static final String AMSRESULT_MECHINETYPE_UP = "TB_amsMechineType";
    public static final String AMSRESULT_MECHINEDEVICEID = "TB_amsMechineDeviceID";
    public static final String AMSRESULT_MECHINEDEVICEID_UP = "TB_amsMechineDeviceID";
    public static final String AMSRESULT_SLEEPLEVEL = "TB_amsSleepLevel";
    public static final String AMSRESULT_SLEEPLEVEL_UP = "TB_amsSleepLevel";
    public static final String AMSRESULT_TIMESECTIONID = "TB_amsTimeSectionID";
    public static final String AMSRESULT_TIMESECTIONID_UP = "TB_amsTimeSectionID";
    public static final String AMSRESULT_LASTCHANGETIME = "TB_amsLastChangeTime";
    public static final String AMSRESULT_LASTCHANGETIME_UP = "TB_amsLastChangeTime";
    public static final String AMSRESULT_IHEALTHCLOUD = "ihealthCloud";
    public static final String AMSRESULT_IHEALTHCLOUD_UP = "ihealthCloud";
    public static final String AMSRESULT_PHONECREATETIME = "TB_amsPhoneCreateTime";
    public static final String AMSRESULT_PHONECREATETIME_UP = "TB_amsPhoneCreateTime";
    public static final String AMSRESULT_PHONEDATAID = "TB_amsPhoneDataID";
    public static final String AMSRESULT_PHONEDATAID_UP = "TB_amsPhoneDataID";
    public static final String AMSRESULT_CHANGETYPE = "TB_amsChangeType";
    public static final String AMSRESULT_CHANGETYPE_UP = "TB_amsChangeType";
    //AM5手环心率
    public static final String TABLE_TB_AM5HEARTRATE = "TB_Am5HeartRate";
    /**
     * The AM5 twin name appends "Up" with no underscore: "TB_Am5HeartRate" + "Up" gives
     * "TB_Am5HeartRateUp", whereas the BP and SPO2 offline names append "_up". A twin name derived
     * by adding "_up" to this base would not equal this value.
     */
    public static final String TABLE_TB_AM5HEARTRATE_UP = TABLE_TB_AM5HEARTRATE + "Up";
    //AM5心率
    public static final String AM5HEARTRATE_IHEALTHID = "iHealthID";
    public static final String AM5HEARTRATE_IHEALTHID_UP = "iHealthID";
    /**
     * AM5 heart rate values carry no prefix and equal the SPO2 and weight values with the same
     * stem, such as "MechineType", "PhoneDataID" and "LastChangeTime". Each _UP constant repeats
     * its base value.
     */
    public static final String AM5HEARTRATE_HEARTRATE = "HeartRate";
    public static final String AM5HEARTRATE_HEARTRATE_UP = "HeartRate";
    public static final String AM5HEARTRATE_CHANGETYPE = "ChangeType";
    public static final String AM5HEARTRATE_CHANGETYPE_UP = "ChangeType";
    public static final String AM5HEARTRATE_MECHINETYPE = "MechineType";
    public static final String AM5HEARTRATE_MECHINETYPE_UP = "MechineType";
    public static final String AM5HEARTRATE_MECHINEDEVICEID = "MechineDeviceID";
    public static final String AM5HEARTRATE_MECHINEDEVICEID_UP = "MechineDeviceID";
    public static final String AM5HEARTRATE_MEASURETIME = "MeasureTime";
    public static final String AM5HEARTRATE_MEASURETIME_UP = "MeasureTime";
    public static final String AM5HEARTRATE_PHONEDATAID = "PhoneDataID";
    public static final String AM5HEARTRATE_PHONEDATAID_UP = "PhoneDataID";
    public static final String AM5HEARTRATE_PHONECREATETIME = "PhoneCreateTime";
    public static final String AM5HEARTRATE_PHONECREATETIME_UP = "PhoneCreateTime";
    public static final String AM5HEARTRATE_LAT = "Lat";
    public static final String AM5HEARTRATE_LAT_UP = "Lat";
    public static final String AM5HEARTRATE_LON = "Lon";
    public static final String AM5HEARTRATE_LON_UP = "Lon";
    public static final String AM5HEARTRATE_LASTCHANGETIME = "LastChangeTime";
    public static final String AM5HEARTRATE_LASTCHANGETIME_UP = "LastChangeTime";
    public static final String AM5HEARTRATE_TIMEZONE = "TimeZone";
    public static final String AM5HEARTRATE_TIMEZONE_UP = "TimeZone";

    //AMAL表
    public static final String TABLE_TB_AMALRESULT = "TB_AmalResult";
    /**
     * AMAL values take three forms: "amal"-prefixed ones such as "amalSteps"; "TB_amal"-prefixed
     * ones for LastChangeTime and ChangeType; and unprefixed "MechineDeviceID", "stepCalories",
     * "currentBMR" and the upper-case-H cloud value. Each _UP constant repeats its base value.
     */
    public static final String TABLE_TB_AMALRESULT_UP = "TB_AmalResult_up";
    //AMAL字段
    public static final String AMALRESULT_LAT = "amalLat";
    public static final String AMALRESULT_LAT_UP = "amalLat";
    public static final String AMALRESULT_LON = "amalLon";
    public static final String AMALRESULT_LON_UP = "amalLon";
    public static final String AMALRESULT_TIMEZONE = "amalTimeZone";
    public static final String AMALRESULT_TIMEZONE_UP = "amalTimeZone";
    public static final String AMALRESULT_MEASURETIME = "amalMeasureTime";
    public static final String AMALRESULT_MEASURETIME_UP = "amalMeasureTime";
    public static final String AMALRESULT_MECHINETYPE = "amalMechineType";
    public static final String AMALRESULT_MECHINETYPE_UP = "amalMechineType";
    public static final String AMALRESULT_MECHINEDEVICEID = "MechineDeviceID";
    public static final String AMALRESULT_MECHINEDEVICEID_UP = "MechineDeviceID";
    public static final String AMALRESULT_IHEALTHCLOUD = "iHealthCloud";
    public static final String AMALRESULT_IHEALTHCLOUD_UP = "iHealthCloud";
    public static final String AMALRESULT_STEPS = "amalSteps";
    public static final String AMALRESULT_STEPS_UP = "amalSteps";
    public static final String AMALRESULT_PLANSTEPS = "amalPlanSteps";
    public static final String AMALRESULT_PLANSTEPS_UP = "amalPlanSteps";
    public static final String AMALRESULT_STEPLENGTH = "amalStepLength";
    public static final String AMALRESULT_STEPLENGTH_UP = "amalStepLength";
    public static final String AMALRESULT_PLANCALORIES = "amalPlanCalories";
    public static final String AMALRESULT_PLANCALORIES_UP = "amalPlanCalories";
    public static final String AMALRESULT_ACTIVITY = "amalActivity";
    public static final String AMALRESULT_ACTIVITY_UP = "amalActivity";
    public static final String AMALRESULT_COMLOCATIONS = "amalComLocations";
    public static final String AMALRESULT_COMLOCATIONS_UP = "amalComLocations";
    public static final String AMALRESULT_COMMENTPIC = "amalCommentPic";
    public static final String AMALRESULT_COMMENTPIC_UP = "amalCommentPic";
    public static final String AMALRESULT_COMMENTTS = "amalCommentTS";
    public static final String AMALRESULT_COMMENTTS_UP = "amalCommentTS";
    public static final String AMALRESULT_COMMENT = "amalComment";
    public static final String AMALRESULT_COMMENT_UP = "amalComment";
    public static final String AMALRESULT_MOOD = "amalMood";
    public static final String AMALRESULT_MOOD_UP = "amalMood";
    public static final String AMALRESULT_LASTCHANGETIME = "TB_amalLastChangeTime";
    public static final String AMALRESULT_LASTCHANGETIME_UP = "TB_amalLastChangeTime";
    public static final String AMALRESULT_CHANGETYPE = "TB_amalChangeType";
    public static final String AMALRESULT_CHANGETYPE_UP = "TB_amalChangeType";
    public static final String AMALRESULT_WEATHER = "amalWeather";
    public static final String AMALRESULT_WEATHER_UP = "amalWeather";
    public static final String AMALRESULT_TEMP = "amalTemp";
    public static final String AMALRESULT_TEMP_UP = "amalTemp";
    public static final String AMALRESULT_HUMIDITY = "amalHumidity";
    public static final String AMALRESULT_HUMIDITY_UP = "amalHumidity";
    /**
     * AMALRESULT_VSIBILITY, spelled that way in the name, holds "amalVisibility". Reference the
     * name exactly as written; AMSLRESULT_VSIBILITY uses the same name spelling.
     */
    public static final String AMALRESULT_VSIBILITY = "amalVisibility";
    public static final String AMALRESULT_VSIBILITY_UP = "amalVisibility";
    public static final String AMALRESULT_CITY = "amalCity";
    public static final String AMALRESULT_CITY_UP = "amalCity";
    public static final String AMALRESULT_CALORIES = "amalCalories";
    public static final String AMALRESULT_CALORIES_UP = "amalCalories";
    public static final String AMALRESULT_PHONECREATETIME = "amalPhoneCreateTime";
    public static final String AMALRESULT_PHONECREATETIME_UP = "amalPhoneCreateTime";
    public static final String AMALRESULT_PHONEDATAID = "amalPhoneDataID";
    public static final String AMALRESULT_PHONEDATAID_UP = "amalPhoneDataID";
    public static final String AMALRESULT_STEPCALORIES = "stepCalories";
    public static final String AMALRESULT_STEPCALORIES_UP = "stepCalories";
    public static final String AMALRESULT_CURRENTBMR = "currentBMR";
    public static final String AMALRESULT_CURRENTBMR_UP = "currentBMR";

    //AMA表
    public static final String TABLE_TB_AMARESULT = "TB_ActivityDetailReport";
    /**
     * The AMA table constants hold "TB_ActivityDetailReport" and "TB_ActivityDetailReport_up",
     * values that do not contain "AMA", so match stored table names by value. Field values use
     * "ama" and "TB_ama" prefixes, while MechineType, MechineDeviceID and the cloud value are
     * unprefixed.
     */
    public static final String TABLE_TB_AMARESULT_UP = "TB_ActivityDetailReport_up";
    //AMA字段
    public static final String AMARESULT_LAT = "amaLat";
    public static final String AMARESULT_LAT_UP = "amaLat";
    public static final String AMARESULT_LON = "amaLon";
    public static final String AMARESULT_LON_UP = "amaLon";
    public static final String AMARESULT_TIMEZONE = "amaTimeZone";
    public static final String AMARESULT_TIMEZONE_UP = "amaTimeZone";
    public static final String AMARESULT_MEASURETIME = "amaMeasureTime";
    public static final String AMARESULT_MEASURETIME_UP = "amaMeasureTime";
    public static final String AMARESULT_MECHINETYPE = "MechineType";
    public static final String AMARESULT_MECHINETYPE_UP = "MechineType";
    public static final String AMARESULT_MECHINEDEVICEID = "MechineDeviceID";
    public static final String AMARESULT_MECHINEDEVICEID_UP = "MechineDeviceID";
    public static final String AMARESULT_CHANGETYPE = "TB_amaChangeType";
    public static final String AMARESULT_CHANGETYPE_UP = "TB_amaChangeType";
    public static final String AMARESULT_IHEALTHCLOUD = "iHealthCloud";
    public static final String AMARESULT_IHEALTHCLOUD_UP = "iHealthCloud";
    public static final String AMARESULT_LASTCHANGETIME = "TB_amaLastChangeTime";
    public static final String AMARESULT_LASTCHANGETIME_UP = "TB_amaLastChangeTime";
    public static final String AMARESULT_STEPS = "amaSteps";
    public static final String AMARESULT_STEPS_UP = "amaSteps";
    public static final String AMARESULT_CALORIES = "amaCalories";
    public static final String AMARESULT_CALORIES_UP = "amaCalories";
    public static final String AMARESULT_STEPLENGTH = "amaStepLength";
    public static final String AMARESULT_STEPLENGTH_UP = "amaStepLength";
    public static final String AMARESULT_PHONECREATETIME = "amaPhoneCreateTime";
    public static final String AMARESULT_PHONECREATETIME_UP = "amaPhoneCreateTime";
    public static final String AMARESULT_PHONEDATAID = "amaPhoneDataID";
    public static final String AMARESULT_PHONEDATAID_UP = "amaPhoneDataID";
    /**
     * "amaSunSteps" and "amaSunCalories" sit beside "amaSteps" and "amaCalories" as separate keys.
     * Each pair shares a stem but not a value.
     */
    public static final String AMARESULT_SUNSTEPS = "amaSunSteps";
    public static final String AMARESULT_SUNSTEPS_UP = "amaSunSteps";
    public static final String AMARESULT_SUNCALORIES = "amaSunCalories";
    public static final String AMARESULT_SUNCALORIES_UP = "amaSunCalories";

    //AMSL表
    public static final String TABLE_TB_AMSLRESULT = "TB_AmslResult";
    /**
     * AMSL values are split between "TB_amsl" and "amsl" prefixes, for example "TB_amslComment"
     * but "amslCommentPic". AMSLRESULT_PHONECREATETIME holds "TB_amslPhoneCreatTime", without the
     * e in Create. No pattern derives these, so each value must be taken from its constant.
     */
    public static final String TABLE_TB_AMSLRESULT_UP = "TB_AmslResult_up";
    //AMSL字段
    public static final String AMSLRESULT_LAT = "TB_amslLat";
    public static final String AMSLRESULT_LAT_UP = "TB_amslLat";
    public static final String AMSLRESULT_LON = "TB_amslLon";
    public static final String AMSLRESULT_LON_UP = "TB_amslLon";
    public static final String AMSLRESULT_TIMEZONE = "TB_amslTimeZone";
    public static final String AMSLRESULT_TIMEZONE_UP = "TB_amslTimeZone";
    public static final String AMSLRESULT_MEASURETIME = "TB_amslMeasureTime";
    public static final String AMSLRESULT_MEASURETIME_UP = "TB_amslMeasureTime";
    public static final String AMSLRESULT_MECHINEDEVICEID = "TB_amslMechineDeviceID";
    public static final String AMSLRESULT_MECHINEDEVICEID_UP = "TB_amslMechineDeviceID";
    public static final String AMSLRESULT_MECHINETYPE = "TB_amslMechineType";
    public static final String AMSLRESULT_MECHINETYPE_UP = "TB_amslMechineType";
    public static final String AMSLRESULT_AWAKE = "TB_amslAwake";
    public static final String AMSLRESULT_AWAKE_UP = "TB_amslAwake";
    public static final String AMSLRESULT_SLEEP = "TB_amslSleep";
    public static final String AMSLRESULT_SLEEP_UP = "TB_amslSleep";
    public static final String AMSLRESULT_SLEEPENDTIME = "TB_amslSleepEndTime";
    public static final String AMSLRESULT_SLEEPENDTIME_UP = "TB_amslSleepEndTime";
    public static final String AMSLRESULT_SLEEPSTARTTIME = "TB_amslSleepStartTime";
    public static final String AMSLRESULT_SLEEPSTARTTIME_UP = "TB_amslSleepStartTime";
    public static final String AMSLRESULT_NAP = "TB_amslNap";
    public static final String AMSLRESULT_NAP_UP = "TB_amslNap";
    public static final String AMSLRESULT_DEEPSLEEP = "TB_amslDeepSleep";
    public static final String AMSLRESULT_DEEPSLEEP_UP = "TB_amslDeepSleep";
    public static final String AMSLRESULT_FALLSLEEP = "TB_amslFallSleep";
    public static final String AMSLRESULT_FALLSLEEP_UP = "TB_amslFallSleep";
    public static final String AMSLRESULT_AWAKENTIMES = "TB_amslAwakenTimes";
    public static final String AMSLRESULT_AWAKENTIMES_UP = "TB_amslAwakenTimes";
    public static final String AMSLRESULT_LASTCHANGETIME = "TB_amslLastChangeTime";
    public static final String AMSLRESULT_LASTCHANGETIME_UP = "TB_amslLastChangeTime";
    public static final String AMSLRESULT_CHANGETYPE = "TB_amslChangeType";
    public static final String AMSLRESULT_CHANGETYPE_UP = "TB_amslChangeType";
    /**
     * AMSLRESULT_IHEALTHCLOUD holds the lower-case-h cloud value, the same as
     * AMSRESULT_IHEALTHCLOUD but not AMALRESULT_IHEALTHCLOUD or AMARESULT_IHEALTHCLOUD.
     */
    public static final String AMSLRESULT_IHEALTHCLOUD = "ihealthCloud";
    public static final String AMSLRESULT_IHEALTHCLOUD_UP = "ihealthCloud";
    public static final String AMSLRESULT_PHONECREATETIME = "TB_amslPhoneCreatTime";
    public static final String AMSLRESULT_PHONECREATETIME_UP = "TB_amslPhoneCreatTime";
    public static final String AMSLRESULT_PHONEDATAID = "TB_amslPhoneDataID";
    public static final String AMSLRESULT_PHONEDATAID_UP = "TB_amslPhoneDataID";
    public static final String AMSLRESULT_MOOD = "amslMood";
    public static final String AMSLRESULT_MOOD_UP = "amslMood";
    public static final String AMSLRESULT_WEATHER = "amslWeather";
    public static final String AMSLRESULT_WEATHER_UP = "amslWeather";
    public static final String AMSLRESULT_HUMIDITY = "amslHumidity";
    public static final String AMSLRESULT_HUMIDITY_UP = "amslHumidity";
    public static final String AMSLRESULT_TEMP = "amslTemp";
    public static final String AMSLRESULT_TEMP_UP = "amslTemp";
    public static final String AMSLRESULT_VSIBILITY = "amslVisibility";
    public static final String AMSLRESULT_VSIBILITY_UP = "amslVisibility";
    public static final String AMSLRESULT_CITY = "TB_amslCity";
    public static final String AMSLRESULT_CITY_UP = "TB_amslCity";
    public static final String AMSLRESULT_COMMENT = "TB_amslComment";
    public static final String AMSLRESULT_COMMENT_UP = "TB_amslComment";
    public static final String AMSLRESULT_COMMENTPIC = "amslCommentPic";
    public static final String AMSLRESULT_COMMENTPIC_UP = "amslCommentPic";
    public static final String AMSLRESULT_COMMENTTS = "amslCommentTS";
    public static final String AMSLRESULT_COMMENTTS_UP = "amslCommentTS";
    public static final String AMSLRESULT_ACTIVITY = "amslActivity";
    public static final String AMSLRESULT_ACTIVITY_UP = "amslActivity";
    public static final String AMSLRESULT_TIMESECTIONID = "TB_amslTimeSectionID";
    public static final String AMSLRESULT_TIMESECTIONID_UP = "TB_amslTimeSectionID";

    //WORKOUT表
    public static final String TABLE_TB_WORKOUT = "TB_WorkOut";
    /**
     * Workout _UP values are not equal to their base values: each adds "_up", so WORKOUT_LAT is
     * "workout_Lat" and WORKOUT_LAT_UP is "workout_Lat_up". Moving a row from the base table to
     * the _up table needs every column name swapped for its _UP partner. In the BP, SPO2 and AM
     * groups, by contrast, one string serves both tables.
     */
    public static final String TABLE_TB_WORKOUT_UP = "TB_WorkOut_up";
    //WORKOUT字段
    public static final String WORKOUT_LAT = "workout_Lat";
    public static final String WORKOUT_LAT_UP = "workout_Lat_up";
    public static final String WORKOUT_LON = "workout_Lon";
    public static final String WORKOUT_LON_UP = "workout_Lon_up";
    public static final String WORKOUT_TIMEZONE = "workout_TimeZone";
    public static final String WORKOUT_TIMEZONE_UP = "workout_TimeZone_up";
    public static final String WORKOUT_MECHINETYPE = "workout_MechineType";
    public static final String WORKOUT_MECHINETYPE_UP = "workout_MechineType_up";
    public static final String WORKOUT_MECHINEDEVICEID = "workout_MechineDeviceID";
    public static final String WORKOUT_MECHINEDEVICEID_UP = "workout_MechineDeviceID_up";
    public static final String WORKOUT_PHONECREATETIME = "workout_PhoneCreateTime";
    public static final String WORKOUT_PHONECREATETIME_UP = "workout_PhoneCreateTime_up";
    public static final String WORKOUT_PHONEDATAID = "workout_PhoneDataID";
    public static final String WORKOUT_PHONEDATAID_UP = "workout_PhoneDataID_up";
    public static final String WORKOUT_IHEALTHCLOUD = "workout_iHealthCloud";
    public static final String WORKOUT_IHEALTHCLOUD_UP = "workout_iHealthCloud_up";
    public static final String WORKOUT_CHANGETYPE = "workout_ChangeType";
    public static final String WORKOUT_CHANGETYPE_UP = "workout_ChangeType_up";
    public static final String WORKOUT_COMMENTPIC = "workout_CommentPic";
    public static final String WORKOUT_COMMENTPIC_UP = "workout_CommentPic_up";
    public static final String WORKOUT_COMMENTTS = "workout_CommentTS";
    public static final String WORKOUT_COMMENTTS_UP = "workout_CommentTS_up";
    public static final String WORKOUT_COMMENTNOTE = "workout_CommentNote";
    public static final String WORKOUT_COMMENTNOTE_UP = "workout_CommentNote_up";
    public static final String WORKOUT_STEPS = "workout_Steps";
    public static final String WORKOUT_STEPS_UP = "workout_Steps_up";
    public static final String WORKOUT_CALORIES = "workout_Calories";
    public static final String WORKOUT_CALORIES_UP = "workout_Calories_up";
    public static final String WORKOUT_SPENDMINUTES = "workout_SpendMinutes";
    public static final String WORKOUT_SPENDMINUTES_UP = "workout_SpendMinutes_up";
    public static final String WORKOUT_DISTANCE = "workout_Distance";
    public static final String WORKOUT_DISTANCE_UP = "workout_Distance_up";
    public static final String WORKOUT_LASTCHANGETIME = "workout_LastChangeTime";
    public static final String WORKOUT_LASTCHANGETIME_UP = "workout_LastChangeTime_up";
    public static final String WORKOUT_ENDTIME = "workout_Endtime";
    public static final String WORKOUT_ENDTIME_UP = "workout_Endtime_up";
    public static final String WORKOUT_HUMIDITY = "workout_Humidity";
    public static final String WORKOUT_HUMIDITY_UP = "workout_Humidity_up";
    /**
     * WORKOUT_ATMOSPHERE holds "workout_Atmosphere", whereas HS_LIVE_ATMOSPHERE holds
     * "visibility". The two constant names share the stem ATMOSPHERE, but their values do not.
     */
    public static final String WORKOUT_ATMOSPHERE = "workout_Atmosphere";
    public static final String WORKOUT_ATMOSPHERE_UP = "workout_Atmosphere_up";
    public static final String WORKOUT_CITY = "workout_City";
    public static final String WORKOUT_CITY_UP = "workout_City_up";
    public static final String WORKOUT_TEMPERATURE = "workout_Temperature";
    public static final String WORKOUT_TEMPERATURE_UP = "workout_Temperature_up";
    public static final String WORKOUT_WEATHERCODE = "workout_WeatherCode";
    public static final String WORKOUT_WEATHERCODE_UP = "workout_WeatherCode_up";

    //SWIM表
    public static final String TABLE_TB_SWIM = "TB_Swim";
    /**
     * Swim follows the workout rule: each _UP value is its base value plus "_up", as in
     * "swim_Distance" and "swim_Distance_up". The prefix is a lower-case "swim_".
     */
    public static final String TABLE_TB_SWIM_UP = "TB_Swim_up";
    //SWIM字段
    public static final String SWIM_LAT = "swim_Lat";
    public static final String SWIM_LAT_UP = "swim_Lat_up";
    public static final String SWIM_LON = "swim_Lon";
    public static final String SWIM_LON_UP = "swim_Lon_up";
    public static final String SWIM_TIMEZONE = "swim_TimeZone";
    public static final String SWIM_TIMEZONE_UP = "swim_TimeZone_up";
    public static final String SWIM_MECHINETYPE = "swim_MechineType";
    public static final String SWIM_MECHINETYPE_UP = "swim_MechineType_up";
    public static final String SWIM_MECHINEDEVICEID = "swim_MechineDeviceID";
    public static final String SWIM_MECHINEDEVICEID_UP = "swim_MechineDeviceID_up";
    public static final String SWIM_PHONECREATETIME = "swim_PhoneCreateTime";
    public static final String SWIM_PHONECREATETIME_UP = "swim_PhoneCreateTime_up";
    public static final String SWIM_PHONEDATAID = "swim_PhoneDataID";
    public static final String SWIM_PHONEDATAID_UP = "swim_PhoneDataID_up";
    public static final String SWIM_IHEALTHCLOUD = "swim_iHealthCloud";
    public static final String SWIM_IHEALTHCLOUD_UP = "swim_iHealthCloud_up";
    public static final String SWIM_CHANGETYPE = "swim_ChangeType";
    public static final String SWIM_CHANGETYPE_UP = "swim_ChangeType_up";
    public static final String SWIM_COMMENTPIC = "swim_CommentPic";
    public static final String SWIM_COMMENTPIC_UP = "swim_CommentPic_up";
    public static final String SWIM_COMMENTTS = "swim_CommentTS";
    public static final String SWIM_COMMENTTS_UP = "swim_CommentTS_up";
    public static final String SWIM_COMMENTNOTE = "swim_CommentNote";
    public static final String SWIM_COMMENTNOTE_UP = "swim_CommentNote_up";
    public static final String SWIM_DISTANCE = "swim_Distance";
    public static final String SWIM_DISTANCE_UP = "swim_Distance_up";
    public static final String SWIM_PROCESSFLAG = "swim_ProcessFlag";
    public static final String SWIM_PROCESSFLAG_UP = "swim_ProcessFlag_up";
    public static final String SWIM_CUTOUTDIF = "swim_CutOutDif";
    public static final String SWIM_CUTOUTDIF_UP = "swim_CutOutDif_up";
    public static final String SWIM_CUTINDIF = "swim_CutInDif";
    public static final String SWIM_CUTINDIF_UP = "swim_CutInDif_up";
    public static final String SWIM_CYCLES = "swim_Cycles";
    public static final String SWIM_CYCLES_UP = "swim_Cycles_up";
    public static final String SWIM_SPENDMINUTES = "swim_SpendMinutes";
    public static final String SWIM_SPENDMINUTES_UP = "swim_SpendMinutes_up";
    public static final String SWIM_CALORIES = "swim_Calories";
    public static final String SWIM_CALORIES_UP = "swim_Calories_up";
    public static final String SWIM_PULLTIMES = "swim_PullTimes";
    public static final String SWIM_PULLTIMES_UP = "swim_PullTimes_up";
    public static final String SWIM_ATMOSPHERE = "swim_Atmosphere";
    public static final String SWIM_ATMOSPHERE_UP = "swim_Atmosphere_up";
    public static final String SWIM_HUMIDITY = "swim_Humidity";
    public static final String SWIM_HUMIDITY_UP = "swim_Humidity_up";
    public static final String SWIM_TEMPERATURE = "swim_Temperature";
    public static final String SWIM_TEMPERATURE_UP = "swim_Temperature_up";
    public static final String SWIM_WEATHERCODE = "swim_WeatherCode";
    public static final String SWIM_WEATHERCODE_UP = "swim_WeatherCode_up";
    public static final String SWIM_CITY = "swim_City";
    public static final String SWIM_CITY_UP = "swim_City_up";
    /**
     * SWIM_STARTTIME holds "swim_StartTimeStamp", longer than its name suggests, while
     * SWIM_ENDTIME holds "swim_Endtime". The start and end keys are not built the same way, so
     * neither can be derived from the other.
     */
    public static final String SWIM_STARTTIME = "swim_StartTimeStamp";
    public static final String SWIM_STARTTIME_UP = "swim_StartTimeStamp_up";
    public static final String SWIM_ENDTIME = "swim_Endtime";
    public static final String SWIM_ENDTIME_UP = "swim_Endtime_up";
    public static final String SWIM_STROKE = "swim_Stroke";
    public static final String SWIM_STROKE_UP = "swim_Stroke_up";
    public static final String SWIM_LASTCHANGETIME = "swim_LastChangeTime";
    public static final String SWIM_LASTCHANGETIME_UP = "swim_LastChangeTime_up";

    //SwimSection表
    public static final String TABLE_TB_SWIMSECTION = "TB_SwimSection";
    /**
     * Swim section values use the "swimSection_" prefix, and their _UP constants add the
     * workout-style "_up" suffix, for example "swimSection_PoolLength" and
     * "swimSection_PoolLength_up".
     */
    public static final String TABLE_TB_SWIMSECTION_UP = "TB_SwimSection_up";
    //SwimSection字段
    public static final String SWIMSECTION_DEVICEID = "swimSection_DeviceID";
    public static final String SWIMSECTION_DEVICEID_UP = "swimSection_DeviceID_up";
    public static final String SWIMSECTION_DATAID = "swimSection_DataID";
    public static final String SWIMSECTION_DATAID_UP = "swimSection_DataID_up";
    public static final String SWIMSECTION_LAT = "swimSection_Lat";
    public static final String SWIMSECTION_LAT_UP = "swimSection_Lat_up";
    public static final String SWIMSECTION_LON = "swimSection_Lon";
    public static final String SWIMSECTION_LON_UP = "swimSection_Lon_up";
    public static final String SWIMSECTION_TIMEZONE = "swimSection_TimeZone";
    public static final String SWIMSECTION_TIMEZONE_UP = "swimSection_TimeZone_up";
    public static final String SWIMSECTION_STARTTIME = "swimSection_StartTime";
    public static final String SWIMSECTION_STARTTIME_UP = "swimSection_StartTime_up";
    public static final String SWIMSECTION_LASTCHANGETIME = "swimSection_LastChangeTime";
    public static final String SWIMSECTION_LASTCHANGETIME_UP = "swimSection_LastChangeTime_up";
    public static final String SWIMSECTION_IHEALTHCLOUD = "swimSection_iHealthCloud";
    public static final String SWIMSECTION_IHEALTHCLOUD_UP = "swimSection_iHealthCloud_up";
    public static final String SWIMSECTION_NOTE = "swimSection_Note";
    public static final String SWIMSECTION_NOTE_UP = "swimSection_Note_up";
    public static final String SWIMSECTION_NOTETS = "swimSection_NoteTS";
    public static final String SWIMSECTION_NOTETS_UP = "swimSection_NoteTS_up";
    public static final String SWIMSECTION_ENDTIME = "swimSection_Endtime";
    public static final String SWIMSECTION_ENDTIME_UP = "swimSection_Endtime_up";
    public static final String SWIMSECTION_POOLLENGTH = "swimSection_PoolLength";
    public static final String SWIMSECTION_POOLLENGTH_UP = "swimSection_PoolLength_up";
    public static final String SWIMSECTION_SWIMCOASTTIME = "swimSection_SwimCoastTime";
    public static final String SWIMSECTION_SWIMCOASTTIME_UP = "swimSection_SwimCoastTime_up";
    public static final String SWIMSECTION_WEATHER = "swimSection_Weather";
    public static final String SWIMSECTION_WEATHER_UP = "swimSection_Weather_up";
    public static final String SWIMSECTION_CITY = "swimSection_City";
    public static final String SWIMSECTION_CITY_UP = "swimSection_City_up";
    public static final String SWIMSECTION_DEVICESOURCE = "swimSection_DeviceSource";
    public static final String SWIMSECTION_DEVICESOURCE_UP = "swimSection_DeviceSource_up";
    public static final String SWIMSECTION_SUMCALORIES = "swimSection_SumCalories";
    public static final String SWIMSECTION_SUMCALORIES_UP = "swimSection_SumCalories_up";
    public static final String SWIMSECTION_SUMTRIPCOUNT = "swimSection_SumTripCount";
    public static final String SWIMSECTION_SUMTRIPCOUNT_UP = "swimSection_SumTripCount_up";
    public static final String SWIMSECTION_SUMTHRASHTIMES = "swimSection_SumThrashTimes";
    public static final String SWIMSECTION_SUMTHRASHTIMES_UP = "swimSection_SumThrashTimes_up";
    /**
     * Four stroke time fields each have their own key: free, back, breast and unrecognized. Each
     * _UP value is its base value plus "_up", like the rest of this group.
     */
    public static final String SWIMSECTION_SPENDTIMEFREESTROKE = "swimSection_SpendTimeFreeStroke";
    public static final String SWIMSECTION_SPENDTIMEFREESTROKE_UP = "swimSection_SpendTimeFreeStroke_up";
    public static final String SWIMSECTION_SPENDTIMEBACKSTROKE = "swimSection_SpendTimeBackStroke";
    public static final String SWIMSECTION_SPENDTIMEBACKSTROKE_UP = "swimSection_SpendTimeBackStroke_up";
    public static final String SWIMSECTION_SPENDTIMEBREASTSTROKE = "swimSection_SpendTimeBreastStroke";
    public static final String SWIMSECTION_SPENDTIMEBREASTSTROKE_UP = "swimSection_SpendTimeBreastStroke_up";
    public static final String SWIMSECTION_SPENDTIMEUNRECOGNIZED = "swimSection_SpendTimeUnrecognized";
    public static final String SWIMSECTION_SPENDTIMEUNRECOGNIZED_UP = "swimSection_SpendTimeUnrecognized_up";

    //Swimgoal表
    public static final String TABLE_TB_SWIMGOAL = "TB_SwimGoal";
    /**
     * Swim goal values start with an upper-case "SwimGoal_", unlike "swim_" and "swimSection_",
     * and their _UP values append "_up" as in the other swim groups. SWIMGOAL_TARGET holds
     * "SwimGoal_TargetSwimGoal".
     */
    public static final String TABLE_TB_SWIMGOAL_UP = "TB_SwimGoal_up";
    //SwimGoal字段
    public static final String SWIMGOAL_USERID = "SwimGoal_UserID";
    public static final String SWIMGOAL_USERID_UP = "SwimGoal_UserID_up";
    public static final String SWIMGOAL_STARTTIME = "SwimGoal_StartTime";
    public static final String SWIMGOAL_STARTTIME_UP = "SwimGoal_StartTime_up";
    public static final String SWIMGOAL_ENDTIME = "SwimGoal_EndTime";
    public static final String SWIMGOAL_ENDTIME_UP = "SwimGoal_EndTime_up";
    public static final String SWIMGOAL_TARGET = "SwimGoal_TargetSwimGoal";
    public static final String SWIMGOAL_TARGET_UP = "SwimGoal_TargetSwimGoal_up";
    public static final String SWIMGOAL_TIMEZONE = "SwimGoal_TimeZone";
    public static final String SWIMGOAL_TIMEZONE_UP = "SwimGoal_TimeZone_up";
    public static final String SWIMGOAL_LASTCHANGETIME = "SwimGoal_LastChangeTime";
    public static final String SWIMGOAL_LASTCHANGETIME_UP = "SwimGoal_LastChangeTime_up";
    public static final String SWIMGOAL_PHONECREATETIME = "SwimGoal_PhoneCreateTime";
    public static final String SWIMGOAL_PHONECREATETIME_UP = "SwimGoal_PhoneCreateTime_up";
    public static final String SWIMGOAL_CHANGETYPE = "SwimGoal_ChangeType";
    public static final String SWIMGOAL_CHANGETYPE_UP = "SwimGoal_ChangeType_up";
    public static final String SWIMGOAL_LAT = "SwimGoal_Lat";
    public static final String SWIMGOAL_LAT_UP = "SwimGoal_Lat_up";
    public static final String SWIMGOAL_LON = "SwimGoal_Lon";
    public static final String SWIMGOAL_LON_UP = "SwimGoal_Lon_up";
    public static final String SWIMGOAL_PHONEDATAID = "SwimGoal_PhoneDataID";
    public static final String SWIMGOAL_PHONEDATAID_UP = "SwimGoal_PhoneDataID_up";

    /**
     * Share-to-mail has three fields and no _up twin. SHARETOMAIL_123 holds "people", and its name
     * must be used exactly as written.
     */
    public static final String TABLE_TB_SHARETOMAIL="TB_ShareToMail";
    public static final String SHARETOMAIL_MAILADDRESS="mailAddress";
    public static final String SHARETOMAIL_IHEALTHCLOUD="iHealthCloud";
    public static final String SHARETOMAIL_123="people";


    //TS28B测量表
    public static final String TABLE_TB_TS28B_RESULT = "TB_TS28B_Result";
    /**
     * The TS28B twin table name is the literal "TB_TS28B_Result_up". Field values are unprefixed
     * and each _UP constant repeats its base value. Most of them, such as "MeasureTime" and
     * "PhoneDataID", are the same strings the SPO2 and AM5 groups use.
     */
    public static final String TABLE_TB_TS28B_RESULT_UP = "TB_TS28B_Result_up";
    public static final String TS28B_RESULT = "Result";//测量结果
    public static final String TS28B_RESULT_UP = "Result";//测量结果
    public static final String TS28B_RESULT_CHANGE_TYPE = "ChangeType";//同步的变化类型
    public static final String TS28B_RESULT_CHANGE_TYPE_UP = "ChangeType";//同步的变化类型

    public static final String TS28B_RESULT_IHEALTHID = "iHealthID";//iHealthID
    public static final String TS28B_RESULT_IHEALTHID_UP = "iHealthID";//iHealthID
    public static final String TS28B_RESULT_LASTCHANGE_TIME = "LastChangeTime";//最后一次变化的时间
    public static final String TS28B_RESULT_LASTCHANGE_TIME_UP = "LastChangeTime";//最后一次变化的时间
    public static final String TS28B_RESULT_LAT = "Lat";//纬度
    public static final String TS28B_RESULT_LAT_UP = "Lat";//纬度
    public static final String TS28B_RESULT_MEASURE_TIME = "MeasureTime";//测量的时间
    public static final String TS28B_RESULT_MEASURE_TIME_UP = "MeasureTime";//测量的时间
    public static final String TS28B_RESULT_MECHINE_TYPE = "MechineType";//测量测量设备的类型
    public static final String TS28B_RESULT_MECHINE_TYPE_UP = "MechineType";//测量测量设备的类型
    public static final String TS28B_RESULT_MECHINE_DEVICE_ID = "MechineDeviceID";//测量设备的ID
    public static final String TS28B_RESULT_MECHINE_DEVICE_ID_UP = "MechineDeviceID";//测量设备的ID
    public static final String TS28B_RESULT_NOTE = "Note";
    public static final String TS28B_RESULT_NOTE_UP = "Note";
    /**
     * TS28B uses "NoteDate" where SPO2 and the weight groups use "NoteTS". The two are distinct
     * keys, so a note time cannot move between these tables under one constant.
     */
    public static final String TS28B_RESULT_NOTE_DATE = "NoteDate";
    public static final String TS28B_RESULT_NOTE_DATE_UP = "NoteDate";
    /**
     * TS28B_RESULT_SOURCE holds "ResultSource", the same as SPO2RESULT_RESULTSOURCE, even though
     * the constant name drops the second RESULT.
     */
    public static final String TS28B_RESULT_SOURCE = "ResultSource";//结果的来源
    public static final String TS28B_RESULT_SOURCE_UP = "ResultSource";//结果的来源
    public static final String TS28B_RESULT_LON = "Lon";//经度

    public static final String TS28B_RESULT_LON_UP = "Lon";//经度

    public static final String TS28B_RESULT_TIMEZONE = "TimeZone";//时区

    public static final String TS28B_RESULT_TIMEZONE_UP = "TimeZone";//时区

    public static final String TS28B_RESULT_USEDUSERID = "UsedUserid";//测量时用户的ID

    public static final String TS28B_RESULT_USEDUSERID_UP = "UsedUserid";//测量时用户的ID

    /**
     * "UsedUsername" appears only in TS28B; the other groups carry only the "UsedUserid" key. Its
     * lower-case n must be kept.
     */
    public static final String TS28B_RESULT_USEDUSERNAME = "UsedUsername";//测量时用户的名字
    public static final String TS28B_RESULT_USEDUSERNAME_UP = "UsedUsername";//测量时用户的名字


    /**
     * This pair lists _UP before base, and both hold "SectionID". Declaration order has no effect,
     * because both initializers are literals.
     */
    public static final String TS28B_RESULT_SECTIONID_UP= "SectionID";
    public static final String TS28B_RESULT_SECTIONID = "SectionID";
    public static final String TS28B_RESULT_PHONE_CREATETIME = "PhoneCreateTime";
    public static final String TS28B_RESULT_PHONE_CREATETIME_UP = "PhoneCreateTime";
    public static final String TS28B_RESULT_PHONE_DATAID = "PhoneDataID";
    /**
     * TS28B_RESULT_PHONE_DATAID and its _UP twin both hold "PhoneDataID", matching
     * SPO2RESULT_PHONEDATAID and AM5HEARTRATE_PHONEDATAID. Used alone, without the table constant,
     * the shared name does not say which table a value came from.
     */
    public static final String TS28B_RESULT_PHONE_DATAID_UP = "PhoneDataID";
}
