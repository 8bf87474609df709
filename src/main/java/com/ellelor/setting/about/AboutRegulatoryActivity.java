/*
 * Shows the regulatory images as a vertical list under a toolbar with a back button. onCreate
 * loads a typed array of drawable references first and then builds the views, because the adapter
 * created in initView reads that array. onDestroy recycles the array. Leaving through the toolbar
 * arrow or the back key finishes the screen with a slide-out animation.
 */
package com.ellelor.setting.about;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.setting.about.adapter.AboutRegulatoryRecyclerAdapter;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

/**
 * Regulatory activity 
 *
 */

public class AboutRegulatoryActivity extends Activity {

	private RecyclerView recyclerView;
	/**
	 * Shared with the adapter, which reads it each time a row is bound, so it may only be recycled
	 * once the list is being torn down.
	 */
	private TypedArray regulatoryDrawableArray; // regulatory drawable array

	/**
	 * Set to true just before the screen finishes and reset to false on each resume.
	 */
	private boolean jumpStop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_setting_regulatory);
		
		// Must run before initView, or the adapter would be built with a null array.
		initData();
		initView();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
		recyclerView = findViewById(R.id.regulatory_recycler_view);

		customToolBar.setNavigationIcon(R.drawable.back);
		customToolBar.setTitle(UIUtils.getString(R.string.act_regulatory_title));
		customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpStop = true;
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(new AboutRegulatoryRecyclerAdapter(this, regulatoryDrawableArray));
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		regulatoryDrawableArray = UIUtils.getIntegerArray(R.array.regulatory_drawable_array);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			jumpStop = true;
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		jumpStop = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this recycle the adapter must not read the array again, since both hold the same
		// instance.
		regulatoryDrawableArray.recycle();
	}
}
