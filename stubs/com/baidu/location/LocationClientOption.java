// Stand-in for Baidu's location SDK (com.baidu.location), not served by any registry; there is no positioning service behind it.
package com.baidu.location;

/**
 * 定位参数。
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private String prodName;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private boolean ignoreKillProcess;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 连续定位的间隔，毫秒 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
