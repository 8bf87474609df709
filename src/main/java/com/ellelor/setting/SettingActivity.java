/*
 * Builds the settings menu fragment: it inflates the layout, binds each row to the screen it
 * opens, then decides which optional rows stay visible. The partner row is hidden when the default
 * locale's country is CN or Method.isUR says so. Otherwise it is hidden when Method.getHostType
 * returns 0 for the current user. The walking challenge row follows Method.isUserUR, and the S
 * Health row is hidden unless IConnectionListener.connection was true when the view was created.
 */
package com.ellelor.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.s_health.IConnectionListener;
import com.ellelor.shealth.SettingShealth;
import com.ellelor.utils.Method;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import prireVel.V2.R;

import java.util.Locale;

public class SettingActivity extends Fragment {
	RelativeLayout	relativeLayout_goals, relativeLayout_unit, relativeLayout_partner, relativeLayout_about, relativeLayout_shealth, rlSettingWalkingChallenge;
	ImageView		iv_back;
	private Context	mContext;
	private View	mView;
	/**
	 * Snapshot of IConnectionListener.connection taken in onCreateView; later changes are not seen
	 * until the view is created again.
	 */
	private boolean	flag	= false;
	private HealthDataStore mStore = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the host activity's theme before inflation so the settings layout is built under
		// it.
		getActivity().setTheme(android.R.style.Theme_DeviceDefault_Light);
		mView = inflater.inflate(R.layout.setting, container, false);
		flag = IConnectionListener.connection;
		mContext = getActivity();

		initUI();
		
		// The country test is evaluated first; the host-type lookup only runs outside CN when isUR
		// is false, and it gets the name with quotes doubled, as in the SQL lookups.
		if (Locale.getDefault().getCountry().equals("CN")||Method.isUR(mContext)) {
			relativeLayout_partner.setVisibility(View.GONE);
		} else if(Method.getHostType(mContext, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))==0){
			relativeLayout_partner.setVisibility(View.GONE);
		}

		// Both branches set visibility explicitly, so this row does not depend on the layout
		// default.
		if(Method.isUserUR(mContext)){
			rlSettingWalkingChallenge.setVisibility(View.VISIBLE);
		}else{
			rlSettingWalkingChallenge.setVisibility(View.GONE);
		}
		
		LogUtils.i("flag:"+flag);
		// Only the S Health row depends on flag; when flag is true the row keeps its layout
		// visibility.
		if (!flag) {
			LogUtils.i("meilianshang");
			relativeLayout_shealth.setVisibility(View.GONE);
		}else{
			LogUtils.i("lianshangle");
		}

		return mView;
	}

	/**
	 * Must run before the visibility checks in onCreateView, which use the fields it fills.
	 */
	private void initUI() {
		iv_back = (ImageView) mView.findViewById(R.id.setting_back);
		relativeLayout_goals = (RelativeLayout) mView.findViewById(R.id.goals);
		relativeLayout_unit = (RelativeLayout) mView.findViewById(R.id.unit);
		relativeLayout_partner = (RelativeLayout) mView.findViewById(R.id.partner);
		relativeLayout_about = (RelativeLayout) mView.findViewById(R.id.about);
		relativeLayout_shealth = (RelativeLayout) mView.findViewById(R.id.shealth);
		rlSettingWalkingChallenge=(RelativeLayout) mView.findViewById(R.id.rl_walking_challenge);

		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

		relativeLayout_shealth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each row opens its own activity with an explicit intent and no extras.
				Intent intent = new Intent(mContext, SettingShealth.class);
				startActivity(intent);
			}
		});

		relativeLayout_goals.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoalActivity.class);
				startActivity(intent);
			}
		});

		relativeLayout_unit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UnitActivity.class);
				startActivity(intent);
			}
		});

		relativeLayout_partner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PartnerActivity.class);
				startActivity(intent);
			}
		});

		relativeLayout_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Act_About.class);
				startActivity(intent);
			}
		});
		
		rlSettingWalkingChallenge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SettingWalkingChallengeActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adds nothing to the Fragment lifecycle; the same holds for onDestroy.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
