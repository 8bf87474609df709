/*
 * Supplies the share payload for one chosen platform type, on request.
 */
package com.ellelor.share.core;

import com.fennovo.share.ShareData;
import com.fennovo.share.platform.constant.ShareType;

public interface ShareDataLoader {
	ShareData getShareData(ShareType type);
}
