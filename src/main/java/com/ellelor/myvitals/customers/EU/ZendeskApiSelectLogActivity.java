/*
 * Lets the user pick one log file name from a list passed in the "log_file_name_list" intent
 * extra. A row tap returns RESULT_OK with "log_file_name" and "log_file_position", while the
 * cancel button finishes without a result. Touching outside and the Back key are both blocked, so
 * only these two paths close the screen.
 */
package com.ellelor.myvitals.customers.EU;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import prireVel.V2.R;

import java.util.ArrayList;

public class ZendeskApiSelectLogActivity extends Activity {

	private ZendeskApiProblemAdapter mZendeskLoglistAdapter;
	private Button btnSelectLogCancel;
	private ListView lvSelectLog;
	private ArrayList<String> listLogFileList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zendesk_api_select_log);
		setFinishOnTouchOutside(false);
		// The empty list is replaced at once by the extra; the caller must supply it, since a null
		// list makes the adapter's getCount throw.
		listLogFileList = new ArrayList<String>();
		listLogFileList = getIntent().getStringArrayListExtra("log_file_name_list");
		
		mZendeskLoglistAdapter = new ZendeskApiProblemAdapter(this, listLogFileList);
		lvSelectLog = (ListView) findViewById(R.id.lv_zendesk_select_log_list);
		btnSelectLogCancel = (Button) findViewById(R.id.btn_zendesk_select_log_cancel);
	
		lvSelectLog.setAdapter(mZendeskLoglistAdapter);
		lvSelectLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				Intent resultIntent = new Intent();
				resultIntent.putExtra("log_file_name", listLogFileList.get(position));
				resultIntent.putExtra("log_file_position", position);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
		
		btnSelectLogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// No setResult is called here, so the caller receives RESULT_CANCELED with no
				// data.
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes Back, so the activity stays open until a row or cancel is
		// chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
