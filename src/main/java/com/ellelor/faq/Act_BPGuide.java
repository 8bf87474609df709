/*
 * Lists device names in a vertical RecyclerView, using a different string array when
 * Method.isLocalUR reports the regional case. The back icon and the hardware back key both finish
 * the activity with the same slide-out animation.
 */
package com.ellelor.faq;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.faq.adapter.ActBpGuideRecyclerViewAdapter;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class Act_BPGuide extends Activity {
    private ImageView backImageView;
    private String[] deviceNameArray;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_bpguide);
        // initData runs before initRecyclerView because the adapter takes deviceNameArray when it
        // is built; initView must run before the listener and list setup, which use its fields.
        initData();
        initView();
        initClickListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ActBpGuideRecyclerViewAdapter adapter = new ActBpGuideRecyclerViewAdapter(this, deviceNameArray);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Init the data info.
     */
    private void initData() {
        // Only the choice of resource array differs between the two branches; the adapter is the
        // same.
        if (Method.isLocalUR(this)) {
            deviceNameArray = UIUtils.getStringArray(R.array.act_guide_name_item_europe_string_array);
        } else {
            deviceNameArray = UIUtils.getStringArray(R.array.act_guide_name_item_string_array);
        }
    }

    private void initClickListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so that the closing transition uses these animations.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    private void initView() {
        backImageView = (ImageView) findViewById(R.id.act_bp_guide_title_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide animation, and the event is still passed on to super, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
