/*
 * Shows one day's activity-and-sleep record, which arrives as Intent extras, and lets the user
 * attach a note to it and share a picture of the screen. onCreate reads the extras, initUI decides
 * from the record's comment whether to show the saved note or the empty input area, and initDatas
 * hands the record and the sleep-ID list to the top, center and bottom views. Note saves go first
 * to TB_AmalResult and, only if that succeeds, to TB_AmalResult_up, as an update or an insert.
 * Every share tap first captures the ScrollView with GetandSaveCurrentImage, which sets the shared
 * field filepath_img that all share methods then read. The two Tencent targets upload the image on
 * a background thread and then call the SDK through the main-thread handler.
 */
package com.ellelor.result.am;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.tools.PublicVariables;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.share.qq.BaseUiListener;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.tencent.tauth.Tencent;

import prireVel.V2.R;
import prireVel.V2.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives clicks for back, share, Done and Edit through one onClick switch on the view ID. The
 * note long-press, the text watcher and the share targets use their own anonymous listeners.
 */
public class AM_Result_Activity extends Activity implements View.OnClickListener {
	
	private static String TAG = "AM_Result_Activity";
	private Context mContext;
	
	private ImageView mIma_back;
	
	/**
	 * These three views are filled once by initDatas and are redrawn on each onResume.
	 */
	private AM_Result_TopView mAM_Result_TopView;
	private AM_Result_CenterView mAM_Result_CenterView;
	private AM_Result_BottomView mAM_Result_BottomView;
	
	/** 分享时候用到的imageView **/
	private ImageView mIma_share;
	
	/** 分享的图表view 和pop **/
	private View view_share;
	/**
	 * Built once in onCreate around view_share and reused on every share. Tapping the dismiss row,
	 * choosing a target or touching the activity closes it.
	 */
	private PopupWindow pop;
	/** 滚动的ScrollView **/
	private ScrollView mScrollView;
	
	// share
	private Tencent mTencent;
	/**
	 * Replaced on each tap of the QQ or Qzone target, and closed either by the 5-second timer or
	 * by the handler after a successful upload.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Uploads the base64 screenshot and the share text. Its Url field is read afterwards as the
	 * target link for the Tencent share.
	 */
	private CommCloudBPV5 mCommCloudBPV5;

	/**
	 * Set true when the share popup opens and back to false when a target closes it.
	 */
	private boolean is_share = false;
	/**
	 * Full path of the latest screenshot PNG. It is empty until the first capture, and each share
	 * method then finds no file and sends no image.
	 */
	private String filepath_img = "";
	/**
	 * Holds the screenshot only while GetandSaveCurrentImage is writing it, and is reset to null
	 * once the bitmap is recycled.
	 */
	private Bitmap Bmp = null;

	/** 防止快速点击分享--2次间隔3秒 **/
	private boolean isFirstClick = true;
	/**
	 * Time of the last share in whole seconds. Because isFirstClick is shared, the mail, twitter,
	 * facebook and evernote targets all use one throttle.
	 */
	private long ts_one;
	/**
	 * Time of a repeated tap. A share runs only when it is more than 3 s after ts_one: with
	 * ts_one=100, a tap at 103 is skipped, and a tap at 104 shares and moves ts_one to 104.
	 */
	private long ts_two;
	
	
	/** Note 备注*/
	private RelativeLayout mRel_Send;
	/**
	 * mRel_Note holds the saved note. It is switched opposite to mRel_Send and mRelNull, which
	 * hold the empty-note input.
	 */
	private RelativeLayout mRel_Note;
	/**
	 * The placeholder shown together with the input area when the record has no note.
	 */
	private RelativeLayout mRelNull;

	/**
	 * Clickable only while mEditText holds non-blank text. The text watcher switches its colours
	 * and clickability.
	 */
	private Button mbt_Done;
	private EditText mEditText;
	
	/**
	 * Label that toggles between the Send and Edit strings as ToEditNote enters and leaves edit
	 * mode.
	 */
	private TextView mTV_edit;
	/**
	 * While editing, only one of the display TextView and the editor mEtNoteContent is visible at
	 * a time.
	 */
	private TextView mTVNoteContent;
	private EditText mEtNoteContent;
	
	/**
	 * Each captured screenshot bitmap is appended here. The bitmap is recycled right after it is
	 * written to disk.
	 */
	private ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
	
	/**
	 * Written only by reGetNote.
	 */
	private String Note = "";
	/** 编辑是否打开 */
	private boolean isEdit = false;
	
	
	/** 得到点击列表的那条数据 */
	private Data_TB_AM3S amData = null;
	/** 从列表中接收到的手机端数据ID List */
	private ArrayList<String> listSleep;
	/** 总睡眠效率*/
	private float sleepEfficiency;
	
	private ArrayList<String> listSport;
	private Data_TB_ActivityDayReport dayReport;
	
	/** iHealth数据库访问的一个类 */
	private DataBaseTools db;
	
	public static long sleep_SectionDate;
	
	/**
	 * Returns true on every path, so the activity consumes each key it receives and only BACK
	 * acts. The keyboard is hidden before finish so the input method does not stay over the
	 * previous screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			hideSoftkeyboard();
			finish();
			break;

		default:
			break;
		}

		return true;

	}
	
	/**
	 * The order of setup steps matters. The window feature must come before setContentView, amData
	 * must be read before initUI dereferences it, and the views found in initUI must exist before
	 * initDatas fills them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Android framework requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.am_result_act);
		
		// Kept as a Context field so that code inside anonymous classes and the handler can reach
		// the activity.
		mContext = AM_Result_Activity.this;
		
		db = new DataBaseTools(this);
		
		/** 从列表传过来的点击的那条数据 */
		amData = (Data_TB_AM3S) getIntent().getSerializableExtra("amResult_currentItem");
		/** 从列表传过来的手机端睡眠数据ID */
		listSleep = getIntent().getStringArrayListExtra("amSleep");
		/** 总睡眠效率 */
		sleepEfficiency = getIntent().getFloatExtra("sleepEfficiency", 0.0f);
		// initUI calls amData.getComment() at once. If the "amResult_currentItem" extra is
		// missing, amData is null and this call throws. If "sleepEfficiency" is missing, it
		// defaults to 0.
		initUI();
		
		/** 初始化顶部、中间、底部界面 */
		initDatas();
		
		// The view that GetandSaveCurrentImage captures for every share.
		mScrollView = (ScrollView) findViewById(R.id.myScrollView);
		
		// Inflated without a parent, so the popup supplies its layout. showShareDialag looks up
		// the child views again on each open.
		view_share = getLayoutInflater().inflate(R.layout.result_share, null);
		
