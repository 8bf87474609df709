/*
 * Builds the settings tab, where each row starts its own settings activity and several rows are
 * shown or hidden by runtime conditions. findView stores the host activity as mContext and sets
 * the toolbar title. bindData runs on each resume and whenever the fragment is unhidden. It reads
 * the Samsung Health connection flag, rewires every row through initUI and then sets the
 * visibility of the Partner and Samsung Health rows.
 */
package com.ellelor.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.googlefit.GoogleFitActivity;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.s_health.SHealthInitialization;
import com.ellelor.setting.reminder.ReminderActivity;
import com.ellelor.shealth.SettingShealth;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import prireVel.V2.R;

import java.util.Locale;

public class SettingFragment extends BaseFragment {

  private static final String TAG = "SettingFragment";
  RelativeLayout relativeLayout_goals;
  RelativeLayout relativeLayout_unit;
  RelativeLayout relativeLayout_partner;
  RelativeLayout relativeLayout_about;
  RelativeLayout relativeLayout_shealth;
  RelativeLayout relativeLayout_googleFit;
  RelativeLayout reminderButton;
  RelativeLayout rlWalkingChallenge;
  /**
   * Copy of SHealthInitialization.connection taken at each bindData; true shows the Samsung Health
   * row, false hides it.
   */
  private boolean flag = false;
  private Context mContext;
  private HealthDataStore mStore = null;
  private View mView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Switches the host activity to the platform light theme before this fragment's layout is
    // inflated.
    getActivity().setTheme(android.R.style.Theme_DeviceDefault_Light);
    mView = inflater.inflate(R.layout.setting, container, false);
    return mView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Fragments switched with hide and show get no onResume, so unhiding refreshes the rows here
    // instead.
    if (!hidden) {
      bindData();
    }
  }

  /**
   * Runs on every bindData, so views are found again and each click listener replaces the one set
   * before. The lambdas read mContext only when clicked, so findView must have run by then.
   */
  private void initUI() {
    relativeLayout_goals = (RelativeLayout) mView.findViewById(R.id.goals);
    relativeLayout_unit = (RelativeLayout) mView.findViewById(R.id.unit);
    relativeLayout_partner = (RelativeLayout) mView.findViewById(R.id.partner);
    relativeLayout_about = (RelativeLayout) mView.findViewById(R.id.about);
    relativeLayout_shealth = (RelativeLayout) mView.findViewById(R.id.shealth);
    relativeLayout_googleFit = (RelativeLayout) mView.findViewById(R.id.google_fit_layout);
    rlWalkingChallenge = (RelativeLayout) mView.findViewById(R.id.rl_walking_challenge);

    reminderButton = (RelativeLayout) mView.findViewById(R.id.reminder_layout);

    showGoogleFitItem();
    relativeLayout_shealth.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, SettingShealth.class);
          startActivity(intent);
        });

    relativeLayout_goals.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, SettingGoalActivity.class);
          startActivity(intent);
        });

    relativeLayout_unit.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, SettingUnitActivity.class);
          startActivity(intent);
        });
    relativeLayout_partner.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, SettingPartnerActivity.class);
          startActivity(intent);
        });
    rlWalkingChallenge.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, SettingWalkingChallengeActivity.class);
          startActivity(intent);
        });
    relativeLayout_about.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, SettingAboutActivity.class);
          startActivity(intent);
        });
    reminderButton.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, ReminderActivity.class);
          startActivity(intent);
        });

    relativeLayout_googleFit.setOnClickListener(
        (v) -> {
          Intent intent = new Intent(mContext, GoogleFitActivity.class);
          startActivity(intent);
        });
  }

  /**
   * The Google Fit row appears only when GoogleFitManager reports support; otherwise GONE removes
   * it from the layout instead of leaving a blank gap.
   */
  private void showGoogleFitItem() {
    if (GoogleFitManager.getInstance(getContext()).isSupportGoogleFit()) {
      relativeLayout_googleFit.setVisibility(View.VISIBLE);
    } else {
      relativeLayout_googleFit.setVisibility(View.GONE);
    }
  }

  /** findViews */
  @Override
  public void findView() {
    mContext = getActivity();

    toolBarBuilder.setView(mView);
    toolBarBuilder.setTitle(UIUtils.getString(R.string.setting));
  }

  @Override
  public void onResume() {
    super.onResume();
    bindData();
  }

  /** 绑定数据 */
  @Override
  public void bindData() {
    flag = SHealthInitialization.connection;

    initUI();
    // Partner row rule: it is hidden when the default locale's country is CN or Method.isLocalUR
    // is true; otherwise it is hidden only if getHostType returns 0 for the current user.
    if (Locale.getDefault().getCountry().equals("CN")
        || Method.isLocalUR(getActivity())) { // 隐藏设置-》Partner Service
      relativeLayout_partner.setVisibility(View.GONE);
    } else {
      // Each single quote in the user name is doubled before the lookup, the usual escaping for a
      // quote inside an SQL string literal; for example a'b becomes a''b.
      if (Method.getHostType(
              mContext, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
          == 0) {
        relativeLayout_partner.setVisibility(View.GONE);
      } else {
        relativeLayout_partner.setVisibility(View.VISIBLE);
      }
    }


    // The Samsung Health row is recomputed on every bindData, so it follows the connection flag
    // each time the tab is shown.
    if (!flag) {
      relativeLayout_shealth.setVisibility(View.GONE);
    } else {
      relativeLayout_shealth.setVisibility(View.VISIBLE);
    }

    // The user's nation is only read and logged here; no row's visibility depends on it in this
    // method.
    String userNation =
          UserInfoDao.getDefault().getUserNation(AppsDeviceParameters.CurrentUser_Name);
      LogUtils.i("Walking Challenge显示条件-userNation-" + userNation);

  }
}
