/*
 * Holds one string key and one string value so that lists of pairs can cross an Intent as
 * Parcelables. writeToParcel flattens the pair, and CREATOR rebuilds it through the Parcel
 * constructor.
 */
package net.telvonix.mdzhaj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 键值对。外键选择页的请求参数（key 为参数名）和返回映射（key 为 no/name/other，value 为列表中的键）
 * 都用它，经 Intent 以 Parcelable 列表传递。
 */
public class TwoInfo1 implements Parcelable {
    public String key;
    public String value;

    public TwoInfo1(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads in the same order writeToParcel writes, key first and then value. Changing one order
     * without the other would swap the two fields on the receiving side.
     */
    protected TwoInfo1(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TwoInfo1> CREATOR = new Creator<TwoInfo1>() {
        @Override
        public TwoInfo1 createFromParcel(Parcel in) {
            return new TwoInfo1(in);
        }

        @Override
        public TwoInfo1[] newArray(int size) {
            return new TwoInfo1[size];
        }
    };
}
