/*
 * Shows a TimePicker seeded from the "hsTime" extra and returns the chosen time as a zero-padded
 * "hsTimeBack" string with RESULT_OK. The activity is its own click listener and tells OK from
 * Cancel by view id.
 */
package com.ellelor.input.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import prireVel.V2.R;

public class HSTimePicker extends Activity implements View.OnClickListener{

    private Button btnOk;
    private Button btnCancel;
    private TimePicker mTimePicker;
    private String mTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_time_picker);
        initViews();
        Intent intent = getIntent();
        mTime = intent.getStringExtra("hsTime");
        // The extra needs hour and minute parts around a colon, and both must parse as integers.
        // For example "7:5" sets hour 7 and minute 5; a missing extra or a non-numeric part throws
        // here.
        String[] times = mTime.split(":");
        mTimePicker.setCurrentHour(Integer.parseInt(times[0]));
        mTimePicker.setCurrentMinute(Integer.parseInt(times[1]));
    }

    private void initViews(){
        mTimePicker = (TimePicker) findViewById(R.id.timePicker);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnOk = (Button) findViewById(R.id.ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                mTimePicker.clearFocus();
                // Hour 9 and minute 5 become "09:05".
                mTime = transTime(mTimePicker.getCurrentHour()) + ":" + transTime(mTimePicker.getCurrentMinute());
                Intent mIntent=new Intent();
                mIntent.putExtra("hsTimeBack",mTime);
                HSTimePicker.this.setResult(RESULT_OK,mIntent);
                finish();
                break;

            default:
                break;
        }
    }

    public String transTime(int time){
        // Only values 0 to 9 get a leading zero; larger values are returned unchanged.
        if(time<10){
            return "0"+time;
        }else{
            return String.valueOf(time);
        }
    }
}
