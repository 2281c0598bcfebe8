/*
 * Wraps a location client that asks for high-accuracy fixes about once a second. Each non-null fix
 * is stored in the application and on this object, then posted to the constructor's handler. The
 * latest constructed instance is reachable statically. The constructor only configures the client,
 * so startLocation is needed to get fixes. stopLocation destroys the client, and a later
 * startLocation rebuilds it.
 */
package top.sydedor.footbath.util.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import top.sydedor.footbath.core.GenApplication;

public class LocationImpl implements AMapLocationListener {
    private AMapLocationClient mAMapLocationClient;
    private AMapLocationClientOption mAMapLocationClientOption;
    private AMapLocation mLoc;


    public AMapLocation getLoc() {
        return mLoc;
    }

    private Handler mHandler;
    private static LocationImpl sInstance;
    public LocationImpl(Handler handler) {
        mHandler = handler;
        // Overwrites any earlier instance, so getInstance returns the newest one, or null before
        // any construction.
        sInstance = this;
        prepareToLocate();
    }

    public static LocationImpl getInstance() {
        return sInstance;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            GenApplication.setCoordinate(aMapLocation);
            Message msg = mHandler.obtainMessage();
            mLoc = aMapLocation;
            msg.obj = aMapLocation;
            // Receivers tell a location update apart by what equal to 1 and read the fix from obj.
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    private void prepareToLocate() {
        // Builds a client only when one of the two parts is missing, so repeated calls while
        // running keep the existing client.
        if (mAMapLocationClient == null || mAMapLocationClientOption == null) {
            mAMapLocationClient = new AMapLocationClient(GenApplication.getApplication());
            mAMapLocationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位监听
            mAMapLocationClient.setLocationListener(this);
            // 设置是否需要显示地址信息
            mAMapLocationClientOption.setNeedAddress(true);
            // 设置是否优先返回GPS定位结果
            mAMapLocationClientOption.setGpsFirst(false);
            // 设置是否开启缓存
            mAMapLocationClientOption.setLocationCacheEnable(true);
            // Milliseconds between fixes.
            mAMapLocationClientOption.setInterval(1000);
            // 给定位客户端对象设置定位参数
            mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
        }
    }

    /**
     * Prepares the client again when stopLocation has dropped it.
     */
    public void startLocation() {
        prepareToLocate();
        if (mAMapLocationClient != null) {
            mAMapLocationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
            // Clearing both fields makes the next startLocation build a fresh client instead of
            // using the destroyed one.
            mAMapLocationClient = null;
            mAMapLocationClientOption = null;
        }
    }

}
