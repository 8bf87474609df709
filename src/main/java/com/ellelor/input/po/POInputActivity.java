/*
 * Screen for filling in a form. A ListView shows the controller's form items, and tapping a row
 * hands that item to the controller. init creates the views, the adapter and the controller, and
 * bind must follow because it wires them together. The Done button submits the note text to the
 * controller, which answers through the listener set in bind: a change redraws the list, a failure
 * shows a hint, and success opens the result screen and closes this one.
 */
package com.ellelor.input.po;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ellelor.bus.BusManager;
import com.ellelor.input.hs.adapter.InputListAdapter;
import com.ellelor.log.LogUtils;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.utils.ViewUtils;

import prireVel.V2.R;

public class POInputActivity extends Activity implements OnClickListener {

	private static final String TAG = "POInputActivity";
	// View
	private ListView listView;
	private View backButton;
	private Button sureButton;
	private EditText noteTextView;

	// data
	private InputListAdapter adapter;
	private PoInputController controller;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_hs);
		init();
		bind();
	}

	public void init() {
		listView = (ListView) findViewById(R.id.input_list);
		backButton = findViewById(R.id.bp_input_back);
		sureButton = (Button) findViewById(R.id.done);
		noteTextView = (EditText) findViewById(R.id.hs_note);
		adapter = new InputListAdapter(this);
		controller = new PoInputController(this);
	}

	public void bind() {
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// The adapter keeps the list object returned here; onChanged later only redraws from that
		// same object and does not ask the controller again.
		adapter.setList(controller.getFormList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				controller.performAction(adapter.getItem(position));
			}
		});
		ViewUtils.setListViewHeightBasedOnChildren(listView);
		controller.setOnFormChangedListener(new OnPoInputFormChangedListener() {

			@Override
			public void submitSuccess(String result) {
				// The bus page change happens before the result activity starts, and the result
				// string is forwarded unchanged under "poresult_currentItem".
				BusManager.getDefault().scrollToPage(1);
				LogUtils.i(TAG, "跳转结果页面....");
				Intent intent = new Intent();
				intent.putExtra("poresult_currentItem", result);
				intent.setClass(POInputActivity.this, POResultActivity.class);
				startActivity(intent);
				// Finishing removes the input screen, so going back from the result screen does
				// not return to the filled-in form.
				finish();

			}

			@Override
			public void submitFail() {
				Toast.makeText(POInputActivity.this, getString(R.string.input_hs_done_hint), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onChanged() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bp_input_back:
			// peekDecorView can return null when the window has no decor yet, hence the check
			// before hiding the keyboard.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
			this.finish();
			break;
		case R.id.done:
			// The note is read at click time and passed on as a plain string.
			controller.submitForm(noteTextView.getText().toString());
			break;
		default:
			break;
		}
	}

}
