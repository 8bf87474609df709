/*
 * Converts repeat days between a comma-separated string of weekday ids and a list of seven
 * checkable weekday items. getRepeatTypeList parses the string and marks the matching items.
 * generateRepeatDayArray writes the checked ids back, so both directions use REPEAT_SEPERATOR and
 * the ids 1 to 7.
 */
package com.ellelor.setting.reminder.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.setting.reminder.model.RepeatTypeItem;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepeatDayController extends BaseViewController {

    public static final String REPEAT_SEPERATOR = ",";

    public RepeatDayController(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    public List<RepeatTypeItem> getRepeatTypeList(String daySet) {
        List<RepeatTypeItem> repeatTypeList = new ArrayList<RepeatTypeItem>();
        // The ids are sorted because Arrays.binarySearch below only works on a sorted array, so
        // "7,2" becomes [2, 7].
        int repeatDays[] = getRepeatDayIndexArray(daySet);
        Arrays.sort(repeatDays);
        //week days start from 1 to 7
        String weekDayNames[] = DateFormatSymbols.getInstance().getShortWeekdays();
        // Index 0 of getShortWeekdays is unused, so the items run from 1 (Sunday) to 7 (Saturday)
        // in Calendar numbering, with default-locale names.
        for (int i = 1; i < 8; i++) {
            RepeatTypeItem item = new RepeatTypeItem();
            item.setRepeatTypeName(weekDayNames[i]);
            if (Arrays.binarySearch(repeatDays, i) >= 0) {
                item.setChecked(true);
            }
            item.setRepeatTypeId(i);

            repeatTypeList.add(item);
        }
        return repeatTypeList;
    }

    public String generateRepeatDayArray(List<RepeatTypeItem> repeatItems) {
        String repeatDayArray = "";
        if (repeatItems == null) {
            return "";
        }
        for (RepeatTypeItem item : repeatItems) {
            if (item.isChecked()) {
                if (!TextUtils.isEmpty(repeatDayArray)) {
                    repeatDayArray += REPEAT_SEPERATOR;
                }
                // Ids are joined in list order, so checked items 2 and 7 give "2,7", and no
                // checked item gives an empty string.
                repeatDayArray += item.getRepeatTypeId();
            }
        }
        return repeatDayArray;
    }

    public int[] getRepeatDayIndexArray(String daySet) {
        if (daySet == null || TextUtils.isEmpty(daySet)) {
            int[] daySets = new int[0];
            return daySets;
        }
        // split drops trailing empty parts, so "1,3," gives two ids and "," alone gives none; a
        // non-numeric or empty middle part makes parseInt throw NumberFormatException.
        String repeatList[] = daySet.split(REPEAT_SEPERATOR);
        if (repeatList == null || repeatList.length <= 0) {
            return new int[0];
        }
        int repeatDays[] = new int[repeatList.length];
        for (int i = 0; i < repeatList.length; i++) {
            repeatDays[i] = Integer.parseInt(repeatList[i]);
        }
        return repeatDays;
    }
}
