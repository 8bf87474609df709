/*
 * Shows the caller's list of problem names, scrolls to a preselected row and returns the tapped
 * name. The intent supplies the names, a title, a header colour, the row to show first and a field
 * position that is echoed back with RESULT_OK. Cancel finishes with no result set, and the back
 * key is swallowed so it does not close the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.log.LogUtils;

import prireVel.V2.R;

import java.util.ArrayList;

public class ZendeskApiChooseTagProblemActivity extends Activity {

	// Custom Message Tag
	String[] mTagsNames;
	private ListView zendeskTagList;
	private ZendeskApiProblemAdapter mZendeskApiTagAdapter;
	private ArrayList<String> tagArr;
	private String mTagValue = "";
	private RelativeLayout zendesk_rl;
	private int mItemPosition = 0;
	private int mTagValuePosition = 0;
	private String mTagChooseTitle = "";

	private Button btnCancel;

	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zendesk_listview_problem);
		setFinishOnTouchOutside(false);
		zendesk_rl = (RelativeLayout) findViewById(R.id.title_rel);
		btnCancel = (Button)findViewById(R.id.btn_zendesk_select_problem_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.chooseTag_title);
		zendeskTagList = (ListView) findViewById(R.id.list_customfield_problem);
		tagArr = new ArrayList<String>();
		Intent intent = getIntent();
		mTagsNames = intent.getStringArrayExtra("mTagsNames");
		mItemPosition = intent.getIntExtra("mItemPosition", 0);
		// Only scrolls the list to this row; it does not mark the row as chosen.
		mTagValuePosition = intent.getIntExtra("mTagValuePosition", 0);
		mTagChooseTitle = intent.getStringExtra("mTagChooseTitle");
		zendesk_rl.setBackgroundColor(intent.getIntExtra("backgroundColor", -12017444));
		mTextView.setText(mTagChooseTitle);
		// The names are copied in order, so list positions equal indexes into mTagsNames, which
		// the click handler relies on.
		for (String item : mTagsNames) {
			tagArr.add(item);
		}
		mZendeskApiTagAdapter = new ZendeskApiProblemAdapter(
				ZendeskApiChooseTagProblemActivity.this, tagArr);
		zendeskTagList.setAdapter(mZendeskApiTagAdapter);
		zendeskTagList.setSelection(mTagValuePosition);
		zendeskTagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mTagValue = mTagsNames[position];
				Intent intent = new Intent();  
				intent.putExtra("mTagValue", mTagValue);
				intent.putExtra("mItemPosition", mItemPosition);
				LogUtils.e("mTagValue","mTagValue = " + mTagValue);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keeps the screen open on back, so only cancel or a row tap closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
