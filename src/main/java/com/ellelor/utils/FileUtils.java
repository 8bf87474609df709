/*
 * Saves and loads PNG images in an app image directory and fetches image bytes over HTTP or HTTPS.
 * createImageSaveDirectory chooses that directory: a fixed subfolder under the first external
 * files dir when external storage is mounted, otherwise under the internal files dir. Saving,
 * reading and Base64 conversion all build their paths from it. getNetWorkPicture chains getImage,
 * readStream, decoding and saveMyBitmap to download a picture into the directory, and getInstance
 * lazily creates a singleton that holds no state.
 */
package com.ellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件操作工具类
 */
public class FileUtils {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile FileUtils mInstance;
    /**
     * Fallback read location, used only by readMyBitmap when the app image directory does not
     * exist.
     */
    private static final String currentImageFilePath = "/mnt/sdcard/iHealth3";
    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {

    }

    /**
     * The outer check skips locking once the instance exists; the inner check inside the lock
     * stops two racing threads from each creating one.
     */
    public static FileUtils getInstance() {
        if (mInstance == null) {
            synchronized (FileUtils.class) {
                if (mInstance == null) {
                    mInstance = new FileUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断SD卡是否可用
     */
    public boolean hasSdcard(){
        // MEDIA_MOUNTED means readable and writable, so a read-only mount returns false.
        String state= Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    public String createImageSaveDirectory(){
        // Returns an empty string, and creates no directory, when UIUtils has no context.
        if(UIUtils.getContext() == null){
            return "";
        }
        String temp;
        String filePath;
        if (hasSdcard()) {
            // Index 0 is the primary external storage, and "" asks for the root of the
            // app-specific files directory.
            filePath = ContextCompat.getExternalFilesDirs(UIUtils.getContext(), "")[0].getPath();
            temp = filePath;
        } else {
            temp = UIUtils.getContext().getFilesDir().getAbsolutePath();
        }

        File imageDir = new File(temp, "ihealth3");
        if (!imageDir.exists()) {
            // Created on first use so that later writes find the folder; mkdirs also creates any
            // missing parents.
            imageDir.mkdirs();
        }
        return imageDir.getPath();
    }

    /**
     * 保存低质量的图片
     */
    public void saveMyBitmap_low( String rudi, Bitmap bitmap) throws IOException {
        // Writes <rudi>.png into the image directory with a quality value of 30; createNewFile
        // leaves an existing file in place and FileOutputStream then truncates it, so a same-named
        // image is replaced.
        String imageDirPath = createImageSaveDirectory();

        File imageFile = new File(imageDirPath + "/" + rudi + ".png");
        imageFile.createNewFile();
        FileOutputStream imageOut = null;

        try {
            imageOut = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, imageOut);
        try {
            imageOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            imageOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取图片本身
     */
    public Bitmap readMyBitmap( String rudi) throws FileNotFoundException {
        // rudi is used as given, with no ".png" added, so a file stored by saveMyBitmap("42", bmp)
        // is read with readMyBitmap("42.png").
        String filePath;
        String temp;
        if (hasSdcard()) {
            filePath = ContextCompat.getExternalFilesDirs(UIUtils.getContext(), "")[0].getPath();
            temp = filePath;
        } else {
            temp = UIUtils.getContext().getFilesDir().getAbsolutePath();
        }

        File imageDir = new File(temp, "ihealth3");
        FileInputStream imageIn;
        // When the app folder is missing, the fixed currentImageFilePath is read instead;
        // otherwise createImageSaveDirectory returns the same folder path checked here.
        if(!imageDir.exists()){
            imageIn  = new FileInputStream(currentImageFilePath+"/"+rudi);
        }else {
            String imageDirPath = createImageSaveDirectory();
            imageIn = new FileInputStream(imageDirPath + "/" + rudi);
        }
        // decodeStream returns null when the bytes are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeStream(imageIn);
        return bitmap;
    }
    /**
     * 保存图片
     * rudi  图片的id
     * bitmap 图片对象
     */
    public void saveMyBitmap( String rudi, Bitmap bitmap) throws IOException {
        FileOutputStream imageOut = null;
        // A null bitmap is only logged, and when external storage is not mounted nothing is
        // written either, so files are saved only on mounted external storage.
        if (bitmap == null)
            LogUtils.i("图片是null：");
        else {
            // 保存到iHealth3 目录 高质量图片
            if(hasSdcard()){
                String imageDirPath = createImageSaveDirectory();
                File imageFile = new File(imageDirPath + "/" + rudi + ".png");
                LogUtils.i("saveBitmap:" + imageDirPath + "/" + rudi + ".png");
                imageFile.createNewFile();

                try {
                    imageOut = new FileOutputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Full-quality PNG, unlike the value 30 used by saveMyBitmap_low.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOut);
                try {
                    imageOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    imageOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.i("推按不是null");
            }
        }
    }

    /**
     * @param path 本地图片路径
     * @return 本地图片的Base64
     */
    public String PicPathToBase64(String path) {
        // path is relative to the image directory, such as "42.png"; any failure, including a null
        // bitmap from decodeFile, returns "", and Base64.DEFAULT wraps the output with line
        // breaks.
        try {
            String filess = createImageSaveDirectory();
            Bitmap bitmap = BitmapFactory.decodeFile(filess + "/" + path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // //参数100表示不压缩
            byte[] bytes = baos.toByteArray();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 从指定网址下载图片
     */
    public boolean getNetWorkPicture(String Imgurl, String rudi) {
        // isb turns true once the bytes have arrived and saveMyBitmap has returned without
        // throwing; whether a file was written then depends on the conditions in saveMyBitmap.
        boolean isb = false;
        try {
            byte[] data = getImage(Imgurl);
            if (data != null) {
                Bitmap bmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                saveMyBitmap(rudi, bmap);
                isb = true;
                LogUtils.i("下载用户信息的图片 data not null");
            } else {
                LogUtils.i("下载用户信息的图片 data is  null");
            }
        } catch (Exception e) {
            LogUtils.i("下载用户信息的图片 data is  Exception" + e.getMessage());
            return isb;
        }
        return isb;
    }
    /**
     * Returns the body bytes for a 200 response and null for any other status or any exception. An
     * "https:" prefix selects HttpsURLConnection, and every other URL is cast to
     * HttpURLConnection.
     */
    public byte[] getImage(String path) {
        InputStream inStream = null;
        try{
            URL url;
            if(path.startsWith("https:")){
                url = new URL(path);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                // For users whose region flag is 2, a session cookie is read from a private
                // preferences file; a missing value sends an empty "sessionids=".
                if(SpCloudUtil.getRegionFlag(AppsDeviceParameters.CurrentUser_Name) ==2){
                    SharedPreferences sp = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File",Context.MODE_PRIVATE);
                    conn.setRequestProperty("Cookie","sessionids="+sp.getString("SESSIONIDS", ""));
                }
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.connect();
                // getInputStream throws for error statuses, which lands in the catch below and
                // yields null.
                inStream  = conn.getInputStream();
                if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                    return readStream(inStream);
                }
            }else{
                url = new  URL(path);
                //得到网络对象，并设置相关参数
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.connect();
                inStream  = conn.getInputStream();
                if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                    return readStream(inStream);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            LogUtils.i("下载用户信息的图片 data Exception:" + e.getMessage());
            LogUtils.i("下载用户信息的图片 data Exception:" + e.getLocalizedMessage());
        }
        return null;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1, so a 2500-byte body is read as 1024, 1024
     * and 452 bytes; it closes the input stream itself, so callers need not.
     */
    public byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while( (len=inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }


}
