/*
 * Lets the user pick a language for the device given by the "mac" extra, then asks
 * BPM1LanguageController to set it and returns the choice to the caller. onCreate reads the
 * current language name and the device settings from the launching Intent, finds that name's
 * position in the controller's name list and marks it in the adapter. List taps only move the
 * adapter's mark and record the code and name. Leaving through the back key or back image runs
 * check(), which either finishes unchanged or calls setLanguage. Results arrive through the
 * BPM1LanguageListener callbacks: onDeviceConfigResult returns the choice with RESULT_OK, and
 * onError shows a dialog that closes the screen.
 */
package com.ellelor.mydevice.bp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.mydevice.bp.adapter.BPM1LanguageAdapter;
import com.ellelor.mydevice.bp.callback.BPM1LanguageListener;
import com.ellelor.mydevice.bp.controller.BPM1LanguageController;
import com.ellelor.utils.DialogUtil;

import prireVel.V2.R;

import java.util.List;

public class BPM1Language extends Activity implements View.OnClickListener, BPM1LanguageListener
{
    private BPM1LanguageAdapter adapter ;
    private ImageView back_Img;
    private ListView listView;
    private BPM1LanguageController bpm1LanguageController;
    private String mac = "";
    private String type = "";
    /**
     * isUSorCA and isChecked together send check() down the restricted path, where only "en" and
     * "fr" are set without asking; isWantToOpenSpeech is passed to every setLanguage call.
     */
    private boolean isUSorCA = false, isChecked = false, isWantToOpenSpeech = false;
    private List<String> language_names;
    private List<String> language_codes;
    private static final int VOLUME_DEFAULT = 0x32, VOLUME_NONE = 0x00;
    private DialogUtil dialogUtil;
    /**
     * language_code stays empty until a list item is tapped; check() only reads it once the
     * selection differs from index, which needs a tap.
     */
    private String language_code = "", language_name = "";
    /**
     * Set by check() just before setLanguage and returned by onDeviceConfigResult: it is true only
     * when the user confirmed a language other than en or fr on the restricted path, which also
     * sends VOLUME_NONE.
     */
    private boolean shouldClose = false;
    /**
     * Position of the language the screen opened with; it stays 0 when language_name matches no
     * entry, and check() compares it with the adapter's current position to decide whether
     * anything changed.
     */
    private int index = 0;
    private SystemSetModel systemSetModel;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_mydevice_bpm1_language);
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        type = intent.getStringExtra("type");
        isUSorCA = intent.getBooleanExtra("isUSorCA", false);
        isChecked = intent.getBooleanExtra("isChecked", false);
        isWantToOpenSpeech = intent.getBooleanExtra("isWantToOpenSpeech", false);
        language_name = intent.getStringExtra("language_name");
        systemSetModel = intent.getParcelableExtra("systemSetModel");
        back_Img = (ImageView) this.findViewById(R.id.bpm1_language_title_back);
        back_Img.setOnClickListener(this);
        listView = (ListView)findViewById(R.id.listView);
        bpm1LanguageController = new BPM1LanguageController(this);
        bpm1LanguageController.setMac(mac);
        // Registers this activity as the BPM1LanguageListener, so showDialog, closeDialog,
        // onDeviceConfigResult and onError below are the handlers for the controller's outcome.
        bpm1LanguageController.setBpm1LanguageListener(this);
        language_names = bpm1LanguageController.getLanguageNames();
        language_codes = bpm1LanguageController.getLanguageCodes();
        // Linear search by display name; names and codes are read at the same position, so the
        // matching name's index is also its code's index, e.g. names [A, B, C] with language_name
        // B gives index 1.
        for (int i=0;i<language_names.size();i++) {
            if (language_names.get(i).equals(language_name)) {
                index = i;
                break;
            }
        }
        adapter = new BPM1LanguageAdapter(this, language_names);
        listView.setAdapter(adapter);
        adapter.setIndex(index);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Code and name are taken at the same position, so the pair stays consistent;
                // index itself is left alone, which is what lets check() see a change.
                language_code = language_codes.get(position);
                language_name = language_names.get(position);
                adapter.clear();
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.bpm1_language_title_back) {
            check();
        }

    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so leaving always goes through check(), which may send the
            // new language before the screen finishes.
            check();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void showDialog()
    {
        // Skips the loading dialog once the activity is finishing.
        if(!isFinishing()){
            dialogUtil = new DialogUtil();
            dialogUtil.showLoadingDialog(this);
        }
    }

    @Override
    public void closeDialog()
    {
        if (!isFinishing()) {
            dialogUtil.closeLoadingDialog();
        }
    }

    @Override
    public void onDeviceConfigResult()
    {
        // Hands the chosen code and name, the shouldClose flag and the systemSetModel received in
        // onCreate back to the caller, then closes.
        Intent intent = new Intent();
        intent.putExtra("language_code", language_code);
        intent.putExtra("language_name",language_name);
        intent.putExtra("shouldClose",shouldClose);
        intent.putExtra("systemSetModel", systemSetModel);
        this.setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onError(Integer type)
    {
        // 101 and 102 get their own login messages, the listed device codes get a per-code message
        // via showOtherError, and any other code falls back to a generic network error; every
        // branch ends in dialogShow.
        if (type == 101) {
            if(!isFinishing()){
                dialogShow(getResources().getString(R.string.user_login_signin_toast_902), type);
            }
        } else if (type == 102) {
            if(!isFinishing()){
                dialogShow(getResources().getString(R.string.user_login_signin_toast_901), type);
            }
        } else if (type == 200 || type == 211 || type == 235 || type == 236 || type == 237 || type == 238 || type == 239 || type == 240 || type == 243 || type == 247 || type == 248
            || type == 250 || type == 251 || type == 252) {
            if(!isFinishing()){
                showOtherError(type);
            }
        } else {
            if(!isFinishing()){
                dialogShow(getResources().getString(R.string.network_error), type);
            }
        }
    }

    private void showOtherError(int code)
    {
        switch (code)
        {
        case 200:
            dialogShow(getResources().getString(R.string.bpm1_network_error200), code);
            break;
        case 211:
            dialogShow(getResources().getString(R.string.bpm1_network_error211), code);
            break;
        case 235:
            dialogShow(getResources().getString(R.string.bpm1_network_error235), code);
            break;
        case 236:
            dialogShow(getResources().getString(R.string.bpm1_network_error236), code);
            break;
        case 237:
            dialogShow(getResources().getString(R.string.bpm1_network_error237), code);
            break;
        case 238:
            dialogShow(getResources().getString(R.string.bpm1_network_error238), code);
            break;
        case 239:
            dialogShow(getResources().getString(R.string.bpm1_network_error239), code);
            break;
        case 240:
            dialogShow(getResources().getString(R.string.bpm1_network_error240), code);
            break;
        case 243:
            dialogShow(getResources().getString(R.string.bpm1_network_error243), code);
            break;
        case 247:
            dialogShow(getResources().getString(R.string.bpm1_network_error247), code);
            break;
        case 248:
            dialogShow(getResources().getString(R.string.bpm1_network_error248), code);
            break;
        case 250:
            dialogShow(getResources().getString(R.string.bpm1_network_error250), code);
            break;
        case 251:
            dialogShow(getResources().getString(R.string.bpm1_network_error251), code);
            break;
        case 252:
            dialogShow(getResources().getString(R.string.bpm1_network_error252), code);
            break;

        default:
            break;
        }

    }

    /**
     * The message ends with the code in parentheses, e.g. code 211 shows its text followed by
     * (211); pressing OK finishes the activity, so every error path leaves the screen.
     */
    private void dialogShow(String message, int type)
    {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
            builder.setTitle(getResources().getString(R.string.error_title));
            builder.setMessage(message + "（" + type + ")");
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    BPM1Language.this.finish();
                }
            });
            builder.create().show();
        }
    }
    private void check() {
        // Unchanged selection: close without calling the controller.
        if (index == adapter.getIndex()) {
            BPM1Language.this.finish();
        } else {
            // Restricted path: en and fr are sent at once; any other code first needs
            // confirmation, and cancelling keeps the screen open with the new selection still
            // marked.
            if (isUSorCA && isChecked) {
                if (language_code.equals("en") || language_code.equals("fr")) {
                    shouldClose = false;
                    bpm1LanguageController.setLanguage(systemSetModel, language_code, isWantToOpenSpeech);
                } else {
                    AlertDialog.Builder builder= new AlertDialog.Builder(this);
                    builder.setMessage(R.string.setting_mydevice_speech_language_modify2);
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.open_gps_message_cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.numberpicker_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            shouldClose = true;
                            // Confirmed: shouldClose will be reported as true, and this overload
                            // also passes VOLUME_NONE.
                            bpm1LanguageController.setLanguage(systemSetModel, language_code, VOLUME_NONE, isWantToOpenSpeech);
                        }
                    });
                    builder.show();
                }
            }else{
                // Unrestricted path: any selected code is sent with the overload that takes no
                // volume.
                shouldClose = false;
                bpm1LanguageController.setLanguage(systemSetModel, language_code, isWantToOpenSpeech);
            }
        }
    }
}
