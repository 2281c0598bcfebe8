/*
 * Parcelable service order holding ids, the status codes from the class comment, three strings,
 * three BigDecimal amounts and a creation time. writeToParcel and the protected constructor walk
 * the nine fields in one fixed order: two ints, three strings, three Serializable BigDecimals,
 * then the long. A mismatch between the two misreads every later field. Outside a parcel, the
 * no-arg constructor leaves the fields at 0, null and 0L, and only getters are public.
 */
package top.sydedor.footbath.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/** 服务订单; status 0 待支付, 1 待评价, 2 已完成 */
public class ServiceOrder implements Parcelable {
    private int orderId;
    private int status;
    private String extraNickname;
    private String orderNum;
    private String goodName;
    private BigDecimal totalPrice;
    private BigDecimal couponMoney;
    private BigDecimal realPrice;
    private long created;

    public ServiceOrder() {
    }

    protected ServiceOrder(Parcel in) {
        orderId = in.readInt();
        status = in.readInt();
        extraNickname = in.readString();
        orderNum = in.readString();
        goodName = in.readString();
        // Each BigDecimal goes through Java serialization, which also carries a null amount
        // through as null.
        totalPrice = (BigDecimal) in.readSerializable();
        couponMoney = (BigDecimal) in.readSerializable();
        realPrice = (BigDecimal) in.readSerializable();
        created = in.readLong();
    }

    public int getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getExtraNickname() {
        return extraNickname;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getGoodName() {
        return goodName;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public BigDecimal getRealPrice() {
        return realPrice;
    }

    public long getCreated() {
        return created;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor field for field; for example, swapping the first
        // two writes would put status into orderId, and orderId into status, with no error.
        dest.writeInt(orderId);
        dest.writeInt(status);
        dest.writeString(extraNickname);
        dest.writeString(orderNum);
        dest.writeString(goodName);
        dest.writeSerializable(totalPrice);
        dest.writeSerializable(couponMoney);
        dest.writeSerializable(realPrice);
        dest.writeLong(created);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to unparcel ServiceOrder instances and arrays.
     */
    public static final Creator<ServiceOrder> CREATOR = new Creator<ServiceOrder>() {
        @Override
        public ServiceOrder createFromParcel(Parcel in) {
            return new ServiceOrder(in);
        }

        @Override
        public ServiceOrder[] newArray(int size) {
            return new ServiceOrder[size];
        }
    };
}
