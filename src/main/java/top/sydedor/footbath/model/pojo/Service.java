/*
 * Parcelable record of one service offered by a store: the service and store ids, name, cover,
 * price, description and duration. The protected constructor reads fields in the exact order that
 * writeToParcel writes them: id, storeId, name, cover, price, during, des. A new field must go at
 * the same position in both.
 */
package top.sydedor.footbath.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** 门店的一项服务; during 为分钟数 */
public class Service implements Parcelable {
    private int id;
    private int storeId;
    private String name;
    private String cover;
    /**
     * The price is a double, unlike the BigDecimal amounts of the order classes, so a value such
     * as 0.1 is held only approximately.
     */
    private double price;
    private int during;
    private String des;

    public Service() {
    }

    protected Service(Parcel in) {
        id = in.readInt();
        storeId = in.readInt();
        name = in.readString();
        cover = in.readString();
        price = in.readDouble();
        during = in.readInt();
        des = in.readString();
    }

    public int getId() {
        return id;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }

    public int getDuring() {
        return during;
    }

    public String getDes() {
        return des;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(storeId);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeDouble(price);
        dest.writeInt(during);
        dest.writeString(des);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field to rebuild Service objects and arrays from a parcel.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
