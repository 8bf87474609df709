/*
 * Shows a region-specific web store inside a WebView fragment. When the view is created,
 * assignRegion picks a start URL from the default locale's country code and replaces the default
 * held in myURL. initViews then sizes the title, configures the WebView, and either loads that URL
 * or shows an info dialog when the connectivity check fails. The connectivity check uses the
 * application context captured in onCreate, so onCreate must run before onCreateView.
 */
package com.ellelor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import prireVel.V2.R;

import java.util.Locale;

public class User_Shop extends Fragment {

	private Context context;
	public View viewCenter;
	String myURL = "https://shop-na.example/store/";
	TextView title_txt;

	private WebView webview;
	String TAG = "User_Shop";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application context is taken while the fragment is attached, so getActivity() must
		// be non-null here; the later connectivity check relies on this context.
		context = getActivity().getApplicationContext();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		viewCenter = inflater.inflate(R.layout.user_shop, container, false);
		// Runs before initViews, which loads myURL, so the locale-based address is the one that
		// gets loaded.
		myURL = assignRegion();
		initViews();
		return viewCenter;
	}

	/**
	 * CN gives the China address, US or CA the North American one, and any listed European code
	 * the European one. Any other code, such as JP, leaves the result as the empty string set
	 * first.
	 */
	private String assignRegion() {
		String str = "";
		String cuntry = Locale.getDefault().getCountry();
		Log.i(TAG, "locale = " + cuntry);
		// 中国
		if (cuntry.equals("CN")) {
			str = "http://m.shop-cn.example";
			Log.i(TAG, "locale =  中国");
		}
		// 北美
		else if (cuntry.equals("US") || cuntry.equals("CA")) {
			str = "https://shop-na.example/store/";
			Log.i(TAG, "locale =  北美");
		}
		// 欧洲
		else if (cuntry.equals("GB") || cuntry.equals("FR") || cuntry.equals("DE") || cuntry.equals("IT") || cuntry.equals("NL") || cuntry.equals("BE") || cuntry.equals("LU") ||cuntry.equals("DK") || cuntry.equals("IE") || cuntry.equals("GR") || cuntry.equals("PT") ||cuntry.equals("ES") || cuntry.equals("AT") || cuntry.equals("SE") || cuntry.equals("FI") ||cuntry.equals("MT") || cuntry.equals("CY") || cuntry.equals("PL") || cuntry.equals("HU") ||cuntry.equals("CZ") || cuntry.equals("SK") || cuntry.equals("SI") || cuntry.equals("EE") ||cuntry.equals("LV") || cuntry.equals("LT") || cuntry.equals("RO") || cuntry.equals("BG")) {
			str = "http://www.shop-eu.example/19-store";
			Log.i(TAG, "locale =  欧洲");
		}
		return str;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		title_txt = (TextView) viewCenter.findViewById(R.id.user_shop_title_txt);
		
		// Long localized titles are shrunk: over 30 characters gives 17sp, 26 to 30 gives 20sp,
		// and shorter titles keep the layout size; a 28-character title, for example, falls to the
		// second branch.
		if(getResources().getString(R.string.shop).length() > 30){
			title_txt.setTextSize(17);
		}else if(getResources().getString(R.string.shop).length() > 25){
			title_txt.setTextSize(20);
		}
		title_txt.setTypeface(AppsDeviceParameters.typeFace);
		
		webview = (WebView) viewCenter.findViewById(R.id.user_shop_webview);


		WebSettings webSettings = webview.getSettings();
		// 适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		WebSettings localWebSettings = webview.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		// Any SSL certificate error cancels the load, so that page is not shown.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
				handler.cancel();
			}
		});

		if (!isNetworkConnected(context)) {
			// The dialog builder needs a live activity, so the dialog is skipped when the fragment
			// is detached.
			if (getActivity() != null)
				dialogShow(getResources().getString(R.string.user_login_signin_toast_902));
		} else {
			webview.loadUrl(myURL);
		}
	}

	// 开启对话框
	public void dialogShow(String str) {
		// A single button dismisses the dialog; nothing else is done with the user's answer.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
		alert.setTitle(getResources().getString(R.string.user_userinfo_proDia_title));
		alert.setMessage(str);
		alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.create().show();
	}

	// 判断是否连接网络
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise reports
		// whether the active network is available.
		if (context != null) {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

}
