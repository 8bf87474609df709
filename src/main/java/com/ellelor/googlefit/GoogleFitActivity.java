/*
 * Screen for choosing which local user's data goes to Google Fit. On create it either shows a
 * not-authorized stub, when Constants.isGoogleFitAuthorizedFailed is set, or wires a sync switch
 * and a user list. Users load on a pool thread and are handed to the list adapter on the main
 * thread. The switch state is saved per signed-in user name; the chosen user's email is saved
 * under "select_user_for_google_fit" and copied into AppsDeviceParameters.selectedUserEmail.
 * Tapping a row checks Google Fit permission, and the Done callback records the choice and redraws
 * the check marks.
 */
package com.ellelor.googlefit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.RoundImageView;

import prireVel.V2.R;

import java.util.List;

public class GoogleFitActivity extends BaseActivity implements GoogleFitListItemClick, GoogleFitNoticeDialogClickButton {
    private static final String TAG = GoogleFitActivity.class.getSimpleName();
    /**
     * Passed to GoogleFitManager.requestPermission; the result returns through onActivityResult
     * with this code.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 101;

    private SwitchCompat switchCompat;
    private List<TBUserInfo> userList;
    private GoogleFitFragmentListAdapter googleFitFragmentListAdapter;
    private RecyclerView selectUserRecyclerView;
    private RoundImageView userHeaderImage;
    private TextView nickName;
    private RelativeLayout googleFitCommonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.google_fit_fragment_layout);
        initView();
    }

    @Override
    public void googleFitListItemClick(String oldAuthorizedUserEmail) {
        // Whichever row is tapped, the tap only checks permission and asks for it when missing;
        // the selection itself changes only in clickDoneButton.
        if (GoogleFitManager.getInstance(this).hasPermissions(this)) {
            Log.i(TAG, "google fit have permissions");
            Toast.makeText(this, "You have google fit permissions", Toast.LENGTH_LONG).show();
        } else {
            GoogleFitManager.getInstance(this).requestPermission(this, GOOGLE_FIT_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clickDoneButton(String userEmail) {
        // The choice is kept both in the static field and in preferences so it survives a restart;
        // showCheckImage then moves the check mark to this email.
        AppsDeviceParameters.selectedUserEmail = userEmail;
        PreferencesUtils.getInstance().savePreferenceString(
                "select_user_for_google_fit",
                userEmail);
        showCheckImage(userEmail);
    }

    @Override
    public void clickCancelButton() {
    }

    private void initView() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.google_fit));
        customToolBar.setNavigationOnClickListener(v -> finish());

        // In this branch only the stub is inflated; the switch, list, adapter and header views
        // stay null, so code that touches them must not run here.
        if (Constants.isGoogleFitAuthorizedFailed) {
            showNoAuthorizedLayout();
        } else {
            switchCompat = (SwitchCompat) findViewById(R.id.switch_toggle_button);
            selectUserRecyclerView = (RecyclerView) findViewById(R.id.user_select_recycler_view);
            userHeaderImage = (RoundImageView) findViewById(R.id.user_head_image);
            nickName = (TextView) findViewById(R.id.nick_name);
            googleFitCommonLayout = (RelativeLayout) findViewById(R.id.google_fit_common_layout);
            initData();
        }
    }

    private void initData() {
        // The listener is attached before setSwitchCompat runs, so restoring a saved true state
        // fires it: it saves true again and shows the list. A saved false changes nothing, and
        // visibility was already set by initGoogleFitRecyclerView.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The key is the signed-in user name plus "switch", for example "user1" gives
                // "user1switch", so each account keeps its own toggle.
                PreferencesUtils.getInstance().savePreferenceBoolean(AppsDeviceParameters.CurrentUser_Name + "switch", true);
            } else {
                PreferencesUtils.getInstance().savePreferenceBoolean(AppsDeviceParameters.CurrentUser_Name + "switch", false);
            }
            isShowUserListView();
        });
        // The query starts before the adapter exists, but its result is posted to the main thread,
        // which is busy running initData, so the adapter is always set by the time the result is
        // applied.
        queryUserData();
        initGoogleFitRecyclerView();
        showChangeSyncUserDialogWhenIHealthAccountChanged();
        setSwitchCompat(PreferencesUtils.getInstance().getPreferenceBoolean(AppsDeviceParameters.CurrentUser_Name + "switch", false));
    }

    private void setSwitchCompat(boolean switchCompatCheck) {
        if (switchCompatCheck) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
    }

    private void initGoogleFitRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        selectUserRecyclerView.setLayoutManager(linearLayoutManager);
        // userList may still be null here if the query has not finished; the adapter then shows
        // zero rows until setData arrives.
        googleFitFragmentListAdapter = new GoogleFitFragmentListAdapter(this, userList, this);
        // Before any choice has been saved this value is empty, and the adapter marks the
        // signed-in user instead.
        googleFitFragmentListAdapter.setPositionFromUserClick(PreferencesUtils.getInstance().getPreferenceString("select_user_for_google_fit"));
        selectUserRecyclerView.setAdapter(googleFitFragmentListAdapter);
        isShowUserListView();
    }

    private void showChangeSyncUserDialogWhenIHealthAccountChanged() {
    }

    private void isShowUserListView() {
        if (!switchCompat.isChecked()) {
            selectUserRecyclerView.setVisibility(View.GONE);
        } else {
            selectUserRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void queryUserData() {
        // userList is assigned on a pool thread and read on the main thread in the posted
        // runnable.
        ThreadManager.getShortPool().execute(() -> {
            userList = UserDataUtils.getDefault().getUserAll();
            UIUtils.runInMainThread(() -> {
                // An empty or null result leaves the list as it was and picks no default user.
                if (googleFitFragmentListAdapter != null && userList != null && userList.size() > 0) {
                    initSelectedUserInfo();
                    googleFitFragmentListAdapter.setData(userList);
                    googleFitFragmentListAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    private void initSelectedUserInfo() {
        // On first use there is no saved choice, so the first user in the list is selected and
        // saved; later visits keep that saved user.
        if (TextUtils.isEmpty(PreferencesUtils.getInstance().getPreferenceString("select_user_for_google_fit"))) {
            AppsDeviceParameters.selectedUserEmail = userList.get(0).getUserName();
            googleFitFragmentListAdapter.setPositionFromUserClick(userList.get(0).getUserName());
            PreferencesUtils.getInstance().savePreferenceString("select_user_for_google_fit", AppsDeviceParameters.selectedUserEmail);
        } else {
            // A saved choice only refreshes the static field; the adapter already got it in
            // initGoogleFitRecyclerView.
            AppsDeviceParameters.selectedUserEmail = PreferencesUtils.getInstance().getPreferenceString("select_user_for_google_fit");
        }
    }

    private void showNoAuthorizedLayout() {
        googleFitCommonLayout = (RelativeLayout) findViewById(R.id.google_fit_common_layout);
        googleFitCommonLayout.setVisibility(View.GONE);
        ViewStub noAuthorizedViewStub = (ViewStub) findViewById(R.id.no_authorized_view_stub);
        noAuthorizedViewStub.inflate();
    }

    private void notificationCloseSwitchButton() {
        switchCompat.setChecked(false);
    }

    private void showCheckImage(String userEmail) {
        googleFitFragmentListAdapter.setPositionFromUserClick(userEmail);
        googleFitFragmentListAdapter.notifyDataSetChanged();
    }

    private void changeHeadPortraitInfo(String userEmail) {
        if (ListUtils.isAvailableList(userList)) {
            for (TBUserInfo userData : userList) {
                // Rows are matched by userName against the email. The image and name are set only
                // when non-empty, so blank fields keep what was shown before; the loop does not
                // stop at a match, so with duplicates the last one wins.
                if (userData.getUserName().equals(userEmail)) {
                    if (!TextUtils.isEmpty(userData.getLogo())) {
                        ImageUtils.showUserImage(userData.getLogo(), userHeaderImage);
                    }
                    if (!TextUtils.isEmpty(userData.getName())) {
                        nickName.setText(userData.getName());
                    }
                }
            }
        }
    }
}
