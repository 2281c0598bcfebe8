package top.sydedor.footbath;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import top.sydedor.footbath.backend.BackendServer;
import top.sydedor.footbath.backend.BackendState;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.DbHelper;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on the port the build reserved
 * (the base-URL setting points at it). Robolectric creates GenApplication from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void startBackend() throws Exception {
        if (server != null) server.stop();
        server = new BackendServer();
        server.start(Integer.getInteger("footbath.backend.port"));
        GenApplication.sRole_Type = 0;
        GenApplication.sUid = 0;
        GenApplication.sUpLineId = -1;
        GenApplication.sCity = "成都";
        waitUntil(() -> AppService.getHttpApi() != null && AppService.getDbHelper() != null);
    }

    @After
    public void dropDatabase() throws Exception {
        // DbHelper and AppService keep the database in statics; each test's application opens its own.
        for (Class<?> holder : new Class<?>[]{DbHelper.class, AppService.class}) {
            Field field = holder.getDeclaredField("sDbHelper");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected BackendState state() {
        return server.state();
    }

    /** Signs in as the seed account with this phone, as LoginPresenter leaves it. */
    protected User signIn(String phone) {
        BackendState.User account = state().user(phone);
        User user = AppService.getGson().fromJson(AppService.getGson().toJson(account), User.class);
        GenApplication.sUid = user.getId();
        ModelHelper.cacheUser(user);
        return user;
    }

    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Lets pending replies arrive and run on the main thread. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the app started, checked against the expected class, and opened. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text of the latest dialog. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    /** The visible texts under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The text of the QR code in a bitmap. */
    protected static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /**
     * A slow finger swipe up over the whole list, as the user ends it (no fling), once the list is
     * laid out. The first move starts the drag (a list takes it over from a clickable row), the
     * second scrolls.
     */
    protected static void swipeToEnd(View list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, -100000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, -100000, 0));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
