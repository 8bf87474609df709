/*
 * Shows a four-page swipeable tutorial. Page i takes its background drawable and its caption from
 * entry i of two parallel resource arrays. onCreate first runs initView, which finds the views and
 * builds every page into bp550btGuideViewList. It then wires the back icon and finally gives the
 * finished list to the pager adapter, so the adapter never sees a partly filled list. The back
 * icon and the hardware Back key both return to Act_BPGuide through goToActivity.
 */
package com.ellelor.faq;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.faq.adapter.ActGuideBpActivityViewPagerAdapter;
import com.ellelor.utils.DrawableUtils;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.UIUtils;
import com.uiviewpagercircleindicatorlibrary.CirclePageIndicator;

import prireVel.V2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActBp550btGuideActivity extends Activity {

    /**
     * Loop bound for page building. Each resource array must hold at least four entries, or the
     * caption lookup goes out of range.
     */
    public static final int PAGE_NUM = 4;
    /**
     * Dot spacing passed to the CirclePageIndicator.
     */
    public static final int CIRCLE_SPACE = 4;

    private ViewPager viewPager;
    private ImageView backImageView;
    private CirclePageIndicator circlePageIndicator;
    private List<View> bp550btGuideViewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_bpguide_550btview);
        initView();
        initClickListener();
        initViewPager();
    }

    private void initView() {
        bp550btGuideViewList = new ArrayList<>();
        backImageView = (ImageView) findViewById(R.id.act_bp_guide_550bt_title_back_image_view);
        viewPager = (ViewPager) findViewById(R.id.act_bp_guide_550bt_viewpager);
        // The indicator is looked up by an id that the other guide layouts also use, so each
        // layout has to declare it.
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_view_pager);
        circlePageIndicator.setCircleSpace(CIRCLE_SPACE);

        String[] bp550btTutorialStringArray = UIUtils.getStringArray(R.array.bp550bt_tutorial_string_array);
        TypedArray bp550btTutorialBackgroundIntegerArray = UIUtils.getIntegerArray(R.array.bp550bt_tutorial_background_integer_array);
        packageData(bp550btTutorialStringArray, bp550btTutorialBackgroundIntegerArray);
        // Recycled only after packageData has read all the ids it needs; a recycled TypedArray
        // must not be used again.
        bp550btTutorialBackgroundIntegerArray.recycle();
    }

    private void packageData(String[] bp550btTutorialStringArray, TypedArray bp550btTutorialBackgroundIntegerArray) {
        for (int i = 0; i < PAGE_NUM; i++) {
            // Every page gets a separate instance of the same item layout, because a View can have
            // only one parent inside the pager.
            View guideViewPagerItemLayout = LayoutInflater.from(this).inflate(R.layout.act_guide_bp_activity_viewpager_layout, null);
            TextView descriptionTextView = (TextView) guideViewPagerItemLayout.findViewById(R.id.bp_description_textView);

            try {
                // A page whose image fails to load with an IOException keeps its caption and is
                // still added to the list.
                ImageUtils.setBackgroundCompatibilityToView(guideViewPagerItemLayout,
                        DrawableUtils.getDrawableBySaveMemory(bp550btTutorialBackgroundIntegerArray.getResourceId(i, 0)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            descriptionTextView.setText(bp550btTutorialStringArray[i]);

            bp550btGuideViewList.add(guideViewPagerItemLayout);
        }
    }


    private void initClickListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToActivity(Act_BPGuide.class);
            }
        });
    }

    private void initViewPager() {
        ActGuideBpActivityViewPagerAdapter bp5sGuideViewPagerAdapter = new ActGuideBpActivityViewPagerAdapter(
                this, bp550btGuideViewList);
        viewPager.setAdapter(bp5sGuideViewPagerAdapter);
        // Starts on the first page. setViewPager is called after setAdapter so the indicator can
        // read the page count.
        viewPager.setCurrentItem(0);
        circlePageIndicator.setViewPager(viewPager);
    }

    /**
     * finish removes this guide from the back stack, so the user never comes back to it. The
     * animation override applies to the transition just requested.
     */
    private void goToActivity(@SuppressWarnings("rawtypes") Class activity) {
        startActivity(new Intent(this, activity));
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goToActivity(Act_BPGuide.class);
                break;
            default:
                break;
        }

        // The super call still runs after the Back case has navigated away.
        return super.onKeyDown(keyCode, event);
    }
}
