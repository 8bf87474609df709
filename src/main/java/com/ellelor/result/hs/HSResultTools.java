/*
 * Maps a weight unit code to its label: 0 kg, 1 lb, 2 st.
 */
package com.ellelor.result.hs;

import android.content.Context;

import prireVel.V2.R;

public class HSResultTools {

    /**
     * 初始化单位
     * */
    public static String initHSUnit(Context context,int weight_unit) {

        String unitWeight_str = "";
        // Unlike the switch in HS5_Personal, an unknown code returns an empty string rather than
        // keeping a previous label.
        switch (weight_unit) {
            case 0:
                unitWeight_str = context.getString(R.string.weight_unit_kg);

                break;
            case 1:
                unitWeight_str = context.getString(R.string.weight_unit_lb);
                break;
            case 2:
                unitWeight_str = context.getString(R.string.weight_unit_st);
                break;

            default:
                break;
        }
        return unitWeight_str;
    }
}
