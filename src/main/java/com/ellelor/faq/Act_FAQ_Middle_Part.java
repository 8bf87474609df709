/*
 * Shows the middle FAQ list. The screen is titled from the topic chosen earlier and lists
 * sub-topics from FaqList; tapping a row opens Act_FAQ_Second with the row index shifted by four,
 * so that screen can tell these entries from top-level ones. initView must run before initdata
 * because it creates the FaqList and finds the list and toolbar views that initdata uses.
 */
package com.ellelor.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

/**
 * FAQ activity of middle part
 * 
 */
public class Act_FAQ_Middle_Part extends FaqBaseActivity {
	private ListView lv_faq;
	private FaqList instance;
	private String[] faq_act;
	private String[] faq_am_middle_part;
	private int getposition;
	private CustomToolBar customToolBar;
	TextView title_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features cannot be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_faq);
		initView();
		initdata();
	}

	private void initdata() {
		faq_act = instance.faq_act;
		faq_am_middle_part = instance.faq_act_am_part;
		// Falls back to 0 when the starting intent carries no position extra.
		getposition = this.getIntent().getIntExtra(Constants.FAQ_ACT_POSITION, 0);
		if (title_txt != null) {
			title_txt.setText(faq_act[getposition]);
		}
		ListViewFaq fa = new ListViewFaq(faq_am_middle_part, Act_FAQ_Middle_Part.this);
		lv_faq.setAdapter(fa);
		lv_faq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Act_FAQ_Middle_Part.this, Act_FAQ_Second.class);
				// Offset by four. For example, row 1 sends 5, which Act_FAQ_Second reads as
				// faq_act_am_part[1] for its title and as the sixth content table for its list.
				intent.putExtra(Constants.FAQ_ACT_POSITION, position + 4);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		instance=new FaqList();
		lv_faq=(ListView) this.findViewById(R.id.faq_list);
		customToolBar = (CustomToolBar) this.findViewById(R.id.custom_toolbar);
		customToolBar.setNavigationIcon(R.drawable.back);
		customToolBar.setTitle(UIUtils.getString(R.string.act_faq_am));
		customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
