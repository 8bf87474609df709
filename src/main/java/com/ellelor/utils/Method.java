/*
 * Static helpers shared across the app: they convert weight (kg, lb, st), height (cm, feet and
 * inches) and pressure (kPa, mmHg), turn dates into second timestamps and back, and build, split
 * and hex-encode byte buffers for device packets. Other helpers check the phone's network, Wi-Fi,
 * Bluetooth LE, location, locale and region, and read per-user values (BMR, DCI, units, goals,
 * IDs) from preferences and the ORM database. A reflective loader fills weight beans from raw
 * database rows. Most methods are independent. The shared mutable state is the static context set
 * by the constructor, the codelist that readCodeData refills, and the lastClickTime that
 * isFastDoubleClick uses.
 */
package com.ellelor.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static except getZonesDatestr. Constructing an instance only stores its context
 * in the static field, so the most recently constructed instance replaces it.
 */
public class Method {

	private static String TAG = "Method";

	/**
	 * Set by the constructor and shared by all instances.
	 */
	private static Context context;

	public static Boolean isFristIntoUserInfo = true;

	public Method(Context context) {
		Method.context = context;
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" as GMT, not local time, and returns whole seconds since the
	 * epoch, or -1 when parsing fails. For example, "1970-01-01 00:01:40" parses to 100000 ms,
	 * which becomes 100.
	 */
	public static long String2TS(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date;
		long ret = -1;
		try {
			date = simpleDateFormat.parse(time);
			ret = date.getTime();
			ret = ret/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 判断两个时间戳（秒）是否在同一周
	 */
	public static boolean isSameDate(long time1, long time2) {
		// Both arguments are in seconds and are scaled to milliseconds. The calendars use the
		// default time zone and the default locale's week rules, so the week numbering can differ
		// by device.
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(new Date(time1 * 1000L));
		cal2.setTime(new Date(time2 * 1000L));
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		LogUtils.e("组合", "subYear=" + subYear);
		// Within the same calendar year, an equal WEEK_OF_YEAR means the same week.
		if (subYear == 0) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) {
			// 跨年的同一周
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {
			// This mirrors the branch above with time1 in December of the earlier year. A
			// late-December day can carry week 1 of the next year, so it matches a January day in
			// week 1.
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		}
		// Years more than one apart never match, and neither does a one-year gap whose earlier
		// date is not in December.
		return false;
	}

	/**
	 * Current time in whole seconds, the unit that the timestamp helpers in this class use.
	 */
	public static long getTS() {
		return System.currentTimeMillis()/1000;
	}

	/**
	 * An empty type gives the root of the app's files directory on each storage volume. Index 0 is
	 * the primary volume.
	 */
	public static String getSDPath() {
		return ContextCompat.getExternalFilesDirs(
				UIUtils.getContext(), "")[0].getPath();
	}


	/**
	 * Pounds to kilograms at 0.4535939, rounded half up to one decimal. For example, 150 lb ×
	 * 0.4535939 = 68.039, which gives 68.0.
	 */
	public static float getWeight_formLbtoKg(float c) {
		Float bigDecimal_weight = new BigDecimal((c * 0.4535939))
				.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		System.out.println(bigDecimal_weight);
		return bigDecimal_weight;
	}

	/**
	 * Kilograms to pounds at 2.2046154, rounded half up to one decimal. For example, 70 kg gives
	 * 154.323, which rounds to 154.3.
	 */
	public static float getWeight_formKgtoLb(float c) {
		return Float
				.valueOf(new BigDecimal((c * 2.2046154))
						.setScale(1, BigDecimal.ROUND_HALF_UP)
						.floatValue());
	}

	public static String getWeight_fromKgtoSt(float c) {
		// Total stones as a float. For 70 kg this is 154.3236 lb / 14 = 11.023113.
		float flost = (float) ((c * 2.2046226218488) / 14);
		String str_float = String.valueOf(flost);
		// Splits the decimal text at the point: the integer part gives whole stones, and the
		// fraction is turned back into pounds below.
		int min = str_float.indexOf(".");
		String value_fit = str_float.substring(0, min);

		// Rebuilds the fraction as "0.023113", multiplies it by 14 and rounds it to one decimal
		// (0.3236 → 0.3), so 70 kg gives "11:0.3".
		String float_fit = "0" + str_float.substring(min, str_float.length());
		float float_new = new BigDecimal((Float.parseFloat(float_fit) * 14))
				.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		String value_lb = "";
		// The leftover pounds can round up to 14.0, for example a fraction of 0.998 gives 13.97 →
		// 14.0. One stone is then carried, and "0.0" is shown instead of "x:14.0".
		if((int)float_new == 14){
			value_fit = String.valueOf((Integer.parseInt(value_fit) + 1));
			float_new =0.0f;
			value_lb = String.valueOf(float_new);
			value_lb = "0.0";
			return value_fit + ":" + value_lb;
		}
		value_lb = String.valueOf(float_new);
		return value_fit + ":" + value_lb;
	}

	/**
	 * Accepts "st:lb" or a bare stone count, where the pounds default to 0. One stone is 6.350293
	 * kg and one pound 0.4535929 kg. For example, "11:3" gives 69.853223 + 1.360779 = 71.214,
	 * which rounds to 71.2.
	 */
	public static float getWeight_fromSttoKg(String weight) {
		String value_fit = "";
		String value_lb = "";
		if(weight.split(":").length > 1){
			value_fit = weight.split(":")[0];
			value_lb = weight.split(":")[1];
		}else {
			value_fit = weight.split(":")[0];
			value_lb = "0";
		}
		float value_kg = (Float.parseFloat(value_fit) * 6.350293f + Float
				.parseFloat(value_lb) * 0.4535929f);
		return  new BigDecimal(value_kg).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

	}

	/**
	 * Needs a colon, or index 1 throws ArrayIndexOutOfBoundsException. It goes through kilograms
	 * and then multiplies by 2.2046. For example, "11:3" gives 71.214 × 2.2046 = 156.998, which
	 * rounds to 157.0.
	 */
	public static float getWeight_fromSttoLb(String weight) {
		String value_fit = weight.split(":")[0];
		String value_lb = weight.split(":")[1];
		float value_kg = (Float.parseFloat(value_fit) * 6.350293f + Float
				.parseFloat(value_lb) * 0.4535929f);
		float value_st = new BigDecimal((value_kg * 2.2046f)).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();

		return value_st;
	}

	// lb 转化为 st
	public static String getWeight_fromLbtoSt(float weight) {
		// KG每磅
		float lb = 0.4535929f;
		// 磅每Kg
		float inStrLb = 2.20462f;
		// The two factors multiply to about 1.0, so inKg holds the weight in pounds.
		float inKg = weight*lb*inStrLb;
		float inLb = inKg/14;
		// Whole stones are found by truncation. The remainder below is the pounds left over. For
		// example, 150 lb gives 10 st and 10.0 lb, so "10:10.0".
		int looseweight = (int)inLb;

		float poundsLb = inKg-(float)looseweight*14;
		// A remainder of 14 or more, caused by float error, carries one stone.
		if((int)poundsLb == 14) {
			looseweight ++;
			poundsLb = 0;
		}

		String value_st ;

		if (poundsLb >= 10) {
			float value_lb = new BigDecimal(poundsLb).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue();
			value_st = looseweight + ":" + value_lb;
		} else {
			float value_lb = new BigDecimal(poundsLb).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue();
			value_st = looseweight + ":" + value_lb;
		}
		return value_st;
	}

	/**
	 * Converts centimetres to inches (/2.54), takes whole feet by truncation and rounds inches by
	 * adding 0.5. For example, "180" gives 70.866 in, so 5 ft and 10.866 + 0.5 → 11, which returns
	 * "5'11''". Any failure, including null input, returns "0'00".
	 */
	public static String getHeightFromCmToFeet(String weight) {
		LogUtils.d("log","getHeight_formcmtofeet==========================>"+weight);
		String hi = "0'00";
		try {
			double weightcm = Float.parseFloat(weight.trim());
			// CM => 英寸
			double foot = weightcm / 2.54;
			int feet = (int) (foot / 12);

			int inch = (int) (foot - feet * 12 + 0.5);

			// Rounding can reach 12 inches. For example, 182.6 cm is 71.89 in, which gives 5 ft
			// and 11.89 + 0.5 → 12. This is carried into the next foot.
			if (inch == 12) {
				feet = feet + 1;
				inch = 0;
			}
			hi = feet + "'" + inch + "''";
		} catch (Exception e) {

			e.printStackTrace();
		}
		return hi;
	}

	/**
	 * Splitting on the apostrophe drops trailing empty parts, so "5'11''" gives "5" and "11". For
	 * example, (5 × 12 + 11) × 2.54 = 180.34, which rounds to 180.3. A missing inch part or any
	 * parse failure returns 170.0.
	 */
	public static float getHeightFromFeetToCm(String weight) {
		LogUtils.d("log","getHeight_formfeettocm===============================>"+weight);
		float ft = 170f;
		try {
			String[] weightft = weight.split("'");
			float feet1 = Float.parseFloat(weightft[0].trim());
			float inch1 = Float.parseFloat(weightft[1].trim());
			// 英寸 => CM
			ft = (feet1 * 12 + inch1) * 2.54f;
			ft = new BigDecimal(ft).setScale(1,
					BigDecimal.ROUND_HALF_UP).floatValue();
		} catch (Exception e) {
		}
		return ft;
	}

	/**
	 * Returns midnight GMT of a "yyyy-MM-dd" date in seconds, or 0 on failure. For example,
	 * "1970-01-02" gives 86400.
	 */
	public static long BirthdayToLongForUser(String Birthday) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date();
		long ret;
		try {
			date = simpleDateFormat.parse(Birthday + " 00:00:00");
			ret = date.getTime();
			ret = ret/1000;
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Like BirthdayToLongForUser but uses midnight in the device's time zone. At UTC+8,
	 * "1970-01-02" gives 86400 − 28800 = 57600.
	 */
	public static long BirthdayToLong(String Birthday) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		Date date = new Date();
		long ret;
		try {
			date = simpleDateFormat.parse(Birthday + " 00:00:00");
			ret = date.getTime();
			ret = ret/1000;
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Formats a seconds timestamp as a local "yyyy-MM-dd" date, reversing BirthdayToLong. The
	 * fallback text is used only if formatting throws.
	 */
	public static String LongToBirthday(long ts) {
		Date myDate = new Date(ts * 1000L);
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd");
		format.setTimeZone(TimeZone.getDefault());
		String birthday;

		try {
			birthday = format.format(myDate);
		} catch (Exception e) {
			birthday = "1988-01-01";
			e.printStackTrace();
		}

		return birthday;
	}

	/**
	 * Writes the low 16 bits high byte first, with shifts of 8 and then 0. For example, 0x1234
	 * gives {0x12, 0x34}. Higher bits are dropped.
	 */
	public static byte[] intTo2Byte(int a) {
		byte[] writeDataPacket = new byte[2];
		for (int i = 0; i < writeDataPacket.length; i++) {
			writeDataPacket[i] = (byte) (a >> (8 - i * 8));
		}
		return writeDataPacket;
	}

	/**
	 * Writes high byte first, with shifts of 24, 16, 8 and 0. For example, 0x01020304 gives {1, 2,
	 * 3, 4}.
	 */
	public static byte[] intTo4Byte(int a) {
		int size = 4;
		byte[] writeDataPacket = new byte[size];
		for (int i = 0; i < writeDataPacket.length; i++) {
			writeDataPacket[i] = (byte) (a >> (32 - (i + 1) * 8));
		}
		return writeDataPacket;
	}

	/**
	 * The result list of readCodeData. Each call clears and refills it, so a list returned earlier
	 * changes on the next call.
	 */
	static List<byte[]> codelist = new ArrayList<byte[]>();

	// Byte To HexString
	public static String Bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * Uses the same encoding over indices from start (inclusive) to end (exclusive).
	 */
	public static String Bytes2HexStringEx(byte[] b, int start, int end) {
		String ret = "";
		for (int i = start; i < end; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * Reads two characters per byte, high nibble first, and ignores an odd trailing character. For
	 * example, "1AFF" gives {0x1A, (byte) 0xFF}. toByte gives -1 for any character outside 0–9 and
	 * uppercase A–F.
	 */
	public static byte[] hexStringToByte(String hex) {
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}

	/**
	 * Returns the position in the uppercase hex alphabet, or -1 when the character is absent.
	 */
	private static byte toByte(char c) {
		byte b = (byte) "0123456789ABCDEF".indexOf(c);
		return b;
	}

	/**
	 * Copies len bytes starting at index. A len of zero or less returns null rather than an empty
	 * array. A range outside buffer throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] BufferCut(byte[] buffer, int index, int len) {
		byte[] rec = null;
		if (len > 0) {
			byte[] out = new byte[len];
			for (int i = index; i < index + len; i++) {
				out[i - index] = buffer[i];
			}
			rec = out;
		}

		return rec;
	}

	/**
	 * Concatenates the two buffers. With buffer1 null, buffer2 itself is returned without a copy,
	 * so accumulating from null works. A null buffer2 with a non-null buffer1 throws
	 * NullPointerException.
	 */
	public static byte[] BufferMerger(byte[] buffer1, byte[] buffer2) {
		byte[] newBuffer;
		if (buffer1 == null)
			newBuffer = buffer2;
		else {
			newBuffer = new byte[buffer1.length + buffer2.length];

			for (int i = 0; i < buffer1.length; i++) {
				newBuffer[i] = buffer1[i];
			}
			for (int i = 0; i < buffer2.length; i++) {
				newBuffer[i + buffer1.length] = buffer2[i];
			}
		}
		return newBuffer;
	}


	/**
	 * Appends buffer2[offset, len) to buffer1. Here len is an end index, not a count, so offset 2
	 * and len 5 append three bytes. With buffer1 null, the whole of buffer2 is returned and offset
	 * and len are ignored.
	 */
	public static byte[] BufferMergerEx(byte[] buffer1, byte[] buffer2, int offset, int len) {
		byte[] newBuffer;
		if (buffer1 == null)
			newBuffer = buffer2;
		else {
			newBuffer = new byte[buffer1.length + (len-offset)];

			for (int i = 0; i < buffer1.length; i++) {
				newBuffer[i] = buffer1[i];
			}
			for (int i = offset; i < len; i++) {
				newBuffer[i - offset + buffer1.length] = buffer2[i];
			}
		}
		return newBuffer;
	}

	/**
	 * Gets the per-user server type from the "IHUserServerType" preferences, keyed by user name,
	 * with 1 when nothing was saved.
	 */
	public static int getHostType(Context con, String userName){
		SharedPreferences share = con.getSharedPreferences("IHUserServerType", Context.MODE_PRIVATE);
		return share.getInt(userName, 1);
	}

	public static void setHostType(Context con,String userName ,int  hostType) {
		SharedPreferences.Editor edit = con.getSharedPreferences("IHUserServerType", Context.MODE_PRIVATE).edit();
		edit.putInt(userName, hostType);
		// commit writes synchronously, so a getHostType call that follows sees the new value.
		edit.commit();
	}

	/**
	 * Converts kPa to whole mmHg: multiply by 7.5 and round half up. For example, 16 gives 120,
	 * and 15.9 gives 119.25, which becomes 119.
	 */
	public static int danweiFToI(float h) {
		int hright;
		float besthright = new BigDecimal((float) (h * 7.5)).setScale(0,
				BigDecimal.ROUND_HALF_UP).floatValue();
		hright = (int) besthright;
		return hright;
	}

	/**
	 * Same computation as danweiFToI.
	 */
	public static int KpaToMmgh(float h) {
		int hright;
		float besthright = new BigDecimal((float) (h * 7.5)).setScale(0,
				BigDecimal.ROUND_HALF_UP).floatValue();
		hright = (int) besthright;
		return hright;
	}

	// for DB
	public static float KpaToMmghForDb(float h) {
		// Same rounding as KpaToMmgh, but returned as a float. For example, 16.1 gives 120.75,
		// which becomes 121.0.
		float hright;
		float besthright = new BigDecimal((float) (h * 7.5)).setScale(0,
				BigDecimal.ROUND_HALF_UP).floatValue();
		hright = besthright;
		return hright;
	}

	/**
	 * Divides mmHg by 7.5 and rounds half up to one decimal. For example, 120 gives 16.0, and 125
	 * gives 16.666…, which becomes 16.7.
	 */
	public static float MmghToKpa(float h) {
		float hright;
		float kpa = new BigDecimal((float) (h / 7.5)).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		hright = kpa;
		return hright;
	}

	/**
	 * Same division as MmghToKpa but rounds half down, which differs only when the exact binary
	 * value lies on a tie.
	 */
	public static float Mmgh2Kpa(float mmgh) {
		float hright;
		float besthright = new BigDecimal((float) (mmgh / 7.5)).setScale(1,
				BigDecimal.ROUND_HALF_DOWN).floatValue();
		hright = besthright;
		return hright;
	}

	/**
	 * Rounds to the nearest integer with halves going up, so 119.5 gives 120.
	 */
	public static int MmghToRound(float h) {
		int hright;
		hright = new BigDecimal(h).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return hright;
	}

	public static float MmghToKpaNoRound(float h) {
		float hright;
		// Floors to one decimal instead of rounding. For example, 125 gives 16.666, which becomes
		// 16.6, while MmghToKpa gives 16.7.
		hright= (float) (Math.floor((float) (h / 7.5)*10.0) / 10.0);
		return hright;
	}

	/**
	 * Rounds to one decimal and then truncates to an int, so 125 gives 16.7 and then 16.
	 */
	public static int MmghToKpaForI(float h) {
		int hright;
		float besthright = new BigDecimal((float) (h / 7.5)).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		hright = (int) besthright;
		return hright;
	}

	/**
	 * Builds an ID from the MAC, the seconds timestamp, two digits of the rounded value and eight
	 * zeros. For example, "AABB", 100 and 5.6 give "AABB1000600000000".
	 */
	public static String GetID(String Mac, long datatime, float BG) {
		return Mac + datatime + get2bgValye(BG) + "00000000";
	}

	/**
	 * Rounds half up and keeps exactly two digits. For example, 5.6 gives "06", 42 gives "42", and
	 * 123 keeps its last two digits, "23".
	 */
	public static String get2bgValye(float h) {
		String bt = "";
		int hright;
		hright = new BigDecimal(h).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		if (hright < 10) {
			bt = "0"+hright;
		} else {
			bt = hright + "";
			if (bt.length() == 2) {

			} else {
				bt = bt.substring(bt.length() - 2, bt.length());
			}
		}
		return bt;
	}

    /**
     * Same as get2bgValye but without padding. For example, 5.6 gives "6", and 123 gives "23".
     */
    public static String get2bgValyeWithoutZero(float h) {
        String bt = "";
        int hright;
        hright = new BigDecimal(h).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (hright < 10) {
            bt = ""+hright;
        } else {
            bt = hright + "";
            if (bt.length() == 2) {

            } else {
                bt = bt.substring(bt.length() - 2, bt.length());
            }
        }
        return bt;
    }

	// 获取时区
	/**
	 * getRawOffset()它返回的是一个与格林威治时间差距的毫秒数，返回的毫秒数除以3600000之后才是
	 * 与0时区相差的小时数，夏令时期间再加上夏令时偏移
	 *
	 */
	public static float getTimeZone() {
		float cha = 0f;

		// Zones without daylight saving skip this step. The saving is added only while daylight
		// time is in effect right now. For example, a raw offset of -5 h during daylight time
		// gives -4.0, and a zone at +5:30 gives 5.5.
		if ((TimeZone.getDefault().getDSTSavings() / 3600000f) != 0) {
			boolean inDay = (TimeZone.getDefault()
					.inDaylightTime(new Date()));
			if (!inDay) {
				cha = 0;
			} else {
				cha = TimeZone.getDefault().getDSTSavings() / 3600000f;
			}
		}
		float gap = TimeZone.getDefault().getRawOffset()
				/ 3600000f;
		return gap + cha;
	}

	public static long getCRClong(byte[] data){
		CRC32 c = new CRC32();

		// Computes the standard CRC-32 over the whole array. getValue returns it unsigned in a
		// long, from 0 to 2^32 − 1.
		c.update(data);

		return c.getValue();
	}

	public static List<byte[]> readCodeData(){
		codelist.clear();
		try {
			// The file AMDownload.txt sits in a subfolder of getSDPath, and the folder is created
			// if it is missing. A missing file throws FileNotFoundException, which is caught and
			// leaves the list empty.
			String path = Method.getSDPath() + "/iHealth/";
			File Tcodefile = new File(path);
			if (!Tcodefile.exists()) {
				Tcodefile.mkdirs();
			}
			Tcodefile = new File(Tcodefile, "AMDownload.txt");
			FileInputStream in = new FileInputStream(Tcodefile);
			// available() serves as the length for a first full read whose bytes are only used to
			// log the CRC.
			int length = in.available();

			byte[] buffertest = new byte[length];
			LogUtils.e(TAG, "------ " + length);
			in.read(buffertest);
			in.close();
			LogUtils.e(TAG, "CODE 文件 crc = " + getCRClong(buffertest));
			// The second pass splits the file into packets of 128 bytes.
			FileInputStream is = new FileInputStream(Tcodefile);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[128];
			int num = 0;
			int len = 0;
			// Each read is copied into a new array, so the next read cannot overwrite packets
			// already stored. Any short read is padded, not only the last one. For a local file,
			// reads normally fill the buffer, so a 300-byte file gives 128, 128, and then 44 bytes
			// plus 84 bytes of 0xFF.
			while ((len = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);

				byte[] mbuffer = new byte[128];
				for(int i=0; i<len; i++){
					mbuffer[i] = buffer[i];
				}

				// 不足一包时以 0xFF 补齐
				if(len<128){
					for(int i=len; i<128; i++){
						mbuffer[i] = (byte)0xff;
					}
				}

				LogUtils.i(TAG, "第" + (num++) + ":" + Bytes2HexString(mbuffer));

				codelist.add(mbuffer);
			}

			LogUtils.e(TAG, "code文件 包数 = " + num);
			byte[] out_byte = outputStream.toByteArray();


			String result = new String(out_byte, "UTF-8");

			outputStream.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the shared codelist, which is empty if anything failed before the first packet.
		LogUtils.i(TAG, "code length:"+codelist.size());
		return codelist;
	}

	public static String getDataID_Spo2(String address, String dataSource, long time){
		// The ID is the address without colons, then the seconds time, the data source and eight
		// zeros. For example, "AA:BB", 100 and "3" give "AABB100300000000".
		String id = address.replaceAll(":", "") + time +  dataSource + "00000000";

		if(address == null){
			id = time +  dataSource + "00000000";
		}

		LogUtils.i(TAG, "DataGetId = " + getTS());
		return id;
	}

	/**
	 * Returns the unsigned values of the first len bytes, so -1 becomes 255 and -128 becomes 128.
	 * len must not exceed b.length.
	 */
	public static int[] hexByteToInt(byte[] b, int len){
		int[] intS = new int[len];
		for(int i=0; i<len; i++){
			intS[i]= b[i];
			if(intS[i]<0){
				intS[i] = 256+intS[i] ;
			}
		}
		return intS;
	}

	public static int getBMR(){
		// Uses the first info row stored for the current user. With no row, every input stays 0
		// and gender 0 gives 88.362, which returns 88.
		List<TBUserInfo> uses = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);

		double bmr = 0;
		double factor = 1.0;

		int sex = 0;
		float weight = 0;
		float height = 0;
		int age = 0;
		int active = 0;
		if (ListUtils.isAvailableList(uses)) {
			TBUserInfo userInfo = uses.get(0);
			sex = userInfo.getGender();
			weight = userInfo.getWeight();
			height = userInfo.getHeight();
			age = PublicMethod.getAge(userInfo.getBirthDay());
			active = userInfo.getActivityLevel();
		}


		// Gender 0 uses the first set of coefficients and gender 1 the second. Any other gender
		// leaves bmr at 0.
		switch (sex){
			case 0:
				bmr = weight*13.397+height*4.799-age*5.677+88.362;
				break;
			case 1:
				bmr= weight*9.247+height*3.098-age*4.330+447.593;
				break;
		}


		// Activity levels 0 and 1 keep the value, 2 adds 5 %, and 3 adds 10 %. Other levels leave
		// it unchanged.
		switch (active){
			case 0:
				break;
			case 1:
				factor = 1;
				bmr = bmr*factor;
				break;
			case 2:
				factor = 1.05;
				bmr = bmr*factor;
				break;
			case 3:
				factor = 1.1;
				bmr = bmr*factor;
				break;
		}

		// A negative result, as weight, height and age far outside normal ranges can give, is made
		// positive.
		if(bmr<0){
			bmr = bmr*-1;
		}


		float f_dci = new BigDecimal(bmr).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
		// The cast truncates toward zero, so 1695.9 gives 1695.
		return (int)bmr;
	}

	/**
	 * 获取DCI
	 */
	public static int getDCI() {
		//当前时间
		long curenttime = System.currentTimeMillis() / 1000;
		// Builds today's bounds by formatting the current time, keeping its date part, appending
		// "0:00:00" and "23:59:59", and parsing both back to seconds through PublicMethod.
		String sCurrentTime = PublicMethod.TS2String(curenttime);
		long starttime = PublicMethod.String2TS(sCurrentTime.split(" ")[0] + " " + "0:00:00");
		long endtime = PublicMethod.String2TS(sCurrentTime.split(" ")[0] + " " + "23:59:59");
		LogUtils.i(TAG, "starttime-" + starttime + ",endtime-" + endtime);

        // Takes the current user's record that the DAO returns for that day range. Its DCI is
        // truncated to an int, and no record gives 0.
        TBHsOnlineResult HsDataRecorder = HsLiveResultDao.getDefault().queryUserDCI(AppsDeviceParameters.CurrentUser_Name, starttime, endtime);
        if (HsDataRecorder != null) {
        	float dciF = HsDataRecorder.getDCI();
        	int dciI = (int) dciF;
        	LogUtils.e(TAG, "同步数据算法于IOS保持一致,获取当天体重测量最近的DCI:" + dciF + ",int强转后：" + dciI);
        	return dciI;
        }else{
        	return 0;
		}
	}

	/**
	 * 获取时间
	 */
	public String getZonesDatestr() {
		// This is the one non-static method, so it needs an instance. It formats the current
		// moment in the device's time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		Date date = new Date();
		return simpleDateFormat.format(date);
	}

	public static boolean getTimer_TIME_12_24(Context context){
		boolean TIME_12_24 = false;

		String strTimeFormat = Settings.System
				.getString(context.getContentResolver(),
						Settings.System.TIME_12_24);
		// Returns true only when the system 12/24 setting is explicitly "24". An unset value
		// (null) and "12" both give false.
		if(strTimeFormat!=null){
			if(strTimeFormat.equals("24")){
				TIME_12_24 = true;
			}
		}

		return TIME_12_24;
	}

	/**
	 * Time in milliseconds of the last click that isFastDoubleClick accepted. It is shared by
	 * every caller, so a click anywhere in the app counts.
	 */
	public static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click less than 800 ms after the last accepted one returns true and leaves
		// lastClickTime as it is, so a burst of taps is timed from the first tap. A gap of zero or
		// less, for example after the clock moves back, is accepted.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String getYearMonthDay(Date date) {
		String sdate;
		// The format uses the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		sdate = sdf.format(date);
		return sdate;
	}

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// Returns false for a null context or when there is no active network. Otherwise it
			// reports isAvailable.
			if (mNetworkInfo != null) {
				// 如果仅仅是用来判断网络连接
				// 则可以使用 cm.getActiveNetworkInfo().isAvailable();
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static float getFloat(float f) {
		float ret = 0;
		try {
			// Rounds half up on the float's exact binary value, so 2.35f, stored as 2.3499999,
			// gives 2.3. NaN or infinity makes BigDecimal throw, and 0 is returned.
			ret = new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP)
					.floatValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * 秒转时长字符串
	 */
	public static String SecToTime(int timer) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// The choice of text depends on which of hours, minutes and seconds are zero. For example,
		// 90 gives " 1min30s", 3600 gives "  1h", 3605 gives " 1h5s", and 0 gives "  0s".
		second = timer % 60;
		minute = timer % 3600 / 60;
		hour = timer / 3600;
		if(hour==0&&minute!=0 && second!=0){
			return " "+minute+"min"+second+"s";
		}else if(hour!=0&&minute==0 && second!=0){
			return " "+hour+"h"+second+"s";
		}else if(hour!=0&&minute!=0 && second==0){
			return " "+hour+"h"+minute+"min";
		}else if(hour!=0&&minute==0 && second==0){
			return "  "+hour+"h";
		}else if(hour==0&&minute!=0 && second==0){
			return "  "+minute+"min";
		}else if(hour==0&&minute==0 && second!=0){
			return "  "+timer+"s";
		}else if(hour==0&&minute==0 && second==0){
			return "  "+timer+"s";
		}
		// Only when hours, minutes and seconds are all non-zero, as in 3661, does the code reach
		// here, giving "1h1min1s" with no leading space.
		timeStr = hour + "h" + minute + "min" + second + "s";
		return timeStr;
	}


	/**
	 * 获取当前用户的长度单位，无记录时返回1
	 */
	public static int getLengthUnit(Context context) {
		List<TBUnit> unitInfos = UserDataUtils.getDefault().getUnitInfos(AppsDeviceParameters.CurrentUser_Name);
		boolean isAvailableList = ListUtils.isAvailableList(unitInfos);
		// Reads the first TBUnit row stored for AppsDeviceParameters.CurrentUser_Name.
		return isAvailableList?unitInfos.get(0).getLengthUnit():1;
	}

	/**
	 * 判断用户中心的服务器Host地址
	 *
	 * @param con
	 * @return
	 */
	public static boolean hasCenterHost(Context con) {
		// Returns true when the current user's first token row has a non-empty region host. With
		// no token row it returns false.
		List<TBUserToken> userToken = UserDataUtils.getDefault().getToken(AppsDeviceParameters.CurrentUser_Name);
		boolean isAvailableList = ListUtils.isAvailableList(userToken);
		if(isAvailableList){
			String regionHost = userToken.get(0).getRegionHost();
			return regionHost!=null&&!regionHost.equals("");
		}else {
			return false;
		}
	}

	public static String getDateStr_yyMMdd(Date date) {
		// Uses a four-digit year and the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);

	}


	/**
	 * 为了获取国家码，通过国家码确定注册地区
	 *
	 * @return 当前国家码是否属于该注册地区
	 */
	public static boolean isRequestRegion(int regst) {
		boolean isCn = false;
		// Compares the default locale's country code. regst 0 accepts only "CN", and regst 1
		// accepts the codes in the list below. Any other regst returns false.
		String uslocalLang = Locale.getDefault().getCountry();

		switch (regst) {
			case 0:
				if (uslocalLang.equals("CN")) {
					isCn = true;
				}
				break;

			case 1:
				if (	uslocalLang.equals("CN") ||
						uslocalLang.equals("TW") ||
						uslocalLang.equals("HK") ||
						uslocalLang.equals("MO") ||
						uslocalLang.equals("US") ||
						uslocalLang.equals("RU") ||
						uslocalLang.equals("CA") ||
						uslocalLang.equals("GB") ||
						uslocalLang.equals("FR") ||
						uslocalLang.equals("DE") ||
						uslocalLang.equals("IT") ||
						uslocalLang.equals("NL") ||
						uslocalLang.equals("BE") ||
						uslocalLang.equals("LU") ||
						uslocalLang.equals("DK") ||
						uslocalLang.equals("IE") ||
						uslocalLang.equals("GR") ||
						uslocalLang.equals("PT") ||
						uslocalLang.equals("ES") ||
						uslocalLang.equals("AT") ||
						uslocalLang.equals("SE") ||
						uslocalLang.equals("FI") ||
						uslocalLang.equals("MT") ||
						uslocalLang.equals("CY") ||
						uslocalLang.equals("PL") ||
						uslocalLang.equals("HU") ||
						uslocalLang.equals("CZ") ||
						uslocalLang.equals("SK") ||
						uslocalLang.equals("SI") ||
						uslocalLang.equals("EE") ||
						uslocalLang.equals("LV") ||
						uslocalLang.equals("LT") ||
						uslocalLang.equals("RO") ||
						uslocalLang.equals("BG")
						) {
					isCn = true;
				}
				break;
		}
		return isCn;
	}

	/**
	 * 获取欧盟数据
	 * @return
	 */
	public static List<Map<String, String>> getEurope(Context context) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> m = null;
		// Walks R.xml.country with the pull parser. For each <country> start tag, the first
		// attribute becomes "countryname" and the element text becomes "name".
		XmlResourceParser xmlpullparser = context.getResources().getXml(R.xml.country);
		try {
			while (xmlpullparser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xmlpullparser.getEventType() == XmlResourceParser.START_TAG) {
					if (xmlpullparser.getName().equals("country")) {
						m = new HashMap<String, String>();
						m.put("countryname", xmlpullparser.getAttributeValue(0));
						// nextText leaves the parser on the end tag, so the next() call that
						// follows moves past it. A parse error stops the walk, and the entries
						// read so far are returned.
						m.put("name", xmlpullparser.nextText());
						list.add(m);
					}
				}
				xmlpullparser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}


	public static boolean isWifiConnected(Context con) {
		ConnectivityManager conManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Uses the per-type NetworkInfo query and returns true while the Wi-Fi network is
		// connected.
		NetworkInfo telNet = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (telNet.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isOpenBluetooth(Context context) {
		// Checks the default adapter of the device.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter.isEnabled();
	}

	public static boolean isOpenWiFi(Context con) {
		WifiManager wifiManager = (WifiManager) con
				.getSystemService(Context.WIFI_SERVICE);
		// Returns true when the Wi-Fi radio is on, whether or not it is connected.
		return wifiManager.isWifiEnabled();
	}

	// 检测蓝牙当前设备的版本是否符合要求
	@SuppressWarnings("deprecation")
	public static boolean checkBLEEnable(Context context) {
		// Uses the same rules as isSupportBLE, but each failure also shows a dialog with only an
		// OK button, so the context must be able to show a dialog, such as an Activity. The checks
		// run in order: the BLE system feature first, then the API level for the manufacturer.
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			LogUtils.i(TAG, "低功耗不可用,硬件支持标示 bluetooth_le = "
					+ context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE));
			LogUtils.i(TAG, "低功耗不可用 Build.VERSION.SDK_INT = "
					+ Build.VERSION.SDK_INT + "Build.MANUFACTURER = "
					+ Build.MANUFACTURER);

			new AlertDialog.Builder(
					context, R.style.baseDialog)
					.setMessage(
							context.getResources().getString(
									R.string.checkBLE_proDia_no_support_phone))
					.setPositiveButton(context.getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).create().show();

			return false;
		}

		if (Build.MANUFACTURER.equals("samsung")) {
			if (Build.VERSION.SDK_INT <= 18) {
				LogUtils.i(TAG, "低功耗不可用 Build.VERSION.SDK_INT = "
						+ Build.VERSION.SDK_INT + "Build.MANUFACTURER ="
						+ Build.MANUFACTURER);
				new AlertDialog.Builder(
						context, R.style.baseDialog)
						.setMessage(
								context.getResources().getString(
										R.string.checkBLE_proDia_no_support_sdk_samsung))
						.setPositiveButton(context.getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
				return false;
			} else {
				LogUtils.i(TAG, "低功耗可用 Build.VERSION.SDK_INT = "
						+ Build.VERSION.SDK_INT + "Build.MANUFACTURER ="
						+ Build.MANUFACTURER);
			}
		} else {

			if (Build.VERSION.SDK_INT < 18) {
				LogUtils.i(TAG, "低功耗不可用 Build.VERSION.SDK_INT = "
						+ Build.VERSION.SDK_INT + "Build.MANUFACTURER ="
						+ Build.MANUFACTURER);
				new AlertDialog.Builder(
						context, R.style.baseDialog)
						.setMessage(
								context.getResources().getString(
										R.string.checkBLE_proDia_no_support_sdk))
						.setPositiveButton(context.getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
				return false;
			} else {
				LogUtils.i(TAG, "低功耗可用 Build.VERSION.SDK_INT = "
						+ Build.VERSION.SDK_INT + "Build.MANUFACTURER ="
						+ Build.MANUFACTURER);
			}

		}

		return true;
	}

	/**
	 * 获得系统设备是否支持低功耗蓝牙
	 *
	 * @param context
	 * @return
	 */
	public static boolean isSupportBLE(Context context) {

		// Needs the BLE system feature and API 18 or later. When the manufacturer is "samsung",
		// API 18 is also rejected, so those devices need 19 or later.
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}

		if (Build.MANUFACTURER.equals("samsung")) {
			if (Build.VERSION.SDK_INT <= 18) {

				return false;
			} else {

				return true;
			}
		} else {

			if (Build.VERSION.SDK_INT < 18) {

				return false;
			} else {

				return true;
			}

		}

	}

	public static String getNormalTime(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "转化阿拉伯时间字符串失败，直接返回原字符串");
			return dateStr;
		}
		if (date != null) {
			String month_3[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
			// Date.toString has the fixed English form "EEE MMM dd HH:mm:ss zzz yyyy". Part 1 is
			// the month abbreviation, mapped below to 01–12, part 2 is the day, and part 5 is the
			// year. Input that cannot be parsed is returned unchanged.
			String[] dataArr = date.toString().split(" ");
			int index = 0;
			for (String str : month_3) {
				if (str.equals(dataArr[1])) {
					if (index < 9) {
						dataArr[1] = "0" + (index + 1);
					} else {
						dataArr[1] = (index + 1) + "";
					}
					break;
				}
				index++;
			}
			return dataArr[5] + "-" + dataArr[1] + "-" + dataArr[2];
		} else {
			return dateStr;
		}
	}

	public static String revertTime(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		String dateStr1 = "";
		try {
			// Parses leniently and formats back, so out-of-range parts are normalised, for example
			// month 13 rolls into January of the next year. Input that cannot be parsed is
			// returned unchanged.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "还原阿拉伯时间字符串失败，直接返回原字符串");
			return dateStr;
		}
		if (date != null) {
			dateStr1 = sdf.format(date);
		} else {
			return dateStr;
		}
		return dateStr1;
	}

	/**
	 * 保留小数点后两位
	 *
	 * @param h
	 * @return
	 */
	public static float Conversion2Points(float h) {
		// Rounds the float's exact binary value, so 1.005f, stored just below 1.005, gives 1.0
		// rather than 1.01.
		float f = new BigDecimal(h).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		return f;
	}

	/**
	 * 判断是否是美国地区
	 *
	 */
	public static boolean isUSArea() {
		// Uses the phone's locale, not the registered region that isRegisterAreaUSA reads.
		if (Locale.getDefault().getCountry().equals("US")) {
			return true;
		} else {
			return false;
		}
	}

	public static String sqliteEscape(String keyWord) {
		// Doubles single quotes for use inside a quoted SQLite string literal, so "it's" becomes
		// "it''s".
		keyWord = keyWord.replace("'", "''");
		return keyWord;
	}

	/**
	 * 字符串过滤 是否含有特殊字符
	 *
	 */
	public static boolean checkSpecific(String string) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(string);
		// find() returns true if any single character of the class occurs anywhere. ASCII letters,
		// digits, spaces, '-' and '_' are not in the class, so "a_b-1" gives false and "a.b" gives
		// true.
		boolean rs = matcher.find();
		if (rs) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 判定签名是否是正式签名
	 *
	 */
	public static void checkOfficial() {
		try {
			PackageInfo packageInfo = UIUtils.getContext().getPackageManager()
					.getPackageInfo(
							UIUtils.getContext().getPackageName(),
							PackageManager.GET_SIGNATURES);
			// Each signing certificate is hashed with SHA-1 and Base64-encoded, then compared with
			// the fixed key hash.
			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = null;
				md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				LogUtils.d("KeyHash:",keyHash+"--:"+packageInfo.signatures.toString());
				// Base64.DEFAULT appends a newline, which trim() removes. A match sets isOfficial
				// and turns off the debug flag next to it. No path here sets isOfficial back to
				// false.
				if (keyHash.trim().equals("ZZw7tVFIGspaCh/HQ4LzItYT42s=")) {
					AppsDeviceParameters.isOfficial = true;
					if(AppsDeviceParameters.isDebugZendesk){ //正式包关闭调试 Zendesk
						AppsDeviceParameters.isDebugZendesk = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void checkOfficial(Context appContext) {
		try {
			// Same check as checkOfficial(), using the given context instead of
			// UIUtils.getContext().
			PackageInfo packageInfo = appContext.getPackageManager()
					.getPackageInfo(
							appContext.getPackageName(),
							PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = null;
				md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				LogUtils.d("KeyHash:", keyHash + "--:" + packageInfo.signatures.toString());
				if (keyHash.trim().equals("ZZw7tVFIGspaCh/HQ4LzItYT42s=")) {
					AppsDeviceParameters.isOfficial = true;
					if (AppsDeviceParameters.isDebugZendesk) { //正式包关闭调试 Zendesk
						AppsDeviceParameters.isDebugZendesk = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 按指定小数位数四舍五入
     */
    public static float floatFormat(float f, int place) {
        // A negative place rounds to tens or hundreds, so floatFormat(1234f, -2) gives 1200.
        return new BigDecimal(f).setScale(place, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 保存当前用户所有bind的 userId
     */
    public static void setUserIDs(Context context, String currentUser, JSONArray obj) {
        SharedPreferences sp = context.getSharedPreferences("saveUserIDs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Stores the array's JSON text under the user name in "saveUserIDs". A null array leaves
        // any earlier value, although commit still runs.
        if (obj != null) editor.putString(currentUser, obj.toString());

        editor.commit();
    }


    /**
     * 获取save的userIds
     */
    public static int[] getUserIDs(Context context, String currentUser) {
        // Reads the same "saveUserIDs" file through UIUtils.getContext().
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences("saveUserIDs", Context.MODE_PRIVATE);

        try {
            // An absent entry gives "", which JSONTokener cannot read as an array, so the method
            // returns null. An element that is not an integer also gives null.
            JSONArray mJSONArrayUserIds = new JSONArray(new JSONTokener(sp.getString(currentUser, "")));
            int[] userIDs = new int[mJSONArrayUserIds.length()];
            for (int i = 0; i < mJSONArrayUserIds.length(); i++) {
                userIDs[i] = mJSONArrayUserIds.getInt(i);
            }
            return userIDs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void makeDir(File dir) {
        // Creates missing ancestors recursively, parent first, and stops at the first one that
        // exists. The mkdir results are ignored.
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    /**
     * 判断指定Activity是否在前台
     */
    public static boolean isActivityRunning(String activityPackageName, String activityClassName, Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks only at the top activity of the most recent task. An empty task list throws
        // IndexOutOfBoundsException.
        ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
        if (info != null) {
            ComponentName component = info.topActivity;
            if (TextUtils.equals(component.getPackageName(), activityPackageName) &&
                    TextUtils.equals(component.getClassName(), activityClassName)) {

                return true;
            }
        }
        return false;
    }
    /**
     * 数组每个byte元素前后4位对换
     */
    public static byte[] swapByteArray(byte[] buffer) {
    	byte[] swapArray = new byte[buffer.length];
    	for(int i=0; i<buffer.length; i++){
    		// Each nibble is masked before shifting, so sign extension cannot leak in. For
    		// example, 0xA5 becomes 0x5A and 0x12 becomes 0x21.
    		swapArray[i] = (byte)(((buffer[i]&0x0F)<<4) | ((buffer[i]&0xF0)>>4));
    	}
        return swapArray;
    }
    /**
     * 数组按字倒序排序
     */
    public static byte[] reverseByteArray(byte[] buffer) {
    	// Treats the first 16 bytes as four 4-byte words and reverses the bytes inside each word
    	// while keeping word order, so {0,1,2,3,4,5,6,7,…} becomes {3,2,1,0,7,6,5,4,…}. The input
    	// needs at least 16 bytes, and bytes beyond 16 are dropped.
    	byte[] reverseByteArray = new byte[16];
    	for(int i=0; i<4; i++){
    		reverseByteArray[i] = buffer[3-i];
    		reverseByteArray[i+4] = buffer[7-i];
    		reverseByteArray[i+8] = buffer[11-i];
    		reverseByteArray[i+12] = buffer[15-i];
    	}
        return reverseByteArray;
    }

    public static Bitmap getLoacalBitmap(String url) {
         try {
              FileInputStream fis = new FileInputStream(url);
              // decodeStream returns null for data it cannot decode, and a missing file also
              // returns null.
              return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

          } catch (FileNotFoundException e) {
              e.printStackTrace();
              return null;
         }
    }

	public static boolean isLocalUR(Context context){
		boolean isLocal = false;

		String uslocalLang = Locale.getDefault().getCountry();
		// Parses R.xml.country again on every call and looks for the default locale's country code
		// among the "countryname" attributes.
		List<Map<String,String>> list = getEurope(context);
		for (int i = 0;i<list.size();i++){
			String name = list.get(i).get("countryname");
			if (name.equals(uslocalLang)){
				isLocal = true;
				break;
			}
		}

		return isLocal;
	}

	public static boolean isRegisterAreaUR(){
		boolean isUR = false;
		// Reads the region flag saved for the current user. Flag 2 is tested here, 1 in
		// isRegisterAreaUSA and 0 in isRegisterAreaCHN.
		int flag = SpCloudUtil.getRegionFlag(AppsDeviceParameters.CurrentUser_Name);
		if (flag==2){
			isUR = true;
		}
		return isUR;
	}

	public static boolean isRegisterAreaUSA(){
		boolean isUR = false;
		int flag = SpCloudUtil.getRegionFlag(AppsDeviceParameters.CurrentUser_Name);
		if (flag==1){
			isUR = true;
		}
		return isUR;
	}

	public static boolean isRegisterAreaCHN(){
		boolean isUR = false;
		int flag = SpCloudUtil.getRegionFlag(AppsDeviceParameters.CurrentUser_Name);
		if (flag==0){
			isUR = true;
		}
		return isUR;
	}

	/**
	 * 用户是否是欧盟国家用户
	 * @param context
	 * @param country 国籍
	 * @return
	 */
	public static boolean isUserUR(Context context,String country){
		boolean isLocal = false;

		// Same lookup as isLocalUR but against the given code. A null country gives false, since
		// equals(null) is false.
		List<Map<String,String>> list = getEurope(context);
		for (int i = 0;i<list.size();i++){
			String name = list.get(i).get("countryname");
			if (name.equals(country)){
				isLocal = true;
				break;
			}
		}

		return isLocal;
	}

	public static String secondToTime(int second){
		// Produces mm:ss with unbounded minutes. For example, 59 gives "00:59", 125 gives "02:05",
		// and 3725 gives "62:05". Zero or less gives "00:00".
		if (second<=0){
			return "00:00";
		}else {
			if(second>=60){
				return unitFormat(second/60) + ":" + unitFormat(second%60);
			}else {
				return "00:" + unitFormat(second);
			}
		}

	}

	public static String isNullZero(String value){
		float num = StringUtils.String2F(value);
		// Shows "--" for empty text, for "0.0", and for anything StringUtils.String2F turns into
		// zero or less. Other text is returned unchanged.
		if(StringUtils.isEmpty(value)||value.equals("0.0")||num<=0){
			return "--";
		}else {
			return value;
		}
	}

	/**
	 * 整数前导补零
	 */
	public static String unitFormat(int i) {
		String retStr = null;

		// Pads only 0–9. For example, 7 gives "07", while -7 and 12 stay as they are.
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}

		return retStr;
	}



	/**
	 * float 转int 四舍五入
	 */
	public static int floatToInt(float f) {
		int ret = 0;

		if (f > 0F) {
			// Rounds half away from zero by working in tenths. For example, (int)(2.5×10 + 5) = 30
			// and 30/10 = 3, while 2.44 gives (int)29.4 = 29 and then 2. Negative values, such as
			// -2.5, give (int)(-30)/10 = -3.
			ret = (int) (f * 10 + 5) / 10;
		} else if (f < 0F) {
			ret = (int) (f * 10 - 5) / 10;
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * 定位是否开启
	 */
	public static boolean isGpsOPen(){
		boolean enable = false;
		// Uses the app context from UIUtils. Returns true when either the GPS or the network
		// location provider is on.
		LocationManager locationManager = (LocationManager)(UIUtils.getContext().getSystemService(Context.LOCATION_SERVICE));
		boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean netowrkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		LogUtils.i("gps:" + gpsProvider + "-network:" + netowrkProvider);
		if(gpsProvider||netowrkProvider){//需要打开gps或是网络定位
			enable = true;
		}
		return enable;
	}

	/**
	 * 检测当前的sdk版本是不是大于等于传递的版本号
	 */
	public static boolean largenThanVersion(int versionCode){
        return android.os.Build.VERSION.SDK_INT >= versionCode;
	}

	/**
	 * 是否显示gps提示信息
	 */
	public static boolean showGpsMessage(){
		// Returns true only on API 23 or later when neither location provider is on.
		if(largenThanVersion(23)){
			if(!isGpsOPen()){
				return true;
			}
		}
		return false;
	}

	/**
	 * 字符串转化为 float
	 */
	public static float stringToFloat(String str){
		// Empty text and "--", the placeholder isNullZero shows, give 0. Any other text must parse
		// as a float, or NumberFormatException is thrown.
		if(str.equals("")||str.equals("--")||str==null){
			return 0;
		}else {
			return Float.parseFloat(str);
		}
	}


	/**
	 * 获取后两年的时间
	 */
	public static long getAfterTwoYearTime(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Moves the same local moment two years on. Calendar is lenient, so a leap day rolls over
		// to the day after.
		calendar.set(Calendar.YEAR,year+2);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取当前系统时间
	 */
	public static long getCurrentNetTime(){
		// Reads the device clock in milliseconds. No network time is involved.
		return System.currentTimeMillis();
	}

	/**
	 * 是否是阿拉伯语、波斯语等从右向左书写的语言
	 */
	public static boolean isArFa(){
		Locale loc = Locale.getDefault();
		// Java reports Hebrew with the legacy code "iw", which is why that code is in the list.
		if(loc.getLanguage().equals("ar")||loc.getLanguage().equals("fa")||loc.getLanguage().equals("ug")||loc.getLanguage().equals("iw")){
			return true;
		}
		return false;
	}


	/**
	 * 保存当前用户名
	 */
	public static void saveUserName(String username){
		// Null and empty names are ignored. Otherwise the name is stored under
		// Constants.CURRENT_USERNAME in the ISLOGIN preferences.
		if (TextUtils.isEmpty(username))return;
        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME,username);
	}

	/**
	 * kPa 转 mmHg，不取整
	 */
	public static float KpaToMmghNoRound(float h) {
		// Keeps the fraction, so 15.9 gives 119.25.
		return (float)(h * 7.5);
	}



	/**
	 * Same formula as getBMR() with the inputs passed in. For example, weight 70, height 175, age
	 * 30, gender 0 gives 937.79 + 839.825 − 170.31 + 88.362 = 1695.667. Activity 2 multiplies that
	 * by 1.05 to get 1780.45, and the result is 1780.
	 */
	public static int getBMR(float weight,int height,int age,int sex,int active){
		double bmr = 0;
		double factor = 1.0;

		switch (sex){
			case 0:
				bmr = weight*13.397+height*4.799-age*5.677+88.362;
				break;
			case 1:
				bmr= weight*9.247+height*3.098-age*4.330+447.593;
				break;
		}

		switch (active){
			case 0:
				break;
			case 1:
				factor = 1;
				bmr = bmr*factor;
				break;
			case 2:
				factor = 1.05;
				bmr = bmr*factor;
				break;
			case 3:
				factor = 1.1;
				bmr = bmr*factor;
				break;
		}

		if(bmr<0){
			bmr = bmr*-1;
		}

		return (int)bmr;
	}

	/**
	 * int 转 3 字节数组（高位在前）
	 *
	 */
	public static byte[] intToByteArray(int num) {
		byte[] byteNum = new byte[3];
		// Writes the low 24 bits high byte first and drops higher bits. For example, 0x123456
		// gives {0x12, 0x34, 0x56}, and 0x01000000 gives {0, 0, 0}.
		byteNum[0] = (byte) ((num>>16) & 0xFF);
		byteNum[1] = (byte) ((num>>8) & 0xFF);
		byteNum[2] = (byte) (num & 0xFF);
		return byteNum;
	}

	public static String intToString(int month) {
		String ret = "";
		// 1 to 12 give the English month abbreviations, and 0 also gives "Jan". Any other value
		// gives "".
		switch (month) {
		case 0:
		case 1:
			ret = "Jan";
			break;
		case 2:
			ret = "Feb";
			break;
		case 3:
			ret = "Mar";
			break;
		case 4:
			ret = "Apr";
			break;
		case 5:
			ret = "May";
			break;
		case 6:
			ret = "Jun";
			break;
		case 7:
			ret = "Jul";
			break;
		case 8:
			ret = "Aug";
			break;
		case 9:
			ret = "Sep";
			break;
		case 10:
			ret = "Oct";
			break;
		case 11:
			ret = "Nov";
			break;
		case 12:
			ret = "Dec";
			break;

		default:
			break;
		}
		return ret;
	}



	/**
	 * 公里转英里
	 *
	 */
	public static float kmToMile(float km){
		// Uses 0.621 miles per kilometre, so 10 km gives 6.21.
		return km*0.621f;
	}

	/**
	 * 公里转英里 双精度小数
	 *
	 */
	public static double kmToMileDouble(double km){
		// The float constant widens to 0.6209999918937683, so 10 km gives 6.209999918937683 rather
		// than exactly 6.21.
		return km*0.621f;
	}

	/**
	 * kg text as a weight in the unit type: 0 "st:lb", 1 lb, 2 kg (see the other Method).
	 */
	public static String weightConvert3(String aiWeight, int type) {
		return com.ellelor.test.bp.baseView.Method.weightConvert3(aiWeight, type);
	}

	public static boolean isHaveSdcard() {
		return com.ellelor.test.bp.baseView.Method.isHaveSdcard();
	}

	public static boolean checkEmail(String email) {
		return EmailUtils.checkEmail(email);
	}

	/**
	 * A weight typed with its unit ("12:3 st", "150 lb(s)", "150 lbs", "70 kg") in kg, as the
	 * database keeps it: st and lb are converted and rounded to two decimals, kg is kept.
	 */
	public static String getWeightfromSTorLBtoKG_DataBase(String weightWithUnit) {
		// Takes the text before the first space. "st" is tested before "lb". For example, "150
		// lbs" gives 150 × 0.4535924 = 68.0389, which becomes "68.04". "12:3 st" gives 76.2035 +
		// 1.3608 = 77.5643, which becomes "77.56". A kg value keeps its precision.
		String value = weightWithUnit.trim().split(" ")[0];
		float kg;
		if (weightWithUnit.contains("st")) {
			String[] stLb = value.split(":");
			float st = Float.parseFloat(stLb[0]);
			float lb = stLb.length > 1 ? Float.parseFloat(stLb[1]) : 0;
			kg = new BigDecimal(st * 6.350293f + lb * 0.4535924f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		} else if (weightWithUnit.contains("lb")) {
			kg = new BigDecimal(Float.parseFloat(value) * 0.4535924f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		} else {
			kg = Float.parseFloat(value);
		}
		return String.valueOf(kg);
	}

	/** This moment two years on, as "yyyy-MM-dd HH:mm:ss" (the end of a new goal). */
	public static String afterTwoYears() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, 2);
		// Locale.US keeps the digits ASCII whatever the phone's language.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
	}

	/** True in a European country (the phone's region), which takes the European date format. */
	public static boolean isUR(Context context) {
		return isLocalUR(context);
	}

	/** The user's weight goal in force now, in kg (0 without one). */
	public static float HSSigleGoal(Context context) {
		return ScanHSDataBase(context, System.currentTimeMillis() / 1000);
	}

	/** The user's weight goal in force at the time (seconds), in kg (0 without one). */
	public static float ScanHSDataBase(Context context, long measureTime) {
		// Gets the goal from the goal DAO for the current user at measureTime.
		return com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao.getDefault()
				.selectLatestWeightGoal(AppsDeviceParameters.CurrentUser_Name, measureTime);
	}

	/** Keeps the addresses of the devices that the user measured with, comma separated. */
	public static void setSharedPreference(Context context, String userName, String[] macs) {
		SharedPreferences sp = context.getSharedPreferences(userName, Context.MODE_PRIVATE);
		// Stores the addresses under the key "mac" in a preferences file named after the user,
		// replacing any earlier list.
		sp.edit().putString("mac", TextUtils.join(",", macs)).commit();
	}

	public static String createImageSaveDirectory() {
		// This helper and the four that follow pass the call to FileUtils.getInstance().
		return FileUtils.getInstance().createImageSaveDirectory();
	}

	public static void saveMyBitmap_low(String name, Bitmap bitmap) throws IOException {
		FileUtils.getInstance().saveMyBitmap_low(name, bitmap);
	}

	public static Bitmap readMyBitmap(String name) throws FileNotFoundException {
		return FileUtils.getInstance().readMyBitmap(name);
	}

	public static String PicPathToBase64(String path) {
		return FileUtils.getInstance().PicPathToBase64(path);
	}

	public static boolean getNetWorkPicture(String url, String name) {
		return FileUtils.getInstance().getNetWorkPicture(url, name);
	}

	/** True when the signed-in user's country is a European one. */
	public static boolean isUserUR(Context context) {
		return isUserUR(context, new CheckDao(context).getUserNation());
	}

	/** BMR of the current user; the context is not needed any more. */
	public static int getBMR(Context context) {
		return getBMR();
	}

	/** Today's DCI of the current user; the context is not needed any more. */
	public static int getDCI(Context context) {
		return getDCI();
	}

	/** Weight unit of the current user: 0 kg, 1 lb, 2 st. */
	public static int getWeightUnit(Context context) {
		// Reads the in-memory current user bean, not the database.
		return AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
	}

	/** The TB_WEIGHTONLINERESULT row with this PhoneDataID, or null. */
	public static Data_TB_WeightonLineResult getOnLineWeightObejct(Context context, String phoneDataID) {
		return readWeightRow(context, "TB_WEIGHTONLINERESULT", phoneDataID, new Data_TB_WeightonLineResult());
	}

	/** The TB_WEIGHTOFFLINERESULT row with this PhoneDataID, or null. */
	public static Data_TB_WeightoffLineResult getOffLineWeightObejct(Context context, String phoneDataID) {
		return readWeightRow(context, "TB_WEIGHTOFFLINERESULT", phoneDataID, new Data_TB_WeightoffLineResult());
	}

	/** Note of the weight record with this PhoneDataID, from the offline or the online table; "" if none. */
	public static String getNote(Context context, String phoneDataID, boolean offline) {
		String note = null;
		if (offline) {
			Data_TB_WeightoffLineResult result = getOffLineWeightObejct(context, phoneDataID);
			note = result == null ? null : result.getNote();
		} else {
			Data_TB_WeightonLineResult result = getOnLineWeightObejct(context, phoneDataID);
			note = result == null ? null : result.getNote();
		}
		return note == null ? "" : note;
	}

	/** Fills bean from the row of table whose PhoneDataID matches; the columns carry the bean's field names. */
	private static <T> T readWeightRow(Context context, String table, String phoneDataID, T bean) {
		if (phoneDataID == null) {
			return null;
		}
		// PhoneDataID is bound as a query argument. A null cursor or an empty result gives null.
		Cursor cursor = new DataBaseTools(context).FuzzyselectData(table, null, "PhoneDataID = ?", new String[]{phoneDataID});
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// Only the first matching row is read. Fields declared on the bean's own class are
			// matched by name to columns. Inherited fields, static fields and fields with no
			// column keep their values.
			for (Field field : bean.getClass().getDeclaredFields()) {
				int index = cursor.getColumnIndex(field.getName());
				if (index < 0 || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				// Only int, long, float, double and String fields are filled. Fields of other
				// types are left as they are.
				if (type == int.class) {
					field.setInt(bean, cursor.getInt(index));
				} else if (type == long.class) {
					field.setLong(bean, cursor.getLong(index));
				} else if (type == float.class) {
					field.setFloat(bean, cursor.getFloat(index));
				} else if (type == double.class) {
					field.setDouble(bean, cursor.getDouble(index));
				} else if (type == String.class) {
					field.set(bean, cursor.getString(index));
				}
			}
			return bean;
		} catch (IllegalAccessException e) {
			LogUtils.e(TAG, "readWeightRow: " + e);
			return null;
		} finally {
			// Runs on every path once a cursor exists, including the early return for an empty
			// result.
			cursor.close();
		}
	}
}
