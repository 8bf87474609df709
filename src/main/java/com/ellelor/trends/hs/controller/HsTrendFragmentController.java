/*
 * Loads the six body-composition trend packs off the UI thread, hands them to a listener, and
 * builds share payloads from a screen bitmap. The fragment sets the period and the listeners, then
 * calls getTrendData. Each call runs an AsyncTask on a cached pool, and the loads counter lets
 * only the newest result reach the listener. A broadcast with a fixed action becomes a click on a
 * throwaway view that carries SHARE_BUTTON_ID, so the share listener handles it like a button
 * press. init registers that receiver, and onDestroy unregisters it and stops the pool.
 */
package com.ellelor.trends.hs.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.main.controller.UserController;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.hs.model.LineTrendDataPack;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HsTrendFragmentController extends BaseViewController
{
    /**
     * Id set on the throwaway view that the receiver builds; HsTrendFragment.onClick matches on it
     * to start sharing.
     */
    public static final int SHARE_BUTTON_ID = 10099;

    /**
     * Stays RECENT until setPeriod is called; the background task reads it when it runs.
     */
    private TrendPeriod period = TrendPeriod.TREND_RECENT;

    private HsTrendDataController dataController;

    private View.OnClickListener onShareClickListener;

    private CommCloudBPV5 mCommCloudBPV5;

    //刷新数据回调
    private OnResultReceivedListener<List<LineTrendDataPack>> onTrendDataReceivedListener;

    private HsTrendShareReceiver hsTrendShareReceiver;

    private UserController userController;

    /**
     * A cached pool starts a thread for each waiting task, so several loads can run at the same
     * time.
     */
    private ExecutorService taskCache;

    // Counts the loads started, so that only the latest one's result is shown.
    private int loads;

    /**
     * These keys follow the same order as the detail screens that HsTrendFragment.onItemClick
     * opens for positions 0 to 5.
     */
    private String[] dataType = new String[]{"trend_type_weight", "trend_type_bmi",
            "trend_type_fat", "trend_type_water", "trend_type_muscle", "trend_type_bone"};

    public HsTrendFragmentController(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {

        taskCache = Executors.newCachedThreadPool();
        userController = new UserController(getContext());

        mCommCloudBPV5 = new CommCloudBPV5(getContext());

        hsTrendShareReceiver = new HsTrendShareReceiver();

        dataController = new HsTrendDataController(getContext());

        // RECEIVER_NOT_EXPORTED makes the receiver take only broadcasts sent from inside this app;
        // versions before API 33 lack the flag and use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(hsTrendShareReceiver, new IntentFilter("com.ellelor.trends.share.hs"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(hsTrendShareReceiver, new IntentFilter("com.ellelor.trends.share.hs"));
        }

    }

    /**
     * 获取趋势数据
     */
    public void getTrendData()
    {
        // The task reads period when it runs, not when it is queued. On a cached pool, several
        // calls can run at once and finish in any order.
        final int load = ++loads;
        // Example: the Week tab starts load 1, then the Month tab starts load 2. If load 1
        // finishes last, 1 != 2, so its list never reaches the screen.
        new AsyncTask<Void, Void, List<LineTrendDataPack>>()
        {
            @Override
            protected List<LineTrendDataPack> doInBackground(Void... params)
            {

                // Runs on a pool thread, so nothing here may touch views.
                return dataController.getTrendDataPack(dataType, period);

            }

            @Override
            protected void onPostExecute(List<LineTrendDataPack> dataPackList)
            {
                super.onPostExecute(dataPackList);
                // The listener is looked up when the result arrives. If it is null then, or a
                // later load was started (another tab, a resume), the result is dropped.
                if (getOnTrendDataReceivedListener() != null && load == loads)
                {
                    getOnTrendDataReceivedListener().onReceived(dataPackList);
                }
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * 获取分享监听
     * @return
     */
    public View.OnClickListener getOnShareClickListener()
    {
        return onShareClickListener;
    }

    /**
     * 设置分享监听
     * @param onShareClickListener
     */
    public void setOnShareClickListener(View.OnClickListener onShareClickListener)
    {
        this.onShareClickListener = onShareClickListener;
    }


    /**
     * 封装分享数据
     * @param bitmap
     * @return
     */
    public ShareData createShareData(ShareType shareType,Bitmap bitmap)
    {
        ShareData shareData = new ShareData();
        // The text stays empty, and the upload below passes shareData.getText(), so it sends this
        // same value.
        String text = "";
        shareData.setTitle(getContext().getString(R.string.Weight_share_title));
        shareData.setText(text);


        // The bitmap is written to a file, and that path becomes the first item for every share
        // type.
        String shareImagePath = BitmapUtil.saveBitmap(getContext(),bitmap,"/iHealth/HS_Screen_");
        shareData.addItem(new ContentItem(shareImagePath));
        // For QQ and QZone only, the saved image is converted and uploaded, and the returned URL
        // is added as a link item.
        if (shareType == ShareType.TECENT_QQ || shareType == ShareType.TECENT_QZONE)
        {
            ArrayList<String> listAlbumLocalPathes = new ArrayList<String>();
            listAlbumLocalPathes.add(ShareTools.convertImageToString(shareImagePath));
            String imageURL = mCommCloudBPV5.uploadShareTextImage(shareData.getText(),listAlbumLocalPathes);
            shareData.addItem(new LinkItem(imageURL));
        }

        // Adds one ImageItem per address; a null or empty array adds nothing.
        String[] emails = userController.getUserShareEmailArray();
        if(emails !=null && emails.length > 0)
        {

            for (String email : emails)
            {
                ImageItem imageItem = new ImageItem(email);
                shareData.addItem(imageItem);
            }

        }

        return shareData;
    }


    public OnResultReceivedListener<List<LineTrendDataPack>> getOnTrendDataReceivedListener()
    {
        return onTrendDataReceivedListener;
    }

    public void setOnTrendDataReceivedListener(OnResultReceivedListener<List<LineTrendDataPack>> onTrendDataReceivedListener)
    {
        this.onTrendDataReceivedListener = onTrendDataReceivedListener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // After this, getTrendData must not be called, because executeOnExecutor would be rejected
        // by the closed pool.
        taskCache.shutdown();
        taskCache.shutdownNow();

        // Undoes the registration made in init, so the context no longer holds this receiver.
        if (hsTrendShareReceiver != null)
            getContext().unregisterReceiver(hsTrendShareReceiver);
    }

    /**
     * Only stores the period and does not reload; callers such as onCheckedChanged call
     * getTrendData afterwards.
     */
    public void setPeriod(TrendPeriod period)
    {
        this.period = period;
    }

    /**
     * An inner class, so it reaches the controller's share listener; the broadcast is ignored
     * while no listener is set.
     */
    class HsTrendShareReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getOnShareClickListener() != null)
            {
                View v = new View(getContext());
                v.setId(SHARE_BUTTON_ID);
                getOnShareClickListener().onClick(v);
            }
        }
    }
}
