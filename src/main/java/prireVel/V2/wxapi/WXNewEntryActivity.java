/*
 * Inherits all WeChat share callback handling from its library base class unchanged.
 */
package prireVel.V2.wxapi;

import com.fennovo.share.platform.wexin.WeChatShareCallbackActivity;

public class WXNewEntryActivity extends WeChatShareCallbackActivity {

}
