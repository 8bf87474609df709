/*
 * Runs a support-request form whose data loads in a chain of background steps. On creation it
 * fetches dynamic content, then agent locales, then ticket fields, then the local log list. Each
 * step's Runnable posts a message to mHandler on the main thread, and that message starts the next
 * step, while a non-cancelable progress dialog stays up until the chain ends or an error message
 * dismisses it. The user fills in the text fields, picks product and request values in picker
 * activities that write the chosen tag names back into tagArr, and attaches up to three gallery
 * images. Send validates the form, builds the ticket data from tags and custom fields, then
 * uploads attachments and creates the ticket on a worker thread, reporting through mHandler to a
 * notification dialog. tagArr, custom_fields, localesAgent, dynamicContent and listLogFileNames
 * are written on worker threads and read on the main thread.
 */
package com.ellelor.myvitals.customers.EU;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implementing View.OnClickListener lets the product row, request row, description area and
 * add-picture button all share onClick, which switches on the view id.
 */
public class ContactZendeskActivityForEU extends AppCompatActivity implements View.OnClickListener {
    /**
     * onRequestPermissionsResult acts only on a result carrying this request code.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * Log tag used only by showMsg.
     */
    private String TAG = "ContactActivityForEU";

    /**
     * Request codes for startActivityForResult; onActivityResult has cases for PRODUCT, REQUEST,
     * LOG, PIC_PRIMARY and PIC_ADAPTER_ITEM.
     */
    private static final int REQUEST_CODE_SELECT_PRODUCT = 1001;
    private static final int REQUEST_CODE_SELECT_REQUEST = 1002;
    private static final int REQUEST_CODE_SELECT_LOG = 1003;
    private static final int REQUEST_CODE_SELECT_PIC1 = 1004;
    private static final int REQUEST_CODE_SELECT_PIC2 = 1005;
    private static final int REQUEST_CODE_SELECT_PIC3 = 1006;
    private static final int REQUEST_CODE_SELECT_PIC_PRIMARY = 1007;
    private static final int REQUEST_CODE_SELECT_PIC_ADAPTER_ITEM = 1008;

    // handler消息
    private static final int HANDLER_GET_DYNAMIC_CONTENT = 2001;// 获取动态数据成功
    /**
     * In mHandler the first three codes each start the next loading step (locales, ticket fields,
     * log list), and the remaining codes dismiss the progress dialog.
     */
    private static final int HANDLER_GET_LOCALES_AGENT = 2002;// 获取Agent 语言成功
    private static final int HANDLER_GET_TICKET_FIELDS = 2003;// 获取TicketFields 成功
    private static final int HANDLER_CREATE_TICKET = 2004;// 创建Ticket
    private static final int HANDLER_GET_LOG_FILE_PATHS = 2005;// 获取本地log成功
    private static final int HANDLER_GET_LOG_FILE_PATHS_ERROR = 2006;// 获取Log 失败
    private static final int HANDLER_NOT_FULFILL_ERROR = 2007;// 信息未填写完整
    private static final int HANDLER_NETWORK_ERROR = 2008;//网络错误

    // errorcode
    private static final int ERROR_CODE_GET_FILE_PATHS = 3001;
    /**
     * Passed as the code argument of showNotificationDialog; among these only
     * ERROR_CODE_NETWORK_ERROR makes the OK button close the screen.
     */
    private static final int ERROR_CODE_NO_LOG_FILE_PATHS = 3002;
    private static final int ERROR_CODE_FULFILL_INCOMPLETE = 3003;
    private static final int ERROR_CODE_NETWORK_ERROR = 3004;
    //resultCode
    private static final int RESULT_CODE_SUCCESS = 4001;
    /**
     * Carried under the "ticketResult" bundle key; on OK, success closes the screen after setting
     * isNetSync, while failure closes it without setting isNetSync.
     */
    private static final int RESULT_CODE_FAIL = 4002;

    // Data
    private ArrayList<ZendeskApiDataTag> tagArr;
    /**
     * tagArr and custom_fields are replaced by getTicketFieldsRunnable with the lists parsed by
     * comm. onActivityResult stores chosen tag names into tagArr, and send reads both lists to
     * build the ticket, so neither may be used before that load succeeds.
     */
    private ArrayList<ZendeskApiDataCustomFields> custom_fields;
    /**
     * Locale code and id pairs; getTicketFieldsRunnable searches them for the device language's
     * id.
     */
    private ArrayList<ZendeskApiDataLocales> localesAgent;
    /**
     * Loaded first in the chain and passed to comm.getTicketFields; an empty result is reported as
     * a network error.
     */
    private ArrayList<ZendeskApiDataLocales> dynamicContent;
    /**
     * Holds full log file paths, at most 10, filled by getLogFilePathsRunnable and attached only
     * when cbUploadLogFiles is checked at send time.
     */
    private ArrayList<String> listLogFileNames;
    /**
     * Set from a REQUEST_CODE_SELECT_LOG result, together with selectedLogFilePosition.
     */
    private String selectedLogFileName;
    private int selectedLogFilePosition;

