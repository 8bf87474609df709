/*
 * Builds and edits a five-row manual entry form for date, time, PO, PR and PI readings, and saves
 * the submitted values as one record. init sets the clock format, then builds the rows. The screen
 * shows them from getFormList and sends taps to performAction, which opens a date, time or number
 * picker for the tapped row. Each picker writes its result back into that row and calls
 * refreshForm so the listener can redraw. submitForm reads the rows, stores the last PO/PR/PI
 * values in preferences, adds the record through PO_Input_SaveDataBase and passes the returned id
 * to the listener.
 */
package com.ellelor.input.po;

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
import com.ellelor.main.controller.UserController;
import com.ellelor.test.po.PO_Input_SaveDataBase;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.evbetec.kit.core.NumberUtils;
import com.evbetec.kit.core.PrefsUtils;
import com.fennovo.wheelpicker.dialog.number.OnNumberPickerClickListener;
import com.fennovo.wheelpicker.dialog.number.NumberPickerDialog;
import com.fennovo.wheelpicker.dialog.time.OnTimeSelectedListener;
import com.fennovo.wheelpicker.dialog.time.TimePickerDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PoInputController extends BaseController {

	/**
	 * These ids are the switch keys in performAction and submitForm, and they also equal the row
	 * positions set by buildFormList; the date and time code reads the time row by index 1.
	 */
	public static final int ID_INPUT_ITEM_DATE = 0;

	public static final int ID_INPUT_ITEM_TIME = 1;

	public static final int ID_INPUT_ITEM_PO = 2;

	public static final int ID_INPUT_ITEM_PR = 3;
	public static final int ID_INPUT_ITEM_PI = 4;
	public static final String TIME_FORMAT_24HOUR = "hh:mm";
	public static final String TIME_FORMAT_12HOUR = "aa h:mm";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms in one day; this product fits in an int.
	 */
	public static final long DAY_TIME = 1000 * 60 * 60 * 24;
	public static final String DEFAULT_EMPTY_STRING = "--";
	private static final String TAG = "PoInputController";

	/**
	 * Static, so it is shared by every instance; each call to init overwrites it with this
	 * device's clock setting.
	 */
	private static String timeFormat;

	// 默认输入值
	private static final String DEFAULT_PO = "99";
	private static final String DEFAULT_PR = "80";
	private static final String DEFAULT_PI = "80.0";

	/**
	 * Bounds for the number pickers: PO 1–99, PR 40–180, and the whole-number part of PI 0–99.
	 */
	private static final int MAX_PO = 99;
	private static final int MAX_PR = 180;
	private static final int MAX_PI = 99;
	private static final int MIN_PI = 0;
	private static final int MIN_PO = 1;
	private static final int MIN_PR = 40;

	private OnPoInputFormChangedListener onFormChangedListener;
	private List<BaseFormItem> formList;
	private PoDataController poDataController;
	private PO_Input_SaveDataBase podata;

	private UserController userController;
	/**
	 * Preference file and keys that savePrefDatas writes; each value is stored as text.
	 */
	private static final String SAVE_PO_INPUT_NAME = "POinput";
	private static final String SAVE_INPUT_PO_VALUE = "PO";
	private static final String SAVE_INPUT_PR_VALUE = "PR";
	private static final String SAVE_INPUT_PI_VALUE = "PI";

	private boolean isTime12 = false;

	public PoInputController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// timeFormat has to be set before buildFormList runs, because the time row's text is
		// formatted with it.
		isTime12 = !DateFormat.is24HourFormat(getContext());
		timeFormat = isTime12 ? TIME_FORMAT_12HOUR : "HH:mm";
		poDataController = new PoDataController(getContext());
		userController = new UserController(getContext());
		formList = buildFormList();
		podata = PO_Input_SaveDataBase.getInstance();
	}

	private List<BaseFormItem> buildFormList() {
		List<BaseFormItem> formList = new ArrayList<BaseFormItem>();

		Calendar calendar = Calendar.getInstance();

		// 日期
		SimpleInputItem date = new SimpleInputItem();
		date.setId(ID_INPUT_ITEM_DATE);
		date.setTitle(getContext().getString(R.string.input_date_title));
		date.setContent(TimeUtil.formatDate(calendar.getTime(), DATE_FORMAT));
		// Each row gets its own clone of the Calendar. The date picker later changes the time
		// row's Calendar in place, and with one shared instance that change would also reach the
		// date row.
		date.setValue(calendar.clone());
		formList.add(date);

		// 时间 09:45
		SimpleInputItem time = new SimpleInputItem();
		time.setId(ID_INPUT_ITEM_TIME);
		time.setTitle(getContext().getString(R.string.input_common_time));
		time.setContent(TimeUtil.formatDate(calendar.getTime(), timeFormat));
		time.setValue(calendar.clone());
		formList.add(time);

		// Po
		UnitFormItem po = new UnitFormItem();
		po.setId(ID_INPUT_ITEM_PO);
		po.setTitle(getContext().getString(R.string.SPO2));
		po.setContent(DEFAULT_PO);
		po.setUnit("%");
		formList.add(po);

		// pr
		SimpleInputItem pr = new SimpleInputItem();
		pr.setId(ID_INPUT_ITEM_PR);
		pr.setTitle(getContext().getString(R.string.PR));
		pr.setContent(DEFAULT_PR);
		formList.add(pr);

		// pi
		SimpleInputItem pi = new SimpleInputItem();
		pi.setId(ID_INPUT_ITEM_PI);
		pi.setTitle(getContext().getString(R.string.input_po_pi));
		pi.setContent(DEFAULT_PI);
		formList.add(pi);

		return formList;
	}

	private String getAbsoluteTime(long date, int type) {
		// The digit count of the value decides its unit. A 13-digit millisecond value is divided
		// by 1000, and a 10-digit value is passed on unchanged as seconds.
		if (("" + date).length() >= 11) {
			return PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(date / 1000), type);
		} else {
			return PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(date), type);
		}
	}

	/*
	 * 判断手机是否支持24小时模式
	 */
	private boolean is24Hour() {
		String setting = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
		boolean b = true;
		if (setting != null) {
			b = setting.equals("24");
		}
		LogUtils.e(TAG, "24小时制?" + b);
		return b;
	}

	public List<BaseFormItem> getFormList() {
		return formList;
	}

	public void performAction(BaseFormItem item) {
		switch (item.getId()) {
		case ID_INPUT_ITEM_DATE:
			openDatePickerDialog(item);
			break;
		case ID_INPUT_ITEM_TIME:
			openTimePickerDialog(item);
			break;
		case ID_INPUT_ITEM_PO:
			openPoPickerDialog(item);
			break;
		case ID_INPUT_ITEM_PR:
			openPRPickerDialog(item);
			break;
		case ID_INPUT_ITEM_PI:
			openPIPickerDialog(item);
			break;
		}
	}

	// 打开PI 选择器
	private void openPIPickerDialog(final BaseFormItem item) {
		// The PI picker has a two-digit column (0–99), a "." separator and a one-digit tenths
		// column (0–9), so picking 80 and 5 gives "80.5".
		new NumberPickerDialog.Builder(getContext()).setValue(((SimpleInputItem) item).getContent()).addColumn(2).setMax(MAX_PI).setMin(MIN_PI)
				.setEdgeMax(99).setEdgeMin(0).addSeparator(".").addColumn(1).setMax(9).setMin(0).setEdgeMax(9).setEdgeMin(0).setListener(getPickerListener(item)).build().showDialog();
	}

	private void openPRPickerDialog(final BaseFormItem item) {
		// The PR picker is a single three-digit column limited to 40–180.
		new NumberPickerDialog.Builder(getContext())
				.setValue(((SimpleInputItem) item).getContent()).addColumn(3).setMax(MAX_PR)
				.setMin(MIN_PR).setListener(getPickerListener(item)).build().showDialog();
	}

	private void openPoPickerDialog(final BaseFormItem item) {
		new NumberPickerDialog.Builder(getContext()).setValue(((UnitFormItem) item).getContent()).addColumn(2).setMax(MAX_PO).setMin(MIN_PO)
				.setListener(getPickerListener(item)).build().showDialog();
	}

	public void openTimePickerDialog(final BaseFormItem item) {
		// The stored time is read from row 1, not from the item that was passed in, so this
		// depends on the row order set in buildFormList.
		Calendar dialogDefaultValue = (Calendar) ((SimpleInputItem) formList.get(1)).getValue();
		Calendar maxDate = Calendar.getInstance();
		// Compares local calendar days: true only when the stored value falls on an earlier day
		// than now, e.g. day n-3 against day n.
		boolean is24Hour = dialogDefaultValue.get(Calendar.YEAR) < maxDate.get(Calendar.YEAR)
				|| (dialogDefaultValue.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)
				&& dialogDefaultValue.get(Calendar.DAY_OF_YEAR) < maxDate.get(Calendar.DAY_OF_YEAR));
		new TimePickerDialog.Builder(getContext()).setSelectedTime(dialogDefaultValue).setCurrentTime(maxDate).setPastDay(is24Hour)
				.setListener(new OnTimeSelectedListener() {

					@Override
					public void onSelected(DialogInterface dialog, Calendar calendar) {
						((SimpleInputItem) item).setContent(TimeUtil.formatDate(calendar.getTime(), timeFormat));
						((SimpleInputItem) item).setValue(calendar);

						refreshForm();

						dialog.dismiss();
					}

					@Override
					public void onCancel(DialogInterface dialog) {

					}

				}).build().showDialog();
	}

	public void openDatePickerDialog(final BaseFormItem item) {
		com.fennovo.wheelpicker.dialog.date.DatePickerDialog.Builder builder = new com.fennovo.wheelpicker.dialog.date.DatePickerDialog.Builder(getContext());
		Calendar maxdate = Calendar.getInstance();
		Calendar mindate = Calendar.getInstance();
		// The lowest selectable date is fixed. The highest is now, so a future day cannot be
		// picked.
		mindate.set(Calendar.YEAR, 2011);
		mindate.set(Calendar.MONTH, 0);
		mindate.set(Calendar.DAY_OF_MONTH, 1);
		Calendar dialogDefaultValue = (Calendar) ((SimpleInputItem) item).getValue();
		builder.setStartDate(mindate).setEndDate(maxdate).setSelectedDate(dialogDefaultValue)
				.setListener(new com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener() {
					@Override
					public void onSelected(DialogInterface dialog, Calendar calendar) {
						((SimpleInputItem) item).setContent(TimeUtil.formatDate(calendar.getTime(), DATE_FORMAT));
						((SimpleInputItem) item).setValue(calendar);

						SimpleInputItem timeItem = (SimpleInputItem) formList.get(1);
						Calendar timeValue = (Calendar) timeItem.getValue();
						// Year, month and day are copied into the time row's Calendar because
						// submitForm takes the timestamp from that row alone.
						timeValue.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
						timeValue.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
						timeValue.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

						Calendar now = Calendar.getInstance();
						// Example: today at 10:30, a stored time of 23:00 moved onto today would
						// lie in the future, so hour and minute are set to 10:30.
						if (timeValue.getTimeInMillis() > now.getTimeInMillis()) {
							timeValue.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
							timeValue.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
						}
						timeItem.setContent(TimeUtil.formatDate(timeValue.getTime(), timeFormat));

						refreshForm();

						dialog.dismiss();
					}

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}

				}).build().showDialog();
	}

	public OnNumberPickerClickListener getPickerListener(final BaseFormItem item) {
		return new OnNumberPickerClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, String value) {
				// Only the positive button stores the picked text; any button dismisses the
				// dialog. The text is turned into a number only at submit time.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					((SimpleInputItem) item).setContent(value);
					refreshForm();
				}
				dialog.dismiss();
			}
		};
	}

	public void refreshForm() {
		// If no listener is set, edits are kept but nothing is redrawn.
		if (getOnFormChangedListener() != null) {
			getOnFormChangedListener().onChanged();
		}
	}

	public void submitForm(String note) {

		// A value stays 0 if its row is missing or its text cannot be parsed.
		long date = 0;
		int po = 0, pr = 0;
		float pi = 0;
		for (BaseFormItem object : getFormList()) {
			SimpleInputItem item = (SimpleInputItem) object;
			switch (object.getId()) {
			case ID_INPUT_ITEM_TIME:
				// Milliseconds become whole seconds by truncating division, so 12,345,678 ms
				// becomes 12,345.
				date = (((Calendar) item.getValue()).getTimeInMillis()) / 1000;
				break;
			case ID_INPUT_ITEM_PO:
				po = NumberUtils.parseIntOr(item.getContent(), 0);
				break;
			case ID_INPUT_ITEM_PR:
				pr = NumberUtils.parseIntOr(item.getContent(), 0);
				break;
			case ID_INPUT_ITEM_PI:
				pi = NumberUtils.parseFloatOr(item.getContent(), 0f);
				break;
			}
		}

		outputLog(date, po, pr, pi);

		savePrefDatas(po, pr, pi);

		// A null or empty note is stored as "".
		String dataID =podata.addInputOnlineData(date, po, pr, pi, TextUtils.isEmpty(note) ? "" : note);

		LogUtils.i(TAG, "dataID:"+dataID);

		// submitSuccess is called only after addInputOnlineData returns, and it receives that
		// record id.
		if (getOnFormChangedListener() != null) {
			getOnFormChangedListener().submitSuccess(dataID);
		}
	}

	public void savePrefDatas(int po, int pr, float pi) {
		// The values are written as text, for example pi 80.5 is stored as "80.5".
		PrefsUtils.putString(SAVE_PO_INPUT_NAME, SAVE_INPUT_PO_VALUE, "" + po);
		PrefsUtils.putString(SAVE_PO_INPUT_NAME, SAVE_INPUT_PR_VALUE, "" + pr);
		PrefsUtils.putString(SAVE_PO_INPUT_NAME, SAVE_INPUT_PI_VALUE, "" + pi);
	}

	private void outputLog(long date, int po, int pr, float pi) {
		LogUtils.i(TAG, "timestamp==" + PublicMethod.TS2String(date));
		LogUtils.i(TAG, "po==" + po);
		LogUtils.i(TAG, "pr==" + pr);
		LogUtils.i(TAG, "pi==" + pi);
	}

	public OnPoInputFormChangedListener getOnFormChangedListener() {
		return onFormChangedListener;
	}

	public void setOnFormChangedListener(OnPoInputFormChangedListener onFormChangedListener) {
		this.onFormChangedListener = onFormChangedListener;
	}

}
