/*
 * Holds the app-wide helpers in static fields behind static getters: a Gson, an EventBus, a
 * preferences helper, two HTTP APIs and the database helper. initService must run first, and
 * GenApplication.onCreate calls it. It builds the bus, Gson and preferences on the calling thread.
 * It then queues the HTTP and database setup on a single-thread executor.
 */
package top.sydedor.footbath.core;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

import top.sydedor.footbath.model.http.HttpApi;
import top.sydedor.footbath.model.http.HttpApi2;
import top.sydedor.footbath.model.http.HttpFactory;

public class AppService {
    private static Gson sGson;
    private static EventBus sBus;
    private static HttpApi sHttpApi;
    private static HttpApi2 sCoreHttpApi;
    private static ExecutorService sSingleThreadExecutor;
    private static DbHelper sDbHelper;
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final AppService APP_SERVICE = new AppService();
    private static PreferencesHelper sPreferencesHelper;
    private Map<Integer, CompositeSubscription> mCompositeSubMap;

    private AppService() {

    }

    public void initService() {
        sBus = new EventBus();
        sGson = new Gson();
        sPreferencesHelper = new PreferencesHelper();
        mCompositeSubMap = new HashMap<>();
        sSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // These three fields are set on the executor's thread, so getHttpApi, getCoreHttpApi and
        // getDbHelper can return null until that queued task finishes.
        backgroundInit();
    }

    private void backgroundInit() {
        sSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sHttpApi = HttpFactory.getHttpApi();
                sCoreHttpApi = HttpFactory.getCoreHttpApi();
                sDbHelper = DbHelper.getInstance(GenApplication.getApplication());
            }
        });
    }

    public static AppService getInstance() {
        return APP_SERVICE;
    }

    public static Gson getGson() {
        return sGson;
    }

    public static EventBus getBus() {
        return sBus;
    }

    public static HttpApi getHttpApi() {
        return sHttpApi;
    }

    public static HttpApi2 getCoreHttpApi() {
        return sCoreHttpApi;
    }

    public static DbHelper getDbHelper() {
        return sDbHelper;
    }

    public static PreferencesHelper getPreferencesHelper() {
        return sPreferencesHelper;
    }
}
