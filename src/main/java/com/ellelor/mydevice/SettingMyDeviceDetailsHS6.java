/*
 * Shows a details screen for one bound network device, with actions to reset its Wi-Fi, unbind it,
 * upgrade it, or toggle a temperature and humidity panel. It displays the title, product id and
 * versions taken from the launching intent, plus the newest stored reading. onCreate reads the
 * intent extras, builds the views and loads the user's bind rows for mac_real from the local
 * database into HS6ArrList. Only then does it start a background check that compares the cloud's
 * latest version with the stored one. Cloud calls run on plain worker threads and report back
 * through have_result_Handler or runOnUiThread, because views may only be touched on the main
 * thread. HS6ArrList, deviceVerson and mac_real are shared by these steps, so the database load
 * must finish before the cloud calls that read them.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudHS6;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;
import com.ellelor.device.guide.SetWIFI_WIFI_Dialog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SettingMyDeviceDetailsHS6 extends Activity implements View.OnClickListener{
	private DataBaseTools db;
	private Context mContext;
	private ImageView iv_back, hs6Switch;
	private TextView tv_title;
	private TextView tv_productId;
	private TextView tv_hardVersion;
	private TextView tv_firmVersion;
	private TextView temperature;
	private TextView humidity;
	private RelativeLayout rlReset;
	private RelativeLayout rlDelete;
	private RelativeLayout rlTpRh;	//温湿度提示框
	private RelativeLayout rlSwitch;
	private View view4;
	/**
	 * Mirrors the saved "switch" preference: true shows the temperature and humidity panel, and
	 * initUI defaults it to true when nothing was saved.
	 */
	private boolean flag;
	private String TAG = "SettingMyDeviceDetailsHS6";
	private SharedPreferences pre;
	private TextView tvTemp, tvRh;
	private TextView tvProductTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		db = new DataBaseTools(mContext);
		setContentView(R.layout.setting_mydevice_details_hs6);
		pre = getSharedPreferences("hs6Switch", Context.MODE_PRIVATE);
		// The extras must be present, and type, type_real, hversion and fversion must be non-null,
		// or initUI and initVersion throw NullPointerException when they call equals on them.
		type = getIntent().getExtras().getString("type");
		type_real = getIntent().getExtras().getString("type_real");
		mac = getIntent().getExtras().getString("mac");
		mac_real = getIntent().getExtras().getString("mac_real");
		hversion = getIntent().getExtras().getString("hversion");
		fversion = getIntent().getExtras().getString("fversion");
		// initUI reads type, type_real and mac, so the extras above must be read first.
		initUI();
		HS6MeasureResult = new Date_TB_HS6MeasureResult();
		HS6ArrList = new ArrayList<>();
		// getArrayList needs db, mac_real and the two objects just created. It also sets
		// deviceVerson, which load_upgrade_info compares against, so this order must hold.
		getArrayList();
        load_upgrade_info();
        initVersion();
		// confirmUnBind uses userDevice when the device is forgotten, and it is set here, before
		// any click can reach that path.
		userDevice = UserDeviceDBTools.getInstance();
		userDevice.init(this);
		//初始化温湿度
		getHs6Temperature();
		
        // Uses the same display rule as getHs6Temperature. A value of 0 is the no-reading value
        // and shows "--". Temperature unit 0 shows Celsius; any other unit passes temp through
        // PublicMethod.CelsiusToFahrenheit. For example, temp 21.5 with unit 0 shows "21.5 ℃", and
        // hum 40 shows "40 %".
        if(temp==0){
        	if(AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTemperatureUnit()==0){
            	temperature.setText("-- ℃");
            }else{
            	temperature.setText("-- ℉");
            }
        }else{
        	if(AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTemperatureUnit()==0){
            	temperature.setText(temp+" ℃");
            }else{
            	temperature.setText(PublicMethod.CelsiusToFahrenheit(temp)+" ℉");
            }
        }
		if(hum==0){
			humidity.setText("-- %");
		}else{
			humidity.setText(hum+" %");
		}
	}
		
	
	
	/**
	 * Binds the views and adjusts them by language, device type and label length. It needs pre,
	 * type, type_real and mac to be set already.
	 */
	public void initUI(){
		if(pre==null){
			flag = true;
		}else{
			flag = pre.getBoolean("switch", true);
		}

		iv_back = (ImageView) findViewById(R.id.setting_details_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.details_title);
		tvProductTxt = (TextView) findViewById(R.id.detail_productId_txt);
		// Long localized labels get a 10sp font so they fit. The product id label shrinks at 16
		// characters or more; the temperature and humidity labels shrink at more than 4.
		if(getResources().getString(R.string.setting_mydevice_product_id).length() >= 16){
			tvProductTxt.setTextSize(10);
		}
		tv_productId = (TextView) findViewById(R.id.detail_productId);
		tv_hardVersion = (TextView) findViewById(R.id.detail_hardware);
		tv_firmVersion = (TextView) findViewById(R.id.detail_firmware);
		// Title word order depends on the app language. Portuguese, Spanish and Greek put the type
		// after the details text. Dutch puts the type first and joins with a hyphen. All other
		// languages put the type first with a space, so type "HS6" gives "HS6 " followed by the
		// details string.
		if(AdaptationUtils.equal2L(Constants.LANGUAGE_PORTUGUESE) || AdaptationUtils.equal2L(Constants.LANGUAGE_SPANISH) ||
				AdaptationUtils.equal2L(Constants.LANGUAGE_GREEK)){
			tv_title.setText(getResources().getString(R.string.setting_mydevice_details)+" "+type);
		}else if(AdaptationUtils.equal2L("nl")){
			tv_title.setText(type+"-"+getResources().getString(R.string.setting_mydevice_details));					
		}else{
			tv_title.setText(type+" "+getResources().getString(R.string.setting_mydevice_details));
		}
		
		tv_productId.setText(type+" "+mac);
		
		hs6Switch = (ImageView) findViewById(R.id.hs6_switch);
		hs6Switch.setOnClickListener(this);

		rlTpRh = (RelativeLayout) findViewById(R.id.tp_rh);
		// The switch image and panel visibility follow flag. INVISIBLE keeps the panel's space in
		// the layout.
		if(flag){
			rlTpRh.setVisibility(View.VISIBLE);
			hs6Switch.setBackgroundResource(R.drawable.setting_mydevice_details_hs_switchon);
		}else{
			hs6Switch.setBackgroundResource(R.drawable.setting_mydevice_details_hs_switchoff);	
			rlTpRh.setVisibility(View.INVISIBLE);
		}
		//温度、湿度
		temperature = (TextView) findViewById(R.id.tp);
		humidity = (TextView) findViewById(R.id.rh);
		
		//reset按钮
		rlReset = (RelativeLayout) findViewById(R.id.rel_reset);
		rlReset.setOnClickListener(this);
		
		//forget the device按钮	
		rlDelete = (RelativeLayout) findViewById(R.id.rel_delete);
		rlDelete.setOnClickListener(this);
		
		//升级按钮
		img_upgrade = (ImageView) findViewById(R.id.ima_update);
		img_upgrade.setOnClickListener(this);
		tv_update = (TextView) findViewById(R.id.update_txt);
		rlSwitch = (RelativeLayout) findViewById(R.id.tp_rh_switch);
		view4 = findViewById(R.id.view_line4);

		// For type "Vista" in any letter case, the switch row, the reading panel and the divider
		// are removed with GONE, overriding the visibility chosen from flag above.
		if(type.equalsIgnoreCase("Vista")){
			rlSwitch.setVisibility(View.GONE);
			rlTpRh.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
		}
		
		tvTemp = (TextView) findViewById(R.id.tp_txt);
		if(getResources().getString(R.string.setting_mydevice_tp_txt).length() > 4){
			tvTemp.setTextSize(10);
		}

		tvRh = (TextView) findViewById(R.id.rh_txt);
		if(getResources().getString(R.string.setting_mydevice_rh_txt).length() > 4){
			tvRh.setTextSize(10);
		}

		RelativeLayout poHard = (RelativeLayout) findViewById(R.id.po_hardware);
		RelativeLayout poFirm = (RelativeLayout) findViewById(R.id.po_firmware);
		
		//设备型号是HS5S，隐藏硬件和固件版本行
		if(type_real.equalsIgnoreCase("HS5S")){
			// For HS5S the version rows use INVISIBLE, so their space in the layout is kept.
			poHard.setVisibility(View.INVISIBLE);
			poFirm.setVisibility(View.INVISIBLE);
		}
	}
	    
	/**
	 * Sets each version text only when it is non-empty; otherwise the layout's own text stays.
	 */
	public void initVersion()
	{
		if(!hversion.equals("")&&(hversion.length()>0))
		{
			tv_hardVersion.setText(hversion);
		}
		if(!fversion.equals("")&&(fversion.length()>0))
		{
			tv_firmVersion.setText(fversion);
		}
	}
	
	/**
	 * The reset and unbind actions both need a network connection and show the
	 * user_login_signin_toast_902 message when offline.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_update:
			upgrateDialog();
			break;
		// Reset starts the GetWiFiInfo_hs6 flow of a new SetWIFI_WIFI_Dialog built on this
		// activity.
		case R.id.rel_reset:
			if(Method.isNetworkConnected(this)){
				SetWIFI_WIFI_Dialog wifi_WIFI_Dialog = new SetWIFI_WIFI_Dialog(mContext);
				wifi_WIFI_Dialog.GetWiFiInfo_hs6();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rel_delete:
			if(Method.isNetworkConnected(this)){
				deleteUserDialog();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
			}
			 break;
		case R.id.setting_details_back:
			this.finish();
			break;
		// Each toggle updates the image, panel visibility, flag and preference together. Turning
		// the panel on also rereads the newest stored reading so it isn't stale.
		case R.id.hs6_switch:
			if(flag){
				hs6Switch.setBackgroundResource(R.drawable.setting_mydevice_details_hs_switchoff);	
				rlTpRh.setVisibility(View.INVISIBLE);
				flag = false;
				saveHS6Switch(flag);
			}else{
				hs6Switch.setBackgroundResource(R.drawable.setting_mydevice_details_hs_switchon);
				rlTpRh.setVisibility(View.VISIBLE);
				flag = true;
				saveHS6Switch(flag);
				getHs6Temperature();
			}
			break;
		}
	}
	
	//保存HS6开关按钮状态
	public void saveHS6Switch(boolean flag){
		// Writes the same "hs6Switch" file and "switch" key that initUI reads. The key does not
		// include the device, so one setting covers every device opened on this screen.
		SharedPreferences pre = getSharedPreferences("hs6Switch", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean("switch", flag);
		edit.commit();//数据真正提交到原生文件
	}
	
	private AlertDialog dialog_pri;
	private SetWIFI_WIFI_Dialog wifi_wifi;
	private Date_TB_HS6MeasureResult HS6MeasureResult;
	/**
	 * Static, so all instances of this screen share one list, and onCreate replaces it with a new
	 * list each time. The unbind and upgrade-auth cloud calls send its contents.
	 */
	private static ArrayList<Date_TB_HS6MeasureResult> HS6ArrList;
	private String type;
	private String type_real;
	/**
	 * 0 doubles as the no-reading value for both temp and hum, so a real reading of exactly 0
	 * displays as "--".
	 */
	private float temp = 0;
	private int hum = 0;
	private String mac;
	private String mac_real;
	private String hversion;
	private String fversion;
	
	/**
	 * Loads the newest stored reading for the current user and mac_real and displays it.
	 */
	private void getHs6Temperature(){
		//获取之前的温度数值
        double curTs = 0;
        
		// Single quotes are doubled so the user name and MAC stay inside their SQL string
		// literals. Rows are sorted by HS6_THL_Time ascending, so the last row is the newest.
		Cursor curTH = db.selectData("TB_TemperatureHumidityLight", null, "HS6_THL_iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' and HS6_THL_Mac='"+mac_real.replace("'", "''")+"' Order By HS6_THL_Time", true);
		
		Log.i(TAG, "curTH："+curTH);
		// With no rows, temp and hum keep their previous values (0 on the first load) and show
		// "--". curTs is read only for the log line.
		if(curTH!=null && curTH.getCount()>0){
			curTH.moveToLast();
			temp = curTH.getFloat(curTH.getColumnIndex("HS6_THL_Temperature"));
			hum = curTH.getInt(curTH.getColumnIndex("HS6_THL_Humidity"));
			curTs = curTH.getLong(curTH.getColumnIndex("HS6_THL_Time"));
			Log.i(TAG, "从数据库中读取的温湿度分别为："+temp+"  "+hum+"当前时间："+PublicMethod.TS2String((long)curTs));
		}
		if(curTH!=null){
			curTH.close();
		}
		if(temp==0){
			if(AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTemperatureUnit()==0){
            	temperature.setText("-- ℃");
            }else{
            	temperature.setText("-- ℉");
            }
        }else{
        	if(AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTemperatureUnit()==0){
            	temperature.setText(temp+" ℃");
            }else{
            	temperature.setText(PublicMethod.CelsiusToFahrenheit(temp)+" ℉");
            }
        }
		if(hum==0){
			humidity.setText("-- %");
		}else{
			humidity.setText(hum+" %");
		}
	}
	
	//解绑设备数据读取
	private void getArrayList(){
		// Fills HS6ArrList from TB_HS6UserBindInfo rows that match the current user and mac_real,
		// quoting both values as in getHs6Temperature.
		Cursor cur = db.selectData("TB_HS6UserBindInfo" , null, "HS6_iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' and HS6_Mac='"+mac_real.replace("'", "''")+"'", false);
		Log.e(TAG , "mac_real="+mac_real);
		if(cur!=null && cur.getCount()>0){
		    // Each row's columns are copied into the HS6MeasureResult field, and that object is
		    // appended to the list. deviceVerson therefore ends with the last row's
		    // HS6_LatestVersion. With no rows, the list stays empty and deviceVerson stays "".
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()){
		    HS6MeasureResult.setMAC(cur.getString(cur.getColumnIndex("HS6_Mac")));
		    HS6MeasureResult.setModel(cur.getString(cur.getColumnIndex("HS6_Model")));
		    // TS is set to the current time in whole seconds, not taken from the row.
		    HS6MeasureResult.setTS(System.currentTimeMillis()/1000);
		    HS6MeasureResult.setStatus(cur.getInt(cur.getColumnIndex("HS6_Status")));
			HS6MeasureResult.setAction(cur.getInt(cur.getColumnIndex("HS6_Action")));
			HS6MeasureResult.setPosition(cur.getInt(cur.getColumnIndex("HS6_Position")));
			HS6MeasureResult.setLatestVersion(cur.getString(cur.getColumnIndex("HS6_LatestVersion")));
			this.deviceVerson = cur.getString(cur.getColumnIndex("HS6_LatestVersion"));
			Log.e(TAG,"deviceVerson====="+deviceVerson);
			HS6MeasureResult.setMandatoryupgrade(cur.getString(cur.getColumnIndex("HS6_Mandatoryupgrade")));
			HS6MeasureResult.setDescription(cur.getString(cur.getColumnIndex("HS6_Description")));
			HS6MeasureResult.setChangeType(cur.getInt(cur.getColumnIndex("HS6_ChangeType")));
			HS6MeasureResult.setAgree(cur.getInt(cur.getColumnIndex("HS6_Agree")));
			HS6MeasureResult.setTime(cur.getLong(cur.getColumnIndex("HS6_Time")));
			HS6MeasureResult.setTimeZone(cur.getInt(cur.getColumnIndex("HS6_TimeZone")));
			HS6MeasureResult.setTemperature(cur.getInt(cur.getColumnIndex("HS6_Temperature")));
			HS6MeasureResult.setHumidity(cur.getInt(cur.getColumnIndex("HS6_Humidity")));
			HS6MeasureResult.setLight(cur.getInt(cur.getColumnIndex("HS6_Light")));
			HS6ArrList.add(HS6MeasureResult);
		  }
		}
		Log.e(TAG , "HS6ArrList.size = "+HS6ArrList.size());
		if(cur!=null){
			Log.e(TAG , "cur.getCount = "+cur.getCount());
			cur.close();
		}
	}
	//解绑设备弹框
	private void deleteUserDialog(){
		 // The positive slot carries the Cancel label and only dismisses; the negative slot
		 // carries the ok label and starts confirmUnBind. The dialog cannot be cancelled, so one
		 // of the two buttons must be pressed.
		 AlertDialog.Builder ab = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.user_userinfo_proDia_title))
				 .setMessage(getResources().getString(R.string.deletecurrentuserdialog))
 		 		 .setCancelable(false)
 		         .setPositiveButton(R.string.Cancel,new DialogInterface.OnClickListener() {
 		            @Override
					public void onClick(DialogInterface dialog, int which) {
 		                dialog.dismiss();
 		             }
 		         })
 		       .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmUnBind();
						dialog.dismiss();
					}					
				});
 		     
		AlertDialog alert = ab.create();
		alert.show();		
	}
	//解绑
	private void confirmUnBind(){
		// A spinner dialog that cannot be cancelled is shown before the network check. A worker
		// thread then runs the cloud unbind.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setView(new ProgressBar(this));
		dialog_pri = builder.create();
		dialog_pri.setCancelable(false);
		dialog_pri.setCanceledOnTouchOutside(false);
		if(!dialog_pri.isShowing()){
			dialog_pri.show();
		}
		if(!Method.isNetworkConnected(mContext)){
			Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_902), Toast.LENGTH_SHORT).show();
			return;
		}else{
			// The width of 300 is in pixels, as WindowManager.LayoutParams widths are.
			WindowManager.LayoutParams params = dialog_pri.getWindow().getAttributes();
			params.width = 300;
			dialog_pri.getWindow().setAttributes(params);
			
			Thread thread = new Thread(){
				public void run() {
					super.run();
					CommCloudHS6 comm = new CommCloudHS6(mContext);					
					try {
						// The whole HS6ArrList is sent, and only a result code of 100 counts as
						// success.
						int unbindCode = comm.User_netdevice_Unbind(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), HS6ArrList);
						Log.e(TAG,"接口返回为值= "+unbindCode);
						boolean isNetdevice_Unbind;
						if(unbindCode==100){
							isNetdevice_Unbind = true;
						}else{
							isNetdevice_Unbind = false;
						}
						Log.e(TAG, "接口返回为 isNetdevice_Unbind = " + isNetdevice_Unbind);
						if(isNetdevice_Unbind){
							Log.i(TAG, "HS6解绑接口返回true");
                            // Only the first returned element is checked. Status 2 means the
                            // device was unbound and status 1 means the request was refused.
                            // Action codes 1 to 4 only pick the log line. Any other status, or an
                            // empty array, shows no toast.
                            if(comm.Unbind_HS6ReturnArr!=null&&comm.Unbind_HS6ReturnArr.size()>0){
                            	Date_TB_HS6MeasureResult HS6_bind_date = comm.Unbind_HS6ReturnArr.get(0);
                            	if(HS6_bind_date.getStatus() == 2){//code=2，代表HS6解绑成功
									Log.i(TAG, "HS6解绑成功");
									String currentUserId = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
									// Order matters: forgetDevice updates the device records
									// first, and deleteData marks the local bind row only if that
									// succeeds. finish() closes the screen only when both steps
									// succeed.
									if(userDevice.forgetDevice(currentUserId, mac_real, type_real)){
										Log.i(TAG, "HS6改变Device表和HS6BindInfo表ChangeType字段上云成功！");
									   if(deleteData()){
										  Log.i(TAG, "HS6改变Device表和HS6BindInfo表ChangeType字段成功！");
										  finish();
									   }else{
   		                                 // The toast is shown on the main thread, so this worker goes on.
   		                                 runOnUiThread(() -> Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_901), Toast.LENGTH_SHORT).show());
										 Log.e(TAG, "HS6改变Device表和HS6BindInfo表ChangeType字段失败！");
									   }									  
									}else{
										runOnUiThread(() -> Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_901), Toast.LENGTH_SHORT).show());
										Log.e(TAG, "HS6改变Device表和HS6BindInfo表ChangeType上云失败！");
									}
									// The spinner is dismissed and cleared here, so the finally
									// block below skips it.
									dialog_pri.dismiss();
									dialog_pri = null;
								}else if(HS6_bind_date.getStatus() == 1){
									runOnUiThread(() -> Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_901), Toast.LENGTH_SHORT).show());
									Log.i(TAG, "HS6解绑失败");
									if(HS6_bind_date.getAction() == 1){
										Log.i(TAG, "HS6解绑失败-原因:绑定失败");
									}else if(HS6_bind_date.getAction() == 2){
										Log.i(TAG, "HS6解绑失败-原因:用户已满，绑定失败");
									}else if(HS6_bind_date.getAction() == 3){
										Log.i(TAG, "HS6解绑失败-原因:绑定成功,ts错误-绑定失败");
									}else if(HS6_bind_date.getAction() == 4){
										Log.i(TAG, "HS6解绑失败-原因:绑定成功,其他原因");
									}
								}
							}
						}else{
							// Any result code other than 100 shows the user_login_signin_toast_901
							// failure message.
							runOnUiThread(() -> Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_901), Toast.LENGTH_SHORT).show());
							Log.e(TAG, "HS6解绑失败");
							dialog_pri.dismiss();
							dialog_pri = null;
						}						
					} catch (Exception e) {
						// An exception from the cloud call also shows the failure message. The
						// finally block then dismisses the spinner if it is still showing.
						runOnUiThread(() -> Toast.makeText(mContext, getResources().getString(R.string.user_login_signin_toast_901), Toast.LENGTH_SHORT).show());
						Log.e(TAG, "异常中HS6解绑失败！！！！！！");
						e.printStackTrace();
					}finally{
						if(dialog_pri != null && dialog_pri.isShowing()){
							dialog_pri.dismiss();
							dialog_pri = null;
						}
					}
				};
			};
			thread.start();		
			// A one-shot Timer dismisses the spinner after 20000 ms (20 seconds), whether or not
			// the worker has finished. It then cancels itself so its thread ends.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					if(dialog_pri !=null)
					dialog_pri.dismiss();
					timer.cancel();
				}
			};
			timer.schedule(task, 20000);
		}
	}
	/**
	 * Marks the matching bind rows rather than deleting them: HS6_ChangeType becomes 2 and HS6_TS
	 * becomes the current time in seconds. When offline it returns false without touching the
	 * table.
	 */
	private boolean deleteData(){
		boolean bool = false;
		// value is the SET clause passed to db.updateData. Integer division drops the
		// milliseconds, so a current time of 1000000500 ms gives "HS6_ChangeType=2 ,
		// HS6_TS=1000000".
		String value = "HS6_ChangeType=2 , HS6_TS=" + System.currentTimeMillis()/1000;
		Log.i(TAG, "删除HS6设备的条件1  = " + value);
		if(Method.isNetworkConnected(this)){
                if(db.updateData("TB_HS6UserBindInfo" ,  "HS6_iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' and HS6_Mac='"+mac_real.replace("'", "''")+"'" , value)){
                	bool = true;
    	    		Log.i(TAG, "TABLE_TB_HS6USERBINDINFO 删除HS6成功！");
    	    	}else{
    	    		bool = false;
    	    		Log.e(TAG, "TABLE_TB_HS6USERBINDINFO删除HS6失败！");
    	    	}
		}else{
    		Log.e(TAG, "删除HS6时无网络连接！");
    		bool = false;
    	}
		return bool;
	}
	
	
	 private ImageView img_upgrade;
	 private String deviceVerson ="";
	 private String latestVersion = "";
	 private TextView tv_update; 
	
	 /**
	  * Asks the cloud for upgrade info on a worker thread and posts the result to
	  * have_result_Handler. Exceptions only print a stack trace.
	  */
	 private void load_upgrade_info(){ 			
			Thread td = new Thread(){
				public void run() {
					super.run(); 
					CommCloudHS6 comm = new CommCloudHS6(mContext);
					boolean isNetdevice_Upgrade_Info_Get;
					try {
						if(comm.Netdevice_Upgrade_Info_Get(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name))==100){
							isNetdevice_Upgrade_Info_Get = true;
						}else{
							isNetdevice_Upgrade_Info_Get = false;
						}
						Log.i(TAG, "isNetdevice_Upgrade_Info_Get="+isNetdevice_Upgrade_Info_Get);
						// Logs only whether an access token exists, and masks its value.
						Log.i(TAG, "AppsDeviceParameters.AccessToken="+(SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name) != null ? "***" : null));
						if(isNetdevice_Upgrade_Info_Get){
							Log.i(TAG, "comm.HS6ReturnArr.size()="+comm.Upgrade_Info_HS6ReturnArr.size());
							if(comm.Upgrade_Info_HS6ReturnArr.size()>0){
							// The last element of the returned array is taken as the newest
							// version.
							Date_TB_HS6MeasureResult upgrade_Info_ReturnArrDate  = comm.Upgrade_Info_HS6ReturnArr.get(comm.Upgrade_Info_HS6ReturnArr.size()-1);
							latestVersion = upgrade_Info_ReturnArrDate.getLatestVersion();
					        Log.i(TAG, "deviceVerson -->"+deviceVerson);
							Log.i(TAG, "接口获得LatestVersion -->"+latestVersion);
		    				// Message 1 shows the upgrade icon only when latestVersion is non-null
		    				// and differs from deviceVerson. For example, a stored "" and any
		    				// non-empty latest value show the icon. A result code other than 100
		    				// sends no message.
		    				if( (latestVersion!=null) && (!latestVersion.equals(deviceVerson))){
					    		Log.i(TAG, "两个版本不一致,需要升级！");
					    		have_result_Handler.sendEmptyMessage(1);
					    	}
							}else{
								// An empty array sends message 2, which hides the icon and its
								// text.
								have_result_Handler.sendEmptyMessage(2);
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				};
			};
			td.start();				
	}
	/**
	 * In this dialog the positive slot carries ok and calls confirm_upgrade; the negative slot
	 * only dismisses.
	 */
	private void upgrateDialog(){
		 AlertDialog.Builder ab = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.Upgrade_confirm))
 		         .setCancelable(false)
 		         .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
 		            public void onClick(DialogInterface dialog, int which) {
 		            	confirm_upgrade();
 		            	dialog.dismiss();
 		             }
 		         })
 		       .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}					
				});
		    		        
		AlertDialog alert = ab.create();
		alert.show();
		
	}
	
	/**
	 * Requests upgrade authorization for HS6ArrList on a worker thread. Code 100 sends message 2
	 * to hide the icon; any other code sends message 1 to keep it visible. An exception sends
	 * nothing, so the icon stays as it was.
	 */
	private void confirm_upgrade(){
		Thread td = new Thread(){
			public void run() {
				super.run();
				CommCloudHS6 comm = new CommCloudHS6(mContext);
				boolean isNetdevices_Upgrade_Auth;
				try {
					if(comm.Netdevices_Upgrade_Auth(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), HS6ArrList)==100){
						isNetdevices_Upgrade_Auth = true;
					}else{
						isNetdevices_Upgrade_Auth = false;
					}
						
					if(isNetdevices_Upgrade_Auth){
						have_result_Handler.sendEmptyMessage(2);
					}else{
						have_result_Handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			};
		};
		td.start();
		
	} 
	

		
	/**
	 * Created as a field while the activity is built on the main thread, so it runs on the main
	 * looper and worker threads can safely post UI changes to it. Message 1 shows the upgrade icon
	 * and makes it clickable; message 2 hides the icon and its text and disables clicks.
	 */
	private Handler have_result_Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				img_upgrade.setVisibility(View.VISIBLE);
			    img_upgrade.setClickable(true);
			    break; 
			case 2:
				img_upgrade.setVisibility(View.GONE);
			    img_upgrade.setClickable(false);
			    tv_update.setVisibility(View.GONE);
			    break;
			}
		};

	};
	    
	 /**
	  * Message 1 builds and shows a 300-pixel-wide spinner dialog that cannot be cancelled;
	  * message 2 dismisses it. Message 2 expects message 1 to have run first, because dialog_wifi
	  * starts as null.
	  */
	 Handler hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
					builder.setView(new ProgressBar(mContext));
					dialog_wifi = builder.create();
					dialog_wifi.setCancelable(false);
					dialog_wifi.setCanceledOnTouchOutside(false);
					dialog_wifi.show();
					WindowManager.LayoutParams params = dialog_wifi.getWindow().getAttributes();
					params.width = 300;
					dialog_wifi.getWindow().setAttributes(params);
					if(!dialog_wifi.isShowing()){
						dialog_wifi.show();
					}
					break;
				case 2:
					if(dialog_wifi.isShowing()){
						dialog_wifi.dismiss();
					}
					break;
				}
			}
		};	
		private AlertDialog dialog_wifi;	
		/**
		 * Set in onCreate after the database load and read by confirmUnBind's worker thread.
		 */
		private UserDeviceDBTools userDevice = null;
}
