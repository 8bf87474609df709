/*
 * Model for the blood-pressure list: loads a range of records through a callback, counts the
 * stored records, and batch-deletes rows, reporting through a Handler.
 */
package com.ellelor.timeline.ListBp;

import android.os.Handler;

import com.ellelor.baseclass.Mvp.BaseModel;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;

import java.util.ArrayList;
import java.util.HashMap;

public interface IListBpMode extends BaseModel {
	// 载入bp数据
	void loadData(int start, int end, CallBack callback);

	// 获取Bp数据总数
	int getBpCount();

	// 批量删除列表项的血压, 含回调
	void deleteList(ArrayList<HashMap<String, Object>> itemList, boolean isScr,
			Handler handler);

	/**
	 * Receives the records loaded by loadData.
	 */
	interface CallBack {
		public void callback(ArrayList<Data_TB_BPMeasureResult> list);
	}
}
