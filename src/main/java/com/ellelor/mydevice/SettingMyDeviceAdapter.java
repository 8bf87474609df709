/*
 * Renders a list of TBDevice records as device rows grouped by family. getView inflates a new row
 * and collects its views. setLogic then works out the family title, icons, display name and
 * shortened MAC into a SetDeviceStatusDate, and setData writes those values into the views and
 * picks the connected or not-connected look. A group header is shown only where a row's family
 * differs from the previous row's family, so the order of the list decides where headers appear.
 */
package com.ellelor.mydevice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

public class SettingMyDeviceAdapter extends BaseAdapter {
    private static final String TAG = SettingMyDeviceAdapter.class.getSimpleName();


    List<TBDevice> tbDevices;

    public SettingMyDeviceAdapter(List<TBDevice> tbDevices) {
        this.tbDevices = tbDevices;
    }
    /**
     * Only replaces the list reference. The caller must call notifyDataSetChanged for the change
     * to appear.
     */
    public void setData(List<TBDevice> tbDevices) {
        this.tbDevices = tbDevices;
    }

    @Override
    public int getCount() {

        // A null list yields zero rows.
        return tbDevices == null ? 0 : tbDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no state carries over
        // from a reused row.
        View floor = UIUtils.inflate(R.layout.setting_mydevice_item);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.item_MyBPdevice =(LinearLayout)floor.findViewById(R.id.item_MyBPdevice);
        viewHolder.added_title = (TextView) floor.findViewById(R.id.added_title);
        viewHolder.textView_deviceType = (TextView) floor.findViewById(R.id.textView_deviceType);
        viewHolder.textView_deviceMac = (TextView) floor.findViewById(R.id.textView_deviceMac);
        viewHolder.textView_isConnect = (TextView) floor.findViewById(R.id.textView_isConnect);
        viewHolder.iv_icon = (ImageView) floor.findViewById(R.id.iv_icon);
        setLogic(viewHolder, tbDevices, postion);
        return floor;
    }



    /**
     * Per-row bag of views, built freshly in getView and handed to setLogic. It is never attached
     * to the row as a tag.
     */
    public class ViewHolder {
        private LinearLayout item_MyBPdevice;
        private TextView added_title;
        private TextView textView_deviceType;
        private TextView textView_deviceMac;
        private TextView textView_isConnect;
        private ImageView iv_icon;
    }

