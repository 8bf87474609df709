/*
 * Binding screen for an account whose name arrives in the intent. The name is filled in and cannot
 * be edited. The password is pre-filled from the local database when remember_password is 1;
 * otherwise a text watcher enables the bind button only once both fields are filled as required. A
 * bind click hides the keyboard and validates the input. EnterSuccess then copies the fields into
 * AppsDeviceParameters, sets Constants.BIND_STATION to 6, and runs LoginProcessAsync with this
 * screen's handler. Without a network connection, it shows the 902 dialog instead.
 */
package com.ellelor.login_bind;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login.welcome.User_Welcome;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.login_async.LoginProcessAsync;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

/**
 * 登录存在绑定的界面
 * 
 * 
 */
public class BindExistAccount extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled from the intent extra "binded_ihealth_name" and shown as the fixed username.
	 */
	private String ihealth_name;

	/**
	 * Read from the extra "remember_password", defaulting to 0; only the value 1 allows the stored
	 * password to be pre-filled.
	 */
	private int remember;

	private EditText mEt_user_login_username;
	private EditText mEt_user_login_userpassword;

	private TextView mTv_forgotpassword;
	private Button mBtn_bindaccount;
	private DialogUtil dialogUtil;

	private LoginProcessAsync loginProcessAsync;
	private TextView bind_title;

	/**
	 * Only what 204 is acted on, by showing the 204 dialog; all other messages from
	 * LoginProcessAsync are ignored here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 204) {
				new DialogUtil(BindExistAccount.this).dialogCode(getResources().getString(R.string.user_login_signin_toast_204), 204).show();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindexistaccount);
		// As in the other binding screen, onCreate continues after protectApp because there is no
		// return.
		if (AppsDeviceParameters.applicationFlag == -1) {
			protectApp();
		}
		// dialogUtil is created before initData so that EnterSuccess can use it for the no-network
		// dialog.
		dialogUtil = new DialogUtil(this);
		bindViews();
		initData();
	}

	@Override
	protected void protectApp() {
		LogUtils.i("menu_main activity  app:" + AppsDeviceParameters.applicationFlag);
		startActivity(new Intent(this, User_Welcome.class));
		finish();
	}

	/**
	 * <h>初始化传递的数据</h>
	 */
	private void initData() {
		Intent intent = getIntent();
		remember = intent.getIntExtra("remember_password", 0);
		ihealth_name = intent.getStringExtra("binded_ihealth_name");

		setEmailPassword();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.gotoActivity(User_Login.class, true);
		}

		// Even after navigating to User_Login, the key event is still passed to the base class
		// rather than consumed.
		return super.onKeyDown(keyCode, event);
	}

	private void bindViews() {
		mEt_user_login_username = (EditText) findViewById(R.id.et_user_login_username);
		mEt_user_login_userpassword = (EditText) findViewById(R.id.et_user_login_userpassword);
		mTv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		mBtn_bindaccount = (Button) findViewById(R.id.btn_bindaccount);
		bind_title = (TextView) findViewById(R.id.bind_title);
		ImageView bind_back = (ImageView) findViewById(R.id.bind_back);
		bind_title.setText(UIUtils.getString(R.string.bind_title));
		bind_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(User_Login.class, true);
			}
		});

		mBtn_bindaccount.setOnClickListener(this);
		mTv_forgotpassword.setOnClickListener(this);
	}

	private void setEmailPassword() {
		// 用户名输入框
		mEt_user_login_username.setText(ihealth_name);
		// With focus disabled, the name taken from the intent cannot be changed by typing.
		mEt_user_login_username.setFocusable(false);
		// 密码输入框
		String password = "";
		// The stored password is looked up by AppsDeviceParameters.CurrentUser_Name, not by the
		// ihealth_name shown in the field. Only the first returned record is used.
		List<TBUserInfo> userInfos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
		if (ListUtils.isAvailableList(userInfos)) {
			password = userInfos.get(0).getPassWord();
		}
		// When the password is pre-filled, no watcher is attached, so the bind button keeps the
		// state set in the layout.
		if (remember == 1 && !StringUtils.isEmpty(password)) {
			mEt_user_login_userpassword.setText(password);
		} else {
			mEt_user_login_userpassword.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					int pwd = StringUtils.getEditTextContent(mEt_user_login_userpassword).length();
					// For example, a username "abc" with the five-character password "12345"
					// disables the button; typing a sixth character enables it.
					if (!StringUtils.getEditTextContent(mEt_user_login_username).equals("") && pwd >= 6) {
						mBtn_bindaccount.setBackgroundResource(R.drawable.btn_narmal);
						mBtn_bindaccount.setEnabled(true);
						mBtn_bindaccount.setTextColor(UIUtils.getColor(R.color.bind_title));
					} else {
						mBtn_bindaccount.setBackgroundResource(R.drawable.btn_disable);
						mBtn_bindaccount.setEnabled(false);
						mBtn_bindaccount.setTextColor(0xff989898);
					}
				}
			});
		}

	}

	private void EnterSuccess() {
		AppsDeviceParameters.CurrentUser_Name = StringUtils.getEditTextContent(mEt_user_login_username);
		AppsDeviceParameters.CurrentUser_Pwd = StringUtils.getEditTextContent(mEt_user_login_userpassword);

		// This copy is explicitly trimmed, while CurrentUser_Name comes from getEditTextContent.
		AppsDeviceParameters.CurrentUser_Name_Temp = mEt_user_login_username.getText().toString().trim();
		// An APN type of -1 is treated as no network, and LoginProcessAsync is not started.
		if (NetStatus.getAPNType(this) != -1) {
			// Set to 6 before the task is created, so it is in place whenever the task reads it.
			Constants.BIND_STATION = 6;
			loginProcessAsync = new LoginProcessAsync(this, handler);
			loginProcessAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// 无网络提示
			dialogUtil.dialogCode(getResources().getString(R.string.user_login_signin_toast_902), 101).show();
		}
	}

	/**
	 * <h2>重写OnClickListener中的onClick方法</h2>
	 * 
	 * @param v 产生事件的组件实例
	 */
	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, including the forgot-password link.
		Boolean flag = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mEt_user_login_userpassword.getWindowToken(), 0);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_bindaccount:
			LogUtils.i("绑定账号");
			// 验证账号的合法性
			final int error = LoginUtils.checkUserNameAndPswd(mEt_user_login_username.getText().toString(), mEt_user_login_userpassword.getText().toString());
			LogUtils.i("验证用户合法性返回结果 = " + error);
			// Both -1 and 0 from the check proceed to EnterSuccess; any other code shows a
			// LoginHandler error using the 999 toast text.
			switch (error) {

			case -1:
				EnterSuccess();
				break;
			case 0:
				EnterSuccess();
				break;
			default:
				LoginHandler handler = new LoginHandler(this, getResources().getString(R.string.user_login_signin_toast_999));
				handler.setDefaultResult(error);
				break;
			}
			break;
		case R.id.tv_forgotpassword:
			LogUtils.i("忘记密码");
			Uri uri = Uri.parse("https://cloud.vendor.example/UserAuthWeb/password_find.aspx");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
