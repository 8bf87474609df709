/*
 * Binds a Wi-Fi scale to the current cloud user from the text of a scanned QR code and records the
 * result locally. Callers build WIFI_WIFI_Utils with the QR text and run the AsyncTask returned by
 * getHs6BindTask. onPreExecute shows a spinner. doInBackground parses the model, MAC and firmware
 * version, calls the cloud bind and turns the reply into bind records. onPostExecute reads the
 * position assigned to the scanned MAC, and both a full-scale rejection and a saved bind are
 * reported by a dialog whose OK sends one of the two broadcast actions. bindMac is written in the
 * background step and read in the result step.
 */
package com.ellelor.device.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellelor.cloud.tools.CommCloudHS6;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.UserDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.db.bean.Data_TB_HS6UserBindInfo;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.ArrayList;

public class WIFI_WIFI_Utils {
	
	private Context mContext;
	/**
	 * Created once in the constructor; an AsyncTask instance can be executed only once, so another
	 * bind needs a new WIFI_WIFI_Utils.
	 */
	private Hs6BindTask hs6BindTask = null;
	
	private String TAG = WIFI_WIFI_Utils.class.getSimpleName();
	
	/**
	 * Broadcast actions sent from the result dialogs: the first carries status "2" after a
	 * full-scale rejection, the second carries status "1" after a saved bind.
	 */
	public final static String CAPTURE_TO_BACK = "com.ellelor.hs6orhs5s.back";
	public final static String CAPTURE_TO_TARGETWEIGHT = "com.ellelor.hs6orhs5s.scan";
	
	/**
	 * MAC parsed from the QR text. It is set in doInBackground and matched against the result list
	 * in onPostExecute.
	 */
	public String bindMac;

	public WIFI_WIFI_Utils(Context Context , String QRCodeData) {
		mContext = Context;
		hs6BindTask = new Hs6BindTask(mContext , QRCodeData);
	}
	
	public Hs6BindTask getHs6BindTask() {
		return hs6BindTask;
	}

	/**
	 * 绑定HS6的异步任务
	 *
	 */
	public class Hs6BindTask extends AsyncTask<Void, Integer, ArrayList<Data_TB_HS6UserBindInfo>> {

		private Context mContext;
		/**
		 * Spinner shown while the task runs; it is created only when null and cleared when the
		 * task completes.
		 */
		public AlertDialog progress = null;
		private String decode;
		
		Hs6BindTask(Context context , String QRCodeData) {
			
			mContext = context;
			decode = QRCodeData;
		}

		@Override
		protected void onPreExecute() {
			if (progress == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setView(new ProgressBar(mContext));
				progress = builder.create();
				progress.setCancelable(false);
				progress.show();
				// The same 300-pixel width is applied after show().
				WindowManager.LayoutParams m = progress.getWindow().getAttributes();
				m.width = 300;
				progress.getWindow().setAttributes(m);
				Log.i(TAG, "绑定HS6转框-开始");
			}

		}

		@Override
		protected void onPostExecute(ArrayList<Data_TB_HS6UserBindInfo> result) {
			if (progress != null) {
				progress.dismiss();
				progress = null;
			}

			// A null result means the cloud call failed or threw. A successful call that returns
			// no entries gives an empty list, which leaves position 0, so no dialog appears.
			if (result != null) {

				int position = 0;
				int mAction = 0;
				
				// Only the first entry whose MAC equals bindMac is used; when none matches,
				// position and mAction stay 0 and nothing is shown.
				for (int i = 0 ; i < result.size() ; i++) {
					if (bindMac.equals(result.get(i).getMAC())) {
						position = Integer.valueOf(result.get(i).getPosition());
						mAction = Integer.valueOf(result.get(i).getAction());
						break;
					}
				}
				
				Log.i(TAG, "调用联网绑定HS6返回后,记录Position = " + position);
				Log.i(TAG, "调用联网绑定HS6返回后,记录mAction = " + mAction);
				
				// position -1: binding rejected; action 2 means the scale is full
				if (position == -1) {
					if (mAction == 2 ){
						String scaleFull = mContext.getResources().getString(R.string.Scale_full_hs6);
						AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(scaleFull).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								Intent intent = new Intent();
								intent.setAction(CAPTURE_TO_BACK);
								intent.putExtra("status", "2");
								mContext.sendBroadcast(intent);
								
								dialog.dismiss();
								
							}
						}).create();
						
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show();
					}
					// Returns for every -1 position, so a rejected bind is never saved; a -1 with
					// any action other than 2 returns silently.
					return;
				} 
				
