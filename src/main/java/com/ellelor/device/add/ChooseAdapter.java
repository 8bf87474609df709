/*
 * Backs a list of found devices the user can pick. init() turns each DeviceInfo into a row map
 * with a display "name" and "mac". getView then builds a new row for each position. Rows whose
 * name contains "Edge" show a code box, whose input goes to ViewListenerApapter and AM_check.
 * Other rows show a checkbox whose state is kept in DeviceInfo.bClick and drives hasAM, the AM
 * message and mark visibility, and HS5 callbacks and broadcasts. getCount reads list while getView
 * reads devicelist, so init() must run after the list changes. Both listeners must be set before
 * the user types or ticks a box, because they are called without checks.
 */
package com.ellelor.device.add;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.DeviceManager.DeviceInfo;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAdapter extends BaseAdapter {

	private static String TAG = "ChooseAdapter";
	private Context mContext;

	private LayoutInflater mInflater;
	/**
	 * One map per row. init() puts "name" (display text) and "mac"; addDevice puts only "name".
	 */
	public ArrayList<HashMap<String, String>> devicelist = new ArrayList<HashMap<String, String>>();

	/**
	 * Row icons, indexed by getDeviceImg; their order must match the indices it returns.
	 */
	private static int[] devices = new int[] { R.drawable.devicelist_am,
			R.drawable.devicelist_bp5, R.drawable.devicelist_bp7,
			R.drawable.devicelist_hs3, R.drawable.devicelist_hs5,
			R.drawable.devicelist_po,R.drawable.devicelist_hs4,
			R.drawable.devicelist1_am3s};

	private List<DeviceInfo> list;

	/**
	 * Code digits keyed by MAC with the colons removed. init() reads the first four entries of
	 * each array it finds.
	 */
	private Map<String, int[]> random = new HashMap<String, int[]>();

	int hasAM;

	/**
	 * These four lists hold views of rows whose name contains "AM3", added as those rows are built
	 * and emptied by init().
	 */
	List<TextView> listAM = new ArrayList<TextView>();
	List<ImageView> listMark = new ArrayList<ImageView>();
	List<CheckBox> listCkbAM = new ArrayList<CheckBox>();
	/**
	 * Broadcast action sent when an HS5 row is ticked or unticked, with extra "checked" set to "1"
	 * or "0".
	 */
	public static final String  CHECKEDHS5 ="com.ellelor.device.add.hs5checked";
	List<View> listView = new ArrayList<View>();
	public ViewListenerApapter mViewListenerApapter ;
	public AM_check AM_check;

	/**
	 * The row maps stay empty until init() runs.
	 */
	public ChooseAdapter(Context context, ArrayList<DeviceInfo> list) {
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ignores the recycled convertView and inflates a new row on every call, with a new ViewHolder
	 * that the listeners below capture.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.i(TAG, "进入Add device Dialog - getView()");

		String deviceType = devicelist.get(position).get("name");
		Log.i(TAG, "getView 传递的 deviceType = " + deviceType);

		// Only names containing "Edge" get the layout that has the code box.
		if(!deviceType.contains("Edge")){
			convertView = mInflater.inflate(R.layout.act_linked_devices_item, null);
		}else{
			convertView = mInflater.inflate(R.layout.act_linked_devices_item_am3s, null);
		}

		// Fixed row height of 200 pixels.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 200));
		final ViewHolder holder = new ViewHolder();
		if (this.devicelist != null && this.devicelist.size() > 0) {
			holder.img_device = (ImageView) convertView
					.findViewById(R.id.img_device);
			holder.tv_device = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			holder.tv_device_msg = (TextView) convertView
					.findViewById(R.id.tv_device_msg);

			// When the translated message text is longer than 100 characters, the message shrinks
			// to 8 sp.
			if (mContext.getResources().getString(R.string.only_one_am).length() > 100) {
				holder.tv_device_msg.setTextSize(8);
			}

			holder.ckb_choose = (CheckBox) convertView
					.findViewById(R.id.chk_device);
			holder.img_mark = (ImageView) convertView
					.findViewById(R.id.img_mark);
			
			holder.readom_input = (EditText) convertView
					.findViewById(R.id.readom_input);
			
			if (deviceType.contains("AM3")) {
				listAM.add(holder.tv_device_msg);
				listMark.add(holder.img_mark);
				listCkbAM.add(holder.ckb_choose);
				listView.add(convertView);
			}

			// Icon index from the display name, for example "AM3 AABBCCDDEEFF" gives 0.
			holder.img_device
					.setBackgroundResource(devices[getDeviceImg(deviceType)]);
			holder.tv_device.setText(deviceType);
			
			if(deviceType.contains("Edge")){
				// The font is loaded from assets each time an Edge row is built.
				Typeface mtypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/supernova.ttf");
				holder.readom_input.setTypeface(mtypeface);
				holder.tv_device.setTypeface(mtypeface);
				
				holder.readom_input.setVisibility(View.VISIBLE);
				holder.readom_input.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Every edit forwards the raw MAC, with colons, and the current text.
						mViewListenerApapter.setMacAndRedom(devicelist.get(position).get("mac"),s.toString());
						Log.i(TAG, "s.toString().length() = "+s.toString().length());    
						
						if(s.toString().length()!=1){
							if(s.toString().length()==2){//补全判断
								// Runs only when the text is exactly two characters. Typing "4"
								// does nothing more, while "47" sends the colon-free MAC and "47"
								// to AM_check and hides the soft keyboard. "input_method" is the
								// input method service name.
								AM_check.AM_check(devicelist.get(position).get("mac").replace(":", ""),s.toString());
								((InputMethodManager) mContext.getSystemService("input_method")).hideSoftInputFromWindow(holder.readom_input.getWindowToken(), 0);
								
							}
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {}
				});
				
				holder.readom_input_rel = (RelativeLayout) convertView
						.findViewById(R.id.readom_input_rel);
				
				holder.readom_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					

					public void onFocusChange(View v, boolean hasFocus) {

						// The box background is blue while focused and grey otherwise, and focus
						// changes are reported to AM_check.
						if(hasFocus){
							Log.i(TAG, "随机数输入框获得焦点" );
							AM_check.isOnFocus(true);
							int color = Color.rgb(113, 185, 234);
							holder.readom_input_rel.setBackgroundColor(color);
							
						}else{
							Log.i(TAG, "随机数输入框失去焦点" );
							AM_check.isOnFocus(false);
							int color = Color.rgb(238, 238, 238);
							holder.readom_input_rel.setBackgroundColor(color);
							
						}
						
					}
				});
				
			}else{
				
				
				// contains("AM3") also matches AM3S names, so those rows count toward hasAM as
				// well. When a second AM3 row is checked, the messages and marks are shown and
				// other choices are disabled. They are hidden and re-enabled once fewer than two
				// are checked. A row inflated again shows its device's choice, set before the
				// listener so it is not counted twice.
				holder.ckb_choose.setChecked(list.get(position).isbClick());
				holder.ckb_choose
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								Log.i(TAG, "点击checked:" + isChecked);
								if (isChecked) {
									// Stored on the DeviceInfo so a row built again shows the same
									// choice.
									list.get(position).setbClick(true);
									
									if (devicelist.get(position).get("name")
											.contains("AM3")) {
										Log.i(TAG, "选中AM hasAM:" + hasAM);
										hasAM += 1;
										if (hasAM > 1) {
											for (TextView tv : listAM) {
												tv.setVisibility(View.VISIBLE);
											}
											for (ImageView tv : listMark) {
												tv.setVisibility(View.VISIBLE);
											}
											
											//这里直接刷新viewphodler,覆盖该款设备CKB状态
											mViewListenerApapter.refresh();
											// While two or more AM rows are ticked, the listener
											// is told to turn clicking off.
											mViewListenerApapter.setClickable(false);
											
										}
									} else if (devicelist.get(position).get("name").contains("HS5")) {
										mViewListenerApapter.hasHS5(true);
										Log.i(TAG, "选中HS5了！");
										//@ 广播给其他activity进行特殊处理
										Intent intent = new Intent();
					                    intent.setAction(CHECKEDHS5);
					                    intent.putExtra("checked", "1");
					                    mContext.sendBroadcast(intent);
									}

								} else {
									list.get(position).setbClick(false);
									
									if (devicelist.get(position).get("name")
											.contains("AM3S")) {
										holder.readom_input.setVisibility(View.GONE);
									}
									
									if (devicelist.get(position).get("name")
											.contains("AM3")) {
										Log.i(TAG, "取消AM hasAM:" + hasAM);
										hasAM -= 1;
										if (hasAM < 2) {
											for (TextView tv : listAM) {
												tv.setVisibility(View.GONE);
											}
											for (ImageView tv : listMark) {
												tv.setVisibility(View.GONE);
											}
											mViewListenerApapter.setClickable(true);
											
										}
									}else{
										if(devicelist.get(position).get("name").contains("HS5")){
											mViewListenerApapter.hasHS5(false);
											// Unticking HS5 clears the flag and turns clicking
											// back on, as well as broadcasting "0".
											mViewListenerApapter.setClickable(true);
											//@ 广播给其他activity进行特殊处理
											Intent intent = new Intent();
						                    intent.setAction(CHECKEDHS5);
						                    intent.putExtra("checked", "0");
						                    mContext.sendBroadcast(intent);

										}
									}
								}
							}
						});
			}
		}

		
		return convertView;
		
	}

	/**
	 * Replaces the data and codes, but the row maps keep their old content until init() is called.
	 */
	public void setList(List<DeviceInfo> data,Map<String, int[]> ran) {
		this.random =ran;
		this.list = data;
	}

	public void init() {
		Log.i(TAG, "init");
		this.devicelist.clear();
		
		for (DeviceInfo device : this.list) {
			// hasAM restarts at 0 below, so the choices it counted are cleared with it.
			device.setbClick(false);
			String deviceName = device.getType();

			int[] randoms = null;
			String temp = "";
			//获取随机数
			String temp1 ="";
			
			String mac = device.getMac();
			
			Log.i(TAG, "刷新设备的deviceName = " + deviceName + " mac="+mac);
			if(random!=null){
				Log.e(TAG,"temp前mac===="+mac);
				Log.e(TAG,"去：后mac===="+mac.replace(":", ""));
				Log.e(TAG,"this.random.size===="+random.size());
				
				// Colons are removed to match the map keys, so "AA:BB:CC:DD:EE:FF" is looked up as
				// "AABBCCDDEEFF".
				randoms  = random.get(mac.replace(":", ""));
				if(randoms!=null){
					// Appends the first four numbers as text, so {1,2,3,4} becomes "1234". If no
					// array is found, temp1 stays "" and the AM3S name ends with a space.
					for (int i = 0; i < 4; i++) {
						temp += randoms[i];
						temp1 = temp;
					}
				}else{
					temp = "";
					Log.i(TAG,"从随机数MAP获取当前mac( "+mac.replace(":", "")+")的随机数 = ");

				}
				
					Log.i(TAG, "全部的随机数 = " + mac.replace(":", "") +" ," + "组装显示的AM3S随机数 Random="+temp);
			}
			

			HashMap<String, String> map = new HashMap<String, String>();
			if (deviceName.equals("AM3")) {
				
				// An AM3 is labelled with its colon-free MAC; types with no branch keep their
				// getType() value.
				deviceName = "AM3 " + mac.replace(":", "");
			} else {
				if (deviceName.equals("AM3S")) {
					deviceName = mContext.getResources().getString(R.string.am3s_faq_title)+ " " + temp1;
				}else if(deviceName.equals("HS5")){
					
					//HS5 拼接名字
					String name = device.getName();
					if(!TextUtils.isEmpty(name)){
						int mIndex = name.indexOf("HS5");
						
						if(mIndex!=-1){
							// Keeps whatever follows "HS5" in the Bluetooth name, so a name
							// "HS5-7A" (index 0, substring from 3) becomes "HS5 -7A". An empty
							// name, or one without "HS5", falls back to the MAC.
							deviceName = String.format("HS5 %s",name.substring(mIndex+3));
						}else{
							Log.e(TAG,"HS5 not in the name of the bluetooth device.");
							deviceName = "HS5 "+  mac.replace(":", "");
						}
						
					}else{
						Log.e(TAG,"HS5 bluetooth name is empty.");
						deviceName = "HS5 "+  mac.replace(":", "");
					}
				}
			}

			Log.i(TAG, "拼装显示的deviceName = " + deviceName);

			map.put("name", deviceName);
			map.put("mac", mac);
			this.devicelist.add(map);
		}

		// The saved row views belong to rows built before, so they are dropped. getView refills
		// the lists as new rows are built.
		listAM.clear();
		listMark.clear();
		listCkbAM.clear();
		listView.clear();
		hasAM = 0;
	}

	/**
	 * Checks are tested in order, and the first match wins. "Edge" gives 7, then "AM3" gives 0,
	 * "BP5" gives 1, "BP7" 2, "HS3" 3, "HS5" 4, "PO3" 5 and "HS4" 6. A name matching none also
	 * gives 1.
	 */
	private int getDeviceImg(String s) {

		return s.contains("Edge") ? 7: s.contains("AM3") ? 0 : !s.contains("BP5") ? (s.contains("BP7") ? 2 : (s.contains("HS3") ? 3 : (s
				.contains("HS5") ? 4 : (s.contains("PO3") ? 5 : (s.contains("HS4") ? 6 : 1))))): 1;
	}

	public class ViewHolder {
		public ImageView img_device;
		public TextView tv_device;
		public TextView tv_device_msg;
		public CheckBox ckb_choose;
		public EditText readom_input;
		public ImageView img_mark;
		public RelativeLayout readom_input_rel;
	}
	
	/**
	 * Replaces the data list and appends a row map holding only the Bluetooth name, with no "mac"
	 * key.
	 */
	public void addDevice(BluetoothDevice device, ArrayList<DeviceInfo> list) {
		this.list = list;

		HashMap<String, String> map = new HashMap<String, String>();
		String deviceName = device.getName();
		device.getAddress();

		map.put("name", deviceName);
		devicelist.add(map);

	}
	
	
	public void setViewListener(ViewListenerApapter mViewListenerApapter) {  
		
		this.mViewListenerApapter = mViewListenerApapter;   
	}    
	
	/**  
	 * 自定义监听器接口  
	 */  
	public interface ViewListenerApapter {     
		
		/**
		 * Called with true when an HS5 row is ticked and false when it is unticked.
		 */
		public void hasHS5(boolean hasHs5);
		
		public void refresh();     
		
		public void setClickable(boolean clickable);
		
		/**
		 * Receives every edit of an Edge row's code box, not only complete ones.
		 */
		public void setMacAndRedom(String mac,String redom);
		
	}
	
	public void setAM_check(AM_check AM_check) {     
		
		this.AM_check = AM_check;   
	}   
	/**
	 * 补全判断
	 *
	 */
	public interface AM_check {     
		
		/**
		 * Called once the code box holds exactly two characters, with the MAC without colons.
		 */
		public void AM_check(String mac ,String mRightInputRandom);
		
		public void isOnFocus(boolean isFocus);
		
	}
}
