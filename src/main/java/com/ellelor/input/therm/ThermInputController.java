/*
 * Backs a manual temperature-entry form with three items (date, time, temperature) whose list
 * positions equal their ID constants. A click opens a wheel picker for that item, writes the
 * picked value back into it and notifies the registered listener through refreshForm. The date and
 * time items each hold their own Calendar; picking a date copies year, month and day into the time
 * item's Calendar, which is the one submitForm reads. submitForm turns that Calendar into epoch
 * seconds, parses the temperature and converts it to Fahrenheit when the user's unit is 0. It then
 * stores the value in preferences and the save database and reports the returned status to the
 * listener.
 */
package com.ellelor.input.therm;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.input.hs.model.BaseFormItem;
import com.ellelor.input.hs.model.SimpleInputItem;
import com.ellelor.input.hs.model.UnitFormItem;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.therm.Therm_Input_SaveDataBase;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.ThermUtils;
import com.ellelor.utils.TimeUtil;
import com.evbetec.kit.core.NumberUtils;
import com.evbetec.kit.core.PrefsUtils;
import com.fennovo.wheelpicker.dialog.date.DatePickerDialog;
import com.fennovo.wheelpicker.dialog.date.OnDateSelectListener;
import com.fennovo.wheelpicker.dialog.number.NumberPickerDialog;
import com.fennovo.wheelpicker.dialog.number.OnNumberPickListener;
import com.fennovo.wheelpicker.dialog.time.OnTimeSelectListener;
import com.fennovo.wheelpicker.dialog.time.TimePickerDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ThermInputController extends BaseController {
    private static final String TAG = "ThermInputController";
    /**
     * These IDs double as indexes into formList: formList.get(ID_INPUT_ITEM_TIME) elsewhere
     * depends on buildFormList adding the items in exactly this order.
     */
    public static final int ID_INPUT_ITEM_DATE = 0;
    public static final int ID_INPUT_ITEM_TIME = 1;
    public static final int ID_INPUT_ITEM_THERM = 2;

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long DAY_TIME = 24 * 60 * 60 * 1000;

    private List<BaseFormItem> formList;
    private TS28BDataController thermDataController;
    private UserController userController;
    /**
     * Static, so it is shared by every instance and holds whatever the most recent init chose; "aa
     * h:mm" puts the AM/PM marker before the hour.
     */
    private static String timeFormat;
    private boolean isTime12 = false;
    private Therm_Input_SaveDataBase data;

    /**
     * Passed through ThermUtils.getThermByUnit before display, so the form starts in the user's
     * chosen unit.
     */
    private static final String DEFAULT_THERM = "96.8";
    /**
     * Preferences file name and key under which savePrefDatas keeps the last submitted reading.
     */
    private static final String SAVE_INPUT_THERM_NAME = "ThermInput";
    private static final String SAVE_INPUT_THERM_VALUE = "Therm";


    public ThermInputController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Follows the device 24-hour setting, and that choice fixes the display pattern used by
        // every time text this class formats.
        isTime12 = !DateFormat.is24HourFormat(getContext());
        timeFormat = isTime12 ? "aa h:mm" : "HH:mm";
        thermDataController = new TS28BDataController(getContext());
        userController = new UserController(getContext());
        formList = buildFormList();
        data = Therm_Input_SaveDataBase.getInstance();
    }

    private List<BaseFormItem> buildFormList() {
        List<BaseFormItem> formList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        //日期
        SimpleInputItem inputDateItem = new SimpleInputItem();
        inputDateItem.setId(ID_INPUT_ITEM_DATE);
        inputDateItem.setTitle(getContext().getString(R.string.input_date_title));
        String dateStr = TimeUtil.formatDate(calendar.getTime(), DATE_FORMAT);
        inputDateItem.setContent(dateStr);
        // Date and time items each get their own clone, so the in-place edit of the time Calendar
        // in the date listener leaves the date item's value alone.
        inputDateItem.setValue(calendar.clone());
        formList.add(inputDateItem);


        //时间
        SimpleInputItem inputTimeItem = new SimpleInputItem();
        inputTimeItem.setId(ID_INPUT_ITEM_TIME);
        inputTimeItem.setTitle(
            getContext().getString(R.string.input_common_time));
        String timeStr =
            TimeUtil.formatDate(calendar.getTime(), timeFormat);
        inputTimeItem.setContent(timeStr);
        inputTimeItem.setValue(calendar.clone());
        formList.add(inputTimeItem);


        //体温
        UnitFormItem inputThermItem = new UnitFormItem();
        inputThermItem.setId(ID_INPUT_ITEM_THERM);
        inputThermItem.setTitle(getContext().getString(R.string.temperature));
        // The content string is what submitForm later parses as the reading; the unit label
        // reflects the setting at build time.
        inputThermItem.setContent("" + ThermUtils.getThermByUnit(Float.parseFloat(DEFAULT_THERM)));
        inputThermItem.setUnit(ThermUtils.getThermUnitString(getContext()));
        formList.add(inputThermItem);

        return formList;
    }

    /**
     * Treats a value with 11 or more decimal digits as milliseconds: 1700000000000 (13 digits) is
     * divided by 1000, while 1700000000 (10 digits) is used as is.
     */
    private String getAbsoluteTime(long time, int style) {
        String date = "";
        String timeStr = time + "";
        if (timeStr.length() >= 11)
            date = PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(time / 1000), style);
        else
            date = PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(time), style);
        return date;
    }

    private boolean is24Hour() {
        String timeFormat =
            Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        // A missing setting counts as 24-hour, so only a stored value other than "24" yields
        // false.
        boolean is24Hour = timeFormat == null || timeFormat.equals("24");
        LogUtils.e(TAG, "24小时制?" + is24Hour);
        return is24Hour;
    }

    public List<BaseFormItem> getFormList() {
        return formList;
    }

    public void performAction(BaseFormItem clickFormItem) {
        // An ID with no case here is ignored and no dialog opens.
        switch (clickFormItem.getId()) {
            case ID_INPUT_ITEM_DATE:
                openDatePickerDialog(clickFormItem);
                break;
            case ID_INPUT_ITEM_TIME:
                openTimePickerDialog(clickFormItem);
                break;
            case ID_INPUT_ITEM_THERM:
                openPoPickerDialog(clickFormItem);
                break;
        }
    }


    private void openPoPickerDialog(BaseFormItem item) {
        NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
        // 1 为华氏度，其余为摄氏度
        if (AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit() == 1) {
            // Fahrenheit gets a three-digit whole column from 93 to 109 plus one decimal digit,
            // with the decimal column narrowed further at the lowest and highest whole values; the
            // Celsius branch uses two whole digits from 34 to 43.
            builder.setValue(((UnitFormItem) item).getContent())
                .addColumn(3).setMin(93).setMax(109).addSeparator(".")
                .addColumn(1).setMin(0).setMax(9)
                .setMaxFractionAtMax(4).setMinFractionAtMin(2)
                .setOnNumberPickListener(getPickerListener(item)).build().showPicker();
        } else {
            builder.setValue(((UnitFormItem) item).getContent())
                .addColumn(2).setMax(43).setMin(34).addSeparator(".")
                .addColumn(1).setMin(0).setMax(9)
                .setOnNumberPickListener(getPickerListener(item)).build().showPicker();
        }
    }

    public void openTimePickerDialog(BaseFormItem item) {
        // Reads the time item by list position rather than through item; the two are the same
        // object only while performAction is the caller.
        SimpleInputItem dateInputItem = (SimpleInputItem) formList.get(ID_INPUT_ITEM_TIME);

        Calendar selectedCalender = (Calendar) dateInputItem.getValue();
        Calendar nowCalendar = Calendar.getInstance();
        // Compares local calendar year and day of year, so "past" here is decided at local
        // midnight.
        boolean dateIsPast = selectedCalender.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)
            || (selectedCalender.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
            && selectedCalender.get(Calendar.DAY_OF_YEAR) < nowCalendar.get(Calendar.DAY_OF_YEAR));
        // The year is checked before day of year, so day 365 of 2023 counts as past against day 1
        // of 2024 even though 365 > 1.
        new TimePickerDialog.Builder(getContext())
            .setSelectedTime(selectedCalender)
            .setMaxTime(nowCalendar)
            .setDatePast(dateIsPast)
            .setOnTimeSelectListener(new OnTimeSelectListener() {
                @Override
                public void onSelected(DialogInterface dialog, Calendar calendar) {
                    ((SimpleInputItem) item)
                        .setContent(TimeUtil.formatDate(calendar.getTime(), timeFormat));
                    ((SimpleInputItem) item).setValue(calendar);

                    refreshForm();
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }).build().showPicker();

    }

    public void openDatePickerDialog(BaseFormItem item) {

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(getContext());
        Calendar maxCalendar = Calendar.getInstance();
        Calendar minCalendar = Calendar.getInstance();

        // 最小可选日期
        minCalendar.set(Calendar.YEAR, 2011);
        // Calendar months are zero-based, so 0 is January and the earliest selectable date is 1
        // January 2011.
        minCalendar.set(Calendar.MONTH, 0);
        minCalendar.set(Calendar.DAY_OF_MONTH, 1);

        builder.setMinDate(minCalendar).setMaxDate(maxCalendar).setSelectedDate((Calendar) ((SimpleInputItem) item).getValue());
        builder.setOnDateSelectListener(new OnDateSelectListener() {
            @Override
            public void onSelected(DialogInterface dialog, Calendar calendar) {
                ((SimpleInputItem) item)
                    .setContent(TimeUtil.formatDate(calendar.getTime(), DATE_FORMAT));
                ((SimpleInputItem) item).setValue(calendar);

                //如果选中的日期是今天 而 时间的内容所显示的时间大于现在时间，则设置时间表单内容为现在的时间
                SimpleInputItem timeItem = ((SimpleInputItem) formList.get(ID_INPUT_ITEM_TIME));
                Calendar timeCalender = (Calendar) timeItem.getValue();
                // Mutates the time item's own Calendar in place, so it now carries the picked date
                // with its previous hour and minute.
                timeCalender.set(calendar.YEAR, calendar.get(calendar.YEAR));
                timeCalender.set(calendar.MONTH, calendar.get(calendar.MONTH));
                timeCalender.set(calendar.DATE, calendar.get(calendar.DATE));
                Calendar calendar2 = Calendar.getInstance();
                // Example: picking today at 10:05 while the time item holds 23:30 gives a moment
                // in the future, so hour and minute are set to 10:05; picking yesterday keeps
                // 23:30.
                if (timeCalender.getTimeInMillis() > calendar2.getTimeInMillis()) {
                    timeCalender.set(calendar.HOUR_OF_DAY, calendar2.get(calendar.HOUR_OF_DAY));
                    timeCalender.set(calendar.MINUTE, calendar2.get(calendar.MINUTE));
                }
                // The text is reformatted on every pick because the underlying Calendar may have
                // been clamped.
                timeItem.setContent(
                    TimeUtil.formatDate(timeCalender.getTime(), timeFormat));
                refreshForm();
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).build().showPicker();
    }


    /**
     * Only the positive button copies the picked text into the item; any other button just closes
     * the dialog.
     */
    public OnNumberPickListener getPickerListener(BaseFormItem item) {
        return new OnNumberPickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String content) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ((SimpleInputItem) item).setContent(content);
                    refreshForm();
                }
                dialog.dismiss();
            }
        };


    }

    public void refreshForm() {
        // With no listener set, the change is kept in the item but nothing is redrawn.
        if (getOnFormChangedListener() != null) {
            getOnFormChangedListener().onChanged();
        }
    }

    /**
     * Walks every form item but reads only time and temperature; the date needs no separate read
     * because the date listener already copied it into the time Calendar.
     */
    public void submitForm(String note) {

        long unix_time = 0;
        float form_therm = 0f;

        for (BaseFormItem formItem : getFormList()) {
            // Every item, the UnitFormItem included, is cast to SimpleInputItem, so each item type
            // must be assignable to it or a ClassCastException is thrown.
            SimpleInputItem inputItem = (SimpleInputItem) formItem;

            switch (formItem.getId()) {
                case ID_INPUT_ITEM_TIME:
                    Calendar timeCalendar = (Calendar) inputItem.getValue();
                    // Converted to epoch seconds by truncation, e.g. 1,700,000,000,999 ms becomes
                    // 1,700,000,000.
                    unix_time = timeCalendar.getTimeInMillis() / 1000;
                    break;
                case ID_INPUT_ITEM_THERM:
                    // Text that cannot be parsed yields 0 instead of throwing.
                    form_therm = NumberUtils.parseFloatOr(inputItem.getContent(), 0);
                    break;
            }
        }


        //摄氏度转换为华氏度保存
        if (AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit() == 0)
            form_therm = (float) PublicMethod.CelsiusToFahrenheit(form_therm);
        // The preference receives the Fahrenheit value after conversion, not the text shown in the
        // form.
        savePrefDatas(form_therm);

        // A null or empty note is saved as an empty string; the returned status string is what the
        // listener receives in submitSuccess.
        String saveStatus = data.addInputOnlineData(unix_time, form_therm, TextUtils.isEmpty(note) ? "" : note);
        LogUtils.i(TAG, "dataID:" + saveStatus);

        if (getOnFormChangedListener() != null) {
            getOnFormChangedListener().submitSuccess(saveStatus);
        }

    }

    public void savePrefDatas(float therm) {
        // Stores the float's string form, e.g. 98.6f is stored as "98.6".
        PrefsUtils.putString(SAVE_INPUT_THERM_NAME, SAVE_INPUT_THERM_VALUE, "" + therm);
    }

    private OnThermInputFormChangedListener onFormChangedListener;

    public OnThermInputFormChangedListener getOnFormChangedListener() {
        return onFormChangedListener;
    }

    public void setOnFormChangedListener(OnThermInputFormChangedListener onFormChangedListener) {
        this.onFormChangedListener = onFormChangedListener;
    }

}
