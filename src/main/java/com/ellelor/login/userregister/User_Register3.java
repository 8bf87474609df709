/*
 * Third registration screen: it collects an email, a password, its confirmation and an optional
 * newsletter choice, and hands validation and registration to RegisterPresenter3 through the
 * IRegisterView3 callbacks. onCreate binds the views and then runs logic(), which lets the
 * presenter initialise and supply the userDefaultBean carried over from earlier screens. Edits to
 * the three fields restyle the done button, and tapping it calls presenter.nextStep with
 * toastHandler. After consent in the policy dialog, the flow either opens UserValidationActivity
 * and registers on its result, or calls registStep directly. Message 100 on toastHandler then
 * opens MainActivity.
 */
package com.ellelor.login.userregister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.Mvp.BaseMvpActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.login.UserValidationActivity;
import com.ellelor.login.User_Login;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.utils.ViewUtils;
import com.ellelor.widget_view.AutoFontSizeTextView;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

/**
 * The generic arguments tie the base activity to this view and its presenter; createPresenter
 * supplies the instance used as presenter.
 */
public class User_Register3 extends BaseMvpActivity<User_Register3, RegisterPresenter3> implements View.OnClickListener, IRegisterView3 {
	protected static final String TAG = "User_Register3";
	/** 邮箱与密码提示 **/
	private AutoFontSizeTextView warning_txt;
	private ImageView warning;

	private Button done;
	/** 用户名，头像 **/
	private TextView welcome_txt;
	private TextView name;
	private ImageView	photo_img; //头像
	private EditText email  ;

	private  EditText password;
	private  EditText confirmpassword;
	/**
	 * Shared registration state that is serialized into every outgoing bundle; logic() replaces
	 * the instance created in onCreate with the one the presenter reads from the intent.
	 */
	private UserDefaultBean userDefaultBean;

