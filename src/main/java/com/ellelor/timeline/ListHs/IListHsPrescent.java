/*
 * Shows the HS measurement timeline as a checkable list. It keeps the rows in mList_HS; each row
 * is a map whose "content" is a Data_TB_WeightonLineResult and whose "flag" is "true" or "false"
 * for its checkbox, and it hands that list to DateAdapter_HS. Call initialisation before any other
 * method, and call initListView before anything creates the adapter, because mList_HS and listView
 * both start out null. Reads go through IListHsMode and come back through a callback. Deletes come
 * back as Handler messages that replace or rebuild the rows and then reload. Loading, deleting and
 * refreshing end in sendShare, which broadcasts whether the list has rows.
 */
package com.ellelor.timeline.ListHs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ellelor.background.timer.DownLoadManager;
import com.ellelor.background.timer.DownLoadWt;
import com.ellelor.baseclass.Mvp.Basepresenter;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.ReFreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IListHsPrescent implements Basepresenter
{
	private static final String TAG = "IListHsPrescent";

	private IListHsView mIListHsView;

	private IListHsMode mIListHsMode;

	private Context mContext;
	
	private Activity activity;
	/**
	 * Created once in initialisation and afterwards only cleared and refilled, never reassigned,
	 * so the reference handed to DateAdapter_HS stays the one being changed.
	 */
	private ArrayList<HashMap<String, Object>> mList_HS;
	/**
	 * Scratch buffer for rows just read from the database; each reading path copies it into row
	 * maps in mList_HS and it is cleared before the next read.
	 */
	private ArrayList<Data_TB_WeightonLineResult> arrList_HS = new ArrayList<Data_TB_WeightonLineResult>();

	private DateAdapter_HS adapter_Hs;

	/**
	 * True while rows show checkboxes; it is passed to the adapter with every setIsEditState call.
	 */
	private boolean isEditState;

	private ReFreshListView listView;// 刷新控件

	/* 用于子线程同步 */
	private Object mLongLock = new Object();

	private DownLoadWt downLoadWt;

	/**
	 * context must be an Activity and iListView an IListHsView, or the casts throw. The field
	 * initializer for handler runs before this body, so ListHsMode receives a non-null handler.
	 */
	public IListHsPrescent(Object iListView, Context context)
	{
		this.mContext = context;
		activity=(Activity)context;
		this.mIListHsView = (IListHsView) iListView;
		this.mIListHsMode = new ListHsMode(mContext,handler);
		downLoadWt = new DownLoadWt(new CommCloudWTV5(mContext),AppsDeviceParameters.CurrentUser_Name,
				SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
	}

	@Override
	public void initialisation()
	{
		// Must run before loadData, initAdapter or any handler message, because all of them read
		// mList_HS.
		mList_HS = new ArrayList<HashMap<String, Object>>();
		loadData(true);
	}
	public void notifyDate(){
		if(adapter_Hs!=null){
			LogUtils.i("notify4");
			adapter_Hs.notifyDataSetChanged();
		}
	}
	/**
	 * 判断数据来源：第一次从数据库获取 重新刷新 初始化
	 * 
	 * @param scroll
	 */
	public void initAdapter(boolean scroll)
	{
		// With rows, the empty view is hidden and the adapter is either created or refreshed. The
		// scroll argument only takes effect on the refresh branch, so the first load does not jump
		// to the top.
		if (mList_HS.size() > 0)
		{
			mIListHsView.nodata(false);
			// 标识有数据
			// 第一次 判断list 的size 每次从数据库取出的数据放入到 mList_HS当中
			if (adapter_Hs == null)// 第一次初始化数据
			{
				Log.i(TAG, "adapter_Hs == null");
				adapter_Hs = new DateAdapter_HS(mContext, mList_HS);
				adapter_Hs.setIsEditState(mList_HS, isEditState, false);
				listView.setAdapter(adapter_Hs);
			}
			else
			{
				Log.i(TAG, "adapter_Hs != null:" + mList_HS.size());
				// 如果不是第一次 获取新的数据源
				adapter_Hs.setIsEditState(mList_HS, isEditState, false);
				if(adapter_Hs!=null){
					LogUtils.i("notify4");
					adapter_Hs.notifyDataSetChanged();
				}
				// 刷新完成之后 将状态重置 然后将最新条目显示在屏幕上
				if (scroll)// 强制刷新控制最新条目的显示
					scrollTop(true);
			}
			if(adapter_Hs!=null){
				// Keeps the view's select-all checkbox in step whenever the adapter reports that
				// all rows are checked or no longer are.
				adapter_Hs.setCancleSelectAllListener(new DateAdapter_HS.CancleSelectAllListener() {
				
				@Override
				public void callSelect(boolean isAllCheck) {
					mIListHsView.changeCheckBoxAll(isAllCheck);
				}
			});
			}
		}
		else
		{
			// 没有数据则展示无数据界面
			mIListHsView.nodata(true);
			sendShare();
		
		}
		// When there are rows, the adapter exists by this point, so this sendShare sends the
		// has-rows action.
		if(adapter_Hs!=null){
			sendShare();
			adapter_Hs.notifyDataSetChanged();
		}
	}

	/**
	 * 是否进入编辑状体
	 * 
	 * @param enColse
	 *            是否关闭
	 * @param position
	 * @return
	 */
	public boolean enableEdit(boolean enColse, int position)
	{
		LogUtils.e(TAG, "enableEdit:" + enColse);
		this.isEditState = enColse;
		// Position 0 leaves edit mode with every checkbox cleared. Any other value, such as 2 from
		// a long press, keeps the existing flags.
		switch (position)
		{
		case 0:
			// Every row map must hold a flag entry, or equals throws on null.
			for (int i = 0; i < mList_HS.size(); i++)
			{
				if (mList_HS.get(i).get("flag").equals("true"))
					mList_HS.get(i).put("flag", "false");

			}
			LogUtils.i(TAG, "ZHENGFU :" + isEditState);
			break;

		case 1:
			LogUtils.i(TAG, "REL_DELETE :");
		default:
			break;
		}
		LogUtils.i(TAG, "mList_HS :" + mList_HS.size());
		if (adapter_Hs != null && mList_HS != null)
		{
			adapter_Hs.setIsEditState(mList_HS, isEditState, false);
			LogUtils.i("notify2");
			adapter_Hs.notifyDataSetChanged();

		}
		// Returns its argument unchanged.
		return enColse;

	}

	/**
	 * Static, so every presenter instance shares it; selectAllItem sets it and deleteItem reads it
	 * to choose a full or a partial delete.
	 */
	static boolean isAllChecked = false;
	Bundle bundle ;
	/**
	 * 首页点击删除并确定
	 */
	public void deleteItem()
	{
		if (!isAllChecked)
		{
			LogUtils.i("没有全选");
			// A copy is passed because ListHsMode removes rows from the list it receives on a pool
			// thread; mList_HS itself is only replaced later, on the main thread, by the handler.
			mIListHsMode.deleteList(new ArrayList<HashMap<String, Object>>(mList_HS), isAllChecked,handler);
		}
		else
		{
			LogUtils.i("全选");
			mIListHsView.showLoading();
			mIListHsMode.deleteList(new ArrayList<HashMap<String, Object>>(mList_HS), isAllChecked,handler);
			mIListHsView.hindLoading();
		}
		// Runs before the background delete finishes, so it reports the row count from before the
		// delete; the reload started by the handler broadcasts again.
		sendShare();

	}
	/**
	 * Number of HS rows in the database, taken in loadData and refresh; loadMore stops appending
	 * once the adapter holds this many.
	 */
	int	total;
	/**
	 * 加载更多
	 */
	public synchronized void loadMore()
	{
		Log.i("aaa", "开始加载");
		// 每次加载二十条数据
		// 采取同步形式获取数据库中的数据
		synchronized (mLongLock)
		{
			if (adapter_Hs != null)
			{
				int count = adapter_Hs.getCount();
				// Pages from the adapter's current count. With 30 shown and a total of 45, it asks
				// for 20 rows starting at 30. Once the count reaches total, nothing is appended
				// and isAllCheckedTemp is turned off.
				if(count<total){
				LogUtils.i(TAG, "COUNT:" + count + "--加载更多");
				arrList_HS.clear();
				DbUtils.getInstance();
				arrList_HS.addAll(DbUtils.getHSdata(count, 20));
				LogUtils.i(TAG, "COUNT:" + arrList_HS.size() + "--加载更多");
				for (int i = 0; i < arrList_HS.size(); i++)
				{
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("content", arrList_HS.get(i));
					// Appended rows follow the select-all state, so a page loaded while everything
					// is checked arrives checked.
					if (isAllCheckedTemp)
					{
						hashMap.put("flag", "true");
					}
					else
					{
						hashMap.put("flag", "false");
					}

					mList_HS.add(hashMap);
				}

				adapter_Hs.setIsEditState(mList_HS, isEditState, false);
				if (adapter_Hs != null)
				{
					LogUtils.i("notify1");
					adapter_Hs.notifyDataSetChanged();
				}
				}else{
					isAllCheckedTemp = false;
				}
			}
		}
		if(adapter_Hs!=null){
			LogUtils.i("notify8");
			adapter_Hs.notifyDataSetChanged();
		}

	}

	public void loadData(final boolean flag)
	{
		// With flag true, the first 30 rows replace mList_HS; with flag false, mList_HS is kept
		// and only the adapter and the count are refreshed. The read finishes in a callback after
		// the lock is released, so the lock only covers starting it.
		if (isEditState)
		{
			mIListHsView.showLoading();
			isEditState = false;

		}
		synchronized (mLongLock)
		{
			LogUtils.i("执行加载数据");
			// total is refreshed synchronously, before the page request is made.
			total = mIListHsMode.getHsCount();
			if (arrList_HS != null)
			{
				LogUtils.i("arrList_HS!=null");
				arrList_HS.clear();
				// 然后从数据库取第0条开始的三十条数据
				mIListHsMode.loadData(0, 30, new IListHsMode.CallBack()
				{
					@Override
					public void callback(ArrayList<Data_TB_WeightonLineResult> mData_TB_BPMeasureResult)
					{
						LogUtils.i("flag:" + flag);
						// With flag false the fetched rows are discarded and mList_HS is kept as
						// it is. After a partial delete, the handler has already put the copy
						// ListHsMode removed the flagged rows from in its place.
						if (flag)
						{
							arrList_HS.addAll(mData_TB_BPMeasureResult);
							initDate();
						}

						mIListHsView.hindLoading();
						initAdapter(flag);
						if(adapter_Hs!=null){
							LogUtils.i("notify7");
							adapter_Hs.notifyDataSetChanged();
						}
					}
				});
			}
			else
			{
				LogUtils.i("arrList_HS=null");
				if(adapter_Hs!=null){
					LogUtils.i("notify6");
					adapter_Hs.notifyDataSetChanged();
				}
			}
		}
		LogUtils.i("加载数据完毕:" + mList_HS.size());
		if (mList_HS != null && mList_HS.size() >= 0)
		{
			mIListHsView.hindeDeleteAll();
		}

	}

	/**
	 * 广播发送是否切换图标不可编辑；
	 */
	public void sendShare(){
		// Sends action "com.ellelor.list.share.hs" when the adapter has rows, and the ".no"
		// variant when it is missing or empty.
		if (adapter_Hs!=null&&adapter_Hs.getCount() > 0)
		{
			
			Intent i = new Intent();
			i.setAction("com.ellelor.list.share.hs");
			i.putExtra("type", "HS");
			mContext.sendBroadcast(i);
		}
		else
		{
			Intent i = new Intent();
			i.setAction("com.ellelor.list.share.hs.no");
			i.putExtra("type", "HS");
			mContext.sendBroadcast(i);
		}
	}
	/**
	 * Turns arrList_HS into row maps in mList_HS, checked when select-all is on, and then empties
	 * arrList_HS so the next read starts clean.
	 */
	private void initDate(){
		Log.i(TAG, "重新刷新数据进行复赋值！");
		mList_HS.clear();
		if (arrList_HS != null && arrList_HS.size() > 0)
		{

			for (int i = 0; i < arrList_HS.size(); i++)
			{
				HashMap<String, Object> hm = new HashMap<String, Object>();
				if(isAllCheckedTemp){
					hm.put("flag", "true");
				}else{
					hm.put("flag", "false");
				}
				
				
				hm.put("content", arrList_HS.get(i));
				mList_HS.add(hm);
			}
		}

		// 将临时arrList_HS 清理
		arrList_HS.clear();
		if (adapter_Hs != null)
		{
			LogUtils.i("notify5");
			adapter_Hs.notifyDataSetChanged();

		}
	}
	/**
	 * 刷新数据源 刷新数据库中最新的数据
	 */
	public void setNewDataFromDatabase()
	{
		// Needs initListView first, because initAdapter sets the adapter on listView. It re-reads
		// as many rows as the adapter shows, with a minimum of 20: 35 shown reads 35, 12 shown
		// reads 20. The count is taken before mList_HS is cleared.
		initAdapter();
		DbUtils.getInstance();
		ArrayList<Data_TB_WeightonLineResult> dataFromOnLine_Temp = DbUtils
				.getHSdata(0, adapter_Hs.getCount() > 20 ? adapter_Hs.getCount() : 20);
		arrList_HS.clear();
		mList_HS.clear();
		arrList_HS.addAll(dataFromOnLine_Temp);
		for (int i = 0; i < arrList_HS.size(); i++)
		{
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("content", arrList_HS.get(i));
			if(isAllCheckedTemp){
				hashMap.put("flag", "true");
			}else{
				hashMap.put("flag", "false");
			}
			
			mList_HS.add(hashMap);
		}
		adapter_Hs.setIsEditState(mList_HS, isEditState, false);

	}

	/**
	 * 刷新数据源
	 */
	private void initAdapter()
	{
		if (adapter_Hs == null)
		{
			Log.i(TAG, "adapter_Hs == null");
			// 没有创建过
			adapter_Hs = new DateAdapter_HS(mContext, mList_HS);
			adapter_Hs.setIsEditState(mList_HS, isEditState, false);
			listView.setAdapter(adapter_Hs);
		}
	}

	public void initListView(ReFreshListView listView)
	{
		this.listView = listView;
	}

	public ArrayList<HashMap<String, Object>> getList_BP()
	{
		return mList_HS;
	}

	@Override
	public void closePresenter(Boolean isUser)
	{
		mIListHsView.hindLoading();
	}

	/**
	 * Select-all state applied when new row maps are built; loadMore turns it off once every row
	 * is loaded, and refresh ignores it and leaves all rows unchecked.
	 */
	public boolean isAllCheckedTemp = false;

	public void selectAllItem(boolean flag)
	{
		isAllChecked = flag;
		isAllCheckedTemp = flag;
		LogUtils.i("是否全选:" + isAllChecked);
		if (isAllChecked)
		{
			for (int i = 0; i < mList_HS.size(); i++)
			{
				mList_HS.get(i).put("flag", "true");
			}
		}
		else
		{
			// A deselect while Constants.HS_FLAG is false leaves the checks as they are; HS_FLAG
			// is then set true, so the next deselect clears them.
			if (Constants.HS_FLAG)
			{
				for (int i = 0; i < mList_HS.size(); i++)
				{
					mList_HS.get(i).put("flag", "false");
				}
			}
		}
		Constants.HS_FLAG = true;
		return;

	}

	/**
	 * 回到列表最顶端
	 * 
	 * @param force
	 */
	public void scrollTop(boolean force)
	{
		// 如果等于true listView 跳转到第一个 列表数据条数大于 0证明有数据
		if (force && mList_HS.size() > 0 && listView != null)
			listView.setSelection(0);
	}
	 /**
	  * Built with the no-argument constructor, so it binds to the looper of the thread that
	  * creates the presenter. what 1 follows a select-all delete and rebuilds from scratch. what 2
	  * follows a partial delete: the copy the rows were removed from (msg.obj) replaces mList_HS,
	  * then only the count and the adapter are refreshed.
	  */
	 Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtils.i("handler1:"+msg.what);
			switch (msg.what) {
			case 1:
				LogUtils.i("handler:21");
				mList_HS.clear();
				loadData(true);
				break;
			case 2:
				LogUtils.i("handler:32");
				mList_HS.clear();
				mList_HS.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				loadData(false);
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * listView点击
	 * 
	 * @param position
	 */
	public void setListViewClick(int position)
	{

		// Negative positions are ignored, and so are taps that Method.isFastDoubleClick rejects.
		if (position < 0)
			return;
		if (Method.isFastDoubleClick())
		{
			return;
		}
		bundle = new Bundle();
		// The detail screen receives a 1-based position, this row's phone data id, and the id
		// TimeLine_ListData returns as the next one after it.
		bundle.putInt("position", position + 1);
		bundle.putString("hsresult_currentItem", ((Data_TB_WeightonLineResult) mList_HS.get(position).get("content")).getPhoneDataID());
		String arr = TimeLine_ListData.getNextOnLineDataId(mContext, ((Data_TB_WeightonLineResult) mList_HS.get(position).get("content")).getPhoneDataID());
		bundle.putString("lastResultDataId", arr);
		mIListHsView.startActivity(null,bundle);
	

	}

	/**
	 * 长按
	 * 
	 * @param position
	 */
	public void setListViewLongClick(int position)
	{

		// Checks the pressed row before entering edit mode; enableEdit with position 2 keeps
		// existing flags, so this row stays checked.
		mList_HS.get(position).put("flag", "true");
		isEditState = true;
		Log.i(TAG, "长按List - position  " + position + ", 数据源数据量为 = " + mList_HS.size());
		LogUtils.e(TAG, "LongClick");
		enableEdit(true, 2);

	}

	public void refresh()
	{
		DownLoadManager.getInstance().init(mContext);
		DownLoadManager.getInstance().pullHS(AppsDeviceParameters.CurrentUser_Name,
				SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), new DownLoadManager.Callback()
				{
					@Override
					public void OnResult(boolean success)
					{
						// success is not checked: the list is rebuilt from the database whether or
						// not the pull worked. At least 20 rows are read, or as many as the
						// adapter already shows, and every row comes back unchecked.
						UIUtils.runInMainThread(new Runnable()
						{
							@Override
							public void run()
							{
								arrList_HS.clear();
								total = mIListHsMode.getHsCount();
								if (adapter_Hs == null)
								{
									Log.i(TAG, "adapter_Hs == null");
									// 没有创建过
									adapter_Hs = new DateAdapter_HS(mContext, mList_HS);
									adapter_Hs.setIsEditState(mList_HS, isEditState, false);
									listView.setAdapter(adapter_Hs);
								}
								DbUtils.getInstance();
								arrList_HS.addAll(DbUtils.getHSdata(0, adapter_Hs.getCount() > 20 ? adapter_Hs.getCount() : 20));
								mList_HS.clear();
								for (int i = 0; i < arrList_HS.size(); i++)
								{
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("content", arrList_HS.get(i));
									hashMap.put("flag", "false");
									mList_HS.add(hashMap);
								}
								if (arrList_HS.size() > 0)
								{
									mIListHsView.nodata(false);
								}
								else
								{
									mIListHsView.nodata(true);
								}
								sendShare();
								adapter_Hs.setIsEditState(mList_HS, isEditState, false);
								if (adapter_Hs != null)
									adapter_Hs.notifyDataSetChanged();
								// Ends the pull-to-refresh state after every pull.
								listView.refreshComplete();
							}
						});

					}
				});

	}

	public DateAdapter_HS getHsAdapter()
	{
		return adapter_Hs;
	}
}
