/*
 * Shows a first-run guide as a swipeable pager of Constants.NUM_PAGES pages. Positions 0 and 1 are
 * built from layouts, and position 2 reuses a view inflated in onCreate that holds the start
 * button. Pressing the button stores "no" under first_login/is_first, clears the held views and
 * opens the login screen.
 */
package com.ellelor.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class User_Guide extends BaseActivity {
	
	private ViewPager mViewPager;
	private View mCurrentView;

	private View mLastView;

	private Button bt_start;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.user_guide);
		

		mViewPager = (ViewPager) findViewById(R.id.guidePages);
		mViewPager.setAdapter(new GuidePageAdapter());

		mLastView = UIUtils.inflate(this, R.layout.user_guide_3);
		bt_start = (Button) mLastView.findViewById(R.id.act_guide_start);
		bt_start.setOnClickListener(new StartButtonListener());
	}

	class StartButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			PreferencesUtils.getInstance().savePreferenceString(User_Guide.this, "first_login", "is_first", "no");

			v.destroyDrawingCache();
			// Drops the pager and page references before the login screen replaces this one.
			clearAll();

			gotoActivity(User_Login.class, true);
		}
	}

	private void clearAll() {
		mViewPager = null;
		mCurrentView = null;
		mLastView = null;
	}

	private class GuidePageAdapter extends androidx.viewpager.widget.PagerAdapter {

		@Override
		public int getCount() {
			
			return Constants.NUM_PAGES;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// Each page's key object is the view itself, because instantiateItem returns the view
			// it added.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(position == 0){
				 mCurrentView = UIUtils.inflate(container.getContext(), R.layout.user_guide_1);
				 mCurrentView.setBackgroundResource(R.drawable.user_guide_am4);
				 TextView guide_txt_1 = (TextView)mCurrentView.findViewById(R.id.act_guide_1_txt);
			} else if(position == 1){

                mCurrentView = UIUtils.inflate(container.getContext(), R.layout.user_guide_2);
                TextView guide_txt_2 = (TextView)mCurrentView.findViewById(R.id.act_guide_2_txt);
                // When Method.isLocalUR is true, the second page switches to the alternate
                // background and text.
                if(Method.isLocalUR(User_Guide.this)){

                    mCurrentView.setBackgroundResource(R.drawable.user_guide_550bt);
                    guide_txt_2.setText(getResources().getString(R.string.act_guide_edittext_550bt));
				}
			} else if(position == 2){
				// Position 2 returns the same pre-inflated view each time. destroyItem removes it
				// from the pager, so it can be added again when the page is recreated.
				mCurrentView = mLastView;
			}
			container.addView(mCurrentView);
			return mCurrentView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}
	}
}
