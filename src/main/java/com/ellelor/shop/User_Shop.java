/*
 * Shows a web store inside a fragment. It picks a region-specific store address from the device's
 * default country and loads it into a WebView whenever the fragment is bound or shown again.
 * onCreateView inflates the layout into viewCenter, and findView and initViews then search that
 * view, so both depend on onCreateView having run first. bindData and onHiddenChanged both refresh
 * myURL through assignRegion before calling initViews, so the page follows the current locale.
 * When no network is reported, a dialog from dialogShow appears instead of the page.
 */
package com.ellelor.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

import java.util.Locale;

public class User_Shop extends BaseFragment {

    public View viewCenter;
    private WebView webview;
    private Context context;
    private CustomToolBar customToolBar;
    TextView title_txt;

    /**
     * This starting value matches the fallback in assignRegion, and every bindData or unhide
     * overwrites it before any load.
     */
    String myURL = "https://shop.example/store/";
    String TAG = User_Shop.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context is kept rather than the activity, so the field does not hold the
        // activity alive; getActivity() must be non-null here.
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        viewCenter = inflater.inflate(R.layout.user_shop, container, false);
        return viewCenter;
    }

    @Override
    public void findView() {
        customToolBar = viewCenter.findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(UIUtils.getString(R.string.shop));
        TextView toolbarTitle = customToolBar.getToolbarTitle();
        TextViewCompat.setAutoSizeTextTypeWithDefaults(toolbarTitle, 1);
        // The title text scales uniformly between 1sp and 40sp in 1sp steps so a long shop title
        // still fits the toolbar.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(toolbarTitle, 1, 40, 1, TypedValue.COMPLEX_UNIT_SP);


    }

    @Override
    public void bindData() {
        myURL = assignRegion();
        initViews();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible re-resolves the region and reloads, so a locale change
        // made while the fragment was hidden takes effect the next time it is shown.
        if (!hidden) {
            myURL = assignRegion();
            initViews();
        }
    }

    /**
     * Reads the ISO country code of the default locale, sets myURL and also returns it. For
     * example, "DE" matches the European group, "CA" matches the North American group, and "JP"
     * falls through to the default store.
     */
    private String assignRegion() {
        String locale = Locale.getDefault().getCountry();
        LogUtils.i(TAG, "locale = " + locale);
        if (locale.equals("CN")) {// 中国
            LogUtils.i(TAG, "locale =  中国");
            myURL = "https://m.shop-cn.example";
        } else if (locale.equals("US") || locale.equals("CA")) {// 北美
            LogUtils.i(TAG, "locale =  北美");
            myURL = "https://shop.example/store/";
        } else if (locale.equals("GB") || locale.equals("FR") || locale.equals("DE")
                || locale.equals("IT") || locale.equals("NL") || locale.equals("BE")
                || locale.equals("LU") || locale.equals("DK")
                || locale.equals("IE") || locale.equals("GR") || locale.equals("PT")
                || locale.equals("ES") || locale.equals("AT")
                || locale.equals("SE") || locale.equals("FI") || locale.equals("MT")
                || locale.equals("CY") || locale.equals("PL")
                || locale.equals("HU") || locale.equals("CZ") || locale.equals("SK")
                || locale.equals("SI") || locale.equals("EE")
                || locale.equals("LV") || locale.equals("LT") || locale.equals("RO")
                || locale.equals("BG")) {// 欧洲
            LogUtils.i(TAG, "locale =  欧洲");
            myURL = "https://www.shop-eu.example/19-store";
        } else {
            myURL = "https://shop.example/store/";
        }
        return myURL;
    }

    private void initViews() {
        // The WebView is looked up again and its settings and client are reapplied on every call,
        // so repeated calls only reconfigure and reload the page.
        webview = viewCenter.findViewById(R.id.user_shop_webview);
        WebSettings webSettings = webview.getSettings();
        // Wide viewport with overview mode lays the page out at its declared viewport width and
        // zooms it out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Turns on localStorage/sessionStorage and script execution for the loaded page.
        webSettings.setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            // On any certificate error the details are logged and handler.cancel() stops the load,
            // so that page is not shown.
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, android.net.http.SslError error) {
                LogUtils.i("error:" + error.getPrimaryError() + "-url:" + error.getUrl());
                LogUtils.i("getCertificate:" + error.getCertificate());
                // 证书错误时不继续加载
                handler.cancel();
            }
        });
        // The network check runs after the WebView is configured, so the client is installed even
        // when nothing loads. The getActivity check skips the dialog when the fragment is
        // detached, where getResources would throw.
        if (!NetStatus.NetWorkIsAble()) {
            if (getActivity() != null) {
                dialogShow(getResources().getString(R.string.user_login_signin_toast_902));
            }
            return;
        }
        webview.loadUrl(myURL);

    }

    /**
     * Builds an info alert in the baseDialog style with a fixed title and the given message; its
     * single button only dismisses it. The fragment must be attached to an activity when this is
     * called.
     */
    public void dialogShow(String s) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.baseDialog);
        builder.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_info));
        builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title));
        builder.setMessage(s);
        builder.setNegativeButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
