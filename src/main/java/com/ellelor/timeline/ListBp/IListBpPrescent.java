/*
 * Presents a paged list of blood-pressure measurement records from the local database, with edit
 * mode, select-all, deletion and pull-to-refresh sync. Each row is a map holding the record under
 * "content" and a "true"/"false" string under "flag" that marks it checked. Database reads and
 * deletions run through the mode on worker threads, and their results come back on the main thread
 * through callbacks or the handler, which then rebuild or redraw the rows. initListView must be
 * called before rows arrive, because the adapter is attached to that list view. Whether BP data
 * exists is broadcast as a has-data or no-data action.
 */
package com.ellelor.timeline.ListBp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ellelor.background.timer.DownLoadManager;
import com.ellelor.baseclass.Mvp.Basepresenter;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.ReFreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IListBpPrescent implements Basepresenter{

	private IListBpView mIListBpView;
	private Context mContext;
	private final Activity activity;
	private IListBpMode mIListBpMode;
	private ReFreshListView listView;
	private DateAdapter_BP adapter_BP;
	/**
	 * Shown rows. initDate replaces this with a new list object, so a reference taken earlier from
	 * getList_BP stops tracking it.
	 */
	private ArrayList<HashMap<String, Object>> mList_BP;
	/**
	 * Staging list for records read from the database before they are wrapped into row maps.
	 */
	private ArrayList<Data_TB_BPMeasureResult> arrList_BP = new ArrayList<>();
	/**
	 * Record count reported by the mode. loadMore stops appending once the adapter holds this many
	 * rows.
	 */
	int total;
	private boolean isEditState;//是否进入编辑状态
	private boolean isAllChecked;//是否全选
	private DataBaseTools dbt;
	/**
	 * Held while total and arrList_BP are read and refilled, so loadData and loadMore do not
	 * interleave on them.
	 */
	private Object mLongLock = new Object();
	
	/**
	 * Flag value given to rows added later by loadMore, refreshComplete and initDate, so rows that
	 * arrive while select-all is on come in checked.
	 */
	public boolean isAllCheckedTemp = false;
	
	private static final String TAG = "IListBpPrescent";
	
	public IListBpPrescent(Object target,Context context) {
		
		mContext = context;
		
		// The context must be an Activity and target must implement IListBpView, or these casts
		// throw ClassCastException.
		activity = (Activity) mContext;
		mIListBpView = (IListBpView) target;
		mIListBpMode = new ListBpMode(mContext);
		dbt = new DataBaseTools(mContext);
	}
	
	
	@Override
	public void initialisation() {
		
		mList_BP = new ArrayList<>();
		loadData(true);
		
	}
	
	/**
	 * Shows the current rows. The first call with rows builds the adapter and attaches it. Later
	 * calls hand it the rows again and redraw, scrolling to the top when isFirst. With no rows it
	 * shows the empty state and broadcasts the no-data action.
	 */
	public void initAdapter(boolean isFirst) {
		
		if (mList_BP.size() > 0) {
			
			mIListBpView.nodata(false);
			if (adapter_BP == null) {
				
				adapter_BP = new DateAdapter_BP(mContext, mList_BP);
				adapter_BP.setIsEditState(mList_BP, isEditState,false);
				listView.setAdapter(adapter_BP);
				LogUtils.i(TAG,"adapter_BP  "+"null"+"+"+mList_BP.size());
			} else {
				
				adapter_BP.setIsEditState(mList_BP, isEditState,false);
				if (adapter_BP != null) {
					adapter_BP.notifyDataSetChanged();
				}
				
				if (isFirst) {
					scrollTop(true);
				}
				
				LogUtils.i(TAG,"adapter_BP  "+"bu null"+"+"+mList_BP.size());
			}
			
			if (adapter_BP != null) {
				// Registered again on each call with rows. Select-all changes made in the adapter
				// are forwarded to the view's checkbox.
				adapter_BP.setCancleSelectAllListener(new DateAdapter_BP.CancleSelectAllListener() {
					
					@Override
					public void callSelect(boolean isSelectAll) {
						
						mIListBpView.changeCheckBoxAll(isSelectAll);
						
					}
				});
			}
		} else {
			
			mIListBpView.nodata(true);
			Intent mShareData = new Intent();
			mShareData.setAction("com.ellelor.list.share.bp.no");
			mShareData.putExtra("type", "BP");
			mContext.sendBroadcast(mShareData);
			Log.i(TAG,"发送bplist无数据");
		}
		
		if (adapter_BP != null) {
			adapter_BP.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets edit mode and redraws. Type 0 also unchecks every row. Other types keep the flags,
	 * which lets a long press enter edit mode with its row still checked. Returns isEdit
	 * unchanged.
	 */
	public boolean enableEdit(boolean isEdit,int type) {
		
		this.isEditState = isEdit;
		
		switch (type) {
		case 0:
			
			for (int i = 0; i < mList_BP.size(); i++) {
				if (mList_BP.get(i).get("flag").equals("true")) {
					mList_BP.get(i).put("flag", "false");
				}
			}
			LogUtils.i(TAG,"ZHENGFU :" + isEditState);
			
			break;

		default:
			break;
		}
		
		if (adapter_BP != null && mList_BP != null ) {
			
			adapter_BP.setIsEditState(mList_BP, isEditState, false);
			adapter_BP.notifyDataSetChanged();
		}
		return isEdit;
	}
	
	/**
	 * Deletion runs on a worker thread, on a copy of the rows, so the list the adapter reads
	 * changes only on the main thread. The result comes back through the handler: 1 after all
	 * rows are deleted, 2 after the checked rows are deleted.
	 */
	public void deleteItem() {
		
		// The all-checked case reaches the mode only as a flag, so the mode deletes every stored
		// record, not just the rows loaded so far.
		if (isAllChecked) {
			mIListBpView.showLoading();
			
			mIListBpMode.deleteList(new ArrayList<HashMap<String, Object>>(mList_BP), isAllChecked,handler);
			mIListBpView.hindLoading();
		} else{
			
			mIListBpMode.deleteList(new ArrayList<HashMap<String, Object>>(mList_BP), isAllChecked,handler);
		}
	}
	
	/**
	 * 1: the list was emptied, so reload from the first page. 2: the mode removed the checked
	 * rows from a copy (msg.obj), which replaces the rows, so loadData(false) only redraws them.
	 * 3: pull-to-refresh sync finished.
	 */
	Handler handler = new Handler() {

		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			
			LogUtils.i("handler1:"+msg.what);
			
			switch (msg.what) {
			
			case 1:
				LogUtils.i("handler:21");
				mList_BP.clear();
				loadData(true);
				break;
			case 2:
				mList_BP.clear();
				// msg.obj is the copy with the checked rows removed. It is copied in here because
				// loadData(false) does not use the records it reads.
				mList_BP.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				loadData(false);
				break;
			case 3:
				refreshComplete();
				break;
			default:
				break;
			}
			
		};
	};

	/**
	 * 下拉刷新
	 */
	public void refresh(int delay){
		
		MyLog.e("BPM1", "血压List开始下拉刷新");
		// Ends the pull indicator after delay even if the sync has not answered yet.
		// refreshComplete ends it again when the sync does.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.refreshComplete();
			}
		}, delay);
		
		
		DownLoadManager.getInstance().init(mContext);
		
		//同步在线血压数据
		DownLoadManager.getInstance().pullBP(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), new DownLoadManager.Callback() {
			
			@Override
			public void OnResult(boolean boo) {
				// The sync result is ignored. Any completion posts message 3, so the rows are
				// rebuilt from the database whether or not the pull succeeded.
				Message msg = handler.obtainMessage();
				msg.what =3;
				handler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Runs on the handler's thread after a sync. The adapter is created first if none exists,
	 * because its count sets the read size. Rows are then rebuilt from row 0, reading the
	 * adapter's count when that is above 20 and 20 otherwise, so a list paged past its first page
	 * keeps its length.
	 */
	private void refreshComplete() {
		
		arrList_BP.clear();
		mList_BP.clear();
		total = mIListBpMode.getBpCount();
		if(adapter_BP==null) {
			adapter_BP = new DateAdapter_BP(mContext, mList_BP);
			adapter_BP.setIsEditState(mList_BP, isEditState, false);
			listView.setAdapter(adapter_BP);
		}
		DbUtils.getInstance();
		arrList_BP.addAll(DbUtils.getBPData(0,adapter_BP.getCount()>20?adapter_BP.getCount():20));
		
		for (int i = 0; i < arrList_BP.size(); i++) {
			HashMap<String, Object> mMap = new HashMap<>();
			mMap.put("content", arrList_BP.get(i));
			if (isAllCheckedTemp) {
				mMap.put("flag", "true");
			} else {
				mMap.put("flag", "false");
			}
			mList_BP.add(mMap);
		}
		if (arrList_BP.size() > 0) {
			mIListBpView.nodata(false);
		} else {
			mIListBpView.nodata(true);
		}
		// Broadcasts has-data or no-data, based on the stored BP count.
		sendShare();
		adapter_BP.setIsEditState(mList_BP, isEditState, false);
		if (adapter_BP != null) {
			
			adapter_BP.notifyDataSetChanged();
		}
		listView.refreshComplete();
	}
	
	/**
	 * Appends the next page of 20 records after the rows already shown, as long as fewer than
	 * total are shown. For example, with 30 shown and total 45, it reads from offset 30 and
	 * appends whatever is returned. Once the count reaches total, isAllCheckedTemp is reset.
	 */
	public synchronized void loadMore() {
		
		synchronized (mLongLock) {
			if (adapter_BP != null) {
				int count = adapter_BP.getCount();
				if(count<total){
					arrList_BP.clear();
					DbUtils.getInstance();
					arrList_BP.addAll(DbUtils.getBPData(count, 20));
					for (int i = 0; i < arrList_BP.size(); i++) {
						HashMap<String, Object> mMap = new HashMap<>();
						mMap.put("content", arrList_BP.get(i));
						if (isAllCheckedTemp) {
							mMap.put("flag", "true");
						} else {
							mMap.put("flag", "false");
						}
						mList_BP.add(mMap);
					}
					adapter_BP.setIsEditState(mList_BP, isEditState, false);
					if (adapter_BP != null) {
						
						adapter_BP.notifyDataSetChanged();
					}
				}else {
					isAllCheckedTemp = false;
				}
			}
		}
		if (adapter_BP != null) {
			adapter_BP.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the count and the first 30 records through the mode, and the callback runs later on
	 * the main thread. Only when isFirst do the records replace the rows; otherwise the existing
	 * rows are just redrawn. A call made in edit mode leaves edit mode and shows the loading view,
	 * which the callback hides.
	 */
	public void loadData(final boolean isFirst) {
		
		if (isEditState) {
			mIListBpView.showLoading();
			isEditState = false;
		}
		
		synchronized (mLongLock) {
			
			total = mIListBpMode.getBpCount();
			if (this.arrList_BP != null) {
				arrList_BP.clear();
				mIListBpMode.loadData(0, 30, new IListBpMode.CallBack() {
					
					@Override
					public void callback(ArrayList<Data_TB_BPMeasureResult> dataArr) {
						if (isFirst) {
							arrList_BP.addAll(dataArr);
							initDate();
						}
						mIListBpView.hindLoading();
						initAdapter(isFirst);
						if (adapter_BP != null) {
							adapter_BP.notifyDataSetChanged();
						}
					}
				});
			} else if (adapter_BP != null) {
				adapter_BP.notifyDataSetChanged();
			}
		}
		// Runs right after the read is queued, before the callback. The size test holds for any
		// non-null list.
		if (mList_BP != null && mList_BP.size() >= 0) {
			mIListBpView.hindeDeleteAll();
		}
	}
	
	
	
	/**
	 * Sends the has-data action when the stored BP count is above zero and the no-data action
	 * otherwise, both with type BP.
	 */
	public void sendShare() {
		int bpCount = (int) TimeLine_ListData.getBPDataCount(mContext);
		if (bpCount > 0) {
			Intent mShareData = new Intent();
			mShareData.setAction("com.ellelor.list.share.bp");
			mShareData.putExtra("type", "BP");
			mContext.sendBroadcast(mShareData);
		} else {
			Intent mShareData = new Intent();
			mShareData.setAction("com.ellelor.list.share.bp.no");
			mShareData.putExtra("type", "BP");
			mContext.sendBroadcast(mShareData);
		}
	}
	
	/**
	 * Wraps the staged records into new row maps in a fresh list object, each flagged from
	 * isAllCheckedTemp, then empties the staging list. initAdapter then passes the new list to the
	 * adapter.
	 */
	private void initDate() {
		Log.i(TAG, "重新刷新数据进行复赋值！");
		mList_BP = new ArrayList<>();
		mList_BP.clear();
		if (arrList_BP != null && arrList_BP.size() > 0) {
			for (int i = 0; i < arrList_BP.size(); i++) {
				HashMap<String, Object> mMap = new HashMap<>();
				mMap.put("content", arrList_BP.get(i));
				if (isAllCheckedTemp) {
					mMap.put("flag", "true");
				} else {
					mMap.put("flag", "false");
				}
				mList_BP.add(mMap);
			}
		}
		arrList_BP.clear();
		if (adapter_BP != null) {
			adapter_BP.notifyDataSetChanged();
		}
	}
	
	public void initListView(ReFreshListView listView) {
		this.listView = listView;
	}
	
	public ArrayList<HashMap<String, Object>> getList_BP() {
		return mList_BP;
	}
	
	@Override
	public void closePresenter(Boolean isCloseDb) {
		mIListBpView.hindLoading();
	}

	/**
	 * Checks every row when arg1 is true. When arg1 is false, rows are unchecked only if
	 * Constants.BP_FLAG is set; a false call with the flag cleared leaves the checks as they are.
	 * Either way the flag is set afterwards, so one clearing skips only one call.
	 */
	public void selectAllItem(boolean arg1) {
		
		isAllChecked = arg1;
		isAllCheckedTemp = arg1;
		
		if (arg1) {
			
			for (int i = 0; i < mList_BP.size(); i++) {
				mList_BP.get(i).put("flag", "true");
			}
		} else {
			if(Constants.BP_FLAG) {
				for (int i = 0; i < mList_BP.size(); i++) {
					mList_BP.get(i).put("flag", "false");
				}
			}
		}
		Constants.BP_FLAG = true;
	}
	
	/**回到列表顶部*/
	public void scrollTop(boolean isScroll) {
		if(isScroll&&mList_BP.size()>0&&listView!=null) {
			listView.setSelection(0);
		}
	}

	Bundle bundle;
	
	/**
	 * Opens another screen for a row, skipping negative positions and fast double taps. The bundle
	 * carries the 1-based position (row 0 gives 1) and the record's BP data ID.
	 */
	public void setListViewClick(int position){
		
		if(position>=0){
			LogUtils.i(TAG,"mList:"+mList_BP.size()+"--position:"+position);
			
			if (Method.isFastDoubleClick()) {
				
			} else {
				bundle=new Bundle();
				bundle.putInt("position", position+1);
				bundle.putString("bpresult_currentItem",((Data_TB_BPMeasureResult)mList_BP.get(position).get("content")).getBpDataID());
				mIListBpView.startActivity(null,bundle);
			}
		}
	}
	
	/**
	 * Checks the long-pressed row and enters edit mode with type 2, which keeps the existing
	 * flags.
	 */
	public void setListViewLongClick(int position) {
		
		mList_BP.get(position).put("flag", "true");
		isEditState = true;
		Log.i(TAG, "长按List - position  "+position+", 数据源数据量为 = "+mList_BP.size());
		enableEdit(isEditState,2);
	};
	
	public void notifyDate() {
		 
		if (adapter_BP != null) {
			adapter_BP.notifyDataSetChanged();
		}
	}

	public DateAdapter_BP getBpAdapter() {
		
		return adapter_BP;
	}
}
