/*
 * Binds one category row of the select-new-device list and runs its picture slideshow. The
 * constructor loads the five picture arrays once. It also attaches a listener that cancels all
 * posted work when the row leaves the window and reposts started loops when it returns. bindView
 * looks up the views, shows the one picture view matching bean.id "1" to "5", restores arrow and
 * divider state from bean.isExpand, wires the click and starts at most one slideshow. Ids "1" to
 * "3" expand or collapse their children through the item listener; ids "4" and "5" post an
 * EventBus event instead.
 */
package com.ellelor.device.guide.viewholder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.cloud.dao.BPM1.ShareDeviceModel;
import com.ellelor.device.guide.SelectNewDeviceActivity;
import com.ellelor.device.guide.bean.SelectNewDeviceActivityDataBean;
import com.ellelor.device.guide.bean.SelectNewDeviceClickCheckBluetoothSendBean;
import com.ellelor.device.guide.iinterface.RecyclerViewItemClickListenerFromSelectNewDevice;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ParentItemViewHolderFromSelectNewDevice extends BaseViewHolder
{
    private View view;
    private Context context;
    /**
     * The context must be a SelectNewDeviceActivity, or the cast in the constructor throws; the
     * activity is used for runOnUiThread.
     */
    private SelectNewDeviceActivity activity;
    /**
     * These flags stop a slideshow from being posted twice when the holder is bound again. Nothing
     * here resets them. Callbacks are removed while the row is detached from the window and a
     * started loop is posted again when the row is attached.
     */
    private boolean isBpExecuteTimerTask = false;
    private boolean isHsExecuteTimerTask = false;
    private boolean isAmExecuteTimerTask = false;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the holder.
     * All three slideshow loops share it, which is why one removeCallbacksAndMessages(null) stops
     * them all.
     */
    private Handler handler;
    private LinearLayout containerLayout;
    private TextView deviceTypeName;
    private ImageView redDotTipsImageView;
    private ImageView bpDevicePicImageView;
    private ImageView hsDevicePicImageView;
    private ImageView amDevicePicImageView;
    private ImageView poDevicePicImageView;
    private ImageView thermDevicePicImageView;
    private ImageView arrowDownImageView;
    private View divider;
    /**
     * Loaded once per holder in the constructor and reused across binds; each holds drawable
     * resource ids read with getResourceId.
     */
    private TypedArray bpPicTypeArray;
    private TypedArray hsPicTypeArray;
    private TypedArray amPicTypeArray;
    private TypedArray poPicTypeArray;
    private TypedArray thermPicTypeArray;
    /**
     * Step counters for the slideshows; each run increments first, so the first image shown after
     * the one set at bind is index 1.
     */
    private int bpPicCount;
    private int hsPicCount;
    private int amPicCount;

    /**
     * Each run advances the counter, shows image count % length, then reposts itself 2000 ms
     * later, forming a loop that lasts until the handler's callbacks are removed. With three
     * images, runs show indices 1, 2, 0, 1 and so on. The array must not be empty, since the
     * modulo would divide by zero.
     */
    private Runnable bpPicSlideshowRunnable = new Runnable() {
    @Override
    public void run() {
        bpPicCount++;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                bpDevicePicImageView.setImageResource(bpPicTypeArray.getResourceId((bpPicCount % bpPicTypeArray.length()), 0));
                handler.postDelayed(bpPicSlideshowRunnable, 2000);
            }
        });
    }
};

    private Runnable hsPicSlideshowRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Same loop as the bp slideshow, but every 4000 ms over hsPicTypeArray.
            hsPicCount++;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hsDevicePicImageView.setImageResource(hsPicTypeArray.getResourceId((hsPicCount % hsPicTypeArray.length()), 0));
                    handler.postDelayed(hsPicSlideshowRunnable, 4000);
                }
            });
        }
    };

    private Runnable amPicSlideshowRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Same loop every 6000 ms over amPicTypeArray.
            amPicCount++;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    amDevicePicImageView.setImageResource(amPicTypeArray.getResourceId((amPicCount % amPicTypeArray.length()), 0));
                    handler.postDelayed(amPicSlideshowRunnable, 6000);
                }
            });
        }
    };

    public ParentItemViewHolderFromSelectNewDevice(Context context, View view)
    {
        super(view);
        this.view = view;
        this.context = context;
        this.activity = (SelectNewDeviceActivity) context;
        handler = new Handler();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                // Clearing first keeps a loop from running twice if a post is still queued when
                // the row is attached again.
                handler.removeCallbacksAndMessages(null);
                if (isBpExecuteTimerTask) handler.postDelayed(bpPicSlideshowRunnable, 2000);
                if (isHsExecuteTimerTask) handler.postDelayed(hsPicSlideshowRunnable, 4000);
                if (isAmExecuteTimerTask) handler.postDelayed(amPicSlideshowRunnable, 6000);
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                // The counters keep their values, so a resumed loop continues from the image it
                // had reached rather than from index 0.
                handler.removeCallbacksAndMessages(null);
            }
        });
        // The country is read once here, so a holder's bp image set does not follow a later change
        // of the country setting.
        if (CountrySet.getCurrentCountry().equals("CN")){
            // 中国版本，不显示BPM1和BP5S
            bpPicTypeArray = UIUtils.getIntegerArray(R.array.select_new_device_bp_no_bpm1_bp5s_integer_array);
        }else {
            // 显示全部血压设备
            bpPicTypeArray = UIUtils.getIntegerArray(R.array.select_new_device_bp_integer_array);
        }
        hsPicTypeArray = UIUtils.getIntegerArray(R.array.select_new_device_hs_integer_array);
        amPicTypeArray = UIUtils.getIntegerArray(R.array.select_new_device_am_integer_array);
        poPicTypeArray = UIUtils.getIntegerArray(R.array.select_new_device_po_integer_array);
        thermPicTypeArray = UIUtils.getIntegerArray(R.array.select_new_device_therm_integer_array);
    }

    public void bindView(final SelectNewDeviceActivityDataBean bean, final RecyclerViewItemClickListenerFromSelectNewDevice itemClickListener)
    {
        // Views are looked up again on every bind and stored in fields that the runnables, click
        // handler and animator read later.
        containerLayout = (LinearLayout) view.findViewById(R.id.container);
        deviceTypeName = (TextView) view.findViewById(R.id.device_type_name);
        redDotTipsImageView = (ImageView) view.findViewById(R.id.red_dot_tips);
        bpDevicePicImageView = (ImageView) view.findViewById(R.id.bp_device_pic);
        hsDevicePicImageView = (ImageView) view.findViewById(R.id.hs_device_pic);
        amDevicePicImageView = (ImageView) view.findViewById(R.id.am_device_pic);
        poDevicePicImageView = (ImageView) view.findViewById(R.id.po_device_pic);
        thermDevicePicImageView = (ImageView) view.findViewById(R.id.therm_device_pic);
        arrowDownImageView = (ImageView) view.findViewById(R.id.arrow_down);
        divider = (View) view.findViewById(R.id.divider_view);

        deviceTypeName.setText(bean.titleText);
        deviceTypeName.setTypeface(AppsDeviceParameters.typeFace);

        // Ids are compared as strings, so bean.id must be non-null; each check calls equals on it.
        showRedDot(bean);

        // 血氧仪、体温枪没有下拉按钮
        if (bean.id.equals("4") || bean.id.equals("5"))
        {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            arrowDownImageView.setVisibility(View.INVISIBLE);
        }
        else
        {
            arrowDownImageView.setVisibility(View.VISIBLE);
        }
        // Pictures are chosen first, then rotation and divider state, then the click; the
        // slideshow is posted last, after the first image has been set.
        initDevicePicImageView(bean);
        showArrowAnimation(bean, divider);
        initClickListener(bean, itemClickListener);
        startTimerTask(bean);
    }

    private void showRedDot(SelectNewDeviceActivityDataBean bean){
        // Only id "1" touches the red dot; for any other id its visibility stays as an earlier
        // bind or the layout left it.
        if (bean.id.equals("1"))
        {
            if (ShareDeviceModel.showNewShareDeviceRemind())
            {
                redDotTipsImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                redDotTipsImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each branch shows one picture view, hides the other four and sets index 0 of the matching
     * array; getResourceId falls back to 0 for an empty array. An id outside "1" to "5" changes
     * none of the picture views.
     */
    private void initDevicePicImageView(SelectNewDeviceActivityDataBean bean){
        if (bean.id.equals("1")){
            // 血压
            showBpDevicePicImageView();
            bpDevicePicImageView.setImageResource(bpPicTypeArray.getResourceId(0, 0));
        }else if (bean.id.equals("2")){
            // 体重秤
            showHsDevicePicImageView();
            hsDevicePicImageView.setImageResource(hsPicTypeArray.getResourceId(0, 0));
        }else if (bean.id.equals("3")){
            // 运动
            showAmDevicePicImageView();
            amDevicePicImageView.setImageResource(amPicTypeArray.getResourceId(0, 0));
        } else if (bean.id.equals("4")){
            // 血氧
            showPoDevicePicImageView();
            poDevicePicImageView.setImageResource(poPicTypeArray.getResourceId(0, 0));
        } else if (bean.id.equals("5")){
            // 体温
            showthermDevicePicImageView();
            thermDevicePicImageView.setImageResource(thermPicTypeArray.getResourceId(0, 0));
        }
    }

    /**
     * The five show helpers differ only in which view is VISIBLE; the others are GONE, so they
     * take no space.
     */
    private void showBpDevicePicImageView(){
        bpDevicePicImageView.setVisibility(View.VISIBLE);
        hsDevicePicImageView.setVisibility(View.GONE);
        amDevicePicImageView.setVisibility(View.GONE);
        poDevicePicImageView.setVisibility(View.GONE);
        thermDevicePicImageView.setVisibility(View.GONE);
    }

    private void showHsDevicePicImageView(){
        bpDevicePicImageView.setVisibility(View.GONE);
        hsDevicePicImageView.setVisibility(View.VISIBLE);
        amDevicePicImageView.setVisibility(View.GONE);
        poDevicePicImageView.setVisibility(View.GONE);
        thermDevicePicImageView.setVisibility(View.GONE);
    }

    private void showAmDevicePicImageView(){
        bpDevicePicImageView.setVisibility(View.GONE);
        hsDevicePicImageView.setVisibility(View.GONE);
        amDevicePicImageView.setVisibility(View.VISIBLE);
        poDevicePicImageView.setVisibility(View.GONE);
        thermDevicePicImageView.setVisibility(View.GONE);
    }

    private void showPoDevicePicImageView(){
        bpDevicePicImageView.setVisibility(View.GONE);
        hsDevicePicImageView.setVisibility(View.GONE);
        amDevicePicImageView.setVisibility(View.GONE);
        poDevicePicImageView.setVisibility(View.VISIBLE);
        thermDevicePicImageView.setVisibility(View.GONE);
    }

    private void showthermDevicePicImageView(){
        bpDevicePicImageView.setVisibility(View.GONE);
        hsDevicePicImageView.setVisibility(View.GONE);
        amDevicePicImageView.setVisibility(View.GONE);
        poDevicePicImageView.setVisibility(View.GONE);
        thermDevicePicImageView.setVisibility(View.VISIBLE);
    }

    private void startTimerTask(SelectNewDeviceActivityDataBean bean){
        // The else-if chain posts at most one loop per bind, and the flag check skips a loop this
        // holder has already started. Binding the same row twice therefore does not put two copies
        // of one runnable in the queue.
        if (bean.id.equals("1") && !isBpExecuteTimerTask)
        {
            isBpExecuteTimerTask = true;
            handler.postDelayed(bpPicSlideshowRunnable, 2000);
        }
        else if (bean.id.equals("2") && !isHsExecuteTimerTask)
        {
            isHsExecuteTimerTask = true;
            handler.postDelayed(hsPicSlideshowRunnable, 4000);
        }
        else if (bean.id.equals("3") && !isAmExecuteTimerTask)
        {
            isAmExecuteTimerTask = true;
            handler.postDelayed(amPicSlideshowRunnable, 6000);
        }
    }

    private void initClickListener(final SelectNewDeviceActivityDataBean bean, final RecyclerViewItemClickListenerFromSelectNewDevice itemClickListener){
        // One click runs both steps. For ids "4" and "5" only goToActivity acts; for the others
        // only the expand toggle acts, and it needs a non-null listener.
        containerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                expendChildLayout(itemClickListener, bean);
                goToActivity(bean);
            }
        });
    }

    private void goToActivity(SelectNewDeviceActivityDataBean bean){
        // The string sent names the device for the Bluetooth check; ids other than "4" and "5"
        // post nothing.
        if (bean.id.equals("4"))
        {
            sendEventBusPostToSelectNewDeviceActivityCheckBluetooth("PO");
        }
        else if (bean.id.equals("5"))
        {
            sendEventBusPostToSelectNewDeviceActivityCheckBluetooth("TS28B");
        }
    }

    private void sendEventBusPostToSelectNewDeviceActivityCheckBluetooth(String deviceNameWhenClick){
        // 需要先检查手机是否支持蓝牙
        SelectNewDeviceClickCheckBluetoothSendBean selectNewDeviceClickCheckBluetoothSendBean = new SelectNewDeviceClickCheckBluetoothSendBean();
        selectNewDeviceClickCheckBluetoothSendBean.deviceNameWhenClick = deviceNameWhenClick;
        // Posted on the default EventBus, so any subscriber for this bean type receives it.
        EventBus.getDefault().post(selectNewDeviceClickCheckBluetoothSendBean);
    }

    private void expendChildLayout(RecyclerViewItemClickListenerFromSelectNewDevice itemClickListener, SelectNewDeviceActivityDataBean bean){
        // 非血氧仪、非体温枪情况下才可以展开
        if (itemClickListener != null && (!bean.id.equals("4") && !bean.id.equals("5")))
        {
            // The toggle state lives on the bean, not the holder, so it survives recycling, and
            // showArrowAnimation reads it on the next bind.
            if (bean.isExpand)
            {
                // 关闭下级菜单
                itemClickListener.onHideChildren(bean);
                bean.isExpand = false;
                rotationExpandIcon(-180f, 0f);
                // A new Timer is created for each collapse. Its task runs on the timer's thread,
                // so the divider change is handed to the UI thread, 400 ms after the collapse
                // starts.
                Timer timer = new Timer();
                 timer.schedule(new TimerTask()
                {
                    @Override
                     public void run()
                     {
                        activity.runOnUiThread(new Runnable() {
                        @Override
                         public void run() {
                                divider.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 400);
            }else
            {
                // 展开下级菜单
                itemClickListener.onExpandChildren(bean);
                // On expand the divider goes at once, while on collapse it returns only after the
                // delay.
                divider.setVisibility(View.GONE);
                bean.isExpand = true;
                rotationExpandIcon(0f, -180f);
            }
        }
    }

    private void showArrowAnimation(SelectNewDeviceActivityDataBean bean, View view){
        // The layout params are set back unchanged, so the arrow's position is not altered here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowDownImageView.getLayoutParams();
        arrowDownImageView.setLayoutParams(params);

        // Rotation is set without animation, so a rebound row shows the saved state at once. A
        // rotation of 180 degrees looks the same as the -180 at which the expand animation ends.
        if (bean.isExpand)
        {
            // 展开状态
            arrowDownImageView.setRotation(180f);
            view.setVisibility(View.GONE);
        }else
        {
            // 普通状态
            arrowDownImageView.setRotation(0f);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void rotationExpandIcon(float from, float to)
    {
        // On API levels below HONEYCOMB no animation runs, and a click does not change the arrow's
        // rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // ofFloat is the static ValueAnimator factory here, so the animator targets no object
            // and only produces values. The update listener copies each value to the arrow's
            // rotation over 500 ms, slowing toward the end.
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (float) animation.getAnimatedValue();
                    arrowDownImageView.setRotation(value);
                }
            });
            valueAnimator.start();
        }
    }
}
