/*
 * Binds blood-pressure records to list rows. Each row map holds a Data_TB_BPMeasureResult under
 * "content" and a "true"/"false" string under "flag". getView fills in the values in the user's
 * unit, colours a stripe by JNC or WHO class, shows a day header when the date changes, and shows
 * either a checkbox (edit state) or an upload button. The "flag" entries link the checkboxes, the
 * select-all callback and offline upload removal. Both listeners must be set before rows are
 * checked or uploaded, because they are called without null checks.
 */
package com.ellelor.timeline.ListBp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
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

public class DateAdapter_BP_upData extends BaseAdapter {

	/**
	 * Every row needs a non-null "flag" value, because getView and both handlers call equals on
	 * it.
	 */
	private ArrayList<HashMap<String, Object>> list_bp;

	private DataBaseTools mDataBaseTools;

	private BP_Test_SaveDataBase mBPTest_SaveDataBase;

	/**
	 * Cleared and refilled with only the clicked record on each upload click.
	 */
	private ArrayList<Data_TB_BPMeasureResult> mList_bpUpload;

	Map<Integer, Boolean> isCheckMap;

	private Context context;

	private String mIdColumn;

	/**
	 * Overwritten from each row's bpLevel before initWhoColor reads it, so the default only lasts
	 * until the first bind.
	 */
	private int mWHO_value = 6;

	private boolean isOffline = false;

	private boolean isAllSelect = false;

	private int mLongPosition = 0;

	private int checkedNum;

	private CancleSelectAllListener cancleselectalllistener;

	private OffLineDeleteListener mOffLineDeleteListener;

	private String TAG = "DateAdapter_BP";

	ArrayList<Integer> selection = new ArrayList<Integer>();

	/**
	 * Per-row scratch values written in getView and read by initWhoColor, so getView must set them
	 * before calling it.
	 */
	int dia, sys, pluse, mResultSource, isIHB;

	String bpnote;

	/**
	 * Created empty in the constructor and handed out by getIScheckedList.
	 */
	private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck; 

	private boolean isEditState;

	private boolean mISwho = false;
	/**
	 * 0 means mmHg and any other value means kPa; re-read from the current user on every getView.
	 */
	private int mBPUnit = 0;

	/**
	 * This constructor creates the database helper and the upload and checked lists; the other
	 * constructor calls it first.
	 */
	public DateAdapter_BP_upData(Context context) {
		this.context = context;
		this.isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		this.mList_bpUpload = new ArrayList<Data_TB_BPMeasureResult>();
		this.mList_bpIIScheck = new ArrayList<Data_TB_BPMeasureResult>();
	}

	public DateAdapter_BP_upData(Context context,
			ArrayList<HashMap<String, Object>> list_bp, boolean isEditState,
			boolean isOffline) {
		this(context);
		this.list_bp = list_bp;
		this.isEditState = isEditState;
		this.isOffline = isOffline;
	}

