/*
 * Builds and shows Android dialogs in two styles: static helpers that return a fresh
 * AlertDialog.Builder or an already shown Dialog on each call, and instance methods that work on
 * state kept in fields. The instance builder is filled by chained calls such as dialogCode or
 * setPositiveButton, and show() then creates and displays the dialog. init or the Context
 * constructor must run before those calls, because the no-arg constructor used by getDefault
 * leaves context, builder and pDialog null. The loading, saving and full-screen dialogs are each
 * cached in a field between a show call and its matching close call, which dismisses the dialog
 * and clears the field so the next show builds a new one.
 */
package com.ellelor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.googlefit.GoogleFitNoticeDialogClickButton;
import com.ellelor.login.User_Login;
import com.ellelor.shealth.callback.ShealthChangeUserListener;
import com.ellelor.widget_view.BaseDialog;

import prireVel.V2.R;

public class DialogUtil {

    /**
     * Holder class: the JVM creates mDefaultInstance when getDefault first touches Nested, and
     * class initialization guarantees it is created once.
     */
    static class Nested {
        private static DialogUtil mDefaultInstance = new DialogUtil();
    }

    /**
     * Returns the shared instance built by the no-arg constructor, so callers must call
     * init(context) on it before dialogCode, show, ProgressBarLoading or dialogShow.
     */
    public static DialogUtil getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Shared builder that the chained instance methods keep adding to; each show() creates a new
     * dialog from whatever settings it holds at that moment.
     */
    private AlertDialog.Builder builder;
    /**
     * Reused by ProgressBarLoading across progress updates, so one bar stays on screen while its
     * value changes.
     */
    private ProgressDialog pDialog;
    private Context context;
    /**
     * Each of these three fields holds its dialog while it is shown and is reset to null by the
     * matching close method.
     */
    private Dialog loading_dialog;
    private Dialog saving_dialog;
    private Dialog dialog;
    /**
     * Does the same setup as init, so an instance made here is ready for the chained methods
     * straight away.
     */
    public DialogUtil(Context context){
        this.context=context;
        pDialog=new ProgressDialog(context);
        builder=new AlertDialog.Builder(context);
    }

    /**
     * Replaces the context and drops any earlier builder settings and progress dialog by making
     * new ones; returning this allows a chain such as getDefault().init(ctx).dialogCode(msg,
     * 0).show().
     */
    public DialogUtil init(Context context){
        this.context=context;
        pDialog=new ProgressDialog(context);
        builder=new AlertDialog.Builder(context);
        return this;
    }

    /**
     * 无参构造函数
     */
    public DialogUtil() {

    }

