/*
 * Builds three modal pickers for a user profile: a birthday date dialog, a height wheel dialog in
 * feet/inches or cm, and a weight wheel dialog in kg, lb(s) or st. Each picker takes its default
 * from a string or a UserDefaultBean and positions the wheels from it. When confirmed, it posts a
 * Handler message whose what is BIR, HEIGHT or WEIGHT, carrying epoch seconds or the updated bean.
 * In the two wheel dialogs, one scroll listener is shared by every wheel. After each scroll it
 * resets the digit wheels' ranges, and when the unit wheel moves it converts the shown value. The
 * curHeightUnit and curWeightUnit fields remember the unit last shown, so each switch converts
 * once.
 */
package com.ellelor.widget_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.log.LogUtils;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;
import com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener;
import com.fennovo.wheelpicker.dialog.date.DatePickerDialog;
import com.fennovo.wheelpicker.core.AbstractWheel;
import com.fennovo.wheelpicker.core.adapters.NumericWheelAdapter;

import prireVel.V2.R;

import java.util.Calendar;
import java.util.TimeZone;

public class WheelManager {
	private static final String TAG = "WheelManager";
	/**
	 * Height unit currently shown, compared against "feet" and "cm". The height listener converts
	 * only when the unit wheel lands on a different unit, then updates this value. SetHeightyWheel
	 * overwrites it from the bean on every call.
	 */
	String curHeightUnit = "feet";
	/**
	 * Weight unit currently shown: "kg", "lb(s)" or "st". It is set from the bean when the weight
	 * dialog opens. The listener rewrites it after each conversion so that scrolling the unit
	 * wheel again without a change converts nothing.
	 */
	private String curWeightUnit;
	/**
	 * Set while positioning the kg wheels when the value is under 10 kg. In that case the ones
	 * wheel's adapter starts at 5, so index = digit - 5. The flag is cleared right after use.
	 */
	private int kg_wheel_flag = 0;
	/**
	 * Set while positioning the st wheels for 0 stones, where the pounds tens and ones adapters
	 * start at 1. Indexes are then digit - 1. The flag is cleared after positioning.
	 */
	private int st_wheel_flag = 0;
	/**
	 * Set while positioning the lb wheels below 100 lb, where the tens and ones adapters start at
	 * 1. Indexes are then digit - 1. The flag is cleared after positioning.
	 */
	private int lb_wheel_flag = 0;

	/**
	 * Message what codes for the Handler passed in, so the receiver can tell the pickers' results
	 * apart. BIR carries seconds, while HEIGHT and WEIGHT carry the mutated UserDefaultBean. The
	 * values must stay distinct.
	 */
	public static final int BIR = 4000;
	public static final int NAT = 4001;
	public static final int WEIGHT = 4002;
	public static final int HEIGHT = 4003;
	public static final int CHECKOUTNEXTBUTTON = 4004;

	/**
	 * Activity used as context for every adapter and dialog. The dialogs are created and shown
	 * immediately, so it must still be alive when a Set method is called.
	 */
	Activity getActivity;

	public WheelManager(Activity getActivity) {
		this.getActivity = getActivity;
	}

