/*
 * Holds the state of the manual measurement form and carries each step from a row tap to a saved
 * result. init builds nine rows whose ids equal their list positions. Date and time start at now,
 * and weight, bone mass and muscle mass start at the last saved kg values converted to the user's
 * unit. performAction opens one picker at a time, guarded by currentId, and each picker callback
 * writes the chosen text into its row and calls refreshForm. submitForm walks the rows in order,
 * turns them into an HsResult, stores some values as the next defaults, saves the result and
 * reports through OnHsInputFormChangedListener.
 */
package com.ellelor.input.hs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.input.hs.model.BaseFormItem;
import com.ellelor.input.hs.model.SimpleInputItem;
import com.ellelor.input.hs.model.UnitFormItem;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.TimeUtil;
import com.evbetec.kit.core.NumberUtils;
import com.fennovo.wheelpicker.dialog.date.DatePickerDialog;
import com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener;
import com.fennovo.wheelpicker.dialog.number.NumberPickerDialog;
import com.fennovo.wheelpicker.dialog.number.OnNumberPickerClickListener;
import com.fennovo.wheelpicker.dialog.time.OnTimeSelectedListener;
import com.fennovo.wheelpicker.dialog.time.TimePickerDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HsInputController extends BaseController{

    /**
     * submitForm stores weight, bone mass and muscle mass as kg strings in this preferences file
     * under these keys, and getWeightDefaultString reads them back.
     */
    public static final String HS_INPUT_FILE_NAME = "hs_input_preferences";

    public static final String HS_INPUT_WEIGHT_KEY = "input_weight";

    public static final String HS_INPUT_BONE_MASS_KEY = "input_bone_mass";

    public static final String HS_INPUT_MUSCLE_MASS_KEY = "input_muscle_mass";

    /**
     * Shown in a row that has no value yet; when submitForm parses such text it passes 0 as the
     * fallback.
     */
    public static final String DEFAULT_EMPTY_STRING = "--";

    /**
     * An am/pm marker followed by hour and minutes; init chooses between this pattern and the
     * 24-hour one from the device setting.
     */
    public static final String TIME_FORMAT_12 = "aa h:mm";

    public static final String TIME_FORMAT_24 = "HH:mm";

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Row ids double as indexes into formList. buildFormList adds rows in exactly this order, and
     * the date and time pickers fetch rows with formList.get(id), so the order and these ids must
     * change together.
     */
    public static final int ID_INPUT_ITEM_DATE = 0;

    public static final int ID_INPUT_ITEM_TIME = 1;

    public static final int ID_INPUT_ITEM_WEIGHT = 2;

    public static final int ID_INPUT_ITEM_BODY_FAT = 3;

    public static final int ID_INPUT_ITEM_BONE_MASS = 4;

    public static final int ID_INPUT_ITEM_BODY_WATER = 5;

    public static final int ID_INPUT_ITEM_MUSCLE_MASS = 6;

    public static final int ID_INPUT_ITEM_DCT = 7;

    public static final int ID_INPUT_ITEM_VISCERA_FAT_LEVEL = 8;

    /**
     * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before it is
     * widened to long.
     */
    public static final long DAY_TIME = 1000 * 60 * 60 * 24;

    /** time format */
    private static String timeFormat;
    /** is 12 time or 24 time format */
    private boolean isTime12 = false;
    /** log tag */
    private String TAG = getClass().getSimpleName();
    /** user unit */
    private HsUnit unit;
    /** form list to changed with user action */
    private List<BaseFormItem> formList;
    /** current action id */
    private int currentId = -1;
    /** interface */
    private OnHsInputFormChangedListener onFormChangedListener;
    /** hs data controller */
    private HsDataController hsDataController;
    /** user controller */
    private UserController userController;
    /** hs input data dao */
    private HsLiveResultDao resultDao;

    public HsInputController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // timeFormat has to be set before buildFormList formats the time row.
        isTime12 = !DateFormat.is24HourFormat(getContext());
        timeFormat = isTime12 ? TIME_FORMAT_12 : TIME_FORMAT_24;
        hsDataController = new HsDataController(getContext());

        userController = new UserController(getContext());
        unit = userController.getCurrentUserWeightUnit();

        // The rows are built after unit is read, because the weight rows need the unit's name and
        // conversion.
        formList = buildFormList();

        resultDao = new HsLiveResultDao();
    }

    /**
     * 初始化各项值
     */
    public List<BaseFormItem> buildFormList(){
        List<BaseFormItem> list = new ArrayList<BaseFormItem>();

        // One Calendar snapshot feeds both the date and time rows, and each row gets its own
        // clone, so editing one row's value does not move the other's.
        Calendar today = Calendar.getInstance();

        SimpleInputItem dateItem = new SimpleInputItem();
        dateItem.setId(ID_INPUT_ITEM_DATE);
        dateItem.setTitle(getContext().getString(R.string.input_date_title));
        dateItem.setContent(TimeUtil.formatDateToLocalString(today.getTime()));
        dateItem.setValue(today.clone());
        list.add(dateItem);

        SimpleInputItem timeItem = new SimpleInputItem();
        timeItem.setId(ID_INPUT_ITEM_TIME);
        timeItem.setTitle(getContext().getString(R.string.input_common_time));
        timeItem.setContent(TimeUtil.formatDate(today.getTime(), timeFormat));
        // The time row's calendar carries the full date and time; submitForm reads only this row
        // for the measurement time.
        timeItem.setValue(today.clone());
        list.add(timeItem);

        UnitFormItem weightItem = new UnitFormItem();
        weightItem.setId(ID_INPUT_ITEM_WEIGHT);
        weightItem.setTitle(getContext().getString(R.string.input_hs_weight));
        weightItem.setUnit(unit.getName());
        // Weight and muscle mass accept saved kg values from 5 to 255, the same bounds as the kg
        // picker's whole-number column; bone mass uses 1 to 5.
        weightItem.setContent(getWeightDefaultString(HS_INPUT_WEIGHT_KEY, 255, 5, unit));
        list.add(weightItem);

        UnitFormItem bodyFatItem = new UnitFormItem();
        bodyFatItem.setId(ID_INPUT_ITEM_BODY_FAT);
        bodyFatItem.setTitle(getContext().getString(R.string.input_hs_bodyfat));
        bodyFatItem.setContent(DEFAULT_EMPTY_STRING);
        // Percentage rows have a fixed unit and are never converted between units.
        bodyFatItem.setUnit("%");
        list.add(bodyFatItem);

        UnitFormItem boneMassItem = new UnitFormItem();
        boneMassItem.setId(ID_INPUT_ITEM_BONE_MASS);
        boneMassItem.setTitle(getContext().getString(R.string.input_hs_bone_mass));
        boneMassItem.setUnit(unit.getName());
        boneMassItem.setContent(getWeightDefaultString(HS_INPUT_BONE_MASS_KEY, 5, 1, unit));
        list.add(boneMassItem);

        UnitFormItem bodyWaterItem = new UnitFormItem();
        bodyWaterItem.setId(ID_INPUT_ITEM_BODY_WATER);
        bodyWaterItem.setTitle(getContext().getString(R.string.input_hs_bodywater));
        bodyWaterItem.setContent(DEFAULT_EMPTY_STRING);
        bodyWaterItem.setUnit("%");
        list.add(bodyWaterItem);

        UnitFormItem muscleMassItem = new UnitFormItem();
        muscleMassItem.setId(ID_INPUT_ITEM_MUSCLE_MASS);
        muscleMassItem.setTitle(getContext().getString(R.string.input_hs_musclemass));
        muscleMassItem.setUnit(unit.getName());
        muscleMassItem.setContent(getWeightDefaultString(HS_INPUT_MUSCLE_MASS_KEY, 255, 5, unit));
        list.add(muscleMassItem);

        // The DCI and fat level rows have no unit set.
        SimpleInputItem dciItem =  new SimpleInputItem();
        dciItem.setId(ID_INPUT_ITEM_DCT);
        dciItem.setTitle(getContext().getString(R.string.input_hs_dci));
        dciItem.setContent(DEFAULT_EMPTY_STRING);
        list.add(dciItem);

        SimpleInputItem fatLevelItem = new SimpleInputItem();
        fatLevelItem.setId(ID_INPUT_ITEM_VISCERA_FAT_LEVEL);
        fatLevelItem.setTitle(getContext().getString(R.string.input_hs_fatrating));
        fatLevelItem.setContent(DEFAULT_EMPTY_STRING);
        list.add(fatLevelItem);

        return list;
    }

    /**
     * 返回上次保存的值（换算为用户单位），没有保存值或超出范围时返回 "--"
     */
    private String getWeightDefaultString(String key, int max, int min, HsUnit unit){
        // submitForm stores these values in kg as Float.toString text, so the range check below is
        // done in kg, before conversion.
        String value = PreferencesUtils.getInstance().getPreferenceStringWithDefault(HS_INPUT_FILE_NAME, key, "--");
        // For example, with max 255 and min 5 a saved "70.5" passes and is converted to the user's
        // unit, while "300", "4.9", "0.0" or the "--" default all give "--".
        if(!NumberUtils.isNumeric(value)){
            return "--";
        }
        float valueBegin = Float.parseFloat(value);
        if(valueBegin == 0f){
            return "--";
        }
        if(valueBegin < min || valueBegin > max){
            return "--";
        }
        return HsTools.convertKgWeightToUserByUnit(value, unit, "--");

    }

    /**
     * get form list
     */
    public List<BaseFormItem> getFormList(){
        // Returns the same list the pickers edit, which the activity's adapter and submitForm both
        // read.
        return formList;
    }

    /**
     * perform action
     */
    public void performAction(BaseFormItem item){
        // Only one picker is open at a time: while currentId is set, further taps are ignored.
        // Every row id needs a case below, since only the picker callbacks clear currentId.
        if(currentId >= 0){
            return;
        }
        currentId = item.getId();
        switch (item.getId()) {
            case ID_INPUT_ITEM_DATE:{
                openDatePickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_TIME:{
                openTimePickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_WEIGHT:{
                openWeightPickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_BODY_FAT:{
                openBodyFatPickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_BONE_MASS:{
                openBoneMassPickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_BODY_WATER:{
                openBodyWaterPickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_MUSCLE_MASS:{
                openMuscleMassPickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_DCT:{
                openDciPickerDialog(item);
            }
                break;
            case ID_INPUT_ITEM_VISCERA_FAT_LEVEL:{
                openFatLevelPickerDialog(item);
            }
                break;

            default:
                break;
        }

    }

    /** open date picker dialog */
    public void openDatePickerDialog(final BaseFormItem item){
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(getContext());
        // The selectable days run from a fixed start day up to the current moment.
        Calendar startCalendar = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, 2011);
        startCalendar.set(Calendar.MONTH, 0);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        builder.setStartDate(startCalendar).setEndDate(currentDate).setSelectedDate((Calendar) ((SimpleInputItem)item).getValue())
        .setListener(new OnDateSelectedListener() {

            @Override
            public void onSelected(DialogInterface dialog, Calendar calendar) {
                // Cleared first so the form accepts the next tap after this callback finishes
                // editing rows.
                currentId = -1;
                ((SimpleInputItem)item).setContent(TimeUtil.formatDateToLocalString(calendar.getTime()));
                ((SimpleInputItem)item).setValue(calendar);

                // check time
                SimpleInputItem timeFormItem = (SimpleInputItem) formList.get(ID_INPUT_ITEM_TIME);
                // submitForm saves the time row's calendar, so the picked day is copied into it
                // while its hour and minute stay as they were.
                Calendar timeTime = (Calendar) timeFormItem.getValue();
                timeTime.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                timeTime.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                timeTime.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

                Calendar today = Calendar.getInstance();
                // Example: the user set 18:00 while an earlier day was selected, and now at 09:00
                // picks today. The copied value lies in the future, so its hour and minute are
                // replaced with the current 09:00.
                if(timeTime.getTimeInMillis() > today.getTimeInMillis()){
                    timeTime.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY));
                    timeTime.set(Calendar.MINUTE, today.get(Calendar.MINUTE));
                }
                timeFormItem.setContent(TimeUtil.formatDate(timeTime.getTime(), timeFormat));
                refreshForm();
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                currentId = -1;
                dialog.dismiss();
            }
        }).build().showDialog();
    }

    /** open time picker dialog*/
    public void openTimePickerDialog(final BaseFormItem item){

        // Reads the time row, which holds the selected day as well as the time, to seed the picker
        // and to tell whether that day is before today.
        SimpleInputItem dateFormItem = (SimpleInputItem) formList.get(ID_INPUT_ITEM_TIME);
        Calendar dateValue = (Calendar) dateFormItem.getValue();
        Calendar today = Calendar.getInstance();
        // Days are compared by year and day of year, so the comparison follows the local calendar
        // day.
        boolean isPast = dateValue.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                || (dateValue.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateValue.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR));

        // For example, a value on day 40 of this year, with today being day 41, gives isPast true;
        // a value in any earlier year gives true whatever the day.
        new TimePickerDialog.Builder(getContext()).setSelectedTime(dateValue).setCurrentTime(today).setPastDay(isPast)
        .setListener(new OnTimeSelectedListener() {

            @Override
            public void onSelected(DialogInterface dialog, Calendar calendar) {
                // The picker's own calendar becomes the row value, and submitForm later converts
                // it to seconds.
                currentId = -1;
                ((SimpleInputItem)item).setContent(TimeUtil.formatDate(calendar.getTime(), timeFormat));
                ((SimpleInputItem)item).setValue(calendar);
                refreshForm();
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel only clears currentId, so new taps are accepted again.
                currentId = -1;
            }
        }).build().showDialog();
    }

    /** open weight picker dialog*/
    public void openWeightPickerDialog(final BaseFormItem item){
        NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
        // Each unit has its own column layout. Kg has a 5 to 255 whole part plus one decimal
        // digit, and lb an 11 to 562 whole part plus one decimal digit. St has two two-digit
        // columns split by ":", then one decimal digit. Any other unit gets only the current text
        // and no columns.
        switch (unit) {
            case KG:
                // The row's current text, which may be "--", seeds the picker.
                builder.setValue(((SimpleInputItem)item).getContent())
                .addColumn(3).setMax(255).setMin(5).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(0).setEdgeMin(0);
                break;
            case LB:
                builder.setValue(((SimpleInputItem)item).getContent())
                .addColumn(3).setMax(562).setMin(11).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(1).setEdgeMin(0);
                break;
            case ST:
                builder.setValue(((SimpleInputItem)item).getContent())
                .addColumn(2).setMax(40).setMin(0).addSeparator(":").addColumn(2).setMax(13).setMin(0).setEdgeMax(22).setEdgeMin(11).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(2).setEdgeMin(0);
                break;

            default:
                break;
        }
        // Every branch, the default included, ends with the shared listener that writes the chosen
        // text back into the row.
        builder.setListener(getPickerListener(item)).build().showDialog();
    }

    /** open body fat picker dialog*/
    public void openBodyFatPickerDialog(BaseFormItem item){
        // Body fat is picked as a 0 to 65 whole part plus one decimal digit, with the same layout
        // in every weight unit.
        new NumberPickerDialog.Builder(getContext()).setValue(((SimpleInputItem)item).getContent())
        .addColumn(2).setMax(65).setMin(0).setEdgeMax(65).setEdgeMin(0).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(0).setEdgeMin(0)
        .setListener(getPickerListener(item)).build().showDialog();
    }

    /** open bone mass picker dialog*/
    public void openBoneMassPickerDialog(BaseFormItem item){
        // Bone mass uses smaller columns than weight. Kg is 1 to 5 plus one decimal digit, the
        // same range getWeightDefaultString accepts for the saved value. Lb is 2 to 11 with
        // non-cyclic wheels, and st has a single column fixed at 0 before the ":" part.
        NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
        switch (unit) {
            case KG:
                builder.setValue(((SimpleInputItem)item).getContent())
                .addColumn(1).setMax(5).setMin(1).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(0).setEdgeMin(0);
                break;
            case LB:
                builder.setValue(((SimpleInputItem)item).getContent()).setCyclic(false)
                .addColumn(2).setMax(11).setMin(2).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(0).setEdgeMin(2);
                break;
            case ST:
                builder.setValue(((SimpleInputItem)item).getContent())
                .addColumn(1).setMax(0).setMin(0).addSeparator(":").addColumn(2).setMax(11).setMin(0).setEdgeMax(11).setEdgeMin(2).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(0).setEdgeMin(2);
                break;

            default:
                break;

        }
        builder.setListener(getPickerListener(item)).build().showDialog();
    }

    /** open body water picker dialog*/
    public void openBodyWaterPickerDialog(BaseFormItem item){
        // Body water is whole percent only, from 20 to 85, with no decimal column.
        new NumberPickerDialog.Builder(getContext()).setValue(((SimpleInputItem)item).getContent())
        .addColumn(2).setMax(85).setMin(20).setListener(getPickerListener(item)).build().showDialog();
    }

    /** open muscle mass picker dialog*/
    public void openMuscleMassPickerDialog(BaseFormItem item){
        // Muscle mass shares the weight layout and ranges, and buildFormList reads its saved
        // default with the same 5 to 255 bounds.
        openWeightPickerDialog(item);
    }

    /** open dci picker dialog*/
    public void openDciPickerDialog(BaseFormItem item){
        // DCI is a single four-digit column from 0 to 9999, with no decimal part.
        new NumberPickerDialog.Builder(getContext()).setValue(((SimpleInputItem)item).getContent())
        .addColumn(4).setMax(9999).setMin(0).setListener(getPickerListener(item)).build().showDialog();
    }

    /** open fat level picker dialog*/
    public void openFatLevelPickerDialog(BaseFormItem item){
        // Fat level is a single two-digit column from 1 to 59.
        new NumberPickerDialog.Builder(getContext()).setValue(((SimpleInputItem)item).getContent())
        .addColumn(2).setMax(59).setMin(1).setListener(getPickerListener(item)).build().showDialog();
    }

    /**
     * get picker listener to set value to all of picker dialog
     */
    public OnNumberPickerClickListener getPickerListener(final BaseFormItem item){
        // One listener serves every number picker. Any button clears currentId, but only the
        // positive button copies the picked text into the row, so a cancel keeps the earlier text,
        // "--" included.
        return new OnNumberPickerClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, String value) {
                currentId = -1;
                if(which == DialogInterface.BUTTON_POSITIVE){
                    ((SimpleInputItem)item).setContent(value);
                    refreshForm();
                }
                dialog.dismiss();
            }
        };
    }

    /**
     * refresh measure items
     */
    public void refreshForm(){
        // With no listener set, rows are still edited but nothing redraws them.
        if(getOnFormChangedListener() != null){
            getOnFormChangedListener().onChanged();
        }
    }

    /**
     * submit form when user click submit button
     */
    public void submitForm(String note){
        HsResult result = new HsResult();
        // A null or empty note is stored as an empty string.
        result.setNote(TextUtils.isEmpty(note) ? "" : note);
        // Rows are handled in list order, and each one is cast to SimpleInputItem, so a row of
        // another type would throw ClassCastException here. The date row has no case, because the
        // time row already carries the picked day.
        for (BaseFormItem item : getFormList()) {
            SimpleInputItem simpleItem = (SimpleInputItem) item;
            switch (item.getId()) {
                case ID_INPUT_ITEM_TIME:
                    // measure time is stored in seconds
                    long measureTime = ((Calendar)simpleItem.getValue()).getTimeInMillis() / 1000L;
                    // Integer division drops the milliseconds: for example, 90,500 ms becomes 90
                    // s. The same value also serves as the note's timestamp.
                    result.setMeasureTime(measureTime);
                    result.setNoteTS(measureTime);
                    break;
                case ID_INPUT_ITEM_WEIGHT:
                    // The row text is converted from the user's unit to kg.
                    result.setWeightValue(HsTools.convertWeightToKgUnit(simpleItem.getContent(), unit));
                    // Weight is the only checked value. When a listener is set, a weight of 0 or
                    // less reports failure and returns. Weight comes before bone and muscle mass
                    // in the list, so this happens before their defaults are stored and before
                    // anything reaches the data controller.
                    if(result.getWeightValue() <= 0){
                        // trigger failed callback
                        if(getOnFormChangedListener() != null){
                            getOnFormChangedListener().submitFail();
                            return;
                        }
                    }
                    // The kg value becomes the next default weight and is also passed to
                    // updateCurrentUserWeight.
                    PreferencesUtils.getInstance().savePreferenceString(HS_INPUT_FILE_NAME,
                        HS_INPUT_WEIGHT_KEY, Float.toString(result.getWeightValue()));
                    userController.updateCurrentUserWeight(result.getWeightValue());
                    break;
                case ID_INPUT_ITEM_BODY_FAT:
                    // A row still showing "--" is parsed with the fallback 0.
                    result.setFatValue(NumberUtils.parseFloatOr(simpleItem.getContent(), 0f));
                    break;
                case ID_INPUT_ITEM_BONE_MASS:
                    result.setBoneValue(HsTools.convertWeightToKgUnit(simpleItem.getContent(), unit));
                    // Bone and muscle mass are stored as defaults with no range check;
                    // getWeightDefaultString later shows "--" for a 0 or out-of-range value.
                    PreferencesUtils.getInstance().savePreferenceString(HS_INPUT_FILE_NAME,
                        HS_INPUT_BONE_MASS_KEY, Float.toString(result.getBoneValue()));
                    break;
                case ID_INPUT_ITEM_BODY_WATER:
                    result.setWaterValue(NumberUtils.parseFloatOr(simpleItem.getContent(), 0f));
                    break;
                case ID_INPUT_ITEM_MUSCLE_MASS:
                    result.setMuscleValue(HsTools.convertWeightToKgUnit(simpleItem.getContent(), unit));
                    PreferencesUtils.getInstance().savePreferenceString(HS_INPUT_FILE_NAME,
                        HS_INPUT_MUSCLE_MASS_KEY, Float.toString(result.getMuscleValue()));
                    break;
                case ID_INPUT_ITEM_DCT:
                    result.setDCI(NumberUtils.parseFloatOr(simpleItem.getContent(), 0f));
                    break;
                case ID_INPUT_ITEM_VISCERA_FAT_LEVEL:
                    result.setVisceraFatLevel(NumberUtils.parseIntOr(simpleItem.getContent(), 0));
                    break;
                default:
                    break;
            }

        }
        // The result screen opens only when at least two results come back, and it uses the first
        // two. Success is reported either way, and in the activity that closes the form.
        HsResult[] resultArr = hsDataController.saveInputHsResultData(result);
        if(resultArr != null && resultArr.length > 1){
            hsDataController.startResultActivity(resultArr[0], resultArr[1], "input");
        }
        // trigger success callback
        if(getOnFormChangedListener() != null){
            getOnFormChangedListener().submitSuccess();
        }
    }

    public OnHsInputFormChangedListener getOnFormChangedListener() {
        return onFormChangedListener;
    }

    public void setOnFormChangedListener(
            OnHsInputFormChangedListener onFormChangedListener) {
        this.onFormChangedListener = onFormChangedListener;
    }

}
