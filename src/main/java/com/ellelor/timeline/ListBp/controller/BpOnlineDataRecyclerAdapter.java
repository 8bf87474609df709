/*
 * Binds blood-pressure result rows in a RecyclerView, where each row's map holds a SectionBean
 * under "content", a "flag" string for checkbox state and an int under "times". On each bind, the
 * only delegate, MyAdapter, first looks up the row's views into adapter fields and then copies the
 * row's TBBPResult into more fields, which the unit, icon and colour helpers read in turn. All of
 * these fields therefore describe only the row currently being bound. Checkbox changes write
 * "true" or "false" back into that row's "flag" and report the select-all state to the registered
 * CancelSelectAllListener.
 */
package com.ellelor.timeline.ListBp.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPtest_PublicMethod;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomFontTextView;
import com.ellelor.widget_view.HorizontalRoundCornerBar;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpOnlineDataRecyclerAdapter extends MultiItemTypeAdapter {
    private LinearLayout llListTitleTime;
    private TextView listTitleTime;
    private TextView bpTime;

    private ImageView listHeart;
    private ImageView listNote;

    private HorizontalRoundCornerBar line;
    private RelativeLayout rlListItem;
    private ImageView listStation;
    private CustomFontTextView bpSys;
    private CustomFontTextView bpDia;
    private CustomFontTextView bpPulse;

    private TextView bpDiaDes;
    private Context context;
    private TextView bp_dia_unit;

    private TextView bp_sys_unit;
    Map<Integer, Boolean> isCheckMap;
    private TextView hs_weight_times;

    /**
     * Stores the edit flag that decides checkbox visibility on later binds, then keeps the given
     * list and passes it to setData so rows read their "flag" entries from it.
     */
    public void setIsEditState(ArrayList<HashMap<String, Object>> listBp,boolean isEditState, boolean allCheck) {
        this.isEditState=isEditState;
        this.listBp=listBp;
        setData(listBp);

    }

    public BpOnlineDataRecyclerAdapter(Context context, ArrayList<HashMap<String, Object>> listBp, BpOnlineDataListController bpOnlineDataListController, boolean isEditState) {
        super(listBp);
        this.context=context;
        isCheckMap=new HashMap<>();
        mList_bpUpload = new ArrayList<>();
        mList_bpIIScheck = new ArrayList<>();
        this.listBp=listBp;
        this.bpOnlineDataListController=bpOnlineDataListController;
        this.isEditState=isEditState;
        // This delegate's isForViewType accepts every item, so every row inflates list_bp_item.
        addItemViewDelegate(new MyAdapter());
    }

    /**
     * Must run before initItemValue, which writes through the view fields set here. The title-time
     * header is hidden on every bind.
     */
    private void initViewHolder(CommonViewHolder holder) {
        llListTitleTime = (LinearLayout) holder.getView(R.id.hs_item_title_time_layout);
        llListTitleTime.setVisibility(View.GONE);
        listTitleTime = (TextView) holder.getView(R.id.hs_item_title_time);
        rlListItem =  (RelativeLayout) holder.getView(R.id.list_po_rel);
        bpDiaDes = (TextView) holder.getView(R.id.hs_unit_bmi);
        bpListCheckbox = (CheckBox) holder.getView(R.id.hs_item_checkBox);
        bpTime = (TextView) holder.getView(R.id.hs_item_time_textView);
        listStation = (ImageView) holder.getView(R.id.hs_item_type);
        line = (HorizontalRoundCornerBar) holder.getView(R.id.line);
        listHeart = (ImageView) holder.getView(R.id.list_heart);
        listNote = (ImageView) holder.getView(R.id.list_note);

        bpSys = (CustomFontTextView) holder.getView(R.id.hs_weight);
        bpDia = (CustomFontTextView) holder.getView(R.id.hs_bmi);
        bpPulse = (CustomFontTextView) holder.getView(R.id.hs_bodyfat);
        bp_dia_unit = (TextView) holder.getView(R.id.bp_dia_unit);
        bp_sys_unit = (TextView) holder.getView(R.id.bp_sys_unit);
        hs_weight_times = (TextView) holder.getView(R.id.hs_weight_times);
    }
    /**
     * Order matters here: dia, sys, whoValue, mResultSource and mISwho are set first, because
     * initItemType and initWhoColor read those fields rather than taking arguments.
     */
    private void initItemValue(int position, HashMap<String, Object> dataMap) {
        SectionBean sectionBean =(SectionBean)dataMap.get("content");
        TBBPResult tbbpResult = sectionBean.getTbbpResult();
        // The unit is read from the current user on every bind, so a unit change shows on the next
        // rebind.
        bpUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
        dia = (int) tbbpResult.getDia();
        sys = (int) tbbpResult.getSys();
        whoValue = BPtest_PublicMethod.getPressureLevel(dia, sys);
        pulse = tbbpResult.getPulse();
        mResultSource = tbbpResult.getMeasureType();
        isIHB = tbbpResult.getIsIHB();
        bpNote = tbbpResult.getBpNote();
        mISwho = PublicMethod.isWHO();
        String utcTime = PublicMethod.TS2String(tbbpResult.getBpMeasureDate());
        String defaultTime = PublicMethod.getDefaultDateTimerString(context, utcTime, 2);
        listStation.setVisibility(View.VISIBLE);
        // When equal2L("ru") holds, the diastolic description text is shrunk to size 6.
        if (AdaptationUtils.equal2L("ru")){
            bpDiaDes.setTextSize(6);
        }
        bpPulse.setText(pulse + StringUtils.getEmptyString());
        // Show the heart icon for irregular heartbeat results
        if (isIHB == 1 ||isIHB == 128||isIHB == 85) {
            listHeart.setVisibility(View.VISIBLE);
        } else {
            listHeart.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(bpNote)) {
            listNote.setVisibility(View.GONE);
        } else {
            listNote.setVisibility(View.VISIBLE);
        }
            bpTime.setText(defaultTime);
        // 设置mmhg还是kpa
        setValueAndUnit(bpUnit, tbbpResult.getDia(), tbbpResult.getSys());
        initItemType();
        initWhoColor();
        bpListCheckbox.setVisibility(isEditState?View.VISIBLE:View.GONE);
        // The listener is installed before setChecked. Restoring the saved state on a recycled row
        // therefore runs this row's listener, which writes the same flag back into this row, not
        // into the row previously bound to the checkbox.
        if (position < listBp.size()) {
            initCheckboxCheckChangeListener(position);
            if (listBp.get(position).get("flag").equals("true")) {
                bpListCheckbox.setChecked(true);
            } else {
                bpListCheckbox.setChecked(false);
            }
        }
        Log.i("mList_BP", "initItemValue: " + tbbpResult.getBpBigGroupID() + " - " + (int) dataMap.get("times"));
        // The count badge appears only when the result has a non-empty big group ID and "times" is
        // non-zero. For example, times 3 shows "3", while times 0 or an empty ID hides and clears
        // the badge.
        if (!TextUtils.isEmpty(tbbpResult.getBpBigGroupID()) && (int) dataMap.get("times") != 0) {
            int times1 = (int) dataMap.get("times");
            Log.i(TAG, "initItemValue: " + times1);
            hs_weight_times.setVisibility(View.VISIBLE);
            hs_weight_times.setText("" + times1);
        } else {
            hs_weight_times.setVisibility(View.GONE);
            hs_weight_times.setText("");
        }
    }



    /**
     * The lambda captures the position it was bound with. The size check guards against the list
     * having shrunk since that bind.
     */
    private void initCheckboxCheckChangeListener(int position) {
        bpListCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (position>=listBp.size()){
                return;
            }
            if (isChecked) {
                listBp.get(position).put("flag", "true");
                checkedNum = 0;
                // The count is rebuilt from scratch on every check, and entries with no flag are
                // skipped. With 5 rows all flagged "true", checkedNum reaches 5 and the listener
                // receives true.
                for (int k = 0; k < listBp.size(); k++) {
                    if (listBp.get(k).get("flag") == null) {
                    } else if (listBp.get(k).get("flag").equals("true")) {
                        checkedNum++;
                    }
                }
                if (checkedNum >= listBp.size()) {
                    if (cancelselectalllistener != null)
                        cancelselectalllistener.callSelect(true);
                }
            } else {
                // Unchecking any row clears the global BP_FLAG and reports false, so select-all is
                // cancelled as soon as one row is off.
                Constants.BP_FLAG = false;
                listBp.get(position).put("flag", "false");
                if (cancelselectalllistener != null)
                    cancelselectalllistener.callSelect(false);
            }
        });
    }

    /**
     * Picks the bar colour from the controller's arrays using a 1-based level. It uses the JNC
     * level from getJNCrang when WHO mode is off and the WHO level computed in initItemValue
     * otherwise, so level 1 maps to index 0.
     */
    private void initWhoColor() {
        if (!mISwho) {
            int jncLevel = PublicMethod.getJNCrang(sys, dia);                        //得到jnc去程
            line.setColor(bpOnlineDataListController.jncLineRes[jncLevel - 1]);
        } else {

            line.setColor(bpOnlineDataListController.whoLineRes[whoValue - 1]);
        }
    }

    /**
     * Measure types 1, 2, 4 and 5 each get their own list icon. Any other type hides the icon,
     * which initItemValue has just made visible, so a recycled row never keeps a stale icon.
     */
    private void initItemType() {
        if (mResultSource == 1) {
            listStation.setBackgroundResource(R.drawable.list_input
            );
        } else if (mResultSource == 2) {
            listStation.setBackgroundResource(R.drawable.list_update
            );
        } else if (mResultSource == 4) {
            listStation.setBackgroundResource(R.drawable.list_healthkits
            );
        } else if (mResultSource == 5) {
            listStation.setBackgroundResource(R.drawable.list_shealth
            );
        } else  {
            listStation.setVisibility(View.GONE);
        }
    }

    /**
     * v is diastolic and v1 systolic, matching the caller's getDia, getSys order. Unit 0 shows
     * both values rounded by MmghToRound with the mmHg label, and any other unit converts them
     * with MmghToKpa and shows the kPa label.
     */
    private void setValueAndUnit(int unit, float v, float v1) {
        String unitStr;
        if (unit == 0) {
            bpDia.setText("" + Method.MmghToRound(v));
            bpSys.setText("" + Method.MmghToRound(v1));
            unitStr = UIUtils.getString(R.string.bpresult_UnitmmHg);
        } else {
            float sys = Method.MmghToKpa(v1);
            float dia = Method.MmghToKpa(v);
            bpDia.setText("" + dia);
            bpSys.setText("" + sys);
            unitStr = UIUtils.getString(R.string.bpresult_UnitKPa);
        }
        bp_dia_unit.setText(unitStr);
        bp_sys_unit.setText(unitStr);
    }

    public CheckBox bpListCheckbox;
    String bpNote;
    private boolean isEditState;

        private String TAG = BpOnlineDataAdapter.class.getSimpleName();
    private int whoValue = 6;
    private boolean mISwho = false;
    private int bpUnit = 0;
    /**
     * These hold the values copied from the TBBPResult being bound and are shared between
     * initItemValue and its helpers.
     */
    int pulse, dia, isIHB, mResultSource, sys;
    private BpOnlineDataAdapter.CancelSelectAllListener cancelselectalllistener;
    private ArrayList<HashMap<String, Object>> listBp;
    private BpOnlineDataListController bpOnlineDataListController;

    /**
     * onBind does all the work by running the view lookup and then the value fill for each row.
     */
    class MyAdapter extends ItemViewDelegate<HashMap<String, Object>> {

        @Override
        public void onBind(CommonViewHolder holder, HashMap<String, Object> dataMap, int position, List<java.lang.Object> list) {
            initViewHolder(holder);
            initItemValue(position, dataMap);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_bp_item;
        }

        @Override
        public boolean isForViewType(HashMap<String, Object> item, int position) {
            return true;
        }
    }

    /**
     * Observe Listener
     */
    public interface CancelSelectAllListener {
        /**
         * Receives true when every row's flag is "true" and false whenever any row is unchecked.
         */
        void callSelect(boolean isSelect);
    }

    /**
     * Set Observer
     *
     * @param selectalllistener
     */
    public void setCancelSelectAllListener(BpOnlineDataAdapter.CancelSelectAllListener selectalllistener) {
        // Replaces any earlier listener. With none set, checkbox changes only update the row
        // flags.
        cancelselectalllistener = selectalllistener;
    }

    private List<TBBPResult> mList_bpIIScheck;
    private List<TBBPResult> mList_bpUpload;
    /**
     * Holds the last count made by the checkbox listener, which resets it to 0 before each
     * recount.
     */
    int checkedNum = 0;
}