    private void setLogic(ViewHolder holder, List<TBDevice> tbDevices, int position) {
        TBDevice tbDevice = tbDevices.get(position);
        String type = tbDevice.getDeviceType();
        String macs1 = tbDevice.getDeviceId();
        // deviceNames holds the same raw type string as type. setData uses it for its exact-name
        // checks.
        String deviceNames = tbDevice.getDeviceType();
        LogUtils.v(TAG,"setLogic ---> deviceName: " + type + " - mac: " + macs1);


        int deviceConnectState = tbDevice.getDeviceConnectState();
        // Row 0 always shows its header. Later rows hide it when their family matches the previous
        // row's. For types "BP5", "KN-550BT", "HS4", row 1 hides its header (BP and 550 count as
        // one family) and row 2 shows it.
        if (position != 0) {
            String deviceNames1 = tbDevices.get(position).getDeviceType();
            String deviceNames2 = tbDevices.get(position-1).getDeviceType();
            boolean theDevicesIsEqual = theDevicesIsEqual(deviceNames1, deviceNames2);
            if (theDevicesIsEqual) {
                holder.added_title.setVisibility(View.GONE);
            } else{
                holder.added_title.setVisibility(View.VISIBLE);
            }
        } else {
            holder.added_title.setVisibility(View.VISIBLE);
        }

        SetDeviceStatusDate setDeviceStatusDate = new SetDeviceStatusDate();

        setDeviceStatusDate.setIsConnect(UIUtils.getString(R.string.setting_device_isconnect));
        setDeviceStatusDate.setIsNotConnect(UIUtils.getString(R.string.setting_device_notconnect));
        String deviceType = null;
        // Default MAC text, kept for every family except BP, which recomputes it below.
        String deviceMac = MyDeviceComUtils.getDefault().removeColon(macs1);
        // BP is tested first by exact name, and isHaveBp also accepts "Push", so Push rows take
        // this branch. The other families are found by substring. A type that matches none leaves
        // deviceType null, the title unset and both image ids 0.
        if (MyDeviceComUtils.isHaveBp(type)) {
            setDeviceStatusDate.setTitle(UIUtils.getString(R.string.select_device_bp_title));
            setDeviceStatusDate.setImageConnected(R.drawable.setting_mydevice_bp);
            setDeviceStatusDate.setImageNotConnected(R.drawable.setting_mydevice_bp_gray);
            deviceMac = MyDeviceComUtils.getDefault().removeColon(macs1);
            // Keeps characters 6 to 11 of the padded id, which are the last six of a 12-character
            // id: "A1B2C3" becomes "000000A1B2C3" and then "A1B2C3". A padded id shorter than 12
            // characters makes substring throw. Push rows also pass through this line.
            deviceMac = deviceMac.substring(6, 12);
            // Push shows the last four characters instead: "0011223344AB" gives "44AB".
            if (deviceNames.equals("Push")) {
                deviceMac = MyDeviceComUtils.getDefault().removeColon(macs1);
                deviceMac = deviceMac.substring(macs1.length() - 4);
            }

            deviceType = MyDeviceComUtils.getDefault().renameBP(type);

        } else if (type.contains("PO")) {

            // The PO display type is the first space-separated word of the model number. It falls
            // back to the raw type when StringUtils.isAvailable rejects the model number.
            deviceType = tbDevice.getDeviceModeNumber();
            if (StringUtils.isAvailable(deviceType)) {
                String[] s = deviceType.split(" ");
                deviceType = s[0];
            } else {
                deviceType = type;
            }
            setDeviceStatusDate.setTitle(UIUtils.getString(R.string.select_device_po_title));
            setDeviceStatusDate.setImageConnected(R.drawable.setting_mydevice_po);
            setDeviceStatusDate.setImageNotConnected(R.drawable.setting_mydevice_po_gray);
        } else if (type.contains("HS")) {

            String mixtureType = tbDevice.getDeviceType();
            setDeviceStatusDate.setTitle(UIUtils.getString(R.string.select_device_hs_title));
            setDeviceStatusDate.setImageConnected(R.drawable.setting_mydevice_hs);
            setDeviceStatusDate.setImageNotConnected(R.drawable.setting_mydevice_hs_gray);
            // "iHealth HS3" is reduced to "HS3" before the HS renaming is applied.
            mixtureType = MyDeviceComUtils.getDefault().removeiHealth(mixtureType);
            deviceType = MyDeviceComUtils.getDefault().renameHS(mixtureType);
        } else  if (type.contains("AM")) {
            setDeviceStatusDate.setTitle(UIUtils.getString(R.string.select_device_am_title));
            setDeviceStatusDate.setImageConnected(R.drawable.setting_mydevice_am);
            setDeviceStatusDate.setImageNotConnected(R.drawable.setting_mydevice_am_gray);
            deviceType = MyDeviceComUtils.getDefault().renameAM(type);
        } else if (type.contains("TS28B")) {
            setDeviceStatusDate.setTitle(UIUtils.getString(R.string.select_device_therm));
            setDeviceStatusDate.setImageConnected(R.drawable.setting_mydevice_therm);
            setDeviceStatusDate.setImageNotConnected(R.drawable.setting_mydevice_therm_gray);
            // Thermometers show their stored device name rather than a renamed type.
            deviceType = tbDevice.getDeviceName();
        }

        setDeviceStatusDate.setDeviceType(deviceType);

        setDeviceStatusDate.setDeviceMac(deviceMac);
        // setData receives the connection state in its parameter named position.
        setData(deviceConnectState,  holder, setDeviceStatusDate,deviceNames);



    }

