/*
 * Callback that the share pager calls with the tapped view and its ShareTarget.
 */
package com.ellelor.share.view;

import android.view.View;

import com.fennovo.share.platform.entity.ShareTarget;

public interface OnSharePlatformClickListener {
	public void onClick(View v, ShareTarget share);
}
