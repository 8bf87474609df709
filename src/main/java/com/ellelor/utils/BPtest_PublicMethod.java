/*
 * Turns values from a blood pressure measurement into usable ones: an error code becomes a
 * localized message from string resources, a delimited string becomes an int array, and a pair of
 * readings becomes one level from 1 to 6. All three methods are static and keep no state, so they
 * can be called in any order.
 */
package com.ellelor.utils;

import android.content.Context;

import prireVel.V2.R;

public class BPtest_PublicMethod {

    /**
     * Each listed code maps to its own string resource. Codes without a case, such as 9, 11,
     * negatives or anything above 16, skip the switch and return the empty string, and in that
     * case the Context is never touched.
     */
    public static String ErrorClassification(int aErrorId, Context cx) {
        String descript = "";
        switch (aErrorId) {
            case 0:
                descript = cx.getResources().getString(R.string.bperr0);
                break;

            case 1:
                descript = cx.getResources().getString(R.string.bperr1);
                break;

            case 2:
                descript = cx.getResources().getString(R.string.bperr2);
                break;

            case 3:
                descript = cx.getResources().getString(R.string.bperr3);
                break;

            case 4:
                descript = cx.getResources().getString(R.string.bperr4);
                break;

            case 5:
                descript = cx.getResources().getString(R.string.bperr5);
                break;

            case 6:
                descript = cx.getResources().getString(R.string.bperr6);
                break;

            case 7:
                descript = cx.getResources().getString(R.string.bperr7);
                break;

            case 8:
                descript = cx.getResources().getString(R.string.bperr8);
                break;
            case 10:
                descript = cx.getResources().getString(R.string.bperr10);
                break;
            case 12:
                descript = cx.getResources().getString(R.string.bperr12);
                break;
            case 13:
                descript = cx.getResources().getString(R.string.bperr13);
                break;
            case 14:
                descript = cx.getResources().getString(R.string.bperr14);
                break;
            case 15:
                descript = cx.getResources().getString(R.string.bperr15);
                break;
            case 16:
                descript = cx.getResources().getString(R.string.bperr16);
                break;
        }
        return descript;
    }


    /**
     * Two formats are accepted. If the text contains "A" it is split on "A", so "5A6" gives {5,
     * 6}. Otherwise brackets and double quotes are stripped and the text is split on commas, so
     * "[1,2,3]" gives {1, 2, 3}.
     */
    public static int[] stringToInt(String value) {
        String[] temppag;
        if (value.contains("A")) {
            temppag = value.split("A");
        } else {
            temppag = value
                    .replace("[", "").replace("]", "").replace("\"", "").split(",");
        }
        int[] rtnarr = new int[temppag.length];
        // Empty pieces are skipped and keep the array default of 0, so "1,,3" gives {1, 0, 3} and
        // "" gives {0}. Any other piece that is not a plain integer, including one with spaces,
        // makes Integer.valueOf throw NumberFormatException.
        for (int i = 0; i < rtnarr.length; i++) {
            if (!temppag[i].equals("")) {
                rtnarr[i] = Integer.valueOf(temppag[i]);
            }
        }
        return rtnarr;
    }


    // 评定血压等级，取两项中较低（更严重）的等级
    public static  int getPressureLevel(int SBP, int DBP) {
        int levelSbp = 0;
        int levelDbp = 0;
        // Each reading is banded on its own with half-open ranges, so a value equal to a lower
        // bound lands in the lower-numbered band: SBP 90 gives 3 and SBP 89 gives 4.
        if (SBP < 80) {
            levelSbp = 6;
        } else if (SBP < 85 && SBP >= 80) {
            levelSbp = 5;
        } else if (SBP < 90 && SBP >= 85) {
            levelSbp = 4;
        } else if (SBP < 100 && SBP >= 90) {
            levelSbp = 3;
        } else if (SBP < 110 && SBP >= 100) {
            levelSbp = 2;
        } else {
            levelSbp = 1;
        }
        if (DBP < 120) {
            levelDbp = 6;
        } else if (DBP < 130 && DBP >= 120) {
            levelDbp = 5;
        } else if (DBP < 140 && DBP >= 130) {
            levelDbp = 4;
        } else if (DBP < 160 && DBP >= 140) {
            levelDbp = 3;
        } else if (DBP < 180 && DBP >= 160) {
            levelDbp = 2;
        } else {
            levelDbp = 1;
        }
        // Returns the smaller of the two bands. SBP 95 and DBP 150 both band to 3 and give 3,
        // while SBP 120 (band 1) with DBP 100 (band 6) gives 1.
        return levelSbp >= levelDbp ? levelDbp : levelSbp;
    }


}
