/*
 * Edits three goals through their own controllers: weight, blood pressure and steps. The blood
 * pressure controller serves both the systolic and diastolic fields, told apart by the keys "sys"
 * and "dia", while the other two controllers get null. Each edit is forwarded to the controller's
 * onGoalChange. Enter or any focus change rewrites all four fields from the controllers'
 * getGoalContent, and leaving by the toolbar arrow or the back key saves all three goals. init
 * must run before bind, because bind uses the views and controllers that init creates.
 */
package com.ellelor.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.setting.controller.BpGoalController;
import com.ellelor.setting.controller.StepGoalController;
import com.ellelor.setting.controller.WeightGoalController;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class SettingGoalActivity extends BaseActivity
    implements View.OnFocusChangeListener, View.OnKeyListener {

  private EditText weightGoalEditText;
  private EditText bpSysGoalEditText;
  private EditText bpDiaGoalEditText;
  private EditText stepGoalEditText;

  private TextView weightUnitTextView;
  private TextView bpSysUnitTextView;
  private TextView bpDiaUnitTextView;
  private TextView stepUnitTextView;

  /**
   * The controllers supply each field's text, unit name and input filters and receive its edits;
   * the activity keeps no goal values of its own.
   */
  private WeightGoalController weightGoalController;
  private StepGoalController stepGoalController;
  private BpGoalController bpGoalController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_goal_act);
    init();
    bind();
  }

  public void init() {
    CustomToolBar customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
    customToolBar.setNavigationIcon(R.drawable.back);
    customToolBar.setTitle(R.string.setting_goals);
    // Hides the keyboard first, then saves every goal before finishing, so the screen always
    // closes with all three goals saved.
    customToolBar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            closeSoftInput();
            weightGoalController.saveGoal();
            bpGoalController.saveGoal();
            stepGoalController.saveGoal();
            finish();
          }
        });

    weightGoalEditText = findViewById(R.id.EThs_value);
    bpSysGoalEditText = findViewById(R.id.ETbpsys_value);
    bpDiaGoalEditText = findViewById(R.id.ETbpdia_value);
    stepGoalEditText = findViewById(R.id.ETamstep_value);

    weightUnitTextView = findViewById(R.id.hs_unit);
    bpSysUnitTextView = findViewById(R.id.bpsys_unit);
    bpDiaUnitTextView = findViewById(R.id.bpdia_unit);
    stepUnitTextView = findViewById(R.id.amstep_unit);

    weightGoalController = new WeightGoalController(this);
    stepGoalController = new StepGoalController(this);
    bpGoalController = new BpGoalController(this);
  }

  public void bind() {

    weightUnitTextView.setText(weightGoalController.getUnitName());
    // Systolic and diastolic share one unit label because one controller serves both fields.
    bpSysUnitTextView.setText(bpGoalController.getUnitName());
    bpDiaUnitTextView.setText(bpGoalController.getUnitName());
    stepUnitTextView.setText(stepGoalController.getUnitName());

    // The initial text is set before filters and watchers are attached, so the loaded values skip
    // the filters and are not echoed back through onGoalChange.
    resetEditText();

    weightGoalEditText.setFilters(weightGoalController.getInputFilter(null));
    bpSysGoalEditText.setFilters(bpGoalController.getInputFilter("sys"));
    bpDiaGoalEditText.setFilters(bpGoalController.getInputFilter("dia"));
    stepGoalEditText.setFilters(stepGoalController.getInputFilter(null));

    addTextWatcher();

    weightGoalEditText.setOnKeyListener(this);
    bpSysGoalEditText.setOnKeyListener(this);
    bpDiaGoalEditText.setOnKeyListener(this);
    stepGoalEditText.setOnKeyListener(this);

    weightGoalEditText.setOnFocusChangeListener(this);
    bpSysGoalEditText.setOnFocusChangeListener(this);
    bpDiaGoalEditText.setOnFocusChangeListener(this);
    stepGoalEditText.setOnFocusChangeListener(this);

    // Places the cursor after the weight goal's text, so typing continues at the end.
    weightGoalEditText.setSelection(weightGoalEditText.getText().toString().length());
  }

  /**
   * Does the same saves as the toolbar arrow in a different order; all three finish before super
   * closes the activity.
   */
  @Override
  public void onBackPressed() {
    weightGoalController.saveGoal();
    stepGoalController.saveGoal();
    bpGoalController.saveGoal();
    closeSoftInput();
    super.onBackPressed();
  }

  /**
   * Once addTextWatcher has run, each setText here fires the watchers, so every reset also sends
   * the controllers' own text back through onGoalChange.
   */
  public void resetEditText() {
    weightGoalEditText.setText(weightGoalController.getGoalContent(null));
    bpSysGoalEditText.setText(bpGoalController.getGoalContent("sys"));
    bpDiaGoalEditText.setText(bpGoalController.getGoalContent("dia"));
    stepGoalEditText.setText(stepGoalController.getGoalContent(null));
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Enter is consumed for both its down and up events: the keyboard closes and every field is
    // reloaded from its controller; other keys return false and keep their normal handling.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      closeSoftInput();
      resetEditText();
      return true;
    }
    return false;
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    resetEditText();
  }

  /**
   * Only afterTextChanged is used; it passes the field's full current text, which is an empty
   * string when the field is cleared.
   */
  public void addTextWatcher() {
    weightGoalEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {
            weightGoalController.onGoalChange(null, editable.toString());
          }
        });

    bpSysGoalEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {
            bpGoalController.onGoalChange("sys", editable.toString());
          }
        });

    bpDiaGoalEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {
            bpGoalController.onGoalChange("dia", editable.toString());
          }
        });

    stepGoalEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {
            stepGoalController.onGoalChange(null, editable.toString());
          }
        });
  }

  public void closeSoftInput() {
    // peekDecorView returns null before the window's decor exists, and then there is no window
    // token to hide the keyboard from.
    View view1 = getWindow().peekDecorView();
    if (view1 != null) {
      InputMethodManager inputmanger =
          (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
    }
  }
}
