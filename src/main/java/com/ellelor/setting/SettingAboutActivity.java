/*
 * Shows the About settings screen: a toolbar whose back arrow finishes the activity, above a
 * vertical list whose item names depend on the user's country. onCreate runs initData before
 * initViews because the adapter built in initViews needs nameStringArray and isEurope already set.
 */
package com.ellelor.setting;

import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.adapter.SettingAboutAdapter;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class SettingAboutActivity extends BaseActivity {

    private static final String TAG = "SettingAboutActivity";
    private RecyclerView recycleView;
    private String[] nameStringArray;
    private boolean isEurope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_about_act);
        initData();
        initViews();

    }

    /**
     * Looks up the stored user nation; when CountrySet reports it as European, this picks the
     * European name array, otherwise the default one.
     */
    private void initData() {
        UserController userController = new UserController(this);
        String userNation = userController.getUserNation();
        CountrySet countrySet = new CountrySet();
        if (countrySet.isEurope(userNation)) {
            nameStringArray = UIUtils.getStringArray(R.array.setting_about_name_string_array_eur);
            // isEurope is handed to the adapter together with the array, so the list's behaviour
            // matches the names chosen here.
            isEurope = true;
        } else {
            nameStringArray = UIUtils.getStringArray(R.array.setting_about_name_string_array);
            isEurope = false;
        }

    }

    private void initViews() {
        CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.act_setting_about));
        customToolBar.setNavigationOnClickListener(view -> {
            finish();
        });
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);

        SettingAboutAdapter settingAboutAdapter =
                new SettingAboutAdapter(this, nameStringArray, isEurope);
        recycleView.setAdapter(settingAboutAdapter);
    }

}
