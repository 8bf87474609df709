/*
 * Builds two index-aligned lists of country codes and names from a "code,name" string array,
 * sorted by name with the default locale's Collator, and maps between them. The constructor joins
 * each name and code as "name::code" so that sorting by name carries the code along, then splits
 * the sorted strings back apart. Lookups find an entry's index in one list and read the same index
 * in the other; an unmatched name or code falls back instead of failing.
 */
package com.ellelor.utils;

import com.ellelor.log.LogUtils;

import prireVel.V2.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 国家名处理--设置国家排序
 * 此类需要用到 Collator.getInstance
 */
public class NationUtil {

    private static final String TAG = "NationUtil";

    //所有国家代码
    List<String> countryCodeList = new ArrayList<>();
    //所有国家名称
    List<String> countryNameList = new ArrayList<>();

    public NationUtil() {
        String[] countries = UIUtils.getStringArray(R.array.countries);
        String[] countryCodes = new String[countries.length];
        String[] countryNames = new String[countries.length];

        List<String> aCountryNameList = new ArrayList<>();//原始国籍名称顺序

        for (int i = 0; i < countries.length; i++) {
            // The code is the text before the first comma and the name everything after it, each
            // trimmed; for example "XX, Sample Land" gives code "XX" and name "Sample Land".
            String countryCode = countries[i].split(",")[0].trim();
            countryCodes[i] = countryCode;

            String countryName = countries[i].substring(countries[i].indexOf(",") + 1).trim();
            countryNames[i] = countryName;

            aCountryNameList.add(countryName + "::" + countryCode);
        }

        //排序后的 名称::国籍码
        List<String> countryList = setCountrySort(aCountryNameList);


        countryCodeList.clear();
        countryNameList.clear();
        //排序处理
        for (int i = 0; i < countryList.size(); i++) {
            String countryName = countryList.get(i).split("::")[0];
            countryNameList.add(countryName);

            String countryCode = countryList.get(i).split("::")[1];
            countryCodeList.add(countryCode);
        }
    }

    /**
     * @param str
     * @return 国家名排序
     */
    public List<String> setCountrySort(List<String> str) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(str, Collator.getInstance(Locale.getDefault()));
        return str;
    }


    public List<String> getCountryCodeList() {
        return countryCodeList;
    }

    public List<String> getCountryNameList() {
        return countryNameList;
    }

    /**
     * @param str 国家名
     * @return 国家码
     */
    public String getDisplayCountryCode(String str) {
        LogUtils.i(TAG, "str:" + str);
        int i = 0;
        if (countryNameList.contains(str)) {
            i = countryNameList.indexOf(str);
            LogUtils.i(TAG, "str1:" + i);
        } else {
            // An unknown name maps to the code of whatever name getDisplayCountry gives for an
            // empty code.
            i = countryNameList.indexOf(getDisplayCountry(""));
            LogUtils.i(TAG, "str2:" + i);
        }
        return countryCodeList.get(i);
    }


    public String getDisplayCountry(String str) {
        int i = 0;
        if (countryCodeList.contains(str)) {
            i = countryCodeList.indexOf(str);
        } else {
            // An unknown code falls back to the code from AdaptationUtils.getLocale(), or to the
            // first sorted country when that code is not in the list either.
            i = getIndexByCode(AdaptationUtils.getLocale().getCountry());
        }
        return countryNameList.get(i);
    }


    /**
     * @param str 国家码
     * @return 国家列表号
     */
    public int getIndexByCode(String str) {
        // Returns 0, the first sorted country, when the code is absent.
        int i = 0;
        if (countryCodeList.contains(str)) {
            i = countryCodeList.indexOf(str);
        }
        return i;
    }

    /**
     * @param str 国家名
     * @return 国家列表号
     */
    public int getIndexByName(String str) {
        // As with getIndexByCode, an absent name gives index 0.
        int i = 0;
        if (countryNameList.contains(str)) {
            i = countryNameList.indexOf(str);
        }
        return i;
    }


}
