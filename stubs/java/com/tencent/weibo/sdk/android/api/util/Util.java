// Stand-in for the Tencent Weibo SDK's Util class (not served by any registry): the app only uses the
// class to load its own resources.
package com.tencent.weibo.sdk.android.api.util;

public final class Util {
    private Util() {
    }
}
