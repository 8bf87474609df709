/*
 * Loads one blood pressure record, builds shareable text and attachments from it, and edits or
 * deletes its note. getTbbpResult must run first, because shareText, createShareData,
 * changeDataBaseDataNote and longClickDelete all read the cached tbbpResult. A note change first
 * writes the main table, then either updates the matching upload row or adds one converted from
 * the result. Finally, a sync is sent when the stored sync user name matches the current user.
 */
package com.ellelor.result.bp.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.bp.callback.BPResultListener;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.shealth.ShealthSendHandler;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.FileItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;
import com.fennovo.share.util.FileUtil;

import prireVel.V2.R;

import java.util.ArrayList;

public class BPResultController extends BaseController {

	private static final String TAG="BPResultController";

	private TBBPOffLineResult tbbpOffLineResult;
	private TBBPResult tbbpResult;
	/**
	 * Read once, when the controller is built. A value of 0 selects the rounded mmHg lines in
	 * shareText and any other value selects the kPa lines, so a later unit change is not seen by
	 * this instance.
	 */
	private int unitBp = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
	private CommCloudBPV5 mCommCloudBPV5;
	private UserController userController;
	private BPResultListener bpResultListener;

	public BPResultController(Context context) {
		super(context);
	}

	/**
	 * Creates the cloud helper used to upload the share image and the user controller that
	 * supplies the share email array.
	 */
	@Override
	protected void init() {
		mCommCloudBPV5=new CommCloudBPV5(getContext());
		userController=new UserController(getContext());
	}

	public void setBpResultListener(BPResultListener bpResultListener){
		this.bpResultListener=bpResultListener;
	}

	/**
	 * 获取离线数据
	 * @param bpDataID
	 * @return
	 */
	public TBBPOffLineResult getTbbpOffLineResult(String bpDataID){
		tbbpOffLineResult= BPDataBaseUtils.getDefault().getBPItemDataOffline(bpDataID);
		return tbbpOffLineResult;
	}

	/**
	 * 获取数据
	 * @param bpDataID
	 * @return
	 */
	public TBBPResult getTbbpResult(String bpDataID){
		// Caches the record for later calls; calling again with another id replaces it for every
		// following share and note operation.
		tbbpResult= BPDataBaseUtils.getDefault().getBPItemData(bpDataID);
		return tbbpResult;
	}


