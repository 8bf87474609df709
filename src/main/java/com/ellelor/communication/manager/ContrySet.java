package com.ellelor.communication.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 判断当前区域设置是否属于欧洲国家
 */
public class ContrySet
{
	/**
	 * Two-letter codes matched against the country of the default locale.
	 */
	private List<String> list = new ArrayList<String>();

	public ContrySet()
	{
		list.add("fi");
		list.add("se");
		list.add("no");
		list.add("is");

		list.add("dk");
		list.add("fo");

		list.add("ee");
		list.add("lv");
		list.add("lt");

		list.add("by");
		list.add("ru");
		list.add("ua");
		list.add("md");

		list.add("pl");
		list.add("cz");
		list.add("sk");
		list.add("hu");

		list.add("de");
		list.add("at");
		list.add("ch");
		list.add("li");

		list.add("gb");
		list.add("ie");
		list.add("nl");
		list.add("be");
		list.add("lu");
		list.add("fr");
		list.add("mc");

		list.add("ro");
		list.add("bg");
		list.add("rs");
		list.add("mk");
		list.add("al");
		list.add("gr");
		list.add("si");
		list.add("hr");

		list.add("it");
		list.add("va");
		list.add("sm");
		list.add("mt");
		list.add("es");
		list.add("pt");
		list.add("ad");
		list.add("ba");
	}

	/**
	 * Matches only the country part of the default locale. For example, "es_MX"
	 * gives "mx", which is not in the list, so the result is false.
	 */
	public boolean isEurope()
	{
		for (String str : list)
		{
			if (Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH).equals(str))
			{
				return true;
			}
		}
		return false;
	}

}