		// Fills the whole window in both dimensions, so the dimmed background covers the result
		// screen.
		pop = new PopupWindow(view_share, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Lets the popup work with the soft keyboard and resize when the keyboard appears.
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// One uploader instance is shared by the QQ and Qzone upload threads.
		mCommCloudBPV5 = new CommCloudBPV5(mContext);
		
		
	}

	/**
	 * Finds the views, applies the shared typeface and chooses the note or input state from the
	 * record's comment. It then wires the watcher, long-press and click listeners.
	 */
	private void initUI() {
		
		mIma_back = (ImageView) findViewById(R.id.amresult_back);
		mIma_share = (ImageView) findViewById(R.id.amresult_share);
		
		mRel_Send = (RelativeLayout) findViewById(R.id.amresult_relSend);
		mRel_Note = (RelativeLayout) findViewById(R.id.amresult_note);
		mRelNull = (RelativeLayout) findViewById(R.id.amresult_null);
		
		mbt_Done = (Button) findViewById(R.id.amresult_Done);
		
		mEditText = (EditText) findViewById(R.id.amresult_editText_note);
		
		mTV_edit = (TextView) findViewById(R.id.amresult_tvEdit);
		mTVNoteContent = (TextView) findViewById(R.id.amresult_tvNoteContent);
		mEtNoteContent = (EditText) findViewById(R.id.amresult_Et_tvNoteContent);
		
		mAM_Result_TopView = (AM_Result_TopView) findViewById(R.id.am_result_top_view);
		mAM_Result_CenterView = (AM_Result_CenterView) findViewById(R.id.am_result_center_view);
		mAM_Result_BottomView = (AM_Result_BottomView) findViewById(R.id.am_result_bottom_view);
		

		mbt_Done.setTypeface(AppsDeviceParameters.typeFace);
		mEditText.setTypeface(AppsDeviceParameters.typeFace);
		mTV_edit.setTypeface(AppsDeviceParameters.typeFace);
		mTVNoteContent.setTypeface(AppsDeviceParameters.typeFace);
		mEtNoteContent.setTypeface(AppsDeviceParameters.typeFace);
		
		// Logs the raw comment, which may be null.
		Log.i(TAG, "get到Note===="+amData.getComment());
		
		// A comment counts as present only if it is non-null and not blank. For example, "  "
		// trims to "" and gives the empty input state.
		if (amData.getComment() != null && !amData.getComment().trim().toString().equals("")) {
			mRel_Note.setVisibility(View.VISIBLE);
			/** note的实现 */
			mTVNoteContent.setText(amData.getComment());
			
			mRelNull.setVisibility(View.GONE);
			mRel_Send.setVisibility(View.GONE);
		} else {
			mRel_Note.setVisibility(View.GONE);
			mRelNull.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.VISIBLE);
			
			// The grey style and grey text mark Done as inactive until the watcher sees real text.
			mbt_Done.setBackgroundResource(R.drawable.user_login_button_style);
		    mbt_Done.setTextColor(Color.parseColor("#989898"));
		}
		
