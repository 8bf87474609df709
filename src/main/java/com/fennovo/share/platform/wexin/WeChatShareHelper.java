/*
 * Turns the ShareData carried by a launch intent into a WeChat image message. The constructor
 * creates and registers the IWXAPI and finishes the activity if WeChat is not installed.
 * handleIntent first passes the intent to the SDK for callback dispatch. It then reads the
 * "wechat_share_data" and "wechat_share_to" extras and calls sendImage with them. sendImage
 * decodes a content image and attaches the full bitmap plus a JPEG thumbnail. It sends the request
 * with the title, text and scene, and compressBitmap produces the thumbnail bytes.
 */
package com.fennovo.share.platform.wexin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ShareItem;
import com.fennovo.share.util.ConfigUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

public class  WeChatShareHelper {

    private ShareData shareData;
    private int shareTo;

    /**
     * Used as both width and height, so a non-square image is stretched to 150 by 150.
     */
    private int thumbSize = 150; //缩略图大小

	private IWXAPI api;

	public WeChatShareHelper(Activity context) {
		api = WXAPIFactory.createWXAPI(context, ConfigUtil.getConfigValue("WECHAT_APP_KEY"), false);
        api.registerApp(ConfigUtil.getConfigValue("WECHAT_APP_KEY"));
        if (!api.isWXAppInstalled()) context.finish();
	}

	public void handleIntent(Intent intent, IWXAPIEventHandler callback) {
		api.handleIntent(intent, callback);

        shareData = (ShareData) intent.getSerializableExtra("wechat_share_data");
        // Defaults to scene 0 when the extra is missing.
        shareTo = intent.getIntExtra("wechat_share_to", 0);
        if (shareData != null)
            sendImage(shareData, shareTo);
	}

    // 发送图片
    public void sendImage(ShareData data, int scene) {
        if (data == null) return ;

        //原始图片
        Bitmap bitmap = null;

        // There is no break, so the last ContentItem with a non-empty path wins. For items a.jpg
        // then b.jpg, b.jpg is decoded.
        for (ShareItem item : data.getItems()) {
            if (item instanceof ContentItem) {
                if(!TextUtils.isEmpty(item.getValue())){
                    bitmap = BitmapFactory.decodeFile(item.getValue());
                }
            }
        }

        // decodeFile returns null for an unreadable or non-image file, so nothing is sent in that
        // case.
        if (bitmap == null) return ;

        //图片信息
        WXImageObject image = new WXImageObject(bitmap);
        //缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
        //分享图片信息
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = data.getTitle();
        msg.description = data.getText();
        msg.mediaObject = image;
        // compressBitmap with true recycles the thumbnail; the later thumb.recycle call on an
        // already recycled bitmap has no further effect.
        msg.thumbData = compressBitmap(thumb, true);

        //回收图片
        bitmap.recycle();
        thumb.recycle();

        //请求，创建事务
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The transaction is "img" followed by the current time in milliseconds.
        request.transaction = createTransaction("img");
        request.message = msg;
        request.scene = scene;

        // 发送请求
        api.sendReq(request);
    }

    private String createTransaction(String type) {
        // A null type yields the bare millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Encodes as JPEG at quality 100 into an in-memory buffer. When recycle is true, the caller
     * must not use the bitmap afterwards. Closing a ByteArrayOutputStream has no effect, so the
     * catch only prints a stack trace.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //格式转换
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        //回收图片
        if (recycle) bitmap.recycle();
        //字节数组
        byte[] bytes = output.toByteArray();
        try {
            //关闭流
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    // 接收到新的intent
    public void onIntentReceived(Intent intent) {}

    public void onRequest(BaseReq req) {}

    public void onResponse(BaseResp resp) {}
}
