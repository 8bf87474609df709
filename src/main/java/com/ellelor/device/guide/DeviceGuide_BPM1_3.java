/*
 * Third step of device Wi-Fi setup: it lists the router SSIDs that the device reports over UDP,
 * lets the user pick one and enter its password, then passes the choice on to the next step. In
 * onCreate it registers itself as UDPManager's WifiInfoCallBack and reads the previous step's
 * extras. It then queues four scans 5 s apart, plus a 20 s and a 40 s timeout, on the main-thread
 * handler. The callbacks only post messages, so the handler does all list, auto-selection and UI
 * work. State shared across these paths (routers, routerBean, first_wifiname, isContain, flag,
 * isWantToShow) decides when controlButtonEnable turns the next button on.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;
import com.ellelor.device.utils.bpm1.callback.WifiInfoCallBack;
import com.ellelor.device.utils.bpm1.manager.UDPManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.MyAnimationUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.MyProgressBar;
import com.ellelor.widget_view.SoftKeyboardLayout;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 配网第三步,确认网络信息(wifi名,密码)
 */
public class DeviceGuide_BPM1_3 extends Activity implements View.OnClickListener,WifiInfoCallBack {
	
	private ImageView back_Img;
	private TextView next_tv;
	private TextView wifiname_tv;
	private ImageView selectwifi_Img;
	private EditText wifipassword_edt;
	
	/** 顶部 */
	private TextView title_tv;
	/** 提示文字 */
	private TextView txt_tv;
	
	/**
	 * Used by WifiAdapter to inflate row views.
	 */
	private Context context;
	
	/** 资源 */
	private View view,device_guide_bpm1_3_line2,device_guide_bpm1_3_line3;
	/**
	 * Non-null only while the list popup exists; onDismiss sets it back to null, and the keyboard
	 * listener checks this before opening a second one.
	 */
	private PopupWindow popupWindow;
	private WifiAdapter adapter;
	private MyProgressBar myProgressBar;
	
	/** 布局 */
	private SoftKeyboardLayout root_rl;
	private RelativeLayout password_rel;
	
	/** customer wifi info */
	private String SSID = "";
	private String PassWord = "";
	/**
	 * The phone's current network name from the previous step, compared against each scanned SSID
	 * for auto-selection.
	 */
	private String current_wifiname = "";
	/**
	 * When true, a router also matches if its SSID is contained in current_wifiname, not only when
	 * the two are equal.
	 */
	private boolean isCurrentWifi5G = false;
	/**
	 * SSID the user picked or that was auto-selected; empty means nothing is selected yet, which
	 * gates the next button and both timeouts.
	 */
	private String first_wifiname = "";
	private int networkId;
	private boolean isResetWifi = false;
	/**
	 * Set once the phone's network was found in a scan; after that the scan runnables stop calling
	 * startReceive and the handler stops auto-selecting.
	 */
	private boolean isContain = false;
	private String mac;
	
	private InputMethodManager inputMethodManager;
	private boolean isPasswordShow = false;
	private static final String TAG = "DeviceGuide_BPM1_3";
	
	/** Location */
	private double latitude,longitude;
	private boolean isAutoConnect;
	
