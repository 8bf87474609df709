/*
 * Binds a list of maps, each holding a Data_TB_Spo2Result under "content" and a "true"/"false"
 * string under "flag", to list rows. Each row shows three values, a source icon, a colored line
 * and a day header that appears only when the day differs from the row above. In edit state a
 * checkbox appears and writes the row's flag. Check changes are reported through
 * CancleSelectAllListener, which tells the caller whether every row is now selected.
 * updateSingleItem redraws only the note icon of one row that is already visible, without
 * rebinding the whole list.
 */
package com.ellelor.timeline.ListPo;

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
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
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

public class DateAdapter_PO extends BaseAdapter {
    private String TAG = "DateAdapter_PO";
    private BP_Test_SaveDataBase mBPTest_SaveDataBase;
    @SuppressWarnings("unused")
    private String mIdColumn;


    /**
     * These fields are overwritten on every getView call. lineColor reads mPO_Level, so it must
     * run after the row's level is computed.
     */
    private int mPO_value = 97;
    @SuppressWarnings("unused")
    private int mPO_Level = 1;
    @SuppressWarnings("unused")
    private int mPR_value = 79;
    @SuppressWarnings("unused")
    private float mPI_value = 0;
    private Context context;
    private DataBaseTools mDataBaseTools;
    private int mLongPosition = 0;
    /**
     * Every map must hold both "content" and "flag". getView reads the flag with equals, so a
     * missing flag throws.
     */
    private ArrayList<HashMap<String, Object>> list_po;
    private ArrayList<Data_TB_Spo2Result> mList_bpUpload;
    private ArrayList<Data_TB_Spo2Result> mList_poIIScheck;
    private CancleSelectAllListener cancleselectalllistener;
    private OffLineDeleteListener mOffLineDeleteListener;

    /**
     * Recounted from zero each time a box is checked, so it never drifts from the flags.
     */
    private int checkedNum;

    public interface OffLineDeleteListener {
        public void callBackOffLineDelete();
    }

    /**
     * true点击编辑按钮状态  false正常状态
     */
    private boolean isEditState;
    /**
     * 测量站点
     */
    int mResultSource;

    String ponote;

    ArrayList<Integer> selection = new ArrayList<Integer>();
    Map<Integer, Boolean> isCheckMap;

    /**
     * Only this constructor creates DataBaseTools, isCheckMap and the two result lists.
     */
    public DateAdapter_PO(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        // 初始化
        isCheckMap = new HashMap<Integer, Boolean>();
        mDataBaseTools = new DataBaseTools(context);
        mList_bpUpload = new ArrayList<Data_TB_Spo2Result>();
        mList_poIIScheck = new ArrayList<Data_TB_Spo2Result>();
        this.list_po = list;
    }


    /**
     * Leaves mDataBaseTools, isCheckMap and both result lists null, so getIScheckedList returns
     * null for an adapter built this way. The flag argument is not read.
     */
    public DateAdapter_PO(Context context, ArrayList<HashMap<String, Object>> list, boolean isLongClick, boolean flag) {
        this.context = context;
        this.list_po = list;
        this.isEditState = isLongClick;
    }

    /**
     * Swaps the list and edit state without calling notifyDataSetChanged, so visible rows keep
     * their old look until the caller refreshes.
     */
    public void setIsEditState(ArrayList<HashMap<String, Object>> list, boolean isLongClick, boolean flag) {
        this.list_po = list;
        this.isEditState = isLongClick;
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list.
        int position = 0;
        if (list_po != null && list_po.size() > 0) {
            Log.e(TAG, "getCount: 2" + list_po.size());
            position = list_po.size();
        } else {
            Log.e(TAG, "getCount: " + (list_po == null ? 0 : list_po.size()));

        }

        return position;
    }

    public void setCancleSelectAllListener(CancleSelectAllListener cl) {
        this.cancleselectalllistener = cl;
    }

