/*
 * Holds three share-request strings and adds one static check that uses stored preferences to
 * decide whether to show a new shared-device reminder. The check builds two preference keys by
 * appending the current user name, parses the stored text with Gson into a message body, and
 * returns true only when every condition passes.
 */
package com.ellelor.cloud.dao.BPM1;

import com.google.gson.Gson;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.push.bean.MessageBody;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.PreferencesUtils;

public class ShareDeviceModel {

    private String MAC;
    private String Model;
    private String User;

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String User) {
        this.User = User;
    }

    public static boolean showNewShareDeviceRemind() {
        // Before parsing, the per-user read flag must be false (its default is false) and the
        // stored device text must be non-empty.
        if (!PreferencesUtils.getInstance().getPreferenceBoolean("isReadShareDevice"
                + AppsDeviceParameters.CurrentUser_Name, false) && !PreferencesUtils.getInstance().getPreferenceString("device"
                + AppsDeviceParameters.CurrentUser_Name).equals("")) {

            MessageBody body = new Gson().fromJson(PreferencesUtils.getInstance().getPreferenceString("device"
                    + AppsDeviceParameters.CurrentUser_Name), MessageBody.class);
            // The result is true only if the message is addressed to the current user, the current
            // country is not CN in any letter case, and the message device type is BPM1 ignoring
            // case.
            if (body != null && body.getTo() != null && AppsDeviceParameters.CurrentUser_Name.equals(body.getTo())
                    && !"CN".equalsIgnoreCase(CountrySet.getCurrentCountry())
                    && "BPM1".equalsIgnoreCase(body.getMessage().getDeviceType())) {

                return true;
            }
        }
        return false;
    }
}
