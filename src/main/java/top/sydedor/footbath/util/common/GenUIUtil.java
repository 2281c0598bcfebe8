/*
 * Small dialog and keyboard helpers: a one-button tip dialog, and hiding the soft keyboard for
 * whichever view holds focus.
 */
package top.sydedor.footbath.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class GenUIUtil {

    /** 提示对话框，点“确定”执行 onOk */
    public static void showTipDialog(Context context, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", onOk).show();
    }

    public static void showTipDialog(Context context, String msg) {
        // With a null listener, the positive button only closes the dialog.
        showTipDialog(context, msg, null);
    }

    public static void closeSoftInputWindow(InputMethodManager imm, Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to use, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
