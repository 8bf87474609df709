/*
 * Lets the user pick a target weight in kilograms, pounds or stone, depending on the current
 * user's unit setting, saves it to the user record, and then moves on in the scale setup guide.
 * Tapping the weight field or its container starts one of three number-picker activities for a
 * result. onActivityResult normalises the returned string and writes it back into the field. The
 * Done button converts the field text back through Method.weightConvert3 and stores it. The step-4
 * screen is reached only through a non-cancelable dialog, which passes the type and decode extras
 * that this screen received.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.input.hs.HSNumberPickerWeight;
import com.ellelor.input.hs.HSNumberPickerWeightLbs;
import com.ellelor.input.hs.HSNumberPickerWeightSt;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.Locale;

public class DeviceGuide_HS6_HS5S_3 extends Activity implements View.OnClickListener {
  private TextView tvTitle, tvTargetTxt1, tvTargetTxt2, tv_weight_unit;
  private EditText etTargetWeight;
  private RelativeLayout rlTargetWeight;
  private Button btnDone;
  private ImageView ivBack;
  private String TAG = "DeviceGuide_HS6_HS5S_3";
  private Context mContext;
  private String mDeviceType = "";
  private String mDecode = "";
  /**
   * Read once, when the activity is constructed; 0 selects kilograms, 1 selects pounds, and any
   * other value selects stone, for the display, the picker and the conversion alike.
   */
  private int unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
  /**
   * Stored user weight, used only to prefill the field in onCreate.
   */
  private float weightDef;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.device_guide_hs6_3);
    
    mDeviceType = getIntent().getStringExtra("type");
    mDecode = getIntent().getStringExtra("decode");
    Log.i(TAG, "mDeviceType = " + mDeviceType);
    
    tvTitle = (TextView) findViewById(R.id.device_guide_hs6_3_title);
    tvTargetTxt1 = (TextView) findViewById(R.id.device_guide_hs6_3_txt1);
    tvTargetTxt2 = (TextView) findViewById(R.id.device_guide_hs6_3_txt2);
    tvTitle.setTypeface(AppsDeviceParameters.typeFace);
    tvTargetTxt1.setTypeface(AppsDeviceParameters.typeFace_light);
    tvTargetTxt2.setTypeface(AppsDeviceParameters.typeFace_light);  
    
    rlTargetWeight = (RelativeLayout) findViewById(R.id.rl_select_target);
    ivBack = (ImageView) findViewById(R.id.device_guide_hs6_3_back);
    etTargetWeight = (EditText) findViewById(R.id.select_target);
    btnDone = (Button) findViewById(R.id.target_weight_done);
    tv_weight_unit = (TextView) findViewById(R.id.weight_unit);
    rlTargetWeight.setOnClickListener(this);
    ivBack.setOnClickListener(this);
    etTargetWeight.setOnClickListener(this);
    // TYPE_NULL keeps the soft keyboard from opening, so the text changes only through picker
    // results.
    etTargetWeight.setInputType(InputType.TYPE_NULL);
    btnDone.setOnClickListener(this);
    weightDef = SomeMethods.getUserWeight();
    
    // The same unit code is passed to weightConvert3 here and again when Done converts the text
    // back, so both directions use one unit.
    if(unit == 0){
  		etTargetWeight.setText(Method.weightConvert3(String.valueOf(weightDef) , 0));
  		tv_weight_unit.setText(getResources().getString(R.string.input_hs_weight_unit_kg));
  	}else if(unit == 1){
  		etTargetWeight.setText(Method.weightConvert3(String.valueOf(weightDef) , 1));
  		tv_weight_unit.setText(getResources().getString(R.string.input_hs_weight_unit_lbs));
  	}else{
  		etTargetWeight.setText(Method.weightConvert3(String.valueOf(weightDef) , 2));
  		tv_weight_unit.setText(getResources().getString(R.string.input_hs_weight_unit_st));
  	}
    
    // Only a German locale on a 480x800 screen gets the extra 20-pixel bottom margin under the
    // second text.
    if (Locale.getDefault().getLanguage().equals("de")
			&& AppsDeviceParameters.screenWidth == 480
			&& AppsDeviceParameters.screenHeigh == 800) {
		ViewGroup.MarginLayoutParams linerParamsTxt1 = (ViewGroup.MarginLayoutParams) tvTargetTxt2
				.getLayoutParams();
		linerParamsTxt1.setMargins(0, 0, 0, 20);
		tvTargetTxt2.setLayoutParams(linerParamsTxt1);
	}
  }
  
  @Override
  public void onClick(View v) {
    switch(v.getId()){
    case R.id.device_guide_hs6_3_back:
      if (Method.isOpenWiFi(this)) {// 打开wifi 返回到 DeviceGuide_HS6_HS5S_2页面
        Intent intent = new Intent(DeviceGuide_HS6_HS5S_3.this,DeviceGuide_HS6_HS5S_2.class);
        intent.putExtra("type", mDeviceType);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        finish();
      } else {// 没打开wifi 返回到 DeviceGuide_HS6_HS5S_1页面
        Intent intent = new Intent(DeviceGuide_HS6_HS5S_3.this,DeviceGuide_HS6_HS5S_1.class);
        intent.putExtra("type", mDeviceType);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        finish();
      }
      break;
   // The field and its surrounding layout open the same picker, so tapping anywhere on the row
   // behaves the same way.
   case R.id.select_target:
	  if(unit == 0){
		  weightPickerKg(); 
	  }else if(unit == 1){
		  weightPickerLbs();
	  }else{
		  weightPickerSt();
	  }
	  break;
   case R.id.rl_select_target:
	   if(unit == 0){
		   weightPickerKg();  
	   }else if(unit == 1){
		   weightPickerLbs();
	   }else{
		   weightPickerSt();
	   }
      break;
   case R.id.target_weight_done:
      try {//输入框为空时转换报错
        // 更新用户表体重
        if (SomeMethods.updateUserWeight(Float.parseFloat(Method.weightConvert3(String.valueOf(etTargetWeight.getText()) , unit)))) {
          Log.i(TAG, "更新用户表体重成功!");
    			// Any type other than HS6 or HS5S shows no dialog, so after saving nothing more
    			// happens.
    			if (mDeviceType.equals("HS6")) {
    				new AlertDialog.Builder(mContext)
    						.setTitle(mContext.getResources().getString(R.string.hs6_guide_reset_wifi_title))
    						.setMessage(mContext.getResources().getString(R.string.hs6_guide_reset_wifi_txt))
    						.setCancelable(false)
    						.setPositiveButton(R.string.Cancel,
    								new DialogInterface.OnClickListener() {
    									@Override
    									public void onClick(DialogInterface dialog,
    											int which) {
    										dialog.dismiss();
    										DeviceGuide_HS6_HS5S_3.this.finish();
    									}
    								})
    						.setNegativeButton(R.string.ok,
    								new DialogInterface.OnClickListener() {
    									@Override
    									public void onClick(DialogInterface dialog,
    											int which) {
    										dialog.dismiss();
    										Intent intent = new Intent(
    												DeviceGuide_HS6_HS5S_3.this,
    												DeviceGuide_HS6_HS5S_4.class);
    										intent.putExtra("type", mDeviceType);
    										intent.putExtra("decode", mDecode);
    										startActivity(intent);
    										finish();
    									}
    								}).create().show();
    			} else if (mDeviceType.equals("HS5S")) {
    				new AlertDialog.Builder(mContext)
    						.setTitle(mContext.getResources().getString(R.string.hs5s_guide_reset_wifi_title))
    						.setMessage(mContext.getResources().getString(R.string.hs5s_guide_reset_wifi_txt))
    						.setCancelable(false)
    						.setPositiveButton(R.string.Cancel,
    								new DialogInterface.OnClickListener() {
    									@Override
    									public void onClick(DialogInterface dialog,
    											int which) {
    										dialog.dismiss();
    										DeviceGuide_HS6_HS5S_3.this.finish();
    									}
    								})
    						.setNegativeButton(R.string.ok,
    								new DialogInterface.OnClickListener() {
    									@Override
    									public void onClick(DialogInterface dialog,
    											int which) {
    										dialog.dismiss();
    										Intent intent = new Intent(
    												DeviceGuide_HS6_HS5S_3.this,
    												DeviceGuide_HS6_HS5S_4.class);
    										intent.putExtra("type", mDeviceType);
    										intent.putExtra("decode", mDecode);
    										startActivity(intent);
    										finish();
    									}
    								}).create().show();
    			}          
        } else {
          Log.e(TAG, "更新用户表体重失败!");
        }
      } catch (NumberFormatException e) { 
        e.printStackTrace();
      }
      break;
    }
    
  }

  /**
	 * 体重控件选择，公制
	 */
  private void weightPickerKg() {
  	// isFastDoubleClick suppresses repeated taps so that only one picker is started.
  	if (!Method.isFastDoubleClick()) {
  		Intent weight = new Intent();
  		String sWeight = etTargetWeight.getText().toString();
  		// Pads to five characters, for example "72.5" becomes "072.5". Request code 1 is matched
  		// in onActivityResult.
  		weight.putExtra("weight", addZeroFront(sWeight, 5));
  		weight.setClass(this, HSNumberPickerWeight.class);
  		this.startActivityForResult(weight, 1);
  	}
  }
  
  /**
	 * 体重控件选择，英制
	 */
