/*
 * Enumerates the supported share destinations, one constant per platform.
 */
package com.fennovo.share.platform.constant;

/**
 * 分享分类
 */
public enum  ShareType{
    SMS,
    EMAIL,
    FACEBOOK,
    TWITTER,
    TECENT_QQ,
    TECENT_QZONE,
    TECENT_WEIBO,
    WECHAT_FRIEND,
    WECHAT_MOMENT,
    SINA_WEIBO,
    EVERNOTE;
}
