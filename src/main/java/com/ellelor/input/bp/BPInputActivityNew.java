/*
 * Shows the blood pressure entry screen: a list of form rows, a note field, and done and back
 * buttons. onCreate inflates the layout, then init looks up the views and creates the adapter and
 * BpInputController, and bind wires them together, so init must run first. Row taps go to the
 * controller, which opens a picker and reports back through the form listener. The done button
 * hands the note to controller.save, and a successful save opens the result screen.
 */
package com.ellelor.input.bp;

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
import com.ellelor.input.po.OnPoInputFormChangedListener;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.utils.ViewUtils;

import prireVel.V2.R;

public class BPInputActivityNew extends Activity  implements   View.OnClickListener{
	private static final String TAG = BPInputActivityNew.class.getSimpleName();
	
	private ListView listView;
	
	private View backButton;
	private Button sureButton;
	
	private EditText  noteTextView;

	private InputListAdapter adapter;

	private BpInputController controller;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.input_hs);
		init();
		bind();
	}

	public  void init() {

		listView = (ListView) findViewById(R.id.input_list);
		backButton = (View) findViewById(R.id.bp_input_back);
		sureButton = (Button) findViewById(R.id.done);

		noteTextView = (EditText) findViewById(R.id.hs_note);


		adapter = new InputListAdapter(this);
		controller = new BpInputController(this);


	}

	public  void bind() {

		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		// The adapter is given the controller's row list; the controller edits rows and then fires
		// onChanged below so the list redraws.
		adapter.setList(controller.getFormList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				controller.performAction(adapter.getItem(position));
			}
		});
		ViewUtils.setListViewHeightBasedOnChildren(listView);

		controller.setOnFormChangedListener(new OnPoInputFormChangedListener() {

			@Override
			public void submitSuccess(String jointTime) {
				// Moves the shared bus to page 1, opens the result screen with the saved record's
				// jointTime, and closes this form so back does not return to it.
				BusManager.getDefault().scrollToPage(1);
				Intent intent = new Intent();
				intent.putExtra("bpresult_currentItem", jointTime);
				intent.setClass(BPInputActivityNew.this, BPResultActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void submitFail() {
				Toast.makeText(BPInputActivityNew.this, getString(R.string.input_hs_done_hint), Toast.LENGTH_SHORT)
						.show();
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
		case R.id.done:
			controller.save(noteTextView.getText().toString());
			break;
		case R.id.bp_input_back:
			// peekDecorView returns null when the window has no decor yet, so the keyboard is
			// hidden only when a window token exists.
			View view =  getWindow().peekDecorView();
			if (view != null)
			{
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
			}
			finish();
			break;
		}
	}
}
