package top.sydedor.footbath.model.http;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import top.sydedor.footbath.model.pojo.Banner;
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.BiRecord;
import top.sydedor.footbath.model.pojo.ChangeLog;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.model.pojo.DownLine;
import top.sydedor.footbath.model.pojo.DownLineCount;
import top.sydedor.footbath.model.pojo.Income;
import top.sydedor.footbath.model.pojo.OrderDetail;
import top.sydedor.footbath.model.pojo.PayBean;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.pojo.QnToken;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.pojo.Withdraw;
import top.sydedor.footbath.model.pojo.WorkerWallet;

public interface HttpApi {
    /**
     * 登录
     * @param account
     * @param password
     * @param platform
     * @param device
     * @param role
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/login")
    Observable<User> login(@Field("account") String account,
                           @Field("password") String password,
                           @Field("platform") int platform,
                           @Field("device") String device,
                           @Field("role") int role);

    /**
     * 登出
     * @param uid
     * @param id
     * @param platform
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/logout")
    Observable<Void> logout(@Path("uid") int uid,
                            @Field("uid") int id,
                            @Field("platform") int platform);

    /**
     * 注册
     * @param phone
     * @param validateCode
     * @param password
     * @param device
     * @param platform
     * @param inviteCode
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/reg")
    Observable<User> register(@Field("phone") String phone,
                              @Field("code") String validateCode,
                              @Field("password") String password,
                              @Field("device") String device,
                              @Field("platform") int platform,
                              @Field("inviteCode") String inviteCode);

    /**
     * 更新用户信息
     * @param uid
     * @param id
     * @param nickname
     * @param intro
     * @param gender
     * @param avatar
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/profile")
    Observable<Void> updateUserProfile(@Path("uid") int uid,
                                       @Field("uid") int id,
                                       @Field("nickname") String nickname,
                                       @Field("intro") String intro,
                                       @Field("gender") int gender,
                                       @Field("avatar") String avatar);

    /**
     * 更新用户信息
     * @param uid
     * @param id
     * @param nickname
     * @param gender
     * @param avatar
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/profile")
    Observable<Void> updateProfile(@Path("uid") int uid,
                                   @Field("uid") int id,
                                   @Field("nickname") String nickname,
                                   @Field("gender") int gender,
                                   @Field("avatar") String avatar);

    /**
     * 更新用户密码
     * @param uid
     * @param id
     * @param oldPassword
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/password")
    Observable<Void> updatePassword(@Path("uid") int uid,
                                    @Field("uid") int id,
                                    @Field("oldPassword") String oldPassword,
                                    @Field("password") String password);


    /**
     * 找回密码
     * @param phone
     * @param validateCode
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/findPwd")
    Observable<Void> retrievePassword(@Field("phone") String phone,
                                      @Field("code") String validateCode,
                                      @Field("password") String password);

    /**
     * 发送短信验证码
     * @param phone
     * @param smsType
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/sms")
    Observable<Void> fetchSMSCode(@Field("phone") String phone,
                                  @Field("smsType") int smsType);

    /**
     * 校验短信验证码
     * @param phone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/validateCode")
    Observable<Void> validateSMSCode(@Field("phone") String phone,
                                     @Field("code") String code);

    /**
     * 获取七牛的上传token
     * @return
     */
    @GET("v1/bases/uploadToken")
    Observable<QnToken> fetchQnToken();

    /**
     * 获取轮播图的数据
     * @return
     */
    @GET("v1/banners")
    Observable<List<Banner>> fetchBanners(@Query("uid") int uid);

    /**
     * 创建订单
     * @param buyerId
     * @param sellerId
     * @param extraId
     * @param goodsId
     * @param goodType
     * @param realPrice
     * @param couponMoney
     * @param totalPrice
     * @return
     */
    @FormUrlEncoded
    @POST("v1/orders")
    Observable<PayOrder> buyService(@Field("buyerId") int buyerId,
                                    @Field("sellerId") int sellerId,
                                    @Field("extraId") int extraId,
                                    @Field("goodId") int goodsId,
                                    @Field("goodType") int goodType,
                                    @Field("realPrice") BigDecimal realPrice,
                                    @Field("couponMoney") BigDecimal couponMoney,
                                    @Field("totalPrice") BigDecimal totalPrice);

    /**
     * 购买普通service
     * @param buyerId
     * @param sellerId
     * @param extraId
     * @param goodsId
     * @param goodType
     * @param realPrice
     * @param couponMoney
     * @param totalPrice
     * @param models
     * @return
     */
    @FormUrlEncoded
    @POST("v1/orders")
    Observable<PayOrder> buyServiceInstead(@Field("buyerId") int buyerId,
                                           @Field("sellerId") int sellerId,
                                           @Field("extraId") int extraId,
                                           @Field("goodId") int goodsId,
                                           @Field("goodType") int goodType,
                                           @Field("realPrice") BigDecimal realPrice,
                                           @Field("couponMoney") BigDecimal couponMoney,
                                           @Field("totalPrice") BigDecimal totalPrice,
                                           @Field("models") String models);


