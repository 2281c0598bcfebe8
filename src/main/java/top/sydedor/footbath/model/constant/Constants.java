/*
 * Holds app-wide constants: role names and the role key, order-record filter labels, intent and
 * storage keys, paging and countdown settings, request codes, the two server base addresses, and
 * money thresholds. The String and int constants are compile-time constants, so the compiler
 * copies them into the classes that use them. After editing one, recompile those classes. The
 * BigDecimal values are read at run time instead.
 */
package top.sydedor.footbath.model.constant;

import java.math.BigDecimal;

@SuppressWarnings("ALL")
public class Constants {
    /**
     * Shared tag for this app's log output.
     */
    public static final String TAG = "FootBath";

    /**
     * Key whose stored value is one of the two role names below.
     */
    public static final String ROLE_TYPE = "role_type";
    public static final String ROLE_USER = "user";
    public static final String ROLE_HANDWORKER = "handworker";

    public static final String RECORD_TYPE_ALL = "全部";
    public static final String RECORD_TYPE_UNPAID = "待支付";
    public static final String RECORD_TYPE_WAITING = "待评价";
    public static final String RECORD_TYPE_DONE = "已完成";
    public static final String RECORD_TYPE_CANCELED = "已取消";

    public static final String SERVICE = "service";
    public static final String GOODS_TYPE = "goods_type";
    public static final String VIP_TYPE = "vip";

    public static final String MARKER = "marker";

    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    public static final String ORDER = "order";


    /**
     * 一次获取多少数据
     */
    public static final int PAGE_LIMIT = 30;

    /**
     * 接口地址
     */
    public static final String URL_HEAD = "https://203.0.113.10:9003/";

    /**
     * 门店相关接口地址
     */
    public static final String URL_HEAD2 = "https://203.0.113.10:9001/";

    /**
     *倒计时总时间
     */
    public static final int millisInFuture = 60000;

    /**
     * 计时器间隔
     */
    public static final int countDownInterval = 1000;

    /**
     * 本地存储相关字段
     */
    public static final String UID = "uid";
    /**
     * Together with UID just above, these are local storage keys. HttpErrorHelper writes -1 under
     * UID to end the saved login.
     */
    public static final String BI = "bi";
    public static final String PHONE = "phone";
    public static final String MODIFY_TYPE = "modify_type";
    public static final String SMS_CODE = "sms_code";
    public static final String WALLET = "wallet";
    public static final String STORE_ID = "storeId";
    public static final String CITY = "city";


    /**
     * 支付宝相关
     */
    public static final int SDK_ALIPAY = 46;

    /**
     * 扫码
     */
    public static final int QRCODE_REQUEST = 1;
    /**
     * Each scan request needs its own code so that the scan result can be matched to the screen
     * that asked for it.
     */
    public static final int QRCODE_REQUEST_2 = 2;

    /**
     * 服务器错误
     */
    public static final String SERVER_ERROR = "服务异常";


    /**
     * 使用优惠券支付价格百分比
     */
    public static final BigDecimal COUPON_DISCOUNT = new BigDecimal("0.3");

    /**
     * 提现金额的最小值
     */
    public static final BigDecimal WITHDRAW_MIN = new BigDecimal("1");


    /**
     * 地图相关
     */
    public static final int ACCESS_FINE_LOCATION_COMMANDS_REQUEST_CODE = 4601;

    /**
     * Label shown for the user's own position, next to the location request code above.
     */
    public static final String MY_LOCATION = "我的位置";
}
