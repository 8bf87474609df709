/*
 * Binds a scale to the current user's cloud account from a decoded text string and records the
 * result locally. Hs6BindTask shows a progress dialog, parses the model, MAC and logic version off
 * the main thread, calls CommCloudDevice.bindCloudDevice and copies the returned per-device
 * results. onPostExecute then reports an error code, shows a scale-full dialog, or saves the
 * record and shows the assigned position before onComplete. bindMac and bindType are written by
 * the background step and read afterwards. Only the constructors that take a decode string create
 * the task, which the caller runs through getHs6BindTask.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.device.guide.hs.callback.OnCloudDeviceBindListener;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.error.HsResultCode;
import com.j256.ormlite.stmt.QueryBuilder;

import prireVel.V2.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HsCloudDeviceBindUserTask {

    private Context context;
    private UserController userController;
    private OnCloudDeviceBindListener onCloudDeviceBindListener;
    /**
     * Stays null with the context-only constructor, which leaves only the save methods and the
     * listener accessors usable.
     */
    private Hs6BindTask hs6BindTask = null;

    /**
     * Set in doInBackground before the network call and read by onPostExecute to pick the matching
     * result; bindType is not read in this class.
     */
    private String bindMac;
    private String bindType;

    public HsCloudDeviceBindUserTask(Context context){
        this.context = context;
        this.userController = new UserController(context);
    }

    public HsCloudDeviceBindUserTask(Context context, String decode){
        this.context = context;
        this.hs6BindTask = new Hs6BindTask(context,decode);
        this.userController = new UserController(context);
    }

    public HsCloudDeviceBindUserTask(Context context, String decode, OnCloudDeviceBindListener onCloudDeviceBindListener){
        this.context = context;
        this.hs6BindTask = new Hs6BindTask(context,decode);
        this.userController = new UserController(context);
        this.onCloudDeviceBindListener = onCloudDeviceBindListener;
    }

    public Hs6BindTask getHs6BindTask() {
        return hs6BindTask;
    }

    public class Hs6BindTask extends AsyncTask<Void, Integer, ArrayList<TBUserCloudDeviceInfo>> {
        /**
         * Created in onPreExecute only when null, so a dialog that is already showing is not
         * duplicated; onPostExecute dismisses and clears it on every outcome.
         */
        public AlertDialog progress = null;
        private Context mContext;
        private String decode;

        Hs6BindTask(Context context,String decode) {
            this.mContext = context;
            this.decode = decode;
        }

        @Override
        protected void onPreExecute() {
            if (progress == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(new ProgressBar(mContext));
                progress = builder.create();
                // Not cancelable, so the user cannot close the spinner while the bind runs.
                progress.setCancelable(false);
                progress.show();
                WindowManager.LayoutParams layoutParams = progress.getWindow().getAttributes();
                // The width is in pixels and is applied to the window after show().
                layoutParams.width = 300;
                progress.getWindow().setAttributes(layoutParams);
            }
        }

        @Override
        protected ArrayList<TBUserCloudDeviceInfo> doInBackground(Void... params) {
            String model = "";
            String mac = "";
            String logicVer = "";
            // Tokens are split on single spaces; each is lowercased only for the key test, while
            // the value comes from the original token after its first colon, e.g. "Model:HS6
            // MAC:A1B2 LogicVer:1.0" yields HS6, A1B2 and 1.0.
            String[] temp = decode.split(" ");
            for (int i = 0; i < temp.length; i++) {
                String item = temp[i];
                item = item.toLowerCase();
                // The model test runs first, so a token containing both "model" and "mac" counts
                // as the model.
                if (item.contains("model")) {
                    // Only the part between the first and second colon is kept, so "mac:AA:BB"
                    // gives "AA"; a token without a colon gives an empty value, and a later
                    // matching token overwrites an earlier one.
                    String[] a = temp[i].split(":");
                    model = a.length > 1 ? a[1] : "";
                    continue;
                }
                if (item.contains("mac")) {
                    String[] b = temp[i].split(":");
                    mac = b.length > 1 ? b[1] : "";
                    continue;
                }
                if (item.contains("logicver")) {
                    String[] c = temp[i].split(":");
                    logicVer = c.length > 1 ? c[1] : "";
                    continue;
                }
            }

            // A null result, unlike the empty lists returned below, makes onPostExecute report
            // HS_BIND_FAIL_ILLEGAL_CODE, and no network call is made.
            if (TextUtils.isEmpty(model) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(logicVer)) {
                return null;
            }
            TBUserCloudDeviceInfo tbUserCloudDeviceInfo = new TBUserCloudDeviceInfo();
            tbUserCloudDeviceInfo.setModel(model);

            bindMac = mac;
            bindType = model;

            tbUserCloudDeviceInfo.setMAC(mac);
            // Seconds since the epoch by integer division, e.g. 12,999 ms gives 12; the same value
            // is stamped on every record built below.
            long ts = System.currentTimeMillis()/1000;
            tbUserCloudDeviceInfo.setTS(ts);
            tbUserCloudDeviceInfo.setLatestVersion(logicVer);

            ArrayList<TBUserCloudDeviceInfo> infos = new ArrayList<TBUserCloudDeviceInfo>();
            infos.add(tbUserCloudDeviceInfo);

            CommCloudDevice device = new CommCloudDevice(mContext);
            try {
                // The user name and the access token are both looked up for the current user at
                // call time.
                int code = device.bindCloudDevice(userController.getCurrentUserName(), SpCloudUtil.getAccessToken(userController.getCurrentUserName()), infos);
                // Any code other than 100 returns an empty list, reported as HS_REQUEST_API_ERROR.
                if(code != 100){return new ArrayList<TBUserCloudDeviceInfo>();}
                // Read from the device object after the call; when it is null or empty, the empty
                // tmpInfo is returned, which also ends as HS_REQUEST_API_ERROR.
                ArrayList<TBUserCloudDeviceInfo> resultInfos = device.bindResultList;
                ArrayList<TBUserCloudDeviceInfo> tmpInfo = new ArrayList<>();
                if (resultInfos != null && resultInfos.size() > 0) {
                    for (int i = 0; i < resultInfos.size(); i++) {
                        TBUserCloudDeviceInfo bean = new TBUserCloudDeviceInfo();
                        // Each copy takes the locally parsed MAC and model rather than the
                        // server's, so the MAC match in onPostExecute always hits the first
                        // record.
                        bean.setMAC(mac);
                        bean.setModel(model);

                        // Only position, action and status come from the server; change type 1,
                        // the logic version and the current user name are filled in here.
                        bean.setPosition(resultInfos.get(i).getPosition());
                        bean.setAction(resultInfos.get(i).getAction());
                        bean.setStatus(resultInfos.get(i).getStatus());

                        bean.setTS(ts);
                        bean.setChangeType(1);
                        bean.setLatestVersion(logicVer);
                        bean.setiHealthCloud(userController.getCurrentUserName());
                        tmpInfo.add(bean);
                    }
                }
                return tmpInfo;
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception an empty list is returned, reported as HS_REQUEST_API_ERROR.
                return new ArrayList<TBUserCloudDeviceInfo>();
            }
        }

        @Override
        protected void onPostExecute(final ArrayList<TBUserCloudDeviceInfo> result) {
            // Dismissed before any branch, so the spinner also closes on errors.
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
            if (result == null) {
                if (getOnCloudDeviceBindListener() != null){
                    getOnCloudDeviceBindListener().onError(HsResultCode.HS_BIND_FAIL_ILLEGAL_CODE.getCode());
                }
                return;
            }

            if (result.size() == 0){
                if (getOnCloudDeviceBindListener() != null){
                    getOnCloudDeviceBindListener().onError(HsResultCode.HS_REQUEST_API_ERROR.getCode());
                }
                return;
            }

            // Both default to 0; because every record carries bindMac, the loop always takes the
            // first record's values.
            int position = 0;
            int action = 0;
            for (int i = 0; i < result.size(); i++) {
                if (bindMac.equals(result.get(i).getMAC())) {
                    position = result.get(i).getPosition();
                    action = result.get(i).getAction();
                    break;
                }
            }

            // -1 marks a refused bind. Action 2 shows the scale-full message and reports
            // HS_BIND_FAIL_SCALE_FULL only once OK is tapped, while any other action value goes to
            // onError unchanged, so callers can receive either HsResultCode codes or raw action
            // numbers.
            if (position == -1) {
                if (action == 2){
                    String msg = mContext.getResources().getString(
                            R.string.Scale_full_hs6);
                    Dialog dialog = new AlertDialog.Builder(mContext)
                            .setMessage(msg)
                            .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getOnCloudDeviceBindListener() != null){
                                        getOnCloudDeviceBindListener().onError(HsResultCode.HS_BIND_FAIL_SCALE_FULL.getCode());
                                    }
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    // Non-cancelable and closed to outside taps, so the OK button is the only way
                    // the listener hears of this outcome.
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    if (getOnCloudDeviceBindListener() != null){
                        getOnCloudDeviceBindListener().onError(action);
                    }
                }
            } else if (position != 0) {
                // Any non-zero position other than -1 counts as success: the first record is saved
                // and uploaded before the dialog shows, e.g. position 3 appends " : 3" to the
                // message. A position of 0 reaches neither branch, so nothing is saved and no
                // callback fires.
                saveAndUpdateDevice(result.get(0));
                String msg = mContext.getResources().getString(
                        R.string.hs5_position);
                Dialog dialog = new AlertDialog.Builder(mContext).setMessage(msg + " : " + position).setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getOnCloudDeviceBindListener() != null){
                            getOnCloudDeviceBindListener().onComplete();
                        }
                        dialog.dismiss();
                    }
                }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Writes the record to the local table first, then passes MAC, model and user to
     * saveDbAndUpload with type 1; single quotes in the MAC are doubled, so a'b becomes a''b.
     */
    public void saveAndUpdateDevice(TBUserCloudDeviceInfo result) {
        saveAndUpdateDeviceToDB(result);
        ConnectManagerUtils connectManagerUtils = new ConnectManagerUtils();
        connectManagerUtils.saveDbAndUpload(1, result.getMAC().replace("'", "''"),result.getModel(), userController.getCurrentUserName());
    }


    /**
     * Upsert keyed on the current user name and the MAC: an existing row lends its id so that
     * update overwrites it, otherwise a new row is inserted.
     */
    public void saveAndUpdateDeviceToDB(TBUserCloudDeviceInfo result){
        LogUtils.e(this,"bind and db operation start");
        UserCloudDeviceInfoDao userCloudDeviceInfoDao = new UserCloudDeviceInfoDao();
        try {
            QueryBuilder<TBUserCloudDeviceInfo,Integer> queryBuilder = userCloudDeviceInfoDao.getQueryBuilder();
            queryBuilder.where().eq("HS6_iHealthCloud",userController.getCurrentUserName())
                    .and().eq("HS6_Mac",result.getMAC());
            List<TBUserCloudDeviceInfo> oldRecord = userCloudDeviceInfoDao.select(queryBuilder);
            if (oldRecord != null && oldRecord.size() > 0){
                result.setId(oldRecord.get(0).getId());
                userCloudDeviceInfoDao.update(result);
            }else {
                userCloudDeviceInfoDao.insert(result);
            }
        } catch (SQLException e) {
            // The exception is only printed; the caller is not told, and saveAndUpdateDevice still
            // goes on to the upload.
            e.printStackTrace();
        }
        LogUtils.e(this,"bind and db operation over");
    }

    /**
     * May be null; every call site checks first, so without a listener results are silently
     * dropped.
     */
    public OnCloudDeviceBindListener getOnCloudDeviceBindListener() {
        return onCloudDeviceBindListener;
    }

    public void setOnCloudDeviceBindListener(OnCloudDeviceBindListener onCloudDeviceBindListener) {
        this.onCloudDeviceBindListener = onCloudDeviceBindListener;
    }
}