    // Util
    private ZendeskApiComm comm;
    /**
     * Rebuilt on every send and then read by the upload thread when it creates the ticket.
     */
    private ZendeskApiData mZendeskApiData;
    /**
     * Hides the keyboard before sending and shows it when the description area is tapped.
     */
    private InputMethodManager imm;

    // Dialog
    private Dialog notificationDialog;
    /**
     * Each showProgressDialog call creates a new dialog and overwrites this field, so
     * dismissProgressDialog closes only the most recently shown one.
     */
    private Dialog progressDialog;

    /**
     * Scrolled fully down after each image pick.
     */
    private ScrollView svParentLayout;

    // CustomToolBar
    private CustomToolBar customToolBar;
    /**
     * The third toolbar menu item, retitled in initCustomToolBar to serve as the send action.
     */
    private MenuItem menuItemSend;

    //String title
    private TextView tvEmailTitle;
    /**
     * Each title's second-to-last character is recolored red in initUI.
     */
    private TextView tvSubjuctTitle;
    private TextView tvProductTitle;
    private TextView tvRequestTitle;
    private TextView tvDescriptionTitle;

    //String subtitle
    private TextView tvSelectRequest;
    /**
     * These two TextViews show the current picker choice, and send requires their text to be
     * non-empty.
     */
    private TextView tvSelectProduct;
    private LinearLayout llSelectRequest;
    private LinearLayout llSelectDevice;
    /**
     * Read by the upload thread, so its state when that thread runs decides whether log files are
     * attached.
     */
    private CheckBox cbUploadLogFiles;

    // 手动录入信息
    private EditText etEmail;
    /**
     * The email text is validated with EmailUtils.checkEmail and sent as both the user email and
     * the user name.
     */
    private EditText etSubject;
    private EditText etSerialNumber;
    private EditText etDescription;
    /**
     * Tapping this wrapper focuses etDescription and opens the keyboard.
     */
    private RelativeLayout rlEditDescription;
    /**
     * Hidden once three images are attached; a long-press removal shows it again.
     */
    private ImageView ivAddPic;
    private RecyclerView rvAddPic;
    /**
     * Index of the tapped thumbnail; a REQUEST_CODE_SELECT_PIC_ADAPTER_ITEM result replaces the
     * path at this index.
     */
    private int selectedPicPosition = 0;

    // 图片文件路径
    private List<String> listImageFilePaths;

    private List<File> listLogFilePaths;

    // Adapter
    private ZendeskAddPicAdapter zendeskAddPicAdapter;

