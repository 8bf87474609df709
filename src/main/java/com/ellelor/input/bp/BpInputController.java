/*
 * Holds the state behind the blood pressure entry form: date, time, systolic, diastolic and pulse
 * rows, built in init from the clock, the 12/24-hour setting, the user's unit and remembered
 * values. performAction opens one picker per row, and the picker callbacks rewrite that row's
 * content or value and then call refreshForm so the listener can redraw. save joins the date and
 * time rows into epoch seconds and checks that systolic is above diastolic. It then stores the
 * reading in mmHg through BPDataBaseUtils, remembers the entries and reports submitSuccess.
 */
package com.ellelor.input.bp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.input.hs.model.BaseFormItem;
import com.ellelor.input.hs.model.SimpleInputItem;
import com.ellelor.input.hs.model.UnitFormItem;
import com.ellelor.input.po.OnPoInputFormChangedListener;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.fennovo.wheelpicker.dialog.number.OnNumberPickerClickListener;
import com.fennovo.wheelpicker.dialog.number.NumberPickerDialog;
import com.fennovo.wheelpicker.dialog.time.OnTimeSelectedListener;
import com.fennovo.wheelpicker.dialog.time.TimePickerDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BpInputController extends BaseController {
	private static final String TAG = "BpInputController";

	/**
	 * Row ids; buildFormList adds the rows in this order, so each id is also the row's index in
	 * formList, which openTimePickerDialog, openDatePickerDialog and save rely on.
	 */
	public static final int BP_DATE = 0;
	public static final int BP_TIME = 1;
	public static final int BP_SYS = 2;
	public static final int BP_DIA = 3;
	public static final int BP_PLUSE = 4;
	public static final String TIME_FORMAT_12 = "aa h:mm";
	public static final String TIME_FORMAT_24 = "HH:mm";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final long DAY_TIME = 1000 * 60 * 60 * 24;

	private OnPoInputFormChangedListener onFormChangedListener;
	/**
	 * Static, so every controller shares the pattern last chosen in init from the device's
	 * 12/24-hour setting.
	 */
	private static String timeFormat;
	private List<BaseFormItem> formList;

	private String default_sys;
	private String default_dia;
	private String default_pluse;

	/**
	 * Blood pressure unit: the picker and save branches treat 0 as mmHg and anything else as kPa.
	 */
	private int unit;
	private boolean isTime12 = false;
	/**
	 * Epoch seconds of the reading, set by save from the date and time rows just before the
	 * reading is stored.
	 */
	private long jointTimeAfter;
	private String jointTimeBefore;
	/**
	 * Id of the row whose picker is open, or -1 when none is; performAction ignores taps while it
	 * is set.
	 */
	private int currentId = -1;

	public BpInputController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		
		//  24 小时 
		isTime12  = !TimeUtil.is24HourFormat(getContext());
		timeFormat = isTime12 ? TIME_FORMAT_12 : TIME_FORMAT_24;
		unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();

		SharedPreferences sharedPreferences = getContext().getSharedPreferences("BPinput", Context.MODE_PRIVATE);

		// Remembered SYS and DIA are always written in mmHg by savePrefDatas, so they are
		// converted only for kPa display; with no saved values the defaults are 120 and 80.
		if (unit == 0) {// 单位为mmHg
			default_sys = sharedPreferences.getString("SYS", "120");
			default_dia = sharedPreferences.getString("DIA", "80");

		} else {// kpa
			default_sys = String.valueOf(Method.MmghToKpa(Float.valueOf(sharedPreferences.getString("SYS", "120"))));
			default_dia = String.valueOf(Method.MmghToKpa(Float.valueOf(sharedPreferences.getString("DIA", "80"))));

		}
		// Pulse has no unit, so it is read and stored unchanged.
		default_pluse = sharedPreferences.getString("Pulse", "80");

		formList = buildFormList();

		
	}

	public List<BaseFormItem> buildFormList() {
		List<BaseFormItem> data = new ArrayList<BaseFormItem>();

		// bpdate
		Calendar date = Calendar.getInstance();
		SimpleInputItem dateItem = new SimpleInputItem();
		dateItem.setId(BP_DATE);
		dateItem.setTitle(getContext().getString(R.string.input_date_title));
		// 设置日期值、显示格式
		dateItem.setContent(TimeUtil.formatDateToLocalString(date.getTime()));
		// The date and time rows each get their own clone of the same moment, so changing one
		// row's Calendar does not move the other.
		dateItem.setValue(date.clone());

		data.add(dateItem);
		// bptime
		SimpleInputItem timeItem = new SimpleInputItem();
		timeItem.setId(BP_TIME);
		timeItem.setTitle(getContext().getString(R.string.input_common_time));
		// 设置时间值、显示格式
		timeItem.setContent(TimeUtil.formatDate(date.getTime(), timeFormat));
		timeItem.setValue(date.clone());

		data.add(timeItem);
		UnitFormItem sysItem = new UnitFormItem();
		sysItem.setId(BP_SYS);
		sysItem.setTitle(getContext().getString(R.string.input_bp_sys));
		sysItem.setContent(default_sys);
		// 设置值、显示格式、单位
		if (unit == 0) {
			sysItem.setUnit(getContext().getString(R.string.input_bp_sys_unit));
		} else if (unit == 1) {
			sysItem.setUnit(getContext().getString(R.string.input_bp_sys_unit2));
		}

		data.add(sysItem);

		UnitFormItem diaItem = new UnitFormItem();
		diaItem.setId(BP_DIA);
		diaItem.setTitle(getContext().getString(R.string.input_bp_dia));
		// 设置值、显示格式、单位
		diaItem.setContent(default_dia);
		if (unit == 0) {
			diaItem.setUnit(getContext().getString(R.string.input_bp_sys_unit));
		} else if (unit == 1) {
			diaItem.setUnit(getContext().getString(R.string.input_bp_sys_unit2));
		}

		data.add(diaItem);

		UnitFormItem plusItem = new UnitFormItem();
		plusItem.setId(BP_PLUSE);
		plusItem.setTitle(getContext().getString(R.string.input_bp_pulse));
		plusItem.setContent(default_pluse);
		plusItem.setUnit(getContext().getString(R.string.input_bp_pulse_unit));

		data.add(plusItem);
		return data;

	}

	public List<BaseFormItem> getFormList() {
		return formList;
	}

	public void performAction(BaseFormItem item) {
		// Only one picker at a time: each picker callback here, cancel included, resets currentId
		// to -1 so the next tap goes through.
		if (currentId >= 0) {
			// 当前正在查看表单。
			return;
		}
		currentId = item.getId();
		switch (item.getId()) {

		case BP_DATE:
			// 日期选择表单
			openDatePickerDialog(item);
			break;
		case BP_TIME:
			// 时间选择表单
			openTimePickerDialog(item);
			break;
		case BP_SYS:
			// 高压选择表单
			openBpSysPickerDialog(item);
			break;
		case BP_DIA:
			// 低压选择表单
			openBpDiaPickerDialog(item);
			break;
		case BP_PLUSE:
			// 脉搏选择表单
			openPlusePickerDialog(item);
			break;
		}

	}

	/**
	 * 时间选择弹出框
	 * 
	 * @param item
	 */
	public void openTimePickerDialog(final BaseFormItem item) {
		// 获取当前表单对象值
		SimpleInputItem date_ = (SimpleInputItem) formList.get(BP_DATE);
		// The time picker starts from the date row's Calendar rather than the time row's, so it
		// opens on the chosen day.
		Calendar start_time = (Calendar) date_.getValue();
		// The day counts as past when its year is earlier, or the year matches and the day of the
		// year is earlier, e.g. day 40 against today's day 41; that flag and the current time are
		// passed to the picker.
		Calendar current_time = Calendar.getInstance();
		// 所选日期早于今天时，可选择的时间清单为全部
		boolean flag_isnow = start_time.get(Calendar.YEAR) < current_time.get(Calendar.YEAR)
				|| (start_time.get(Calendar.YEAR) == current_time.get(Calendar.YEAR)
				&& start_time.get(Calendar.DAY_OF_YEAR) < current_time.get(Calendar.DAY_OF_YEAR));

		new TimePickerDialog.Builder(getContext()).setSelectedTime(start_time).setCurrentTime(current_time).setPastDay(flag_isnow).setListener(new OnTimeSelectedListener() {

			@Override
			public void onSelected(DialogInterface dialog, Calendar date) {
				currentId = -1;
				((SimpleInputItem) item).setContent(TimeUtil.formatDate(date.getTime(), timeFormat));
				((SimpleInputItem) item).setValue(date);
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

	/**
	 * 日期选择弹出框
	 * 
	 * @param item
	 */
	public void openDatePickerDialog(final BaseFormItem item) {

		com.fennovo.wheelpicker.dialog.date.DatePickerDialog.Builder builder = new com.fennovo.wheelpicker.dialog.date.DatePickerDialog.Builder(getContext());
		Calendar minDate = Calendar.getInstance();
		Calendar maxDate = Calendar.getInstance();
		// minDate keeps today's time of day but moves to the first day of the year set here;
		// maxDate is now, so future days cannot be picked.
		minDate.set(Calendar.YEAR, 2011);
		minDate.set(Calendar.MONTH, 0);
		minDate.set(Calendar.DATE, 1);
		builder.setStartDate(minDate).setEndDate(maxDate).setSelectedDate((Calendar) ((SimpleInputItem) item).getValue())
				.setListener(new com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener() {

					@Override
					public void onSelected(DialogInterface dialog, Calendar date) {
						currentId = -1;
						((SimpleInputItem) item).setContent(TimeUtil.formatDateToLocalString(date.getTime()));
						((SimpleInputItem) item).setValue(date);

						// After a new date, the time calendar is moved onto that day and, if that
						// lands after now, clamped to the current hour and minute; e.g. a 18:30
						// time with today picked at 10:05 becomes 10:05, while an earlier day
						// keeps 18:30.
						SimpleInputItem timeItem = (SimpleInputItem) formList.get(1);
						Calendar timeCal = (Calendar) timeItem.getValue();
						timeCal.set(Calendar.YEAR, date.get(Calendar.YEAR));
						timeCal.set(Calendar.MONTH, date.get(Calendar.MONTH));
						timeCal.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
						Calendar current_date = Calendar.getInstance();
						//选择的时间大于当前时间
						if(timeCal.getTimeInMillis() > current_date.getTimeInMillis()){
							timeCal.set(Calendar.HOUR_OF_DAY, current_date.get(Calendar.HOUR_OF_DAY));
							timeCal.set(Calendar.MINUTE, current_date.get(Calendar.MINUTE));
						}
						timeItem.setContent(TimeUtil.formatDate(timeCal.getTime(), timeFormat));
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

	/**
	 * bp高压
	 * 
	 * @param item
	 */
	private void openBpSysPickerDialog(BaseFormItem item) {
		NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
		switch (unit) {
		case 0:// mmHg
			// mmHg systolic uses one three-digit column limited to 60–260.
			builder.setValue(((SimpleInputItem) item).getContent()).addColumn(3).setMax(260).setMin(60);
			break;

		case 1:// kpa

			// kPa systolic uses a whole part of 8–34, a dot, and one decimal digit 0–9, followed
			// by edge limits of 7 and 0 that are handed to the picker.
			builder.setValue(((SimpleInputItem) item).getContent()).addColumn(2).setMax(34).setMin(8).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(7).setEdgeMin(0);

			break;
			
			
		}

		builder.setListener(getPickerListener(item)).build().showDialog();
	}

	/**
	 * bp低压
	 * 
	 * @param item
	 */
	private void openBpDiaPickerDialog(BaseFormItem item) {
		NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
		switch (unit) {
		case 0:// mmHg
			// Diastolic ranges are 40–199 in mmHg, or in kPa a whole part of 5–26 plus one decimal
			// digit, with edge limits of 5 and 3.
			builder.setValue(((SimpleInputItem) item).getContent()).addColumn(3).setMax(199).setMin(40);
			break;

		case 1:// kpa
			builder.setValue(((SimpleInputItem) item).getContent()).addColumn(2).setMax(26).setMin(5).addSeparator(".").addColumn(1).setMin(0).setMax(9).setEdgeMax(5).setEdgeMin(3);
			break;
		}

		builder.setListener(getPickerListener(item)).build().showDialog();
	}

	/**
	 * 脉搏选择弹出框
	 * 
	 * @param item
	 */
	private void openPlusePickerDialog(BaseFormItem item) {
		// Pulse uses the same dialog for both units: one three-digit column limited to 40–180.
		new NumberPickerDialog.Builder(getContext()).setValue(((SimpleInputItem) item).getContent()).addColumn(3).setMax(180).setMin(40)
				.setListener(getPickerListener(item)).build().showDialog();

	}

	/**
	 * 刷新数据
	 */
	public void refreshForm() {
		// The listener is optional; with none set, rows are still edited but nothing is redrawn.
		if (getOnFormChangedListener() != null) {
			getOnFormChangedListener().onChanged();
		}
	}

	/**
	 * 确认按钮监听
	 * 
	 * @param item
	 * @return
	 */
	public OnNumberPickerClickListener getPickerListener(final BaseFormItem item) {
		return new OnNumberPickerClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, String name) {
				// Cleared for any button so the next row tap works; only the positive button
				// writes the picked text into the row.
				currentId = -1;
				if (which == DialogInterface.BUTTON_POSITIVE) {// 选择确定
					((SimpleInputItem) item).setContent(name);
					refreshForm();
				}
				dialog.dismiss();

			}
		};
	}

	public OnPoInputFormChangedListener getOnFormChangedListener() {
		return onFormChangedListener;
	}

	public void setOnFormChangedListener(OnPoInputFormChangedListener onFormChangedListener) {
		this.onFormChangedListener = onFormChangedListener;
	}

	public void save(String note) {
		String inputSys = "";

		String inputDia = "";
		String inputPluse = "";
		// Each row is read by its id; the date row also pulls the time row through
		// formList.get(BP_TIME), which relies on ids matching list positions.
		for (BaseFormItem base : getFormList()) {
			SimpleInputItem hsItem = (SimpleInputItem) base;
			switch (base.getId()) {
			case BP_DATE:

				// Cloned so that setting the clock fields here leaves the date row's own Calendar
				// as it was.
				Calendar date = (Calendar) ((Calendar) hsItem.getValue()).clone();
				Calendar timeOfDay = (Calendar) ((SimpleInputItem) formList.get(BP_TIME)).getValue();
				date.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
				date.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
				date.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
				PublicMethod.getDateStr_yyMMdd(date.getTime());
				// Seconds since the epoch, from the date row's day and the time row's time of day.
				jointTimeAfter = date.getTimeInMillis() / 1000;
				break;
			case BP_TIME:

				hsItem.getContent();

				break;
			case BP_SYS:

				inputSys = hsItem.getContent();
				break;
			case BP_DIA:

				inputDia = hsItem.getContent();
				break;
			case BP_PLUSE:

				inputPluse = hsItem.getContent();
				break;

			default:
				break;
			}
		}

		// The reading is rejected with a toast when systolic is not above diastolic, so equal
		// values such as 80 and 80 also fail and nothing is stored.
		if (unit == 0) {// mmHg

			if (Float.valueOf(inputSys) <= Float.valueOf(inputDia)) {

				Toast.makeText(getContext(), getContext().getString(R.string.diastolic_ishigher_systolic),
						Toast.LENGTH_SHORT).show();
			} else {
				// The entries become the next defaults only after the store call returns; its
				// jointTime goes on to submitSuccess.
				String jointTime = BPDataBaseUtils.getDefault().inputSaveOnlineData(jointTimeAfter,
						Float.valueOf(inputSys), Float.valueOf(inputDia), Integer.valueOf(inputPluse),
						TextUtils.isEmpty(note) ? "" : note);
				savePrefDatas(inputSys, inputDia, inputPluse);

				if (getOnFormChangedListener() != null) {
					getOnFormChangedListener().submitSuccess(jointTime);
				}

			}
		} else {// kpa
			// Both kPa values are converted to mmHg before the comparison. They are stored with
			// KpaToMmghNoRound rather than the KpaToMmgh conversion used for the check and the
			// prefs.
			if (Method.KpaToMmgh(Float.valueOf(inputSys)) <= Method.KpaToMmgh(Float.valueOf(inputDia))) {// 保存上传的时候
																											// 单位需要统一转回mmhg
																											// 再比较大小

				Toast.makeText(getContext(), getContext().getString(R.string.diastolic_ishigher_systolic),
						Toast.LENGTH_SHORT).show();
			} else {
				String jointTime = BPDataBaseUtils.getDefault().inputSaveOnlineData(jointTimeAfter,
						Method.KpaToMmghNoRound(Float.valueOf(inputSys)),
						Method.KpaToMmghNoRound(Float.valueOf(inputDia)), Integer.valueOf(inputPluse),
						TextUtils.isEmpty(note) ? "" : note);
				savePrefDatas(inputSys, inputDia, inputPluse);

				if (getOnFormChangedListener() != null) {
					getOnFormChangedListener().submitSuccess(jointTime);
				}

			}

		}

	}

	/**
	 * Remembers the last entries in the BPinput preferences that init reads. SYS and DIA go in as
	 * mmHg, and a kPa parse failure stops those writes at that point while Pulse is still written.
	 */
	public void savePrefDatas(String mychen_hi_str, String mychen_lo_str, String mychen_lv_str) {
		SharedPreferences.Editor editor = getContext().getSharedPreferences("BPinput", Context.MODE_PRIVATE).edit();
		if (unit == 0) {
			// 单位为mmHg 则存值直接存
			editor.putString("SYS", mychen_hi_str);
			editor.putString("DIA", mychen_lo_str);
		} else {
			try {
				// 单位为kpa则存值为换算成 mmhg后存储
				editor.putString("SYS", String.valueOf(Method.KpaToMmgh(Float.parseFloat(mychen_hi_str))));
				editor.putString("DIA", String.valueOf(Method.KpaToMmgh(Float.parseFloat(mychen_lo_str))));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		editor.putString("Pulse", mychen_lv_str);
		// commit writes synchronously, so the values are on disk before save reports success.
		editor.commit();
	}

}
