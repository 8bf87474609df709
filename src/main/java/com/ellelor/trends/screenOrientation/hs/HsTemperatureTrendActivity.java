package com.ellelor.trends.screenOrientation.hs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.trends.hs.model.TrendItem;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

/**
 * Shows a full-screen temperature trend chart in a view that is added to the layout at run time.
 * The Y range is read from HsDataController before any data arrives and is converted to Fahrenheit
 * when the user's temperature unit is not 0. The list arrives through a callback, which stores it
 * in the view and then posts a redraw to the main thread. Tapping the img_crow image closes the
 * screen.
 */
public class HsTemperatureTrendActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private HsTemperatureTrendView mHSTrends;
    private ImageView mImg_crow;
    private HsDataController hsDataController;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hs_temperature_trends_orientation);
        initUI();

        hsDataController = new HsDataController(this);

        float minT = hsDataController.getHs6MinTemperature();
        float maxT = hsDataController.getHs6MaxTemperature();

        // A temperature unit of 0 keeps both ends in Celsius; any other value converts both with
        // PublicMethod.CelsiusToFahrenheit.
        if (AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getTempUnit() != 0) {
            minT = (float) PublicMethod.CelsiusToFahrenheit(minT);
            maxT = (float) PublicMethod.CelsiusToFahrenheit(maxT);
        }

        mHSTrends.setDataRange(minT, maxT);
        hsDataController.getTemperatureTrendList(new OnResultReceivedListener<List<TrendItem>>() {
            @Override
            public void onReceived(List<TrendItem> results) {
                mHSTrends.setValue(results);
                // setValue runs on the callback's thread, while invalidate is posted to the main
                // thread, since Android views must be redrawn from there.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mHSTrends.invalidate();
                    }
                });
            }
        });
    }

    private void initUI() {
        RelativeLayout relPulse = (RelativeLayout) findViewById(R.id.relHS_pulse);
        // The chart view is built in code and added to the relHS_pulse container rather than
        // inflated from the layout.
        mHSTrends = new HsTemperatureTrendView(this);
        relPulse.addView(mHSTrends);

        mImg_crow = (ImageView) findViewById(R.id.img_crow);
        mImg_crow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Runs the AdaptationUtils step with this activity first, then finishes.
                AdaptationUtils.adapterGraterAndEqualThanAndroidO(HsTemperatureTrendActivity.this);
                finish();
            }
        });
    }
}