	/**
	 * 获取分享文本内容
	 * @return
	 */
	public String shareText() {
		String strData = "";
		String strDate =PublicMethod.getDefaultDateTimerString(getContext(),PublicMethod.TS2String(tbbpResult.getBpMeasureDate()),3);
		int pulse = tbbpResult.getPulse();
		String bp_pulse_unit = getContext().getString(R.string.bpresults_pulseunit);
		String bp_note = tbbpResult.getBpNote();
		// A null note and an empty note both take the branch without a note line. That branch ends
		// with two blank lines, whereas the note branch ends with the note line followed by one
		// blank line.
		if (bp_note == null || bp_note.equals("")) {
			if (unitBp==0){
				// mmHg values are rounded to whole numbers by MmghToRound, while the kPa branch
				// prints the float returned by MmghToKpa as it is.
				int sys = Method.MmghToRound(tbbpResult.getSys());
				int dia = Method.MmghToRound(tbbpResult.getDia());
				String unit =  getContext().getString(R.string.bpresult_UnitmmHg);
				strData = getContext().getString(R.string.bpresults_share_title)+"\n"
						+ getContext().getString(R.string.bpresults_Time) + ": "
						+ strDate + "\n"
						+ getContext().getString(R.string.bpresults_SYS)+ ": "
						+ sys + " " + unit + "\n"
						+ getContext().getString(R.string.bpresults_DIA)+ ": "
						+ dia + " " + unit + "\n"
						+ getContext().getString(R.string.bpresults_Pulse)+ ":  "
						+ pulse + " " + bp_pulse_unit + "\n"
				+ "\n"  
				+ "\n" ;
			}else {
				float sysKpa = Method.MmghToKpa(tbbpResult.getSys());
				float diaKpa = Method.MmghToKpa(tbbpResult.getDia());
				String unitKPa =  getContext().getString(R.string.bpresult_UnitKPa);
				strData = getContext().getString(R.string.bpresults_share_title)+"\n"
						+ getContext().getString(R.string.bpresults_Time) + ": "
						+ strDate + "\n"
						+ getContext().getString(R.string.bpresults_SYS)+ ": "
						+ sysKpa + " " + unitKPa + "\n"
						+ getContext().getString(R.string.bpresults_DIA)+ ": "
						+ diaKpa + " " + unitKPa + "\n"
						+ getContext().getString(R.string.bpresults_Pulse)+ ":  "
						+ pulse + " " + bp_pulse_unit + "\n"
				+ "\n" 
				+ "\n" ;
			}
		}else{  
			if (unitBp==0){
				int sys = Method.MmghToRound(tbbpResult.getSys());
				int dia = Method.MmghToRound(tbbpResult.getDia());
				String unit = getContext().getString(R.string.bpresult_UnitmmHg);
				strData = getContext().getString(R.string.bpresults_share_title)+"\n"
						+ getContext().getString(R.string.bpresults_Time) + ": "
						+ strDate + "\n"
						+ getContext().getString(R.string.bpresults_SYS)+ ": "
						+ sys + " " + unit + "\n"
						+ getContext().getString(R.string.bpresults_DIA)+ ": "
						+ dia + " " + unit + "\n"
						+ getContext().getString(R.string.bpresults_Pulse)+ ":  "
						+ pulse + " " + bp_pulse_unit + "\n"
						+ getContext().getString(R.string.bp_results_note)+ ": "
						+ bp_note + "\n" 
						+ "\n" ;
			}else {
				float sysKpa = Method.MmghToKpa(tbbpResult.getSys());
				float diaKpa = Method.MmghToKpa(tbbpResult.getDia());
				String unitKPa = getContext().getString(R.string.bpresult_UnitKPa);
				strData = getContext().getString(R.string.bpresults_share_title)+"\n"
						+ getContext().getString(R.string.bpresults_Time) + ": "
						+ strDate + "\n"
						+ getContext().getString(R.string.bpresults_SYS)+ ": "
						+ sysKpa + " " + unitKPa + "\n"
						+ getContext().getString(R.string.bpresults_DIA)+ ": "
						+ diaKpa + " " + unitKPa + "\n"
						+ getContext().getString(R.string.bpresults_Pulse)+ ":  "
						+ pulse + " " + bp_pulse_unit + "\n"
						+ getContext().getString(R.string.bp_results_note)+ ": "
						+ bp_note + "\n"
						+ "\n" ;
			}
		}
		return strData;
	}

	/**
	 * 创建分享数据
	 * @param type
	 * @param bitmap
	 * @return
	 */
	public ShareData createShareData(ShareType type,Bitmap bitmap){
		ShareData data=new ShareData();
		data.setTitle(getContext().getString(R.string.bpresults_share_title));
		data.setText(shareText());

		//图片内容
		String content= BitmapUtil.saveBitmap(getContext(),bitmap, "/iHealth/BP_Screen_");
		// The screenshot is saved, and the string saveBitmap returns becomes the content item; it
		// is reused below for the upload.
		data.addItem(new ContentItem(content));

		// For these two share types only, the saved image is converted, uploaded together with the
		// share text, and the upload result is added as a link item.
		if(type== ShareType.TECENT_QQ||type== ShareType.TECENT_QZONE){
			ArrayList<String> imgPathList=new ArrayList<>();
			imgPathList.add(ShareTools.convertImageToString(content));
			data.addItem(new LinkItem(mCommCloudBPV5.uploadShareTextImage(data.getText(), imgPathList)));
		}

		//csv文件内容
		data.addItem(new FileItem(FileUtil.saveCsv(getContext(),shareText(), "/iHealth/BP_")));

		//邮件内容
		String[] array=userController.getUserShareEmailArray();
		// Each entry of the user's share email array is added as an ImageItem; a null or empty
		// array adds nothing.
		if(array!=null&&array.length>0){
			for(String item:array){
				data.addItem(new ImageItem(item));
			}
		}

		return data;
	}

