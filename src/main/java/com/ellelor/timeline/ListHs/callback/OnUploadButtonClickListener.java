/*
 * Callback that receives the offline result record whose upload button was tapped.
 */
package com.ellelor.timeline.ListHs.callback;

import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;

public interface OnUploadButtonClickListener {
    public void onClick(TBHsOfflineResult data);
}
