// Stand-in for the AMap location SDK, which no registry serves: a fix with its city and error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** 0 success, 12 location permission missing, 13 no location source available. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
