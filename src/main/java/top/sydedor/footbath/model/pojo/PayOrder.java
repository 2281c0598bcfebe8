/*
 * Parcelable summary of an order: an int order id and three BigDecimal amounts for total, coupon
 * and real money. The id is parcelled as an int and each amount as a Serializable. The protected
 * constructor reads them back in the same order, so the write and read lists must change together.
 */
package top.sydedor.footbath.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PayOrder implements Parcelable {
    private int orderId;
    /**
     * BigDecimal keeps exact decimal amounts; Parcel has no BigDecimal writer, so these go through
     * Java serialization.
     */
    private BigDecimal totalMoney;
    private BigDecimal couponMoney;
    private BigDecimal realMoney;

    public PayOrder() {
    }

    protected PayOrder(Parcel in) {
        orderId = in.readInt();
        // The cast expects a BigDecimal or null in this slot; a null amount written by
        // writeSerializable comes back as null.
        totalMoney = (BigDecimal) in.readSerializable();
        couponMoney = (BigDecimal) in.readSerializable();
        realMoney = (BigDecimal) in.readSerializable();
    }

    public int getOrderId() {
        return orderId;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public BigDecimal getRealMoney() {
        return realMoney;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that the protected constructor reads; reordering only
        // one side would hand values to the wrong fields.
        dest.writeInt(orderId);
        dest.writeSerializable(totalMoney);
        dest.writeSerializable(couponMoney);
        dest.writeSerializable(realMoney);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds PayOrder objects or arrays from a
     * parcel.
     */
    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel in) {
            return new PayOrder(in);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
}
