/*
 * Callback that BPResultController.longClickDelete invokes after a note deletion succeeds.
 */
package com.ellelor.result.bp.callback;

public interface BPResultListener {
	/**
	 * 删除note成功回调
	 */
	void onDeleteNoteSuccess();
}
