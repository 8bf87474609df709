/*
 * Runs the second registration step, where the user enters birthday, height, weight and country
 * through wheel-picker dialogs. From there it either passes everything on to User_Register3 or,
 * when an ID and password came in the intent, uploads the profile to the cloud and writes user,
 * unit and token rows locally before opening MainActivity. onCreate finds and wires the views,
 * then calls getVal, which reads the intent extras and calls setVal to fill the views. Each picker
 * writes its text back into a read-only EditText and updates height_unit or weight_unit, and the
 * upload Runnable later reads these to convert the values. The upload runs on a worker thread and
 * reports failures to the UI through toastHandler.
 */
package com.ellelor.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.WheelView.NumericWheelAdapter;
import com.ellelor.WheelView.OnWheelScrollListener;
import com.ellelor.WheelView.StringWheelAdapter;
import com.ellelor.WheelView.WheelView;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.log.LogUtils;
import com.ellelor.login.dao.Data_TB_Unit;
import com.ellelor.login.dao.Data_TB_UserInfo;
import com.ellelor.login.dao.Data_TB_UserToken;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TestDate;

import prireVel.V2.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * All form state lives in instance fields that the click listeners, picker dialogs and upload
 * Runnable share. The birthday, height, weight and country fields use TYPE_NULL input, so their
 * text changes only through the pickers, the first-tap defaults or restored extras.
 */
public class User_Register2 extends Activity{

	
	private static final String TAG="User_Register2";

	/**
	 * getVal reads this from the intent. 2 means the activity was entered from step one, possibly
	 * with credentials. 4 means returning with earlier values to restore. Any other value keeps
	 * the defaults. Every intent this activity sends puts 3.
	 */
	private int fromWhichActivity = 0;//判断从哪里跳转过来

	/**
	 * The name, sex and photo strings are copied from the intent and passed on unchanged. In the
	 * upload, sex "female" becomes gender 1 and any other value becomes 0.
	 */
	String first_name_str="";
	String last_name_str="";
	String sex_str="male";

	/**
	 * Filled only when fromWhichActivity is 4. setVal then copies them into the views and into the
	 * unit fields.
	 */
	String birthday_str="";
	
	
	String height_str="";
	String weight_str="";
	String country_str="";
	String height_unit_str="";
	String weight_unit_str="";
	
	/**
	 * photo_str is a file path, read as a bitmap in setVal and base64-encoded for upload.
	 * photoTS_str is parsed as a long, and an empty string becomes 0.
	 */
	String photo_str="";
	String photoTS_str="";
		
	TextView title;
	ImageView back;
	
	ImageView photo_img;
	TextView name;
	EditText birthday;
	
	ImageView warning;
	TextView warning_txt;
	EditText height;
	EditText weight;
	EditText country;
	private ImageView ivCountry;//国家图标
	
	Button next_btn;
	
	/**
	 * Unit of the text currently in the weight and height fields. onCreate resets both from the
	 * locale. The pickers and the restore path then set them to one of "kg", "lb(s)" or "st", and
	 * "feet" or "cm".
	 */
	String weight_unit="lb(s)";
	String height_unit="feet";

	/**
	 * weightUnit2 is the list the unit wheel shows. Its order (index 0 kg, 1 lbs, 2 st) is the
	 * order the weight listener and OK button switch on. heightUnit gives index 0 feet and 1 cm in
	 * the same way.
	 */
	String [] weightUnit={"kg","lb(s)","st"};
	String [] weightUnit2={"kg","lbs","st"};
	String [] heightUnit={"feet","cm"};
	
	/**
	 * Set true when any picker wheel starts scrolling and false when it stops.
	 */
	protected boolean timeScrolled=false;
	/**
	 * dateStr holds the birthday as "yyyy-M-d" with no zero padding. It seeds the date picker and
	 * is what gets sent onward or uploaded. strDate is only the localized text shown in the
	 * birthday field.
	 */
	Date now;
	String strDate;
	String dateStr="";
	/**
	 * First-tap flags. The first click on a field fills a default value before the picker opens.
	 * setVal clears all three when restoring values, so the restored text is not overwritten.
	 */
	boolean birthday_one=true;
	boolean height_one=true;
	boolean weight_one=true;
	
	/**
	 * NextClick forwards to step three only when both are empty. If either one is set, it takes
	 * the cloud upload path.
	 */
	String iHealthID_str="";
	String Password_str="";
	
	/**
	 * Used only by the height listener while the feet unit is selected, to pass a one-time
	 * current-item reset between the zero-feet branch and the other-feet branch.
	 */
	boolean aaa=false;
	boolean bbb=false;
	/**
	 * Copied from Constants.userCountryCode at NextClick. An empty value is replaced by the
	 * default locale's country before it is sent.
	 */
	String userCountryCode="";
	
	/**
	 * Created on the first upload attempt and reused after that. It is dismissed by toastHandler
	 * on failure, or by the Runnable on success.
	 */
	private ProgressDialog proDia;
	
	Thread UserThread;

	/**
	 * curWeightUnit and curHeightUnit record the unit the wheels currently show. The scroll
	 * listeners convert the digits only when the unit wheel moves to a different unit, then update
	 * these. setWeightCurUnit and setCurUnit reset them from the field units every time a picker
	 * opens.
	 */
	private String curWeightUnit ;//记录当前体重的单位
	String curHeightUnit = "feet";//记录当前身高的单位
	/**
	 * Set true just before every navigation away and reset to false in onResume.
	 */
	private boolean jumpStop = false;//jumpStop如果跳转到其他的Activity 那么为true
	/**
	 * Set to 1 when a digit wheel's adapter starts at 1 (or at 5) instead of 0, so the picker
	 * knows the wheel's item index is shifted from the digit. Each flag is set back to 0 right
	 * after the items are placed.
	 */
	private int kg_wheel_flag=0,st_wheel_flag=0,lb_wheel_flag=0;//记录wheel选择器是否重新设置
	
