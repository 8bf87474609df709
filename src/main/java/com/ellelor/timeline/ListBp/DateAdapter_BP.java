/*
 * Binds blood-pressure measurement records to the rows of a ListView history list. Each list entry
 * is a HashMap whose "content" key holds a Data_TB_BPMeasureResult and whose "flag" key holds the
 * string "true" or "false" for that row's check box. getView reuses rows through ViewHolder and
 * shows the values in the user's unit. It picks an icon for the record's source, colours a level
 * line by WHO or JNC grading, and shows a month header only when it differs from the previous row.
 * The fields dia, sys, mWHO_value and mISwho are set in getView for the current row and then read
 * by initWhoColor. Check box changes write back into the "flag" entries and report select-all
 * state through CancleSelectAllListener.
 */
package com.ellelor.timeline.ListBp;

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
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.BPtest_PublicMethod;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.MyTextViewType;
import com.ellelor.widget_view.myline;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 对BP界面的历史列表进行数据绑定
 *
 */
public class DateAdapter_BP extends BaseAdapter {
    /**
     * Hashmap结构：
     * flag,flag为true则listviewitem的CheckBox选上 content,content为每一项listviewItem中的数据
     */
    private ArrayList<HashMap<String, Object>> list_bp;// 用于保存返回的血压数据的bean对象的可变长数组
    /**
     * Used to inflate row layouts and to format measurement times.
     */
    private Context context;
    /**
     * Starts at 6 but is overwritten for every row in getView before initWhoColor reads it.
     */
    private int mWHO_value = 6;
    private String mIdColumn;
    private ListView mListView;
    private BP_Test_SaveDataBase mBPTest_SaveDataBase;
    private int mLongPosition = 0;
    private String TAG = "DateAdapter_BP";
    ArrayList<Integer> selection = new ArrayList<Integer>();// 保存选中
    /**
     * Reset to zero and recounted over all rows each time a box is checked.
     */
    int checkedNum = 0;
    private DataBaseTools mDataBaseTools;// 数据库工具类
    private ArrayList<Data_TB_BPMeasureResult> mList_bpUpload;// 保存上传用对象
    private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck;// 保存被选中的数据模型列表
    private boolean mISwho = false;
    /**
     * 0 shows whole mmHg values; any other value shows kPa. It is reread from the current user on
     * every getView.
     */
    private int mBPUnit = 0;// 血压计量单位
    /**
     * Called from the check box listener without a null check, so it must be set before any box
     * can be toggled.
     */
    private CancleSelectAllListener cancleselectalllistener;
    private OffLineDeleteListener mOffLineDeleteListener;

    public void setOnOffLineDeleteListener(OffLineDeleteListener mOffLineDeleteListener) {
        this.mOffLineDeleteListener = mOffLineDeleteListener;
    }

    // 这里对适配器中页面相关的List进行初始化
    public DateAdapter_BP(Context context, ArrayList<HashMap<String, Object>> list_bp) {
        this.context = context;
        isCheckMap = new HashMap<>();
        mDataBaseTools = new DataBaseTools(context);
        mList_bpUpload = new ArrayList<Data_TB_BPMeasureResult>();
        mList_bpIIScheck = new ArrayList<Data_TB_BPMeasureResult>();
        // Stores the caller's list object itself, so flag writes made by the check box listener
        // land in that same list.
        this.list_bp = list_bp;
    }

    /**
     * Sets only context, list and edit state; isFastDoubleTitle is accepted but not stored.
     */
    public DateAdapter_BP(Context context, ArrayList<HashMap<String, Object>> list_bp, boolean isEditState, boolean isFastDoubleTitle) {
        this.context = context;
        this.list_bp = list_bp;
        this.isEditState = isEditState;
    }

    private boolean isEditState;
    Map<Integer, Boolean> isCheckMap;

    /**
     * 编辑按钮状态位
     *
     * @param list
     * @param isEditState
     */
    public void setIsEditState(ArrayList<HashMap<String, Object>> list, boolean isEditState, boolean isFastDoubleTitle) {
        // This clears the list object currently held, which may be the caller's own list from the
        // constructor. When that same object is passed as list, it is left as it is and copied.
        if (list_bp != null && list_bp != list) {
            list_bp.clear();
        }
        // A fresh ArrayList holds the new entries, but addAll copies references, so the HashMaps
        // are still shared with the caller's list and flag writes reach them.
        list_bp = new ArrayList<HashMap<String, Object>>();
        list_bp.addAll(list);
        // Only takes effect on the next getView, because this method does not call
        // notifyDataSetChanged itself.
        this.isEditState = isEditState;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return list_bp == null ? 0 : list_bp.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw from ArrayList.get; the result is the row's HashMap, not
        // the measurement record.
        return list_bp == null ? null : list_bp.get(position);
    }

