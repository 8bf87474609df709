/*
 * Shows and edits the signed-in user's profile, loading it from the local TB_UserInfo and TB_Unit
 * tables and saving it when the user leaves. onCreate binds the views and loads the units, then
 * setVal fills the form. The wheel dialogs write labels such as "170 cm" or "10:5.3 st", and
 * OKClick parses them back into centimetres and kilograms. For "Guest" OKClick only updates local
 * rows; other users also get a UserNetData sent by runnableUser_upload on a new thread. Background
 * work reports to toastHandler through numeric codes, and photo intents return through
 * onActivityResult, leaving a timestamp name in imageName for the next save.
 */
package com.ellelor.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.WheelView.NumericWheelAdapter;
import com.ellelor.WheelView.OnWheelScrollListener;
import com.ellelor.WheelView.StringWheelAdapter;
import com.ellelor.WheelView.WheelView;
import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.eu.BackgroundCheckTimer;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.db.DataBaseTools;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login.dao.Data_TB_Unit;
import com.ellelor.login.dao.Data_TB_UserInfo;
import com.ellelor.login_async.LoginUtils;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.test.po.POTestOfflineTools;
import com.ellelor.test.po.em.POOfflineDataFlagType;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.CheckDao;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TestDate;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.RoundImageView;

import prireVel.V2.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * No intent extra says whose profile is shown. Every query uses
 * AppsDeviceParameters.CurrentUser_Name, and every save writes by iHealthId, which setVal reads
 * from the UserName column of that same row.
 */
public class User_Userinfo extends BaseActivityCommon {
	
	private String TAG="User_Userinfo";
	
	/**
	 * The view fields are bound once in onCreate from R.layout.user_userinfo. setVal, OKClick and
	 * the wheel dialogs read and write them directly, so none of those may run before onCreate has
	 * assigned them.
	 */
	TextView                       title_txt;
	ImageView                      back;
	RoundImageView                 photo_img;


	EditText                       share_email;
	EditText                       name;
	TextView                       name_id;
	TextView                       male;
	TextView                       female;
	TextView                       birthday;
	TextView                       height;
	TextView                       weight;

	ImageView                      yes_bg;
	ImageView                      no_bg;
	TextView                       yes;
	TextView                       no; 
	ImageView                      remenber_pwd;
	ImageView                      auto_login;
	Button                         ok_btn;

	ImageView                      img_name;
	ImageView                      img_share_email;
	TextView                       partner_service;
	TextView						user_userinfo_nation;
	TextView                       daily_activity;
	RelativeLayout                 daily_activity_rel;

	private AlertDialog dialog;
	private DialogUtil dialogutil;
	
	UserNetData usernetdata;

	private ProgressDialog proDia;
	private Button btn_dia_cancel;
	private Button btn_dia_choose,btn_dia_choose_del;
	private Button btn_dia_photo;

	private PopupWindow pop;
	
	private ImageView iv_shealth_switch;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * These static flags are shared by every instance of this screen. pickPhotoFromCamera,
	 * pickPhotoFromGallery and photoCut set both before leaving for another app, and onResume
	 * consumes is_photo once so that jumpStop stays true on that return.
	 */
	private static boolean jumpStop = false;
	private static boolean is_photo = false;


	//创建布局是的变量
	String sex = "male";
	/**
	 * Gender and athlete choices are kept as the strings "male"/"female" and "yes"/"no". OKClick
	 * maps them to Gender 0/1 and IsSporter 1/2 when saving, and setVal maps them back.
	 */
	String athlete = "yes";
	/**
	 * The click handlers in onCreate keep the rule that auto login implies remember password,
	 * forcing one switch when the other changes. setVal loads both switches straight from the row.
	 */
	boolean isRemenberPwd = true;
	boolean isAutoLogin = true;

	/**
	 * runnableUser_upload sets this flag. Once it is true, the OK button of dialogShow finishes
	 * the activity and clears the flag again.
	 */
	boolean is_close = false;
	boolean is_delete = false;
	/**
	 * Only the confirm button of dialogShow1 sets this flag. toastHandler shows the dialog for
	 * code 204 only while it is true.
	 */
	boolean password_error = false;

	/**
	 * Timestamp string naming the current photo file. It comes from LogoTS in setVal, or from
	 * Method.getTS() when a new picture is saved. OKClick parses it with Long.parseLong for
	 * LogoTS, so it must stay empty or purely numeric.
	 */
	String imageName  ="";
	
	/**
	 * weight_unit and height_unit hold the units loaded from TB_Unit: weight 0 is kg, 1 is lb(s),
	 * 2 is st; height 0 is cm and any other value is feet. The wheel dialogs overwrite only the
	 * _last copies, and OKClick saves a unit column only when the two differ.
	 */
	int weight_unit = 1;
	int height_unit = 1;
	int weight_unit_last = 1;
	int height_unit_last = 1;
	/**
	 * The order of these arrays is the order of the unit wheels. Weight item 0/1/2 means
	 * kg/lb(s)/st and height item 0/1 means feet/cm, and the scroll listeners and OK handlers
	 * switch on those indexes.
	 */
	String[] weightUnit = { "kg", "lb(s)", "st" };
	String[] heightUnit = { "feet", "cm" };
	
	protected boolean timeScrolled = false;//是否正在滚动

	//日期选择
	String DateTimeStr = "";
	/**
	 * Birthday in the form year-month-day without zero padding, e.g. "1988-1-1". SetDateByWheel
	 * reads it for the starting wheel positions and rebuilds it from the chosen items, and OKClick
	 * converts it to the saved BirthDay value.
	 */
	String dateStr = "";//出生日期

	/**
	 * These record whether the feet wheel was last on a non-zero or a zero value. The height
	 * scroll listener uses them to notice a switch into or out of the 0-foot case, where the inch
	 * wheel starts at 1 instead of 0.
	 */
	boolean wasFeetNonZero = false;
	boolean wasFeetZero = false;

	CommCloudUserV5 	commclouduser;
	
	/**
	 * UserName of the loaded row. Every update in this class uses it in the WHERE clause, and the
	 * cloud calls pass it together with SpCloudUtil.getAccessToken.
	 */
	String iHealthId = "";
	/**
	 * Holds the PassWord column from the row, or the text typed into dialogShow1. Only
	 * runnableUser_update writes it to the table; OKClick copies it into its in-memory userinfo.
	 */
	String password = "";
    int ID = 0;
    /**
     * After setVal, nation holds the Nation column and userCountryCode holds User_NationChoose.
     * OKClick saves the first as Nation and the second as User_NationChoose.
     */
    String nation = "";
    String language = "";
    /**
     * toastHandler sets this after a successful cloud download, before it calls setVal again.
     */
    boolean update_ok = false;

	/**
	 * These count text changes so the ok/error icon stays hidden during the first changes. The
	 * setText call in setVal counts as one, and the Guest branch of onCreate sets both counts to 2
	 * so the icon appears on the next edit.
	 */
	int nameChangeCount = 0;
	int emailChangeCount = 0;
	String userCountryCode = "";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: a gallery
	 * pick, a camera capture, a crop that returns its bitmap in the result, and a crop that writes
	 * its output to strurlTemp.
	 */
	private static final int PHOTO_CHOOSE_WITH_DATA = 16;//得到图片
	private static final int PHOTO_MAKE_WITH_DATA = 17;//拍照
	private static final int PHOTO_CUT = 18;//剪切
	private static final int PHOTO_ZOOM_CUT = 19;//剪切


	/**
	 * onCreate wires every control before it calls setVal. This order matters because setText
	 * inside setVal fires the TextWatchers, which touch ok_btn and img_name. index and the TB_Unit
	 * values must also be set first: setVal uses index for the default country and
	 * weight_unit/height_unit to choose how height and weight are shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_userinfo);


		dialogutil  = new DialogUtil(this);
		dialog = dialogutil.ProgressBarDialog(this);
		// index is the position of the user's country in AdaptationUtils.localcountry. setVal
		// shows that country when the row has no User_NationChoose.
		index = AdaptationUtils.getPhoneCountry(new CheckDao(this).getUserNation());

		title_txt = (TextView) findViewById(R.id.user_userinfo_title_txt);
		title_txt.setTypeface(AppsDeviceParameters.typeFace);

		back = (ImageView) findViewById(R.id.user_userinfo_title_back);
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The back arrow checks the name itself before saving, because the Guest path of
				// OKClick does not check its length. A name with 0 or more than 32 characters
				// shows the error dialog with code 1014 and keeps the screen open.
				hideSoftkeyboard();
				
				if(name.getText().toString().length() == 0 || name.getText().toString().length() > 32){
					dialogShow(getResources().getString(R.string.user_userinfo_name_error), 1014);
					return ;
				}
				
				OKClick(false);
			}
		});
		
		photo_img = (RoundImageView) findViewById(R.id.mulituser_photo);
		

		iv_shealth_switch = (ImageView)findViewById(R.id.iv_shealth_switch);

		name = (EditText) findViewById(R.id.user_userinfo_name);//姓名
		img_name = (ImageView) findViewById(R.id.userinfo_img_name);
		// Checks the name as it is typed. A length of 1 to 32 shows the ok icon and makes the save
		// button clickable; any other length shows the error icon and makes the button
		// unclickable.
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (nameChangeCount > 1) {
					img_name.setVisibility(View.VISIBLE);
				}
				nameChangeCount++;
				// This check uses the untrimmed text, so a name made of spaces passes here. The
				// non-Guest path of OKClick trims the name before its own check.
				if (name.getText().toString().length() > 0 && name.getText().toString().length() < 33) {
					img_name.setImageResource(R.drawable.ok);
					ok_btn.setClickable(true);
				} else {
					img_name.setImageResource(R.drawable.error);
					ok_btn.setClickable(false);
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
		name_id = (TextView) findViewById(R.id.user_userinfo_id);
		male = (TextView) findViewById(R.id.user_userinfo_sex_choose_male_txt);//性别  男
		male_bg = (ImageView) findViewById(R.id.user_userinfo_sex_choose_male);//性别 男 
		male.setOnClickListener(new OnClickListener(){//点击男 代码

			@Override
			public void onClick(View v) {
				
				// Only one of the two background markers is visible at a time, and sex follows the
				// visible one.
				male_bg.setVisibility(ImageView.VISIBLE);
				female_bg.setVisibility(ImageView.GONE);
				sex = "male";
			}
		});
		female = (TextView) findViewById(R.id.user_userinfo_sex_choose_female_txt);//性别 女
		female_bg = (ImageView) findViewById(R.id.user_userinfo_sex_choose_female);//性别背景
		female.setOnClickListener(new OnClickListener(){//点击女  代码

			@Override
			public void onClick(View v) {
				
				female_bg.setVisibility(ImageView.VISIBLE);
				male_bg.setVisibility(ImageView.GONE);
				sex = "female";
			}
		});
		birthday = (TextView) findViewById(R.id.user_userinfo_birthday);//生日
		// These are the defaults used when the row has no birthday: dateStr starts at 1988-1-1,
		// and strDate is that date run through TestDate.setZone for display.
		now = new Date();

		dateStr="1988-1-1";
		String dateString =dateStr+" 00:00:00";

		LogUtils.i("-----dateString----" + dateString);
		strDate = TestDate.setZone(dateString);
		LogUtils.i("----strDate-----" + strDate);

		birthday.setOnClickListener(new OnClickListener() {//生日点击事件


			@Override
			public void onClick(View v) {

				   // The wheel dialog writes dateStr, strDate and the birthday label only when its
				   // OK button is pressed.
				   SetDateByWheel(v);

			}
		});

		
		height = (TextView) findViewById(R.id.user_userinfo_height);//身高
		
		height.setOnClickListener(new OnClickListener(){//身高

			@Override
			public void onClick(View v) {
				SetHeightByWheel(v);
			}
		});
		weight = (TextView) findViewById(R.id.user_userinfo_weight);
		weight.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				SetWeightByWheel(v);
			}
		});
		
		user_userinfo_nation = (TextView) findViewById(R.id.user_userinfo_nation);
		// The nation row starts disabled, so the click handler below does not run while it stays
		// that way.
		user_userinfo_nation.setEnabled(false);
		user_userinfo_nation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// userCountryCode is copied from the shared Constants.userCountryCode straight
				// after SetNation returns. OKClick saves it as User_NationChoose.
				new AdaptationUtils().SetNation(User_Userinfo.this, user_userinfo_nation);
				userCountryCode = Constants.userCountryCode;
				LogUtils.i("userCountryCode:"+userCountryCode);
			}
		});
		
		
		
		
		yes = (TextView) findViewById(R.id.user_userinfo_athlete_choose_yes_txt);//运动员 是
		yes_bg = (ImageView) findViewById(R.id.user_userinfo_athlete_choose_yes);
		yes.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				yes_bg.setVisibility(ImageView.VISIBLE);
				no_bg.setVisibility(ImageView.GONE);
				athlete = "yes";
			}
		});
		no = (TextView) findViewById(R.id.user_userinfo_athlete_choose_no_txt);//运动员 否
		no_bg = (ImageView) findViewById(R.id.user_userinfo_athlete_choose_no);
		no.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				no_bg.setVisibility(ImageView.VISIBLE);
				yes_bg.setVisibility(ImageView.GONE);
				athlete = "no";
			}
		});
		daily_activity = (TextView) findViewById(R.id.user_userinfo_daily_activity);
		daily_activity_rel = (RelativeLayout) findViewById(R.id.user_userinfo_daily_activity_rel);
		daily_activity_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mainIntent = new Intent();
				mainIntent.setClass(User_Userinfo.this,User_Userinfo_Daily_Activity.class);
				// jumpStop is marked before opening the activity-level screen. On return, onResume
				// reloads the level label from AppsDeviceParameters.daily_activity.
				jumpStop = true;
				startActivity(mainIntent);
			}
		});
		share_email = (EditText) findViewById(R.id.user_userinfo_share_email);//邮箱
		
		
		img_share_email = (ImageView) findViewById(R.id.userinfo_img_share_email);
		// The email is optional. An empty field hides the icon and leaves saving allowed, a valid
		// address shows the ok icon, and any other text shows the error icon and makes the save
		// button unclickable.
		share_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (emailChangeCount > 1) {
					img_share_email.setVisibility(View.VISIBLE);
				}
				emailChangeCount++;
				if (share_email.getText().toString().equals("")) {
					img_share_email.setVisibility(View.GONE);
					ok_btn.setClickable(true);
				} else if (Method.checkEmail(share_email.getText().toString())) {
					img_share_email.setImageResource(R.drawable.ok);
					ok_btn.setClickable(true);
				} else {
					img_share_email.setImageResource(R.drawable.error);
					ok_btn.setClickable(false);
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
		remenber_pwd = (ImageView) findViewById(R.id.user_userinfo_remember_password_bg);//记住密码开关  图片
		remenber_pwd.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Turning remember password off also turns auto login off, because auto login is
				// kept only together with a remembered password.
				isRemenberPwd = !isRemenberPwd;//监听记住密码开关
				if (isRemenberPwd) {

					remenber_pwd.setBackgroundResource(R.drawable.open);//监听记住密码开关
				} else {
					if (isAutoLogin) {

						isAutoLogin = !isAutoLogin;//自动登录开关
						auto_login.setBackgroundResource(R.drawable.close);
					}
					remenber_pwd.setBackgroundResource(R.drawable.close);
				}
			}
		});
		auto_login = (ImageView) findViewById(R.id.user_userinfo_auto_login_bg);//自动登录开关  图片
		auto_login.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Turning auto login on also turns remember password on. Turning it off leaves
				// remember password as it is.
				isAutoLogin = !isAutoLogin;
				if (isAutoLogin) {

					auto_login.setBackgroundResource(R.drawable.open);
					if (!isRemenberPwd) {

						isRemenberPwd = !isRemenberPwd;
						remenber_pwd.setBackgroundResource(R.drawable.open);
					}
				} else {
					auto_login.setBackgroundResource(R.drawable.close);
				}
			}
		});
		//保存按钮
		ok_btn = (Button) findViewById(R.id.user_userinfo_ok_btn);

		// Loads the saved units for the current user. A single quote in the name is doubled so it
		// stays inside the SQL literal, e.g. a'b becomes a''b.
		DataBaseTools dbt =new DataBaseTools(User_Userinfo.this);

		String str = "UserName = '"+ AppsDeviceParameters.CurrentUser_Name.replace("'","''")+"'";
		Cursor cursor = dbt.selectData("TB_Unit", null, str);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// The current values and the _last copies both start from the table, so if no unit is
			// changed in the dialogs, OKClick writes nothing to TB_Unit. With no row, all four
			// keep their initial 1, which means lb(s) for weight and feet for height.
			weight_unit = cursor.getInt(cursor.getColumnIndex("WeightUnit"));
			height_unit = cursor.getInt(cursor.getColumnIndex("HeightUnit"));
			weight_unit_last = cursor.getInt(cursor.getColumnIndex("WeightUnit"));
			height_unit_last = cursor.getInt(cursor.getColumnIndex("HeightUnit"));

			cursor.close();
		}
		setVal();
	
		// For the Guest user, every control is enabled and both change counters are set to 2, so
		// the validation icons appear on the first edit.
		if (AppsDeviceParameters.CurrentUser_Name.equals("Guest")) {
			photo_img.setEnabled(true);
			name.setEnabled(true);
			male.setEnabled(true);
			female.setEnabled(true);
			birthday.setEnabled(true);
			height.setEnabled(true);
			weight.setEnabled(true);
			yes.setEnabled(true);
			no.setEnabled(true);
			daily_activity.setEnabled(true);
			share_email.setEnabled(true);
			remenber_pwd.setEnabled(true);
			auto_login.setEnabled(true);
			nameChangeCount = 2;
			emailChangeCount = 2;
		}


		// The switch icon is shown only when the name stored under "shealth_username" equals the
		// current user and AppsDeviceParameters.SHEALTFLAG is set.
		String shealth_ischoose = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,"shealth_username");

		LogUtils.i("shealth_ischoose:"+shealth_ischoose +"--"+AppsDeviceParameters.CurrentUser_Name);
		if (shealth_ischoose.equals(AppsDeviceParameters.CurrentUser_Name)&&AppsDeviceParameters.SHEALTFLAG){
			iv_shealth_switch.setVisibility(View.VISIBLE);
		}else {
			iv_shealth_switch.setVisibility(View.GONE);
		}

	}

	
	/**
	 * Shows the shared progress dialog as non-cancelable with the given message, and does nothing
	 * if it is already visible. proDia must exist before this call; only dialogShow1 creates it.
	 */
	private void initProDia(String message){
		if(!proDia.isShowing()){
			proDia.setCanceledOnTouchOutside(false);
			proDia.setCancelable(false);
			proDia.setTitle("");
			proDia.setMessage(message);
			proDia.show();
		}

	}
	