	/**
	 * The order of steps matters. The views must be found before getVal runs, because setVal
	 * writes into them. warning_txt and warning are found late, but only the click listeners use
	 * them, and those run after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_register2);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (Build.MODEL.equals("GT-I9200") == true) {
			getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		
		// NextClick reads Constants.userCountryCode, not the text of the country field, when it
		// sends the country on.
		AdaptationUtils.getPhoneCountry(
				Resources.getSystem().getConfiguration().locale.getCountry());
		Constants.userCountryCode = AdaptationUtils.getLocale().getCountry();//国家
		
		// The default locale decides the starting units. US and PR keep feet and lb(s); any other
		// country, for example "DE", switches to cm and kg. The country field later shows a name,
		// but the units are not changed by it.
		Locale locale=Locale.getDefault();
        String country=locale.getCountry();
        Log.i(TAG, "当前国家 = "+country);
        if (country.equals("US")||country.equals("PR")) {
        	
        	weight_unit = "lb(s)";
		} else {
			height_unit = "cm";
			weight_unit = "kg";
		}
		
		
		
		next_btn=(Button)findViewById(R.id.user_register2_next_btn);
		
		
		// AppsDeviceParameters.flag is a process-wide value that the field click listeners set
		// true once all four fields are filled. It therefore also colours the button on a return
		// visit.
		if (AppsDeviceParameters.flag) {
			next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
			next_btn.setTextColor(Color.WHITE);
		} else {
			next_btn.setBackgroundResource(R.drawable.user_login_button_style);
			next_btn.setTextColor(Color.rgb(152, 152, 152));
		}
		
		
		title=(TextView)findViewById(R.id.user_register2_title);
		title.setTypeface(AppsDeviceParameters.typeFace);
		// The length of the step-one title string is checked here, and if it is longer than 19
		// characters the title text is shrunk to 20.
		if (getResources().getString(R.string.user_register1_title_txt).length()>19) {
			title.setTextSize(20);
		}
		
		
		back=(ImageView)findViewById(R.id.user_register2_back);
		// Goes back to User_Register1 with only the step-one values. The entered birthday, height
		// and weight are not carried back. Credentials are added only when both are non-empty,
		// matching how NextClick chooses its path.
		back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent it=new Intent();
				it.setClass(User_Register2.this, User_Register1.class);
				jumpStop = true;
				Bundle bundle=new Bundle();
				bundle.putInt("fromWhichActivity", 3);
				bundle.putString("first_name", first_name_str);
				bundle.putString("last_name", last_name_str);
				bundle.putString("sex", sex_str);
				bundle.putString("photo", photo_str);
				bundle.putString("photoTS", photoTS_str);
				
				if (!iHealthID_str.equals("")&&!Password_str.equals("")) {
					
					bundle.putString("iHealthID", iHealthID_str);
					bundle.putString("Password", Password_str);
				}
			
				it.putExtras(bundle);
				startActivity(it);
				overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
				
				finish();
			}
		});
		
		photo_img=(ImageView)findViewById(R.id.user_register2_photo);
		
		name=(TextView)findViewById(R.id.user_register2_photo_txt);
		name.setTypeface(AppsDeviceParameters.typeFace);
		
		
		
		birthday=(EditText)findViewById(R.id.user_register2_birthday);
		birthday.setHintTextColor(0xFFC7C7C7);
		now=new Date();
		// Default birthday shown on the first tap. TestDate.setZone turns "1988-1-1 00:00:00" into
		// the display text, while dateStr keeps the raw form for the picker.
		dateStr="1988-1-1";
		strDate=TestDate.setZone(dateStr+" 00:00:00");
		birthday.setInputType(InputType.TYPE_NULL);
		
		birthday.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The first tap shows the default date before the picker opens, so cancelling the
				// picker still leaves a value in the field.
				if (birthday_one) {
					
					birthday.setText(strDate);
					birthday_one=false;
				}
				
				warning_txt.setVisibility(View.GONE);
				warning.setVisibility(View.GONE);
				// This check runs before the picker opens, so it reflects the field values before
				// this pick. The button only turns blue on a later tap of one of these three
				// fields.
				if (!height.getText().toString().equals("")&&!weight.getText().toString().equals("")&&!birthday.getText().toString().equals("")&&!User_Register2.this.country.getText().toString().equals("")) {
					next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
					next_btn.setTextColor(Color.WHITE);
					AppsDeviceParameters.flag=true;
				}else {
					
					next_btn.setBackgroundResource(R.drawable.user_login_button_style);
					next_btn.setTextColor(Color.rgb(152, 152, 152));
				}
				SetDateByWheel(v);
				
			}
		});
		
		
		
		
		height=(EditText)findViewById(R.id.user_register2_height);
		height.setHintTextColor(0xFFC7C7C7);
		height.setInputType(InputType.TYPE_NULL);
		height.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// First tap fills 5'7'' in feet or 170 in cm. These are the same formats the
				// height picker parses and writes back.
				if (height_one) {
					if (height_unit.equals("feet")) {
						
						height.setText("5'7''");
					}else if (height_unit.equals("cm")) {
						
						height.setText("170");
					}
					height_one=false;
				}
				
				warning_txt.setVisibility(View.GONE);
				warning.setVisibility(View.GONE);
				if (!height.getText().toString().equals("")&&!weight.getText().toString().equals("")&&!birthday.getText().toString().equals("")&&!User_Register2.this.country.getText().toString().equals("")) {
					next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
					next_btn.setTextColor(Color.WHITE);
					AppsDeviceParameters.flag=true;
				}else {
					
					next_btn.setBackgroundResource(R.drawable.user_login_button_style);
					next_btn.setTextColor(Color.rgb(152, 152, 152));
				}
				SetHeightByWheel(v,height_unit);
				
			}
		});
		
		weight=(EditText)findViewById(R.id.user_register2_weight);
		weight.setHintTextColor(0xFFC7C7C7);
		weight.setInputType(InputType.TYPE_NULL);
		weight.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// First tap fills 143.3 for lb(s) or 65 for kg. weight_unit cannot be "st" before
				// the picker has run, so no st default is needed.
				if (weight_one) {
					if (weight_unit.equals("lb(s)")) {
						
						weight.setText("143.3");
					}else if (weight_unit.equals("kg")) {
						
						weight.setText("65");
					}
					weight_one=false;
				}
				
				
				warning_txt.setVisibility(View.GONE);
				warning.setVisibility(View.GONE);
				if (!height.getText().toString().equals("")&&!weight.getText().toString().equals("")&&!birthday.getText().toString().equals("")&&!User_Register2.this.country.getText().toString().equals("")) {
					next_btn.setBackgroundResource(R.drawable.user_login_button_style_blue);
					next_btn.setTextColor(Color.WHITE);
					AppsDeviceParameters.flag=true;
				}else {
					
					next_btn.setBackgroundResource(R.drawable.user_login_button_style);
					next_btn.setTextColor(Color.rgb(152, 152, 152));
				}
				SetWeightByWheel(v,weight_unit);
				
			}
		});
		
		this.country=(EditText)findViewById(R.id.user_register2_country);
		ivCountry = (ImageView)findViewById(R.id.user_register2_country_bg);
		// For Arabic and Persian UI languages, the background behind the country field is swapped.
		if (locale.getLanguage().equals("ar")||locale.getLanguage().equals("fa")) {
			ivCountry.setBackgroundResource(R.drawable.user_register_name_bg);
		}
		this.country.setHintTextColor(0xFFC7C7C7);
		this.country.setInputType(InputType.TYPE_NULL);
		// Unlike the other three fields, tapping the country field does not recolour the Next
		// button.
		this.country.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new AdaptationUtils().SetNation(User_Register2.this, User_Register2.this.country);	
			}
		});
		
		
		
		
		warning_txt=(TextView)findViewById(R.id.user_register2_warning_txt);
		warning=(ImageView)findViewById(R.id.user_register2_warning_bg);
		
		// Must run after every findViewById above, because setVal writes into these views.
		getVal();
		
	}

	/**
	 * Only codes 2 and 4 read extras. getStringExtra returns null for a missing key, and setVal
	 * calls equals on the name and photo strings, so step one is expected to always send them.
	 */
	public void getVal(){
		
		Intent it=this.getIntent();
		
		fromWhichActivity = it.getIntExtra("fromWhichActivity", 0);
		if (fromWhichActivity == 2) {
			
			first_name_str = it.getStringExtra("first_name");
			last_name_str = it.getStringExtra("last_name");
			sex_str = it.getStringExtra("sex");

			photo_str = it.getStringExtra("photo");
			photoTS_str = it.getStringExtra("photoTS");
			
			LogUtils.i("iHealthID_str:"+it.getStringExtra("iHealthID"));
			// The presence of iHealthID relabels the Next button with the done text. Together with
			// Password, it decides which path NextClick takes.
			if (it.getStringExtra("iHealthID") != null) {
				
				iHealthID_str = it.getStringExtra("iHealthID");
				next_btn.setText(R.string.user_register2_done);
			}
			if (it.getStringExtra("Password") !=null) {
				
				Password_str = it.getStringExtra("Password");
			}
			
			
		}else if (fromWhichActivity == 4) {
			
			
			first_name_str = it.getStringExtra("first_name");
			last_name_str = it.getStringExtra("last_name");
			sex_str = it.getStringExtra("sex");

			photo_str = it.getStringExtra("photo");
			photoTS_str = it.getStringExtra("photoTS");
			
			birthday_str = it.getStringExtra("birthday");
			height_str = it.getStringExtra("height");
			weight_str = it.getStringExtra("weight");
			// The stored country value is turned into its display name before being shown.
			country_str = AdaptationUtils.getDisplayCountry(it.getStringExtra("country"));
			height_unit_str = it.getStringExtra("height_unit");
			weight_unit_str = it.getStringExtra("weight_unit");
		}
		
		setVal();
	}
	
