/*
 * Shows a single FAQ answer, whose title and body come as string extras under FAQ_ACT_DETIAL_TITLE
 * and FAQ_ACT_DETIAL, as Act_FAQ_Detial_Category sends them. The toolbar's back icon closes the
 * screen.
 */
package com.ellelor.faq;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class Act_FAQ_Detial extends FaqBaseActivity {

	private static final String TAG = "Act_FAQ_Detial_Category";

	private FaqList instance;
	private int [] faq_act;
	private int [] bp_title;
	private int [][] detialTitle;
	private int [][] detialContent;
	private TextView content;
	private TextView title;
	TextView title_txt;
	
	private String getTitle;
	private String getContent;


	private int getSecondPosition;
	private int getposition;
	
	private CustomToolBar customToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, since a
		// feature can't be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_faq_detial);
		
		initView();
		// initdata writes into the TextViews, so it must run after initView has found them.
		initdata();
	}
	

	private void initdata() {
		getTitle = getIntent().getStringExtra(Constants.FAQ_ACT_DETIAL_TITLE);
		getContent = getIntent().getStringExtra(Constants.FAQ_ACT_DETIAL);
		
		title.setText(getTitle);
		content.setText(getContent);
	}

	private void initView() {
		
		
		instance=new FaqList();
	
		title = (TextView) findViewById(R.id.tv_detial_title);
		
		content = (TextView) findViewById(R.id.tv_detial);
		
	      customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
	      customToolBar.setNavigationIcon(R.drawable.back);
	      customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  Act_FAQ_Detial.this.finish();
	          }
	      });
	}

}
