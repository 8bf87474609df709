/*
 * Shows a single instruction screen for resetting the Wi-Fi of an HS5S or HS6 device and sends new
 * Wi-Fi credentials to it. initView picks the background picture and title from the device type,
 * adjusts text margins for a few screen sizes and models, and builds the device controller and a
 * progress dialog. Tapping the next button checks the network, opens a dialog for the Wi-Fi name
 * and password, and resetWifi passes them with the current user name to Hs6DeviceController.
 * Success closes the screen with a toast; failure only shows a toast so the user can try again.
 */
package com.ellelor.device.guide.hs.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.device.guide.hs.callback.OnDeviceWifiChangedListener;
import com.ellelor.device.guide.hs.callback.OnSetWifiChangedListener;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.device.Hs6DeviceController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageTools;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class ResetCloudDeviceWifiActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Only the values "HS5S" and "HS6" choose a background and title in initView.
   */
  public static final String DEVICE_TYPE_EXTRA_KEY = "type";
  private TextView mTV_title;
  private RelativeLayout rootLayout;
  private TextView mTV_skip;
  private ImageView mIma_back;
  private Bitmap readBitMap;
  private TextView mTV_next;
  private String mDeviceType = "";
  private Context mContext;
  private Hs6DeviceController deviceManager;
  private TextView mTV_txt_1;
  private TextView mTV_txt_2;

  private SetDeviceConnectWifiDialog wifiDialog;
  private AlertDialog wifiProgressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Android requires window features to be requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.device_guide_hs6_4);
    ExitApplication.getInstance().addActivity(this);
    // Set before initView because getProgressDialog builds its dialog from mContext.
    mContext = this;

    mDeviceType = getIntent().getStringExtra(DEVICE_TYPE_EXTRA_KEY);

    initView();
  }

  @SuppressWarnings("deprecation")
  public void initView() {
    mTV_title = (TextView) findViewById(R.id.device_guide_hs6_3_title);
    mTV_title.setTypeface(AppsDeviceParameters.typeFace);

    // Titles longer than 30 characters are shrunk to 14sp so they fit the bar.
    if (mDeviceType.equals("HS5S")) {
      readBitMap = ImageTools.readBitMap(this, R.drawable.device_guide_hs5s_3);
      mTV_title.setText(getResources().getString(R.string.device_guide_hs5s_title));
      if (getResources().getString(R.string.device_guide_hs5s_title).length() > 30) {
        mTV_title.setTextSize(14);
      }
    } else if (mDeviceType.equals("HS6")) {
      readBitMap = ImageTools.readBitMap(this, R.drawable.device_guide_hs6_3);
      mTV_title.setText(getResources().getString(R.string.device_guide_hs6_title));
      if (getResources().getString(R.string.device_guide_hs6_title).length() > 30) {
        mTV_title.setTextSize(14);
      }
    }
    // Wraps the device picture loaded above as the root layout's background; the same bitmap is
    // recycled in onDestroy.
    Drawable drawable = new BitmapDrawable(getResources(), readBitMap);
    rootLayout = (RelativeLayout) findViewById(R.id.device_guide_hs6_3);
    rootLayout.setBackgroundDrawable(drawable);

    mTV_txt_1 = (TextView) findViewById(R.id.device_guide_hs6_3_1_txt);
    mTV_txt_1.setTypeface(AppsDeviceParameters.typeFace_light);
    mTV_txt_1.setText(getResources().getString(R.string.device_guide_hs6_3_1_txt));

    mTV_txt_2 = (TextView) findViewById(R.id.device_guide_hs6_3_2_txt);
    mTV_txt_2.setTypeface(AppsDeviceParameters.typeFace_light);
    mTV_txt_2.setText(getResources().getString(R.string.device_guide_hs6_3_2_txt));

    mIma_back = (ImageView) findViewById(R.id.device_guide_hs6_3_back);
    mIma_back.setOnClickListener(this);

    mTV_skip = (TextView) findViewById(R.id.device_guide_hs6_3_skip);
    mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
    mTV_skip.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
    mTV_skip.setOnClickListener(this);
    // The skip label starts hidden; its click case still finishes the activity exactly like back.
    mTV_skip.setVisibility(View.GONE);

    mTV_next = (TextView) findViewById(R.id.device_guide_hs6_3_button);
    mTV_next.setText(getResources().getString(R.string.device_guide_hs6_3_btn));
    // Button labels longer than 21 characters drop to 18sp.
    if (getResources().getString(R.string.device_guide_hs6_3_btn).length() > 21) {
      mTV_next.setTextSize(18);
    }
    findViewById(R.id.device_guide_hs6_3_button_rel).setOnClickListener(this);

    // Only the first matching branch applies: the named model, then a 480x800 screen, then a
    // 1080x1920 screen except the ALP-AL00 model; setMargins values are pixels.
    if (android.os.Build.MODEL.equals("GT-I9200")) {
      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTV_txt_1.getLayoutParams();
      mlp.setMargins(70, 280, 70, 0);
      mTV_txt_1.setLayoutParams(mlp);
      ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) mTV_txt_2.getLayoutParams();
      mlp1.setMargins(70, 640, 70, 0);
      mTV_txt_2.setLayoutParams(mlp1);
    } else if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTV_txt_1.getLayoutParams();
      mlp.setMargins(35, 100, 35, 0);
      mTV_txt_1.setLayoutParams(mlp);
      ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) mTV_txt_2.getLayoutParams();
      mlp1.setMargins(35, 375, 35, 0);
      mTV_txt_2.setLayoutParams(mlp1);

      mTV_title.setTextSize(12);
      mTV_next.setTextSize(14);
    } else if (AdaptationUtils.getInstance().is1080_1920(this)
        && !android.os.Build.MODEL.equals("ALP-AL00")) {
      AdaptationUtils.viewToMargin(mTV_txt_1, -1, -1, 0, 300, 0, 0);
      AdaptationUtils.viewToMargin(mTV_txt_2, -1, -1, 0, 950, 0, 0);
      mTV_txt_1.setGravity(Gravity.START);
      mTV_txt_2.setGravity(Gravity.START);
    }

    deviceManager = new Hs6DeviceController(this);

    // Built once and reused for every attempt, so each try shows and dismisses the same dialog.
    wifiProgressDialog = getProgressDialog();
  }

  /**
   * A new input dialog is created on each call; its listener hides the keyboard whether the user
   * submits or cancels.
   */
  public void showWifiDialog() {
    wifiDialog = new SetDeviceConnectWifiDialog(this);
    wifiDialog.setOnSetWifiChangedListener(new OnSetWifiChangedListener() {

      @Override
      public void setWifi(String wifiName, String password) {
        LogUtils.e("WIFI", "setWifi");
        InputMethodManager imm =
            (InputMethodManager) ResetCloudDeviceWifiActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard before the progress dialog covers the screen.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The progress dialog cannot be cancelled, so it stays up until resetWifi's callback
        // dismisses it.
        wifiProgressDialog.show();
        resetWifi(wifiName, password);
      }

      @Override
      public void cancel() {
        InputMethodManager imm =
            (InputMethodManager) ResetCloudDeviceWifiActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    });

    wifiDialog.show();
  }

  /**
   * The user name comes from UserController at call time; each callback dismisses the progress
   * dialog before showing its toast.
   */
  public void resetWifi(String wifiName, String password) {
    UserController userController = new UserController(this);
    deviceManager.setWifiToDevice(userController.getCurrentUserName(), wifiName, password,
        new OnDeviceWifiChangedListener() {

          @Override
          public void onSuccess() {
            LogUtils.e("WIFI", "nextStep");
            wifiProgressDialog.dismiss();
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.set_wifi_ok),
                    Toast.LENGTH_SHORT)
                .show();
            // Only a successful set closes the screen; on failure it stays open so the user can
            // retry.
            finish();
          }

          @Override
          public void onFail() {
            LogUtils.e("WIFI", "onFail");
            wifiProgressDialog.dismiss();
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.set_wifi_no),
                    Toast.LENGTH_SHORT)
                .show();
          }
        });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.device_guide_hs6_3_back:
        finish();
        break;
      case R.id.device_guide_hs6_3_skip:
        finish();
        break;
      case R.id.device_guide_hs6_3_button_rel:
        // Without a network connection a toast is shown and the Wi-Fi dialog is not opened.
        boolean isNetworkConnected = Method.isNetworkConnected(mContext);
        if (!isNetworkConnected) {
          Toast.makeText(
                  mContext,
                  getResources().getString(R.string.user_login_signin_toast_902),
                  Toast.LENGTH_SHORT)
              .show();
          break;
        }
        showWifiDialog();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the bitmap's pixel memory once the screen goes away, then asks for a collection.
    if (!readBitMap.isRecycled()) {
      readBitMap.recycle();
      System.gc();
    }
  }

  public AlertDialog getProgressDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setView(new ProgressBar(mContext));
    AlertDialog dialog = builder.create();

    // Neither back nor an outside touch dismisses it; only the Wi-Fi callbacks do.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    // Sets a fixed 300-pixel width on the window that create() produced.
    params.width = 300;
    dialog.getWindow().setAttributes(params);
    return dialog;
  }
}