		// Only afterTextChanged acts. The other two callbacks are empty because the interface
		// requires them.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before , int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "afterTextChanged");
			// Uses the same blank test as ToSend. Typing a lone space keeps Done grey and not
			// clickable, and any non-space character turns it blue with white text.
			if (!mEditText.getText().toString().trim().equals("")) {
				mbt_Done.setBackgroundResource(R.drawable.user_login_button_style_blue);
				mbt_Done.setTextColor(Color.parseColor("#ffffff"));
				mbt_Done.setClickable(true);
			} else {
				mbt_Done.setBackgroundResource(R.drawable.user_login_button_style);
				mbt_Done.setTextColor(Color.parseColor("#989898"));
				mbt_Done.setClickable(false);
			}
			
			}
		});
		
		// A long press on the shown note asks for confirmation before the comment is cleared.
		// Returning true stops a normal click from firing as well.
		mTVNoteContent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				deleteDialog();
				
				return true;
			}
		});

		mIma_back.setOnClickListener(this);
		mIma_share.setOnClickListener(this);
		
		mbt_Done.setOnClickListener(this);
		
		mTV_edit.setOnClickListener(this);
		
		// Matches the initial clickability of Done to the current text, following the same rule as
		// the watcher.
		if (!mEditText.getText().toString().trim().equals("")
				&& mEditText.getText().toString().trim() != null) {
			mbt_Done.setClickable(true);
		} else {
			mbt_Done.setClickable(false);
		}

	}

	
	/**
	 * The top view gets only the record. The center view gets the record, the sleep-ID list and
	 * the detail rows, and the bottom view gets the record and a second list built from the same
	 * listSleep. The efficiency is applied after the center view's data.
	 */
	public void initDatas() {

		/** 顶部View的赋值 */
		mAM_Result_TopView.getDataId_result(amData);
		
		// A second DataBaseTools instance, separate from the db field, that backs GetAM3SData.
		DataBaseTools mDataBaseTools = new DataBaseTools(mContext);
		GetAM3SData mGetAM3SData = new GetAM3SData(mDataBaseTools);
		/** 获取的一天AM3S睡眠和活动详细的数据 */
		ArrayList amSleepDetailData = GetAM3SData
				.getAMSleepDetailData(mContext, listSleep);
		// Log output of the detail size. It also needs getAMSleepDetailData to return a non-null
		// list.
		Log.i(TAG, "amSleepDetailData.SIZE() = " + amSleepDetailData.size());
		
		/** 中间View的赋值	睡眠 */
		ArrayList<GetAM3SData.GetSleepData> listSleepId = mGetAM3SData.getSleepDataIdList(listSleep);
		// The center view receives the ID list and the detail data built from the same listSleep.
		mAM_Result_CenterView.getDataId_result(amData, listSleepId, amSleepDetailData);
		
		/** 底部View的赋值 */
		mAM_Result_BottomView.getDataId_result(amData, mGetAM3SData.getSleepDataIdList(listSleep));
		
		// The value read from the Intent in onCreate, or 0 if that extra was absent.
		mAM_Result_CenterView.getSleepEfficiency(sleepEfficiency);

	}

	@Override
	public void onClick(View v) {

		// Views not listed here fall through to the default branch and do nothing.
		switch (v.getId()) {
		case R.id.amresult_back:
			hideSoftkeyboard();//返回结束之前需要隐藏键盘
			finish();
			break;
		case R.id.amresult_share:
			// Marks sharing in progress before building the popup.
			is_share = true;
			showShareDialag();
			break;
		case R.id.amresult_Done:
			// Done is only clickable with non-blank text, but ToSend checks again.
			ToSend();
			break;
		case R.id.amresult_tvEdit:
			// Each tap flips edit mode, so a tap alternates between opening the editor and saving.
			ToEditNote();
			break;

		default:
			break;
		}

	}

	/** 点击发送之后需要做的事情 */
	private void ToSend() {
		// Saves only non-blank text, and stores it as typed, with its surrounding spaces. Input
		// that is only spaces is cleared without a database write.
		if (!mEditText.getText().toString().trim().equals("")
				&& mEditText.getText().toString().trim() != null) {
			// The untrimmed text, so leading and trailing spaces are kept in the database and on
			// screen.
			String Str_note = mEditText.getText().toString();

			/** 保存解析值到本地库和待上传库 */
			SavaSportSleepTBDatas(Str_note);

			// The UI switches to the note state no matter whether the save succeeded, since
			// SavaSportSleepTBDatas returns nothing.
			mTVNoteContent.setText(Str_note);
			mTVNoteContent.setVisibility(View.VISIBLE);
			mEtNoteContent.setVisibility(View.GONE);
			
			mRel_Note.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.GONE);
			
			/** edittext还原成空值 */
			mEditText.setText("");

		} else {
			/** 空格也要还原成空 */
			mEditText.setText("");
		}
		
		// Runs in both branches, so the keyboard closes whether or not anything was saved.
		hideSoftkeyboard();
	}

	/**
	 * The first call copies the shown note into the editor and opens the keyboard. The second call
	 * saves non-blank text, or clears the note when the text is blank, and restores the display.
	 */
	private void ToEditNote() {
		isEdit = !isEdit;
		if (isEdit) {
			// While editing, the Edit label reads Send, which tells the user the next tap saves.
			mTV_edit.setText(getResources().getString(R.string.bpresults_Send));
			// 初始化第一次的TextView
			String initial_Str = mTVNoteContent.getText().toString();
			// Copies the current note only when it is non-blank, so the editor keeps its own
			// contents otherwise.
			if (!initial_Str.trim().equals("") && initial_Str.trim() != null) {
				mEtNoteContent.setText(initial_Str);
			}

			mTVNoteContent.setVisibility(View.GONE);
			mEtNoteContent.setVisibility(View.VISIBLE);

			// Focus must be on the editor before the cursor is placed and the keyboard is
			// requested.
			mEtNoteContent.requestFocus();

			if (initial_Str != null
					&& !initial_Str.trim().toString().equals("")
					&& initial_Str.length() > 0) {
				// Puts the cursor after the last character. For example, a 12-character note sets
				// the selection to 12.
				mEtNoteContent.setSelection(initial_Str.length());
			}

			// An implicit request, so the system may choose not to show the keyboard.
			InputMethodManager imm = (InputMethodManager) AM_Result_Activity.this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(findViewById(R.id.Et_tv_noteContent),
					InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Leaving edit mode restores the Edit label before the save or clear.
			mTV_edit.setText(getResources().getString(R.string.bp_list_Edit));

			hideSoftkeyboard();
			// Reads the editor, not the display TextView, since the user typed into the editor.
			String Str_note = mEtNoteContent.getText().toString();

			// Non-blank text is saved and shown. Blank text, for example after the user erased
			// everything, clears the stored comment and returns to the empty input state.
			if (!Str_note.trim().equals("") && Str_note.trim() != null) {

				/** 保存note数据到本地库和待上传库 */
				SavaSportSleepTBDatas(Str_note);
				
				mTVNoteContent.setText(Str_note);
				mTVNoteContent.setVisibility(View.VISIBLE);
				mEtNoteContent.setVisibility(View.GONE);

			} else {
				/** 长按删除 */
				LongClickDelete();
				
				// Shows the input area even if LongClickDelete found no row to update.
				mRel_Note.setVisibility(View.GONE);
				mRelNull.setVisibility(View.VISIBLE);
				mRel_Send.setVisibility(View.VISIBLE);

			}

			// Hides the keyboard a second time, after the views have changed.
			hideSoftkeyboard();
		}

	}
	
	/** 弹出popwin提示是否删除 */
	private void deleteDialog() {
		// Not cancelable, so only OK or Cancel closes the dialog. Only OK clears the comment.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_dialog))
				.setCancelable(false)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								/** 长按删除 */
								LongClickDelete();
							}
						})
				.setNegativeButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	/**
	 * Clears the comment only when a matching row exists in TB_AmalResult. It sets amalComment to
	 * empty, stamps TB_amalLastChangeTime with the current seconds, and on success hides the note
	 * block. This method does not write to TB_AmalResult_up.
	 */
	private void LongClickDelete() {

		boolean isSave = false;
		// Unix time in seconds, the same unit as the other note timestamps in this class.
		long TBtimeStamp = System.currentTimeMillis() / 1000;
		
		// Matches the current user name and the record's sport-data ID. Single quotes are doubled
		// so each value stays inside its SQL literal, for example ab'c becomes ab''c.
		Cursor cursor = db.selectData(
				"TB_AmalResult",
				null,
				"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
						+ "' and amalPhoneDataID = '"
						+ amData.getSportDataId().replace("'", "''") + "' ",
				true);
		// The update runs only if the select found at least one row, so a record not yet in the
		// local table leaves isSave false.
		if (cursor != null && cursor.getCount() > 0) {

			isSave = db
					.updateData(
							"TB_AmalResult",
							"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
									+ "' and amalPhoneDataID = '"
									+ amData.getSportDataId().replace("'", "''")
									+ "' ",
							"amalComment=" + "''"
									+ ",TB_amalLastChangeTime=" + "'"
									+ TBtimeStamp + "'").booleanValue();
		}

		// Closed whether or not the update ran.
		if (cursor != null) {
			cursor.close();
		}
		// The views change only when the database reported success.
		if (isSave) {
			mRel_Note.setVisibility(View.GONE);
			mEtNoteContent.setVisibility(View.VISIBLE);
			mRel_Send.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 保存note数据到本地库和待上传库 改变的note赋值给实体类
	 * @param Str_note
	 */
	public void SavaSportSleepTBDatas(String Str_note) {
		// Writes the note to the local table first. Only if that succeeds does it update the
		// matching row in TB_AmalResult_up, or insert the whole amData record there when no such
		// row exists.
		Log.i(TAG, "保存note到本地库和待上传库");
		// One timestamp is shared by every write below, so the local and upload rows carry the
		// same seconds.
		long TBtimeStamp = System.currentTimeMillis() / 1000;

		/** 保存实体化的数据到本地库里 */
		boolean isSave = db.updateData(
				"TB_AmalResult",
				"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
						+ "' and amalPhoneDataID = '"
						+ amData.getSportDataId().replace("'", "''") + "' ",
				"amalComment=" + "'" + Str_note.replace("'", "''") + "'" +
						",amalCommentTS= "
						+ TBtimeStamp + " ");
		// A failed local update leaves TB_AmalResult_up untouched, and only the log shows the
		// failure.
		if (isSave) {
			Log.i(TAG, "保存note到本地库-------成功！！！！");
			/** 保存实体化的数据到待上传库里 */
			Cursor cursor = db.selectData(
					"TB_AmalResult_up",
					null,
					"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
							+ "' and amalPhoneDataID = '"
							+ amData.getSportDataId().replace("'", "''") + "' ");
			// If an upload row exists, its comment, last-change time and comment time are updated.
			// If none exists, a new upload row is built from amData.
			if (cursor != null && cursor.getCount() > 0) {
				Log.i(TAG, "查看待上传库有此条数据的----更新带上传数据库");
				isSave = db
						.updateData(
								"TB_AmalResult_up",
								"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
										+ "' and amalPhoneDataID = '"
										+ amData.getSportDataId().replace("'", "''") + "' ",
								"amalComment=" + "'" + Str_note.replace("'", "''") + "'" +
										",TB_amalLastChangeTime= " 
										+ TBtimeStamp + " " +
										",amalCommentTS= "
										+ TBtimeStamp + " "
										).booleanValue();
				// The cursor is closed here in the update branch.
				cursor.close();
				LogUtils.i("时间1："+amData.getDate());
				
			} else {
				Log.i(TAG, "查看待上传库没有此条数据的----添加到待上传数据库");

				// Changes the in-memory record, so amData keeps the new comment and timestamps for
				// later use in this activity.
				amData.setComment(Str_note);
				amData.setCommentTS(TBtimeStamp);
				amData.setLastChangeTS(TBtimeStamp);
				// Inserts the entire record object, not just the note fields.
				isSave = db.addData("TB_AmalResult_up", amData).booleanValue();
			}
			LogUtils.i("时间2："+amData.getDate());
		} else {
			Log.i(TAG, "保存note到本地库-------失败！！！！");
		}

	}

	// 收起软键盘
	public void hideSoftkeyboard() {
		// Any NullPointerException, for example from a view with no window token, is caught and
		// ignored, so callers can hide the keyboard at any time.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		} catch (NullPointerException e) {

		}
	}
	
	/**
	 * The share popup's views, looked up again from view_share each time the popup opens.
	 */
	private TextView tvDelete;
	private TextView tv_mail, tv_twitter, tv_facebook, tv_evernote;
	private ImageView img_mail, img_twitter, img_facebook, img_evernote;

	private TextView tv_weixin, tv_sina, tv_tencent, tv_qq, tv_qq_zone;
	private ImageView img_weixin, img_sina, img_tencent, img_qq, img_qq_zone;
	
	/**
	 * Shows or hides the targets by device country, styles and shows the popup, and attaches one
	 * listener per target. Each listener captures the screen first and then shares, since the
	 * share methods read filepath_img.
	 */
	private void showShareDialag() {

		// Creates a new SDK instance on every open. The handler and onActivityResult use it later.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AM_Result_Activity.this);

		tv_mail = (TextView) view_share.findViewById(R.id.tv_mail);
		tv_twitter = (TextView) view_share.findViewById(R.id.tv_twitter);
		tv_facebook = (TextView) view_share.findViewById(R.id.tv_facebook);
		tv_evernote = (TextView) view_share.findViewById(R.id.tv_evernote);

		tv_weixin = (TextView) view_share.findViewById(R.id.tv_weixin);
		tv_sina = (TextView) view_share.findViewById(R.id.tv_sina);
		tv_tencent = (TextView) view_share.findViewById(R.id.tv_tencent);
		tv_qq = (TextView) view_share.findViewById(R.id.tv_qq);
		tv_qq_zone = (TextView) view_share.findViewById(R.id.tv_qq_zone);

		img_mail = (ImageView) view_share.findViewById(R.id.img_mail);
		img_twitter = (ImageView) view_share.findViewById(R.id.img_twitter);
		img_facebook = (ImageView) view_share.findViewById(R.id.img_facebook);
		img_evernote = (ImageView) view_share.findViewById(R.id.img_evernote);

		img_weixin = (ImageView) view_share.findViewById(R.id.img_weixin);
		img_sina = (ImageView) view_share.findViewById(R.id.img_sina);
		img_tencent = (ImageView) view_share.findViewById(R.id.img_tencent);
		img_qq = (ImageView) view_share.findViewById(R.id.img_qq);
		img_qq_zone = (ImageView) view_share.findViewById(R.id.img_qq_zone);

		Locale locale = Locale.getDefault();
		// Uses the country of the default locale: zh_CN gives "CN". For CN or TW the regional
		// targets are shown and the three international ones hidden, and for any other country the
		// reverse. Mail stays visible in both cases.
		if (locale.getCountry().equals("CN") || locale.getCountry().equals("TW")) {
			img_twitter.setVisibility(View.GONE);
			img_facebook.setVisibility(View.GONE);
			img_evernote.setVisibility(View.GONE);

			tv_twitter.setVisibility(View.GONE);
			tv_facebook.setVisibility(View.GONE);
			tv_evernote.setVisibility(View.GONE);

			// In this branch the mail label is replaced with a fixed string instead of a resource.
			tv_mail.setText("邮件");

		} else {
			img_weixin.setVisibility(View.GONE);
			img_sina.setVisibility(View.GONE);
			img_tencent.setVisibility(View.GONE);
			img_qq.setVisibility(View.GONE);
			img_qq_zone.setVisibility(View.GONE);

			tv_weixin.setVisibility(View.GONE);
			tv_sina.setVisibility(View.GONE);
			tv_tencent.setVisibility(View.GONE);
			tv_qq.setVisibility(View.GONE);
			tv_qq_zone.setVisibility(View.GONE);

		}

		view_share.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Sets a black background on the share layout.
		view_share.setBackgroundColor(Color.BLACK);

		// Alpha 80 out of 255 makes the black backdrop about 31% opaque, so the result screen
		// stays visible behind it.
		view_share.getBackground().setAlpha(80);

		pop.setAnimationStyle(R.style.pop_anim_style);
		// The popup needs a background drawable for setOutsideTouchable to close it on outside
		// touches.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// Anchored to the root result layout at the bottom with no offset.
		pop.showAtLocation((View) findViewById(R.id.am_result), Gravity.BOTTOM, 0, 0);

		tvDelete = (TextView) view_share.findViewById(R.id.tv_delete);
		tvDelete.setTypeface(AppsDeviceParameters.typeFace);
		// 删除
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row only closes the popup and does not share.
				if (pop.isShowing())
					pop.dismiss();
			}

		});

		// 邮件分享
		img_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The first mail tap always shares. Later taps go through the 3-second throttle.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;

					String imagePath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEmail(AM_Result_Activity.this, "", "email",
							"", imagePath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					// Compares whole seconds, so a gap of 3.9 s can still read as 3 and be
					// skipped.
					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEmail(AM_Result_Activity.this, "",
								"email", "", imagePath);

						ts_one = ts_two;
					}

				}

				// Closes the popup on every tap, even when the throttle skipped the share.
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		// 推特分享
		img_twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same throttle as mail, sharing isFirstClick and ts_one with it.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;

					String imagePath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByTwitter(AM_Result_Activity.this, "", "email",
							"", imagePath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByTwitter(AM_Result_Activity.this, "",
								"email", "", imagePath);

						ts_one = ts_two;
					}

				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}

		});

		// facebook分享
		img_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same throttle pattern, shared with the mail, twitter and evernote targets.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;

					String imagePath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByFaceBook(AM_Result_Activity.this, "",
							"email", "", imagePath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByFaceBook(AM_Result_Activity.this, "",
								"email", "", imagePath);

						ts_one = ts_two;
					}

				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}

		});

		// evernote分享
		img_evernote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same throttle pattern as the other three international targets.
				if (isFirstClick) {
					isFirstClick = false;
					ts_one = System.currentTimeMillis() / 1000;

					String imagePath = GetandSaveCurrentImage(mScrollView);
					shareScreeenByEvernote(AM_Result_Activity.this, "",
							"email", "", imagePath);
				} else {
					ts_two = System.currentTimeMillis() / 1000;

					if (ts_two - ts_one > 3) {
						String imagePath = GetandSaveCurrentImage(mScrollView);
						shareScreeenByEvernote(AM_Result_Activity.this, "",
								"email", "", imagePath);

						ts_one = ts_two;
					}

				}

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}
		});

		// 微信好友分享
		img_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Its return value is ignored. The PNG path is passed through the field
				// filepath_img instead, with isShare set to 1. This target has no throttle.
				GetandSaveCurrentImage(mScrollView);

				Intent intent = new Intent();
				intent.putExtra("image", filepath_img);
				intent.putExtra("isShare", 1);
				intent.setClass(AM_Result_Activity.this, WXEntryActivity.class);
				startActivity(intent);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}

		});

		// sina分享
		img_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Captures and shares on every tap, without the throttle.
				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenBySinaBlog(AM_Result_Activity.this, "", "email",
						"", imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}

		});

		// 腾讯微博分享
		img_tencent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Captures and shares on every tap, without the throttle.
				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByTencentBlog(AM_Result_Activity.this, "", "email",
						"", imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}
			}
		});

		// 分享到QQ
		img_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The upload reads filepath_img, not the returned path.
				String imagePath = GetandSaveCurrentImage(mScrollView);
				shareScreeenByQQ(imagePath);
				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}

		});

		// 分享qq空间
		img_qq_zone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String imagePath = GetandSaveCurrentImage(mScrollView);
				// The same upload flow as the QQ target. The handler message differs.
				shareScreeenByQQZone(imagePath);

				if (pop.isShowing()) {
					is_share = false;
					pop.dismiss();
				}

			}

		});

	}
	
	/** 再次从iHealth数据库读取Note值 */
	private void reGetNote() {

		// Selects all of the user's rows oldest first and reads the comment at
		// PublicVariables.amalDataBasePosition. That index is set elsewhere and must be within the
		// row count.
		Cursor cursor = db.selectData("TB_AmalResult", null, "iHealthCloud='"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "' order by amalMeasureTime ASC", true);

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToPosition(PublicVariables.amalDataBasePosition);

			Note = cursor.getString(cursor.getColumnIndex("amalComment"));

		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 邮件分享截屏和CSV数据，只发给邮件类应用：com.android.email、
	 * com.htc.android.mail 和 com.google.android.gm
	 */
	public void shareScreeenByEmail(Context context, String subject,
			String title, String description, String imagePath) {

		// A single recipient slot. It stays null if the user row is not found.
		String[] mailto = new String[1];
		String strSql = "UserName == '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
		// Reads the user's Email column for the recipient field.
		Cursor userCursor = db.selectData("TB_UserInfo", null, strSql);
		if (userCursor != null && userCursor.getCount() > 0) {
			userCursor.moveToFirst();
			mailto[0] = userCursor.getString(userCursor
					.getColumnIndex("Email"));
			userCursor.close();
		}

		String sharedString = generateSharedString();

		final String subjects = new String();

		// A unit of 1 writes the distance as computed. Any other value converts it with
		// Method.kmToMile.
		int lengthUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();

		String time = PublicMethod.TS2String(amData.getDate());
		int sleep_Hours = getSleepHours(amData);
		int work_Hours = getWorkOutHours(amData);
		// Divides the stored distance by 100000 to get the kilometre figure used in the share
		// text. For example, 250000 gives 2.5 before ChangeFloat formatting to 4 places.
		String distance = PublicMethod.ChangeFloat(amData.getDistance() / 100000f, 4);
		float totalCal = amData.getCalories();
		int steps = amData.getSteps();

		final String textCsv;

		// One header row of localized labels and one data row, with every line ending in a comma
		// and a newline.
		if (lengthUnit == 1) {

			textCsv = getString(R.string.bpresults_Time) + ", "
					+ getString(R.string.Hours_Slept) + ", "
					+ getString(R.string.Hours_activity) + ", "
					+ getString(R.string.trends_distance) + ", "
					+ getString(R.string.am_totaltittle_totalburn) + ", "
					+ getString(R.string.act_am_test_steps) + ", \n" + time
					+ "," + sleep_Hours + "," + work_Hours + "," + distance
					+ "," + totalCal + "," + steps + ",\n";

		} else {

			// Parses the 4-decimal kilometre string back to a float, converts it to miles, then
			// rounds to 2 places.
			textCsv = getString(R.string.bpresults_Time) + ", "
					+ getString(R.string.Hours_Slept) + ", "
					+ getString(R.string.Hours_activity) + ", "
					+ getString(R.string.trends_distance) + ", "
					+ getString(R.string.am_totaltittle_totalburn) + ", "
					+ getString(R.string.act_am_test_steps) + ", \n" + time
					+ "," + sleep_Hours + "," + work_Hours + ","
					+ PublicMethod.ChangeFloat(Method.kmToMile(Float.parseFloat(distance)),2) + "," + totalCal
					+ "," + steps + ",\n";
		}

		File file;
		// Uses external storage when present, otherwise the app's files directory. The name has
		// the form AM_<time label>_<millis>.csv.
		if (Method.isHaveSdcard()) {

			String textName = Method.getSDPath() + "/iHealth/"
					+ "AM_" + getResources().getString(R.string.bpresults_Time) + "_";
			file = new File(textName + String.valueOf(System.currentTimeMillis()) + ".csv");

		} else {
			String textName = getFilesDir() + "/iHealth/" +
					"AM_" + getResources().getString(R.string.bpresults_Time) + "_";

			file = new File(textName + String.valueOf(System.currentTimeMillis()) + ".csv");

		}

		// Overwrites rather than appends, and encodes the CSV as GBK. Any write failure is only
		// printed, and the file Uri is still attached below.
		try {
			OutputStreamWriter osw = new OutputStreamWriter(
					new FileOutputStream(file, false),
					Charset.forName("gbk"));
			osw.write(textCsv);
			osw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Asks the package manager which activities accept multi-file plain-text sends. An empty
		// result skips sharing with no message.
		Intent shareEmailIntent = new Intent(
				Intent.ACTION_SEND_MULTIPLE);
		shareEmailIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareEmailIntent, 0);

		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			// Builds one intent per candidate but keeps only the three mail-client packages named
			// below.
			for (ResolveInfo info : resInfo) {

				Intent targeted = new Intent(
						Intent.ACTION_SEND_MULTIPLE);
				targeted.setType("text/plain");

				ActivityInfo activityInfo = info.activityInfo;
				ArrayList<Uri> uris = new ArrayList<Uri>();

				// The screenshot is attached only if filepath_img points to an existing regular
				// file. The CSV is always attached.
				File files = new File(filepath_img);

				if (files != null && files.exists() && files.isFile()) {
					// 将图片来源读出
					uris.add(Uri.fromFile(files));
				}

				// 带上csv数据
				uris.add(Uri.fromFile(file));

				targeted.putExtra(Intent.EXTRA_STREAM, uris);
				targeted.putExtra(Intent.EXTRA_TEXT, sharedString);

				if (activityInfo.packageName.equals("com.android.email")
						|| activityInfo.packageName
								.equals("com.htc.android.mail")
						|| activityInfo.packageName
								.equals("com.google.android.gm")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					// Added after the intent is put in the list. The list holds the same object,
					// so the recipient is still sent.
					targeted.putExtra(Intent.EXTRA_EMAIL, mailto);
				}

			}

			Intent chooserIntent = null;
			// When no mail client matched, a toast is shown and no chooser opens.
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "targetedShareIntents size is not 0");
				// The first kept intent becomes the chooser's base and the rest go in as initial
				// intents. With three matches, that is one base plus two extras.
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0),
						getResources().getString(R.string.share_title));
			}

			// A Parcelable[] of Intents for creation of app selection
			// dialogue...
			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[] {}));
				try {
					// If no activity can take the chooser, the same error toast is shown.
					startActivity(chooserIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(this,getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** FaceBook分享 */
	public void shareScreeenByFaceBook(Context context, String subject,
			String title, String description, String imagePath) {

		// The same match-and-chooser flow as the mail share, but with a single send of one image
		// and the share text. Only one package name is accepted, so the chooser gets at most one
		// intent.
		String sharedString = generateSharedString();

		Intent shareImagetoEmailIntent = new Intent(Intent.ACTION_SEND);
		shareImagetoEmailIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareImagetoEmailIntent, 0);
		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);

				// The type probed for and the type sent differ. Only the package filter decides
				// which intent is kept.
				targeted.setType("image/plain");
				ActivityInfo activityInfo = info.activityInfo;

				File files = new File(filepath_img);
				if (files != null && files.exists() && files.isFile()) {
					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
				}
				targeted.putExtra(Intent.EXTRA_TEXT, sharedString);

				// Only this package is kept. All other candidates are built and dropped.
				if (activityInfo.packageName.equals("com.facebook.katana")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}

			}

			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(
						this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {

				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			// A Parcelable[] of Intents for creation of app selection
			// dialogue...
			if (chooserIntent != null) {

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/** 推特分享 */
	public void shareScreeenByTwitter(Context context, String subject,
			String title, String description, String imagePath) {
		// The same flow as the facebook share, filtered to a different single package name and
		// sent as plain text.
		String sharedString = generateSharedString();// 得到了自己分享的字符串

		Intent shareImagetoEmailIntent = new Intent(Intent.ACTION_SEND);
		shareImagetoEmailIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareImagetoEmailIntent, 0);
		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);

				targeted.setType("text/plain");
				ActivityInfo activityInfo = info.activityInfo;

				File files = new File(filepath_img);
				if (files != null && files.exists() && files.isFile()) {
					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
				}
				targeted.putExtra(Intent.EXTRA_TEXT, sharedString);

				if (activityInfo.packageName.equals("com.twitter.android")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}

			}

			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(
						this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {

				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			// A Parcelable[] of Intents for creation of app selection
			// dialogue...
			if (chooserIntent != null) {

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/** evernote分享 */
	public void shareScreeenByEvernote(Context context, String subject,
			String title, String description, String imagePath) {

		// The same single-package flow, filtered to one package name.
		String sharedString = generateSharedString();// 得到了自己分享的字符串

		Intent shareImagetoEmailIntent = new Intent(Intent.ACTION_SEND);
		shareImagetoEmailIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareImagetoEmailIntent, 0);
		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);

				targeted.setType("text/plain");
				ActivityInfo activityInfo = info.activityInfo;

				File files = new File(filepath_img);
				if (files != null && files.exists() && files.isFile()) {
					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
				}
				targeted.putExtra(Intent.EXTRA_TEXT, sharedString);

				if (activityInfo.packageName.equals("com.evernote")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}

			}

			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(
						this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {

				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			// A Parcelable[] of Intents for creation of app selection
			// dialogue...
			if (chooserIntent != null) {

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));

				try {
					startActivity(chooserIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/** 腾讯微博分享 */
	public void shareScreeenByTencentBlog(Context context, String subject,
			String title, String description, String imagePath) {

		// The same single-package flow, sending with the image/png type.
		String sharedString = generateSharedString();// 得到了自己分享的字符串

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(sendIntent, 0);
		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);

				targeted.setType("image/png");
				ActivityInfo activityInfo = info.activityInfo;

				File files = new File(filepath_img);
				if (files != null && files.exists() && files.isFile()) {
					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
				}
				targeted.putExtra(Intent.EXTRA_TEXT, sharedString);

				if (activityInfo.packageName.equals("com.tencent.WBlog")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}

			}

			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(
						this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {

				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			// A Parcelable[] of Intents for creation of app selection
			// dialogue...
			if (chooserIntent != null) {

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));

				try {
					startActivity(chooserIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/** 新浪微博分享 */
	public void shareScreeenBySinaBlog(Context context, String subject,
			String title, String description, String imagePath) {
		// The same single-package flow as the other microblog share, with a different package
		// name.
		String sharedString = generateSharedString();// 得到了自己分享的字符串

		Intent shareImagetoEmailIntent = new Intent(Intent.ACTION_SEND);
		shareImagetoEmailIntent.setType("text/plain");

		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareImagetoEmailIntent, 0);
		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);

				targeted.setType("image/png");
				ActivityInfo activityInfo = info.activityInfo;

				File files = new File(filepath_img);
				if (files != null && files.exists() && files.isFile()) {
					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));
				}
				targeted.putExtra(Intent.EXTRA_TEXT, sharedString);

				if (activityInfo.packageName.equals("com.sina.weibo")) {
					targeted.setPackage(activityInfo.packageName);
					targetedShareIntents.add(targeted);
					targeted.putExtra(Intent.EXTRA_EMAIL, "");
				}

			}

			Intent chooserIntent = null;
			if (targetedShareIntents.size() == 0) {
				Log.e("", "targetedShareIntents size is 0");
				Toast.makeText(
						this,
						getResources().getString(R.string.share_error_1),
						Toast.LENGTH_SHORT).show();
			} else {

				Log.e("", "targetedShareIntents size is not 0");
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), getResources()
								.getString(R.string.share_title));
			}

			// A Parcelable[] of Intents for creation of app selection
			// dialogue...
			if (chooserIntent != null) {

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(
							this,
							getResources().getString(R.string.share_error_1),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/** 分享到QQ */
	public void shareScreeenByQQ(String path) {
		// The progress dialog cannot be dismissed by the user. The timer closes it after 5000 ms
		// whatever the upload result, and a successful upload closes it earlier through the
		// handler.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss();
				t.cancel();
			}
		}, 5000);

		final ArrayList<String> Images = new ArrayList<String>();
		// Reads and base64-encodes the PNG named by filepath_img on the calling thread, before the
		// upload thread starts.
		Images.add(GetImageStr(filepath_img).trim());

		// The upload runs off the main thread. The result is sent back only through the handler,
		// since the SDK call must happen in the activity.
		new Thread() {

			public void run() {
				int UR;
				try {
					UR = mCommCloudBPV5
							.imageword_upload(
									generateSharedString(),
									Images);
					// Only a return of 100 sends message 1. Any other result or exception leaves
					// just the timer to close the dialog.
					if (UR == 100) {

						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}

	/** 分享到腾讯空间 */
	public void shareScreeenByQQZone(String path) {
		// The same flow as the QQ share, sending message 2 on success.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				progressDialog.dismiss();
				t.cancel();
			}
		}, 5000);

		final ArrayList<String> Images = new ArrayList<String>();
		Images.add(GetImageStr(filepath_img).trim());

		new Thread() {
			public void run() {
				int UR;
				try {

					UR = mCommCloudBPV5
							.imageword_upload(
									generateSharedString(),
									Images);

					if (UR == 100) {
						handler.sendEmptyMessage(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/** 分享的消息提示 */
	Handler handler = new Handler() {

		// Runs on the thread that created the activity, which is where the Tencent share calls are
		// made after an upload.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Shares only while a progress dialog exists. Each share tap creates a new dialog,
				// so this check passes after any QQ or Qzone tap.
				if (progressDialog != null) {
					progressDialog.dismiss();

					// 分享到QQ
					final Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title",getResources().getString(R.string.am_share_title));
					// The link comes from the uploader after its upload, so it is set only once
					// imageword_upload has returned.
					params.putString("targetUrl", mCommCloudBPV5.Url);
					mTencent.shareToQQ(AM_Result_Activity.this, params,new BaseUiListener());
				}
				break;

			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();

					// 分享到QQ空间
					final Bundle params = new Bundle();
					params.putInt("req_type", 1);
					params.putString("title", getResources().getString(R.string.am_share_title));
					params.putString("targetUrl", mCommCloudBPV5.Url);

					ArrayList<String> imageUrls = new ArrayList<String>();
					// Qzone also receives the local screenshot path as its image list, in addition
					// to the uploaded link.
					imageUrls.add(filepath_img);

					params.putStringArrayList("imageUrl", imageUrls);
					params.putInt("cflag", 1);

					mTencent.shareToQzone(AM_Result_Activity.this, params,new BaseUiListener());

				}
				break;

			}

		};

	};

	/** 生成文本分享内容字符串 */
	public String generateSharedString() {
		// Builds the text for every share target. It has a title line, then the time, sleep,
		// optional activity, distance, calories and steps, each on its own line.
		String content = new String();

		// Takes the unit from Method.getLengthUnit, not from the current user bean as the email
		// CSV does. A unit of 1 writes km, and any other value writes miles.
		int unit = Method.getLengthUnit(getApplicationContext());

		// The same time and distance conversions as the email CSV. Calories are written with
		// String.valueOf, so the value keeps its float form, for example 250.0.
		String time = PublicMethod.TS2String(amData.getDate());
		String distance = PublicMethod.ChangeFloat(amData.getDistance() / 100000f, 4);
		String totalCal = String.valueOf(amData.getCalories());

		if (unit == 1) {
			// The activity line is left out only when the workout time is zero or less and
			// isHasFourSection is false. For example, a workout of 0 minutes with no four-section
			// flag omits it.
			if (amData.countWorkOutTime() <= 0
					&& !amData.isHasFourSection()) {

				// The sleep line reads like "7 hr30min" for 450 minutes, since no space is put
				// before the minutes.
				content = content
						+ getString(R.string.am_share_title)
						+ "\n"
						+ getString(R.string.bpresults_Time)
						+ ": "
						+ time
						+ "\n"
						+ getString(R.string.Hours_Slept)
						+ ": "
						+ getSleepHours(amData)
						+ " hr"
						+ getSleepMininute(amData)
						+ "min \n"
						+ getString(R.string.trends_distance)
						+ ": "
						+ distance
						+ " km\n"
						+ getString(R.string.am_totaltittle_totalburn)
						+ ": " + totalCal
						+ "kcal\n"
						+ getString(R.string.act_am_test_steps) + ": "
						+ amData.getSteps() + "\n\n";

			} else {

				content = content
						+ getString(R.string.am_share_title)
						+ "\n"
						+ getString(R.string.bpresults_Time)
						+ ": "
						+ time
						+ "\n"
						+ getString(R.string.Hours_Slept)
						+ ": "
						+ getSleepHours(amData)
						+ " hr"
						+ getSleepMininute(amData)
						+ "min \n"
						+ getString(R.string.Hours_activity)
						+ ": "
						+ getWorkOutHours(amData)
						+ " hr"
						+ getWorkOutMininute(amData)
						+ " min\n"
						+ getString(R.string.trends_distance)
						+ ": "
						+ distance
						+ " km\n"
						+ getString(R.string.am_totaltittle_totalburn)
						+ ": " + totalCal
						+ "kcal\n"
						+ getString(R.string.act_am_test_steps) + ": "
						+ amData.getSteps() + "\n\n";

			}

		} else {

			// Converted from the kilometre figure and formatted to 4 places, unlike the 2 places
			// in the CSV.
			String distance_mile = PublicMethod.ChangeFloat(Method.kmToMile(amData.getDistance() / 100000f ), 4);

			if (amData.countWorkOutTime() <= 0
					&& !amData.isHasFourSection()) {

				content = content
						+ getString(R.string.am_share_title)
						+ "\n"
						+ getString(R.string.bpresults_Time)
						+ ": "
						+ time
						+ "\n"
						+ getString(R.string.Hours_Slept)
						+ ": "
						+ getSleepHours(amData)
						+ " hr"
						+ getSleepMininute(amData)
						+ "min \n"
						+ getString(R.string.trends_distance)
						+ ": "
						+ distance_mile
						+ " mile(s)\n"
						+ getString(R.string.am_totaltittle_totalburn)
						+ ": " + totalCal
						+ "kcal\n"
						+ getString(R.string.act_am_test_steps) + ": "
						+ amData.getSteps() + "\n\n";

			} else {

				content = content
						+ getString(R.string.am_share_title)
						+ "\n"
						+ getString(R.string.bpresults_Time)
						+ ": "
						+ time
						+ "\n"
						+ getString(R.string.Hours_Slept)
						+ ": "
						+ getSleepHours(amData)
						+ " hr"
						+ getSleepMininute(amData)
						+ "min \n"
						+ getString(R.string.Hours_activity)
						+ ": "
						+ getWorkOutHours(amData)
						+ " hr"
						+ getWorkOutMininute(amData)
						+ " min\n"
						+ getString(R.string.trends_distance)
						+ ": "
						+ distance_mile
						+ " mile(s)\n"
						+ getString(R.string.am_totaltittle_totalburn)
						+ ": " + totalCal
						+ "kcal\n"
						+ getString(R.string.act_am_test_steps) + ": "
						+ amData.getSteps() + "\n\n";

			}

		}

		// Adds one more newline, so the text ends with three.
		content += "\n";

		return content;
	}
	
	
	/** 工作时间的小时 */
	public int getWorkOutHours(Data_TB_AM3S amData) {
		// Removes the minute remainder and then divides by 60, which gives whole hours. For
		// example, 135 minutes gives (135-15)/60 = 2 hours and 15 minutes.
		return ((amData.countWorkOutTime() - getWorkOutMininute(amData)) / 60);
	}

	/**
	 * The minute part is the remainder after whole hours. For example, 135 gives 15.
	 */
	public int getWorkOutMininute(Data_TB_AM3S amData) {
		return (amData.countWorkOutTime() % 60);
	}

	/** 睡眠时间的小时 */
	public int getSleepHours(Data_TB_AM3S amData) {
		// Whole hours of total sleep. For example, 450 minutes gives (450-30)/60 = 7 hours.
		return ((amData.getTotalSleep() - getSleepMininute(amData)) / 60);
	}

	/**
	 * The minute part of total sleep. For example, 450 gives 30.
	 */
	public int getSleepMininute(Data_TB_AM3S amData) {
		return (amData.getTotalSleep() % 60);
	}

	/**
	 * Sizes the buffer from available() and fills it with one read call, then base64-encodes it.
	 * If the file cannot be opened, data stays null and that null is passed to
	 * Base64Encoder.encode.
	 */
	public static String GetImageStr(String imagepath) {
		// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
		byte[] data = null;
		// 读取图片字节数组
		try {
			InputStream in = new FileInputStream(imagepath);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 对字节数组Base64编码
		return Base64Encoder.encode(data);
	}

	/**
	 * Renders the whole ScrollView content, not just the visible part, into a bitmap and writes it
	 * as a PNG. It stores the full file path in filepath_img and returns the folder-plus-prefix
	 * path.
	 */
	private String GetandSaveCurrentImage(ScrollView mScrollView) {
		int h = 0;
		String path;

		// 获取ScrollView实际高度
		for (int i = 0; i < mScrollView.getChildCount(); i++) {
			// Adds up the children's heights to get the full content height. For example, content
			// 2400 px tall in a view 1200 px tall gives a bitmap 2400 px high.
			h += mScrollView.getChildAt(i).getHeight();
		}

		Log.d("Act_BPResult", "实际高度:" + h);
		Log.d("Act_BPResult", " 高度:" + mScrollView.getHeight());

		// 创建对应大小的bitmap
		Bmp = Bitmap.createBitmap(mScrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(Bmp);
		// Filling white first means regions the views leave transparent come out white in the PNG.
		canvas.drawColor(Color.WHITE); // 默认是黑色背景

		mScrollView.draw(canvas);

		cutScreeenlist.add(Bmp);

		// The same storage choice as the CSV: external storage when present, otherwise the files
		// directory.
		if (MethodBP.isHaveSdcard()) {
			path = MethodBP.getSDPath() + "/iHealth/"
					+ "AM_Screeen_" + getResources().getString(R.string.Data) + "_";
		} else {
			path = getFilesDir() + "/iHealth/" + "AM_Screeen_" +
					getResources().getString(R.string.Data) + "_";
		}

		try {
			File file = new File(path);
			// The file name is the prefix string with the millisecond time and .png added, as in
			// .../AM_Screeen_<label>_<millis>.png.
			filepath_img = file + String.valueOf(System.currentTimeMillis()) +".png";
			File f = new File(filepath_img);

			// Creates a folder named by the prefix path. This also ensures that the parent folder
			// holding the PNG exists.
			if (!file.exists()) {
				file.mkdirs();
			}

			if (!f.exists()) {
				f.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(f);
			if (fos != null) {
				// PNG is lossless, so the quality value of 90 does not affect the output.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();

			}

			// The bitmap is recycled as soon as it is saved, so the copy already added to
			// cutScreeenlist is recycled too.
			if (Bmp != null && !Bmp.isRecycled()) {
				Bmp.recycle(); // 回收图片所占的内存
				Bmp = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the prefix, not the PNG path. The share methods read the full path from
		// filepath_img instead.
		return path;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only touches that no child view consumes reach the activity. They close the popup.
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}

		// Returns the default result, so normal touch handling still runs after the popup is
		// closed.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results to the SDK so it can report a finished share to its listener. It relies
		// on mTencent, which showShareDialag created.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes any keyboard left open and asks the three result views to redraw when the screen
		// returns.
		hideSoftkeyboard();
		
		mAM_Result_TopView.invalidate();
		mAM_Result_CenterView.invalidate();
		mAM_Result_BottomView.invalidate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only drops the reference to the bitmap. Any screenshot has already been recycled in
		// GetandSaveCurrentImage.
		if (Bmp != null) {
			if (!Bmp.isRecycled()) {
				Bmp = null;
			}
		}
	}
	
}