	/**
	 * Handshake data from the device, null until message 1001 arrives; forwarded unchanged to the
	 * next step.
	 */
	private IDPSBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy.
		ExitApplication.getInstance().addActivity(this);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bpm1_3);
        context = this;
        // Registered before any scan is queued so the router lists reach this activity.
        UDPManager.getInstance().setWifiInfoCallBack(this);
        /** 获取上一步传入的参数 */
        Intent intent = getIntent();
        isAutoConnect = intent.getBooleanExtra("isAutoConnect", false);
        // Default 200 lies outside any valid latitude or longitude, so it can't be confused with a
        // real coordinate.
        latitude = intent.getDoubleExtra("latitude", 200);
        longitude = intent.getDoubleExtra("longitude", 200);
        current_wifiname = intent.getStringExtra("current_wifiname");
        isCurrentWifi5G = intent.getBooleanExtra("isCurrentWifi5G", false);
        // -1 when the previous step sent no network id.
        networkId = intent.getIntExtra("networkId", -1);
        isResetWifi = intent.getBooleanExtra("isResetWifi", false);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        /** 根布局 */
        root_rl =(SoftKeyboardLayout)findViewById(R.id.root_rl);
        /** 顶部标题 */
        title_tv = (TextView)findViewById(R.id.device_guide_bpm1_3_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
        /** 顶部提示文字 */
        txt_tv = (TextView)findViewById(R.id.device_guide_bpm1_3_title2);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv.setText(getResources().getString(R.string.choose_wifi));
        /** wifi名字 */
        wifiname_tv = (TextView)findViewById(R.id.device_guide_bpm1_3_wifiname);
        wifiname_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        wifiname_tv.setText(getResources().getString(R.string.searching_for_wifi));
        myProgressBar = (MyProgressBar)findViewById(R.id.myProgressBar);
        
        /** wifi密码输入框 */
        wifipassword_edt = (EditText)findViewById(R.id.device_guide_bpm1_3_wifipassword);
        wifipassword_edt.setTypeface(AppsDeviceParameters.typeFace_light);
        // Stays disabled until a router is selected, either by auto-selection or from the list.
        wifipassword_edt.setEnabled(false);
        wifipassword_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the next button on every edit, so clearing the password greys it out
				// again.
				controlButtonEnable();
			}
		});
        
        /** 选择wifi按钮 */
        selectwifi_Img = (ImageView)findViewById(R.id.device_guide_bpm1_3_selectwifi);
        selectwifi_Img.setOnClickListener(this);
        /** 返回按钮 */
        back_Img = (ImageView)findViewById(R.id.device_guide_bpm1_3_back);
        back_Img.setOnClickListener(this);
        /** 下一步按钮 */
        next_tv = (TextView)findViewById(R.id.device_guide_bpm1_3_button);
        // Disabled until a router is selected and, for secured networks, a password is typed.
        next_tv.setEnabled(false);
        next_tv.setText(getResources().getString(R.string.user_register1_next));
        next_tv.setOnClickListener(this);
        /** 资源 */
        device_guide_bpm1_3_line2 = findViewById(R.id.device_guide_bpm1_3_line2);
        device_guide_bpm1_3_line3 = findViewById(R.id.device_guide_bpm1_3_line3);
        /** 布局 */
        password_rel = (RelativeLayout)findViewById(R.id.device_guide_bpm1_3_password_rel);
        // Hidden until a non-OPEN router is selected; controlButtonEnable reads this visibility to
        // decide whether a password is required.
        password_rel.setVisibility(View.GONE);
        device_guide_bpm1_3_line3.setVisibility(View.GONE);
        /** 键盘状态监听 */
        root_rl.setOnSoftKeyboardListener(new SoftKeyboardLayout.OnSoftKeyboardListener() {
			
			@Override
			public void onShown() {
				isKeyBoardShow = true;
			}
			
			@Override
			public void onHidden() {
				isKeyBoardShow = false;
				// Completes a list open that onClick deferred because the keyboard was up; the
				// popupWindow null check keeps a second popup from opening.
				if(isWantToShow && popupWindow == null){
					MyAnimationUtils.getInstance().RevolveDown2Up(selectwifi_Img);
                    show();
                    isWantToShow = false;
				}
			}
		});
        
        // Margin values are in pixels and apply only to a 480x800 screen.
        if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
        	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
        	params.setMargins(35, 65, 35, 0);
        	txt_tv.setLayoutParams(params);
        }
        
        /** 设备ID */
        pid = new AppIDFactory(UIUtils.getContext()).getDeviceID();
        
        /** 获取设备支持的Wi-Fi  */
        routers = new ArrayList<RouterBean>();
        // The adapter starts on this empty list; getRouters later replaces the routers reference
        // and message 1002 hands the new list to the adapter.
        adapter = new WifiAdapter(routers);
        
        /** 20秒之后隐藏加载进度 */
        hand_timer = new Timer();
        // At 20 s the progress bar is hidden in every case, which also unlocks the select button
        // (onClick ignores it while the bar is visible); if routers exist but none is selected,
        // the "searching" text is cleared.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(routers.size() > 0){
					if(first_wifiname.equals("")){
						wifiname_tv.setText("");
						wifipassword_edt.setEnabled(false);
						myProgressBar.setVisibility(View.INVISIBLE);
					}
				}else{
					myProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		}, 20000);
        
        /** 执行四次定时扫描 */
        for(int i = 0; i < MAX_SCAN_TIMES; i++){
        	handler.postDelayed(countStartReceive, i*5000);
        }
        
        /** 40秒后仍未扫描到Wi-Fi，跳转到没有找到Wi-Fi页面 */
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(routers.size() == 0 && first_wifiname.equals("")){
					Intent intent = new Intent(DeviceGuide_BPM1_3.this,DeviceGuide_BPM1_3_WIfiNotFound.class);
					startActivity(intent);
					finish();
				}
			}
		}, 40000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private String pid = "";
	private int current_scan_times = 0;
	/**
	 * Also caps how many 1002 reports can trigger auto-selection.
	 */
	private static final int MAX_SCAN_TIMES = 4;
	private static final int DEVICE_DISCONNECT = 9999;
	/**
	 * Repeats startReceive while the list popup is open; cancelled on selection, on dismiss, on a
	 * second click and in onDestroy.
	 */
	private Timer hand_timer;
	/** 控制是否需要在软键盘隐藏的时候show */
	private boolean isWantToShow = false;
	private boolean isKeyBoardShow = false;
	private void show() {
		
		// Push URL built from the device id, current user name and that user's access token; it is
		// attached to whichever router gets selected.
		final String url = "https://api.health-cloud.example:5089/pushto/phone/" 
        		+ pid + "/" + AppsDeviceParameters.CurrentUser_Name + "/" + SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name);
		
		/**
		 * 加载wifi列表视图
		 */
		view = LayoutInflater.from(DeviceGuide_BPM1_3.this).inflate(
				R.layout.choose_wifi, null);

		/**
		 * 获取listView对象
		 */
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// Shares the activity's adapter, so rescans that arrive while the popup is open refresh
		// its rows through changeList.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Indexes routers directly; after changeList the adapter holds this same list, so
				// list positions line up with it.
				routerBean = routers.get(position);
				String security = routerBean.getSecurity();
				first_wifiname = routerBean.getSSID();
				wifiname_tv.setText(first_wifiname);
				SSID = routerBean.getSSID();
				/** 设置Router的Push_URL */
				routerBean.setUrl(url);
				routerBean.setPid(pid);
				wifipassword_edt.setEnabled(true);
				// OPEN networks need no password, so next is enabled at once and the password row
				// is hidden.
				if(security.equals("OPEN")){
					next_tv.setTextColor(Color.parseColor("#4DA1DA"));
					next_tv.setEnabled(true);
					password_rel.setVisibility(View.GONE);
					device_guide_bpm1_3_line3.setVisibility(View.GONE);
				}else{
					// A password typed before picking a secured router is kept and enables next
					// right away.
					if (!wifipassword_edt.getText().toString().equals("")) {
						next_tv.setTextColor(Color.parseColor("#4DA1DA"));
						next_tv.setEnabled(true);
					} else {
						next_tv.setTextColor(Color.parseColor("#BCBCBC"));
						next_tv.setEnabled(false);
					}
					password_rel.setVisibility(View.VISIBLE);
					device_guide_bpm1_3_line3.setVisibility(View.VISIBLE);
					wifipassword_edt.setHint(getResources().getString(R.string.wifi_password_hint));
				}
				isWantToShow = false;
				if(popupWindow != null){
					// Dismissing runs the onDismiss listener below, which also nulls popupWindow
					// and re-evaluates the button.
					popupWindow.dismiss();
					if(hand_timer != null){
						hand_timer.cancel();
					}
					flag = false;
				}
			}
		});
		/**
		 * 弹出wifi列表
		 */
		popupWindow = new PopupWindow(view,	ViewGroup.LayoutParams.MATCH_PARENT, (routers != null && routers.size() != 0) ? AdaptationUtils.screenHeigh / 2 : 0, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background drawable is needed for touches outside the popup to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(device_guide_bpm1_3_line2, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Every close path goes through here: it rotates the arrow back, stops the rescan
				// timer, resets flag and isWantToShow, and recomputes the button.
				MyAnimationUtils.getInstance().RevolveUp2Down(selectwifi_Img);
				if(hand_timer != null){ 
					hand_timer.cancel();
				}
				flag = false;
				isWantToShow = false;
				controlButtonEnable();
				popupWindow = null;
			}
		});
	}
	
	/** 是否显示了选择wifi列表  true: 显示  false: 未显示 */
	private boolean flag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回按钮 */
		case R.id.device_guide_bpm1_3_back:
			finish();
			break;
		/** 选择wifi按钮 */
		case R.id.device_guide_bpm1_3_selectwifi:
			/** 定时扫描过程中，不允许点击 */
			if(myProgressBar.getVisibility() != View.VISIBLE){
				/** 隐藏软键盘 */
				if(password_rel.getVisibility() == View.VISIBLE){
					if(inputMethodManager.isActive()){
						inputMethodManager.hideSoftInputFromWindow(wifipassword_edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
					}
				}
				if(flag){
					// Returns before flag is toggled, so with no router selected flag stays true.
					if(routerBean == null)return;
					MyAnimationUtils.getInstance().RevolveUp2Down(selectwifi_Img);
					/** 如果选择的是OPEN类型的，那么不显示密码输入框 */
					if(routerBean.getSecurity().equals("OPEN")){
						password_rel.setVisibility(View.GONE);
						device_guide_bpm1_3_line3.setVisibility(View.GONE);
						next_tv.setTextColor(Color.parseColor("#4DA1DA"));
						next_tv.setEnabled(true);
					}else{
						/** 显示密码输入框　 */
						password_rel.setVisibility(View.VISIBLE);
						// Here the divider is INVISIBLE, which keeps its space, while the other
						// paths make it VISIBLE.
						device_guide_bpm1_3_line3.setVisibility(View.INVISIBLE);
						wifipassword_edt.setHint(getResources().getString(R.string.wifi_password_hint));
					}
					
					if(hand_timer != null){
						hand_timer.cancel();
					}
					
					isWantToShow = false;
					
					controlButtonEnable();
				}else{
					// Records the intent to open; if the keyboard is showing, opening is left to
					// the keyboard listener's onHidden.
					isWantToShow = true;
					next_tv.setTextColor(Color.parseColor("#BCBCBC"));
					next_tv.setEnabled(false);
					if(!isKeyBoardShow){
						MyAnimationUtils.getInstance().RevolveDown2Up(selectwifi_Img);
						hand_timer = new Timer();
				    	// The first scan runs after 100 ms, then every 5 s while the list is open;
				    	// each result reaches the handler as message 1002.
				    	hand_timer.schedule(new TimerTask() {
							@Override
							public void run() {
								UDPManager.getInstance().startReceive();
							}
						}, 100, 5 * 1000);
				    	show();
					}
				}
				// Toggled even when opening was deferred to the keyboard listener.
				flag = !flag;
			}
			break;
		/** 下一步按钮 */
		case R.id.device_guide_bpm1_3_button:
			Intent intent = new Intent(this,DeviceGuide_BPM1_4.class);
			intent.putExtra("isAutoConnect", isAutoConnect);
			intent.putExtra("current_wifiname", current_wifiname);
			intent.putExtra("networkId", networkId);
			intent.putExtra("isResetWifi", isResetWifi);
			// bean is still null if no handshake (1001) arrived before the user pressed next.
			intent.putExtra("IDPSBean", bean);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("routerBean", routerBean);
			// The password is trimmed, so surrounding spaces are not sent.
			intent.putExtra("password", wifipassword_edt.getText().toString().trim());
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	/**
	 * Enables next when an SSID is chosen and the password row is hidden, or when it is visible
	 * and non-empty. For example, a secured router with an empty password leaves the button grey
	 * and disabled.
	 */
	private void controlButtonEnable() {
		boolean flag1 = !(first_wifiname.equals("")) ? true : false;
		boolean flag2 = !first_wifiname.equals("") && !wifipassword_edt.getText().toString().equals("") ? true : false;
		if (flag1 && password_rel.getVisibility() == View.GONE) {
			next_tv.setTextColor(Color.parseColor("#4DA1DA"));
			next_tv.setEnabled(true);
		} else {
			if (flag2 && password_rel.getVisibility() == View.VISIBLE) {
				next_tv.setTextColor(Color.parseColor("#4DA1DA"));
				next_tv.setEnabled(true);
			} else {
				next_tv.setTextColor(Color.parseColor("#BCBCBC"));
				next_tv.setEnabled(false);
			}
		}
	}
	
	private ArrayList<RouterBean> routers;
	private RouterBean routerBean;
	private class WifiAdapter extends BaseAdapter{
		private ArrayList<RouterBean> mList;
		public WifiAdapter(ArrayList<RouterBean> list){
			setList(list);
		}
		public void changeList(ArrayList<RouterBean> list){
			setList(list);
			notifyDataSetChanged();
		}
		/**
		 * A null list becomes an empty one, so getCount and getItem never run on null.
		 */
		private void setList(ArrayList<RouterBean> list){
			if(list != null){
				this.mList = list;
			}else{
				mList = new ArrayList<RouterBean>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then reused through the ViewHolder stored in the view's
			// tag.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.choose_wifi_item, null);
				holder = new ViewHolder();
				holder.tvSSID = (TextView) convertView.findViewById(R.id.wifiname_tv);
				holder.ivRSSI = (ImageView) convertView.findViewById(R.id.wifilock_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			RouterBean bean = mList.get(position);
			holder.tvSSID.setTypeface(AppsDeviceParameters.typeFace_light);
			holder.tvSSID.setText(bean.getSSID());
			
			// Only non-OPEN networks show the lock icon; the constant-first equals handles a null
			// security value.
			if("OPEN".equals(bean.getSecurity())){
				holder.ivRSSI.setVisibility(View.INVISIBLE);
			}else{
				holder.ivRSSI.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		class ViewHolder{
			private TextView tvSSID;
			private ImageView ivRSSI;
		}
	}
	
	/**
	 * Each queued run asks the device for routers again, unless the phone's network was already
	 * found.
	 */
	Runnable countStartReceive = new Runnable() {
		@Override
		public void run() {
			if(!isContain){
				UDPManager.getInstance().startReceive();
			}
		}
	};
	
	@Override
	public void getRouters(ArrayList<RouterBean> datas) {
		// Replaces the list reference; the adapter only sees it once the handler runs changeList.
		this.routers = datas;
		handler.sendEmptyMessage(1002);
	}
	
	@Override
	public void getIDPS(IDPSBean obj) {
		// Callbacks only post messages, so view updates always run in handleMessage on the
		// handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = 1001;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	@Override
	public void wifiDisconnect() {
		Message msg = handler.obtainMessage();
		msg.what = DEVICE_DISCONNECT;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String id = "";
			switch(msg.what){
			case 1001:{
				LogUtils.i("info", "接收到握手信息,发送确认指令");
				bean = (IDPSBean)msg.obj;
				// Stored upper-cased; a null MAC in the bean would throw here.
				mac = bean.getMac().toUpperCase();
				break;
			}
			case 1002:{
				LogUtils.i("info", "接收到路由器信息");
				LogUtils.e(TAG, "routers.size() = " + routers.size());
				adapter.changeList(routers);
				/** 记录扫描次数 */
				current_scan_times++;
				LogUtils.e(TAG, "扫描一次");
				
				if(MAX_SCAN_TIMES >= current_scan_times && !isContain){
					if(routers.size() > 0){
						final String url = "https://api.health-cloud.example:5089/pushto/phone/" 
		                		+ pid + "/" + AppsDeviceParameters.CurrentUser_Name + "/" + SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name);
						/** 如果没有弹出popupwindow，且没有输入任何密码，那么默认选中手机当前连接的wifi */
						if(!(popupWindow != null && popupWindow.isShowing())){
							if(wifipassword_edt.getText().toString().length() == 0){
								/** 遍历所有扫到的router，检查当前手机连接的wifi是否在列表中 */
								for(int i = 0; i < routers.size(); i++){
									/** 获取到SSID */
									String router_SSID = routers.get(i).getSSID();
									// Example: if the phone is on "Home-5G" with isCurrentWifi5G
									// true, a router "Home" matches because the current name
									// contains it.
									if(router_SSID.equals(current_wifiname)||(isCurrentWifi5G && current_wifiname.contains(router_SSID))){
										routerBean = routers.get(i);
										routerBean.setUrl(url);
										routerBean.setPid(pid);
										first_wifiname = router_SSID;
										wifiname_tv.setText(first_wifiname);
										myProgressBar.setVisibility(View.INVISIBLE);
										wifipassword_edt.setEnabled(true);
										SSID = routerBean.getSSID();
										if (routerBean.getSecurity().equals("OPEN")) {
											password_rel.setVisibility(View.GONE);
											device_guide_bpm1_3_line3.setVisibility(View.GONE);
											next_tv.setTextColor(Color.parseColor("#4DA1DA"));
											next_tv.setEnabled(true);
										} else {
											/** 显示密码输入框　 */
											password_rel.setVisibility(View.VISIBLE);
											device_guide_bpm1_3_line3.setVisibility(View.VISIBLE);
											wifipassword_edt.setHint(getResources().getString(R.string.wifi_password_hint));
										}
										isContain = true;
										// The first match wins; isContain then stops later scans
										// and auto-selection.
										break;
									}
								}
							}
						}
						
						// With nothing selected yet, the password field stays disabled and next
						// stays greyed out.
						if(!isContain && first_wifiname.equals("")){
							wifipassword_edt.setEnabled(false);
							wifipassword_edt.setHint("");
							next_tv.setTextColor(Color.parseColor("#BCBCBC"));
							next_tv.setEnabled(false);
						}
					}
				}
				break;
			}
			case 1003:{
				id = (String)msg.obj;
				break;
			}
			default:break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		if(hand_timer != null){
    		hand_timer.cancel();
    	}
		
		// Set so that any scan runnable or 1002 report still running skips its work.
		isContain = true;
		
		if(handler != null && countStartReceive != null){
			// All queued runnables and messages, including the delayed timeouts, are removed here.
			handler.removeCallbacksAndMessages(null);
		}
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
