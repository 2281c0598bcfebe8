package top.sydedor.footbath;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.sydedor.footbath.backend.BackendServer;
import top.sydedor.footbath.core.AppService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the README's start command, not a test (no test pattern names it): starts the
 * backend stand-in on the port the base-URL setting points at, starts the app's launcher activity
 * as the manifest declares it, and prints the screen the app lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        System.out.println("backend stand-in at " + server.start(Integer.getInteger("footbath.backend.port")));
        while (AppService.getHttpApi() == null) Thread.sleep(20);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = land(launch);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screen = land(next);
        }
        System.out.println("landed on " + screen.getClass().getSimpleName() + ":");
        System.out.println(AppTestBase.texts(screen));
        server.stop();
    }

    private static Activity land(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }
}
