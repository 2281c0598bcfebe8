/*
 * Builds the two Retrofit clients: one for the general user and order API, and one for the store
 * API. Both use RxJava call adapters and Gson conversion.
 */
package top.sydedor.footbath.model.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import top.sydedor.footbath.model.constant.Constants;

public class HttpClient {
    /**
     * The system property, if set, replaces the default base address. Retrofit rejects a base URL
     * without a trailing slash.
     */
    private Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("footbath.url_head", Constants.URL_HEAD))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Field initializers run in source order, so mRetrofit must stay declared above this line.
     * Otherwise create would be called on null.
     */
    private final HttpApi mHttpApi = mRetrofit.create(HttpApi.class);

    private Retrofit mCoreRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("footbath.url_head2", Constants.URL_HEAD2))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    private final HttpApi2 mCoreHttpApi = mCoreRetrofit.create(HttpApi2.class);

    public HttpApi getHttpApi() {
        return mHttpApi;
    }

    public HttpApi2 getCoreHttpApi() {
        return mCoreHttpApi;
    }
}