    // color
    private int backgroundColor = 0xff48a0dc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zendesk_contact_zendesk);
        imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // comm registers its receiver here and onDestroy unregisters it, so the two calls must
        // stay paired.
        comm = new ZendeskApiComm(ContactZendeskActivityForEU.this);
        comm.registerReceiver();
        // The loading chain starts before initUI, but its results arrive as mHandler messages on
        // the main thread, which are handled only after onCreate returns, so the views exist by
        // then.
        new Thread(getdynamic_contentRunnable).start();
        initData();
        initUI();
        // The dialog stays until HANDLER_GET_LOG_FILE_PATHS or an error message dismisses it.
        showProgressDialog(getResources().getString(R.string.zendesk_eu_loading_infos));
    }

    /**
     * Must run before initUI, because initUI gives this list to the thumbnail adapter, and later
     * adds and removes on it are followed by notifyDataSetChanged.
     */
    private void initData() {
        listImageFilePaths = new ArrayList<>();
    }

    /**
     * @description 初始化控件
     */
    private void initUI() {
        //customToolBar
        customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        // Wires the send and back actions before the form fields are looked up.
        initCustomToolBar();
        svParentLayout = (ScrollView) findViewById(R.id.parent_scroll);

        //String title
        tvEmailTitle = (TextView) findViewById(R.id.yourEmailTV);
        // Each required-field title is read from the layout and rewritten with its second-to-last
        // character in red; each title needs at least two characters, or colorLastCharacterRed
        // receives a negative index.
        String emailStr = tvEmailTitle.getText().toString();
        tvEmailTitle.setText(colorLastCharacterRed(emailStr));//标题颜色修改
        tvSubjuctTitle = (TextView) findViewById(R.id.subjectTV);
        String subjectStr = tvSubjuctTitle.getText().toString();
        tvSubjuctTitle.setText(colorLastCharacterRed(subjectStr));
        tvProductTitle = (TextView) findViewById(R.id.snTV);
        String snStr = tvProductTitle.getText().toString();
        tvProductTitle.setText(colorLastCharacterRed(snStr));
        tvRequestTitle = (TextView) findViewById(R.id.tv_lableRequest);
        String requestStr = tvRequestTitle.getText().toString();
        tvRequestTitle.setText(colorLastCharacterRed(requestStr));
        tvDescriptionTitle = (TextView) findViewById(R.id.tv_labelDescription);
        String descriptionStr = tvDescriptionTitle.getText().toString();
        tvDescriptionTitle.setText(colorLastCharacterRed(descriptionStr));

        //EditText
        etDescription = (EditText) findViewById(R.id.edt_desprition);
        etEmail = (EditText) findViewById(R.id.yourEmailET);
        etSubject = (EditText) findViewById(R.id.subjectET);
        etSerialNumber = (EditText) findViewById(R.id.edt_serialNumber);

        //选择问题
        tvSelectProduct = (TextView) findViewById(R.id.tv_slect);
        // The label and its enclosing row both open the same product picker through onClick.
        tvSelectProduct.setOnClickListener(this);
        llSelectDevice = (LinearLayout) findViewById(R.id.LL_sn);
        llSelectDevice.setOnClickListener(this);

        tvSelectRequest = (TextView) findViewById(R.id.tv_request);
        tvSelectRequest.setOnClickListener(this);
        llSelectRequest = (LinearLayout) findViewById(R.id.LL_request);
        llSelectRequest.setOnClickListener(this);

        // log
        cbUploadLogFiles = (CheckBox) findViewById(R.id.cb_zendesk_upload_logs);

        // The email field is prefilled only when the stored user name passes the email check.
        if (EmailUtils.checkEmail(AppsDeviceParameters.CurrentUser_Name)) {
            etEmail.setText(AppsDeviceParameters.CurrentUser_Name);
        }
        rlEditDescription = (RelativeLayout) findViewById(R.id.edt_desprition_rl);
        rlEditDescription.setOnClickListener(this);

        // 添加图片
        ivAddPic = (ImageView) findViewById(R.id.iv_zendesk_add_pic_primary);
        ivAddPic.setOnClickListener(this);

        rvAddPic = (RecyclerView) findViewById(R.id.rv_zendesk_add_pic);
        // The adapter is built on listImageFilePaths, so the activity changes that list and then
        // notifies the adapter.
        zendeskAddPicAdapter = new ZendeskAddPicAdapter(this, listImageFilePaths);
        zendeskAddPicAdapter.setOnRecyclerViewClickListener(new ZendeskAddPicAdapter.onRecyclerViewClickListener() {
            @Override
            public void onAddPicImageViewClickListener(int position) {
                // Type 4 maps to REQUEST_CODE_SELECT_PIC_ADAPTER_ITEM, so the picked image
                // replaces the tapped entry instead of being appended.
                selectedPicPosition = position;
                openSelectPictureDialog(4);
            }

            @Override
            public void onAddPicImageViewLongClickListener(int position) {
                // Removing an image brings the count below three, so the add button is made
                // visible again.
                listImageFilePaths.remove(position);
                zendeskAddPicAdapter.notifyDataSetChanged();
                ivAddPic.setVisibility(View.VISIBLE);
            }
        });

        rvAddPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAddPic.setAdapter(zendeskAddPicAdapter);
    }


    /**
     * @description 初始化主标题
     */
    private void initCustomToolBar() {
        // menu_main must hold at least four items, because items 0 to 3 are addressed by index and
        // only item 2 stays visible.
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.contact_us));
        customToolBar.setMenu(R.menu.menu_main);

        Menu menu = customToolBar.getMenu();
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(true);
        menu.getItem(3).setVisible(false);

        menuItemSend = menu.getItem(2);
        menuItemSend.setTitle(getResources().getString(R.string.send));
        menuItemSend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (imm.isActive()) {
                    // Flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS; the call reads the
                    // window token from the currently focused view.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 2);
                }
                // The dialog appears before validation, so every failed check posts
                // HANDLER_NOT_FULFILL_ERROR, which dismisses it and shows the incomplete-form
                // notice.
                showProgressDialog(getResources().getString(R.string.zendesk_eu_uploading_infos));
                // Checks run in this order: valid email, subject, product, request, description.
                // The first failure stops further checks.
                if (EmailUtils.checkEmail(etEmail.getText().toString())) {
                    if (!TextUtils.isEmpty(etSubject.getText().toString())) {
                        if (!TextUtils.isEmpty(tvSelectProduct.getText().toString())) {
                            if (!TextUtils.isEmpty(tvSelectRequest.getText().toString())) {
                                if (!TextUtils.isEmpty(etDescription.getText().toString())) {
                                    mZendeskApiData = new ZendeskApiData();
                                    ArrayList<String> tags = new ArrayList<String>();
                                    // Two fixed tags always come first. Then, for each tag group
                                    // with a choice, the chosen name is mapped through
                                    // getName_value to the value sent; for example, a group whose
                                    // chosen name is "X" contributes name_value.get("X").
                                    tags.add("android");
                                    tags.add("ihmv");
                                    for (int i = 0; i < tagArr.size(); i++) {
                                        if (!tagArr.get(i).getChoosedTAGName().equals("")) {
                                            tags.add(tagArr.get(i).getName_value().get(tagArr.get(i).getChoosedTAGName()));
                                        }
                                    }
                                    // Only the custom fields titled "SN" and "iHealth ID" are
                                    // filled in here, with the serial number text and the current
                                    // user name; the others keep the values comm parsed.
                                    for (int i = 0; i < custom_fields.size(); i++) {
                                        if (custom_fields.get(i).getTitle().equals("SN")) {
                                            custom_fields.get(i).setValue(etSerialNumber.getText().toString());
                                        } else if (custom_fields.get(i).getTitle().equals("iHealth ID")) {
                                            custom_fields.get(i).setValue(AppsDeviceParameters.CurrentUser_Name);
                                        }
                                    }

                                    mZendeskApiData.setTags(tags);
                                    mZendeskApiData.setSubject(etSubject.getText().toString());
                                    mZendeskApiData.setUserEmail(etEmail.getText().toString());
                                    mZendeskApiData.setDescription(etDescription.getText().toString());
                                    // The user name is set to the email text, not to the stored
                                    // account name.
                                    mZendeskApiData.setUserName(etEmail.getText().toString());
                                    mZendeskApiData.setSN(etSerialNumber.getText().toString());
                                    mZendeskApiData.setCustom_fields(custom_fields);
                                    for (String str : tags) {
                                    }

                                    // Network calls run on this worker thread, and their results
                                    // reach the UI only through mHandler messages.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            List<File> filesPath = new ArrayList<>();
                                            if (cbUploadLogFiles.isChecked()) {
                                                for (String logFilePath : listLogFileNames) {
                                                    filesPath.add(new File(logFilePath));
                                                }
                                            }
                                            for (String imageFilePath : listImageFilePaths) {
                                                File imageFile = new File(imageFilePath);
                                                // ImageUtils.compressImage is called on each image
                                                // file before the file is added to the upload list.
                                                ImageUtils.compressImage(imageFile);
                                                filesPath.add(imageFile);
                                            }
                                            // The ticket is created only after uploadAttachments
                                            // reports success; an upload failure posts
                                            // HANDLER_NETWORK_ERROR, and no ticket is created.
                                            if (comm.uploadAttachments(filesPath)) {
                                                boolean isSuccess = comm.createTicket(mZendeskApiData);

                                                // The bundle carries the message text and the result
                                                // code that handleMessage passes on to
                                                // showNotificationDialog.
                                                Message msg = new Message();
                                                Bundle bundle = new Bundle();
                                                String fileNotice;
                                                if (isSuccess) {
                                                    fileNotice = getString(R.string.success_message);
                                                    bundle.putInt("ticketResult", RESULT_CODE_SUCCESS);
                                                } else {
                                                    fileNotice = getString(R.string.fail_message);
                                                    bundle.putInt("ticketResult", RESULT_CODE_FAIL);
                                                }
                                                bundle.putString("messageStr", fileNotice);
                                                msg.what = HANDLER_CREATE_TICKET;
                                                msg.setData(bundle);
                                                mHandler.sendMessage(msg);
                                            } else {
                                                mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
                                            }
                                        }
                                    }.start();
                                } else {
                                    mHandler.sendEmptyMessage(HANDLER_NOT_FULFILL_ERROR);
                                }
                            } else {
                                mHandler.sendEmptyMessage(HANDLER_NOT_FULFILL_ERROR);
                            }
                        } else {
                            mHandler.sendEmptyMessage(HANDLER_NOT_FULFILL_ERROR);
                        }
                    } else {
                        mHandler.sendEmptyMessage(HANDLER_NOT_FULFILL_ERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(HANDLER_NOT_FULFILL_ERROR);
                }
                return false;
            }
        });

        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.isActive();
                // Sets isNetSync before closing, the same as the hardware back key does in
                // onKeyDown.
                AppsDeviceParameters.isNetSync = true;
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tagName;
        int position;
        // Cancelled picks or results without data are ignored, leaving the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_LOG:
                    selectedLogFileName = data.getStringExtra("log_file_name");
                    selectedLogFilePosition = data.getIntExtra("log_file_position", 0);
                    break;
                case REQUEST_CODE_SELECT_PIC_PRIMARY:
                    // PIC_PRIMARY appends the picked path; once the list reaches three, the add
                    // button is hidden.
                    svParentLayout.fullScroll(View.FOCUS_DOWN);
                    String selectedImageFilePathPrimary = getSelectedImageFilePath(data);
                    listImageFilePaths.add(selectedImageFilePathPrimary);
                    zendeskAddPicAdapter.notifyDataSetChanged();
                    if (listImageFilePaths.size() >= 3) ivAddPic.setVisibility(View.GONE);
                    break;
                case REQUEST_CODE_SELECT_PIC_ADAPTER_ITEM:
                    svParentLayout.fullScroll(View.FOCUS_DOWN);
                    String selectedImageFilePathAdapterItem = getSelectedImageFilePath(data);
                    // Removing at the index and then inserting at the same index keeps the
                    // thumbnail order while swapping the image.
                    listImageFilePaths.remove(selectedPicPosition);
                    listImageFilePaths.add(selectedPicPosition, selectedImageFilePathAdapterItem);
                    zendeskAddPicAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_SELECT_PRODUCT:
                    tagName = data.getStringExtra("mTagValue");
                    position = data.getIntExtra("mItemPosition", 0);
                    String productName = tagName;
                    // A value such as "A::B" is split into ["A", "B"], and only "B" is displayed;
                    // with "A::B::C" the display is still "B". The full value is stored in tagArr
                    // so send can map it.
                    if (tagName.contains("::")) {
                        String[] str = tagName.split("::");
                        productName = str[1];
                    }

                    tvSelectProduct.setText(productName);
                    tvSelectProduct.setClickable(true);
                    // The position is the tagArr index that onClick sent to the picker as
                    // mItemPosition.
                    tagArr.get(position).setChoosedTAGName(tagName);
                    break;
                case REQUEST_CODE_SELECT_REQUEST:
                    tagName = data.getStringExtra("mTagValue");
                    position = data.getIntExtra("mItemPosition", 0);

                    // Request values are displayed unchanged, with no "::" splitting.
                    tvSelectRequest.setText(tagName);
                    tvSelectRequest.setClickable(true);
                    tagArr.get(position).setChoosedTAGName(tagName);
                    break;
            }
        }
    }

    /**
     * 动态申请权限
     */
    public void checkDynamicPermissions() {
        // If storage read access is already granted, the gallery opens at once with type 0;
        // otherwise the request is made, and onRequestPermissionsResult continues the flow.
        if (checkPermissionAllGranted(
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                })) {
            openSelectPictureDialog(0);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    MY_PERMISSION_REQUEST_CODE
            );
        }
    }

    /**
     * 判断是否还有权限需要授权
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission was denied nothing happens, and the user must tap the add button again
        // to retry.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了
                openSelectPictureDialog(0);
            }

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Adding a picture always goes through the permission check before the gallery opens.
            case R.id.iv_zendesk_add_pic_primary:
                checkDynamicPermissions();
                break;
            case R.id.edt_desprition_rl:
                // The description field is made focusable here, so the keyboard opens when the
                // surrounding area is tapped.
                etDescription.setFocusableInTouchMode(true);
                etDescription.requestFocus();
                imm.showSoftInput(etDescription, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.tv_slect:
            case R.id.LL_sn:
                intent = new Intent();
                intent.setClass(this, ZendeskApiChooseTagPictureActivity.class);
                // getItemPosition returns 0 when no group has this title, in which case the first
                // tag group is used.
                int itemPositionSelectDevice = getItemPosition("Product reference");
                String[] SelectDeviceTagName = tagArr.get(itemPositionSelectDevice).getCustomContentName();
                String[] SelectDeviceTagNameValue = tagArr.get(itemPositionSelectDevice).getCustomContentValue();
                intent.putExtra("mTagsNames", SelectDeviceTagName);
                intent.putExtra("mTagsValues", SelectDeviceTagNameValue);
                // Sends the current product choice, or "empty" when none matches, so the picker
                // can show it.
                intent.putExtra("mTagProductName", getTagProductName(itemPositionSelectDevice));
                intent.putExtra("mItemPosition", itemPositionSelectDevice);
                intent.putExtra("mTagChooseTitle", getResources().getString(R.string.slect_product));
                intent.putExtra("backgroundColor", backgroundColor);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PRODUCT);
                break;
            case R.id.tv_request:
            case R.id.LL_request:
                intent = new Intent();
                intent.setClass(this, ZendeskApiChooseTagProblemActivity.class);
                int itemPositionRequest = getItemPosition("Object of the request");
                intent.putExtra("mTagsNames", tagArr.get(itemPositionRequest).getCustomContentName());
                // Sends the index of the current request choice, which is 0 when nothing matches.
                intent.putExtra("mTagValuePosition", getTagValuePosition(itemPositionRequest));
                intent.putExtra("mItemPosition", itemPositionRequest);
                intent.putExtra("mTagChooseTitle", getResources().getString(R.string.request));
                intent.putExtra("backgroundColor", backgroundColor);
                startActivityForResult(intent, REQUEST_CODE_SELECT_REQUEST);
                break;
        }
    }

    /**
     * Writes one log line per array entry, each prefixed with str.
     */
    public void showMsg(String str, String[] arr) {
        for (String a : arr) {
            Log.i(TAG, str + " showMsg: " + a);
        }
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent key) {
        // The back key sets isNetSync, finishes the screen and returns false without calling
        // super.
        if (code == KeyEvent.KEYCODE_BACK) {
            AppsDeviceParameters.isNetSync = true;
            finish();
            return false;
        } else {
            return super.onKeyDown(code, key);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with comm.registerReceiver in onCreate.
        comm.unRegisterReceiver();
    }

    // Handler处理信息
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; each loading step starts only after the previous step posts
            // success, because ticket fields need both localesAgent and dynamicContent.
            switch (msg.what) {
                case HANDLER_GET_DYNAMIC_CONTENT:
                    // 获取localesAgent
                    new Thread(getLocalesAgentRunnable).start();
                    break;
                case HANDLER_GET_LOCALES_AGENT:
                    // 获取TicketFields
                    new Thread(getTicketFieldsRunnable).start();
                    break;
                case HANDLER_GET_TICKET_FIELDS:
                    // 获取本地日志Log列表
                    new Thread(getLogFilePathsRunnable).start();
                    break;
                case HANDLER_CREATE_TICKET:
                    dismissProgressDialog();
                    showNotificationDialog(msg.getData().getString("messageStr"), msg.getData().getInt("ticketResult"));
                    break;
                case HANDLER_GET_LOG_FILE_PATHS:
                    // The end of the startup chain, so the loading dialog closes.
                    dismissProgressDialog();
                    break;
                case HANDLER_GET_LOG_FILE_PATHS_ERROR:
                    dismissProgressDialog();
                    showNotificationDialog("获取本地Log失败", ERROR_CODE_GET_FILE_PATHS);
                    break;
                case HANDLER_NOT_FULFILL_ERROR:
                    dismissProgressDialog();
                    // Reached from each failed validation check in the send action.
                    showNotificationDialog(getResources().getString(R.string.notice_message), ERROR_CODE_FULFILL_INCOMPLETE);
                    break;
                case HANDLER_NETWORK_ERROR:
                    dismissProgressDialog();
                    showNotificationDialog(getResources().getString(R.string.network_error), ERROR_CODE_NETWORK_ERROR);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //get local log file paths
    Runnable getLogFilePathsRunnable = new Runnable() {

        @Override
        public void run() {
            // A new list is created on each run. Null or empty input leaves it empty and still
            // posts success. With 10 or fewer paths, all are kept in their original order. With
            // more than 10, they are sorted newest first and the first 10 are kept.
            listLogFileNames = new ArrayList<>();
            List<String> listFilePaths = iHealthDevicesManager.getInstance().getSDKLogPathList();
            if (listFilePaths == null || listFilePaths.size() == 0) {
            } else {
                if (listFilePaths.size() > 10) {
                    // filterDesiredFiles sorts the list from the manager in place and returns that
                    // same list.
                    List<String> sortedListFilePaths = filterDesiredFiles(listFilePaths);
                    for (int i = 0; i < 10; i++) {
                        listLogFileNames.add(sortedListFilePaths.get(i));
                    }
                } else {
                    listLogFileNames.addAll(listFilePaths);
                }
            }
            mHandler.sendEmptyMessage(HANDLER_GET_LOG_FILE_PATHS);
        }
    };


    // get TicketFields
    Runnable getTicketFieldsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Both lists are reset before the fetch, so a failed fetch leaves them empty
                // rather than holding an earlier result.
                tagArr = new ArrayList<>();
                custom_fields = new ArrayList<ZendeskApiDataCustomFields>();
                // Languages other than de, fr and it fall back to "en".
                String language = "en";                                                 //默认是英语
                if (Locale.getDefault().getLanguage().equals("de")) {//德语
                    language = "de";
                } else {
                    if (Locale.getDefault().getLanguage().equals("fr")) {
                        language = "fr";
                    } else {
                        if (Locale.getDefault().getLanguage().equals("it")) {
                            language = "it";
                        }
                    }
                }
                // Stays 1 when no agent locale code matches the chosen language.
                int locale_id = 1;
                for (int i = 0; i < localesAgent.size(); i++) {
                    if (localesAgent.get(i).getLocaleCode().equals(language)) {
                        locale_id = localesAgent.get(i).getLocaleId();
                        break;
                    }
                }
                boolean getTicketFieldsIsSuccess = comm.getTicketFields(locale_id, dynamicContent);
                if (getTicketFieldsIsSuccess) {
                    // On success, the lists parsed by comm become the activity's data; any
                    // exception is reported as a network error.
                    tagArr = comm.tagArrReturn;
                    custom_fields = comm.custom_fields;
                    mHandler.sendEmptyMessage(HANDLER_GET_TICKET_FIELDS);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
            }
        }
    };
    //get dynamic_content
    Runnable getdynamic_contentRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                dynamicContent = new ArrayList<>();
                // Requests the first page of up to 100 items; an empty result counts as a network
                // error.
                dynamicContent = comm.getdynamic_content(comm.getDominUrl() + "/api/v2/dynamic_content/items.json?page=1&per_page=100");
                if (dynamicContent.size() > 0) {
                    mHandler.sendEmptyMessage(HANDLER_GET_DYNAMIC_CONTENT);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
            }
        }
    };

    //get list of language
    Runnable getLocalesAgentRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                localesAgent = new ArrayList<>();
                // On success, localesAgent takes the list parsed by comm, and the next step reads
                // that list.
                boolean getlocalesAgentIsSuccess = comm.getLocalesAgent();
                if (getlocalesAgentIsSuccess) {
                    localesAgent = comm.localesAgentReturn;
                    mHandler.sendEmptyMessage(HANDLER_GET_LOCALES_AGENT);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
            }
        }
    };

    /**
     * @description 获取当前选择的原因
     */
    private int getTagValuePosition(int position) {
        // Returns the index of the chosen name within the group's names, or 0 when nothing is
        // chosen or no name matches, so the picker preselects the first entry.
        int itemSelectPosition = 0;
        for (int i = 0; i < tagArr.get(position).getCustomContentName().length; i++) {
            if (tagArr.get(position).getChoosedTAGName().equals(tagArr.get(position).getCustomContentName()[i])) {
                itemSelectPosition = i;
                break;
            }
        }
        return itemSelectPosition;
    }

    /**
     * @description 获取当前选择的产品名字
     */
    private String getTagProductName(int position) {
        // Returns the chosen name only when it appears among the group's names; otherwise it
        // returns "empty".
        String str = "empty";
        for (int i = 0; i < tagArr.get(position).getCustomContentName().length; i++) {
            if (tagArr.get(position).getChoosedTAGName().equals(tagArr.get(position).getCustomContentName()[i])) {
                str = tagArr.get(position).getChoosedTAGName();
                break;
            }
        }
        return str;
    }

    /**
     * @description 获取TAG的位置
     */
    private int getItemPosition(String tagName) {
        // Returns the index of the first group whose custom title equals tagName, or 0 when none
        // does.
        int position = 0;
        for (int i = 0; i < tagArr.size(); i++) {
            if (tagArr.get(i).getCustomTitle().equals(tagName)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Sorts the argument in place and returns the same list, so the caller's list is reordered.
     */
    public List<String> filterDesiredFiles(final List<String> filePaths) {
        Collections.sort(filePaths, new Comparator<String>() {
            public int compare(String file1, String file2) {
                // Takes the last 25 characters of each path and keeps the part before the first
                // underscore as the timestamp; paths need at least 25 characters, or substring
                // throws.
                String time1 = file1.substring(file1.length() - 25).split("_")[0];
                String time2 = file2.substring(file2.length() - 25).split("_")[0];
                // The "yyyy-MM-dd-HH" pattern has hour resolution, so two files from the same hour
                // compare as equal.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.CHINA);
                boolean b = false;
                boolean same = false;
                try {
                    b = sdf.parse(time1).before(sdf.parse(time2));
                    same = sdf.parse(time1).equals(sdf.parse(time2));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
                if (b) {
                    // Returns 1 when file1 is older, so the list is ordered newest first. An
                    // unparsable timestamp compares as 0, and equal timestamps compare as 0.
                    return 1;
                }
                if (same) {
                    return 0;
                }
                return -1;
            }
        });

        return filePaths;
    }

    /**
     * @description 打开选择照片的对话框
     */
    private void openSelectPictureDialog(int targetType) {
        // Type 0 maps to PIC_PRIMARY and 4 to PIC_ADAPTER_ITEM; any type without a case keeps the
        // PIC1 default.
        int requestCode = REQUEST_CODE_SELECT_PIC1;
        switch (targetType) {
            case 0:
                requestCode = REQUEST_CODE_SELECT_PIC_PRIMARY;
                break;
            case 1:
                requestCode = REQUEST_CODE_SELECT_PIC1;
                break;
            case 2:
                requestCode = REQUEST_CODE_SELECT_PIC2;
                break;
            case 3:
                requestCode = REQUEST_CODE_SELECT_PIC3;
                break;
            case 4:
                requestCode = REQUEST_CODE_SELECT_PIC_ADAPTER_ITEM;
                break;
        }

        // The gallery returns a content Uri, which getSelectedImageFilePath resolves to a file
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * @description 提示对话框
     */
    public void showNotificationDialog(String message, final int code) {
        // Builds a new non-cancelable dialog on each call, so the OK button is the only way to
        // close it.
        notificationDialog = new BaseDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bind_am_random_number, null);
        TextView text = (TextView) dialogView.findViewById(R.id.am_bind_random_number_text);
        text.setText(message);
        Button btOk = (Button) dialogView.findViewById(R.id.btn_am_bind_random_number_ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationDialog.isShowing()) {
                    notificationDialog.dismiss();
                }
                // OK closes the screen after a network error or a successful ticket, and also
                // after a failed ticket; for other codes it only dismisses the dialog.
                if(code == ERROR_CODE_NETWORK_ERROR || code == RESULT_CODE_SUCCESS){
                    AppsDeviceParameters.isNetSync = true;
                    finish();
                }
                if (code == RESULT_CODE_FAIL) {
                    finish();
                }
            }
        });
        notificationDialog.setContentView(dialogView);
        notificationDialog.setCancelable(false);
        notificationDialog.show();
    }

    /**
     * @description 显示进度条
     */
    public void showProgressDialog(String message) {
        // Overwrites progressDialog, so only the latest dialog can be dismissed later.
        progressDialog = new BaseDialog(ContactZendeskActivityForEU.this);
        View dialogView = LayoutInflater.from(ContactZendeskActivityForEU.this).inflate(R.layout.dialog_zendesk_progress, null);
        TextView tvText = (TextView) dialogView.findViewById(R.id.tv_zendesk_progress_text);
        tvText.setText(message);
        progressDialog.setContentView(dialogView);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * @description 取消进度条
     */
    public void dismissProgressDialog() {
        // The null check covers calls made before any progress dialog has been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private String getSelectedImageFilePath(Intent data) {
        Uri uri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Queries the MediaStore DATA column for the picked Uri and reads the path from the first
        // row.
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * @description 将字符串倒数第二个字符修改为红色
     */
    private SpannableStringBuilder colorLastCharacterRed(String str) {
        // The span runs from length-2 to length-1, so it colors exactly one character; for
        // "Subject*:" (length 9) it colors index 7, the '*'.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
        builder.setSpan(redSpan, str.length() - 2, str.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
}
