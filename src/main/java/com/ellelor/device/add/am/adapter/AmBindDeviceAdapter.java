/*
 * Fills a list view with rows for AM-series devices and gathers the two-digit entry that some rows
 * ask for. setList supplies the devices and a map of random digits keyed by colon-free MAC, and
 * init turns each device into a row map holding a display name, the first four digits and the MAC.
 * getView builds each row from those maps. Rows whose names contain Edge or Wave get an input box
 * whose text goes to the ViewListenerApapter and AM_check callbacks and is posted on EventBus.
 * Other rows show a selected or plain background according to selectedPosition.
 */
package com.ellelor.device.add.am.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.device.add.am.bean.AmDeviceInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.widget_view.AutoFontSizeTextView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AmBindDeviceAdapter extends BaseAdapter {
    /**
     * Row images, indexed by getDeviceImg: 0 for AM3 and unmatched names, 1 for Edge, 2 for Wave,
     * 3 for AM5.
     */
    private static int[] devices = {R.drawable.devicelist_am_v2, R.drawable.devicelist1_am3s_v2,
            R.drawable.devicelist1_am4_v2,R.drawable.device_guide_v2_am5};
    private static  String TAG = "AmBindDeviceAdapter";

    /**
     * One map per device with the keys "name", "4digits" and "mac", built by init. getView reads
     * rows from here while getCount uses list, so init must run after each list change and before
     * rows are drawn.
     */
    private ArrayList<HashMap<String, String>> devicelist = new ArrayList<HashMap<String, String>>();
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Random digits keyed by the MAC with colons removed; init reads the first four ints of each
     * array. When this is null, every row gets an empty digit string.
     */
    private Map<String, int[]> random = new HashMap<String, int[]>();
    public ViewHolder holder;

    /**
     * Views of AM3 and AM5 rows, appended each time such a row is built and emptied by init.
     */
    private List<View> listView = new ArrayList<View>();
    private List<AmDeviceInfo> list;
    public ViewListenerApapter mViewListenerApapter;
    int height = 0;

    /**
     * -1, set in the constructor, matches no position, so no row starts selected.
     */
    private int selectedPosition;

    public final static String CHECKED_POSITION = "com.ellelor.device.add.position";

    public AmBindDeviceAdapter(Context context, ArrayList<AmDeviceInfo> list){
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
        selectedPosition = -1;
    }

    /**
     * Only stores the value; rows change when getView runs again, so the caller must refresh the
     * list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String deviceTypeName = devicelist.get(position).get("name");
        String digits4 = devicelist.get(position).get("4digits");

        // convertView is not reused: every call inflates a new row, using the AM3 layout for names
        // containing AM3 or AM5.
        View view = null;
        if (deviceTypeName.contains("AM3")) {
            view = mInflater.inflate(R.layout.act_linked_devices_item_am3, null);
        } else if(deviceTypeName.contains("AM5")){
            view = mInflater.inflate(R.layout.act_linked_devices_item_am3, null);
        } else {
            view = mInflater.inflate(R.layout.act_linked_devices_item_am3s4, null);
        }

        String language = Locale.getDefault().getLanguage();
        if (language.equals("ar")) {

        } else if (language.equals("fa")) {

        }
        // Row height from the screen height: 900 to 1299 gives 200, 1 to 899 gives 100, and
        // anything else, including 0 and 1300 up, gives 400. For example, 1280 yields 200.
        if (900 <= AppsDeviceParameters.screenHeigh && AppsDeviceParameters.screenHeigh < 1300) {
            height = 200;
        } else if (0 < AppsDeviceParameters.screenHeigh
                && AppsDeviceParameters.screenHeigh < 900) {
            height = 100;
        } else {
            height = 400;
        }

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(param);
        holder = new ViewHolder();
        if (devicelist != null && devicelist.size() > 0) {
            holder.ivDeviceImage = (ImageView) view.findViewById(R.id.img_device);
            holder.tvDeviceTypeName = (TextView) view.findViewById(R.id.tv_device_name);
            holder.tvDeviceRandomNumber4Digits = (TextView) view
                    .findViewById(R.id.tv_device_random_start4digits);
            holder.etDeviceRandomNumber2Digits = (EditText) view.findViewById(R.id.readom_input);
            holder.afstvAm3DeviceMsg = (AutoFontSizeTextView) view
                    .findViewById(R.id.tv_device_msg);
            holder.rlAm3 = (RelativeLayout) view.findViewById(R.id.rl_am3);

            if (deviceTypeName.contains("AM3") || deviceTypeName.contains("AM5")) {
                listView.add(view);
            }
            // For example, "AM5 AABBCCDDEEFF" matches none of Edge, Wave or AM3, so it maps to
            // index 3.
            int deviceImgIndex = getDeviceImg(deviceTypeName);
            holder.ivDeviceImage.setBackgroundResource(devices[deviceImgIndex]);
            holder.tvDeviceTypeName.setText(deviceTypeName);
            // Rows named with Edge or Wave show the four digits from init plus an input box for
            // the last two; other rows get no input listeners.
            if (deviceTypeName.contains("Edge") || deviceTypeName.contains("Wave")) {
                holder.tvDeviceRandomNumber4Digits.setText(digits4);
                holder.etDeviceRandomNumber2Digits.setVisibility(View.VISIBLE);
                holder.etDeviceRandomNumber2Digits.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Runs on every edit: the raw MAC, colons kept, and the current text go to
                        // the view listener, which setViewListener must have set before typing.
                        mViewListenerApapter.setMacAndRandom(
                                devicelist.get(position).get("mac"),
                                s.toString());
                        // With "1" typed the count is 1 and no check runs; with "12" it is 2 and
                        // AM_check gets the colon-free MAC and "12". The bean is posted either
                        // way, then the keyboard is hidden.
                        AmBindDeviceBean amBindDeviceBean = new AmBindDeviceBean();
                        amBindDeviceBean.setPosition(position);
                        amBindDeviceBean.setInputDigits(s.toString().length());
                        if (amBindDeviceBean.getInputDigits() == 2) {
                            AM_check.AM_check(
                                    devicelist.get(position).get("mac").replace(":", ""), s.toString());
                        }
                        EventBus.getDefault().post(amBindDeviceBean);

                        hideInput(mContext, holder.etDeviceRandomNumber2Digits);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // setAM_check must have set the callback before the box can gain focus.
                holder.etDeviceRandomNumber2Digits.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        AM_check.isOnFocus(true);
                    } else {
                        AM_check.isOnFocus(false);
                    }
                });
            } else {
                // Other rows copy selectedPosition onto the device's selected flag in list and
                // onto the row background.
                if (deviceTypeName.contains("AM5")){
                    if (selectedPosition == position){
                        list.get(position).setDeviceSelectedFlag(true);
                        holder.rlAm3.setBackgroundResource(R.drawable.search_am3s_bg_selected);
                    } else {
                        list.get(position).setDeviceSelectedFlag(false);
                        holder.rlAm3.setBackgroundResource(R.drawable.search_am3s_bg);
                    }
                } else {
                    if (selectedPosition == position) {
                        list.get(position).setDeviceSelectedFlag(true);
                        holder.rlAm3.setBackgroundResource(R.drawable.search_am3s_bg_selected);
                    } else {
                        list.get(position).setDeviceSelectedFlag(false);
                        holder.rlAm3.setBackgroundResource(R.drawable.search_am3s_bg);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Checks run in order, so a name containing both Edge and AM3 maps to 1; no match gives 0.
     */
    private int getDeviceImg(String deviceTypeName) {
        int index = 0;
        if (deviceTypeName.contains("Edge")) {
            index = 1;
        } else if (deviceTypeName.contains("Wave")) {
            index = 2;
        } else if (deviceTypeName.contains("AM3")) {
            index = 0;
        } else if (deviceTypeName.contains("AM5")) {
            index = 3;
        }
        return index;
    }

    public class ViewHolder {
        public ImageView ivDeviceImage;
        public TextView tvDeviceTypeName;
        public TextView tvDeviceRandomNumber4Digits;
        public EditText etDeviceRandomNumber2Digits;
        public AutoFontSizeTextView afstvAm3DeviceMsg;
        public RelativeLayout rlAm3;
    }

    private AM_check AM_check;

    /**
     * AM_check receives the colon-free MAC and the text once exactly two characters are typed;
     * isOnFocus receives the input box's focus state.
     */
    public interface AM_check {
        void AM_check(String mac, String randomNumber);

        void isOnFocus(boolean isFocus);
    }

    /**
     * Does not rebuild the row maps; call init afterwards so getView sees the new data.
     */
    public void setList(List<AmDeviceInfo> list, Map<String, int[]> random) {
        this.random = random;
        this.list = list;
    }

    public interface ViewListenerApapter {
        void refresh();
        void setMacAndRandom(String AmMac, String input2Digits);
    }

    private int hasAM = 0;

    public void init() {
        devicelist.clear();
        for (AmDeviceInfo amDeviceInfo : list) {
            String deviceTypeName = amDeviceInfo.getDeviceType();
            String amMac = amDeviceInfo.getDeviceMac();
            int[] digits = null;
            String digits4 = "";
            if (random != null) {
                digits = random.get(amMac.replace(":", ""));
                if (digits != null) {
                    // For example, digits {3,0,7,1,9} give "3071", since only the first four
                    // entries are joined; a MAC missing from the map leaves the string empty.
                    for (int i = 0; i < 4; i++) {
                        digits4 = digits4 + digits[i];
                    }
                }
            }
            // AM3 and AM5 get the colon-free MAC appended, so MAC "AA:BB:CC:DD:EE:FF" gives "AM3
            // AABBCCDDEEFF". AM3S and AM4 take their names from string resources, and other types
            // keep their type string.
            if (deviceTypeName.equals("AM3")) {
                deviceTypeName = "AM3 " + amMac.replace(":", "");
            } else if (deviceTypeName.equals("AM3S")) {
                deviceTypeName = mContext.getResources().getString(R.string.am3s_faq_title);
            } else if (deviceTypeName.equals("AM4")) {
                deviceTypeName = mContext.getResources().getString(R.string.am4_faq_title);
            } else if(deviceTypeName.equals("AM5")) {
                deviceTypeName = "AM5 " + amMac.replace(":", "");
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("name", deviceTypeName);
            map.put("4digits", digits4);
            map.put("mac", amMac);

            devicelist.add(map);
        }
        listView.clear();
        hasAM = 0;
    }

    public void setViewListener(ViewListenerApapter viewListenerApapter) {
        mViewListenerApapter = viewListenerApapter;
    }

    public void setAM_check(AM_check AM_check) {
        this.AM_check = AM_check;
    }

    /**
     * Hides the soft keyboard of the window that holds the given view.
     */
    private void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
