/*
 * FAQ tab that shows either a native question list or a web help page. The choice depends on
 * whether CountrySet.isEurope accepts the nation stored for the user, and it is made again in
 * onResume and each time the fragment is unhidden. In the native case the list comes from
 * FaqList.faq_act, and a tap opens Act_FAQ_Middle_Part for row 2 and Act_FAQ_Second for any other
 * row, passing the row index. In the web case the page is chosen from the device locale's country
 * and loaded only when the network is available; otherwise an info dialog is shown.
 */
package com.ellelor.faq;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.baseclass.Constants;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

import java.util.Locale;

public class Act_FAQ extends BaseFragment {

    private ListView faqListView;
    private WebView webview;

    private Context mContext;
    private View mView;
    private static final String TAG = "Act_FAQ";

    private String[] faqStringArray;
    private CustomToolBar customToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached activity context, used later for the list adapter and the intent targets.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is set on the activity before inflating, so the layout is built with it.
        getActivity().setTheme(android.R.style.Theme_DeviceDefault_Light);
        mView = inflater.inflate(R.layout.act_faq, container, false);
        return mView;
    }

    @Override
    public void findView() {
        faqListView = (ListView) mView.findViewById(R.id.faq_list);
        webview = (WebView) mView.findViewById(R.id.euro_faq);
        customToolBar = (CustomToolBar) mView.findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(UIUtils.getString(R.string.act_faq_title));
    }

    @Override
    public void bindData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible again, for example after a tab switch, and
        // repeats the check made in onResume.
        if (!hidden) {
            UserController mUserController = new UserController(getActivity());
            // Despite its name, this variable holds the user's nation value that is passed to
            // isEurope.
            String UUID = mUserController.getUserNation();
            CountrySet mCountrySet = new CountrySet();
            if (mCountrySet.isEurope(UUID)) {
                showFaqWebView();
                return;
            }
            showFaqNative();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserController mUserController = new UserController(getActivity());
        String UUID = mUserController.getUserNation();
        CountrySet mCountrySet = new CountrySet();
        if (mCountrySet.isEurope(UUID)) {
            showFaqWebView();
            return;
        }
        showFaqNative();
    }

    /**
     * Exactly one of the list and the web view is visible after each call.
     */
    private void showWeb(boolean isWeb) {
        if (isWeb) {
            faqListView.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        } else {
            faqListView.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }
    }

    private void showFaqNative() {
        showWeb(false);
        FaqList faqList = new FaqList();
        faqStringArray = faqList.faq_act;
        ListViewFaq lvf = new ListViewFaq(faqStringArray, mContext);
        faqListView.setAdapter(lvf);
        faqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(Constants.FAQ_ACT_POSITION, position);
                // Row 2 goes to its own screen; every other row goes to the common second-level
                // screen with the same position extra.
                if (position == 2) { // 点击的是中段问题
                    intent.setClass(mContext, Act_FAQ_Middle_Part.class);
                } else {
                    intent.setClass(mContext, Act_FAQ_Second.class);
                }
                startActivity(intent);
            }
        });
    }

    private void showFaqWebView() {
        showWeb(true);
        // Only the country code picks the page; the language is logged but not used. IT, DE and FR
        // get their own pages, and any other code, an empty one included, keeps the default page.
        String country = Locale.getDefault().getCountry();
        String local = Locale.getDefault().getLanguage();
        LogUtils.i(TAG, "locale:" + country);
        LogUtils.i(TAG, "locale:" + local);
        String url = "https://helpcenter.example/hc/en-gb";
        switch (country) {
            case "IT":
                url = "https://helpcenter.example/hc/it";
                break;
            case "DE":
                url = "https://helpcenter.example/hc/de";
                break;
            case "FR":
                url = "https://helpcenter.example/hc/fr";
                break;
        }
        initViews(url);
    }

    private void initViews(String url) {
        // webview启用javascript脚本
        // webview启动DOM storage API功能
        WebSettings webSettings = webview.getSettings();
        // Wide viewport together with overview mode makes the page fit the view's width; DOM
        // storage and JavaScript are turned on for the help site.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on an SSL error stops the load instead of proceeding with the page.
                handler.cancel();
            }
        });
        if (!NetStatus.NetWorkIsAble()) {
            // getResources needs an attached fragment, so the dialog is skipped when there is no
            // activity.
            if (getActivity() != null) {
                dialogShow(getResources().getString(R.string.user_login_signin_toast_902));
            }
        } else {
            webview.loadUrl(url);
        }

    }

    /**
     * Builds a one-button info dialog with a fixed title and the given message, and OK only
     * dismisses it; getActivity must be non-null when this is called.
     */
    public void dialogShow(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.baseDialog);
        builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
        builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog mAlertDialog = builder.create();

        mAlertDialog.show();
    }

}
