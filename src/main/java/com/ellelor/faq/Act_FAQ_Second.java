/*
 * Shows a second-level FAQ list chosen by the position extra and passes taps on to a detail
 * screen. A position of 4 or more came from Act_FAQ_Middle_Part and is titled from faq_act_am_part
 * at position minus four; lower positions are titled from faq_act. The same position picks one of
 * the seven content arrays, so it must lie between 0 and 6.
 */
package com.ellelor.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellelor.baseclass.Constants;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

/**
 * FAQ activity of second level secondList
 * 
 */
public class Act_FAQ_Second extends FaqBaseActivity {
	private ListView faqListView;
	private FaqList instance;
	private String[] faqStringArray;
	private String[] faqActAmTitleArray;
	private String[][] secondContentArray;
	private CustomToolBar titleToolbar;

	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_faq);
		initView();
		initData();
	}

	private void initData() {
		faqStringArray = instance.faq_act;
		faqActAmTitleArray = instance.faq_act_am_part;
		// Indexed directly by currentPosition, so the row order here is the contract with both
		// screens that start this one.
		secondContentArray = new String[][] { instance.faq_act_bp_title, instance.faq_act_wh_title, instance.faq_act_wh_title, instance.faq_act_po_title, instance.faq_act_am3_title, instance.faq_act_am3s_title, instance.faq_act_am4_title };
		currentPosition = getIntent().getIntExtra(Constants.FAQ_ACT_POSITION, 0);
		// Replaces the placeholder title set in initView.
		if (currentPosition >= 4) {
			titleToolbar.setTitle(faqActAmTitleArray[currentPosition - 4]);
		} else {
			titleToolbar.setTitle(faqStringArray[currentPosition]);
		}
		ListViewFaq bparrayadapter = new ListViewFaq(secondContentArray[currentPosition], Act_FAQ_Second.this);
		faqListView.setAdapter(bparrayadapter);
		faqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				int position = index;
				Intent intent = new Intent();
				// Row 6 of the first list opens Act_BPGuide instead of a detail page. Every other
				// row passes both positions, so Act_FAQ_Detial_Category can locate its entry.
				if (currentPosition == 0 && position == 6) {
					intent.setClass(Act_FAQ_Second.this, Act_BPGuide.class);
				} else {
					intent.putExtra(Constants.FAQ_ACT_POSITION, currentPosition);
					intent.putExtra(Constants.FAQ_ACT_SECOND_POSITION, position);
					intent.setClass(Act_FAQ_Second.this, Act_FAQ_Detial_Category.class);
				}
				startActivity(intent);
			}
		});
	}

	private void initView() {
		instance = new FaqList();
		faqListView = (ListView) this.findViewById(R.id.faq_list);
		titleToolbar =  this.findViewById(R.id.custom_toolbar);
		titleToolbar.setNavigationIcon(R.drawable.back);
		titleToolbar.setTitle(UIUtils.getString(R.string.act_faq_bp));
		titleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
