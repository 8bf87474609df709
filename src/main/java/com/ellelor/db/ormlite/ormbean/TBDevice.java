/*
 * Maps one row of the TB_Device table through ORMLite annotations, holding a device's identifiers,
 * firmware and hardware versions, sync state, connection count and connection state. ORMLite reads
 * and writes the annotated public fields directly by their column names. The getter and setter
 * pairs reach the same fields with no checks or conversion, so both paths always see the same
 * values. The key column is generated by the database on insert. The class is Serializable, so a
 * whole record can be passed as one object.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备表:TB_Device,保存当前使用设备的相关信息
 * 
 **/
@DatabaseTable(tableName = "TB_Device")
public class TBDevice implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after the class is rebuilt; changing it
	 * makes Java deserialization of previously written objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7427323370519044519L;

	/**
	 * Because generatedId is set, the database assigns this key when ORMLite creates the row and
	 * ORMLite writes it back into the field; a new object holds the int default 0 until then.
	 */
	@DatabaseField(columnName = "ids", generatedId = true)
	public int devicePrmid;// 主键id
	/**
	 * Column names differ from the field names in case (DeviceId versus deviceId), so any query
	 * that names columns must use these columnName strings, not the Java field names.
	 */
	@DatabaseField(columnName = "DeviceId", dataType = DataType.STRING, width = 128)
	public String deviceId;// 设备MAC
	@DatabaseField(columnName = "DeviceType", dataType = DataType.STRING, width = 128)
	public String deviceType;// 设备类型，BP550BT，HS4SBT
	@DatabaseField(columnName = "DeviceFwver", dataType = DataType.STRING, width = 128)
	public String deviceFwver;// 固件版本
	@DatabaseField(columnName = "DeviceHwver", dataType = DataType.STRING, width = 128)
	public String deviceHwver;// 硬件版本
	@DatabaseField(columnName = "DeviceManufacture", dataType = DataType.STRING, width = 128)
	public String deviceManufacture;// 生产商号
	@DatabaseField(columnName = "DeviceModeNumber", dataType = DataType.STRING, width = 128)
	public String deviceModeNumber;// 设备型号
	@DatabaseField(columnName = "DeviceName", dataType = DataType.STRING, width = 128)
	public String deviceName;// 设备名称
	@DatabaseField(columnName = "DeviceProtocolString", dataType = DataType.STRING, width = 128)
	public String deviceProtocolString;// 设备Protocol编号
	/**
	 * Stored as a plain int; nothing in this class limits it to the four sync codes listed, so
	 * callers have to keep it within 0 to 3 themselves.
	 */
	@DatabaseField(columnName = "DeviceChangetype", dataType = DataType.INTEGER, width = 4)
	public int deviceChangetype;// 数据同步类型：0/插入，1/修改，2/删除，3/已同步
	@DatabaseField(columnName = "DeviceTs", dataType = DataType.LONG, width = 10)
	public long deviceTs;// 数据改变时间戳
	/**
	 * Only a stored counter: no method here increments it, so counting a connection means reading
	 * the value, adding one and setting it back.
	 */
	@DatabaseField(columnName = "DeviceTimes", dataType = DataType.INTEGER, width = 4)
	public int deviceTimes;// 秤连接次数
	/**
	 * Also a plain int, with no check against the 0/1 states given in its comment.
	 */
	@DatabaseField(columnName = "DeviceConnectState", dataType = DataType.INTEGER, width = 4)
	public int deviceConnectState;// 设备连接状态：0/未连接，1/连接
	@DatabaseField(columnName = "DeviceFwverNew", dataType = DataType.STRING, width = 128)
	public String deviceFwverNew;// 最新的固件版本
	@DatabaseField(columnName = "Device_iHealthCloud", dataType = DataType.STRING, width = 128)
	public String device_iHealthCloud;// 登录账号ID（UUID），创建、修改人ID

	/**
	 * @return devicePrmid
	 */
	public int getDevicePrmid() {
		return devicePrmid;
	}

	/**
	 * @param devicePrmid
	 *            要设置的 devicePrmid
	 */
	public void setDevicePrmid(int devicePrmid) {
		// Changing the key on an object that is already stored makes a later ORMLite update or
		// delete by id act on whatever row has the new value.
		this.devicePrmid = devicePrmid;
	}

	/**
	 * @return deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            要设置的 deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType
	 *            要设置的 deviceType
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @return deviceFwver
	 */
	public String getDeviceFwver() {
		return deviceFwver;
	}

	/**
	 * @param deviceFwver
	 *            要设置的 deviceFwver
	 */
	public void setDeviceFwver(String deviceFwver) {
		this.deviceFwver = deviceFwver;
	}

	/**
	 * @return deviceHwver
	 */
	public String getDeviceHwver() {
		return deviceHwver;
	}

	/**
	 * @param deviceHwver
	 *            要设置的 deviceHwver
	 */
	public void setDeviceHwver(String deviceHwver) {
		this.deviceHwver = deviceHwver;
	}

	/**
	 * @return deviceManufacture
	 */
	public String getDeviceManufacture() {
		return deviceManufacture;
	}

	/**
	 * @param deviceManufacture
	 *            要设置的 deviceManufacture
	 */
	public void setDeviceManufacture(String deviceManufacture) {
		this.deviceManufacture = deviceManufacture;
	}

	/**
	 * @return deviceModeNumber
	 */
	public String getDeviceModeNumber() {
		return deviceModeNumber;
	}

	/**
	 * @param deviceModeNumber
	 *            要设置的 deviceModeNumber
	 */
	public void setDeviceModeNumber(String deviceModeNumber) {
		this.deviceModeNumber = deviceModeNumber;
	}

	/**
	 * @return deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *            要设置的 deviceName
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return deviceProtocolString
	 */
	public String getDeviceProtocolString() {
		return deviceProtocolString;
	}

	/**
	 * @param deviceProtocolString
	 *            要设置的 deviceProtocolString
	 */
	public void setDeviceProtocolString(String deviceProtocolString) {
		this.deviceProtocolString = deviceProtocolString;
	}

	/**
	 * @return deviceChangetype
	 */
	public int getDeviceChangetype() {
		return deviceChangetype;
	}

	/**
	 * @param deviceChangetype
	 *            要设置的 deviceChangetype
	 */
	public void setDeviceChangetype(int deviceChangetype) {
		this.deviceChangetype = deviceChangetype;
	}

	/**
	 * @return deviceTs
	 */
	public long getDeviceTs() {
		return deviceTs;
	}

	/**
	 * @param deviceTs
	 *            要设置的 deviceTs
	 */
	public void setDeviceTs(long deviceTs) {
		// Nothing here updates this timestamp when other fields change; it holds only what a
		// caller last stored.
		this.deviceTs = deviceTs;
	}

	/**
	 * @return deviceTimes
	 */
	public int getDeviceTimes() {
		return deviceTimes;
	}

	/**
	 * @param deviceTimes
	 *            要设置的 deviceTimes
	 */
	public void setDeviceTimes(int deviceTimes) {
		this.deviceTimes = deviceTimes;
	}

	/**
	 * @return deviceConnectState
	 */
	public int getDeviceConnectState() {
		return deviceConnectState;
	}

	/**
	 * @param deviceConnectState
	 *            要设置的 deviceConnectState
	 */
	public void setDeviceConnectState(int deviceConnectState) {
		this.deviceConnectState = deviceConnectState;
	}

	/**
	 * @return deviceFwverNew
	 */
	public String getDeviceFwverNew() {
		return deviceFwverNew;
	}

	/**
	 * @param deviceFwverNew
	 *            要设置的 deviceFwverNew
	 */
	public void setDeviceFwverNew(String deviceFwverNew) {
		// Kept separate from deviceFwver, and no method here compares the two versions.
		this.deviceFwverNew = deviceFwverNew;
	}

	/**
	 * @return the device_iHealthCloud
	 */
	public String getDevice_iHealthCloud() {
		return device_iHealthCloud;
	}

	/**
	 * @param device_iHealthCloud
	 *            the device_iHealthCloud to set
	 */
	public void setDevice_iHealthCloud(String device_iHealthCloud) {
		this.device_iHealthCloud = device_iHealthCloud;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and numbers are not, so a null string prints
		// as 'null' inside quotes; a new object's output begins TBDevice{devicePrmid=0,
		// deviceId='null'. The quote chars are appended as characters rather than added as numbers
		// because the expression starts with a String.
		return "TBDevice{" + "devicePrmid=" + devicePrmid + ", deviceId='"
				+ deviceId + '\'' + ", deviceType='" + deviceType + '\''
				+ ", deviceFwver='" + deviceFwver + '\'' + ", deviceHwver='"
				+ deviceHwver + '\'' + ", deviceManufacture='"
				+ deviceManufacture + '\'' + ", deviceModeNumber='"
				+ deviceModeNumber + '\'' + ", deviceName='" + deviceName
				+ '\'' + ", deviceProtocolString='" + deviceProtocolString
				+ '\'' + ", deviceChangetype=" + deviceChangetype
				+ ", deviceTs=" + deviceTs + ", deviceTimes=" + deviceTimes
				+ ", deviceConnectState=" + deviceConnectState
				+ ", deviceFwverNew='" + deviceFwverNew + '\''
				+ ", device_iHealthCloud='" + device_iHealthCloud + '\'' + '}';
	}
}