	/**
	 * Created lazily by the first showProgressbar call and reused for later show and dismiss
	 * calls.
	 */
	private ProgressDialog proDia;
	/**
	 * Used both as the request code for UserValidationActivity and as the result code
	 * onActivityResult waits for.
	 */
	public static final int RESULTCODE = 2;
	private LinearLayout register_newsletter;
	private CheckBox user_register_select_newsletter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.user_register3);
		// -1 is MATCH_PARENT for width and height, so the window fills the screen.
		getWindow().setLayout(-1,-1);
		if(Build.MODEL.equals("GT-I9200")){
			getWindow().setLayout(-1,-1);}
        // bindView must run before logic, because logic attaches watchers to the fields that
        // bindView looks up.
        bindView();
	    // Assigned before logic so the newsletter listener set in bindView never sees a null bean,
	    // even if the box changes before the presenter's bean arrives.
	    userDefaultBean = new UserDefaultBean();
        logic();
	}
    /**
     * 业务逻辑
     */
	private void logic() {
		presenter.initialisation();
		EditTextListener();
		userDefaultBean = presenter.getValueForIntent();
		// The checkbox listener writes to whatever bean is current, so a choice made before the
		// replacement above would be lost; copying it here keeps the new bean in step when the
		// newsletter row is visible.
		if (register_newsletter.getVisibility() == View.VISIBLE) {
			userDefaultBean.setSelectNewsLetter(user_register_select_newsletter.isChecked());
		}
		Log.d(TAG, "logic: "+userDefaultBean.toString());
	}

	/**
	 * Each of the three fields restyles the done button after every edit, so the button tracks the
	 * form as the user types.
	 */
	private void EditTextListener(){
		email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				NextButtonStatus();
			}
		});
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				NextButtonStatus();
			}
		});
		confirmpassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				NextButtonStatus();
			}
		});
		confirmpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (getCurrentFocus() != null){
					ViewUtils.hideSoftKeyboard(confirmpassword);
				}
				// Returning false leaves the editor action unconsumed, so the default IME handling
				// still runs after the keyboard is hidden.
				return false;
			}
		});
	}
	/**
	 * 绑定控件
	 */
	private void bindView() {
		CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.custom_toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setTitle(UIUtils.getString(R.string.user_register1_title_txt));
		// The toolbar back arrow uses backAction, which is the same routing as the hardware back
		// key but with fade animations.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backAction();
			}
		});
        warning_txt = (AutoFontSizeTextView) findViewById(R.id.user_register_warning_txt);
        warning = (ImageView) findViewById(R.id.user_register_warning_bg);
        done = (Button) findViewById(R.id.user_register3_done_btn);
        photo_img = (ImageView) findViewById(R.id.user_register3_photo);
        welcome_txt = (TextView) findViewById(R.id.user_register3_txt);
		welcome_txt.setTypeface(AppsDeviceParameters.typeFace);

        name = (TextView) findViewById(R.id.user_register3_photo_txt);
		name.setTypeface(AppsDeviceParameters.typeFace);

        email = (EditText) findViewById(R.id.user_register3_email);
		password = (EditText) findViewById(R.id.user_register3_password);
		confirmpassword = (EditText) findViewById(R.id.user_register3_confirmpassword);
		register_newsletter = (LinearLayout) findViewById(R.id.register_newsletter);
		user_register_select_newsletter = (CheckBox) findViewById(R.id.user_register_select_newsletter);

		confirmpassword.setOnClickListener(this);
		email.setOnClickListener(this);
		password.setOnClickListener(this);
		done.setOnClickListener(this);

		// Updates the bean as soon as the box changes, including when showNewsLetter checks it in
		// code.
		user_register_select_newsletter.setOnCheckedChangeListener((buttonView, isChecked) -> {
			userDefaultBean.setSelectNewsLetter(isChecked);
        });
	}

	/**
	 * The dialog is created on the calling thread, but show and dismiss are posted to the main
	 * thread; true shows a dialog that cannot be cancelled, and false dismisses it.
	 */
	@Override
	public void showProgressbar(final boolean flog){
		if(proDia==null){
			proDia=new ProgressDialog(this);
		}
		UIUtils.runInMainThread(new Runnable() {

			@Override
			public void run() {
				if(flog){
					proDia.setCanceledOnTouchOutside(false);
					proDia.setCancelable(false);
					proDia.setTitle("");
					proDia.setMessage(getResources().getString(R.string.user_register3_proDia_message));
					proDia.show();
				}else{
					proDia.dismiss();
				}
			}
		});
	}

	@Override
	protected RegisterPresenter3 createPresenter() {
		return new RegisterPresenter3(this);
	}

	//当用户退出时，返回到上一个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    			// A value of 8 in fromwhichactivity goes back to User_Login; any other value marks
    			// the bean with 4 and returns it to User_Register2. The key event is still passed
    			// to super afterwards.
    			if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (userDefaultBean.getFromwhichactivity()==8) {
						gotoActivity(User_Login.class,true);
					} else {
						Bundle mbundle = new Bundle();
						userDefaultBean.setFromwhichactivity(4);
						LogUtils.i(TAG, userDefaultBean.toString());
						mbundle.putSerializable("userDefaultBean", userDefaultBean);
						gotoActivity(User_Register2.class, true, mbundle);
					}
				}
    			return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// Tapping any input field hides the warning, and -1 leaves the warning text unchanged; the
		// done button starts the presenter's next step.
		switch (view.getId()) {
			case R.id.user_register3_email:
			case R.id.user_register3_confirmpassword:
			case R.id.user_register3_password:
				showWarn(false, -1);
				break;
			case R.id.user_register3_done_btn:
				presenter.nextStep(userDefaultBean, toastHandler);
				break;
		}
	}

	/**
	 * These flags persist on the activity across dialogs and only drive the confirm button's
	 * colour; the confirm click checks the checkboxes themselves.
	 */
	private boolean policiesFlag = false;//邮箱注册时判断是否同意条款
	private boolean healthDataFlag = false;//欧洲用户选择是否同意使用健康数据

	@Override
	public void showPolicyDialog(String content, final boolean isEurope){
		View inflate = LayoutInflater.from(this).inflate(R.layout.register_policies, null, false);
		LinearLayout ll_health_data = inflate.findViewById(R.id.ll_health_data);//使用健康数据
		final CheckBox checkBox = inflate.findViewById(R.id.cb_policies);
		final CheckBox cb_health_data = inflate.findViewById(R.id.cb_health_data);
		final Button buttonPolicy = inflate.findViewById(R.id.btn_policy);
		ImageView iv_cancel = inflate.findViewById(R.id.iv_cancle);
		TextView tv = inflate.findViewById(R.id.user_register_terms);
		tv.setText(content);
		final AlertDialog b_internet = DialogUtil.dialogBuilder(this, -1, inflate).create();
		b_internet.setCancelable(false);
		b_internet.setCanceledOnTouchOutside(false);
		b_internet.show();
		if (isEurope){
			ll_health_data.setVisibility(View.VISIBLE);
		} else {
			ll_health_data.setVisibility(View.GONE);
			// Outside Europe the health data row is hidden, so this flag is preset to true and the
			// policy box alone decides the button colour.
			healthDataFlag = true;
		}
		// The button turns blue only when both flags are true. Clearing either box turns it grey
		// again, for example policy checked but health data unchecked gives grey.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					policiesFlag = true;
					if (healthDataFlag) {
						buttonPolicy.setBackgroundResource(R.drawable.common_button_blue_style);
						buttonPolicy.setTextColor(Color.WHITE);
					}
				}else {
					policiesFlag = false;
					buttonPolicy.setBackgroundResource(R.drawable.common_button_gray_style);
					buttonPolicy.setTextColor(0xff989898);
				}
			}
		});
		cb_health_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					healthDataFlag = true;
					if (policiesFlag) {
						buttonPolicy.setBackgroundResource(R.drawable.common_button_blue_style);
						buttonPolicy.setTextColor(Color.WHITE);
					}
				}else {
					healthDataFlag = false;
					buttonPolicy.setBackgroundResource(R.drawable.common_button_gray_style);
					buttonPolicy.setTextColor(0xff989898);
				}
			}
		});
		buttonPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In the European variant both boxes must be checked. The bean's nation is then
				// tested separately with CountrySet: a European nation goes through
				// UserValidationActivity, whose result is handled in onActivityResult, and any
				// other nation registers at once.
				if (isEurope){
					if (checkBox.isChecked() && cb_health_data.isChecked()){
						b_internet.dismiss();
						Log.d(TAG, "onClick: "+userDefaultBean.toString());
						boolean companyArea = new CountrySet().isEurope(userDefaultBean.getNation());
						if (companyArea){
							Intent intent = new Intent();
							intent.putExtra("validate", 4);
							intent.putExtra(AppsDeviceParameters.CurrentUser_Name, getIhealthId());
							intent.putExtra("_user_password", getPassword());
							intent.putExtra(Constants.USER_USER_INFO_NATION, userDefaultBean.getNation());
							intent.setClass(User_Register3.this, UserValidationActivity.class);
							startActivityForResult(intent, RESULTCODE);
						}else{
							presenter.registStep(userDefaultBean,toastHandler);
						}
					}
				}else {
					// Outside Europe only the policy box is required before registering.
					if (checkBox.isChecked()){
						b_internet.dismiss();
						presenter.registStep(userDefaultBean,toastHandler);
					}
				}
			}
		});
		// Cancelling only closes the dialog; nothing is registered and the form stays as entered.
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				b_internet.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared, not the request code. When IS_CHANGEUSER is set, the
		// credentials returned through Constants overwrite both the form fields and the bean
		// before registering.
		if (RESULTCODE == resultCode) {
			if (Constants.IS_CHANGEUSER) {
				setPassword(Constants.NEW_PASSWORD);
				setIhealthId(Constants.NEW_USERNAME);

				userDefaultBean.setIhealthId(Constants.NEW_USERNAME);
				userDefaultBean.setPassword(Constants.NEW_PASSWORD);
			}
			presenter.registStep(userDefaultBean,toastHandler);
		}
		// The shared credentials are cleared after every result, including results that did not
		// trigger registration.
		Constants.NEW_PASSWORD = "";
		Constants.NEW_USERNAME = "";
	}

	//注册状态显示 toastHandler
	Handler toastHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 100) {
				Bundle mBundle = new Bundle();
				// Marks the bean as coming from this screen with the new-device jump flag before
				// it is handed to MainActivity; the login stack is then closed through exit_login.
				userDefaultBean.setFromwhichactivity(4);
				userDefaultBean.setRegisterflag(Constants.JUMP_SELECT_NEWDEVICE_ACTIVITY);
				mBundle.putSerializable("userDefaultBean", userDefaultBean);
				gotoActivity(MainActivity.class, true, mBundle);
				Constants.CHANGE_USER = true;
				ExitApplication.getInstance().exit_login();

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public String getNickName() {
		return StringUtils.getTextViewContent(name);
	}
	@Override
	public void showNewsLetter() {
		// Showing the row also checks the box, which makes the newsletter default to true through
		// the checkbox listener.
		register_newsletter.setVisibility(View.VISIBLE);
		if (user_register_select_newsletter!=null){
			user_register_select_newsletter.setChecked(true);
		}
	}

	private void backAction() {
		if (userDefaultBean.getFromwhichactivity()==8) {
			gotoActivity(User_Login.class, true,R.anim.fade_in,R.anim.fade_out);
		} else {
			Bundle mbundle = new Bundle();
			userDefaultBean.setFromwhichactivity(4);
			LogUtils.i(TAG, userDefaultBean.toString());
			mbundle.putSerializable("userDefaultBean", userDefaultBean);
			gotoActivity(User_Register2.class, true, mbundle,R.anim.fade_in,R.anim.fade_out);
		}
	}

	@Override
	public void showUserHeadPhoto(String url) {
		LogUtils.i(TAG, "图片地址:"+url);
		// An empty URL skips loading, so the photo view keeps its layout image.
		if(!url.equals("")){
			ImageUtils.showUserImage(url,  photo_img);
		}
	}

	@Override
	public void showWarn(boolean isshow, int strId){
		// A strId of zero or less shows the warning with the text it already had.
		if (isshow) {
			if(strId>0){
				warning_txt.setText(strId);
			}
			warning_txt.setVisibility(View.VISIBLE);
			warning.setVisibility(View.VISIBLE);
		} else {
			warning_txt.setVisibility(View.GONE);
			warning.setVisibility(View.GONE);
		}

	}
	@Override
	public void setNextButton(boolean enable) {
		// Only the look changes; the button stays clickable, and its click is always forwarded to
		// presenter.nextStep.
		if (enable) {
			done.setBackgroundResource(R.drawable.common_button_blue_style);
			done.setTextColor(Color.WHITE);
		} else {
			done.setBackgroundResource(R.drawable.common_button_gray_style);
			done.setTextColor(0xff989898);
		}
	}

	@Override
	public void setTitleSize(float titileSize){
	}
	@Override
	public void setDoneSize(float doneTextSize){
		done.setTextSize(doneTextSize);
	}
	@Override
	public void setNickName(String nickName) {
		name.setText(nickName);
	}
	@Override
	public void setPasswordSize(float passwordTextSize){
		password.setTextSize(passwordTextSize);
	}
	@Override
	public void setConfirmPasswordSize(float confirmPasswordsize){
			confirmpassword.setTextSize(confirmPasswordsize);
			// The hint colour is reset together with the text size.
			confirmpassword.setHintTextColor(0xffC7C7C7);
	}

	@Override
	public String getIhealthId() {
		return StringUtils.getEditTextContent(email);
	}
	@Override
	public String getPassword() {
		return StringUtils.getEditTextContent(password);
	}
	@Override
	public float getPassWordSize(){
		return password.getTextSize();
	}
	@Override
	public float getConfirmPasswordSize() {
		return confirmpassword.getTextSize();
	}
	@Override
	public String getConfirmPassword() {
		return StringUtils.getEditTextContent(confirmpassword);
	}
	@Override
	public void setPassword(String msg) {
		password.setText(msg);
	}
	@Override
	public void setIhealthId(String msg) {
		email.setText(msg);
	}

	/**
	 * 验证邮箱密码,
	 */
	public void NextButtonStatus(){
		// The result of StringUtils.isAvailable over the email, confirm password and password
		// texts picks the blue or the grey style; this runs after each edit of any of the three
		// fields.
		if (StringUtils.isAvailable(getIhealthId(),getConfirmPassword(),getPassword())) {
			setNextButton(true);
		} else {
			setNextButton(false);
		}
	}
}
