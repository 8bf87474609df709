/*
 * Mutable holder for the result of a cloud firmware query, handed to the UI layer for display.
 * Each field is read and written through a plain getter and setter pair with no validation or
 * conversion. Nothing is initialised here, so unset strings stay null, ints stay 0 and the boolean
 * stays false. toString renders every field, which makes the object easy to log after it has been
 * filled in.
 */
package com.ellelor.upgrade.entity;

/**
 *
 * 从云端查询返回的数据类型，用来传递给UI层显示使用。
 *
 */

public class QueryReturnEntity {

    /**
     * 固件描述内容
     */
    private String description;

    /**
     * 最新的版本
     */
    private String latestVersion;

    /**
     * 是否强制升级
     */
    private int mandatoryUpgrade;

    /**
     * 产品类型
     */
    private String productModel;

    /**
     * 硬件版本
     */
    private String hardwareVersion;

    /**
     * 编号
     */
    private String productNum;

    /**
     * 固件版本
     */
    private String version;
    /**
     * 是否需要升级
     */
    private int upgrageFlag;

    /**
     * 是否有固件版本
     */
    private boolean ishaveFirmwareVersion;

    /**
     * 枚举查询相关的url
     * 1.固件下载地址
     * 2.固件信息地址
     * 3.Sdk版本信息地址
     */
    private String fileInfoUrl;

    /**
     * 固件包下载地址
     */
    private String fileUrl;

    /**
     * 设备类型：BP3,BT ... examtple: 1111-1111-1111
     */
    private String productType;

    /**
     * Stays 0 until setFirmwareId is called, so a 0 here cannot be told apart from an id that was
     * never set.
     */
    private int firmwareId; //固件id

    /**
     * Returns the stored text unchanged; null if it was never set.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * Returns the raw int exactly as stored; no mapping to a yes or no meaning is done in this
     * class.
     */
    public int getMandatoryUpgrade() {
        return mandatoryUpgrade;
    }

    /**
     * Any int is accepted without a range check.
     */
    public void setMandatoryUpgrade(int mandatoryUpgrade) {
        this.mandatoryUpgrade = mandatoryUpgrade;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    /**
     * The version of the queried firmware, kept separately from latestVersion; this class does not
     * compare the two.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Raw int flag held apart from mandatoryUpgrade; nothing here derives one from the other.
     */
    public int getUpgrageFlag() {
        return upgrageFlag;
    }

    public void setUpgrageFlag(int upgrageFlag) {
        this.upgrageFlag = upgrageFlag;
    }

    /**
     * Getter named without a get prefix; returns false until setIshaveFirmwareVersion is called.
     */
    public boolean ishaveFirmwareVersion() {
        return ishaveFirmwareVersion;
    }

    public void setIshaveFirmwareVersion(boolean ishaveFirmwareVersion) {
        this.ishaveFirmwareVersion = ishaveFirmwareVersion;
    }

    /**
     * Returned exactly as set, null if never set.
     */
    public String getFileInfoUrl() {
        return fileInfoUrl;
    }

    public void setFileInfoUrl(String fileInfoUrl) {
        this.fileInfoUrl = fileInfoUrl;
    }

    /**
     * The package download address, returned as stored without any format check.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Returns 0 when no id has been set.
     */
    public int getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(int firmwareId) {
        this.firmwareId = firmwareId;
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null instead of throwing. For
        // example, with only version set to 1.2, the output contains description='null' and
        // version='1.2'.
        return "QueryReturnEntity{" +
                "description='" + description + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", mandatoryUpgrade=" + mandatoryUpgrade +
                ", productModel='" + productModel + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", productNum='" + productNum + '\'' +
                ", version='" + version + '\'' +
                ", upgrageFlag=" + upgrageFlag +
                ", ishaveFirmwareVersion=" + ishaveFirmwareVersion +
                ", fileInfoUrl='" + fileInfoUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", productType='" + productType + '\'' +
                ", firmwareId=" + firmwareId +
                '}';
    }
}
