/*
 * Lets the user pick the Wi-Fi router a device should join and enter its password, then forwards
 * the choice to DeviceGuide_BPM1_4_SetWifi. BPM1ChooseWifiController is asked for the handshake
 * (IDPS) and for router lists, and it reports back through the handler as message 1002 and message
 * 1001. The first router lists auto-select the router whose SSID matches the phone's current
 * Wi-Fi. The popup list lets the user choose a different router. Timed callbacks rescan at 0, 5,
 * 10 and 15 seconds, hide the progress bar at 20 seconds, and open the not-found screen at 40
 * seconds if no router arrived. The handler, popup and click code share the selection state in
 * first_wifiname, routerBean, flag and isContain.
 */
package com.ellelor.device.guide.bp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.device.guide.bp.adapter.BPM1WifiAdapter;
import com.ellelor.device.guide.bp.controller.BPM1ChooseWifiController;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.push.connect.SocketUtils;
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
 * Activity for the choose-router step; all UI and timer callbacks run on the main thread through
 * the handler, except the hand_timer task, which only asks the controller to scan.
 */
public class DeviceGuide_BPM1_3_ChooseWifi extends BaseActivity implements View.OnClickListener {
	private ImageView back_Img ;
	private ImageView selectwifi_Img ;
	private ImageView passwordVisible_Img ;
	/**
	 * False means the password is masked; each tap on the eye icon flips it.
	 */
	private boolean isPasswordShow ;
	private TextView next_tv ;
	private TextView title_tv;
	private TextView txt_tv ;
	private TextView tips_tv ;
	private TextView wifiname_tv;
	private EditText wifipassword_edt ;
	private View view ; 
	private BPM1WifiAdapter adapter ;
	private Timer hand_timer ;
	private MyProgressBar myProgressBar ;
	private InputMethodManager inputMethodManager ;
	/**
	 * True from the tap that opens the list until the list is dismissed, an item is picked, or the
	 * icon is tapped again; the selector tap flips it and the item click and dismiss listeners set
	 * it back to false.
	 */
	private boolean flag ; 
	private View device_guide_bpm1_3_line2 ;
	private View device_guide_bpm1_3_line3 ;
	private ArrayList<RouterBean> routers ; 
	private RelativeLayout password_rel ;
	private boolean isAutoConnect ;
	private int networkId ;
	private double latitude ;
	private double longitude ;
	private String current_wifiname = "" ;
	private boolean isResetWifi ;
	private RouterBean routerBean ;
	private IDPSBean bean ;
	private String mac ;
	private BPM1ChooseWifiController bpm1ChooseWifiController ;
	private PopupWindow popupWindow ;
	private SoftKeyboardLayout root_rl;
	/**
	 * Passed in by the previous screen; when true, a router counts as the current one if the
	 * phone's SSID merely contains the router's SSID.
	 */
	private boolean isCurrentWifi5G = false ;
	/**
	 * SSID of the chosen router; the empty string means nothing is chosen yet, and every enable
	 * check and timeout relies on that.
	 */
	private String first_wifiname = "" ;
	private static final String TAG = "DeviceGuide_BPM1_3_ChooseWifi" ;
	private Context context ;
	/**
	 * Receives controller results: 1001 carries an ArrayList of RouterBean, and 1002 carries the
	 * IDPSBean from the handshake.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				LogUtils.i("info", "接收到路由器信息");
				LogUtils.e(TAG, "routers.size() = "+routers.size()) ;
				// The list object is replaced, not merged, so the adapter and later item clicks
				// always index into the latest scan.
				routers = (ArrayList<RouterBean>) msg.obj;
				adapter.changeList(routers);
				current_scan_times++ ;
				LogUtils.e(TAG, "扫描一次") ;
				// Auto-selection is attempted only while a scan has results, at most
				// MAX_SCAN_TIMES results have arrived, and no router has been matched yet.
				if (routers.size() > 0 && current_scan_times <= MAX_SCAN_TIMES && !isContain) {
					
					// Skipped while the user has the list open, so an incoming scan never
					// overrides a choice they are making.
					if(popupWindow == null || !popupWindow.isShowing()){	
						//路由器信息回来且还没有输入密码时,自动选择当前手机连接的路由器
						if (wifipassword_edt.getText().toString().length() == 0) {
							// Example: current_wifiname "Home 5G" with isCurrentWifi5G true
							// matches a router whose SSID is "Home", because "Home 5G" contains
							// "Home"; the first match wins.
							for (int i = 0; i < routers.size(); i++) {
								//如果判定为连接 5Ghz wifi,判断方法:系统获取的 wifiname 包含路由器返回的ssid名称 ex. 121321 5Ghz , 121321 enterprise
								if (routers.get(i).getSSID().equals(current_wifiname) 
										|| (isCurrentWifi5G	&& current_wifiname.contains(routers.get(i).getSSID()))){
									//选择的路由器名称
									routerBean = routers.get(i);
									// The push URL and device id travel inside routerBean to the
									// next screen.
									routerBean.setUrl(url); 
									routerBean.setPid(pid);
									first_wifiname = routers.get(i).getSSID() ;
									wifiname_tv.setText(first_wifiname);
									// Open networks need no password, so the password row is
									// hidden and Next is enabled at once.
									if(routerBean.getSecurity().equals("OPEN")){
										password_rel.setVisibility(View.GONE);
										device_guide_bpm1_3_line3.setVisibility(View.GONE);
										next_tv.setTextColor(Color.parseColor("#4DA1DA"));
										next_tv.setEnabled(true);
									}else{
										password_rel.setVisibility(View.VISIBLE);
										device_guide_bpm1_3_line3.setVisibility(View.VISIBLE);
										wifipassword_edt.setHint(getResources().getString(R.string.wifi_password_hint));
									}
									myProgressBar.setVisibility(View.INVISIBLE);
									wifipassword_edt.setEnabled(true);
									// Marks the auto-match as done; later scans neither reselect a
									// router nor, through countStartReceive, request another scan.
									isContain = true ; 
									break;
								}
							}
						}		
					}
					// With no match and nothing chosen, the password box and Next stay disabled
					// until the user picks from the list.
					if(!isContain && first_wifiname.equals("")){
						wifipassword_edt.setEnabled(false);
						wifipassword_edt.setHint("");
						next_tv.setTextColor(Color.parseColor("#BCBCBC"));
						next_tv.setEnabled(false);
					}
					
				}
				
				break;
			case 1002:
				LogUtils.i("info", "接收到握手信息,发送确认指令");
				bean = (IDPSBean) msg.obj;
				// The MAC is upper-cased once here; the bean is passed on unchanged.
				mac = bean.getMac().toUpperCase() ;
				break;

			default:
				break;
			}
		};
	};
	private String pid = "" ;
	/**
	 * Incremented on every 1001 message, so with MAX_SCAN_TIMES 4 only the first four router lists
	 * can trigger auto-selection.
	 */
	private int current_scan_times = 0 ; 
	private static final int MAX_SCAN_TIMES = 4 ;
	/**
	 * Set when the list was requested while the keyboard was up; onHidden then opens the list
	 * after the keyboard closes.
	 */
	private boolean isWantToShow = false ;
	private boolean isKeyBoardShow = false ;
	private boolean isContain = false ;
	private String url = "" ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this) ;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_3);
		context = this ;
		bpm1ChooseWifiController = new BPM1ChooseWifiController(this);
		bpm1ChooseWifiController.setHandler(handler);
		Intent intent = getIntent() ;
		isAutoConnect = intent.getBooleanExtra("isAutoConnect", false);
		// A default of 200 lies outside any valid latitude or longitude, so it marks that the
		// extra was absent.
		latitude = intent.getDoubleExtra("latitude",200.f);
		longitude = intent.getDoubleExtra("longitude", 200.f);
		current_wifiname = intent.getStringExtra("current_wifiname");
		isCurrentWifi5G = intent.getBooleanExtra("isCurrentWifi5G", false);
		networkId = intent.getIntExtra("networkId", -1);
		isResetWifi = intent.getBooleanExtra("isResetWifi", false);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		root_rl = (SoftKeyboardLayout) findViewById(R.id.root_rl);
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));	
		
		txt_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_title2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.choose_wifi));
				
		tips_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_title3);
		tips_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		tips_tv.setText(getResources().getString(R.string.bpm1_not_support_5G));	
		
		wifiname_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_wifiname);
		wifiname_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		wifiname_tv.setText(getResources().getString(R.string.searching_for_wifi));	
		
		myProgressBar = (MyProgressBar) findViewById(R.id.myProgressBar);
		wifipassword_edt = (EditText) findViewById(R.id.device_guide_bpm1_3_wifipassword);
		wifipassword_edt.setTypeface(AppsDeviceParameters.typeFace_light);
		// Disabled until a router is chosen, because the password belongs to a specific network.
		wifipassword_edt.setEnabled(false);
		wifipassword_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
			        int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluates Next after every edit, so clearing the password disables it again.
				controlButtonEnable() ;
			}
		});
		selectwifi_Img = (ImageView) findViewById(R.id.device_guide_bpm1_3_selectwifi);
		selectwifi_Img.setOnClickListener(this);
		
		passwordVisible_Img =(ImageView) findViewById(R.id.password_visible);
		passwordVisible_Img.setOnClickListener(this);
		
		
		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_3_back);
		back_Img.setOnClickListener(this);
		
		next_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_button);
		next_tv.setEnabled(false);
		next_tv.setText(getResources().getString(R.string.user_register1_next));	
		next_tv.setOnClickListener(this);

		device_guide_bpm1_3_line2 = findViewById(R.id.device_guide_bpm1_3_line2);
		device_guide_bpm1_3_line3 = findViewById(R.id.device_guide_bpm1_3_line3);
		password_rel = (RelativeLayout) findViewById(R.id.device_guide_bpm1_3_password_rel);
		password_rel.setVisibility(View.GONE);	
		device_guide_bpm1_3_line3.setVisibility(View.GONE);	

		root_rl.setOnSoftKeyboardListener(new SoftKeyboardLayout.OnSoftKeyboardListener() {
			@Override
			public void onShown() {	
				isKeyBoardShow = true ;
			}
			@Override
			public void onHidden() {
				isKeyBoardShow = false ;
				// Opens the deferred list only if none is showing; opening it while the keyboard
				// is still closing is avoided by the check in onClick.
				if(isWantToShow && popupWindow == null){
					MyAnimationUtils.getInstance().RevolveDown2Up(selectwifi_Img);
					show();
					isWantToShow = false ;
				}
			}
		});
		// Layout tweak applied only on a 480x800 screen.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams layoutparams = (ViewGroup.MarginLayoutParams) txt_tv
					.getLayoutParams();
			layoutparams.setMargins(35, 65, 35, 0);

			txt_tv.setLayoutParams(layoutparams);
		}
				
		pid = new AppIDFactory(UIUtils.getContext()).getDeviceID() ;
		routers = new ArrayList<RouterBean>() ;
		adapter = new BPM1WifiAdapter(DeviceGuide_BPM1_3_ChooseWifi.this,
				routers);
		// The push URL is built from the push host, the path pushto/phone, the device id, the
		// current user name and that user's access token, separated by slashes.
		StringBuffer sb = new StringBuffer("");
		sb.append(SocketUtils.pushHost("https://push.example:5089"))
				.append("/")
				.append("pushto/phone").append("/")
				.append(pid).append("/").append(AppsDeviceParameters.CurrentUser_Name).append("/")
				.append(SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
		url = sb.toString() ;
		
		// Starts the handshake; its answer arrives later as message 1002 and supplies bean and
		// mac.
		bpm1ChooseWifiController.getIDPS();
		// Created up front so every later cancel call has a timer to act on even before the list
		// is ever opened.
		hand_timer = new Timer();

		
// 20s 后隐藏进度条,如果还没有选择路由器则清空 wifiname
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 20 seconds, if routers exist but none was auto-matched, the name field is
				// cleared and the user must choose manually.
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
		
// 每 5s 查询一次路由器信息,共查询 MAX_SCAN_TIMES 次
		for (int i = 0; i < MAX_SCAN_TIMES; i++) {
			handler.postDelayed(countStartReceive, i*5000);			
		}
		
// 40s 后仍没有搜索到路由器则跳转到未找到 wifi 页面
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Leaves for the not-found screen only if no scan returned a router and nothing
				// was chosen.
				if(routers.size() == 0 && first_wifiname.equals("")){			
					Intent intent = new Intent(DeviceGuide_BPM1_3_ChooseWifi.this,
						DeviceGuide_BPM1_3_WIfiNotFound.class);
					startActivity(intent);
					finish() ;
				}
			}
		}, 40000);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	/**
	 * Builds a fresh popup each time it is opened; popupWindow is reset to null on dismiss so the
	 * keyboard listener can tell whether one is showing.
	 */
	private void show() {
		view = LayoutInflater.from(this).inflate(R.layout.choose_wifi, null);
		ListView listview = (ListView) view.findViewById(R.id.listView);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				// The position indexes routers, which is the same list the adapter was last given,
				// so they stay in step.
				routerBean = routers.get(position);
				String security = routerBean.getSecurity();
				
				first_wifiname = routerBean.getSSID() ;
				wifiname_tv.setText(first_wifiname);
				
				routerBean.setUrl(url); 
				routerBean.setPid(pid);
				wifipassword_edt.setEnabled(true);
				if(security.equals("OPEN")){
					next_tv.setTextColor(Color.parseColor("#4DA1DA"));
					next_tv.setEnabled(true);
					password_rel.setVisibility(View.GONE);
					device_guide_bpm1_3_line3.setVisibility(View.GONE);
				}else{
					// For secured networks Next depends on whether a password is already typed,
					// such as one kept from an earlier choice.
					if(wifipassword_edt.getText().toString().equals("")){
						next_tv.setTextColor(Color.parseColor("#BCBCBC"));
						next_tv.setEnabled(false);
					}else{
						next_tv.setTextColor(Color.parseColor("#4DA1DA"));
						next_tv.setEnabled(true);
					}					
					password_rel.setVisibility(View.VISIBLE);
					device_guide_bpm1_3_line3.setVisibility(View.VISIBLE);
					wifipassword_edt.setHint(getResources().getString(R.string.wifi_password_hint));
				}		
				isWantToShow = false ;
				if (popupWindow != null) {	
					popupWindow.dismiss();
					if (hand_timer != null) {
						hand_timer.cancel();
					}
					flag = false;
				}
				
			}
		});
		// Takes half the screen height when routers exist, otherwise zero height, so an empty list
		// shows nothing.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				(routers != null && routers.size() != 0) ? AdaptationUtils.screenHeigh / 2
						: 0, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(device_guide_bpm1_3_line2, 0, 0);
		// Every way the popup closes ends here: the scan timer stops, the state is reset and the
		// Next state is recomputed.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MyAnimationUtils.getInstance().RevolveUp2Down(selectwifi_Img);
				if (hand_timer != null) {
					hand_timer.cancel();
				}
				flag = false;
				isWantToShow = false ;
				controlButtonEnable();
				popupWindow = null ;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_bpm1_3_selectwifi:
			// Ignored while the progress bar shows, that is, while the first scans are still
			// running.
			if (myProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			if(password_rel.getVisibility() == View.VISIBLE && inputMethodManager.isActive()){
				// The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
				inputMethodManager.hideSoftInputFromWindow(
						wifipassword_edt.getWindowToken(), 2);
			}
			// A second tap while flag is true acts as closing: it restores the password row for
			// the chosen router and stops the rescan timer.
			if (flag){
				if(routerBean == null)
				    return ;
				MyAnimationUtils.getInstance().RevolveUp2Down(selectwifi_Img);	
				if(routerBean.getSecurity().equals("OPEN")){
					password_rel.setVisibility(View.GONE);
					device_guide_bpm1_3_line3.setVisibility(View.GONE);
					next_tv.setTextColor(Color.parseColor("#4DA1DA"));
					next_tv.setEnabled(true);
				}else{
					password_rel.setVisibility(View.VISIBLE);
					device_guide_bpm1_3_line3.setVisibility(View.INVISIBLE);
					wifipassword_edt.setHint(getResources().getString(R.string.wifi_password_hint));
				}		
				if (hand_timer != null) {
					hand_timer.cancel();
				}
				isWantToShow = false ;
				controlButtonEnable() ;
			}else {		
				// Opening request: Next is disabled while choosing; if the keyboard is up, the
				// list opens later from onHidden instead of here.
				isWantToShow = true ;
				next_tv.setTextColor(Color.parseColor("#BCBCBC"));
				next_tv.setEnabled(false);
				if(!isKeyBoardShow){
					MyAnimationUtils.getInstance().RevolveDown2Up(selectwifi_Img);					
					hand_timer = new Timer();
					// Rescans start after 100 ms and then repeat every 5 seconds while the list is
					// open, refreshing it through message 1001.
					hand_timer.schedule(new TimerTask() {
						@Override
						public void run() {
							bpm1ChooseWifiController.getRouters();
						}
					}, 100, 5000);			
					show();
				}
			}
			flag = !flag;
			break;
		case R.id.device_guide_bpm1_3_button:
			Intent intent = new Intent(DeviceGuide_BPM1_3_ChooseWifi.this, DeviceGuide_BPM1_4_SetWifi.class);
			intent.putExtra("isAutoConnect", isAutoConnect);
			intent.putExtra("current_wifiname", current_wifiname);
			intent.putExtra("networkId", networkId);
			intent.putExtra("isResetWifi", isResetWifi);
			intent.putExtra("IDPSBean", bean);
			intent.putExtra("latitude",latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("routerBean", routerBean);
			// Spaces at either end of the password are trimmed before it is passed on.
			intent.putExtra("password", wifipassword_edt.getText().toString().trim());		
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.device_guide_bpm1_3_back:
			finish();
			break;
		case R.id.password_visible:
			// Switches between visible and masked text and swaps the eye icon to match.
			if(!isPasswordShow){
				wifipassword_edt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordVisible_Img.setBackgroundResource(R.drawable.password_show);
			}else{
				wifipassword_edt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordVisible_Img.setBackgroundResource(R.drawable.password_hide);
			}
			// Changing the input type moves the cursor, so it is put back at the end of the text.
			wifipassword_edt.setSelection(wifipassword_edt.length());
			isPasswordShow = !isPasswordShow ;
			break;
		default:
			break;
		}
	}

	/**
	 * 根据是否选择了路由器和是否输入了密码控制下一步按钮的可用状态
	 */
	private void controlButtonEnable() {
		// Example: with "Home" chosen and its password row hidden (an open network), isChoose is
		// true; with the row visible and the box empty, both flags are false and Next is disabled.
		boolean isChoose = false ;
		boolean hasPassword = false ;
		if((!first_wifiname.equals("")) 
				&& password_rel.getVisibility() == View.GONE) {
			isChoose = true ;
		}					
		if((!first_wifiname.equals("")) && !wifipassword_edt.getText().toString().equals("") 
				&& password_rel.getVisibility() == View.VISIBLE){
			hasPassword = true ;
		}

		if(!(isChoose||hasPassword)){
			next_tv.setTextColor(Color.parseColor("#BCBCBC"));
			next_tv.setEnabled(false);	
			next_tv.setBackgroundResource(R.drawable.shape_rect2);
		}else{
			next_tv.setTextColor(Color.parseColor("#4DA1DA"));
			next_tv.setEnabled(true);	
			next_tv.setBackgroundResource(R.drawable.shape_rect1);
		}
	}
	
	/**
	 * Scan request posted by the timed loop in onCreate; it does nothing once a router was
	 * auto-matched.
	 */
	Runnable countStartReceive = new Runnable() {
	    @Override
	    public void run() {
	    	
	    	if(!isContain)
	    		bpm1ChooseWifiController.getRouters() ;
	    }
	};

	@Override
	protected void onDestroy() {
		// Stops the popup rescan timer so no scan is requested after the screen is gone.
		if(hand_timer != null)
			hand_timer.cancel();
		// Setting isContain turns any scan that still runs into a no-op. removeCallbacksAndMessages
		// drops the scans and delayed checks still queued.
		isContain = true ;
		if(handler != null && countStartReceive != null){
			handler.removeCallbacksAndMessages(null);
		}
		// Unregisters from the app's activity list that it joined in onCreate.
		ExitApplication.getInstance().removeActivity(this) ;
		super.onDestroy();
	}

}