	/**
	 * Swaps the data and the mode flags but does not call notifyDataSetChanged itself.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_bp,
			boolean isEditState, boolean isAllSelect, boolean isOffline) {
		this.list_bp = list_bp;
		this.isEditState = isEditState;
		this.isAllSelect = isAllSelect;
		this.isOffline = isOffline;
	}

	@Override
	public int getCount() {
		return null == this.list_bp ? 0 : this.list_bp.size();
	}

	@Override
	public Object getItem(int position) {
		return null == this.list_bp ? null : this.list_bp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		// The "content" value must be a Data_TB_BPMeasureResult, since it is cast without a check
		// further down.
		Object mTag = list_bp.get(position).get("content");

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_bp_item_updata, parent, false);
			holder.llListTitleTime = (LinearLayout) convertView
					.findViewById(R.id.ll_list_title_time);
			holder.listTitleTime = (TextView) convertView
					.findViewById(R.id.list_title_time);
			holder.bpListCheckout = (CheckBox) convertView
					.findViewById(R.id.hs_list_checkout);
			holder.bpTime = (TextView) convertView.findViewById(R.id.hs_time);
			holder.line = (myline) convertView.findViewById(R.id.line);
			holder.listHeart = (ImageView) convertView
					.findViewById(R.id.list_heart);

			holder.bpSys = (MyTextViewType) convertView
					.findViewById(R.id.hs_weight);
			holder.bpDia = (MyTextViewType) convertView
					.findViewById(R.id.hs_bmi);
			holder.bpPluse = (MyTextViewType) convertView
					.findViewById(R.id.hs_bodyfat);
			holder.img_upload = (ImageView) convertView
					.findViewById(R.id.img_upload);
			holder.bp_dia_unit = (TextView) convertView
					.findViewById(R.id.bp_updata_dia_unit);

			holder.bp_sys_unit = (TextView) convertView
					.findViewById(R.id.bp_updata_sys_unit);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Data_TB_BPMeasureResult bp = (Data_TB_BPMeasureResult) mTag;
		mBPUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit();
		mWHO_value = bp.getBpLevel();
		dia = (int) bp.getDia();
		sys = (int) bp.getSys();
		pluse = bp.getPulse();
		mResultSource = bp.getMeasureType();
		isIHB = bp.getIsIHB();
		bpnote = bp.getBpNote();
		mISwho = PublicMethod.isWHO();
		
		String mBPtime = PublicMethod.TS2String(bp.getBpMeasureDate());
		// Format style 2 gives the row's own time; style 1 is used below for the day header.
		mBPtime = PublicMethod.getDefaultTimerStr(context, mBPtime, 2);//时间转换
		holder.bpPluse.setText(pluse+"");
		holder.bpTime.setText(mBPtime);
		holder.listHeart.setVisibility(isIHB == 1 ? View.VISIBLE : View.GONE);
		setValueAndUnit(mBPUnit,holder,dia,sys);
		
		// Must run after sys, dia, mWHO_value and mISwho are set for this row.
		initWhoColor(holder);

		//titlebar
		if (position == 0) {
			String timestamp = PublicMethod.TS2String(bp.getBpMeasureDate());
			holder.llListTitleTime.setVisibility(View.VISIBLE);
			holder.listTitleTime.setText(PublicMethod.getDefaultTimerStr(context, timestamp,
					1));

		} else {// 判断当前这条数据的时间和上一条数据的时间是否是同一天
			// The two rows are compared as formatted day strings, so list_bp is expected to be
			// ordered by date. For example, readings at 08:00 and 20:00 on the same day give equal
			// strings, so the second row hides its header.
			String nowTime = PublicMethod.getDefaultTimerStr(context, PublicMethod
					.TS2String(bp.getBpMeasureDate()), 1);
			String nextTime = PublicMethod.getDefaultTimerStr(
					context,
					PublicMethod
							.TS2String(((Data_TB_BPMeasureResult) list_bp
									.get(position - 1).get("content"))
									.getBpMeasureDate()), 1);
			if (nowTime.equals(nextTime)) {// 两条数据是相同的一天
				holder.llListTitleTime.setVisibility(View.GONE);
			} else {

				String timestamp = PublicMethod.TS2String(bp.getBpMeasureDate());
				holder.llListTitleTime.setVisibility(View.VISIBLE);
				holder.listTitleTime.setText(PublicMethod.getDefaultTimerStr(context,timestamp,
						1));
			}
		}

		// Edit state shows the checkbox instead of the upload button, and the reverse otherwise.
		if (isEditState) {
			holder.bpListCheckout.setVisibility(View.VISIBLE);
			holder.img_upload.setVisibility(View.GONE);
		} else {
			holder.bpListCheckout.setVisibility(View.GONE);
			holder.img_upload.setVisibility(View.VISIBLE);
		}

		if (isOffline) {
			// 判断是否是离线数据，如果是则多设置上传按钮
			holder.img_upload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mList_bpUpload.clear();

					Data_TB_BPMeasureResult isOff = (Data_TB_BPMeasureResult) list_bp
							.get(position).get("content");

					mList_bpUpload.add(isOff);
					// Marks this record for deleteFromOffLineDatabaseAndUpload, which receives the
					// whole list_bp. The previous flag is kept so it can be put back on failure.
					Object prevFlag = list_bp.get(position).put("flag", "true");

					mBPTest_SaveDataBase = BP_Test_SaveDataBase.getInstance();

					// init must run before the upload call on the shared instance.
					mBPTest_SaveDataBase.init(context);

					boolean flag = mBPTest_SaveDataBase
							.deleteFromOffLineDatabaseAndUpload(
									mDataBaseTools, list_bp);

					if (flag) {
						// 删除数据
						Iterator<HashMap<String, Object>> it = list_bp
								.iterator();
						// Removes every row flagged "true", so rows checked earlier are dropped
						// along with the clicked one.
						while (it.hasNext()) {
							if (it.next().get("flag").equals("true")) {
								it.remove();
							}
						}
						mOffLineDeleteListener.callBackOffLineDelete();
						notifyDataSetChanged();

					} else {
						// On failure the clicked row gets its old flag back, and the list stays
						// unchanged.
						list_bp.get(position).put("flag", prevFlag);
					}

				}
			});

		}

		// The listener is attached before setChecked below. A recycled view whose checked state
		// changes therefore fires it for this position, possibly calling callSelect or clearing
		// BP_FLAG_UP during binding.
		holder.bpListCheckout
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							list_bp.get(position).put("flag", "true");

							// Recounts all flags from zero each time. With 3 rows all "true",
							// checkedNum becomes 3, 3 >= 3 holds, and callSelect(true) is
							// reported.
							checkedNum = 0;
							for (int i = 0; i < list_bp.size(); i++) {

								if (list_bp.get(i).get("flag").equals("true")) {
									checkedNum++;
								}
								LogUtils.i("-checkedNum2:"+checkedNum);
							}
							if (checkedNum >= list_bp.size()) {
								cancleselectalllistener.callSelect(true);

							}

						} else {
							// Any uncheck clears the global BP_FLAG_UP and reports that not all
							// rows are selected.
							Constants.BP_FLAG_UP = false;
							list_bp.get(position).put("flag", "false");
							cancleselectalllistener.callSelect(false);
						}

					}
				});

		// 根据flag来设置CheckBox的选中状况
		if (list_bp.get(position).get("flag").equals("true")) {
			holder.bpListCheckout.setChecked(true);

		} else {
			holder.bpListCheckout.setChecked(false);
		}

		return convertView;
	}
	
	/**
	 * In mmHg the values are shown as truncated integers. In kPa they come from Method.MmghToKpa
	 * and are printed with float formatting. Both unit labels always get the same string.
	 */
	private void setValueAndUnit(int mBPUnit,ViewHolder holder,float dia,float sys){
		String unit = "";
		//0：mmHg，1：kPa
		if (mBPUnit == 0) {
			holder.bpDia.setText((int) dia + "");
			holder.bpSys.setText((int) sys + "");
			unit = UIUtils.getString(R.string.bpresult_UnitmmHg);
		} else {
			float mSys_kPa = Method.MmghToKpa(sys);
			float mDia_kPa = Method.MmghToKpa(dia);
			holder.bpDia.setText(mDia_kPa + "");
			holder.bpSys.setText(mSys_kPa + "");
			unit = UIUtils.getString(R.string.bpresult_UnitKPa);
		}
		holder.bp_dia_unit.setText(unit);
		holder.bp_sys_unit.setText(unit);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Data_TB_BPMeasureResult> getIScheckedList() {

		return mList_bpIIScheck;
	}

	/**
	 * Holds the views looked up once per inflated row; it is stored as the row's tag so recycled
	 * rows skip findViewById.
	 */
	public static class ViewHolder {
		private TextView listTitleTime;
		public CheckBox bpListCheckout;
		private TextView bpUnitSys;
		private TextView bpUnitDia;
		private TextView bpUnitPluse;
		private TextView bpTime;
		private TextView bpSysMmhg;
		private TextView bpDiaMmhg;
		private TextView bpPluseBeats;
		private MyTextViewType bpDia, bpSys, bpPluse;
		private myline line;
		private ImageView bpListUploadBtn;
		private ImageView listHeart;
		private ImageView img_upload;
		private LinearLayout llListTitleTime;
		private TextView bp_dia_unit;
		private TextView bp_sys_unit;
		private ImageView listStation;
		private ImageView listNote;
	}

	/**
	 * 全选接口
	 */
	public interface CancleSelectAllListener {

		void callSelect(boolean ischeck);
	}

	/**
	 * 接口，用以判断全选按钮是否全选中
	 * 
	 * @param listener
	 */
	public void setCancleSelectAllListener(CancleSelectAllListener listener) {

		this.cancleselectalllistener = listener;
	}

	/**
	 * 
	 * 离线包上传后的回调接口
	 * 
	 */
	public interface OffLineDeleteListener {

		void callBackOffLineDelete();
	}

	/**
	 * 
	 * 传入回调接口
	 * 
	 * @param listener
	 */
	public void setOnOffLineDeleteListener(OffLineDeleteListener listener) {

		this.mOffLineDeleteListener = listener;
	}

	/**
	 * Colours the stripe from the JNC range of sys and dia (1 to 4), or from the WHO level (1 to
	 * 6) when mISwho is set. Any other value leaves the stripe's current colour, which may come
	 * from a recycled row.
	 */
	private void initWhoColor(ViewHolder holder) {
		if (!mISwho) {// JNC
			switch (PublicMethod.getJNCrang(sys, dia)) {
			case 1:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_jncColor1));
				break;
			case 2:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_jncColor2));
				break;
			case 3:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_jncColor3));
				break;
			case 4:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_jncColor4));
				break;
			}
		} else {
			switch (mWHO_value) {
			case 1:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_whoColor1));
				break;
			case 2:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_whoColor2));
				break;
			case 3:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_whoColor3));
				break;
			case 4:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_whoColor4));
				break;
			case 5:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_whoColor5));
				break;
			case 6:
				holder.line.setColor(UIUtils.getResources().getColor(
						R.color.m_whoColor6));
				break;
			}
		}
	}
}
