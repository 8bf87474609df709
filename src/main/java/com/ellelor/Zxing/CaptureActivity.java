package com.ellelor.Zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellelor.Zxing.decoding.FinishListener;
import com.ellelor.device.guide.DeviceGuide_HS6_HS5S_3;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR capture for the HS5S/HS6 guide: shows the camera and decodes its preview frames with ZXing
 * until a QR code is read. A caller that started it for a result gets result code 10086 with the
 * code's text under "scan_content"; otherwise it opens the next guide step with "type" (passed on)
 * and "decode" (the code's text). Without a camera it says so and closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private boolean decoding;
    private boolean done;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            FinishListener finish = new FinishListener(this);
            new AlertDialog.Builder(this)
                    .setMessage("The camera could not be opened.")
                    .setPositiveButton(android.R.string.ok, finish)
                    .setOnCancelListener(finish)
                    .show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceHolder != null && camera == null) {
            surfaceCreated(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes one preview frame at a time, off the main thread. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || done || cam == null) {
            return;
        }
        decoding = true;
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return decode(data, size.width, size.height);
            }

            @Override
            protected void onPostExecute(String text) {
                decoding = false;
                if (text != null && !done) {
                    done = true;
                    onDecoded(text);
                }
            }
        }.execute();
    }

    /** The QR code's text in a camera frame (NV21), or null when none is found. */
    static String decode(byte[] yuv, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Result code and extra that the guide fragments read when they start the scanner for a result. */
    public static final int RESULT_SCANNED = 10086;

    private void onDecoded(String text) {
        if (getCallingActivity() != null) {
            setResult(RESULT_SCANNED, new Intent().putExtra("scan_content", text));
            finish();
            return;
        }
        Intent intent = new Intent(this, DeviceGuide_HS6_HS5S_3.class);
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("decode", text);
        startActivity(intent);
        finish();
    }
}
