/*
 * Shows a three-page swipe guide in a nearly full-screen window, with indicator dots that follow
 * the selected page. onCreate inflates the pages, wires the close and set-swim-mode buttons found
 * on the third page, and loads the stored device rows through UserDeviceDBTools. The close button
 * only finishes. The set button saves the value "no" through SharedPreferencesUtils under the
 * am4_guide name and the current user name. It then opens SettingMyDeviceDetailsAM4 for each
 * loaded device with connect state 1 whose type contains "AM" or "Act", and finishes.
 */
package com.ellelor.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.SettingMyDeviceDetailsAM4;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WaveGuideActivity extends Activity implements View.OnClickListener{
	private String TAG = "WaveGuideActivity";
	
	private ViewPager mViewPager;
	private ImageView mPage0, mPage1, mPage2;     //页码指示图片
	private LinearLayout linearLayout_indicator;
	private ImageButton ibtCloseSwimMode;
	private Button btnSetSwimMode;
	
	/**
	 * Name used when saving the guide preference from the set button.
	 */
	public static String sp_am4Guide = "am4_guide";
	/*DbUtils*/
	private List<Data_TB_Device> dataTBDevice = null; 
	/**
	 * Filled once at the end of onCreate, so onClick sees the devices as stored when the activity
	 * was created, not when the button is pressed.
	 */
	private UserDeviceDBTools userDevice=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/*去除自带的标题*/
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// The no-title request comes before setContentView, which Android requires for window
		// features.
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.am_wave_guide_main);
		  /* 获取屏幕尺寸 */
		  Display display = getWindowManager().getDefaultDisplay();
		  /* 获取当前界面的Window对象信息，用来重置LayoutParams */
		  Window win = WaveGuideActivity.this.getWindow();
		  /* 获取LayoutParams */
		  WindowManager.LayoutParams wlp = win.getAttributes();
		  /* 设置宽度为全屏 */
		  wlp.height = (int)  (display.getHeight() * 0.95);
		  // Height is 95% of the display and width is the full display, so a 2000-pixel-tall
		  // display gives a 1900-pixel window.
		  wlp.width = display.getWidth();
		  /* 为窗口设置属性 */
		  win.setAttributes(wlp);
		  
		mViewPager = (ViewPager) findViewById(R.id.viewpager);   
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		
		linearLayout_indicator = (LinearLayout) findViewById(R.id.layout_indicator);
		
		//显示3页
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.am_wave_guide1,null);
		View view2 = inflater.inflate(R.layout.am_wave_guide2, null);
		View view3 = inflater.inflate(R.layout.am_wave_guide3, null);
		
		//每个页面的View数据
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		
		//填充ViewPager的数据适配器
		GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(views, this);
		// Page order follows views, so indexes 0 to 2 match the cases in onPageSelected.
		mViewPager.setAdapter(mPagerAdapter);
		
		// Both buttons are looked up in view3 because they belong to the third page's inflated
		// layout, not to the activity layout.
		ibtCloseSwimMode = (ImageButton) view3.findViewById(R.id.ibt_close_swim_mode);
		ibtCloseSwimMode.setOnClickListener(this);
		btnSetSwimMode = (Button) view3.findViewById(R.id.btn_am_wave_set_swim_mode);
		btnSetSwimMode.setOnClickListener(this);
		
		/*select出设备*/
		userDevice=UserDeviceDBTools.getInstance();
		userDevice.init(this);
		dataTBDevice = userDevice.selectDevice();
	}

	/**
	 * Greek or French shrinks one text to 10 in scaled pixels, the default unit of
	 * setTextSize(float). Greek also sets two texts from dimen x24, using COMPLEX_UNIT_PX because
	 * getDimension already returns pixels.
	 */
	public void tackleWithMultilanguage(View v) {
		TextView tv_wave_guide_displays_swim_blabla = (TextView) v.findViewById(R.id.tv_wave_guide_displays_swim_blabla);
		
		
		TextView tv_set_swim_goals_blabla = (TextView) v.findViewById(R.id.tv_set_swim_goals_blabla);
		TextView tv_when_you_swim_blabla = (TextView) v.findViewById(R.id.tv_when_you_swim_blabla);
		String language = Locale.getDefault().getLanguage();
		if (language.equals("el") || language.equals("fr")) {//希腊语，法语
			tv_wave_guide_displays_swim_blabla.setTextSize(10);
		} 
		if (language.equals("el")) {
			tv_set_swim_goals_blabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
			tv_when_you_swim_blabla.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageSelected(int index) {
			// Only the dot of the selected page gets the focused image; an index outside 0 to 2
			// leaves the dots unchanged.
			switch (index) {
			case 0:
				linearLayout_indicator.setVisibility(View.VISIBLE);
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
				break;
			case 1:
				linearLayout_indicator.setVisibility(View.VISIBLE);
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
				break;
			case 2:
				linearLayout_indicator.setVisibility(View.VISIBLE);
				linearLayout_indicator.setVisibility(View.VISIBLE);
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibt_close_swim_mode:
			finish();
			break;
		// Before saving the preference, each single quote in the user name is doubled, so "a'b"
		// becomes "a''b".
		case R.id.btn_am_wave_set_swim_mode:
			 /*进入wave设置模式*/ 
			SharedPreferencesUtils.savePreferenceString(sp_am4Guide, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
			// Each matching device starts its own settings screen; if none match, the activity
			// simply finishes.
			for(int i=0;i<dataTBDevice.size();i++) {
				if(dataTBDevice.get(i).getConnectState()==1){
					Log.i(TAG, "dataTBDevice.get(i).getDeviceType()=="+dataTBDevice.get(i).getDeviceType());
					// contains is case-sensitive, so types such as "AM3S" and "AM4" match, as do
					// any types containing "Act".
					if(dataTBDevice.get(i).getDeviceType().contains("AM")||dataTBDevice.get(i).getDeviceType().contains("Act")) {
						Log.i(TAG, "进入了！");
						Intent intent = new Intent();
						// type carries the display name from renameAM and type_real the stored
						// type; mac and mac_real both carry the device id.
						intent.putExtra("type", renameAM(dataTBDevice.get(i).getDeviceType()));
						intent.putExtra("type_real", dataTBDevice.get(i).getDeviceType());
						intent.putExtra("mac", dataTBDevice.get(i).getmDeviceId());
						intent.putExtra("mac_real", dataTBDevice.get(i).getmDeviceId());
						intent.putExtra("hversion", dataTBDevice.get(i)
								.getHwVer());
						intent.putExtra("fversion", dataTBDevice.get(i)
								.getFwVer());
						intent.putExtra("connectState", dataTBDevice.get(i)
								.getConnectState());
						intent.setClass(WaveGuideActivity.this, SettingMyDeviceDetailsAM4.class);
						startActivity(intent);
					}
				}
			}
			// Finishes whether or not any settings screen was started.
			finish();
			break;
		}
	}
	/**
	 * Matches without regard to case: "am3s" becomes "Edge", "AM4" becomes "Wave", and any other
	 * type such as "AM3" comes back unchanged.
	 */
	public String renameAM(String type){
		
		if(type.equalsIgnoreCase("AM3S")){
			type="Edge";
		}else if(type.equalsIgnoreCase("AM4")){
			type="Wave";
		}
		return type;
	}
}
