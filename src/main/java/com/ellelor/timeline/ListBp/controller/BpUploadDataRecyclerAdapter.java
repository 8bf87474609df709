/*
 * Binds each blood-pressure record row to one row layout, reading the measurement from the
 * SectionBean stored under "content" in each row map and showing values, unit, time, an
 * irregular-heartbeat icon and a colored level bar. Each row map's "flag" entry holds its checked
 * state: checkbox toggles write it and count checked rows to report select-all through
 * CancleSelectAllListener. In offline mode the upload icon flags its row and passes the whole list
 * to BPDataBaseUtils; on success the flagged rows, and possibly their day header, are removed and
 * OffLineDeleteListener is told. Row views are kept in adapter fields, so each bind must capture
 * views before writing values.
 */
package com.ellelor.timeline.ListBp.controller;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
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

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BpUploadDataRecyclerAdapter extends MultiItemTypeAdapter<HashMap<String, Object>> {
    private Context context;
    private ArrayList<HashMap<String, Object>> list_bp;
    private boolean isEditState;
    /**
     * Public, but reassigned on every bind, so it points at the checkbox of the most recently
     * bound row, not at any fixed row.
     */
    public CheckBox bpListCheckout;
    private TextView bpTime;
    private TextView bpSys, bpDia, bpPluse;
    private ImageView listStation, listHeart, listNote;
    private HorizontalRoundCornerBar line;
    private LinearLayout llListTitleTime;
    private TextView listTitleTime, bpUnitSys, bpUnitDia, bpUnitPluse, bpSysMmhg, bpDiaMmhg, bpPluseBeats;
    private TextView bp_dia_unit, bp_sys_unit;
    private ImageView img_upload;
    private ImageView bpListUploadBtn;
    private String mIdColumn;
    int isIHB;
    private int checkedNum;
    private CancleSelectAllListener cancleselectalllistener;
    private OffLineDeleteListener mOffLineDeleteListener;
    private ArrayList<TBBPResult> mList_bpIIScheck;
    public RelativeLayout rlListItem;
    float sys, dia;
    /**
     * Scratch value, overwritten from the record's level on every bind before initWhoColor reads
     * it.
     */
    private int mWHO_value = 6;
    int mResultSource;
    Map<Integer, Boolean> isCheckMap;
    private boolean isOffline = false;
    private boolean isAllSelect = false;
    private int mLongPosition = 0;
    private String TAG = "DateAdapter_BP";
    ArrayList<Integer> selection = new ArrayList<>();
    private boolean mISwho = false;
    private int mBPUnit = 0;
    int pluse;
    String bpnote;

    /**
     * 血压界面who和jnc行颜色
     */
    private int jncLineRes[] = new int[]{UIUtils.getResources()
            .getColor(R.color.m_jncColor1),
            UIUtils.getResources()
                    .getColor(R.color.m_jncColor2),
            UIUtils.getResources()
                    .getColor(R.color.m_jncColor3),
            UIUtils.getResources()
                    .getColor(R.color.m_jncColor4)};

    /**
     * Six WHO colors indexed by level minus one; jncLineRes above holds four JNC colors used the
     * same way.
     */
    private int whoLineRes[] = new int[]{UIUtils.getResources()
            .getColor(R.color.m_whoColor1),
            UIUtils.getResources()
                    .getColor(R.color.m_whoColor2),
            UIUtils.getResources()
                    .getColor(R.color.m_whoColor3),
            UIUtils.getResources()
                    .getColor(R.color.m_whoColor4),
            UIUtils.getResources()
                    .getColor(R.color.m_whoColor5),
            UIUtils.getResources()
                    .getColor(R.color.m_whoColor6)};
    /**
     * Cleared and refilled with only the tapped record on each offline upload click.
     */
    private ArrayList<TBBPResult> mList_bpUpload = new ArrayList<>();

    /**
     * Registers a single delegate, so every row, headers included, uses the same layout and
     * binding path.
     */
    public BpUploadDataRecyclerAdapter(Context context, ArrayList<HashMap<String, Object>> list_bp, boolean isEditState, boolean isOffline) {
        super(list_bp);
        this.context = context;
        this.list_bp = list_bp;
        this.isEditState = isEditState;
        this.isOffline = isOffline;
        addItemViewDelegate(new MyAdapter());
    }

    /**
     * Replaces the backing list and mode flags, then setData so rows are rebound with the new edit
     * and offline modes.
     */
    public void setIsEditState(ArrayList<HashMap<String, Object>> list_bp, boolean isEditState, boolean isAllSelect, boolean isOffline) {
        this.list_bp = list_bp;
        this.isEditState = isEditState;
        this.isAllSelect = isAllSelect;
        this.isOffline = isOffline;
        setData(list_bp);
    }

    /**
     * isForViewType returns true for every item, so this delegate handles all positions.
     */
    class MyAdapter extends ItemViewDelegate<HashMap<String, Object>> {

        @Override
        public void onBind(CommonViewHolder holder, HashMap<String, Object> hashMap, int position, List<Object> payload) {
            // Order matters: initItemValue writes into the fields that initViewHolder has just
            // pointed at this holder's views.
            initViewHolder(holder);
            initItemValue(position, hashMap);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_bp_item_updata;
        }

        @Override
        public boolean isForViewType(HashMap<String, Object> hashMap, int position) {
            return true;
        }
    }

    /**
     * The title layout is hidden on every bind; all other views are only looked up here and filled
     * in initItemValue.
     */
    private void initViewHolder(CommonViewHolder holder) {
        llListTitleTime = holder.getView(R.id.hs_item_title_time_layout);
        llListTitleTime.setVisibility(View.GONE);

        rlListItem = holder.getView(R.id.list_po_rel);
        listTitleTime = holder.getView(R.id.hs_item_title_time);
        bpListCheckout = holder.getView(R.id.hs_item_checkBox);
        bpTime = holder.getView(R.id.hs_item_time_textView);
        line = holder.getView(R.id.line);
        listHeart = holder.getView(R.id.list_heart);
        bpSys = holder.getView(R.id.hs_weight);
        bpDia = holder.getView(R.id.hs_bmi);
        bpPluse = holder.getView(R.id.hs_bodyfat);
        img_upload = holder.getView(R.id.img_upload);
        bp_dia_unit = holder.getView(R.id.bp_updata_dia_unit);
        bp_sys_unit = holder.getView(R.id.bp_updata_sys_unit);
    }


    /**
     * Preconditions: the map holds a SectionBean with a non-null TBBPResult under "content",
     * list_bp.get(position) has a non-null "flag" (read at the end), and
     * AppsDeviceParameters.currentUserBean is set.
     */
    private void initItemValue(int position, HashMap<String, Object> hashMap) {
        final SectionBean sectionBean = ((SectionBean) hashMap.get("content"));
        final TBBPResult tbbpResult = sectionBean.getTbbpResult();
        mBPUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
        mWHO_value = tbbpResult.getBpLevel();
        dia = tbbpResult.getDia();
        sys = tbbpResult.getSys();
        pluse = tbbpResult.getPulse();
        mResultSource = tbbpResult.getMeasureType();
        isIHB = tbbpResult.getIsIHB();
        bpnote = tbbpResult.getBpNote();
        mISwho = PublicMethod.isWHO();
        String long_time = PublicMethod.TS2String(tbbpResult.getBpMeasureDate());
        // Format style 2 is used for the row's own time; the deletion code uses style 1 as the
        // per-day key that matches header text.
        String timeFromTs = PublicMethod.getDefaultDateTimerString(context, long_time, 2);

        // Only these three IHB codes show the heart icon; every other value hides it, which also
        // resets recycled rows.
        if (isIHB == 1 || isIHB == 128 || isIHB == 0x55) {
            listHeart.setVisibility(View.VISIBLE);
        } else {
            listHeart.setVisibility(View.GONE);
        }

        bpPluse.setText(pluse + "");
        bpTime.setText(timeFromTs);

        setValueAndUnit(mBPUnit, dia, sys);
        initWhoColor();

        // Edit mode shows the checkbox and hides the upload icon; normal mode does the reverse.
        if (isEditState) {
            bpListCheckout.setVisibility(View.VISIBLE);
            img_upload.setVisibility(View.GONE);
        } else {
            bpListCheckout.setVisibility(View.GONE);
            img_upload.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, and cleared when not offline, so a recycled view
        // never keeps a click handler from an earlier offline row.
        if (isOffline) {
            img_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList_bpUpload.clear();
                    TBBPResult tbbpResult = sectionBean.getTbbpResult();
                    mList_bpUpload.add(tbbpResult);

                    // put returns the previous flag, which is written back if the call below fails
                    // so the row's check state is unchanged.
                    Object prevFlag = list_bp.get(position).put("flag", "true");

                    // The whole list is passed, and on success every row whose flag is "true" is
                    // removed, not only the tapped one.
                    if (BPDataBaseUtils.getDefault().deleteFromOffLineDatabaseAndUpload(list_bp)) {
                        // Removal goes through the iterator to avoid
                        // ConcurrentModificationException; time ends as the day text of the last
                        // flagged row removed.
                        Iterator<HashMap<String, Object>> iter = list_bp.iterator();
                        String time = "";
                        while (iter.hasNext()) {
                            HashMap<String, Object> map = iter.next();
                            if (map != null && map.get("flag") != null && map.get("flag").equals("true")) {
                                SectionBean sectionBean = (SectionBean) map.get("content");//用于判断是否删除时间分割页
                                time = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(sectionBean.getTbbpResult().getBpMeasureDate()), 1);
                                iter.remove();
                            }

                        }
                        // Looks for any remaining record on the same day; entries whose
                        // SectionBean has no TBBPResult are skipped by the null check.
                        Iterator<HashMap<String, Object>> iter1 = list_bp.iterator();
                        boolean hasTime = true;
                        while (iter1.hasNext()) {
                            HashMap<String, Object> map = iter1.next();
                            TBBPResult bloodOxygen = ((SectionBean) map.get("content")).getTbbpResult();
                            if (bloodOxygen != null) {
                                if (time.equals(PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(bloodOxygen.getBpMeasureDate()), 1))) {
                                    hasTime = false;
                                    break;
                                }
                            }

                        }
                        // Example: deleting the only record of a day finds no match, hasTime stays
                        // true, and the first entry of type 1 whose sectionText equals that day
                        // text is removed.
                        if (hasTime) {
                            //删除分割时间页
                            Iterator<HashMap<String, Object>> iterator = list_bp.iterator();
                            while (iterator.hasNext()) {
                                HashMap<String, Object> item = iterator.next();
                                SectionBean section = (SectionBean) item.get("content");
                                if (section.getType() == 1 && section.getSectionText().equals(time)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }

                        // The offline delete listener must be set before any upload click, or this
                        // call throws.
                        mOffLineDeleteListener.callBackOffLineDelete();
                        notifyDataSetChanged();
                    } else {
                        list_bp.get(position).put("flag", prevFlag);
                    }
                }
            });
        } else {
            img_upload.setOnClickListener(null);
        }
        // Attached before setChecked below, so restoring a recycled checkbox whose state differs
        // also fires these callbacks during binding.
        bpListCheckout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    list_bp.get(position).put("flag", "true");
                    checkedNum = 0;
                    // Counts every map in list_bp, header entries included. Example: 4 entries all
                    // "true" gives 4 >= 4 and callSelect(true); with 3 of 4 no call is made.
                    for (int i = 0; i < list_bp.size(); i++) {
                        if (list_bp.get(i) != null && list_bp.get(i).get("flag") != null && list_bp.get(i).get("flag").equals("true")) {
                            checkedNum++;
                        }
                        LogUtils.i("-checkedNum2:" + checkedNum);
                    }
                    if (checkedNum >= list_bp.size()) {
                        cancleselectalllistener.callSelect(true);
                    }
                } else {
                    // Unchecking also clears the global Constants.BP_FLAG_UP and always reports
                    // callSelect(false), so the select-all listener must be set.
                    Constants.BP_FLAG_UP = false;
                    list_bp.get(position).put("flag", "false");
                    cancleselectalllistener.callSelect(false);
                }
            }
        });

        if (list_bp.get(position).get("flag").equals("true")) {
            bpListCheckout.setChecked(true);
        } else {
            bpListCheckout.setChecked(false);
        }
    }

    /**
     * Unit 0 shows rounded mmHg values; any other unit converts both to kPa and prints the float
     * as is. Both unit labels get the same text.
     */
    private void setValueAndUnit(int unit, float dia, float sys) {
        String unitText;
        if (unit == 0) {
            bpDia.setText(Method.MmghToRound(dia) + "");
            bpSys.setText(Method.MmghToRound(sys) + "");
            unitText = UIUtils.getString(R.string.bpresult_UnitmmHg);
        } else {
            float bpSysKpa = Method.MmghToKpa(sys);
            float bpDiaKpa = Method.MmghToKpa(dia);
            bpDia.setText(bpDiaKpa + "");
            bpSys.setText(bpSysKpa + "");
            unitText = UIUtils.getString(R.string.bpresult_UnitKPa);
        }

        bp_dia_unit.setText(unitText);
        bp_sys_unit.setText(unitText);
    }

    public ArrayList<TBBPResult> getIScheckedList() {
        return mList_bpIIScheck;
    }

    public void setCancleSelectAllListener(CancleSelectAllListener listener) {
        cancleselectalllistener = listener;
    }

    //设置离线删除监听
    public void setOnOffLineDeleteListener(OffLineDeleteListener listener) {
        this.mOffLineDeleteListener = listener;
    }

    /**
     * WHO和JNC渲染
     */
    private void initWhoColor() {
        // JNC range comes from the values truncated to int; ranges above 4 and WHO levels above 6
        // are capped to the last color, e.g. range 5 uses index 3.
        if (!mISwho) {
            int jncrang = PublicMethod.getJNCrang((int) sys, (int) dia);
            line.setColor(jncLineRes[Math.min(jncrang - 1, 3)]);
        } else {
            line.setColor(whoLineRes[Math.min(mWHO_value - 1, 5)]);
        }

    }


    /**
     * Implemented by the owner to react after a successful offline delete and upload.
     */
    public interface OffLineDeleteListener {
        void callBackOffLineDelete();
    }

    /**
     * Receives true when every list entry is flagged, and false whenever a row is unchecked.
     */
    public interface CancleSelectAllListener {
        void callSelect(boolean select);
    }
}