    @Override
    public Object getItem(int position) {

        // A null list gives null. An index outside the list throws from ArrayList.get.
        return list_po == null ? null : list_po.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the ViewHolder stored as their tag instead of looking up views
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_po_item, parent, false);
            holder.llListTitleTime = (LinearLayout) convertView.findViewById(R.id.ll_list_title_time);
            holder.listTitleTime = (TextView) convertView.findViewById(R.id.list_title_time);
            holder.poListCheckout = (CheckBox) convertView.findViewById(R.id.hs_list_checkout);
            holder.poTime = (TextView) convertView.findViewById(R.id.hs_time);
            holder.listStation = (ImageView) convertView.findViewById(R.id.list_station);
            holder.line = (myline) convertView.findViewById(R.id.line);
            holder.listNote = (ImageView) convertView.findViewById(R.id.list_note);
            holder.poSpo = (MyTextViewType) convertView.findViewById(R.id.hs_weight);
            holder.poPluse = (MyTextViewType) convertView.findViewById(R.id.hs_bmi);
            holder.poPi = (MyTextViewType) convertView.findViewById(R.id.hs_bodyfat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Data_TB_Spo2Result mData_TB_Spo2Result = (Data_TB_Spo2Result) list_po.get(position).get("content");
        holder.listStation.setVisibility(View.VISIBLE);

        mPO_value = mData_TB_Spo2Result.getResult();
        mPO_Level = Result_ReadData.getPOLevel(mPO_value);
        mPR_value = mData_TB_Spo2Result.getPR();
        mPI_value = mData_TB_Spo2Result.getPI();
        mResultSource = mData_TB_Spo2Result.getResultSource();
        //测定备注
        ponote = mData_TB_Spo2Result.getNote();

        // Flag 2 formats the row's own time. Day headers below use flag 1.
        String today = getAbsoluteTime(mData_TB_Spo2Result.getMeasureTime(), 2);


        holder.poSpo.setText("" + mPO_value);
        holder.poPluse.setText("" + mPR_value);
        holder.poPi.setText(Method.isNullZero("" + Method.getFloat(mPI_value)));
        holder.listNote.setVisibility(StringUtils.isEmpty(ponote) ? View.GONE : View.VISIBLE);
        holder.poTime.setText(today);


        // Sources 1, 2, 4 and 5 each get their own drawable. Any other value hides the icon.
        if (mResultSource == 1) {
            holder.listStation.setBackgroundResource(R.drawable.list_input);
        } else if (mResultSource == 2) {
            holder.listStation.setBackgroundResource(R.drawable.list_update);
        } else if (mResultSource == 4) {
            holder.listStation.setBackgroundResource(R.drawable.list_healthkits);
        } else if (mResultSource == 5) {
            holder.listStation.setBackgroundResource(R.drawable.list_shealth);
        } else {
            holder.listStation.setVisibility(View.GONE);
        }

        // Levels outside 0 to 3 leave the line with whatever color the recycled view already had.
        lineColor(holder);
        // The first row always shows a header.
        if (position == 0) {
            String str_date = "";
            // 处理毫秒和秒两种格式的时间
            if (("" + mData_TB_Spo2Result.getMeasureTime()).length() > 11) {
                str_date = PublicMethod.TS2String((mData_TB_Spo2Result.getMeasureTime() / 1000));
            } else {
                str_date = PublicMethod.TS2String(mData_TB_Spo2Result.getMeasureTime());
            }
            holder.llListTitleTime.setVisibility(View.VISIBLE);
            holder.listTitleTime.setText(PublicMethod.getDefaultTimerStr(context, str_date, 1));

            Log.e(TAG, "str_date:" + str_date + "-mData_TB_Spo2Result.getMeasureTime()-" + mData_TB_Spo2Result.getMeasureTime());
        } else {

            // The header shows only when this row's flag-1 day string differs from the previous
            // row's. Two rows on the same day share one header.
            String today_title = getAbsoluteTime(mData_TB_Spo2Result.getMeasureTime(), 1);
            Log.e(TAG, "getView: " + list_po.size());
            String str_date = getAbsoluteTime(((Data_TB_Spo2Result) list_po.get(position - 1).get("content")).getMeasureTime(), 1);
            Log.e(TAG, "str_date:" + str_date + "-mData_TB_Spo2Result.getMeasureTime()-" + ((Data_TB_Spo2Result) list_po.get(position - 1).get("content")).getMeasureTime());
            if (today_title.equals(str_date)) {
                holder.llListTitleTime.setVisibility(View.GONE);
            } else {
                String str_date_flag = getAbsoluteTime(mData_TB_Spo2Result.getMeasureTime(), 1);
                holder.llListTitleTime.setVisibility(View.VISIBLE);
                holder.listTitleTime.setText(str_date_flag);
            }
        }
        LogUtils.i(TAG, "isEditState:" + isEditState);
        holder.poListCheckout.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        // The listener is attached before the stored flag is applied below. Rebinding a recycled
        // row whose box state differs therefore fires it, and it writes back the same flag and
        // calls callSelect.
        holder.poListCheckout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with 3 rows of which 2 are already "true", checking the third gives
                // checkedNum 3, and 3 >= 3 reports that everything is selected.
                if (isChecked) {
                    list_po.get(position).put("flag", "true");
                    checkedNum = 0;
                    for (int i = 0; i < list_po.size(); i++) {
                        if (list_po.get(i).get("flag").equals("true")) {
                            checkedNum++;
                        }
                        LogUtils.i("-checkedNum2:" + checkedNum);
                    }
                    if (checkedNum >= list_po.size()) {
                        // A CancleSelectAllListener must be set before any box changes, since both
                        // branches call it without a null check.
                        cancleselectalllistener.callSelect(true);
                    }
                } else {
                    // Unchecking any row clears Constants.PO_FLAG and reports that not all rows
                    // are selected.
                    Constants.PO_FLAG = false;
                    list_po.get(position).put("flag", "false");
                    cancleselectalllistener.callSelect(false);
                }
            }
        });

        if (list_po != null && list_po.size() > 0) {
            if (list_po.get(position).get("flag").equals("true")) {
                holder.poListCheckout.setChecked(true);
            } else {
                holder.poListCheckout.setChecked(false);
            }
        }
        return convertView;
    }

    public interface CancleSelectAllListener {
        void callSelect(boolean is);
    }

    /**
     * Returns the list made in the first constructor, or null if the other constructor was used.
     */
    public ArrayList<Data_TB_Spo2Result> getIScheckedList() {
        return mList_poIIScheck;
    }

    public void setOnOffLineDeleteListener(OffLineDeleteListener listener) {
        this.mOffLineDeleteListener = listener;
    }

    /**
     * Stored as each row's tag. poListCheckout is public so outside code can reach a row's
     * checkbox through the tag.
     */
    public static class ViewHolder {
        private LinearLayout llListTitleTime;
        private TextView listTitleTime;
        public CheckBox poListCheckout;
        private TextView poTime;
        //站号
        private ImageView listStation;
        private myline line;

        private TextView hsPercenterg;
        // 備考
        private ImageView listNote;


        private MyTextViewType poSpo;
        private MyTextViewType poPluse;
        private MyTextViewType poPi;
        private TextView poPulseBeat;
        private TextView poUnitWeight;

        private TextView poUnitPulse;
        private TextView poUnitPi;

    }

    /**
     * Maps levels 0 to 3 onto the four m_poColor colors in order.
     */
    private void lineColor(ViewHolder holder) {
        switch (mPO_Level) {
            case 0:
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor1));
                break;
            case 1:
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor2));
                break;
            case 2:
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor3));
                break;
            case 3:
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor4));
                break;
        }
    }


    /**
     * 绝对时间
     */
    private String getAbsoluteTime(long currentTime, int flag) {
        String str_date = "";
        // 处理毫秒和秒两种格式的时间
        if (("" + currentTime).length() >= 11) {
            str_date = PublicMethod.TS2String((currentTime / 1000));
        } else {
            str_date = PublicMethod.TS2String(currentTime);
        }
        return PublicMethod.getDefaultTimerStr(context, str_date, flag);
    }

    /**
     * 更新一个子项的数据
     *
     * @param position 子项索引
     * @param lv       需要刷新子项的listview
     */
    public void updateSingleItem(int position, ListView lv) {
        // position is a list position, so the item index is position - 1. The method returns
        // quietly when there is no list view, the index is past the end, the row is not on screen
        // or it has no holder.
        if (lv == null) return;
        //索引超出列表范围时不处理
        if ((position - 1) >= list_po.size()) return;

        // Children are indexed from the first visible row. Example: position 6 with first visible
        // position 3 gives child 3 and item 5.
        View view = lv.getChildAt(position - lv.getFirstVisiblePosition());
        if (null == view) return;
        //获得view对象
        ViewHolder tag = (ViewHolder) view.getTag();
        if (tag == null) return;
        //更新view对象中子项的数据
        int mNotePosition = position - 1;
        // The note view is looked up again from the row, and only its visibility is updated from
        // the item's current note.
        tag.listNote = (ImageView) view.findViewById(R.id.list_note);
        Data_TB_Spo2Result mData_TB_Spo2Result = (Data_TB_Spo2Result) ((HashMap<String, Object>) getItem(mNotePosition)).get("content");
        tag.listNote.setVisibility(StringUtils.isEmpty(mData_TB_Spo2Result.getNote()) ? View.GONE : View.VISIBLE);
    }
}
