/*
 * Shows a page of walking games for the current user in a WebView and closes when the back image
 * is tapped. The user id is read once when the activity is created and placed in the start URL.
 * Links to the same https host stay inside the view, and links to any other scheme or host are
 * handed to other apps.
 */
package com.ellelor.result.am;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class WalkingChallengeActivity extends BaseActivityCommon{
	public static final String TAG = "WalkingChallengeAct";
	ImageView ivWalkingChallengeBack;
	WebView webviewWalkingChallenge;
	int userId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walking_challenge_new);
		// The id comes from the shared current-user bean and is read only here, so a later change
		// of user does not reach the page until the activity is created again.
		userId = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId();
		Log.i(TAG, "userId from appspara"+ userId);
		initUI();
	}

	
	public void initUI(){
		
		ivWalkingChallengeBack = (ImageView) findViewById(R.id.img_walking_challenge_back);
		ivWalkingChallengeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		webviewWalkingChallenge= (WebView) findViewById(R.id.webview_walking_challenge);
		WebSettings settings= webviewWalkingChallenge.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewWalkingChallenge.loadUrl("https://walking.example/app/GameList?userId="+userId);

		// Both branches return true, so the WebView never follows a link itself. Only https links
		// to walking.example are reloaded in place, and every other link is offered to the system
		// as an ACTION_VIEW intent.
		webviewWalkingChallenge.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {							
				Uri uri = Uri.parse(url);
				if ("https".equalsIgnoreCase(uri.getScheme()) && "walking.example".equalsIgnoreCase(uri.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						Log.w(TAG, "no app opens " + url);
					}
				}
				return true;
			}
		});

	}
	
}
