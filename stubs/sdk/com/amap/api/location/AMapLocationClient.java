// Stand-in for the AMap location SDK, which no registry serves: each startLocation delivers one fix
// on the main looper, built from Android's last known location and Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context mContext;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // one fix per startLocation, whatever the options say
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onDestroy clears the listener, so a fix pending at that time is dropped.
                if (mListener != null) {
                    mListener.onLocationChanged(locate());
                }
            }
        });
    }

    public void onDestroy() {
        mListener = null;
    }

    private AMapLocation locate() {
        AMapLocation loc;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            loc = new AMapLocation("lbs");
            loc.setErrorCode(12);
            loc.setErrorInfo("缺少定位权限");
            return loc;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : PROVIDERS) {
            last = manager.getLastKnownLocation(provider);
            if (last != null) {
                break;
            }
        }
        if (last == null) {
            loc = new AMapLocation("lbs");
            loc.setErrorCode(13);
            loc.setErrorInfo("定位失败，GPS和网络定位均不可用");
            return loc;
        }
        loc = new AMapLocation(last);
        try {
            List<Address> list = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                loc.setCity(list.get(0).getLocality());
            }
        } catch (IOException e) {
            // no address: the city stays null, as the SDK leaves it when reverse geocoding fails
        }
        return loc;
    }
}
