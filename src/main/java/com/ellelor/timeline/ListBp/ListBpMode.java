/*
 * Runs blood-pressure record reads and deletions for the list presenter on a long-running thread
 * pool. Reads are handed back on the main thread through a callback. Deletions report through the
 * caller's Handler: message 1 after every record is deleted, and message 2, carrying the remaining
 * rows, after the checked ones are deleted.
 */
package com.ellelor.timeline.ListBp;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ListBpMode implements IListBpMode {

	public static final String TAG = "ListBpMode";
	private Context mContext;

	// 当前查询的数据库列中的数据为Data_TB_BPMeasureResult类型 用于加载ArrayList<HashMap>以显示用
	ArrayList<Data_TB_BPMeasureResult> mData_TB_BPMeasureResult = new ArrayList<>();

	// 显示的数据
	private ArrayList<HashMap<String, Object>> mList_BP = new ArrayList<>();
	
	public ListBpMode(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void loadData(final int start, final int total, final CallBack callBack) {
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				
				SystemClock.sleep(300);
			
				//查询指定的数量的数据
				DbUtils.getInstance();
				final ArrayList<Data_TB_BPMeasureResult> result = DbUtils.getBPData(start, total);
				ListUtils.removeDuplicateWithOrder(result);
				
				LogUtils.i(TAG,"mData_TB_BPMeasureResult:"+result.size());
				
				// 回到主线程执行
				UIUtils.runInMainThread(new Runnable() {
					
					@Override
					public void run() {
						LogUtils.i(TAG,"mList_BP:"+mList_BP.size());
						callBack.callback(result);
					}
				});
			}
		});
	}
	
	@Override
	public void deleteList(final ArrayList<HashMap<String, Object>> mList_BP, final boolean isAllChecked,
			final Handler handler) {
		// 在子线程执行
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				BP_Test_SaveDataBase dbt = BP_Test_SaveDataBase.getInstance();
				dbt.init(mContext);
				DataBaseTools dbt_db = new DataBaseTools(mContext);

				if (isAllChecked) {
					DbUtils.getInstance();
					mData_TB_BPMeasureResult = DbUtils.getBPData(0, getBpCount());
					//删除当前的所有数据
					dbt.deleteAllFromOnlineAndUploadBP(dbt_db, mData_TB_BPMeasureResult, mList_BP);
					mList_BP.clear();
					LogUtils.i("mList_Hs-2-"+mList_BP.size());
					LogUtils.i("mList_Hs--"+mList_BP.size());
					
					 // obj is the now-empty list. The presenter clears its own rows and reloads.
					 handler.obtainMessage(1,mList_BP).sendToTarget();
				} else {
					// 删除数据库数据
					dbt.deleteFromOnlineAndUploadBP(dbt_db, mList_BP);
					
					for (Iterator<HashMap<String,Object>> ite = mList_BP.iterator(); ite.hasNext();) {
						HashMap<String, Object> map = ite.next();
						if (map.get("flag").equals("true")) {
							ite.remove();
						}
					}
					
					handler.obtainMessage(2,mList_BP).sendToTarget();
				}
			}
		});

	}
	
	@Override
	public int getBpCount() {
		
		return DbUtils.getBpOnlineCount();
	}
	
	
	@Override
	public void close() {
		
	}

	
}
