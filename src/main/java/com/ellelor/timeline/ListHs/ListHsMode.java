/*
 * Does the HS list's database work on ThreadManager's long pool. loadData reads a page through
 * DbUtils and hands it to the callback through UIUtils.runInMainThread. deleteList deletes through
 * BP_Test_SaveDataBase and then posts to the Handler it is given: what 1 with an emptied list
 * after a full delete, or what 2 with the list that remains once the checked rows are removed.
 */
package com.ellelor.timeline.ListHs;

import android.content.Context;
import android.os.Handler;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ListHsMode implements IListHsMode
{
	private Context mContext;

	public static final String TAG = "ListHsMode";
	private boolean flag;

	public ListHsMode(Context context,Handler handler)
	{
		this.mContext = context;
		this.handler = handler;
	}

	ArrayList<Data_TB_WeightonLineResult> mData_TB_WeightonLineResult = new ArrayList<>();

	private ArrayList<HashMap<String, Object>> mList_BP = new ArrayList<HashMap<String, Object>>();
	private final Handler handler;

	/**
	 * 从数据库获取指定条目的数据 展示在LisView列表上
	 * 
	 * @param start
	 *            条目开始位置
	 * @param total
	 *            持续条目数量
	 * @param callBack
	 */
	@Override
	public void loadData(final int start, final int total,final CallBack callBack)
	{
		ThreadManager.getLongPool().execute(new Runnable()
		{

			@Override
			public void run()
			{
				DbUtils.getInstance();
				final ArrayList<Data_TB_WeightonLineResult> result = DbUtils.getHSdata(start, total);
				ListUtils.removeDuplicateWithOrder(result);
				// Overwritten from pool threads; deleteList assigns it as well.
				mData_TB_WeightonLineResult = result;
				LogUtils.i(TAG, "mData_TB_BPMeasureResult:" + result.size());
				UIUtils.runInMainThread(new Runnable()
				{

					@Override
					public void run()
					{
						LogUtils.i(TAG, "mList_BP:" + mList_BP.size());
						callBack.callback(result);
					}
				});

			}
		});
	}

	/**
	 * 删除选中的条目
	 * 
	 * @param mList_Hs
	 * @param isChecked
	 *            是否全选
	 * @param handler
	 */
	@Override
	public void deleteList(final ArrayList<HashMap<String, Object>> mList_Hs, final boolean isChecked,final Handler handler)
	{
		ThreadManager.getLongPool().execute(new Runnable()
		{

			@Override
			public void run()
			{

				final BP_Test_SaveDataBase manager = BP_Test_SaveDataBase.getInstance();
				manager.init(mContext);
				final DataBaseTools dbUtl = new DataBaseTools(mContext);
				if (isChecked)
				{
					DbUtils.getInstance();
					// Reads every online row, using getHsCount as the length, so a full delete
					// covers all stored rows and not only the ones loaded into the list.
					mData_TB_WeightonLineResult = DbUtils.getHSdata(0, getHsCount());
					flag = manager.deleteAllDataFromOnlineAndUploadHS(dbUtl, mData_TB_WeightonLineResult, mList_Hs);
					// Emptied before posting, so message what 1 carries an empty list and the
					// presenter reloads from the database instead.
					mList_Hs.clear();
					LogUtils.i("mList_Hs-2-" + mList_Hs.size());
					handler.obtainMessage(1, mList_Hs).sendToTarget();
				}
				else
				{
					flag = manager.deleteFromOnlineAndUploadHS(dbUtl, mList_Hs);

					// Removes the flagged rows from the caller's list in place; what 2 hands it
					// to the presenter, which puts it in place of its own rows.
					for (Iterator<HashMap<String, Object>> it = mList_Hs.iterator(); it.hasNext();)
					{
						HashMap<String, Object> temp = it.next();
						// Each map needs a flag entry, or equals throws on null.
						if (temp.get("flag").equals("true"))
							it.remove();
					}
					LogUtils.i("Modezhong :" + mList_Hs.size());
					LogUtils.i("再次检车Modezhong :" + mList_Hs.size());
					handler.obtainMessage(2, mList_Hs).sendToTarget();
				}
			}
		});

	}

	@Override
	public void close()
	{
	}

	/**
	 * 获取数据库中本地弹动秤的数据数量
	 * 
	 * @return
	 */
	@Override
	public int getHsCount()
	{

		// Serves as the presenter's paging bound and as the length of the full-delete read.
		int sumCount;
		sumCount = DbUtils.getHsOnlineCount();
		LogUtils.i("hs在线数据一共有多少条数据:" + sumCount);
		return sumCount;
	}

}
