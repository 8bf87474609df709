package com.ellelor.db.ormlite.ormbean;

import com.ellelor.utils.PreferencesUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Server-side authentication tokens.
 */
@DatabaseTable(tableName = "TB_USERTOKEN")
public class TBUserToken implements Serializable {

    /**
     * Kept fixed so previously serialized tokens still deserialize. Changing it breaks reading
     * those streams.
     */
    private static final long serialVersionUID = 1126117367687231313L;
    /**
     * set table primary key.
     */
    @DatabaseField(columnName = "ids", generatedId = true)
    public int devicePrmid;

    /**
     * iHealth ID.
     */
    @DatabaseField(columnName = "iHealthID", width = 128, dataType = DataType.STRING)
    public String iHealthID;

    /**
     * userRegion.
     */
    @DatabaseField(columnName = "RegionHost", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String regionHost;

    /**
     * server verify token for accessToken.
     */
    @DatabaseField(columnName = "AccessToken", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String accessToken;

    /**
     * server verify token for RefreshToken.
     */
    @DatabaseField(columnName = "RefreshToken", defaultValue = "", width = 128, dataType = DataType.STRING)
    public String refreshToken;

    public int getDevicePrmid() {
        return devicePrmid;
    }

    /**
     * generatedId means the database assigns this on insert; overwriting it changes which row
     * later updates target.
     */
    public TBUserToken setDevicePrmid(int devicePrmid) {
        this.devicePrmid = devicePrmid;
        return this;
    }

    public String getiHealthID() {
        return iHealthID;
    }

    public TBUserToken setiHealthID(String iHealthID) {
        this.iHealthID = iHealthID;
        return this;
    }

    public String getRegionHost() {
        return regionHost;
    }

    public TBUserToken setRegionHost(String regionHost) {
        this.regionHost = regionHost;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public TBUserToken setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public TBUserToken setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    /**
     * Summary : Save the data to the local Notes : Invoke PreferencesUtils.getInstance()
     * .savePreferencesBean("wholetokendata", iHealthID, this);
     *
     * @see PreferencesUtils#savePreferencesBean(String, String, Object)
     */
    public void save() {
        // Keyed by iHealthID, not a user name. iHealthID is not declared unique in TB_USERTOKEN,
        // so the table can hold several rows for one ID while this copy is keyed by it.
        save(iHealthID);
    }

    /**
     * Summary : Save the data to the local Notes : Invoke PreferencesUtils.getInstance()
     * .savePreferencesBean("wholetokendata", user_name, this);
     *
     * @param user_name key the data is saved under
     * @see PreferencesUtils#savePreferencesBean(String, String, Object)
     */
    public void save(String user_name) {
        // Writes only to the preferences store under "wholetokendata". The TB_USERTOKEN row is not
        // updated here.
        PreferencesUtils.getInstance().savePreferencesBean("wholetokendata", user_name, this);
    }

    @Override
    public String toString() {
        return "TBUserToken{" + "devicePrmid=" + devicePrmid + ", iHealthID='" + iHealthID + '\'' + ", regionHost='"
                + regionHost + '\'' + ", accessToken='" + accessToken + '\'' + ", refreshToken='" + refreshToken + '\''
                + '}';
    }
}
