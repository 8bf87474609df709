/*
 * Second-level FAQ screen that gets a category index (FAQ_ACT_POSITION) and a subtopic index
 * (FAQ_ACT_SECOND_POSITION), both defaulting to 0. From FaqList it builds two parallel tables,
 * detialTitle and detialContent, indexed as [subtopic][question]. It lists the chosen subtopic's
 * question titles and sets the toolbar to that subtopic's name. A tap opens Act_FAQ_Detial with
 * the title and content at the same indices.
 */
package com.ellelor.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellelor.baseclass.Constants;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class Act_FAQ_Detial_Category extends FaqBaseActivity {

	private static final String TAG = "Act_FAQ_Detial_Category";

	private FaqList instance;
	private String[] faq_act;
	private String[] bp_title;
	private String[] wh_title;
	private String[] po_title;
	private String[] am3_title;
	private String[] am3s_title;
	private String[] am4_title;
	
	private String[][] detialTitle;
	private String[][] detialContent;
	
	private ListView lv_faq;

	private int getposition;
	private CustomToolBar customToolBar;
	private int getSecondPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same ordering as the detail screen: the feature is requested before super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_faq);
		
		// initView creates the FaqList instance and finds the views, and initdata reads both, so
		// this order is required.
		initView();
		initdata();
	}
	
	private void initdata() {
		faq_act = instance.faq_act;
		bp_title = instance.faq_act_bp_title;
		wh_title = instance.faq_act_wh_title;
		po_title = instance.faq_act_po_title;
		am3_title = instance.faq_act_am3_title;
		am3s_title = instance.faq_act_am3s_title;
		am4_title = instance.faq_act_am4_title;
		
		//先由ListView的第几个点击传递
		getposition = getIntent().getIntExtra(Constants.FAQ_ACT_POSITION, 0);
		//在由第几个ListView的第几个点击传递
		getSecondPosition = getIntent().getIntExtra(Constants.FAQ_ACT_SECOND_POSITION, 0);
		
		// The category picks which FaqList arrays fill the tables and which name array titles the
		// toolbar; for example, position 4 with second position 2 lists faq_act_am3_Detial_title3
		// and sets the title to am3_title[2].
		switch(getposition){
		case 0:
			// Each inner array is one subtopic's question titles, and the row at the same index in
			// detialContent must hold the matching answers.
			detialTitle = new String[][] {instance.faq_act_bp_Detail_title1, instance.faq_act_bp_Detail_title2,
					instance.faq_act_bp_Detail_title3, instance.faq_act_bp_Detail_title4, instance.faq_act_bp_Detail_title5,
					instance.faq_act_bp_Detail_title6,instance.faq_act_bp_Detail_title7
					};
	    	
	    	detialContent = new String[][]{instance.bp_contentId1,instance.bp_contentId2,instance.bp_contentId3
	    			,instance.bp_contentId4,instance.bp_contentId5,instance.bp_contentId6};
	    	// getSecondPosition has to be a valid index into this category's name array, or this
	    	// call throws.
	    	customToolBar.setTitle(bp_title[getSecondPosition]);
		    break;
		case 1:
			detialTitle = new String[][] {instance.faq_act_wh_Detail_title1, instance.faq_act_wh_Detail_title2,
					instance.faq_act_wh_Detail_title3, instance.faq_act_wh_Detail_title4, instance.faq_act_wh_Detail_title5
					 };
	    	
	    	detialContent = new String[][]{instance.scale_contentId1,instance.scale_contentId2,instance.scale_contentId3
	    			,instance.scale_contentId4,instance.scale_contentId5};
	    	
	    	customToolBar.setTitle(wh_title[getSecondPosition]);
		    break;
		    
		case 2:
			
		    break;
		case 3:
			detialTitle = new String[][] {instance.faq_act_po_Detail_title1, instance.faq_act_po_Detail_title2,
					instance.faq_act_po_Detail_title3, instance.faq_act_po_Detail_title4, instance.faq_act_po_Detail_title5
					 };
	    	
	    	detialContent = new String[][]{instance.po_contentId1,instance.po_contentId2,instance.po_contentId3
	    			,instance.po_contentId4,instance.po_contentId5};
	    	
	    	customToolBar.setTitle(po_title[getSecondPosition]);
		    break;
		case 4:
			detialTitle = new String[][] {instance.faq_act_am3_Detial_title1, instance.faq_act_am3_Detial_title2,
					instance.faq_act_am3_Detial_title3, instance.faq_act_am3_Detial_title4, instance.faq_act_am3_Detial_title5
					,instance.faq_act_am3_Detial_title6,instance.faq_act_am3_Detial_title7
					 };
	    	
	    	detialContent = new String[][]{instance.faq_act_am3_Detial1,instance.faq_act_am3_Detial2,instance.faq_act_am3_Detial3
	    			,instance.faq_act_am3_Detial4,instance.faq_act_am3_Detial5,instance.faq_act_am3_Detial6,instance.faq_act_am3_Detial7};
	    	
	    	customToolBar.setTitle(am3_title[getSecondPosition]);
		    break;
		case 5:
			detialTitle = new String[][] {instance.faq_act_am3s_Detial_title1, instance.faq_act_am3s_Detial_title2,
					instance.faq_act_am3s_Detial_title3, instance.faq_act_am3s_Detial_title4, instance.faq_act_am3s_Detial_title5
					,instance.faq_act_am3s_Detial_title6,instance.faq_act_am3s_Detial_title7
					 };
	    	
	    	detialContent = new String[][]{instance.faq_act_am3s_Detial1,instance.faq_act_am3s_Detial2,instance.faq_act_am3s_Detial3
	    			,instance.faq_act_am3s_Detial4,instance.faq_act_am3s_Detial5,instance.faq_act_am3s_Detial6,instance.faq_act_am3s_Detial7};
	    	
	    	customToolBar.setTitle(am3s_title[getSecondPosition]);
		    break;
		case 6:
			detialTitle = new String[][] {instance.faq_act_am4_Detial_title1, instance.faq_act_am4_Detial_title2,
					instance.faq_act_am4_Detial_title3, instance.faq_act_am4_Detial_title4, instance.faq_act_am4_Detial_title5
					,instance.faq_act_am4_Detial_title6,instance.faq_act_am4_Detial_title7,instance.faq_act_am4_Detial_title8
					 };
	    	
	    	detialContent = new String[][]{instance.faq_act_am4_Detial1,instance.faq_act_am4_Detial2,instance.faq_act_am4_Detial3
	    			,instance.faq_act_am4_Detial4,instance.faq_act_am4_Detial5,instance.faq_act_am4_Detial6,instance.faq_act_am4_Detial7,instance.faq_act_am4_Detial8};
	    	
	    	customToolBar.setTitle(am4_title[getSecondPosition]);
		    break;
		
		}	
		
		// The adapter shows only the chosen subtopic's row of titles, so list positions line up
		// with that row's indices.
		ListViewFaq lvf = new ListViewFaq(detialTitle[getSecondPosition],  this);
		lv_faq.setAdapter(lvf);
		lv_faq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The tapped list position indexes both tables, so the content row for this
				// subtopic must have at least as many entries, in the same order, as its title
				// row.
				String getTitle = detialTitle[getSecondPosition][position];
				String getContent = detialContent[getSecondPosition][position];
				
				Intent intent = new Intent();
				intent.putExtra(Constants.FAQ_ACT_DETIAL_TITLE, getTitle);
				intent.putExtra(Constants.FAQ_ACT_DETIAL, getContent);
				intent.setClass(Act_FAQ_Detial_Category.this,Act_FAQ_Detial.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds the FaqList source and the toolbar, whose back icon only finishes this screen.
	 */
	private void initView() {
		
		instance=new FaqList();

		lv_faq = (ListView) findViewById(R.id.faq_list);
		customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
		customToolBar.setNavigationIcon(R.drawable.back);
		customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act_FAQ_Detial_Category.this.finish();
			}
		});
	}

	

}