	/**
	 * Shows an info dialog. A non-zero error is appended in parentheses, so message "Failed" with
	 * 1014 becomes "Failed  (1014)". The title is blank only for the upload-200 text. Pressing OK
	 * also finishes the activity when runnableUser_upload has set is_close.
	 */
	public void dialogShow(String msg,final int error) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
		
		if(msg.equals(getResources().getString(R.string.user_userinfo_upload_toast_200))){
			builder.setTitle("");
		}else{
			builder.setTitle(getResources().getString(R.string.user_login_proDia_title));
		}
		if(error == 0){
			builder.setMessage(msg);
		}else{
			builder.setMessage(msg+"  ("+error+")");
		}
		
		builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if(is_close){
					finish();
					is_close = false;
				}
				
			}
		});
		builder.create().show();
		
	}

	
	/**
	 * Returns true only when a context is given and the active network reports itself available.
	 * With no active network it returns false.
	 */
	public boolean isNetworkConnected(Context context) {
		   if (context != null) {
		       ConnectivityManager mConnectivityManager = (ConnectivityManager) context
		               .getSystemService(Context.CONNECTIVITY_SERVICE);
		       NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		       if (mNetworkInfo != null) {
		           return mNetworkInfo.isAvailable();
		       }
		   }
		   return false;
		} 
	
	/**
	 * Fills every control from the current user's TB_UserInfo row. It also copies the values
	 * OKClick needs into fields: iHealthId, password, ID, language, nation, userCountryCode and
	 * imageName. An empty result leaves the onCreate defaults in place. It runs from onCreate and
	 * again from toastHandler after a successful download.
	 */
	@SuppressWarnings("unused")
	public void setVal() {

		DataBaseTools dbt = new DataBaseTools(User_Userinfo.this);
		String str = "UserName == '"+ AppsDeviceParameters.CurrentUser_Name.replace("'","''")+"'";
		Cursor cursor = dbt.selectData("TB_UserInfo", null, str);
		if (cursor != null) {
			if (cursor.getCount() > 0) {

						cursor.moveToFirst();
						//logo
						if (!cursor.getString(cursor.getColumnIndex("Logo")).equals("")) {
							if (!(cursor.getString(cursor.getColumnIndex("LogoTS")).length() > 5)){
							}else {
								imageName = cursor.getString(cursor.getColumnIndex("LogoTS"));
								//表示sd卡存在，本地有路径
								if (Method.isHaveSdcard()) {
									
									try {
										String strlogopath = cursor.getString(cursor.getColumnIndex("Logo"));
										LogUtils.i("从云端下载下来的图片字符串：" + strlogopath);
										Bitmap photoBitmap = StringUtils.isEmpty(strlogopath) ? null : Method.readMyBitmap(strlogopath);
										photo_img.setRoundImageView(photoBitmap);
									} catch (IOException e) {
										e.printStackTrace();
									}
								} 
							}
						}
						//姓名
						if (!cursor.getString(cursor.getColumnIndex("Name")).equals("")) {

							String stringname = cursor.getString(cursor.getColumnIndex("Name"));

							LogUtils.i("name:"+stringname);
							name.setText(stringname);
							name.setSelection(cursor.getString(cursor.getColumnIndex("Name")).length());
						}
						// ID
						if (!cursor.getString(cursor.getColumnIndex("UserName")).equals("")) {
							iHealthId = cursor.getString(cursor.getColumnIndex("UserName"));



							String userName2 = iHealthId;
							// The account label prefers a display name saved in preferences under
							// USERNAME_TEMP plus the lower-cased user name. It falls back to the
							// raw UserName column when that lookup is empty.
							String showName = SharedPreferencesUtils.getPreferenceString(Constants.USERNAME_TEMP + userName2.toLowerCase(), userName2);
							if (!TextUtils.isEmpty(showName)) {
								name_id.setText(showName);
							} else {
								name_id.setText(cursor.getString(cursor.getColumnIndex("UserName")));
							}

						}

						password = cursor.getString(cursor.getColumnIndex("PassWord"));
						// 性别
						if (cursor.getInt(cursor.getColumnIndex("Gender")) == 0) {
							LogUtils.i("用户是男" + cursor.getInt(cursor.getColumnIndex("Gender")));
							male_bg.setVisibility(View.VISIBLE);
							female_bg.setVisibility(View.GONE);
							sex = "male";
						} else if (cursor.getInt(cursor.getColumnIndex("Gender")) == 1) {
							LogUtils.i("用户是女" + cursor.getInt(cursor.getColumnIndex("Gender")));
							female_bg.setVisibility(View.VISIBLE);
							male_bg.setVisibility(View.GONE);
							sex = "female";
						}
						// 生日，级联
						if (!cursor.getString(cursor.getColumnIndex("BirthDay")).equals("")) {

							LogUtils.i("用户信息完整-跳转到主架构  mCommUser.userDa3：" + cursor.getLong(cursor.getColumnIndex("BirthDay")));

							// BirthDay is stored as a number. Method.LongToBirthday turns it back
							// into the dateStr form, and TestDate.setZone produces the label text.
							String ss = Method.LongToBirthday(cursor.getLong(cursor.getColumnIndex("BirthDay")));

							LogUtils.i("用户信息完整-跳转到主架构  mCommUser.userDa3：" + ss);
							now = new Date();
							dateStr=ss;
							String dateString = dateStr+" 00:00:00";
							strDate = TestDate.setZone(dateString);

							birthday.setText(strDate);

							LogUtils.i("strDate:" + strDate + "--dateString--" + dateString);

						}
						// 身高
						if (!cursor.getString(cursor.getColumnIndex("Height")).equals("")) {
							// Height is always stored in centimetres. Height unit 0 shows it as,
							// e.g., "170 cm"; any other unit converts it with
							// Method.getHeightFromCmToFeet and appends " feet".
							if (height_unit == 0) {

								height.setText(cursor.getInt(cursor.getColumnIndex("Height")) + " cm");
							} else {
								height.setText(Method.getHeightFromCmToFeet(cursor.getString(cursor.getColumnIndex("Height"))) + " feet");
							}
						}
						nation = cursor.getString(cursor.getColumnIndex("User_NationChoose"));
						LogUtils.i("nation:"+nation);
						userCountryCode = nation;

						// With no User_NationChoose, the label shows the country at index in
						// AdaptationUtils.localcountry, while userCountryCode stays empty.
						if(StringUtils.isEmpty(nation)){

							String contry = AdaptationUtils.localcountry.get(index);
							user_userinfo_nation.setText(AdaptationUtils.getDisplayCountry(contry));
							LogUtils.i("nationnull:"+AdaptationUtils.getDisplayCountry(contry));
						}else{

							user_userinfo_nation.setText(AdaptationUtils.getDisplayCountry(nation));
							LogUtils.i("nation2:"+AdaptationUtils.getDisplayCountry(nation));
						}
						// 体重
						if (!cursor.getString(cursor.getColumnIndex("Weight")).equals("")) {
							// Weight is stored in kilograms and converted for display. The lb(s)
							// and kg branches pin the shown value to the limits the weight wheel
							// accepts: 11.0 to 352.7 lb(s) and 5.0 to 160.0 kg.
							if (weight_unit == 1) {
								
								float tempV = Method.getWeight_formKgtoLb(cursor.getFloat(cursor.getColumnIndex("Weight")));
								
								LogUtils.i("体重lb："+tempV+"--"+Method.getFloat(tempV)+"--"+ Method.floatFormat(tempV, 1));
								
								String weightStr = "" + Method.floatFormat(tempV, 1);
								
								// Only formatted strings longer than five characters go through
								// the lb(s) range check. Shorter ones, such as "150.5", are shown
								// as formatted.
								if (weightStr.contains(".")) {
									if (weightStr.length() > 5) {
										String w = weightStr.substring(weightStr.length() - 5, 5);
										
										if(StringUtils.String2F(w) > 352.7){
											weight.setText(352.7+" lb(s)");
										}else if(StringUtils.String2F(w) < 11.0){
											weight.setText(11.0+" lb(s)");
										}else {
											weight.setText(w + " lb(s)");
										}
										
									} else {
										weight.setText(Method.floatFormat(tempV, 1)
												+ " lb(s)");
									}
								} else {
									weight.setText(Method
											.floatFormat(tempV, 1)
											+ " lb(s)");
								}
								Log.i(TAG, "weight ----LB"+cursor.getFloat(cursor.getColumnIndex("Weight")));
							} else if (weight_unit == 2) {
								// The stone conversion returns text in the stones:pounds form,
								// which SetWeightByWheel later splits on ":".
								String weightStr = Method.getWeight_fromKgtoSt(cursor.getFloat(cursor.getColumnIndex("Weight")));
								
								LogUtils.i("体重st："+weightStr);
								
								weight.setText(weightStr + " st");
							} else {

								String tempV = ""+Method.floatFormat(cursor.getFloat(cursor.getColumnIndex("Weight")),1);
								
								if(StringUtils.String2F(tempV) > 160.0){
									weight.setText(160.0+" kg");
								}else if(StringUtils.String2F(tempV) < 5.0){
									weight.setText(5.0+" kg");
								}else {
									weight.setText(tempV+ " kg");
								}
							}
						}
						// IsSporter 1 means yes and 2 means no. Other values keep the current
						// choice.
						if (cursor.getInt(cursor.getColumnIndex("IsSporter")) == 1) {

							yes_bg.setVisibility(View.VISIBLE);
							no_bg.setVisibility(View.GONE);
							athlete = "yes";
						} else if (cursor.getInt(cursor.getColumnIndex("IsSporter")) == 2) {
							no_bg.setVisibility(View.VISIBLE);
							yes_bg.setVisibility(View.GONE);
							athlete = "no";
						}
						// The level is also copied into the shared
						// AppsDeviceParameters.daily_activity, which OKClick and onResume read.
						// Any value other than 2 or 3 becomes 1.
						if (cursor.getInt(cursor.getColumnIndex("ActivityLevel")) == 2) {

							AppsDeviceParameters.daily_activity = 2;
							daily_activity.setText(R.string.user_userinfo_daily_activity_active);
						} else if (cursor.getInt(cursor.getColumnIndex("ActivityLevel")) == 3) {

							AppsDeviceParameters.daily_activity = 3;
							daily_activity.setText(R.string.user_userinfo_daily_activity_very_active);
						} else {

							AppsDeviceParameters.daily_activity = 1;
							daily_activity.setText(R.string.user_userinfo_daily_activity_sedentary);
						}
						// The literal text "null" is treated like a missing email, so it never
						// appears in the field.
						if (cursor.getString(cursor.getColumnIndex("Email")) != null&&!cursor.getString(cursor.getColumnIndex("Email")).equals("")&&!cursor.getString(cursor.getColumnIndex("Email")).equals("null")) {
							share_email.setText(cursor.getString(cursor.getColumnIndex("Email")));
						}
						// These lines load the two switches exactly as stored, without applying
						// the auto-login rule from onCreate.
						if (cursor.getInt(cursor.getColumnIndex("IsRememberPassword")) == 0) {

							isRemenberPwd = false;
							remenber_pwd.setBackgroundResource(R.drawable.close);
						} else {

							isRemenberPwd = true;
							remenber_pwd.setBackgroundResource(R.drawable.open);
						}
						if (cursor.getInt(cursor.getColumnIndex("AntoLogin")) == 0) {

							isAutoLogin = false;
							auto_login.setBackgroundResource(R.drawable.close);
						} else {

							isAutoLogin = true;
							auto_login.setBackgroundResource(R.drawable.open);
						}
						ID = cursor.getInt(cursor.getColumnIndex("UserId"));
						language = cursor.getString(cursor.getColumnIndex("Language"));
						// Overwrites nation with the Nation column. userCountryCode already holds
						// User_NationChoose from earlier in this method.
						nation = cursor.getString(cursor.getColumnIndex("Nation"));
					}
					cursor.close();
			}
		
		// Both branches enable the same controls, so after setVal every editable control is
		// enabled.
		if (update_ok ) {

			photo_img.setEnabled(true);
			name.setEnabled(true);
			male.setEnabled(true);
			female.setEnabled(true);
			birthday.setEnabled(true);
			height.setEnabled(true);
			weight.setEnabled(true);
			yes.setEnabled(true);
			no.setEnabled(true);
			daily_activity_rel.setEnabled(true);
			share_email.setEnabled(true);
			remenber_pwd.setEnabled(true);
			auto_login.setEnabled(true);
			
		}else{
			
			photo_img.setEnabled(true);
			name.setEnabled(true);
			male.setEnabled(true);
			female.setEnabled(true);
			birthday.setEnabled(true);
			height.setEnabled(true);
			weight.setEnabled(true);
			yes.setEnabled(true);
			no.setEnabled(true);
			daily_activity_rel.setEnabled(true);
			share_email.setEnabled(true);
			remenber_pwd.setEnabled(true);
			auto_login.setEnabled(true);
		}
	}
		
	
	/**
	 * Position of the user's country; onCreate computes it, and it is -1 until then.
	 */
	int index  = -1;
	/**
	 * Saves the form. Height and weight are parsed back from the label text, so each label must
	 * hold a value and a unit separated by a space. For Guest, only TB_UserInfo and TB_Unit are
	 * updated, then code 300 closes the screen. Other users get a name check, a UserNetData for
	 * upload, local row updates and a new runnableUser_upload thread. Code 300 is sent only when
	 * isLogout is false, because the logout popup handles leaving.
	 */
	public void OKClick(boolean isLogout){

		LogUtils.i("注册中的国家代码："+userCountryCode);

		if (AppsDeviceParameters.CurrentUser_Name.equals("Guest")) {
			LogUtils.i("Guest:"+userCountryCode);
			Data_TB_UserInfo userinfo = new Data_TB_UserInfo();

			userinfo.setUserId(ID);

            // The Guest branch runs the birthday through TestDate.setZone before converting it,
            // while the other branch converts dateStr directly.
            String str = dateStr+" 00:00:00";
			LogUtils.i("wolegequ dateString:"  +str);
			strDate = TestDate.setZone(str);

			LogUtils.i("wolegequ strDate:"  +strDate);

			userinfo.setBirthDay(Method.BirthdayToLongForUser(strDate));


			String[] email = new String[10];

			email[0] = share_email.getText().toString();
			userinfo.setEmail(email[0]);


			userinfo.setGender((sex.equals("female") ? 1 : 0));

			if (athlete.equals("yes")) {
				userinfo.setIsSporter(1);
			} else {
				userinfo.setIsSporter(2);
			}
			userinfo.setName(name.getText().toString());

			// "5'7'' feet" splits into "5'7''" and "feet", and "170 cm" into "170" and "cm". Only
			// "feet" is converted; anything else is parsed as whole centimetres.
			String[] s = height.getText().toString().split(" ");
			if (s[1].equals("feet")) {

				userinfo.setHeight((int) (Method.getHeightFromFeetToCm(s[0])));

			} else {
				userinfo.setHeight(Integer.parseInt(s[0]));
			}

			String ss = weight.getText().toString();
			String ww[] = ss.split(" ");
			// Every unit goes through Method.getWeightfromSTorLBtoKG_DataBase with its unit name
			// appended, so a "65.4 kg" label is passed on as "65.4 kg".
			if (ww[1].equals("lb(s)")) {
				
				userinfo.setWeight(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(ww[0] + " "+ "lb(s)")));
			} else if (ww[1].equals("st")) {
				userinfo.setWeight(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(ww[0] + " " + "st")));
			} else {
				userinfo.setWeight(Float.parseFloat(Method.getWeightfromSTorLBtoKG_DataBase(ww[0] + " " + "kg")));
			}
			
			
			LogUtils.i("保存体重数据:"+userinfo.getWeight()+"--"+ss);

			userinfo.setNation(nation);
			userinfo.setUserNation(userCountryCode);
			userinfo.setLanguage(language);
			userinfo.setUserCloud(1);
			userinfo.setTS(Method.getTS());
			// With no photo chosen or loaded, Logo is empty and LogoTS is 0. Otherwise the file
			// name is imageName plus ".png", and LogoTS is the same timestamp as a number.
			if(imageName.equals("")){

				userinfo.setLogo("");
				userinfo.setLogoTS(0L);
			}else {
				userinfo.setLogo(imageName+".png");
				userinfo.setLogoTS(Long.parseLong(imageName));
			}
			if (AppsDeviceParameters.daily_activity == 2) {
				userinfo.setActivityLevel(2);
			} else if (AppsDeviceParameters.daily_activity == 3) {
				userinfo.setActivityLevel(3);
			} else {
				userinfo.setActivityLevel(1);
			}
			if (isRemenberPwd) {
				userinfo.setIsRememberPassword(1);
				
			} else {
				userinfo.setIsRememberPassword(0);
				
			}

			if (isAutoLogin) {
				userinfo.setAntoLogin(1);
				
			} else {
				userinfo.setAntoLogin(0);
				
			}

			DataBaseTools dbt = new DataBaseTools(User_Userinfo.this);
			
			 // Quotes in text values are doubled the same way as in the WHERE clause.
			 // String.valueOf turns a null user nation into the text "null". PassWord and UserName
			 // are not part of this update.
			 String strSql = "UserId="+userinfo.getUserId()+" "
			 +",BirthDay="+userinfo.getBirthDay()+" "
			 +",Email='"+userinfo.getEmail().replace("'", "''")+"' "
			 +",Gender="+userinfo.getGender()+" "
			 +",IsSporter="+userinfo.getIsSporter()+" "
			 +",Name='"+userinfo.getName().replace("'", "''")+"' "
			 +",Height="+userinfo.getHeight()+" "
			 +",Weight="+userinfo.getWeight()+" "
			 +",Nation='"+userinfo.getNation().replace("'", "''")+"' "
			 +",Language='"+userinfo.getLanguage().replace("'", "''")+"' "
			 +",UserCloud="+userinfo.getUserCloud()+" "
			 +",TS="+userinfo.getTS()+" "
			 +",Logo='"+userinfo.getLogo().replace("'", "''")+"' "
			 +",LogoTS="+userinfo.getLogoTS()+" "
			 +",ActivityLevel="+userinfo.getActivityLevel()+" "
			 +",IsRememberPassword="+userinfo.getIsRememberPassword()+" "
			 +",AntoLogin="+userinfo.getAntoLogin()
			 +",User_NationChoose='"+String.valueOf(userinfo.getUserNation()).replace("'", "''")+"'";
			 
			 // The returned flag only decides whether the unit update below runs; code 300 is sent
			 // either way.
			 boolean ok = dbt.updateData("TB_UserInfo", "UserName= '"+iHealthId.replace("'","''")+"'", strSql);
			 
			if(ok){
				AppsDeviceParameters.daily_activity = userinfo.getActivityLevel();
				boolean dialog_weightunit = false;
				boolean dialog_heightunit = false;
				// Changing a unit in a dialog changes only the _last copy, so a difference here
				// means the user switched units during this visit.
				if (weight_unit_last != weight_unit) {
					dialog_weightunit = true;
				}
				if (height_unit_last != height_unit) {
					dialog_heightunit = true;
				}
				Data_TB_Unit unit = new Data_TB_Unit();
				
				
				// Both unit columns share one timestamp. unitSql names only the columns whose unit
				// changed, and it stays empty when neither did, which skips the TB_Unit update.
				Long TS = Method.getTS();
				String unitSql = "";
				unit.setHeightUnit(height_unit_last);
				unit.setHeightUnitTS(TS);
				unit.setWeightUnit(weight_unit_last);
				unit.setWeightUnitTS(TS);
				if (dialog_weightunit) {
					if (dialog_heightunit) {
						unitSql = "HeightUnit=" + unit.getHeightUnit()+ " ,HeightUnitTS=" + unit.getHeightUnitTS()+
								" ,WeightUnit=" + unit.getWeightUnit() +" ,WeightUnitTS=" + unit.getWeightUnitTS();
					} else {
						unitSql = "WeightUnit=" + unit.getWeightUnit() +" ,WeightUnitTS=" + unit.getWeightUnitTS();
					}
				} else if (dialog_heightunit) {
					unitSql = "HeightUnit=" + unit.getHeightUnit()+ " ,HeightUnitTS=" + unit.getHeightUnitTS();
				}
				if(!unitSql.equals("")){
					dbt.updateData("TB_Unit", "UserName= '"+iHealthId.replace("'","''")+"'", unitSql);
					
				}
				
			}
			
			toastHandler.sendEmptyMessage(300);

		} else {
			
			// The trimmed name must have 1 to 32 characters. Otherwise code 1014 is shown and the
			// method returns before anything is saved or uploaded.
			String ss = name.getText().toString().trim();
			
			if(ss.equals("") || ss.length() > 32){
				dialogShow(getResources().getString(R.string.user_userinfo_name_error), 1014);
				return ;
			}
			
			usernetdata = new UserNetData();

			usernetdata.setID(ID);

			usernetdata.setBirthday(Method.BirthdayToLongForUser(dateStr));
			
			// A valid email goes out in the first of ten slots, with the rest empty. An invalid or
			// empty one is sent as a one-element array holding "".
			String[] email = {"", "", "", "", "", "", "", "", "", ""};
			
			if(Method.checkEmail(share_email.getText().toString())){
				email[0] = share_email.getText().toString();
				usernetdata.setEmail(email);
			}else{
				String[] sttt = new String[1];
				sttt[0] = "";
				usernetdata.setEmail(sttt);
			}


			usernetdata.setGender((sex.equals("female") ? 1 : 0));
			if (athlete.equals("yes")) {
				usernetdata.setIsSporter(1);
			} else {
				usernetdata.setIsSporter(2);
			}
			usernetdata.setName(name.getText().toString());
			String[] s = height.getText().toString().split(" ");
			if (s[1].equals("feet")) {
				usernetdata.setHeight((int) Method.getHeightFromFeetToCm(s[0]));

			} else {
				usernetdata.setHeight(Integer.parseInt(s[0]));

			}
			String ss2 = weight.getText().toString();
			String ww[] = ss2.split(" ");
			// The upload needs kilograms. lb(s) values go through getWeight_formLbtoKg,
			// stones:pounds text goes through getWeight_fromSttoKg, and kg values are parsed as
			// they are.
			if (ww[1].equals("lb(s)")) {
				usernetdata.setWeight(Method.getWeight_formLbtoKg(Float.parseFloat(ww[0])));
			} else if (ww[1].equals("st")) {
				usernetdata.setWeight(Method.getWeight_fromSttoKg(ww[0]));
			} else {
				usernetdata.setWeight(Float.parseFloat(ww[0]));

			}
			usernetdata.setNation(nation);
			LogUtils.i("退出用户信息 保存数据:"+userCountryCode+"--"+usernetdata.getWeight()+"————:"+ss2);
			usernetdata.setUserNation(userCountryCode);
			usernetdata.setLanguage(language);
			usernetdata.setUsecloud(1);
			usernetdata.setTS(Method.getTS());

			// Method.PicPathToBase64 turns the file named by imageName into text for logo.data. An
			// empty result leaves logo.data untouched.
			String filename = imageName+".png";
			if(!filename.equals("")){
				String logoBase64 = Method.PicPathToBase64(filename);
				if(!logoBase64.equals("")){
					usernetdata.logo.data = logoBase64;
				}
				LogUtils.i("用回信息中的点击返回键 头像:"+logoBase64);
			}
			// The logo timestamp follows the local rule: 0 with no photo, otherwise imageName
			// parsed as a number.
			if(imageName.equals("")){
				usernetdata.logo.TS = 0L;
			}else {
				usernetdata.logo.TS = Long.parseLong(imageName);
			}
			if (AppsDeviceParameters.daily_activity == 2) {
				usernetdata.setActivityLevel(2);

			} else if (AppsDeviceParameters.daily_activity == 3) {
				usernetdata.setActivityLevel(3);

			} else {
				usernetdata.setActivityLevel(1);

			}

			// The local row is built from the upload object, so both hold the same values. The
			// email is written only if em[0] passes the same email check again.
			Data_TB_UserInfo userinfo = new Data_TB_UserInfo();
			userinfo.setUserName(iHealthId);
			userinfo.setPassWord(password);
			userinfo.setUserId(usernetdata.getID());

			userinfo.setBirthDay(usernetdata.getBirthday());
			
			String em[] = usernetdata.getEmail();
			if(em.length > 0 && Method.checkEmail(em[0])){
				userinfo.setEmail(em[0]);
			}else {
				userinfo.setEmail("");
			}

			userinfo.setGender(usernetdata.getGender());
			userinfo.setIsSporter(usernetdata.getIsSporter());
			userinfo.setName(usernetdata.getName());
			userinfo.setHeight(usernetdata.getHeight());
			userinfo.setWeight(usernetdata.getWeight());
			userinfo.setNation(usernetdata.getNation());
			userinfo.setUserNation(usernetdata.getUserNation());
			userinfo.setLanguage(usernetdata.getLanguage());
			userinfo.setUserCloud(usernetdata.getUsecloud());
			userinfo.setTS(usernetdata.getTS());
			// Logo here is always the timestamp plus ".png", so with no photo the stored value is
			// "0.png".
			userinfo.setLogo(usernetdata.logo.TS  + ".png");
			userinfo.setLogoTS(usernetdata.logo.TS);
			userinfo.setActivityLevel(usernetdata.getActivityLevel());


			if (isRemenberPwd) {
				userinfo.setIsRememberPassword(1);
			} else {
				userinfo.setIsRememberPassword(0);
			}

			if (isAutoLogin) {
				userinfo.setAntoLogin(1);
			} else {
				userinfo.setAntoLogin(0);
			}

			DataBaseTools dbt = new DataBaseTools(User_Userinfo.this);

			String strSql = "UserId=" + userinfo.getUserId() + " "+ ",BirthDay="
					+ userinfo.getBirthDay() + " "+ ",Email='" + userinfo.getEmail().replace("'", "''")
					+ "' "+ ",Gender=" + userinfo.getGender() + " "+ ",IsSporter="
					+ userinfo.getIsSporter() + " "+ ",Name='" + userinfo.getName().replace("'", "''")
					+ "' "+ ",Height=" + userinfo.getHeight() + " "+ ",Weight="
					+ userinfo.getWeight() + " "+ ",Nation='" + userinfo.getNation().replace("'", "''")
					+ "' "+ ",Language='" + userinfo.getLanguage().replace("'", "''") + "' "
					+ ",UserCloud=" + userinfo.getUserCloud() + " "+ ",TS="
					+ userinfo.getTS() + " "+ ",Logo='" + userinfo.getLogo().replace("'", "''")
					+ "' "+ ",LogoTS=" + userinfo.getLogoTS() + " "+ ",ActivityLevel="
					+ userinfo.getActivityLevel() + " "+ ",IsRememberPassword="
					+ userinfo.getIsRememberPassword()+ " "+ ",AntoLogin="
					+ userinfo.getAntoLogin()+ ",User_NationChoose='"
					+ String.valueOf(userinfo.getUserNation()).replace("'", "''") + "'";

			Boolean ok = dbt.updateData("TB_UserInfo", "UserName= '"+iHealthId.replace("'","''")+"'", strSql);


			LogUtils.i("退出用户信息 保存数据1:"+userinfo.getWeight()+"————:"+ss2);

			// The in-memory copy of the user is replaced whether or not the database update
			// succeeded.
			AppsDeviceParameters.currentUserBean.setCurrentUserInfo(userinfo);

			if(ok){
				LogUtils.i("数据库保存成功弄");

				AppsDeviceParameters.daily_activity = userinfo.getActivityLevel();
				boolean dialog_weightunit = false;
				boolean dialog_heightunit = false;
				if (weight_unit_last != weight_unit) {
					dialog_weightunit = true;
				}
				if (height_unit_last != height_unit) {
					dialog_heightunit = true;
				}
				Data_TB_Unit unit = new Data_TB_Unit();
				

				Long TS = Method.getTS();
				String unitSql = "";
				unit.setHeightUnit(height_unit_last);
				unit.setHeightUnitTS(TS);
				unit.setWeightUnit(weight_unit_last);
				unit.setWeightUnitTS(TS);
				// When units changed, the same values also go into currentUserBean's unit object,
				// so the in-memory units match the table.
				if (dialog_weightunit) {
					if (dialog_heightunit) {
						unitSql = "HeightUnit=" + unit.getHeightUnit()+ " ,HeightUnitTS=" + unit.getHeightUnitTS()+
								" ,WeightUnit=" + unit.getWeightUnit() +" ,WeightUnitTS=" + unit.getWeightUnitTS();
						AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setHeightUnit(unit.getHeightUnit());
						AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setHeightUnitTS(unit.getHeightUnitTS());
						AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setWeightUnit(unit.getWeightUnit());
						AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setWeightUnitTS(unit.getWeightUnitTS());
					} else {
						unitSql = "WeightUnit=" + unit.getWeightUnit() +" ,WeightUnitTS=" + unit.getWeightUnitTS();
						AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setWeightUnit(unit.getWeightUnit());
						AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setWeightUnitTS(unit.getWeightUnitTS());
					}
				} else if (dialog_heightunit) {
					unitSql = "HeightUnit=" + unit.getHeightUnit()+ " ,HeightUnitTS=" + unit.getHeightUnitTS();
					AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setHeightUnit(unit.getHeightUnit());
					AppsDeviceParameters.currentUserBean.getCurrentUserUnit().setHeightUnitTS(unit.getHeightUnitTS());
				}
				if(!unitSql.equals("")){
					dbt.updateData("TB_Unit", "UserName= '"+iHealthId.replace("'","''")+"'", unitSql);
					
				}
			}

			LogUtils.i("尚云");
			// The upload runs on a new thread while code 300 closes the screen.
			// runnableUser_upload writes its result only to the log.
			UserThread_upload = new Thread(runnableUser_upload);
			UserThread_upload.start();
			
			if(!isLogout){
				toastHandler.sendEmptyMessage(300);
			}
		}
	}


	/**
	 * Shows the logout confirmation popup and immediately saves and uploads the profile. It passes
	 * true so OKClick does not close the screen beneath the popup.
	 */
	public void LogOutClick(View v){
		showDialag_delete();
		OKClick(true);
	}

	/**
	 * Builds a full-screen popup from R.layout.user_delete on a black background at alpha 80 of
	 * 255, anchored at the bottom of the main layout. The pop field is replaced each time, so
	 * canClickListener always dismisses the most recent popup.
	 */
	private void showDialag_delete() {
		// 目前显示是满屏大小的显示宽度
		LayoutInflater inflater = getLayoutInflater();
		View pop_view = inflater.inflate(R.layout.user_delete, null);

		pop_view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		pop_view.setBackgroundColor(0xff000000);
		pop_view.getBackground().setAlpha(80);

		pop = new PopupWindow(pop_view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		pop.setAnimationStyle(R.style.pop_anim_style);

		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

		btn_dia_cancel = (Button) pop_view.findViewById(R.id.userinfo_delete_cancel);
		btn_dia_cancel.setOnClickListener(canClickListener);
		btn_dia_choose_del = (Button) pop_view
				.findViewById(R.id.userinfo_delete_logout);
		btn_dia_choose_del.setOnClickListener(chodelClickListener);
		pop.showAtLocation((View) findViewById(R.id.user_userinfo_layout),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Logout confirmation. It dismisses the popup, shows the progress dialog, and does the
	 * database and preference work on a pool thread. UI steps go back to the main thread through
	 * UIUtils.runInMainThread.
	 */
	private OnClickListener chodelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (pop.isShowing()) {

				pop.dismiss();
			}

			dialog.show();

			final String shealthname = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,"shealth_username");
			ThreadManager.getShortPool().execute(new Runnable() {
				@Override
				public void run() {


					// Local state is cleared before the server is asked. DbUtils.deleteTable runs
					// on TB_SyncTime, both login switches are turned off for the user, and the
					// user name is appended after a ":" to the list stored under LOGOUT_USERNAME.
					DbUtils.getInstance().deleteTable("TB_SyncTime","iHealthID");

					new DataBaseTools().updateData("TB_UserInfo","UserName= '" + AppsDeviceParameters.CurrentUser_Name.replace("'","''") + "'", "AntoLogin=0 ,IsRememberPassword=0");

					LogUtils.i("shealthname:"+shealthname +"--AppsDeviceParameters.CurrentUser_Name):"+AppsDeviceParameters.CurrentUser_Name);

					String user_lgout = SharedPreferencesUtils.getPreferenceString(Constants.USER_LOGOUT,Constants.LOGOUT_USERNAME);

					SharedPreferencesUtils.savePreferenceString(Constants.USER_LOGOUT,Constants.LOGOUT_USERNAME,user_lgout+":"+ AppsDeviceParameters.CurrentUser_Name);


					// If the logged-out user is the one stored under "shealth_username", that
					// entry moves to the first user DbUtils returns, with that user's nick name
					// and the current time. With no users left, the entry is left as it is.
					if(shealthname.equals(AppsDeviceParameters.CurrentUser_Name)){
						LogUtils.i("相等:"+DbUtils.getInstance().getUserCount());
						if (DbUtils.getInstance().getUserCount() > 0){
							String cloudName = DbUtils.getInstance().getFirstUserName();
							String nickName = DbUtils.getInstance().getFirstUserNickName();
							SharedPreferencesUtils.savePreferenceString(Constants.ISLOGIN,"shealth_username",cloudName);
							SharedPreferencesUtils.savePreferenceString(Constants.ISLOGIN,"shealth_nickname",nickName);
							SharedPreferencesUtils.savePreferenceString(Constants.ISLOGIN,"shealth_change_time",System.currentTimeMillis()+"");
							LogUtils.i("shealthname343435:"+cloudName +"--"+nickName);
						}else {
							LogUtils.i("不大于0:");

						}


					}else {
						LogUtils.i("不相等:");
					}

					// 通知服务器该用户下线
					if (MethodGetOTPand03Cert.makeUserOffline(AppsDeviceParameters.CurrentUser_Name) == 0) {
						UIUtils.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// Order matters here. The database is emptied and the timers
								// stopped while the user name is still set. Only then are the
								// globals cleared, the socket logged out and the login screen
								// started.
								LoginUtils mLoginUtils = new LoginUtils(User_Userinfo.this);
								mLoginUtils.emptyDatabase();
								LoopControl.getInstance().cancelTimerLoop();

								//关闭后台服务
								BackgroundCheckTimer.getInstance().stopTimer();

								//重置po、hs本地上传标志位
								POTestOfflineTools.set_PO_UploadFlag(User_Userinfo.this,POOfflineDataFlagType.NON_DATA);
								SharedPreferencesUtils.set_HS_UploadFlag(User_Userinfo.this,2);

								AppsDeviceParameters.CurrentUser_Name = "";
								AppsDeviceParameters.CurrentUser_Pwd = "";
								AppsDeviceParameters.userID = 0;
								AppsDeviceParameters.cloudUserMac = "";
								SharedPreferencesUtils.savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, "");

								SharedPreferencesUtils.savePreferenceBoolean("third_mix_together"+AppsDeviceParameters.CurrentUser_Name, true);
								// login out
								SocketUtils.getInstance().logout();

								ExitApplication.getInstance().exit_menu();
								Intent mainIntent = new Intent();
								mainIntent.setClass(User_Userinfo.this, User_Login.class);
								startActivity(mainIntent);
								finish();
								dialog.dismiss();
							}
						});
					} else {
						UIUtils.runInMainThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					}
				}
			});
		}


	};

	/**
	 * Shared by both popups; it only hides whichever popup pop currently refers to.
	 */
	private OnClickListener canClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	};

	/**
	 * Deletes the current user's rows from table st, using st itself as the column name in the
	 * condition, and logs the result.
	 */
	public void deleteTable(String st,String str){

		LogUtils.i("shanchu :"+new DataBaseTools(UIUtils.getContext()).deleteData(st, st + " == '"+ AppsDeviceParameters.CurrentUser_Name.replace("'","''")+"'"));
	}

	/**
	 * Each method stores an int under a key equal to its preferences file name, in mode 0
	 * (private). dialogShow2 uses them to reset both flags to 0 on sign-out.
	 */
	private void commitValuesBP5(int value) {
		sharedPreferences = getSharedPreferences("isshowBP5", 0);
		editor = sharedPreferences.edit();
		editor.putInt("isshowBP5", value);
		editor.commit();
	}

	private void commitValuesBP7(int value) {
		sharedPreferences = getSharedPreferences("isshowBP7", 0);
		editor = sharedPreferences.edit();
		editor.putInt("isshowBP7", value);
		editor.commit();
	}

	public void imaPhotoClick(View v) {
		showDialag();
	}
	ImageView male_bg;
	ImageView female_bg;
	
	/**
	 * Built the same way as showDialag_delete, with cancel, choose and take-photo buttons. A
	 * button whose label is longer than 26 characters gets text size 20.
	 */
	private void showDialag() {
		// 目前显示是满屏大小的显示宽度
		LayoutInflater inflater = getLayoutInflater();
		View pop_view = inflater.inflate(R.layout.user_photo, null);

		pop_view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		pop_view.setBackgroundColor(0xff000000);
		pop_view.getBackground().setAlpha(80);

		pop = new PopupWindow(pop_view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		pop.setAnimationStyle(R.style.pop_anim_style);

		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));

		btn_dia_cancel = (Button) pop_view.findViewById(R.id.userinfo_dia_cancel);
		if (getResources().getString(R.string.user_take_photo_cancel).length() > 26) {
			btn_dia_cancel.setTextSize(20);
		}
		btn_dia_cancel.setOnClickListener(canClickListener);
		btn_dia_choose = (Button) pop_view.findViewById(R.id.userinfo_dia_choose);
		if (getResources().getString(R.string.user_take_photo_choose).length() > 26) {
			btn_dia_choose.setTextSize(20);
		}
		btn_dia_choose.setOnClickListener(choClickListener);
		btn_dia_photo = (Button) pop_view.findViewById(R.id.userinfo_dia_photo);
		if (getResources().getString(R.string.user_take_photo_take).length() > 26) {
			btn_dia_photo.setTextSize(20);
		}
		btn_dia_photo.setOnClickListener(phoClickListener);
		pop.showAtLocation((View) findViewById(R.id.user_userinfo_layout),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Both the gallery button and the camera button need the camera permission first. When it is
	 * missing, the permission is requested and the popup stays open so the user can tap again.
	 */
	private OnClickListener choClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isCameraPermissionAvailable()) {
				requestCameraPermission();
			} else {
				pickPhotoFromGallery();
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		}
	};

	private OnClickListener phoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isCameraPermissionAvailable()) {
				requestCameraPermission();
			} else {
				pickPhotoFromCamera();
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}

		}
	};

	
	
	/**
	 * Handles the results of the picture flow; -1 is Activity.RESULT_OK, and any other result is
	 * only logged. Successful paths save the bitmap with Method.saveMyBitmap_low under a new
	 * timestamp in imageName and show it in photo_img. The next OKClick uses that name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LL", "onActivityResult ");
		Bitmap s_bitmap = null;
		Log.i("camera userinfo", "resultCode ：" + resultCode+ "-requestCode：" + requestCode);

		if (resultCode == -1) {
			switch (requestCode) {
			case PHOTO_CHOOSE_WITH_DATA:// 16//相册
				
				Log.i("pick userinfo", "PHOTO_CHOOSE_WITH_DATA != null"+requestCode);
				// A gallery result is not used directly. The picked URI is sent to the crop
				// activity, whose result comes back as PHOTO_ZOOM_CUT.
				startPhotoZoom(data.getData());

				break;
			case PHOTO_MAKE_WITH_DATA:// 17//拍照

				// The camera returns a thumbnail in the "data" extra. Without a URI, it is cropped
				// to a centred square: 80 by 80 on 540x888 and 720x1184 screens, 100 by 100
				// otherwise. For a 160 by 120 thumbnail, the 100 square starts at (30, 10). A
				// thumbnail smaller than the square makes Bitmap.createBitmap throw, and the catch
				// shows the no-SD-card toast.
				Bitmap bitmap = data.getParcelableExtra("data");

				if (bitmap != null) {

					if (data.getData() == null) {

						Log.i("camera userinfo", "data.getData() == null");
						try {
							imageName = ""+Method.getTS();
							// 表示sd卡存在，本地有路径
							if (Method.isHaveSdcard()) {

								if ((AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888)||(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184)) {
									Method.saveMyBitmap_low(imageName,Bitmap.createBitmap(bitmap,bitmap.getWidth() / 2 - 40, bitmap.getHeight() / 2 - 40, 80, 80));
									photo_img.setRoundImageView(Bitmap.createBitmap(bitmap,bitmap.getWidth() / 2 - 40, bitmap.getHeight() / 2 - 40, 80, 80));
								} else {
									Method.saveMyBitmap_low(imageName,Bitmap.createBitmap(bitmap,bitmap.getWidth() / 2 - 50, bitmap.getHeight() / 2 - 50, 100, 100));
									photo_img.setRoundImageView(Bitmap.createBitmap(bitmap,bitmap.getWidth() / 2 - 50, bitmap.getHeight() / 2 - 50, 100, 100));
								}

							} else {

								Toast.makeText(this,getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {

							Log.d("LL", "error IOException(红米无SD卡无权限)");
							e.printStackTrace();
							Toast.makeText(this,getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_SHORT).show();
							break;
						}

					} else {

						Log.i("camera userinfo","data.getData() != null");

						startPhotoZoom(data.getData());

					}

					System.out.println("开始点我截图片啦2！！！！！！！！！！！！");

				} else {

					Log.d("LL", "error 3");

					Toast.makeText(this,getResources().getString(R.string.user_userinfo_takephoneError_take_failed),Toast.LENGTH_SHORT).show();

				}
				// Cleared after every camera result that returned data.
				Method.isFristIntoUserInfo = false;
				break;
			case PHOTO_CUT: // 截图之后重新生成的bitmap//18

				// The crop started with return-data true puts the cropped bitmap in the "data"
				// extra. A missing extra or bitmap leads to the crop-failed toast.
				Bundle extras = data.getExtras();

				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					s_bitmap = photo;
				}
				if (s_bitmap != null) {

					try {

						imageName = "" + Method.getTS();

						if (Method.isHaveSdcard()) {

							Method.saveMyBitmap_low(imageName, s_bitmap);
							photo_img.setRoundImageView(s_bitmap);
							photo_img.postInvalidate();

						} else {
							Toast.makeText(this,getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_LONG).show();

						}

					} catch (IOException e) {

						Log.d("LL", "error IOException(红米无SD卡无权限)");

						e.printStackTrace();

						Toast.makeText(this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_SHORT).show();

					} catch (Exception e) {

						Log.d("LL", "error 4");

						e.printStackTrace();

						Toast.makeText(this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();

					}
				} else {

					Log.d("LL", "error 5");

					Toast.makeText(this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT) .show();

				}

				break;

			case PHOTO_ZOOM_CUT:

				// The crop from startPhotoZoom writes to strurlTemp instead of returning data, so
				// the bitmap is read back from that file.
				s_bitmap = Method.getLoacalBitmap(strurlTemp);
				if (s_bitmap != null) {
					LogUtils.i("选择图片: buwei null");
					try {

						imageName = "" + Method.getTS();

						if (Method.isHaveSdcard()) {

							Method.saveMyBitmap_low(imageName, s_bitmap);
							photo_img.setRoundImageView(s_bitmap);
							photo_img.postInvalidate();

						} else {
							Toast.makeText(this,getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_LONG).show();

						}

					} catch (IOException e) {

						Log.d("LL", "error IOException(红米无SD卡无权限)");

						e.printStackTrace();

						Toast.makeText(this, getResources().getString(R.string.user_userinfo_nosdcard), Toast.LENGTH_SHORT).show();

					} catch (Exception e) {

						e.printStackTrace();

						Toast.makeText(this, getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();

					}

				} else {
					LogUtils.i("选择图片: buwei  is null");
					Toast.makeText(this,getResources().getString(R.string.user_userinfo_takephoneError_cut_failed), Toast.LENGTH_SHORT).show();

				}
				break;

			default:
				break;
			}
		} else {
			Log.i("camera userinfo", "error 1 ：");
			Log.d("LL", "error 1");
		}
	}

	String strurlTemp = "";//裁剪图片的临时路径

	


	/**
	 * Tries one specific camera package first; if it is installed, the capture intent targets its
	 * first launcher activity. If it is absent, getPackageInfo throws NameNotFoundException, flag
	 * stays false, and the plain ACTION_IMAGE_CAPTURE intent is used. Both paths return with
	 * PHOTO_MAKE_WITH_DATA.
	 */
	private void pickPhotoFromCamera() {
		jumpStop = true;
		is_photo = true;
		Intent captureIntent = null;
		boolean flag = false;
		
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(
					"com.sec.android.app.camera", 0);
			Log.i("pi============", pi + "");
			if (pi.packageName != null) {
				PackageManager pm = this.getPackageManager();
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(pi.packageName);
				// 通过getPackageManager()的queryIntentActivities方法遍历
				List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(
						resolveIntent, 0);
				Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				if (resolveInfo != null) {
					String packageName = resolveInfo.activityInfo.packageName;
					String className = resolveInfo.activityInfo.name;
					captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					ComponentName cn = new ComponentName(packageName, className);
					Log.i("packageName+++++++++++++++++", packageName);
					Log.i("className+++++++++++++++++", className);
					captureIntent.setComponent(cn);
					startActivityForResult(captureIntent, PHOTO_MAKE_WITH_DATA);
					flag = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (flag == false) {
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					PHOTO_MAKE_WITH_DATA);
		}
	}
	/**
	 * Opens the system picker for external images. jumpStop and is_photo are set before leaving,
	 * so onResume can tell the return came from the picker.
	 */
	private void pickPhotoFromGallery(){
		try {
			
			Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			jumpStop = true;
			is_photo = true;
			startActivityForResult(intent, PHOTO_CHOOSE_WITH_DATA);
			
		} catch (Exception e) {
			e.printStackTrace();
			UIUtils.showToastSafe("photo error");
		}
	}

	/**
	 * Starts a square crop of the image at 120 by 120 pixels as PNG, written to pictemp.png in the
	 * directory from Method.createImageSaveDirectory. return-data is false, so the result must be
	 * read from strurlTemp when PHOTO_ZOOM_CUT arrives. An exception here is only logged, and no
	 * crop starts.
	 */
	private void startPhotoZoom(Uri data) {

		Log.i("pick userinfo","uri != null" + data.toString());

		try {

			String pathuri = Method.createImageSaveDirectory();
			strurlTemp = pathuri + "/pictemp.png";

			LogUtils.i("strurlTemp:"+strurlTemp);
			Uri uritemp = Uri.parse("file://" + pathuri + "/pictemp.png");

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data, "image/*");

			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 120);
			intent.putExtra("outputY", 120);
			intent.putExtra("output", uritemp);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, PHOTO_ZOOM_CUT);

		} catch (Exception e) {

			e.printStackTrace();
			Log.i("pick userinfo", "Exception != null" + e.toString());
		}

	}

	/**
	 * Crop that returns a 256 by 256 bitmap inside the result intent; the result is handled under
	 * PHOTO_CUT.
	 */
	public void photoCut(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("return-data", true);
		jumpStop = true;
		is_photo = true;
		startActivityForResult(intent, PHOTO_CUT);
	}
	
	//dateswitch
	
	
	Date now;
	/**
	 * The birthday as shown in the label, set by onCreate, setVal, OKClick and the date dialog.
	 */
	String strDate;
	/**
	 * Date dialog with year, month and day wheels that refuse dates after today. Year items are
	 * offset by 1900, and month and day items by 1, so dateStr 1988-1-1 starts the wheels on items
	 * 88, 0 and 0. Only the dialog's OK button writes dateStr, strDate and the label.
	 */
	public void SetDateByWheel(View v)
	{
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewDialog = mInflater.inflate(R.layout.wheelview_datechooser, null);
		
		final WheelView wv_month = (WheelView) viewDialog.findViewById(R.id.wv_month); 
        final WheelView wv_day = (WheelView) viewDialog.findViewById(R.id.wv_day); 
        
        Calendar c = Calendar.getInstance(); 
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The newest selectable year is the current year in GMT.
        int maxYear = c.get(Calendar.YEAR); 
        
		
		final WheelView wv_year = (WheelView) viewDialog.findViewById(R.id.wv_year);
		wv_year.setAdapter(new NumericWheelAdapter(1900, maxYear,
                "%04d"));
		wv_year.setLabel("");

		// Method.String2TS yields seconds, hence the multiplication by 1000 before the value goes
		// into a GMT calendar.
		long longdate = Method.String2TS(dateStr+" 00:00:00");
		Calendar ttt = Calendar.getInstance();  
		ttt.setTimeZone(TimeZone.getTimeZone("GMT"));
		ttt.setTimeInMillis(longdate*1000);
		
		
		// When the stored birthday is in the current year, the month wheel ends at the current
		// month, and within the current month the day wheel ends at today. Otherwise the wheels
		// show 12 months and 31 days.
		if(ttt.get(Calendar.YEAR) == c.get(Calendar.YEAR)){

			wv_month.setAdapter(new NumericWheelAdapter(1, c.get(Calendar.MONTH)+1,"%01d"));
			wv_month.setLabel("");
			wv_month.setCyclic(false);

			if((ttt.get(Calendar.MONTH)+1) == (c.get(Calendar.MONTH)+1)){

				wv_day.setAdapter(new NumericWheelAdapter(1, c.get(Calendar.DAY_OF_MONTH),"%01d"));
				wv_day.setLabel("");
				wv_day.setCyclic(false);
			}else{

				wv_day.setAdapter(new NumericWheelAdapter(1, 31,"%01d"));
				wv_day.setLabel("");
				wv_day.setCyclic(false);
			}
		}else{
			Log.i("", "diff");
			wv_month.setAdapter(new NumericWheelAdapter(1, 12,
                    "%01d"));
			wv_month.setLabel("");
			wv_month.setCyclic(false);

			wv_day.setAdapter(new NumericWheelAdapter(1, 31,"%01d"));
			wv_day.setLabel("");
			wv_day.setCyclic(false);

		}
		wv_day.setCurrentItem(ttt.get(Calendar.DAY_OF_MONTH)-1);
		wv_month.setCurrentItem(ttt.get(Calendar.MONTH)+1-1);
		wv_year.setCurrentItem(ttt.get(Calendar.YEAR)-1900);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {  
			  
            @Override  
            public void onScrollingStarted(WheelView wheel) {  
                timeScrolled = true;  
            }  
  
            @Override  
            public void onScrollingFinished(WheelView wheel) {  
                timeScrolled = false;  
                
                Calendar c = Calendar.getInstance(); 
                int ttDay = c.get(Calendar.DAY_OF_MONTH); 
                int ttMonth = c.get(Calendar.MONTH);
                int ttYear = c.get(Calendar.YEAR); 
				// After any wheel stops, the month and day ranges are rebuilt. In the current
				// year, months after this month are cut off and the selection is pulled back.
				if(wv_year.getCurrentItem() == ttYear - 1900){

					wv_month.setAdapter(new NumericWheelAdapter(1, ttMonth+1,"%01d"));
					if(wv_month.getCurrentItem() > ttMonth){
						wv_month.setCurrentItem(ttMonth);
					}else
						wv_month.setCurrentItem(wv_month.getCurrentItem());
				}else{

					wv_month.setAdapter(new NumericWheelAdapter(1, 12,"%01d"));
				}
                // Month items are zero-based: 0, 2, 4, 6, 7, 9 and 11 are the 31-day months, 1 is
                // February, and 3, 5, 8 and 10 have 30 days. In the current year and month, the
                // day wheel is cut again at today.
                switch (wv_month.getCurrentItem()) {  
                case 0:  
                case 2:  
                case 4:  
                case 6:  
                case 7:  
                case 9:  
                case 11:  
                	wv_day.setAdapter(new NumericWheelAdapter(1, 31,"%01d"));
					if(wv_year.getCurrentItem() == ttYear - 1900&& ttMonth == wv_month.getCurrentItem()){

						wv_day.setAdapter(new NumericWheelAdapter(1, ttDay,"%01d"));
						if(wv_day.getCurrentItem() > ttDay-1){
							wv_day.setCurrentItem(ttDay-1);
						}else
							wv_day.setCurrentItem(wv_day.getCurrentItem());
					}
                    break;   
                case 1: 
                	// Gregorian leap rule: 2000 is divisible by 400 and gets 29 days; 1900 is
                	// divisible by 100 but not by 400 and gets 28; 1988 is divisible by 4 and not
                	// by 100 and gets 29.
                	if(((wv_year.getCurrentItem()+1900) % 4 == 0 && (wv_year.getCurrentItem()+1900) % 100 != 0) || (wv_year.getCurrentItem()+1900) % 400 == 0){//闰年
              		  	System.out.println(wv_year.getCurrentItem());
                		wv_day.setAdapter(new NumericWheelAdapter(1, 29,"%01d"));
                		
                		// A day beyond the new month's length is pulled back to its last day; for
                		// example, the 31st becomes item 28, the 29th, in a leap February.
                		if(wv_day.getCurrentItem() > 28){
							wv_day.setCurrentItem(28);
						}else
							wv_day.setCurrentItem(wv_day.getCurrentItem());
                	}else{
                		wv_day.setAdapter(new NumericWheelAdapter(1, 28,"%01d"));
                		
                		if(wv_day.getCurrentItem() > 27){
							wv_day.setCurrentItem(27);
						}else
							wv_day.setCurrentItem(wv_day.getCurrentItem());
                	}
					if(wv_year.getCurrentItem() == ttYear - 1900&& ttMonth == wv_month.getCurrentItem()){

						wv_day.setAdapter(new NumericWheelAdapter(1, ttDay,"%01d"));
						if(wv_day.getCurrentItem() > ttDay-1){
							wv_day.setCurrentItem(ttDay-1);
						}else
							wv_day.setCurrentItem(wv_day.getCurrentItem());
					}
                    break;
                case 3:
                case 5:
                case 8:  
                case 10:  
            		wv_day.setAdapter(new NumericWheelAdapter(1, 30,"%01d"));
            		
            		if(wv_day.getCurrentItem() > 29){
						wv_day.setCurrentItem(29);
					}else
						wv_day.setCurrentItem(wv_day.getCurrentItem());		
					if(wv_year.getCurrentItem() == ttYear - 1900&& ttMonth == wv_month.getCurrentItem()){

						wv_day.setAdapter(new NumericWheelAdapter(1, ttDay,"%01d"));
						if(wv_day.getCurrentItem() > ttDay-1){
							wv_day.setCurrentItem(ttDay-1);
						}else
							wv_day.setCurrentItem(wv_day.getCurrentItem());
					}
                    break;   
                default:
                	break;
                }

                
            }  
  
        };  
        
        
        wv_day.addScrollingListener(scrollListener);
        wv_month.addScrollingListener(scrollListener);
        wv_year.addScrollingListener(scrollListener);
        
        
        // The OK action is registered as the negative button and Cancel as the positive one.
        new AlertDialog.Builder(this)
				.setView(viewDialog)
				.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// dateStr is built without zero padding, so items 90, 2 and 6 give
								// "1990-3-7".
								dateStr=wv_year.getCurrentItem() + 1900 + "-"+ (wv_month.getCurrentItem() + 1) + "-"+ (wv_day.getCurrentItem() + 1);
								
								String dateString = dateStr+" 00:00:00";
								
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// The parse uses GMT only when Method.getTimeZone() is at least
								// 1.0. The output format always uses GMT with the device's medium
								// date style.
								if (Method.getTimeZone()>=1.0) {
									dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
								}
								SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
								sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
								Date convertedCurrentDate = new Date();
								String result = null;
								try{
									convertedCurrentDate = (Date)dateFormat.parse(dateString);
									String uu = Settings.System.getString(User_Userinfo.this.getContentResolver(), Settings.System.TIME_12_24);// 获取系统设置中当前24小时的格式 
									if (uu!=null){ 
										// With the system set to 24-hour time, "a" is removed from
										// the localized pattern and "h" becomes "H" before
										// formatting. If the parse throws, result stays null and
										// the label is cleared.
										if(uu.equals("24")){
											SimpleDateFormat sdfformat = new SimpleDateFormat(sdf.toLocalizedPattern().replace("a", "").replace("h", "H"));
											result = sdfformat.format(convertedCurrentDate);
										}else {
											new SimpleDateFormat(sdf.toLocalizedPattern());

											result = sdf.format(convertedCurrentDate);
										}
									}
									else{
										new SimpleDateFormat(sdf.toLocalizedPattern());

										result = sdf.format(convertedCurrentDate);
										
									}
								}
								catch (Exception ex)
								{
									ex.printStackTrace();
								}
								
								strDate = result;

								birthday.setText(result);
								
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
	
	
	
	//weightswitch
	public void SetWeightByWheel(View v)
	{
		// Weight dialog with five digit wheels and a unit wheel. The digit wheels are, in order,
		// tens of stones, hundreds, tens, ones and tenths. In kg and lb(s) the first wheel is
		// hidden, so the value reads hundreds-tens-ones.tenths; in st, the first two wheels are
		// stones and the rest are pounds. curWeightUnit is set first so the scroll listener knows
		// the unit of the digits when the unit wheel changes.
		setWeightCurUnit();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewDialog = mInflater.inflate(R.layout.wheelview_weightchooser, null);
		String currWeightUnit = null;
		String temp = weight.getText().toString();
		if(temp.contains("st"))
		{
			currWeightUnit = "st";
		}
		else if(temp.contains("lb(s)"))
		{
			currWeightUnit = "lb(s)";
		}
		else if(temp.contains("kg"))
		{
			currWeightUnit = "kg";
		}
		
		WheelView wvWeightUnit = (WheelView) viewDialog.findViewById(R.id.wvWeight_unit);
		wvWeightUnit.setAdapter(new StringWheelAdapter(weightUnit));
		
		WheelView wvWeightQian = (WheelView) viewDialog.findViewById(R.id.wvWeight_qian);
		wvWeightQian.setAdapter(new NumericWheelAdapter(0,2,"%01d"));
		wvWeightQian.setLabel(" ");
		
		WheelView wvWeightBai = (WheelView) viewDialog.findViewById(R.id.wvWeight_bai);
		wvWeightBai.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
		if(currWeightUnit.equals("st"))
			wvWeightBai.setLabel(":");
		else
			wvWeightBai.setLabel(" ");
		
		WheelView wvWeightShi = (WheelView) viewDialog.findViewById(R.id.wvWeight_shi);
		wvWeightShi.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
		
		WheelView wvWeightGe= (WheelView) viewDialog.findViewById(R.id.wvWeight_ge);
		wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
		wvWeightGe.setLabel(".");
		
		WheelView wvWeightXiao= (WheelView) viewDialog.findViewById(R.id.wvWeight_xiao);
		wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));

		Log.i("体重单位",currWeightUnit);
		
		if(currWeightUnit.equals("st"))//stone
		{
			wvWeightUnit.setCurrentItem(2);
			wvWeightQian.setVisibility(View.VISIBLE);
			// Stone text "10:5.3 st" becomes "10" and "5.3", giving qian 1, bai 0, shi 0, ge 5,
			// xiao 3. The adapters narrow toward the top limit of 25:2.7 st, which is 352.7 lb(s)
			// (25 x 14 + 2.7), the same cap as the lb(s) wheels.
			String[] stWeightTemp = temp.split(" ")[0].trim().split(":");
			Log.i("valst", "|"+stWeightTemp+"|");
			int qian = Integer.parseInt(stWeightTemp[0]) / 10;
			int bai = Integer.parseInt(stWeightTemp[0]) - qian * 10;
			int shi = (int)(Float.parseFloat(stWeightTemp[1])) / 10;
			int ge = (int)(Float.parseFloat(stWeightTemp[1])) - shi * 10;
			int xiao = (int)(Float.parseFloat(stWeightTemp[1])*10) % 10;
			if(qian == 2)
			{
				wvWeightBai.setAdapter(new NumericWheelAdapter(0,5,"%01d"));
				if(bai == 5)
				{
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,0,"%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,2,"%01d"));
					if(ge == 2)
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7,"%01d"));
				}
				else
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
			}
			else
				wvWeightShi.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
			// Pounds within a stone run 0 to 13, so with a pounds-tens digit of 1 the ones wheel
			// stops at 3.
			if(shi == 1)
				wvWeightGe.setAdapter(new NumericWheelAdapter(0,3,"%01d"));
			wvWeightQian.setCurrentItem(qian);
			wvWeightBai.setCurrentItem(bai);
			wvWeightShi.setCurrentItem(shi);
			wvWeightGe.setCurrentItem(ge);
			wvWeightXiao.setCurrentItem(xiao);
			
		}
		else if(currWeightUnit.equals("lb(s)"))//lb(s)
		{
			wvWeightUnit.setCurrentItem(1);
			wvWeightQian.setVisibility(View.INVISIBLE);
			Log.i("vallb", "|"+temp.split(" ")[0].trim()+"|");
			// "150.5 lb(s)" gives bai 1, shi 5, ge 0, xiao 5. The adapters narrow toward the top
			// limit of 352.7.
			float lbp = Float.parseFloat(temp.split(" ")[0].trim());
			int bai = (int)(lbp) / 100;
			int shi = ((int)(lbp) - bai * 100) / 10;
			int ge = (int)(lbp) - bai * 100 - shi * 10;
			int xiao = (int)(lbp*10) % 10;
			wvWeightBai.setAdapter(new NumericWheelAdapter(0,3,"%01d"));
			if(bai == 3)
			{
				wvWeightShi.setAdapter(new NumericWheelAdapter(0,5,"%01d"));
				if(shi == 5)
				{
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,2,"%01d"));
					if(ge == 2)
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7,"%01d"));
				}
			}
			// Under 100 lb(s), the tens and ones wheels start at 1, so their items are one less
			// than the digits; 95.0 becomes items 8 and 4.
			if(bai == 0)
			{
				wvWeightShi.setAdapter(new NumericWheelAdapter(1,9,"%01d"));
				wvWeightGe.setAdapter(new NumericWheelAdapter(1,9,"%01d"));
				--shi;
				--ge;
			}
			wvWeightBai.setCurrentItem(bai);
			wvWeightShi.setCurrentItem(shi);
			wvWeightGe.setCurrentItem(ge);
			wvWeightXiao.setCurrentItem(xiao);
		}
		else//kg
		{
			wvWeightUnit.setCurrentItem(0);
			wvWeightQian.setVisibility(View.INVISIBLE);
			float kgp = Float.parseFloat(temp.split(" ")[0].trim());
			Log.i(TAG, "|"+kgp+"|");
			// "65.4 kg" gives bai 0, shi 6, ge 5, xiao 4. The adapters narrow toward the top limit
			// of 160.0 kg.
			int bai = (int)(kgp) / 100;
			int shi = ((int)(kgp) - bai * 100) / 10;
			int ge = (int)(kgp) - bai * 100 - shi * 10;
			int xiao = (int)(kgp*10) % 10;
			Log.i(TAG, "|"+xiao+"|");
			wvWeightBai.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
			if(bai == 1)
			{
				wvWeightShi.setAdapter(new NumericWheelAdapter(0,6,"%01d"));
				if(shi == 6)
				{
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,0,"%01d"));
					if(ge == 0)
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,0,"%01d"));
				}
			}
			else if(bai == 0&&shi==0)
			{
				wvWeightGe.setAdapter(new NumericWheelAdapter(5,9,"%01d"));
				kg_wheel_flag=1;
			}
			wvWeightBai.setCurrentItem(bai);
			wvWeightShi.setCurrentItem(shi);
			if(kg_wheel_flag==1){
			wvWeightGe.setCurrentItem(ge-5);			
			}else{
			wvWeightGe.setCurrentItem(ge);
			}
			wvWeightXiao.setCurrentItem(xiao);
			kg_wheel_flag=0;
		}
		
		
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {  
			  
            @Override  
            public void onScrollingStarted(WheelView wheel) {  
                timeScrolled = true;  
            }  
  
            @Override  
            public void onScrollingFinished(WheelView wheel) {  
                timeScrolled = false;  
                // Runs after any wheel stops. The digit ranges are rebuilt for the selected unit,
                // and if the unit wheel itself moved, the shown weight is converted into the new
                // unit.
                int index = wvWeightUnit.getCurrentItem();
                
                switch (index) {  
                case 0:
                	wvWeightBai.setLabel("");
                	wvWeightQian.setVisibility(View.INVISIBLE);
                	wvWeightBai.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					
					if(wheel == wvWeightUnit & (!curWeightUnit.equals("kg")))
					{
						// The four digit wheels read as tenths of the old unit: digits 1, 5, 0, 5
						// give 1505, which is 150.5 lb(s). The converted kg value is capped at 160
						// and split back into digits of p*10; a result of 68.3 gives 0, 6, 8, 3.
						int weightTemp = wvWeightBai.getCurrentItem() * 1000 + wvWeightShi.getCurrentItem() * 100 + wvWeightGe.getCurrentItem() * 10 + wvWeightXiao.getCurrentItem();
						int bai;
						int shi;
						int ge;
						int xiao;
						if(curWeightUnit.equals("lb(s)"))
						{
							float p = Method.getWeight_formLbtoKg((float)weightTemp/10);
							if(p>160)
							{
								p = 160;
							}
							bai = (int)(p*10) / 1000;
							shi = (int)(p*10) % 1000 / 100;
							ge = (int)(p*10) % 100 / 10; 
							xiao = ((int)(p*10)) % 10;
							wvWeightBai.setCurrentItem(bai);
							wvWeightShi.setCurrentItem(shi);
							wvWeightGe.setCurrentItem(ge);
							wvWeightXiao.setCurrentItem(xiao);
							curWeightUnit = "kg";
						}
						else if(curWeightUnit.equals("st"))
						{
							// The stone text is rebuilt from all five wheels; 1, 0, 0, 5, 3 gives
							// "10:05.3".
							String Weightst = ""+wvWeightQian.getCurrentItem()+wvWeightBai.getCurrentItem()+ ":" 
									+ wvWeightShi.getCurrentItem() + wvWeightGe.getCurrentItem()+"." + wvWeightXiao.getCurrentItem();
							
							Log.i("ScaleManual", ""+Weightst);
							float p = Method.getWeight_fromSttoKg(Weightst);
							
							Log.i("ScaleManual", ""+p);
							if(p>160)
							{
								p = 160;
							}
							bai = (int)(p*10) / 1000;
							
							Log.i("ScaleManual", ""+(int)(p*10) % 1000 / 100);
							shi = (int)(p*10) % 1000 / 100;
							ge = (int)(p*10) % 100 / 10; 
							xiao = ((int)(p*10)) % 10;
							wvWeightBai.setCurrentItem(bai);
							wvWeightShi.setCurrentItem(shi);
							wvWeightGe.setCurrentItem(ge);
							wvWeightXiao.setCurrentItem(xiao);
							curWeightUnit = "kg";
						}
						
					}
					//百位 0-1
					wvWeightBai.setCurrentItem(wvWeightBai.getCurrentItem() > 1 ? 1 : wvWeightBai.getCurrentItem());
					
					
					
					if(wvWeightBai.getCurrentItem() == 1)
					{
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,6,"%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem() > 6 ? 6 : wvWeightShi.getCurrentItem());
						if(wvWeightShi.getCurrentItem() == 6)
						{
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,0,"%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,0,"%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem() > 0 ? 0 : wvWeightGe.getCurrentItem());
							wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem() > 0 ? 0 : wvWeightXiao.getCurrentItem());
						}
					}
					else if(wvWeightBai.getCurrentItem() == 0)
					{
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem() > 9 ? 9 : wvWeightShi.getCurrentItem());
						if(wvWeightShi.getCurrentItem() == 0)
						{
							wvWeightGe.setAdapter(new NumericWheelAdapter(5,9,"%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem() > 9 ? 9 : wvWeightGe.getCurrentItem());
							wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem() > 9 ? 9 : wvWeightXiao.getCurrentItem());
						}
						else
						{
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
							wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem() > 9 ? 9 : wvWeightShi.getCurrentItem());
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem() > 9 ? 9 : wvWeightGe.getCurrentItem());
							wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem() > 9 ? 9 : wvWeightXiao.getCurrentItem());
						}
					}
					
					
					break;
				case 1:
					wvWeightBai.setLabel("");
					wvWeightQian.setVisibility(View.INVISIBLE);
					wvWeightBai.setAdapter(new NumericWheelAdapter(0,3,"%01d"));
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					if(wheel == wvWeightUnit & (!curHeightUnit.equals("lb(s)")))
					{
						if(curWeightUnit.equals("kg"))
						{
							int weightTemp = wvWeightBai.getCurrentItem() * 1000 + wvWeightShi.getCurrentItem() * 100 + wvWeightGe.getCurrentItem() * 10 + wvWeightXiao.getCurrentItem();
							float p = Method.getWeight_formKgtoLb((float)weightTemp/10);
							int bai = (int)(p*10) / 1000;
							int shi = (int)(p*10) % 1000 / 100;
							int ge = (int)(p*10) % 100 / 10; 
							int xiao = ((int)(p*10)) % 10;
							wvWeightBai.setCurrentItem(bai);
							wvWeightShi.setCurrentItem(shi);
							wvWeightGe.setCurrentItem(ge);
							wvWeightXiao.setCurrentItem(xiao);
							
							curWeightUnit = "lb(s)";
						}
						else if(curWeightUnit.equals("st"))
						{
							String Weightst = ""+wvWeightQian.getCurrentItem()+wvWeightBai.getCurrentItem()+ ":" 
									+ wvWeightShi.getCurrentItem() + wvWeightGe.getCurrentItem()+"." + wvWeightXiao.getCurrentItem();
							Log.i("ScaleManual", ""+Weightst);
							float p = Method.getWeight_fromSttoLb(Weightst);
							Log.i("ScaleManual", ""+p);
							int bai = (int)(p*10) / 1000;
							int shi = (int)(p*10) % 1000 / 100;
							int ge = (int)(p*10) % 100 / 10; 
							int xiao = ((int)(p*10)) % 10;
							wvWeightBai.setCurrentItem(bai);
							wvWeightShi.setCurrentItem(shi);
							wvWeightGe.setCurrentItem(ge);
							wvWeightXiao.setCurrentItem(xiao);
							curWeightUnit = "lb(s)";
						}
						
					}
					// Limits for lb(s): hundreds at most 3, then tens at most 5, then ones at most
					// 2, then tenths at most 7, for a maximum of 352.7. With hundreds 0, the tens
					// and ones wheels start at 1.
					wvWeightBai.setCurrentItem(wvWeightBai.getCurrentItem() > 3 ? 3 : wvWeightBai.getCurrentItem());
					if(wvWeightBai.getCurrentItem() == 3)
					{
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,5,"%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem() > 5 ? 5 : wvWeightShi.getCurrentItem());
						if(wvWeightShi.getCurrentItem() == 5)
						{
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,2,"%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem() > 2 ? 2 : wvWeightGe.getCurrentItem());
							if(wvWeightGe.getCurrentItem() == 2)
							{
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7,"%01d"));
								wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem() > 7 ? 7 : wvWeightXiao.getCurrentItem());
							}
							else
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						}
						else
						{
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						}
					}
					else if(wvWeightBai.getCurrentItem() == 0)
					{
						wvWeightShi.setAdapter(new NumericWheelAdapter(1,9,"%01d"));
						wvWeightGe.setAdapter(new NumericWheelAdapter(1,9,"%01d"));
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						if(wvWeightShi.getCurrentItem() == 1)
						{
							wvWeightGe.setAdapter(new NumericWheelAdapter(1,9,"%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						}
					}
					else
					{
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					}
					break;
				case 2:
					wvWeightQian.setVisibility(View.VISIBLE);
                	wvWeightBai.setLabel(":");
					wvWeightQian.setAdapter(new NumericWheelAdapter(0,2,"%01d"));
					wvWeightBai.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					if(wheel == wvWeightUnit & (!curWeightUnit.equals("st")))
					{
						if(curWeightUnit.equals("kg"))
						{
							// Kilograms or pounds become stones:pounds text, e.g. "10:5.3", which
							// is spread over the wheels. 10 gives qian 1 and bai 0; 5.3 gives 53
							// tenths, so shi 0, ge 5 and xiao 3.
							int weightTemp = wvWeightBai.getCurrentItem() * 1000 + wvWeightShi.getCurrentItem() * 100 + wvWeightGe.getCurrentItem() * 10 + wvWeightXiao.getCurrentItem();
							String weight = Method.getWeight_fromKgtoSt((float)weightTemp/10);
							Log.i("ScaleManual", weight);
							wvWeightQian.setCurrentItem(Integer.parseInt(weight.split(":")[0])/10);
							wvWeightBai.setCurrentItem(Integer.parseInt(weight.split(":")[0])%10);
							wvWeightShi.setCurrentItem((int)(Float.parseFloat(weight.split(":")[1])*10)/100);
							wvWeightGe.setCurrentItem(((int)(Float.parseFloat(weight.split(":")[1])*10)%100)/10);
							wvWeightXiao.setCurrentItem(((int)(Float.parseFloat(weight.split(":")[1])*10)%10));
							curWeightUnit = "st";
						}
						else if(curWeightUnit.equals("lb(s)"))
						{
							int weightTemp = wvWeightBai.getCurrentItem() * 1000 + wvWeightShi.getCurrentItem() * 100 + wvWeightGe.getCurrentItem() * 10 + wvWeightXiao.getCurrentItem();
							String weight = Method.getWeight_fromLbtoSt((float)weightTemp/10);
							Log.i("ScaleManual", weight);
							wvWeightQian.setCurrentItem(Integer.parseInt(weight.split(":")[0])/10);
							wvWeightBai.setCurrentItem(Integer.parseInt(weight.split(":")[0])%10);
							wvWeightShi.setCurrentItem((int)(Float.parseFloat(weight.split(":")[1])*10)/100);
							wvWeightGe.setCurrentItem(((int)(Float.parseFloat(weight.split(":")[1])*10)%100)/10);
							wvWeightXiao.setCurrentItem(((int)(Float.parseFloat(weight.split(":")[1])*10)%10));
							curWeightUnit = "st";
						}						
					}
					// Limits for st: tens of stones at most 2, then 25 stones at most, and at 25
					// stones the pounds end at 2.7. With 0 stones the pounds-tens wheel shows only
					// 1. Whenever the pounds-tens digit is 1 the ones digit stops at 3, keeping
					// pounds at 13 or less.
					wvWeightQian.setCurrentItem(wvWeightQian.getCurrentItem() > 2 ? 2 : wvWeightQian.getCurrentItem());
					
					if(wvWeightQian.getCurrentItem() == 2)
					{
						wvWeightBai.setAdapter(new NumericWheelAdapter(0,5,"%01d"));
						wvWeightBai.setCurrentItem(wvWeightBai.getCurrentItem() > 5 ? 5 : wvWeightBai.getCurrentItem());
						if(wvWeightBai.getCurrentItem() == 5)
						{
							wvWeightShi.setAdapter(new NumericWheelAdapter(0,0,"%01d"));
							wvWeightShi.setCurrentItem(0);
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,2,"%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem() > 2 ? 2 : wvWeightGe.getCurrentItem());
							if(wvWeightGe.getCurrentItem() == 2)
							{
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7,"%01d"));
								wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem() > 7 ? 7 : wvWeightXiao.getCurrentItem());
							}
							else
							{
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
							}
						}
						else
						{
							wvWeightShi.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
							wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem() > 1 ? 1 : wvWeightShi.getCurrentItem());
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						}
					}
					else if(wvWeightQian.getCurrentItem() == 0 && wvWeightBai.getCurrentItem() == 0)
					{
						wvWeightShi.setAdapter(new NumericWheelAdapter(1,1,"%01d"));
						wvWeightShi.setCurrentItem(1);
						wvWeightGe.setAdapter(new NumericWheelAdapter(1,9,"%01d"));
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					}
					else
					{
						wvWeightBai.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,1,"%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem() > 1 ? 1 : wvWeightShi.getCurrentItem());
						wvWeightGe.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));
					}
					if(wvWeightShi.getCurrentItem() == 1)
					{
						wvWeightGe.setAdapter(new NumericWheelAdapter(0,3,"%01d"));
						if(wvWeightGe.getCurrentItem() > 3)
							wvWeightGe.setCurrentItem(3);
					}
					break;
				default:
					break;
				}
                
                Log.i("weight value", wvWeightQian.getCurrentItem()+" "+wvWeightBai.getCurrentItem()+" "+wvWeightShi.getCurrentItem()+
                		" "+wvWeightGe.getCurrentItem()+" "+wvWeightXiao.getCurrentItem()+" "+wvWeightUnit.getCurrentItem());
            }  
  
        };  
        
        
        wvWeightQian.addScrollingListener(scrollListener);
        wvWeightBai.addScrollingListener(scrollListener);
        wvWeightShi.addScrollingListener(scrollListener);
        wvWeightGe.addScrollingListener(scrollListener);
        wvWeightXiao.addScrollingListener(scrollListener);
        wvWeightUnit.addScrollingListener(scrollListener);
        
        
        new AlertDialog.Builder(this)
				.setView(viewDialog)
				.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Turns the wheel items back into label text, compensates for
								// wheels that start above zero, clamps to the same limits, and
								// records the unit in weight_unit_last for OKClick.
								switch(wvWeightUnit.getCurrentItem())
								{
								case 0:
									String temp = ""+wvWeightBai.getCurrentItem() + wvWeightShi.getCurrentItem()+wvWeightGe.getCurrentItem()+
									"."+wvWeightXiao.getCurrentItem();
									// Leading zeros are dropped. When hundreds and tens are both
									// 0, the ones item is raised by 5 because that wheel starts at
									// 5, so items 0, 0, 2, 5 give "7.5".
									if(wvWeightBai.getCurrentItem() == 0){
										temp = ""+ wvWeightShi.getCurrentItem() +wvWeightGe.getCurrentItem() +
										"."+wvWeightXiao.getCurrentItem();										
									}
									if( wvWeightBai.getCurrentItem() == 0&& wvWeightShi.getCurrentItem() == 0)
									{
									 temp = ""+ (wvWeightGe.getCurrentItem()+5) +
										"."+wvWeightXiao.getCurrentItem();												
									}
									float p = Float.parseFloat(temp);
									if(p < 5.0f)
										temp = "5.0";
									else if(p > 160.0f)
										temp = "160.0";
									weight.setText(temp + " kg");
									weight_unit_last = 0;
									break;
								case 1:
									temp = ""+wvWeightBai.getCurrentItem() + wvWeightShi.getCurrentItem()+wvWeightGe.getCurrentItem()+
									"."+wvWeightXiao.getCurrentItem();
									// Below 100 lb(s), both the tens and ones wheels start at 1,
									// so each item is raised by 1; items 0, 8, 4, 0 give "95.0".
									if(wvWeightBai.getCurrentItem() == 0)
										temp = ""+ (wvWeightShi.getCurrentItem()+1) + (wvWeightGe.getCurrentItem()+1) +
										"."+wvWeightXiao.getCurrentItem();
									if(wvWeightBai.getCurrentItem() == 0&& wvWeightShi.getCurrentItem() == 0)
										temp = ""+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
									p = Float.parseFloat(temp);
									if(p < 11.0f)
									{	
										temp = "11.0";
									}
									else if(p>352.7f)
									{
										temp = "352.7";
									}
									
									weight.setText(temp + " lb(s)");
									weight_unit_last = 1;
									break;
								case 2:
									
									// Four layouts drop a zero tens-of-stones digit and a zero
									// pounds-tens digit. 0,5,1,2,3 gives "5:12.3"; 1,0,0,5,3 gives
									// "10:5.3"; 0,5,0,5,3 gives "5:5.3"; 1,2,1,3,0 gives
									// "12:13.0".
									if(wvWeightQian.getCurrentItem() == 0 & wvWeightShi.getCurrentItem() != 0)
										temp = ""+wvWeightBai.getCurrentItem() + ":"+ wvWeightShi.getCurrentItem()+wvWeightGe.getCurrentItem()+
										"."+wvWeightXiao.getCurrentItem();
									else if(wvWeightQian.getCurrentItem() != 0 & wvWeightShi.getCurrentItem() == 0)
										temp = ""+wvWeightQian.getCurrentItem() + wvWeightBai.getCurrentItem()+ ":"+ wvWeightGe.getCurrentItem()+
										"."+wvWeightXiao.getCurrentItem();									
									else if(wvWeightQian.getCurrentItem() == 0 & wvWeightShi.getCurrentItem() == 0)
										temp = ""+ wvWeightBai.getCurrentItem()+ ":"+ wvWeightGe.getCurrentItem()+
										"."+wvWeightXiao.getCurrentItem();																	
									else																		
										temp = ""+wvWeightQian.getCurrentItem()+wvWeightBai.getCurrentItem()+ ":" + 
											wvWeightShi.getCurrentItem() + wvWeightGe.getCurrentItem()+"." + wvWeightXiao.getCurrentItem();
									// The stone text is checked in kilograms. Above 160 or below
									// 5.0, it is replaced by what the helpers return for "160.0
									// kg" and for "5.0".
									float stTemp = Method.getWeight_fromSttoKg(temp);
									
									if(stTemp > 160)
										temp = Method.getWeightfromSTorLBtoKG_DataBase("160.0 kg");
									
									if(stTemp < 5.0f)
										temp = Method.weightConvert3("5.0", 2);
									weight.setText(temp + " st");
									
									weight_unit_last = 2;
									
									break;
								default:
									break;
								}
								
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
	
	private String curWeightUnit;
	/**
	 * Reads the unit from the label, checking "kg" first and "st" last; "lb(s)" does not contain
	 * "st".
	 */
	private void setWeightCurUnit()
	{
		if(weight.getText().toString().contains("kg"))
			curWeightUnit = "kg";
		else if(weight.getText().toString().contains("lb(s)"))
			curWeightUnit = "lb(s)";
		else if(weight.getText().toString().contains("st"))
			curWeightUnit = "st";
	}
	private int kg_wheel_flag = 0;
	
	
	//heightchange
	private void setCurUnit()
	{
		// Any label without "feet" counts as centimetres.
		if(height.getText().toString().contains("feet"))
			curHeightUnit = "feet";
		else 
			curHeightUnit = "cm";
	}
	
	/**
	 * Height dialog with a feet wheel, an inch wheel and a unit wheel. In cm, the feet wheel is
	 * hidden and the inch wheel is reused as a centimetre wheel from 2 to 255. setCurUnit records
	 * the starting unit for the scroll listener, and only the OK button writes the label and
	 * height_unit_last.
	 */
	public void SetHeightByWheel(View v)
	{
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewDialog = mInflater.inflate(R.layout.wheelview_heightchooser, null);
		String temp = height.getText().toString();
		String currHeightUnit = "";
		if(temp.contains("feet"))
		{
			currHeightUnit = "feet";
		}
		else
		{
			currHeightUnit = "cm";
		}
		
		setCurUnit();
		
		WheelView wvHeightUnit = (WheelView) viewDialog.findViewById(R.id.wvHeight_unit);
		wvHeightUnit.setAdapter(new StringWheelAdapter(heightUnit));
		
		WheelView wvHeightShi = (WheelView) viewDialog.findViewById(R.id.wvHeight_shi);
		WheelView wvHeightGe = (WheelView) viewDialog.findViewById(R.id.wvHeight_ge);
		if(currHeightUnit.equals("feet"))
		{
			
			wvHeightUnit.setCurrentItem(0);
			wvHeightShi.setVisibility(View.VISIBLE);
			wvHeightShi.setAdapter(new NumericWheelAdapter(0,8,"%01d"));
			wvHeightShi.setLabel("'");
			wvHeightGe.setAdapter(new NumericWheelAdapter(0,11,"%01d"));
			wvHeightGe.setLabel("\"");
			// "5'7'' feet" splits on the apostrophe into "5" and "7", giving shi 5 and ge 7. At 8
			// feet the inches stop at 4, for a maximum of 8'4". At 0 feet the inch wheel runs 1 to
			// 11, so 0'9" is item 8.
			int shi = Integer.parseInt(temp.split("'")[0]);
			int ge = Integer.parseInt(temp.split("'")[1].split("\"")[0]);
			if(shi == 8)//如果等于8，英寸的范围是0-4
			{
				wvHeightGe.setAdapter(new NumericWheelAdapter(0,4,"%01d"));
				wvHeightGe.setCurrentItem(ge);
			}
			else if(shi == 0)
			{
				wvHeightGe.setAdapter(new NumericWheelAdapter(1,11,"%01d"));
				wvHeightGe.setCurrentItem(--ge);
			}
			else
				wvHeightGe.setCurrentItem(ge);
			wvHeightShi.setCurrentItem(shi);
			
		}
		else
		{
			
			wvHeightUnit.setCurrentItem(1);
			wvHeightShi.setVisibility(View.INVISIBLE);
			wvHeightShi.setLabel(" ");
			wvHeightGe.setAdapter(new NumericWheelAdapter(2,255,"%01d"));
			wvHeightGe.setLabel(" ");
			// The cm wheel starts at 2, so 170 cm is item 168.
			wvHeightGe.setCurrentItem((int)Float.parseFloat(temp.split(" ")[0])-2);
		}
		
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {  
			  
            @Override  
            public void onScrollingStarted(WheelView wheel) {  
                timeScrolled = true;  
            }  
  
            @Override  
            public void onScrollingFinished(WheelView wheel) {  
                timeScrolled = false;  
                int index = wvHeightUnit.getCurrentItem();
                
                
                switch (index) {  
                case 0:  
                	wvHeightShi.setVisibility(View.VISIBLE);
                	wvHeightShi.setAdapter(new NumericWheelAdapter(0,8,"%01d"));
                	wvHeightShi.setLabel("'");
                	wvHeightGe.setLabel("\"");
                	// When the unit wheel moves from cm to feet, the inch wheel's current item is
                	// converted with Method.getHeightFromCmToFeet, and the feet'inches result is
                	// spread over the two wheels.
                	if(wheel == wvHeightUnit & (!curHeightUnit.equals("feet")))
                	{
                		curHeightUnit = "feet";
                		String fy = wvHeightGe.getCurrentItem()+"";
                		
                		String height = Method.getHeightFromCmToFeet(fy);
                		int index1 = Integer.parseInt(height.split("'")[0]);
                		int index2 = Integer.parseInt(height.split("'")[1]);
                		Log.i("userInfo", index1+"'"+index2);
                		
                		wvHeightShi.setCurrentItem(index1);
                		wvHeightGe.setCurrentItem(index2);                		
                		if(index1 == 0)
                    		wvHeightGe.setCurrentItem(index2);
                	}
                		// After any stop in feet mode, the inch range follows the feet: 0 to 4 at
                		// 8 feet, 1 to 11 at 0 feet, and 0 to 11 otherwise. wasFeetNonZero and
                		// wasFeetZero record which case was seen last.
                		if(wvHeightShi.getCurrentItem() ==8)
                		{
                			wvHeightGe.setAdapter(new NumericWheelAdapter(0,4,"%01d"));
        					wvHeightGe.setCurrentItem(wvHeightGe.getCurrentItem() > 4 ? 4 : wvHeightGe.getCurrentItem());
                		}
                		else if(wvHeightShi.getCurrentItem() == 0)
						{
                			if(wasFeetNonZero)
                			{
                				wvHeightGe.setCurrentItem(wvHeightGe.getCurrentItem());
                				wasFeetNonZero = false;
                				wasFeetZero = true;
                			}
							wvHeightGe.setAdapter(new NumericWheelAdapter(1,11,"%01d"));
						}
						else
                		{
							if(wasFeetZero)
                    		{
                				wvHeightGe.setCurrentItem(wvHeightGe.getCurrentItem());

                    			wasFeetZero = false;
                    		}

                			wvHeightGe.setAdapter(new NumericWheelAdapter(0,11,"%01d"));
                			wasFeetNonZero = true;
                		}
                	
					break;
				case 1:
					wvHeightShi.setLabel(" ");
					wvHeightGe.setLabel(" ");
					wvHeightShi.setVisibility(View.INVISIBLE);
					wvHeightGe.setAdapter(new NumericWheelAdapter(2,255,"%01d"));
					// Moving from feet to cm converts the feet'inches text to centimetres and sets
					// the cm wheel to the whole number.
					if(wheel == wvHeightUnit & (!curHeightUnit.equals("cm")))
                	{
						curHeightUnit = "cm";
						String fy = wvHeightShi.getCurrentItem()==0?wvHeightShi.getCurrentItem()+"'"+wvHeightGe.getCurrentItem():wvHeightShi.getCurrentItem()+"'"+wvHeightGe.getCurrentItem();
						float fy2 = Method.getHeightFromFeetToCm(fy);
						Log.i("userInfo", fy2+"");
                		wvHeightGe.setCurrentItem((int)fy2);
                	}
					break;
				default:
					break;
				}
                Log.i("Height chooser", wvHeightShi.getCurrentItem()+" "+wvHeightGe.getCurrentItem()+" "+wvHeightUnit.getCurrentItem());
            }  
  
        };  
        
        
        wvHeightUnit.addScrollingListener(scrollListener);
        wvHeightShi.addScrollingListener(scrollListener);
        wvHeightGe.addScrollingListener(scrollListener);
        
        
        new AlertDialog.Builder(this)
				.setView(viewDialog)
				.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								switch(wvHeightUnit.getCurrentItem())
								{
								case 0:
									// At 0 feet the inch wheel starts at 1, so the item is raised
									// by 1; items 0 and 8 give "0'9'' feet". Unit 1 is recorded
									// for feet and 0 for cm, matching setVal.
									if(wvHeightShi.getCurrentItem() == 0)
										height.setText(wvHeightShi.getCurrentItem()+"'"+(wvHeightGe.getCurrentItem()+1)+"'' feet");
									else
										height.setText(wvHeightShi.getCurrentItem()+"'"+wvHeightGe.getCurrentItem()+"'' feet");
									height_unit_last = 1;
									break;
								case 1:
									// The cm wheel starts at 2, so item 168 is saved as "170 cm".
									height.setText((wvHeightGe.getCurrentItem()+2)+" cm");
									height_unit_last = 0;
									break;
								}
								
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
	
	/**
	 * Starts as "feet"; setCurUnit sets it from the label each time the height dialog opens.
	 */
	String curHeightUnit = "feet";


    /**
     * Non-cancelable dialog asking for the password again. Confirm stores the typed text in
     * password, sets password_error, creates proDia when needed and starts runnableUser_update.
     * The second button opens the password recovery page in a browser.
     */
    public void dialogShow1(String MESSAGE){
    	
    	Dialog dlg = new Dialog(User_Userinfo.this,R.style.daily_activity_dialog);
    	dlg.show();
    	Window window = dlg.getWindow();
    	window.setContentView(R.layout.user_password_error);
    	TextView error_txt = (TextView) window.findViewById(R.id.user_password_error_txt1);
    	error_txt.setText(MESSAGE);
    	
    	final EditText password_txt = (EditText) window.findViewById(R.id.user_password_error_password);
		Button btn = (Button) window.findViewById(R.id.user_password_error_btn);
		Button btn2 = (Button) window.findViewById(R.id.user_password_error_forgot_btn);
		
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				password_error = true;
				dlg.dismiss();
				hideSoftkeyboard();
				password = password_txt.getText().toString();
				if (proDia == null) {

					proDia = new ProgressDialog(User_Userinfo.this);
				}
				initProDia(getResources().getString(R.string.user_userinfo_proDia_message_update));
				UserThread_update = new Thread(runnableUser_update);
				UserThread_update.start();
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
                hideSoftkeyboard();
				Uri uri = Uri.parse("https://cloud.vitals.example/System/password_find.aspx");
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
			}
		});
		
    	
    	dlg.setCancelable(false);
    	
    }
    
    /**
     * getCurrentFocus() returns null when nothing has focus. The resulting NullPointerException is
     * caught, so the call then does nothing.
     */
    public void hideSoftkeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Error dialog for account problems. Pressing OK calls deleteAllTableData. If dropAppID then
	 * succeeds, it resets the BP5/BP7 flags, clears the signed-in user globals and opens
	 * User_Login.
	 */
	public void dialogShow2(String msg, int error) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
		builder.setTitle("");
		if(error == 0){
			builder.setMessage(msg);
		}else{
			builder.setMessage(msg+"  ("+error+")");
		}

		builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// 清空本地数据并返回登录页
				new DataBaseTools(User_Userinfo.this).deleteAllTableData();
				if (new AppIDFactory(User_Userinfo.this).dropAppID()) {
					commitValuesBP5(0);
					commitValuesBP7(0);
					AppsDeviceParameters.CurrentUser_Name = "";
					AppsDeviceParameters.CurrentUser_Pwd = "";
					AppsDeviceParameters.userID = 0;
					ExitApplication.getInstance().exit_menu();
					Intent mainIntent = new Intent();
					mainIntent.setClass(User_Userinfo.this, User_Login.class);
					startActivity(mainIntent);
					finish();
				}
			}
		});
		builder.create().show();
	}
    
    Thread UserThread_update ;
	
	/**
	 * Downloads the profile, rewrites the local row and reports to toastHandler. It sends 902
	 * without a network, 100 after a successful update and 1012 when the update fails. A download
	 * result other than 100 is forwarded as it is. Connect and socket timeouts send 901, and any
	 * other exception sends 999.
	 */
	Runnable runnableUser_update = new Runnable() {
		@Override
		public void run() {
			CommCloudUserV5 commclouduser_update = new CommCloudUserV5(User_Userinfo.this);
			try {
				if(!isNetworkConnected(User_Userinfo.this)){
					
					toastHandler.sendEmptyMessage(902);
					return ;
				}
				int result_userinfo = commclouduser_update.user_download(iHealthId, SpCloudUtil.getAccessToken(iHealthId));
				if (result_userinfo == 100) {
					Data_TB_UserInfo userinfo = new Data_TB_UserInfo();
					userinfo.setUserName(iHealthId);
					userinfo.setPassWord(password);
					userinfo.setUserId(commclouduser_update.userDa.ID);
					userinfo.setBirthDay(commclouduser_update.userDa.Birthday);
					userinfo.setEmail(commclouduser_update.userDa.Email[0]);
					userinfo.setGender(commclouduser_update.userDa.Gender);
					userinfo.setIsSporter(commclouduser_update.userDa.IsSporter);
					userinfo.setName(commclouduser_update.userDa.Name);
					
					userinfo.setHeight(commclouduser_update.userDa.Height);
					userinfo.setWeight(commclouduser_update.userDa.Weight);
					userinfo.setNation(commclouduser_update.userDa.Nation);
					userinfo.setUserNation(commclouduser_update.userDa.UserNation);
					userinfo.setLanguage(commclouduser_update.userDa.Language);
					userinfo.setUserCloud(commclouduser_update.userDa.usecloud);
					userinfo.setTS(commclouduser_update.userDa.TS);

					//显示头像
					userinfo.setLogo(commclouduser_update.userDa.logo.TS+".png");
					userinfo.setLogoTS(commclouduser_update.userDa.logo.TS);
					
					// When the logo has data, it is passed to Method.getNetWorkPicture with its
					// timestamp as the name, matching the "<TS>.png" value written to Logo.
					if(!commclouduser_update.userDa.logo.data.equals("")){
						LogUtils.i("用回信息中的上云 data:"+commclouduser_update.userDa.logo.data);
						LogUtils.i("用回信息中的上云 ts:"+commclouduser_update.userDa.logo.TS);
						Method.getNetWorkPicture(commclouduser_update.userDa.logo.data, commclouduser_update.userDa.logo.TS+"");
					}
					
					
					userinfo.setActivityLevel(commclouduser_update.userDa.ActivityLevel);
					DataBaseTools dbt = new DataBaseTools(User_Userinfo.this);
					
					 // Unlike OKClick, this update includes PassWord, storing what was typed into
					 // dialogShow1. The two login switches are left unchanged.
					 String strSql = "PassWord='"+userinfo.getPassWord().replace("'", "''")+"' "
							 +",UserId="+userinfo.getUserId()+" "
							 +",BirthDay="+userinfo.getBirthDay()+" "
							 +",Email='"+userinfo.getEmail().replace("'", "''")+"' "
							 +",Gender="+userinfo.getGender()+" "
							 +",IsSporter="+userinfo.getIsSporter()+" "
							 +",Name='"+userinfo.getName().replace("'", "''")+"' "
							 +",Height="+userinfo.getHeight()+" "
							 +",Weight="+userinfo.getWeight()+" "
							 +",Nation='"+userinfo.getNation().replace("'", "''")+"' "
							 +",Language='"+userinfo.getLanguage().replace("'", "''")+"' "
							 +",UserCloud="+userinfo.getUserCloud()+" "
							 +",TS="+userinfo.getTS()+" "
							 +",Logo='"+userinfo.getLogo().replace("'", "''")+"' "
							 +",LogoTS="+userinfo.getLogoTS()+" "
							 +",ActivityLevel="+userinfo.getActivityLevel()
							 +",User_NationChoose='"+String.valueOf(userinfo.getUserNation()).replace("'", "''")+"'";
					 boolean ok = dbt.updateData("TB_UserInfo", "UserName= '"+iHealthId.replace("'","''")+"'", strSql);
					 if(ok){
						 toastHandler.sendEmptyMessage(100);
					 }else{
						 toastHandler.sendEmptyMessage(1012);
					 }
				} else {

					toastHandler.sendEmptyMessage(result_userinfo);
				}
			} catch (ConnectTimeoutException e) {
				
				e.printStackTrace();
				toastHandler.sendEmptyMessage(901);
				
			} catch (SocketTimeoutException e) {
				
				e.printStackTrace();
				toastHandler.sendEmptyMessage(901);
				
			}catch (Exception e) {
				
				e.printStackTrace();
				
				toastHandler.sendEmptyMessage(999);
			}
		}
	};
	
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs on the UI
	 * thread even for codes sent by worker threads. Most codes dismiss proDia, which only
	 * dialogShow1 creates, before showing a message with the code appended.
	 */
	Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// 300 closes the screen without touching the progress dialog; OKClick sends it after
			// saving.
			case 300:
				finish();
				break;
			case 999:
				
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_login_signin_toast_999), msg.what);
				
				
				break;
			case 100:
				proDia.dismiss();
				update_ok = true;
				// A successful download sets update_ok and reloads the form from the rewritten
				// row.
				setVal();
				break;
			case 200:
				proDia.dismiss();
				finish();
				break;
			case 211:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;

			case 201:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_201), msg.what);
				break;
			case 204:
				proDia.dismiss();
				// 204 shows a dialog only after a password retry from dialogShow1; otherwise it
				// just hides the progress dialog.
				if(password_error){
					dialogShow2(getResources().getString(R.string.user_login_signin_toast_204), msg.what);
				}
				
				break;
			case 214:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			case 215:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			case 205:
				proDia.dismiss();
				// These codes use dialogShow2, whose OK button wipes local data and returns to
				// login.
				dialogShow2(getResources().getString(R.string.user_login_signin_toast_205), msg.what);
				break;
			case 206:
				proDia.dismiss();
				dialogShow2(getResources().getString(R.string.user_login_signin_toast_206), msg.what);
				break;
			case 901:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_login_signin_toast_901), msg.what);
				break;
			case 902:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_login_signin_toast_902), msg.what);
				break;
			case 500:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			case 207:
				proDia.dismiss();
				dialogShow2(getResources().getString(R.string.user_login_signin_toast_207), msg.what);
				break;
			case 209:
				proDia.dismiss();
				dialogShow2(getResources().getString(R.string.user_login_signin_toast_209), msg.what);
				break;
			case 1012:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			
			case 299:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			// 333 shows its message without dismissing proDia.
			case 333:
				
				dialogShow(getResources().getString(R.string.user_userinfo_upload_toast_222), msg.what);
				break;
			case 222:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_upload_toast_222), msg.what);
				break;
				
			case 404:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			case 202:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_login_checkuser), msg.what);
				break;
			default:
				proDia.dismiss();
				dialogShow(getResources().getString(R.string.user_userinfo_update_toast_111), msg.what);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	Thread UserThread_upload ;
	
	/**
	 * Uploads the prepared usernetdata when a network is available. The result and any exception
	 * go only to the log, and no handler message is sent. is_close is set first, so any dialogShow
	 * dialog dismissed afterwards closes the screen.
	 */
	Runnable runnableUser_upload = new Runnable() {
		@Override
		public void run() {
			is_close = true;
			
			
			commclouduser = new CommCloudUserV5(User_Userinfo.this);
			
			try {
				if(isNetworkConnected(User_Userinfo.this)){
					
					// usernetdata must be complete before this line runs; OKClick makes sure of
					// that by starting the thread as its last step.
					int result_userinfo = commclouduser.uploadUserInfo(iHealthId, SpCloudUtil.getAccessToken(iHealthId), usernetdata);
					if(result_userinfo == 100){

						Log.i(TAG, "用户信息上云成功！");
						LogUtils.i("用户信息上云成功！");

					}else{

						Log.i(TAG, "用户信息上云失败！");
					}
				}
			} catch (ConnectTimeoutException e) {
				
				e.printStackTrace();
				
			} catch (SocketTimeoutException e) {
				
				e.printStackTrace();
				
			}catch (Exception e) {
				
				e.printStackTrace();
				
			}
		}
	};
	
	/**
	 * On a return from the camera or gallery, is_photo is consumed once and jumpStop stays true;
	 * otherwise jumpStop is cleared. The activity label is refreshed from the shared
	 * daily_activity, so a level changed elsewhere shows up.
	 */
	@Override
	protected void onResume() {
		Log.e("life", "User_Userinfo onResume 调用");
		if(is_photo){

			is_photo =false;
			jumpStop =true;
		}else{
			jumpStop =false;
		}
		if(AppsDeviceParameters.daily_activity == 2){
			daily_activity.setText(R.string.user_userinfo_daily_activity_active);
		}else if(AppsDeviceParameters.daily_activity == 3){
			daily_activity.setText(R.string.user_userinfo_daily_activity_very_active);
		}else{
			daily_activity.setText(R.string.user_userinfo_daily_activity_sedentary);
		}
	
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Log.e("life", "User_Userinfo onPause 被调用");
		
		super.onPause();
	}
	
	
	@Override
	protected void onStop() {
		Log.e("life", "User_Userinfo onStop 被调用");
		if(!jumpStop){
		}
		super.onStop();
	}

	/**
	 * Back saves through OKClick(false); for non-Guest users, a bad name shows the 1014 dialog
	 * instead. The key event is then passed on to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				OKClick(false);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


}
