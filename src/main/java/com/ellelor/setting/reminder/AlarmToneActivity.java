/*
 * Lets the user pick an alarm tone from a list that AlarmToneController builds from the Uri passed
 * in, and returns the chosen Uri to the caller. Tapping a row makes it the only checked item,
 * stores its Uri in toneUri and plays it through the controller; onPause forwards to the
 * controller. Both the toolbar back arrow and the back key return toneUri with RESULT_CODE, which
 * AddTaskActivity matches in onActivityResult.
 */
package com.ellelor.setting.reminder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellelor.setting.reminder.adapter.AlarmToneAdapter;
import com.ellelor.setting.reminder.controller.AlarmToneController;
import com.ellelor.setting.reminder.model.AlarmToneCheckItem;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class AlarmToneActivity extends Activity {
    public static final String ALARM_TONE_URI_EXTRA = "alarm_tone_uri";
    public static final int RESULT_CODE = 10087;

    
    private CustomToolBar customToolBar;


    private ListView repeatListView;

    private AlarmToneAdapter adapter;

    private Uri toneUri;

    private AlarmToneController alarmToneController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reminder_alarm_tone_list_act);
        findView();
        bindView();
    }

    public void findView() {
        // May be null when the caller sent no tone; it is returned unchanged if no row is tapped.
        toneUri = getIntent().getParcelableExtra(ALARM_TONE_URI_EXTRA);
        repeatListView = (ListView) findViewById(R.id.repeat_list);
        adapter = new AlarmToneAdapter(this);
        alarmToneController = new AlarmToneController(this);
        customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);

    }

    public void bindView() {
        adapter.setList(alarmToneController.getToneCheckItemList(toneUri));
        repeatListView.setAdapter(adapter);

        repeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking every item before checking the tapped one keeps exactly one
                // selection.
                for (AlarmToneCheckItem checkItem : adapter.getList()) {
                    checkItem.setChecked(false);
                }
                AlarmToneCheckItem checkItem = (AlarmToneCheckItem) parent.getItemAtPosition(position);
                checkItem.setChecked(true);
                toneUri = checkItem.getUri();
                // Redraws the rows so the new check marks show.
                adapter.notifyDataSetChanged();
                alarmToneController.playRingtone(position, toneUri);
            }
        });
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.reminder_alarm_Tone));
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndSave();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        alarmToneController.onPause();
    }

    @Override
    public void onBackPressed() {
        // finishAndSave sets the result before super.onBackPressed runs, so the chosen Uri reaches
        // the caller.
        finishAndSave();
        super.onBackPressed();
    }

    public void finishAndSave() {
        // Always answers RESULT_CODE, even when the selection did not change, in which case the
        // caller gets back the Uri it sent.
        Intent intent = new Intent();
        intent.putExtra(ALARM_TONE_URI_EXTRA, toneUri);
        setResult(RESULT_CODE, intent);
        finish();
    }
}
