/*
 * Static helpers for phone validation, animated activity starts, app-wide toasts and exit through
 * GenApplication, Uri-to-path lookup, and building a WeChat PayReq from a JSON token. All three
 * start methods use intent(), which copies an optional Bundle into the extras. The two
 * non-transition starts also use scaleUp(), which grows the new screen from the given view's
 * bounds.
 */
package top.sydedor.footbath.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

import top.sydedor.footbath.core.GenApplication;

public class CommonUtil {

    /** 大陆手机号：11 位，1[3-9] 开头 */
    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit the pattern. "13900000000" passes, while a
        // 12-digit or space-padded value fails. Null returns false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 从 view 处放大打开页面，bundle 作为 extras（可为 null） */
    public static void startActivity(Activity activity, View view, Class<?> cls, Bundle bundle) {
        ActivityCompat.startActivity(activity, intent(activity, cls, bundle), scaleUp(view));
    }

    /** 共享元素转场，transitionName 与目标页面对应 view 的 transitionName 一致 */
    public static void startActivity(Activity activity, View view, Class<?> cls, Bundle bundle, String transitionName) {
        ActivityCompat.startActivity(activity, intent(activity, cls, bundle),
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName).toBundle());
    }

    /** 结果回到 activity 的 onActivityResult */
    public static void startActivityForResult(Activity activity, View view, Class<?> cls, Bundle bundle, int requestCode) {
        ActivityCompat.startActivityForResult(activity, intent(activity, cls, bundle), requestCode, scaleUp(view));
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    private static Bundle scaleUp(View view) {
        // The start rectangle is the view's own bounds, from its top-left corner (0, 0) to its
        // full width and height. The view should therefore be laid out, or the animation starts
        // from a point.
        return ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    public static void showToastTip(String message) {
        // Uses the application context, so it works from places that hold no activity.
        Toast.makeText(GenApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    /** 退出应用：关闭所有已打开的页面 */
    public static void exit() {
        GenApplication.clear();
    }

    /** file:// 取路径，content:// 查询媒体库的 _data 列，查不到返回 null */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri is answered from its own path without querying.
            return uri.getPath();
        }
        String path = null;
        // A null cursor or an empty one leaves path null. Any returned cursor is closed before
        // returning.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** payToken 为服务端返回的 JSON：appid, partnerid, prepayid, noncestr, timestamp, package, sign */
    public static void doWxPay(IWXAPI api, String payToken) {
        try {
            // Malformed JSON or any missing key throws JSONException before sendReq, so nothing is
            // sent and only the toast appears.
            JSONObject json = new JSONObject(payToken);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            showToastTip("支付参数错误");
        }
    }
}
