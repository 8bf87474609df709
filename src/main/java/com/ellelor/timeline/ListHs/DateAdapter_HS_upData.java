/*
 * Binds a list of weight measurements to list rows, where each row is a map whose "content" holds
 * a Data_TB_WeightonLineResult and whose "flag" string marks selection. getView fills in weight,
 * BMI, body fat and time. It shows a header only when this row's header text differs from the
 * previous row's, then calls getHSData to colour a line by BMI band and convert the weight to the
 * user's unit. In edit mode the checkbox is shown, and its changes write "flag" and report full or
 * partial selection through CancleSelectAllListener. Outside edit mode, when isOffline is set, the
 * upload icon sends the row off and removes it from the list on success. setIsEditState swaps the
 * data and mode but does not refresh the list itself.
 */
package com.ellelor.timeline.ListHs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.MyTextViewType;
import com.ellelor.widget_view.myline;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 描述	      标体脂数据界面List适配器
 */
public class DateAdapter_HS_upData extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list_hs;
	private String mIdColumn;
	private Context context;
	private boolean isEditState;
	private int mWHO_value = 6;
	private int mUnit, mResultSource;
	private int mLongPosition = 0;
	private String TAG = "DateAdapter_BP";
	/**
	 * These hold the values of the row being bound: getView writes them just before calling
	 * getHSData, which reads them.
	 */
	float mWeight, BodyFat_value;
	float mBMI;
	String bpnote;

	ArrayList<Integer> selection = new ArrayList<Integer>();
	/**
	 * Indexed by the user's weight unit code (0 kg, 1 lb, 2 st), as switched on in getHSData.
	 */
	private String[] mUnits = {UIUtils.getContext().getResources().getString(R.string.weight_unit_kg),
			UIUtils.getContext().getResources().getString(R.string.weight_unit_lb), UIUtils.getContext().getResources().getString(R.string.weight_unit_st)};
	private boolean isAllSelect = false;
	private boolean isOffline = false;
	private boolean mISwho = false;
	private OffLineDeleteListener mOffLineDeleteListener;
	private CancleSelectAllListener cancleselectalllistener;
	public interface CancleSelectAllListener{
		void callSelect(boolean allSelected);
	}
	/**
	 * Recounted from every row's flag each time a box is checked, and left unchanged when a box is
	 * unchecked.
	 */
	private int checkedNum;
	private DataBaseTools mDataBaseTools;
	private BP_Test_SaveDataBase mHSTest_SaveDataBase;
	private BP_Test_SaveDataBase mBPTest_SaveDataBase;

	private ArrayList<Data_TB_WeightonLineResult> mList_hsUpload;
	private ArrayList<Data_TB_WeightonLineResult> mList_bpIIScheck;

	/**
	 * The caller's list is stored by reference, so rows removed after an offline upload disappear
	 * from the caller's list too.
	 */
	public DateAdapter_HS_upData(Context context, ArrayList<HashMap<String, Object>> list_hs, boolean IsEditState, boolean isOffline) {
		this.context = context;
		this.list_hs = list_hs;
		this.isEditState = IsEditState;
		this.isOffline = isOffline;
		mDataBaseTools = new DataBaseTools(context);
		mList_hsUpload = new ArrayList<>();
	}

	/**
	 * The offline upload click uses mDataBaseTools and mList_hsUpload, which both constructors
	 * create.
	 */
	public DateAdapter_HS_upData(Context context) {
		this.context = context;
		isCheckMap = new HashMap<>();
		mDataBaseTools = new DataBaseTools(context);
		mList_hsUpload = new ArrayList<>();
		mList_bpIIScheck = new ArrayList<>();
	}


	/**
	 * 供外部修改
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_hs, boolean IsEditState, boolean isAllSelect, boolean isOffline) {
		this.list_hs = list_hs;
		this.isEditState = IsEditState;
		this.isAllSelect = isAllSelect;
		this.isOffline = isOffline;
	}

	@Override
	public int getCount() {
		return list_hs == null ? 0 : list_hs.size();
	}

	@Override
	public Object getItem(int position) {
		return list_hs == null ? null : list_hs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Every row must hold a Data_TB_WeightonLineResult under "content" and a non-null "flag",
		// because both are read below without checks.
		HashMap<String, Object> map = list_hs.get(position);
		Object content = map.get("content");
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_hs_item_updata, parent, false);
			viewHolder.llListTitleTime = (LinearLayout) convertView.findViewById(R.id.ll_list_title_time);
			viewHolder.listTitleTime = (TextView) convertView.findViewById(R.id.list_title_time);
			viewHolder.hsListCheckout = (CheckBox) convertView.findViewById(R.id.hs_list_checkout);
			viewHolder.hsTime = (TextView) convertView.findViewById(R.id.hs_time);
			viewHolder.lineHorizontal = (myline) convertView.findViewById(R.id.line_horizontal);
			viewHolder.hsWeight = (MyTextViewType) convertView.findViewById(R.id.hs_weight);
			viewHolder.hsBmi = (MyTextViewType) convertView.findViewById(R.id.hs_bmi);
			viewHolder.hsBodyfat = (MyTextViewType) convertView.findViewById(R.id.hs_bodyfat);
			viewHolder.img_upload = (ImageView) convertView.findViewById(R.id.img_upload);
			viewHolder.hsPercenterg = (TextView) convertView.findViewById(R.id.hs_percenterg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 获取当前时间数据
		Data_TB_WeightonLineResult data_hs = ((Data_TB_WeightonLineResult) content);
		mWeight = data_hs.getWeightValue();
		mBMI = Method.getFloat(data_hs.getBMI());
		BodyFat_value = data_hs.getFatValue();
		mResultSource = data_hs.getMeasureType();
		bpnote = data_hs.getNote();
		//获取测试时间
		String mDFM = PublicMethod.TS2String(data_hs.getMeasureTime());
		String mT = PublicMethod.getDefaultTimerStr(context, mDFM, 2);

		// The raw weight set here is replaced in getHSData by the unit-converted text.
		viewHolder.hsWeight.setText(""+mWeight);
		viewHolder.hsBmi.setText(""+mBMI);
		viewHolder.hsBodyfat.setText(Method.isNullZero(""+BodyFat_value));
		viewHolder.hsTime.setText(mT);

		//获得相应等级背景
		getHSData(viewHolder);

		//title time setVisibility时间
		if (position == 0) {
			String mDBPS = PublicMethod.TS2String(data_hs.getMeasureTime());
			viewHolder.llListTitleTime.setVisibility(View.VISIBLE);
			viewHolder.listTitleTime.setText(PublicMethod.getDefaultTimerStr(context, mDBPS, 1));
		} else {
			Data_TB_WeightonLineResult mHistory = ((Data_TB_WeightonLineResult) list_hs.
					get(position - 1).get("content"));
			String mStr = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(data_hs.getMeasureTime()), 1);
			String mStr2 = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(mHistory.getMeasureTime()), 1);
			// Each row's header text (format 1) is compared with the previous row's, so a run of
			// rows with the same header shows it only on its first row.
			if (mStr.equals(mStr2)) {
				//如果相等 隐藏该日期
				viewHolder.llListTitleTime.setVisibility(View.GONE);
			} else {
				String mToday = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(data_hs.getMeasureTime()), 1);
				//不相等 则显示
				viewHolder.llListTitleTime.setVisibility(View.VISIBLE);
				viewHolder.listTitleTime.setText(mToday);
			}
		}

		//Gone CheckBox if is not on edit mode.会有复用问题，所以每次都设置下
		LogUtils.i(TAG, "isEditState:" + isEditState);
		// The checkbox and the upload icon are never visible together: edit mode shows only the
		// checkbox, other modes only the icon.
		viewHolder.hsListCheckout.setVisibility(isEditState ? View.VISIBLE : View.GONE);
		viewHolder.img_upload.setVisibility(isEditState ? View.GONE : View.VISIBLE);
		if(isOffline){
			viewHolder.img_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.i("离线数据点击上传");
					// Setting this row's flag to "true" is what marks it, since the whole list_hs
					// is handed to the upload call and every row flagged "true" is removed here on
					// success.
					mList_hsUpload.clear();
					Data_TB_WeightonLineResult content1 = (Data_TB_WeightonLineResult) (list_hs.get(position).get("content"));
					mList_hsUpload.add(content1);
					// put returns the row's previous flag, which is put back if the upload fails
					// so the row keeps its earlier checkbox state.
					Object prevFlag = list_hs.get(position).put("flag", "true");
					//离线数据上传
					mHSTest_SaveDataBase = BP_Test_SaveDataBase.getInstance();
					mHSTest_SaveDataBase.init(context);
					boolean isdelete = mHSTest_SaveDataBase.deleteFromOffLineDatabaseAndUploadHS(mDataBaseTools, list_hs);
					Log.i(TAG, "isdelete = " + isdelete);
					LogUtils.i("离线数据 在数据库中清楚");
					if (isdelete) {
						for (Iterator iterator = list_hs.iterator(); iterator.hasNext(); ) {
							HashMap<String, Object> mEntry = (HashMap<String, Object>) iterator.next();
							if (mEntry.get("flag").equals("true")) {
								iterator.remove();
							}
						}
						LogUtils.i("离线数据 刷新");
						// The delete listener must be set before an offline upload succeeds,
						// because it is called without a null check.
						mOffLineDeleteListener.callBackOffLineDelete();
					} else {
						list_hs.get(position).put("flag", prevFlag);
					}
				// Runs for both outcomes, so removed rows vanish and a restored flag is redrawn.
				notifyDataSetChanged();
				}
			});
		}
		//判断是否全选
		viewHolder.hsListCheckout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					list_hs.get(position).put("flag", "true");

					// The count is rebuilt from all flags rather than incremented, so checking a
					// row twice cannot inflate it. For example, with 3 rows, checking the last
					// unchecked one gives 3 and reports full selection.
					checkedNum = 0;
					for (int i = 0; i < list_hs.size(); i++) {
						if(list_hs.get(i).get("flag").equals("true")){
							checkedNum++;
						}
						LogUtils.i("-checkedNum2:" + checkedNum);
					}
					if(checkedNum >= list_hs.size()){
						//全选
						cancleselectalllistener.callSelect(true);
					}
				} else {
					// Unchecking any row clears the global HS_FLAG_UP and reports "not all
					// selected", even while other rows stay checked.
					Constants.HS_FLAG_UP = false;
					list_hs.get(position).put("flag", "false");
					cancleselectalllistener.callSelect(false);
				}

				LogUtils.i("checknum:" + checkedNum + "ischecked:" + isChecked);
			}
		});

		LogUtils.i("flag状态:" + list_hs.get(position).get("flag"));
		// The listener is installed before this, so a setChecked that changes state fires it for
		// this position and rewrites the same flag. That call can also report full selection
		// during binding.
		if (list_hs.get(position).get("flag").equals("true")) {
			viewHolder.hsListCheckout.setChecked(true);
		} else {
			viewHolder.hsListCheckout.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Must run after getView has set mBMI and mWeight for the row. BMI below 18.5 gets colour 1,
	 * 18.5 up to 24.9 gets colour 2, and 24.9 through 29.9 gets colour 3. Anything else, including
	 * a negative BMI, gets colour 4; for example, 25.0 gets m_hsColor3.
	 */
	public void getHSData(ViewHolder viewHolder) {
		//等级更改
			if (mBMI >= 0 && mBMI < 18.5) {
				viewHolder.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor1));
			} else if (mBMI >= 18.5 && mBMI < 24.9f) {
				viewHolder.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor2));
			} else if (mBMI >= 24.9f && mBMI <= 29.9) {
				viewHolder.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor3));
			}else{//肥胖
				viewHolder.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor4));
			}
		// 获取体重单位 0:kg; 1:lb; 2:st
		mUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();

		// Any unit code other than 1 or 2 is shown as kg, and AppsDeviceParameters.currentUserBean
		// must be set before binding.
		switch (mUnit){
			case 0://kg
				viewHolder.hsPercenterg.setText(mUnits[0]);
				viewHolder.hsWeight.setText(Method.weightConvert3(""+mWeight, 0));
				break;
			case 1://lb
				viewHolder.hsPercenterg.setText(mUnits[1]);
				viewHolder.hsWeight.setText(Method.weightConvert3(""+mWeight, 1));
				break;
			case 2://st
				viewHolder.hsPercenterg.setText(mUnits[2]);
				viewHolder.hsWeight.setText(Method.weightConvert3(""+mWeight, 2));
				break;
			default:
				viewHolder.hsPercenterg.setText(mUnits[0]);
				viewHolder.hsWeight.setText(Method.weightConvert3(""+mWeight, 0));
				break;
		}
	}

	/**
	 * Holds the child views of one inflated row and is stored as the row view's tag, so reused
	 * rows skip findViewById.
	 */
	public static class ViewHolder {
		public CheckBox hsListCheckout;
		private TextView hsTime;
		private RelativeLayout listHsRel;//HS数据节点
		private TextView listTitleTime;//日期title
		private LinearLayout llListTitleTime;
		private myline lineHorizontal;//横线节点
		private MyTextViewType hsWeight;
		private MyTextViewType hsBmi;
		private MyTextViewType hsBodyfat;
		private TextView hsUnitWeight;
		private TextView hsUnitBmi;
		private TextView hsUnitBodyfat;
		private ImageView img_upload;
		private TextView hsPercenterg;
		private TextView hsBodyfatPercenterg;
	}

	Map<Integer, Boolean> isCheckMap;


	public ArrayList<Data_TB_WeightonLineResult> getIScheckedList() {
		return mList_bpIIScheck;
	}

	public void setOnOffLineDeleteListener(OffLineDeleteListener offLineDeleteListener) {
		mOffLineDeleteListener = offLineDeleteListener;
	}

	/**
	 * Called after an offline row has been uploaded and removed from the list, just before the
	 * list is refreshed.
	 */
	public interface OffLineDeleteListener{
		void callBackOffLineDelete();
	}

	/**
	 * Must be set before rows are bound, because checkbox changes, including those fired by
	 * setChecked in getView, call it without a null check.
	 */
	public void setCancleSelectAllListener(CancleSelectAllListener cancleselectalllistener) {
		this.cancleselectalllistener = cancleselectalllistener;
	}

}
