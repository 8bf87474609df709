/*
 * Null-tolerant string helpers: emptiness tests that also count blank text and the word "null" as
 * empty, number parsing that falls back to zero, conversions between lists, arrays and joined
 * strings, Android text styling with color spans and HTML, readable file sizes, full-width
 * conversion and merging of comma-separated id lists. Every method is static and keeps no state.
 * Several build on isEmpty, so its idea of empty carries into getStringExceptNull, isEquals, the
 * number parsers and StringToList.
 */
package com.ellelor.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StringUtils {

	public static final String UTF_8 = "utf-8";

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return str = null 或者 str = "" 或者 str =
	 *         "null"  时返回true
	 */
	public static boolean isEmpty(String str) {
		// TextUtils.isEmpty handles null first, so the later trim calls never see null;
		// whitespace-only text and "null" in any letter case also count as empty, e.g. "  NULL "
		// gives true.
		return TextUtils.isEmpty(str) || str == null || "".equals(str)
				|| "" == str || str == null || "".equalsIgnoreCase(str.trim())
				|| "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 数组中存在null返回true
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String... str) {
		// True as soon as one element is empty by the single-string rules; an empty argument list
		// gives false.
		boolean isEmpty = false;
		for (String s : str) {
			if (TextUtils.isEmpty(s) || s == null
					|| "".equalsIgnoreCase(s.trim())
					|| "null".equalsIgnoreCase(s.trim())) {
				isEmpty = true;
				break;
			}
		}
		return isEmpty;
	}

	public static boolean isAvailable(String String) {
		return !isEmpty(String);
	}
	
	public static boolean isAvailable(String... String) {
		return !isEmpty(String);
	}

	/**
	 * 获取字符串，null时返回""
	 * 
	 * @param str
	 * @return
	 */
	public static String getStringExceptNull(String str) {
		return isEmpty(str) ? "" : str;

	}

	/**
	 * @param strings
	 * @return strings 去除null和""的String数组
	 */
	public static String[] removeNULL(String[] strings) {

		// Only null and zero-length strings are dropped; whitespace-only strings and "null" are
		// kept.
		List<String> arrayList = new ArrayList<String>();

		for (String string : strings) {
			if (string != null && string.length() != 0) {
				arrayList.add(string);
			}
		}
		return arrayList.toArray(new String[0]);
	}

	/**
	 * Keeps the first occurrence of each value in input order, comparing with equals, e.g.
	 * {"a","b","a"} gives {"a","b"}.
	 */
	public static String[] removeSAME(String[] strs) {
		List<String> list = new LinkedList<String>();
		for (int i = 0; i < strs.length; i++) {
			if (!list.contains(strs[i])) {
				list.add(strs[i]);
			}

		}
		String[] newStrs = list.toArray(new String[list.size()]);
		// An empty input gives null, not an empty array.
		return newStrs != null && newStrs.length > 0 ? newStrs : null;
	}

	public static String getEditTextContent(EditText editText) {
		// The text is trimmed and then replaced by "" when isEmpty says it is empty, so a field
		// holding "null" reads as "".
		return getStringExceptNull(editText.getText().toString().trim());
	}

	public static String getTextViewContent(TextView textView) {
		return getStringExceptNull(textView.getText().toString().trim());
	}

	/**
	 * 比较多个字符串是否相等
	 * 
	 * @param strList
	 * @return true 全部相等， false 存在空串或不相等
	 */
	public static boolean isEquals(String... strList) {
		// Each string is compared with the one before it, ignoring case, so ("ab","AB","Ab") gives
		// true; any empty element gives false, and no arguments give true.
		boolean isEquals = true;
		String old = null;
		for (String str : strList) {
			if (isEmpty(str)) {
				isEquals = false;
				break;
			}
			if (old != null) {
				isEquals = str.equalsIgnoreCase(old);
				if (!isEquals) {
					break;
				}
			}
			old = str;
		}
		return isEquals;
	}

	/**
	 * 字符串转成long类型
	 * 
	 * @return long
	 */
	public static long String2L(String str) {
		try {
			// Blank or "null" text gives 0; the parse uses the untrimmed string, so " 12" throws
			// NumberFormatException, is logged and also gives 0.
			if (isEmpty(str.trim())) {
				return Long.parseLong("0");
			} else {
				return Long.parseLong(str);
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		return Long.parseLong(0 + "");
	}

	/**
	 * 字符串转成float类型
	 * 
	 * @return float
	 */
	public static float String2F(String str) {
		try {
			// Float.parseFloat ignores surrounding whitespace itself, so " 1.5" gives 1.5; text
			// such as "1.5x" is logged and gives 0.
			if (isEmpty(str.trim())) {
				return Float.parseFloat("0");
			} else {
				return Float.parseFloat(str);
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		return Float.parseFloat(0.0f + "");
	}

	/**
	 * 字符串转成int类型
	 * 
	 * @return Int
	 */
	public static int String2Int(String str) {
		try {
			// As with String2L, " 7" fails to parse because it is not trimmed and gives 0, while
			// "7" gives 7.
			if (isEmpty(str.trim())) {
				return Integer.parseInt("0");
			} else {
				return Integer.parseInt(str);
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		return Integer.parseInt(0 + "");
	}

	/**
	 * 在List中查找字符串形式与对象相同的元素，返回最后一个匹配的下标，无匹配时返回-1
	 * 
	 * @param dataList
	 * @param Object
	 * @return
	 */
	public static <T> int getNumfromList(List<T> dataList, Object Object) {
		// Matches by toString on both sides and scans the whole list, so the last match wins, e.g.
		// 5 in ["5","6","5"] gives 2.
		int index = -1;
		for (int i = 0; i < dataList.size(); i++) {
			if (TextUtils.equals(Object.toString(), dataList.get(i).toString())) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * String转成List
	 * 
	 * @return List
	 */
	public static List StringToList(String String, List<String> lstString,
			String StrSplit) {
		// Adds to the caller's list and returns that same list; StrSplit is a regular expression,
		// and empty or "null" pieces are skipped, e.g. "a,,b" with "," adds "a" and "b".
		if (!isEmpty(String.trim())) {
			String string = String;
			String[] split = string.split(StrSplit);

			for (int i = 0; i < split.length; i++) {
				if (!isEmpty(split[i])) {
					lstString.add(split[i]);
				}
			}
		}
		return lstString;
	}

	/**
	 * List转String
	 * 
	 * @return
	 */
	public static String ListToString(List<?> lstString, String StrSplit) {
		StringBuffer sb = new StringBuffer();
		String str = null;
		if (lstString != null && lstString.size() > 0) {
			for (int i = 0; i < lstString.size(); i++) {
				// Each kept element is followed by the separator, so ["a","b"] with "," gives
				// "a,b,"; a null or empty list gives "".
				if (lstString.get(i) != null && lstString.get(i) != "") {
					sb.append(lstString.get(i));
					sb.append(StrSplit);
				}
			}
		}
		str = sb.toString();
		return str;
	}

	/**
	 * List转String[]
	 * 
	 * @return
	 */
	public static String[] ListToStringArr(List<String> lstString) {
		return lstString.toArray(new String[lstString.size()]);
	}

	/**
	 * String[]转List
	 * 
	 * @return
	 */
	public static List<String> StringArrToList(String[] storage) {
		// Arrays.asList gives a fixed-size list backed by the array: add and remove throw, and set
		// writes through to the array.
		return Arrays.asList(storage);
	}

	/**
	 * 文字高亮显示，系统自带预处理
	 * @param string 原串
	 * @param color 标注颜色
	 * @param index_start 开始坐标
	 * @param index_end 结束坐标
	 * @return
	 */
	public static CharSequence getHighLightText(String string, int color,
			int index_start, int index_end) {
		if (TextUtils.isEmpty(string)) {// 内容为空不处理
			return "";
		}
		// Start is raised to 0 and end lowered to the length; setSpan still throws if end is below
		// start after clamping.
		if (index_start < 0) {// 坐标小于0从第一个开始
			index_start = 0;
		}

		if (index_end > string.length()) {// 坐标超出了长度默认到最长处
			index_end = string.length();
		}
		SpannableString spStr = new SpannableString(string);// 需要处理的内容
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		spStr.setSpan(colorSpan, index_start, index_end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spStr;
	}

	/**
	 * HTML转换，可以使TextView多种颜色 链接等<a> <font>等html标签生效
	 * @param resId R.string.
	 * @return
	 */
	public static Spanned getHtmlStyleString(int resId) {
		StringBuilder string = new StringBuilder();
		// Wraps the resource text in an underlined, bold link with an empty href, with a space
		// before the closing tags.
		string.append("<a href=\"").append("").append("\"><u><b>")
				.append(UIUtils.getString(resId))
				.append(" </b></u>").append("</a>");
		return Html.fromHtml(string.toString());
	}

	/**
	 * 格式化文件大小(短格式)
	 * @param size [long类型数据]
	 * @return
	 */
	public static String formatFileSize(long size) {
		return formatFileSize(size, false);
	}

	/**
	 * 格式化文件大小(长格式时MB以DecimalFormat格式化)
	 * @param size [long类型数据]
	 * @param isLong (true 长格式，false 短格式)
	 * @return
	 */
	public static String formatFileSize(long size, boolean isLong) {
		DecimalFormat format_Me = null;// 长格式对象
		DecimalFormat format_Ge = null;
		if (isLong) {
			format_Me = new DecimalFormat("#.00");// 1.06
			format_Ge = new DecimalFormat("#.0");// 1.6
		}
		// Examples: 512 gives "512B"; 1536 gives (153600/1024)/100f = "1.5KB"; 20000 gives
		// (200000/1024)/10f = "19.5KB"; 500000 gives 500000/1024 = "488KB".
		if (size < 1024L) {
			// 显示为B
			return String.valueOf(size + "B");
		} else if (size < 10240) {
			// 显示为kb,保留小数点后两位
			return String.valueOf(((size * 100) / 1024) / 100f) + "KB";
		} else if (size < 102400) {
			// 显示为kb,保留小数点后一位
			return String.valueOf(((size * 10) / 1024) / 10f) + "KB";
		} else if (size < 1048576) {
			// 显示为kb
			return String.valueOf((size / 1024)) + "KB";
		} else if (size < 10485760) {
			// 显示为mb,保留小数点后两位
			if (isLong) {
				// The long format pads two decimals: 1500000 gives 150000000/1024/1024 = 143,
				// /100f = 1.43, so "1.43MB"; exactly 1048576 gives "1.00MB" here and "1.0MB" in
				// the short format.
				return format_Me.format(((size * 100) / 1024 / 1024) / 100f)
						+ "MB";
			} else {
				return String.valueOf(((size * 100) / 1024 / 1024) / 100f)
						+ "MB";
			}
		} else if (size < 104857600) {
			// 显示为mb,保留小数点后一位
			if (isLong) {
				// One decimal: 20000000 gives 200000000/1024/1024 = 190, /10f = 19.0, printed
				// "19MB" by "#.0" but "19.0MB" by the short format.
				return format_Ge.format(((size * 10) / 1024 / 1024) / 10f)
						+ "MB";
			} else {
				return String.valueOf(((size * 10) / 1024 / 1024) / 10f)
						+ "MB";
			}
		} else if (size < 1073741824) {
			// 显示为mb
			return String.valueOf((size / 1024 / 1024)) + "MB";
		} else {
			// Example: 2147483648 gives 214748364800/1024/1024/1024 = 200, /100f, so "2.0GB".
			return String.valueOf((((size * 100) / 1024 / 1024) / 1024) / 100f)
					+ "GB";
		}
	}

	/**
	 * 转全角的函数(SBC case)
	 */
	public static String ToSBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177') {
				// Every character below 0x7F except space is shifted by 0xFEE0 into the full-width
				// block, e.g. 'A' (0x41) becomes 0xFF21; space becomes the ideographic space
				// U+3000, and other characters stay as they are.
				c[i] = (char) (c[i] + 65248);

			}
		}
		return new String(c);
	}

	
	// 给TextView中的文字添加颜色 
	public static SpannableStringBuilder addColorForText( 
	                                CharSequence src,
	                                int colorResId ) {
	 
	    SpannableStringBuilder style=new SpannableStringBuilder(src); 
	//设置（开始，结束，样式） 
	 
	    if (colorResId!=0) {
			style.setSpan(new 
					ForegroundColorSpan(colorResId), 
					          0, 
		        		  src.length(), 
		        		     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		}
	return style; 
	}
	
	public static String getEmptyString()
	{
		return "";
	}

	public static String getNullString()
	{
		return "null";
	}

	/**
	 * The comma-separated ids of older with those of added appended, each id once (used for the
	 * "UsedUserid" lists of offline records, e.g. ",12" and ",34" give ",12,34").
	 */
	public static String complexString(String older, String added) {
		// A null older counts as "", so older null and added "5" give ",5".
		String base = older == null ? "" : older;
		if (added == null) {
			return base;
		}
		List<String> have = new ArrayList<String>();
		// Ids already in older are collected as they are, so duplicates inside older stay; only
		// new ids from added are filtered.
		for (String id : base.split(",")) {
			have.add(id.trim());
		}
		StringBuilder builder = new StringBuilder(base);
		for (String id : added.split(",")) {
			String trimmed = id.trim();
			// Blank pieces are skipped, and each id is added once even if repeated in added, e.g.
			// ",12" plus "12,34,34" gives ",12,34".
			if (trimmed.length() > 0 && !have.contains(trimmed)) {
				builder.append(",").append(trimmed);
				have.add(trimmed);
			}
		}
		return builder.toString();
	}
}
