/*
 * Process-wide entry point that routes a ShareData to the platform chosen by a ShareType. The
 * first getInstance call fixes the Activity used for every later platform and resource lookup.
 * share checks its inputs, builds a platform through PlatformFactory on first use, caches it per
 * type, and reports each failure to the error listener. getPlatformItem supplies the icon and
 * label for showing a type as a ShareTarget.
 */
package com.fennovo.share;

import android.app.Activity;

import com.evbetec.kit.core.LogUtils2;
import com.fennovo.share.platform.SharePlatform;
import com.fennovo.share.platform.constant.ShareError;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.platform.entity.ShareTarget;

import prireVel.V2.R;

import java.util.HashMap;

/**
 * 分享管理器，用于分享到各个不同的平台
 */
public class ShareManager {

    private Activity activity;
    /**
     * One platform per type, filled on first use in share and kept for the manager's lifetime.
     */
    private HashMap<ShareType, SharePlatform> platforms;
    /**
     * Handed to a platform only when that platform is first created, so a listener set later does
     * not reach platforms already cached.
     */
    private OnShareErrorListener listener;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static ShareManager instance;

    private ShareManager(Activity activity) {
        this.activity = activity;
        platforms = new HashMap<ShareType, SharePlatform>();
    }

    /**
     * Only the first caller's activity is kept; later calls return the same instance and ignore
     * their argument even if it differs.
     */
    public static ShareManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 分享数据到某个平台
     * 
     * @param platform
     * @param shareData
     */
    public void share(ShareType platform, ShareData shareData) {
        // Each failure path logs, notifies the listener if one is set, and returns without
        // throwing.
        if (platform == null) {
            LogUtils2.logError(this, "Share fail,platform is null");
            if (getListener() != null) {
                getListener().onError(ShareError.UNKNOWN, "platform is null");
            }
            return;
        }
        if (shareData == null) {
            LogUtils2.logError(this, "Share fail,shareData is null");
            if (getListener() != null) {
                getListener().onError(ShareError.SUCCESS, "shareData is null");
            }
            return;
        }
        // A null from the factory is not cached, so an unsupported type goes through the factory
        // again on every call.
        if (platforms.get(platform) == null) {
            SharePlatform sharePlatform = PlatformFactory.createPlatform(activity, platform);
            if (sharePlatform != null) {
                sharePlatform.setListener(getListener());
                platforms.put(platform, sharePlatform);
            }
        }
        // Second lookup catches the case where the factory could not build a platform for this
        // type.
        if (platforms.get(platform) == null) {
            LogUtils2.logError(this, "Share fail,unknown platform");
            if (getListener() != null) {
                getListener().onError(ShareError.UNKNOWN, "unknown platform");
            }
            return;
        }
        platforms.get(platform).share(shareData);
    }

    /**
     * 生成一个具体的分享平台项
     * 
     * @param platform
     * @return 分享项
     */
    public ShareTarget getPlatformItem(ShareType platform) {

        // Each case pairs the type with a drawable and a label read from the activity's string
        // resources.
        switch (platform) {
        case SMS:
            return new ShareTarget(ShareType.SMS, R.drawable.ssdk_oks_classic_shortmessage,
                    activity.getString(R.string.share_shortmessage));
        case EMAIL:
            return new ShareTarget(ShareType.EMAIL, R.drawable.ssdk_oks_classic_email, activity
                    .getString(R.string.share_email));
        case TECENT_QQ:
            return new ShareTarget(ShareType.TECENT_QQ, R.drawable.ssdk_oks_classic_qq, activity
                    .getString(R.string.share_qq));
        case TECENT_QZONE:
            return new ShareTarget(ShareType.TECENT_QZONE, R.drawable.ssdk_oks_classic_qzone, activity
                    .getString(R.string.share_qzone));
        case WECHAT_FRIEND:
            return new ShareTarget(ShareType.WECHAT_FRIEND, R.drawable.ssdk_oks_classic_wechat, activity
                    .getString(R.string.share_wechat));
        case WECHAT_MOMENT:
            return new ShareTarget(ShareType.WECHAT_MOMENT, R.drawable.ssdk_oks_classic_wechatmoments, activity
                    .getString(R.string.share_wechatmoments));
        case SINA_WEIBO:
            return new ShareTarget(ShareType.SINA_WEIBO, R.drawable.ssdk_oks_classic_sinaweibo, activity
                    .getString(R.string.share_sinaweibo));
        case TECENT_WEIBO:
            return new ShareTarget(ShareType.TECENT_WEIBO, R.drawable.ssdk_oks_classic_tencentweibo, activity
                    .getString(R.string.share_tencentweibo));
        case FACEBOOK:
            return new ShareTarget(ShareType.FACEBOOK, R.drawable.ssdk_oks_classic_facebook, activity
                    .getString(R.string.share_facebook));
        case TWITTER:
            return new ShareTarget(ShareType.TWITTER, R.drawable.ssdk_oks_classic_twitter, activity
                    .getString(R.string.share_twitter));
        // Types without an entry are logged and give null, so callers must check the result.
        default:
            LogUtils2.logError(this, "createPlatformItem fail,unknown platform");
            return null;
        }

    }

    public OnShareErrorListener getListener() {
        return listener;
    }

    public void setListener(OnShareErrorListener listener) {
        this.listener = listener;
    }

}
