/*
 * Lists the blood-pressure readings held offline and lets the user upload all of them, open one,
 * or select several and delete them. initOfflineData loads and converts the rows on a pool thread,
 * wraps each in a map with a "content" entry and a "flag" string, and then returns to the main
 * thread to bind the adapter and hide the progress overlay. mList_BP is shared by the adapter, the
 * click handlers and the background workers. The "flag" value of "true" marks a row as selected,
 * and the database helper reads it when uploading or deleting. A long press starts edit mode, and
 * cancel or delete ends it.
 */
package com.ellelor.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BP_Result_ActV2;
import com.ellelor.test.bp.BPTestOfflineTools;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.timeline.ListBp.DateAdapter_BP_upData;
import com.ellelor.timeline.ListBp.DateAdapter_BP_upData.CancleSelectAllListener;
import com.ellelor.timeline.ListBp.DateAdapter_BP_upData.OffLineDeleteListener;
import com.ellelor.timeline.ListBp.DateAdapter_BP_upData.ViewHolder;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.ReFreshListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class List_BPUpdate_Act extends Activity implements OffLineDeleteListener{

	private boolean cancleAllSelect;
	private TextView m_tv_edit;
	private TextView m_tv_upload;
	/**
	 * Count of selected rows: a long press adds one, cancel subtracts one per flag it clears,
	 * select-all sets it to the list size, and unselect-all or delete sets it to zero.
	 */
	private int mCheckNum;
	private Button btn_All_Upload;
	private AlertDialog alertDialog;
	private RelativeLayout rel_delete;
	private TextView tv_all;
	private RelativeLayout mRel_delete;
	private RelativeLayout mRel_cancel;
	private RelativeLayout mRel_edit;
	private CheckBox mCheckBox_all;
	private BPTestOfflineTools mBPTestOfflineTools;
	public View viewTimeLine;
	public boolean isEditState = false;//记录列表，是否是编辑状态
	private boolean isAllSelect = false;//记录是否全选
	private DialogUtil dialogUtil;
	private ReFreshListView lvList;
	/**
	 * Each map holds a Data_TB_BPMeasureResult under "content" and the string "true" or "false"
	 * under "flag". The list is created on the worker thread in initOfflineData, so it is null
	 * until that worker runs.
	 */
	private ArrayList<HashMap<String, Object>> mList_BP;
	private TextView mTitle;
	private ImageView mback;
	private RelativeLayout mRel_title;
	private DateAdapter_BP_upData adapter_BPUpdate;
	private ArrayList<Data_TB_BPOffLineResult> list_BPOffline;
	private ArrayList<Data_TB_BPMeasureResult> list_BP;
	private String offLineNum_Txt;
	private Context context;
	RelativeLayout flprogressbar;
	private String TAG = "TimeLineActivity";

	public void setUploadFlag(int uploadFlag){
		
		// Stores the value under "flag" in the private "uploadflag" preferences; commit writes
		// synchronously, so the value is saved when the method returns.
		SharedPreferences sharedPreferences = context.getSharedPreferences("uploadflag",
				context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt("flag", uploadFlag);
		editor.commit();
	}
	
	private void showProgress(){
		flprogressbar.setVisibility(View.VISIBLE);
		// setOnClickListener makes the overlay clickable even with a null listener, so taps land
		// on it and not on the list beneath while work runs.
		flprogressbar.setOnClickListener(null);
	}
	
	private void closeProgress(){
		flprogressbar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Assigned before initUI, which passes context to BPTestOfflineTools.
			context = this;
			// Must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.common_pull_to_refresh_list_layout);
			initUI();
			// The load runs asynchronously, so initAdapter below may bind a list that is still
			// null; the worker calls initAdapter again on the main thread, and the else branch
			// then passes in the filled list.
			initOfflineData();
			initAdapter();	
			//返回监听
			mback.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btn_All_Upload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showProgress();
					ThreadManager.getLongPool().execute(new Runnable() {
						
						@Override
						public void run() {
							
							// Every row is flagged so that the whole list goes to
							// deleteFromOffLineDatabaseAndUpload; afterwards the list is emptied
							// and the count text shows 0.
							for (int i = 0; i <mList_BP.size(); i++) {
									mList_BP.get(i).put("flag", "true");
							}
							// 上传血压数据
							BP_Test_SaveDataBase bp_test_SaveDataBase = BP_Test_SaveDataBase
									.getInstance();
							bp_test_SaveDataBase.init(context);
							
							bp_test_SaveDataBase.deleteFromOffLineDatabaseAndUpload(new DataBaseTools(context), mList_BP);
							UIUtils.runInMainThread(new Runnable() {
								
								@Override
								public void run() {
									closeProgress();
									mList_BP.clear();
									String offLineNum_Txt = setOffLineDataSize(0);

									m_tv_upload.setText(offLineNum_Txt);
									adapter_BPUpdate
											.notifyDataSetChanged();
									
								}
							});
						}
					});
				}
			});
			
			lvList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(context, BP_Result_ActV2.class);
					Bundle bundle = new Bundle();
					// Positions are offset by one, so tapping position 3 opens mList_BP.get(2).
					// The data ID and an upload marker are passed to the result screen.
					String bPData = ((Data_TB_BPMeasureResult) mList_BP.get(
							position - 1).get("content")).getBpDataID();
					bundle.putString("bpresult_currentItem", bPData);
					bundle.putString("bpresult_upload", "true");
					intent.putExtras(bundle);
					context.startActivity(intent);
							
				}
			});
			// 点击长按列表
			lvList.setOnItemLongClickListener(new OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {

						// The flag is set to "true" rather than toggled, while the checkbox itself
						// is toggled; returning true consumes the press so the item click does not
						// also fire.
						ViewHolder holder =	 (ViewHolder) view.getTag();
						holder.bpListCheckout.toggle();
						mList_BP.get(position - 1).put("flag", "true");
						mCheckNum++;
							isEditState = true;
							Log.i(TAG, "长按List - position  "+position+", 数据源数据量为 = "+mList_BP.size());
							mRel_edit.setVisibility(View.VISIBLE);
							// Passing isEditState as true makes the adapter show the selection
							// checkboxes.
							adapter_BPUpdate.setIsEditState(mList_BP, isEditState, isAllSelect, true);
							adapter_BPUpdate.notifyDataSetChanged();
							return true;
						}
					});
					// 取消
					mRel_cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clears every set flag and decrements the count once for each, so
							// three selected rows bring mCheckNum down by three.
							for (int i = 0; i < mList_BP.size(); i++) {
								if (mList_BP.get(i).get("flag").equals("true")) {
									mList_BP.get(i).put("flag", "false");
									mCheckNum--;
								}
							}
							
							// If the box was checked, this fires onCheckedChanged, which can clear
							// the flags again and set the count to zero.
							mCheckBox_all.setChecked(false);
							
							isEditState = false;
							mRel_edit.setVisibility(View.GONE);
							//隐藏多选框
							adapter_BPUpdate.setIsEditState(mList_BP, isEditState, isAllSelect, true);
							// Re-setting the adapter rebuilds the rows so that the checkboxes are
							// hidden.
							lvList.setAdapter(adapter_BPUpdate);
							notifyData();
							
						}
					});
					//多选全选
					mCheckBox_all
							.setOnCheckedChangeListener(new OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									// Checking flags every row. Unchecking clears the flags only
									// while Constants.BP_FLAG_UP is true; when another part of the
									// code has set it false, the row flags survive that one
									// uncheck, and the flag is set back to true for the next one.
									if (isChecked) {
										for (int i = 0; i < mList_BP.size(); i++) {
											mList_BP.get(i).put("flag", "true");
										}
										mCheckNum = mList_BP.size();
									} else {
										if (Constants.BP_FLAG_UP) 
										{
											for (int i = 0; i < mList_BP.size(); i++) {
												mList_BP.get(i).put("flag", "false");
											}
										}
										mCheckNum = 0;
									}
									Constants.BP_FLAG_UP = true;
									notifyData();
									
								}
							});
					//删除按钮监听
					mRel_delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showProgress();
							ThreadManager.getLongPool().execute(new Runnable() {
								
								@Override
								public void run() {
									BP_Test_SaveDataBase bp_test_SaveDataBase = BP_Test_SaveDataBase
											.getInstance();
									bp_test_SaveDataBase.init(context);
									// The database delete reads the flags first; only afterwards
									// are the flagged rows dropped from a copy of mList_BP, through
									// the iterator so removal during iteration is allowed. The copy
									// replaces the rows on the main thread, so the list the adapter
									// reads changes only there.
									bp_test_SaveDataBase.deleteFromOfflineBP(new DataBaseTools(context), mList_BP);
									final ArrayList<HashMap<String, Object>> kept = new ArrayList<HashMap<String, Object>>(mList_BP);
									Iterator<HashMap<String,Object>> iterator = kept.iterator();
									while (iterator.hasNext()) {
										if (iterator.next().get("flag").equals("true")) {
											iterator.remove();
										}
									}
									UIUtils.runInMainThread(new Runnable() {
										
										@Override
										public void run() {
											mList_BP.clear();
											mList_BP.addAll(kept);
											closeProgress();
											isEditState = false;
											adapter_BPUpdate.setIsEditState(mList_BP, isEditState, isAllSelect, true);
											adapter_BPUpdate
													.notifyDataSetChanged();
											mCheckNum = 0;
											mRel_edit
													.setVisibility(View.GONE);
											mCheckBox_all.setChecked(false);
											String offLineNum_Txt = setOffLineDataSize(mList_BP.size());

											m_tv_upload.setText(offLineNum_Txt);
										}
									});
									
								}
							});
						}
					});
					
				}

	
	private void initUI() {
		// The overlay is shown at once and stays until the offline load's main-thread step closes
		// it.
		flprogressbar = (RelativeLayout)findViewById(R.id.fl_progressbar);
		showProgress();
		mRel_edit = (RelativeLayout) findViewById(R.id.rel_edit);
		mCheckBox_all = (CheckBox) findViewById(R.id.checkbox_all);
		mBPTestOfflineTools = new BPTestOfflineTools();
		mBPTestOfflineTools.setUploadFlag(context, 0);
		mRel_title = (RelativeLayout) findViewById(R.id.title);
		mRel_title.setVisibility(View.VISIBLE);
		mback = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.bp5measure_title);
		// A title of 29 characters gets size 16; a title of 35 characters gets 16 here and then 12
		// from the check at the end of this method.
		if (getResources().getString(R.string.bp_upload).length() >= 28) {
			mTitle.setTextSize(16);
		}
		m_tv_upload = (TextView) findViewById(R.id.tv_upload);
		m_tv_edit = (TextView) findViewById(R.id.tv_edit);
		rel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
		tv_all = (TextView) findViewById(R.id.tv_all);
		mRel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
		mRel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
		
		lvList = (ReFreshListView) findViewById(R.id.lv_list);

		btn_All_Upload = (Button) findViewById(R.id.btn_upload);
		// A long upload text gets size 14; on a 480x800 screen in French it is also centred and
		// given a 55-pixel height, and the upload button gets a 20-pixel top margin.
		if (getResources().getString(R.string.bp_upload_text).length() > 30) {
			m_tv_upload.setTextSize(14);
		}
		// 480x800 屏幕上法语的长文本需要调整布局
		if(AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800){
			if(AdaptationUtils.equal2L("fr")){
				if (getResources().getString(R.string.bp_upload_text).length() > 30) {
					m_tv_upload.setTextSize(14);
					m_tv_upload.setGravity(Gravity.CENTER);
					ViewGroup.LayoutParams layoutParams = m_tv_upload.getLayoutParams();
					layoutParams.height = 55;
					m_tv_upload.setLayoutParams(layoutParams);
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) btn_All_Upload.getLayoutParams();
					marginLayoutParams.setMargins(0, 20, 0, 0);
					btn_All_Upload.setLayoutParams(marginLayoutParams);
				}
			}
		}
		if (getResources().getString(R.string.bp_upload).length() > 30) {
			mTitle.setTextSize(12);
		}
	}
	/**
	 * 初始化离线数据
	 */
	private void initOfflineData(){
		// Offline rows are read and converted to measure results on a pool thread, because
		// database access must stay off the main thread.
		ThreadManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				// 对是否要离线数据进行请求
				BP_Test_SaveDataBase bp_test_SaveDataBase = BP_Test_SaveDataBase
						.getInstance();
				bp_test_SaveDataBase.init(context);
				list_BPOffline = TimeLine_ListData
						.getBPData_offline(context);
				// 将离线数据转变成在线数据
				list_BP = bp_test_SaveDataBase
						.offlineToOnline(list_BPOffline);
				// A null conversion result counts as zero rows, and the list is then left empty.
				int offsize =0 ;
				if (list_BP!=null) {
					offsize  = list_BP.size();
				}
				// The count text is built from list_BP before duplicates are removed, so it can be
				// larger than the final size of mList_BP.
				offLineNum_Txt = setOffLineDataSize(offsize);
				mList_BP = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> map;
				mList_BP.clear();
				if (list_BP == null || list_BP.size() <= 0) {
				} else {
					for (int i = 0; i < list_BP.size(); i++) {
						map = new HashMap<String, Object>();
						map.put("content", list_BP.get(i));
						// Every row starts unselected.
						map.put("flag", "false");
						mList_BP.add(map);
					}
				}
				// The size is logged before and after removeDuplicateWithOrder, so any rows it
				// drops show in the log.
				LogUtils.i("血压离线数据 mList_BP:" + mList_BP.size());
				ListUtils
						.removeDuplicateWithOrder(mList_BP);
				LogUtils.i("血压离线数据 mList_BP:" + mList_BP.size());
				UIUtils.runInMainThread(new Runnable() {
					
					@Override
					public void run() {
						m_tv_upload.setText(offLineNum_Txt);
						initAdapter();
						//关闭progress
						closeProgress();
					}
				});
				// Only mList_BP is kept; the intermediate lists are released once the UI update
				// has been posted.
				list_BPOffline = null;
				list_BP = null;
			}
		});
	}
	
	/**
	 * The first call creates the adapter and registers this activity for delete callbacks. Later
	 * calls hand the current mList_BP reference to the adapter and refresh it.
	 */
	private void initAdapter(){
		if (adapter_BPUpdate == null) {

			adapter_BPUpdate = new DateAdapter_BP_upData(context);
			adapter_BPUpdate.setIsEditState(mList_BP, isEditState, isAllSelect, true);
		    adapter_BPUpdate.setOnOffLineDeleteListener(this);
			lvList.setAdapter(adapter_BPUpdate);
		} else {
			adapter_BPUpdate.setIsEditState(mList_BP, isEditState, isAllSelect, true);
			adapter_BPUpdate
					.notifyDataSetChanged();
		}
		if (adapter_BPUpdate !=null) {
			// Registered on every call. callSelect mirrors the adapter's select-all state onto the
			// checkbox, and setChecked in turn runs onCheckedChanged.
			adapter_BPUpdate.setCancleSelectAllListener(new CancleSelectAllListener() {
				
				@Override
				public void callSelect(boolean isCheck) {
					if (!isCheck) {
						cancleAllSelect = isCheck;
					} 
					mCheckBox_all.setChecked(isCheck);
				}
			});
		}
	}
	/**
	 * Substitutes the count into bp_upload_text; with size 5, the %-placeholder becomes 5. It only
	 * returns the text, and callers set it on m_tv_upload.
	 */
	private String setOffLineDataSize(int size) {
		String offLineNum_Txt = String.format(getResources().getString(
				R.string.bp_upload_text), size);
		return offLineNum_Txt;
	}
	private void notifyData(){
		
		adapter_BPUpdate.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		isAllSelect = false;
	}
	@Override
	public void callBackOffLineDelete() {
		String offLineNum_Txt = setOffLineDataSize(mList_BP.size());
		m_tv_upload.setText(offLineNum_Txt);
		
	}
}
