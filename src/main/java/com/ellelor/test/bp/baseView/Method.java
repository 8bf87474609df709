/*
 * Static helpers for an Android app: regex checks for email and password input, conversions of
 * height between cm and feet/inch strings, of weight between kg, lb and "stone:pound" strings, and
 * of pressure between kPa and mmHg, reformatting of date and time strings, record ID strings built
 * from a prefix, a timestamp and two digits, and reading of firmware files from external storage
 * with their fields logged. Most conversions parse a string, multiply by a fixed factor and round
 * with BigDecimal.setScale. One static ProgressDialog is shared, so showConectProgress must run
 * before closeConectProgress. On bad input some methods return a default (170 cm, "0:0.0", "0'00")
 * or null, while others let the parse or index exception propagate.
 */
package com.ellelor.test.bp.baseView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.http.util.EncodingUtils;

public class Method {
	private Context context;
	/**
	 * One dialog reference for the whole process; showConectProgress assigns it and
	 * closeConectProgress dismisses it.
	 */
	public static ProgressDialog progressDialog;
	private static final String currentImageFilePath = "/mnt/sdcard/ihealth";
	public static final String shareDataPath = "/mnt/sdcard/ihealth/";
	public static Boolean isFristIntoUserInfo = true;
	public static String isImageNote2ImageName = "";
	public static final String GuestUserName = "Guest";
	public static final String DemoUserName = "Demo";
	private SharedPreferences sharedPrefrences;
	private SharedPreferences.Editor editor;

	public Method(Context context) {
		super();
		this.context = context;
	}

	// 邮箱
	public static Boolean checkEmail(String email) {
		String RULE_EMAIL = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		return Pattern.compile(RULE_EMAIL).matcher(email).matches();
	}

	// 纯数字或字母6-128
	public static Boolean checkPassword(String password) {
		// Only ASCII letters and digits, 6 to 128 of them: "abc12" (5) fails and "abc123" passes.
		String RULE_PASSWORD = "^([0-9a-zA-Z]){6,128}$";
		return Pattern.compile(RULE_PASSWORD).matcher(password).matches();
	}

	// 须同时含大写字母、小写字母和数字
	public static Boolean checkPassword_word(String password) {
		// The three negative lookaheads reject strings made only of digits and lowercase, only
		// digits and uppercase, or only letters, so "Abc123" passes and "abc123" fails; this
		// pattern has no length bound, so length comes from checkPassword.
		String RULE_PASSWORD_WORD = "^(?![0-9a-z]+$)(?![0-9A-Z]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]+$";
		return Pattern.compile(RULE_PASSWORD_WORD).matcher(password).matches();
	}

	public static String getcurrenttime() {
		// The pattern formats in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		return df.format(new Date(System.currentTimeMillis()));
	}

