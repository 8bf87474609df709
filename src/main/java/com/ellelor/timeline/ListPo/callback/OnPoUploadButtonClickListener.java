/*
 * Callback that receives the offline result whose upload button was clicked.
 */
package com.ellelor.timeline.ListPo.callback;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;

public interface OnPoUploadButtonClickListener {
    void onClick(TBSpo2OfflineResult result);
}