    /**
     * Decides family membership by substring. BP, 550 and Push are treated as one family, and
     * TS28B matches only TS28B. ("HS4", "HS6") gives true, ("BP5", "AM4") gives false, and any
     * pair outside these families gives false.
     */
    private boolean theDevicesIsEqual(String deviceNames1, String deviceNames2) {
        if ((deviceNames1.contains("HS") && deviceNames2.contains("HS")) ||
                (deviceNames1.contains("PO") && deviceNames2.contains("PO")) ||
                (deviceNames1.contains("AM") && deviceNames2.contains("AM")) ||
                (deviceNames1.contains("BP") && deviceNames2.contains("BP")) ||
                (deviceNames1.contains("550") && deviceNames2.contains("550")) ||
                (deviceNames1.contains("BP") && deviceNames2.contains("550")) ||
                (deviceNames1.contains("550") && deviceNames2.contains("BP")) ||
                (deviceNames1.contains("Push") && deviceNames2.contains("Push")) ||
                (deviceNames1.contains("Push") && deviceNames2.contains("BP")) ||
                (deviceNames1.contains("Push") && deviceNames2.contains("550")) ||
                (deviceNames1.contains("BP") && deviceNames2.contains("Push")) ||
                (deviceNames1.contains("550") && deviceNames2.contains("Push"))) {
            return true;
        } else if (deviceNames1.contains("TS28B") && deviceNames2.contains("TS28B")){
            return true;
        }
        return false;
    }

    /**
     * The position argument is the device's connection state, not a list index. Fixed names
     * override the connection state; all other rows use it.
     */
    private void setData(int position, ViewHolder holder, SetDeviceStatusDate setDeviceStatusDate, String deviceNames) {
        holder.added_title.setText(setDeviceStatusDate.getTitle());
        holder.textView_deviceMac.setText(setDeviceStatusDate.getDeviceMac());
        // PO rows always show "Air", whatever deviceType setLogic computed.
        if (deviceNames.contains("PO")){
            holder.textView_deviceType.setText("Air");
        }else {
            holder.textView_deviceType.setText(setDeviceStatusDate.getDeviceType());
        }



        // BPM1 and Push always show the connected icon with the status text hidden; INVISIBLE
        // keeps the text's space in the layout. HS5S and HS6 always show the grey icon, and an
        // HS5BT row is hidden with GONE.
        if (deviceNames.equals("BPM1")) {
            holder.iv_icon.setBackgroundResource(setDeviceStatusDate.getImageConnected());
            holder.textView_isConnect.setVisibility(View.INVISIBLE);
        } else if (deviceNames.equals("Push")) {
            holder.iv_icon.setBackgroundResource(setDeviceStatusDate.getImageConnected());
            holder.textView_isConnect.setVisibility(View.INVISIBLE);
            holder.item_MyBPdevice.setBackgroundResource(R.drawable.setting_background_light);
        } else if (deviceNames.equals("HS5S") || deviceNames.equals("HS6")){
            holder.iv_icon.setBackgroundResource(setDeviceStatusDate.getImageNotConnected());
            holder.textView_isConnect.setVisibility(View.INVISIBLE);
        } else if (deviceNames.equals("HS5BT")){
            holder.item_MyBPdevice.setVisibility(View.GONE);
        } else {
            // With the DeviceConnectState codes, CONNECTED (1) counts as connected, while
            // DISCONNECT (2) and CONNECT_FAIL (3) are shown as not connected. A state of 0 also
            // counts as connected.
            if (position < 2) {
                holder.iv_icon.setBackgroundResource(setDeviceStatusDate.getImageConnected());
                holder.textView_isConnect.setText(setDeviceStatusDate.getIsConnect());
                holder.textView_isConnect.setTextColor(UIUtils.getColor(R.color.bind_title));
             } else {
                holder.textView_isConnect.setText(setDeviceStatusDate.getIsNotConnect());
                holder.iv_icon.setBackgroundResource(setDeviceStatusDate.getImageNotConnected());
                holder.textView_isConnect.setTextColor(UIUtils.getColor(R.color.list_gray));
            }
        }
    }
}
