/*
 * Shows the instruction page for an HS5S or HS6 scale, chosen by the "type" extra, with a product
 * picture as the page background. Per-device margin and text-size tweaks are applied for one phone
 * model and two screen sizes. The main button opens the WiFi name and password dialog when a
 * network connection exists, and shows a toast otherwise. Back returns to step 2 or step 1,
 * depending on whether WiFi is on. The background bitmap is loaded in onCreate and recycled in
 * onDestroy.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageTools;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS6_HS5S_4 extends Activity implements View.OnClickListener {
  private TextView mTV_title;
  private TextView mTV_txt_1;
  private TextView mTV_txt_2;
  private TextView mTV_skip;
  private TextView mTV_next;
  private ImageView mIma_back;
  private RelativeLayout mReldevice_guide_hs6_3;
  /**
   * Kept as a field so that onDestroy can recycle the bitmap that backs the layout background.
   */
  private Bitmap readBitMap;
  private Context mContext ;
  private String mDeviceType = "";
  private String mDecode = "";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.device_guide_hs6_4);
    // Registers this activity with the ExitApplication singleton.
    ExitApplication.getInstance().addActivity(this);
    mContext = this;
    
    mDeviceType = getIntent().getStringExtra("type");
    mDecode = getIntent().getStringExtra("decode");
    
    mTV_title = (TextView) findViewById(R.id.device_guide_hs6_3_title);
    mTV_title.setTypeface(AppsDeviceParameters.typeFace);
    // Only the values "HS5S" and "HS6" load a picture and set a title.
    if (mDeviceType.equals("HS5S")) {
      readBitMap = ImageTools.readBitMap(this,
          R.drawable.device_guide_hs5s_3);
      mTV_title.setText(getResources().getString(
          R.string.device_guide_hs5s_title));
      // 字体大于一行时，字体变小
      if (getResources().getString(R.string.device_guide_hs5s_title).length() > 30) {
        mTV_title.setTextSize(14);
      }
    } else if (mDeviceType.equals("HS6")) {
      readBitMap = ImageTools.readBitMap(this, R.drawable.device_guide_hs6_3);
      mTV_title.setText(getResources().getString(R.string.device_guide_hs6_title));
    // 字体大于一行时，字体变小
      if (getResources().getString(R.string.device_guide_hs6_title).length() > 30) {
        mTV_title.setTextSize(14);
      }
    }
    // The bitmap is wrapped with the activity's resources and set as the background of the root
    // layout.
    BitmapDrawable bd = new BitmapDrawable(getResources(), readBitMap);
    mReldevice_guide_hs6_3 = (RelativeLayout) findViewById(R.id.device_guide_hs6_3);
    mReldevice_guide_hs6_3.setBackgroundDrawable(bd);
    
    mTV_txt_1 = (TextView) findViewById(R.id.device_guide_hs6_3_1_txt);
    mTV_txt_1.setTypeface(AppsDeviceParameters.typeFace_light);
    mTV_txt_1
        .setText(getResources().getString(R.string.device_guide_hs6_3_1_txt));
    
    mTV_txt_2 = (TextView) findViewById(R.id.device_guide_hs6_3_2_txt);
    mTV_txt_2.setTypeface(AppsDeviceParameters.typeFace_light);
    mTV_txt_2
        .setText(getResources().getString(R.string.device_guide_hs6_3_2_txt));
    
    mIma_back = (ImageView) findViewById(R.id.device_guide_hs6_3_back);
    mIma_back.setOnClickListener(this);
    
    mTV_skip = (TextView) findViewById(R.id.device_guide_hs6_3_skip);
    mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
    mTV_skip.setText(getResources().getString(
        R.string.device_guide_bp3_1_skip));
    mTV_skip.setOnClickListener(this);
    
    mTV_skip.setVisibility(View.GONE);
    mTV_next = (TextView) findViewById(R.id.device_guide_hs6_3_button);
    mTV_next.setText(getResources().getString(R.string.device_guide_hs6_3_btn));
    // 字体大于一行时，字体变小
        if (getResources().getString(R.string.device_guide_hs6_3_btn).length() > 21) {
          mTV_next.setTextSize(18);
        }
    RelativeLayout mReidevice_guide_1_3_button_rel = (RelativeLayout) findViewById(R.id.device_guide_hs6_3_button_rel);
    mReidevice_guide_1_3_button_rel.setOnClickListener(this);
 // 判断是不是手机型号 GT-I9200
 		if (Build.MODEL.equals("GT-I9200")) {
 			ViewGroup.MarginLayoutParams linerParamsTxt1 = (ViewGroup.MarginLayoutParams) mTV_txt_1
 	        .getLayoutParams();
 	    linerParamsTxt1.setMargins(70, 280, 70, 0);
 	    mTV_txt_1.setLayoutParams(linerParamsTxt1);

 	  	ViewGroup.MarginLayoutParams linerParamsTxt2 = (ViewGroup.MarginLayoutParams) mTV_txt_2
 	        .getLayoutParams();
 	  	linerParamsTxt2.setMargins(70, 640, 70, 0);
 	  	mTV_txt_2.setLayoutParams(linerParamsTxt2);
 		} else if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams linerParamsTxt1 = (ViewGroup.MarginLayoutParams) mTV_txt_1
					.getLayoutParams();
			linerParamsTxt1.setMargins(35, 100, 35, 0);
			mTV_txt_1.setLayoutParams(linerParamsTxt1);
			ViewGroup.MarginLayoutParams linerParamsTxt2 = (ViewGroup.MarginLayoutParams) mTV_txt_2
					.getLayoutParams();
			linerParamsTxt2.setMargins(35, 375, 35, 0);
			mTV_txt_2.setLayoutParams(linerParamsTxt2);
			mTV_title.setTextSize(12);
			mTV_next.setTextSize(14);
		} else if (AdaptationUtils.is1080_1920()) {
			AdaptationUtils.viewToMargin(mTV_txt_1, -1, -1, 0, 300, 0, 0);
			AdaptationUtils.viewToMargin(mTV_txt_2, -1, -1, 0, 950, 0, 0);
			mTV_txt_1.setGravity(Gravity.LEFT);
			mTV_txt_2.setGravity(Gravity.LEFT);
		}
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.device_guide_hs6_3_back:
      if (Method.isOpenWiFi(this)) {// 打开wifi 返回到 DeviceGuide_HS6_HS5S_2页面
        Intent mintent = new Intent(DeviceGuide_HS6_HS5S_4.this,DeviceGuide_HS6_HS5S_2.class);
        mintent.putExtra("type", mDeviceType);
        startActivity(mintent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        finish();
      } else {// 没打开wifi 返回到 DeviceGuide_HS6_HS5S_1页面
        Intent mintent = new Intent(DeviceGuide_HS6_HS5S_4.this, DeviceGuide_HS6_HS5S_1.class);
        mintent.putExtra("type", mDeviceType);
        startActivity(mintent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        finish();
      }
      break;
    case R.id.device_guide_hs6_3_skip: // 退出配置页面
      finish();
      break;
    case R.id.device_guide_hs6_3_button_rel: // 打开输入wifi名称密码弹框
      // The dialog is only built when Method.isNetworkConnected reports a connection; otherwise a
      // toast is shown and the screen stays.
      if (Method.isNetworkConnected(mContext)) {
        SetWIFI_WIFI_Dialog mSetWIFI_WIFI_Dialog = new SetWIFI_WIFI_Dialog(
            mContext);
        // GetWiFiInfo_hs6 is called for both HS6 and HS5S.
        mSetWIFI_WIFI_Dialog.GetWiFiInfo_hs6();
      } else {
        Toast.makeText(mContext,
            getResources().getString(R.string.user_login_signin_toast_902),
            Toast.LENGTH_SHORT).show();
      }
      break;
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The isRecycled check stops the bitmap from being recycled a second time.
    if (! readBitMap.isRecycled()) {
      readBitMap.recycle();// 回收图片所占的内存
      System.gc();// 提醒系统及时回收
    }
  }
}