private void weightPickerLbs() {
    if (!Method.isFastDoubleClick()) {
      Intent weight = new Intent();
      String sWeight = etTargetWeight.getText().toString();
      weight.putExtra("weightlbs", addZeroFront(sWeight, 5));
      weight.setClass(this, HSNumberPickerWeightLbs.class);
      // Request code 10 is matched to the weightlbsBack result key.
      this.startActivityForResult(weight, 10);
    }
}
  
/**
   * 体重控件选择，英石
   */
private void weightPickerSt() {
    if (!Method.isFastDoubleClick()) {
    	Intent weight = new Intent();
      String sWeight = etTargetWeight.getText().toString();
      // Expects "stone:pounds" text with a colon, because split(":")[1] is read. For example,
      // "11:4.5" gives "11" padded to 2 and "4.5" padded to 4, sent as "11:04.5".
      weight.putExtra("weightst", addZeroFront(removeZero(sWeight.split(":")[0]), 2)
							+ ":" + addZeroFront(removeZero(sWeight.split(":")[1]), 4));
      weight.setClass(this, HSNumberPickerWeightSt.class);
      this.startActivityForResult(weight, 11);
    }
}

/**
 * Strips every leading zero and returns "0" when nothing is left. For example, "007" gives "7",
 * "000" gives "0", and "0.5" gives ".5", which addZeroPoint then repairs.
 */