    /**
     * 用于局部刷新BP的列表
     *
     * @param position
     * @param listView
     */
    public void updateSingleItem(int position, ListView listView) {
        if (listView != null) {
            // The child index is relative to the first visible row: for position 5 with first
            // visible 3 this reads child 2, and off-screen rows give null and are skipped.
            View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
            if (view != null) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder != null) {
                    // Looks the note icon up again from the row view before updating it.
                    viewHolder.listNote = (ImageView) view.findViewById(R.id.list_note); // note
                    // The data index is one less than position, so position 5 reads list entry 4.
                    Data_TB_BPMeasureResult data_TB_BPMeasureResult = (Data_TB_BPMeasureResult) ((HashMap<String, Object>) getItem(
                            position - 1)).get("content");
                    // Uses the same empty-note rule as getView, so a partial refresh matches a
                    // full rebind.
                    viewHolder.listNote.setVisibility(StringUtils.isEmpty(data_TB_BPMeasureResult.getBpNote()) ? View.GONE : View.VISIBLE);
                }
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows are inserted or removed.
        return position;
    }

    /**
     * Per-row scratch fields shared with initWhoColor; they hold the values of whichever row was
     * bound last.
     */
    int dia, sys, pluse, mResultSource, isIHB;
    String bpnote;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row must carry a Data_TB_BPMeasureResult under "content"; a missing value fails
        // later at getDia.
        Data_TB_BPMeasureResult data_TB_BPMeasureResult = (Data_TB_BPMeasureResult) list_bp.get(position).get("content");
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with false gives the row its layout params without attaching it;
            // ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_bp_item, parent, false);
            viewHolder.llListTitleTime = (LinearLayout) convertView.findViewById(R.id.ll_list_title_time);// time
            viewHolder.listTitleTime = (TextView) convertView.findViewById(R.id.list_title_time);// time
            viewHolder.bpListCheckout = (CheckBox) convertView.findViewById(R.id.hs_list_checkout);// checkBox
            viewHolder.bpTime = (TextView) convertView.findViewById(R.id.hs_time);// testTiem
            viewHolder.listStation = (ImageView) convertView.findViewById(R.id.list_station);// station
            viewHolder.line = (myline) convertView.findViewById(R.id.line);// who颜色
            viewHolder.listHeart = (ImageView) convertView.findViewById(R.id.list_heart);// 心律不齐
            viewHolder.listNote = (ImageView) convertView.findViewById(R.id.list_note);// note
            viewHolder.bpSys = (MyTextViewType) convertView.findViewById(R.id.hs_weight);// 收缩压
            viewHolder.bpDia = (MyTextViewType) convertView.findViewById(R.id.hs_bmi);// 舒张压
            viewHolder.bpPluse = (MyTextViewType) convertView.findViewById(R.id.hs_bodyfat);// 脉搏
            viewHolder.bp_dia_unit = (TextView) convertView.findViewById(R.id.bp_dia_unit);//单位
            viewHolder.bp_sys_unit = (TextView) convertView.findViewById(R.id.bp_sys_unit);//单位

            // The holder is kept as the view's tag so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // currentUserBean must be non-null here; reading the unit per row lets a unit change show
        // on the next redraw.
        mBPUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit();
        // The casts drop the fraction, so a stored 120.7 is shown, graded and converted as 120.
        dia = (int) data_TB_BPMeasureResult.getDia();
        sys = (int) data_TB_BPMeasureResult.getSys();

        // The level is computed from the truncated values and is only used when WHO grading is
        // active.
        mWHO_value = BPtest_PublicMethod.getPressureLevel(dia, sys);// 此处用于计算是否超出了范围

        pluse = data_TB_BPMeasureResult.getPulse();
        mResultSource = data_TB_BPMeasureResult.getMeasureType();
        isIHB = data_TB_BPMeasureResult.getIsIHB();
        bpnote = data_TB_BPMeasureResult.getBpNote();
        mISwho = PublicMethod.isWHO();// 获取who标准，who:true,其他标准false

