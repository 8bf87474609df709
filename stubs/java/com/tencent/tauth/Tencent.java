// Stand-in for the QQ open SDK (not served by any registry). It answers as QQ installed on the
// phone: each share (its title, text, link and pictures, as the app's Bundle) is kept (SHARED), and
// once the user has sent it QQ's answer reaches the app's IUiListener on the main thread, as on a
// phone when the app comes back. A test may set installed to false: then each share fails at once
// with an error that carries no detail.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public static volatile boolean installed = true;
    /** The shares QQ and Qzone were handed, oldest first. */
    public static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, final IUiListener listener) {
        if (!installed) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
            return;
        }
        SHARED.add(new Bundle(params));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
