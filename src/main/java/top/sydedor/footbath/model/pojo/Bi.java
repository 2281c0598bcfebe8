/*
 * Wraps one int so it can be passed between Android components as a Parcelable. The parcel carries
 * just that int: writeToParcel writes it, and the protected constructor reads it back through
 * CREATOR.
 */
package top.sydedor.footbath.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Bi implements Parcelable {
    private int bi;

    public Bi() {
    }

    /**
     * Must read the same type that writeToParcel writes, an int.
     */
    protected Bi(Parcel in) {
        bi = in.readInt();
    }

    public int getBi() {
        return bi;
    }

    public void setBi(int bi) {
        this.bi = bi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<Bi> CREATOR = new Creator<Bi>() {
        @Override
        public Bi createFromParcel(Parcel in) {
            return new Bi(in);
        }

        @Override
        public Bi[] newArray(int size) {
            return new Bi[size];
        }
    };
}
