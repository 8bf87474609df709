/*
 * Builds a WeChat image message from a bitmap, attaches a 150-pixel square JPEG thumbnail and
 * sends it through the given IWXAPI to a chat or to Moments.
 */
package prireVel.V2.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

public class WeChatShareHelper {
    private Activity activity = null;
    private IWXAPI api;
    /**
     * Thumbnails are scaled to exactly 150 by 150 regardless of aspect ratio, so a 300 by 150
     * image is squashed.
     */
    private final int thumbSize = 150;

    public WeChatShareHelper(Activity activity, IWXAPI api)
    {
        this.activity = activity;
        this.api = api;
    }

    /**
     * A null bitmap is ignored; screen 0 targets a chat session and every other value the
     * timeline.
     */
    public void shareImage(Bitmap bitmap, int screen) {
        if (bitmap == null) return;

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbSize,
                thumbSize, true);
        // The source bitmap is recycled, so callers must not use it after shareImage returns.
        if (thumbBmp != bitmap) bitmap.recycle();
        // When createScaledBitmap returns the source itself, it is recycled here by imageToBytes
        // after compression.
        msg.thumbData = imageToBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (screen == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    /**
     * Appends the current time in milliseconds, so type img at time 12345 gives img12345; a null
     * type gives just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses at JPEG quality 100 into memory before any recycling, so the bytes stay valid
     * after the bitmap is freed.
     */
    public static byte[] imageToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = outputStream.toByteArray();


        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
