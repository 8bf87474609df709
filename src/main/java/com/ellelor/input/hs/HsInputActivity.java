/*
 * Shows the manual body-measurement entry screen: a list of form rows built by HsInputController,
 * a note field, a back button and a done button. Tapping a row hands that row to the controller,
 * which opens a picker. The controller's callbacks then redraw the list after an edit, show a hint
 * when a submit fails, or close the screen after a successful submit. The adapter shows the same
 * row objects that the controller edits, so a notification is all it takes to show new values.
 */
package com.ellelor.input.hs;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.bus.BusManager;
import com.ellelor.input.hs.adapter.InputListAdapter;
import com.ellelor.utils.ViewUtils;

import prireVel.V2.R;

public class HsInputActivity extends BaseActivity implements View.OnClickListener{

    /** back button */
    private View backButton;
    /** sure button */
    private Button sureButton;
    /** note textview */
    private EditText noteTextView;
    /** list view */
    private ListView listView;
    /** list adapter */
    private InputListAdapter adapter;
    /** hs input controller */
    private HsInputController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_hs);
        // init must run before bind, because bind dereferences every view, the adapter and the
        // controller that init assigns; swapping them would throw a NullPointerException.
        init();
        bind();
    }

    /** bind view */
    public void init(){
        listView = (ListView) findViewById(R.id.input_list);
        backButton = findViewById(R.id.bp_input_back);
        sureButton = (Button) findViewById(R.id.done);
        noteTextView = (EditText) findViewById(R.id.hs_note);

        adapter = new InputListAdapter(this);
        controller = new HsInputController(this);
    }

    /** bind view with data */
    public void bind(){

        backButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // The adapter gets the list that the controller edits when a picker returns, so onChanged
        // below only has to notify it.
        adapter.setList(controller.getFormList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The controller ignores this tap while a picker it opened is still waiting for a
                // result.
                controller.performAction(adapter.getItem(position));
            }
        });
        ViewUtils.setListViewHeightBasedOnChildren(listView);
        controller.setOnFormChangedListener(new OnHsInputFormChangedListener() {

            @Override
            public void submitSuccess() {
                BusManager.getDefault().scrollToPage(1);
                finish();
            }

            @Override
            public void submitFail() {
                Toast.makeText(HsInputActivity.this, getString(R.string.input_hs_done_hint), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onChanged() {
                // The controller changes rows in place, so notifying the adapter is enough to
                // redraw them.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bp_input_back:
                View viewGet = getWindow().peekDecorView();
                // hide the soft keyboard before leaving
                if (viewGet != null) {
                    InputMethodManager inputmanager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
                    inputmanager.hideSoftInputFromWindow(viewGet.getWindowToken(),0);
                }

                finish();
                break;
            case R.id.done:
                // The note is the only value read from the views at submit time; every other value
                // comes from the controller's rows.
                controller.submitForm(noteTextView.getText().toString());
                break;
        }
    }

}
