/*
 * Tells whether a country is European by checking its lowercase two-letter code against a fixed
 * list, either for the default locale or for a given code, and separately reads the country the
 * current user chose. The list is built per instance in the constructor, so the isEurope methods
 * need an instance, while getCurrentCountry is static and reads the user records directly.
 */
package com.ellelor.utils;

import android.text.TextUtils;

import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CountrySet {

    public static final int HOST_US = 1;

    public static final int HOST_CHN = 0;

    public static final int HOST_EU = 2;

    private static final String TAG = CountrySet.class.getSimpleName();
    /**
     * Codes are lowercase, and both isEurope methods lower-case their input before the lookup, so
     * "DE" and "de" both match.
     */
    String[] europ = {
            "al",
            "an",
            "at",
            "az",
            "be",
            "bg",
            "bq",
            "by",
            "ch",
            "cy",
            "cz",
            "de",
            "dk",
            "ee",
            "es",
            "fi",
            "fo",
            "fr",
            "gb",
            "ge",
            "gf",
            "gg",
            "gi",
            "gr",
            "hr",
            "hu",
            "ie",
            "im",
            "io",
            "is",
            "it",
            "je",
            "li",
            "lt",
            "lu",
            "lv",
            "mc",
            "md",
            "me",
            "mf",
            "mk",
            "mt",
            "nl",
            "no",
            "pf",
            "pl",
            "pt",
            "ro",
            "rs",
            "ru",
            "se",
            "si",
            "sk",
            "sm",
            "sx",
            "tf",
            "tr",
            "ua",
            "va",
            "vg",
            "ad"
    };

    private List<String> list = new ArrayList<>();

    /**
     * Description: 构造方法中进行list列表初始化
     */
    public CountrySet() {
        // Replaces the empty ArrayList with a fixed-size view over europ. contains works on it,
        // but adding or removing entries would throw UnsupportedOperationException.
        list = Arrays.asList(europ);
    }

    /**
     * Description: 判断当前区域是否欧洲
     *
     * @return true表示为欧洲
     */
    public boolean isEurope() {
        // A default locale with no country gives an empty string, which is not in the list, so the
        // result is false.
        String local = Locale.getDefault().getCountry().toString().toLowerCase();
        return list.contains(local);
    }

    /**
     * Description: 如果参数为空，返回false。
     *
     * @param countrystr 传入的特定国家
     * @return true表示为欧洲
     */
    public boolean isEurope(String countrystr) {
        if (TextUtils.isEmpty(countrystr)) {
            return false;
        } else {
            return list.contains(countrystr.toLowerCase());
        }
    }

    /**
     * 用来获取当前用户选择的国家，国家缩写
     */
    public static String getCurrentCountry() {
        String nation = StringUtils.getEmptyString();
        List<TBUserInfo> userInfos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        // Only the first record for the current user is read. With no records, the value from
        // StringUtils.getEmptyString() is returned.
        if (userInfos != null && userInfos.size() > 0) {
            nation = userInfos.get(0).getUserNationChoose();
        }
        return nation;
    }
}
