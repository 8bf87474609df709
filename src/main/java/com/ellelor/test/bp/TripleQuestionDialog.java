package com.ellelor.test.bp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import prireVel.V2.R;

/**
 * Explains triple measurement (three readings in a row, averaged) when the question mark on the
 * BP measure screen is tapped. Its close button or a tap outside dismisses it.
 */
class TripleQuestionDialog extends Dialog {

    public TripleQuestionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_triple_question_dialog);
        setCanceledOnTouchOutside(true);
        View close = findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(v -> dismiss());
        }
    }
}
