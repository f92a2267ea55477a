// Stand-in for the Baidu Location SDK (not the real SDK): the options given to LocationClient.
// It only holds the values; the stand-in client ignores them.
package com.baidu.location;

public class LocationClientOption {

    private String coorType;
    private boolean openGps;
    private int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
