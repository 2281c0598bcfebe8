/*
 * Parcelable store record with contact details, coordinates, rating and distance; the class
 * comment gives the units of rate and distance. The parcel order is id, then six strings, then
 * lat, lng, rate and distance. The protected constructor reads in that same order. Only rate
 * travels as a float, so both of its sides must use the float methods.
 */
package top.sydedor.footbath.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** 门店; rate 为评分 (0-5), distance 为离用户的距离 (公里) */
public class Store implements Parcelable {
    private int id;
    private String name;
    private String cover;
    private String des;
    private String phone;
    private String landline;
    private String address;
    private double lat;
    private double lng;
    /**
     * This is the only float field; the other decimal fields are doubles, so the parcel uses
     * writeFloat and readFloat for it alone.
     */
    private float rate;
    private double distance;

    public Store() {
    }

    protected Store(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cover = in.readString();
        des = in.readString();
        phone = in.readString();
        landline = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        // readFloat pairs with writeFloat; reading this slot as a double would consume extra bytes
        // and corrupt distance.
        rate = in.readFloat();
        distance = in.readDouble();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDes() {
        return des;
    }

    public String getPhone() {
        return phone;
    }

    public String getLandline() {
        return landline;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getRate() {
        return rate;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format that the protected constructor reads, so both must change
        // together.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(des);
        dest.writeString(phone);
        dest.writeString(landline);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(rate);
        dest.writeDouble(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field by name to rebuild Store objects and arrays from a parcel.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
