/*
 * Edits a three-digit value in three single-digit pickers and returns it to the caller. The "dia"
 * extra is split into hundreds, tens and units; OK returns the joined digits as "diaBack" with
 * RESULT_OK, and cancel returns nothing. The hundreds picker allows only 0 or 1, and while it is 0
 * the tens picker is held to 4-9.
 */
package com.ellelor.input.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import prireVel.V2.R;

public class BPNumberPickerDIA extends Activity {

    private NumberPicker np1;
    private NumberPicker np2;
    private NumberPicker np3;

    private Button btn_ok;
    private Button btn_cancel;

    private int dia1,dia2,dia3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_numberpicker_dia);

        Bundle bundle = getIntent().getExtras();
        String diastring;
        try{
        	// Only NumberFormatException is caught, so a non-digit character leaves that digit and
        	// every digit after it at 0.
        	diastring=bundle.getString("dia");
            if(diastring.length()==3)
            {
            	dia1=Integer.valueOf(diastring.substring(0,1));
            	dia2=Integer.valueOf(diastring.substring(1,2));
            	dia3=Integer.valueOf(diastring.substring(2,3));
            }else
            {
            	// Any length other than 3 is read as two digits after a hundreds digit of 0, so
            	// "85" gives 0, 8, 5.
            	dia1=Integer.valueOf("0");
            	dia2=Integer.valueOf(diastring.substring(0,1));
            	dia3=Integer.valueOf(diastring.substring(1,2));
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
        np1.setValue(dia1);
        
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() 
        {
            // np2 is assigned further down. This works because the listener only fires on user
            // changes, after onCreate has finished.
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
            	// With hundreds at 0 the tens range becomes 4-9, so the lowest value is 040.
            	// NumberPicker moves a current value that falls outside the new range to the
            	// nearest bound.
            	switch (np1.getValue()) {
				case 0:
					np2.setMinValue(4);
					np2.setMaxValue(9);
					break;

				default:
					np2.setMinValue(0);
					np2.setMaxValue(9);
					break;
				}
            }
        });
        np2 = (NumberPicker)findViewById(R.id.numberPicker2);
        np2.setMaxValue(9);
        np2.setMinValue(0);
        np2.setFocusable(true);
        np2.setFocusableInTouchMode(true);
        np2.setValue(dia2);
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() 
        {
            public void onValueChange(NumberPicker picker,int oldVal, int newVal)
            {
            	// Re-applies the 4-9 tens range on every tens change while hundreds is 0.
            	if(np1.getValue() == 0)
            	{
        			np2.setMinValue(4);
        			np2.setMaxValue(9);
            	}
            }
        });
        np3 = (NumberPicker)findViewById(R.id.numberPicker3);
        np3.setMaxValue(9);
        np3.setMinValue(0);
        np3.setFocusable(true);
        np3.setFocusableInTouchMode(true);
        np3.setValue(dia3);
        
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
                // Each picker holds one digit, so the result always has three characters; 0, 8, 5
                // gives "085", which the length-3 branch above can read back.
                data.putExtra("diaBack", String.valueOf(np1.getValue())+String.valueOf(np2.getValue())+String.valueOf(np3.getValue())); 
                setResult(RESULT_OK, data); 
                finish(); 
            } 
        }); 
    }
}
