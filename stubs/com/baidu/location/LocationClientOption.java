// Stand-in for the Baidu Location SDK (not the real SDK): the options given to LocationClient,
// which the stand-in client ignores, so the setters keep nothing.
package com.baidu.location;

public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
