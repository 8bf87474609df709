/*
 * Edits a three-digit pulse value in three single-digit pickers and returns the joined digits as
 * "pulseBack" on OK; cancel returns nothing. The listeners on the first two pickers set the
 * ranges: hundreds 0 limits tens to 4-9, and hundreds 1 limits tens to 0-8. Under hundreds 1, tens
 * 8 sets the units maximum to 0.
 */
package com.ellelor.input.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import prireVel.V2.R;

public class BPNumberPickerPulse extends Activity {

    private NumberPicker np1;
    private NumberPicker np2;
    private NumberPicker np3;

    private Button btn_ok;
    private Button btn_cancel;

    private int pulse1,pulse2,pulse3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_numberpicker_pulse);

        Bundle bundle = getIntent().getExtras();
        String pulsestring;
        try{
            pulsestring=bundle.getString("pulse");
            // A three-character string fills all three digits. Any other length is read as tens
            // and units after a hundreds digit of 0, so "72" gives 0, 7, 2. Only
            // NumberFormatException is caught, which leaves later digits at 0.
            if(pulsestring.length()==3)
            {
                pulse1=Integer.valueOf(pulsestring.substring(0,1));
                pulse2=Integer.valueOf(pulsestring.substring(1,2));
                pulse3=Integer.valueOf(pulsestring.substring(2,3));
            }else
            {
                pulse1=Integer.valueOf("0");
                pulse2=Integer.valueOf(pulsestring.substring(0,1));
                pulse3=Integer.valueOf(pulsestring.substring(1,2));
            }
        }catch(NumberFormatException e)
        {
            e.printStackTrace();
        }

        np1 = (NumberPicker)findViewById(R.id.numberPicker1);
        np1.setMaxValue(1);
        np1.setMinValue(0);
        np1.setFocusable(true);
        np1.setFocusableInTouchMode(true);
        np1.setValue(pulse1);

        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
                // Switches on newVal, the hundreds digit just chosen.
                switch (newVal) {
                    case 0:
                        np2.setMinValue(4);
                        np2.setMaxValue(9);
                        // Going to 0 restores units to 0-9, undoing a 0-0 cap that was set for
                        // 18x.
                        np3.setMinValue(0);
                        np3.setMaxValue(9);
                        break;
                    case 1:
                        np2.setMinValue(0);
                        np2.setMaxValue(8);
                        // The units cap is applied here only if tens is already 8. Moving from 085
                        // to 185 therefore ends at 180, because setMaxValue pulls the value down.
                        if(np2.getValue()==8)
                        {
                            np3.setMinValue(0);
                            np3.setMaxValue(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        np2 = (NumberPicker)findViewById(R.id.numberPicker2);
        np2.setMaxValue(9);
        np2.setMinValue(0);
        np2.setFocusable(true);
        np2.setFocusableInTouchMode(true);
        np2.setValue(pulse2);
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
                // Re-applies the 4-9 tens range whenever tens changes while hundreds is 0.
                if(np1.getValue() == 0)
                {
                    np2.setMinValue(4);
                    np2.setMaxValue(9);
                }
                // Tens 8 under hundreds 1 caps units at 0, so 18x becomes 180. Any other tens
                // restores a units maximum of 9.
                if(newVal==8&&np1.getValue()==1)
                {
                    np3.setMaxValue(0);
                }else
                {
                    np3.setMaxValue(9);
                }
            }
        });
        np3 = (NumberPicker)findViewById(R.id.numberPicker3);
        np3.setMaxValue(9);
        np3.setMinValue(0);
        np3.setFocusable(true);
        np3.setFocusableInTouchMode(true);
        // The units picker has no listener of its own; only the two listeners above change its
        // range.
        np3.setValue(pulse3);

        btn_cancel = (Button)findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        btn_ok = (Button)findViewById(R.id.ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                np1.clearFocus();
                np2.clearFocus();
                np3.clearFocus();

                Intent data=new Intent();
                // The three digits are joined, so 1, 8, 0 gives "180", which the length-3 branch
                // above can read back.
                data.putExtra("pulseBack", String.valueOf(np1.getValue())+String.valueOf(np2.getValue())+String.valueOf(np3.getValue()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
