package top.sydedor.footbath;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.pojo.QrCodeInfo;
import top.sydedor.footbath.ui.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the mine-tab tests: sign in, open the main screen and switch to the mine tab as a
 * user would.
 */
public abstract class MineTabBase extends AppTestBase {
    protected MainActivity main;

    /** The mine tab's view, once MineFragment has loaded the upline (its my-invites row waits for it). */
    protected View mine(String phone) throws Exception {
        signIn(phone);
        main = open(MainActivity.class, null);
        click(main, R.id.rl_mine);
        waitUntil(() -> mineFragment() != null && mineFragment().getView() != null
                && field(mineFragment(), "mUpLineUser") != null);
        return mineFragment().getView();
    }

    protected Fragment mineFragment() {
        return main.getSupportFragmentManager().findFragmentByTag("3");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable an image view's background was made from. */
    protected static int icon(View root, int id) {
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Lays the view out again (lists fill their rows on layout) and gives its texts. */
    protected static String shown(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return texts(view);
    }

    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The screen started for a result (since the last look) whose class or action is named so. */
    protected static IntentForResult forResult(Activity activity, String name) {
        IntentForResult found = null;
        for (IntentForResult x; (x = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            String what = x.intent.getComponent() != null ? x.intent.getComponent().getClassName() : x.intent.getAction();
            if (name.equals(what)) found = x;
        }
        return found;
    }

    /** Presses 确定 on the latest tip dialog. */
    protected static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String qrText(String phone) {
        BackendState.User u = state().user(phone);
        return AppService.getGson().toJson(new QrCodeInfo("FootBath", u.phone, u.code, u.role));
    }
}
