/*
 * Wraps a PopupWindow holding a ViewPager of share targets, a page indicator and a cancel button.
 * The constructor runs init, which inflates the layout and creates the adapter, and then bind,
 * which wires the pager, indicator, window styling and cancel click. bind reads fields that only
 * init sets, so the two steps must keep that order. Platform clicks go to whatever listener is
 * forwarded to the adapter.
 */
package com.ellelor.share.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.share.view.OnSharePlatformClickListener;
import com.ellelor.share.view.PlatformAdapter;
import com.fennovo.share.platform.entity.ShareTarget;
import com.uiviewpagercircleindicatorlibrary.CirclePageIndicator;

import prireVel.V2.R;

import java.util.List;

public class SharePop implements View.OnClickListener {

    private Context context;
    private ViewGroup parent;
    private List<ShareTarget> platformList;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Button cancelButton;
    private PlatformAdapter adapter;
    private PopupWindow pop;

    public SharePop(Context context, ViewGroup parent, List<ShareTarget> platformList) {
        super();
        this.context = context;
        this.platformList = platformList;
        this.parent = parent;
        init();
        bind();
    }

    private void init() {
        // This local holds the inflated content view and shadows the pop field, which is only
        // assigned at the end of the method.
        View pop = View.inflate(context, R.layout.share_layout, null);
        indicator = (CirclePageIndicator) pop.findViewById(R.id.indicator_view_pager);
        cancelButton = (Button) pop.findViewById(R.id.share_cancel_button);
        viewPager = (ViewPager) pop.findViewById(R.id.share_viewpager);
        adapter = new PlatformAdapter(context, platformList);
        this.pop = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bind() {

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // An empty background together with outside-touchable lets a tap outside the window
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.setOutsideTouchable(true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        cancelButton.setOnClickListener(this);
    }

    public void show() {
        // Shows the window full width at the bottom of the parent's window with no offset; the
        // parent must already be attached to a window.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    public void dismiss() {
        // The guard makes this do nothing when the popup was never created or is already closed.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

	public void setOnSharePlatformClickListener(OnSharePlatformClickListener listener){
    	adapter.setOnSharePlatformClickListener(listener);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_cancel_button) {
            pop.dismiss();
        }
    }

}
