/*
 * Screen for binding with an existing account or going to registration. onCreate sends the user to
 * the welcome screen when applicationFlag is -1, then wires the views before styling them. A bind
 * click validates the typed credentials, copies them into AppsDeviceParameters' current-user
 * fields, and starts LoginProcessBindExiseAsync with this activity's handler. The forgot-password
 * link opens a web page, and the register button opens User_Register3 with a marker bean. The back
 * key and the back image both go to User_Login.
 */
package com.ellelor.login_bind;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login.userregister.UserDefaultBean;
import com.ellelor.login.userregister.User_Register3;
import com.ellelor.login.welcome.User_Welcome;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

/**
 * 登录存在绑定的界面
 * 
 */
public class BindChooseAccount extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BindChoose";

	private String password;

	private EditText mEt_user_login_username;
	private EditText mEt_user_login_userpassword;
	private TextView mTv_forgotpassword;
	private Button mBtn_bindaccount;
	private Button mUser_login_register_btn;

	private String username;
	private ImageView bind_back;
	private TextView bind_title;
	View view;
	private DialogUtil dialogUtil;
	/**
	 * Passed to LoginProcessBindExiseAsync, but its handleMessage body is empty, so messages from
	 * that task cause no action on this screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_account);
		// protectApp starts the welcome screen and calls finish, but onCreate has no return here,
		// so it still goes on to bind views and load data.
		if (AppsDeviceParameters.applicationFlag == -1) {
			protectApp();
		}
		// bindViews must run before initData, because setEmailPassword and the visibility changes
		// use the view fields that it assigns.
		bindViews();
		initData();
	}

	@Override
	protected void protectApp() {
		LogUtils.i("menu_main activity  app:" + AppsDeviceParameters.applicationFlag);
		startActivity(new Intent(this, User_Welcome.class));
		finish();
	}

	private void initData() {
		dialogUtil = new DialogUtil(this);
		setEmailPassword();
		// When isLocalUR is true, the username, password, bind button and forgot link are all
		// hidden, leaving only the register button and the back image.
		boolean isLocalUR = Method.isLocalUR(this);
		if (isLocalUR == true) {
			mEt_user_login_username.setVisibility(View.GONE);
			mEt_user_login_userpassword.setVisibility(View.GONE);
			mBtn_bindaccount.setVisibility(View.GONE);
			mTv_forgotpassword.setVisibility(View.GONE);
		}

	}

	private void bindViews() {
		mEt_user_login_username = (EditText) findViewById(R.id.et_user_login_username);
		mEt_user_login_userpassword = (EditText) findViewById(R.id.et_user_login_userpassword);
		mTv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		mBtn_bindaccount = (Button) findViewById(R.id.btn_bindaccount);
		mUser_login_register_btn = (Button) findViewById(R.id.user_login_register_btn);
		mTv_forgotpassword.setOnClickListener(this);
		mBtn_bindaccount.setOnClickListener(this);
		mUser_login_register_btn.setOnClickListener(this);
		mUser_login_register_btn.setBackgroundResource(R.drawable.btn_narmal);
		mUser_login_register_btn.setEnabled(true);
		mUser_login_register_btn.setTextColor(UIUtils.getColor(R.color.bind_title));
		bind_title = (TextView) findViewById(R.id.bind_title);
		bind_back = (ImageView) findViewById(R.id.bind_back);
		bind_title.setText(UIUtils.getString(R.string.bind_title));
		bind_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(User_Login.class, true);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to User_Login. The method returns false for every key and never calls
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.gotoActivity(User_Login.class, true);
		}

		return false;
	}

	protected void onPause() {
		super.onPause();
		if (mEt_user_login_userpassword != null) {
			// Hides the soft keyboard through the password field's window token whenever the
			// screen pauses.
			Boolean flag = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mEt_user_login_userpassword.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_bindaccount:
			// 验证账号的合法性
			username = StringUtils.getEditTextContent(mEt_user_login_username);
			password = StringUtils.getEditTextContent(mEt_user_login_userpassword);
			// Only 0 lets binding proceed here. Any other code is passed to
			// LoginHandler.setDefaultResult, with the 999 toast string as its message.
			final int error = LoginUtils.checkUserNameAndPswd(username, password);
			LogUtils.i("验证用户合法性返回结果 = " + error);
			if (error != 0) {
				LogUtils.i("default = " + error);
				LoginHandler handler = new LoginHandler(this, getResources().getString(R.string.user_login_signin_toast_999));
				handler.setDefaultResult(error);
			} else { // 验证通过
				// The task's constructor takes only the context and the handler, so the
				// credentials are published in these static fields before it is created.
				AppsDeviceParameters.CurrentUser_Name = username;
				AppsDeviceParameters.CurrentUser_Pwd = password;
				LoginProcessBindExiseAsync loginProcessBindExiseAsync = new LoginProcessBindExiseAsync(this, handler);
				// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
				// instead of waiting on the default serial executor.
				loginProcessBindExiseAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.tv_forgotpassword:
			Uri uri = Uri.parse("https://cloud.vendor.example/UserAuthWeb/password_find.aspx");
			// ACTION_VIEW hands the URI to whatever activity handles web links, such as a browser.
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.user_login_register_btn:
			// 注册
			Bundle bundle = new Bundle();
			UserDefaultBean bean = new UserDefaultBean();
			// The register screen receives a UserDefaultBean under the key "userDefaultBean", with
			// fromwhichactivity set to 8. Changing the key or the value changes what
			// User_Register3 is given.
			bean.setFromwhichactivity(8);
			bundle.putSerializable("userDefaultBean", bean);
			gotoActivity(User_Register3.class, true, bundle);
			break;

		default:
			break;
		}
	}

	/**
	 * <h2>为界面控件赋值</h2>
	 */
	private void setEmailPassword() {
		// 用户名输入框
		mEt_user_login_username.setHintTextColor(0xffc7c7c7); // 浅灰色
		mEt_user_login_username.requestFocus();
		// The username field gets this click listener, but onClick has no case for its id, so such
		// clicks reach the empty default branch.
		mEt_user_login_username.setOnClickListener(this);
		// 密码输入框
		mEt_user_login_userpassword.setHintTextColor(0xffc7c7c7);
		// 绑定按钮
		mBtn_bindaccount.setBackgroundResource(R.drawable.btn_narmal);
		// Unlike BindExistAccount, this screen attaches no text watcher, so the bind button stays
		// enabled whatever the fields contain.
		mBtn_bindaccount.setEnabled(true);
		mBtn_bindaccount.setTextColor(UIUtils.getColor(R.color.bind_title));
	}

}
