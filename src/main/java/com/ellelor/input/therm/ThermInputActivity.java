/*
 * Shows the form rows from ThermInputController in a list, with a note field and back and done
 * buttons. Tapping a row sends it to the controller's performAction. The controller reports back
 * through a listener: an edit redraws the list, a failure shows a toast, and a success opens the
 * result screen with the new record id and closes this one. init must run before bind, because
 * bind uses the views and the controller that init creates.
 */
package com.ellelor.input.therm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ellelor.bus.BusManager;
import com.ellelor.input.hs.adapter.InputListAdapter;
import com.ellelor.log.LogUtils;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.utils.ViewUtils;

import prireVel.V2.R;

public class ThermInputActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "POInputActivity";

	private ThermInputController controller;

	private InputListAdapter adapter;

	private ListView listView;

	private View backButton;

	private Button sureButton;

	private EditText noteTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_hs);
		init();
		bind();
	}

	public void init() {
		listView = (ListView) findViewById(R.id.input_list);
		backButton = (View) findViewById(R.id.bp_input_back);
		sureButton = (Button) findViewById(R.id.done);
		noteTextView = (EditText) findViewById(R.id.hs_note);
		adapter = new InputListAdapter(this);
		controller = new ThermInputController(this);
	}

	public void bind() {
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		adapter.setList(controller.getFormList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				controller.performAction(adapter.getItem(position));
			}
		});
		// The list height is set once, right after the adapter is attached; later redraws from
		// onChanged do not run it again.
		ViewUtils.setListViewHeightBasedOnChildren(listView);
		controller.setOnFormChangedListener(new OnThermInputFormChangedListener() {

			@Override
			public void onChanged() {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void submitFail() {
				Toast.makeText(ThermInputActivity.this, getString(R.string.input_hs_done_hint), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void submitSuccess(String dataId) {
				// Scrolls the shared page bus to page 1 before the result screen opens.
				BusManager.getDefault().scrollToPage(1);

				LogUtils.i(TAG,"跳转结果页面....");
				Intent intent = new Intent();
				// The saved record id is passed to the result screen under the extra key
				// "resultDataId".
				intent.putExtra("resultDataId",dataId);
				intent.setClass(ThermInputActivity.this, ThermResultActivity.class);
				startActivity(intent);
				// Finishing here takes the form off the back stack, so pressing back on the result
				// screen does not return to it.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bp_input_back:
			// 隐藏键盘
			View decorView = getWindow().peekDecorView();
			if (null != decorView) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						decorView.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.done:
			// The note is passed as typed. The controller decides what counts as a successful or
			// failed submit.
			controller.submitForm(noteTextView.getText().toString());
			break;
		}
	}

}
