/*
 * Shows one scale measurement passed in the intent as a serialized HsResult, with an optional
 * comparison result, and leaves values, note saving and deletion to HsResultViewController.
 * onCreate and onNewIntent both run findView and then bindData, which rebuild the controller and
 * adapter from the intent and wire every listener. Notes use two areas: an inline note shown when
 * a note exists and a bottom edit bar shown when none exists, both only for the current user's
 * data; editNote saves and then resets both. When opened from a measurement on an HS2S device and
 * comparePreResult is true, a dialog asks whether to keep the result while measuring is switched
 * off on the main controller.
 */
package com.ellelor.result.hs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.main.hs.controller.main.Hs2sMainController;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.result.bp.view.ObservableScrollView;
import com.ellelor.result.hs.controller.HsResultViewController;
import com.ellelor.result.hs.controller.ResultDetailsAdapter;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.widget_view.BmiIndicatorView;
import com.ellelor.widget_view.DataMeterView;

import prireVel.V2.R;

/**
 * Hs2S 测量结果界面
 */
public class HsResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys; FROM_EXTRA is read back as a String in onResume.
	 */
	public static final String MAIN_DATA_EXTRA = "main_data_extra_key";
	public static final String COMPARE_DATA_EXTRA = "compare_data_extra_key";
	public static final String FROM_EXTRA = "from_extra";

	private HsResultViewController controller;
	private TextView dateTextView;
	private DataMeterView weightMeterView;
	private BmiIndicatorView bmiView;
	private ExpandableListView listView;
	private ResultDetailsAdapter adapter;
	private ObservableScrollView scrollView;

	private View noteLayout;
	private View noteEditBarLayout;
	private TextView noteEditBarCompleteView;
	private EditText noteEditBarTextView;
	private EditText noteEditTextView;
	private ToggleButton noteEditCompleteButton;
	private View share;
	/**
	 * Y of the first move event in the current gesture; 0 means none recorded yet, and it is reset
	 * on every ACTION_UP.
	 */
	private float touchOldY = 0;
	private ShareHelper shareHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_result_activity);
		// findView must run first, because bindData uses the controller and views it sets.
		findView(getIntent());
		bindData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read FROM_EXTRA from the new one rather than the
		// first.
		setIntent(intent);
		findView(intent);
		bindData();
	}

	public void findView(Intent intent) {
		dateTextView = (TextView) findViewById(R.id.date_label);
		listView = (ExpandableListView) findViewById(R.id.result_details_list);
		scrollView = (ObservableScrollView) findViewById(R.id.result_main_scrollView);
		weightMeterView = (DataMeterView) findViewById(R.id.weight_meter_view);
		bmiView = (BmiIndicatorView) findViewById(R.id.bmi_rang_view);
		noteLayout = findViewById(R.id.hs_result_note_layout);
		noteEditBarLayout = findViewById(R.id.hs_result_bottom_edit_bar);
		noteEditBarCompleteView = (TextView) findViewById(R.id.hs_result_bottom_edit_complete_button);
		noteEditBarTextView = (EditText) findViewById(R.id.hs_result_bottom_edit_text);
		noteEditTextView = (EditText) findViewById(R.id.hs_result_note);
		noteEditCompleteButton = (ToggleButton) findViewById(R.id.note_edit_button);
		noteEditCompleteButton.setChecked(false);
		share = findViewById(R.id.share_button);

		// The compare extra may be absent, in which case null is passed on; a new controller
		// replaces the old one for each intent.
		controller = new HsResultViewController(this, (HsResult) intent.getSerializableExtra(MAIN_DATA_EXTRA),
				(HsResult) intent.getSerializableExtra(COMPARE_DATA_EXTRA));
		adapter = new ResultDetailsAdapter(this);

		shareHelper = new ShareHelper(this);

	}

	public void bindData() {
		listView.setGroupIndicator(null);
		findViewById(R.id.back_button).setOnClickListener(this);

		share.setOnClickListener(this);
		((View) share.getParent()).setVisibility(controller.isCurrentUserData() ? View.VISIBLE : View.INVISIBLE);
		noteEditBarCompleteView.setOnClickListener(this);
		// Checking enters edit mode, making the field focusable, putting the cursor at the end and
		// showing the keyboard; unchecking hides the keyboard, locks the field and saves its text
		// through editNote.
		noteEditCompleteButton.setOnCheckedChangeListener((button, isChecked) -> {
			if(isChecked) {
				noteEditTextView.setFocusable(true);
				noteEditTextView.setFocusableInTouchMode(true);
				noteEditTextView.requestFocus();
				noteEditTextView.requestFocusFromTouch();
				noteEditTextView.setSelection(noteEditTextView.getText().toString().length());
				openSoftKeyboard(noteEditTextView);
			} else {
				hideSoftKeyboard(noteEditTextView);
				noteEditTextView.setFocusable(false);
				editNote(noteEditTextView.getText().toString());
			}
		});
		// A long press offers to delete the note; returning true marks the long click as handled.
		noteEditTextView.setOnLongClickListener( view -> {
			deleteDialog();
			return true;
		});

		resetNoteLayout();
		resetNoteEditBarLayout();

		weightMeterView.setIndicatorData(controller.getMeterTitle(), controller.getWeightString(), controller.getWeightCompareResultString(),
                controller.getUnitString(), controller.getMeterIndicatorState());

		dateTextView.setText(controller.getMeterDateString());
		bmiView.setBmiValue(controller.getBmi());

		adapter.setDataList(controller.getBodyAnalysisDetailsList());

		listView.setAdapter(adapter);
		// Only one group stays open; after expanding, the scroll view jumps to the bottom so the
		// revealed tip is in view.
		listView.setOnGroupExpandListener(groupPosition -> {
			int groupCount = listView.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				if (i != groupPosition) {// 关闭其他分组
					listView.collapseGroup(i);
				}
			}
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		});

		// 触屏监听
		scrollView.setOnTouchListener( (view, event) -> {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Down events are not handled, so the gesture's start is the first move event;
				// only that one is recorded.
				if (touchOldY == 0) {
					touchOldY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A gesture ending below its start collapses every group, e.g. a drag from 300 to
				// 420 gives +120; an upward drag leaves them open.
				if (event.getY() - touchOldY > 0) {
					int groupCount = listView.getExpandableListAdapter().getGroupCount();
					// 关闭所有分组
					for (int i = 0; i < groupCount; i++) {
						listView.collapseGroup(i);
					}
				}
				touchOldY = 0;
				break;
			default:
				break;

			}
			// Returning false leaves the event to the scroll view, so it still scrolls.
			return false;
		});
		
		noteEditBarTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The complete button is clickable only when the trimmed text is non-empty, so "
				// " keeps it gray and inert.
				if (TextUtils.isEmpty(s.toString().trim())) {
					noteEditBarCompleteView.setBackgroundResource(R.drawable.common_button_gray_style);
					noteEditBarCompleteView.setTextColor(Color.parseColor("#989898"));
					noteEditBarCompleteView.setClickable(false);
				} else {
					noteEditBarCompleteView.setBackgroundResource(R.drawable.common_button_blue_style);
					noteEditBarCompleteView.setTextColor(Color.parseColor("#ffffff"));
					noteEditBarCompleteView.setClickable(true);
				}
			}
		});
		
		shareHelper.setShareDataLoader(data -> {
			// Share data is built when requested, from the screen bitmap cached by the share
			// click.
			return controller.createShareData(data, shareHelper.getScreenBitmap());
		});
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back_button) {
			closeAllSoftKeyboard();
			finish();
		} else if(i == R.id.share_button) {
			shareHelper.showShare(scrollView);
			shareHelper.cacheScreen(scrollView);
		} else if (i == R.id.hs_result_bottom_edit_complete_button) {
			onCompleteButtonClick();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		scrollView.smoothScrollTo(0, 0);
		// FROM_EXTRA must be present as a String here, since equals is called on it directly.
		if (((String) getIntent().getSerializableExtra(FROM_EXTRA)).equals("measure")) {
			if (controller.getMainResult().getMachineType().equals("HS2S")) {
				// Checked on every resume; chooseDialog skips building a new dialog while one is
				// already showing.
				if (controller.comparePreResult()) {
					chooseDialog(this, getString(R.string.hs2s_result_valiate));
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        shareHelper.onDestroy();
	}

	public void onCompleteButtonClick() {
		hideSoftKeyboard(noteEditBarTextView);
		editNote(noteEditBarTextView.getText().toString());
	}

	/**
	 * A null field or service is caught here, so hiding the keyboard never stops the caller.
	 */
	public void hideSoftKeyboard(EditText editText) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }catch (NullPointerException e) {
			e.printStackTrace();
        }
    }

    public void openSoftKeyboard(EditText editText){
	    try {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }catch (NullPointerException e) {
	        e.printStackTrace();
        }
    }

    /**
     * Uses the decor view's token, so the keyboard closes whichever field opened it.
     */
    private void closeAllSoftKeyboard() {
		InputMethodManager imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

    /**
     * An empty note is how deletion is done; afterwards the inline note hides and the edit bar
     * appears.
     */
    public void editNote(String note) {
	    controller.updateNote(note);
        resetNoteLayout();
        resetNoteEditBarLayout();
    }
    
    public void resetNoteLayout() {
        // Shown only for the current user's data with a non-empty note, the opposite of the edit
        // bar for that user.
        noteLayout.setVisibility((controller.isCurrentUserData() && !TextUtils.isEmpty(controller.getNote()))
                ? View.VISIBLE : View.GONE);
        noteEditTextView.setText(controller.getNote());
        noteEditCompleteButton.setChecked(false);
    }
    
    public void resetNoteEditBarLayout() {
        noteEditBarLayout.setVisibility(
                (controller.isCurrentUserData() && TextUtils.isEmpty(controller.getNote()))
                        ? View.VISIBLE : View.GONE);
	    // Clearing the text also turns the complete button gray through the text watcher.
	    noteEditBarTextView.setText("");
    }

    private void deleteDialog() {
        AlertDialog deleteDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.delete_note_dialog))
                .setCancelable(false)
                .setPositiveButton(R.string.ok,(dialogInterface, i) -> {
	                dialogInterface.dismiss();
		            // Confirming clears the note through the same save path as editing.
		            editNote("");
                })
                .setNegativeButton(R.string.Cancel,(dialogInterface, i) -> {
	                dialogInterface.dismiss();
                })
                .create();
        deleteDialog.show();
    }

    /**
     * The keep-or-delete dialog; kept so a second one is not stacked and so onStop can dismiss it.
     */
    private AlertDialog mAlertDialog;
    private void chooseDialog(final Activity activity, String msg) {
        // The cast requires the main controller registered for "HS2S" to be an Hs2sMainController.
        final Hs2sMainController mainController = (Hs2sMainController) HsMainController.getInstance(this)
                .getDeviceMainController("HS2S");
        
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg);
			builder.setCancelable(false);
			// "No" deletes this result; both buttons re-enable measuring, dismiss the dialog and
			// close the screen.
			builder.setNegativeButton("No", (dialog, which) -> {
				controller.deleteResult();
				mainController.enableMeasure(true);
				mAlertDialog.dismiss();
				activity.finish();
			});
			builder.setPositiveButton("Yes", (dialog, which) -> {
				mainController.enableMeasure(true);
				mAlertDialog.dismiss();
				activity.finish();
			});

            mAlertDialog = builder.show();
            // Measuring stays off while the dialog is open; each way out turns it back on.
            mainController.enableMeasure(false);
        }
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here runs neither button's handler, so measuring is re-enabled here as they
		// do; onResume asks again.
		if(mAlertDialog != null && mAlertDialog.isShowing()) {
			((Hs2sMainController) HsMainController.getInstance(this).getDeviceMainController("HS2S")).enableMeasure(true);
			mAlertDialog.dismiss();
		}
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // Runs after super.onBackPressed so any keyboard still open is closed as the screen goes.
        closeAllSoftKeyboard();
    }
}