	/**
	 * The name shows "first last" with a space, or just the non-empty part. For example, "" and
	 * "Lee" shows "Lee".
	 */
	public void setVal(){
		
		if (first_name_str.equals("")) {
			
			name.setText(last_name_str);
		}else if (last_name_str.equals("")) {
			
			name.setText(first_name_str);
		}else {
			
			name.setText(first_name_str+" "+last_name_str);
		}
		
		// The photo is loaded only when a path exists and Method.isHaveSdcard allows it. If
		// reading fails, the stack trace is printed and the placeholder image stays.
		if (!photo_str.equals("")&&Method.isHaveSdcard()) {
			try {
				Bitmap bitmap=Method.readMyBitmap(photo_str);
				photo_img.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		
		// Restore path. The units are copied so the pickers open in the saved unit, and the
		// first-tap flags are cleared so the defaults cannot replace the restored text.
		if (fromWhichActivity == 4) {
			
			now=new Date();
			dateStr=birthday_str;
			strDate=TestDate.setZone(dateStr+" 00:00:00");
			
			birthday.setText(strDate);
			height.setText(height_str);
			
			weight.setText(weight_str);
			LogUtils.i("country_str:"+country_str);
			country.setText(country_str);
			weight_unit = weight_unit_str;
			height_unit = height_unit_str;
			
			birthday_one = false;
			height_one = false;
			weight_one = false;
		}
		
	}
	/**
	 * Forward path when no credentials are present. Upload path otherwise. Either path shows the
	 * warning if any of the four fields is empty.
	 */
	public void NextClick(View v) {

		userCountryCode = Constants.userCountryCode;
		LogUtils.i("注册中的国家代码："+userCountryCode);
		if (iHealthID_str.equals("")&&Password_str.equals("")) {
			if (!birthday.getText().toString().equals("")&&!height.getText().toString().equals("")&&!weight.getText().toString().equals("")&&!country.getText().toString().equals("")) {

				Intent it = new Intent();
				it.setClass(this, User_Register3.class);
				
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
				
				jumpStop = true;
				Bundle bundle = new Bundle();
				Locale locale=Locale.getDefault();
	            // All three branches put the same code. Only an empty code is first replaced by
	            // the locale country; for example, "" with locale en_US sends "US". The length
	            // check changes nothing but the log text.
	            if (StringUtils.isEmpty(userCountryCode)) {
					userCountryCode = locale.getCountry();
					bundle.putString("country", userCountryCode);
					Log.i("GZ", "上云userCountryCode   "+userCountryCode);
					LogUtils.i("上云userCountryCode  11 "+userCountryCode);
				}else if (userCountryCode.length()==2) {
					bundle.putString("country", userCountryCode);
					Log.i("GZ", "上云userCountryCode.substring  2 "+userCountryCode);
					LogUtils.i("上云userCountryCode  22 "+userCountryCode);
				}else {
					bundle.putString("country", userCountryCode);
					Log.i("GZ", "上云userCountryCode.substring   3 "+userCountryCode);
					LogUtils.i("上云userCountryCode 33  "+userCountryCode);
				}
				bundle.putInt("fromWhichActivity", 3);
				bundle.putString("first_name", first_name_str);
				bundle.putString("last_name", last_name_str);
				bundle.putString("sex", sex_str);
				bundle.putString("photo", photo_str);
				bundle.putString("photoTS", photoTS_str);
	
				// dateStr goes onward, not the localized display text. Height and weight go as the
				// displayed text, with their units as separate extras.
				bundle.putString("birthday", dateStr);
				bundle.putString("height", height.getText().toString());
				bundle.putString("weight", weight.getText().toString());
				
				bundle.putString("height_unit", height_unit);
				bundle.putString("weight_unit", weight_unit);
				it.putExtras(bundle);
				startActivity(it);
				overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
	
				finish();
	
			} else {
	
				warning_txt.setVisibility(View.VISIBLE);
				warning.setVisibility(View.VISIBLE);
			}
			
		
			//U5上云注册
		}else if (!birthday.getText().toString().equals("")&&!height
				.getText().toString().equals("")&&!weight.getText().toString().equals("")&&!country.getText().toString().equals("")) {
			// The dialog is reused on later attempts, and the network work runs on a new thread so
			// the UI thread is not blocked.
			if (proDia==null) {
				proDia=new ProgressDialog(this);
			}
			initProDia();
			
			UserThread = new Thread(runnableUser);
			UserThread.start();
			
			
		}else {
			
			warning_txt.setVisibility(View.VISIBLE);
			warning.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Shows the dialog only if it is not already visible. It cannot be cancelled, so only
	 * toastHandler or the success path closes it.
	 */
	private void initProDia() {
		
		if (!proDia.isShowing()) {
			proDia.setCanceledOnTouchOutside(false);
			proDia.setCancelable(false);
			proDia.setTitle("");
			proDia.setMessage(getResources().getString(R.string.user_register2_proDia_message));
			proDia.show();
			
		}
	}
	
	
	/**
	 * Builds a UserNetData from the form in metric units and uploads it. After a return code of
	 * 100, it writes TB_UserInfo, TB_Unit and TB_USERTOKEN in that order, and each stage runs only
	 * if the previous addData returned true. A failed write posts 404, no network posts 902,
	 * timeouts post 901, and any other exception posts 404.
	 */
	Runnable runnableUser=new Runnable() {
		public void run() {
			CommCloudUserV5 cloudUser=new CommCloudUserV5(User_Register2.this);
			try {
				UserNetData user_net=new UserNetData();
				
				user_net.setID(0);
				
				// The cloud birthday is derived from dateStr ("yyyy-M-d"), not from the localized
				// display text.
				user_net.setBirthday(Method.BirthdayToLong(dateStr));
				// Ten empty email slots are sent, so emails[0] stored below is always "".
				user_net.setEmail(new String[]{"","","","","","","","","",""});
				user_net.setGender((sex_str.equals("female") ? 1 : 0));
				user_net.setIsSporter(2);
				if (first_name_str.equals("")) {
					
					user_net.setName(last_name_str);
				}else if (last_name_str.equals("")) {
					
					user_net.setName(first_name_str);
				}else {
					
					user_net.setName(first_name_str+" "+last_name_str);
				}
				
				user_net.setFirstName(first_name_str);
				user_net.setLastName(last_name_str);
				
				// Feet text such as 5'7'' is converted by Method.getHeightFromFeetToCm and
				// truncated to int. cm text is parsed directly. Text that does not parse throws,
				// and the generic catch reports it as 404.
				if (height_unit.equals("feet")) {
					
					int height5=(int)Method.getHeightFromFeetToCm((height.getText().toString()));
					user_net.setHeight(height5);
					
				}else {
					
					int height5=Integer.parseInt(height.getText().toString());
					user_net.setHeight(height5);
				}
				
				
				// The stored weight is always in kg. Lb text is parsed and converted, st text in
				// "A:B" form is converted by Method.getWeight_fromSttoKg, and kg text is parsed as
				// it is.
				if (weight_unit.equals("lb(s)")) {
					
					float weight_kg=Method.getWeight_formLbtoKg(Float.parseFloat(weight.getText().toString()));
					user_net.setWeight(weight_kg);
					
				}else if (weight_unit.equals("st")) {
					user_net.setWeight(Method.getWeight_fromSttoKg(weight.getText().toString()));
				}else {
					user_net.setWeight(Float.parseFloat(weight.getText().toString()));
				}
				Locale locale=Locale.getDefault();
				
				// Every branch stores the same code in both nation fields. Only an empty code is
				// replaced by the locale's country first.
				if (userCountryCode.equals("")) {
					userCountryCode = locale.getCountry();
					setNation(user_net, userCountryCode);
					LogUtils.i("上云userCountryCode   "+userCountryCode);
				}else if (userCountryCode.length()==2) {
					setNation(user_net, userCountryCode);
					LogUtils.i("上云userCountryCode.substring  2 "+userCountryCode);
				}else {
					setNation(user_net, userCountryCode);
					LogUtils.i("上云userCountryCode.substring   3 "+userCountryCode);
				}
				
				
				user_net.setLanguage(locale.getLanguage());
				
				user_net.setUsecloud(1);
				user_net.setTS(Method.getTS());
				
				// The base64 logo is attached only when a photo path exists and the encoding is
				// not empty.
				if (!photo_str.equals("")) {
					String imageStr=Method.PicPathToBase64(photo_str);
					Log.d("LL", "imageStr = "+imageStr);
					if (!imageStr.equals("")) {
						user_net.logo.data = imageStr;
					}
				}
				
				
				if (photoTS_str.equals("")) {
					
					user_net.logo.TS=0;
				}else {
					
					user_net.logo.TS=Long.parseLong(photoTS_str);
				}
				
				user_net.setActivityLevel(1);
				
				
				// Without an available network, nothing is uploaded and the handler shows message
				// 902.
				if (isNetworkConnected(User_Register2.this)) {
					int cloud_back=cloudUser.uploadUserInfo(iHealthID_str,SpCloudUtil.getAccessToken(iHealthID_str), user_net);
					Log.i("tutu", "cloud_back："+cloud_back);
					// Only 100 counts as success. Any other code goes straight to the handler,
					// whose default branch shows the 404 text unless the code is 901, 902 or 999.
					if (cloud_back==100) {
						Log.i("tutu", "补全用户数据成功");
						Data_TB_UserInfo userBean=new Data_TB_UserInfo();
						userBean.setUserName(iHealthID_str);
						userBean.setPassWord(Password_str);
						userBean.setUserId(cloudUser.returnData.ID);
						userBean.setBirthDay(user_net.getBirthday());
						
						String [] emails=user_net.getEmail();
						if (emails.length>0) {
							
							userBean.setEmail(emails[0]);
						}else {
							
							userBean.setEmail("");
						}
						
						userBean.setGender(user_net.Gender);
						userBean.setIsSporter(user_net.getIsSporter());
						userBean.setName(user_net.getName());
						userBean.setHeight(user_net.getHeight());
						userBean.setWeight(user_net.getWeight());
						userBean.setNation(user_net.getNation());
						userBean.setUserNation(user_net.getUserNation());
						userBean.setLanguage(user_net.getLanguage());
						userBean.setUserCloud(user_net.getUsecloud());
						userBean.setTS(user_net.getTS());
						userBean.setLogo(photo_str);
						
						
						if (photoTS_str!=null&&photoTS_str.length()!=0) {
							userBean.setLogoTS(Long.parseLong(photoTS_str));
						}else {
							
							userBean.setLogoTS(0);
						}
							
						userBean.setActivityLevel(user_net.getActivityLevel());
						userBean.setIsRememberPassword(1);
						userBean.setAntoLogin(1);
						userBean.setLastTime(TestDate.getDateStr_yyMMdd(new Date()));
						userBean.setTimeZone(Method.getTimeZone()+"");
						
						DataBaseTools dbtools=new DataBaseTools(User_Register2.this);
						// At this point the lookup key is still the previous
						// AppsDeviceParameters.CurrentUser_Name. It is set to iHealthID_str only
						// after the insert succeeds. Single quotes are doubled so the name stays
						// one SQL string literal.
						String deleteUserWhere = "UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ";
						Cursor cursor = dbtools.selectData("TB_UserInfo", null, deleteUserWhere);
						if (cursor != null && cursor.getCount() > 0) {
							dbtools.deleteData("TB_UserInfo", deleteUserWhere);
							cursor.close();
						}
						Boolean saveUserInfo=dbtools.addData("TB_UserInfo", userBean);
						Log.d("User_Register2", "保存用户信息 = "+saveUserInfo);
						if (saveUserInfo) {
							// The process-wide current user, password and ID are switched to the
							// new account only after the user row is saved.
							AppsDeviceParameters.CurrentUser_Name = iHealthID_str;
							AppsDeviceParameters.CurrentUser_Name = iHealthID_str;
							AppsDeviceParameters.CurrentUser_Pwd = Password_str;
							
							AppsDeviceParameters.userID=cloudUser.returnData.ID;
							// All unit timestamps share one Method.getTS value. The BP, BG, food
							// weight and length units are fixed, while height and weight follow
							// the units last used in the form.
							Data_TB_Unit unitBean=new Data_TB_Unit();
							Long timeStamp=Method.getTS();
							
							unitBean.setUserName(iHealthID_str);
							unitBean.setBPUnit(0);
							unitBean.setBPUnitTS(timeStamp);
							unitBean.setBGUnit(1);
							unitBean.setBGUnitTS(timeStamp);
							
							if (height_unit.equals("feet")) {
								unitBean.setHeightUnit(1);//HeightUnit: 身高单位 0.cm 1.英尺
							}else {
								unitBean.setHeightUnit(0);//HeightUnit: 身高单位 0.cm 1.英尺
							}
							unitBean.setHeightUnitTS(timeStamp);
							
							if (weight_unit.equals("lb(s)")) {
								unitBean.setWeightUnit(1);//WeightUnit:  0.kg 1.lb 2.st
							}else if (weight_unit.equals("st")) {
								unitBean.setWeightUnit(2);//WeightUnit:  0.kg 1.lb 2.st
							} else {
								unitBean.setWeightUnit(0);//WeightUnit:  0.kg 1.lb 2.st
							}
							unitBean.setWeightUnitTS(timeStamp);
							
							unitBean.setFoodWeightUnit(1);
							unitBean.setFoodWeightUnitTS(timeStamp);
							
							unitBean.setLengthUnit(1);
							unitBean.setLengthUnitTS(timeStamp);
							
							// The temperature unit is chosen by Method.isUSArea, not by the form's
							// height or weight units.
							if (Method.isUSArea()) {
								unitBean.setTemperatureUnit(1);//温度的单位。1，表示美国；0，表示其他地区。
							}else {
								unitBean.setTemperatureUnit(0);//温度的单位。1，表示美国；0，表示其他地区。
							}
							unitBean.setTemperatureTS(timeStamp);
							
							// CurrentUser_Name now holds the new ID, so any earlier unit row for
							// this ID is removed before the insert, keeping one row per user name.
							String deleteUnitWhere = "UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
							cursor = dbtools.selectData("TB_Unit",null, deleteUnitWhere);
							if (cursor!=null&&cursor.getCount()>0) {
								
								dbtools.deleteData("TB_Unit", deleteUnitWhere);
								cursor.close();
							}
							
							Boolean saveUnit = dbtools.addData("TB_Unit",unitBean);
							Log.d("User_Register2", "更改 WTPlan同步时间表是否成功 = "+saveUnit);
							if (saveUnit) {
								
								// Stores the access and refresh tokens kept by SpCloudUtil for
								// this ID, together with a fixed region host. addData returning
								// true leads to the success branch.
								Data_TB_UserToken tokenBean=new Data_TB_UserToken();
								tokenBean.setiHealthID(iHealthID_str);
								tokenBean.setAccessToken(SpCloudUtil.getAccessToken(iHealthID_str));
								tokenBean.setRefreshToken(SpCloudUtil.getRefreshToken(iHealthID_str));
								tokenBean.setRegionHost("https://api.service.example:443");
								boolean saveTokenFail=dbtools.addData("TB_USERTOKEN",tokenBean);
								if (saveTokenFail) {
									proDia.dismiss();
									Intent it = new Intent();
									it.setClass(User_Register2.this, MainActivity.class);
									// registerflag is 2 when Constants.BIND_STATION is 6 and 1
									// otherwise. BIND_STATION is then reset to -1, so the value is
									// used once.
									if (Constants.BIND_STATION == 6) {
										it.putExtra("registerflag", 2);
									} else {
										it.putExtra("registerflag", 1);
									}
									jumpStop = true;
									Bundle bundle=new Bundle();
									bundle.putInt("fromWhichActivity",3);
									it.putExtras(bundle);
									startActivity(it);
									Constants.BIND_STATION = -1;
									finish();
									ExitApplication.getInstance().exit_login();
										
								}else {

									Log.i("tutu", "保存数据库token表失败");
									toastHandler.sendEmptyMessage(404);
								}
							}else {
								
								Log.i("tutu", "保存数据库单位表失败");
								toastHandler.sendEmptyMessage(404);
							}
							
						}else {
							Log.i("tutu", "保存用户表数据库失败");
							toastHandler.sendEmptyMessage(404);
						}
						
						
						
					}else {
						Log.i("tutu", "补全用户数据失败");
						toastHandler.sendEmptyMessage(cloud_back);
					}
				}else {
					
					toastHandler.sendEmptyMessage(902);
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				toastHandler.sendEmptyMessage(901);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				toastHandler.sendEmptyMessage(901);
			}catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("404cuowu:" + e.toString());
				toastHandler.sendEmptyMessage(404);
			}
		}

		// The same code fills both the nation and user-nation fields.
		private void setNation(UserNetData user_net, String nationName) {
			LogUtils.i("nationName:" + nationName);
			user_net.setNation(nationName);
			user_net.setUserNation(nationName);
		}
	};
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread, where the dialog can be shown. Every branch first dismisses proDia, which
	 * NextClick created before the worker started.
	 */
	Handler toastHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 404:
					proDia.dismiss();
					dialogShow(getResources().getString(R.string.user_register2_signin_toast_404));
				break;
				
				case 901:
					proDia.dismiss();
					dialogShow(getResources().getString(R.string.user_login_signin_toast_901));
				break;
				case 902:
					proDia.dismiss();
					dialogShow(getResources().getString(R.string.user_login_signin_toast_902));
				break;
				case 999:
					proDia.dismiss();
					dialogShow(getResources().getString(R.string.user_login_signin_toast_999));
				break;
	
				// Covers every code without its own case, for example a non-100 cloud return code.
				default:
					proDia.dismiss();
					dialogShow(getResources().getString(R.string.user_register2_signin_toast_404));
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * An info dialog whose only button dismisses it. It is shown from toastHandler.
	 */
	public void dialogShow(String msg){
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
		builder.setTitle(getResources().getString(R.string.user_login_proDia_title));
		builder.setMessage(msg);
		builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * 判断网络是否连接
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {
		// A null context or no active network gives false. Otherwise the result is the active
		// network's isAvailable.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * The year wheel spans 1900 to the current GMT year. When the saved year is the current year,
	 * the month wheel stops at the current month, and in the current month the day wheel stops at
	 * today. Items are zero-based, so item equals value minus the adapter's start. For example,
	 * 1988-1-1 gives year item 88, month 0 and day 0.
	 */
	@SuppressWarnings("deprecation")
	public void SetDateByWheel(View v){
		
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View timepickerview=inflater.inflate(R.layout.wheelview_datechooser,null);
		
		WheelView month = (WheelView)timepickerview.findViewById(R.id.wv_month);
		
		WheelView day = (WheelView)timepickerview.findViewById(R.id.wv_day);
		
		//当前时间，设置的时间不能大于当前时间
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTimeZone(TimeZone.getTimeZone("GMT"));
		int curMonth = currentCal.get(Calendar.MONTH)+1;
		int curYear = currentCal.get(Calendar.YEAR);
		
		WheelView year = (WheelView)timepickerview.findViewById(R.id.wv_year);
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1900, curYear, "%04d");
		year.setAdapter(numericWheelAdapter);
		year.setLabel("");
		
		// Method.String2TS is treated as returning seconds, hence the multiplication by 1000
		// before setting the calendar.
		long currentTS = Method.String2TS(dateStr + " 00:00:00");
		//initCal 为设置好的时间
		Calendar initCal = Calendar.getInstance();
		initCal.setTimeZone(TimeZone.getTimeZone("GMT"));
		initCal.setTimeInMillis(currentTS * 1000);
		int initYear = 	initCal.get(Calendar.YEAR);
		
		if (initYear == curYear) {
			
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, (curMonth), "%01d");
			month.setAdapter(numericWheelAdapter2);
			month.setLabel("");
			month.setCyclic(false);
			
			
			int initMonth = initCal.get(Calendar.MONTH) + 1;
			int currentMonth = currentCal.get(Calendar.MONTH) + 1;
			if (initMonth == currentMonth) {
				int maxDay = currentCal.get(Calendar.DATE);
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, maxDay, "%01d");
				day.setAdapter(numericWheelAdapter3);
				day.setLabel("");
				day.setCyclic(false);
			} else {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31, "%01d");
				day.setAdapter(numericWheelAdapter3);
				day.setLabel("");
				day.setCyclic(false);
			}
			
		} else {
			Log.i("", "diff");
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,12, "%01d");
			month.setAdapter(numericWheelAdapter2);
			month.setLabel("");
			month.setCyclic(false);
			
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31, "%01d");
			day.setAdapter(numericWheelAdapter3);
			day.setLabel("");
			day.setCyclic(false);
		}
		
		day.setCurrentItem(initCal.get(Calendar.DAY_OF_MONTH)-1);
		month.setCurrentItem(initCal.get(Calendar.MONTH)+1 - 1);
		year.setCurrentItem(initCal.get(Calendar.YEAR)-1900);
					
		
		
					//滑轮滚动监听，获取时间
		OnWheelScrollListener scrolllistener=new OnWheelScrollListener(){

			public void onScrollingStarted(WheelView wheel) {
				timeScrolled=true;
			}

			// Re-limits the month and day wheels after any wheel stops, so no future date or
			// nonexistent day can be picked. The month wheel is capped in the current year, and
			// the day count follows the month and leap years. In the current year and month, the
			// day is capped at today.
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled=false;
				
				Calendar datecurrent=Calendar.getInstance();
				// Calendar fields 5, 2 and 1 are DATE, MONTH and YEAR. This calendar uses the
				// default time zone, while the initial limits above use GMT.
				int current_maxDay=datecurrent.get(5);
				int current_month=datecurrent.get(2);
				int current_year=datecurrent.get(1);
				
				if (year.getCurrentItem()==current_year-1900) {
					
					month.setAdapter(new NumericWheelAdapter(1,(current_month+1),"%01d"));
					int month_current=month.getCurrentItem()>current_month?current_month:month.getCurrentItem();
					month.setCurrentItem(month_current);
				}else {
					
					month.setAdapter(new NumericWheelAdapter(1,12,"%01d"));
				}
				
				// Month items are zero-based. Items 0, 2, 4, 6, 7, 9 and 11 are the 31-day months,
				// item 1 is February, and items 3, 5, 8 and 10 have 30 days. The current day item
				// is clamped to fit each new range.
				switch (month.getCurrentItem()) {
					case 0:
									case 2:
									case 4:								
									case 6:
									case 7:								
									case 9:
									case 11:
										day.setAdapter(new NumericWheelAdapter(1,31,"%01d"));
										if (year.getCurrentItem()==current_year-1900&&current_month==month.getCurrentItem()) {
											day.setAdapter(new NumericWheelAdapter(1,((current_maxDay)),"%01d"));
											int day_current=day.getCurrentItem()>(current_maxDay-1)?(current_maxDay-1):day.getCurrentItem();
											day.setCurrentItem(day_current);
										}
										
										break;
		
									case 1://判断2月份天数
												// Gregorian leap rule: year item 100 is 2000,
												// divisible by 400, so 29 days. Item 0 is 1900,
												// divisible by 100 but not 400, so 28 days.
												if(((year.getCurrentItem()+1900)%4==0&(year.getCurrentItem()+1900)%100!=0    )
																|   ((year.getCurrentItem()+1900)%400==0)    
															){
														System.out.println(year.getCurrentItem());
							            				day.setAdapter(new NumericWheelAdapter(1,29,"%01d"));//闰年
							            				int day_current=day.getCurrentItem()>28?28:day.getCurrentItem();
														day.setCurrentItem(day_current);
											    }else{
							            				day.setAdapter(new NumericWheelAdapter(1,28,"%01d"));//平年
							            				int day_current=day.getCurrentItem()>27?27:day.getCurrentItem();
							            				day.setCurrentItem(day_current);
											    }
												if (year.getCurrentItem()==current_year-1900&&current_month==month.getCurrentItem()) {
													day.setAdapter(new NumericWheelAdapter(1,((current_maxDay)),"%01d"));
													int day_current=day.getCurrentItem()>(current_maxDay-1)?(current_maxDay-1):day.getCurrentItem();
													day.setCurrentItem(day_current);
												}
							            break;
									
									case 3:
									case 5:
									case 8:
									case 10:
										day.setAdapter(new NumericWheelAdapter(1,30,"%01d"));
										int day_current=day.getCurrentItem()>29?29:day.getCurrentItem();
										day.setCurrentItem(day_current);
										if (year.getCurrentItem()==current_year-1900&&current_month==month.getCurrentItem()) {
											day.setAdapter(new NumericWheelAdapter(1,((current_maxDay)),"%01d"));
											day_current=day.getCurrentItem()>(current_maxDay-1)?(current_maxDay-1):day.getCurrentItem();
											day.setCurrentItem(day_current);
										}
										break;
										
									default:
						break;
				}
			}
		};
		
