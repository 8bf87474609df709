/*
 * Maps a ShareType to a newly built SharePlatform bound to the given Context. Each call constructs
 * a fresh instance and keeps no state of its own; ShareManager caches what it returns, one per
 * type. Types without a case here yield null, which callers must treat as unsupported.
 */
package com.fennovo.share;

import android.content.Context;

import com.fennovo.share.platform.EmailPlatform;
import com.fennovo.share.platform.EvernotePlatform;
import com.fennovo.share.platform.FacebookPlatform;
import com.fennovo.share.platform.QQPlatform;
import com.fennovo.share.platform.QZonePlatform;
import com.fennovo.share.platform.SharePlatform;
import com.fennovo.share.platform.SinaWeiboPlatform;
import com.fennovo.share.platform.TencentWeiboPlatform;
import com.fennovo.share.platform.TwitterPlatform;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.platform.wexin.WeChatMomentsPlatform;
import com.fennovo.share.platform.wexin.WeChatSessionPlatform;

/**
 * 分享平台工厂
 */
public class PlatformFactory {
    
    public static SharePlatform createPlatform(Context context, ShareType platName) {
        SharePlatform platform = null;
        // A null platName throws NullPointerException here, because switching on a null enum does.
        switch (platName) {
        case EMAIL:
            platform = new EmailPlatform(context);
            break;
        case SINA_WEIBO:
            platform = new SinaWeiboPlatform(context);
            break;
        case TECENT_WEIBO:
            platform = new TencentWeiboPlatform(context);
            break;
        case TWITTER:
            platform = new TwitterPlatform(context);
            break;
        case FACEBOOK:
            platform = new FacebookPlatform(context);
            break;
        case EVERNOTE:
            platform = new EvernotePlatform(context);
            break;
        case TECENT_QQ:
            platform = new QQPlatform(context);
            break;
        case TECENT_QZONE:
            platform = new QZonePlatform(context);
            break;
        case WECHAT_FRIEND:
            platform = new WeChatSessionPlatform(context);
            break;
        case WECHAT_MOMENT:
            platform = new WeChatMomentsPlatform(context);
            break;
        // Types with no case, such as SMS, land here and leave platform null, which ShareManager
        // reports as an unknown platform.
        default:
            break;
        }
        return platform;
    }
}
