/*
 * Lets the user tick repeat options for a reminder and hands the selection back to the caller. The
 * current selection arrives as a string under REPEAT_ARRAY_EXTRA, and RepeatDayController turns it
 * into the checkable list. Taps flip the checked flag on the item objects in the adapter's list
 * itself, so finishAndSave reads the current ticks straight from adapter.getList(). Both the
 * on-screen back button and the system back key return the encoded selection under the same extra
 * key with RESULT_CODE.
 */
package com.ellelor.setting.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellelor.setting.reminder.adapter.ReminderRepeatAdapter;
import com.ellelor.setting.reminder.controller.RepeatDayController;
import com.ellelor.setting.reminder.model.RepeatTypeItem;

import prireVel.V2.R;

public class RepeatSelectActivity extends Activity {

    /**
     * The same key carries the incoming selection and the outgoing result.
     */
    public static final String REPEAT_ARRAY_EXTRA = "repeat_array";

    /**
     * A custom result code rather than RESULT_OK, so the caller has to compare against this value.
     */
    public static final int RESULT_CODE = 10086;

    private ListView repeatListView;

    private ReminderRepeatAdapter adapter;

    private RepeatDayController repeatController;

    private View backButton;

    /**
     * Null if the caller sent no extra; it is passed to getRepeatTypeList unchanged.
     */
    private String selectResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reminder_repeat_list_act);
        selectResult = getIntent().getStringExtra(REPEAT_ARRAY_EXTRA);
        // findView must run first because it creates the adapter and controller that bindView
        // uses.
        findView();
        bindView();
    }

    public void findView() {
        repeatListView = (ListView) findViewById(R.id.repeat_list);
        backButton = findViewById(R.id.back_button);
        adapter = new ReminderRepeatAdapter(this);
        repeatController = new RepeatDayController(this);
    }

    public void bindView() {
        adapter.setList(repeatController.getRepeatTypeList(selectResult));
        repeatListView.setAdapter(adapter);
        repeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RepeatTypeItem item = (RepeatTypeItem) parent.getItemAtPosition(position);
                // The flag is flipped on the list item itself, which is the only place the
                // selection is stored.
                item.setChecked(!item.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndSave();
            }
        });
    }

    public void finishAndSave() {
        Intent intent = new Intent();
        // Encodes the selection from the adapter list as it stands at the moment the screen
        // closes.
        intent.putExtra(REPEAT_ARRAY_EXTRA, repeatController.generateRepeatDayArray(adapter.getList()));
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling runs, so it is delivered when the
        // activity finishes.
        finishAndSave();
        super.onBackPressed();
    }
}