    /**
     * A null title or message is skipped, so passing null for both gives an empty builder that the
     * caller still has to fill.
     */
    public static AlertDialog.Builder dialogBuilder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (message != null) {
            builder.setMessage(message);
        }
        if (title != null){
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * messageFlag is never read; it only selects this overload, whose message is parsed with
     * Html.fromHtml, so "<b>Hi</b>" is shown as bold text.
     */
    public static AlertDialog.Builder dialogBuilder(Context context, String title, String message,int messageFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (message != null) {
            builder.setMessage(Html.fromHtml(message));
        }
        if (title != null){
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * 说明: 自定义dialog
     * @param strTitle 标题
     * @param customView 自定义view
     */
    public static AlertDialog.Builder dialogBuilder(Context context, int strTitle, View customView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (customView != null) {
            builder.setView(customView);
        }
        // Resource ids are positive, so 0 or less means no title is set.
        if (strTitle > 0) {
            builder.setTitle(strTitle);
        }
        return builder;
    }

    public static AlertDialog.Builder dialogBuilder(Context context, int strTitle, int strMsg) {
        // Ids of 0 or less turn into null, which the String overload then leaves unset; for
        // example (ctx, 0, R.string.x) gives a builder with a message and no title.
        return dialogBuilder(context, strTitle>0?context.getResources().getString(strTitle):null, strMsg>0?context.getResources().getString(strMsg):null);
    }
    public static Dialog showTips(Context context, String title, String msg) {
        // Delegates with no button text and no dismiss listener.
        return showTips(context, title, msg, null, null);
    }
    public static Dialog showTips(Context context, int titleResId, int msgResId) {
        // Unlike dialogBuilder(int, int), both ids here must exist, because getString throws
        // Resources.NotFoundException for an unknown id.
        return showTips(context, context.getString(titleResId), context.getString(msgResId));
    }

    public static Dialog showTips(Context context, int titleResId, int msgResId, int buttonResId, DialogInterface.OnDismissListener listener) {
        return showTips(context, context.getString(titleResId), context.getString(msgResId), context.getString(buttonResId), listener);
    }

    /**
     * Shows the dialog at once and returns it. Back press and outside touches both cancel it, and
     * the listener runs on any dismissal, including a tap on the positive button, which has no
     * click listener and so just closes the dialog.
     */
    public static Dialog showTips(Context context, String title, String msg, String btnText, DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = dialogBuilder(context, title, msg);
        builder.setCancelable(true);
        builder.setPositiveButton(btnText, null);
        // builder.show() creates and shows in one step, so the returned dialog is already visible.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    /**
     * General error dialog (not cancelable)
     */
    public DialogUtil dialogCode(String message,int error_code){
        // Only configures the shared builder and shows nothing; the caller must chain show(). An
        // error code of 0 leaves the message as it is, while any other code is appended in
        // parentheses, so ("Timeout", 12) becomes "Timeout  (12)".
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_info));
        builder.setTitle(context.getResources().getString(R.string.error_title));
        builder.setCancelable(false);
        if(error_code==0){
            builder.setMessage(message);
        }else{
            builder.setMessage(message+"  ("+error_code+")");
        }
        // The OK button only dismisses the dialog; no caller code runs.
        builder.setNegativeButton(context.getResources().getString(R.string.ok), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });
        return this;
    }

    // General error dialog (not cancelable)
    public DialogUtil dialogCodeListener(String message,int error_code,DialogInterface.OnClickListener listener){
        // Same setup as dialogCode, but the OK click goes to the caller's listener, and
        // AlertDialog still closes itself after that click.
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_info));
        builder.setTitle(context.getResources().getString(R.string.error_title));
        builder.setCancelable(false);
        if(error_code==0){
            builder.setMessage(message);
        }else{
            builder.setMessage(message+"  ("+error_code+")");
        }
        builder.setNegativeButton(context.getResources().getString(R.string.ok), listener);
        return this;
    }

    /**
     * The listener is optional and runs before the dismiss; a null listener makes the button only
     * close the dialog.
     */
    public DialogUtil setPositiveButton(String bt,final OnResultListener listener){
        builder.setPositiveButton(bt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    listener.onClick();
                }
                dialog.dismiss();
            }
        });
        return this;
    }
    /**
     * Same as setPositiveButton, but for the negative slot of the shared builder.
     */
    public DialogUtil setNegativeButton(String bt,final OnResultListener listener){
        builder.setNegativeButton(bt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    listener.onClick();
                }
                dialog.dismiss();
            }
        });
        return this;
    }
    /**
     * showDialog
     */
    public DialogUtil show(){
        // builder is null only when the no-arg constructor was used without init, and then nothing
        // is shown. The dialog ignores back press and outside touches, so only its buttons close
        // it.
        if(builder!=null){
            AlertDialog alertDialog= builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            if(alertDialog!=null){
                alertDialog.show();
            }
        }
        return this;
    }

    /**
     * Login progress dialog
     */
    public ProgressDialog LoginDialog(Context context){
        // Builds a new determinate horizontal progress dialog with a maximum of 100 that the user
        // cannot cancel; it is returned unshown and is separate from the pDialog field.
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMax(100);
        pDialog.setTitle(context.getResources().getString(R.string.user_login_signin));
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setIndeterminate(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        return pDialog;
    }

    /**
     * 获取对话框
     */
    public static AlertDialog showProgressDialog(Context mContext) {
        // Spinner-only dialog that cannot be cancelled, returned unshown; the caller both shows
        // and dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
        builder.setView(progressBar);// 设置一个ProgressBar作为View
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        return alertDialog;
    }
    /**
     * General error dialog
     */
    public void dialogShow(String message,final int error_code,final String tag){
        // Unlike dialogCode, this method uses its own builder and shows the dialog at once, and
        // because setCancelable is never called, back press can still close it.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_info));
        builder.setTitle(context.getResources().getString(R.string.error_title));
        if(error_code==0){
            builder.setMessage(message);
        }else{
            builder.setMessage(message+"  ("+error_code+")");
        }
        builder.setNegativeButton(context.getResources().getString(R.string.ok), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the tag "bindchooseaccount" opens the login screen. In that case
                        // context must be an Activity because of the cast, and it is finished so
                        // the login screen replaces it.
                        if(TextUtils.equals(tag,"bindchooseaccount")){
                            Intent intent = new Intent(context, User_Login.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    public void dialogShow(String message,int error_code){
        // "123" is just a tag that differs from "bindchooseaccount", so OK only dismisses the
        // dialog.
        dialogShow(message,error_code,"123");
    }

    /**
     * progressBar
     */
    public ProgressDialog ProgressBarLoading(Context context, int progress){
        // The first call configures and shows the shared pDialog; later calls made while it is
        // visible only move the bar, so 10, then 40, then 100 advance a single dialog. After a
        // dismiss, the next call sets it up and shows it again, and context is used here only for
        // the title text.
        if(!pDialog.isShowing()){
            pDialog.setMax(100);
            pDialog.setTitle(context.getResources().getString(R.string.user_login_signin));
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        pDialog.setProgress(progress);
        return pDialog;
    }
    public AlertDialog ProgressBarDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        builder.setView(progressBar);// 设置一个ProgressBar作为View
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        return alertDialog;
    }
    /**
     * 按钮点击回调
     */
    public interface OnResultListener{
        /**
         * Called by the chained buttons before the dialog is dismissed.
         */
        void onClick();
    }
    /**
     * S-health Dialog
     */
    public AlertDialog.Builder ShealthdialogShow(Context context,String title,String message,final Handler handler){
        // Shows a confirm dialog that cannot be cancelled and returns its builder. After
        // dismissing, OK sends message 5005 and Cancel sends 5006 to the handler's target, so
        // handler must not be null.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(context.getResources().getString(R.string.Cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        handler.obtainMessage(5006).sendToTarget();
                    }
                });
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.obtainMessage(5005).sendToTarget();

            }
        });
        builder.setCancelable(false);
        AlertDialog dialog=builder.create();
        dialog.show();
        return builder;
    }

    /**
     * S-health Dialog
     */
    public AlertDialog.Builder ShealthdialogShow(Context context, String title, String message, final ShealthChangeUserListener shealthChangeUserListener){
        // Same flow in the baseDialog style, but 5005 or 5006 is reported through the listener
        // instead of a Handler; builder.show() creates the dialog that is shown.
        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.baseDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(context.getResources().getString(R.string.Cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        shealthChangeUserListener.shealthChangeUser(5006);
                    }
                });
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                shealthChangeUserListener.shealthChangeUser(5005);

            }
        });
        builder.setCancelable(false);
        builder.show();
        return builder;
    }

    /**
     * show loading progressbar
     */
    public void showLoadingDialog(Context context){
        // The dialog is built once per show/close cycle and bound to the context of the first
        // call, so a second show before close reuses it with that earlier context.
        if(loading_dialog==null){
            loading_dialog = new Dialog(context,R.style.dialog_loading);
        }
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog.setCancelable(false);
        loading_dialog.setCanceledOnTouchOutside(false);
        loading_dialog.show();
    }
    public void closeLoadingDialog(){
        if(loading_dialog!=null){
            loading_dialog.dismiss();
            loading_dialog=null;
        }
    }
    /**
     * show saving progressbar
     */
    public void showSavingDialog(Context context){
        // A fresh view is inflated on each call, so the progressBar found below belongs to the
        // current content; the tip animation gets a linear interpolator so it runs at a constant
        // speed.
        if(saving_dialog==null){
            saving_dialog = new Dialog(context,R.style.dialog_loading);
        }
        LayoutInflater inflater=LayoutInflater.from(context);
        View v=inflater.inflate(R.layout.dialog_saving,null);
        saving_dialog.setContentView(v);
        ProgressBar progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
        Animation anim= AnimationUtils.loadAnimation(context,R.anim.tip);
        anim.setInterpolator(new LinearInterpolator());
        progressBar.startAnimation(anim);
        saving_dialog.setCancelable(false);
        saving_dialog.setCanceledOnTouchOutside(false);
        saving_dialog.show();
    }
    public void closeSavingDialog(){
        if(saving_dialog!=null){
            saving_dialog.dismiss();
            saving_dialog=null;
        }
    }
    /**
     *  全屏透明对话框
     */
    public void showFullScreenTransparentDialog(Context context) {
        // No content view is set, so the register_dialog style alone decides how the dialog looks.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.register_dialog);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public void closeFullScreenTransparentDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 获取对话框
     */
    public Dialog getCommonDialog(Context mContext, int contentRes, boolean isCancelable) {
        // Returns a new BaseDialog on each call, unshown, with the contentRes string placed in
        // content_text_view; isCancelable decides whether back press closes it.
        Dialog alert = new BaseDialog(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.common_dialog_layout, null);
        TextView messageTView = (TextView)v.findViewById(R.id.content_text_view);
        messageTView.setText(mContext.getString(contentRes));
        alert.setContentView(v);
        alert.setCancelable(isCancelable);
        return alert;
    }

    /**
     * Returns null when customView is null. Otherwise it returns an unshown dialog that cannot be
     * cancelled, where cancel_button and done_button inside customView each dismiss it and then
     * call the optional callback, and done also passes selectUserEmail; customView must contain
     * both ids.
     */
    public static AlertDialog dialogBuilderForGoogleFit(Context context, View customView, final GoogleFitNoticeDialogClickButton googleFitNoticeDialogClickButton, final String selectUserEmail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog= null;
        if (customView != null) {
            builder.setCancelable(false);
            builder.setView(customView);
            alertDialog = builder.create();
            // A final copy of the dialog so the anonymous click listeners can refer to it.
            final AlertDialog finalAlertDialog = alertDialog;
            Button cancelButton = (Button) customView.findViewById(R.id.cancel_button);
            Button doneButton = (Button) customView.findViewById(R.id.done_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
                    if (googleFitNoticeDialogClickButton != null){
                        googleFitNoticeDialogClickButton.clickCancelButton();
                    }
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
                    if(googleFitNoticeDialogClickButton != null){
                        googleFitNoticeDialogClickButton.clickDoneButton(selectUserEmail);
                    }
                }
            });
        }
        return alertDialog;

    }
}
