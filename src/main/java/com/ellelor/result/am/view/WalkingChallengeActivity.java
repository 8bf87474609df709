/*
 * Shows the current user's walking challenge web page in a WebView, with a back image that closes
 * the screen. onCreate reads the user id before calling initUI, because initUI builds the page
 * address from that id.
 */
package com.ellelor.result.am.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class WalkingChallengeActivity extends BaseActivity {
	ImageView ivWalkingChallengeBack;
	WebView webviewWalkingChallenge;
	/**
	 * Stays 0 until onCreate copies the current user's id, which is appended as the userId query
	 * value; for example, id 42 ends the address with userId=42.
	 */
	int userId=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walking_challenge);
		userId=AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId();
		initUI();
	}

	public void initUI(){
		ivWalkingChallengeBack=(ImageView) findViewById(R.id.img_walking_challenge_back);
		ivWalkingChallengeBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		webviewWalkingChallenge=(WebView) findViewById(R.id.webview_walking_challenge);
		
		WebSettings set=webviewWalkingChallenge.getSettings();  
		set.setJavaScriptEnabled(true);
		set.setJavaScriptCanOpenWindowsAutomatically(true); 
		webviewWalkingChallenge.loadUrl("https://demowalking.example/app/GameList?userId="+userId);
		webviewWalkingChallenge.setWebViewClient(new WebViewClient() {
		    // Loads every clicked link in this same WebView and returns true, so the link is
		    // handled here rather than passed on.
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }
		});
	}
	
}
