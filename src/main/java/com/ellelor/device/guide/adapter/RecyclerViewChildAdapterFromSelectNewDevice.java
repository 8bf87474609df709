/*
 * Shows the device entries of one expanded group as image-and-name items, each built from a bean
 * carrying the display name, the parent group id and a drawable resource id. On bind, each item
 * gets its image, a red dot (only for names containing "BPM1") and a text size chosen from the
 * name and the screen size. A tap on the image is routed by the group id to name-based rules. Each
 * rule posts the device name on the default EventBus as one of two bean types, one of them asking
 * the subscriber to check Bluetooth first.
 */
package com.ellelor.device.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.cloud.dao.BPM1.ShareDeviceModel;
import com.ellelor.device.guide.bean.SelectNewDeviceActivityChildDataBean;
import com.ellelor.device.guide.bean.SelectNewDeviceClickCheckBluetoothSendBean;
import com.ellelor.device.guide.bean.SelectNewDeviceClickSendBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerViewChildAdapterFromSelectNewDevice extends RecyclerView.Adapter<RecyclerViewChildAdapterFromSelectNewDevice.ViewHolder> {

    private Context context;
    private List<SelectNewDeviceActivityChildDataBean> list;
    private ViewHolder holder;

    public RecyclerViewChildAdapterFromSelectNewDevice(Context context, List<SelectNewDeviceActivityChildDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_new_device_child_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        this.holder = holder;
        // Captured as final so the click listener compares this item's group id; ids other than
        // "1", "2" and "3" make the image tap do nothing.
        final String id = list.get(position).id;
        holder.deviceNameTextView.setText(list.get(position).childNameString);
        // typedChildPic is the resource id that
        // SelectNewDeviceRecyclerViewAdapter.packageChildItemData read from the group's integer
        // array at the same index as the name.
        ImageUtils.setBackgroundCompatibilityToView(holder.devicePicImageView, context.getResources().getDrawable
                (list.get(position).typedChildPic));
        // Red dot first, then text size; both read the name from the same list entry.
        showRedDot(holder, position);
        adapterTextSize(holder, position);
        holder.devicePicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
                    case "1":
                        handleBpClickLogic(position, holder);
                        break;
                    case "2":
                        handleHsClickLogic(position);
                        break;
                    case "3":
                        handleAmLogic(position);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void adapterTextSize(ViewHolder holder, int position) {

        // 480x800 屏幕单独调整字号
        if (AdaptationUtils.getInstance().is480_800(context)) {

            if (list.get(position).childNameString.contains("BP3L")) {

                holder.deviceNameTextView.setTextSize(14);

            } else {

                holder.deviceNameTextView.setTextSize(17);

            }

        }

        // This check runs after the screen-size branch, so it wins: on a 480x800 screen a name
        // containing "550" first gets 17 and then ends at 16.
        if (list.get(position).childNameString.contains("550")) {

            holder.deviceNameTextView.setTextSize(16);

        }
    }

    private void handleAmLogic(int position) {

        // Every entry in group "3" goes through the Bluetooth-check event, whatever its name.
        sendEventBusPostToSelectNewDeviceActivityCheckBluetooth(list.get(position).childNameString);
    }

    private void handleHsClickLogic(int position) {
        // Names containing "HS5S" or "HS6" are posted without the Bluetooth check. All other
        // entries in group "2" get the check event.
        if (list.get(position).childNameString.contains("HS5S") || list.get(position).childNameString.contains("HS6")) {

            sendEventBusPostToSelectNewDeviceActivity(list.get(position).childNameString);

        } else {

            // 需要检查手机蓝牙
            sendEventBusPostToSelectNewDeviceActivityCheckBluetooth(list.get(position).childNameString);

        }
    }

    private void handleBpClickLogic(int position, ViewHolder holder) {
        // This is an exact case-insensitive match, so "BP3L" does not match "BP3". Unless it
        // contains "BPM1", such a name falls through to the Bluetooth-check branch.
        if (list.get(position).childNameString.equalsIgnoreCase("BP3")) {

            sendEventBusPostToSelectNewDeviceActivity(list.get(position).childNameString);

        } else if (list.get(position).childNameString.contains("BPM1")) {

            // The literal "BPM1" is posted, not the item's full name, so subscribers see the same
            // name for every BPM1 variant.
            clickBpm1Logic(holder, "BPM1");

        } else {

            // 需要检查手机蓝牙
            sendEventBusPostToSelectNewDeviceActivityCheckBluetooth(list.get(position).childNameString);

        }
    }

    /**
     * 点击bpm1设备的情况
     */
    private void clickBpm1Logic(ViewHolder holder, String deviceName) {

        // 首先需要隐藏小红点
        holder.redDotImageView.setVisibility(View.INVISIBLE);
        // Hiding the dot only changes this view; the next bind calls showRedDot, which asks
        // ShareDeviceModel again.
        sendEventBusPostToSelectNewDeviceActivity(deviceName);
    }

    /**
     * 发送点击的设备名，不需要检查蓝牙开关
     */
    private void sendEventBusPostToSelectNewDeviceActivity(String deviceNameWhenClick) {

        SelectNewDeviceClickSendBean sendDeviceName = new SelectNewDeviceClickSendBean();
        sendDeviceName.deviceNameWhenClick = deviceNameWhenClick;
        // EventBus delivers by event class, so subscribers tell this path from the Bluetooth-check
        // one by the bean type alone.
        EventBus.getDefault().post(sendDeviceName);
    }

    /**
     * 发送点击的设备名，需要检查蓝牙开关
     */
    private void sendEventBusPostToSelectNewDeviceActivityCheckBluetooth(String deviceNameWhenClick) {

        SelectNewDeviceClickCheckBluetoothSendBean sendDeviceName = new SelectNewDeviceClickCheckBluetoothSendBean();
        sendDeviceName.deviceNameWhenClick = deviceNameWhenClick;
        EventBus.getDefault().post(sendDeviceName);
    }

    /**
     * 判断该设备是否显示小红点
     */
    private void showRedDot(ViewHolder holder, int position) {

        if (list.get(position).childNameString.contains("BPM1")) {

            // Only BPM1 rows have their visibility set here; other rows are left as they are.
            boolean isShow1 = ShareDeviceModel.showNewShareDeviceRemind();
            if (isShow1) {

                holder.redDotImageView.setVisibility(View.VISIBLE);
            } else {

                holder.redDotImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        // A null or empty list reports zero items, so no bind runs.
        if (list != null && list.size() > 0) {

            return list.size();
        }

        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView devicePicImageView;
        TextView deviceNameTextView;
        ImageView redDotImageView;

        public ViewHolder(View view) {
            super(view);
            devicePicImageView = (ImageView) view.findViewById(R.id.device_image_view);
            deviceNameTextView = (TextView) view.findViewById(R.id.device_name_text_view);
            redDotImageView = (ImageView) view.findViewById(R.id.device_red_dot_tips);

            // The shared typeface is set once, when the holder is created, not on every bind.
            deviceNameTextView.setTypeface(AppsDeviceParameters.typeFace);
        }

    }
}
