/*
 * Backs a device-choice list. init turns the DeviceInfo list from the constructor or setList into
 * display rows holding "name" and "mac". getView builds a fresh row for each position from those
 * rows, sizing it by screen height and picking an icon from the name. Rows whose name contains
 * "Edge" or "Wave" show a text input: each edit reports the mac and the text to the
 * ViewListenerApapter, and at two characters the row calls AM_check, broadcasts CHECKED_POSITION
 * and hides the keyboard. Other rows show their selection from selectedPosition. setList only
 * swaps the data, so init must follow it before the rows match.
 */
package com.ellelor.device.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAdapterV2 extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<DeviceManager.DeviceInfo> list;
    /**
     * Display rows filled by init or addDevice, one map per device with "name" and "mac" keys.
     * getView reads this list by position while getCount counts list, so the two must stay the
     * same length.
     */
    private ArrayList<HashMap<String, String>> devicelist = new ArrayList<HashMap<String, String>>();
    /**
     * Icons indexed by getDeviceImg: 0 for names without "Edge" or "Wave", 1 for "Edge", 2 for
     * "Wave".
     */
    private static int[] devices = new int[] {
            R.drawable.devicelist_am_v2,
            R.drawable.devicelist1_am3s_v2,
            R.drawable.devicelist1_am4_v2
    };
    private static String TAG = "ChooseAdapterV2";
    /**
     * Random numbers keyed by mac with its colons removed; init joins the first four entries of
     * each array into the row name.
     */
    private Map<String,int[]> random = new HashMap<String, int[]>();
    /**
     * Collects the inflated views of rows whose name contains "AM3"; init empties it.
     */
    private List<View> listView = new ArrayList<View>();
    private Context mContext;
    private int hasAM;
    private AM_check AM_check;
    int height = 0;
    /**
     * Action broadcast with a "position" extra once a two-character value is typed into a row.
     */
    public static final String CHECKED_POSITION = "com.ellelor.device.add.position";
    /**
     * -1 matches no row, since adapter positions start at 0.
     */
    private int selectedPosition = -1;              // 选中的位置  
    
    public ChooseAdapterV2(Context context, ArrayList<DeviceManager.DeviceInfo> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);     
    }
    
    
    /**
     * Does not notify the list, so rows show the new selection only when the list view asks
     * getView for them again.
     */
    public void setSelectedPosition(int position){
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

    /**
     * Replaced on every getView call, so it always refers to the row built most recently, not to a
     * fixed position.
     */
    public ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Row text comes from devicelist, not from list, so init or addDevice must already have
        // filled this position.
        final String name = devicelist.get(position).get("name");
    	View view = null;
    	// A new view is inflated on every call and convertView is ignored, so no row carries state
    	// over from an earlier position.
    	if (name.contains("AM3")) {
    		view = mInflater.inflate(R.layout.act_linked_devices_item_v2, null);
		} else {
			view = mInflater.inflate(R.layout.act_linked_devices_item_am3s_v2, null);
		}
    	
        // Example: a screenHeigh of 1000 gives 200, 800 gives 100, and 0, a negative value or 1300
        // and above give 400.
        if (900<=AppsDeviceParameters.screenHeigh && AppsDeviceParameters.screenHeigh<1300) {
        	height = 200;
		} else if(AppsDeviceParameters.screenHeigh>0 && AppsDeviceParameters.screenHeigh<900) {
			height = 100;
		} else{
			height = 400;
		}
        
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);
        view.setLayoutParams(param);
    	
        holder = new ViewHolder();
        if (devicelist!=null && devicelist.size()>0) {
        holder.img_device = (ImageView) view.findViewById(R.id.img_device);
        holder.tv_device = (TextView) view.findViewById(R.id.tv_device_name);
        holder.tv_device_msg = (stretchtextview) view.findViewById(R.id.tv_device_msg);
        holder.random_input = (EditText) view.findViewById(R.id.readom_input);
    	holder.rl_am3 = (RelativeLayout) view.findViewById(R.id.rl_am3);
		
		if (name.contains("AM3")) {
			listView.add(view);
		}
		// Example: a name containing "Wave" gives index 2; a name with neither word uses the first
		// drawable.
		holder.img_device.setBackgroundResource(devices[getDeviceImg(name)]);
		holder.tv_device.setText(name);
		
        if (name.contains("Edge") || name.contains("Wave")) { //AM3S  AM4
        	
        	holder.random_input.setVisibility(View.VISIBLE);//让EditText显示出来
        	holder.random_input.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
	                // Passes the mac with its colons, while the AM_check call below strips them.
	                mViewListenerApapter.setMacAndRandom(devicelist.get(position).get("mac"), s.toString());
	                // Runs only when the text length is exactly 2: "1" does nothing, "12" triggers
	                // the check, and a third character does not trigger it again.
	                if(s.toString().length()==2){
						AM_check.AM_check(devicelist.get(position).get("mac").replace(":", ""), s.toString());
					
						Intent intent = new Intent();
						intent.setAction(CHECKED_POSITION);
						
						// position is the final parameter captured when this row was built, so
						// receivers get the row's own index.
						intent.putExtra("position", position);
						mContext.sendBroadcast(intent);
						hideInput(mContext, holder.random_input);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
        	});
        	
        	holder.readom_input_rel = (RelativeLayout) view.findViewById(R.id.readom_input_rel);
        	//焦点监听
			holder.random_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						//获得焦点的时候
						Log.i(TAG, "随机数输入框获得焦点position=="+position);
						
						// Focus changes go straight to AM_check, so setAM_check must have been
						// called before the field can take focus.
						AM_check.isOnFocus(true);
					} else {
						//失去焦点的时候
						Log.i(TAG, "随机数输入框失去焦点position=="+position);
						AM_check.isOnFocus(false);
						Color.rgb(238, 238, 238);
					}
				}
			});
		} else {
	        	//在这里记录选中的是哪一个条目。
	        	if(selectedPosition == position){
	        		// When this row is the selected one it sets the item's click flag and the
	        		// selected background. Every other plain row drawn afterwards is reset to
	        		// false, so only the selected item keeps the flag.
	        		list.get(position).setbClick(true);
	        		holder.rl_am3.setBackgroundResource(R.drawable.search_am3s_bg_selected);
	        	} else {
	        		list.get(position).setbClick(false);
	        		holder.rl_am3.setBackgroundResource(R.drawable.search_am3s_bg);
	        	}
       
		}
      }
        
        return view;
    }

    /**
     * Replaces both sources without rebuilding devicelist; call init afterwards so the row names
     * use the new data.
     */
    public void setList(List<DeviceManager.DeviceInfo> list,Map<String,int[]> random)
    {
    	this.random = random;
        this.list = list;
    }
    
    /**
     * Rebuilds devicelist in the same order as list, then resets listView and hasAM so nothing
     * from the previous rows is kept.
     */
    public void init()
    {
    	Log.i(TAG,"init");
        devicelist.clear();
        	for(DeviceManager.DeviceInfo device:list)
    		{
    			String realName = device.getType();
        		String mac = device.getMac();
        		Log.i(TAG,"刷新设备的deviceName = "+realName+" mac="+mac);
    			String deviceName = realName;
        		String Random = "";
        		if(random!=null){
        			// Looks up the map by the mac with its colons removed, the same form as the
        			// keys of random.
        			int[] data = random.get(mac.replace(":", ""));
	        		if(data!=null){
	        			
	        			// Appends the first four numbers as decimal text, so {3,0,7,1} gives
	        			// "3071"; the array must hold at least four entries.
	        			for (int i = 0; i < 4; i++) {
						Random += data[i];
						}
	        		}else{
	        			Log.i(TAG,"从随机数MAP获取当前mac( "+mac.replace(":", "")+")的随机数 = ");
	        		}
	        		
	        		Log.i(TAG,"全部的随机数 = "+mac.replace(":", "")+" ,组装显示的AM3S随机数 Random="+Random);
        		}
	    			
        			// AM3 gets "AM3 " plus the colon-free mac. AM3S and AM4 get a localized title,
        			// a space and the joined numbers, which stay empty when no array was found and
        			// leave a trailing space. Other types keep the raw type.
        			if (realName.equals("AM3")){
        				deviceName = "AM3"+" "+mac.replace(":", "");
					} else if (realName.equals("AM3S")) {
						deviceName = mContext.getResources().getString(R.string.am3s_faq_title)+" "+Random;
					}else if (realName.equals("AM4")) {
						deviceName = mContext.getResources().getString(R.string.am4_faq_title)+" "+Random;
					}
        			Log.i(TAG,"拼装显示的deviceName = "+deviceName);
    			
    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put("name", deviceName);
    			map.put("mac", mac);
        		devicelist.add(map);
        		
    		}
	    	listView.clear();
	    	hasAM = 0;
	    	
    }

	/**
	 * Returns an index into devices; "Edge" is checked first, so a name containing both words
	 * gives 1.
	 */
	private int getDeviceImg(String name)
    {
		int n=0;
		if(name.contains("Edge"))
		{
			n=1;
		}
		else if(name.contains("Wave"))
		{
			n=2;
		}
		return n;
    }

    /**
     * Replaces list and appends one row from the Bluetooth name and address. devicelist is not
     * cleared, so repeated calls keep growing it.
     */
    public void addDevice(BluetoothDevice device, ArrayList<DeviceManager.DeviceInfo> list) {
        this.list=list;
        // This row map holds "name" and "mac".
        HashMap<String, String> map = new HashMap<String, String>();
        String name = device.getName();
        map.put("mac", device.getAddress());
        map.put("name", name);
        devicelist.add(map);
    }
    
    public class ViewHolder
    {
        public ImageView img_device;
        public TextView tv_device;
        public stretchtextview tv_device_msg;
        public EditText random_input;
        public RelativeLayout readom_input_rel;
        public RelativeLayout rl_am3;
    }
    
    /**
	 * 随机数输入监听
	 */
	public interface AM_check{
		/**
		 * Receives the mac without colons and the two-character value typed in a row.
		 */
		public void AM_check(String mac,String randomNum);
		public void isOnFocus(boolean hasFocus);
	}

	public ViewListenerApapter mViewListenerApapter;
    public interface ViewListenerApapter
    {
        public void setMacAndRandom(String mac, String random);

        public void refresh();
    }
    
    
    /**
     * Used directly from each row's text callback, so set it before any input can be typed.
     */
    public void setViewListener(ViewListenerApapter instance)
    {
        mViewListenerApapter = instance;
    }
    
    
    public void setAM_check(AM_check AM_check){
    	this.AM_check = AM_check;
    }
    
    //隐藏软件盘
	private void hideInput(Context context,View view) {
		// Hides the soft keyboard of the window that holds the given view.
		InputMethodManager v = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
    	
}