	public static Date stringToDate1(String datestr) {
		// A parse failure returns null.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date fromdatetime = null;
		try {
			// DateFormat.parse reads from the start of the text and ignores trailing characters
			// after a full match.
			fromdatetime = formatter.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return fromdatetime;
	}

	public static Date stringToDate2(String datestr) {
		// Same pattern and the same null-on-failure result as stringToDate1.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date fromdatetime = null;
		try {
			fromdatetime = formatter.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return fromdatetime;
	}

	public static long getTS() {
		// Whole seconds since the epoch, truncated; getDataID uses this value.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Parses either "175 cm" or a feet'inch string such as "5'9" into whole centimetres, with 170
	 * as the fallback.
	 */
	public static int getStringToHeight(String height) {
		Log.d("log", "=====================================>" + height);
		float finalHeight = 170;
		try {
			// Any string containing "cm" takes the number before the first space, and the final
			// int cast truncates it: "175.8 cm" gives 175.
			if (height.indexOf("cm") > -1) {
				String s1 = height.split(" ")[0];
				finalHeight = Float.parseFloat(s1);
			} else {
				// split drops trailing empty strings, so "5'9''" from heightConvert still yields
				// ["5","9"]; without an apostrophe, index 1 throws and the default 170 is kept.
				String s1 = height.split("'")[0];
				String s2 = height.split("'")[1];
				float feet = Float.parseFloat(s1);
				float inch = Float.parseFloat(s2);
				float heightcm = (feet * 12 + inch) * 2.54f;
				BigDecimal height_dishplay = new BigDecimal(heightcm);
				// Rounds half up to whole cm: "5'9" is (60+9)*2.54 = 175.26, which becomes 175.
				finalHeight = height_dishplay.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
				Log.e("asd", "feet -->cm__result = " + finalHeight);
			}
		} catch (Exception e) {
		}

		return (int) finalHeight;
	}

	public static String getHeightFromCmToFeet(String height) {
		Log.d("log", "getHeight_formcmtofeet==========================>" + height);
		// Returned as-is when the height does not parse as a float.
		String weight_formcm = "0'00";
		try {
			float cm = Float.parseFloat(height);
			// The division is done in double, and the int cast floors: 175 cm is 68.90 inches, so
			// feet = 5.
			int feet = (int) (cm / 2.54 / 12);
			// Adding 0.5 before truncating rounds the remaining inches: 68.90 - 60 + 0.5 gives 9,
			// so 175 becomes "5'9".
			int inch = (int) (cm / 2.54 - feet * 12 + 0.5);
			// Rounding can reach 12 inches, as with 182.5 cm (71.85 in, 11.85 + 0.5 gives 12), so
			// the value carries into the next foot to give "6'0".
			if (inch == 12) {
				feet += 1;
				inch = 0;
			}
			weight_formcm = feet + "'" + inch;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weight_formcm;
	}

	/**
	 * Same feet'inch parsing as getStringToHeight but keeps one decimal: "5'9" gives 175.3; any
	 * parse or index failure returns 170.
	 */
	public static float getHeightFromFeetToCm(String height) {
		Log.d("log", "getHeight_formfeettocm===============================>" + height);

		float finalHeight = 170;
		try {
			String s1 = height.split("'")[0];
			String s2 = height.split("'")[1];
			float feet = Float.parseFloat(s1);
			float inch = Float.parseFloat(s2);
			float heightcm = (feet * 12 + inch) * 2.54f;
			BigDecimal height_dishplay = new BigDecimal(heightcm);
			finalHeight = height_dishplay.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} catch (Exception e) {
		}

		return finalHeight;
	}

	/**
	 * Type 0 returns cm with one decimal, type 1 returns the rounded feet/inch form ending in two
	 * apostrophes (175 gives "5'9''"), and any other type returns "".
	 */
	public static String heightConvert(float aiHeight, int type) {

		String aiTempStr = "";

		if (type == 0) {// cm
			aiTempStr += floatFormat(aiHeight, 1);
		}
		if (type == 1) {// feet/inch
			int feet = (int) (aiHeight / 2.54f / 12f);
			int inch = (int) (aiHeight / 2.54f - feet * 12 + 0.5f);
			if (inch == 12) {
				feet = feet + 1;
				inch = 0;
			}
			aiTempStr = feet + "'" + inch + "''";

		}
		return aiTempStr;
	}

	/**
	 * Expects the space-separated layout of Date.toString ("EEE MMM dd HH:mm:ss zzz yyyy"): tokens
	 * 1, 2, 3 and 5 are month, day, time and year, and the result is "yyyy-MM-dd HH:mm:ss". An
	 * unknown month name leaves the month empty, and fewer than six tokens throws.
	 */
	public static String datetostring(String str) {
		String date = str.toString();
		String[] sp = date.split(" ");
		String month = "";
		month = sp[1].equals("Jan") ? "01" : month;
		month = sp[1].equals("Feb") ? "02" : month;
		month = sp[1].equals("Mar") ? "03" : month;
		month = sp[1].equals("Apr") ? "04" : month;
		month = sp[1].equals("May") ? "05" : month;
		month = sp[1].equals("Jun") ? "06" : month;
		month = sp[1].equals("Jul") ? "07" : month;
		month = sp[1].equals("Aug") ? "08" : month;
		month = sp[1].equals("Sep") ? "09" : month;
		month = sp[1].equals("Oct") ? "10" : month;
		month = sp[1].equals("Nov") ? "11" : month;
		month = sp[1].equals("Dec") ? "12" : month;
		return sp[5] + "-" + month + "-" + sp[2] + " " + sp[3];
	}

	/**
	 * Type 0 gives "st:lb" through getWeight_fromKgtoSt, type 1 gives lb truncated to one decimal,
	 * type 2 gives kg rounded half up to one decimal, and any other type returns null; a
	 * non-numeric string throws NumberFormatException.
	 */
	public static String weightConvert3(String aiWeight, int type) {
		String result = null;
		if (type == 0) {
			result = getWeight_fromKgtoSt(Float.parseFloat(aiWeight));
		}
		if (type == 1) {
			result = getWeight_formKgtoLb2(Float.parseFloat(aiWeight)) + "";
		}
		if (type == 2) {
			BigDecimal b = new BigDecimal(Float.parseFloat(aiWeight));
			result = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
		}
		System.out.println("结果");
		System.out.println(result + "");
		return result;
	}

	/**
	 * Same type codes as weightConvert3, but st and lb come from the _new methods, which work in
	 * integer tenths.
	 */
	public static String weightConvert2(String aiWeight, int type) {
		String result = null;
		if (type == 0) {
			result = getWeight_fromKgtoSt_new(Float.parseFloat(aiWeight));
		}
		if (type == 1) {
			double data = Double.parseDouble(aiWeight);
			result = getWeight_formKgtoLb_new(data);
		}
		if (type == 2) {
			BigDecimal b = new BigDecimal(Float.parseFloat(aiWeight));
			result = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
		}
		return result;
	}

	// 从st转换为lb或kg
	public static String weightConvert(String aiweight, int type) {
		String num = "";

		if (type == 1) {// lb
			// Type 1 needs both "stone:pound" parts; an input with no colon throws here.
			String stone = aiweight.split(":")[0];
			String lb = aiweight.split(":")[1];

			// Converts to kg first and then multiplies by 2.2046: "10:7" gives 63.503 + 3.175 =
			// 66.678 kg, which becomes 147.0 lb.
			float weightfloat = (float) (Float.parseFloat(stone) * 6.350293f + Float.parseFloat(lb) * 0.4535929f);

			BigDecimal b = new BigDecimal(weightfloat * 2.2046f);
			num = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
		}
		if (type == 2) {// kg
			String numstone = null;
			String numlb = null;
			// Type 2 accepts a bare stone count, so "10" is read as "10:0" and gives 63.5 kg.
			if (aiweight.split(":").length > 1) {// 有lb
				numstone = aiweight.split(":")[0];
				numlb = aiweight.split(":")[1];
			} else {// 无lb
				numstone = aiweight.split(":")[0];
				numlb = "0";
			}
			float weightfloat = (float) (Float.parseFloat(numstone) * 6.350293f);
			float num1 = (float) (Float.parseFloat(numlb) * (float) 0.4535929f) + weightfloat;
			BigDecimal b = new BigDecimal(num1);
			num = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
		}
		// Type 0 passes the input through unchanged; any type other than 0, 1 or 2 returns "".
		if (type == 0) {// st
			num = aiweight;
		}

		return num;

	}

	// 从其它单位--转换为kg
	public static String getWeightfromSTorLBtoKG(String weightfromview) {
		Log.v("Measure_Scale_Manualinput.java getWeightfromSTorLBtoKG()", weightfromview);
		float weightkg;
		// The unit is found by substring, and "st" is tested first; the number is always the token
		// before the first space, and parse failures are not caught.
		if (weightfromview.indexOf("st") > -1) {// st

			String weightFromViewString = weightfromview.split(" ")[0];
			float weighttemp = 0;
			if (weightFromViewString.split(":").length > 1) {
				float st = Float.parseFloat(weightFromViewString.split(":")[0]);
				float lb = Float.parseFloat(weightFromViewString.split(":")[1]);
				float kgvalue1 = (float) (st * 6.350293f);
				float kgvalue2 = (float) (lb * 0.4535929f);
				weighttemp = kgvalue1 + kgvalue2;
			} else {
				float st = Float.parseFloat(weightFromViewString.split(":")[0]);
				float lb = Float.parseFloat("0");
				float kgvalue1 = (float) (st * 6.350293f);
				float kgvalue2 = (float) (lb * 0.4535929f);
				weighttemp = kgvalue1 + kgvalue2;
			}
			// Stone results keep two decimals: "10:7 st" gives 66.678, which becomes 66.68.
			BigDecimal bg = new BigDecimal(weighttemp).setScale(2, BigDecimal.ROUND_HALF_UP);
			weightkg = bg.floatValue();

		} else if (weightfromview.indexOf("lb(s)") > -1) {// lb

			String weightFromViewString = weightfromview.split(" ")[0];
			// "150 lb(s)" gives 150 * 0.4535939 = 68.039, which rounds to 68.04.
			weightkg = (float) (Float.parseFloat(weightFromViewString) * 0.45359390f);
			BigDecimal bg = new BigDecimal(weightkg).setScale(2, BigDecimal.ROUND_HALF_UP);
			weightkg = bg.floatValue();

		} else {// kg

			String weightFromViewString = weightfromview.split(" ")[0];
			BigDecimal bg = new BigDecimal(Float.parseFloat(weightFromViewString)).setScale(1, BigDecimal.ROUND_HALF_UP);
			// Without an "st" or "lb(s)" marker the number is returned exactly as parsed, with no
			// rounding, so "70.25 kg" gives "70.25".
			weightkg = Float.parseFloat(weightFromViewString);
		}
		return String.valueOf(weightkg);

	}

	// 将带单位（kg、lb(s)、st）的体重字符串转换为 st:lb 格式
	public static String getStringToWeight(String aiWeight) {

		// Returned when the string has none of the three unit markers or when parsing fails.
		String stringWeight = "0:0.0";
		try {
			if (aiWeight.indexOf("kg") > -1) {// kg
				String s1 = aiWeight.split(" ")[0];
				float weightKg = Float.parseFloat(s1);
				// "70 kg" gives 154.323 lb, split into 11 stone and 0.323 pound, and it ends as
				// "11:0.3".
				float weightLb = (float) (weightKg * 2.20462f);

				int stone = (int) (weightLb / 14f);
				float pound = (float) (weightLb - stone * 14);
				// Float residue can make the leftover pound count reach 14, so it is carried into
				// the next stone and the pound count is reset to 0.
				if (((int) pound) == 14) {
					stone += 1;
					pound = 0;
					BigDecimal bg = new BigDecimal(pound).setScale(1, BigDecimal.ROUND_HALF_UP);
					pound = bg.floatValue();
				}

				// Pounds are truncated (ROUND_DOWN) to one decimal, never rounded up.
				if (pound >= 10) {
					stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
				} else {
					stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
				}

			} else if (aiWeight.indexOf("lb(s)") > -1) {// lb
				String s1 = aiWeight.split(" ")[0];
				// Pounds are converted to kg and back to lb, and the product of the two factors is
				// close to 1, before the split into stones as in the kg branch.
				float weightKg = (float) (Float.parseFloat(s1) * 0.45359290f);
				float weightLb = (float) (weightKg * 2.20462f);

				int stone = (int) (weightLb / 14f);
				float pound = (float) (weightLb - stone * 14);
				if (((int) pound) == 14) {
					stone += 1;
					pound = 0;
					BigDecimal bg = new BigDecimal(pound).setScale(1, BigDecimal.ROUND_HALF_UP);
					pound = bg.floatValue();
				}

				if (pound >= 10) {
					stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
				} else {
					stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
				}

			} else if (aiWeight.indexOf("st") > -1) {// st
				// A value already in stones is returned as the token before the first space,
				// without validation.
				stringWeight = aiWeight.split(" ")[0];
			}
		} catch (Exception e) {
		}

		return stringWeight;

	}

	public static float getWeight_formKgtoLb(float weight) {
		// The product is computed in double; 11 kg gives 24.2507, which rounds half up to 24.3.
		return Float.valueOf((new BigDecimal(weight * 2.2046154d)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
	}

	public static float getWeight_formKgtoLb2(float weight) {
		// Same as getWeight_formKgtoLb but truncates: 11 kg gives 24.2 where the other gives 24.3.
		return Float.valueOf((new BigDecimal(weight * 2.2046154d)).setScale(1, BigDecimal.ROUND_DOWN).floatValue());
	}

//lb转换kg
	public static float getWeight_formLbtoKg(float weight) {
		// 100 lb gives 45.35939, which rounds to 45.4; the value is also printed to standard
		// output.
		Float result = new BigDecimal(weight * 0.4535939d).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		System.out.println(result);
		return result;
	}

	// 从st转换kg
	public static float getWeight_fromSttoKg(String weight) {
		String st = "";
		String lb = "";
		// "10:7" gives 66.678, which becomes 66.7 kg; a bare "10" is taken as 0 pounds and gives
		// 63.5.
		if (weight.split(":").length > 1) {
			st = weight.split(":")[0];
			lb = weight.split(":")[1];
		} else {
			st = weight.split(":")[0];
			lb = "0";
		}
		float weightKg = 0f;
		float weightfloat = (float) (Float.parseFloat(st) * 6.350293f);
		weightKg = (float) (Float.parseFloat(lb) * 0.45359290f) + weightfloat;
		BigDecimal bigDecimal = new BigDecimal(weightKg);
		weightKg = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		return weightKg;

	}

	public static String getWeight_fromKgtoSt2(float weight) {
		// Computes the weight in stones as a float and then splits its decimal text at "." into a
		// whole part and a fraction; the fraction times 14 gives the pounds.
		float weight_fromlb = (float) (weight * 2.2046226218488d / 14f);
		String sWeight = weight_fromlb + "";
		int index = sWeight.indexOf(".");
		String weight_fromlb_st = sWeight.substring(0, index);
		String weight_fromlb_lb = "0" + sWeight.substring(index, sWeight.length());
		// 70 kg gives 11.0231 stone, and 0.0231 * 14 = 0.32 pound rounds to 0.3, so the result is
		// "11:0.3".
		float lbFloat = new BigDecimal(Float.parseFloat(weight_fromlb_lb) * 14.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		// A fraction such as 0.999 gives 13.99 pounds, which rounds to 14.0; that carries into the
		// stone count and the pounds become "0.0".
		if (((int) lbFloat) == 14) {
			weight_fromlb_st = (Integer.parseInt(weight_fromlb_st) + 1) + "";
			weight_fromlb_lb = "0.0";
		} else {
			String sTemp = lbFloat + "";
			weight_fromlb_lb = sTemp;
		}
		return (weight_fromlb_st + ":" + weight_fromlb_lb);
	}

	public static String getWeight_fromKgtoSt(float weight) {
		// Same stone/pound split as the kg branch of getStringToWeight, with pounds truncated to
		// one decimal: 70 gives "11:0.3".
		int stone = (int) (weight * 2.20462f / 14f);
		float pound = (float) (weight * 2.20462f - stone * 14);
		if (((int) pound) == 14) {
			stone += 1;
			pound = 0;
			BigDecimal bg = new BigDecimal(pound).setScale(1, BigDecimal.ROUND_HALF_UP);
			pound = bg.floatValue();
		}
		String stringWeight = "";
		if (pound >= 10) {
			stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
		} else {
			stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
		}

		return stringWeight;

	}

	// 从st转换lb
	public static float getWeight_fromSttoLb(String weight) {
		// Both parts are required; "10" without a colon throws ArrayIndexOutOfBoundsException.
		// "10:7" gives 147.0 lb.
		String st = weight.split(":")[0];
		String lb = weight.split(":")[1];
		float weightKg = (float) (Float.parseFloat(st) * 6.350293f + Float.parseFloat(lb) * 0.45359290f);
		BigDecimal b = new BigDecimal(weightKg * 2.2046f);

		return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

	}

	// 从lb转换为st
	public static String getWeight_fromLbtoSt(float weight_storage) {
		// Goes from lb to kg and back to lb before splitting; unlike getWeight_fromKgtoSt, pounds
		// here are rounded half up, so about 150 lb gives "10:10.0".
		float weight_fromlb = (float) (weight_storage * 0.4535929f);

		int stone = (int) (weight_fromlb * 2.20462f / 14f);
		float pound = (float) (weight_fromlb * 2.20462f - stone * 14);
		if (((int) pound) == 14) {
			stone += 1;
			pound = 0;
			BigDecimal bg = new BigDecimal(pound).setScale(1, BigDecimal.ROUND_HALF_UP);
			pound = bg.floatValue();
		}
		String stringWeight = "";
		if (pound >= 10) {
			stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} else {
			stringWeight = stone + ":" + new BigDecimal(pound).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		}

		return stringWeight;

	}

	/**
	 * Both parts must be present; unit "kg" gives 6.35029318 per stone plus 0.45359237 per pound,
	 * and "lb" gives stone*14 + pounds.
	 */
	public static float getWeight_fromSTtoLBSandKG(String weightInDB, String unit) {
		String stone = weightInDB.split(":")[0];
		String pound = weightInDB.split(":")[1];
		float num = 0;
		if (unit.equals("kg")) {// KG
			double temp = Float.parseFloat(stone) * 6.35029318 + Float.parseFloat(pound) * 0.45359237;
			BigDecimal b = new BigDecimal(temp);
			num = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} else if (unit.equals("lb")) {// LBS
			// "10:7" with "lb" gives 147.0; any unit other than exactly "kg" or "lb", including
			// "lb(s)", is logged and returns 0.
			double temp = Float.parseFloat(stone) * 14 + Float.parseFloat(pound);
			BigDecimal b = new BigDecimal(temp);
			num = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} else {
			Log.e("Method.java getWeight_fromSTtoLBSandKG()", "没有找到要转换的单位");
		}

		return num;
	}

	public static String getWeight_fromKGtoST(float weight) {

		// Uses the same decimal-text split as getWeight_fromKgtoSt2 but has no carry, so a
		// fraction whose pounds round to 14.0 yields a ":14.0" pound part.
		float weight_fromlb = (float) (weight * 2.2046226218488d / 14f);
		String sWeight = weight_fromlb + "";
		int index = sWeight.indexOf(".");
		String weight_fromlb_st = sWeight.substring(0, index);

		String weight_fromlb_lb = "0" + sWeight.substring(index, sWeight.length());

		float aa = Float.parseFloat(weight_fromlb_lb);
		BigDecimal b = new BigDecimal(aa * 14f);

		String ss = weight_fromlb_st + ":" + b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		return ss;

	}

	/**
	 * Maps a unit label to the type codes of weightConvert2 and weightConvert3: "lb(s)" gives 1,
	 * "st" gives 0, and any other label, kg included, gives 2.
	 */
	public static int getWeight_IntForWeight_String(String weightUnitString) {

		int i = 2;
		if (weightUnitString.equals("lb(s)")) {
			i = 1;
		}
		if (weightUnitString.equals("st")) {
			i = 0;
		}
		return i;
	}

	public static float floatFormat(float data, int accuracy) {
		// new BigDecimal(float) keeps the exact binary value, so rounding acts on that value:
		// 0.15f is slightly above 0.15 and rounds to 0.2.
		return new BigDecimal(data).setScale(accuracy, BigDecimal.ROUND_HALF_UP).floatValue();

	}

	// 检查是否有sdcard
	public static boolean isHaveSdcard() {
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Height in cm, weight in kg: 170 and 70 give 70 / 2.89 = 24.22, which becomes 24.2. A zero
	 * height gives Infinity or NaN, BigDecimal rejects it, and the unrounded value is returned.
	 */
	public static float getBMI(float height, float weight) {
		float bmi = (float) (weight / ((height / 100f) * (height / 100f)));
		try {
			BigDecimal bg = new BigDecimal(bmi);
			bmi = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} catch (Exception e) {
		}

		return bmi;
	}

	public static String getDataID(String name) {
		// The ID is the name, the timestamp in seconds, a random int string and eight zeros; when
		// name is null the name part is left out.
		String s = name + getTS() + getRandomInt32() + "00000000";
		if (name == null) {
			s = getTS() + getRandomInt32() + "00000000";
		}

		return s;
	}

	public static String getRandomInt32() {
		// nextInt covers the full int range, so any value under 10, negatives included, gets a
		// leading "0": 7 gives "07" and -42 gives "0-42".
		int random = new Random().nextInt();
		String ret;
		if (random < 10) {
			ret = "0" + random;
		} else {
			ret = "" + random;
		}
		return ret;
	}

	public static Date stringToDate(String strDate) {
		// Minute precision with no seconds field; it returns null when the text does not start
		// with that layout.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date fromdatetime = null;
		try {
			fromdatetime = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return fromdatetime;
	}

	public static Date _stringToDate(String strDate) {
		// Identical to stringToDate: same pattern, null on failure.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date fromdatetime = null;
		try {
			fromdatetime = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return fromdatetime;
	}

	// 字符串删除，超过指定的长度用...替代
	public static String stringDelteFormat(String string, int length) {
		// The output can be up to length+3 characters long: ("Hello world", 5) gives "Hello...".
		if (string.length() > length) {
			string = string.substring(0, length) + "...";
		}
		return string;
	}

	public static String dateStringDBtoCloud(String date) {
		String dateCloud = "";
		String[] temp = date.split("-");
		String year = "";
		String month = "";
		String day = "";

		try {
			// Only exactly three dash parts are reordered from year-month-day to month-day-year;
			// any other shape returns "".
			if (temp.length == 3) {
				year = temp[0];
				month = temp[1];
				day = temp[2];
				dateCloud = month + "-" + day + "-" + year;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateCloud;
	}

	public static String dateStringCloudtoDB(String date) {
		String datemCloud = date;
		String dateDB = "";
		// Reverses dateStringDBtoCloud, from month-day-year back to year-month-day; fewer than
		// three parts throws.
		String[] temp = datemCloud.split("-");
		String year = temp[2];
		String month = temp[0];
		String day = temp[1];
		dateDB = year + "-" + month + "-" + day;
		return dateDB;
	}

	// 年-月-日（2012-9-5格式化成2012-09-05的格式）
	public static String formatDate(String oldDate) {
		String[] temp = oldDate.split("-");
		// Only the month and day are padded; the year is kept as given, and fewer than three parts
		// throws.
		if (temp[1].length() == 1) {
			temp[1] = "0" + temp[1];
		}
		if (temp[2].length() == 1) {
			temp[2] = "0" + temp[2];
		}
		String date = temp[0] + "-" + temp[1] + "-" + temp[2];
		return date;
	}

	// 小时-分钟-秒（9:2格式化成09:02的格式）
	public static String formatTime(String oldTime) {
		String[] temp = oldTime.split(":");
		String newTime = "";
		// Pads every colon-separated part that has one character, for any number of parts: "9:2:5"
		// gives "09:02:05".
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].length() == 1) {
				temp[i] = "0" + temp[i];
			}
			if (i != temp.length - 1) {
				newTime += temp[i] + ":";
			} else {
				newTime += temp[i];
			}
		}

		return newTime;
	}

	public static byte[] getImage(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// getInputStream already throws for error statuses, which the catch turns into null;
			// null is also returned for other non-200 responses.
			if (conn.getResponseCode() == 200) {
				return readStream(is);
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Reads in 1 KB chunks until end of stream and closes the caller's stream before returning the
	 * collected bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public static int danweiF2I(float tureValue) {
		int i;
		// Multiplies kPa by 7.5 and rounds half up to a whole mmHg: 16 kPa gives 120.
		BigDecimal b = new BigDecimal(tureValue * 7.5f);
		tureValue = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
		i = (int) tureValue;
		return i;
	}

	public static int Kpa2Mmgh(float data) {
		int i;
		// Same conversion and rounding as danweiF2I.
		BigDecimal b = new BigDecimal(data * 7.5f);
		data = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
		i = (int) data;
		return i;
	}

	public static float Kpa2MmghForDb(float data) {
		// Same factor with no rounding, so fractions are kept.
		return data * 7.5f;
	}

	// mmgh转换成kpa
	public static float Mmgh2Kpa(float data) {
		// Rounds half down to one decimal: 125 mmHg gives 16.666, which becomes 16.7, and 120
		// gives 16.0.
		return (new BigDecimal(data / 7.5f).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue());
	}

	public static String intToString(int i) {
		String month = "";
		// Takes a 1-based month (1 gives "Jan", 12 gives "Dec"); 0 also gives "Jan", and any other
		// value gives "".
		switch (i) {
		case 0:
			month = "Jan";
			break;
		case 1:
			month = "Jan";
			break;
		case 2:
			month = "Feb";
			break;
		case 3:
			month = "Mar";
			break;
		case 4:
			month = "Apr";
			break;
		case 5:
			month = "May";
			break;
		case 6:
			month = "Jun";
			break;
		case 7:
			month = "Jul";
			break;
		case 8:
			month = "Aug";
			break;
		case 9:
			month = "Sep";
			break;
		case 10:
			month = "Oct";
			break;
		case 11:
			month = "Nov";
			break;
		case 12:
			month = "Dec";
			break;
		}

		return month;
	}

	public static void showConectProgress(Context context) {
		// A new indeterminate, non-cancelable dialog is created only when none is showing, and the
		// static reference is replaced.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(context, "Contecting...", "Plase Wait...", true, false);
		}
	}

	public static void closeConectProgress() {
		// progressDialog must be non-null, so showConectProgress has to have run at least once.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static int getPressureLevel(int sys, int dia) {
		Log.e("计算色块用的值", sys + "===" + dia);

		int pressure_sys, pressure_dia;
		// Each reading is mapped to a band from 6 (lowest thresholds) down to 1 (highest); for sys
		// the limits are 80, 85, 90, 100 and 110.
		if (sys < 80) {
			pressure_sys = 6;
		} else if ((sys < 85) && (sys >= 80)) {
			pressure_sys = 5;
		} else if ((sys < 90) && (sys >= 85)) {
			pressure_sys = 4;
		} else if ((sys < 100) && (sys >= 90)) {
			pressure_sys = 3;
		} else if ((sys < 110) && (sys >= 100)) {
			pressure_sys = 2;
		} else if ((sys >= 110)) {
			pressure_sys = 1;
		} else {
			pressure_sys = 1;
		}

		// For dia the limits are 120, 130, 140, 160 and 180.
		if (dia < 120) {
			pressure_dia = 6;
		} else if ((dia < 130) && (dia >= 120)) {
			pressure_dia = 5;
		} else if ((dia < 140) && (dia >= 130)) {
			pressure_dia = 4;
		} else if ((dia < 160) && (dia >= 140)) {
			pressure_dia = 3;
		} else if ((dia < 180) && (dia >= 160)) {
			pressure_dia = 2;
		} else if ((dia >= 180)) {
			pressure_dia = 1;
		} else {
			pressure_dia = 1;
		}

		// The smaller band wins: sys 95 (band 3) and dia 125 (band 5) return 3.
		int pressure_result = pressure_sys < pressure_dia ? pressure_sys : pressure_dia;

		return pressure_result;
	}

	public static String getHeart2(int data) {
		String result = "" + data;
		// Keeps two digits: 7 gives "07", 123 gives "23" and 45 stays "45".
		if (result.length() < 2) {
			result = "0" + data;
		} else if (result.length() > 2) {
			result = result.substring(result.length() - 2, result.length());
		} else {
			if (result.length() == 2) {

			} else {
				result = "";
			}
		}
		return result;
	}

	public static String getWeight2(String data) {
		// Dots are removed before taking the last two characters: "72.5" becomes "725", which
		// gives "25", and "5" gives "05".
		String result = data.replace(".", "");
		if (result.length() < 2) {
			result = "0" + result;
		} else if (result.length() > 2) {
			result = result.substring(result.length() - 2, result.length());
		} else {
			if (result.length() == 2) {

			} else {
				result = "";
			}
		}
		return result;
	}

	public static String GetID(String type, long lTS, float bpSys) {
		String sBpSys = get2bgValye(bpSys);

		// Same layout as getBgDataId: ("BP", 1000, 120.4f) gives "BP100020" followed by eight
		// zeros.
		return type + lTS + sBpSys + "00000000";
	}

	public static float setBigDecimal(int value, int bigDecimal, float num) {
		// value is the scale and bigDecimal a BigDecimal rounding-mode constant; for example (1,
		// ROUND_HALF_UP, 2.25f) gives 2.3.
		return new BigDecimal(num).setScale(value, bigDecimal).floatValue();
	}

	public static int setBigDecimal(int value, int bigDecimal, double num) {
		// Rounds to the given scale, then the int cast drops any remaining fraction toward zero.
		return (int) new BigDecimal(num).setScale(value, bigDecimal).floatValue();
	}
	
	public static int mmghFloat2int(float data) {
		// Truncates toward zero: 119.9 gives 119.
		return (int) data;
	}

	public static String setBigDecimal(int value, int bigDecimal, String num) {

		// Parsing from a string avoids binary error: (1, ROUND_HALF_UP, "2.45") gives 2.5.
		return new BigDecimal(num).setScale(value, bigDecimal).floatValue() + "";
	}

	public static int[] stringToInt(String s) {
		ArrayList<String> al = new ArrayList<String>();
		int j = 0;
		// Each 'A' ends one number and any text after the last 'A' is dropped: "12A34A5" gives
		// [12, 34]. An empty segment, as in "AA", throws NumberFormatException.
		while (s.indexOf('A') != -1) {
			j = s.indexOf('A');
			if (j != -1) {
				al.add(s.substring(0, j));
				s = s.substring(j + 1, s.length());
			}
		}
		int[] temp = new int[al.size()];
		for (int i = 0; i < al.size(); i++) {
			temp[i] = Integer.parseInt(al.get(i).toString());
		}
		return temp;
	}

	public static String int2String0_00(int val) {
		// Pads one digit: 5 gives "05"; negatives also get the "0" prefix.
		return val < 10 ? "0" + val : val + "";
	}

	public static String int2Stringfull(int[] oldTime) {
		// The array must hold at least five fields: year, month, day, hour and minute; seconds are
		// always ":00", and the year is not padded.
		String month = oldTime[1] >= 10 ? oldTime[1] + "" : "0" + oldTime[1];
		String day = oldTime[2] >= 10 ? oldTime[2] + "" : "0" + oldTime[2];
		String hour = oldTime[3] >= 10 ? oldTime[3] + "" : "0" + oldTime[3];
		String minute = oldTime[4] >= 10 ? oldTime[4] + "" : "0" + oldTime[4];
		String time = oldTime[0] + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
		return time;
	}

	public static boolean isSdcardExit() {
		// Same mounted-state check as isHaveSdcard.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	public static String getSDPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.toString();
	}

	// 判断Android API版本 是否大于等于4.2.以上
	public static boolean getAndroidOSVersion() {
		int sdkVison = 0;
		boolean greatThanJBMR1 = false;
		try {
			// The SDK string is parsed; if parsing fails the value stays 0 and the result is
			// false.
			sdkVison = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Log.e("sdk", "sdkVison = " + sdkVison);
		// 如果SDK版本sdkVison大于等于17(andoid版本JELLY_BEAN_MR1(4.2)),则greatThanJBMR1为true
		greatThanJBMR1 = sdkVison >= 17 ? true : false;

		return greatThanJBMR1;
	}

	// 获取时区
	public static int getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// The raw offset excludes daylight saving, and integer division truncates toward zero:
		// +5:30 gives 5 and -3:30 gives -3.
		return tz.getRawOffset() / 3600000;
	}

	public static long getCRClong(byte[] data) {
		CRC32 crc = new CRC32();
		// CRC-32 over the whole array; the unsigned 32-bit value is held in the low bits of the
		// long.
		crc.update(data);
		return crc.getValue();
	}

	// 读取code文件
	public static void readCodeData() {
		int count = 0;

		try {
			// The directory is created if absent, but a missing file still throws
			// FileNotFoundException, which is caught and printed.
			File sd = new File(getSDPath() + "/iHealth/");
			if (!sd.exists()) {
				sd.mkdirs();
			}
			File log = new File(sd, "AMDownload.txt");
			FileInputStream fin = new FileInputStream(log);
			// available() is taken as the file length for a local file, so the whole file is read
			// at once for the CRC log.
			byte[] buffer_1 = new byte[fin.available()];
			Log.e("asd", "------ " + fin.available());
			fin.read(buffer_1);
			fin.close();
			Log.e("asd", "CODE 文件 crc = " + getCRClong(buffer_1));

			FileInputStream fis = new FileInputStream(log);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[128];
			int len = 0;
			// count is the number of 128-byte reads, which for a file stream is usually size/128
			// rounded up: 300 bytes gives 3.
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
				count += 1;
			}
			Log.e("asd", "code文件 包数 = " + count);
			EncodingUtils.getString(baos.toByteArray(), "UTF-8");
			baos.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取index文件
	public static void readIndexData() {

		String resInedx = "";

		try {
			File sd = new File(getSDPath() + "/iHealth/");
			if (!sd.exists()) {
				sd.mkdirs();
			}
			File log = new File(sd, "AMIndex.txt");
			FileInputStream fin = new FileInputStream(log);
			// The whole file is loaded, and fields are read from fixed offsets: a 16-byte name at
			// 0, a type at 16, CRC bytes at 17 to 20, a 3-byte version at 21 and length bytes at
			// 24 to 26.
			byte[] buffer = new byte[fin.available()];
			Log.e("asd", "固件信息 length = " + fin.available());
			fin.read(buffer);

			// 产品型号
			int size = 16; // 产品型号字节长度
			Log.e("asd", "产品型号 16位= " + EncodingUtils.getString(buffer, 0, size, "UTF-8"));
			int count = 0;
			// The name field is padded with zero bytes, so counting up to the first zero gives the
			// trimmed length.
			for (int i = 0; i < 16; i++) {
				if (buffer[i] == 0) {
					break;
				} else {
					count++;
				}
			}
			Log.e("asd", "产品型号 截取后 = " + EncodingUtils.getString(buffer, 0, count, "UTF-8"));

			// 产品类型
			Log.e("asd", "产品类型 = " + (buffer[16] & 0xff));

			// 总CRC
			Log.e("asd",
					"总CRC = "
							+ (buffer[17] & ((buffer[18] & 0xFF) * 256 + 255 + (buffer[19] & 0xFF) * 256 * 256
									+ (buffer[20] & 0xFF) * 256L * 256L * 256L)));

			// 固件总版本号
			Log.e("asd", "固件总版本号 = " + EncodingUtils.getString(buffer, 21, 3, "UTF-8"));

			// 固件总长度
			byte b = buffer[24];
			int len = 0;
			len = (((buffer[25]) & 0xff) * 256 + 255 + (((buffer[26]) & 0xff) * 256 * 256)) & b;
			Log.e("asd", "固件总长度 = " + len);

			// 支持硬件版本数量
			int num_hw = 0;
			num_hw = buffer[27] & 0xFF;
			Log.e("asd", "支持硬件版本数量 =" + num_hw);

			// 硬件版本数组
			int firmAddr = 28;
			// Hardware versions start at offset 28, three bytes each; with num_hw = 2 they occupy
			// 28 to 33, and the firmware count sits at 34.
			String[] res = new String[num_hw];
			for (int i = 0; i < res.length; i++) {
				res[i] = EncodingUtils.getString(buffer, firmAddr + i * 3, 3, "UTF-8");
				Log.e("asd", "硬件版本号" + i + " = " + res[i]);
			}

			// 包含固件数量
			int num = 0;
			num = buffer[firmAddr + 3 * (res.length)] & 0xFF;
			Log.e("asd", "包含固件数量 = " + num);

			// 固件版本
			int addr = firmAddr + num_hw * 3 + 1;
			for (int i = 0; i < num; i++) {
				Log.e("asd", "固件版本号" + i + "= " + EncodingUtils.getString(buffer, addr + (i * 6), 3, "UTF-8"));
				Log.e("asd", "固件版长度" + i + "= " + (((buffer[addr + (i * 6) + 3]) & 0xff) + ((((buffer[addr + (i * 6) + 3 + 1])) & 0xff) * 256)
						+ (((buffer[addr + (i * 6) + 3 + 2]) & 0xff) * 256 * 256)));
			}

			// 固件包数（每包128字节）
			int numBma = len / 128;
			// Ceiling division into 128-byte packets: a length of 300 gives 2 remainder 44, so 3
			// packets.
			if (len % 128 > 0) {
				numBma = numBma + 1;
			}
			Log.e("asd", "num = " + numBma);

			// crc校验和数组
			int crcIndex = 128; // crc校验和数组起始地址
			int[] crcArr = new int[numBma];
			for (int i = 0; i < crcArr.length; i++) {
				// The CRC table starts at offset 128 with two little-endian bytes per packet; a
				// short file throws here and the exception is caught.
				crcArr[i] = ((buffer[crcIndex + i * 2]) & 0xff) + ((((buffer[crcIndex + i * 2 + 1])) & 0xff) * 256);
				Log.e("asd", "crcArr" + i + " = " + crcArr[i]);
			}
			resInedx = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("asd", "resInedx = " + resInedx);
	}

	// 根据英文字符串获取对应的int值------> int lang = Method.getLanguage("EN);
	public static int getLanguage(String str) {
		int lang = 0;
		// Only an exact "EN" maps to 1, so "en_US" falls through all tests and returns 0. Later
		// tests are substring checks in order, where the first match wins: "zh_CN" gives 2 and
		// "de_DE" gives 5.
		if (str.equals("EN")) {// English
			lang = 1;
		} else if (str.contains("CN") || str.contains("cn")) {// 简体
			lang = 2;
		} else if (str.contains("TW") || str.contains("tw")) {// 繁体
			lang = 3;
		} else if (str.contains("FR") || str.contains("fr")) {// French
			lang = 4;
		} else if (str.contains("DE") || str.contains("de")) {// German
			lang = 5;
		} else if (str.contains("ES") || str.contains("es")) {// Spanish
			lang = 6;
		} else if (str.contains("IT") || str.contains("it")) {// Italian
			lang = 7;
		} else if (str.contains("HU") || str.contains("hu")) {// Hungarian
			lang = 8;
		}

		return lang;
	}

	public int getMaxMemory() {
		// Maximum heap size in KB for this process.
		int MAXMEMORY = (int) (Runtime.getRuntime().maxMemory() / 1024);
		Log.d("asd", "Max memory is " + MAXMEMORY + "KB");
		return MAXMEMORY;
	}

	public static int getAge(String birth) {

		// Only the years are subtracted, with month and day ignored; both strings must start with
		// the year followed by '-'.
		int userBrith = Integer.parseInt(birth.substring(0, birth.indexOf("-")));
		String today = TestDate.getCurrentDate();
		int currentDate = Integer.parseInt(today.substring(0, today.indexOf("-")));

		return (currentDate - userBrith);

	}

	public static String getBgDataId(String language, long bgTimer, float bgValue) {
		String bgid = "";
		String ds2 = get2bgValye(bgValue);
		// The ID is the prefix, the timer value, two digits from the value and eight zeros.
		bgid = language + bgTimer + ds2 + "00000000";
		return bgid;
	}

	/** 将任意浮点数转换成两位整数 **/
	public static String get2bgValye(float bgvalue) {
		BigDecimal bg = new BigDecimal(bgvalue);
		// Rounds half up, pads values below 10 and keeps the last two digits: 5.6 gives "06",
		// 123.4 gives "23" and 99.5 becomes 100, which gives "00".
		int intValue = bg.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		String ds = "";
		if (intValue < 10) {
			ds = "0" + intValue;
		} else {
			ds = "" + intValue;
			if (ds.length() != 2) {
				ds = ds.substring(ds.length() - 2, ds.length());
			}
		}
		return ds;
	}

	/**
	 * 
	 * @param time
	 *            时间（yyyy-MM-dd HH:mm:ss）
	 * @param type
	 *            0,MM/dd/yyyy; 1,MM/dd/yyyy h:mmaa; 2,MMM dd, yyyy h:mmaa; 3,MMMM dd, yyyy h:mmaa;
	 *            4、6,E, MMMM dd, yyyy h:mmaa; 5,EEEE, MMMM dd, yyyy h:mmaa; 7,MMM dd, yyyy
	 */
	public static String getUnitTimeStr(String time, int type) {
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf0.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat sdf;
		switch (type) {
		case 0:
			sdf = new SimpleDateFormat("MM/dd/yyyy");
			break;
		case 1:
			sdf = new SimpleDateFormat("MM/dd/yyyy h:mmaa");
			break;
		case 2:
			sdf = new SimpleDateFormat("MMM dd, yyyy h:mmaa");
			break;
		case 3:
			sdf = new SimpleDateFormat("MMMM dd, yyyy h:mmaa");
			break;
		case 4:
			sdf = new SimpleDateFormat("E, MMMM dd, yyyy h:mmaa");
			break;
		case 5:
			sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mmaa");
			break;
		case 6:
			sdf = new SimpleDateFormat("E, MMMM dd, yyyy h:mmaa");
			break;
		case 7:
			sdf = new SimpleDateFormat("MMM dd, yyyy");
			break;
		default:
			// Any unlisted type uses the same pattern as type 2; month and day names follow the
			// default locale.
			sdf = new SimpleDateFormat("MMM dd, yyyy h:mmaa");
			break;
		}

		sdf.setTimeZone(TimeZone.getDefault());

		Date tmp = new Date();
		try {
			// If parsing fails, tmp keeps the current time, so the current moment is formatted
			// instead.
			tmp = sdf0.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		time = sdf.format(tmp);
		return time;
	}
	
	/**
	 * 
	 * @param time
	 *            时间（yyyy-MM-dd HH:mm:ss）
	 * @param type
	 *            1,日期; 2,时间; 3,日期和时间; 其他返回空字符串
	 */
	public static String getDefaultTimerStr(Context context, String time, int type) {
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf0.setTimeZone(TimeZone.getDefault());
		DateFormat sdf;
		Log.v("aa", Locale.getDefault().toString());
		switch (type) {
		case 1:
			// Locales whose string contains CN, TW or HK get the FULL date style; all others get
			// MEDIUM.
			if(Locale.getDefault().toString().contains("CN") || Locale.getDefault().toString().contains("cn") 
					|| Locale.getDefault().toString().contains("TW") || Locale.getDefault().toString().contains("tw")
					|| Locale.getDefault().toString().contains("HK") || Locale.getDefault().toString().contains("hk")) {
				sdf = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
			} else {
				sdf = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			}
			break;
		case 2:
			sdf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
			break;
		case 3:
			if(Locale.getDefault().toString().contains("CN") || Locale.getDefault().toString().contains("cn") 
			|| Locale.getDefault().toString().contains("TW") || Locale.getDefault().toString().contains("tw")
			|| Locale.getDefault().toString().contains("HK") || Locale.getDefault().toString().contains("hk")) {
				sdf = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, Locale.getDefault());
			} else {
				sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
			} 
			break;
		default:
			// For any type other than 1 to 3, the null formatter makes format throw inside the
			// try, and "" is returned.
			sdf = null;
			break;
		}

		SimpleDateFormat sdf1 = (SimpleDateFormat) sdf;

		Date tmp = new Date();
		try {
			tmp = sdf0.parse(time);
			time = sdf1.format(tmp);
		} catch (Exception e) {
			Log.e("aa", "getDefaultTimerStr Exception ");
			e.printStackTrace();
			// A parse failure also yields "".
			time = "";
		}
		
		return time;
	}

	public static String getWeight_fromKgtoSt_new(float weight) {
		String weight_fromkg_st = "";

		// Works in tenths of a kg; adding 0.00005 guards against values that fall just below a
		// tenth.
		double temp = weight * 10.0;
		temp = temp + 0.00005;

		double temp1 = (temp * 220462) / 100000.0;
		double temp2 = Math.abs(temp1 % 140);

		// 70 kg gives temp 700.00005; 700.00005 * 220462 / 100000 gives 1543 tenths of a pound,
		// /10 gives 154 lb and /14 gives 11 stone. The remainder 1543.23 % 140 = 3.23 gives "0.3",
		// so the result is "11:0.3".
		weight_fromkg_st = ((int) ((temp * 220462)) / 100000) / 10 / 14 + ":" + ((int) temp2) / 10 + "." + ((int) temp2) % 10;

		return weight_fromkg_st;
	}

	public static String getWeight_formKgtoLb_new(double weight_fromkg) {
		String weight_fromkg_lb = "";
		weight_fromkg = weight_fromkg * 10;
		weight_fromkg = weight_fromkg + 0.00005;
		double weight = ((weight_fromkg * 220462) / 100000d);
		// 70 gives 154323400 / 100000 / 10 = 154 whole pounds, and 1543.23 % 10 = 3 tenths, so the
		// result is "154.3", truncated rather than rounded.
		int weight_int_int = ((int) (weight_fromkg * 220462)) / 100000 / 10;
		int weight_int_float = (int) Math.abs(weight % 10);
		weight_fromkg_lb = weight_int_int + "." + weight_int_float;
		return weight_fromkg_lb;
	}

}