    /**
     * 创建超级会员订单
     * @param uid
     * @param sellerId
     * @param goodType
     * @param realPrice
     * @param couponMoney
     * @param totalPrice
     * @param models
     * @return
     */
    @FormUrlEncoded
    @POST("v1/orders")
    Observable<PayOrder> buySuperVip(@Field("buyerId") int uid,
                                     @Field("sellerId") int sellerId,
                                     @Field("goodType") int goodType,
                                     @Field("realPrice") BigDecimal realPrice,
                                     @Field("couponMoney") BigDecimal couponMoney,
                                     @Field("totalPrice") BigDecimal totalPrice,
                                     @Field("models") String models);

    /**
     * 创建会员订单
     * @param uid
     * @param sellerId
     * @param comment
     * @param goodType
     * @param realPrice
     * @param couponMoney
     * @param totalPrice
     * @param models
     * @return
     */
    @FormUrlEncoded
    @POST("v1/orders")
    Observable<PayOrder> buyVip(@Field("buyerId") int uid,
                                @Field("sellerId") int sellerId,
                                @Field("comment") String comment,
                                @Field("goodType") int goodType,
                                @Field("realPrice") BigDecimal realPrice,
                                @Field("couponMoney") BigDecimal couponMoney,
                                @Field("totalPrice") BigDecimal totalPrice,
                                @Field("models") String models);

    /**
     * 支付wx或ali
     * @param path
     * @param orderId
     * @param payType
     * @return
     */
    @FormUrlEncoded
    @POST("v1/orders/{orderId}/pay")
    Observable<PayBean> pay(@Path("orderId") int path,
                            @Field("orderId") int orderId,
                            @Field("payType") int payType);

    /**
     * 获取用户的服务订单
     * @param uid
     * @param status
     * @param orderType
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/orders")
    Observable<List<ServiceOrder>> fetchServiceOrders(@Query("uid") int uid,
                                                      @Query("status") int status,
                                                      @Query("rangeType") int orderType,
                                                      @Query("offset") int offset,
                                                      @Query("limit") int limit);

    /**
     * 技师提现
     * @param uid
     * @param account
     * @param name
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("v1/wallets/workWithdraws")
    Observable<Void> workerWithdraw(@Field("uid") int uid,
                                    @Field("account") String account,
                                    @Field("name") String name,
                                    @Field("money") BigDecimal money);



    /**
     * 门店提现
     * @param uid
     * @param account
     * @param name
     * @param money
     * @param storeId
     * @return
     */
    @FormUrlEncoded
    @POST("v1/wallets/storeWithdraws")
    Observable<Void> storeWithdraw(@Field("uid") int uid,
                                    @Field("account") String account,
                                    @Field("name") String name,
                                    @Field("money") BigDecimal money,
                                    @Field("storeId") int storeId);

    /**
     * 公共提现
     * @param uid
     * @param account
     * @param name
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("v1/wallets/withdraws")
    Observable<Void> withdraw(@Field("uid") int uid,
                                    @Field("account") String account,
                                    @Field("name") String name,
                                    @Field("money") BigDecimal money);


    /**
     * 获取指定订单明细
     * @param orderId
     * @param uid
     * @return
     */
    @GET("v1/orders/{orderId}")
    Observable<OrderDetail> fetchOrderDetail(@Path("orderId") int orderId,
                                          @Query("uid") int uid);

    /**
     * 获取门店的服务订单
     * @param uid
     * @param storeId
     * @param orderType
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/orders/byStore")
    Observable<List<ServiceOrder>> fetchStoreServiceOrders(@Query("uid") int uid,
                                                           @Query("storeId") int storeId,
                                                           @Query("rangeType") int orderType,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int limit);


    /**
     * 获取门店的评价
     * @param storeId
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/stores/comments")
    Observable<List<Comment>> fetchComments(@Query("storeId") int storeId,
                                            @Query("offset") int offset,
                                            @Query("limit") int limit);

    /**
     * 评价
     * @param path
     * @param id
     * @param orderId
     * @param rate
     * @param comment
     * @return
     */
    @FormUrlEncoded
    @POST("v1/orders/{orderId}/comment")
    Observable<Void> postComment(@Path("orderId") int path,
                                 @Field("uid") int id,
                                 @Field("orderId") int orderId,
                                 @Field("rate") int rate,
                                 @Field("comment") String comment);


    /**
     * 获取用户的Bi数据
     * @param path
     * @param uid
     * @return
     */
    @GET("v1/users/{uid}/bi")
    Observable<Bi> fetchBi(@Path("uid") int path,
                           @Query("uid") int uid);

    /**
     * 获取用户的Bi记录
     * @param path
     * @param uid
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/users/{uid}/biList")
    Observable<List<BiRecord>> fetchBiRecord(@Path("uid") int path,
                                             @Query("uid") int uid,
                                             @Query("offset") int offset,
                                             @Query("limit") int limit);


    /**
     * 获取用户的上级关系
     * @param path
     * @param uid
     * @return
     */
    @GET("v1/users/{uid}/bind")
    Observable<User> fetchMyUpLine(@Path("uid") int path,
                                   @Query("uid") int uid);

