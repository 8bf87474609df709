/*
 * Declares the model side of the weight list: paged loading that returns results through CallBack,
 * deletion of the given rows with a select-all flag and a Handler, and a row count.
 */
package com.ellelor.timeline.ListHs;

import android.os.Handler;

import com.ellelor.baseclass.Mvp.BaseModel;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * KG列表数据处理层接口类
 */
public interface IListHsMode extends BaseModel {

    /**
     * 获取数据
     * @param index 当前下标
     * @param offset 每页条目数
     */
    void loadData(int index, int offset, CallBack callBack);

    /**
     * 删除数据
     * @param list
     */
    void deleteList(ArrayList<HashMap<String, Object>> list, boolean selectAll, Handler handler);

    int getHsCount();

    /**
     * 数据处理回调
     */
    interface CallBack {
        // 加载完成
        void callback(ArrayList<Data_TB_WeightonLineResult> list_hsUpdata);
    }
}