        String date_bp = PublicMethod.TS2String(data_TB_BPMeasureResult.getBpMeasureDate());
        // Row time uses format style 2, while the header below uses style 1.
        String showStringCN = PublicMethod.getDefaultTimerStr(context, date_bp, 2);
        // Reset to VISIBLE because a recycled row may still have the icon hidden from an earlier
        // record with an unknown source.
        viewHolder.listStation.setVisibility(View.VISIBLE);
        viewHolder.bpPluse.setText(pluse + "");
        LogUtils.i(TAG, "是否心律不齐--------------:" + isIHB);
        // Only isIHB == 1 shows the heart icon; any other value hides it.
        viewHolder.listHeart.setVisibility(isIHB == 1 ? View.VISIBLE : View.GONE);
        viewHolder.listNote.setVisibility(StringUtils.isEmpty(bpnote) ? View.GONE : View.VISIBLE);
        viewHolder.bpTime.setText(showStringCN);
        LogUtils.i(TAG, "mResultSource:" + mResultSource);
        // 血压数据组中单位的切换
        setValueAndUnit(mBPUnit, viewHolder, dia, sys);

        // 根据测量数据的来源显示对应的图标
        if (mResultSource == 1) {
            LogUtils.i(TAG, "mResultSource--------------:" + position + "--" + mResultSource);
            viewHolder.listStation.setBackgroundResource(R.drawable.list_input);
        } else if (mResultSource == 2) {
            LogUtils.i(TAG, "mResultSource--------------:" + position + "--" + mResultSource);
            viewHolder.listStation.setBackgroundResource(R.drawable.list_update);
        } else if (mResultSource == 4) {
            LogUtils.i(TAG, "mResultSource--------------:" + position + "--" + mResultSource);
            viewHolder.listStation.setBackgroundResource(R.drawable.list_healthkits);
        } else if (mResultSource == 5) {
            LogUtils.i(TAG, "mResultSource--------------:" + position + "--" + mResultSource);
            viewHolder.listStation.setBackgroundResource(R.drawable.list_shealth);
        } else {
            LogUtils.i(TAG, "mResultSource--------------:" + position + "--" + mResultSource);
            viewHolder.listStation.setVisibility(View.GONE);
        }
        // Must run after sys, dia, mWHO_value and mISwho have been set for this row, or the colour
        // would belong to another record.
        initWhoColor(viewHolder);