		day.addScrollingListener(scrolllistener);
		month.addScrollingListener(scrolllistener);
		year.addScrollingListener(scrolllistener);
		
		
		
		
		
		
		new AlertDialog.Builder(this)
		.setView(timepickerview)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
								// Items are turned back into values without zero padding. For
								// example, items 90, 2 and 6 give "1990-3-7".
								dateStr=(year.getCurrentItem()+1900)+"-"+(month.getCurrentItem()+1)+"-"+(day.getCurrentItem()+1);
								
								String dateTime=dateStr+" 00:00:00";
								
								SimpleDateFormat inputDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// The typed date is parsed as GMT only when Method.getTimeZone()
								// is at least 1. The output formatter is always GMT, so the shown
								// date matches the picked one in those zones.
								if (Method.getTimeZone()>=1) {
										inputDate.setTimeZone(TimeZone.getTimeZone("GMT"));
								}
								SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, java.util.Locale.getDefault());
										format.setTimeZone(TimeZone.getTimeZone("GMT"));
										
										Date time = new Date();
										String pre = "";
										try {
												time = inputDate.parse(dateTime);
												// Picks the output pattern from the system
												// 12/24-hour setting. For "24", 'a' is removed from
												// the pattern and 'h' becomes 'H'. If parsing fails,
												// pre becomes null and the field is set with no
												// date.
												String data_12or24 = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
												if (data_12or24 != null) {
														if (data_12or24.equals("24")) {
																SimpleDateFormat inputDate_24 = new SimpleDateFormat(format.toLocalizedPattern().replace("a", "").replace("h", "H"));
																pre = inputDate_24.format(time);
														} else {
																SimpleDateFormat inputDate_12 = new SimpleDateFormat(format.toLocalizedPattern());
																pre = format.format(time);
														}
												} else {
														SimpleDateFormat inputDate_12 = new SimpleDateFormat(format.toLocalizedPattern());
														pre = format.format(time);
												}
										} catch (Exception e) {
											e.printStackTrace();
											pre = null;
										}
		              strDate=pre;
								LogUtils.i("//格林威治 strDate:"+strDate);
		              birthday.setText(strDate);
		              dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
		})
		.create().show();
	}
	/**
	 * 设置当前体重单位
	 */
	private void setWeightCurUnit() {
		
		// Maps weight_unit to the unit the wheels will show. kg is checked first. A value matching
		// none of the three leaves curWeightUnit as it was.
		LogUtils.i("当前单位:"+weight_unit);
		if (weight_unit.contains("kg")) {
			
			curWeightUnit = "kg";
		} else if (weight_unit.contains("lb(s)")) {
			
			curWeightUnit = "lb(s)";
		} else if (weight_unit.contains("st")) {
			
			curWeightUnit = "st";
		}
	}
	
	/**
	 * Opens the weight picker in the field's current unit. wvWeightBai, wvWeightShi, wvWeightGe
	 * and wvWeightXiao carry the hundreds, tens, ones and tenths digits of a kg or lb value. In
	 * st, the part before the colon is split over wvWeightQian and wvWeightBai and the part after
	 * it over the other three. Each unit's adapters are narrowed so the largest reachable value is
	 * 160.0 kg, 352.7 lb or 25:02.7 st.
	 */
	public void SetWeightByWheel(View v,String unit){
		
		
		//重新设置体重选择器
		setWeightCurUnit();
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View weightpickerview=inflater.inflate(R.layout.wheelview_weightchooser,null);
		final WheelView wvWeightUnit = (WheelView) weightpickerview.findViewById(R.id.wvWeight_unit);
		
		wvWeightUnit.setAdapter(new StringWheelAdapter(weightUnit2));
		
		final WheelView wvWeightQian = (WheelView) weightpickerview.findViewById(R.id.wvWeight_qian);
		wvWeightQian.setAdapter(new NumericWheelAdapter(0,2, "%01d"));

		final WheelView wvWeightBai = (WheelView) weightpickerview.findViewById(R.id.wvWeight_bai);
		wvWeightBai.setAdapter(new NumericWheelAdapter(0,9,"%01d"));

		if (unit.equals("st")) {	
			wvWeightBai.setLabel(":");
		} else {
			wvWeightBai.setLabel(" ");
		}
		

		final WheelView wvWeightShi = (WheelView) weightpickerview.findViewById(R.id.wvWeight_shi);
		wvWeightShi.setAdapter(new NumericWheelAdapter(0,9,"%01d"));

		final WheelView wvWeightGe = (WheelView) weightpickerview.findViewById(R.id.wvWeight_ge);
		wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
		wvWeightGe.setLabel(".");
		final WheelView wvWeightXiao = (WheelView) weightpickerview.findViewById(R.id.wvWeight_xiao);
		wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9,"%01d"));

		String weight_str = weight.getText().toString();
		int weightqian = 0,weightbai = 0,weightshi = 0,weightge=0,weightxiao = 0;//定义五个轮副上的值
		float weightf =0.0f;//定义一个float值，用于判断大小
		
		// St text such as "10:5.0" splits into qian 1 and bai 0 before the colon, and shi 0, ge 5
		// and xiao 0 after it. Qian 1 takes the last branch, where the shi wheel allows 0 to 1.
		if(unit.equals("st")){
			
			wvWeightUnit.setCurrentItem(2);
			
			wvWeightQian.setVisibility(View.VISIBLE);
			String[] weight_str_flag3=weight_str.split(":");
			weightqian = Integer.parseInt(weight_str_flag3[0])/10;
			weightbai = Integer.parseInt(weight_str_flag3[0])-weightqian*10;
			weightshi = ((int)Float.parseFloat(weight_str_flag3[1]))/10;
			weightge = (int)(Float.parseFloat(weight_str_flag3[1]))-weightshi*10;
			weightxiao = ((int)(Float.parseFloat(weight_str_flag3[1])*10))%10;
			
			LogUtils.i(weightqian+"~~ "+weightbai+" ~~ "+weightshi+"~~"+weightge+"~~"+weightxiao);
			if(weightqian == 2){
				wvWeightBai.setAdapter(new NumericWheelAdapter(0,5, "%01d"));
				if(weightbai == 5){
					
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,0, "%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,2, "%01d"));
					if(weightge==2){
						
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7, "%01d"));
					}
					
				}else{
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
				}
				
			}else if(weightqian ==0){
				
				// With qian and bai both 0, the shi and ge adapters start at 1, so their items are
				// one less than the digits. st_wheel_flag makes the items placed below account for
				// this.
				if(weightbai==0){
					wvWeightShi.setAdapter(new NumericWheelAdapter(1,1, "%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
					st_wheel_flag=1;
				}
			}else{
				wvWeightShi.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
				
			}
			
			wvWeightQian.setCurrentItem(weightqian);
			wvWeightBai.setCurrentItem(weightbai);
			wvWeightXiao.setCurrentItem(weightxiao);
			
			if(st_wheel_flag==1){
				wvWeightShi.setCurrentItem(weightshi - 1);
				wvWeightGe.setCurrentItem(weightge - 1);
				st_wheel_flag=0;
			}else{
				wvWeightGe.setCurrentItem(weightge);
				wvWeightShi.setCurrentItem(weightshi);
			}
			
		}else if(unit.equals("lb(s)")){
			
			wvWeightUnit.setCurrentItem(1);
			wvWeightQian.setVisibility(View.INVISIBLE);
			
			// Empty or unparsable text leaves weightf at 0. For example, 143.3 gives bai 1, shi 4,
			// ge 3 and xiao 3, because (int)(1433.0) % 10 is 3.
			if(weight_str.trim().equals("")||weight_str.trim()==null){
				weightf = 0.0f;
			} else{
				try{
					weightf = Float.parseFloat(weight_str.trim());
				}catch(Exception e){
					//解析失败时保持 0.0
				}
			}
			
			weightbai = ((int)weightf)/100;
			weightshi = ((int)weightf - weightbai*100)/10;
			weightge =  (int)weightf - weightbai*100 - weightshi*10;
			weightxiao = ((int)(weightf*10))%10;;
			
			wvWeightBai.setAdapter(new NumericWheelAdapter(0,3, "%01d"));
			if(weightbai == 3){
				wvWeightShi.setAdapter(new NumericWheelAdapter(0,5, "%01d"));
				if(weightshi == 5){
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,2, "%01d"));
					if(weightge==2){
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7, "%01d"));
					}
				}
			}else if(weightbai==0){
				wvWeightShi.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
				wvWeightGe.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
				lb_wheel_flag=1;
				
			}
			
			wvWeightBai.setCurrentItem(weightbai);
			wvWeightXiao.setCurrentItem(weightxiao);
			
			if(lb_wheel_flag==1){
				wvWeightShi.setCurrentItem(weightshi-1);
				wvWeightGe.setCurrentItem(weightge -1);
				lb_wheel_flag=0;
			}else{
				wvWeightShi.setCurrentItem(weightshi);
				wvWeightGe.setCurrentItem(weightge);
				
			}
			
		}else{
			
			wvWeightUnit.setCurrentItem(0);
			wvWeightQian.setVisibility(View.INVISIBLE);
			try{
				weightf = Float.parseFloat(weight_str);//得到kg的数值
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			
			Log.i("xiao", "|"+weightf+"|");
			
			// The digits are split as in the lb path. For example, 65 gives bai 0, shi 6, ge 5 and
			// xiao 0. The adapter chain below narrows the wheels so 160.0 is the top value.
			weightbai = ((int)weightf)/100;//得到百位 数
			weightshi = ((int)weightf - weightbai*100)/10;//得到十位
			weightge =  (int)weightf - weightbai*100 -  weightshi*10;//得到个位
			weightxiao =  ((int)(weightf*10))%10;//得到小数
			Log.i("xiao", "|"+weightxiao+"|");
			
			wvWeightBai.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
			if(weightbai == 1){
				wvWeightShi.setAdapter(new NumericWheelAdapter(0,6, "%01d"));
				if(weightshi ==6){
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,0, "%01d"));
					if(weightge==0){
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,0, "%01d"));
					}
				}
			}else if(weightbai==0&&weightshi==0){
				wvWeightGe.setAdapter(new NumericWheelAdapter(5,9, "%01d"));
				kg_wheel_flag = 1;
			}
			
			wvWeightBai.setCurrentItem(weightbai);
			wvWeightShi.setCurrentItem(weightshi);
			if(kg_wheel_flag==1){
				wvWeightGe.setCurrentItem(weightge+5);
			}else{
				wvWeightGe.setCurrentItem(weightge);
			}
			
			wvWeightXiao.setCurrentItem(weightxiao);
			
			kg_wheel_flag=0;
		}
		
		OnWheelScrollListener scrollListenerWeight = new OnWheelScrollListener(){
			public void onScrollingStarted(WheelView wheel) {
				
				timeScrolled=true;
			}

			// After any wheel stops, the adapters for the unit now on the unit wheel are rebuilt.
			// If the unit wheel itself moved to a different unit, the shown digits are converted
			// first. Then the upper digits are clamped so the cap for that unit cannot be passed.
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled=false;
				switch (wvWeightUnit.getCurrentItem()) {
				case 0://--------------------------------------------------------------------kg
					
					wvWeightBai.setLabel("");
					wvWeightQian.setVisibility(View.INVISIBLE);
					
					wvWeightBai.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					
					if((wheel==wvWeightUnit) & (!curWeightUnit.equals("kg"))){
						
						// The four digit items form the value times ten. For example, 1,4,3,3
						// gives 1433, so 143.3 lb goes to the conversion, and the result is capped
						// at 160.0 before being split back into digits.
						int val = wvWeightBai.getCurrentItem()*1000 + wvWeightShi.getCurrentItem()*100 +
								  wvWeightGe.getCurrentItem()*10 + wvWeightXiao.getCurrentItem();
						
						if (curWeightUnit.equals("lb(s)")){	//lb---> kg
							
							float weight_f = val / 10.0f;
							float hei_trans_st = Method.getWeight_formLbtoKg(weight_f);
							
							if(hei_trans_st > 160.0){
								hei_trans_st = 160.0f;
							}
							
							wvWeightBai.setCurrentItem(((int)(hei_trans_st*10))/1000);
							wvWeightShi.setCurrentItem(((int)(hei_trans_st*10))%1000/100);
							wvWeightGe.setCurrentItem(((int)(hei_trans_st*10))%100/10);
							wvWeightXiao.setCurrentItem(((int)(hei_trans_st*10))%10);
	
							curWeightUnit = "kg";
							
						} else if (curWeightUnit.equals("st")){
							
							// Builds the st text in the same "A:B.C" form
							// Method.getWeight_fromSttoKg parses. For example, qian 1, bai 0, shi
							// 0, ge 5 and xiao 0 gives "10:05.0".
							String st = wvWeightQian.getCurrentItem()+""+wvWeightBai.getCurrentItem()+":"+wvWeightShi.getCurrentItem()+""+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
							
							Log.i("ScaleManual", ""+st);
							float f = Method.getWeight_fromSttoKg(st);
							Log.i("ScaleManual", ""+f);
							
							if(f > 160.0){
								f = 160.0f;
							}
							
							wvWeightBai.setCurrentItem(((int)(f*10))/1000);
							Log.i("ScaleManual", ""+(((int)(f*10))%1000/100));
							wvWeightShi.setCurrentItem(((int)(f*10))%1000/100);
							wvWeightGe.setCurrentItem(((int)(f*10))%100/10);
							wvWeightXiao.setCurrentItem((int)(f*10)%10);
							
							curWeightUnit = "kg";
						}
					}
					
					// Clamps kg so that bai 1 allows tens up to 6, and 16 in the tens wheel forces
					// ones and tenths to 0. Below 10 kg, the ones wheel starts at 5.
					wvWeightBai.setCurrentItem(wvWeightBai.getCurrentItem()>1?1:wvWeightBai.getCurrentItem());

					if(wvWeightBai.getCurrentItem()==1){
						
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,6, "%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem()>6?6:wvWeightShi.getCurrentItem());
						
						if(wvWeightShi.getCurrentItem()==6){
							
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,0, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,0, "%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem()>0?0:wvWeightGe.getCurrentItem());
							wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem()>0?0:wvWeightXiao.getCurrentItem());
						}
					}else if(wvWeightBai.getCurrentItem()==0){
						
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem()>9?9:wvWeightShi.getCurrentItem());
						
						
						if(wvWeightShi.getCurrentItem()==0){
							
							wvWeightGe.setAdapter(new NumericWheelAdapter(5,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem()>9?9:wvWeightGe.getCurrentItem());
							wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem()>9?9:wvWeightXiao.getCurrentItem());
						}else{
							
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem()>9?9:wvWeightShi.getCurrentItem());
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem()>9?9:wvWeightGe.getCurrentItem());
							wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem()>9?9:wvWeightXiao.getCurrentItem());
						}
					}
					break;
					
					
					
				case 1://---------------------------------------------------------------------lb
					
					wvWeightBai.setLabel("");
					wvWeightQian.setVisibility(View.INVISIBLE);

					wvWeightBai.setAdapter(new NumericWheelAdapter(0,3, "%01d"));
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					
					
					if((wheel==wvWeightUnit) & (!curHeightUnit.equals("lb(s)"))){
						
						int val = wvWeightBai.getCurrentItem()*1000 + wvWeightShi.getCurrentItem()*100 +
								  wvWeightGe.getCurrentItem()*10 + wvWeightXiao.getCurrentItem();
						
						// The kg digits are read as value times ten, converted to lb, and split
						// back. The lb adapters set above allow up to 399.9 before the clamping
						// below.
						if (curWeightUnit.equals("kg")){	//kg---> lb
							float val_f2l = val / 10.0f;
							float hei_trans_lb = Method.getWeight_formKgtoLb(val_f2l);
							wvWeightBai.setCurrentItem(((int)(hei_trans_lb*10))/1000);
							wvWeightShi.setCurrentItem(((int)(hei_trans_lb*10))%1000/100);
							wvWeightGe.setCurrentItem(((int)(hei_trans_lb*10))%100/10);
							wvWeightXiao.setCurrentItem(((int)(hei_trans_lb*10))%10);
							
							curWeightUnit = "lb(s)";
						} else if (curWeightUnit.equals("st")){
							
							String st = wvWeightQian.getCurrentItem()+""+wvWeightBai.getCurrentItem()+":"+wvWeightShi.getCurrentItem()+""+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
							
							Log.i("ScaleManual", ""+st);
							float f = Method.getWeight_fromSttoLb(st);
							Log.i("ScaleManual", ""+f);
							
							wvWeightBai.setCurrentItem(((int)(f*10))/1000);
							wvWeightShi.setCurrentItem(((int)(f*10))%1000/100);
							wvWeightGe.setCurrentItem(((int)(f*10))%100/10);
							wvWeightXiao.setCurrentItem((int)(f*10)%10);
							
							curWeightUnit = "lb(s)";
						}
					}
					// Clamps lb in steps: hundreds up to 3, then tens up to 5, ones up to 2 and
					// tenths up to 7, so 352.7 is the top. Below 100, the tens and ones adapters
					// start at 1.
					wvWeightBai.setCurrentItem(wvWeightBai.getCurrentItem()>3?3:wvWeightBai.getCurrentItem());

					if(wvWeightBai.getCurrentItem()==3){
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,5, "%01d"));
						wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem()>5?5:wvWeightShi.getCurrentItem());
						
						if(wvWeightShi.getCurrentItem()==5){
							
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,2, "%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem()>2?2:wvWeightGe.getCurrentItem());
							
							if(wvWeightGe.getCurrentItem()==2){
								
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7, "%01d"));
								wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem()>7?7:wvWeightXiao.getCurrentItem());
							}else{
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							}
							
							
						}else{
							
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						}
					}else if(wvWeightBai.getCurrentItem()==0){
						
						wvWeightShi.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
						wvWeightGe.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						if(wvWeightShi.getCurrentItem()==1){
							wvWeightGe.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						}
						
					}else{
						
						wvWeightShi.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					}
					break;
					
					
					
				case 2:////---------------------------<st
					
					
					wvWeightQian.setVisibility(View.VISIBLE);
					wvWeightBai.setLabel(":");
					
					wvWeightQian.setAdapter(new NumericWheelAdapter(0,2, "%01d"));
					wvWeightBai.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					wvWeightShi.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
					wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
					
					if((wheel==wvWeightUnit) & (!curWeightUnit.equals("st"))){
						
						if (curWeightUnit.equals("kg")){	//kg---> st
							
							int val = wvWeightBai.getCurrentItem()*1000 + wvWeightShi.getCurrentItem()*100 +
									  wvWeightGe.getCurrentItem()*10 + wvWeightXiao.getCurrentItem();
							float val_f2l = val / 10.0f;
							
							// The converter returns "A:B" text. The part before the colon fills
							// qian and bai, and the part after it, times ten, fills shi, ge and
							// xiao. For example, "10:5.0" gives 1, 0, 0, 5 and 0.
							String val_trans_st = Method.getWeight_fromKgtoSt(val_f2l);
							Log.i("ScaleManual", val_trans_st);
							
							wvWeightQian.setCurrentItem(Integer.parseInt(val_trans_st.split(":")[0])/10);
							wvWeightBai.setCurrentItem(Integer.parseInt(val_trans_st.split(":")[0])%10);
							wvWeightShi.setCurrentItem(((int)(Float.parseFloat(val_trans_st.split(":")[1])*10))/100);
							wvWeightGe.setCurrentItem(((int)(Float.parseFloat(val_trans_st.split(":")[1])*10))%100/10);
							wvWeightXiao.setCurrentItem(((int)(Float.parseFloat(val_trans_st.split(":")[1])*10))%10);
							
							curWeightUnit = "st";
						} else if (curWeightUnit.equals("lb(s)")){
							
							int val = wvWeightBai.getCurrentItem()*1000 + wvWeightShi.getCurrentItem()*100 +
									  wvWeightGe.getCurrentItem()*10 + wvWeightXiao.getCurrentItem();
							float val_f2l = val / 10.0f;
							
							String val_trans_st = Method.getWeight_fromLbtoSt(val_f2l);
							Log.i("ScaleManual", val_trans_st);
							
							wvWeightQian.setCurrentItem(Integer.parseInt(val_trans_st.split(":")[0])/10);
							wvWeightBai.setCurrentItem(Integer.parseInt(val_trans_st.split(":")[0])%10);
							wvWeightShi.setCurrentItem(((int)(Float.parseFloat(val_trans_st.split(":")[1])*10))/100);
							wvWeightGe.setCurrentItem(((int)(Float.parseFloat(val_trans_st.split(":")[1])*10))%100/10);
							wvWeightXiao.setCurrentItem(((int)(Float.parseFloat(val_trans_st.split(":")[1])*10))%10);
							
							curWeightUnit = "st";			
						}
						
					}
					
					// Clamps st: qian 2 allows bai up to 5, and 25 forces shi 0, ge up to 2 and
					// xiao up to 7. With qian and bai both 0, shi and ge start at 1.
					wvWeightQian.setCurrentItem(wvWeightQian.getCurrentItem()>2?2:wvWeightQian.getCurrentItem());

					if(wvWeightQian.getCurrentItem()==2){
						
						wvWeightBai.setAdapter(new NumericWheelAdapter(0,5, "%01d"));
						wvWeightBai.setCurrentItem(wvWeightBai.getCurrentItem()>5?5:wvWeightBai.getCurrentItem());
						
						if(wvWeightBai.getCurrentItem()==5){
							
							wvWeightShi.setAdapter(new NumericWheelAdapter(0,0, "%01d"));
							wvWeightShi.setCurrentItem(0);
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,2, "%01d"));
							wvWeightGe.setCurrentItem(wvWeightGe.getCurrentItem()>2?2:wvWeightGe.getCurrentItem());
							
							if(wvWeightGe.getCurrentItem()==2){
								
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,7, "%01d"));
								wvWeightXiao.setCurrentItem(wvWeightXiao.getCurrentItem()>7?7:wvWeightXiao.getCurrentItem());
							}else{
								
								wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							}
						}else{
							
							wvWeightShi.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
							wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem()>1?1:wvWeightShi.getCurrentItem());
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						}
					}else{
						
						if((wvWeightQian.getCurrentItem()==0) & (wvWeightBai.getCurrentItem()==0)){
							LogUtils.i("千 白 都为 0 ");
							wvWeightShi.setAdapter(new NumericWheelAdapter(1,1, "%01d"));
							wvWeightGe.setAdapter(new NumericWheelAdapter(1,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							
						}else{
							LogUtils.i("st 其他情况");
							wvWeightBai.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightShi.setAdapter(new NumericWheelAdapter(0,1, "%01d"));
							wvWeightShi.setCurrentItem(wvWeightShi.getCurrentItem()>1?1:wvWeightShi.getCurrentItem());
							wvWeightGe.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
							wvWeightXiao.setAdapter(new NumericWheelAdapter(0,9, "%01d"));
						}
								
					}
					
					LogUtils.i("wvWeightShi.getCurrentItem():"+wvWeightShi.getCurrentItem());
						
					// When the tens-after-colon digit is 1, the ones wheel is limited to 0 to 3,
					// so the part after the colon stays at 13.9 or below.
					if(wvWeightShi.getCurrentItem()==1){
						wvWeightGe.setAdapter(new NumericWheelAdapter(0,3, "%01d"));
						if(wvWeightGe.getCurrentItem()>3){
							wvWeightGe.setCurrentItem(3);
						}
					}
					
					break;
				}
				Log.i("weight value", wvWeightQian.getCurrentItem()+" "+wvWeightBai.getCurrentItem() +" "+wvWeightShi.getCurrentItem()
						+" "+wvWeightGe.getCurrentItem()+" "+wvWeightXiao.getCurrentItem()+" "+wvWeightUnit.getCurrentItem());
			}
		};
		
		wvWeightQian.addScrollingListener(scrollListenerWeight);
		wvWeightBai.addScrollingListener(scrollListenerWeight);
		wvWeightShi.addScrollingListener(scrollListenerWeight);
		wvWeightGe.addScrollingListener(scrollListenerWeight);
		wvWeightXiao.addScrollingListener(scrollListenerWeight);
		wvWeightUnit.addScrollingListener(scrollListenerWeight);
		
	
		new AlertDialog.Builder(this)
		.setView(weightpickerview)
	.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
	}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {

				// Turns the wheel items into text in the chosen unit and stores that unit in
				// weight_unit. Adapters that start above 0 are offset back here: +5 for kg below
				// 10, and +1 for lb tens and ones below 100.
				String val_flag = "";
				switch (wvWeightUnit.getCurrentItem()) {
				case 0:
					val_flag = wvWeightBai.getCurrentItem()+""+wvWeightShi.getCurrentItem()+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
					
					if(wvWeightBai.getCurrentItem() == 0){
						val_flag = wvWeightShi.getCurrentItem()+""+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
					}
					
					// For example, bai 0, shi 0, ge item 2 and xiao 4 gives "7.4". Values over
					// 160.0 are replaced by "160.0".
					if(wvWeightBai.getCurrentItem() == 0 && wvWeightShi.getCurrentItem()==0){
						val_flag = (wvWeightGe.getCurrentItem()+5)+"."+wvWeightXiao.getCurrentItem();
					}
					
					float f = Float.parseFloat(val_flag);
					
					if(f > 160.0){
						val_flag = "160.0";
					}
					
					weight.setText(val_flag);
					weight_unit = "kg";
						
					break;
				
				case 1:
						val_flag = wvWeightBai.getCurrentItem()+""+wvWeightShi.getCurrentItem()+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
						
						if(wvWeightBai.getCurrentItem() == 0){
							val_flag = (wvWeightShi.getCurrentItem()+1)+""+(wvWeightGe.getCurrentItem()+1)+"."+wvWeightXiao.getCurrentItem();
						}
				
						LogUtils.i("wvWeightBai.getCurrentItem():"+wvWeightBai.getCurrentItem());
						LogUtils.i("wvWeightShi.getCurrentItem():"+wvWeightShi.getCurrentItem());
						LogUtils.i("wvWeightGe.getCurrentItem():"+wvWeightGe.getCurrentItem());
						LogUtils.i("wvWeightXiao.getCurrentItem():"+wvWeightXiao.getCurrentItem());
						LogUtils.i("val:"+val_flag);
						
						float f1 = Float.parseFloat(val_flag);
						
						// The lb text is capped at 352.7, the same top that the clamping in the
						// listener reaches.
						if(f1 > 352.7){
							val_flag = "352.7";
						}
					
					weight.setText(val_flag);
					weight_unit = "lb(s)";
					break;
					
				case 2:
					
					// The first matching branch decides the st text format, so their order
					// matters. For example, qian 1 and shi 0 take the second branch, so bai 0, ge
					// 5 and xiao 0 give "10:5.0".
					if(wvWeightQian.getCurrentItem()==0 & wvWeightShi.getCurrentItem()!=0){
						LogUtils.i("1");
						val_flag = wvWeightBai.getCurrentItem()+":"+wvWeightShi.getCurrentItem()+""+wvWeightGe.getCurrentItem()+"."+
								wvWeightXiao.getCurrentItem();
					}else if(wvWeightQian.getCurrentItem()!=0 & wvWeightShi.getCurrentItem()==0){
						val_flag = wvWeightQian.getCurrentItem()+""+wvWeightBai.getCurrentItem()+":"+wvWeightGe.getCurrentItem()+"."+
								wvWeightXiao.getCurrentItem();
						LogUtils.i("2");
					}else if(wvWeightQian.getCurrentItem()==0 & wvWeightBai.getCurrentItem()==0){
						val_flag = wvWeightBai.getCurrentItem()+":"+(wvWeightShi.getCurrentItem()+1)+""+(wvWeightGe.getCurrentItem()+1)+"."+
								wvWeightXiao.getCurrentItem();
						LogUtils.i("2.5");
					}else if(wvWeightQian.getCurrentItem()==0 & wvWeightShi.getCurrentItem()==0){
						val_flag = wvWeightBai.getCurrentItem()+":"+wvWeightGe.getCurrentItem()+"."+wvWeightXiao.getCurrentItem();
						LogUtils.i("3");
					}else{
						val_flag = wvWeightQian.getCurrentItem()+""+wvWeightBai.getCurrentItem()+":"+wvWeightShi.getCurrentItem()+""+wvWeightGe.getCurrentItem()+"."+
								wvWeightXiao.getCurrentItem();
						LogUtils.i("4");
					}
					
					
					float st_flag = Method.getWeight_fromSttoKg(val_flag);
					Log.d("log", "val:"+val_flag+" valFloat:"+st_flag);
					// If the st text converts to more than 160 kg, it is replaced by the
					// converter's text for 160.0 kg.
					if (st_flag>160) {
						
						val_flag = Method.getWeightfromSTorLBtoKG_DataBase("160.0 kg");
						Log.d("log", "val:"+val_flag+" valFloat:"+st_flag);
					}
					
					
					weight.setText(val_flag);
					weight_unit = "st";
					
					
					break;
				}
			dialog.dismiss();
				

				
			}
		}).create().show();
	}
	/**
	 *  设置初始的当前 身高单位
	 */
	private void setCurUnit() {

		// Any height unit that does not contain "feet" counts as cm.
		if (height_unit.contains("feet")) {
			
			curHeightUnit = "feet";
		} else {
			
			curHeightUnit = "cm";
		}
	}
	
	/**
	 * Opens the height picker in the given unit. In feet, wvHeightShi holds feet from 0 to 8 and
	 * wvHeightGe holds inches, with 8 feet capped at 4 inches and 0 feet starting at 1 inch. In
	 * cm, only wvHeightGe is used, spanning 2 to 255, so its item is cm minus 2.
	 */
	public void SetHeightByWheel(View v,String unit){
		//重新设置身高单位以及滑轮值
		setCurUnit();

		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View heightpickerview=inflater.inflate(R.layout.wheelview_heightchooser,null);
		WheelView wvHeightUnit=(WheelView)heightpickerview.findViewById(R.id.wvHeight_unit);
		wvHeightUnit.setAdapter(new StringWheelAdapter(heightUnit));
		
		WheelView wvHeightShi=(WheelView)heightpickerview.findViewById(R.id.wvHeight_shi);

		WheelView wvHeightGe=(WheelView)heightpickerview.findViewById(R.id.wvHeight_ge);
		
		String heightstr=height.getText().toString();
		
		
		if (unit.equals("feet")) {
				
				wvHeightUnit.setCurrentItem(0);
				wvHeightShi.setVisibility(View.VISIBLE);
				wvHeightShi.setAdapter(new NumericWheelAdapter(0,8, "%01d"));
				wvHeightGe.setAdapter(new NumericWheelAdapter(0,11, "%01d"));
				wvHeightShi.setLabel("'");
				wvHeightGe.setLabel("\"");
				int shi=0;
				try {
						// "5'7''" splits on the apostrophe into "5" and "7" (trailing empty parts
						// are dropped), giving shi 5 and ge 7. Any parse failure falls back to 0.
						shi=!heightstr.split("'")[0].trim().equals("") && heightstr.split("'")[0].trim() != null ? Integer.parseInt(heightstr.split("'")[0].trim()) : 0;
				} catch (Exception e) {
						shi=0;
				}
			
				int ge = 0;
				try {
						Log.i("brave", "User_Register2-value = "+heightstr);
						Log.i("brave", "User_Register2-trim = "+heightstr.split("'")[1].split("\"")[0].trim());
						ge=!heightstr.split("'")[1].split("\"")[0].trim().equals("") && heightstr.split("'")[1].split("\"")[0].trim() != null ? Integer.parseInt(heightstr.split("'")[1].split("\"")[0].trim()) : 0;
				} catch (Exception e) {
						ge=0;
				}
				if(shi == 8){
						
						wvHeightGe.setAdapter(new NumericWheelAdapter(0,4, "%01d"));
						wvHeightGe.setCurrentItem(ge);
						
				}else if(shi == 0){
						wvHeightGe.setAdapter(new NumericWheelAdapter(1,11, "%01d"));
						wvHeightGe.setCurrentItem(ge-1);
				}else{
						wvHeightGe.setCurrentItem(ge);
				}
						
				wvHeightShi.setCurrentItem(shi);
				
		
		      } else {
				
				wvHeightUnit.setCurrentItem(1);
				wvHeightShi.setVisibility(View.INVISIBLE);
				wvHeightShi.setLabel(" ");
				wvHeightGe.setAdapter(new NumericWheelAdapter(2,255, "%01d"));
				wvHeightGe.setLabel(" ");

				
				int cm=0;
				try{
						cm=Integer.parseInt(heightstr);
				}catch(NumberFormatException e){
						e.printStackTrace();
				}
				
				// Converts cm to an item of the adapter that starts at 2. For example, 170 becomes
				// item 168.
				cm-=2;
				wvHeightGe.setCurrentItem(cm);
			}
			
		OnWheelScrollListener heightsl=new OnWheelScrollListener(){

			public void onScrollingStarted(WheelView wheel) {
				timeScrolled=true;
			}
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled=false;
				switch (wvHeightUnit.getCurrentItem()) {
				case 0:	
						wvHeightShi.setVisibility(View.VISIBLE);
						wvHeightShi.setAdapter(new NumericWheelAdapter(0,8, "%01d"));
						wvHeightShi.setLabel("'");
						wvHeightGe.setLabel("\"");
						// Switching from cm converts the shown value (item + 2 cm) with
						// Method.getHeightFromCmToFeet. The resulting "F'I" text is split into the
						// feet and inch wheels.
						if((wheel==wvHeightUnit) & (!curHeightUnit.equals("feet"))){
								curHeightUnit = "feet";
		
								String val = Method.getHeightFromCmToFeet(""+(wvHeightGe.getCurrentItem()+2));
								
								int shi1 = Integer.parseInt(val.split("'")[0]);
								int ge1 = Integer.parseInt(val.split("'")[1]);
								
								Log.i("userInfo", shi1+"'"+ge1);
		
								wvHeightShi.setCurrentItem(shi1);
								
								wvHeightGe.setCurrentItem(ge1);
								
								if(shi1 == 0){
										wvHeightGe.setCurrentItem(ge1);
								}
						}
						// Re-limits the inch wheel for the feet now shown: 0 to 4 at 8 feet, 1 to
						// 11 at 0 feet, and 0 to 11 otherwise.
						if(wvHeightShi.getCurrentItem()==8){
								wvHeightGe.setAdapter(new NumericWheelAdapter(0,4, "%01d"));
								int feet = wvHeightGe.getCurrentItem()>4?4:wvHeightGe.getCurrentItem();
								wvHeightGe.setCurrentItem(feet);
						}else if(wvHeightShi.getCurrentItem()==0){
								if (aaa) {
										wvHeightGe.setCurrentItem(wvHeightGe.getCurrentItem());
										aaa=false;
										bbb=true;
								}
								wvHeightGe.setAdapter(new NumericWheelAdapter(1,11, "%01d"));
						}else{
								if (bbb) {
										wvHeightGe.setCurrentItem(wvHeightGe.getCurrentItem());
										bbb=false;
								}
								wvHeightGe.setAdapter(new NumericWheelAdapter(0,11, "%01d"));
								aaa=true;
						}
						break;
				case 1:
						wvHeightShi.setLabel(" ");
						wvHeightGe.setLabel(" ");
						wvHeightShi.setVisibility(View.INVISIBLE);
						wvHeightGe.setAdapter(new NumericWheelAdapter(2,255, "%01d"));
						// Switching from feet builds "F'I" from the two wheels, converts it to cm,
						// and places item cm minus 2 on the adapter that starts at 2.
						if((wheel==wvHeightUnit) & (!curHeightUnit.equals("cm"))){
								curHeightUnit = "cm";
		
								String val="";
		
								if(wvHeightShi.getCurrentItem()==0){
										val = wvHeightShi.getCurrentItem()+"'"+(wvHeightGe.getCurrentItem());
								}else{
										val = wvHeightShi.getCurrentItem()+"'"+wvHeightGe.getCurrentItem();	
								}
								float cm1 = Method.getHeightFromFeetToCm(val);
								Log.i("userInfo", cm1+"");
								wvHeightGe.setCurrentItem((int)cm1-2);
						}
						break;
					}
				Log.i("Height chooser" , wvHeightShi.getCurrentItem() +" "+wvHeightGe.getCurrentItem()+" "+wvHeightUnit.getCurrentItem());
			}
		};
			
			
		wvHeightUnit.addScrollingListener(heightsl);
		wvHeightShi.addScrollingListener(heightsl);
		wvHeightGe.addScrollingListener(heightsl);
		
		
		new AlertDialog.Builder(this)
					.setView(heightpickerview)
			.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			})
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
		            	// Writes feet as "F'I''", adding 1 to the inch item at 0 feet because that
		            	// adapter starts at 1. cm is written as item plus 2. The chosen unit goes
		            	// into height_unit.
		            	switch (wvHeightUnit.getCurrentItem()) {
						case 0:
								if (wvHeightShi.getCurrentItem()==0) {
									height.setText(String.valueOf(wvHeightShi.getCurrentItem())+"'"+String.valueOf(wvHeightGe.getCurrentItem()+1)+"''");
								} else {
									height.setText(String.valueOf(wvHeightShi.getCurrentItem())+"'"+String.valueOf(wvHeightGe.getCurrentItem())+"''");
								}
		            		
		            		height_unit = "feet";
							break;
						case 1:
		            		
		            		height.setText(""+(wvHeightGe.getCurrentItem()+2));
		            		height_unit = "cm";
							break;
						}
		                dialog.dismiss();	
					}
			}).create().show();
	}
	
	/**
	 * Keeps the non-null, non-empty strings in their original order. An empty input gives an empty
	 * array.
	 */
	public String[] removeNULL(String[] old){  
		List<String> lst=new ArrayList<String>();
		for( String str:old )   
		    {  
			if( str!=null && str.length()!=0 )   
			    {  
				lst.add(str);  
			    }  
		}
		return (String[])lst.toArray(new String[0]);  
	}
	/**
	 * 去除数组中相同元素
	 * @param strArray
	 * @return
	 */
	private String[] removeSAME(String[] strArray){
		// Keeps the first occurrence of each string in order, using equals through List.contains.
		// An empty input returns null, not an empty array.
		List<String> list = new LinkedList<String>();
		for(int i=0;i<strArray.length;i++){
				if(!list.contains(strArray[i])){
						list.add(strArray[i]);
				}
		}
		String[] res = (String[])list.toArray(new String[list.size()]);
		if(res != null && res.length>0){
				return res;
		}else{
				return null;
		}

		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Key code 4 is KEYCODE_BACK. It sends the same extras as the on-screen back arrow,
		// including credentials only when both are non-empty.
		if (keyCode == 4) {

			Intent it = new Intent();
			it.setClass(this, User_Register1.class);
			jumpStop = true;
			Bundle bundle = new Bundle();
			bundle.putInt("fromWhichActivity", 3);
			bundle.putString("first_name", first_name_str);
			bundle.putString("last_name", last_name_str);
			bundle.putString("sex", sex_str);
			bundle.putString("photo", photo_str);
			bundle.putString("photoTS", photoTS_str);
			
			if (!iHealthID_str.equals("")&&!Password_str.equals("")) {
				
				bundle.putString("iHealthID", iHealthID_str);
				bundle.putString("Password", Password_str);
			}
		
			it.putExtras(bundle);
			startActivity(it);
			overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
			
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		Log.e("life", "User_Register2 onPause 被调用");
		super.onPause();
	}
	@Override
	protected void onResume() {
		Log.e("life", "User_Register2 onResume 调用");
		// Cleared on every resume, so jumpStop describes only navigation started after the screen
		// became visible again.
		jumpStop = false;
		super.onResume();
	}
	@Override
	protected void onStop() {
		Log.e("life", "User_Register2 onStop 被调用");
		if (!jumpStop) {
			
		}
		super.onStop();
	}
}
