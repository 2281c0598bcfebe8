/*
 * Application subclass that stores itself for static access and starts AppService when created. It
 * also keeps process-wide static state: role type, uid, upline id, city, last located position and
 * a stack of tracked activities.
 */
package top.sydedor.footbath.core;

import android.app.Activity;
import android.app.Application;

import com.amap.api.location.AMapLocation;

import java.util.Stack;

public class GenApplication extends Application {

    public static int sRole_Type = 0;
    public static int sUid = 0;
    public static int sUpLineId = -1;
    public static String sCity = "成都";
    public static String sLocationCity = "请打开定位权限";
    public static double sLatitude = 0;
    public static double sLongitude = 0;

    private static Application sApplication;
    private static Stack<Activity> sActivityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before initService, because the background task calls getApplication to
        // open the database.
        sApplication = this;
        AppService.getInstance().initService();
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 保存下用户当前所在地
     * @param loc 定位服务返回的地址
     */
    public static void setCoordinate(AMapLocation loc) {
        // loc must be non-null; each fix overwrites the shared latitude, longitude and located
        // city.
        sLatitude = loc.getLatitude();
        sLongitude = loc.getLongitude();
        sLocationCity = loc.getCity();
    }

    public static void pushActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    public static void popActivity(Activity activity) {
        if (sActivityStack.contains(activity)) {
            sActivityStack.remove(activity);
        }
    }

    public static void clear() {
        try {
            // Finishes every tracked activity but leaves the stack unchanged; entries leave it
            // only through popActivity.
            for (Activity activity : sActivityStack) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
