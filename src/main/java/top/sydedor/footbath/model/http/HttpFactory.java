/*
 * Lazily creates one shared HttpClient and caches its two API proxies. All access is serialized on
 * one lock.
 */
package top.sydedor.footbath.model.http;

public class HttpFactory {
    /**
     * Guards all three static fields, so a concurrent first call cannot build two clients.
     */
    private static final Object WATCH_DOG = new Object();
    private static HttpApi sHttpApi;
    /**
     * Public and shared by both getters. The first getter called builds the single HttpClient, and
     * that creates both Retrofit instances at once.
     */
    public static HttpClient sHttpClient;
    private static HttpApi2 sCoreHttpApi;

    private HttpFactory(){

    }

    public static HttpApi getHttpApi() {
        synchronized (WATCH_DOG) {
            if(sHttpApi == null) {
                if(sHttpClient == null) {
                    sHttpClient = new HttpClient();
                }
                sHttpApi = sHttpClient.getHttpApi();
            }
            return sHttpApi;
        }
    }

    public static HttpApi2 getCoreHttpApi() {
        synchronized (WATCH_DOG) {
            if(sCoreHttpApi == null) {
                if(sHttpClient == null) {
                    sHttpClient = new HttpClient();
                }
                sCoreHttpApi = sHttpClient.getCoreHttpApi();
            }
            return sCoreHttpApi;
        }
    }
}