	/**
	 * 设置生日的日期选择器
	 * 
	 * @param birth
	 *            默认生日
	 * @param handler
	 */
	public void SetDateByWheel(String birth, final Handler handler) {

		// The default birthday text must be in the form TimeUtil.String2TS reads. Both branches
		// produce that form.
		String dataDefault;
		// An empty birth falls back to a fixed default. Otherwise TimeUtil.StringDef2String
		// reformats the stored value before it is turned into a timestamp.
		if (StringUtils.isEmpty(birth)) {
			dataDefault = "1988-01-01";
		} else {
			LogUtils.i("getBirthday():" + birth);
			dataDefault = TimeUtil.StringDef2String(birth, false);
			LogUtils.i("datadefault:" + dataDefault);
		}
		// 默认时间
		long ts = TimeUtil.String2TS(dataDefault, true);

		// String2TS yields seconds, hence the ×1000 to reach the milliseconds Calendar expects.
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTimeInMillis(ts * 1000);

		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(getActivity);
		// 最大值时间
		Calendar maxCalendar = Calendar.getInstance();
		// Latest allowed birthday: today moved back 18 years and then one more day. Later dates
		// cannot be picked, which keeps the user over 18.
		maxCalendar.add(Calendar.YEAR, -18);
		maxCalendar.add(Calendar.DAY_OF_YEAR, -1);

		// 最小值时间
		Calendar minCalendar = Calendar.getInstance();
		// Earliest selectable day. Only year, month and day are set, so the time of day stays the
		// current time.
		minCalendar.set(Calendar.YEAR, 1900);
		minCalendar.set(Calendar.MONTH, Calendar.JANUARY);
		minCalendar.set(Calendar.DAY_OF_MONTH, 1);

		// onCancel does nothing, so closing the dialog without choosing sends no message. The
		// caller's state stays as it was.
		builder.setStartDate(minCalendar).setEndDate(maxCalendar).setSelectedDate(dateCalendar)
				.setListener(new OnDateSelectedListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}

					@Override
					public void onSelected(DialogInterface dialog,
							Calendar calendar) {
						// The selected instant is sent in whole seconds (millis / 1000), the same
						// unit String2TS produced for the default. The obj is a boxed Long.
						calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
						long time = calendar.getTimeInMillis();
						handler.obtainMessage(BIR, time / 1000)
								.sendToTarget();
						// The dialog is dismissed only after the message is queued. The handler
						// therefore receives it even if the dialog is torn down.
						dialog.dismiss();
					}
				}).build().showDialog();
	}

	/**
	 * 设置身高的滚轮
	 * 
	 * @param mDefault
	 *            默认信息
	 * @param height_0
	 * @param tvHeight
	 * @param handler
	 */
	public void SetHeightyWheel(final UserDefaultBean mDefault, String height_0,
			final TextView tvHeight, final Handler handler) {

		// mDefault must not be null, because its toString and setters are used throughout. The
		// same instance is mutated here and sent back on confirm.
		LogUtils.i(TAG, "INIT:" + mDefault.toString());
		LogUtils.i(TAG, "height:" + height_0);
		// height_0 is a value and a unit separated by a space, such as "5'7'' feet" or "170 cm".
		// When given, it overrides the bean before the wheels are set. Text without a space throws
		// at the [1] index.
		if (StringUtils.isAvailable(height_0)) {
			mDefault.setHeight(height_0.split(" ")[0]);
			mDefault.setHeight_unit(height_0.split(" ")[1]);
		}

		// Any unit other than "feet" is handled as cm below, including null-free unknown strings.
		curHeightUnit = mDefault.getHeight_unit();
		final String height = mDefault.getHeight();
		LogUtils.i(TAG, "value:" + height);
		View wheelViewHeight_mLow = UIUtils
				.inflate(R.layout.wheelview_heightchooser);

		final AbstractWheel wvHeightUnit = (AbstractWheel) wheelViewHeight_mLow
				.findViewById(R.id.wvHeight_unit);
		final AbstractWheel wvHeightShi = (AbstractWheel) wheelViewHeight_mLow
				.findViewById(R.id.wvHeight_shi);
		final AbstractWheel wvHeightGe = (AbstractWheel) wheelViewHeight_mLow
				.findViewById(R.id.wvHeight_ge);

		final TextView wvHeight_shi_feet = (TextView) wheelViewHeight_mLow
				.findViewById(R.id.wvHeight_shi_feet);
		final TextView wvHeight_ge_feet = (TextView) wheelViewHeight_mLow
				.findViewById(R.id.wvHeight_ge_feet);

		com.fennovo.wheelpicker.core.adapters.ArrayWheelAdapter<String> heightUnitviewAdapter = new com.fennovo.wheelpicker.core.adapters.ArrayWheelAdapter<>(
				getActivity, Constants.heightUnit);

		// Unit wheel index 0 is feet and index 1 is cm, matching the listener and OK switches.
		// Constants.heightUnit must list them in that order.
		wvHeightUnit.setViewAdapter(heightUnitviewAdapter);
		// The feet wheel spans 0..8. The inch wheel spans 1..11 at 0 feet, 0..4 at 8 feet and
		// 0..11 otherwise. Shown heights therefore run from 0'1'' to 8'4''.
		wvHeightShi.setViewAdapter(new NumericWheelAdapter(getActivity, 0, 8,
				"%01d"));// 第一轮
		wvHeightGe.setViewAdapter(new NumericWheelAdapter(getActivity, 1, 11,
				"%01d"));// 第二轮

		if (curHeightUnit.equals("feet")) {

			wvHeight_shi_feet.setVisibility(View.VISIBLE);
			wvHeight_ge_feet.setVisibility(View.VISIBLE);
			wvHeightShi.setVisibility(View.VISIBLE);
			wvHeightUnit.setCurrentItem(0);
			wvHeightShi.setViewAdapter(new NumericWheelAdapter(
					getActivity, 0, 8, "%01d"));
			// These checks read the wheel before it is positioned; the inch adapter is chosen
			// again below once feet is set.
			if (wvHeightShi.getCurrentItem() == 0) {
				wvHeightGe.setViewAdapter(new NumericWheelAdapter(
						getActivity, 1, 11, "%01d"));
			}
			if (wvHeightShi.getCurrentItem() == 8) {
				wvHeightGe.setViewAdapter(new NumericWheelAdapter(
						getActivity, 0, 4, "%01d"));
			} else {
				wvHeightGe.setViewAdapter(new NumericWheelAdapter(
						getActivity, 0, 11, "%01d"));
			}
			// Any parse failure below, such as a missing apostrophe or non-digit text, leaves that
			// part at 0 rather than aborting the dialog.
			int feet = 0, inches = 0;

			try {
				// Feet height is "F'I''". For "5'7''", split on ' gives "5" and "7", so feet=5
				// and inches=7. A missing part leaves that value 0.
				if (StringUtils.isAvailable(height.split("'")[0].trim())) {
					feet = Integer.parseInt(height.split("'")[0].trim());
				}
			} catch (Exception e) {
				// 解析失败时保持 0
			}

			try {
				LogUtils.i("brave",
						"User_Register2-value = " + height);
				LogUtils.i("brave",
						"User_Register2-trim = "
								+ height.split("'")[1].split("\"")[0].trim());

				// Inches are the text after the first apostrophe and before any double quote,
				// trimmed. Empty text gives 0.
				if (height.split("'")[1].split("\"")[0].trim().equals("")
						|| (height.split("'")[1].split("\"")[0].trim() == null)) {
					inches = 0;
				} else {
					inches = Integer.parseInt(height.split("'")[1].split("\"")[0]
							.trim());
				}
			} catch (Exception e) {
				inches = 0;
			}
			// The feet adapter starts at 0, so the index equals the feet value. The inch index
			// then depends on which inch adapter that value selects.
			wvHeightShi.setCurrentItem(feet);
			if (wvHeightShi.getCurrentItem() == 0) {
				wvHeightGe.setViewAdapter(new NumericWheelAdapter(getActivity,
						1, 11, "%01d"));
				// At 0 feet the inch adapter starts at 1, so index = inches - 1. For example,
				// 0'3'' goes to index 2.
				wvHeightGe.setCurrentItem(inches - 1);
			} else if (wvHeightShi.getCurrentItem() == 8) {
				wvHeightGe.setViewAdapter(new NumericWheelAdapter(getActivity,
						0, 4, "%01d"));
				wvHeightGe.setCurrentItem(inches);
			} else {
				wvHeightGe.setViewAdapter(new NumericWheelAdapter(getActivity,
						0, 11, "%01d"));
				wvHeightGe.setCurrentItem(inches);
			}
			LogUtils.i("WheelManager", feet + "==" + inches);
		} else {
			// In cm mode the feet wheel stays laid out but hidden (INVISIBLE), and the inch/feet
			// labels are removed (GONE). The single ge wheel then carries the whole cm value.
			wvHeightUnit.setCurrentItem(1);
			wvHeightShi.setVisibility(View.INVISIBLE);

			wvHeight_ge_feet.setVisibility(View.GONE);
			wvHeight_shi_feet.setVisibility(View.GONE);

			// The cm wheel spans 2..255, so index = cm - 2. For example, 170 cm is index 168.
			// Unparsable text leaves index 0, shown as 2 cm.
			wvHeightGe.setViewAdapter(new NumericWheelAdapter(getActivity,
					2, 255, "%01d"));

			int value = 0;
			try {
				value = Integer.parseInt(height) - 2;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			wvHeightGe.setCurrentItem(value);
		}

		// One listener serves all three wheels. After any wheel stops it re-reads the unit wheel,
		// resets adapters for that unit, converts if the unit changed, and narrows the inch range
		// to the feet value.
		com.fennovo.wheelpicker.core.OnWheelScrollListener wvListenerHeight = new com.fennovo.wheelpicker.core.OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {

				switch (wvHeightUnit.getCurrentItem()) {
				case 0:
					wvHeightShi.setVisibility(View.VISIBLE);
					wvHeight_ge_feet.setVisibility(View.VISIBLE);
					wvHeight_shi_feet.setVisibility(View.VISIBLE);

					// The feet adapter is reapplied each time because cm mode hides this wheel
					// without changing its adapter.
					wvHeightShi.setViewAdapter(new NumericWheelAdapter(
							getActivity, 0, 8, "%01d"));

					// Conversion runs only when the wheel that stopped is the unit wheel and the
					// previous unit was not feet. Scrolling a digit wheel never converts.
					if (wheel == wvHeightUnit
							& !curHeightUnit.equals("feet")) {

						curHeightUnit = "feet";
						// The cm value is the index plus 2. Method.getHeightFromCmToFeet returns
						// "F'I", and both parts are parsed as ints and used directly as indexes.
						String val = Method.getHeightFromCmToFeet(""
								+ (wvHeightGe.getCurrentItem() + 2));
						int v1 = Integer.parseInt(val.split("'")[0]);
						int v2 = Integer.parseInt(val.split("'")[1]);
						LogUtils.i(TAG, "" + v1 + "'" + v2);
						wvHeightShi.setCurrentItem(v1);
						wvHeightGe.setCurrentItem(v2);
					}

					LogUtils.i(TAG, wvHeightShi.getCurrentItem()
							+ "--" + wvHeightGe.getCurrentItem());
					// At 8 feet the inch range shrinks to 0..4 and the index is clamped to 4, so
					// 8'9'' becomes 8'4''. At 0 feet the adapter switches to 1..11 but the index
					// is kept.
					if (wvHeightShi.getCurrentItem() == 8) {
						wvHeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 4, "%01d"));
						wvHeightGe
								.setCurrentItem(wvHeightGe.getCurrentItem() > 4 ? 4
										: wvHeightGe.getCurrentItem());
					} else if (wvHeightShi.getCurrentItem() == 0) {
						wvHeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 1, 11, "%01d"));
					} else {
						wvHeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 11, "%01d"));
					}
					break;

				case 1:
					wvHeight_ge_feet.setVisibility(View.GONE);
					wvHeight_shi_feet.setVisibility(View.GONE);
					wvHeightShi.setVisibility(View.INVISIBLE);
					// Each cm pass resets the adapter to 2..255, replacing whichever inch adapter
					// the feet mode last set.
					wvHeightGe.setViewAdapter(new NumericWheelAdapter(
							getActivity, 2, 255, "%01d"));
					boolean unitWheel = (wheel == wvHeightUnit) ? true
							: false;
					// 切换身高单位更改当前显示值
					if (unitWheel & !curHeightUnit.equals("cm")) {
						curHeightUnit = "cm";
						String feetVal = wvHeightShi.getCurrentItem() == 0 ? ((wvHeightShi
								.getCurrentItem() + "'" + (wvHeightGe
								.getCurrentItem()))) : ((wvHeightShi
								.getCurrentItem() + "'" + (wvHeightGe
								.getCurrentItem())));
						float val = Method.getHeightFromFeetToCm(feetVal);
						LogUtils.i("userInfo", "" + val);
						// The cm float is truncated and offset by the adapter start. For example,
						// a result of 170.2 sets index 168, shown as 170 cm.
						wvHeightGe.setCurrentItem((int) val - 2);

					}
					break;
				default:
					break;
				}

				LogUtils.i("Height chooser", wvHeightShi.getCurrentItem()
						+ " " + wvHeightGe.getCurrentItem() + " "
						+ wvHeightUnit.getCurrentItem());

			}
		};

		// The same listener instance is attached to every wheel. It tells them apart only through
		// the wheel argument compared with wvHeightUnit.
		wvHeightUnit.addScrollingListener(wvListenerHeight);
		wvHeightShi.addScrollingListener(wvListenerHeight);
		wvHeightGe.addScrollingListener(wvListenerHeight);

		// Cancel just dismisses without a message. The bean may still hold the value and unit
		// copied from height_0 at entry.
		new AlertDialog.Builder(
				getActivity)
				.setView(wheelViewHeight_mLow)
				.setNegativeButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
							}
						})
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								String val = "";
								switch (wvHeightUnit.getCurrentItem()) {
								case 0:
									// At 0 feet the inch adapter starts at 1, so the shown inches
									// are index + 1. For example, indexes 0 and 4 give "0'5''".
									if (wvHeightShi.getCurrentItem() == 0) {
										val = String.valueOf(wvHeightShi
												.getCurrentItem())
												+ "'"
												+ String.valueOf(wvHeightGe
														.getCurrentItem() + 1)
												+ "''";

										tvHeight.setText(val + " feet");
									} else {
										// For other feet values the indexes equal the digits. For
										// example, 5 and 7 give "5'7''", shown as "5'7'' feet".
										// The bean then stores "5'7''" with unit "feet", which the
										// parser above reads back.
										val = String.valueOf(wvHeightShi
												.getCurrentItem())
												+ "'"
												+ String.valueOf(wvHeightGe
														.getCurrentItem())
												+ "''";

										tvHeight.setText(val + " feet");
									}
									LogUtils.i("WheelManager",
											"wvHeightShi.getCurrentItem():"
													+ wvHeightShi
															.getCurrentItem());
									LogUtils.i("WheelManager",
											"wvHeightGe.getCurrentItem():"
													+ wvHeightGe
															.getCurrentItem());
									mDefault.setHeight(val);
									mDefault.setHeight_unit("feet");
									LogUtils.i("WheelManager",
											mDefault.toString());
									break;
								case 1:
									// The cm value is the index plus the adapter start of 2. For
									// example, index 168 stores "170" with unit "cm".
									val = ""
											+ (wvHeightGe.getCurrentItem() + 2);
									tvHeight.setText(wvHeightGe
											.getCurrentItem() + 2 + " cm");

									mDefault.setHeight(val);
									mDefault.setHeight_unit("cm");
									LogUtils.i("WheelManager",
											mDefault.toString());
									break;

								default:
									break;
								}
								// The message obj is the same bean the caller passed in, already
								// updated. The receiver sees the new height and unit both there
								// and in tvHeight.
								handler.obtainMessage(HEIGHT, mDefault)
										.sendToTarget();
								dialogInterface.dismiss();
							}
						}).create().show();
	}

	/**
	 * 设置体重的滚轮
	 * 
	 * @param mDefault
	 *            默认信息
	 * @param weight_0
	 * @param tvWeight
	 * @param handler
	 */
	public void SetWeightByWheel(final UserDefaultBean mDefault, String weight_0,
			final TextView tvWeight, final Handler handler) {

		// Holds the parsed lb or kg value before it is split into digit indexes. Parse failures
		// leave it at 0.
		float val;
		LogUtils.i(TAG, "INIT:" + mDefault.toString());
		LogUtils.i(TAG, "weight:" + weight_0);
		final View wheelViewWeight_mLow = UIUtils
				.inflate(R.layout.wheelview_weightchooser);
		// weight_0 is a value and unit separated by a space, such as "65.5 kg", "12:7.5 st" or
		// "150.0 lb(s)". It overrides the bean when present, and text without a space throws at
		// the [1] index.
		if (StringUtils.isAvailable(weight_0) && !"".equals(weight_0)) {
			mDefault.setWeight(weight_0.split(" ")[0]);
			mDefault.setWeight_unit(weight_0.split(" ")[1]);
			LogUtils.i(TAG, "avaliable:" + weight_0);
		}

		final String weight = mDefault.getWeight();
		this.curWeightUnit = mDefault.getWeight_unit();
		LogUtils.i(TAG, "weight:" + weight_0);
		{
			// Digit roles are as follows. In kg and lb, bai, shi, ge and xiao hold hundreds, tens,
			// ones and tenths. In st, qian and bai hold the stones' tens and ones, while shi, ge
			// and xiao hold the pounds' tens, ones and tenths.
			final AbstractWheel wvWeightUnit = (AbstractWheel) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_unit);
			final AbstractWheel wvWeightQian = (AbstractWheel) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_qian);
			final AbstractWheel wvWeightBai = (AbstractWheel) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_bai);
			final AbstractWheel wvWeightShi = (AbstractWheel) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_shi);
			final AbstractWheel wvWeightGe = (AbstractWheel) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_ge);
			final AbstractWheel wvWeightXiao = (AbstractWheel) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_xiao);

			final TextView wvWeight_st = (TextView) wheelViewWeight_mLow
					.findViewById(R.id.wvWeight_st);

			wvWeightBai.setViewAdapter(new NumericWheelAdapter(getActivity,
					0, 9, "%01d"));// 第二轮

			com.fennovo.wheelpicker.core.adapters.ArrayWheelAdapter<String> weightUnitviewAdapter = new com.fennovo.wheelpicker.core.adapters.ArrayWheelAdapter<>(
					getActivity, Constants.weightUnit);
			// Unit wheel index 0 is kg, 1 is lb(s) and 2 is st, matching every switch below.
			// Constants.weightUnit must follow that order.
			wvWeightUnit.setViewAdapter(weightUnitviewAdapter);
			wvWeightQian.setViewAdapter(new NumericWheelAdapter(getActivity,
					0, 4, "%01d"));// 第一轮
			wvWeightShi
					.setViewAdapter(new NumericWheelAdapter(getActivity, 0, 9, "%01d"));// 第三轮
			wvWeightGe.setViewAdapter(new NumericWheelAdapter(getActivity,
					0, 9, "%01d"));// 第四轮
			wvWeightXiao.setViewAdapter(new NumericWheelAdapter(getActivity,
					0, 9, "%01d"));// 第五轮

			// The st separator label is shown only for st. The other units hide it entirely.
			if (curWeightUnit.equals("st")) {
				wvWeight_st.setVisibility(View.VISIBLE);
			} else {
				wvWeight_st.setVisibility(View.GONE);
			}

			// The st weight is "S:P", with stones before the colon and pounds after. Text without
			// a colon throws at temStrings[1].
			if (curWeightUnit.equals("st")) {
				wvWeightUnit.setCurrentItem(2);
				wvWeightQian.setVisibility(View.VISIBLE);
				// 字符串分割成st
				int v1, v2, v3, v4, v5;

				String[] temStrings = weight.split(":");
				// The digits are split arithmetically. For "12:7.5", v1=1 and v2=2 (stones), v3=0
				// and v4=7 (pounds tens and ones), and v5=(int)75.0%10=5 (tenths). The int cast
				// binds to the parsed float before the division.
				v1 = Integer.parseInt(temStrings[0]) / 10;
				v2 = Integer.parseInt(temStrings[0]) - v1 * 10;
				v3 = (int) Float.parseFloat(temStrings[1]) / 10;
				v4 = (int) Float.parseFloat(temStrings[1]) - v3 * 10;
				v5 = (int) (Float.parseFloat(temStrings[1]) * 10) % 10;

				LogUtils.i(v1 + "~~ " + v2 + " ~~ " + v3 + "~~" + v4
						+ "~~" + v5);

				// At 40 stones, the stones-ones wheel is fixed at 0 and the pounds wheels narrow
				// in cascade. Each further narrowing applies only when the digit above sits at its
				// own maximum.
				if (v1 == 4) {
					wvWeightBai.setViewAdapter(new NumericWheelAdapter(
							getActivity, 0, 0, "%01d"));
					if (v2 == 0) {
						wvWeightShi.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 2, "%01d"));
						if (v3 == 2) {
							wvWeightGe.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 2, "%01d"));
							if (v4 == 2) {
								wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 2, "%01d"));
							}
						}
					}
				} else if (v1 == 0) {
					// At 0 stones the pounds tens wheel is fixed at 1 and the ones wheel spans
					// 1..9, so the flag makes indexes digit - 1. For example, "0:15.0" sets
					// indexes 0 and 4.
					if (v2 == 0) {
						wvWeightShi.setViewAdapter(new NumericWheelAdapter(
								getActivity, 1, 1, "%01d"));
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 1, 9, "%01d"));
						this.st_wheel_flag = 1;
					}
				} else {
					// Otherwise the pounds tens wheel spans 0..1, allowing pounds up to 19.9
					// within a stone value.
					wvWeightShi.setViewAdapter(new NumericWheelAdapter(
							getActivity, 0, 1, "%01d"));
				}

				// Positioning must follow the adapter changes above, because a wheel's index is
				// read against its current adapter.
				wvWeightQian.setCurrentItem(v1);
				wvWeightBai.setCurrentItem(v2);
				wvWeightXiao.setCurrentItem(v5);

				if (st_wheel_flag == 1) {

					wvWeightShi.setCurrentItem(v3 - 1);
					wvWeightGe.setCurrentItem(v4 - 1);

					this.st_wheel_flag = 0;
				} else {
					wvWeightGe.setCurrentItem(v4);
					wvWeightShi.setCurrentItem(v3);
				}

			} else if (curWeightUnit.equals("lb(s)")) {

				wvWeightUnit.setCurrentItem(1);
				wvWeightQian.setVisibility(View.INVISIBLE);
				// 字符串分割成lb
				int val_2, val_3, val_4, val_5, val_6;

				// An empty weight, or one that fails to parse, leaves val at 0. Every digit index
				// is then 0.
				if (weight.trim().equals("") || weight.trim() == null) {
					val = 0;
				} else {
					val = 0;
					try {
						val = Float.parseFloat(weight.trim());
					} catch (Exception e) {
						// 解析失败时保持 0
					}

				}

				// Splits the lb value into digits. For 165.5, hundreds=1, tens=6, ones=5, and
				// val_2 is reused for tenths: (int)1655.0%10=5.
				val_2 = (int) val;
				val_3 = val_2 / 100;
				val_4 = val_2 - val_3 * 100;
				val_5 = val_4 / 10;
				val_6 = val_4 - val_5 * 10;
				val_2 = (int) (val * 10) % 10;

				// The lb ranges cascade: hundreds 0..5, tens 0..6 at 5 hundreds, ones 0..2 at 56
				// and tenths 0..2 at 562. This caps the wheels at 562.2.
				wvWeightBai.setViewAdapter(new NumericWheelAdapter(
						getActivity, 0, 5, "%01d"));
				if (val_3 == 5) {

					wvWeightShi.setViewAdapter(new NumericWheelAdapter(
							getActivity, 0, 6, "%01d"));

					if (val_5 == 6) {
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 2, "%01d"));
						if (val_6 == 2) {
							wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 2, "%01d"));
						}
					}

				} else if (val_3 == 0) {
					// Below 100 lb the tens and ones adapters start at 1, so the flag makes
					// indexes digit - 1. For example, 85.0 gives tens index 7 and ones index 4.
					wvWeightShi.setViewAdapter(new NumericWheelAdapter(
							getActivity, 1, 9, "%01d"));
					wvWeightGe.setViewAdapter(new NumericWheelAdapter(
							getActivity, 1, 9, "%01d"));
					lb_wheel_flag = 1;
				}

				wvWeightBai.setCurrentItem(val_3);
				wvWeightXiao.setCurrentItem(val_2);

				if (lb_wheel_flag == 1) {

					wvWeightShi.setCurrentItem(val_5 - 1);
					wvWeightGe.setCurrentItem(val_6 - 1);
					lb_wheel_flag = 0;
				} else {
					wvWeightShi.setCurrentItem(val_5);
					wvWeightGe.setCurrentItem(val_6);
				}

			} else {

				// The kg branch also handles any unit that is neither "st" nor "lb(s)".
				wvWeightUnit.setCurrentItem(0);
				wvWeightQian.setVisibility(View.INVISIBLE);

				val = 0;
				try {
					val = Float.parseFloat(weight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				LogUtils.i(TAG, "|" + val + "|");
				int val_2, val_3, val_4, val_5, val_6;

				val_2 = (int) val;
				val_3 = val_2 / 100;
				val_4 = val_2 - val_3 * 100;
				val_5 = val_4 / 10;
				val_6 = val_4 - val_5 * 10;
				val_2 = (int) (val * 10) % 10;

				LogUtils.i(TAG, "|" + val_2 + "|");
				// The kg ranges cascade: hundreds 0..2, tens 0..5 at 2 hundreds, ones 0..5 at 25,
				// and tenths only 0 at 255. This caps the wheels at 255.0.
				wvWeightBai.setViewAdapter(new NumericWheelAdapter(
						getActivity, 0, 2, "%01d"));
				if (val_3 == 2) {
					wvWeightShi.setViewAdapter(new NumericWheelAdapter(
							getActivity, 0, 5, "%01d"));
					if (val_5 == 5) {
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 5, "%01d"));
						if (val_6 == 0) {
							wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 0, "%01d"));
						}
					}

				} else if (val_3 == 0) {
					// Below 10 kg the ones adapter starts at 5, so index = digit - 5. For example,
					// 7.5 kg gives ones index 2 and tenths index 5.
					if (val_5 == 0) {
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 5, 9, "%01d"));
						this.kg_wheel_flag = 1;
					}
				}

				wvWeightBai.setCurrentItem(val_3);
				wvWeightShi.setCurrentItem(val_5);

				if (kg_wheel_flag == 1) {
					wvWeightGe.setCurrentItem(val_6 - 5);
				} else {
					wvWeightGe.setCurrentItem(val_6);
				}

				wvWeightXiao.setCurrentItem(val_2);

				// The flag is a field, so it is reset here. Otherwise the next call would still
				// see it.
				kg_wheel_flag = 0;
			}

			// Shared by all six wheels. After any wheel stops, it resets the adapters for the
			// current unit. If the unit wheel moved to a new unit, it converts the shown value
			// from curWeightUnit. It then clamps each digit against the one above it.
			com.fennovo.wheelpicker.core.OnWheelScrollListener wvListener = new com.fennovo.wheelpicker.core.OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(AbstractWheel wheel) {
				}

				@Override
				public void onScrollingFinished(AbstractWheel wheel) {

					switch (wvWeightUnit.getCurrentItem()) {
					case 0:
						wvWeight_st.setVisibility(View.GONE);
						wvWeightQian.setVisibility(View.INVISIBLE);

						// kg adapters are reset to their full digit ranges before converting. The
						// cascade below narrows them again.
						wvWeightBai.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 2, "%01d"));
						wvWeightShi.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));
						wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));

						if (wheel == wvWeightUnit
								& !curWeightUnit.equals("kg")) {

							if (curWeightUnit.equals("lb(s)")) { // 转化

								// This rebuilds the shown value from the digit indexes as bai*1000
								// + shi*100 + ge*10 + xiao over 10. For example, 1,6,5,5 gives
								// 165.5. Below 100 lb the tens and ones indexes are offset by 1.
								int lbOffset = wvWeightBai.getCurrentItem() == 0 ? 1 : 0;
								// The converted kg result is capped at 255 so it fits the kg
								// wheels.
								float weight = (wvWeightBai
										.getCurrentItem() * 1000
										+ (wvWeightShi.getCurrentItem() + lbOffset) * 100
										+ (wvWeightGe.getCurrentItem() + lbOffset) * 10 + wvWeightXiao
										.getCurrentItem()) / 10f;

								float w = Method
										.getWeight_formLbtoKg(weight);
								LogUtils.i("lb->kg", "" + w);
								if (w > 255) {
									w = 255;
								}

								// Splits w into digit indexes via w×10. For example, 75.1 → 751
								// gives bai 0, shi 7, ge 5 and xiao 1.
								wvWeightBai.setCurrentItem((int) (w * 10) / 1000);
								wvWeightShi
										.setCurrentItem((int) (w * 10) % 1000 / 100);
								wvWeightGe
										.setCurrentItem((int) (w * 10) % 100 / 10);
								wvWeightXiao.setCurrentItem((int) (w * 10) % 10);

								curWeightUnit = "kg";
							} else if (curWeightUnit.equals("st")) {
								// Builds "QB:SG.X" from the raw st indexes, for example 1,2,0,7,5
								// → "12:07.5". The result is handed to Method.getWeight_fromSttoKg
								// and capped at 255 kg.
								String weightstString = (""
										+ wvWeightQian.getCurrentItem()
										+ wvWeightBai.getCurrentItem() + ":"
										+ wvWeightShi.getCurrentItem()
										+ wvWeightGe.getCurrentItem() + "." + wvWeightXiao
											.getCurrentItem());
								LogUtils.i("ScaleManual", "" + weightstString);
								float wkg = Method.getWeight_fromSttoKg(weightstString);
								LogUtils.i("ScaleManual", "" + wkg);
								if (wkg > 255) {
									wkg = 255;
								}
								wvWeightBai.setCurrentItem((int) (wkg * 10) / 1000);
								int shiVal = (int) (wkg * 10) % 1000 / 100;
								LogUtils.i("ScaleManual", "" + shiVal);
								wvWeightShi.setCurrentItem(shiVal);
								wvWeightGe
										.setCurrentItem((int) (wkg * 10) % 100 / 10);
								wvWeightXiao.setCurrentItem((int) (wkg * 10) % 10);

								curWeightUnit = "kg";
							}

						}// 切换单位更改当前显示值---end

						// Clamping cascade for kg. Hundreds are capped at 2, tens at 5 when
						// hundreds is 2, ones at 5 at 25, and tenths at 0 at 255. With hundreds at
						// 0 and tens at 0, the ones adapter becomes 5..9.
						wvWeightBai
								.setCurrentItem(wvWeightBai.getCurrentItem() > 2 ? 2
										: wvWeightBai.getCurrentItem());
						if (wvWeightBai.getCurrentItem() == 2) {
							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 5, "%01d"));
							wvWeightShi
									.setCurrentItem(wvWeightShi.getCurrentItem() > 5 ? 5
											: wvWeightShi.getCurrentItem());

							if (wvWeightShi.getCurrentItem() == 5) {
								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 5, "%01d"));
								wvWeightGe
										.setCurrentItem(wvWeightGe
												.getCurrentItem() > 5 ? 5
												: wvWeightGe.getCurrentItem());

								if (wvWeightGe.getCurrentItem() == 5) {

									wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
											getActivity, 0, 0, "%01d"));
									wvWeightXiao
											.setCurrentItem(wvWeightXiao
													.getCurrentItem() > 0 ? 0
													: wvWeightXiao
															.getCurrentItem());
								}

							}

						} else if (wvWeightBai.getCurrentItem() == 0) {
							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));
							wvWeightShi
									.setCurrentItem(wvWeightShi.getCurrentItem() > 9 ? 9
											: wvWeightShi.getCurrentItem());

							if (wvWeightShi.getCurrentItem() == 0) {
								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 5, 9, "%01d"));
								wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 9, "%01d"));

								wvWeightGe
										.setCurrentItem(wvWeightGe
												.getCurrentItem() > 9 ? 9
												: wvWeightGe.getCurrentItem());
								wvWeightXiao
										.setCurrentItem(wvWeightXiao
												.getCurrentItem() > 9 ? 9
												: wvWeightXiao
														.getCurrentItem());
							} else {
								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 9, "%01d"));
								wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 9, "%01d"));

								wvWeightShi
										.setCurrentItem(wvWeightShi
												.getCurrentItem() > 9 ? 9
												: wvWeightShi.getCurrentItem());
								wvWeightGe
										.setCurrentItem(wvWeightGe
												.getCurrentItem() > 9 ? 9
												: wvWeightGe.getCurrentItem());
								wvWeightXiao
										.setCurrentItem(wvWeightXiao
												.getCurrentItem() > 9 ? 9
												: wvWeightXiao
														.getCurrentItem());
							}

						}

						break;

					case 1:
						wvWeight_st.setVisibility(View.GONE);
						wvWeightQian.setVisibility(View.INVISIBLE);
						// lb adapters are reset to full digit ranges first. The cascade below
						// narrows them toward 562.2.
						wvWeightBai.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 5, "%01d"));
						wvWeightShi.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));
						wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));

						if (wheel == wvWeightUnit
								& !curHeightUnit.equals("lb(s)")) {

							if (curWeightUnit.equals("kg")) { // 转化

								// Rebuilds kg from the indexes, for example 0,7,5,1 → 75.1. The lb
								// result is then split into digits the same way as for kg.
								float weight = (wvWeightBai
										.getCurrentItem() * 1000
										+ wvWeightShi.getCurrentItem() * 100
										+ wvWeightGe.getCurrentItem() * 10 + wvWeightXiao
										.getCurrentItem()) / 10f;

								float w = Method.getWeight_formKgtoLb(weight);
								LogUtils.i("kb-lb", "" + w);

								wvWeightBai.setCurrentItem((int) (w * 10) / 1000);
								wvWeightShi
										.setCurrentItem((int) (w * 10) % 1000 / 100);
								wvWeightGe
										.setCurrentItem((int) (w * 10) % 100 / 10);
								wvWeightXiao.setCurrentItem((int) (w * 10) % 10);

								curWeightUnit = "lb(s)";
							} else if (curWeightUnit.equals("st")) {
								// Builds "QB:SG.X" from the raw st indexes and converts it with
								// Method.getWeight_fromSttoLb. The lb result fills the four lb
								// wheels.
								String weightString = (""
										+ wvWeightQian.getCurrentItem()
										+ wvWeightBai.getCurrentItem() + ":"
										+ wvWeightShi.getCurrentItem()
										+ wvWeightGe.getCurrentItem() + "." + wvWeightXiao
											.getCurrentItem());

								LogUtils.i("ScaleManual", "" + weightString);
								float a = Method
										.getWeight_fromSttoLb(weightString);
								LogUtils.i("ScaleManual", "" + a);
								wvWeightBai.setCurrentItem((int) (a * 10) / 1000);
								wvWeightShi
										.setCurrentItem((int) (a * 10) % 1000 / 100);
								wvWeightGe
										.setCurrentItem((int) (a * 10) % 100 / 10);
								wvWeightXiao.setCurrentItem((int) (a * 10) % 10);

								curWeightUnit = "lb(s)";
							}

						}// 切换单位更改当前显示值---end

						// Clamping cascade for lb. Hundreds are capped at 5, tens at 6 at 5
						// hundreds, ones at 2 at 56, and tenths at 2 at 562.
						wvWeightBai
								.setCurrentItem(wvWeightBai.getCurrentItem() > 5 ? 5
										: wvWeightBai.getCurrentItem());

						if (wvWeightBai.getCurrentItem() == 5) {

							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 6, "%01d"));
							wvWeightShi
									.setCurrentItem(wvWeightShi.getCurrentItem() > 6 ? 6
											: wvWeightShi.getCurrentItem());

							if (wvWeightShi.getCurrentItem() == 6) {
								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 2, "%01d"));
								wvWeightGe
										.setCurrentItem(wvWeightGe
												.getCurrentItem() > 2 ? 2
												: wvWeightGe.getCurrentItem());

								if (wvWeightGe.getCurrentItem() == 2) {
									wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
											getActivity, 0, 2, "%01d"));
									wvWeightXiao
											.setCurrentItem(wvWeightXiao
													.getCurrentItem() > 2 ? 2
													: wvWeightXiao
															.getCurrentItem());
								} else {
									wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
											getActivity, 0, 9, "%01d"));
								}
							} else {
								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 9, "%01d"));
								wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 9, "%01d"));
							}

						} else if (wvWeightBai.getCurrentItem() == 0) {
							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 1, 9, "%01d"));
							wvWeightGe.setViewAdapter(new NumericWheelAdapter(
									getActivity, 1, 9, "%01d"));
							wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));

							if (wvWeightShi.getCurrentItem() == 1) {

								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 1, 9, "%01d"));
								wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 9, "%01d"));
							}
						} else {
							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));
							wvWeightGe.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));
							wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));

						}

						break;

					case 2:
						wvWeightQian.setVisibility(View.VISIBLE);
						wvWeight_st.setVisibility(View.VISIBLE);

						// st adapters: qian 0..4, bai 0..9, pounds tens 0..1, ones 0..9 and tenths
						// 0..9. The cascade below narrows them further.
						wvWeightQian.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 4, "%01d"));
						wvWeightBai.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));
						wvWeightShi.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 1, "%01d"));
						wvWeightGe.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));
						wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
								getActivity, 0, 9, "%01d"));

						if (wheel == wvWeightUnit
								& !curWeightUnit.equals("st")) {

							// 根据前一次的体重单位 kg/lb 转化为 st
							if (curWeightUnit.equals("kg")) {
								float weight = (wvWeightBai
										.getCurrentItem() * 1000
										+ wvWeightShi.getCurrentItem() * 100
										+ wvWeightGe.getCurrentItem() * 10 + wvWeightXiao
										.getCurrentItem()) / 10f;

								// Method.getWeight_fromKgtoSt returns "S:P". The stones are split
								// into tens and ones, and the pounds×10 into three digits. For
								// example, "12:7.5" → 75 gives shi 0, ge 7 and xiao 5.
								String wst = Method
										.getWeight_fromKgtoSt(weight);
								LogUtils.i("ScaleManual", wst);
								wvWeightQian
										.setCurrentItem(Integer
												.parseInt(wst.split(":")[0]) / 10);
								wvWeightBai
										.setCurrentItem(Integer
												.parseInt(wst.split(":")[0]) % 10);

								wvWeightShi
										.setCurrentItem((int) (Float.parseFloat(wst
												.split(":")[1]) * 10) / 100);
								wvWeightGe
										.setCurrentItem((int) (Float.parseFloat(wst
												.split(":")[1]) * 10) % 100 / 10);
								wvWeightXiao
										.setCurrentItem((int) (Float.parseFloat(wst
												.split(":")[1]) * 10) % 10);

								curWeightUnit = "st";
							} else if (curWeightUnit.equals("lb(s)")) {
								// The int cast binds to the summed indexes, so this is int/10.0f.
								// For example, 1655 gives "165.5". Below 100 lb the tens and ones
								// indexes are offset by 1.
								int lbOffset = wvWeightBai.getCurrentItem() == 0 ? 1 : 0;
								String weightString = ((int) (wvWeightBai
										.getCurrentItem() * 1000
										+ (wvWeightShi.getCurrentItem() + lbOffset) * 100
										+ (wvWeightGe.getCurrentItem() + lbOffset) * 10 + wvWeightXiao
										.getCurrentItem()) / 10.0f) + "";

								// The lb value is parsed back to a float for
								// Method.getWeight_fromLbtoSt. The returned "S:P" is split into
								// indexes exactly as in the kg branch.
								String wst = Method
										.getWeight_fromLbtoSt(Float
												.parseFloat(weightString));
								LogUtils.i("ScaleManual", wst);
								wvWeightQian
										.setCurrentItem(Integer
												.parseInt(wst.split(":")[0]) / 10);
								wvWeightBai
										.setCurrentItem(Integer
												.parseInt(wst.split(":")[0]) % 10);

								wvWeightShi
										.setCurrentItem((int) (Float.parseFloat(wst
												.split(":")[1]) * 10) / 100);
								wvWeightGe
										.setCurrentItem((int) (Float.parseFloat(wst
												.split(":")[1]) * 10) % 100 / 10);
								wvWeightXiao
										.setCurrentItem((int) (Float.parseFloat(wst
												.split(":")[1]) * 10) % 10);

								curWeightUnit = "st";
							}
						}// 切换单位更改当前显示值---end

						// Clamping cascade for st. At 4 in qian, bai and the pounds tens are fixed
						// at 0, ones are capped at 2, and at 2 ones the tenths are capped at 2.
						wvWeightQian
								.setCurrentItem(wvWeightQian.getCurrentItem() > 4 ? 4
										: wvWeightQian.getCurrentItem());
						if (wvWeightQian.getCurrentItem() == 4) {
							wvWeightBai.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 0, "%01d"));
							wvWeightBai
									.setCurrentItem(wvWeightBai
											.getCurrentItem() > 0 ? 0
											: wvWeightBai.getCurrentItem());
							if (wvWeightBai.getCurrentItem() == 0) {
								wvWeightShi.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 0, "%01d"));
								wvWeightShi.setCurrentItem(0);
								wvWeightGe.setViewAdapter(new NumericWheelAdapter(
										getActivity, 0, 2, "%01d"));

								wvWeightGe
										.setCurrentItem(wvWeightGe
												.getCurrentItem() > 2 ? 2
												: wvWeightGe.getCurrentItem());

								if (wvWeightGe.getCurrentItem() == 2) {

									wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
											getActivity, 0, 2, "%01d"));
									wvWeightXiao
											.setCurrentItem(wvWeightXiao
													.getCurrentItem() > 2 ? 2
													: wvWeightXiao
															.getCurrentItem());
								} else {
									wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
											getActivity, 0, 9, "%01d"));
								}
							}
						} else if (wvWeightQian.getCurrentItem() == 0
								&& wvWeightBai.getCurrentItem() == 0) {

							LogUtils.i("千 白 都为 0 ");
							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 1, 1, "%01d"));
							wvWeightGe.setViewAdapter(new NumericWheelAdapter(
									getActivity, 1, 9, "%01d"));
							wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));

						} else {
							LogUtils.i("st " + "其他情况");
							wvWeightBai.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));
							wvWeightShi.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 1, "%01d"));
							wvWeightShi
									.setCurrentItem(wvWeightShi.getCurrentItem() > 1 ? 1
											: wvWeightShi.getCurrentItem());
							wvWeightGe.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));
							wvWeightXiao.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 9, "%01d"));

						}

						LogUtils.i("wvWeightShi.getCurrentItem():"
								+ wvWeightShi.getCurrentItem());
						// Runs after the cascade for every st position. When the pounds tens index
						// is 1, the ones are capped at 3.
						if (wvWeightShi.getCurrentItem() == 1) {
							wvWeightGe.setViewAdapter(new NumericWheelAdapter(
									getActivity, 0, 3, "%01d"));
							if (wvWeightGe.getCurrentItem() > 3) {
								wvWeightGe.setCurrentItem(3);
							}
						}
						break;
					}
					LogUtils.i("weight value", wvWeightQian
							.getCurrentItem()
							+ " "
							+ wvWeightBai.getCurrentItem()
							+ " "
							+ wvWeightShi.getCurrentItem()
							+ " "
							+ wvWeightGe.getCurrentItem()
							+ " "
							+ wvWeightXiao.getCurrentItem()
							+ " "
							+ wvWeightUnit.getCurrentItem());
				}
			};

			// All six wheels share one listener. It distinguishes the unit wheel only by identity
			// with wvWeightUnit.
			wvWeightQian.addScrollingListener(wvListener);
			wvWeightBai.addScrollingListener(wvListener);
			wvWeightShi.addScrollingListener(wvListener);
			wvWeightGe.addScrollingListener(wvListener);
			wvWeightXiao.addScrollingListener(wvListener);
			wvWeightUnit.addScrollingListener(wvListener);

			// Cancel dismisses without a message. The bean may already hold the value and unit
			// copied from weight_0 at entry.
			new AlertDialog.Builder(
					getActivity)
					.setView(wheelViewWeight_mLow)
					.setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
										int i) {
									dialogInterface.dismiss();
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
										int i) {
									switch (wvWeightUnit.getCurrentItem()) {
									case 2:// st
										String val1 = "";
										// The st text is chosen by the first branch whose test
										// matches, and several tests overlap, so reordering them
										// changes the string. For example, indexes 0,9,1,2,5 match
										// the first branch and give "9:12.5".
										if (wvWeightQian.getCurrentItem() == 0	& wvWeightShi.getCurrentItem() != 0) {

											val1 = wvWeightBai.getCurrentItem() + ":"
													+ wvWeightShi.getCurrentItem()
													+ wvWeightGe.getCurrentItem()
													+ "."
													+ wvWeightXiao.getCurrentItem();
											LogUtils.i("1");
										} else if (wvWeightQian.getCurrentItem() != 0
												& wvWeightShi.getCurrentItem() == 0) {

											val1 = wvWeightQian.getCurrentItem()
													+ ""
													+ wvWeightBai.getCurrentItem()
													+ ":"
													+ wvWeightGe.getCurrentItem()
													+ "."
													+ wvWeightXiao.getCurrentItem();
											LogUtils.i("2");

										} else if (wvWeightQian.getCurrentItem() == 0
												&& wvWeightBai.getCurrentItem() == 0) {
											// With no stones, the pounds adapters start at 1, so
											// both indexes get +1. For example, 0,0,0,4,5 gives
											// "0:15.5".
											val1 = wvWeightBai.getCurrentItem()
													+ ":"
													+ (wvWeightShi.getCurrentItem() + 1)
													+ (wvWeightGe.getCurrentItem() + 1)
													+ "."
													+ wvWeightXiao.getCurrentItem();
											LogUtils.i("2.5");
										} else if (wvWeightQian.getCurrentItem() == 0 & wvWeightShi
												.getCurrentItem() == 0) {
											val1 = wvWeightBai.getCurrentItem() + ":"
													+ wvWeightGe.getCurrentItem()
													+ "."
													+ wvWeightXiao.getCurrentItem();
											LogUtils.i("3");
										} else {
											val1 = wvWeightQian.getCurrentItem() + ""
													+ wvWeightBai.getCurrentItem() + ":"
													+ wvWeightShi.getCurrentItem()
													+ wvWeightGe.getCurrentItem() + "."
													+ wvWeightXiao.getCurrentItem();
											LogUtils.i("4");
										}

										// The st value is checked in kg. Anything above 255 kg is
										// replaced by the st text Method.getWeight_fromKgtoSt
										// gives for 255.
										float valFloat = Method.getWeight_fromSttoKg(val1);
										LogUtils.d("log", "val:" + val1 + " valFloat:" + valFloat);
										if (valFloat > 255) {
											val1 = "" + Method.getWeight_fromKgtoSt(255.0F);
											LogUtils.d("log", "val:" + val1 + " valFloat:" + 255.0F);
										}
										tvWeight.setText(val1 + " st");
										mDefault.setWeight(val1);
										mDefault.setWeight_unit("st");

										break;
									case 1:// lb
										String val2 = "" + wvWeightBai.getCurrentItem()
												+ wvWeightShi.getCurrentItem()
												+ wvWeightGe.getCurrentItem() + "."
												+ wvWeightXiao.getCurrentItem();
										// Below 100 lb the tens and ones adapters start at 1, so
										// both indexes get +1. For example, 0,7,4,0 gives "85.0".
										if (wvWeightBai.getCurrentItem() == 0) {
											val2 = (wvWeightShi.getCurrentItem() + 1)
													+ ""
													+ (wvWeightGe.getCurrentItem() + 1)
													+ "." + wvWeightXiao.getCurrentItem();
										}

										LogUtils.i("wvWeightBai.getCurrentItem():"
												+ wvWeightBai.getCurrentItem());
										LogUtils.i("wvWeightShi.getCurrentItem():"
												+ wvWeightShi.getCurrentItem());
										LogUtils.i("wvWeightGe.getCurrentItem():"
												+ wvWeightGe.getCurrentItem());
										LogUtils.i("wvWeightXiao.getCurrentItem():"
												+ wvWeightXiao.getCurrentItem());
										LogUtils.i("val:" + val2);
										// Values above 562.2 are clamped to "562.2" before being
										// shown and stored.
										if (Float.parseFloat(val2) > 562.2) {
											val2 = "562.2";
										}
										tvWeight.setText(val2 + " lb(s)");

										mDefault.setWeight_unit("lb(s)");
										mDefault.setWeight(val2);

										break;
									case 0:// kg
										String val = "" + wvWeightBai.getCurrentItem()
												+ wvWeightShi.getCurrentItem()
												+ wvWeightGe.getCurrentItem() + "."
												+ wvWeightXiao.getCurrentItem();
										// With hundreds at 0 the leading digit is dropped, for
										// example 0,6,5,5 → "65.5". With tens also 0, the ones
										// adapter starts at 5, so 0,0,2,5 → "7.5".
										if (wvWeightBai.getCurrentItem() == 0) {
											val = "" + wvWeightShi.getCurrentItem()
													+ wvWeightGe.getCurrentItem() + "."
													+ wvWeightXiao.getCurrentItem();
										}
										if (wvWeightBai.getCurrentItem() == 0
												&& wvWeightShi.getCurrentItem() == 0) {
											val = (wvWeightGe.getCurrentItem() + 5) + "."
													+ wvWeightXiao.getCurrentItem();
										}

										// Values above 255 are clamped to "255.0". The same text
										// then goes to tvWeight and the bean.
										if (Float.parseFloat(val) > 255) {
											val = "255.0";
										}

										tvWeight.setText(val + " kg");

										mDefault.setWeight(val);
										mDefault.setWeight_unit("kg");

										break;
									default:
										break;
									}
									// The message obj is the caller's bean, already updated with
									// the new weight and unit. The dialog is dismissed after the
									// message is queued.
									handler.obtainMessage(WEIGHT, mDefault)
											.sendToTarget();
									dialogInterface.dismiss();
								}
							}).create().show();
		}
	}
}