public String removeZero(String str) {
	str = str.replaceFirst("^0*", "");
	if (str.equals("")) {
		return "0";
	}
	return str;
}

/** 在字符串前补0至指定长度 */
public String addZeroFront(String str, int count) {
	StringBuffer sb = new StringBuffer();
	// The bound is count minus the original length. If the string is already as long as count or
	// longer, nothing is added and it is returned unchanged.
	for (int i = 0; i < count - str.length(); i++)
		sb.append("0");
	sb.append(str);
	return sb.toString();
}
/**
 * 防止转换解析的时候，出现00... .0...
 * 
 * @param str
 * @return
 */
public String addZeroPoint(String str) {
	// Restores the zero that removeZero strips before a decimal point, so ".5" becomes "0.5".
	if (str.startsWith(".")) {
		return "0" + str;
	} else {
		return str;
	}
}
  
  @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// The request codes match the picker launches: 1 for kilograms, 10 for pounds and 11 for
	// stone. Each picker returns its value under its own extra key.
	switch (requestCode) {
	case 1:// kg
		// A missing intent or a non-OK result leaves the field text unchanged.
		if (null != data && RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			String setWeight = bundle.getString("weightBack");
			etTargetWeight.setText(addZeroPoint(removeZero(setWeight)));
		}
		break;
	case 10:// lbs
		if (null != data && RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			String setWeight = bundle.getString("weightlbsBack");
			etTargetWeight.setText(addZeroPoint(removeZero(setWeight)));
		}
		break;
	case 11:// st
		if (null != data && RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			String setWeight = bundle.getString("weightstBack");
			// A zero stone count is stripped entirely by removeZero, so "00:05" becomes ":05".
			// addZeroPoint ignores a leading colon, so a "0" is prefixed here, giving "0:05".
			if (addZeroPoint(removeZero(setWeight)).startsWith(":")) {
				etTargetWeight.setText("0"
						+ addZeroPoint(removeZero(setWeight)));
			} else {
				etTargetWeight.setText(addZeroPoint(removeZero(setWeight)));
			}
		}
		break;
	default:
		break;
	}
}
}
