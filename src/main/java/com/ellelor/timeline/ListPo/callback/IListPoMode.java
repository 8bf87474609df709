/*
 * Contract for the PO list model: loading a page range of TBSpo2Result rows delivered through
 * CallBack, deleting a list of map entries with an isHis flag and a Handler, and counting rows.
 */
package com.ellelor.timeline.ListPo.callback;

import android.os.Handler;

import com.ellelor.baseclass.Mvp.BaseModel;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;

import java.util.ArrayList;
import java.util.HashMap;

public interface IListPoMode extends BaseModel {

    interface CallBack {
        void callback(ArrayList<TBSpo2Result> result);
    }


    void loadData(int page, int maxPage,CallBack callBack);

    void deleteList(ArrayList<HashMap<String, Object>> dataList, boolean isHis, Handler delHandler);

    int getPoCount();

}
