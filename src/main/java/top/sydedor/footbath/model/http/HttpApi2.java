package top.sydedor.footbath.model.http;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.City;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.StoreDetail;
import top.sydedor.footbath.model.pojo.StoreTrade;

public interface HttpApi2 {
    /**
     * 门店登录
     * @param account
     * @param password
     * @param platform
     * @param device
     * @return
     */
    @FormUrlEncoded
    @POST("v1/stores/login")
    Observable<Store> storeLogin(@Field("account") String account,
                                        @Field("password") String password,
                                        @Field("platform") int platform,
                                        @Field("device") String device);


    /**
     * 获取开启了的城市列表
     * @param uid
     * @return
     */
    @GET("v1/stores/openedCityList")
    Observable<List<City>> fetchActiveCities(@Query("uid") int uid);

    /**
     * 获取门店列表
     * @param city
     * @param sort
     * @param lng
     * @param lat
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/stores")
    Observable<List<Store>> fetchStores(@Query("city") String city,
                                        @Query("sort") int sort,
                                        @Query("lng") double lng,
                                        @Query("lat") double lat,
                                        @Query("offset") int offset,
                                        @Query("limit") int limit);

    /**
     * 获取门店信息
     * @param storeId
     * @param uid
     * @param lat
     * @param lng
     * @return
     */
    @GET("v1/stores/{storeId}/detail")
    Observable<StoreDetail> fetchStoreDetail(@Path("storeId") int storeId,
                                             @Query("storeId") int uid,
                                             @Query("lat") double lat,
                                             @Query("lng") double lng);

    /**
     * 获取门店交易额
     * @param storeId
     * @param uid
     * @param lat
     * @param lng
     * @return
     */
    @GET("v1/stores/{storeId}/tradeDetail")
    Observable<StoreTrade> fetchStoreTrade(@Path("storeId") int storeId,
                                             @Query("storeId") int uid,
                                             @Query("lat") double lat,
                                             @Query("lng") double lng);


    /**
     * 获取门店下的技师列表
     * @param storeId
     * @param uid
     * @return
     */
    @GET("v1/stores/{storeId}/technicians")
    Observable<List<SimpleHandWorker>> fetchHandWorkers(@Path("storeId") int storeId,
                                                        @Query("storeId") int uid);

    /**
     * 获取城市的地区划分
     * @param city
     * @param lng
     * @param lat
     * @return
     */
    @GET("v1/stores/areaGroups")
    Observable<List<Area>> fetchAreas(@Query("city") String city,
                                        @Query("lng") double lng,
                                        @Query("lat") double lat);

    /**
     * 修改门店密码
     * @param storeId
     * @param uid
     * @param oldPassword
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("v1/stores/{storeId}/password")
    Observable<Void> updateStorePassword(@Path("storeId") int storeId,
                                         @Field("storeId") int uid,
                                         @Field("oldPassword") String oldPassword,
                                         @Field("password") String password);
}
