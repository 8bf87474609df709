/*
 * Describes the model for the pulse-oximetry list: paged loading returned through CallBack,
 * deleting marked row maps with results posted to a Handler, and a stored-result count.
 */
package com.ellelor.timeline.ListPo;

import android.os.Handler;

import com.ellelor.baseclass.Mvp.BaseModel;
import com.ellelor.db.bean.Data_TB_Spo2Result;

import java.util.ArrayList;
import java.util.HashMap;

public interface IListPoMode extends BaseModel {
	
	public void loadData(int type, int pageSize, CallBack callBack);
	public void deleteList(ArrayList<HashMap<String, Object>> deleteList_PO, boolean isChecked, Handler handler);
	public int getPoCount();
	
	public interface CallBack{
		public void callback(ArrayList<Data_TB_Spo2Result> list);
	}

}
