/*
 * Shows one page of a step-by-step device guide whose title, body texts and background depend on
 * the "type" extra (BP5, BP7S or BP7). onCreate reads the extra first and binds and styles the
 * views. For the matching type it then sets a background drawable, shifts the two text views'
 * pixel margins for a set of known screen sizes or one device model, and fills in type-specific
 * strings. The back icon reopens DeviceGuide_BP5_1 and the next button opens DeviceGuide_BP5_4;
 * each passes the same type on and finishes this page. The hardware back key instead calls
 * ConnectManager's connectScan(true) before closing.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class DeviceGuide_BP5_2 extends Activity implements View.OnClickListener{

    private final static String TAG = "DeviceGuide_BP5_2";
    //标题bar
    private ImageView back_Img;
    private TextView title_tv, skip_tv, next_tv;
    private TextView txt_tv, txt_tv2;
    /**
     * Starts as an empty string, but getIntentParameters replaces it with whatever getStringExtra
     * returns, which is null when the extra is absent.
     */
    private String deviceType = "";
    private RelativeLayout bg_rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bp5_2);

        // Must run before the type branches below, which compare deviceType; without a "type"
        // extra deviceType is null and the first equals call throws NullPointerException.
        getIntentParameters();

        bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_2_rel);
        title_tv = (TextView) findViewById(R.id.device_guide_bp5_2_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        // Default title, replaced below for each of the three known types; any other type keeps
        // this title, the layout's background and the layout's body text.
        title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));

        txt_tv = (TextView) findViewById(R.id.device_guide_bp5_2_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv2 = (TextView) findViewById(R.id.device_guide_bp5_2_txt1);
        txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);

        back_Img = (ImageView) findViewById(R.id.device_guide_bp5_2_back);
        back_Img.setOnClickListener(this);

        skip_tv = (TextView) findViewById(R.id.device_guide_bp5_2_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        // The skip view is wired to onClick but hidden, and nothing in this class makes it visible
        // again.
        skip_tv.setVisibility(View.GONE);

        next_tv = (TextView) findViewById(R.id.device_guide_bp5_2_button);
        next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
        next_tv.setOnClickListener(this);

        // Each type's chain applies only the first matching screen case, so order matters: an
        // exact resolution wins over the GT-I9200 model check, which wins over the is1080_1920
        // test. setMargins takes raw pixels in left, top, right, bottom order, and when no case
        // matches the layout's own margins stay.
        if(deviceType.equals("BP5")){
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_2);
            // On 480x800 both text views move: txt_tv to top 100 and txt_tv2 to top 345, each with
            // 37px side margins and no bottom margin.
            if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp.setMargins(37, 100, 37, 0);
                lp1.setMargins(37, 345, 37, 0);
                txt_tv.setLayoutParams(lp);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184){

                // On 720x1184 only txt_tv2 moves here (top 550, sides 74), so for BP5 txt_tv keeps
                // its layout margins, while the BP7S and BP7 chains also move it.
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(74, 550, 74, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392){

                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(148, 1150, 148, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(Build.MODEL.equals("GT-I9200")){

                // Reached only when no listed resolution matched; unlike the other cases the right
                // margin is 0 here.
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(74, 620, 0, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(AdaptationUtils.getInstance().is1080_1920(this)){
                //1080*1920
                AdaptationUtils.viewToMargin(txt_tv2,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,148, 900, 148, 0);
            }else if(AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220){
                //1080*2220
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                // Only the top margin changes, to 1050, because left, right and bottom are read
                // back from the current params; for example layout margins 20/0/20/0 become
                // 20/1050/20/0.
                lp1.setMargins(lp1.leftMargin, 1050, lp1.rightMargin, lp1.bottomMargin);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2768){
                //1440*2768
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                // Same read-back pattern for 1440x2768, with the top margin set to 1400.
                lp1.setMargins(lp1.leftMargin, 1400, lp1.rightMargin, lp1.bottomMargin);
                txt_tv2.setLayoutParams(lp1);
            }

            title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
            txt_tv.setText(getResources().getString(R.string.device_guide_bp5_2_txt));
            txt_tv2.setText(getResources().getString(R.string.device_guide_bp5_2_txt2));
        }else if(deviceType.equals("BP7S")){
            // BP7S shares the bp7_2 background and body texts with BP7 and differs only in its
            // title; its chain has no 1080x2220 or 1440x2768 case, so those screens keep the
            // layout's margins.
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_2);
            if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp.setMargins(37, 100, 37, 0);
                lp1.setMargins(37, 345, 37, 0);
                txt_tv.setLayoutParams(lp);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184){
                // For BP7S and BP7, 720x1184 also gives txt_tv a top margin of 105, which the BP5
                // chain leaves alone.
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                lp.setMargins(74, 105, 74, 0);
                txt_tv.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(74, 550, 74, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392){
                // 1440x2392 places txt_tv at top 220 and txt_tv2 at top 1150, both with 148px
                // sides.
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                lp.setMargins(148, 220, 148, 0);
                txt_tv.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(148, 1150, 148, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(Build.MODEL.equals("GT-I9200")){
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(74, 620, 0, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(AdaptationUtils.getInstance().is1080_1920(this)){
                //1080*1920
                AdaptationUtils.viewToMargin(txt_tv2,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,148, 900, 148, 0);
            }
            title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
            txt_tv.setText(getResources().getString(R.string.device_guide_bp7_2_txt));
            txt_tv2.setText(getResources().getString(R.string.device_guide_bp7_2_txt2));
        }else if(deviceType.equals("BP7")){
            // BP7 uses the same screen cases as BP5, plus the txt_tv margins of the BP7S chain,
            // with the BP7 title.
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_2);
            if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp.setMargins(37, 100, 37, 0);
                lp1.setMargins(37, 345, 37, 0);
                txt_tv.setLayoutParams(lp);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184){
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                lp.setMargins(74, 105, 74, 0);
                txt_tv.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(74, 550, 74, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392){
                ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
                lp.setMargins(148, 220, 148, 0);
                txt_tv.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(148, 1150, 148, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(Build.MODEL.equals("GT-I9200")){
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(74, 620, 0, 0);
                txt_tv2.setLayoutParams(lp1);
            }else if(AdaptationUtils.getInstance().is1080_1920(this)){
                //1080*1920
                AdaptationUtils.viewToMargin(txt_tv2,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,148, 900, 148, 0);
            }else if(AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220){
                //1080*2220
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(lp1.leftMargin, 1050, lp1.rightMargin, lp1.bottomMargin);
                txt_tv2.setLayoutParams(lp1);
            }else if(AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2768){
                //1440*2768
                ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)txt_tv2.getLayoutParams();
                lp1.setMargins(lp1.leftMargin, 1400, lp1.rightMargin, lp1.bottomMargin);
                txt_tv2.setLayoutParams(lp1);
            }
            title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
            txt_tv.setText(getResources().getString(R.string.device_guide_bp7_2_txt));
            txt_tv2.setText(getResources().getString(R.string.device_guide_bp7_2_txt2));
        }
    }

    /**
     * Get DeviceType
     */
    private void getIntentParameters() {
        Intent it = getIntent();
        // deviceType is non-null only if the launching page put a "type" extra on the intent.
        deviceType = it.getStringExtra("type");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so Activity's default back handling does not also run;
        // connectScan(true) is called only on this path, not from the back icon in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕获返回键按下的动作
            ConnectManager.getDefault().connectScan(true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_bp5_2_back:
                // Starts DeviceGuide_BP5_1 anew with the same type rather than returning through
                // the back stack, so leaving by this icon does not call connectScan.
                Intent intent_back = new Intent(DeviceGuide_BP5_2.this, DeviceGuide_BP5_1.class);
                intent_back.putExtra("type", deviceType);
                startActivity(intent_back);
                // overridePendingTransition applies to the startActivity just before it; the
                // left-in/right-out pair animates a step backward, the mirror of the next button.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.device_guide_bp5_2_button:
                Intent intent = new Intent();
                // Next goes straight to DeviceGuide_BP5_4, not to DeviceGuide_BP5_3, carrying the
                // type forward.
                intent.setClass(DeviceGuide_BP5_2.this, DeviceGuide_BP5_4.class);
                intent.putExtra("type", deviceType);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                // Finishing removes this page from the back stack after the next page has been
                // started.
                finish();
                break;
            case R.id.device_guide_bp5_2_skip:
                // Closes the page without starting another one.
                finish();
                break;
            default:
                break;
        }
    }
}