	/**
	 * 修改数据库note字段
	 * @param note
	 */
	public void changeDataBaseDataNote(String note) {
		// Change times are stored in whole seconds, so 5500 ms becomes 5.
		long changeTime=System.currentTimeMillis()/1000;
		BPDataBaseUtils db = BPDataBaseUtils.getDefault();
		// If the main-table update fails, nothing else happens. Otherwise an existing upload row
		// is updated in place; if there is none, the cached result gets the note and both change
		// times and is converted into a new upload row.
		if(db.updateBpNote(changeTime,tbbpResult.getBpDataID(),note)){
			// Single quotes are doubled before the lookup, so an id such as a'b is searched as
			// a''b.
			if(db.getBpUpData(tbbpResult.getBpDataID().replace("'", "''"))!=null) {
				db.updateBpUpNote(changeTime,tbbpResult.getBpDataID(),note.replace("'", "''"));
				tbbpResult.setBpNote(note);
			}else{
				tbbpResult.setBpNote(note);
				tbbpResult.setLastChangeTime(changeTime);
				tbbpResult.setNoteChangeTime(changeTime);
				db.addTBBPResultUp(db.convert(tbbpResult));
			}
			LogUtils.i("bp结果卡node上传数据库");
			LogUtils.i(TAG,"getBpNote = "+tbbpResult.getBpNote());
			// The name stored under the login preference is compared with the current user name,
			// and ShealthSendHandler receives the record with code 2 only when they match.
			String accessToken = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
			if(accessToken.equals(AppsDeviceParameters.CurrentUser_Name)){
				ShealthSendHandler.updatePbNode(tbbpResult, 2);
			}

		}
	}

	/**
	 * 长按删除note
	 */
	public void longClickDelete(String bpDataID) {
		long changeTime=System.currentTimeMillis()/1000;
		BPDataBaseUtils db = BPDataBaseUtils.getDefault();
		// The main-table delete uses the id passed in, while the upload-table steps below use the
		// cached result's id.
		if (db.deleteBpNote(changeTime,bpDataID.replace("'","''"))) {
			// Holds the result of the upload-table step, which is either clearing the note on an
			// existing row or inserting a new row. The listener callback and the sync message run
			// only when it is true.
			boolean isSuccess;
			if(db.getBpUpData(tbbpResult.getBpDataID().replace("'", "''"))!=null) {
				isSuccess=db.deleteBpUpNote(changeTime,tbbpResult.getBpDataID().replace("'", "''"));
				tbbpResult.setBpNote("");
			}else{
				tbbpResult.setBpNote("");
				tbbpResult.setLastChangeTime(changeTime);
				tbbpResult.setNoteChangeTime(changeTime);
				isSuccess=db.addTBBPResultUp(db.convert(tbbpResult));
			}
			if(isSuccess){
				if(bpResultListener!=null){
					bpResultListener.onDeleteNoteSuccess();
				}
				String accessToken = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
				if(accessToken.equals(AppsDeviceParameters.CurrentUser_Name)){
					// The sync message has what set to 2 and carries the record's measure time as
					// startTime and an empty note; it is sent to the shared handler in
					// AppsDeviceParameters.
					Bundle bundle = new Bundle();
					bundle.putLong("startTime",tbbpResult.getBpMeasureDate());
					bundle.putString("note", "");
					Message msgUi = new Message();
					msgUi.what = 2;
					msgUi.setData(bundle);
					AppsDeviceParameters.shealthHandler.sendMessage(msgUi);
				}
			}
		}

	}

}