        // The first row always shows its header.
        if (position == 0) {
            String tsTime0 = PublicMethod.TS2String(data_TB_BPMeasureResult.getBpMeasureDate());
            viewHolder.llListTitleTime.setVisibility(View.VISIBLE);
            viewHolder.listTitleTime.setText(PublicMethod.getDefaultTimerStr(context, tsTime0, 1));
            Log.e(TAG, "date" + tsTime0 + "-data_TB_BPMeasureResult.getBpMeasureDate()-" + data_TB_BPMeasureResult.getBpMeasureDate());
        } else {
            String timeShow_now = PublicMethod.getDefaultTimerStr(context,
                    PublicMethod.TS2String(data_TB_BPMeasureResult.getBpMeasureDate()), 1);
            // 与上一条数据同月则不显示月份标题
            Data_TB_BPMeasureResult firstData = (Data_TB_BPMeasureResult) list_bp.get(position - 1).get("content");
            String timeShow_pre = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(firstData.getBpMeasureDate()),
                    1);
            // Compares the formatted header strings of this row and the one before. With headers
            // A, A, B, row 1 hides its header and row 2 shows B. Both branches set visibility
            // explicitly because rows are recycled.
            if (timeShow_now.equals(timeShow_pre)) {
                viewHolder.llListTitleTime.setVisibility(View.GONE);
            } else {
                viewHolder.llListTitleTime.setVisibility(View.VISIBLE);
                viewHolder.listTitleTime.setText(timeShow_now);
            }
        }

        LogUtils.i(TAG, "isEditState:" + isEditState);

        // 设置选择框Checkbox是否可见
        viewHolder.bpListCheckout.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        //点击事件
        viewHolder.bpListCheckout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//判断如果为true则进行如下操作
                    // Flags are stored as the strings "true" and "false", not as booleans.
                    list_bp.get(position).put("flag", "true");// 把选中的放入HashMap中
                    checkedNum = 0;
                    // Every row must have a non-null "flag" value, or equals throws here.
                    for (int d = 0; d < list_bp.size(); d++) {
                        if (list_bp.get(d).get("flag").equals("true")) {
                            checkedNum++;
                        }
                        LogUtils.i("-checkedNum2:" + checkedNum);
                    }
                    // With three rows all flagged, checkedNum is 3 >= 3 and select-all is
                    // reported; with fewer flagged nothing is reported.
                    if (checkedNum >= list_bp.size()) {
                        cancleselectalllistener.callSelect(true);
                    }
                } else {//取消选中
                    // Any uncheck clears the shared static Constants.BP_FLAG.
                    Constants.BP_FLAG = false;
                    list_bp.get(position).put("flag", "false");// 把取消的项标记为false
                    // Unchecking any single row reports false even if other rows remain checked.
                    cancleselectalllistener.callSelect(false);
                }
            }

        });

        // Because the listener is attached first, setChecked runs onCheckedChanged whenever the
        // recycled box's state differs, which rewrites the same flag and may call the select-all
        // listener.
        if (list_bp.get(position).get("flag").equals("true")) {
            viewHolder.bpListCheckout.setChecked(true);
        } else {
            viewHolder.bpListCheckout.setChecked(false);
        }

        return convertView;

    }


    /**
     * 血压数据组中单位的切换
     *
     * @param type   判断mmHg/kpa
     * @param holder
     * @param dia    舒张压
     * @param sys    收缩压
     */
    private void setValueAndUnit(int type, ViewHolder holder, float dia, float sys) {
        // Values arrive already truncated to whole numbers and are widened to float.
        String unit = "";
        // Type 0 prints whole mmHg values; otherwise Method.MmghToKpa converts each value and the
        // float result is printed as is.
        if (type == 0) {
            holder.bpDia.setText("" + (int) dia);
            holder.bpSys.setText("" + (int) sys);
            unit = UIUtils.getString(R.string.bpresult_UnitmmHg);
        } else {
            // 百帕
            float mSysKPA = Method.MmghToKpa(sys);
            float mDiaKPA = Method.MmghToKpa(dia);
            holder.bpDia.setText("" + mDiaKPA);
            holder.bpSys.setText("" + mSysKPA);
            unit = UIUtils.getString(R.string.bpresult_UnitKPa);
        }
        // Both unit labels always get the same unit text.
        holder.bp_dia_unit.setText(unit);
        holder.bp_sys_unit.setText(unit);
    }

    /**
     * Caches one row's view references so rebinding a recycled row needs no lookups.
     */
    public static class ViewHolder {
        public CheckBox bpListCheckout; // 数据选择框
        private TextView listTitleTime; // 月份
        private TextView bpTime; // 时间
        private MyTextViewType bpSys; // 收缩压
        private MyTextViewType bpPluse; // 脉搏
        private MyTextViewType bpDia; // 舒张压
        private ImageView listStation; // 数据来源
        private ImageView listHeart; // 心率不齐
        private ImageView listNote; // note
        private myline line;
        private LinearLayout llListTitleTime;// 含有线性布局的time
        /**
         * bp_dia_unit   舒张压 单位
         * bp_sys_unit    收缩压 单位
         */
        private TextView bp_dia_unit, bp_sys_unit;
    }

    /**
     * Returns the adapter's own list object, not a copy.
     */
    public ArrayList<Data_TB_BPMeasureResult> getIScheckedList() {
        return mList_bpIIScheck;
    }

    public void setCancleSelectAllListener(CancleSelectAllListener cancleselectalllisetner) {
        this.cancleselectalllistener = cancleselectalllisetner;
    }

    /**
     * Receives true when every row is flagged and false whenever any row is unchecked.
     */
    public interface CancleSelectAllListener {
        void callSelect(boolean isSelect);
    }

    public interface OffLineDeleteListener {
        void callBackOffLineDelete();
    }

    /**
     * 按WHO或JNC标准设置血压等级颜色条
     *
     * @param viewHolder
     */
    private void initWhoColor(ViewHolder viewHolder) {

        // JNC grading takes sys first, while getPressureLevel above takes dia first. Results 1 to
        // 4 set a colour; any other result leaves the line with whatever colour it last had.
        if (!mISwho) {
            switch (PublicMethod.getJNCrang(sys, dia)) {
                case 1:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_jncColor1));
                    break;
                case 2:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_jncColor2));
                    break;
                case 3:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_jncColor3));
                    break;
                case 4:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_jncColor4));
                    break;
            }
        } else {
            // WHO levels 1 to 6 each map to a colour; any other value leaves the line's colour
            // unchanged.
            switch (mWHO_value) {

                case 1:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_whoColor1));
                    break;
                case 2:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_whoColor2));
                    break;
                case 3:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_whoColor3));
                    break;
                case 4:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_whoColor4));
                    break;
                case 5:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_whoColor5));
                    break;
                case 6:
                    viewHolder.line.setColor(UIUtils.getResources().getColor(R.color.m_whoColor6));
                    break;
            }
        }

    }


}
