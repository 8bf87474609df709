/*
 * Shows a dialog that fills a circular progress view for ten seconds and then closes itself.
 * onCreate inflates the layout, finds the view and starts a CountDownTimer. Each tick of that
 * timer raises the shared count field and pushes it to the view.
 */
package com.ellelor.test.bp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ellelor.test.bp.customview.CirclePercentView;

import prireVel.V2.R;

class TripleTimerDialog extends Dialog {
    private CirclePercentView progressbar;
    private float count = 0;
    public TripleTimerDialog(Context context) {
        super(context);
    }

    public TripleTimerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp_triple_timer_dialog);
        progressbar = findViewById(R.id.progressbar);
        startTimer();
    }

    private void startTimer(){
        // Ten seconds at 50 ms per tick gives at most about 200 ticks, so count (200 × 0.5) climbs
        // toward 100 before onFinish dismisses the dialog.
        CountDownTimer countDownTimer = new CountDownTimer(1000*10,50) {
            @Override
            public void onTick(long l) {
                count = count+0.5f;
                progressbar.setPercentage(count);
            }

            @Override
            public void onFinish() {
                TripleTimerDialog.this.dismiss();
            }
        };
        countDownTimer.start();
    }
}
