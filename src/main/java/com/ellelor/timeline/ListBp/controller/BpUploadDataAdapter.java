/*
 * Feeds a pinned-section list of blood-pressure records, where each row is a map holding a
 * SectionBean under "content" and a selection string under "flag"; type 1 rows are date headers
 * and type 0 rows are readings. getView reuses one layout for both kinds, and initItemValue fills
 * a reading's values, its WHO or JNC colour bar, and either a checkbox (edit state) or an upload
 * icon. Checkbox changes write "flag" into the caller's list and report full or partial selection
 * through CancleSelectAllListener. An offline upload passes the flagged list to BPDataBaseUtils,
 * then removes uploaded rows and any emptied date header before notifying OffLineDeleteListener
 * and redrawing. Both listeners are called without a null check, so they must be registered before
 * rows are used.
 */
package com.ellelor.timeline.ListBp.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomFontTextView;
import com.ellelor.widget_view.HorizontalRoundCornerBar;
import com.ellelor.widget_view.listview.PinnedSectionListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BpUploadDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        /**
         * Overwritten for each row from getBpLevel and used as a 1-based index into the six WHO
         * colours, so only levels 1 to 6 pick a colour.
         */
        private int mWHO_value = 6;
        private boolean isOffline = false;// 是否是离线记录
        private boolean isAllSelect = false;

        /**
         * Cleared and refilled with the single record whose upload icon was tapped.
         */
        private ArrayList<TBBPResult> mList_bpUpload;
        private String mIdColumn;
        private OffLineDeleteListener mOffLineDeleteListener;
        private CancleSelectAllListener cancleselectalllistener;
        private int mLongPosition = 0;
        private String TAG = "DateAdapter_BP";
        ArrayList<Integer> selection = new ArrayList<Integer>();
        /**
         * Returned by getIScheckedList; it is created only by the context-only constructor and
         * stays null with the four-argument one.
         */
        private ArrayList<TBBPResult> mList_bpIIScheck;
        private boolean mISwho = false;
        private int mBPUnit = 0;// bp单位

        /**
         * Per-row scratch values shared by initItemValue, setValueAndUnit and initWhoColor; each
         * initItemValue call overwrites them, so the colour must be chosen right after they are
         * set for the same row.
         */
        float dia; // bp舒张压值
        float sys; // 收缩压
        int pluse; // 脉搏率
        int mResultSource;
        String bpnote;
        int isIHB;

        /**
         * Four JNC colours, indexed by the JNC range minus one.
         */
        private int[] jncLineRes = new int[]{UIUtils.getResources().getColor(R.color.m_jncColor1), UIUtils.getResources().getColor(R.color.m_jncColor2),
            UIUtils.getResources().getColor(R.color.m_jncColor3), UIUtils.getResources().getColor(R.color.m_jncColor4)};

        /**
         * Six WHO colours, indexed by the record's BP level minus one.
         */
        private int[] whoLineRes = new int[]{UIUtils.getResources().getColor(R.color.m_whoColor1), UIUtils.getResources().getColor(R.color.m_whoColor2),
            UIUtils.getResources().getColor(R.color.m_whoColor3), UIUtils.getResources().getColor(R.color.m_whoColor4), UIUtils.getResources().getColor(R.color.m_whoColor5),
            UIUtils.getResources().getColor(R.color.m_whoColor6)};
        private boolean isEditState;
        /**
         * Recounted from zero each time a checkbox becomes checked.
         */
        private int checkedNum;
      /**
       * Shared with the caller and changed in place: flags are written into its maps and uploaded
       * rows are removed from it. Every reading row needs a non-null "flag", because initItemValue
       * calls equals on it.
       */
      private ArrayList<HashMap<String, Object>> list_bp;

        private Context context;

        /**
         * Created only by the context-only constructor.
         */
        Map<Integer, Boolean> isCheckMap;

        /**
         * Used for edit or offline screens; isCheckMap and mList_bpIIScheck are not created here.
         */
        public BpUploadDataAdapter(Context context, ArrayList<HashMap<String, Object>> list_bp2, boolean isEditState, boolean isOffline) {
            super();
            this.context = context;
            this.list_bp = list_bp2;
            this.isEditState = isEditState;
            this.isOffline = isOffline;
            mList_bpUpload = new ArrayList<TBBPResult>();
        }

        /**
         * Leaves list_bp null, so the list shows no rows until setIsEditState supplies data.
         */
        public BpUploadDataAdapter(Context context) {
            super();
            this.context = context;
            isCheckMap = new HashMap<Integer, Boolean>();
                       mList_bpUpload = new ArrayList<TBBPResult>();
            mList_bpIIScheck = new ArrayList<TBBPResult>();
        }

        /**
         * Replaces the data and modes without calling notifyDataSetChanged, so the caller must
         * refresh the list for the change to show.
         */
        public void setIsEditState(ArrayList<HashMap<String, Object>> list_bp, boolean isEditState, boolean isAllSelect, boolean isOffline) {
            this.list_bp = list_bp;
            this.isEditState = isEditState;
            this.isAllSelect = isAllSelect;
            this.isOffline = isOffline;
        }

        @Override
        public int getCount() {
            // A missing list counts as empty rather than failing.
            if (list_bp == null) {
                return 0;
            } else
                return list_bp.size();
        }

        @Override
        public Object getItem(int position) {
            if (list_bp == null) {
                return null;
            } else
                return list_bp.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift when rows are removed.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is a reading and type 1 a header; getItemViewType returns SectionBean.type
            // directly, so it must be one of these.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 代表一条条的listview的头item，一个viewholder里的数据均代表整个listview里一个item里的所有组件的引用


            ViewHolder holder;
            // Both row types inflate the same layout, and a holder is cached in the tag so
            // recycled views skip the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_bp_item_updata, parent, false);
                holder.llListTitleTime = (LinearLayout) convertView.findViewById(R.id.hs_item_title_time_layout);
                holder.rlListItem = (RelativeLayout) convertView.findViewById(R.id.list_po_rel);
                holder.listTitleTime = (TextView) convertView.findViewById(R.id.hs_item_title_time);

                holder.bpListCheckout = (CheckBox) convertView.findViewById(R.id.hs_item_checkBox);
                holder.bpTime = (TextView) convertView.findViewById(R.id.hs_item_time_textView);


                holder.line = (HorizontalRoundCornerBar)convertView.findViewById(R.id.line);
                holder.listHeart = (ImageView) convertView.findViewById(R.id.list_heart);
                holder.bpSys = (CustomFontTextView) convertView.findViewById(R.id.hs_weight);
                holder.bpDia = (CustomFontTextView) convertView.findViewById(R.id.hs_bmi);
                holder.bpPluse = (CustomFontTextView) convertView.findViewById(R.id.hs_bodyfat);
                holder.img_upload = (ImageView) convertView.findViewById(R.id.img_upload);

                // bp
                holder.bp_dia_unit = (TextView) convertView.findViewById(R.id.bp_updata_dia_unit);
                holder.bp_sys_unit = (TextView) convertView.findViewById(R.id.bp_updata_sys_unit);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // ==========================分类=========================
            // sectionbean代表一个类的列表或者纯粹的数据项
            SectionBean sectionBeanTmp = (SectionBean) list_bp.get(position).get("content");
            // A header row hides the reading layout and shows only the day text.
            if (sectionBeanTmp.type == 1) {
                holder.llListTitleTime.setVisibility(View.VISIBLE);
                holder.rlListItem.setVisibility(View.GONE);
                holder.listTitleTime.setText(sectionBeanTmp.getSectionText());
            } else if (sectionBeanTmp.type == 0) {
                holder.llListTitleTime.setVisibility(View.GONE);
                initItemValue(position, holder);
            }

            return convertView;
        }

        private void initItemValue(final int pos, ViewHolder holder) {

            final SectionBean sectionBean = (SectionBean) list_bp.get(pos).get("content");
            final TBBPResult tbbpResult = sectionBean.getTbbpResult();
            // The display unit is read from the current user for every row, so a unit change shows
            // on the next redraw.
            mBPUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
            mWHO_value = tbbpResult.getBpLevel();
            dia = tbbpResult.getDia();
            sys = tbbpResult.getSys();
            pluse = tbbpResult.getPulse();
            mResultSource = tbbpResult.getMeasureType();
            isIHB = tbbpResult.getIsIHB();
            bpnote = tbbpResult.getBpNote();

            mISwho = PublicMethod.isWHO();


            //有近心率异常，如果有该图标
            String time = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(tbbpResult.getBpMeasureDate()), 2);
            // The irregular-heartbeat icon shows only for isIHB values 1, 128 or 85; any other
            // value hides it, so a recycled view does not keep an earlier row's icon.
            if (isIHB == 1 || isIHB == 128 || isIHB ==85) {
                holder.listHeart.setVisibility(View.VISIBLE);
            }else{
                holder.listHeart.setVisibility(View.GONE);
            }

            holder.bpPluse.setText(pluse+"");
            holder.bpTime.setText(time);

            setValueAndUnit(mBPUnit,holder,dia,sys);
            // 修改各个item中textview的颜色，即根据不同的标准他们的颜色也不同
            initWhoColor(holder);

            // Edit state shows the selection checkbox; otherwise the upload icon shows in its
            // place.
            if (isEditState) {
                holder.bpListCheckout.setVisibility(View.VISIBLE);
                holder.img_upload.setVisibility(View.GONE);
            } else {
                holder.bpListCheckout.setVisibility(View.GONE);
                holder.img_upload.setVisibility(View.VISIBLE);
            }

            // 以下代码为离线上传的view对象进行处理
            if (isOffline) {
                holder.img_upload.setOnClickListener(new View.OnClickListener() {// 为上传按钮添加监听事件

                    @Override
                    public void onClick(View v) {
                        mList_bpUpload.clear();
                        TBBPResult bloodpressure = sectionBean.getTbbpResult();
                        mList_bpUpload.add(bloodpressure);

                        // Marks this row for upload and keeps its earlier flag so it can be
                        // restored if the database call fails; the whole list, with this row
                        // flagged, is passed on.
                        Object prevFlag = list_bp.get(pos).put("flag", "true");
                        // 从离线数据库中删除指定数据，并上传
                        if (BPDataBaseUtils.getDefault().deleteFromOffLineDatabaseAndUpload(list_bp)) {
                            // Every row flagged "true" is removed, including rows ticked earlier
                            // by checkboxes; sectionText ends as the day string (format 1) of the
                            // last removed row.
                            String sectionText = "";
                            Iterator<HashMap<String, Object>> iterator = list_bp.iterator();
                            while (iterator.hasNext()) {
                                HashMap<String, Object> hsm = iterator.next();
                                if (hsm != null) {
                                    if (hsm.get("flag") != null) {
                                        if (hsm.get("flag").equals("true")) {
                                            //当前对象被选中
                                            SectionBean tmpSec = (SectionBean) hsm.get("content");
                                            sectionText = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(tmpSec.getTbbpResult().getBpMeasureDate()), 1);
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            //判断是否该日期下还有数据
                            boolean dateHasNoData = true;  //该日期下是否没有其他的数据
                            // Looks for any remaining record on that same day; rows whose record
                            // is null are skipped.
                            Iterator<HashMap<String, Object>> iterator2 = list_bp.iterator();
                            while (iterator2.hasNext()) {
                                HashMap<String, Object> hsmnext = iterator2.next();
                                SectionBean tmpnext = (SectionBean) hsmnext.get("content");
                                TBBPResult tmpnextbp = tmpnext.getTbbpResult();

                                if (tmpnextbp != null) {
                                    String chkStr = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(tmpnextbp.getBpMeasureDate()), 1);
                                    if (sectionText.equals(chkStr)) {
                                        //该日期下仍有数据
                                        dateHasNoData = false;
                                        break;
                                    }
                                }
                            }
                            // Example: if the uploaded reading was the only one on its day, no
                            // remaining record matches, so the first header whose text equals that
                            // day string is removed too; if another reading on that day remains,
                            // the header stays.
                            if (dateHasNoData) { //经过遍历，该日期下没有数据，可以删除分类项目
                                Iterator<HashMap<String, Object>> tmp = list_bp.iterator();
                                while (tmp.hasNext()) {
                                    SectionBean tmpSec = (SectionBean) (tmp.next().get("content"));
                                    if (tmpSec.getType() == 1) {
                                        //有分组
                                        if (tmpSec.getSectionText().equals(sectionText)) {
                                            //并且这个分组的日期就是将要删除完数据的日期
                                            tmp.remove();
                                            break;
                                        }
                                    }
                                }
                            }
                            // Lets the owner refresh its own state, then redraws this list from
                            // the shortened data.
                            mOffLineDeleteListener.callBackOffLineDelete();
                            notifyDataSetChanged();
                        } else {
                            // On failure the previous flag is put back, which may be null if the
                            // row had none.
                            list_bp.get(pos).put("flag", prevFlag);
                        }
                        return;

                    }
                });
            }

            // The listener is replaced before the stored state is applied below, so when
            // setChecked changes a recycled box it fires this listener for the current position
            // and notifies the selection listener again.
            holder.bpListCheckout.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    list_bp.get(pos).put("flag", "true");
                    // Example: with 2 headers and 3 readings the size is 5, so checking the three
                    // readings counts 3 and the select-all callback fires only once all five maps
                    // carry "true".
                    checkedNum = 0;
                    for (int j = 0; j < list_bp.size(); j++) {
                        if (list_bp.get(j) != null) {
                            if (list_bp.get(j).get("flag") != null) {
                                if (list_bp.get(j).get("flag").equals("true")) {
                                    checkedNum++;
                                }
                            }
                        }

                        LogUtils.i("-checkedNum2:" + checkedNum);
                    }
                    // 如果已经选择的行数大于或等于已有记录的总长度，则将全选按钮设置为【全不选】
                    if (checkedNum >= list_bp.size()) {
                        cancleselectalllistener.callSelect(true);
                    }
                } else {
                    // Any uncheck clears the global upload flag and reports that not everything is
                    // selected.
                    Constants.BP_FLAG_UP = false;
                    list_bp.get(pos).put("flag", "false");
                    cancleselectalllistener.callSelect(false);
                }
            });

            // Restores the box from the stored flag, since recycled views keep the previous row's
            // check state.
            if (list_bp.get(pos).get("flag").equals("true")) {

                holder.bpListCheckout.setChecked(true);
            } else {
                holder.bpListCheckout.setChecked(false);
            }

        }

    // 单位转换及计量，参数1为单位的类型，参数3、4为舒张压和收缩压的值
    private void setValueAndUnit(int unit, ViewHolder holder, float dia, float sys) {
        // Unit 0 shows rounded values with the mmHg label; any other unit shows both values after
        // Method.MmghToKpa with the kPa label. Both unit labels always get the same text.
        String unitBoold = "";
        if (unit == 0) {
            holder.bpDia.setText(Method.MmghToRound(dia) + "");
            holder.bpSys.setText(Method.MmghToRound(sys) + "");
            unitBoold = UIUtils.getString(R.string.bpresult_UnitmmHg);

        } else {
            float sysvalue = Method.MmghToKpa(sys);
            float diavalue = Method.MmghToKpa(dia);
            holder.bpDia.setText(diavalue+"");
            holder.bpSys.setText(sysvalue + "");
            unitBoold = UIUtils.getString(R.string.bpresult_UnitKPa);
        }
        holder.bp_dia_unit.setText(unitBoold);
        holder.bp_sys_unit.setText(unitBoold);
    }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only header rows stay pinned at the top while scrolling.
            return viewType == 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Casts the "content" value without a check, so every row map must hold a SectionBean
            // there.
            SectionBean sectionBeanTmp = (SectionBean) list_bp.get(position).get("content");
            return sectionBeanTmp.type;
        }

        /**
         * Caches the views of one inflated row; getView looks up and assigns only some of these
         * fields.
         */
        public static class ViewHolder {

            public CheckBox bpListCheckout;// CheckBox只在编辑界面出现
            private ImageView listStation;
            private ImageView listHeart;
            private CustomFontTextView bpSys;// 收缩压
            private TextView bpSysMmhg;
            private TextView bpUnitSys;
            private CustomFontTextView bpDia;// 舒张压
            private TextView bpDiaMmhg;
            private TextView bpUnitDia;
            private CustomFontTextView bpPluse;// 脉博
            private TextView bpPluseBeats;
            private TextView bpUnitPluse;
            private ImageView listNote;
            private TextView listTitleTime;// lisview时间标题
            private LinearLayout llListTitleTime;// lisview时间标题布局
            public RelativeLayout rlListItem;// lisview各个item布局
            private TextView bpTime;// 测量时间
            private HorizontalRoundCornerBar line;
            private ImageView bpListUploadBtn;// 上传按钮，只在离线界面显示

            private ImageView img_upload;
            private TextView bp_dia_unit;
            private TextView bp_sys_unit;
        }

        // 根据WHO或JNC标准设置颜色条的颜色
        private void initWhoColor(ViewHolder holder) {
                // JNC uses the range computed from sys and dia truncated to int, and WHO uses the
                // stored level; for example, level 3 picks whoLineRes[2].
                if (!mISwho) {
                    int jncVallue = PublicMethod.getJNCrang((int) sys, (int) dia);
                    holder.line.setColor(jncLineRes[jncVallue - 1]);
                } else {
                    holder.line.setColor(whoLineRes[mWHO_value - 1]);
                }
        }

        /**
         * 获取用户选中的数据列表，返回含有TBBPResult对象的ArrayList
         */
        public ArrayList<TBBPResult> getIScheckedList() {
            // Returns the same list object, not a copy; it is null when the four-argument
            // constructor was used.
            return mList_bpIIScheck;
        }

        /**
         * 注册全选状态变化监听
         */
        public void setCancleSelectAllListener(CancleSelectAllListener cancleselectalllistener) {
            // Called with true when every row is flagged and with false on any uncheck.
            this.cancleselectalllistener = cancleselectalllistener;
        }

        /**
         * Receives the select-all state computed by the checkbox listener.
         */
        public interface CancleSelectAllListener {
            public void callSelect(boolean isChecked);
        }

        /**
         * Called after a successful offline upload, once rows are removed and before the redraw.
         */
        public interface OffLineDeleteListener {
            public void callBackOffLineDelete();
        }

        /**
         * 注册上传后的刷新UI监听
         */
        public void setOnOffLineDeleteListener(OffLineDeleteListener mOffLineDeleteListener) {
            // Must be set before any offline upload succeeds, since the callback is invoked
            // without a null check.
            this.mOffLineDeleteListener = mOffLineDeleteListener;
        }

}