				// any other non-zero position: save locally and show the assigned position
				else if (position != 0) {
				
					// Saves before the dialog appears, so the record exists even if OK is never
					// pressed.
					saveAndUpdateHs6ToDB(result);
					
					String ok = mContext.getResources().getString(R.string.hs5_position);
					// The message joins the position label and the number, so position 3 shows the
					// label followed by " : 3".
					AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage( ok +  " : " + position).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							Intent intent = new Intent();
							intent.setAction(CAPTURE_TO_TARGETWEIGHT);
							intent.putExtra("status", "1");
							mContext.sendBroadcast(intent);
							
							Log.i(TAG, "发送广播！");
							
						}
					}).create();
					
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
				
			} else {
				
				String request_failed = mContext.getResources().getString(R.string.user_login_signin_toast_999);
				Toast.makeText(mContext, request_failed, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected ArrayList<Data_TB_HS6UserBindInfo> doInBackground(Void... params) {
			
			// 进行二维码绑定HS6设备
			String model_Str = "";
			String mac_Str = "";
			String LogicVer_Str = "";
			// Splits the QR text on single spaces into key:value tokens and matches each token by
			// case-insensitive substring, checking model, then mac, then logicver. Only the text
			// between the first and second colon is kept, and a token with no colon leaves the
			// earlier value. For "Model:A1 MAC:B2", model_Str is A1 and mac_Str is B2.
			String [] split = decode.split(" ");
			Log.i(TAG, "拆分后 split.lenth = " + split.length);
			for (int i = 0; i < split.length; i++) {
				String item = split[i];
				String lowerCase = item.toLowerCase();
				if (lowerCase.contains("model")) {
					String[] split2 = item.split(":");
					model_Str = split2.length > 1 ? split2[1] : model_Str;
				} else if (lowerCase.contains("mac")) {
					String[] split2 = item.split(":");
					mac_Str = split2.length > 1 ? split2[1] : mac_Str;
				} else if (lowerCase.contains("logicver")) {
					String[] split2 = item.split(":");
					LogicVer_Str = split2.length > 1 ? split2[1] : LogicVer_Str;
				}
			}
			Log.i(TAG, "拆分后 model_Str = " + model_Str);
			Log.i(TAG, "拆分后 mac_Str = " + mac_Str);
			Log.i(TAG, "拆分后 固件版本 LogicVer_Str = " + LogicVer_Str);
			
			Date_TB_HS6MeasureResult item = new Date_TB_HS6MeasureResult();
			item.setModel(model_Str);
			item.setMAC(mac_Str);
			
			bindMac = mac_Str;
			
			// Unix time in seconds, shared by the request item and every record built from the
			// reply.
			long TS = System.currentTimeMillis() / 1000;
			item.setTS(TS);
			item.setLatestVersion(LogicVer_Str);
			Log.i(TAG, "调用接口绑定时的固件版本号 = " + LogicVer_Str);
			ArrayList<Date_TB_HS6MeasureResult> array = new ArrayList<Date_TB_HS6MeasureResult>();
			array.add(item);
			
			CommCloudHS6 cloudHS6 = new CommCloudHS6(mContext);
			
			ArrayList<Data_TB_HS6UserBindInfo> Bind_HS6ReturnArr = null;
			boolean user_netdevice_Bind;
			try {
				// The bind counts as successful only when the call returns 100; any exception also
				// ends with a null result.
				user_netdevice_Bind = cloudHS6.User_netdevice_Bind(AppsDeviceParameters.CurrentUser_Name , SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name) , array) == 100 ? true : false;
				Log.i(TAG, "user_netdevice_Bind=" + user_netdevice_Bind);
				if (user_netdevice_Bind) {
					Log.i(TAG, "调用联网绑定HS6设备接口 -- 绑定成功!");
					// On success the reply list is read from the public field of the same
					// CommCloudHS6 instance after the call.
					ArrayList<Date_TB_HS6MeasureResult> Bind_HS6ReturnArr2 = cloudHS6.Bind_HS6ReturnArr;
					
					Bind_HS6ReturnArr = new ArrayList<Data_TB_HS6UserBindInfo>();
					
					if (Bind_HS6ReturnArr2 != null && Bind_HS6ReturnArr2.size() > 0) {
						
						// Each reply entry becomes one bind record. MAC, model and version come
						// from the QR code, while position, action, status and the set-Wi-Fi value
						// come from the reply, and the change type is always 1.
						for (int i = 0 ; i < Bind_HS6ReturnArr2.size() ; i++) {
							
							Data_TB_HS6UserBindInfo item_bind = new Data_TB_HS6UserBindInfo();
							item_bind.setMAC(mac_Str);
							item_bind.setModel(model_Str);
							item_bind.setPosition(Bind_HS6ReturnArr2.get(i).getPosition());
							item_bind.setAction(Bind_HS6ReturnArr2.get(i).getAction());
							item_bind.setStatus(Bind_HS6ReturnArr2.get(i).getStatus());
							item_bind.setTS(TS);
							item_bind.setChangeType(1);
							item_bind.setSetWifi(Bind_HS6ReturnArr2.get(i).getSetWifi());
							item_bind.setLatestVersion(LogicVer_Str);
							item_bind.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

							Bind_HS6ReturnArr.add(item_bind);
							
						}
					}
				} else {
					Log.e(TAG, "调用联网绑定HS6设备接口 -- 绑定失败");
					Bind_HS6ReturnArr = null;	
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Bind_HS6ReturnArr = null;
			}

			return Bind_HS6ReturnArr;
		}
	}
	
	/**
	 * 保存或更新HS6绑定信息到本地数据库
	 * @param BindReturnArr	绑定接口返回的数据集合
	 */
	private void saveAndUpdateHs6ToDB(ArrayList<Data_TB_HS6UserBindInfo> BindReturnArr) {
		DataBaseTools dataBaseTools = new DataBaseTools(mContext);
		
		long TS = System.currentTimeMillis() / 1000;
		
		// Matches the current user and the first record's MAC, with single quotes doubled so the
		// values fit inside SQL string literals.
		String where = "HS6_iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and HS6_Mac = '"
				+ BindReturnArr.get(0).getMAC().replace("'", "''") + "'";
		Cursor isExist = dataBaseTools.selectData("TB_HS6UserBindInfo", null, where);
		Log.i(TAG, "isExist="+isExist);

		// An existing row is updated in place with change type 1, status 1, a new timestamp and
		// the QR firmware version; otherwise the first record is inserted as it is.
		if (isExist != null && isExist.getCount() > 0) {
			Log.i(TAG, "MAC在本地数据存在,执行更新程序");
			String update = "HS6_ChangeType=1 , HS6_TS=" + TS + " , HS6_Status=1 , HS6_LatestVersion='" + BindReturnArr.get(0).getLatestVersion().replace("'", "''") + "'";

			Log.i(TAG, "HS6更新条件 = " + where);
			Log.i(TAG, "HS6更新内容 = " + update);

			dataBaseTools.updateData("TB_HS6UserBindInfo", where, update);
			
		} else {
			Log.e(TAG, "MAC在本地数据不存在,执行插入数据");
			
			if (dataBaseTools.addData("TB_HS6UserBindInfo", BindReturnArr.get(0))) {
				Log.i(TAG, "HS6新设备添加到数据库成功");
			} else {
				Log.e(TAG, "HS6新设备添加到数据库失败");
			}
		}
		
		// The cursor is closed on both paths once the existence check is done. The device is then
		// added to UserDeviceManager whether or not the insert succeeded.
		if (isExist != null) {
			isExist.close();
		}

		// 调用UserDeviceManager 新增MAC
		UserDeviceManager.getInstance().addNewDevice(hs6InfotoDevice(BindReturnArr));
		
	}
	
	/**
	 * Builds the device entry from the first bind record only. The MAC becomes the device id, the
	 * model fills both type and name, the other text fields are left empty, and change type,
	 * timestamp and time zone are copied across.
	 */
	public Data_TB_Device hs6InfotoDevice(ArrayList<Data_TB_HS6UserBindInfo> BindReturnArr) {
		Data_TB_Device mData_TB_Device = new Data_TB_Device();
		
		mData_TB_Device.setmDeviceId(BindReturnArr.get(0).getMAC());
		mData_TB_Device.setDeviceType(BindReturnArr.get(0).getModel());
		mData_TB_Device.setFwVer("");
		mData_TB_Device.setHwVer("");
		mData_TB_Device.setManufacture("");
		mData_TB_Device.setModeNumber("");
		mData_TB_Device.setDeviceName(BindReturnArr.get(0).getModel());
		mData_TB_Device.setProtocolString("");
		mData_TB_Device.setChangeType(BindReturnArr.get(0).getChangeType());
		mData_TB_Device.setTs(BindReturnArr.get(0).getTS());
		mData_TB_Device.setTimes(BindReturnArr.get(0).getTimeZone());
		// The user name has its single quotes doubled here as well before it is stored in the
		// device entry.
		mData_TB_Device.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
		
		return mData_TB_Device;
	}

}
