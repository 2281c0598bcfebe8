/*
 * Static helpers for the navigation app addressed by the androidamap URI scheme: one checks
 * whether a package is installed, the other starts navigation through that scheme.
 */
package top.sydedor.footbath.util.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import top.sydedor.footbath.core.GenApplication;

public class AMapUtil {

    /** 是否安装了该应用 */
    public static boolean isInstallByRead(String packageName) {
        try {
            // Flags 0 ask for no extra package details. A missing package throws
            // NameNotFoundException, which becomes the false result.
            GenApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开高德地图导航到目的地 */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat,
                                        String lon, String dev, String style) {
        // Only poiname is URI-encoded. The other arguments are inserted into the query exactly as
        // given.
        String uri = "androidamap://navi?sourceApplication=" + sourceApplication + "&poiname=" + Uri.encode(poiname)
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        // If that package is absent, no activity matches and startActivity throws
        // ActivityNotFoundException. isInstallByRead can be checked beforehand.
        context.startActivity(intent);
    }
}