    /**
     * 通过邀请码绑定上级
     * @param path
     * @param uid
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/bindByCode")
    Observable<User> bindUpLineByCode(@Path("uid") int path,
                                      @Field("uid") int uid,
                                      @Field("code") String code);

    /**
     * 通过手机号绑定上级
     * @param path
     * @param uid
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/bind")
    Observable<User> bindUpLineByPhone(@Path("uid") int path,
                                       @Field("uid") int uid,
                                       @Field("phone") String phone);


    /**
     * 获取用户的下级情况
     * @param path
     * @param uid
     * @param type
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/users/{uid}/children")
    Observable<List<DownLine>> fetchDownLines(@Path("uid") int path,
                                              @Query("uid") int uid,
                                              @Query("childLevel") int type,
                                              @Query("offset") int offset,
                                              @Query("limit") int limit);


    /**
     * 获取用户后代数量数据
     * @param path
     * @param uid
     * @return
     */
    @GET("v1/users/{uid}/childrenCount")
    Observable<DownLineCount> fetchDownLineCount(@Path("uid") int path,
                                                 @Query("uid") int uid);


    /**
     * 获取用户的后代情况
     * @param path
     * @param uid
     * @param type
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/users/{uid}/teamChildren")
    Observable<List<DownLine>> fetchTeamDownLines(@Path("uid") int path,
                                                  @Query("uid") int uid,
                                                  @Query("childLevel") int type,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit);


    /**
     * 获取用户团队的下级数量
     * @param path
     * @param uid
     * @return
     */
    @GET("v1/users/{uid}/teamChildrenCount")
    Observable<DownLineCount> fetchTeamDownLineCount(@Path("uid") int path,
                                                     @Query("uid") int uid);


    /**
     * 绑定门店
     * @param uid
     * @return
     */
    @GET("v1/vips/sVipInfo")
    Observable<Store> bindStore(@Query("uid") int uid);

    /**
     * 用户收支明细
     * @param uid
     * @param type
     * @param range
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/wallets/changeLogs")
    Observable<List<ChangeLog>> fetchUserChangeLog(@Query("uid") int uid,
                                                   @Query("type") int type,
                                                   @Query("rangeType") int range,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);


    /**
     * 技师收支明细
     * @param uid
     * @param type
     * @param range
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/wallets/workChangeLogs")
    Observable<List<ChangeLog>> fetchWorkerChangeLog(@Query("uid") int uid,
                                                   @Query("type") int type,
                                                   @Query("rangeType") int range,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 技师的可提现金额
     * @param uid
     * @param uid2
     * @return
     */
    @GET("v1/users/{uid}/workWallet")
    Observable<WorkerWallet> fetchWorkerIncome(@Path("uid") int uid,
                                               @Query("uid") int uid2);

    /**
     * 用户的钱包
     * @param uid
     * @param uid2
     * @return
     */
    @GET("v1/users/{uid}/wallet")
    Observable<Income> fetchIncomeWallet(@Path("uid") int uid,
                                               @Query("uid") int uid2);

    /**
     * 用户的上级
     * @param uid
     * @param uid2
     * @return
     */
    @GET("v1/users/{uid}/bind")
    Observable<User> fetchUpLineInfo(@Path("uid") int uid,
                                     @Query("uid") int uid2);

    /**
     * 技师提现记录
     * @param uid
     * @param status
     * @param range
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/wallets/workWithdraws")
    Observable<List<Withdraw>> fetchWorkerWithdraw(@Query("uid") int uid,
                                                   @Query("status") int status,
                                                   @Query("rangeType") int range,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 门店提现记录
     * @param uid
     * @param status
     * @param range
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/wallets/storeWithdraws")
    Observable<List<Withdraw>> fetchStoreWithdraw(@Query("uid") int uid,
                                                   @Query("status") int status,
                                                   @Query("rangeType") int range,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 提现记录
     * @param uid
     * @param status
     * @param range
     * @param offset
     * @param limit
     * @return
     */
    @GET("v1/wallets/withdraws")
    Observable<List<Withdraw>> fetchUserWithdraw(@Query("uid") int uid,
                                                 @Query("status") int status,
                                                 @Query("rangeType") int range,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * 反馈
     * @param uid
     * @param title
     * @param content
     * @param contact
     * @return
     */
    @FormUrlEncoded
    @POST("v1/bases/feedback")
    Observable<Void> feedBack(@Field("uid") int uid,
                              @Field("title") String title,
                              @Field("content") String content,
                              @Field("contact") String contact);

    /**
     * 分享币
     * @param uid
     * @param uid2
     * @param phones
     * @return
     */
    @FormUrlEncoded
    @POST("v1/users/{uid}/biGift")
    Observable<Void> shareCoins(@Path("uid") int uid,
                              @Field("uid") int uid2,
                              @Field("phones") String phones);
}
